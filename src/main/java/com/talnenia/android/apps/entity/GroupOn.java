/*
 * Serializable record for one listing, with public string key constants and over thirty fields,
 * each with a getter and setter. The 30-argument constructor copies text values as given and
 * parses four numeric fields: id, comid and cityid as long, orders as int. It fails on any of
 * those that is not a whole number. Two accessor pairs, getClassCode/setClassCode and
 * getClasscode/setClasscode, both read and write the single classcode field.
 */
package com.talnenia.android.apps.entity;

import java.io.Serializable;

public class GroupOn implements Serializable {

	/**
	 * Most key constants hold the lowercase name of a matching field. LON and LAT pair with
	 * longitude and latitude, USERID has no matching field, and no key exists for SearchResults.
	 */
	public static final String PRICE = "price";

	/**
	 * Java serialization accepts stored or passed instances only while this value stays the same.
	 * Changing it makes data serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -1062795696506743418L;
	public static final String ID = "id";

	public static final String NAME = "name";

	public static final String DISCOUNT = "discount";

	public static final String PERCENTAGE = "percentage";

	public static final String COMNAME = "comname";

	public static final String CITYNAME = "cityname";

	public static final String ADDRESS = "address";

	public static final String CLASSNAME = "classname";

	public static final String TARGETURL = "targeturl";

	public static final String SMALLIMG = "smallimg";

	public static final String LARGEIMG = "largeimg";

	public static final String OFFLINE = "offline";

	public static final String LON = "lon";

	public static final String LAT = "lat";

	public static final String CLASSCODE = "classcode";

	public static final String ORDERS = "orders";

	public static final String CITYID = "cityid";

	public static final String SELLER = "seller";

	public static final String PHONE = "phone";

	public static final String SHORTNAME = "shortname";
	
	private String price;

	private String discount;

	private String percentage;
	
	private String shortname;

	/**
	 * Neither constructor sets this field, so it reads 0 until setSearchResults is called.
	 */
	private int SearchResults;
	private long id;
	private String name;
	private String comname;
	private String cityname;
	private String address;
	private String classname;
	private String targeturl;
	private String offline;
	/**
	 * Coordinates are kept as text and not parsed, unlike id, comid, cityid and orders.
	 */
	private String longitude;
	private String latitude;
	private String largeimg;
	private String smallimg;
	private String mediumimg;
	private String classcode;
	private String seller;
	private long cityid;

	private int orders;
	private long comid;
	private String phone;
	
	
	public static final String COMID= "comid";
	public static final String MEDIUMIMG= "mediumimg";
	public static final String POST= "post";
	public static final String ENDTIME= "endtime";
	public static final String USERID= "userid";
	public static final String TOPCODE= "topcode";
	public static final String SORT= "sort";
	public static final String DETAIL= "detail";
	public static final String TIPS= "tips";
	public static final String IDENTIFIER= "identifier";
	
	
	private String endtime;
	private String topcode;
	private String sort;
	private String detail;
	private String tips;
	private String identifier;
	private String post;
	
	/**
	 * The parameters come in a different order from the fields, and all are String, so a swapped
	 * argument compiles and lands in the wrong field. Match them by position: for example, the
	 * first is comid, the eighth is cityid and the tenth is id.
	 */
	public GroupOn(String comid,String classCode, String largeimg, String smallimg,
			String percentage, String classname, String offline,
			String cityid, String discount, String id, String comname,
			String price, String address, String mediumimg,
			String targeturl, String name, String orders, String longitude,
			String latitude, String cityname,String shortname,String seller, String phone,String topcode,
			String sort,String detail,String tips,String identifier,String endtime,String post) {
		super();
		this.price = price;
		this.discount = discount;
		this.percentage = percentage;
		// Long.valueOf("42") gives 42. Null, an empty string, a decimal such as "4.5", or a number
		// outside the long range throws NumberFormatException, and no object is created. The same
		// holds for comid and cityid below.
		this.id = Long.valueOf(id);
		this.comid= Long.valueOf(comid);
		this.classcode= classCode;
		this.offline= offline;
		this.classname= classname;
		this.name= name;
		this.targeturl= targeturl;
		this.mediumimg= mediumimg;
		this.largeimg= largeimg;
		this.smallimg= smallimg;
		this.comname= comname;
		this.cityname= cityname;
		this.address= address;
		this.longitude= longitude;
		this.latitude= latitude;
		// Integer.valueOf accepts only a whole number within the int range. For example, "7" gives
		// 7, while "7.0" or null throws NumberFormatException.
		this.orders= Integer.valueOf(orders);
		this.cityid= Long.valueOf(cityid);
		this.shortname= shortname;
		this.seller= seller;
		this.phone= phone;
		this.topcode= topcode;
		this.sort= sort;
		this.detail= detail;
		this.tips= tips;
		this.identifier= identifier;
		this.endtime= endtime;
		this.post= post;
	} 
	
	/**
	 * Leaves every String field null and every number 0, for callers that fill the fields through
	 * setters.
	 */
	public GroupOn() {
		super();
	}
	
	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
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

	public String getMediumimg() {
		return mediumimg;
	}

	public void setMediumimg(String mediumimg) {
		this.mediumimg = mediumimg;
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
	 * Backs onto the same classcode field as getClasscode/setClasscode below, so a value set
	 * through either pair is read by both.
	 */
	public String getClassCode() {
		return classcode;
	}

	public void setClassCode(String classCode) {
		this.classcode = classCode;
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

	
	
	
	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	/**
	 * Lists all 31 fields in a fixed order that differs from the declaration order. Unset text
	 * fields print as null and unset numbers as 0.
	 */
	@Override
	public String toString() {
		return "GroupOn [endtime=" + endtime + ", detail=" + detail
				+ ", phone=" + phone + ", classcode=" + classcode + ", sort="
				+ sort + ", offline=" + offline + ", id=" + id + ", topcode="
				+ topcode + ", name=" + name + ", shortname=" + shortname
				+ ", longitude=" + longitude + ", comid=" + comid + ", post="
				+ post + ", percentage=" + percentage + ", smallimg="
				+ smallimg + ", largeimg=" + largeimg + ", classname="
				+ classname + ", seller=" + seller + ", discount=" + discount
				+ ", cityid=" + cityid + ", comname=" + comname + ", price="
				+ price + ", mediumimg=" + mediumimg + ", address=" + address
				+ ", targeturl=" + targeturl + ", orders=" + orders + ", tips="
				+ tips + ", cityname=" + cityname + ", latitude=" + latitude
				+ ", identifier=" + identifier + ", SearchResults="
				+ SearchResults + "]";
	}

	
}
