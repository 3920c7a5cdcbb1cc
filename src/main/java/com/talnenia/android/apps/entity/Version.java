/*
 * Immutable pair of a version number v and its download url.
 */
package com.talnenia.android.apps.entity;

/**
 * 应用版本：版本号和下载地址。
 */
public class Version {
	private int v;
	private String url;

	public Version(int v, String url) {
		this.v = v;
		this.url = url;
	}

	public int getV() {
		return v;
	}

	public String getUrl() {
		return url;
	}
}
