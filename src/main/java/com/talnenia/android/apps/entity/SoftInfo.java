/*
 * Mutable record for one software entry: icon is an int, while title, description and utl are
 * text. Each starts as 0 or null until it is set.
 */
package com.talnenia.android.apps.entity;

/**
 * 应用市场中的一款软件。
 */
public class SoftInfo {
	private int icon;
	private String title;
	private String description;
	private String utl;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUtl() {
		return utl;
	}

	public void setUtl(String utl) {
		this.utl = utl;
	}
}
