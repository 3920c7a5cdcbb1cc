/*
 * Supplies the database name, schema version and DAL class list from one process-wide instance.
 */
package com.talnenia.android.apps.data.base;

import android.content.Context;

import com.talnenia.R;

import java.util.ArrayList;

public class SQLiteDateBaseConfig {
	private static SQLiteDateBaseConfig INSTANCE;
	private final static String DATABASE_NAME = "TuanDataBase";
	private final static int VERSION = 2;
	private static Context mContext;

	private SQLiteDateBaseConfig() {

	}

	public static SQLiteDateBaseConfig getInstance(Context pContext) {
		if (INSTANCE == null) {
			// The context is kept only on the first call; later calls ignore their argument and
			// reuse the first context.
			mContext=pContext;
			INSTANCE = new SQLiteDateBaseConfig();
		}
		return INSTANCE;

	}

	public String getDataBaseName() {
		return DATABASE_NAME;
	}

	public int getVersion() {
		return VERSION;
	}

	public ArrayList<String> getTables() {

		ArrayList<String> tables = new ArrayList<String>();
		// Each entry in SQLiteDALClassName names one DAL class, and the result keeps the array's
		// order.
		String[] dalClassNames = mContext.getResources().getStringArray(
				R.array.SQLiteDALClassName);
		// With package "com.talnenia" and an entry "SQLiteDALAddress", this gives
		// "com.talnenia.android.apps.data.sqlitedal.SQLiteDALAddress". Array entries must
		// therefore be simple class names in this package.
		String packagePath = mContext.getPackageName()
				+ ".android.apps.data.sqlitedal.";
		int length=dalClassNames.length;
		for (int i = 0; i < length; i++) {
			tables.add(packagePath + dalClassNames[i]);
		}
		return tables;
	}
}
