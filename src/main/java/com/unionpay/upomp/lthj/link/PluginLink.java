/*
 * Maps resource names to the app's generated R constants: each static getter returns one int from
 * R.drawable, R.id, R.layout, R.raw, R.string or R.style, and its name is get, then the resource
 * type with a leading capital, then the resource name unchanged. The class holds no state and
 * every method is a plain return, so each value is whatever the Android build assigned in this
 * APK. Getters are grouped by type and, within a group, sorted by the character codes of the
 * resource name, with digits and capitals before '_' and lowercase.
 */
package com.unionpay.upomp.lthj.link;

import com.talnenia.R;

/**
 * The plug-in's resource ids: one getter per resource name the plug-in uses.
 */
public class PluginLink {
	/**
	 * Drawable getters start here; each returns an index into the app's resources, not an image,
	 * and Resources.getDrawable or a view's setBackgroundResource turns it into one.
	 */
	public static int getDrawableupomp_lthj_account() {
		return R.drawable.upomp_lthj_account;
	}

	public static int getDrawableupomp_lthj_add() {
		return R.drawable.upomp_lthj_add;
	}

	public static int getDrawableupomp_lthj_bank() {
		return R.drawable.upomp_lthj_bank;
	}

	public static int getDrawableupomp_lthj_card_img() {
		return R.drawable.upomp_lthj_card_img;
	}

	/**
	 * Each corner_round variant is its own drawable; every name here must match a file under
	 * res/drawable, spelling included, or R lacks the field and this class stops compiling.
	 */
	public static int getDrawableupomp_lthj_corner_round() {
		return R.drawable.upomp_lthj_corner_round;
	}

	public static int getDrawableupomp_lthj_corner_round_bottom() {
		return R.drawable.upomp_lthj_corner_round_bottom;
	}

	public static int getDrawableupomp_lthj_corner_round_bottom_gray() {
		return R.drawable.upomp_lthj_corner_round_bottom_gray;
	}

	public static int getDrawableupomp_lthj_corner_round_while() {
		return R.drawable.upomp_lthj_corner_round_while;
	}

	public static int getDrawableupomp_lthj_exit() {
		return R.drawable.upomp_lthj_exit;
	}

	public static int getDrawableupomp_lthj_gray() {
		return R.drawable.upomp_lthj_gray;
	}

	/**
	 * keybtn, keybtn_enlarge and keybtn_enlarge_1 are three distinct drawables; the _1 suffix is
	 * part of the resource name.
	 */
	public static int getDrawableupomp_lthj_keybtn() {
		return R.drawable.upomp_lthj_keybtn;
	}

	public static int getDrawableupomp_lthj_keybtn_enlarge() {
		return R.drawable.upomp_lthj_keybtn_enlarge;
	}

	public static int getDrawableupomp_lthj_keybtn_enlarge_1() {
		return R.drawable.upomp_lthj_keybtn_enlarge_1;
	}

	public static int getDrawableupomp_lthj_logo_bar() {
		return R.drawable.upomp_lthj_logo_bar;
	}

	public static int getDrawableupomp_lthj_maintab_toolbar_bg() {
		return R.drawable.upomp_lthj_maintab_toolbar_bg;
	}

	public static int getDrawableupomp_lthj_progress_bg() {
		return R.drawable.upomp_lthj_progress_bg;
	}

	public static int getDrawableupomp_lthj_radio() {
		return R.drawable.upomp_lthj_radio;
	}

	public static int getDrawableupomp_lthj_radio_select() {
		return R.drawable.upomp_lthj_radio_select;
	}

	public static int getDrawableupomp_lthj_trade() {
		return R.drawable.upomp_lthj_trade;
	}

	public static int getDrawableupomp_lthj_usedate_month() {
		return R.drawable.upomp_lthj_usedate_month;
	}

	public static int getDrawableupomp_lthj_usedate_year() {
		return R.drawable.upomp_lthj_usedate_year;
	}

	/**
	 * View id getters start here; an R.id value finds a view through findViewById inside whatever
	 * layout was inflated, and one id can be declared in several layouts.
	 */
	public static int getIdupomp_lthj_accountcontent() {
		return R.id.upomp_lthj_accountcontent;
	}

	public static int getIdupomp_lthj_addBankButton() {
		return R.id.upomp_lthj_addBankButton;
	}

	public static int getIdupomp_lthj_backBankInfo() {
		return R.id.upomp_lthj_backBankInfo;
	}

	public static int getIdupomp_lthj_bankListContentTextView() {
		return R.id.upomp_lthj_bankListContentTextView;
	}

	public static int getIdupomp_lthj_bankListView() {
		return R.id.upomp_lthj_bankListView;
	}

	public static int getIdupomp_lthj_bankNewButton() {
		return R.id.upomp_lthj_bankNewButton;
	}

	public static int getIdupomp_lthj_bankNewListView() {
		return R.id.upomp_lthj_bankNewListView;
	}

	public static int getIdupomp_lthj_bindbankcard_back() {
		return R.id.upomp_lthj_bindbankcard_back;
	}

	public static int getIdupomp_lthj_bindbankcard_verify() {
		return R.id.upomp_lthj_bindbankcard_verify;
	}

	public static int getIdupomp_lthj_button_backlist() {
		return R.id.upomp_lthj_button_backlist;
	}

	public static int getIdupomp_lthj_button_cancel() {
		return R.id.upomp_lthj_button_cancel;
	}

	public static int getIdupomp_lthj_button_common_pay() {
		return R.id.upomp_lthj_button_common_pay;
	}

	public static int getIdupomp_lthj_button_leavesearch() {
		return R.id.upomp_lthj_button_leavesearch;
	}

	public static int getIdupomp_lthj_button_loginin() {
		return R.id.upomp_lthj_button_loginin;
	}

	public static int getIdupomp_lthj_button_ok() {
		return R.id.upomp_lthj_button_ok;
	}

	public static int getIdupomp_lthj_button_passwordloginin() {
		return R.id.upomp_lthj_button_passwordloginin;
	}

	public static int getIdupomp_lthj_button_quick_pay() {
		return R.id.upomp_lthj_button_quick_pay;
	}

	public static int getIdupomp_lthj_button_saveCard_pay() {
		return R.id.upomp_lthj_button_saveCard_pay;
	}

	public static int getIdupomp_lthj_button_titlechangephonenum() {
		return R.id.upomp_lthj_button_titlechangephonenum;
	}

	public static int getIdupomp_lthj_button_titlechangpassword() {
		return R.id.upomp_lthj_button_titlechangpassword;
	}

	public static int getIdupomp_lthj_button_titleregistermessage() {
		return R.id.upomp_lthj_button_titleregistermessage;
	}

	public static int getIdupomp_lthj_cardRadioGroup() {
		return R.id.upomp_lthj_cardRadioGroup;
	}

	public static int getIdupomp_lthj_cardUseTableRow() {
		return R.id.upomp_lthj_cardUseTableRow;
	}

	public static int getIdupomp_lthj_carkUseDateTip() {
		return R.id.upomp_lthj_carkUseDateTip;
	}

	public static int getIdupomp_lthj_changepassword_button() {
		return R.id.upomp_lthj_changepassword_button;
	}

	public static int getIdupomp_lthj_changephonenum_button() {
		return R.id.upomp_lthj_changephonenum_button;
	}

	public static int getIdupomp_lthj_checkBox_agreedeal() {
		return R.id.upomp_lthj_checkBox_agreedeal;
	}

	public static int getIdupomp_lthj_cnv2EditText() {
		return R.id.upomp_lthj_cnv2EditText;
	}

	public static int getIdupomp_lthj_cnv2TableRow() {
		return R.id.upomp_lthj_cnv2TableRow;
	}

	public static int getIdupomp_lthj_commonTip() {
		return R.id.upomp_lthj_commonTip;
	}

	public static int getIdupomp_lthj_creditcardRadio() {
		return R.id.upomp_lthj_creditcardRadio;
	}

	public static int getIdupomp_lthj_cvn2Tip() {
		return R.id.upomp_lthj_cvn2Tip;
	}

	public static int getIdupomp_lthj_cvn2line() {
		return R.id.upomp_lthj_cvn2line;
	}

	public static int getIdupomp_lthj_debitcardRadio() {
		return R.id.upomp_lthj_debitcardRadio;
	}

	public static int getIdupomp_lthj_defaultBankTextView() {
		return R.id.upomp_lthj_defaultBankTextView;
	}

	public static int getIdupomp_lthj_edit_safe_answer() {
		return R.id.upomp_lthj_edit_safe_answer;
	}

	public static int getIdupomp_lthj_email_edittext() {
		return R.id.upomp_lthj_email_edittext;
	}

	public static int getIdupomp_lthj_email_textview() {
		return R.id.upomp_lthj_email_textview;
	}

	public static int getIdupomp_lthj_imgview_checkword() {
		return R.id.upomp_lthj_imgview_checkword;
	}

	public static int getIdupomp_lthj_isdefault_CheckBox() {
		return R.id.upomp_lthj_isdefault_CheckBox;
	}

	/**
	 * keyboardButtonNum sorts before keyboard_button0 because 'B' has a lower character code than
	 * '_'.
	 */
	public static int getIdupomp_lthj_keyboardButtonNum() {
		return R.id.upomp_lthj_keyboardButtonNum;
	}

	/**
	 * keyboard_button0 to keyboard_button9 run in digit order, followed by buttonC, buttonLetter,
	 * buttonOK and buttonSign, then the lowercase button_a to button_z.
	 */
	public static int getIdupomp_lthj_keyboard_button0() {
		return R.id.upomp_lthj_keyboard_button0;
	}

	public static int getIdupomp_lthj_keyboard_button1() {
		return R.id.upomp_lthj_keyboard_button1;
	}

	public static int getIdupomp_lthj_keyboard_button2() {
		return R.id.upomp_lthj_keyboard_button2;
	}

	public static int getIdupomp_lthj_keyboard_button3() {
		return R.id.upomp_lthj_keyboard_button3;
	}

	public static int getIdupomp_lthj_keyboard_button4() {
		return R.id.upomp_lthj_keyboard_button4;
	}

	public static int getIdupomp_lthj_keyboard_button5() {
		return R.id.upomp_lthj_keyboard_button5;
	}

	public static int getIdupomp_lthj_keyboard_button6() {
		return R.id.upomp_lthj_keyboard_button6;
	}

	public static int getIdupomp_lthj_keyboard_button7() {
		return R.id.upomp_lthj_keyboard_button7;
	}

	public static int getIdupomp_lthj_keyboard_button8() {
		return R.id.upomp_lthj_keyboard_button8;
	}

	public static int getIdupomp_lthj_keyboard_button9() {
		return R.id.upomp_lthj_keyboard_button9;
	}

	public static int getIdupomp_lthj_keyboard_buttonC() {
		return R.id.upomp_lthj_keyboard_buttonC;
	}

	public static int getIdupomp_lthj_keyboard_buttonLetter() {
		return R.id.upomp_lthj_keyboard_buttonLetter;
	}

	public static int getIdupomp_lthj_keyboard_buttonOK() {
		return R.id.upomp_lthj_keyboard_buttonOK;
	}

	public static int getIdupomp_lthj_keyboard_buttonSign() {
		return R.id.upomp_lthj_keyboard_buttonSign;
	}

	public static int getIdupomp_lthj_keyboard_button_a() {
		return R.id.upomp_lthj_keyboard_button_a;
	}

	public static int getIdupomp_lthj_keyboard_button_b() {
		return R.id.upomp_lthj_keyboard_button_b;
	}

	public static int getIdupomp_lthj_keyboard_button_c() {
		return R.id.upomp_lthj_keyboard_button_c;
	}

	public static int getIdupomp_lthj_keyboard_button_d() {
		return R.id.upomp_lthj_keyboard_button_d;
	}

	public static int getIdupomp_lthj_keyboard_button_e() {
		return R.id.upomp_lthj_keyboard_button_e;
	}

	public static int getIdupomp_lthj_keyboard_button_f() {
		return R.id.upomp_lthj_keyboard_button_f;
	}

	public static int getIdupomp_lthj_keyboard_button_g() {
		return R.id.upomp_lthj_keyboard_button_g;
	}

	public static int getIdupomp_lthj_keyboard_button_h() {
		return R.id.upomp_lthj_keyboard_button_h;
	}

	public static int getIdupomp_lthj_keyboard_button_i() {
		return R.id.upomp_lthj_keyboard_button_i;
	}

	public static int getIdupomp_lthj_keyboard_button_j() {
		return R.id.upomp_lthj_keyboard_button_j;
	}

	public static int getIdupomp_lthj_keyboard_button_k() {
		return R.id.upomp_lthj_keyboard_button_k;
	}

	public static int getIdupomp_lthj_keyboard_button_l() {
		return R.id.upomp_lthj_keyboard_button_l;
	}

	public static int getIdupomp_lthj_keyboard_button_m() {
		return R.id.upomp_lthj_keyboard_button_m;
	}

	public static int getIdupomp_lthj_keyboard_button_n() {
		return R.id.upomp_lthj_keyboard_button_n;
	}

	public static int getIdupomp_lthj_keyboard_button_o() {
		return R.id.upomp_lthj_keyboard_button_o;
	}

	public static int getIdupomp_lthj_keyboard_button_p() {
		return R.id.upomp_lthj_keyboard_button_p;
	}

	public static int getIdupomp_lthj_keyboard_button_q() {
		return R.id.upomp_lthj_keyboard_button_q;
	}

	public static int getIdupomp_lthj_keyboard_button_r() {
		return R.id.upomp_lthj_keyboard_button_r;
	}

	public static int getIdupomp_lthj_keyboard_button_s() {
		return R.id.upomp_lthj_keyboard_button_s;
	}

	/**
	 * button_shift and the sign keys sit between button_s and button_t because of the sort by
	 * character code.
	 */
	public static int getIdupomp_lthj_keyboard_button_shift() {
		return R.id.upomp_lthj_keyboard_button_shift;
	}

	public static int getIdupomp_lthj_keyboard_button_sign1() {
		return R.id.upomp_lthj_keyboard_button_sign1;
	}

	/**
	 * sign10 comes right after sign1 because names compare character by character, not as numbers;
	 * a sign11 would go between sign10 and sign2.
	 */
	public static int getIdupomp_lthj_keyboard_button_sign10() {
		return R.id.upomp_lthj_keyboard_button_sign10;
	}

	public static int getIdupomp_lthj_keyboard_button_sign2() {
		return R.id.upomp_lthj_keyboard_button_sign2;
	}

	public static int getIdupomp_lthj_keyboard_button_sign3() {
		return R.id.upomp_lthj_keyboard_button_sign3;
	}

	public static int getIdupomp_lthj_keyboard_button_sign4() {
		return R.id.upomp_lthj_keyboard_button_sign4;
	}

	public static int getIdupomp_lthj_keyboard_button_sign5() {
		return R.id.upomp_lthj_keyboard_button_sign5;
	}

	public static int getIdupomp_lthj_keyboard_button_sign6() {
		return R.id.upomp_lthj_keyboard_button_sign6;
	}

	public static int getIdupomp_lthj_keyboard_button_sign7() {
		return R.id.upomp_lthj_keyboard_button_sign7;
	}

	public static int getIdupomp_lthj_keyboard_button_sign8() {
		return R.id.upomp_lthj_keyboard_button_sign8;
	}

	public static int getIdupomp_lthj_keyboard_button_sign9() {
		return R.id.upomp_lthj_keyboard_button_sign9;
	}

	public static int getIdupomp_lthj_keyboard_button_t() {
		return R.id.upomp_lthj_keyboard_button_t;
	}

	public static int getIdupomp_lthj_keyboard_button_u() {
		return R.id.upomp_lthj_keyboard_button_u;
	}

	public static int getIdupomp_lthj_keyboard_button_v() {
		return R.id.upomp_lthj_keyboard_button_v;
	}

	public static int getIdupomp_lthj_keyboard_button_w() {
		return R.id.upomp_lthj_keyboard_button_w;
	}

	public static int getIdupomp_lthj_keyboard_button_x() {
		return R.id.upomp_lthj_keyboard_button_x;
	}

	public static int getIdupomp_lthj_keyboard_button_y() {
		return R.id.upomp_lthj_keyboard_button_y;
	}

	public static int getIdupomp_lthj_keyboard_button_z() {
		return R.id.upomp_lthj_keyboard_button_z;
	}

	public static int getIdupomp_lthj_keyboard_editText() {
		return R.id.upomp_lthj_keyboard_editText;
	}

	public static int getIdupomp_lthj_keyboard_layoutRight() {
		return R.id.upomp_lthj_keyboard_layoutRight;
	}

	public static int getIdupomp_lthj_keyboard_view() {
		return R.id.upomp_lthj_keyboard_view;
	}

	public static int getIdupomp_lthj_leavesearchBtn() {
		return R.id.upomp_lthj_leavesearchBtn;
	}

	public static int getIdupomp_lthj_leavesearchResultBtn() {
		return R.id.upomp_lthj_leavesearchResultBtn;
	}

	public static int getIdupomp_lthj_loginName_textview() {
		return R.id.upomp_lthj_loginName_textview;
	}

	public static int getIdupomp_lthj_login_edittext() {
		return R.id.upomp_lthj_login_edittext;
	}

	public static int getIdupomp_lthj_logincontent() {
		return R.id.upomp_lthj_logincontent;
	}

	public static int getIdupomp_lthj_main_radio() {
		return R.id.upomp_lthj_main_radio;
	}

	public static int getIdupomp_lthj_mainbackbutton() {
		return R.id.upomp_lthj_mainbackbutton;
	}

	public static int getIdupomp_lthj_maintitle() {
		return R.id.upomp_lthj_maintitle;
	}

	public static int getIdupomp_lthj_merchantName() {
		return R.id.upomp_lthj_merchantName;
	}

	public static int getIdupomp_lthj_merchantOrderId() {
		return R.id.upomp_lthj_merchantOrderId;
	}

	public static int getIdupomp_lthj_mobileMacButton() {
		return R.id.upomp_lthj_mobileMacButton;
	}

	public static int getIdupomp_lthj_mobileMacEditText() {
		return R.id.upomp_lthj_mobileMacEditText;
	}

	public static int getIdupomp_lthj_mobileNumEditText() {
		return R.id.upomp_lthj_mobileNumEditText;
	}

	public static int getIdupomp_lthj_monthEditText() {
		return R.id.upomp_lthj_monthEditText;
	}

	public static int getIdupomp_lthj_monthWheelView() {
		return R.id.upomp_lthj_monthWheelView;
	}

	public static int getIdupomp_lthj_newphonenum_edittext() {
		return R.id.upomp_lthj_newphonenum_edittext;
	}

	public static int getIdupomp_lthj_nextButton() {
		return R.id.upomp_lthj_nextButton;
	}

	public static int getIdupomp_lthj_oldpassword_edittext() {
		return R.id.upomp_lthj_oldpassword_edittext;
	}

	public static int getIdupomp_lthj_oldphonenum_edittext() {
		return R.id.upomp_lthj_oldphonenum_edittext;
	}

	public static int getIdupomp_lthj_orderTime() {
		return R.id.upomp_lthj_orderTime;
	}

	public static int getIdupomp_lthj_otherBankButton() {
		return R.id.upomp_lthj_otherBankButton;
	}

	public static int getIdupomp_lthj_panBankSpinner() {
		return R.id.upomp_lthj_panBankSpinner;
	}

	public static int getIdupomp_lthj_panNumEditText() {
		return R.id.upomp_lthj_panNumEditText;
	}

	public static int getIdupomp_lthj_panPinEditText() {
		return R.id.upomp_lthj_panPinEditText;
	}

	public static int getIdupomp_lthj_pan_textview() {
		return R.id.upomp_lthj_pan_textview;
	}

	public static int getIdupomp_lthj_password_edittext() {
		return R.id.upomp_lthj_password_edittext;
	}

	public static int getIdupomp_lthj_password_edittext_rewrite() {
		return R.id.upomp_lthj_password_edittext_rewrite;
	}

	public static int getIdupomp_lthj_pay_content() {
		return R.id.upomp_lthj_pay_content;
	}

	public static int getIdupomp_lthj_pay_money_tv() {
		return R.id.upomp_lthj_pay_money_tv;
	}

	public static int getIdupomp_lthj_payinfo() {
		return R.id.upomp_lthj_payinfo;
	}

	public static int getIdupomp_lthj_payinfotitle() {
		return R.id.upomp_lthj_payinfotitle;
	}

	public static int getIdupomp_lthj_payresult() {
		return R.id.upomp_lthj_payresult;
	}

	public static int getIdupomp_lthj_phonenum_textview() {
		return R.id.upomp_lthj_phonenum_textview;
	}

	public static int getIdupomp_lthj_pinTableRow() {
		return R.id.upomp_lthj_pinTableRow;
	}

	public static int getIdupomp_lthj_progress() {
		return R.id.upomp_lthj_progress;
	}

	public static int getIdupomp_lthj_progressMobileMac() {
		return R.id.upomp_lthj_progressMobileMac;
	}

	/**
	 * radio_button0 to radio_button3 are four separate ids.
	 */
	public static int getIdupomp_lthj_radio_button0() {
		return R.id.upomp_lthj_radio_button0;
	}

	public static int getIdupomp_lthj_radio_button1() {
		return R.id.upomp_lthj_radio_button1;
	}

	public static int getIdupomp_lthj_radio_button2() {
		return R.id.upomp_lthj_radio_button2;
	}

	public static int getIdupomp_lthj_radio_button3() {
		return R.id.upomp_lthj_radio_button3;
	}

	public static int getIdupomp_lthj_refreshBtn() {
		return R.id.upomp_lthj_refreshBtn;
	}

	public static int getIdupomp_lthj_register_button() {
		return R.id.upomp_lthj_register_button;
	}

	public static int getIdupomp_lthj_register_name_textview() {
		return R.id.upomp_lthj_register_name_textview;
	}

	public static int getIdupomp_lthj_removebindBtn() {
		return R.id.upomp_lthj_removebindBtn;
	}

	public static int getIdupomp_lthj_resetpassword_button() {
		return R.id.upomp_lthj_resetpassword_button;
	}

	public static int getIdupomp_lthj_setthiscarddefaultBtn() {
		return R.id.upomp_lthj_setthiscarddefaultBtn;
	}

	public static int getIdupomp_lthj_spinner_askbutton() {
		return R.id.upomp_lthj_spinner_askbutton;
	}

	public static int getIdupomp_lthj_spinner_askedittext() {
		return R.id.upomp_lthj_spinner_askedittext;
	}

	public static int getIdupomp_lthj_textView_finddeal() {
		return R.id.upomp_lthj_textView_finddeal;
	}

	/**
	 * textview01 and textview02 sort before textview_bankmessage because digits have lower codes
	 * than '_'; textView_finddeal above sorts earlier still, since its 'V' is a capital.
	 */
	public static int getIdupomp_lthj_textview01() {
		return R.id.upomp_lthj_textview01;
	}

	public static int getIdupomp_lthj_textview02() {
		return R.id.upomp_lthj_textview02;
	}

	public static int getIdupomp_lthj_textview_bankmessage() {
		return R.id.upomp_lthj_textview_bankmessage;
	}

	public static int getIdupomp_lthj_textview_dialogcontent() {
		return R.id.upomp_lthj_textview_dialogcontent;
	}

	public static int getIdupomp_lthj_textview_dialogtitle() {
		return R.id.upomp_lthj_textview_dialogtitle;
	}

	public static int getIdupomp_lthj_textview_forgetpassword() {
		return R.id.upomp_lthj_textview_forgetpassword;
	}

	public static int getIdupomp_lthj_textview_pro() {
		return R.id.upomp_lthj_textview_pro;
	}

	public static int getIdupomp_lthj_textview_safe_ask_message() {
		return R.id.upomp_lthj_textview_safe_ask_message;
	}

	public static int getIdupomp_lthj_titleregister() {
		return R.id.upomp_lthj_titleregister;
	}

	public static int getIdupomp_lthj_trade_info_textview() {
		return R.id.upomp_lthj_trade_info_textview;
	}

	public static int getIdupomp_lthj_user_repeat_textview() {
		return R.id.upomp_lthj_user_repeat_textview;
	}

	public static int getIdupomp_lthj_validateCodeEditText() {
		return R.id.upomp_lthj_validateCodeEditText;
	}

	public static int getIdupomp_lthj_wecome_textview() {
		return R.id.upomp_lthj_wecome_textview;
	}

	public static int getIdupomp_lthj_welcome_word_edittext() {
		return R.id.upomp_lthj_welcome_word_edittext;
	}

	public static int getIdupomp_lthj_yearEditText() {
		return R.id.upomp_lthj_yearEditText;
	}

	public static int getIdupomp_lthj_yearWheelView() {
		return R.id.upomp_lthj_yearWheelView;
	}

	/**
	 * Layout getters start here; each id is passed to LayoutInflater.inflate or
	 * Activity.setContentView, which builds the view tree that the R.id values above are looked up
	 * in.
	 */
	public static int getLayoutupomp_lthj_account() {
		return R.layout.upomp_lthj_account;
	}

	public static int getLayoutupomp_lthj_addbankcard() {
		return R.layout.upomp_lthj_addbankcard;
	}

	public static int getLayoutupomp_lthj_bankinfo() {
		return R.layout.upomp_lthj_bankinfo;
	}

	public static int getLayoutupomp_lthj_bankitem() {
		return R.layout.upomp_lthj_bankitem;
	}

	public static int getLayoutupomp_lthj_bankleftsearch() {
		return R.layout.upomp_lthj_bankleftsearch;
	}

	public static int getLayoutupomp_lthj_bankleftsearchresult() {
		return R.layout.upomp_lthj_bankleftsearchresult;
	}

	public static int getLayoutupomp_lthj_bankmanagernew() {
		return R.layout.upomp_lthj_bankmanagernew;
	}

	public static int getLayoutupomp_lthj_beforelogin() {
		return R.layout.upomp_lthj_beforelogin;
	}

	public static int getLayoutupomp_lthj_bind_fail() {
		return R.layout.upomp_lthj_bind_fail;
	}

	public static int getLayoutupomp_lthj_bind_success() {
		return R.layout.upomp_lthj_bind_success;
	}

	public static int getLayoutupomp_lthj_bindbankcard() {
		return R.layout.upomp_lthj_bindbankcard;
	}

	public static int getLayoutupomp_lthj_card_pay() {
		return R.layout.upomp_lthj_card_pay;
	}

	public static int getLayoutupomp_lthj_cardinfo_tip() {
		return R.layout.upomp_lthj_cardinfo_tip;
	}

	public static int getLayoutupomp_lthj_changepassword() {
		return R.layout.upomp_lthj_changepassword;
	}

	public static int getLayoutupomp_lthj_changephonenum() {
		return R.layout.upomp_lthj_changephonenum;
	}

	public static int getLayoutupomp_lthj_common_pay() {
		return R.layout.upomp_lthj_common_pay;
	}

	public static int getLayoutupomp_lthj_common_pay_confirm() {
		return R.layout.upomp_lthj_common_pay_confirm;
	}

	public static int getLayoutupomp_lthj_common_progressonebtn() {
		return R.layout.upomp_lthj_common_progressonebtn;
	}

	public static int getLayoutupomp_lthj_common_progresstwobtn() {
		return R.layout.upomp_lthj_common_progresstwobtn;
	}

	public static int getLayoutupomp_lthj_dialogtextview() {
		return R.layout.upomp_lthj_dialogtextview;
	}

	public static int getLayoutupomp_lthj_firstsplashland() {
		return R.layout.upomp_lthj_firstsplashland;
	}

	/**
	 * keyboard and its _letter, _num and _sign variants are four separate layout files.
	 */
	public static int getLayoutupomp_lthj_keyboard() {
		return R.layout.upomp_lthj_keyboard;
	}

	public static int getLayoutupomp_lthj_keyboard_letter() {
		return R.layout.upomp_lthj_keyboard_letter;
	}

	public static int getLayoutupomp_lthj_keyboard_num() {
		return R.layout.upomp_lthj_keyboard_num;
	}

	public static int getLayoutupomp_lthj_keyboard_sign() {
		return R.layout.upomp_lthj_keyboard_sign;
	}

	public static int getLayoutupomp_lthj_login() {
		return R.layout.upomp_lthj_login;
	}

	public static int getLayoutupomp_lthj_main_pay() {
		return R.layout.upomp_lthj_main_pay;
	}

	public static int getLayoutupomp_lthj_mobilenum_tip() {
		return R.layout.upomp_lthj_mobilenum_tip;
	}

	public static int getLayoutupomp_lthj_myspinner() {
		return R.layout.upomp_lthj_myspinner;
	}

	public static int getLayoutupomp_lthj_passwordloginin() {
		return R.layout.upomp_lthj_passwordloginin;
	}

	public static int getLayoutupomp_lthj_passwordreset() {
		return R.layout.upomp_lthj_passwordreset;
	}

	public static int getLayoutupomp_lthj_pay_index() {
		return R.layout.upomp_lthj_pay_index;
	}

	public static int getLayoutupomp_lthj_protocol_info() {
		return R.layout.upomp_lthj_protocol_info;
	}

	public static int getLayoutupomp_lthj_quick_pay_confirm() {
		return R.layout.upomp_lthj_quick_pay_confirm;
	}

	public static int getLayoutupomp_lthj_quick_pay_login() {
		return R.layout.upomp_lthj_quick_pay_login;
	}

	public static int getLayoutupomp_lthj_quick_pay_nocard() {
		return R.layout.upomp_lthj_quick_pay_nocard;
	}

	public static int getLayoutupomp_lthj_quick_pay_nocard_confirm() {
		return R.layout.upomp_lthj_quick_pay_nocard_confirm;
	}

	public static int getLayoutupomp_lthj_register() {
		return R.layout.upomp_lthj_register;
	}

	public static int getLayoutupomp_lthj_registermessage() {
		return R.layout.upomp_lthj_registermessage;
	}

	public static int getLayoutupomp_lthj_time_layout() {
		return R.layout.upomp_lthj_time_layout;
	}

	public static int getLayoutupomp_lthj_trade_main() {
		return R.layout.upomp_lthj_trade_main;
	}

	public static int getLayoutupomp_lthj_trade_result() {
		return R.layout.upomp_lthj_trade_result;
	}

	public static int getLayoutupomp_lthj_userprotocal() {
		return R.layout.upomp_lthj_userprotocal;
	}

	public static int getLayoutupomp_lthj_userprotocal_item() {
		return R.layout.upomp_lthj_userprotocal_item;
	}

	/**
	 * Raw getters start here; an R.raw id names a file kept byte for byte under res/raw and opened
	 * with Resources.openRawResource, not parsed by the build.
	 */
	public static int getRawupomp_lthj_register_protocol() {
		return R.raw.upomp_lthj_register_protocol;
	}

	public static int getRawupomp_lthj_resource_key() {
		return R.raw.upomp_lthj_resource_key;
	}

	/**
	 * String getters start here; the int is an id, not text, and Resources.getString or
	 * Context.getString turns it into text for the device's current locale. Names beginning with a
	 * capital, such as this one and the RetrievePassword pair, come first by the same character
	 * order.
	 */
	public static int getStringupomp_lthj_BindPanGetmost_prompt() {
		return R.string.upomp_lthj_BindPanGetmost_prompt;
	}

	public static int getStringupomp_lthj_RetrievePasswordLose() {
		return R.string.upomp_lthj_RetrievePasswordLose;
	}

	public static int getStringupomp_lthj_RetrievePasswordSuccess() {
		return R.string.upomp_lthj_RetrievePasswordSuccess;
	}

	public static int getStringupomp_lthj_action_cmd_Empty_prompt() {
		return R.string.upomp_lthj_action_cmd_Empty_prompt;
	}

	public static int getStringupomp_lthj_action_cmd_Same_prompt() {
		return R.string.upomp_lthj_action_cmd_Same_prompt;
	}

	public static int getStringupomp_lthj_addpanlose() {
		return R.string.upomp_lthj_addpanlose;
	}

	public static int getStringupomp_lthj_addpansuccess() {
		return R.string.upomp_lthj_addpansuccess;
	}

	public static int getStringupomp_lthj_after_getmobilemacAgain() {
		return R.string.upomp_lthj_after_getmobilemacAgain;
	}

	public static int getStringupomp_lthj_app_quitNotice_msg() {
		return R.string.upomp_lthj_app_quitNotice_msg;
	}

	public static int getStringupomp_lthj_back() {
		return R.string.upomp_lthj_back;
	}

	public static int getStringupomp_lthj_back_login() {
		return R.string.upomp_lthj_back_login;
	}

	public static int getStringupomp_lthj_balance_is() {
		return R.string.upomp_lthj_balance_is;
	}

	public static int getStringupomp_lthj_balance_query_lose() {
		return R.string.upomp_lthj_balance_query_lose;
	}

	public static int getStringupomp_lthj_balance_query_success() {
		return R.string.upomp_lthj_balance_query_success;
	}

	public static int getStringupomp_lthj_bankcardnum() {
		return R.string.upomp_lthj_bankcardnum;
	}

	public static int getStringupomp_lthj_bankcardpassword() {
		return R.string.upomp_lthj_bankcardpassword;
	}

	public static int getStringupomp_lthj_bindMobileNum_lengthempty() {
		return R.string.upomp_lthj_bindMobileNum_lengthempty;
	}

	public static int getStringupomp_lthj_bindbankcard() {
		return R.string.upomp_lthj_bindbankcard;
	}

	public static int getStringupomp_lthj_changeMobileLose() {
		return R.string.upomp_lthj_changeMobileLose;
	}

	public static int getStringupomp_lthj_changeMobileNum() {
		return R.string.upomp_lthj_changeMobileNum;
	}

	public static int getStringupomp_lthj_changeMobileSuccess() {
		return R.string.upomp_lthj_changeMobileSuccess;
	}

	public static int getStringupomp_lthj_changePasswordLose() {
		return R.string.upomp_lthj_changePasswordLose;
	}

	public static int getStringupomp_lthj_changePasswordSuccess() {
		return R.string.upomp_lthj_changePasswordSuccess;
	}

	public static int getStringupomp_lthj_change_password() {
		return R.string.upomp_lthj_change_password;
	}

	public static int getStringupomp_lthj_changephonenum() {
		return R.string.upomp_lthj_changephonenum;
	}

	public static int getStringupomp_lthj_checkUserDuplication() {
		return R.string.upomp_lthj_checkUserDuplication;
	}

	public static int getStringupomp_lthj_checkUserLose() {
		return R.string.upomp_lthj_checkUserLose;
	}

	public static int getStringupomp_lthj_checkUserNotFind() {
		return R.string.upomp_lthj_checkUserNotFind;
	}

	public static int getStringupomp_lthj_checkUserSuccess() {
		return R.string.upomp_lthj_checkUserSuccess;
	}

	public static int getStringupomp_lthj_click_getmobilemac() {
		return R.string.upomp_lthj_click_getmobilemac;
	}

	public static int getStringupomp_lthj_close() {
		return R.string.upomp_lthj_close;
	}

	public static int getStringupomp_lthj_cnv2() {
		return R.string.upomp_lthj_cnv2;
	}

	public static int getStringupomp_lthj_common_pay_title() {
		return R.string.upomp_lthj_common_pay_title;
	}

	public static int getStringupomp_lthj_creditcard() {
		return R.string.upomp_lthj_creditcard;
	}

	public static int getStringupomp_lthj_custom_answer_item() {
		return R.string.upomp_lthj_custom_answer_item;
	}

	public static int getStringupomp_lthj_debitcard() {
		return R.string.upomp_lthj_debitcard;
	}

	public static int getStringupomp_lthj_defaultPan() {
		return R.string.upomp_lthj_defaultPan;
	}

	public static int getStringupomp_lthj_defaultcardchange() {
		return R.string.upomp_lthj_defaultcardchange;
	}

	public static int getStringupomp_lthj_exit_login() {
		return R.string.upomp_lthj_exit_login;
	}

	public static int getStringupomp_lthj_find() {
		return R.string.upomp_lthj_find;
	}

	public static int getStringupomp_lthj_getMaclose() {
		return R.string.upomp_lthj_getMaclose;
	}

	public static int getStringupomp_lthj_getSafeQuestionlose() {
		return R.string.upomp_lthj_getSafeQuestionlose;
	}

	public static int getStringupomp_lthj_leavesearch() {
		return R.string.upomp_lthj_leavesearch;
	}

	public static int getStringupomp_lthj_loginsuccess_nopan() {
		return R.string.upomp_lthj_loginsuccess_nopan;
	}

	public static int getStringupomp_lthj_losereason() {
		return R.string.upomp_lthj_losereason;
	}

	public static int getStringupomp_lthj_main_bankManage() {
		return R.string.upomp_lthj_main_bankManage;
	}

	public static int getStringupomp_lthj_main_title_longin() {
		return R.string.upomp_lthj_main_title_longin;
	}

	public static int getStringupomp_lthj_main_title_register() {
		return R.string.upomp_lthj_main_title_register;
	}

	public static int getStringupomp_lthj_main_tradeManage() {
		return R.string.upomp_lthj_main_tradeManage;
	}

	public static int getStringupomp_lthj_menu_exitPay() {
		return R.string.upomp_lthj_menu_exitPay;
	}

	/**
	 * The merchant prompts, like the validate prompts further down, are separate string entries;
	 * nothing in this class decides when any of them is shown.
	 */
	public static int getStringupomp_lthj_merchantId_Empty_prompt() {
		return R.string.upomp_lthj_merchantId_Empty_prompt;
	}

	public static int getStringupomp_lthj_merchantId_Length_prompt() {
		return R.string.upomp_lthj_merchantId_Length_prompt;
	}

	public static int getStringupomp_lthj_merchantOrderId_Empty_prompt() {
		return R.string.upomp_lthj_merchantOrderId_Empty_prompt;
	}

	public static int getStringupomp_lthj_merchantOrderTime_Empty_prompt() {
		return R.string.upomp_lthj_merchantOrderTime_Empty_prompt;
	}

	public static int getStringupomp_lthj_merchantOrderTime_error_prompt() {
		return R.string.upomp_lthj_merchantOrderTime_error_prompt;
	}

	public static int getStringupomp_lthj_merchantPackageName_Empty_prompt() {
		return R.string.upomp_lthj_merchantPackageName_Empty_prompt;
	}

	public static int getStringupomp_lthj_merchantXml_Format_prompt() {
		return R.string.upomp_lthj_merchantXml_Format_prompt;
	}

	public static int getStringupomp_lthj_merchantXml_HashFormat_prompt() {
		return R.string.upomp_lthj_merchantXml_HashFormat_prompt;
	}

	public static int getStringupomp_lthj_merchantXml_MD5Error_prompt() {
		return R.string.upomp_lthj_merchantXml_MD5Error_prompt;
	}

	public static int getStringupomp_lthj_merchantXml_ReadError_prompt() {
		return R.string.upomp_lthj_merchantXml_ReadError_prompt;
	}

	public static int getStringupomp_lthj_merchant_data_Same_prompt() {
		return R.string.upomp_lthj_merchant_data_Same_prompt;
	}

	public static int getStringupomp_lthj_message_checknum() {
		return R.string.upomp_lthj_message_checknum;
	}

	public static int getStringupomp_lthj_mobileMacError_Length_prompt() {
		return R.string.upomp_lthj_mobileMacError_Length_prompt;
	}

	public static int getStringupomp_lthj_mobileNum() {
		return R.string.upomp_lthj_mobileNum;
	}

	public static int getStringupomp_lthj_new_password() {
		return R.string.upomp_lthj_new_password;
	}

	public static int getStringupomp_lthj_newphonenum() {
		return R.string.upomp_lthj_newphonenum;
	}

	public static int getStringupomp_lthj_old_password() {
		return R.string.upomp_lthj_old_password;
	}

	public static int getStringupomp_lthj_oldpan_is() {
		return R.string.upomp_lthj_oldpan_is;
	}

	public static int getStringupomp_lthj_oldphonenum() {
		return R.string.upomp_lthj_oldphonenum;
	}

	public static int getStringupomp_lthj_pan_empty() {
		return R.string.upomp_lthj_pan_empty;
	}

	public static int getStringupomp_lthj_pan_isdefault() {
		return R.string.upomp_lthj_pan_isdefault;
	}

	public static int getStringupomp_lthj_pan_type_same() {
		return R.string.upomp_lthj_pan_type_same;
	}

	public static int getStringupomp_lthj_panlist_empty() {
		return R.string.upomp_lthj_panlist_empty;
	}

	public static int getStringupomp_lthj_password_reset() {
		return R.string.upomp_lthj_password_reset;
	}

	public static int getStringupomp_lthj_pay() {
		return R.string.upomp_lthj_pay;
	}

	public static int getStringupomp_lthj_paylose() {
		return R.string.upomp_lthj_paylose;
	}

	public static int getStringupomp_lthj_paysuccess() {
		return R.string.upomp_lthj_paysuccess;
	}

	public static int getStringupomp_lthj_phone_num() {
		return R.string.upomp_lthj_phone_num;
	}

	public static int getStringupomp_lthj_quick_pay_title() {
		return R.string.upomp_lthj_quick_pay_title;
	}

	public static int getStringupomp_lthj_recheck_password() {
		return R.string.upomp_lthj_recheck_password;
	}

	public static int getStringupomp_lthj_registerLose() {
		return R.string.upomp_lthj_registerLose;
	}

	public static int getStringupomp_lthj_registerSuccess() {
		return R.string.upomp_lthj_registerSuccess;
	}

	public static int getStringupomp_lthj_register_message() {
		return R.string.upomp_lthj_register_message;
	}

	public static int getStringupomp_lthj_register_password() {
		return R.string.upomp_lthj_register_password;
	}

	public static int getStringupomp_lthj_removeBindPan() {
		return R.string.upomp_lthj_removeBindPan;
	}

	public static int getStringupomp_lthj_removePan_lose() {
		return R.string.upomp_lthj_removePan_lose;
	}

	public static int getStringupomp_lthj_removePan_success() {
		return R.string.upomp_lthj_removePan_success;
	}

	public static int getStringupomp_lthj_removebind() {
		return R.string.upomp_lthj_removebind;
	}

	public static int getStringupomp_lthj_safe_ask() {
		return R.string.upomp_lthj_safe_ask;
	}

	public static int getStringupomp_lthj_saveCard_pay_title() {
		return R.string.upomp_lthj_saveCard_pay_title;
	}

	public static int getStringupomp_lthj_savecard_pan() {
		return R.string.upomp_lthj_savecard_pan;
	}

	public static int getStringupomp_lthj_selectPan() {
		return R.string.upomp_lthj_selectPan;
	}

	public static int getStringupomp_lthj_selectSaveCardType() {
		return R.string.upomp_lthj_selectSaveCardType;
	}

	public static int getStringupomp_lthj_sendMessageLose() {
		return R.string.upomp_lthj_sendMessageLose;
	}

	public static int getStringupomp_lthj_sendMessageSuccess() {
		return R.string.upomp_lthj_sendMessageSuccess;
	}

	public static int getStringupomp_lthj_server_respond_error() {
		return R.string.upomp_lthj_server_respond_error;
	}

	public static int getStringupomp_lthj_setDefaultPan_lose() {
		return R.string.upomp_lthj_setDefaultPan_lose;
	}

	public static int getStringupomp_lthj_setDefaultPan_success() {
		return R.string.upomp_lthj_setDefaultPan_success;
	}

	public static int getStringupomp_lthj_setdefaultpan() {
		return R.string.upomp_lthj_setdefaultpan;
	}

	public static int getStringupomp_lthj_str_no() {
		return R.string.upomp_lthj_str_no;
	}

	public static int getStringupomp_lthj_str_ok() {
		return R.string.upomp_lthj_str_ok;
	}

	public static int getStringupomp_lthj_trade2_prompt() {
		return R.string.upomp_lthj_trade2_prompt;
	}

	public static int getStringupomp_lthj_trade_result() {
		return R.string.upomp_lthj_trade_result;
	}

	public static int getStringupomp_lthj_trade_title() {
		return R.string.upomp_lthj_trade_title;
	}

	public static int getStringupomp_lthj_transaction() {
		return R.string.upomp_lthj_transaction;
	}

	public static int getStringupomp_lthj_update_warn_msg() {
		return R.string.upomp_lthj_update_warn_msg;
	}

	/**
	 * The validate strings run from here to validateWelcomeWord_Empty_prompt, ordered by name like
	 * the rest of the group.
	 */
	public static int getStringupomp_lthj_validateBankPassWord_Length_prompt() {
		return R.string.upomp_lthj_validateBankPassWord_Length_prompt;
	}

	public static int getStringupomp_lthj_validateCVN2_Empty_prompt() {
		return R.string.upomp_lthj_validateCVN2_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateCVN2_Format_prompt() {
		return R.string.upomp_lthj_validateCVN2_Format_prompt;
	}

	public static int getStringupomp_lthj_validateCardPanPassword_Empty_prompt() {
		return R.string.upomp_lthj_validateCardPanPassword_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateCardPan_Empty_prompt() {
		return R.string.upomp_lthj_validateCardPan_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateChars_Format_prompt() {
		return R.string.upomp_lthj_validateChars_Format_prompt;
	}

	public static int getStringupomp_lthj_validateChars_Format_prompt2() {
		return R.string.upomp_lthj_validateChars_Format_prompt2;
	}

	public static int getStringupomp_lthj_validateEmail_Empty_prompt() {
		return R.string.upomp_lthj_validateEmail_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateEmail_Format_prompt() {
		return R.string.upomp_lthj_validateEmail_Format_prompt;
	}

	public static int getStringupomp_lthj_validateExpiryMonth_Empty_prompt() {
		return R.string.upomp_lthj_validateExpiryMonth_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateExpiryYear_Empty_prompt() {
		return R.string.upomp_lthj_validateExpiryYear_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateImageCode_Empty_prompt() {
		return R.string.upomp_lthj_validateImageCode_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateMobileMac_Empty_prompt() {
		return R.string.upomp_lthj_validateMobileMac_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateMobileMac_Length_prompt() {
		return R.string.upomp_lthj_validateMobileMac_Length_prompt;
	}

	public static int getStringupomp_lthj_validateMobileMac_Same_prompt() {
		return R.string.upomp_lthj_validateMobileMac_Same_prompt;
	}

	public static int getStringupomp_lthj_validateMobileNum_LengthEmpty_prompt() {
		return R.string.upomp_lthj_validateMobileNum_LengthEmpty_prompt;
	}

	public static int getStringupomp_lthj_validateNewMobileNum_Empty_prompt() {
		return R.string.upomp_lthj_validateNewMobileNum_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateNewPassWord_Empty_prompt() {
		return R.string.upomp_lthj_validateNewPassWord_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateNewPassWord_Length_prompt() {
		return R.string.upomp_lthj_validateNewPassWord_Length_prompt;
	}

	public static int getStringupomp_lthj_validateNum_Length_prompt() {
		return R.string.upomp_lthj_validateNum_Length_prompt;
	}

	public static int getStringupomp_lthj_validateOldMobileNum_Empty_prompt() {
		return R.string.upomp_lthj_validateOldMobileNum_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateOldPassWord_Empty_prompt() {
		return R.string.upomp_lthj_validateOldPassWord_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateOldPassWord_Length_prompt() {
		return R.string.upomp_lthj_validateOldPassWord_Length_prompt;
	}

	public static int getStringupomp_lthj_validatePanPassword_Empty_prompt() {
		return R.string.upomp_lthj_validatePanPassword_Empty_prompt;
	}

	public static int getStringupomp_lthj_validatePanPassword_Length_prompt() {
		return R.string.upomp_lthj_validatePanPassword_Length_prompt;
	}

	public static int getStringupomp_lthj_validatePan_Empty_prompt() {
		return R.string.upomp_lthj_validatePan_Empty_prompt;
	}

	public static int getStringupomp_lthj_validatePassWord_Empty_prompt() {
		return R.string.upomp_lthj_validatePassWord_Empty_prompt;
	}

	public static int getStringupomp_lthj_validatePassWord_Length_prompt() {
		return R.string.upomp_lthj_validatePassWord_Length_prompt;
	}

	public static int getStringupomp_lthj_validatePassWord_Same_prompt() {
		return R.string.upomp_lthj_validatePassWord_Same_prompt;
	}

	public static int getStringupomp_lthj_validatePassword_complex_prompt_kind() {
		return R.string.upomp_lthj_validatePassword_complex_prompt_kind;
	}

	public static int getStringupomp_lthj_validateSafeAnswer_Empty_prompt() {
		return R.string.upomp_lthj_validateSafeAnswer_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateSafeQuestion_Empty_prompt() {
		return R.string.upomp_lthj_validateSafeQuestion_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateUserConcert_Empty_prompt() {
		return R.string.upomp_lthj_validateUserConcert_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateUserName_Empty_prompt() {
		return R.string.upomp_lthj_validateUserName_Empty_prompt;
	}

	public static int getStringupomp_lthj_validateUserName_Length_prompt() {
		return R.string.upomp_lthj_validateUserName_Length_prompt;
	}

	public static int getStringupomp_lthj_validateWelcomeWord_Empty_prompt() {
		return R.string.upomp_lthj_validateWelcomeWord_Empty_prompt;
	}

	public static int getStringupomp_lthj_verify() {
		return R.string.upomp_lthj_verify;
	}

	public static int getStringupomp_lthj_verify_new_password() {
		return R.string.upomp_lthj_verify_new_password;
	}

	public static int getStringupomp_lthj_version() {
		return R.string.upomp_lthj_version;
	}

	public static int getStringupomp_lthj_wecome_color() {
		return R.string.upomp_lthj_wecome_color;
	}

	public static int getStringupomp_lthj_wecome_fix() {
		return R.string.upomp_lthj_wecome_fix;
	}

	public static int getStringupomp_lthj_welcome_word() {
		return R.string.upomp_lthj_welcome_word;
	}

	public static int getStringupomp_lthj_welcome_wordError_Length_prompt() {
		return R.string.upomp_lthj_welcome_wordError_Length_prompt;
	}

	/**
	 * Style getters close the class; an R.style id names a style or theme from res/values and can
	 * be passed where a theme resource id is taken, such as the Dialog(Context, int) constructor.
	 */
	public static int getStyleupomp_lthj_keyboard_dialog() {
		return R.style.upomp_lthj_keyboard_dialog;
	}

	public static int getStyleupomp_lthj_other_bankcard_dialog() {
		return R.style.upomp_lthj_other_bankcard_dialog;
	}
}
