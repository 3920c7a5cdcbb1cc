package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.app.ProApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start (README): launcher splash to the home screen, a PNG of each screen under target/screens/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void splashOpensHomeOfTheCity() throws Exception {
		Jobs.standIn();
		ActWelcome welcome = Robolectric.buildActivity(ActWelcome.class).setup().get();
		shot(welcome, "1-welcome");
		Jobs.until(welcome::isFinishing);
		org.robolectric.util.ReflectionHelpers.setField(android.app.ActivityThread.currentActivityThread(), "mSystemContext", org.robolectric.util.ReflectionHelpers.getStaticField(org.robolectric.RuntimeEnvironment.class, "systemContext"));
		HomeActivityGroup home = Jobs.follow(welcome, HomeActivityGroup.class);
		shot(home, "2-home");
		assertEquals("全国", ProApplication.cityName);
	}

	static void shot(Activity act, String name) throws Exception {
		// <build dir>/test-classes/robolectric.properties → <build dir>/screens (target/screens by default)
		File dir = new File(new File(StartTest.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile(), "screens");
		dir.mkdirs();
		View v = act.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 320, 480);
		Bitmap b = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
