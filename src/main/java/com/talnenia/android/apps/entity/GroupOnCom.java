package com.talnenia.android.apps.entity;

/**
 * 商家。
 */
public class GroupOnCom {
	private long id;
	private String name;
	private String logo;

	public GroupOnCom(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public GroupOnCom(long id, String name, String logo) {
		this(id, name);
		this.logo = logo;
	}
}
