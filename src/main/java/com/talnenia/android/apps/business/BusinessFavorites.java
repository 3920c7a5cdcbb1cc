/*
 * Stores, looks up and removes a user's favorite group-buy items through an SQLite data-access
 * object, building AND-prefixed condition strings for it. User ids are quoted with
 * DatabaseUtils.sqlEscapeString before concatenation, while numeric ids are appended directly. The
 * single-item lookup is scoped to the user held in ProApplication.userInfo, and isInFavoritesByID
 * is built on it.
 */
package com.talnenia.android.apps.business;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.base.BusinessBase;
import com.talnenia.android.apps.data.sqlitedal.SQLiteDALFavorites;
import com.talnenia.android.apps.entity.GroupOn;

import java.util.List;

//收藏
public class BusinessFavorites extends BusinessBase{

	SQLiteDALFavorites mSqLiteDALFavorites;
	public BusinessFavorites(Context context) {
		super(context);
		mSqLiteDALFavorites = new SQLiteDALFavorites(context);
		
	}
	public boolean insertFavorites(GroupOn favorites,String userID) {
		boolean _Result = mSqLiteDALFavorites.insertFavorites(favorites,userID);
		return _Result;
	}
	public List<GroupOn> getFavorites(String condition){
		return  mSqLiteDALFavorites.getFavorites(condition);
	}
	public List<GroupOn> getFavoritesByUserID(String userID) {
		// Newest first: ordering by favoritesid descending is appended to the same condition
		// string.
		return mSqLiteDALFavorites.getFavorites(" AND userid = " + DatabaseUtils.sqlEscapeString(userID)+ " order by favoritesid desc");
	}
	
	public GroupOn getFavoritesByID(long id) {
		// Requires a logged-in user in ProApplication.userInfo, whose id scopes the lookup;
		// returns the first match or null when none.
		List<GroupOn> _Favorites = mSqLiteDALFavorites.getFavorites(" AND id = " + id + " AND userid = " + DatabaseUtils.sqlEscapeString(ProApplication.userInfo.getId()));
		return _Favorites.size() > 0 ? _Favorites.get(0) : null;
	}
	public boolean isInFavoritesByID(long id) {
		GroupOn _Favorites = getFavoritesByID(id);
		return _Favorites != null ;
	}
	
	public boolean deleteFavorites(String userID, long id) {
		String condition = " And userid = " + DatabaseUtils.sqlEscapeString(userID) + " And id = " + id;
		boolean _Result = mSqLiteDALFavorites.deleteFavorites(condition);
		return _Result;
	}
	
}
