/*
 * Shows one of three pick lists in an ExpandableListView, chosen by the Category intent extra: 0
 * for regions, 1 for classes, 2 for sort orders, defaulting to 1. initListeners, bindData and
 * setTitle each branch on the same value, so a category outside 0 to 2 gets no listener, no
 * adapter and an empty title. Region and class picks write the choice into ProApplication's static
 * fields and start the matching list request through helpers inherited from ActivityFrame before
 * closing. A sort pick instead hands the group position back to the caller as an activity result.
 */
package com.talnenia.android.apps.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.talnenia.R;
import com.talnenia.android.apps.adapter.AdapterClass;
import com.talnenia.android.apps.adapter.AdapterRegion;
import com.talnenia.android.apps.adapter.AdapterSort;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.entity.GroupOnClass;
import com.talnenia.android.apps.entity.GroupOnRegion;
import com.talnenia.android.apps.ui.base.ActivityFrame;

/**
 * 分类查询团购信息界面
 */

public class ActGroupClassList extends ActivityFrame {

	private AdapterRegion mAdapterRegion;
	private AdapterClass mAdapterClassy;
	private AdapterSort mAdapterSort;
	private ExpandableListView elvGroupOnClass;
	/**
	 * Read once in initVariable, before the listeners and adapter are chosen from it.
	 */
	private int category = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_group_class);
		initVariable();
		initView();
		initListeners();
		bindData();
	}

	private void initVariable() {
		category = getIntent().getIntExtra("Category", 1);
	}

	private void initView() {
		elvGroupOnClass = (ExpandableListView) findViewById(R.id.elvGroupOnClass);
	}

	private void initListeners() {
		if (category == 0) {
			elvGroupOnClass
					.setOnChildClickListener(new OnRegionChildItemClickListener());
		} else if (category == 1) {
			elvGroupOnClass
					.setOnGroupClickListener(new OnClassGroupItemClickListener());

			elvGroupOnClass
					.setOnChildClickListener(new OnClassChildItemClickListener());
		} else if (category == 2) {
			elvGroupOnClass
					.setOnGroupClickListener(new OnSortGroupItemClickListener());
		}

	}

	public void accessToList() {
		// Chooses the request from the global filters: with no business area set, a non-zero comId
		// or else the class code decides; with an area set, the class code decides between the
		// area-and-class request and the plain list request.
		if ("".equals(ProApplication.busArea)) {
			if (ProApplication.comId != 0) {
				accessGroupListClasscode();
			} else {
				accessClasscode(ProApplication.classCode);
			}
		} else {
			if (ProApplication.classCode != "") {
				accessBusAreaClasscode();
			} else {
				accessGroupListClasscode();
			}
		}
		// The screen closes after whichever request was started.
		finish();
	}

	private void bindData() {
		if (category == 0) {
			mAdapterRegion = new AdapterRegion(this, ProApplication.busList);
			elvGroupOnClass.setAdapter(mAdapterRegion);
		} else if (category == 1) {
			mAdapterClassy = new AdapterClass(this, 0, true);
			elvGroupOnClass.setAdapter(mAdapterClassy);
		} else if (category == 2) {
			mAdapterSort = new AdapterSort(this);
			elvGroupOnClass.setAdapter(mAdapterSort);
		}

		setTitle();
	}

	private void setTitle() {
		String title = "";
		if (category == 0) {
			title = getString(R.string.ActivityTitleRegion);
		} else if (category == 1) {
			title = getString(R.string.ActivityTitleClass);
		} else if (category == 2) {
			title = getString(R.string.ActivityTitleSort);
		}

		this.setTopBarTitle(title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private class OnRegionChildItemClickListener implements
			ExpandableListView.OnChildClickListener {
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {

			GroupOnRegion mGroupOnRegion = (GroupOnRegion) mAdapterRegion
					.getChild(groupPosition, childPosition);

			// Builds the query part from the chosen region, for example region X at latitude 31.2
			// and longitude 121.4 gives str=X&lat=31.2&lon=121.4.
			String busUrlString = "str=" + mGroupOnRegion.getRegion()
					+ "&lat=" + mGroupOnRegion.getLatitude() + "&lon="
					+ mGroupOnRegion.getLongitude();
			// With a class chosen and comId zero, the region query is spliced with the city id and
			// combined with the class filter; otherwise only the region query is used.
			if (ProApplication.classCode != "" && ProApplication.comId == 0) {
				spliceBusUrl(ProApplication.cityId, busUrlString);
				accessBusAreaClasscode();
			} else {
				accessBusUrl(busUrlString);
			}
			finish();
			return false;
		}
	}

	private class OnClassGroupItemClickListener implements
			ExpandableListView.OnGroupClickListener {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			int childCount = mAdapterClassy.getChildrenCount(groupPosition);
			// Only groups without children act as picks; groups with children return false
			// untouched, so the list expands or collapses them as usual.
			if (childCount == 0) {
				GroupOnClass mGroupOnClass = (GroupOnClass) mAdapterClassy
						.getGroup(groupPosition);
				String clasName = mGroupOnClass.getName();
				// The group named 全部 goes back to ActGroupList instead of filtering by a class.
				if (clasName.equals("全部")) {
					myBackActivity(ActGroupList.class);
					finish();
				} else {
					ProApplication.categoryName = clasName;
					ProApplication.classCode = String.valueOf(mGroupOnClass
							.getFullcode());
					accessToList();
				}
			}
			return false;
		}
	}

	private class OnClassChildItemClickListener implements
			ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			GroupOnClass mGroupOnClass = (GroupOnClass) mAdapterClassy
					.getChild(groupPosition, childPosition);

			// A child pick stores its name and full code as the global class filter before
			// accessToList starts the request and closes the screen.
			ProApplication.categoryName = mGroupOnClass.getName();
			ProApplication.classCode = String.valueOf(mGroupOnClass
					.getFullcode());

			accessToList();
			return false;
		}
	}

	private class OnSortGroupItemClickListener implements
			ExpandableListView.OnGroupClickListener {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {

			Intent intent = new Intent();
			// The caller receives the clicked position under SortGroupPosition with result code
			// 101101 and maps it to a sort order itself.
			intent.putExtra("SortGroupPosition", groupPosition);
			setResult(101101, intent);
			finish();
			return false;
		}
	}

	/**
	 * 点击返回键返回上一个列表
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed by returning true, after homeGroupclickTrue runs and the screen
			// closes.
			homeGroupclickTrue();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
