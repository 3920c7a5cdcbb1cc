/*
 * Follows one search session across several list screens. It goes from tab 2's list to the search
 * screen, then to the keyword's results, then to a merchant's list reached through a link in the
 * search page's web view. That list is then sorted by price, and a last search uses a keyword
 * containing a space. Each new list comes from GroupListJobTest.next on the previous one and is
 * waited on with GroupListJobTest.loaded before its title views and grid are read. keyword is the
 * shared step that types into the search box and presses the search button.
 */
package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The search button of tab 2 opens ActSearchList; a keyword gives the matching deals with it in red, a link of its page its list. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
	@Test
	public void searchByKeyword() throws Exception {
		Jobs.home(2, "北京");
		ActGroupList list = GroupListJobTest.loaded(Jobs.shown(2, ActGroupList.class));
		list.findViewById(R.id.btTopRight).performClick();
		ActSearchList search = Jobs.shown(-1, ActSearchList.class);
		search.findViewById(R.id.search_auto_button).performClick(); // no keyword
		assertEquals("请输入要查询的关键字", ShadowToast.getTextOfLatestToast());

		keyword(search, "双人");
		ActGroupList found = GroupListJobTest.loaded(GroupListJobTest.next(list));
		// The title is the keyword view followed by the count view, so three results read 双人(3).
		assertEquals("双人(3)", GroupListJobTest.text(found, R.id.title_searchKey) + GroupListJobTest.text(found, R.id.title_size));
		assertEquals("1001 1003 1013", GroupListJobTest.ids(found, 3));
		GridView grid = (GridView) found.findViewById(R.id.myGrid);
		// getView with no convert view builds the item at position 1 from the adapter; its title
		// must be a Spanned for the highlight to be found.
		Spanned title = (Spanned) ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tvTitle)).getText();
		// Only the first ForegroundColorSpan is checked; the assertion below needs it to cover
		// exactly the keyword and to be Color.RED.
		ForegroundColorSpan red = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
		assertEquals("双人 " + Color.RED, title.subSequence(title.getSpanStart(red), title.getSpanEnd(red)) + " " + red.getForegroundColor());

		found.findViewById(R.id.btTopRight).performClick(); // a merchant's link on the search page, its deals sorted by price
		WebView web = Jobs.shown(-1, ActSearchList.class).findViewById(R.id.search_webview);
		// Robolectric's WebView renders nothing and its links cannot be tapped, so the page it
		// last loaded is fetched again over the network here.
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			// The page is decoded as GBK and the first href containing comid=101& is taken. HTML
			// writes & as &amp; inside the attribute, so it is turned back into & before the link
			// goes to the app's WebViewClient, as a tap would.
			Matcher link = Pattern.compile("href=\"([^\"]*comid=101&[^\"]*)\"").matcher(new String(in.readAllBytes(), "GBK"));
			assertTrue(link.find());
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
		}
		ActGroupList merchant = GroupListJobTest.loaded(GroupListJobTest.next(found));
		merchant.findViewById(R.id.linPrice).performClick();
		ActGroupList sorted = GroupListJobTest.loaded(GroupListJobTest.next(merchant));
		// The merchant's title view followed by its count: four deals.
		assertEquals("乐团网(4)", GroupListJobTest.text(sorted, R.id.title_com) + GroupListJobTest.text(sorted, R.id.title_size));

		sorted.findViewById(R.id.btTopRight).performClick(); // a keyword with a space: no deal has the whole of it
		keyword(Jobs.shown(-1, ActSearchList.class), "双人 套餐");
		ActGroupList spaced = GroupListJobTest.next(sorted);
		// Either outcome of the spaced search is accepted: a grid with an adapter, or the no-data
		// layout shown. The title assertion below then requires the count view to be empty.
		Jobs.until(() -> spaced.groupsGridView.getAdapter() != null || spaced.findViewById(R.id.group_not_have_data_layout).isShown());
		assertEquals("双人 套餐", GroupListJobTest.text(spaced, R.id.title_searchKey) + GroupListJobTest.text(spaced, R.id.title_size));
	}

	static void keyword(ActSearchList search, String key) {
		EditText box = (EditText) search.findViewById(R.id.search_auto_complete);
		// Without this, getCurrentFocus would return null for the search screen here.
		shadowOf(search).setCurrentFocus(box); // Robolectric answers only what the test sets
		box.setText(key);
		search.findViewById(R.id.search_auto_button).performClick();
	}
}
