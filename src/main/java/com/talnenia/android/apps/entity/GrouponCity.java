/*
 * Holds a city's id, name, cityPinyin and coordinates, all set only through the constructor.
 */
package com.talnenia.android.apps.entity;

/**
 * 城市。
 */
public class GrouponCity {
	private long id;
	private String cityName;
	private String cityPinyin;
	private double longitude;
	private double latitude;

	public GrouponCity() {

	}

	public GrouponCity(long id, String cityName, String cityPinyin,
			Double longitude, Double latitude) {
		this.id = id;
		this.cityName = cityName;
		this.cityPinyin = cityPinyin;
		// The boxed Double arguments are unboxed into primitives here, so passing null throws
		// NullPointerException.
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public long getId() {
		return id;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityPinyin() {
		return cityPinyin;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
