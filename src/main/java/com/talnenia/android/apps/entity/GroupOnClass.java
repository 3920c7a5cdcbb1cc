/*
 * Holds one goods class: id, display name, codes and sort order. It can be built empty and filled
 * through setters, or with the four-argument constructor.
 */
package com.talnenia.android.apps.entity;

/**
 * 团购分类。
 */
public class GroupOnClass {
	private int id;
	private String name;
	private long supercode;
	private long fullcode;
	private long sort;

	public GroupOnClass() {

	}

	public GroupOnClass(long id, long fullcode, long sort, String name) {
		// The long id is narrowed to int, so values outside the int range wrap; supercode is not
		// set here and stays 0.
		this.id = (int) id;
		this.fullcode = fullcode;
		this.sort = sort;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSupercode() {
		return supercode;
	}

	public void setSupercode(long supercode) {
		this.supercode = supercode;
	}

	public long getFullcode() {
		return fullcode;
	}

	public void setFullcode(long fullcode) {
		this.fullcode = fullcode;
	}

	public long getSort() {
		return sort;
	}

	public void setSort(long sort) {
		this.sort = sort;
	}
}
