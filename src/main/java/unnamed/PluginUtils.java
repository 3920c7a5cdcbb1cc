/*
 * Static helpers for the payment plugin's screens: splitting delimited text, reading device and OS
 * identifiers, downloading bitmaps, MD5 hashing, reformatting timestamps and amounts, masking card
 * and phone numbers, and showing the plugin's dialogs. The request helpers stamp each message with
 * header data built from IndexActivity.instance, so that activity must exist before they run. All
 * but requestPanBankBindList then hand the message to the LoginSession singleton with a
 * MessageListener for the reply. closeAllActivities clears AppState, releases JniMethod resources
 * and finishes whichever tracked activities are still open.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.HeadData;
import com.unionpay.upomp.lthj.plugin.model.PanBank;
import com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity;
import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;
import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;
import com.unionpay.upomp.lthj.plugin.ui.JniMethod;
import com.unionpay.upomp.lthj.plugin.ui.MainActivity;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class PluginUtils {
	/**
	 * Returns null for a null source; otherwise copies the pieces from splitToVector into an
	 * array, so "a,b" with ',' gives {"a","b"}.
	 */
	public static String[] splitString(String src, char symbol) {
		if (src == null)
			return null;
		Vector srcVector = splitToVector(src, symbol);
		String[] tmpStrings = new String[srcVector.size()];
		srcVector.copyInto(tmpStrings);
		return tmpStrings;
		
	}
	
	/**
	 * src must not be null. A missing trailing separator is appended so the last piece is flushed
	 * by the same loop.
	 */
	public static Vector splitToVector(String src, char symbol) {
		int startIndex = 0;
		int len = src.length();
		if (len > 0 && src.charAt(len - 1) != symbol) {
			src = src + symbol;
			len = src.length();
		}
		Vector srcVector = new Vector();
		for (int i = 0; i < len; i++) {
			char ch = src.charAt(i);
			if (ch == symbol) {
				// Only a separator at index 0 is skipped: ",a,b" gives [a, b], "a,,b" gives [a,
				// "", b], and a lone "," gives an empty vector.
				if (i == 0) {
					startIndex = i + 1;
					continue;
				}
				srcVector.addElement(src.substring(startIndex, i));
				startIndex = i + 1;
			}
		}
		return srcVector;
	}
	public static String getDeviceId2(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String id = telephonyManager.getDeviceId();
		// A null or empty device ID is replaced by "000000", so callers get a non-empty string.
		return (TextUtils.isEmpty(id) ? "000000" : id);
	}
	
	public static String getSubscriberId2(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String id = telephonyManager.getSubscriberId();
		// Same "000000" fallback for a null or empty subscriber ID.
		return (TextUtils.isEmpty(id) ? "000000" : id);
	}
	
	public static String getDeviceModel() {
		String model = android.os.Build.MODEL;
		return model;
	}
	
	public static String getOsVersion() {
		// No separator is added, so release "4.4" becomes "android4.4".
		return "android" + Build.VERSION.RELEASE;
	}
	
	
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		InputStream is = null;
		// Failure to open the connection or read the stream is printed and leaves bitmap null;
		// decodeStream also returns null for data it cannot decode.
		try {
			is = new URL(url).openConnection().getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether or not decoding succeeded.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Returns the 16-byte MD5 of the whole buffer, or null only if the MD5 algorithm is
	 * unavailable.
	 */
	public static byte[] md5Digest(byte[] buffer) {
		MessageDigest md5Digest = null;
		byte[] md5Bytes = null;
		try {
			md5Digest = MessageDigest.getInstance("MD5");
			md5Digest.reset();
			md5Digest.update(buffer);
			md5Bytes = md5Digest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5Bytes;
	}
	
	// Base64 text to its bytes: a hash text gives the 16 MD5 bytes it is compared with.
	public static byte[] encodeBytes(byte[] buffer) {
		return android.util.Base64.decode(buffer, 0);
	}
	
	
	/**
	 * Rewrites a compact yyyyMMddHHmmss timestamp into dashed date and colon time form. Null or
	 * unparseable input returns null.
	 */
	public static String formatDateTime(String origTime) {
		if (origTime != null) {
			SimpleDateFormat origFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			try {
				Date origDate = origFormat.parse(origTime);
				SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				return destFormat.format(origDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public static String formatAmount(String origAmt) {
		// The input is read as hundredths: "1234" becomes 1234/100f = 12.34, giving "12.34元", and
		// "100" gives "1.0元". Null, empty or non-digit text returns null. Digit strings above int
		// range make parseInt throw NumberFormatException.
		if (!TextUtils.isEmpty(origAmt) && TextUtils.isDigitsOnly(origAmt)) {
			int origAmtVal = Integer.parseInt(origAmt);
			return String.valueOf((float) origAmtVal / 100) + "元";
		} else {
			return null;
		}
	}
	
	/**
	 * The layout must contain the cancel button id, since its listener is set without a null
	 * check. The text view is optional and is only filled when present.
	 */
	public static void showProtocolDialog(Context context, String data) {
		final Dialog dialog = new Dialog(context, PluginLink.getStyleupomp_lthj_keyboard_dialog());
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(PluginLink.getLayoutupomp_lthj_protocol_info(), null);
		dialog.setContentView(view);
		Button cancelButton = (Button) view.findViewById(PluginLink.getIdupomp_lthj_button_cancel());
		cancelButton.setOnClickListener(new DismissClickListener(dialog));
		TextView textView = (TextView)view.findViewById(PluginLink.getIdupomp_lthj_textview_pro());
		if (textView != null) {
			textView.setText(data);
		}
		dialog.show();
	}
	
	/**
	 * Title and confirm label are fixed literals here, unlike showQuitDialog, which takes its
	 * texts from PluginLink.
	 */
	public static void showAlertDialog(Context context, String msg) {
		new AlertDialog.Builder(context)
		.setTitle("提示")
		.setMessage(msg)
		.setPositiveButton("确定", new NoOpClickListener())
		.show();
	}
	
	public static void showKeyboardDialog(Context context, EditText editText, int fieldId) {
		// The edit text becomes the keyboard's target, and fieldId is passed on as its type.
		SecureKeyboardDialog secureKeyboardDialog = new SecureKeyboardDialog(context, PluginLink.getStyleupomp_lthj_keyboard_dialog());
		secureKeyboardDialog.setTarget(editText);
		secureKeyboardDialog.setType(fieldId);
		secureKeyboardDialog.show();
	}
	
	public static void showSecureKeyboard(Context context, EditText editText, int fieldId, ByteCallback callback) {
		// fieldId goes both to the constructor and to setMode, and the callback is passed through
		// unchanged.
		ExpiryDateDialog expiryDateDialog = new ExpiryDateDialog(context, editText, fieldId, callback);
		expiryDateDialog.setMode(fieldId);
		expiryDateDialog.show();
	}
	/**
	 * 加载银行信息下拉列表
	 */
	public static void populateSpinner(Context context, Spinner spinner, Vector bankLists) {
		// Bank names are collected in vector order. A null vector leaves the adapter empty, but
		// the spinner is still set up and opened.
		ArrayList bankArry = new ArrayList();
		if (bankLists != null) {
			for (int i = 0; i < bankLists.size(); i++) {
				PanBank panBank = (PanBank) bankLists.get(i);
				bankArry.add(panBank.getPanBank());
			}
		} 
		ArrayAdapter adapter = new ArrayAdapter(context, PluginLink.getLayoutupomp_lthj_myspinner(), bankArry);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setClickable(true);
		// Opens the drop-down at once, so the user sees the list without tapping the spinner.
		spinner.performClick();
	}
	
	public static void showBankCardDialog(Context context, Vector containers) {
		BankCardSelectDialog bankCardSelDialog = new BankCardSelectDialog(context, PluginLink.getStyleupomp_lthj_other_bankcard_dialog(), containers);
		bankCardSelDialog.show();
	}
	

	public static void requestVerifyCode(MessageListener listener, ProgressBar progressBar) {
		// The request is only sent when a progress bar is supplied
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			// The progress bar is shown before the request is built and sent.
			ImageCodeRequest imageCodeRequest = new ImageCodeRequest(8201);
			imageCodeRequest.setHeadData(HeadData.createHeadData("GetVerifyCode.Req", IndexActivity.instance));
			try {
				// Send failures are printed and not rethrown, so the caller cannot tell that the
				// request failed.
				LoginSession.getInstance().sendMessage(imageCodeRequest, listener, false, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only builds the request and returns it: the caller must send it.
	 */
	public static BankCardListRequest requestPanBankBindList(String merchantId) {
		BankCardListRequest listRequest = new BankCardListRequest(8207);
		listRequest.setHeadData(HeadData.createHeadData("GetPanBankBindList.Req", IndexActivity.instance));
		listRequest.setMerchantId(merchantId);
		return listRequest;
	}
	
	public static void requestBankList(String type, MessageListener listener) {
		BankCardForm bankCardForm = new BankCardForm(8202);
		bankCardForm.setHeadData(HeadData.createHeadData("GetBankList.Req", IndexActivity.instance));
		bankCardForm.setPanType(type);
		try {
			// The third flag is true here but false in the verify-code and SMS requests.
			LoginSession.getInstance().sendMessage(bankCardForm, listener, true, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showMobileNumTip(Context context) {
		Dialog dialog = new Dialog(context, PluginLink.getStyleupomp_lthj_keyboard_dialog());
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(PluginLink.getLayoutupomp_lthj_mobilenum_tip(),  null);
		dialog.setContentView(view);
		Button cancelButton = (Button) view.findViewById(PluginLink.getIdupomp_lthj_button_cancel());
		cancelButton.setOnClickListener(new DismissClickListener(dialog));
		// With cancelling disabled, back and outside taps do nothing, so the cancel button is the
		// way to close the tip.
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void showCardInfoTip(Context context) {
		Dialog dialog = new Dialog(context, PluginLink.getStyleupomp_lthj_keyboard_dialog());
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(PluginLink.getLayoutupomp_lthj_cardinfo_tip(),  null);
		dialog.setContentView(view);
		// The whole content view is the dismiss target, so a tap anywhere on the tip closes it.
		view.setOnClickListener(new DismissClickListener(dialog));
		dialog.setCancelable(false);
		dialog.show();
	}
	
	public static void requestMobileMac(String mobileNumber, String secureInfo, String verifyCode, 
			MessageListener listener, ProgressBar progressBar) {
		// Unlike requestVerifyCode, a null progress bar does not stop the request. The SMS request
		// is sent either way.
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		} 
		SmsIssueForm smsRequest = new SmsIssueForm(8200);
		smsRequest.setSecureInfo(secureInfo);
		smsRequest.setHeadData(HeadData.createHeadData("GetMobileMac.Req", IndexActivity.instance));
		smsRequest.setMobileNumber(mobileNumber);
		// The verify code is set through the public field directly, not through a setter.
		smsRequest.validateCode = verifyCode;
		try {
			LoginSession.getInstance().sendMessage(smsRequest, listener, false, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String maskCardNumber(String cardNumber) {
		// Keeps the first and last four characters, so "1234567890123456" becomes "1234****3456".
		// Lengths 4 to 7 reuse characters: "12345" gives "1234****2345". Null or shorter input is
		// returned unchanged.
		if (cardNumber != null && cardNumber.length() >= 4) {
			String tmpString = cardNumber.subSequence(0, 4) + "****" + cardNumber.substring(cardNumber.length() - 4);
			return tmpString;
		} else {
			return cardNumber;
		}
	}
	
	public static String maskMobileNumber(String mobileNumber) {
		// Keeps three characters at each end around five stars, so "12345678901" becomes
		// "123*****901". Null or shorter input is returned unchanged.
		if (mobileNumber != null && mobileNumber.length() >= 3) {
			String tmpString = mobileNumber.substring(0, 3) + "*****" + mobileNumber.substring(mobileNumber.length() - 3);
			return tmpString;
		} else {
			return mobileNumber;
		}
	}
	
	public static void closeAllActivities() {
		// Shared state is cleared and native resources released before any screen is finished.
		AppState.getInstance().clear();
		JniMethod.getInstance().releaseResource();
		// Each static instance is null-checked because any of these screens may not be open.
		if (TradeManagerActivity.instance != null) {
			TradeManagerActivity.instance.finish();
		}
		if (AccountManagerActivity.instance != null) {
			AccountManagerActivity.instance.finish();
		}
		if (BankManagerActivity.instance != null) {
			BankManagerActivity.instance.finish();
		}
		if (IndexActivity.instance != null) {
			IndexActivity.instance.finish();
		}
		if (MainActivity.instance != null) {
			MainActivity.instance.finish();
		}
	}
	
	public static void showQuitDialog(Context context) { 
		new AlertDialog.Builder(context)
		.setTitle("退出交易")
		.setMessage(PluginLink.getStringupomp_lthj_app_quitNotice_msg())
		.setNegativeButton(PluginLink.getStringupomp_lthj_str_no(), new NoOpClickListener())
		.setPositiveButton(PluginLink.getStringupomp_lthj_str_ok(), new MainExitListener(context))
		.show();
	}
}
