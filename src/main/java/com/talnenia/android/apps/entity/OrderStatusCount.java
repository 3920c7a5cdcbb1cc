/*
 * Mutable pair of an order status and the number of orders with that status; both default to 0.
 */
package com.talnenia.android.apps.entity;

/**
 * 某一订单状态的订单数。
 */
public class OrderStatusCount {
	private int status;
	private int count;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
