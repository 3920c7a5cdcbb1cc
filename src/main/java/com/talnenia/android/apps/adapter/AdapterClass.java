/*
 * Feeds an expandable list of GroupOnClass categories. The top-level groups for one type are
 * loaded once in the constructor, while a group's children are queried from BusinessClass by the
 * group's full code on every call. When flag is false the list behaves as flat: groups report no
 * children, child rows give no view, and children can't be selected. Row views are recycled
 * through small holder objects kept in each view's tag.
 */
package com.talnenia.android.apps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.business.BusinessClass;
import com.talnenia.android.apps.entity.GroupOnClass;

import java.util.List;

public class AdapterClass extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Raw list of GroupOnClass roots, fetched once, so later data changes don't show until a new
	 * adapter is built.
	 */
	public List mList;
	private BusinessClass mBusinessClass;
	private int type;
	/**
	 * Turns on child rows. When false, getChildrenCount returns 0, so getChildView and getChild
	 * are not reached for real rows.
	 */
	private boolean flag;
	public AdapterClass(Context context, int type,boolean flag) {
		this.mContext = context;
		mBusinessClass = new BusinessClass(context);
		this.mList = mBusinessClass.getRootGroupOnClasses(type);
		this.type =type;
		this.flag = flag;
	}

	public int getGroupCount() {
		return mList.size();
	}

	/**
	 * Queries the store on every call. This count must match the size of the list that getChild
	 * reads, or childPosition can run past its end.
	 */
	public int getChildrenCount(int groupPosition) {
		if(!flag){
			return 0;
		}
		GroupOnClass grouponClass = (GroupOnClass) getGroup(groupPosition);
		return mBusinessClass.getCountBySuperCode(grouponClass.getFullcode());
	}

	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		GroupOnClass groupOnClass = null;
		if(flag){
			GroupOnClass grouponClass = (GroupOnClass) getGroup(groupPosition);
			// Re-queries the whole child list for each child lookup, filtered by the parent's full
			// code and by the same type the roots were loaded with.
			List innerList = mBusinessClass.getGroupOnClassesBySupterCode(grouponClass.getFullcode(),type);
			groupOnClass = (GroupOnClass)innerList.get(childPosition);
		}
		return groupOnClass;
	}

	/**
	 * Ids are just positions, which is why hasStableIds reports false.
	 */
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
		HolderGroup holderGroup = null;
		// Inflates a new row only when there is no view to recycle, and stores the holder in the
		// tag so later calls skip findViewById.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_gourp_class_item, null);
			holderGroup = new HolderGroup();
			holderGroup.tvName = (TextView) convertView.findViewById(R.id.tvGroupClassName);
			convertView.setTag(holderGroup);
		}else{
			holderGroup = (HolderGroup)convertView.getTag();
		}
		GroupOnClass grouponClass = (GroupOnClass) getGroup(groupPosition);
		holderGroup.tvName.setText(grouponClass.getName());
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		HolderChild holderChild = null;
		View view = null;
		// With flag false this returns a null view. Only a zero child count keeps the list from
		// asking for it.
		if(flag){
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_gourp_class_child_item, null);
				holderChild = new HolderChild();
				holderChild.tvName = (TextView) convertView.findViewById(R.id.tvGroupClassChildName);
				convertView.setTag(holderChild);
			}else{
				holderChild = (HolderChild)convertView.getTag();
			}
			GroupOnClass grouponClass = (GroupOnClass) getChild(groupPosition, childPosition);
			holderChild.tvName.setText(grouponClass.getName());
			view = convertView;
		}
		return view;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return flag;
	}
	
	private class HolderGroup{
		TextView tvName;
	}
	
	private class HolderChild{
		TextView tvName;
	}

}
