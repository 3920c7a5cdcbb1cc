package com.talnenia.android.apps.entity;

/**
 * 推广消息。
 */
public class Push {
	private Integer type;
	private String url;
	private String content;

	public Push(Integer type, String url, String content) {
		this.type = type;
		this.url = url;
		this.content = content;
	}
}
