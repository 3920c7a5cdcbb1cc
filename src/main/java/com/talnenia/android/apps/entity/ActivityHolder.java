/*
 * Pairs an activity class with the Bundle to restart it with; both stay null until set.
 */
package com.talnenia.android.apps.entity;

import android.os.Bundle;

/**
 * 界面栈中的一项：要回到的界面类和它的参数。
 */
public class ActivityHolder {
	private Class actClass;
	private Bundle bundle;

	public Class getActClass() {
		return actClass;
	}

	public void setActClass(Class actClass) {
		this.actClass = actClass;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
}
