package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessOrder;
import com.talnenia.android.apps.business.BusinessUser;
import com.talnenia.android.apps.entity.GroupOn;
import com.talnenia.android.apps.entity.Order;
import com.talnenia.android.apps.entity.UserAddress;
import com.talnenia.android.apps.util.HttpUtil;
import com.talnenia.android.apps.util.JsonUtils;
import com.talnenia.android.apps.util.alipay.MobileSecurePayer;
import com.unionpay.upomp.lthj.plugin.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** A deal's detail page "购买" → order form → confirm → pay; the stand-ins answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {
	private Context app;

	@Before
	public void loggedInOnADeal() throws Exception {
		Jobs.standIn();
		app = RuntimeEnvironment.getApplication();
		BusinessUser.userLogin("tuanuser", "123456", app);
		// Forms built without an intent order this deal.
		ProApplication.userGroupon = deal("1001");
	}

	@Test
	public void buyFromTheDetailPageThenPayByClient() throws Exception {
		Jobs.home(2, "北京");
		ActGroupList list = Jobs.shown(2, ActGroupList.class);
		GridView grid = list.findViewById(R.id.myGrid);
		// The grid gets its adapter once the deal list has loaded.
		Jobs.until(() -> grid.getAdapter() != null);
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0); // the deal screen of the first deal
		// The recorded intent is replayed into a controller, which keeps the deal screen's
		// lifecycle in the test's hands.
		ActivityController<ActGroupOn> deal = Robolectric.buildActivity(ActGroupOn.class, shadowOf(list).getNextStartedActivity()).setup();
		assertEquals("1001", String.valueOf(ProApplication.userGroupon.getId()));
		ProApplication.userInfo = null; // logged out: "购买" asks for a login first
		deal.get().findViewById(R.id.detail).performClick();
		Jobs.until(() -> shadowOf(deal.get()).peekNextStartedActivity() != null);
		Jobs.follow(deal.get(), ActGrouponDetailWebview.class).findViewById(R.id.webview_buy).performClick();
		// Pausing and resuming the deal screen stands for returning to it, where the missing login
		// is reported.
		deal.pause().resume();
		assertEquals("没有登录", ShadowToast.getTextOfLatestToast());
		// Logs in on the login screen that the deal screen started, and waits for that screen to
		// close.
		Jobs.until(LoginJobTest.logIn(Jobs.follow(deal.get(), ActUserLogin.class), "tuanuser", "123456")::isFinishing);
		deal.get().findViewById(R.id.detail).performClick();
		Jobs.until(() -> shadowOf(deal.get()).peekNextStartedActivity() != null);
		ActGrouponDetailWebview page = Jobs.follow(deal.get(), ActGrouponDetailWebview.class);
		page.findViewById(R.id.webview_buy).performClick();
		// Once logged in, the buy tap closes the detail page.
		assertTrue(page.isFinishing());
		deal.pause().resume(); // back on the deal screen
		// The order form is built from the intent that the resumed deal screen started.
		ActivityController<ActPayContact> contact = Robolectric.buildActivity(ActPayContact.class, shadowOf(deal.get()).getNextStartedActivity()).setup();
		ActPayContact form = contact.get();

		EditText phone = form.findViewById(R.id.etUserPhone);
		assertEquals("13800000000", phone.getText().toString()); // the user's own
		phone.setText("");
		form.findViewById(R.id.btPayNext).performClick();
		// An empty phone number is refused with a field error.
		assertEquals("请输入手机号码", String.valueOf(phone.getError()));
		phone.setText("1390000000");
		form.findViewById(R.id.btPayNext).performClick();
		// Ten digits fail the format rule; the next value has eleven digits and passes.
		assertEquals("手机号码格式不对，须为11位数字", String.valueOf(phone.getError()));
		phone.setText("13900000000");
		form.findViewById(R.id.btPayNext).performClick();
		Jobs.until(() -> shadowOf(form).peekNextStartedActivity() != null); // the server echoed the order id
		// Kept to check that later changes reuse this order.
		String id = ProApplication.paymentOrder.getOrderid();
		Jobs.follow(form, ActPayConfirm.class).findViewById(R.id.btTopLeft).performClick(); // "返回", then two
		// Resuming the form stands for coming back from the confirm page.
		contact.pause().resume();
		((EditText) form.findViewById(R.id.etProductNum)).setText("2");
		form.findViewById(R.id.btPayNext).performClick(); // the same order id again
		Jobs.until(() -> shadowOf(form).peekNextStartedActivity() != null);
		ActPayConfirm confirm = Jobs.follow(form, ActPayConfirm.class);
		// Sending the form again for the same deal keeps the order id while the count changes.
		assertEquals(id, ProApplication.paymentOrder.getOrderid());
		// Among the user's orders for pay state 1, the one with this id must now have a count of
		// 2.
		assertEquals("2", new BusinessOrder(app).getOrderByPayState(ProApplication.userInfo.getId(), 1).stream()
				.filter(o -> id.equals(o.getOrderid())).findFirst().get().getCount()); // the server took the new count
		assertTrue(((RadioButton) confirm.findViewById(R.id.rbAlipay)).isChecked()); // the route it pays by
		assertEquals("￥ 177.76", ((TextView) confirm.findViewById(R.id.tvTotal)).getText().toString()); // 2 × 88 + 1% client fee

		// The default payment client answers not paid, which shows a toast while the server holds
		// the order as unpaid.
		confirm.findViewById(R.id.pay_buy).performClick();
		Jobs.until(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		Jobs.until(() -> status(id) == 3); // payment started
		confirm.findViewById(R.id.btTopLeft).performClick(); // "返回" after it, then three
		contact.pause().resume();
		((EditText) form.findViewById(R.id.etProductNum)).setText("3");
		form.findViewById(R.id.btPayNext).performClick();
		Jobs.until(() -> shadowOf(form).peekNextStartedActivity() != null);
		confirm = Jobs.follow(form, ActPayConfirm.class);
		// The order id is reused even after a payment was started.
		assertEquals(id, ProApplication.paymentOrder.getOrderid());

		MobileSecurePayer.testPaid = true; // only here: the client answers paid
		try {
			confirm.findViewById(R.id.pay_buy).performClick();
			Jobs.until(() -> new BusinessOrder(app).getTreatmentSuccessCount() == 1); // payOKDialog stored it, status 4
		} finally {
			// Reset in finally so that a failed wait can't leave the client answering paid for
			// later tests.
			MobileSecurePayer.testPaid = false;
		}
		// A paid order starts the push service with push model 1.
		Intent push = shadowOf(confirm).getNextStartedService();
		assertEquals("com.talnenia.android.apps.service.ServicePush", push.getAction());
		assertEquals(1, push.getIntExtra("PushModel", 0));
		// The payment success dialog is left showing.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void cardPlugInAndWebPageRoutes() throws Exception {
		// Built without an intent, so the order is for deal 1001 from the setup.
		ActPayContact form = Robolectric.buildActivity(ActPayContact.class).setup().get();
		form.findViewById(R.id.btPayNext).performClick();
		Jobs.until(() -> shadowOf(form).peekNextStartedActivity() != null);
		// Taken from the queue and kept, so two confirm pages can be built from one intent.
		Intent toConfirm = shadowOf(form).getNextStartedActivity();
		String id = ProApplication.paymentOrder.getOrderid();

		ActPayConfirm card = Robolectric.buildActivity(ActPayConfirm.class, toConfirm).setup().get();
		card.findViewById(R.id.rbUnionpay).performClick();
		assertEquals("1.0", ((TextView) card.findViewById(R.id.tvTip)).getText().toString()); // 1% of 88 is below the 1 元 minimum
		card.findViewById(R.id.pay_buy).performClick();
		Jobs.until(() -> shadowOf(card).peekNextStartedActivity() != null); // after the merchant order went to the card gateway
		Intent plugIn = shadowOf(card).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), plugIn.getComponent().getClassName());
		assertEquals("cmd_pay_plugin", plugIn.getStringExtra("action_cmd"));
		// The plug-in gets the merchant order as UTF-8 XML bytes that hold this order's id.
		assertTrue(new String(plugIn.getByteArrayExtra("xml"), "UTF-8").contains("<merchantOrderId>" + id + "</merchantOrderId>"));
		assertEquals("com.talnenia.android.apps.unionpay.RESULT", plugIn.getStringExtra("merchantPackageName"));

		ActivityController<ActPayConfirm> web = Robolectric.buildActivity(ActPayConfirm.class, toConfirm).setup();
		web.get().findViewById(R.id.rbAlipayWeb).performClick();
		web.get().findViewById(R.id.pay_buy).performClick();
		// Peeked and kept, so the web page can later be rebuilt from the same intent.
		Intent toPage = shadowOf(web.get()).peekNextStartedActivity();
		ActAlipayWebView page = Jobs.follow(web.get(), ActAlipayWebView.class);
		page.findViewById(R.id.btTopRight).performClick(); // "支付成功"
		// The server still has the order as unpaid, so the paid button is refused with a retry
		// toast.
		Jobs.until(() -> "获取订单状态为未支付成功,请稍候重试.".equals(ShadowToast.getTextOfLatestToast()));
		Backend.setOrderStatus(id, 4); // only here: the web payment went through
		page.findViewById(R.id.btTopRight).performClick();
		Jobs.until(page::isFinishing);
		web.newIntent(shadowOf(page).getNextStartedActivity()); // singleTask: back to the waiting confirm page
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// After the status change, the order counts as succeeded.
		assertEquals(1, new BusinessOrder(app).getTreatmentSuccessCount());

		ActAlipayWebView redirected = Robolectric.buildActivity(ActAlipayWebView.class, toPage).setup().get(); // the site's own redirect
		WebView view = redirected.findViewById(R.id.wvAlipay);
		// Given the shop's return URL, the page's web client must open the confirm page.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://cms.shop.example/paid");
		shadowOf(view).getWebViewClient().onPageStarted(view, "http://cms.shop.example/paid", null); // the load that the hook starts
		assertEquals(ActPayConfirm.class.getName(), shadowOf(redirected).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(redirected).getNextStartedActivity()); // one confirm page, not two
	}

	@Test
	public void formAsksAnAddressForADeliveryDealBoundsTheCountSendsOnceThenCancel() throws Exception {
		ProApplication.userGroupon = deal("6001"); // "post": y
		ActPayContact form = Robolectric.buildActivity(ActPayContact.class).setup().get();
		EditText count = form.findViewById(R.id.etProductNum);
		// Subtracting at a count of 1 leaves 1.
		form.findViewById(R.id.btNumberSubtract).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the clamp goes through the form's handler
		assertEquals("1", count.getText().toString());
		// 100 is above the form's upper bound and comes back as 99.
		count.setText("100");
		shadowOf(Looper.getMainLooper()).idle(); // the clamp goes through the form's handler
		assertEquals("99", count.getText().toString());
		// 12345678901 exceeds Integer.MAX_VALUE, 2147483647, and the field still reads 99.
		count.setText("12345678901"); // past what an int holds
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("99", count.getText().toString());
		// A deal with delivery needs an address, so this tap only toasts and starts no activity.
		form.findViewById(R.id.btPayNext).performClick();
		assertEquals("请输入配送地址", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).peekNextStartedActivity());

		// Tapping the address field opens the address screen in choice mode.
		form.findViewById(R.id.etConsigneeAddress).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertTrue(pick.getBooleanExtra("IsChoiceAddress", false));
		// The chosen address comes back as the result under request code 1041.
		shadowOf(form).receiveResult(pick, 1041, new Intent().putExtra("UserAddress",
				new UserAddress(1, 1001, "张三", 100080, "13900000000", "海淀区中关村大街27号")));
		form.findViewById(R.id.btPayNext).performClick();
		form.findViewById(R.id.btPayNext).performClick(); // a second tap while the order is on its way
		Jobs.until(() -> shadowOf(form).peekNextStartedActivity() != null);
		// Counts this user's orders for deal 6001 at pay state 1; exactly one order, with the
		// clamped count and the chosen address, shows that the double tap sent the order once.
		int sent = 0;
		for (Order o : new BusinessOrder(app).getOrderByPayState(ProApplication.userInfo.getId(), 1))
			if (o.getProid().equals("6001")) {
				sent++;
				assertEquals("99", o.getCount());
				assertEquals("张三 100080 海淀区中关村大街27号", o.getBuyer() + " " + o.getPostcode() + " " + o.getAddress());
			}
		assertEquals(1, sent);

		ActPayConfirm confirm = Jobs.follow(form, ActPayConfirm.class);
		// Cancelling closes both the confirm page and the form; the server then reports status 2.
		confirm.findViewById(R.id.pay_cancel_oder).performClick(); // "取消订单"
		assertTrue(confirm.isFinishing() && form.isFinishing());
		Jobs.until(() -> status(ProApplication.paymentOrder.getOrderid()) == 2);
	}

	private static GroupOn deal(String id) throws Exception {
		return JsonUtils.paparseGroupOnFromJson(HttpUtil.requestHttp(
				"http://203.0.113.10:8080/search/tuangousearch?version=1.1&id=" + id + "&row=10&start=0")).get(0);
	}

	/**
	 * Wraps the checked exception of getOrderStrus so that it can be called inside wait lambdas.
	 */
	private int status(String orderid) {
		try {
			return new BusinessOrder(app).getOrderStrus(orderid);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
