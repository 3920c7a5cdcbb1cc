/*
 * Reads and writes user addresses in a local SQLite store through SQLiteDALAddress, building
 * condition strings from numeric ids. Query and delete conditions start with AND, while the update
 * condition has none.
 */
package com.talnenia.android.apps.business;

import android.content.Context;

import com.talnenia.android.apps.business.base.BusinessBase;
import com.talnenia.android.apps.data.sqlitedal.SQLiteDALAddress;
import com.talnenia.android.apps.entity.UserAddress;

import java.util.List;

public class BusinessUserAddress extends BusinessBase {

	SQLiteDALAddress mSQLiteDALAddress;

	public BusinessUserAddress(Context context) {
		super(context);
		mSQLiteDALAddress = new SQLiteDALAddress(context);
	}

	public boolean insertAddress(UserAddress address) {
		return mSQLiteDALAddress.insertAddress(address);
	}

	public List<UserAddress> getAddresses(String condition) {
		return mSQLiteDALAddress.getAddress(condition);
	}

	public List<UserAddress> getAddressesByUserID(int userID) {
		return mSQLiteDALAddress.getAddress(" AND userID = " + userID);
	}
	public UserAddress getAddressesByID(int id) {		
		List<UserAddress> _Address = mSQLiteDALAddress.getAddress(" AND id = " + id);
		// Returns the row only when exactly one matches; zero or several matches give null.
		return _Address.size() == 1 ? _Address.get(0) : null;
	}
	

	public boolean updateAddress(UserAddress address) {
		String condition = " id = " + address.getId();
		boolean _Result = mSQLiteDALAddress.updateAddress(condition, address);
		return _Result;
	}
	

	public boolean deleteAddresses(UserAddress address) {
		// Both the user id and the address id must match, so an address paired with another user's
		// id deletes nothing.
		String condition = " And userID = " + address.getUserId() + " And id = " + address.getId();
		return mSQLiteDALAddress.deleteAddress(condition);
	}
}
