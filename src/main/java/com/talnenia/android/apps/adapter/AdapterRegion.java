/*
 * Feeds an expandable list with districts as groups and their regions as children. The district
 * list is computed once from the given regions in the constructor. Child counts and children are
 * looked up again from the full list through BusinessRegion on every call.
 */
package com.talnenia.android.apps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.business.BusinessRegion;
import com.talnenia.android.apps.entity.GroupOnRegion;

import java.util.List;

/**
 * 商区列表：一级为行政区(district)，二级为该区的商区
 */
public class AdapterRegion extends BaseExpandableListAdapter {

	private Context mContext;
	private List<GroupOnRegion> mList;
	/**
	 * Group order comes from BusinessRegion.getRootGroupOnRegion; because this is not recomputed,
	 * later changes to mList do not add or remove groups.
	 */
	private List<String> mDistricts;
	private BusinessRegion mBusinessRegion;

	public AdapterRegion(Context context, List<GroupOnRegion> list) {
		this.mContext = context;
		this.mList = list;
		mBusinessRegion = new BusinessRegion(context);
		mDistricts = mBusinessRegion.getRootGroupOnRegion(list);
	}

	public int getGroupCount() {
		return mDistricts.size();
	}

	public int getChildrenCount(int groupPosition) {
		return mBusinessRegion.getCountByDistrict(mList, mDistricts.get(groupPosition));
	}

	public Object getGroup(int groupPosition) {
		return mDistricts.get(groupPosition);
	}

	/**
	 * Builds the district's sublist on each call and picks the child by index, so childPosition
	 * must be below getChildrenCount for the same group.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return mBusinessRegion.getGroupOnRegionByDistrict(mList,
				mDistricts.get(groupPosition)).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * The id is only the child's index, so children in different groups share ids, and
	 * hasStableIds reports false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Inflates only when no view is recycled; the name is set on every call, so a reused row
		// shows the right district.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_gourp_class_item, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tvGroupClassName);
		tvName.setText((String) getGroup(groupPosition));
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_gourp_class_child_item, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tvGroupClassChildName);
		tvName.setText(((GroupOnRegion) getChild(groupPosition, childPosition)).getRegion());
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
