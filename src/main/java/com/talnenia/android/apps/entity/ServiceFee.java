/*
 * Holds four double values (unipay, aliwap, aliplug and unipayMin) with plain getters and setters
 * and no range checks. There is no declared constructor, so each value starts at 0.0 until set.
 */
package com.talnenia.android.apps.entity;

public class ServiceFee {

	private double unipay;
	private double aliwap;
	private double aliplug;
	private double unipayMin;
	
	
	public double getUnipay() {
		return unipay;
	}
	public void setUnipay(double unipay) {
		this.unipay = unipay;
	}
	public double getAliwap() {
		return aliwap;
	}
	public void setAliwap(double aliwap) {
		this.aliwap = aliwap;
	}
	public double getAliplug() {
		return aliplug;
	}
	public void setAliplug(double aliplug) {
		this.aliplug = aliplug;
	}
	public double getUnipayMin() {
		return unipayMin;
	}
	public void setUnipayMin(double unipayMin) {
		this.unipayMin = unipayMin;
	} 
	@Override
	public String toString() {
		// Doubles print in Java's default form, so an unset value appears as 0.0.
		return "ServiceFee [unipay=" + unipay + ", aliwap=" + aliwap
				+ ", aliplug=" + aliplug + ", unipayMin=" + unipayMin + "]";
	}
	
	
	
}
