/*
 * Only getters exist and field names serve as the JSON keys, so renaming a field leaves it null
 * after parsing.
 */
package com.talnenia.android.apps.entity;

/**
 * 推荐应用，由 Gson 按字段名填充。
 */
public class RecommendApp {
	private String name;
	private String describe;
	private String logo;
	private String downloadurl;

	public String getName() {
		return name;
	}

	public String getDescribe() {
		return describe;
	}

	public String getLogo() {
		return logo;
	}

	public String getDownloadurl() {
		return downloadurl;
	}
}
