/*
 * Checks ActShareCheck against a deal loaded before each test. The first entry parsed from the
 * list at ActivityFrame.spliceUrl(2, 0) is put into the static ActGroupOn.mGroupOn, which the
 * share screen reads. The same setup resets the three static access tokens to empty, so each test
 * has bound only what it sets itself. The tests cover a bound account posting and finishing, a
 * token the server refuses, and the refusals when nothing is ticked and when a service is not
 * bound.
 */
package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltavex.api.connect.android.Renren;
import com.meltavex.api.connect.android.exception.RenrenAuthError;
import com.meltavex.api.connect.android.view.RenrenAuthListener;
import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.HttpUtil;
import com.talnenia.android.apps.util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a deal from its page (ActGroupOn's share button opens ActShareCheck) to the bound weibos. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
	@Before
	public void dealOnTheStandIn() throws Exception {
		Jobs.standIn();
		// HttpUtil.requestHttp fetches the list and JsonUtils parses it; get(0) throws on an empty
		// list, which fails every test in the class.
		ActGroupOn.mGroupOn = JsonUtils.paparseGroupOnFromJson(HttpUtil.requestHttp(ActivityFrame.spliceUrl(2, 0))).get(0);
		// The chained assignment gives all three tokens the same empty string.
		ProApplication.SINA_ACCESSTOKEN = ProApplication.QQ_ACCESSTOKEN = ProApplication.RENREN_ACCESSTOKEN = "";
	}

	@Test
	public void sharesToTheBoundRenren() {
		// The controller is built but not yet set up, so the activity exists for the SDK's sign-in
		// before onCreate runs.
		ActivityController<ActShareCheck> c = Robolectric.buildActivity(ActShareCheck.class);
		// bound as ActMyGroup binds it: the SDK's sign-in, its token kept by the app
		Renren renren = new Renren(ProApplication.RENREN_APPKEY, ProApplication.RENREN_APPSECRET, ProApplication.RENREN_APPID, c.get());
		renren.authorize(c.get(), new RenrenAuthListener() {
			public void onComplete(Bundle values) {
				// onComplete is the only callback that acts: it stores the returned token in the
				// static field the share screen reads.
				ProApplication.RENREN_ACCESSTOKEN = values.getString("access_token");
			}

			public void onRenrenAuthError(RenrenAuthError e) {
			}

			public void onCancelLogin() {
			}

			public void onCancelAuth(Bundle values) {
			}
		});
		ActShareCheck share = c.setup().get();
		String name = ActGroupOn.mGroupOn.getName();
		// Names over 110 characters show their first 110 plus three dots, 113 in all; for example,
		// 130 characters become 113.
		assertEquals(name.length() > 110 ? name.substring(0, 110) + "..." : name, ((TextView) share.findViewById(R.id.share_edit_text)).getText().toString());
		// The counter is 120 minus the shown length: a 30-character name leaves 90, and a
		// 130-character name leaves 120 - 113 = 7.
		assertEquals("还可以输入" + (120 - Math.min(name.length(), 113)) + "个字", ((TextView) share.findViewById(R.id.share_text)).getText().toString());
		TextView edit = share.findViewById(R.id.share_edit_text), left = share.findViewById(R.id.share_text);
		String text = edit.getText().toString(), counter = left.getText().toString();
		edit.setText(String.format("%125s", "")); // 5 over the 120
		assertEquals("已超过字数限制", String.valueOf(edit.getError()));
		share.findViewById(R.id.share_check_confirm).performClick(); // not sent
		// No dialog after the click: the over-limit text stopped the send before anything was
		// shown.
		assertNull(ShadowDialog.getLatestDialog());
		edit.setText(text); // deleted back
		// Restoring the text also restores the counter, so the counter follows every edit and not
		// only the first one.
		assertEquals(counter, left.getText().toString());
		assertTrue(((CheckBox) share.findViewById(R.id.share_check_renren)).isChecked());
		share.findViewById(R.id.share_check_confirm).performClick();
		Jobs.until(share::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sinaRefusingThePostSaysItFailed() {
		ProApplication.SINA_ACCESSTOKEN = "revoked"; // a token Sina no longer knows
		ActShareCheck share = Robolectric.buildActivity(ActShareCheck.class).setup().get();
		share.findViewById(R.id.share_check_confirm).performClick();
		Jobs.until(share::isFinishing);
		// The screen finishes whether or not the post succeeds; only the toast tells the two
		// apart.
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesNothingTickedAndAnUnboundWeibo() {
		ActShareCheck share = Robolectric.buildActivity(ActShareCheck.class).setup().get();
		CheckBox sina = share.findViewById(R.id.share_check_sina);
		sina.setChecked(true);
		// Ticking a service whose token is empty is undone at once, and a toast is shown.
		assertFalse(sina.isChecked());
		assertEquals("您还没有授权,请点击设置，进行授权", ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.share_check_confirm).performClick();
		assertEquals("请选择您要分享的微博或网站", ShadowToast.getTextOfLatestToast());
		// With nothing ticked, confirming leaves the screen open.
		assertFalse(share.isFinishing());
	}
}
