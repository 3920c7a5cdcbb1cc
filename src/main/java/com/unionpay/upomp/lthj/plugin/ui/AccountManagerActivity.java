/*
 * Runs the plugin's account screens in one Activity: login, registration, password recovery and
 * reset, and the logged-in pages for account details, password change and mobile-number change.
 * Each show method clears the tracked inputs, swaps an inflated layout into a content container,
 * records the screen in screenState, and rebinds widget fields and listeners; onResume reads
 * screenState to restore the shared title bar held by IndexActivity.instance. Clicks arrive in
 * onClick, which checks input with InputValidator, fills a request object and hands it to
 * LoginSession together with this activity. Replies are handled in onMessage by msgType; it
 * updates the shared AppState and either moves to another screen or shows an error. Helper classes
 * reach the private widgets and handlers through the static getters at the end.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.HeadData;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import unnamed.SmsCodeHandler;
import unnamed.CountdownTask;
import unnamed.SendSmsClickListener;
import unnamed.RetrievePasswordForm;
import unnamed.CaptchaImageHandler;
import unnamed.ShowBankTabClickListener;
import unnamed.SmsIssueForm;
import unnamed.LoginSession;
import unnamed.ModifyPasswordRequest;
import unnamed.ImageCodeRequest;
import unnamed.LoginRequest;
import unnamed.BaseMessage;
import unnamed.FieldTouchListener;
import unnamed.MessageListener;
import unnamed.AppConfig;
import unnamed.RegisterRequest;
import unnamed.EventHandler;
import unnamed.NicknameFocusListener;
import unnamed.MobileNumberFocusListener;
import unnamed.MacFocusListener;
import unnamed.SafeQuestionChoiceListener;
import unnamed.InputValidator;
import unnamed.AppState;
import unnamed.UpdateMobileRequest;
import unnamed.ServerConfig;
import unnamed.PasswordLengthFocusListener;
import unnamed.PasswordFormatFocusListener;
import unnamed.RePasswordFocusListener;
import unnamed.SecureQuestionRequest;
import unnamed.ImageDownloadThread;
import unnamed.UserExistRequest;
import unnamed.MobileMacClickListener;
import unnamed.SafeQuestionFocusListener;
import unnamed.CancelLoginClickListener;
import unnamed.EmailFocusListener;
import unnamed.PluginUtils;

/**
 * 账户管理Activity
 * 实现了MessageListener接口，接收服务器响应
 */
public class AccountManagerActivity extends Activity implements View.OnClickListener, MessageListener {

	/**
	 * Assigned in onCreate before any screen is built, so listeners created during setup can
	 * already reach it; nothing here sets it back to null.
	 */
	public static AccountManagerActivity instance = null;// 主活动Activity实例

	/**
	 * Obtained only in showLoginView and showAccountView. showRegisterView, showPasswordLoginView,
	 * showResetPasswordView and the account sub-screens inflate with it, so one of those two must
	 * have run first.
	 */
	private LayoutInflater layoutInflater = null;// 布局管理器
	/**
	 * The container whose children are swapped for each screen. It belongs to the outer layout
	 * given to setContentView, so it is looked up again every time that outer layout changes.
	 */
	private LinearLayout contentLayout = null;// 内容区域容器

	/**
	 * Exists only in the pre-login outer layout. showRegisterView and showPasswordLoginView call
	 * setSelected on it, so they need showLoginView to have bound it; otherwise the call throws on
	 * null.
	 */
	private Button registerLinkButton;// 切换注册页面按钮
	private Button forgetPasswordButton;// 找回密码按钮
	private Button loginButton;// 登录按钮
	private Button passwordLoginButton;// 密码重置[登录]按钮
	private Button cancelButton;// 取消按钮
	private Button registerMessageButton;// 账户管理1按钮
	private Button changePasswordTabButton;// 修改密码按钮
	private Button changePhoneTabButton;// 修改手机号按钮
	private Button registerButton;// 注册按钮
	private Button changePasswordButton;// 修改密码确认按钮
	private Button changePhoneButton;// 修改手机号确认按钮
	private Button resetPasswordButton;// 重置密码确认按钮
	private Button userRepeatButton;// 检查用户是否重复按钮
	private TextView dealLinkView;// 用户协议链接
	private Button smsCodeButton;// 获取短信验证码按钮

	/**
	 * clearFields never releases captchaEdit or captchaImage. After a screen without a captcha,
	 * they can still point at views from an earlier layout until another captcha screen rebinds
	 * them.
	 */
	private EditText captchaEdit;// 验证码编辑框
	private ImageView captchaImage;// 验证码图片
	private EditText loginEdit;// 用户名编辑框
	private EditText passwordEdit;// 密码框
	private EditText rePasswordEdit;// 确认密码框
	private EditText phoneEdit;// 新手机号
	private EditText oldPhoneEdit;// 原手机号
	private EditText smsCodeEdit;// 短信验证码编辑框
	private EditText oldPasswordEdit;// 原密码编辑框
	private EditText emailEdit;// 邮箱编辑框
	private EditText nicknameEdit;// 昵称编辑框
	private TextView safeQuestionText;//安全问题显示框
	private EditText safeAnswerEdit;//安全问题答案编辑框
	private EditText safeQuestionEdit;//安全问题编辑框
	private Button safeQuestionButton;//设置安全问题确认按钮
	private EditText extraEdit;// 额外编辑框

	/**
	 * Passed to PluginUtils.requestVerifyCode. Only the captcha screens rebind it, so
	 * resetProgress reuses whichever bar was bound last, or null if none was.
	 */
	private ProgressBar progressBar;// 验证码图片读取进度条
	private ProgressBar mobileMacProgress;// 短信验证码进度条

	/**
	 * Filled from a successful 8221 reply and displayed by showResetPasswordView.
	 */
	private String safeQuestion = "";//安全问题内容
	/**
	 * Copied from captchaEdit when the 8221 reply succeeds. It is later sent as the validate code
	 * of the reset request, because the reset screen has no captcha field of its own.
	 */
	private String captchaCode = "";//验证码内容
	/**
	 * Every show method sets this except showAccountView, which only builds the outer frame.
	 * onResume switches on it.
	 */
	private int screenState = 0;// 标识 0:登录界面 1：账户管理一 2：账户管理二 3: 账户管理三 4：重置密码 5：重置密码二 6:注册界面
	/**
	 * Copied from the argument of showLoginView. After a successful registration that argument is
	 * true, so the next successful login shows a two-button view instead of just dismissing the
	 * dialog.
	 */
	private boolean noPanLogin = false;// 标识登录成功后是否显示无卡登录选择界面 true 是 false 否

	/**
	 * Rebuilt each time the question button is pressed and read through getAnswerItems. It stays
	 * null until the first press.
	 */
	private String[] safeAnswerItems;//安全问题列表变量
	/**
	 * Public so that classes built with this activity can reach it. It starts at 60 and nothing in
	 * this class resets it.
	 */
	public int countdownSeconds = 60;// 短信验证码倒计时时长
	/**
	 * startCountdown schedules a new task only while this is null, so repeated successful SMS
	 * replies start no second timer while it stays set.
	 */
	public TimerTask countdownTask;// 短信验证码倒计时任务
	/**
	 * All three handlers are created with this activity in field initialisers, so they exist
	 * before onCreate. The first two are handed out through getMainHandler and getReplyHandler.
	 */
	private Handler mainHandler = new SmsCodeHandler(this);// 短信验证码触发处理Handler
	private Handler replyHandler = new CaptchaImageHandler(this);// 验证码图片加载回调Handler
	private Handler eventHandler = new EventHandler(this);// 事件派发Handler

	/**
	 * Without a recorded login this shows the login form. With one, it goes straight to the
	 * account overview, where showAccountView must come first because it prepares the inflater and
	 * container that showRegisterMessageView fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccountManagerActivity.instance = this;
		// 启动后首先判断是否已经登录
		if (!AppState.getInstance().isLogin) {
			// 未登录进入登录界面
			showLoginView(false);
		} else {

			// 已登录进入信息界面
			showAccountView();
			showRegisterMessageView();
		}
	}

	/**
	 * 返回键弹出退出确认
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Only the back key opens the quit dialog; other keys do nothing here.
			PluginUtils.showQuitDialog(this);
		}

		// Reports every key as unhandled. Because super is not called, the Activity's own back-key
		// handling does not run from here.
		return false;
	}

	/**
	 * 不处理按键抬起事件
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Also skips super, so Activity's key-up handling does not run either.
		return false;
	}

	/**
	 * 服务器响应回调，根据消息类型分别处理
	 */
	@Override
	public void onMessage(BaseMessage message) {
		// respCode is the server result as a decimal string. Every branch below treats 0 as
		// success.
		String sCode = message.respCode;

		// 消息返回码判断
		if (TextUtils.isEmpty(sCode) || !TextUtils.isDigitsOnly(sCode)) {
			// 消息返回码格式错误，认为服务器异常
			LoginSession.getInstance().showMessage(getString(PluginLink.getStringupomp_lthj_server_respond_error()));
			// Stops before any Integer.parseInt below can see an empty or non-digit code. A digit
			// string too long for an int would still make parseInt throw.
			return;// 停止处理
		}

		// 返回码非0时（获取验证码图片的响应除外）重新获取验证码
		if (message.respCode != null && message.msgType != 8201
				&& Integer.parseInt(message.respCode) != 0) {
			// Every failed reply except a captcha-image reply (8201) hides the captcha, clears its
			// input and requests a new image. A failed 8201 reply is left out because its own
			// branch greys the image instead of fetching again.
			resetProgress();
		}

		// 8194 is the type LoginRequest is built with in onClick, so the reply is cast back to the
		// same class. A msgType matching none of the branches below gets only the captcha refresh
		// above.
		if (message.msgType == 8194) {
			LoginRequest loginResponse = (LoginRequest) message;
			if (loginResponse.respCode != null) {
				int code = Integer.parseInt(loginResponse.respCode);
				Log.i(AppConfig.TAG, "code:" + code);
				// On success the shared AppState is marked logged in and filled from the reply
				// before any account view reads it.
				if (code == 0) {
					// 登录成功

					// 标识已登录
					AppState.getInstance().isLogin = true;
					// 设置基本属性
					AppState.getInstance().loginName.setLength(0);
					// loginName and mobileNumber are mutable buffers held by AppState. They are
					// emptied and refilled in place rather than replaced.
					AppState.getInstance().loginName.append(loginResponse.getLoginName());
					AppState.getInstance().mobileNumber.setLength(0);
					AppState.getInstance().mobileNumber.append(loginResponse.getMobileNumber());
					AppState.getInstance().welcome = loginResponse.getWelcome();
					AppState.getInstance().email = loginResponse.getEmail();
					// 进入用户信息一界面
					showAccountView();
					// showAccountView swaps the whole window to the account frame, then the
					// overview page fills its container.
					showRegisterMessageView();
					// With the flag off, the progress dialog is simply dismissed. With it on,
					// LoginSession is given a two-button view whose cancel button gets
					// CancelLoginClickListener and whose OK button gets ShowBankTabClickListener.
					if (!noPanLogin) {
						LoginSession.getInstance().dismissDialog();
					} else {
						// 加载页面选择界面
						View chooseView = getLayoutInflater().inflate(
								PluginLink.getLayoutupomp_lthj_common_progresstwobtn(),
								null);
						((TextView) chooseView
								.findViewById(PluginLink.getIdupomp_lthj_textview01()))
								.setText(getString(PluginLink.getStringupomp_lthj_loginsuccess_nopan()));
						((Button) chooseView
								.findViewById(PluginLink.getIdupomp_lthj_button_cancel()))
								.setOnClickListener(new CancelLoginClickListener(this));
						((Button) chooseView
								.findViewById(PluginLink.getIdupomp_lthj_button_ok()))
								.setOnClickListener(new ShowBankTabClickListener(this));

						LoginSession.getInstance().showView(chooseView);
					}
				} else {
					resetProgress();
					// 登录失败时清空原始输入框
					loginEdit.setText("");
					// A failed login empties both name and password; the captcha has already been
					// refreshed by resetProgress.
					passwordEdit.setText("");
					// Joins the server description with the numeric code; for example, a
					// description D with code 12 gives "D,错误码12".
					String errorInfo = loginResponse.respDesc + ",错误码" + code;
					LoginSession.getInstance().showMessage(errorInfo);
				}
			}
		} else if (message.msgType == 8201) {
			// A successful 8201 reply carries a relative image path. The image is fetched on a new
			// ImageDownloadThread that is given this activity.
			ImageCodeRequest mac = (ImageCodeRequest) message;
			if (mac.respCode != null) {
				int code = Integer.parseInt(mac.respCode);
				Log.i(AppConfig.TAG, "code:" + code);
				if (code == 0) {
					// 拼接验证码图片地址并下载
					StringBuffer buffer = new StringBuffer();
					int i = AppConfig.serverUrl.indexOf("/", 7);
					buffer.append(AppConfig.serverUrl.subSequence(0, i+1))
							.append(mac.getValidateCodeUrl()).append("?sessionId=").append(ServerConfig.sessionId);
					ImageDownloadThread downLoadThread = new ImageDownloadThread(
							this, buffer.toString());
					downLoadThread.start();
				} else {
					String errorInfo = getString(PluginLink.getStringupomp_lthj_getMaclose())
							+ mac.respDesc + ",错误码为" + code;

					LoginSession.getInstance().showMessage(errorInfo);
					// On failure the image view is shown with a grey background and no bitmap, and
					// the spinner is hidden. Tapping the image then runs resetProgress through
					// onClick.
					captchaImage.setVisibility(View.VISIBLE);
					captchaImage
							.setBackgroundResource(PluginLink.getDrawableupomp_lthj_gray());
					captchaImage.setImageBitmap(null);
					progressBar.setVisibility(View.GONE);
				}
			}
		} else if (message.msgType == 8221) {
			SecureQuestionRequest safeQuestionResponse = (SecureQuestionRequest) message;
			// parseInt needs no null check here, because the guard at the top already rejected
			// empty and non-digit codes.
			int code = Integer.parseInt(safeQuestionResponse.respCode);

			if (code == 0) {
				// 获取安全问题成功，切换到重置密码界面
				AppState.getInstance().loginName.setLength(0);
				// The user name returned by the server becomes the shared loginName, which the
				// later reset request sends as its login name.
				AppState.getInstance().loginName.append(safeQuestionResponse.getUserName());

				// Read before showResetPasswordView replaces the layout. After the switch, this
				// captcha field is no longer on screen, but its value is still needed for the
				// reset request.
				captchaCode = captchaEdit.getText().toString();
				safeQuestion = safeQuestionResponse.getSecureQuestion();

				showResetPasswordView();// 进入重置密码页面（进入等待用户确定后发送重置请求）

				// The dialog closes only after the reset screen is in place.
				LoginSession.getInstance().dismissDialog();
			}

			else {
				String errorInfo = getString(PluginLink.getStringupomp_lthj_getSafeQuestionlose())
						+ safeQuestionResponse.respDesc
						+ ",错误码为："
						+ code;

				LoginSession.getInstance().showMessage(errorInfo);
			}
		} else if (message.msgType == 8195) {
			// A successful reset returns to a fresh login screen with noPanLogin off. This failure
			// message leaves out respDesc, unlike the other branches.
			RetrievePasswordForm passwordFindResponse = (RetrievePasswordForm) message;

			int code = Integer.parseInt(passwordFindResponse.respCode);
			if (code == 0) {
				LoginSession.getInstance().showMessage(getString(PluginLink.getStringupomp_lthj_RetrievePasswordSuccess()));

				this.showLoginView(false);
			} else {
				String errorInfo = getString(PluginLink.getStringupomp_lthj_RetrievePasswordLose()) + "错误码为："
						+ code;

				LoginSession.getInstance().showMessage(errorInfo);
			}

		} else if (message.msgType == 8200) {
			// The dialog is dismissed whatever the code. The SMS spinner is hidden at the end on
			// both paths.
			SmsIssueForm msgToken = (SmsIssueForm) message;
			int code = Integer.parseInt(msgToken.respCode);
			// 发送短信请求的响应
			LoginSession.getInstance().dismissDialog();

			if (code == 0) {
				// 发送成功提示，启动倒计时
				// 将消息框显示在屏幕中部
				Toast toast = Toast.makeText(this,
						getString(PluginLink.getStringupomp_lthj_sendMessageSuccess()),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				// The secure info returned with the SMS replaces any earlier token; delete(0,
				// length) empties the shared buffer in place.
				AppState.getInstance().smsToken.delete(0, AppState.getInstance().smsToken.length());
				AppState.getInstance().smsToken.append(((SmsIssueForm) message).getSecureInfo());
				// Does nothing if a countdown task is still held.
				startCountdown();
			} else {
				Toast toast = Toast.makeText(this, getString(PluginLink.getStringupomp_lthj_sendMessageLose())
						+ msgToken.respDesc + ",错误码为：" + code, Toast.LENGTH_LONG);

				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

			mobileMacProgress.setVisibility(View.GONE);

		} else if (message.msgType == 8193) {
			// Success opens login with noPanLogin true, so the first login after registering shows
			// the choice view.
			RegisterRequest registerResponse = (RegisterRequest) message;
			int code = Integer.parseInt(registerResponse.respCode);
			if (code == 0) {
				// 注册成功
				LoginSession.getInstance().showMessage(getString(PluginLink.getStringupomp_lthj_registerSuccess()));
				// 进入登录页面
				showLoginView(true);
			} else {
				// 注册失败
				String errorInfo = getString(PluginLink.getStringupomp_lthj_registerLose()) + registerResponse.respDesc
						+ ",错误码为" + code;

				LoginSession.getInstance().showMessage(errorInfo);
			}
		} else if (message.msgType == 8196) {
			// A successful change returns to the overview by rebuilding the account frame and then
			// its first page.
			ModifyPasswordRequest msgToken = (ModifyPasswordRequest) message;
			int code = Integer.parseInt(msgToken.respCode);
			if (code == 0) {
				LoginSession.getInstance().showMessage(getString(PluginLink.getStringupomp_lthj_changePasswordSuccess()));

				// 返回用户信息一
				showAccountView();
				showRegisterMessageView();
			} else {
				// 失败
				String errorInfo = getString(PluginLink.getStringupomp_lthj_changePasswordLose()) + msgToken.respDesc
						+ ",错误码为" + code;

				LoginSession.getInstance().showMessage(errorInfo);
			}

		} else if (message.msgType == 8197) {
			// Unlike the other branches, this one keeps a null check before parsing, though the
			// top guard already excludes null.
			UpdateMobileRequest msgToken = (UpdateMobileRequest) message;
			int code;
			if (msgToken.respCode != null) {
				code = Integer.parseInt(msgToken.respCode);
				if (code == 0) {
					// 成功
					//更新手机号
					AppState.getInstance().mobileNumber.setLength(0);
					// The new number is taken from the still-visible input, not from the reply. It
					// must be read before showAccountView runs clearFields, which empties
					// phoneEdit and sets it to null.
					AppState.getInstance().mobileNumber.append(phoneEdit.getText().toString());
					LoginSession.getInstance().showMessage(getString(PluginLink.getStringupomp_lthj_changeMobileSuccess()));

					// 返回用户信息一
					showAccountView();
					showRegisterMessageView();
				} else {
					// 失败
					String errorInfo = getString(PluginLink.getStringupomp_lthj_changeMobileLose()) + msgToken.respDesc
							+ ",错误码为" + code;

					LoginSession.getInstance().showMessage(errorInfo);
				}
			}

		} else if(message.msgType == 8222) {
			// Answers the username check sent from the register screen.
			UserExistRequest msgToken = (UserExistRequest) message;
			int code;
			if (msgToken.respCode != null) {
				code = Integer.parseInt(msgToken.respCode);
				if (code == 0) {
					// With code 0, checkResult "0" shows checkUserSuccess and "1" shows
					// checkUserDuplication. Any other value, null included, shows
					// checkUserNotFind.
					if("0".equals(msgToken.getCheckResult())){
						LoginSession.getInstance().showMessage(getString(PluginLink.getStringupomp_lthj_checkUserSuccess()));
					}else if("1".equals(msgToken.getCheckResult())){
						LoginSession.getInstance().showMessage(getString(PluginLink.getStringupomp_lthj_checkUserDuplication()));
					}else{
						LoginSession.getInstance().showMessage(getString(PluginLink.getStringupomp_lthj_checkUserNotFind()));
					}
				} else {
					// 失败
					String errorInfo = getString(PluginLink.getStringupomp_lthj_checkUserLose()) + msgToken.respDesc
							+ ",错误码为" + code;

					LoginSession.getInstance().showMessage(errorInfo);
				}
			}
		}
	}

	/**
	 * 账户管理Activity 清空当前已有的UI界面 show 登录界面
	 */
	public void showLoginView(boolean isInitResouce) {
		// 清空原界面
		clearFields();

		// 设置布局内容
		setContentView(PluginLink.getLayoutupomp_lthj_beforelogin());

		// 获取全局布局管理器
		this.layoutInflater = LayoutInflater.from(this);
		// setContentView replaces the whole window, so the container and every widget must be
		// looked up again. The argument only decides noPanLogin.
		contentLayout = (LinearLayout) findViewById(PluginLink.getIdupomp_lthj_logincontent());
		// 加载布局，移除原容器中的控件，并设置导入的控件
		LinearLayout layoutToRemove = (LinearLayout) layoutInflater.inflate(
				PluginLink.getLayoutupomp_lthj_login(), null);
		// removeAllViews followed by addView leaves the inflated login form as the container's
		// only child.
		contentLayout.removeAllViews();
		contentLayout.addView(layoutToRemove);

		noPanLogin = isInitResouce;// 设置登录后显示标识

		screenState = 0;// 设置当前界面编号
		// 1、切换注册页面按钮
		registerLinkButton = (Button) findViewById(PluginLink.getIdupomp_lthj_titleregister());
		registerLinkButton.setOnClickListener(this);
		registerLinkButton.setSelected(false);

		// 2、找回密码按钮
		forgetPasswordButton = (Button) findViewById(PluginLink.getIdupomp_lthj_textview_forgetpassword());
		forgetPasswordButton.setOnClickListener(this);

		// 3、登录按钮
		loginButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_loginin());
		loginButton.setOnClickListener(this);
		// 4、输入框获取
		// 4.1密码框获取“password_edittext”
		passwordEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_password_edittext());
		// The tag holds a string resource id boxed as an Integer; nothing in this class reads
		// these tags.
		passwordEdit.setTag(Integer
				.valueOf(PluginLink.getStringupomp_lthj_register_password()));

		// 设置键盘输入类别
		FieldTouchListener ftListener = new FieldTouchListener(1);
		// FieldTouchListener gets a mode number: 1 on password fields, 5 on phone fields and 6 on
		// SMS code fields throughout this class. It is installed for both touch and focus here.
		passwordEdit.setOnTouchListener(ftListener);
		passwordEdit.setOnFocusChangeListener(ftListener);

		passwordEdit.setBackgroundDrawable(null);// 使背景图片不显示

		// 4.2图片框获取“imgview_checkword”
		captchaImage = (ImageView) findViewById(PluginLink.getIdupomp_lthj_imgview_checkword());
		captchaImage.setOnClickListener(this);

		// 4.3用户名编辑框获取“login_edittext”
		loginEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_login_edittext());
		loginEdit.setBackgroundDrawable(null);// 使背景图片不显示

		// 5、获取验证码编辑框“validateCodeEditText”
		captchaEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_validateCodeEditText());
		captchaEdit.setBackgroundDrawable(null);// 使背景图片不显示

		// 6、设置title
		IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
		// The login screen shows the title and hides the shared back button, the same as case 0 of
		// onResume.
		IndexActivity.instance.backButton.setVisibility(View.GONE);
		IndexActivity.instance.titleView
				.setText(getString(PluginLink.getStringupomp_lthj_main_title_longin()));

		// 7、获取验证码图片
		setProgressBarVisibility(true);// 打开进度条功能
		progressBar = (ProgressBar) findViewById(PluginLink.getIdupomp_lthj_progress());
		// Login fetches a captcha only when AppState enables it, unlike the register and recovery
		// screens. progressBar is bound either way.
		if (AppState.getInstance().validateCodeEnabled) {
			PluginUtils.requestVerifyCode(this, progressBar);
		}

	}

	/**
	 * 账户管理Activity 清空当前已有的UI界面 show 注册界面
	 */
	public void showRegisterView() {
		// 清空原界面
		clearFields();

		// registerLinkButton comes from the pre-login outer layout. That layout is still in place
		// because this method swaps only the container, not the window.
		registerLinkButton.setSelected(true);

		// 填充添加新界面
		LinearLayout layoutToRemove = (LinearLayout) layoutInflater.inflate(
				PluginLink.getLayoutupomp_lthj_register(), null);
		contentLayout.removeAllViews();
		contentLayout.addView(layoutToRemove);

		screenState = 6;// 设置当前界面标识

		// 1、用户名输入框
		loginEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_login_edittext());
		loginEdit.setBackgroundDrawable(null);// 使背景图片不显示
		// The username field's focus check is PasswordLengthFocusListener.
		loginEdit.setOnFocusChangeListener(new PasswordLengthFocusListener(this));

		// 1.1、用户重复按钮
		userRepeatButton = (Button) findViewById(PluginLink.getIdupomp_lthj_user_repeat_textview());
		userRepeatButton.setOnClickListener(this);

		// 2、密码框获取
		passwordEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_password_edittext());
		passwordEdit.setTag(Integer.valueOf(PluginLink.getStringupomp_lthj_register_password()));

		// 设置键盘输入类别
		FieldTouchListener ftListener = new FieldTouchListener(1);
		passwordEdit.setOnTouchListener(ftListener);
		passwordEdit.setOnFocusChangeListener(ftListener);

		passwordEdit.setBackgroundDrawable(null);// 使背景图片不显示
		// A view holds only one focus listener, so PasswordFormatFocusListener replaces ftListener for
		// focus here. ftListener still handles touch.
		passwordEdit.setOnFocusChangeListener(new PasswordFormatFocusListener(this));

		// 3.1、再次输入密码框
		rePasswordEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_password_edittext_rewrite());
		rePasswordEdit.setTag(Integer.valueOf(PluginLink.getStringupomp_lthj_recheck_password()));
		// 设置键盘输入类别
		FieldTouchListener ftListener2 = new FieldTouchListener(1);
		rePasswordEdit.setBackgroundDrawable(null);// 使背景图片不显示
		rePasswordEdit.setOnTouchListener(ftListener2);
		// The confirmation field keeps its mode-1 touch listener, while focus goes to
		// RePasswordFocusListener.
		rePasswordEdit
				.setOnFocusChangeListener(new RePasswordFocusListener(this));

		// 3.2、手机号编辑框
		phoneEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_mobileNumEditText());
		phoneEdit
				.setTag(Integer.valueOf(PluginLink.getStringupomp_lthj_phone_num()));

		// Shows the number unmasked, with line returns hidden.
		phoneEdit.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());

		// 手机号码键盘
		FieldTouchListener ftListener3 = new FieldTouchListener(5);
		phoneEdit.setOnTouchListener(ftListener3);
		phoneEdit.setBackgroundDrawable(null);
		// 手机号输入框焦点校验
		phoneEdit.setOnFocusChangeListener(new MobileNumberFocusListener(this));

		// 3.3、短信验证码输入框
		smsCodeEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_mobileMacEditText());
		smsCodeEdit.setTag(Integer
				.valueOf(PluginLink.getStringupomp_lthj_message_checknum()));
		smsCodeEdit.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());

		FieldTouchListener ftListenerSmsCode = new FieldTouchListener(6);
		smsCodeEdit.setOnTouchListener(ftListenerSmsCode);
		smsCodeEdit.setOnFocusChangeListener(ftListenerSmsCode);
		// The focus listener set just above is replaced by MacFocusListener below,
		// because a view keeps only one. ftListenerSmsCode still handles touch.
		smsCodeEdit.setBackgroundDrawable(null);
		// 短信验证码输入框焦点校验
		smsCodeEdit
				.setOnFocusChangeListener(new MacFocusListener(this));

		// 设置进度条
		mobileMacProgress = (ProgressBar) findViewById(PluginLink.getIdupomp_lthj_progressMobileMac());
		// 3.4、短信验证码按钮
		smsCodeButton = (Button) findViewById(PluginLink.getIdupomp_lthj_mobileMacButton());
		smsCodeButton.setBackgroundDrawable(null);
		// The "0" argument sets this button apart from the recovery screen's "1". The
		// change-mobile screen uses the one-argument constructor.
		smsCodeButton
				.setOnClickListener(new SendSmsClickListener(this, "0"));

		// 4、邮箱输入框
		emailEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_email_edittext());
		emailEdit.setBackgroundDrawable(null);
		// 检查编辑框内容合法性
		emailEdit.setOnFocusChangeListener(new EmailFocusListener(this));

		// 5、昵称编辑框
		nicknameEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_welcome_word_edittext());
		nicknameEdit.setBackgroundDrawable(null);
		nicknameEdit.setOnFocusChangeListener(new NicknameFocusListener(this));

		// 6、设置安全问题布局
		safeQuestionEdit = (EditText)findViewById(PluginLink.getIdupomp_lthj_spinner_askedittext());
		safeQuestionEdit.setBackgroundDrawable(null);
		safeQuestionEdit.setOnFocusChangeListener(new SafeQuestionFocusListener(this));
		safeQuestionButton = (Button)findViewById(PluginLink.getIdupomp_lthj_spinner_askbutton());
		// The question button opens a picker built in onClick from AppState's question list.
		safeQuestionButton.setOnClickListener(this);

		// 7、安全问题答案输入框
		safeAnswerEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_edit_safe_answer());
		safeAnswerEdit.setBackgroundDrawable(null);

		// 8、获取验证码编辑框“validateCodeEditText”
		captchaEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_validateCodeEditText());
		captchaEdit.setBackgroundDrawable(null);

		// 8.1、图片框获取“imgview_checkword”
		captchaImage = (ImageView) findViewById(PluginLink.getIdupomp_lthj_imgview_checkword());
		captchaImage.setOnClickListener(this);

		// 9、确认按钮
		registerButton = (Button) findViewById(PluginLink.getIdupomp_lthj_register_button());
		// 10、用户协议链接
		dealLinkView = (TextView) findViewById(PluginLink.getIdupomp_lthj_textView_finddeal());

		registerButton.setOnClickListener(this);
		// The agreement link opens UserProtocalActivity through onClick.
		dealLinkView.setOnClickListener(this);

		// 11、设置title
		IndexActivity.instance.titleView.setVisibility(View.GONE);

		IndexActivity.instance.backButton.setVisibility(View.VISIBLE);
		IndexActivity.instance.backButton
				.setText(getString(PluginLink.getStringupomp_lthj_back_login()));// 按钮文字

		// The same value that onResume sets for state 6, so the back button behaves the same after
		// a pause and resume.
		IndexActivity.instance.pendingAction = 11;

		// 12、获取验证码图片
		setProgressBarVisibility(true);// 打开进度条功能
		progressBar = (ProgressBar) findViewById(PluginLink.getIdupomp_lthj_progress());
		// Registration always requests a captcha, with no validateCodeEnabled check.
		PluginUtils.requestVerifyCode(this, progressBar);
	}

	/**
	 * 账户管理Activity 清空并释放当前界面的输入框
	 */
	public void clearFields() {
		// Each tracked input is emptied before its reference is dropped, which clears the view
		// itself as well as this field. The captcha, SMS code, email, nickname and question fields
		// are not touched.
		if (loginEdit != null) {
			loginEdit.setText("");
		}
		// From here until a screen rebinds them, getters such as getLoginEdit and getPhoneEdit
		// return null.
		loginEdit = null;

		if (passwordEdit != null) {
			passwordEdit.setText("");
		}
		passwordEdit = null;

		if (phoneEdit != null) {
			phoneEdit.setText("");
		}
		phoneEdit = null;

		if (rePasswordEdit != null) {
			rePasswordEdit.setText("");
		}
		rePasswordEdit = null;

		if (oldPasswordEdit != null) {
			oldPasswordEdit.setText("");
		}
		oldPasswordEdit = null;

		if (oldPhoneEdit != null) {
			oldPhoneEdit.setText("");
		}
		oldPhoneEdit = null;

		if (extraEdit != null) {
			extraEdit.setText("");
		}
		extraEdit = null;

		// Only a request to the collector; the runtime may ignore it.
		System.gc();
	}

	/**
	 * 根据当前界面恢复顶部标题和返回按钮
	 */
	@Override
	protected void onResume() {
		// Any exception, including one from super.onResume or a null IndexActivity.instance, is
		// printed and swallowed.
		try {
			super.onResume();
			// 0:登录界面 1：账户管理一 2：账户管理二 3: 账户管理三 4：重置密码一 5：重置密码二 6：注册界面
			switch (screenState) {
			case 0:
				IndexActivity.instance.titleView
						.setText(getString(PluginLink.getStringupomp_lthj_main_title_longin()));
				IndexActivity.instance.backButton.setVisibility(View.GONE);
				IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
				break;
			case 1:
				IndexActivity.instance.titleView
						.setText(getString(PluginLink.getStringupomp_lthj_register_message()));

				IndexActivity.instance.backButton.setVisibility(View.VISIBLE);
				IndexActivity.instance.backButton
						.setText(getString(PluginLink.getStringupomp_lthj_exit_login()));// 按钮
				IndexActivity.instance.pendingAction = 11;
				IndexActivity.instance.titleView.setVisibility(View.GONE);

				break;
			case 2:
				IndexActivity.instance.titleView
						.setText(getString(PluginLink.getStringupomp_lthj_change_password()));
				IndexActivity.instance.backButton.setVisibility(View.GONE);
				IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
				break;
			case 3:
				IndexActivity.instance.titleView
						.setText(getString(PluginLink.getStringupomp_lthj_changeMobileNum()));
				IndexActivity.instance.backButton.setVisibility(View.GONE);
				IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
				break;
			case 4:
				IndexActivity.instance.titleView
						.setText(getString(PluginLink.getStringupomp_lthj_password_reset()));
				IndexActivity.instance.backButton.setVisibility(View.GONE);
				IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
				break;
			case 5:
				IndexActivity.instance.titleView
						.setText(getString(PluginLink.getStringupomp_lthj_password_reset()));

				IndexActivity.instance.backButton.setVisibility(View.VISIBLE);
				IndexActivity.instance.backButton
						.setText(getString(PluginLink.getStringupomp_lthj_back()));
				IndexActivity.instance.pendingAction = 12;
				IndexActivity.instance.titleView.setVisibility(View.GONE);
				break;
			case 6:
				IndexActivity.instance.titleView
						.setText(getString(PluginLink.getStringupomp_lthj_main_title_register()));

				IndexActivity.instance.backButton.setVisibility(View.VISIBLE);
				IndexActivity.instance.backButton
						.setText(getString(PluginLink.getStringupomp_lthj_back_login()));// 按钮
				IndexActivity.instance.pendingAction = 11;
				IndexActivity.instance.titleView.setVisibility(View.GONE);
				break;
			// Any other state leaves the title bar unchanged.
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 账户管理Activity 隐藏验证码图片，清空验证码输入并重新获取验证码
	 */
	private void resetProgress() {
		// The null checks cover screens that never bound a captcha. progressBar is passed on
		// without a check.
		if (captchaImage != null) {
			captchaImage.setVisibility(View.GONE);
		}

		if (captchaEdit != null) {
			captchaEdit.setText("");
		}

		PluginUtils.requestVerifyCode(this, progressBar);
	}

	/**
	 * 账户管理Activity 显示找回密码（获取安全问题）界面
	 */
	public void showPasswordLoginView() {
		// 清空原界面
		clearFields();

		// Reached from the login form's forget-password button, so the pre-login frame and
		// registerLinkButton are already bound.
		registerLinkButton.setSelected(false);

		// 填充添加新界面
		LinearLayout layoutToRemove = (LinearLayout) layoutInflater.inflate(
				PluginLink.getLayoutupomp_lthj_passwordloginin(), null);
		contentLayout.removeAllViews();
		contentLayout.addView(layoutToRemove);

		// State 4 is the recovery form. State 5 follows once a successful 8221 reply brings the
		// secure question.
		screenState = 4;
		// 1、提交按钮
		passwordLoginButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_passwordloginin());
		passwordLoginButton.setOnClickListener(this);

		// 2、取消按钮
		cancelButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_cancel());
		cancelButton.setOnClickListener(this);

		// 3、用户名输入框
		loginEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_login_edittext());
		loginEdit.setBackgroundDrawable(null);// 使背景图片不显示

		// 4、手机号输入框
		phoneEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_mobileNumEditText());
		phoneEdit.setTag(Integer
				.valueOf(PluginLink.getStringupomp_lthj_phone_num()));
		// 手机号明文显示
		phoneEdit.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());

		// 手机号码键盘
		FieldTouchListener ftListener3 = new FieldTouchListener(5);
		phoneEdit.setOnTouchListener(ftListener3);
		// Unlike registration, the phone and SMS fields here keep FieldTouchListener for focus
		// too. No MobileNumberFocusListener or MacFocusListener is installed.
		phoneEdit.setOnFocusChangeListener(ftListener3);
		phoneEdit.setBackgroundDrawable(null);

		// 5、短信验证码编辑框
		smsCodeEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_mobileMacEditText());
		smsCodeEdit.setTag(Integer
				.valueOf(PluginLink.getStringupomp_lthj_message_checknum()));
		smsCodeEdit.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());

		// 设置键盘输入类别
		FieldTouchListener ftListenerSmsCode = new FieldTouchListener(6);
		smsCodeEdit.setOnTouchListener(ftListenerSmsCode);
		smsCodeEdit.setOnFocusChangeListener(ftListenerSmsCode);
		smsCodeEdit.setBackgroundDrawable(null);

		// 6、短信验证码按钮
		smsCodeButton = (Button) findViewById(PluginLink.getIdupomp_lthj_mobileMacButton());
		smsCodeButton.setBackgroundDrawable(null);
		smsCodeButton
				.setOnClickListener(new SendSmsClickListener(this, "1"));

		// 7、设置进度条
		mobileMacProgress = (ProgressBar) findViewById(PluginLink.getIdupomp_lthj_progressMobileMac());

		// 8、获取验证码编辑框“validateCodeEditText”
		captchaEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_validateCodeEditText());
		captchaEdit.setBackgroundDrawable(null);

		// 9、图片框获取“imgview_checkword”
		captchaImage = (ImageView) findViewById(PluginLink.getIdupomp_lthj_imgview_checkword());
		captchaImage.setOnClickListener(this);

		// 10、顶部title设置
		IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
		IndexActivity.instance.titleView.setText(getString(PluginLink.getStringupomp_lthj_password_reset()));
		IndexActivity.instance.backButton.setVisibility(View.GONE);

		IndexActivity.instance.pendingAction = -1;// 状态 未定义

		// 11、图像验证码显示
		setProgressBarVisibility(true);// 打开进度条功能
		progressBar = (ProgressBar) findViewById(PluginLink.getIdupomp_lthj_progress());
		// The recovery form always requests a captcha, with no validateCodeEnabled check.
		PluginUtils.requestVerifyCode(this, progressBar);
	}

	/**
	 * 账户管理Activity 按钮点击事件处理
	 */
	@Override
	public void onClick(View v) {

		// Each click is matched by identity against widget fields, some left from earlier screens.
		// Any exception in the chain, such as a null field, is printed and ends the click.
		try {
			// 注册切换界面按钮
			if (v == registerLinkButton) {
				showRegisterView();
			}

			// 登录按钮
			else if (v == loginButton) {
				// The && chain stops at the first failing validator, so the request is built only
				// when name, password and captcha all pass.
				if (InputValidator.validateUserName(this, loginEdit)
						&& InputValidator.validatePassword(this, passwordEdit)
						&& InputValidator.validateCaptcha(this, captchaEdit)) {
					// 8194 is the msgType that onMessage later matches for the login reply.
					LoginRequest loginRequest = new LoginRequest(8194);
					// 设置手机head数据
					loginRequest.setHeadData(HeadData.createHeadData("UserLogin.Req", this));

					loginRequest.setLoginName(loginEdit.getText()
							.toString());
					loginRequest.setPassword(passwordEdit.getText()
							.toString());
					loginRequest.setValidateCode(captchaEdit.getText()
							.toString());

					// 发送登录请求
					LoginSession.getInstance().sendMessage(loginRequest, this, true, true);
				}
			}
			// 点击验证码图片重新获取验证码
			else if (v == captchaImage) {
				// Tapping the captcha refreshes it by the same path used after failed replies.
				resetProgress();
			}
			// 忘记密码（显示找回密码界面）
			else if (v == forgetPasswordButton) {
				showPasswordLoginView();
			}
			// 取消返回登录界面
			else if (v == cancelButton) {
				// cancelButton is bound on the recovery and reset screens; both return to login
				// with noPanLogin off.
				showLoginView(false);
			}
			// 请求获取安全问题
			else if (v == passwordLoginButton) {
				// Recovery needs name, phone, SMS code and captcha. A successful reply (8221)
				// carries the secure question and opens the reset screen.
				if (InputValidator.validateUserName(this, loginEdit)
						&& InputValidator.validateMobileNumber(this, phoneEdit)
						&& InputValidator.validateMobileMac(this, smsCodeEdit)
						&& InputValidator.validateCaptcha(this, captchaEdit)) {
					SecureQuestionRequest safeQuestionRequest = new SecureQuestionRequest(8221);
					safeQuestionRequest.setHeadData(HeadData.createHeadData(
							"GetSecureQuestion.Req", this));

					// 对body数据赋值
					safeQuestionRequest
							.setUserName(loginEdit.getText().toString());

					safeQuestionRequest
							.setMobileNumber(phoneEdit.getText().toString());
					safeQuestionRequest
							.setMobileMac(smsCodeEdit.getText().toString());
					safeQuestionRequest
							.setValidateCode(captchaEdit.getText().toString());

					LoginSession.getInstance().sendMessage(safeQuestionRequest,
							this, true, true);

				}

			}

			// 账户管理1切换事件
			else if (v == registerMessageButton) {

				this.showRegisterMessageView();
			}
			// 账户管理2切换事件
			else if (v == changePasswordTabButton) {
				this.showChangePasswordView();
			}
			// 账户管理3切换事件
			else if (v == changePhoneTabButton) {
				this.showChangePhoneView();
			}

			// 设置安全问题
			else if (v == safeQuestionButton) {
				// If AppState holds no question list, nothing opens.
				Vector vector = AppState.getInstance().initData.getSecureQuestions();
				if (vector != null) {
					// 设置问题列表（首个为用户自定义问题）
					safeAnswerItems = new String[vector.size() + 1];
					safeAnswerItems[0] = getString(PluginLink.getStringupomp_lthj_custom_answer_item());

					for (int i = 0; i < vector.size(); i++) {
						safeAnswerItems[i + 1] = (String) vector.elementAt(i);
					}

					// 创建问题选择器
					new AlertDialog.Builder(this)
							.setTitle(getString(PluginLink.getStringupomp_lthj_safe_ask()))// 设置标题
							.setSingleChoiceItems(safeAnswerItems, 0,
									new SafeQuestionChoiceListener(this))
							.show();
				}
			}

			// 执行密码重置
			else if (v == resetPasswordButton) {
				// Reset checks the answer and password first, then rejects passwords that are only
				// digits or only letters, then requires both entries to match.
				if (InputValidator.validateSecureAnswer(this, safeAnswerEdit)
						&& InputValidator.validatePassword(this, passwordEdit)) {
					// 密码复杂度验证
					if (!passwordEdit.getText().toString()
							.matches("^(\\d+)|([A-Za-z]+)$")) {
						// matches() must cover the whole string, so the pattern accepts only all
						// digits or all letters. "123456" or "abcdef" goes to the complexity
						// alert, while "abc123" reaches this match check.
						if (InputValidator.validatePasswordMatch(this,passwordEdit.getText().toString(),
								rePasswordEdit.getText().toString())) {
							
							// The login name comes from the 8221 reply stored in AppState, not
							// from an input on this screen.
							RetrievePasswordForm retrievePasswordForm = new RetrievePasswordForm(8195);
							
							retrievePasswordForm.setHeadData(HeadData
									.createHeadData("UserResetPwd.Req",
											this));
							
							// 设置body信息
							retrievePasswordForm.setLoginName(AppState
									.getInstance().loginName.toString());
							retrievePasswordForm.setNewPassword(passwordEdit
									.getText().toString());
							retrievePasswordForm.setSecureAnswer(safeAnswerEdit
									.getText().toString());
							// the code typed for the secure question, kept in captchaCode
							retrievePasswordForm.setValidateCode(captchaCode);

							LoginSession.getInstance().sendMessage(retrievePasswordForm,
									this, true, true);

						}
					} else {
						PluginUtils.showAlertDialog(this,
								getString(PluginLink.getStringupomp_lthj_validatePassword_complex_prompt_kind()));
					}
				}
			}
			// 注册
			else if (v == registerButton) {
				// The register checks run in form order and stop at the first failure. The
				// complexity rule is the same as for reset and password change, and the agreement
				// checkbox must be ticked before the request is built.
				if (InputValidator.validateUserName(this, loginEdit)
						&& InputValidator.validatePassword(this, passwordEdit)) {
					// 密码复杂度验证
					if (!passwordEdit.getText().toString()
							.matches("^(\\d+)|([A-Za-z]+)$")) {
						if (InputValidator.validatePasswordMatch(this,
								passwordEdit.getText().toString(),
								rePasswordEdit.getText().toString())
								&& InputValidator.validateMobileNumber(this,phoneEdit)
								&& InputValidator.validateMobileMac(this,smsCodeEdit)
								&& InputValidator.validateEmail(this,emailEdit)
								&& InputValidator.validateWelcomeWord(this,nicknameEdit)
								&& InputValidator.validateWelcomeWord(this,nicknameEdit)
								&& InputValidator.validateSecureQuestion(this,safeQuestionEdit)
								&& InputValidator.validateSecureAnswer(this,safeAnswerEdit)
								&& InputValidator.validateCaptcha(this,captchaEdit)
								&& InputValidator.validateAgreement(
										this,
										(CheckBox) findViewById(PluginLink.getIdupomp_lthj_checkBox_agreedeal()))) {
						
							// 8193 ties this request to the register branch of onMessage.
							RegisterRequest registerRequest = new RegisterRequest(8193);

							registerRequest.setHeadData(HeadData.createHeadData(
									"UserRegister.Req", this));
							
							registerRequest
									.setUserName(loginEdit.getText()
											.toString());
							registerRequest
									.setPassword(passwordEdit.getText()
											.toString());
							registerRequest
									.setMobileNumber(phoneEdit.getText()
											.toString());
							registerRequest
									.setMobileMac(smsCodeEdit.getText()
											.toString());
							registerRequest
									.setValidateCode(captchaEdit.getText()
											.toString());
							registerRequest
									.setEmail(emailEdit.getText()
											.toString());
							registerRequest
									.setWelcomeWord(nicknameEdit.getText()
											.toString());
							registerRequest
									.setSecureQuestion(safeQuestionEdit.getText().toString());
							
							registerRequest
									.setSecureAnswer(safeAnswerEdit.getText()
											.toString());

							LoginSession.getInstance().sendMessage(registerRequest,
									this, true, true);

						}
					} else {
						PluginUtils
								.showAlertDialog(
										this,
										getString(PluginLink.getStringupomp_lthj_validatePassword_complex_prompt_kind()));
					}

				}
			}
			// 修改密码
			else if (v == changePasswordButton) {
				// 确定修改密码合法性
				if (InputValidator.validateOldPassword(this,oldPasswordEdit)
						&& InputValidator.validateNewPassword(this,passwordEdit)) {
					// 密码复杂度验证
					if (!passwordEdit.getText().toString()
							.matches("^(\\d+)|([A-Za-z]+)$")) {
						// The old and new passwords are checked first, then complexity, then that
						// the two new entries match.
						if (InputValidator.validatePasswordMatch(this,
								passwordEdit.getText().toString(),
								rePasswordEdit.getText().toString())) {
						
							ModifyPasswordRequest modifyPasswordRequest = new ModifyPasswordRequest(8196);

							// 设置Head信息
							modifyPasswordRequest
									.setHeadData(HeadData.createHeadData(
											"UserUpdatePwd.Req", this));
							modifyPasswordRequest.setLoginName(AppState
									.getInstance().loginName.toString());
							
							modifyPasswordRequest
									.setPassword(oldPasswordEdit.getText()
											.toString());
							
							modifyPasswordRequest
									.setNewPassword(passwordEdit.getText()
											.toString());

							// The number sent is the one stored in AppState at login or after a
							// number change; this screen has no number input.
							modifyPasswordRequest
									.setMobileNumber(AppState.getInstance().mobileNumber.toString());
							modifyPasswordRequest
									.setMobileMac(smsCodeEdit.getText().toString());

							LoginSession.getInstance().sendMessage(modifyPasswordRequest,
									this, true, true);

						}
					} else {
						PluginUtils
								.showAlertDialog(
										this,
										getString(PluginLink.getStringupomp_lthj_validatePassword_complex_prompt_kind()));
					}
				}
			}
			// 更改手机号
			else if (v == changePhoneButton) {
				// 0、确定密码输入合法
				if (InputValidator.validatePassword(this,passwordEdit)) {
					// 1、验证原手机号是否正确
					if (TextUtils.isEmpty(oldPhoneEdit.getText().toString())
							|| (oldPhoneEdit.getText().toString().length() != 11)) {
						// 提示错误信息
						PluginUtils
								.showAlertDialog(
										this,
										getString(PluginLink.getStringupomp_lthj_validateOldMobileNum_Empty_prompt()));

					} else {
						// Both numbers must be non-empty and exactly 11 characters long. For
						// example, a 10-character entry shows the matching empty-number alert; the
						// characters themselves are not checked here.
						if (TextUtils.isEmpty(phoneEdit.getText().toString())
								|| phoneEdit.getText().toString().length() != 11) {
							// 提示错误信息
							PluginUtils
									.showAlertDialog(
											this,
											getString(PluginLink.getStringupomp_lthj_validateNewMobileNum_Empty_prompt()));

						} else {
							// 验证验证码输入内容
							if (InputValidator.validateMobileMac(this,smsCodeEdit)) {
								// 8197 ties this request to the mobile-update branch. On success
								// that branch stores phoneEdit's text as the new number.
								UpdateMobileRequest updateMobileRequest = new UpdateMobileRequest(8197);
								updateMobileRequest.setHeadData(HeadData.createHeadData(
										"UpdateMobileNumber.Req", this));
								// The user name comes from AppState, not from this screen.
								updateMobileRequest
										.setUserName(AppState.getInstance().loginName.toString());
								updateMobileRequest
										.setPassword(passwordEdit.getText()
												.toString());
								updateMobileRequest
										.setOldMobileNumber(oldPhoneEdit.getText()
												.toString());
								updateMobileRequest
										.setNewMobileNumber(phoneEdit.getText()
												.toString());
								updateMobileRequest
										.setMobileMac(smsCodeEdit.getText()
												.toString());

								LoginSession.getInstance().sendMessage(updateMobileRequest,
										this, true, true);

							}
						}
					}

				}
			}
			// 检查用户是否存在
			else if (v == userRepeatButton) {
				if (InputValidator.validateUserName(this, loginEdit)) {
					// Only the name format is checked first; the result arrives as a 8222 reply.
					UserExistRequest userExistRequest = new UserExistRequest(8222);

					userExistRequest.setHeadData(HeadData.createHeadData("CheckUserExist.Req", this));
					//用户名
					userExistRequest.setUserName(loginEdit.getText().toString());
					
					LoginSession.getInstance().sendMessage(userExistRequest, this, true, true);
				}
			}
			// 用户协议链接
			else if (v == dealLinkView) {
				// Opens the protocol page as a separate activity; this screen stays underneath.
				Intent dealintent = new Intent();
				dealintent.setClass(this, UserProtocalActivity.class);
				startActivity(dealintent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 账户管理Activity 发送验证码倒计时
	 */
	public void startCountdown() {
		// The task runs at once and then every 1000 ms on the Timer's own thread, not the UI
		// thread. The Timer object is not kept in a field, so the task is the only handle stored
		// here.
		if (countdownTask == null) {
			// 创建定时器，每秒执行一次
			Timer countdownTimer = new Timer();
			// 创建计时任务
			countdownTask = new CountdownTask(this);
			// 启动倒计时
			countdownTimer.schedule(countdownTask, 0, 1000);
		}
	}

	/**
	 * 账户管理Activity 设置已登录账户界面的外层布局
	 */
	private void showAccountView() {
		// 清空原界面
		clearFields();

		// Replaces the whole window with the account frame and looks up the inflater and container
		// again. It sets no screenState, so a sub-screen method must follow.
		setContentView(PluginLink.getLayoutupomp_lthj_account());
		this.layoutInflater = LayoutInflater.from(this);
		contentLayout = (LinearLayout) findViewById(PluginLink.getIdupomp_lthj_accountcontent());
	}

	/**
	 * 账户管理Activity 1 对控件内容设置代码实现
	 */
	private void showRegisterMessageView() {
		// 清空原界面
		clearFields();

		LinearLayout layoutToRemove = (LinearLayout) layoutInflater.inflate(
				PluginLink.getLayoutupomp_lthj_registermessage(), null);

		contentLayout.removeAllViews();
		contentLayout.addView(layoutToRemove);

		// State 1 is the overview. Its tab buttons lead to states 2 and 3.
		screenState = 1;// 设置界面编号

		// 1、欢迎文字框
		TextView tmp = (TextView) findViewById(PluginLink.getIdupomp_lthj_wecome_textview());
		// The welcome line is built as HTML: a font tag coloured by a string resource wraps the
		// welcome label and AppState.welcome, followed by a line break and fixed text.
		tmp.setText(Html.fromHtml("<font color=\""
				+ getString(PluginLink.getStringupomp_lthj_wecome_color()) + "\">"
				+ getString(PluginLink.getStringupomp_lthj_welcome_word()) + "：" + AppState.getInstance().welcome
				+ "</font><br/>" + getString(PluginLink.getStringupomp_lthj_wecome_fix())));

		// 2、内容转换按钮添加
		// 2.1、修改密码按钮
		changePasswordTabButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_titlechangpassword());
		changePasswordTabButton.setOnClickListener(this);

		// 2.2、修改手机号按钮
		changePhoneTabButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_titlechangephonenum());
		changePhoneTabButton.setOnClickListener(this);

		// 3、账户信息
		TextView temp = (TextView) findViewById(PluginLink.getIdupomp_lthj_register_name_textview());
		temp.setText(AppState.getInstance().loginName);// 注册名（与登录名相同）
		temp = null;
		temp = (TextView) findViewById(PluginLink.getIdupomp_lthj_phonenum_textview());
		// Only a masked form of the stored number is shown, produced by
		// PluginUtils.maskMobileNumber.
		temp.setText(PluginUtils.maskMobileNumber(AppState.getInstance().mobileNumber.toString()));// 原手机号隐藏

		temp = null;
		temp = (TextView) findViewById(PluginLink.getIdupomp_lthj_email_textview());
		temp.setText(AppState.getInstance().email);

		// 4、设置title
		IndexActivity.instance.titleView.setVisibility(View.GONE);

		IndexActivity.instance.backButton.setVisibility(View.VISIBLE);
		IndexActivity.instance.backButton
				.setText(getString(PluginLink.getStringupomp_lthj_exit_login()));// 按钮

		// The same value that onResume sets for state 1.
		IndexActivity.instance.pendingAction = 11;
	}

	/**
	 * 账户管理Activity 2 对控件内容设置代码实现
	 */
	private void showChangePasswordView() {
		// 清除已有所有View里面的元素
		clearFields();

		// 填充添加新界面
		LinearLayout layoutToRemove = (LinearLayout) layoutInflater.inflate(
				PluginLink.getLayoutupomp_lthj_changepassword(), null);
		contentLayout.removeAllViews();
		contentLayout.addView(layoutToRemove);

		// 设置界面编号
		screenState = 2;

		// 1、欢迎文字框
		TextView tmp = (TextView) findViewById(PluginLink.getIdupomp_lthj_wecome_textview());
		tmp.setText(Html.fromHtml("<font color=\""
				+ getString(PluginLink.getStringupomp_lthj_wecome_color()) + "\">"
				+ getString(PluginLink.getStringupomp_lthj_welcome_word()) + "：" + AppState.getInstance().welcome
				+ "</font><br/>" + getString(PluginLink.getStringupomp_lthj_wecome_fix())));
		// 2、账户信息按钮
		registerMessageButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_titleregistermessage());
		// This screen and the change-mobile screen bind registerMessageButton, the tab back to the
		// overview; the overview binds the other two tabs.
		registerMessageButton.setOnClickListener(this);

		// 3.1、旧密码框
		oldPasswordEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_oldpassword_edittext());
		oldPasswordEdit.setTag(Integer.valueOf(PluginLink.getStringupomp_lthj_old_password()));

		// 设置键盘输入类别
		FieldTouchListener ftListener = new FieldTouchListener(1);
		oldPasswordEdit.setOnTouchListener(ftListener);
		oldPasswordEdit.setOnFocusChangeListener(ftListener);
		oldPasswordEdit.setBackgroundDrawable(null);// 使背景图片不显示

		// 3.2 新密码框
		passwordEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_password_edittext());
		passwordEdit.setTag(Integer.valueOf(PluginLink.getStringupomp_lthj_new_password()));
		// 设置键盘输入类别
		FieldTouchListener ftListener1 = new FieldTouchListener(1);
		passwordEdit.setOnTouchListener(ftListener1);
		passwordEdit.setOnFocusChangeListener(ftListener1);
		passwordEdit.setBackgroundDrawable(null);// 使背景图片不显示

		// 3.3再次输入新密码框
		rePasswordEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_password_edittext_rewrite());
		rePasswordEdit
				.setTag(Integer.valueOf(PluginLink.getStringupomp_lthj_verify_new_password()));
		// 设置键盘输入类别
		FieldTouchListener ftListener2 = new FieldTouchListener(1);
		rePasswordEdit.setOnTouchListener(ftListener2);
		rePasswordEdit.setOnFocusChangeListener(ftListener2);
		rePasswordEdit.setBackgroundDrawable(null);// 使背景图片不显示

		changePasswordButton = (Button) findViewById(PluginLink.getIdupomp_lthj_changepassword_button());
		changePasswordButton.setOnClickListener(this);

		// 4、当前手机号
		TextView temp = (TextView) findViewById(PluginLink.getIdupomp_lthj_phonenum_textview());
		temp.setText(PluginUtils.maskMobileNumber(AppState.getInstance().mobileNumber.toString()));// 原手机号隐藏
		temp = null;

		// 5、短信验证码输入框
		smsCodeEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_mobileMacEditText());
		smsCodeEdit.setTag(Integer
				.valueOf(PluginLink.getStringupomp_lthj_message_checknum()));
		smsCodeEdit.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());
		FieldTouchListener ftListenerSmsCode = new FieldTouchListener(6);
		smsCodeEdit.setOnTouchListener(ftListenerSmsCode);
		smsCodeEdit.setBackgroundDrawable(null);

		// 短信验证码焦点校验
		smsCodeEdit
				.setOnFocusChangeListener(new MacFocusListener(this));

		// 6、短信验证码按钮
		smsCodeButton = (Button) findViewById(PluginLink.getIdupomp_lthj_mobileMacButton());
		smsCodeButton.setBackgroundDrawable(null);
		// This screen requests its SMS code through MobileMacClickListener, while the register,
		// recovery and change-mobile screens use SendSmsClickListener.
		smsCodeButton.setOnClickListener(new MobileMacClickListener(this));

		// 7、设置进度条
		mobileMacProgress = (ProgressBar) findViewById(PluginLink.getIdupomp_lthj_progressMobileMac());

		// 8、设置title
		IndexActivity.instance.titleView.setVisibility(View.VISIBLE);
		// The back button is hidden, and pendingAction is not touched, so it keeps the value from
		// the overview.
		IndexActivity.instance.backButton.setVisibility(View.GONE);
		IndexActivity.instance.titleView
				.setText(getString(PluginLink.getStringupomp_lthj_change_password()));
	}

	/**
	 * 账户管理Activity 3 对控件内容设置代码实现
	 */
	private void showChangePhoneView() {
		// 清空原界面
		clearFields();

		// 填充添加新界面
		LinearLayout layoutToRemove = (LinearLayout) layoutInflater.inflate(
				PluginLink.getLayoutupomp_lthj_changephonenum(), null);
		contentLayout.removeAllViews();
		contentLayout.addView(layoutToRemove);

		// 设置界面编号
		screenState = 3;

		// 1、欢迎文字框
		TextView tmp = (TextView) findViewById(PluginLink.getIdupomp_lthj_wecome_textview());
		tmp.setText(Html.fromHtml("<font color=\""
				+ getString(PluginLink.getStringupomp_lthj_wecome_color()) + "\">"
				+ getString(PluginLink.getStringupomp_lthj_welcome_word()) + "：" + AppState.getInstance().welcome
				+ "</font><br/>" + getString(PluginLink.getStringupomp_lthj_wecome_fix())));

		// 2、账户信息按钮
		registerMessageButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_titleregistermessage());
		// Returns to the overview through onClick.
		registerMessageButton.setOnClickListener(this);

		// 3、注册名
		TextView temp = (TextView) findViewById(PluginLink.getIdupomp_lthj_register_name_textview());
		temp.setText(AppState.getInstance().loginName);// 注册名（与登录名相同）

		// 4.1、密码框
		passwordEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_password_edittext());
		passwordEdit
				.setTag(Integer.valueOf(PluginLink.getStringupomp_lthj_register_password()));
		// 设置键盘输入类别
		FieldTouchListener ftListener1 = new FieldTouchListener(1);
		passwordEdit.setOnTouchListener(ftListener1);
		passwordEdit.setOnFocusChangeListener(ftListener1);
		passwordEdit.setBackgroundDrawable(null);// 使背景图片不显示

		// 4.2、当前手机号
		temp = (TextView) findViewById(PluginLink.getIdupomp_lthj_phonenum_textview());
		temp.setText(PluginUtils.maskMobileNumber(AppState.getInstance().mobileNumber.toString()));// 原手机号隐藏
		temp = null;
		// 4.3、原手机号输入框
		oldPhoneEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_oldphonenum_edittext());
		oldPhoneEdit.setTag(Integer
				.valueOf(PluginLink.getStringupomp_lthj_oldphonenum()));
		oldPhoneEdit.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());

		// 手机号码键盘
		FieldTouchListener ftListenerOld = new FieldTouchListener(5);
		oldPhoneEdit.setOnTouchListener(ftListenerOld);
		oldPhoneEdit.setOnFocusChangeListener(ftListenerOld);
		oldPhoneEdit.setBackgroundDrawable(null);

		// 4.4、新手机号输入框
		phoneEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_newphonenum_edittext());
		// The new-number field has its own view id, separate from the register screen's phone
		// field. onMessage reads it as the new number after a successful change.
		phoneEdit.setTag(Integer.valueOf(PluginLink.getStringupomp_lthj_newphonenum()));

		phoneEdit.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());
		FieldTouchListener ftListener2 = new FieldTouchListener(5);
		phoneEdit.setOnTouchListener(ftListener2);
		phoneEdit.setOnFocusChangeListener(ftListener2);
		phoneEdit.setBackgroundDrawable(null);

		// 5、短信验证码输入框
		smsCodeEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_mobileMacEditText());
		smsCodeEdit.setTag(Integer
				.valueOf(PluginLink.getStringupomp_lthj_message_checknum()));
		smsCodeEdit.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());

		FieldTouchListener ftListenerSmsCode = new FieldTouchListener(6);
		smsCodeEdit.setOnTouchListener(ftListenerSmsCode);
		smsCodeEdit.setOnFocusChangeListener(ftListenerSmsCode);
		smsCodeEdit.setBackgroundDrawable(null);

		// 6、短信验证码按钮
		smsCodeButton = (Button) findViewById(PluginLink.getIdupomp_lthj_mobileMacButton());
		// 7、设置进度条
		mobileMacProgress = (ProgressBar) findViewById(PluginLink.getIdupomp_lthj_progressMobileMac());

		// The one-argument SendSmsClickListener, unlike the "0" and "1" forms used on register and
		// recovery.
		smsCodeButton.setOnClickListener(new SendSmsClickListener(this));
		smsCodeButton.setBackgroundDrawable(null);

		// 8、确认按钮
		changePhoneButton = (Button) findViewById(PluginLink.getIdupomp_lthj_changephonenum_button());
		changePhoneButton.setOnClickListener(this);

		// 9、设置title
		IndexActivity.instance.titleView.setVisibility(View.VISIBLE);

		IndexActivity.instance.backButton.setVisibility(View.GONE);

		IndexActivity.instance.titleView
				.setText(getString(PluginLink.getStringupomp_lthj_changephonenum()));

	}

	/**
	 * 账户管理Activity 4 重置密码界面
	 */
	private void showResetPasswordView() {

		// 清空原界面
		clearFields();
		// 填充添加新界面
		LinearLayout layoutToRemove = (LinearLayout) layoutInflater.inflate(
				PluginLink.getLayoutupomp_lthj_passwordreset(), null);
		contentLayout.removeAllViews();
		contentLayout.addView(layoutToRemove);

		// Reached only from a successful 8221 reply, after the user name and question were saved.
		screenState = 5;// 设置当前界面编号

		// 1、安全问题及答案
		safeQuestionText = (TextView) findViewById(PluginLink.getIdupomp_lthj_textview_safe_ask_message());
		// 显示获取到的安全问题
		safeQuestionText.setText(safeQuestion);
		// 安全问题答案输入框
		safeAnswerEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_edit_safe_answer());
		// The answer typed here is sent with the reset request, together with captchaCode saved
		// earlier.
		safeAnswerEdit.setBackgroundDrawable(null);

		// 2、密码输入框
		passwordEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_password_edittext());
		passwordEdit
				.setTag(Integer.valueOf(PluginLink.getStringupomp_lthj_new_password()));
		passwordEdit.setBackgroundDrawable(null);

		// 设置键盘
		FieldTouchListener ftListener = new FieldTouchListener(1);

		passwordEdit.setOnTouchListener(ftListener);
		passwordEdit.setOnFocusChangeListener(ftListener);

		// 3、确认密码输入框
		rePasswordEdit = (EditText) findViewById(PluginLink.getIdupomp_lthj_password_edittext_rewrite());
		rePasswordEdit
				.setTag(Integer.valueOf(PluginLink.getStringupomp_lthj_verify_new_password()));
		rePasswordEdit.setBackgroundDrawable(null);
		// 设置键盘
		FieldTouchListener ftListener2 = new FieldTouchListener(1);
		rePasswordEdit.setOnTouchListener(ftListener2);
		rePasswordEdit.setOnFocusChangeListener(ftListener2);

		// 4、重置密码确认按钮
		resetPasswordButton = (Button) findViewById(PluginLink.getIdupomp_lthj_resetpassword_button());

		resetPasswordButton.setOnClickListener(this);

		// 5、设置取消按钮
		cancelButton = (Button) findViewById(PluginLink.getIdupomp_lthj_button_cancel());
		// Cancel returns to the login screen through onClick.
		cancelButton.setOnClickListener(this);

		// 6、设置title
		IndexActivity.instance.titleView.setVisibility(View.GONE);

		IndexActivity.instance.backButton.setVisibility(View.VISIBLE);
		IndexActivity.instance.backButton
				.setText(getString(PluginLink.getStringupomp_lthj_back()));// 按钮
		// The same value that onResume sets for state 5.
		IndexActivity.instance.pendingAction = 12;

	}

	// 安全问题列表
	public static String[] getAnswerItems(AccountManagerActivity tmpa) {
		// These static accessors hand current field values to helper classes. Inputs released by
		// clearFields, or never bound on the current screen, come back as null, and fields
		// clearFields leaves alone may still hold views from an earlier screen.
		return tmpa.safeAnswerItems;
	}

	public static EditText getSafeQuestionEdit(AccountManagerActivity tmpa) {
		return tmpa.safeQuestionEdit;
	}

	public static EditText getLoginEdit(AccountManagerActivity tmpa) {
		// Null after any screen switch until the new screen binds its username field; the account
		// pages have none.
		return tmpa.loginEdit;
	}

	// 密码
	public static EditText getPasswordEdit(AccountManagerActivity tmpa) {
		// Bound on every screen except the overview, and null right after clearFields.
		return tmpa.passwordEdit;
	}

	public static EditText getRePasswordEdit(AccountManagerActivity tmpa) {
		return tmpa.rePasswordEdit;
	}

	// 手机号
	public static EditText getPhoneEdit(AccountManagerActivity tmpa) {
		// On the change-mobile screen this is the new-number field.
		return tmpa.phoneEdit;
	}

	// 短信验证码
	public static EditText getSmsCodeEdit(AccountManagerActivity tmpa) {
		// Not released by clearFields, so it can still hold an earlier screen's SMS code field.
		return tmpa.smsCodeEdit;
	}

	// 邮箱
	public static EditText getEmailEdit(AccountManagerActivity tmpa) {
		return tmpa.emailEdit;
	}

	public static EditText getNicknameEdit(AccountManagerActivity tmpa) {
		return tmpa.nicknameEdit;
	}

	/**
	 * The handler passed to this activity's SMS components; it is created once per activity and
	 * never replaced.
	 */
	public static Handler getMainHandler(AccountManagerActivity tmpa) {
		return tmpa.mainHandler;
	}

	public static Button getSmsCodeButton(AccountManagerActivity tmpa) {
		// Rebound by each screen with an SMS button; otherwise it keeps the last one bound.
		return tmpa.smsCodeButton;
	}

	public static ProgressBar getMobileMacProgress(AccountManagerActivity tmpa) {
		// The same bar that onMessage hides when an 8200 reply arrives.
		return tmpa.mobileMacProgress;
	}

	// 获取handler
	public static Handler getReplyHandler(AccountManagerActivity tmpa) {
		// The captcha image handler, created with this activity.
		return tmpa.replyHandler;
	}

	// 获取验证码图片
	public static ImageView getCaptchaImage(AccountManagerActivity tmpa) {
		return tmpa.captchaImage;
	}

	public static ProgressBar getProgressBar(AccountManagerActivity tmpa) {
		// Null until a captcha screen binds it, and afterwards the last bar bound.
		return tmpa.progressBar;
	}
}
