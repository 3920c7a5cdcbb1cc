/*
 * Pairs a hot word with a sort value, both kept as text. SORT and HOTWORD hold the key names for
 * these two fields.
 */
package com.talnenia.android.apps.entity;

public class GroupOnHotWord {

	public static final String SORT = "sort";

	public static final String HOTWORD = "hotword";

	private String sort;

	private String hotWord;

	public GroupOnHotWord(String sort, String hotWord) {

		super();
		this.sort = sort;
		this.hotWord = hotWord;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getHotWord() {
		return hotWord;
	}

	public void setHotWord(String hotWord) {
		this.hotWord = hotWord;
	}

}
