/*
 * The constructor takes a gallery entry's type, id, picture, url and name but stores none of them.
 */
package com.talnenia.android.apps.entity;

/**
 * 首页广告。只有 JsonUtils 构造它，没有调用处读它的值。
 */
public class IndexGallery {

	public IndexGallery(int type, String id, String pic, String url, String name) {
	}
}
