package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.GridView;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A tapped deal opens the merchant's wap page, or the phone/PC choice for a web page; an ended deal is refused. */
@RunWith(RobolectricTestRunner.class)
public class MerchantPageJobTest {
	@Test
	public void merchantPageOfADeal() {
		Jobs.home(2, "北京");
		ActGroupList list = GroupListJobTest.loaded(Jobs.shown(2, ActGroupList.class));
		GridView grid = (GridView) list.findViewById(R.id.myGrid);
		assertEquals("http://m.letuan.example/deal/letuan-1001", merchantPage(list, grid, 0, null)); // 乐团网 has a wap site
		assertEquals("http://gate.baidu.com/tc?src=http://www.juhui.example/deal/1002", merchantPage(list, grid, 1, R.id.imgPhone));
		assertEquals("http://www.juhui.example/deal/1002", merchantPage(list, grid, 1, R.id.imgPc));

		grid.setSelection(9);
		Jobs.until(() -> grid.getCount() == 13);
		grid.performItemClick(null, 12, 12); // ended yesterday
		assertEquals("本团购已结束", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(list).getNextStartedActivity());
	}

	/** Taps deal {@code row}; for a merchant without a wap site, chooses {@code choice} (phone or PC) in ChoiceDialog. */
	static String merchantPage(ActGroupList list, GridView grid, int row, Integer choice) {
		Dialog before = ShadowDialog.getLatestDialog();
		grid.performItemClick(null, row, row);
		if (choice != null) {
			Jobs.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(choice) != null);
			ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		}
		Jobs.until(() -> shadowOf(list).peekNextStartedActivity() != null);
		return Jobs.follow(list, ActGotoSee.class).getIntent().getStringExtra("url");
	}
}
