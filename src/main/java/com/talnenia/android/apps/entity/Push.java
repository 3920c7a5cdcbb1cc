/*
 * The constructor takes a type, a url and content but stores none of them.
 */
package com.talnenia.android.apps.entity;

/**
 * 推广消息。只有 JsonUtils 构造它，没有调用处读它的值。
 */
public class Push {

	public Push(Integer type, String url, String content) {
	}
}
