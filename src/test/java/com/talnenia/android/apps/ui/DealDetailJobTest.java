/*
 * Opens a deal from tab 2's grid and checks ActGroupOn's page: the title index, prices, discount,
 * orders, seller and countdown. Its left and right buttons move through the city's 13 deals,
 * fetching the next page when going right past the loaded ones. Its detail and map buttons open
 * the HTML page and the map, or show a toast when the deal has no coordinates.
 */
package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A long press on a deal of tab 2 opens its page: prices, countdown, seller, paging, detail HTML, map. */
@RunWith(RobolectricTestRunner.class)
public class DealDetailJobTest {
	@Test
	public void dealPage() {
		Jobs.home(2, "北京");
		ActGroupList list = GroupListJobTest.loaded(Jobs.shown(2, ActGroupList.class));
		GridView grid = (GridView) list.findViewById(R.id.myGrid);
		// Position 9 is the tenth deal, so the title shows 10/13.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 9, 9);
		ActGroupOn deal = Jobs.follow(list, ActGroupOn.class);
		assertEquals("北京 10/13 300元 99元 3.0折 已经有389人购买 力美健身", page(deal));
		// The countdown must read 17 or 18 days, then two-digit hours, minutes and seconds.
		assertTrue(GroupListJobTest.text(deal, R.id.gp_remaining_time).matches("1[78]天\\d\\d小时\\d\\d分\\d\\d秒"));

		// The grid loaded ten deals, so deal 11 is fetched and the title changes after the fetch;
		// hence the wait.
		deal.findViewById(R.id.act_groupon_right).performClick(); // past the loaded page: the next one is fetched
		Jobs.until(() -> GroupListJobTest.text(deal, R.id.tvTopTitle).contains("11/13"));
		assertEquals("北京 11/13 680元 299元 4.0折 已经有211人购买 王府井花园酒店", page(deal));
		assertEquals(View.VISIBLE, deal.findViewById(R.id.gp_buy).getVisibility());
		// Deal 12 hides the buy button.
		deal.findViewById(R.id.act_groupon_right).performClick(); // a voucher: no buy button
		assertEquals(View.GONE, deal.findViewById(R.id.gp_buy).getVisibility());

		deal.findViewById(R.id.detail).performClick();
		Jobs.until(() -> shadowOf(deal).peekNextStartedActivity() != null);
		assertTrue(Jobs.follow(deal, ActGrouponDetailWebview.class).getIntent().getStringExtra("data").startsWith("<html>"));
		deal.findViewById(R.id.map).performClick();
		assertEquals("乐团网  朝阳区建国门外大街2号", GroupListJobTest.text(Jobs.follow(deal, ActRoundGroupDetailsMap.class), R.id.group_map_address_view));

		// Three steps left from deal 12 reach deal 9.
		for (int i = 0; i < 3; i++) // 个人写真: no coordinates
			deal.findViewById(R.id.act_groupon_left).performClick();
		assertEquals("北京 9/13 899元 199元 2.0折 已经有127人购买 光影摄影", page(deal));
		deal.findViewById(R.id.map).performClick();
		Jobs.until(() -> "该商家没有提供详细的坐标信息".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Joins the texts of six views with single spaces and no leading space, so one assertEquals
	 * checks the whole page.
	 */
	static String page(ActGroupOn deal) {
		StringBuilder b = new StringBuilder();
		for (int id : new int[] { R.id.tvTopTitle, R.id.gp_item_price, R.id.gp_item_disprice, R.id.gp_item_distance, R.id.gp_item_orders, R.id.business_name_text })
			b.append(b.length() == 0 ? "" : " ").append(GroupListJobTest.text(deal, id));
		return b.toString();
	}
}
