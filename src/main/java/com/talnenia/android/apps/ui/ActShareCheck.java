/*
 * Lets the user share the current deal's name, with a link suffix, to Sina Weibo, Tencent Weibo
 * and Renren. Each service's checkbox can only be ticked when a stored access token exists. On
 * confirm, a progress dialog is shown and one background thread posts to each ticked service; Sina
 * and Renren post asynchronously through their SDK runners. Every success or failure callback
 * reports to publishHandler, which closes the dialog, shows a toast and finishes the activity. A
 * TextWatcher keeps Rest_Length and the remaining-characters label in step with the edit box.
 */
package com.talnenia.android.apps.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.meltavex.api.connect.android.AsyncRenren;
import com.meltavex.api.connect.android.Renren;
import com.meltavex.api.connect.android.Util;
import com.meltavex.api.connect.android.common.AbstractRequestListener;
import com.meltavex.api.connect.android.exception.RenrenError;
import com.meltavex.api.connect.android.status.StatusSetRequestParam;
import com.meltavex.api.connect.android.status.StatusSetResponseBean;
import com.tencent.weibo.api.T_API;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.Configuration;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.entity.GroupOn;
import com.talnenia.android.apps.sinaweibo.AccessToken;
import com.talnenia.android.apps.sinaweibo.AsyncWeiboRunner;
import com.talnenia.android.apps.sinaweibo.Weibo;
import com.talnenia.android.apps.sinaweibo.WeiboException;
import com.talnenia.android.apps.sinaweibo.WeiboParameters;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.ImageLoad;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

public class ActShareCheck extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	CheckBox shareSina;
	CheckBox shareQQ;
	CheckBox shareRenRen;
	EditText shareEditText;
	TextView shareText;
	Button shareConfirm;
	Button shareCancel;
	Button shareSet;
	Renren renren;
	/**
	 * Set in onCreate from the static ActGroupOn.mGroupOn. Its name fills the edit box and its
	 * image path picks the picture attached to Sina and Tencent posts.
	 */
	GroupOn mGroupOn;
	/**
	 * Message codes sent to publishHandler from the worker thread and the SDK listeners. Both
	 * codes end the activity and differ only in the toast.
	 */
	private static final int PUBLISHED = 0;
	private static final int PUBLISHFAILED = 1;
	/**
	 * Appended after the user's text for every service. The leading space separates it from that
	 * text.
	 */
	private static final String myWeb = " http://www.share.example";
	private static String textContent = "";
	//定义腾讯微博的认证类变量
	public static OAuth oauth;
	private StatusSetRequestParam status;

	Dialog npd;
	final int MAX_LENGTH = 120;// 输入的最大字数
	/**
	 * May go negative once the text passes MAX_LENGTH. Confirm checks for that before sending.
	 */
	int Rest_Length = MAX_LENGTH;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.act_share_check);
		mGroupOn = ActGroupOn.mGroupOn;
		// initUI sets the checkboxes' starting state before initListener attaches this as their
		// listener, so those first setChecked calls raise no "not authorized" toast.
		initUI();
		initListener();
	}

	private void initUI() {
		shareSina = (CheckBox) findViewById(R.id.share_check_sina);
		if (!ProApplication.SINA_ACCESSTOKEN.equals("")) {
			shareSina.setChecked(true);
		} else {
			shareSina.setChecked(false);
		}
		shareQQ = (CheckBox) findViewById(R.id.share_check_qq);
		if (!ProApplication.QQ_ACCESSTOKEN.equals("")) {
			shareQQ.setChecked(true);
		}
		shareRenRen = (CheckBox) findViewById(R.id.share_check_renren);
		if (!ProApplication.RENREN_ACCESSTOKEN.equals("")) {
			shareRenRen.setChecked(true);
		}
		shareText = (TextView) findViewById(R.id.share_text);
		shareEditText = (EditText) findViewById(R.id.share_edit_text);
		textContent = mGroupOn.getName();
		// Names longer than 110 characters are cut and given "...", which leaves room for edits.
		// For example, a 150-character name becomes 113 characters, so Rest_Length starts at 120 -
		// 113 = 7.
		if (textContent.length() > 110) {
			shareEditText
					.setText(textContent.substring(0, 110) + "..." );
		} else {
			shareEditText.setText(textContent);
		}
		Rest_Length = MAX_LENGTH - shareEditText.getText().length();
		shareText.setText("还可以输入"
						+ Html.fromHtml("<font color=\"#ff0000\">"
								+ Rest_Length + "</font>")
						+ "个字");
		shareEditText.addTextChangedListener(tWatcher);
		shareConfirm = (Button) findViewById(R.id.share_check_confirm);
		shareCancel = (Button) findViewById(R.id.share_check_cancel);
		shareSet = (Button) findViewById(R.id.share_check_set);
	}

	private void initListener() {
		shareSina.setOnCheckedChangeListener(this);
		shareQQ.setOnCheckedChangeListener(this);
		shareRenRen.setOnCheckedChangeListener(this);
		shareConfirm.setOnClickListener(this);
		shareCancel.setOnClickListener(this);
		shareSet.setOnClickListener(this);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_check_confirm:
			// Only a negative count blocks sending. The watcher already flags the box at exactly
			// zero, so a 120-character text can still be sent.
			if (Rest_Length < 0) {
				shareEditText.setError("已超过字数限制");
				break;
			}
			showAccountCheckDialog();
			// When nothing is ticked the dialog is closed again. The thread below still starts,
			// but run() re-checks the boxes and does nothing.
			if (!shareSina.isChecked() && !shareQQ.isChecked()&& !shareRenRen.isChecked()) {
				Toast.makeText(this, "请选择您要分享的微博或网站", Toast.LENGTH_SHORT).show();
				npd.cancel();
			}
			// All three services are contacted in turn on this one thread. Each reports separately
			// to publishHandler, so the first reply to arrive closes the dialog and finishes the
			// activity.
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					if (shareSina.isChecked() || shareQQ.isChecked()
							|| shareRenRen.isChecked()) {
						if (shareSina.isChecked()) {
							Weibo weibo = Weibo.getInstance();
							weibo.setupConsumerConfig(ProApplication.SINA_APPKEY,ProApplication.SINA_APPSECRET);
							AccessToken access = new AccessToken(ProApplication.SINA_ACCESSTOKEN, ProApplication.SINA_ACCESSSECRET);
							weibo.setAccessToken(access);
							try {
								// Builds the deal's image URL from its medium image name and asks
								// ImageLoad where a cached copy would be. A post carries a picture
								// only if that file exists.
								ImageLoad.PathInfo pa = ProApplication.load.getsPath("http://img.deals.example/" + mGroupOn.getMediumimg());
								File file = ProApplication.load.toFile(pa);
								// Both helpers only queue an AsyncWeiboRunner request and return
								// at once. A request failure reaches requestListener, while the
								// catches below only handle exceptions thrown while building the
								// request.
								if(file.exists())
									upload(weibo, Weibo.APP_KEY, file.getPath(), shareEditText.getText().toString() +  myWeb+" @sample_share", "", "");
								else
									update(weibo, Weibo.APP_KEY, shareEditText.getText().toString() +  myWeb+" @sample_share", "", "");
								// requestListener hands the server's reply to the handler.
							} catch (WeiboException e) {
								e.printStackTrace();
								publishHandler.sendEmptyMessage(PUBLISHFAILED);
							} catch (MalformedURLException e) {
								e.printStackTrace();
								publishHandler.sendEmptyMessage(PUBLISHFAILED);
							} catch (IOException e) {
								e.printStackTrace();
								publishHandler.sendEmptyMessage(PUBLISHFAILED);
							}
						}
						if (shareRenRen.isChecked()) {
							renren = new Renren(ProApplication.RENREN_APPKEY, ProApplication.RENREN_APPSECRET, ProApplication.RENREN_APPID, ActShareCheck.this);
							status = new StatusSetRequestParam(shareEditText.getText() +  myWeb);
							// Uses the renren and status fields just assigned, so those
							// assignments must come first.
							publish();
						}
						if (shareQQ.isChecked()) {
							oauth = new OAuth("weibo://ActWeiboWebView");
							//设置腾讯微博APPKEY，到腾讯微博开发平台应用管理里面查看
							oauth.setOauth_consumer_key(ProApplication.QQ_APPKEY);
							//设置腾讯微博SecretKey，到腾讯微博开发平台应用管理里面查看
							oauth.setOauth_consumer_secret(ProApplication.QQ_APPSECRET);
							//设置accessToken
							oauth.setOauth_token(ProApplication.QQ_ACCESSTOKEN);
							//设置tokenSecret
							oauth.setOauth_token_secret(ProApplication.QQ_ACCESSSECRET);
							// Tencent's add and add_pic calls take the client IP, read here from
							// Configuration.wifiIp.
							String clientIp = Configuration.wifiIp;
							//要上传的本地图片文件
							ImageLoad.PathInfo pa = ProApplication.load.getsPath("http://img.deals.example/" + mGroupOn.getMediumimg());
							File file = ProApplication.load.toFile(pa);
							T_API t = new T_API();

							try {
								if(file.exists())
									t.add_pic(oauth, "json", shareEditText.getText().toString()
											+  myWeb+" @sample_share002", clientIp, file.getPath());
								else
									t.add(oauth, "json", shareEditText.getText().toString()
											+  myWeb+" @sample_share002", clientIp);
								// Tencent calls are synchronous on this thread, so success is
								// reported only after add or add_pic returns without throwing.
								publishHandler.sendEmptyMessage(PUBLISHED);
							} catch (Exception e) {
								publishHandler.sendEmptyMessage(PUBLISHFAILED);
								e.printStackTrace();
							}
						}
					}
				}
			});
			t.start();

			break;
		case R.id.share_check_cancel:
			finish();
			break;
		case R.id.share_check_set:
			ActGroupOn.actGroupOn.finish();
			ActivityFrame.myBackActivity(ActMyGroup.class);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.share_check_sina:
			if (isChecked) {
				// Unticking here fires this listener again with isChecked false, which falls
				// through without another toast.
				if (ProApplication.SINA_ACCESSTOKEN.equals("")) {
					shareSina.setChecked(false);
					Toast.makeText(this, "您还没有授权,请点击设置，进行授权",
							Toast.LENGTH_SHORT).show();

				}
			}
			break;
		case R.id.share_check_qq:
			if (isChecked) {
				if (ProApplication.QQ_ACCESSTOKEN.equals("")) {
					shareQQ.setChecked(false);
					Toast.makeText(this, "您还没有授权,请点击设置，进行授权",
							Toast.LENGTH_SHORT).show();

				}
			}
			break;
		case R.id.share_check_renren:
			if (isChecked) {
				if (ProApplication.RENREN_ACCESSTOKEN.equals("")) {
					shareRenRen.setChecked(false);
					Toast.makeText(this, "您还没有授权,请点击设置，进行授权",
							Toast.LENGTH_SHORT).show();

				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Shared by upload and update. It turns the Sina runner's outcome into a handler message,
	 * since those callbacks may arrive off the UI thread.
	 */
	AsyncWeiboRunner.RequestListener requestListener = new AsyncWeiboRunner.RequestListener() {

		@Override
		public void onIOException(IOException e) {
			publishHandler.sendEmptyMessage(PUBLISHFAILED);
		}

		@Override
		public void onError(WeiboException e) {
			publishHandler.sendEmptyMessage(PUBLISHFAILED);
		}

		@Override
		public void onComplete(String response) {
			publishHandler.sendEmptyMessage(PUBLISHED);
		}
	};

	/**
	 * Posts status plus the local image path as "pic" to statuses/upload.json. lon and lat are
	 * added only when non-empty, and callers pass "". The returned string is always empty because
	 * the real result arrives through requestListener.
	 */
	private String upload(Weibo weibo, String source, String file, String status,
			String lon, String lat) throws WeiboException {
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", source);
		bundle.add("pic", file);
		bundle.add("status", status);
		if (!TextUtils.isEmpty(lon)) {
			bundle.add("lon", lon);
		}
		if (!TextUtils.isEmpty(lat)) {
			bundle.add("lat", lat);
		}
		String rlt = "";
		String url = Weibo.SERVER + "statuses/upload.json";

		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo);

		weiboRunner.request(this, url, bundle, "POST", requestListener);
		return rlt;
	}

	/**
	 * Text-only counterpart of upload that posts to statuses/update.json, with the same handling
	 * of lon, lat and the empty return.
	 */
	private String update(Weibo weibo, String source, String status, String lon, String lat)
			throws MalformedURLException, IOException, WeiboException {
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", source);
		bundle.add("status", status);
		if (!TextUtils.isEmpty(lon)) {
			bundle.add("lon", lon);
		}
		if (!TextUtils.isEmpty(lat)) {
			bundle.add("lat", lat);
		}
		String rlt = "";
		String url = Weibo.SERVER + "statuses/update.json";

		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo);

		weiboRunner.request(this, url, bundle, "POST", requestListener);
		return rlt;
	}

	public void onComplete(String response) {
		Toast.makeText(ActShareCheck.this, "微博发送成功", Toast.LENGTH_LONG);
		finish();
	}

	public void onIOException(IOException e) {
	}

	public void onError(WeiboException e) {
		Toast.makeText(ActShareCheck.this, "微博发送失败", Toast.LENGTH_LONG);
	}
	/**
	 * Built as a field initializer while the activity is constructed on the main thread, so it
	 * runs handleMessage there. That lets worker threads and SDK callbacks safely touch npd, show
	 * toasts and call finish.
	 */
	private Handler publishHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PUBLISHED:
				// npd is always assigned before this runs, because showAccountCheckDialog is
				// called on confirm before any worker starts.
				npd.cancel();
				Toast.makeText(ActShareCheck.this, "分享成功", Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			case PUBLISHFAILED:
				npd.cancel();
				Toast.makeText(ActShareCheck.this, "分享失败", Toast.LENGTH_SHORT)
						.show();
				finish();
				break;

			}
		}
	};

	  private void publish() {

		    AsyncRenren aRr = new AsyncRenren(renren);
		    // Applies trim() to the request only when the text is longer than 240 characters.
		    // Shorter or null texts are published as built.
		    if(status.getStatus()!=null&&status.getStatus().length()>240){
		      status = status.trim();
		    }
		    // Both failure paths log what they have, using a fixed message when the error object
		    // is null, and then send PUBLISHFAILED. Success sends PUBLISHED.
		    aRr.publishStatus(status, new AbstractRequestListener<StatusSetResponseBean>() {
		      @Override
		      public void onRenrenError(RenrenError renrenError) {
		        if (renrenError != null) {
		          Util.logger(renrenError.getMessage());
		        } else {
		          Util.logger("Unknown Error in status publish process.");
		        }
		        publishHandler.sendEmptyMessage(PUBLISHFAILED);
		      }

		      @Override
		      public void onFault(Throwable fault) {
		        if (fault != null) {
		        	Log.i("DEBUG", "onFault");
		          Util.logger(fault.getMessage());
		        } else {
		          Util.logger("Unknown fault in status publish process.");
		        }
		        publishHandler.sendEmptyMessage(PUBLISHFAILED);
		      }

		      @Override
		      public void onComplete(StatusSetResponseBean StatusSetResponseBean) {
		        	publishHandler.sendEmptyMessage(PUBLISHED);
		      }
		    }, true);
		  }
		    public void showAccountCheckDialog() {
		  	// Builds a new cancelable dialog on every confirm and stores it in npd, which both the
		  	// no-selection path and publishHandler later cancel.
		  	npd = new Dialog(this, R.style.progress_dialog);
		  	View view = LayoutInflater.from(this).inflate(R.layout.view_check_progress_dialog, null);
		  	npd.setContentView(view);
		  	npd.setCancelable(true);
		  	npd.show();
		  }
		 TextWatcher tWatcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// Rest_Length is updated here, after the edit has been applied to the box.
					Rest_Length = MAX_LENGTH - shareEditText.getText().length();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					// Runs before the edit, so the label shows the count from the previous change.
					// afterTextChanged then redraws it with the new value.
					shareText.setText("还可以输入"
							+ Html.fromHtml("<font color=\"#ff0000\">"
									+ Rest_Length + "</font>")
							+ "个字");
				}

				@Override
				public void afterTextChanged(Editable s) {
					shareText.setText("还可以输入"
							+ Html.fromHtml("<font color=\"#ff0000\">"
									+ Rest_Length + "</font>")
							+ "个字");
					// At zero or below the box shows the over-limit error. For example, 121
					// characters gives Rest_Length -1.
					if(Rest_Length <= 0)
						shareEditText.setError("已超过字数限制");
				}
			};
	
}
