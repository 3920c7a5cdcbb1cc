/*
 * Shows the options of the R.array.ArraySort string array as the groups of an expandable list with
 * no children, so each option is a single row that never expands.
 */
package com.talnenia.android.apps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talnenia.R;

/**
 * 排序方式列表(R.array.ArraySort)，只有一级
 */
public class AdapterSort extends BaseExpandableListAdapter {

	private Context mContext;
	private String[] mSorts;

	public AdapterSort(Context context) {
		this.mContext = context;
		mSorts = context.getResources().getStringArray(R.array.ArraySort);
	}

	public int getGroupCount() {
		return mSorts.length;
	}

	public int getChildrenCount(int groupPosition) {
		// With zero children the list never asks for getChild or getChildView, which is why those
		// can return null.
		return 0;
	}

	public Object getGroup(int groupPosition) {
		return mSorts[groupPosition];
	}

	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Inflates a row only when none is recycled, then sets the option text for this position.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_gourp_class_item, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tvGroupClassName);
		tvName.setText(mSorts[groupPosition]);
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * Children cannot be selected; only the group rows carry the options.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
