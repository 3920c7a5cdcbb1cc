// Stand-in for the Renren Connect SDK's sign-in error, which no registry serves: why a sign-in failed.
package com.meltavex.api.connect.android.exception;

public class RenrenAuthError extends Exception {

	public RenrenAuthError(String message) {
		super(message);
	}
}
