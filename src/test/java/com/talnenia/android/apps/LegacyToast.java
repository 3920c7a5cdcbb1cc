package com.talnenia.android.apps;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's Toast.makeText gives a toast without a view, as Android 11+ does for apps that target it. This app
 * targets SDK 10, where makeText gives the toast its text view, and the app colours it (toast.getView()). Named in
 * src/test/resources/robolectric.properties, so every test has it.
 */
@Implements(Toast.class)
public class LegacyToast extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		TextView view = new TextView(context);
		view.setText(text);
		toast.setView(view);
		return toast;
	}
}
