/*
 * Data access for the Address table: creates the schema and maps UserAddress objects to and from
 * rows through the SQLiteDALBase helpers.
 */
package com.talnenia.android.apps.data.sqlitedal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talnenia.android.apps.data.base.SQLiteDALBase;
import com.talnenia.android.apps.entity.UserAddress;

import java.util.List;

public class SQLiteDALAddress extends SQLiteDALBase {

	
	public SQLiteDALAddress(Context context) {
		super(context);
	}

	// 固定接口:创建Table
	public void onCreate(SQLiteDatabase sqliteDatabase) {
		// SQLite accepts declared sizes such as int(11) and varchar(255) but does not enforce
		// them; id is generated on insert.
		StringBuilder createTableScript=new StringBuilder();
		createTableScript.append("Create  TABLE  if not exists  Address(");
		createTableScript.append("\t\t[id] INTEGER PRIMARY KEY AUTOINCREMENT");
		createTableScript.append("\t\t,[userID] int(11)");
		createTableScript.append("\t\t,[name] varchar(255)");
		createTableScript.append("\t\t,[postalCode] int(6)");
		createTableScript.append("\t\t,[phone] varchar(11)");
		createTableScript.append("\t\t,[address] varchar(255)");
		createTableScript.append("\t\t)");
		sqliteDatabase.execSQL(createTableScript.toString());
	}

	/**
	 * Upgrades leave the table unchanged.
	 */
	public void onUpgrade(SQLiteDatabase db) {

	}
	//固定接口:获取表名
	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { "Address", "id" };
	}

	public List<UserAddress> getAddress(String  sqlWhere) {
		// sqlWhere is appended after WHERE 1=1, so it must be empty or start with a connective.
		// For example, " AND userID=5" selects that user's rows.
		String sqlText="SELECT * FROM Address WHERE 1=1 "+sqlWhere;
		return getList(sqlText);
		
	}
	public boolean deleteAddress(String sqlWhere){
		// Passes the condition to the base delete, using the table name from getTableNameAndPK.
		return delete(getTableNameAndPK()[0], sqlWhere);
	}
	/**
	 * 
	 * 插入地址
	 * 
	 * @param userAddress
	 * @return 插入成功返回true
	 */
	public boolean insertAddress(UserAddress userAddress) {
		ContentValues contentValues=createParms(userAddress);
		// insert returns the new row id, or -1 on failure, so a positive id means success.
		long resouts = getDataBase().insert(
				getTableNameAndPK()[0], null, contentValues);
		return resouts > 0;
	}


	/**
	 * 
	 * 更新地址
	 * 
	 * @param condition
	 * @param userAddress
	 * @return 更新成功返回true
	 */
	
	public boolean updateAddress(String condition, UserAddress userAddress) {
		ContentValues contentValues=createParms(userAddress);
		// condition is a bare WHERE clause with no keyword and no placeholders, since no arguments
		// are passed. update returns the number of changed rows, so true means at least one row
		// matched.
		long resouts = getDataBase().update(
				getTableNameAndPK()[0], contentValues,condition,null);
		return resouts > 0;
	}
	/**
	 * 
	 * model转换
	 *
	 * @param cursor
	 * @return
	 */

	protected Object findModel(Cursor cursor) {
		UserAddress info = new UserAddress();
		// Columns are looked up by name, so the mapping works with SELECT * in any column order.
		info.setId(cursor.getInt(cursor.getColumnIndex("id")));
		info.setUserId(cursor.getInt(cursor.getColumnIndex("userID")));
		info.setName(cursor.getString(cursor.getColumnIndex("name")));
		info.setPostalCode(cursor.getInt(cursor.getColumnIndex("postalCode")));
		info.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
		info.setAddress(cursor.getString(cursor.getColumnIndex("address")));
		return info;
	}
	
	public ContentValues createParms(UserAddress userAddress){
		ContentValues contentValues=new ContentValues();
		// id is never written, so updates keep the existing key and inserts get a fresh one.
		contentValues.put("userID", userAddress.getUserId());
		contentValues.put("name", userAddress.getName());
		contentValues.put("postalCode", userAddress.getPostalCode());
		contentValues.put("phone", userAddress.getPhone());
		contentValues.put("address", userAddress.getAddress());
		return contentValues;
	}
}
