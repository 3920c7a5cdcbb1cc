/*
 * Mutable delivery address that can be passed as a Serializable. It is built either empty for the
 * setters or with all six values at once.
 */
package com.talnenia.android.apps.entity;

import java.io.Serializable;

/**
 * 收货地址。
 */
public class UserAddress implements Serializable {
	/**
	 * id and userId stay 0 when the empty constructor is used.
	 */
	private int id;
	private int userId;
	private String name;
	/**
	 * postalCode is an int, so leading zeros are lost; e.g. "010020" becomes 10020.
	 */
	private int postalCode;
	private String phone;
	private String address;

	public UserAddress() {

	}

	public UserAddress(int id, int userId, String name, int postalCode,
			String phone, String address) {
		this.id = id;
		this.userId = userId;
		this.name = name;
		this.postalCode = postalCode;
		this.phone = phone;
		this.address = address;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(int postalCode) {
		this.postalCode = postalCode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
