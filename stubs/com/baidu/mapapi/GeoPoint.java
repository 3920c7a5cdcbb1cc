// Stand-in for the Baidu map SDK's point, which no registry serves: a latitude and longitude in millionths of a degree.
package com.baidu.mapapi;

public class GeoPoint {

	final int latitudeE6;
	final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
