/*
 * Base for business classes that keeps the caller's Context for subclasses to reach through
 * getContext.
 */
package com.talnenia.android.apps.business.base;

import android.content.Context;

/**
 * 业务层基类，保存调用者的Context
 */
public class BusinessBase {
	private Context mContext;

	public BusinessBase(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}
}
