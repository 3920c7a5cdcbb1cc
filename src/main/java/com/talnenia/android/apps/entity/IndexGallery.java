package com.talnenia.android.apps.entity;

/**
 * 首页广告。
 */
public class IndexGallery {
	private int type;
	private String id;
	private String pic;
	private String url;
	private String name;

	public IndexGallery(int type, String id, String pic, String url, String name) {
		this.type = type;
		this.id = id;
		this.pic = pic;
		this.url = url;
		this.name = name;
	}
}
