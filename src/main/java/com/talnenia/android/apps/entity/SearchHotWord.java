/*
 * Holds a single hot word; no setter or constructor here sets name.
 */
package com.talnenia.android.apps.entity;

/**
 * 搜索热词。
 */
public class SearchHotWord {
	private String name;

	public String getName() {
		return name;
	}
}
