/*
 * Logs a user in through BusinessUser without any screen, sets the weibo_login flag, opens the My
 * tab with LoginJobTest.myTab and taps sign-out. It then checks that userInfo is cleared, that the
 * sign-in view shows, and that both stored flags are reset.
 */
package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Log out from the My tab. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {
	@Test
	public void logOutFromMyTab() throws Exception {
		Jobs.standIn();
		BusinessUser.userLogin("tuanuser", "123456", RuntimeEnvironment.getApplication());
		// Set to 1 so that the logout's reset to 0 can be seen.
		RuntimeEnvironment.getApplication().getSharedPreferences("weiboaccess", 0).edit().putInt("weibo_login", 1).commit();
		ActMyGroup my = LoginJobTest.myTab(Robolectric.buildActivity(HomeActivityGroup.class).setup().get());
		assertEquals(View.VISIBLE, my.findViewById(R.id.act_mygroup_account_haslogin).getVisibility());

		my.findViewById(R.id.act_mygroup_signout).performClick();
		assertNull(ProApplication.userInfo);
		assertEquals(View.VISIBLE, my.findViewById(R.id.act_mygroup_signin).getVisibility());
		// The default true makes this check pass only on a stored false.
		assertFalse(my.getSharedPreferences("userInfo", 0).getBoolean("push", true));
		assertEquals(0, my.getSharedPreferences("weiboaccess", 0).getInt("weibo_login", -1));
	}
}
