package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.ComponentCaller;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.service.ServiceLogin;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Bind Sina, QQ and Renren from the My tab, log in with a bound one (also at the next start), unbind. */
@RunWith(RobolectricTestRunner.class)
public class WeiboJobTest {
	private HomeActivityGroup home;
	private ActMyGroup my;

	@Before
	public void myTab() {
		Jobs.standIn();
		ProApplication.userInfo = null;
		home = Robolectric.buildActivity(HomeActivityGroup.class).setup().get();
		my = LoginJobTest.myTab(home);
	}

	/** Taps a binding row; Sina and QQ open the sign-in page, which goes on to the weibo:// callback as the sign-in service's page does. */
	private void bind(int row, boolean page, int icon, int boundIcon) throws Exception {
		my.findViewById(row).performClick();
		if (page) {
			ShadowActivity.IntentForResult started = shadowOf(home).peekNextStartedActivityForResult();
			ActWeiboWebView signIn = Jobs.follow(home, ActWeiboWebView.class);
			WebView web = signIn.findViewById(R.id.act_weibo_webv);
			try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
				Matcher m = Pattern.compile("url=(weibo://[^\"]+)").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				assertTrue(m.find());
				shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1).replace("&amp;", "&"));
			}
			assertTrue(signIn.isFinishing());
			// the page closes with no result, which the system hands back to the My tab inside its ActivityGroup
			ReflectionHelpers.callInstanceMethod(home, "dispatchActivityResult", from(String.class, "subActivity"), from(int.class, started.requestCode),
					from(int.class, Activity.RESULT_CANCELED), from(Intent.class, null), from(ComponentCaller.class, null), from(String.class, "test"));
		}
		ImageView view = my.findViewById(icon);
		Jobs.until(() -> shadowOf(view.getDrawable()).getCreatedFromResId() == boundIcon); // uid looked up, /user/regopen answered
	}

	private ActUserLogin logInWith(int button) {
		ActUserLogin login = Robolectric.buildActivity(ActUserLogin.class).setup().get();
		login.findViewById(button).performClick();
		return login;
	}

	@Test
	public void bindSinaLogInWithItAndUnbind() throws Exception {
		bind(R.id.sina_accredit, true, R.id.act_mygroup_sina_ok, R.drawable.sina);
		ActUserLogin login = logInWith(R.id.sina_login);
		Jobs.until(login::isFinishing);
		assertTrue(ProApplication.userInfo.getNickname().startsWith("sina_"));
		assertEquals(1, login.getSharedPreferences("weiboaccess", 0).getInt("weibo_login", 0));
		ProApplication.userInfo = null; // the next start logs the weibo user in, as in a new process before the My tab opens
		ActIndex.userHandler = null;
		HomeActivityGroup next = Robolectric.buildActivity(HomeActivityGroup.class).setup().get();
		Robolectric.buildIntentService(ServiceLogin.class, shadowOf(next).getNextStartedService()).create().startCommand(0, 1);
		Jobs.until(() -> ProApplication.userInfo != null);
		assertTrue(ProApplication.userInfo.getNickname().startsWith("sina_"));

		my.findViewById(R.id.sina_accredit).performClick();
		assertEquals("", my.getSharedPreferences("weiboaccess", 0).getString("sina_accesstoken", null));
		logInWith(R.id.sina_login);
		assertEquals("请先绑定", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bindQqAndRenrenAndLogInWithThem() throws Exception {
		bind(R.id.qq_accredit, true, R.id.act_mygroup_qq_ok, R.drawable.tengxun);
		bind(R.id.renren_accredit, false, R.id.act_mygroup_renren_ok, R.drawable.renren);
		ActUserLogin login = logInWith(R.id.qq_login);
		Jobs.until(login::isFinishing);
		assertTrue(ProApplication.userInfo.getNickname().startsWith("qq_"));
		login = logInWith(R.id.renren_login);
		Jobs.until(login::isFinishing);
		assertTrue(ProApplication.userInfo.getNickname().startsWith("renren_"));
	}
}
