/*
 * Shows the help pages in a ViewFlipper driven by touch gestures, with one dot per page whose
 * selected state follows the shown page. onCreate adds each page image and its dot together, so
 * their indexes match, and then selects the first dot. Flings move between pages, and a tap on the
 * last page closes the help. Every way of closing writes a preference flag before finishing.
 */
package com.talnenia.android.apps.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.view.AnimationControl;
import com.talnenia.android.apps.view.OnHelpViewChangeListener;

/**
 * 使用帮助：左右滑动翻页，下方圆点标出当前页；看完(或按返回)后不再在首页自动打开
 */
public class ActHelp extends Activity implements OnHelpViewChangeListener {
	/**
	 * This array sets the display order, and the dot count and last-page checks all derive from
	 * its length, so adding a drawable adds a page together with its dot.
	 */
	private static final int[] HELP_PAGES = { R.drawable.help_1,
			R.drawable.help_2, R.drawable.help_3, R.drawable.help_4 };

	private ViewFlipper layHelp;
	private LinearLayout layHelpPoint;
	private GestureDetector gestureDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_help);
		MobclickAgent.onError(this);

		layHelp = (ViewFlipper) findViewById(R.id.layHelp);
		layHelpPoint = (LinearLayout) findViewById(R.id.layHelpPoint);
		for (int i = 0; i < HELP_PAGES.length; i++) {
			ImageView page = new ImageView(this);
			page.setBackgroundResource(HELP_PAGES[i]);
			layHelp.addView(page);
			ImageView point = new ImageView(this);
			point.setImageResource(R.drawable.selector_guide_round);
			layHelpPoint.addView(point);
		}
		// Marks dot 0 because the flipper starts on its first child.
		OnViewChange(0);
		gestureDetector = new GestureDetector(this, new HelpGestureListener());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity are handed to the gesture detector.
		return gestureDetector.onTouchEvent(event);
	}

	// 当前页的圆点为选中状态
	public void OnViewChange(int view) {
		for (int i = 0; i < layHelpPoint.getChildCount(); i++) {
			// setSelected switches the state of selector_guide_round, so for a valid index exactly
			// one dot shows as selected.
			layHelpPoint.getChildAt(i).setSelected(i == view);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ActIndex reads this flag to open the help on first use only.
	private void close() {
		SharedPreferences.Editor editor = getSharedPreferences("IsFirst", 0).edit();
		editor.putBoolean("VERSIONCODE7", false);
		// commit writes synchronously before finish, so the flag is saved even if the process ends
		// right after.
		editor.commit();
		finish();
	}

	private class HelpGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown lets the detector keep tracking the gesture; without it,
			// onFling and onSingleTapUp would not fire.
			return true;
		}

		// A tap on the last page closes the help.
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (layHelp.getDisplayedChild() == HELP_PAGES.length - 1) {
				close();
			}
			return true;
		}

		// Swiping toward the left shows the next page, past the last page closes the help.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			int current = layHelp.getDisplayedChild();
			// A start x greater than the end x means the finger moved left, e.g. from 300 to 100,
			// which advances. Any other fling, including one with no horizontal movement, goes
			// back.
			if (e1.getX() > e2.getX()) {
				if (current == HELP_PAGES.length - 1) {
					close();
					return true;
				}
				layHelp.setInAnimation(AnimationControl.inFromRightAnimation());
				layHelp.setOutAnimation(AnimationControl.outToLeftAnimation());
				layHelp.showNext();
			} else if (current > 0) {
				layHelp.setInAnimation(AnimationControl.inFromLeftAnimation());
				layHelp.setOutAnimation(AnimationControl.outToRightAnimation());
				layHelp.showPrevious();
			}
			// Runs after either branch, including a rightward fling on the first page that changes
			// nothing, so the dots always match the shown page.
			OnViewChange(layHelp.getDisplayedChild());
			return true;
		}
	}
}
