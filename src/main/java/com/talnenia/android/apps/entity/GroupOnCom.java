/*
 * Its constructors take a merchant's id, name and logo but store none of them.
 */
package com.talnenia.android.apps.entity;

/**
 * 商家。只有 JsonUtils 构造它，没有调用处读它的值。
 */
public class GroupOnCom {

	public GroupOnCom(long id, String name) {
	}

	public GroupOnCom(long id, String name, String logo) {
	}
}
