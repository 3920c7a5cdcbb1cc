/*
 * Builds SQL condition fragments that select class-group rows by their supercode and hands them to
 * an SQLite data-access object, so callers can walk a tree from root rows down through each level
 * of children.
 */
package com.talnenia.android.apps.business;

import android.content.Context;

import com.talnenia.android.apps.business.base.BusinessBase;
import com.talnenia.android.apps.data.sqlitedal.SQLiteDALClass;
import com.talnenia.android.apps.entity.GroupOnClass;

import java.util.List;

public class BusinessClass extends BusinessBase {

	SQLiteDALClass mSqLiteDALClass;
	public BusinessClass(Context context) {
		super(context);
		mSqLiteDALClass = new SQLiteDALClass(context);
	}

	public  List<GroupOnClass> getRootGroupOnClasses(int clazz){	
		
		String condition = "AND supercode = ''";
		return mSqLiteDALClass.getGroupOnClass(condition,clazz);
	}
	
	public List<GroupOnClass> getGroupOnClassesBySupterCode(long superCode,int clazz){
		String condition = "AND supercode = " + superCode;
		return mSqLiteDALClass.getGroupOnClass(condition,clazz);
	}
	/**
	 * Counts rows under the given super code; unlike the two list queries it passes no class
	 * value, so the count spans every class.
	 */
	public int getCountBySuperCode(long superCode) {
		String condition = "AND supercode = " + superCode;
		return mSqLiteDALClass.getCount(condition);

	}
	
}
