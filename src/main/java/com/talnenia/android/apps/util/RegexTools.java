/*
 * Checks that a string consists of exactly eleven digits.
 */
package com.talnenia.android.apps.util;

public class RegexTools {
	public static final String PHONE_NUMBER = "^(\\d{11})$";
	
	public static Boolean isPhoneNumber(String str){
		return str.matches(PHONE_NUMBER);
	}
}
