package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A5: the search button of tab 2 opens ActSearchList; a keyword gives the matching deals with it in red. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
	@Test
	public void searchByKeyword() {
		Jobs.home(2, "北京");
		ActGroupList list = GroupListJobTest.loaded(Jobs.shown(2, ActGroupList.class));
		list.findViewById(R.id.btTopRight).performClick();
		ActSearchList search = Jobs.shown(-1, ActSearchList.class);
		search.findViewById(R.id.search_auto_button).performClick(); // no keyword
		assertEquals("请输入要查询的关键字", ShadowToast.getTextOfLatestToast());

		EditText key = (EditText) search.findViewById(R.id.search_auto_complete);
		shadowOf(search).setCurrentFocus(key); // Robolectric answers only what the test sets
		key.setText("双人");
		search.findViewById(R.id.search_auto_button).performClick();
		ActGroupList found = GroupListJobTest.loaded(GroupListJobTest.next(list));
		assertEquals("双人(3)", GroupListJobTest.text(found, R.id.title_searchKey) + GroupListJobTest.text(found, R.id.title_size));
		assertEquals("1001 1003 1013", GroupListJobTest.ids(found, 3));
		GridView grid = (GridView) found.findViewById(R.id.myGrid);
		Spanned title = (Spanned) ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tvTitle)).getText();
		ForegroundColorSpan red = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
		assertEquals("双人 " + Color.RED, title.subSequence(title.getSpanStart(red), title.getSpanEnd(red)) + " " + red.getForegroundColor());
	}
}
