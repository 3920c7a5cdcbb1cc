// Stand-in for the Renren Connect SDK's request listener, which no registry serves: the three outcomes of a call.
package com.meltavex.api.connect.android.common;

import com.meltavex.api.connect.android.exception.RenrenError;

public abstract class AbstractRequestListener<T> {

	public abstract void onComplete(T bean);

	public abstract void onRenrenError(RenrenError renrenError);

	public abstract void onFault(Throwable fault);
}
