/*
 * Favourites deals from ActGroupOn and from its HTML detail page, then checks ActMyFavorites lists
 * them newest first, can open and remove one, and offers to remove an ended one from a dialog. The
 * first test's steps depend on their order, because each tap on the favourite button toggles the
 * deal. The second test checks that favourites are kept per user, logging in and registering
 * through the helpers of LoginJobTest and RegisterJobTest.
 */
package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.entity.GroupOn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourite deals from the deal screen and its detail page (login first), then list, open and remove them. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesJobTest {
	@Test
	public void favouriteTwoDealsThenListOpenAndRemove() {
		HomeActivityGroup home = Jobs.home(2, "北京");
		// Clearing userInfo logs the user out, so the first favourite tap is refused.
		ProApplication.userInfo = null;
		ActGroupList list = Jobs.shown(2, ActGroupList.class);
		GridView grid = list.findViewById(R.id.myGrid);
		Jobs.until(() -> grid.getAdapter() != null);
		// The first deal's offline time is set in the past before it is favourited. It is the row
		// that brings up the dialog at the end.
		list.initList.get(0).setOffline("2000-01-01 00:00:00"); // the first deal has ended since
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		ActGroupOn deal = Jobs.follow(list, ActGroupOn.class);

		deal.findViewById(R.id.favoites).performClick(); // nobody logged in
		assertEquals("没有登录", ShadowToast.getTextOfLatestToast());
		// The refused tap also starts ActUserLogin. The test logs in there and waits for that
		// screen to close before tapping again.
		Jobs.until(LoginJobTest.logIn(Jobs.follow(deal, ActUserLogin.class), "tuanuser", "123456")::isFinishing);
		deal.findViewById(R.id.favoites).performClick();
		assertEquals("添加到收藏夹", ShadowToast.getTextOfLatestToast());
		// Deal 2 is favourited from its detail page, not from the deal screen.
		deal.findViewById(R.id.act_groupon_right).performClick(); // the next deal, from its detail page
		deal.findViewById(R.id.detail).performClick();
		Jobs.until(() -> shadowOf(deal).peekNextStartedActivity() != null);
		Jobs.follow(deal, ActGrouponDetailWebview.class).findViewById(R.id.webview_favoites).performClick();
		assertEquals("添加到收藏夹", ShadowToast.getTextOfLatestToast());

		HomeActivityGroup.myGroupOnOk = true;
		Jobs.shown(3, ActMyGroup.class).findViewById(R.id.my_favorites).performClick();
		ActMyFavorites favorites = Jobs.shown(-1, ActMyFavorites.class);
		ListView rows = favorites.findViewById(R.id.my_favorites_list);
		Jobs.until(() -> rows.getCount() == 2);
		// Row 0 holds the second deal, which was added last.
		assertEquals(list.initList.get(1).getId(), ((GroupOn) rows.getItemAtPosition(0)).getId()); // newest first

		rows.performItemClick(null, 0, 0);
		ActGroupOn again = Jobs.follow(favorites, ActGroupOn.class);
		// A second tap on a favourite removes it, and the toast says so.
		again.findViewById(R.id.favoites).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming the group's activities makes ActMyFavorites reload, leaving one
		// row.
		home.getLocalActivityManager().dispatchPause(false); // back to the list
		home.getLocalActivityManager().dispatchResume();
		Jobs.until(() -> rows.getCount() == 1);

		rows.performItemClick(null, 0, 0); // the ended deal
		AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您所收藏的商品已下线", shadowOf(offline).getMessage());
		// The dialog's negative button removes the ended favourite; with none left, the no-data
		// view shows.
		offline.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "取消收藏"
		Jobs.until(() -> rows.getCount() == 0);
		assertTrue(favorites.findViewById(R.id.my_favorites_no_data).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aFavouriteIsOnlyItsOwnUsers() {
		Jobs.home(2, "北京");
		ActGroupList list = Jobs.shown(2, ActGroupList.class);
		GridView grid = list.findViewById(R.id.myGrid);
		Jobs.until(() -> grid.getAdapter() != null);
		ProApplication.userInfo = null;
		ActUserLogin login = LoginJobTest.logIn(Robolectric.buildActivity(ActUserLogin.class).setup().get(), "tuanuser", "123456");
		Jobs.until(login::isFinishing);
		assertEquals("添加到收藏夹", favourite(list, grid));

		login = Robolectric.buildActivity(ActUserLogin.class).setup().get(); // another user, new
		login.findViewById(R.id.vtTip).performClick();
		ActUserRegister register = Jobs.follow(login, ActUserRegister.class);
		// The name changes between runs, for example "fav" + 123456, so each run registers a new
		// user.
		RegisterJobTest.fill(register, "fav" + System.nanoTime() % 1000000, "abc123", "abc123");
		Jobs.until(register::isFinishing);
		assertEquals("添加到收藏夹", favourite(list, grid)); // not yet theirs

		login = LoginJobTest.logIn(Robolectric.buildActivity(ActUserLogin.class).setup().get(), "tuanuser", "123456");
		Jobs.until(login::isFinishing);
		// The toast shows tuanuser still had the favourite after the new user added theirs. The
		// tap also removes it again for tuanuser.
		assertEquals("取消收藏", favourite(list, grid)); // still the first user's, though both have it
	}

	/** Opens the list's first deal and taps its favourite button; returns what the app says. */
	private static String favourite(ActGroupList list, GridView grid) {
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		Jobs.follow(list, ActGroupOn.class).findViewById(R.id.favoites).performClick();
		return ShadowToast.getTextOfLatestToast();
	}
}
