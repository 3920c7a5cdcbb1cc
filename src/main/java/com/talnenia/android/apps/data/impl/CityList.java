/*
 * Loads the bundled city-list JSON once per instance into GrouponCity objects and serves either
 * the full list or a prefix-filtered copy.
 */
package com.talnenia.android.apps.data.impl;

import com.talnenia.android.apps.entity.GrouponCity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityList {
	private final Vector list = new Vector();

	public CityList(Object object) {
		
		// The argument is used only as the source for getResourceAsStream, and the absolute path
		// makes its package irrelevant.
		Class curClass =object.getClass();
		InputStream in = curClass
		.getResourceAsStream("/com/talnenia/android/apps/data/datasource/city-list.json");
		// Both a missing resource and a read failure are reported as NullPointerException.
		if (in == null) {
			throw new NullPointerException("{\u6570\u636e\u6e90\u83b7\u53d6\u5931\u8d25}[city-list.json]");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = in.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new NullPointerException("{\u6570\u636e\u6e90\u8bfb\u53d6\u5931\u8d25}[city-list.json]");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			// The bytes are decoded as GBK, so the file must be stored in that encoding.
			JSONArray arr = new JSONArray(new String(baos.toByteArray(),"GBK"));			
			for (int i=0; i<arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// Each object needs id, name, pinyin, longitude and latitude. A missing key throws
				// JSONException, which ends the loop and keeps the cities parsed so far.
				GrouponCity city = new GrouponCity(obj.getLong("id"),obj.getString("name"),obj.getString("pinyin"),Double.valueOf(obj.getDouble("longitude")),Double.valueOf(obj.getDouble("latitude")));
				list.addElement(city);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	public CityList() {
		this(Class.class);
		
	}
	/**
	 * Returns the internal vector itself, so a caller that changes it changes this list.
	 */
	public Vector getList() {
		return list;
	}

	public Vector getList(String sort) {
		Vector rList = null;
		if (null == sort) {
			// Null means no filter and returns the shared list, not a copy.
			rList = getList();
		} else {
			rList = new Vector();
			for (int i = 0; i < list.size(); i++) {
				GrouponCity city = (GrouponCity)list.elementAt(i);				
				// Keeps a city when sort is a prefix of its pinyin or of its name, so an empty
				// string matches every city.
				if (city.getCityPinyin().indexOf(sort) == 0 || city.getCityName().indexOf(sort)==0) {

					rList.addElement(city);
				}				
			}
		}
		return rList;
	}
}
