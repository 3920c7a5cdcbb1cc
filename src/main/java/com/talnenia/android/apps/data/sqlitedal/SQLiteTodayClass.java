/*
 * Holds a category list in a local SQLite table named TodayClass, which onCreate seeds from the
 * todayprice string-array resource. getGroupOnClass and getCount append a condition fragment after
 * WHERE 1=1. findModel maps a row to a GroupOnClass, and CreatParms goes the other way, including
 * the id.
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

public class SQLiteTodayClass extends SQLiteDALBase  {

	public SQLiteTodayClass(Context context){
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("Create  TABLE if not exists  " + getTableNameAndPK()[0] + "(");
		sql.append("\t\t[id] INTEGER PRIMARY KEY AUTOINCREMENT");	
		sql.append("\t\t,[name] varchar(255) NOT NULL");	
		sql.append("\t\t,[supercode] varchar(255)");
		sql.append("\t\t,[fullcode] varchar(255) NOT NULL");
		sql.append("\t\t,[sort] varchar(255) NOT NULL");
		sql.append("\t\t)");   
		db.execSQL(sql.toString());
		
		// Seeding follows the CREATE in the same call, so the default rows exist as soon as the
		// table does.
		initDefaultData(db);
	}
	// Each resource entry is a ready value list for one row; its double quotes become SQL quotes.
	private void initDefaultData(SQLiteDatabase db) {
		String[] initDefaultClassArr = getContext().getResources().getStringArray(R.array.todayprice);
		for (int i = 0; i < initDefaultClassArr.length; i++) {
			// For example, the entry "A","1","11","2" becomes VALUES ('A','1','11','2'); each
			// entry must supply four values in name, supercode, fullcode, sort order, with
			// non-null values for the NOT NULL columns.
			db.execSQL("INSERT INTO TodayClass (name, supercode,fullcode,sort) VALUES ("
					+ initDefaultClassArr[i].replace("\"", "'") + ")");
		}
	}

	@Override
	public int getCount(String QueryString) {
		int count = 0;
		String[] tableInfo = getTableNameAndPK();
		// Selects only the key column and counts the cursor's rows; an empty QueryString counts
		// every category.
		String sqlString = "Select " + tableInfo[1] + " From "
				+ tableInfo[0] +" Where 1=1 "+QueryString;
		Cursor cursor = execSql(sqlString);
		count = cursor.getCount();
		cursor.close();

		return count;
	}
	@Override
	public void onUpgrade(SQLiteDatabase db) {
		
	}
	
	public List<GroupOnClass> getGroupOnClass(String QueryString) {
		String sql= "Select * From TodayClass Where  1=1 " +QueryString;
		return getList(sql);
	}
	
	@Override
	protected String[] getTableNameAndPK() {
		return new String[] {"TodayClass","id"}; 
	}

	@Override
	protected Object findModel(Cursor cursor) {

		GroupOnClass todayclass = new GroupOnClass();

		todayclass.setId(cursor.getInt(cursor.getColumnIndex("id")));

		todayclass.setName(cursor.getString(cursor.getColumnIndex("name")));

		// supercode, fullcode and sort are stored as varchar but read as long, relying on SQLite's
		// conversion from text to number.
		todayclass.setSupercode((cursor.getLong(cursor.getColumnIndex("supercode"))));

		todayclass.setFullcode((cursor.getLong(cursor.getColumnIndex("fullcode"))));

		todayclass.setSort((cursor.getLong(cursor.getColumnIndex("sort"))));
		return todayclass;
	}

	public ContentValues CreatParms(GroupOnClass info) {

		ContentValues value = new ContentValues();	
		// Unlike the other tables' parameter builders, this one includes id, so inserting these
		// values sets the key explicitly instead of letting AUTOINCREMENT choose it.
		value.put("id", Long.valueOf(info.getId()));
		value.put("name", info.getName());
		value.put("supercode", info.getSupercode());
		value.put("fullcode", info.getFullcode());
		value.put("sort", info.getSort());
		
		
		return value;
	}
	
	

}
