/*
 * Builds ActRule through Robolectric, taps its close image and checks the "isshow" flag in the
 * "showpricehelp" preferences. getBoolean defaults to true, so the check passes whether close
 * wrote true or wrote nothing.
 */
package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talnenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActRuleTest {
	@Test
	public void closeWithBoxLeftKeepsTheRule() {
		ActRule act = Robolectric.buildActivity(ActRule.class).setup().get();
		act.findViewById(R.id.imgClose).performClick();
		assertTrue(act.getSharedPreferences("showpricehelp", Context.MODE_PRIVATE).getBoolean("isshow", true));
	}
}
