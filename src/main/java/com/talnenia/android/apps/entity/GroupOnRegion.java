/*
 * Immutable region record. AdapterRegion groups these by district and shows region as the child
 * row's label.
 */
package com.talnenia.android.apps.entity;

/**
 * 商圈：区、商圈名和经纬度（文本）。
 */
public class GroupOnRegion {
	private String district;
	private String region;
	private String longitude;
	private String latitude;

	public GroupOnRegion(String district, String region, String longitude,
			String latitude) {
		this.district = district;
		this.region = region;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getDistrict() {
		return district;
	}

	public String getRegion() {
		return region;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}
}
