package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

/** The home gallery of the three slots and its category icons, tab 1's goods list, the rule, the product page. */
@RunWith(RobolectricTestRunner.class)
public class SpecialsJobTest {
	/**
	 * The category panel sets its slide animation from a worker thread. Android's View.setAnimation only stores it;
	 * Robolectric's runs it on the caller's Choreographer, which a worker thread lacks, unless told not to.
	 */
	@Before
	public void panelAnimationOffTheMainThread() {
		ShadowView.setUseRealViewAnimations(true);
	}

	@After
	public void restore() {
		ShadowView.setUseRealViewAnimations(false);
	}

	@Test
	public void dailySpecials() {
		HomeActivityGroup home = Jobs.home(1, "全国");
		ActIndex index = Jobs.shown(-1, ActIndex.class);
		Jobs.until(() -> ActIndex.gall.getAdapter() != null && ActIndex.initList.size() == 3);
		index.findViewById(R.id.det1).performClick(); // 10 o'clock: its third item is sold out
		Jobs.until(() -> index.galleryIndex == 0);
		tap(ActIndex.gall, 5);
		assertNull(shadowOf(index).getNextStartedActivity());
		index.findViewById(R.id.det2).performClick(); // 14 o'clock
		Jobs.until(() -> index.galleryIndex == 1);
		tap(ActIndex.gall, 1);
		assertEquals("http://item.deals.example/item.htm?id=7&ttid=YOUR_TTID", shadowOf(index).getNextStartedActivity().getStringExtra("url"));

		index.findViewById(R.id.btn_class8).performClick(); // 美食特产, first visit: the rule first
		ActivityController<ActGoodsList> opened = Robolectric.buildActivity(ActGoodsList.class, shadowOf(index).getNextStartedActivity()).setup();
		ActGoodsList food = opened.get();
		Intent rule = shadowOf(food).getNextStartedActivity();
		ActRule ruleScreen = Robolectric.buildActivity(ActRule.class, rule).setup().get();
		opened.pause(); // the rule screen covers the list; it is closed before the list has loaded
		((CheckBox) ruleScreen.findViewById(R.id.checkshow)).setChecked(true);
		ruleScreen.findViewById(R.id.imgClose).performClick();
		shadowOf(food).receiveResult(rule, Activity.RESULT_CANCELED, null);
		opened.resume();
		assertEquals("美食特产: 新疆红枣1000克 坚果礼盒", titled(food));
		assertTrue("no loading dialog of the list is left open", ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == food));

		HomeActivityGroup.gvTopBar.performItemClick(null, 1, 1); // tab 1, the rule not again
		ActGoodsList all = Jobs.follow(home, ActGoodsList.class);
		GridView grid = loaded(all);
		assertEquals(10, grid.getCount());
		String port = System.getProperty("http.proxyPort"); // the next page fails once, then scrolling to the end loads it
		System.setProperty("http.proxyPort", "1");
		try {
			grid.setSelection(9);
			Jobs.until(all.pageLoading::hasOnClickListeners);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		grid.setSelection(9);
		Jobs.until(() -> grid.getCount() == 18);
		grid.performItemClick(null, 2, 2); // sold out
		assertNull(shadowOf(all).getNextStartedActivity());
		grid.performItemClick(null, 0, 0);
		assertEquals("http://item.deals.example/item.htm?id=1&unid=own&pid=YOUR_PID&ttid=YOUR_TTID", shadowOf(all).getNextStartedActivity().getStringExtra("url"));

		all.findViewById(R.id.linSales).performClick();
		assertEquals("补水保湿面膜10片", first(all));
		all.findViewById(R.id.linPrice).performClick(); // price, high to low, then low to high
		assertEquals("全棉四件套", first(all));
		all.findViewById(R.id.linPrice).performClick();
		assertEquals("手机钢化膜两片装", first(all));
		all.findViewById(R.id.imgMore).performClick(); // category panel: 母婴用品
		Jobs.until(() -> all.findViewById(R.id.RelExpandClass).getVisibility() == View.VISIBLE);
		all.myList.performItemClick(null, 9, 9);
		assertEquals("母婴用品: 婴儿纯棉连体衣 宝宝辅食餐具套装", titled(all));
	}

	/** A tap on the gallery at {@code sixth}/6 of its width (1, 3, 5: the first, second, third item). */
	static void tap(View gallery, int sixth) {
		float x = gallery.getWidth() * sixth / 6f;
		long t = SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 50, 0));
	}

	static GridView loaded(ActGoodsList list) {
		GridView grid = (GridView) list.findViewById(R.id.myGrid);
		Jobs.until(() -> grid.getAdapter() != null && grid.getAdapter() == list.goodsAdapter && !list.t.isAlive());
		return grid;
	}

	static String first(ActGoodsList list) {
		Jobs.until(() -> !list.t.isAlive());
		loaded(list);
		return list.initList.get(0).getName();
	}

	static String titled(ActGoodsList list) {
		loaded(list);
		StringBuilder b = new StringBuilder(GroupListJobTest.text(list, R.id.tvTopTitle) + ":");
		for (int i = 0; i < list.initList.size(); i++)
			b.append(' ').append(list.initList.get(i).getName());
		return b.toString();
	}
}
