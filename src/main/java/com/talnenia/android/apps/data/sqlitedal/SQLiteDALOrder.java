/*
 * Keeps order records, each with an order id, status and end time, in a local SQLite table named
 * Orders. onCreate builds the table, and createParms turns an Order into ContentValues for both
 * insertOrder and updateOrder. findModel turns a cursor row back into an Order. getOrder and
 * getCount append a condition fragment after WHERE 1=1, so an empty fragment matches all rows.
 */
package com.talnenia.android.apps.data.sqlitedal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talnenia.android.apps.data.base.SQLiteDALBase;
import com.talnenia.android.apps.entity.Order;

import java.util.List;

public class SQLiteDALOrder extends SQLiteDALBase {

	public SQLiteDALOrder(Context context) {
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("	Create  TABLE   if not exists   "
				+ getTableNameAndPK()[0] + "(");
		// id is the autoincrement key; createParms never puts it, so inserts get a fresh id and
		// updates leave it unchanged.
		sql.append("\t\t[id] INTEGER PRIMARY KEY AUTOINCREMENT");
		sql.append("\t\t\t,[orderid] bigint(255) NOT NULL");
		sql.append("\t\t\t,[endtime] datetime(255) ");
		sql.append("\t\t\t,[status] int(11) NOT NULL");
		sql.append("\t\t)");

		db.execSQL(sql.toString());

	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {

	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { "Orders", "id" };
	}

	public List<Order> getOrder(String QueryString) {
		String sql = "SELECT * FROM Orders WHERE 1=1 " + QueryString;
		return getList(sql);
	}
	public Boolean updateOrder(String where, Order order) {
		ContentValues values = createParms(order);
		SQLiteDatabase db = getDataBase();
		// The where clause is passed with null arguments, so it must hold literal values; the
		// result is true when at least one row changed, and a clause matching nothing gives 0 and
		// false.
		if (db.update("Orders", values, where, null) > 0)
			return true;
		else
			return false;
	}

	public boolean deleteOrder(String QueryString) {
		return delete(getTableNameAndPK()[0], QueryString);
	}

	public boolean insertOrder(Order order) {
		ContentValues value = createParms(order);
		SQLiteDatabase db = getDataBase();
		// insert returns the new row id, or -1 on failure, so any value above 0 means the row was
		// added.
		long count = db.insert(getTableNameAndPK()[0], null, value);
		return count > 0 ? true : false;
	}

	@Override
	protected Object findModel(Cursor cursor) {
		Order order = new Order();

		order.setId(cursor.getInt(cursor.getColumnIndex("id")));
		// orderid is declared bigint but read as a string, which SQLite converts from the stored
		// value.
		order.setOrderid(cursor.getString(cursor.getColumnIndex("orderid")));
		order.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		order.setEndtime(cursor.getString(cursor.getColumnIndex("endtime")));

		return order;

	}

	public ContentValues createParms(Order entity) {

		ContentValues value = new ContentValues();
		value.put("orderid", entity.getOrderid());
		value.put("status", entity.getStatus());

		// A null end time is stored as an empty string, so findModel later reads "" rather than
		// null for that row.
		if(entity.getEndtime() == null)
			value.put("endtime", "");
		else
			value.put("endtime", entity.endtime);

		return value;
	}

	@Override
	public int getCount(String QueryString) {

		// Counts matching rows by selecting only the key column and taking the cursor's row count;
		// for QueryString " AND status=1" the SQL becomes Select id From Orders Where 1=1  AND
		// status=1.
		String sql = "Select " + getTableNameAndPK()[1] + " From "
				+ getTableNameAndPK()[0] + " Where 1=1 " + QueryString;
		Cursor cursor = execSql(sql);
		int count = cursor.getCount();
		// The cursor is closed before returning, so each call releases it.
		cursor.close();
		return count;
	}

}
