/*
 * Base for list adapters that read their rows from a list given at construction and share one
 * LayoutInflater created from the same context.
 */
package com.talnenia.android.apps.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：行数、行数据都取自构造时传入的List，子类只实现getView
 */
public abstract class AdapterBase extends BaseAdapter {
	private Context mContext;
	private List mList;
	private LayoutInflater mLayoutInflater;

	public AdapterBase(Context context, List list) {
		mContext = context;
		mList = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public List getList() {
		return mList;
	}

	public LayoutInflater getLayoutInflater() {
		return mLayoutInflater;
	}

	public Context getContext() {
		return mContext;
	}

	public int getCount() {
		// A null list counts as empty, but getItem does not guard against null, so it must not be
		// called in that case.
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
}
