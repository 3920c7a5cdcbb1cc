package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessOrder;
import com.talnenia.android.apps.business.BusinessUser;
import com.talnenia.android.apps.util.HttpUtil;
import com.talnenia.android.apps.util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** My tab → "我的订单": counts per status, the list of a status, re-pay, delete, details, reminder. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderJobTest {
	private HomeActivityGroup home;

	@Before
	public void loggedInWithOrders() throws Exception {
		Jobs.standIn();
		BusinessUser.userLogin("tuanuser", "123456", RuntimeEnvironment.getApplication());
		// unpaidOrder's form works on the deal in ProApplication.userGroupon, here the first
		// search result for deal 1001.
		ProApplication.userGroupon = JsonUtils.paparseGroupOnFromJson(HttpUtil.requestHttp(
				"http://203.0.113.10:8080/search/tuangousearch?version=1.1&cityid=2&id=1001&row=10&start=0")).get(0);
		home = Robolectric.buildActivity(HomeActivityGroup.class).setup().get();
		shadowOf(home).getNextStartedActivity(); // the first-run help
		HomeActivityGroup.myGroupOnOk = true; // static: as in a new process, the first tap on the tab opens it
		Jobs.shown(3, ActMyGroup.class);
	}

	@Test
	public void countsThenRepayAndDeleteAnUnpaidOrder() throws Exception {
		// The first order becomes refunded so that the refund list has a row; the second order
		// stays unpaid.
		Backend.setOrderStatus(unpaidOrder(), 8); // only here: refunded
		String id = unpaidOrder();
		Activity orders = myOrders();
		// No order failed, so its count is "0".
		assertEquals("0", text(orders, R.id.tvOrderFailuresCount));
		orders.findViewById(R.id.layOrderFailures).performClick(); // a row with 0 doesn't open
		assertSame(orders, home.getCurrentActivity());
		orders.findViewById(R.id.layOrderUnpaid).performClick();
		View row = firstRow("未付款订单");

		row.findViewById(R.id.btnOrderListBuy).performClick(); // the deal is still online
		Activity list = home.getCurrentActivity();
		Jobs.until(() -> shadowOf(list).peekNextStartedActivity() != null);
		ActPayConfirm confirm = Jobs.follow(list, ActPayConfirm.class);
		// Re-paying reuses the unpaid order's own id rather than making a new order.
		assertEquals(id, ProApplication.paymentOrder.getOrderid());
		assertEquals("仅88元，原价168元老北京涮肉双人套餐", text(confirm, R.id.tvProductName));

		row.findViewById(R.id.btnOrderListDelete).performClick();
		// Confirming the delete dialog cancels the order; the server then reports status 2.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.until(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, new BusinessOrder(list).getOrderStrus(id));

		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // my orders again
		// Waits until the counts screen has filled its info text again.
		Jobs.until(() -> text(home.getCurrentActivity(), R.id.tvOrderInfo).length() > 0);
		home.getCurrentActivity().findViewById(R.id.layOrderRefund).performClick(); // the server's 7 is every refund state
		// The order set to 8 earlier is listed under the refund status as 已退款.
		assertEquals("已退款", ((TextView) firstRow("退款订单").findViewById(R.id.tvOrderItemRightBottom)).getText().toString());
	}

	@Test
	public void detailsOfASucceededOrderWithItsPageAndReminder() throws Exception {
		String id = unpaidOrder();
		Backend.setOrderStatus(id, 5); // only here: paid and done
		myOrders().findViewById(R.id.layOrderTreatmentSuccess).performClick();
		// The row's parent is the list view itself, which the item click needs.
		ListView lv = (ListView) firstRow("已成功订单").getParent();
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		ActMyOrderDetails details = Jobs.follow(home.getCurrentActivity(), ActMyOrderDetails.class);
		assertEquals("订单状态： 订单处理成功", text(details, R.id.tvOrderDetailsStruts));

		TextView remind = details.findViewById(R.id.btDueReminders);
		remind.performClick();
		// Each tap toggles the reminder and its label, and the stored reminders go from one to
		// none.
		assertEquals("取消提醒", remind.getText().toString());
		assertEquals(1, new BusinessOrder(details).getRemindOrder().size()); // status 5 with the voucher's end time
		remind.performClick();
		assertEquals("到期提醒", remind.getText().toString());
		assertEquals(0, new BusinessOrder(details).getRemindOrder().size());

		details.findViewById(R.id.my_order_details).performClick();
		Jobs.until(() -> shadowOf(details).peekNextStartedActivity() != null);
		Intent page = shadowOf(details).peekNextStartedActivity();
		// The details link passes the deal's HTML to the web screen in the "data" extra.
		assertTrue(page.getStringExtra("data").contains("</html>")); // the deal's intro page
		Jobs.follow(details, ActMyOrderWebview.class);
	}

	/** An order as a user leaves it: the form, then "购买" on the confirm page by the client, which answers unpaid (status 3). */
	private String unpaidOrder() throws Exception {
		ActPayContact form = Robolectric.buildActivity(ActPayContact.class).setup().get();
		// The form is built without an intent and sends the order exactly as it comes prefilled.
		form.findViewById(R.id.btPayNext).performClick();
		Jobs.until(() -> shadowOf(form).peekNextStartedActivity() != null);
		Jobs.follow(form, ActPayConfirm.class).findViewById(R.id.pay_buy).performClick();
		String id = ProApplication.paymentOrder.getOrderid();
		BusinessOrder orders = new BusinessOrder(form);
		// getOrderStrus throws a checked exception that the lambda can't pass on, so it is
		// rethrown as an AssertionError to fail the test.
		Jobs.until(() -> {
			try {
				return orders.getOrderStrus(id) == 3;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		return id;
	}

	private Activity myOrders() {
		home.getCurrentActivity().findViewById(R.id.my_orders).performClick();
		// Tapping "my orders" replaces the current activity; the wait ends once the counts screen
		// is current and its info text is set.
		Jobs.until(() -> home.getCurrentActivity() instanceof ActMyOrder && text(home.getCurrentActivity(), R.id.tvOrderInfo).length() > 0);
		return home.getCurrentActivity();
	}

	/** The list screen of a status, titled, with its first row laid out. */
	private View firstRow(String title) {
		Jobs.until(() -> home.getCurrentActivity() instanceof ActMyOrderList && title.equals(text(home.getCurrentActivity(), R.id.tvTopTitle)));
		ListView lv = home.getCurrentActivity().findViewById(R.id.lvOrderList);
		// populateItems lays out the adapter's rows so that getChildAt(0) returns a view.
		shadowOf(lv).populateItems();
		return lv.getChildAt(0);
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}
}
