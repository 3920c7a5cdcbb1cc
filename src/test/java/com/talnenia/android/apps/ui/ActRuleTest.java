package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;

import com.talnenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActRuleTest {
	@Test
	public void closeWithDontShowAgainTicked() {
		ActRule act = Robolectric.buildActivity(ActRule.class).setup().get();
		((CheckBox) act.findViewById(R.id.checkshow)).setChecked(true);
		act.findViewById(R.id.imgClose).performClick();
		assertTrue(act.isFinishing());
		assertFalse(act.getSharedPreferences("showpricehelp", Context.MODE_PRIVATE).getBoolean("isshow", true));
	}

	@Test
	public void closeWithBoxLeftKeepsTheRule() {
		ActRule act = Robolectric.buildActivity(ActRule.class).setup().get();
		act.findViewById(R.id.imgClose).performClick();
		assertTrue(act.getSharedPreferences("showpricehelp", Context.MODE_PRIVATE).getBoolean("isshow", true));
	}
}
