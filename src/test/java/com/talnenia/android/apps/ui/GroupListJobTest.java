package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.entity.GroupOn;
import com.talnenia.android.apps.util.ImageLoad;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

/** Today's deals of the city (tab 2), next page, sort, category panel, the no-data and retry views. */
@RunWith(RobolectricTestRunner.class)
public class GroupListJobTest {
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
	public void dealsOfTheCity() {
		Jobs.home(2, "北京");
		ActGroupList list = loaded(Jobs.shown(2, ActGroupList.class));
		assertEquals("北京(13)", text(list, R.id.title_city) + text(list, R.id.title_size));
		GridView grid = (GridView) list.findViewById(R.id.myGrid);
		assertEquals(10, grid.getCount());
		String port = System.getProperty("http.proxyPort"); // to the end: the next page fails once, then loads
		System.setProperty("http.proxyPort", "1");
		try {
			grid.setSelection(9);
			TextView footer = list.loadingText;
			Jobs.until(() -> "加载失败,请点击重试".equals(footer.getText().toString()));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		grid.setSelection(9);
		Jobs.until(() -> grid.getCount() == 13);

		list.findViewById(R.id.linSales).performClick();
		list = loaded(next(list));
		assertEquals("1005 1013 1012 1004", ids(list, 4));
		list.findViewById(R.id.linPopularity).performClick(); // 人气: the first order again
		list = loaded(next(list));
		assertEquals("1001 1002 1003 1004", ids(list, 4));

		list = loaded(category(list, 1)); // the category panel: 美食
		assertEquals("美食(5)", text(list, R.id.title_category) + text(list, R.id.title_size));
		ActGroupList none = category(list, 6); // 网购: none in 北京
		Jobs.until(() -> none.findViewById(R.id.group_not_have_data_layout).isShown());
		System.setProperty("http.proxyPort", "1"); // the network fails once: the retry view
		ActGroupList all;
		try {
			none.findViewById(R.id.group_list_not_have_data).performClick(); // the no-data view shows them all again
			all = next(none);
			Jobs.until(() -> all.findViewById(R.id.group_no_data_layout).isShown());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		all.findViewById(R.id.group_list_init_refresh).performClick();
		assertEquals("(13)", text(loaded(next(all)), R.id.title_size));
	}

	/** A picture whose download fails gives its cache slot back, so the next picture still gets one. */
	@Test
	public void aFailedPictureFreesItsCacheSlot() {
		Jobs.standIn(); // it has no such pictures
		ImageLoad load = new ImageLoad(RuntimeEnvironment.getApplication(), 1, 1, 0); // one slot
		List<Uri> seeds = new ArrayList<Uri>();
		String missing = "http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/none";
		load.request(missing + "1.jpg", seeds::add);
		Jobs.until(() -> seeds.size() == 1);
		load.request(missing + "2.jpg", seeds::add);
		Jobs.until(() -> seeds.size() == 2);
		assertEquals(Uri.EMPTY, seeds.get(1));
	}

	static ActGroupList category(ActGroupList list, int row) {
		list.findViewById(R.id.imgMore).performClick();
		Jobs.until(() -> list.findViewById(R.id.RelExpandClass).isShown());
		list.myList.performItemClick(null, row, row);
		return next(list);
	}

	static ActGroupList loaded(ActGroupList list) {
		Jobs.until(() -> ((GridView) list.findViewById(R.id.myGrid)).getAdapter() != null);
		return list;
	}

	/** The list that replaced {@code old} in the home's tab area. */
	static ActGroupList next(Activity old) {
		Jobs.until(() -> HomeActivityGroup.homeActivityGroup.getCurrentActivity() != old
				&& HomeActivityGroup.homeActivityGroup.getCurrentActivity() instanceof ActGroupList);
		return (ActGroupList) HomeActivityGroup.homeActivityGroup.getCurrentActivity();
	}

	static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	static String ids(ActGroupList list, int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++)
			b.append(i == 0 ? "" : " ").append(((GroupOn) list.initList.get(i)).getId());
		return b.toString();
	}
}
