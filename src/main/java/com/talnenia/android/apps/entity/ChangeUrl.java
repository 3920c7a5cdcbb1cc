/*
 * Immutable pair of a link type and its address, set only through the constructor.
 */
package com.talnenia.android.apps.entity;

/**
 * 商品链接：type 为 wap 或 web。
 */
public class ChangeUrl {
	private String type;
	private String url;

	public ChangeUrl(String type, String url) {
		this.type = type;
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
