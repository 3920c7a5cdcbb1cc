/*
 * Serializable value object for one listed deal or product: its merchant, category, city,
 * location, images, price strings and counters. The two constructors take every value as text and
 * store most of it unchanged. They parse only the numeric ids and counts, so bad numeric text
 * fails at construction rather than later. All later reads and changes go through the getter and
 * setter pairs, and imgurl, userID and SearchResults are filled only through their setters.
 */
package com.talnenia.android.apps.entity;

import java.io.Serializable;

public class ShoppingCart implements Serializable {
	/**
	 * Fixed stream version id; changing it makes instances serialized earlier fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -1062795696506743418L;
	/**
	 * Kept as raw strings, so no numeric format is checked or normalized here.
	 */
	private String price,discount,percentage;
	/**
	 * Both constructors fill these with Long.valueOf, so the text passed in must be a decimal
	 * long.
	 */
	private long id,comid;
	/**
	 * One constructor takes this as an int, while the other parses it from text.
	 */
	private int itemCount;
	private String topcode,address,classcode,classname,comname,imgurl;
	private long cityid;
	/**
	 * longitude and latitude are stored exactly as supplied; userID has no constructor parameter
	 * and is set only through setUserID.
	 */
	private String targeturl,sort,mediumimg,largeimg,smallimg,cityname,seller,phone,latitude,userID,
	longitude,shortname,offline;
	private String name;
	/**
	 * The capitalized name lets setSearchResults assign it without this, because the parameter
	 * name differs in case.
	 */
	private int SearchResults;
	
	private int orders;
	/**
	 * Lowercase key strings for the record's values; LAT and LON are short forms, although the
	 * matching fields are latitude and longitude.
	 */
	public final static String IMGURL="imgurl";
	public final static String COMNAME="comname";
	public final static String ADDRESS="address";
	public final static String CITYNAME="cityname";
	public final static String CLASSNAME="classname";
	public final static String CLASSCODE="classcode";
	public final static String ITEMCOUNT="itemcount";
	public final static String TARGETURL="targeturl";
	public final static String OFFLINE="offline";
	public final static String PRICE="price";
	public final static String DISCOUNT="discount";
	public final static String NAME="name";
	public final static String COMID="comid";
	public final static String ID="id";
	public final static String LAT="lat";
	public final static String LON="lon";
	public final static String MEDIUMIMG="mediumimg";
	public final static String LARGEIMG="largeimg";
	public final static String SMALLIMG="smallimg";
	public final static String CITYID="cityid";
	public final static String ORDERS="orders";
	public final static String SHORTNAME="shortname";
	public final static String SELLER="seller";
	public final static String PHONE="phone";
	public final static String PERCENTAGE="percentage";
	public final static String USERID="userid";

	/**
	 * Builds a full record including topcode and sort, with the item count already an int. id,
	 * comid and cityid go through Long.valueOf and orders through Integer.valueOf, so null, empty
	 * or non-numeric text such as "12a" throws NumberFormatException and no object is created,
	 * while "007" parses to 7.
	 */
	public  ShoppingCart(String comid, String classcode, String largeimg,
			String smallimg, String percentage, String classname, String offline,
			String cityid, String discount, String cityCode, String id, String comname,
			String price, String address,  String mediumimg,
			String targeturl, String name, String orders, String longitude, String latitude,
			String cityname, String shortname, String seller, String phone, String topcode, String sort, int itemcount) {
		
		this.price = price;
		this.discount = discount;
		this.percentage = percentage;
		this.id = Long.valueOf(id);
		this.comid = Long.valueOf(comid);
		this.classcode = classcode;
		this.offline = offline;
		this.classname = classname;
		this.name = name;

		this.targeturl = targeturl;
		this.mediumimg = mediumimg;
		this.largeimg = largeimg;
		this.smallimg = smallimg;
		
		this.comname = comname;
		this.cityname = cityname;
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
		
		// Text beyond the int range, such as "3000000000" (above 2147483647), throws
		// NumberFormatException here.
		this.orders = Integer.valueOf(orders);
		this.cityid = Long.valueOf(cityid);
		this.shortname = shortname;
		this.seller = seller;
		this.phone = phone;
		this.topcode = topcode;
		this.sort = sort;
		this.itemCount = itemcount;
		
	}
	
	/**
	 * Works like the other constructor, but takes the item count as text and has no topcode or
	 * sort parameters, so those two fields stay null for records built here.
	 */
	public  ShoppingCart(String comid, String classcode, String largeimg,
			String smallimg, String percentage, String classname, String offline,
			String cityid, String discount, String cityCode, String id, String comname,
			String price, String address,  String mediumimg,
			String targeturl, String name, String orders, String longitude, String latitude,
			String cityname, String shortname, String seller, String phone, String itemcount) {
		
		this.price = price;
		this.discount = discount;
		this.percentage = percentage;
		this.id = Long.valueOf(id);
		this.comid = Long.valueOf(comid);
		this.classcode = classcode;
		this.offline = offline;
		this.classname = classname;
		this.name = name;

		this.targeturl = targeturl;
		this.mediumimg = mediumimg;
		this.largeimg = largeimg;
		this.smallimg = smallimg;
		
		this.comname = comname;
		this.cityname = cityname;
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
		
		this.orders = Integer.valueOf(orders);
		this.cityid = Long.valueOf(cityid);
		this.shortname = shortname;
		this.seller = seller;
		this.phone = phone;
		// Parsed like the ids, so a non-numeric count throws NumberFormatException and the partly
		// filled object is never returned.
		this.itemCount = Integer.valueOf(itemcount);
		
	}

	public int getSearchResults() {
		return SearchResults;
	}

	public void setSearchResults(int searchResults) {
		SearchResults = searchResults;
	}

	public long getComid() {
		return comid;
	}

	public void setComid(long comid) {
		this.comid = comid;
	}

	public int getOrders() {
		return orders;
	}

	public void setOrders(int orders) {
		this.orders = orders;
	}

	public long getCityid() {
		return cityid;
	}

	public void setCityid(long cityid) {
		this.cityid = cityid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	/**
	 * getClassCode/setClassCode and getClasscode/setClasscode read and write the same classcode
	 * field, so a value set through either pair is seen by both.
	 */
	public String getClassCode() {
		return classcode;
	}

	public void setClassCode(String classCode) {
		this.classcode = classCode;
	}

	/**
	 * Stays null until setImgurl is called, since neither constructor fills it.
	 */
	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getComname() {
		return comname;
	}

	public void setComname(String comname) {
		this.comname = comname;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getTargeturl() {
		return targeturl;
	}

	public void setTargeturl(String targeturl) {
		this.targeturl = targeturl;
	}

	public String getOffline() {
		return offline;
	}

	public void setOffline(String offline) {
		this.offline = offline;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLargeimg() {
		return largeimg;
	}

	public void setLargeimg(String largeimg) {
		this.largeimg = largeimg;
	}

	public String getSmallimg() {
		return smallimg;
	}

	public void setSmallimg(String smallimg) {
		this.smallimg = smallimg;
	}

	public String getClasscode() {
		return classcode;
	}

	public void setClasscode(String classcode) {
		this.classcode = classcode;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getTopcode() {
		return topcode;
	}

	public void setTopcode(String topcode) {
		this.topcode = topcode;
	}

	/**
	 * Null until setUserID is called.
	 */
	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getMediumimg() {
		return mediumimg;
	}

	public void setMediumimg(String mediumimg) {
		this.mediumimg = mediumimg;
	}
}
