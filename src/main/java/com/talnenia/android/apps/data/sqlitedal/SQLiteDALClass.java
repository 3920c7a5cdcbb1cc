/*
 * Data access for the TuangouClass category table: creates it, seeds it from the ArrtyClass string
 * array, counts rows and reads categories into GroupOnClass objects.
 */
package com.talnenia.android.apps.data.sqlitedal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talnenia.R;
import com.talnenia.android.apps.data.base.SQLiteDALBase;
import com.talnenia.android.apps.entity.GroupOnClass;

import java.util.List;

public class SQLiteDALClass extends SQLiteDALBase {

	public SQLiteDALClass(Context context) {
		super(context);
	}

	// 固定接口:创建Table
	public void onCreate(SQLiteDatabase sqliteDatabase) {
		StringBuilder createTableScript = new StringBuilder();
		createTableScript.append("Create  TABLE  if not exists  TuangouClass(");
		createTableScript.append("\t\t[id] INTEGER PRIMARY KEY AUTOINCREMENT");
		createTableScript.append("\t\t,[name] varchar(255) NOT NULL");
		createTableScript.append("\t\t,[supercode] varchar(255)");
		createTableScript.append("\t\t,[fullcode] varchar(255) NOT NULL");
		createTableScript.append("\t\t,[sort] varchar(255) NOT NULL");
		createTableScript.append("\t\t)");
		sqliteDatabase.execSQL(createTableScript.toString());
		// 初始化默认数据
		initDefaultData(sqliteDatabase);

	}

	/**
	 * 初始化默认数据
	 * 
	 * @param sqliteDatabase
	 */

	private void initDefaultData(SQLiteDatabase sqliteDatabase) {

		String[] initDefaultClassArr = getContext().getResources()
				.getStringArray(R.array.ArrtyClass);
		// Seeding runs only from onCreate, so defaults are inserted only when the table is first
		// created.
		for (int i = 0; i < initDefaultClassArr.length; i++) {

			// Each entry must be the value list for name, supercode, fullcode and sort. Double
			// quotes become single quotes so the values form SQL literals; for example,
			// "A","0","1","1" becomes VALUES ('A','0','1','1').
			String itemSql = "INSERT INTO TuangouClass (name, supercode,fullcode,sort) VALUES ("
					+ initDefaultClassArr[i].replace("\"", "'") + ")";

			sqliteDatabase.execSQL(itemSql);
		}

	}

	public int getCount(String sqlWhere) {
		String[] tableInfo = getTableNameAndPK();
		// Selects only the key column and counts the cursor's rows; sqlWhere follows WHERE 1=1 as
		// in getGroupOnClass.
		String sqlText = "Select " + tableInfo[1] + " From " + tableInfo[0]
				+ " Where 1=1 " + sqlWhere;
		Cursor cursor = execSql(sqlText);
		int resout = cursor.getCount();
		// The cursor is closed here because only its count is kept.
		cursor.close();
		return resout;

	}

	public void onUpgrade(SQLiteDatabase db) {

	}

	public List<GroupOnClass> getGroupOnClass(String sqlWhere, int type) {

		String sqlText = "";
		// Type 0 reads TuangouClass. Any other value reads TodayClass, a table this class does not
		// create.
		if (type == 0) {
			sqlText = "Select * From TuangouClass Where  1=1 " + sqlWhere;
		} else {
			sqlText = "Select * From TodayClass Where  1=1 " + sqlWhere;
		}
		return getList(sqlText);
	}

	// 固定接口:获取表名
	protected String[] getTableNameAndPK() {
		return new String[] { "TuangouClass", "id" };
	}

	protected Object findModel(Cursor cursor) {
		GroupOnClass info = new GroupOnClass();
		info.setId(cursor.getInt(cursor.getColumnIndex("id")));
		info.setName(cursor.getString(cursor.getColumnIndex("name")));
		// The code columns are text but are read with getLong, so numeric text converts and
		// non-numeric text reads as 0.
		info.setSupercode(cursor.getLong(cursor.getColumnIndex("supercode")));
		info.setFullcode(cursor.getLong(cursor.getColumnIndex("fullcode")));
		info.setSort(cursor.getLong(cursor.getColumnIndex("sort")));
		return info;
	}

	public ContentValues CreatParms(GroupOnClass info) {
		ContentValues contentValues = new ContentValues();
		// Unlike the address mapping, id is included, so inserting these values uses the object's
		// id instead of a generated one.
		contentValues.put("id", Long.valueOf(info.getId()));
		contentValues.put("name", info.getName());
		contentValues.put("supercode", info.getSupercode());
		contentValues.put("fullcode", info.getFullcode());
		contentValues.put("sort", info.getSort());
		return contentValues;

	}

}
