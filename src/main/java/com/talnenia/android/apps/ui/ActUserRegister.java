/*
 * Collects a user name and two password entries, checks each field when it loses focus and again
 * on confirm, then registers and logs in on a worker thread. checkRegisterName stores the name in
 * sRegName, and onClick copies the first password into sRegPwd1 just before regster reads both
 * from the background thread. Results come back to the UI thread as message codes on
 * registerHandler: 1 for success, 2 for a rejected registration, 3 for any exception. Until the
 * agreement checkbox is ticked, the confirm button only shows a toast.
 */
package com.talnenia.android.apps.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessUser;
import com.talnenia.android.apps.dialog.NormalProgressDialog;
import com.talnenia.android.apps.ui.base.ActivityFrame;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * 用户注册信息
 */
public class ActUserRegister extends ActivityFrame implements
		View.OnClickListener, View.OnFocusChangeListener{
	// 成员初始化
	private NormalProgressDialog npd = new NormalProgressDialog(this);
	private Button mConfirmBtn;
	private Button mbackBtn;
	private CheckBox agreementCheckbox;
	/**
	 * Set by every checkRegisterName call, even when the name fails validation; the registration
	 * thread sends whatever it holds.
	 */
	private String sRegName;
	private EditText mRegisterName;
	private EditText mRegisterFirstPwd;
	private EditText mRegisterSecondPwd;
	/**
	 * Filled in onClick right after checkAll passes, and read by the registration thread.
	 */
	private String sRegPwd1;
	private TextView agreementTextView;

	/** Called when the activity is first created. */

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_register);
		// 直接初始化；
		MobclickAgent.onError(this);
		// initUI must run before initListener, which attaches listeners to the views that initUI
		// looks up.
		this.initUI();
		this.initListener();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initUI() {
		agreementTextView = (TextView) findViewById(R.id.register_agreement_text);
		// The link markup only styles the text; the click is handled in onClick through the
		// listener set in initListener.
		agreementTextView
				.setText(Html
						.fromHtml("<font size=1 color =#468bb4 ><a  href=\"\">《服务协议》</a></font>"));
		agreementCheckbox = (CheckBox) findViewById(R.id.act_register_agreement_checkbox);
		mRegisterName = (EditText) findViewById(R.id.register_name);
		mRegisterFirstPwd = (EditText) findViewById(R.id.register_first_password_hint);
		mRegisterSecondPwd = (EditText) findViewById(R.id.register_second_password_hint);
		mConfirmBtn = (Button) findViewById(R.id.act_register_confirmation_btn);
		mbackBtn = (Button) findViewById(R.id.act_register_back_btn);
	}

	private void initListener() {
		mRegisterName.setOnFocusChangeListener(this);
		mRegisterFirstPwd.setOnFocusChangeListener(this);
		mRegisterSecondPwd.setOnFocusChangeListener(this);
		mConfirmBtn.setOnClickListener(this);
		mbackBtn.setOnClickListener(this);
		agreementTextView.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_agreement_text:
			Uri uri = Uri.parse("http://www.groupbuy-help.example/help.html");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		case R.id.act_register_confirmation_btn:
			if (agreementCheckbox.isChecked()) {
				if (checkAll()) {
					sRegPwd1 = mRegisterFirstPwd.getText().toString();
					regster();
				}
			} else {
				Toast.makeText(this, "请先同意服务协议", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.act_register_back_btn:
			finish();
			break;
		}
	}

	public void onFocusChange(View v, boolean hasFocus) {
		// Validation runs only when a field loses focus, so each field is checked once the user
		// moves off it.
		if (hasFocus) {
			return;
		}
		switch (v.getId()) {
		case R.id.register_name:
			checkRegisterName();
			break;
		case R.id.register_first_password_hint:
			checkPassword();
			break;
		case R.id.register_second_password_hint:
			checkPasswordSecond();
			break;
		}
	}

	void showDisplayInformation(int title, int information) {
		// The title resource is not used; only the information string is shown, as a toast.
		showToast(this, getResources().getString(information));
	}

	/**
	 * 注册验证
	 */
	private void regster() {
		// The progress dialog opens before the thread starts and registerHandler closes it for
		// every result code, so each path of the thread sends exactly one message.
		npd.accountDialog(getResources().getStringArray(
				R.array.DialogMessageUserLoginr));
		// City, device and channel values are read on the UI thread and captured as finals for the
		// worker.
		final String cityId = ProApplication.cityId + "";
		final String deviceID = getDeviceID();
		final String channelID = getStringByManifest(this, "UMENG_CHANNEL");
		Thread t = new Thread() {
			public void run() {
				try {
					boolean bReg = BusinessUser.userRegister(sRegName,
							sRegPwd1, cityId, deviceID, channelID,"");
					if (bReg) {
						// Login follows a successful registration with the same credentials; if
						// login throws, the catch blocks report code 3 even though the account was
						// created.
						BusinessUser.userLogin(sRegName, sRegPwd1,
								getBaseContext());
						registerHandler.sendEmptyMessage(1);
					} else {
						registerHandler.sendEmptyMessage(2);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					registerHandler.sendEmptyMessage(3);
				} catch (IOException e) {
					e.printStackTrace();
					registerHandler.sendEmptyMessage(3);
				} catch (Exception e) {
					e.printStackTrace();
					registerHandler.sendEmptyMessage(3);
				}
			}
		};
		t.start();
	}

	/**
	 * Created as a field while the activity is constructed, so it binds to the UI thread's looper,
	 * and handleMessage runs where dialogs and finish are allowed.
	 */
	private Handler registerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			npd.cancelDialog();
			switch (msg.what) {
			case 1: {
				// On success the user is logged in: the login screen, if still open, ends as a
				// login does (it closes, or shows the orders after a push), so going back does not land on it.
				if (ActUserLogin.actLogin != null) {
					ActUserLogin.actLogin
							.loginOk();
				}
				finish();
				break;
			}
			case 2:
				// Code 2 means userRegister returned false.
				showDisplayInformation(R.string.client_err_tittle,
						R.string.register_error_no_service);
				break;
			case 3:
				showDisplayInformation(R.string.client_err_tittle,
						R.string.client_err_content);
				break;
			}
		}
	};

	private boolean checkAll() {
		boolean all = false;
		// Any exception thrown by a check is swallowed and counts as a failed validation.
		try {
			// 依次验证，前一项失败则不再验证后面的
			if (checkRegisterName() && checkPassword() && checkPasswordSecond()) {
				all = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return all;
	}

	/**
	 * 验证用户名是否合法
	 * 
	 * @return 合法为true 不合法false
	 */
	private boolean checkRegisterName() {
		// Each character counts 1 if it is an ASCII digit, letter or underscore and 2 otherwise; a
		// weighted total from 4 to 20 is accepted. Example: "ab" scores 2 and fails, while "ab张"
		// scores 1+1+2 = 4 and passes.
		boolean mReturn = false;
		CharSequence cs = mRegisterName.getText();
		sRegName = mRegisterName.getText().toString();
		if (cs != null) {
			// A name of only spaces counts as empty, but the weighted count below runs over the
			// untrimmed text.
			if (!mRegisterName.getText().toString().trim().equals("")) {
				int l = 0;
				char b = 0;
				for (int i = 0; i < cs.length(); i++) {
					b = cs.charAt(i);
					if (('0' <= b && b <= '9') || ('a' <= b && b <= 'z')
							|| ('A' <= b && b <= 'Z') || (b == '_')) {
						l += 1;
					} else {
						l += 2;
					}
				}
				if (l >= 4 && l <= 20) {
					Boolean userCheckb = false;
					try {
						boolean checkUser = false;
						// The availability check is a BusinessUser call made on whichever thread
						// calls this method; false marks the name as taken.
						checkUser = BusinessUser.checkUserName(sRegName);
						userCheckb = Boolean.valueOf(checkUser);
						if (!userCheckb) {
							mRegisterName.setError("用户名已存在");
						} else {
							mReturn = true;
						}

					} catch (Exception e) {
						// If the availability check throws, the name is accepted anyway.
						mReturn = true;
					}
				} else {
					mRegisterName.setError(getString(R.string.user_name_hint));
				}
			} else {
				mRegisterName
						.setError(getString(R.string.user_name_empty));
			}
		}
		return mReturn;
	}

	/**
	 * 
	 * 验证第一个密码
	 * */
	private boolean checkPassword() {
		// Uses the same weights as the name check (1 per ASCII digit, letter or underscore, 2 per
		// other character) and accepts totals from 6 to 16. Example: "abc12" scores 5 and fails;
		// "abc12!" scores 7 and passes.
		boolean result = false;
		CharSequence cs = mRegisterFirstPwd.getText();
		if (cs != null) {
			String cssub = mRegisterFirstPwd.getText().toString().trim();
			if (!cssub.equals("")) {
				
				char b = 0;
				int l = 0;
				for (int i = 0; i < cs.length(); i++) {
					b = cs.charAt(i);
					if (('0' <= b && b <= '9') || ('a' <= b && b <= 'z')
							|| ('A' <= b && b <= 'Z') || (b == '_')) {
						l += 1;
					} else {
						l += 2;
					}
				}
				if (l >= 6 && l <= 16) {
					result = true;
				} else {
					mRegisterFirstPwd.setError(getString(R.string.user_password_hint));
				}
			} else {
				mRegisterFirstPwd.setError(getString(R.string.user_password_empty));
			}

		} else {
			mRegisterFirstPwd.setError(getString(R.string.user_password_hint));
		}
		return result;
	}

	/**
	 * 验证第二个密码
	 * */
	private boolean checkPasswordSecond() {
		// Compares raw character counts, not the weighted score: both entries must have the same
		// length, between 6 and 16, and match character by character.
		boolean result = false;
		CharSequence pwa = mRegisterSecondPwd.getText();
		CharSequence pw = mRegisterFirstPwd.getText();
		if (mRegisterSecondPwd.getText().toString().trim()
				.equals("")) {
			mRegisterSecondPwd
					.setError(getString(R.string.register_second_password));
		} else {
			if (pw != null && pwa != null && pw.length() == pwa.length()
					&& pwa.length() < 17 && pwa.length() > 5) {
				int i = 0;
				for (i = 0; i < pw.length(); i++) {
					if (pw.charAt(i) != pwa.charAt(i)) {
						mRegisterSecondPwd
								.setError(getString(R.string.password_not_same));
						break;
					}
				}
				// i reaches pw.length() only when the loop found no mismatch; for "abcdef" against
				// "abcdeg" it stops at 5, so the result stays false.
				if (i == pw.length()) {
					result = true;
				}
			} else {
				mRegisterSecondPwd
						.setError(getString(R.string.password_not_same));
			}
		}
		return result;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back closes the screen and consumes the key; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return result;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

}
