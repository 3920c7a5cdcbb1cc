/*
 * Order record that can be passed as a Serializable object. Its public fields are mirrored by
 * getters and setters, except service, shortname and targeturl, which have setters only.
 */
package com.talnenia.android.apps.entity;

import java.io.Serializable;

/**
 * 订单。金额以分为单位的文本。字段公开：JsonUtils.objectToJson 按反射读出全部字段，
 * SQLiteDALOrder 直接读 endtime。
 */
public class Order implements Serializable {
	/**
	 * Every field is public and read by reflection, so adding, removing or renaming one can change
	 * the output of JsonUtils.objectToJson.
	 */
	public int id;
	/**
	 * Held as an int; every other field except id is text.
	 */
	public int status;
	public String userid;
	public String orderid;
	public String comname;
	public String comid;
	public String proname;
	public String proid;
	/**
	 * count, fee and postfee are text, so they must be parsed before any arithmetic; e.g. a fee of
	 * "1250" holds 1250 cents.
	 */
	public String count;
	public String fee;
	/**
	 * Times are kept as text as well, and any parsing or comparison is left to callers.
	 */
	public String inserttime;
	public String opertime;
	public String service;
	public String buyer;
	public String address;
	public String alipayres;
	public String note;
	public String tel;
	public String postcode;
	public String postfee;
	public String offlinetime;
	public String result;
	public String endtime;
	public String reserve;
	public String payback;
	public String shortname;
	public String targeturl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getComname() {
		return comname;
	}

	public void setComname(String comname) {
		this.comname = comname;
	}

	public String getComid() {
		return comid;
	}

	public void setComid(String comid) {
		this.comid = comid;
	}

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getInserttime() {
		return inserttime;
	}

	public void setInserttime(String inserttime) {
		this.inserttime = inserttime;
	}

	public String getOpertime() {
		return opertime;
	}

	public void setOpertime(String opertime) {
		this.opertime = opertime;
	}

	/**
	 * These setter-only fields are still read when code reads the public fields directly or
	 * through reflection.
	 */
	public void setService(String service) {
		this.service = service;
	}

	public String getBuyer() {
		return buyer;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAlipayres() {
		return alipayres;
	}

	public void setAlipayres(String alipayres) {
		this.alipayres = alipayres;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getPostfee() {
		return postfee;
	}

	public void setPostfee(String postfee) {
		this.postfee = postfee;
	}

	public String getOfflinetime() {
		return offlinetime;
	}

	public void setOfflinetime(String offlinetime) {
		this.offlinetime = offlinetime;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getReserve() {
		return reserve;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

	public String getPayback() {
		return payback;
	}

	public void setPayback(String payback) {
		this.payback = payback;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public void setTargeturl(String targeturl) {
		this.targeturl = targeturl;
	}
}
