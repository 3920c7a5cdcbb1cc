/*
 * Validates user input before a request is built. Each public check reads a field or string and
 * either returns true silently, or shows an alert with the prompt for that failure case through
 * fail and returns false. The helpers text, length and notEmpty turn a null EditText into an empty
 * string. They also separate empty input from input of the wrong length, so each gets its own
 * prompt.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.SmsCodeVerfiyData;

/**
 * 输入校验：each check shows its own prompt and answers whether the input may be sent.
 */
public class InputValidator {

	/**
	 * Always returns false, so a failing branch can show its prompt and produce its result in one
	 * expression.
	 */
	private static boolean fail(Context context, int promptId) {
		PluginUtils.showAlertDialog(context, context.getString(promptId));
		return false;
	}

	/**
	 * A missing field reads as empty, so the check reports its empty prompt instead of throwing.
	 */
	private static String text(EditText edit) {
		return edit == null ? "" : edit.getText().toString();
	}

	/** The length must lie in min..max; empty and wrong length have their own prompts. */
	private static boolean length(Context context, String s, int min, int max, int emptyId, int lengthId) {
		// Emptiness is tested first, so "" gets the empty prompt rather than the length prompt,
		// even though its length 0 is below min.
		if (TextUtils.isEmpty(s)) {
			return fail(context, emptyId);
		}
		// Bounds are inclusive: with 6..12, a 5-character password fails, 6 and 12 pass, and 13
		// fails.
		if (s.length() < min || s.length() > max) {
			return fail(context, lengthId);
		}
		return true;
	}

	private static boolean notEmpty(Context context, String s, int promptId) {
		return TextUtils.isEmpty(s) ? fail(context, promptId) : true;
	}

	// 用户名 6-20 位
	public static boolean validateUserName(Context context, EditText edit) {
		return length(context, text(edit), 6, 20, PluginLink.getStringupomp_lthj_validateUserName_Empty_prompt(),
				PluginLink.getStringupomp_lthj_validateUserName_Length_prompt());
	}

	// 密码 6-12 位
	public static boolean validatePassword(Context context, EditText edit) {
		return length(context, text(edit), 6, 12, PluginLink.getStringupomp_lthj_validatePassWord_Empty_prompt(),
				PluginLink.getStringupomp_lthj_validatePassWord_Length_prompt());
	}

	public static boolean validateOldPassword(Context context, EditText edit) {
		return length(context, text(edit), 6, 12, PluginLink.getStringupomp_lthj_validateOldPassWord_Empty_prompt(),
				PluginLink.getStringupomp_lthj_validateOldPassWord_Length_prompt());
	}

	public static boolean validateNewPassword(Context context, EditText edit) {
		return length(context, text(edit), 6, 12, PluginLink.getStringupomp_lthj_validateNewPassWord_Empty_prompt(),
				PluginLink.getStringupomp_lthj_validateNewPassWord_Length_prompt());
	}

	// 两次输入的密码一致
	public static boolean validatePasswordMatch(Context context, String password, String again) {
		// password must not be null; the comparison is exact and case-sensitive, so "abc123" and
		// "ABC123" differ.
		return password.equals(again) ? true : fail(context, PluginLink.getStringupomp_lthj_validatePassWord_Same_prompt());
	}

	// 图片验证码
	public static boolean validateCaptcha(Context context, EditText edit) {
		return notEmpty(context, text(edit), PluginLink.getStringupomp_lthj_validateImageCode_Empty_prompt());
	}

	// 手机号 11 位（a stored number shows masked, e.g. 138*****678）
	public static boolean validateMobileNumber(Context context, EditText edit) {
		return validateMobileNumber(context, text(edit));
	}

	public static boolean validateMobileNumber(Context context, String mobile) {
		// Only the length is checked, so a masked value such as 138*****678 (11 characters)
		// passes. Null, empty and every other length get the single combined prompt.
		return mobile != null && mobile.length() == 11 ? true
				: fail(context, PluginLink.getStringupomp_lthj_validateMobileNum_LengthEmpty_prompt());
	}

	// 短信验证码 6 位
	public static boolean validateMobileMac(Context context, EditText edit) {
		return length(context, text(edit), 6, 6, PluginLink.getStringupomp_lthj_validateMobileMac_Empty_prompt(),
				PluginLink.getStringupomp_lthj_validateMobileMac_Length_prompt());
	}

	/** The typed SMS code against the reply's hash: MD5 hex of code + session id. */
	public static boolean validateSmsCode(Context context, SmsCodeVerfiyData data) {
		// An empty code gets the same empty prompt as validateMobileMac.
		if (TextUtils.isEmpty(data.smsCode)) {
			return fail(context, PluginLink.getStringupomp_lthj_validateMobileMac_Empty_prompt());
		}
		byte[] md5 = PluginUtils.md5Digest((data.smsCode + data.sessionID).getBytes());
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < md5.length; i++) {
			// OR-ing with 0x100 always gives three hex digits, and substring(1) drops the leading
			// 1. So byte 0x0a becomes "0a", not "a", and 16 digest bytes give 32 characters.
			hex.append(Integer.toHexString((md5[i] & 0xff) | 0x100).substring(1));
		}
		// The comparison ignores case, so an uppercase hex hash in the reply also matches; a null
		// codeMd5 fails.
		return hex.toString().equalsIgnoreCase(data.codeMd5) ? true
				: fail(context, PluginLink.getStringupomp_lthj_validateMobileMac_Same_prompt());
	}

	public static boolean validateEmail(Context context, EditText edit) {
		String email = text(edit);
		if (TextUtils.isEmpty(email)) {
			return fail(context, PluginLink.getStringupomp_lthj_validateEmail_Empty_prompt());
		}
		return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? true
				: fail(context, PluginLink.getStringupomp_lthj_validateEmail_Format_prompt());
	}

	// 欢迎词 1-20 字
	public static boolean validateWelcomeWord(Context context, EditText edit) {
		// String length counts chars, so a welcome word of 20 Chinese characters passes.
		return length(context, text(edit), 1, 20, PluginLink.getStringupomp_lthj_validateWelcomeWord_Empty_prompt(),
				PluginLink.getStringupomp_lthj_welcome_wordError_Length_prompt());
	}

	public static boolean validateSecureQuestion(Context context, EditText edit) {
		return notEmpty(context, text(edit), PluginLink.getStringupomp_lthj_validateSafeQuestion_Empty_prompt());
	}

	public static boolean validateSecureAnswer(Context context, EditText edit) {
		return notEmpty(context, text(edit), PluginLink.getStringupomp_lthj_validateSafeAnswer_Empty_prompt());
	}

	// 同意用户协议
	public static boolean validateAgreement(Context context, CheckBox box) {
		// A missing checkbox counts as not agreed.
		return box != null && box.isChecked() ? true
				: fail(context, PluginLink.getStringupomp_lthj_validateUserConcert_Empty_prompt());
	}

	// 卡号
	public static boolean validatePan(Context context, EditText edit) {
		return notEmpty(context, text(edit), PluginLink.getStringupomp_lthj_validatePan_Empty_prompt());
	}

	// 已存卡的卡号
	public static boolean validateSavePan(Context context, EditText edit) {
		return notEmpty(context, text(edit), PluginLink.getStringupomp_lthj_validateCardPan_Empty_prompt());
	}

	// 卡密码 6 位（the field shows ******）
	public static boolean validatePin(Context context, EditText edit) {
		return length(context, text(edit), 6, 6, PluginLink.getStringupomp_lthj_validatePanPassword_Empty_prompt(),
				PluginLink.getStringupomp_lthj_validatePanPassword_Length_prompt());
	}

	public static boolean validateSavePin(Context context, EditText edit) {
		// The saved-card PIN has its own empty prompt but shares the length prompt with
		// validatePin.
		return length(context, text(edit), 6, 6, PluginLink.getStringupomp_lthj_validateCardPanPassword_Empty_prompt(),
				PluginLink.getStringupomp_lthj_validatePanPassword_Length_prompt());
	}

	// 有效期（the fields show **）
	public static boolean validateMonth(Context context, EditText edit) {
		// Only emptiness can be checked, since the field shows ** rather than the chosen month.
		return notEmpty(context, text(edit), PluginLink.getStringupomp_lthj_validateExpiryMonth_Empty_prompt());
	}

	public static boolean validateYear(Context context, EditText edit) {
		return notEmpty(context, text(edit), PluginLink.getStringupomp_lthj_validateExpiryYear_Empty_prompt());
	}

	// CVN2 3 位
	public static boolean validateCvn2(Context context, EditText edit) {
		// A min and max of 3 make this exactly three characters; the wrong-length case uses the
		// format prompt.
		return length(context, text(edit), 3, 3, PluginLink.getStringupomp_lthj_validateCVN2_Empty_prompt(),
				PluginLink.getStringupomp_lthj_validateCVN2_Format_prompt());
	}
}
