/*
 * Checks the More tab's entries and the home options menu by tapping them and reading the intents,
 * dialogs and screens they lead to. moreTab builds the home group with the More tab open and
 * empties the queue of started activities, so each test sees only the intents its own taps start.
 * The pay-help test builds its own confirm screen from an order placed in
 * ProApplication.paymentOrder.
 */
package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.entity.Order;
import com.talnenia.android.apps.entity.RecommendApp;
import com.talnenia.android.apps.entity.SoftInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The More tab and the menu: about, feedback, help, customer service, pay help (and the pay screen's), recommended apps, stores, website. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobTest {
	/**
	 * Built fresh before each test: home is the tab group, and more is the More tab shown inside
	 * it.
	 */
	HomeActivityGroup home;
	ActMore more;

	@Before
	public void moreTab() {
		ProApplication.UPDATE_APP = false;
		home = Jobs.home(3, "上海");
		HomeActivityGroup.more = true; // static: as in a new process, the first tap on the tab opens it
		more = Jobs.shown(4, ActMore.class);
		// Drains the activities queued while home started, such as the first-run help, so later
		// getNextStartedActivity calls return only what a test starts.
		while (shadowOf(home).getNextStartedActivity() != null)
			;
	}

	@Test
	public void helpServicePhoneAndPayHelp() {
		more.findViewById(R.id.my_group_feedback).performClick(); // the feedback SDK's stand-in shows nothing
		more.findViewById(R.id.my_group_help).performClick();
		Jobs.follow(more, ActHelp.class);
		more.findViewById(R.id.my_group_service_phone).performClick();
		// The service phone opens the dialer with the number filled in, not a direct call.
		Intent dial = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01012345678", dial.getDataString());
		more.findViewById(R.id.layPayHelp).performClick();
		Dialog payHelp = ShadowDialog.getLatestDialog();
		// The first child of the pay-help dialog's content is an image with help_6 as its
		// background; tapping it dismisses the dialog.
		View image = ((ViewGroup) payHelp.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.help_6, shadowOf(image.getBackground()).getCreatedFromResId());
		image.performClick();
		assertFalse(payHelp.isShowing());
	}

	@Test
	public void payHelpFromThePayScreenGoesBackToIt() {
		Order order = new Order();
		// nanoTime keeps the order id different on each run.
		order.setOrderid("H" + System.nanoTime());
		order.setProname("双人套餐");
		order.setCount("1");
		order.setFee("2800");
		order.setPostfee("0");
		ProApplication.paymentOrder = order;
		ActPayConfirm confirm = Robolectric.buildActivity(ActPayConfirm.class).setup().get();
		// The pay-route button on the confirm screen opens pay help for that screen.
		confirm.findViewById(R.id.ibAlipay).performClick();
		ActPayHelp help = Jobs.follow(confirm, ActPayHelp.class);
		assertEquals("支付帮助", ((TextView) help.findViewById(R.id.tvTopTitle)).getText().toString());
		// Back on this help screen finishes it and starts the confirm screen again by explicit
		// intent.
		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(help.isFinishing());
		assertEquals(ActPayConfirm.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recommendedAppsFromTheServerOpenTheirDownload() {
		more.findViewById(R.id.layMoerAndroudMarket).performClick();
		ActRecommendApp apps = Jobs.follow(more, ActRecommendApp.class);
		ListView list = apps.findViewById(R.id.myList);
		// The adapter appears once the server's app list has arrived.
		Jobs.until(() -> list.getAdapter() != null);
		assertTrue(list.getAdapter().getCount() > 0);
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The opened URL must be the download URL of the same item the tap hit.
		assertEquals(((RecommendApp) list.getAdapter().getItem(1)).getDownloadurl(), open.getDataString());
	}

	@Test
	public void storesListInsideTheGroupAndBackToMore() {
		more.findViewById(R.id.btTopRight).performClick();
		ActMarket market = Jobs.shown(-1, ActMarket.class);
		ListView list = market.findViewById(R.id.lvMarketList);
		String[] titles = market.getResources().getStringArray(R.array.SoftTitle);
		// SoftTitle and SoftURL are parallel arrays: there is one list item per title, and row 0's
		// download button opens SoftURL[0].
		assertEquals(titles.length, list.getAdapter().getCount());
		assertEquals(titles[0], ((SoftInfo) list.getAdapter().getItem(0)).getTitle());
		// getView with a null convert view builds the row directly, so its button exists without a
		// layout pass.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnSoftDown).performClick();
		assertEquals(market.getResources().getStringArray(R.array.SoftURL)[0], shadowOf(market).getNextStartedActivity().getDataString());
		// Back is sent to the group, which shows the More tab again inside it.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Jobs.shown(-1, ActMore.class);
	}

	@Test
	public void menuAboutHelpAndWebsite() {
		home.openOptionsMenu();
		shadowOf(home).clickMenuItem(R.id.menu_btn_about);
		// The menu stays usable after one item is clicked, so the next items are clicked without
		// reopening it.
		ActAbout about = Jobs.follow(home, ActAbout.class);
		assertEquals(about.getString(R.string.ActivityTitleAbout), ((TextView) about.findViewById(R.id.tvTopTitle)).getText().toString());
		shadowOf(home).clickMenuItem(R.id.menu_btn_help);
		Jobs.follow(home, ActHelp.class);
		shadowOf(home).clickMenuItem(R.id.menu_btn_websit);
		Intent site = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.vendor.example/", site.getDataString());
		shadowOf(home).clickMenuItem(R.id.menu_btn_suggest); // the feedback SDK's stand-in shows nothing
		assertFalse(home.isFinishing());
	}
}
