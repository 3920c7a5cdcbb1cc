/*
 * Stores favourited GroupOn entries per user in a local SQLite table named Favorites. onCreate
 * builds the table, and createParms flattens an entity plus a user id into ContentValues for
 * insertFavorites. findModel rebuilds a GroupOn from one cursor row. getFavorites and
 * deleteFavorites take a SQL condition fragment, and getFavorites appends it after a fixed WHERE
 * 1=1, so an empty fragment there matches every row. Table name and key come from
 * getTableNameAndPK, which is shared by create, insert and delete.
 */
package com.talnenia.android.apps.data.sqlitedal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talnenia.android.apps.data.base.SQLiteDALBase;
import com.talnenia.android.apps.entity.GroupOn;

import java.util.List;

public class SQLiteDALFavorites extends SQLiteDALBase {

	public SQLiteDALFavorites(Context context) {
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each column clause after the first starts with its own comma, so a new column must be
		// appended with a leading comma before the closing parenthesis; the tabs are only
		// whitespace.
		StringBuilder sql = new StringBuilder();
		sql.append("Create  TABLE   if not exists   " + getTableNameAndPK()[0]
				+ "(");
		// favoritesid is filled by SQLite on insert: createParms never sets it, and findModel
		// reads back neither it nor userid.
		sql.append("\t\t[favoritesid] integer PRIMARY KEY AUTOINCREMENT");
		// userid is the only NOT NULL column besides the key, so inserting with a null user id
		// fails and insertFavorites returns false.
		sql.append("\t\t,[userid] varchar NOT NULL");
		sql.append("\t\t,[comid] varchar");
		sql.append("\t\t\t,[classcode] varchar");
		sql.append("\t\t\t,[largeimg] varchar");
		sql.append("\t\t\t,[smallimg] varchar");
		sql.append("\t\t\t,[percentage] varchar");
		sql.append("\t\t\t,[classname] varchar");
		sql.append("\t\t\t,[offline] varchar");
		sql.append("\t\t\t,[cityid] varchar");
		sql.append("\t\t\t,[discount] varchar");

		// Every column is varchar, which gives it text affinity, so numbers such as id, comid and
		// cityid are stored as text and converted back by the getLong calls in findModel.
		sql.append("\t\t\t,[id] varchar");
		sql.append("\t\t\t,[comname] varchar");
		sql.append("\t\t\t,[price] varchar");
		sql.append("\t\t\t,[address] varchar");
		sql.append("\t\t\t,[mediumimg] varchar");
		sql.append("\t\t\t,[targeturl] varchar");
		sql.append("\t\t\t,[name] varchar");
		sql.append("\t\t\t,[orders] varchar");
		sql.append("\t\t\t,[lon] varchar");
		sql.append("\t\t\t,[lat] varchar");
		sql.append("\t\t\t,[cityname] varchar");
		sql.append("\t\t\t,[shortname] varchar");
		sql.append("\t\t\t,[seller] varchar");
		sql.append("\t\t\t,[phone] varchar");
		sql.append("\t\t\t,[topcode] varchar");
		sql.append("\t\t\t,[sort] varchar");
		sql.append("\t\t\t,[detail] varchar");
		sql.append("\t\t\t,[tips] varchar");
		sql.append("\t\t\t,[identifier] varchar");
		sql.append("\t\t\t,[endtime] varchar");
		sql.append("\t\t\t,[post] varchar");
		sql.append("\t\t\t)");


		// IF NOT EXISTS turns a repeat call into a no-op, and with onUpgrade empty, a column added
		// here does not reach a table that already exists on the device.
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {
	}
	

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { "Favorites", "favoritesid" };
	}

	// QueryString is appended as a raw SQL fragment, e.g. " AND userid='...'"
	public List<GroupOn> getFavorites(String QueryString) {
		// The 1=1 lets the fragment start with AND; an empty fragment gives SELECT * FROM
		// Favorites WHERE 1=1, which returns the saved rows of all users.
		String sql = "SELECT * FROM Favorites WHERE 1=1 " + QueryString;
		return getList(sql);
	}

	public boolean deleteFavorites(String QueryString) {
		// The table name comes from getTableNameAndPK, so it matches the one onCreate used;
		// QueryString is passed unchanged to the base delete.
		return delete(getTableNameAndPK()[0], QueryString);
	}

	public boolean insertFavorites(GroupOn groupOnEntity, String UserID) {
		ContentValues value = createParms(groupOnEntity, UserID);
		SQLiteDatabase db = getDataBase();
		// insert returns the new row id, or -1 on failure, so the check tests for success rather
		// than counting rows: the first favourite gets id 1 and returns true, while a NOT NULL
		// failure gives -1 and false.
		long count = db.insert(getTableNameAndPK()[0], null, value);
		return count > 0 ? true : false;
	}

	/**
	 * Maps the cursor's current row to a GroupOn without moving the cursor. Column names here must
	 * match onCreate exactly, because getColumnIndex gives -1 for an unknown name.
	 */
	@Override
	protected Object findModel(Cursor cursor) {
		GroupOn groupOn = new GroupOn();

		// id, comid and cityid are read as long, and orders as int, from text columns; SQLite
		// converts the text, so a stored "42" comes back as 42.
		groupOn.setId(cursor.getLong(cursor.getColumnIndex("id")));
		groupOn.setComid(cursor.getLong(cursor.getColumnIndex("comid")));
		groupOn.setClasscode(cursor.getString(cursor.getColumnIndex("classcode")));
		groupOn.setLargeimg(cursor.getString(cursor.getColumnIndex("largeimg")));
		groupOn.setSmallimg(cursor.getString(cursor.getColumnIndex("smallimg")));
		groupOn.setPercentage(cursor
				.getString(cursor.getColumnIndex("percentage")));
		groupOn.setClassname(cursor.getString(cursor.getColumnIndex("classname")));
		groupOn.setOffline(cursor.getString(cursor.getColumnIndex("offline")));
		groupOn.setCityid(cursor.getLong(cursor.getColumnIndex("cityid")));
		groupOn.setDiscount(cursor.getString(cursor.getColumnIndex("discount")));
		groupOn.setComname(cursor.getString(cursor.getColumnIndex("comname")));
		groupOn.setPrice(cursor.getString(cursor.getColumnIndex("price")));
		groupOn.setAddress(cursor.getString(cursor.getColumnIndex("address")));
		groupOn.setMediumimg(cursor.getString(cursor.getColumnIndex("mediumimg")));
		groupOn.setTargeturl(cursor.getString(cursor.getColumnIndex("targeturl")));
		groupOn.setName(cursor.getString(cursor.getColumnIndex("name")));
		groupOn.setOrders(cursor.getInt(cursor.getColumnIndex("orders")));
		// The table uses the column names lon and lat, while the entity uses longitude and
		// latitude.
		groupOn.setLongitude(cursor.getString(cursor.getColumnIndex("lon")));
		groupOn.setLatitude(cursor.getString(cursor.getColumnIndex("lat")));
		groupOn.setCityname(cursor.getString(cursor.getColumnIndex("cityname")));
		groupOn.setShortname(cursor.getString(cursor.getColumnIndex("shortname")));
		groupOn.setSeller(cursor.getString(cursor.getColumnIndex("seller")));
		groupOn.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
		groupOn.setTopcode(cursor.getString(cursor.getColumnIndex("topcode")));
		groupOn.setSort(cursor.getString(cursor.getColumnIndex("sort")));
		groupOn.setDetail(cursor.getString(cursor.getColumnIndex("detail")));
		groupOn.setIdentifier(cursor.getString(cursor
				.getColumnIndex("identifier")));
		groupOn.setTips(cursor.getString(cursor.getColumnIndex("tips")));
		groupOn.setEndtime(cursor.getString(cursor.getColumnIndex("endtime")));
		groupOn.setPost(cursor.getString(cursor.getColumnIndex("post")));
		return groupOn;

	}

	/**
	 * Builds the insert values: userid comes from the parameter and every other key from the
	 * entity, and favoritesid is left out so SQLite assigns it.
	 */
	public ContentValues createParms(GroupOn entity, String UserID) {

		ContentValues value = new ContentValues();
		value.put("userid", UserID);
		value.put("comid", entity.getComid());
		value.put("classcode", entity.getClasscode());
		value.put("largeimg", entity.getLargeimg());
		value.put("smallimg", entity.getSmallimg());
		value.put("percentage", entity.getPercentage());
		value.put("classname", entity.getClassname());
		value.put("offline", entity.getOffline());
		value.put("cityid", entity.getCityid());
		value.put("discount", entity.getDiscount());
		value.put("id", entity.getId());
		value.put("comname", entity.getComname());
		value.put("price", entity.getPrice());
		value.put("address", entity.getAddress());
		value.put("mediumimg", entity.getMediumimg());
		value.put("targeturl", entity.getTargeturl());
		value.put("name", entity.getName());
		value.put("orders", entity.getOrders());
		value.put("lon", entity.getLongitude());
		value.put("lat", entity.getLatitude());
		value.put("cityname", entity.getCityname());
		value.put("shortname", entity.getShortname());
		value.put("seller", entity.getSeller());
		value.put("phone", entity.getPhone());
		value.put("topcode", entity.getTopcode());
		value.put("sort", entity.getSort());
		value.put("detail", entity.getDetail());
		value.put("tips", entity.getTips());
		value.put("identifier", entity.getIdentifier());
		value.put("endtime", entity.getEndtime());
		value.put("post", entity.getPost());

		return value;
	}
}
