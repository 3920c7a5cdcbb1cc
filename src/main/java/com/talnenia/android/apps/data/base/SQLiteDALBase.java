/*
 * Base for table access classes. Each subclass supplies its table creation, upgrade step, table
 * name with primary key, and row-to-model mapping, while this class runs queries through one
 * shared SQLiteOpenHelper. On first creation or a version change, the helper instantiates every
 * configured DAL by reflection to build or upgrade its table.
 */
package com.talnenia.android.apps.data.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据访问基类。数据库名与版本取自SQLiteDateBaseConfig；第一次打开数据库时，
 * R.array.SQLiteDALClassName中的每个DAL类各自在onCreate里建表。
 */
public abstract class SQLiteDALBase {
	private Context mContext;

	public SQLiteDALBase(Context context) {
		mContext = context;
	}

	// 固定接口:创建Table
	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db);

	// 固定接口:获取表名与主键
	protected abstract String[] getTableNameAndPK();

	// 固定接口:一行数据转换为model
	protected abstract Object findModel(Cursor cursor);

	public Context getContext() {
		return mContext;
	}

	public SQLiteDatabase getDataBase() {
		// Each call goes through the shared helper, which opens the database on first use and
		// returns the same open instance afterwards.
		return DataBaseHelper.getInstance(mContext).getWritableDatabase();
	}

	public Cursor execSql(String sql) {
		// Runs raw SQL with no bound arguments, so values must already be in the string; the
		// caller owns the returned cursor and must close it.
		return getDataBase().rawQuery(sql, null);
	}

	/**
	 * 查询结果的每一行经findModel转换后放入列表
	 */
	public List getList(String sql) {
		List list = new ArrayList();
		Cursor cursor = execSql(sql);
		while (cursor.moveToNext()) {
			list.add(findModel(cursor));
		}
		cursor.close();
		return list;
	}

	/**
	 * condition以AND开头，接在"1=1"之后，例如 " AND id = 5"
	 */
	public boolean delete(String tableName, String condition) {
		return getDataBase().delete(tableName, "1=1 " + condition, null) > 0;
	}

	/**
	 * Counts matching rows by selecting only the primary key column. The condition follows "Where
	 * 1=1" as in delete, e.g. " AND status = 2", and an empty condition counts the whole table.
	 */
	public int getCount(String condition) {
		String[] tableInfo = getTableNameAndPK();
		Cursor cursor = execSql("Select " + tableInfo[1] + " From "
				+ tableInfo[0] + " Where 1=1 " + condition);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * 打开数据库TuanDataBase，建表与升级交给各DAL类
	 */
	private static class DataBaseHelper extends SQLiteOpenHelper {
		private static DataBaseHelper INSTANCE;
		private Context mAppContext;

		private DataBaseHelper(Context appContext, SQLiteDateBaseConfig config) {
			super(appContext, config.getDataBaseName(), null, config.getVersion());
			mAppContext = appContext;
		}

		// One helper per application, so every DAL shares one connection.
		static synchronized DataBaseHelper getInstance(Context context) {
			Context appContext = context.getApplicationContext();
			// Rebuilds the helper whenever the application context differs, so the helper always
			// belongs to the current one.
			if (INSTANCE == null || INSTANCE.mAppContext != appContext) {
				INSTANCE = new DataBaseHelper(appContext,
						SQLiteDateBaseConfig.getInstance(appContext));
			}
			return INSTANCE;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (SQLiteDALBase dal : getDALs()) {
				dal.onCreate(db);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Every DAL gets the upgrade call, whatever the old and new version numbers are.
			for (SQLiteDALBase dal : getDALs()) {
				dal.onUpgrade(db);
			}
		}

		private List<SQLiteDALBase> getDALs() {
			List<SQLiteDALBase> dals = new ArrayList<SQLiteDALBase>();
			for (String className : SQLiteDateBaseConfig.getInstance(mAppContext).getTables()) {
				try {
					// Each configured class needs a public constructor taking a Context. Any
					// failure aborts table creation with a RuntimeException that carries the class
					// name.
					dals.add((SQLiteDALBase) Class.forName(className)
							.getConstructor(Context.class).newInstance(mAppContext));
				} catch (Exception e) {
					throw new RuntimeException(className, e);
				}
			}
			return dals;
		}
	}
}
