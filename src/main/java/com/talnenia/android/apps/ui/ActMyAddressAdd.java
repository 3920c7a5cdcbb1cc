/*
 * Screen for adding a delivery address, or for editing one handed over through
 * ProApplication.sendAddress. initData picks the mode and, in edit mode, fills the fields and
 * title. Each field is checked when it loses focus, and all four are checked again on confirm.
 * Only when all pass are the field values built into a UserAddress and given to
 * BusinessUserAddress for insert or update, chosen by the update flag. The user id comes from
 * ProApplication.userInfo, and the screen closes after a confirm that passed checking, on either
 * back button, or on the Back key.
 */
package com.talnenia.android.apps.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessUserAddress;
import com.talnenia.android.apps.entity.UserAddress;
import com.talnenia.android.apps.entity.UserInfo;
import com.talnenia.android.apps.ui.base.ActivityFrame;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActMyAddressAdd extends ActivityFrame implements View.OnClickListener,
		View.OnFocusChangeListener {

	private Button mySAAddTitleBack;
	private TextView mySAAddTitleText;
	private EditText mySendAddressName;
	private EditText mySendAddressPostalCode;
	private EditText mySendAddressPhone;
	private EditText mySendAddressAddress;
	private Button mySendAddressConfirm;
	private Button mySendAddressBack;

	/**
	 * Id of the address being edited, copied in initData; it stays 0 in add mode and goes into the
	 * UserAddress either way.
	 */
	private int id;
	private UserInfo users = null;
	/**
	 * True only when initData found an address to edit; it makes confirm call updateAddress
	 * instead of insertAddress.
	 */
	private Boolean update = false;

	private BusinessUserAddress mBusinessUserAddress = new BusinessUserAddress(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_mysend_address_add);

		MobclickAgent.onError(this);

		// Order matters: initData writes into the views, so initUI must have looked them up first.
		initUI();
		initListener();
		initData();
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

	/**
	 * 初始化各控件
	 */
	private void initUI() {
		mySAAddTitleBack = (Button) findViewById(R.id.btTopLeft);
		mySAAddTitleText = (TextView)findViewById(R.id.tvTopTitle);
		mySendAddressName = (EditText) findViewById(R.id.my_send_address_name);
		mySendAddressPostalCode = (EditText) findViewById(R.id.my_send_address_postal_code);
		mySendAddressPhone = (EditText) findViewById(R.id.my_send_address_phone);
		mySendAddressAddress = (EditText) findViewById(R.id.my_send_address_address);
		mySendAddressConfirm = (Button) findViewById(R.id.my_send_address_confirm);
		mySendAddressBack = (Button) findViewById(R.id.my_send_address_back);
	}

	/**
	 * 初始化控件的监听
	 */
	private void initListener() {
		mySAAddTitleBack.setOnClickListener(this);
		mySendAddressConfirm.setOnClickListener(this);
		mySendAddressBack.setOnClickListener(this);

		mySendAddressName.setOnFocusChangeListener(this);
		mySendAddressPostalCode.setOnFocusChangeListener(this);
		mySendAddressPhone.setOnFocusChangeListener(this);
		mySendAddressAddress.setOnFocusChangeListener(this);

	}

	/**
	 * Builds the entity from trimmed field text plus the stored id and the user id parsed as an
	 * int. Call it only after checkAll has passed, since a non-numeric postal code would make
	 * parseInt throw NumberFormatException.
	 */
	private UserAddress getAddressByEditText() {
		String user_id = users.getId();
		String send_address_name = mySendAddressName.getText().toString()
				.trim();
		String send_address_postal_code = mySendAddressPostalCode.getText()
				.toString().trim();
		String send_address_phone = mySendAddressPhone.getText().toString()
				.trim();
		String send_address_address = mySendAddressAddress.getText().toString()
				.trim();
		// The postal code was already checked as six digits by checkAll, so it parses. As an int
		// "010000" becomes 10000; it is shown and sent again with six digits.
		UserAddress address = new UserAddress(this.id, Integer
				.parseInt(user_id), send_address_name, Integer
				.parseInt(send_address_postal_code), send_address_phone,
				send_address_address);
		return address;
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		if (ProApplication.userInfo != null) {
			users = ProApplication.userInfo;
		}
		
		// A pending address in ProApplication.sendAddress switches the screen to edit mode.
		if (ProApplication.sendAddress != null) {
			update = true;
			mySAAddTitleText.setText("修改配送地址");
			UserAddress address = ProApplication.sendAddress;
			
			this.id = address.getId();
			
			mySendAddressName.setText(address.getName());
			// %06d pads with leading zeros to at least six digits, so the refilled field passes
			// checkPostalCode without edits.
			mySendAddressPostalCode.setText(String.format("%06d", address.getPostalCode()));
			mySendAddressPhone.setText(address.getPhone());
			mySendAddressAddress.setText(address.getAddress());
			// Cleared once used, so the next time this screen opens with no new address set, it
			// starts in add mode.
			ProApplication.sendAddress = null;
		}else
			mySAAddTitleText.setText("添加配送地址");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the two back buttons: homeGroupclickTrue and then finish, and the key
		// event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			homeGroupclickTrue();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title-bar back button and the bottom back button share one path.
		case R.id.btTopLeft:
		case R.id.my_send_address_back:
			homeGroupclickTrue();
			finish();
			break;
		case R.id.my_send_address_confirm:
			mySetnAddressConfirm();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交数据
	 */
	private void mySetnAddressConfirm() {
		
		// If any field fails, nothing is saved and the screen stays open with the error shown on
		// that field.
		if (checkAll()) {
			boolean result = false;
			UserAddress userAddress = getAddressByEditText();
			if (!update) {
				result = mBusinessUserAddress.insertAddress(userAddress);
				if (result)
					showToast(this, "添加地址成功");
			} else {
				result = mBusinessUserAddress.updateAddress(userAddress);
				if (result)
					showToast(this, "修改地址成功");
			}
			// Finishes whether the insert or update returned true or false; the toast appears only
			// when it returned true.
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Checks run only when a field loses focus, so each field shows its own error as the user
		// moves on, before confirm is pressed.
		if (!hasFocus) {
			switch (v.getId()) {
			case R.id.my_send_address_name:
				checkUserName();
				break;
			case R.id.my_send_address_postal_code:
				checkPostalCode();
				break;
			case R.id.my_send_address_phone:
				checkPhone();
				break;
			case R.id.my_send_address_address:
				checkConsigneeAddress();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 验证所有的数据
	 * 
	 * @return
	 */
	private boolean checkAll() {
		// && short-circuits, so checks stop at the first failing field in the order name, postal
		// code, phone, address, and only that field gets an error set.
		return (checkUserName() && checkPostalCode() && checkPhone() && checkConsigneeAddress());
	}

	/**
	 * 验证收货人名字
	 * 
	 * @return
	 */
	private boolean checkUserName() {
		boolean flag = false;
		// Allows two to five CJK ideographs, optionally followed by more such groups joined by a
		// middle dot. matches() is used, so the whole text must match.
		Pattern userNamePattern = Pattern
				.compile("[\u4e00-\u9fa5]{2,5}(?:\u00B7[\u4e00-\u9fa5]{2,5})*");
		CharSequence c1 = mySendAddressName.getText();
		if (null != c1) {
			// The empty test uses trimmed text, but the pattern runs on the raw text, so a name
			// with leading or trailing spaces gets the format error.
			if (mySendAddressName.getText().toString().trim().equals("")) {
				mySendAddressName
						.setError(getString(R.string.send_address_name_empty));
			} else {
				Matcher m = userNamePattern.matcher(c1);
				if (m.matches()) {
					flag = true;
				} else {
					mySendAddressName
							.setError(getString(R.string.send_address_name_err));
				}
			}
		} else {
			mySendAddressName
					.setError(getString(R.string.send_address_name_empty));
		}
		return flag;
	}

	/**
	 * 验证邮政编码
	 * 
	 * @return
	 */
	private boolean checkPostalCode() {

		boolean flag = false;
		// With the ^ and $ anchors, find() must match the whole text: "100080" passes, while
		// "10008" fails, and so does " 100080", because the raw untrimmed text is matched.
		Pattern postalCodePattern = Pattern.compile("^\\d{6}$");
		CharSequence postalCode = mySendAddressPostalCode.getText();
		if (null != postalCode) {
			if (mySendAddressPostalCode.getText().toString().trim().equals("")) {
				mySendAddressPostalCode
						.setError(getString(R.string.send_address_postal_code_empty));
			} else {
				Matcher m = postalCodePattern.matcher(postalCode);
				if (m.find()) {
					flag = true;
				} else {
					mySendAddressPostalCode
							.setError(getString(R.string.send_address_postal_code_err));
				}
			}
		} else {
			mySendAddressPostalCode
					.setError(getString(R.string.send_address_postal_code_empty));
		}
		return flag;
	}

	/**
	 * 验证手机号码
	 * 
	 * @return
	 */
	private boolean checkPhone() {
		boolean flag = false;
		// Exactly eleven digits and nothing else: "12345678901" passes, while twelve digits, a
		// dash or a space fails.
		Pattern phonePattern = Pattern.compile("^(\\d{11})$");
		CharSequence phone = mySendAddressPhone.getText();
		if (null != phone) {
			if (mySendAddressPhone.getText().toString().trim().equals("")) {
				mySendAddressPhone
						.setError(getString(R.string.send_address_phone_empty));
			} else {
				Matcher m = phonePattern.matcher(phone);
				if (m.find()) {
					flag = true;
				} else {
					mySendAddressPhone
							.setError(getString(R.string.send_address_phone_err));
				}
			}
		} else {
			mySendAddressPhone
					.setError(getString(R.string.send_address_phone_empty));
		}
		return flag;
	}

	/**
	 * 验证收货人的地址
	 * 
	 * @return
	 */
	private boolean checkConsigneeAddress() {
		// The address only has to be non-blank; its format is not checked.
		boolean flag = false;
		CharSequence c = mySendAddressAddress.getText();
		if (null != c) {
			if (mySendAddressAddress.getText().toString().trim().equals("")) {
				mySendAddressAddress
						.setError(getString(R.string.send_address_add_empty));
			} else {
				flag = true;
			}
		} else {
			mySendAddressAddress
					.setError(getString(R.string.send_address_add_empty));
		}
		return flag;
	}
}
