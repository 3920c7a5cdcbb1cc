// Stand-in for the Renren Connect SDK's API error, which no registry serves: the server's refusal of a call.
package com.meltavex.api.connect.android.exception;

public class RenrenError extends Exception {

	public RenrenError(String message) {
		super(message);
	}
}
