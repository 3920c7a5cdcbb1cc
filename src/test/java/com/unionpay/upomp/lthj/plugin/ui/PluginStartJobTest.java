/*
 * Checks how the plug-in starts. Taking the app's card route opens the trade tab filled with the
 * merchant name, order id, amount and order time. Launching MainActivity directly with a 14-digit
 * merchant id shows the merchant id length prompt, and pressing its button finishes the activity
 * without starting another.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.ui.ActPayConfirm;
import com.talnenia.android.apps.util.unionpay.UnionId;
import com.unionpay.upomp.lthj.link.PluginLink;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PluginStartJobTest {
	@Test
	public void cardRouteOpensTheTradeTabWithTheOrder() {
		Jobs.standIn();
		// The order id passed on the card route is shown as the merchant order id.
		TradeManagerActivity trade = (TradeManagerActivity) Jobs.tab(Jobs.payByCard("P1-20261216"));
		assertEquals("团购达人", text(trade, PluginLink.getIdupomp_lthj_merchantName()));
		assertEquals("P1-20261216", text(trade, PluginLink.getIdupomp_lthj_merchantOrderId()));
		String total = ((TextView) ActPayConfirm.actPayConfirm.findViewById(R.id.tvTotal)).getText().toString(); // "￥ 56.0", fees added
		// substring(2) drops the currency sign and space, so 56.0 is shown as 56.0元.
		assertEquals(total.substring(2) + "元", text(trade, PluginLink.getIdupomp_lthj_pay_money_tv()));
		// Order time is shown as date and time in seconds.
		assertTrue(text(trade, PluginLink.getIdupomp_lthj_orderTime()).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void merchantIdShorterThan15IsRefused() {
		// This merchant id has 14 digits, one short of the 15 required.
		String xml = "<upomp><merchantId>89800000000001</merchantId><merchantOrderId>1</merchantOrderId>"
				+ "<merchantOrderTime>20261216093000</merchantOrderTime></upomp>";
		// The intent carries the command, the order XML as bytes and the merchant package name.
		Intent launch = new Intent().putExtra("action_cmd", "cmd_pay_plugin").putExtra("xml", xml.getBytes())
				.putExtra("merchantPackageName", UnionId.MERCHANT_ACTION);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Idling three seconds lets the delayed start work run before the dialog is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(PluginLink.getStringupomp_lthj_merchantId_Length_prompt()), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		// No activity is started after the refusal.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	private static String text(TradeManagerActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
