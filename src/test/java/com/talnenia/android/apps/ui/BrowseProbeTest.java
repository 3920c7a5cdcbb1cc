package com.talnenia.android.apps.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.app.ProApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseProbeTest {
	@Test
	public void probe() {
		Jobs.standIn();
		ActWelcome w = Robolectric.buildActivity(ActWelcome.class).setup().get();
		Jobs.until(() -> shadowOf(w).peekNextStartedActivity() != null);
		HomeActivityGroup home = Jobs.follow(w, HomeActivityGroup.class);
		Activity cur = home.getLocalActivityManager().getActivity("subActivity");
		System.out.println("PROBE current=" + cur + " city=" + ProApplication.cityName + " " + ProApplication.cityId);
		Jobs.until(() -> ActIndex.initList.size() == 3);
		System.out.println("PROBE initList=" + ActIndex.initList.size() + " gallery=" + ActIndex.gall.getAdapter());
		System.out.println("PROBE next from home=" + shadowOf(home).peekNextStartedActivity() + " from cur=" + shadowOf(cur).peekNextStartedActivity());
	}
}
