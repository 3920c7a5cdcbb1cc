/*
 * Filters tab 2's deal list with three ActGroupClassList screens: the city's business areas, the
 * category tree and the sort list. Each filter starts a new ActGroupList in the home's tab area,
 * which GroupListJobTest.next finds, so later steps act on the replacement list and not the old
 * one. The steps build on each other: the category is picked within the area already chosen, and
 * the sort is applied to that list. The last step checks that a city without business areas only
 * shows a toast.
 */
package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From tab 2, the business areas of the city, the category tree and the sort list, each giving the filtered list. */
@RunWith(RobolectricTestRunner.class)
public class GroupFilterJobTest {
	@Test
	public void areaCategoryAndSort() {
		Jobs.home(2, "北京");
		ActGroupList city = GroupListJobTest.loaded(Jobs.shown(2, ActGroupList.class));
		city.findViewById(R.id.title_city).performClick(); // the city's business areas, asked twice: 朝阳区 › 三里屯
		// getNextStartedActivity removes the first started intent from the queue, so the follow
		// below gets the one started by the second tap.
		Jobs.until(() -> shadowOf(city).getNextStartedActivity() != null);
		city.findViewById(R.id.title_city).performClick();
		Jobs.until(() -> shadowOf(city).peekNextStartedActivity() != null);
		ActGroupClassList areas = Jobs.follow(city, ActGroupClassList.class);
		ExpandableListAdapter districts = ((ExpandableListView) areas.findViewById(R.id.elvGroupOnClass)).getExpandableListAdapter();
		// The first group, 朝阳区, has two areas.
		assertEquals("3 districts, 2 areas in 朝阳区", districts.getGroupCount() + " districts, " + districts.getChildrenCount(0) + " areas in " + districts.getGroup(0));
		pick(areas, 0, 0);
		ActGroupList list = GroupListJobTest.loaded(GroupListJobTest.next(city));
		// Picking group 0, child 0 (三里屯) shows the area name and its 3 deals in the title.
		assertEquals("三里屯(3)", GroupListJobTest.text(list, R.id.title_bus) + GroupListJobTest.text(list, R.id.title_size));

		list.findViewById(R.id.g_category_title).performClick(); // the category tree: 美食 › 火锅, in that area
		pick(Jobs.follow(list, ActGroupClassList.class), 1, 0);
		list = GroupListJobTest.loaded(GroupListJobTest.next(list));
		assertEquals("火锅三里屯(2)", GroupListJobTest.text(list, R.id.title_category) + GroupListJobTest.text(list, R.id.title_bus)
				+ GroupListJobTest.text(list, R.id.title_size));
		// The category is applied within the chosen area, leaving deals 1001 and 1013.
		assertEquals("1001 1013", GroupListJobTest.ids(list, 2));

		list.findViewById(R.id.group_list_sorts).performClick(); // the sort list: 销量最多
		Intent sorts = shadowOf(list).peekNextStartedActivity();
		ActGroupClassList sort = Jobs.follow(list, ActGroupClassList.class);
		ExpandableListView rows = (ExpandableListView) sort.findViewById(R.id.elvGroupOnClass);
		// Row 1 of the sort list. The result is passed back to the list by hand with the intent
		// that started the sort screen, and the list then reverses the two deals.
		rows.performItemClick(null, 1, 1);
		shadowOf(list).receiveResult(sorts, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
		list = GroupListJobTest.loaded(GroupListJobTest.next(list));
		assertEquals("1013 1001", GroupListJobTest.ids(list, 2));

		list.findViewById(R.id.g_category_title).performClick(); // the tree's 全部, then an area: all of 国贸
		ExpandableListView tree = (ExpandableListView) Jobs.follow(list, ActGroupClassList.class).findViewById(R.id.elvGroupOnClass);
		Jobs.until(() -> true);
		// Flat position 0 is the tree's first row, 全部, which drops the category.
		tree.performItemClick(null, 0, 0);
		ActGroupList whole = GroupListJobTest.loaded(GroupListJobTest.next(list));
		whole.findViewById(R.id.title_city).performClick();
		Jobs.until(() -> shadowOf(whole).peekNextStartedActivity() != null);
		pick(Jobs.follow(whole, ActGroupClassList.class), 0, 1);
		ActGroupList area = GroupListJobTest.next(whole);
		// The area list may end up empty, so either a filled grid or the no-data layout ends the
		// wait.
		Jobs.until(() -> area.groupsGridView.getAdapter() != null || area.findViewById(R.id.group_not_have_data_layout).isShown());
		assertEquals("国贸(3)", GroupListJobTest.text(area, R.id.title_bus) + GroupListJobTest.text(area, R.id.title_size));

		// A new home on 全国. Tapping the city title then gives only the toast "暂无商区" and no area
		// screen.
		Jobs.home(1, "全国"); // no business areas
		ActGroupList all = GroupListJobTest.loaded(Jobs.shown(2, ActGroupList.class));
		all.findViewById(R.id.title_city).performClick();
		Jobs.until(() -> "暂无商区".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps child {@code child} of group {@code group} in ActGroupClassList's tree. */
	static void pick(ActGroupClassList screen, int group, int child) {
		// Child rows have no flat position until their group is expanded, so the group is expanded
		// first.
		ExpandableListView tree = (ExpandableListView) screen.findViewById(R.id.elvGroupOnClass);
		tree.expandGroup(group);
		Jobs.until(() -> true);
		// Turns the group and child into a flat list index. For example, if only group 1 is
		// expanded, group 1 child 0 is at flat position 2, after the rows of groups 0 and 1.
		int flat = tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		tree.performItemClick(null, flat, flat);
	}
}
