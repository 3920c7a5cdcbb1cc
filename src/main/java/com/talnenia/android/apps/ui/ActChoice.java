/*
 * Lets the user choose how the page in the "url" extra is opened, then forwards the same intent,
 * with the url rewritten, to ActGotoSee.
 */
package com.talnenia.android.apps.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.talnenia.R;
import com.talnenia.android.apps.ui.base.ActivityFrame;

public class ActChoice extends ActivityFrame implements View.OnClickListener {
	
	/**
	 * 显示选择画面（手机or浏览器）
	 */
	private ImageView phoneImage, pcImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_choice);
		// 初始化UI
		initUI();
	}

	private void initUI() {
		
		// 手机按钮
		phoneImage = (ImageView)findViewById(R.id.phoneImage);
		// 浏览器按钮
		pcImage =(ImageView)findViewById(R.id.pcImage);
		
		phoneImage.setOnClickListener(this);
		pcImage.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");

		switch (v.getId()) {
			
		// The phone choice adds the fixed gate prefix to any url that does not contain "baidu".
		case R.id.phoneImage:
			if (url.indexOf("baidu") < 0) {// 百度调整
				url="http://gate.baidu.com/tc?src="+url;
			}
			intent.putExtra("url", url);
			intent.setClass(ActChoice.this, ActGotoSee.class);
			startActivity(intent);
			break;
		// The browser choice cuts the first 29 characters, the length of the gate prefix the phone
		// branch adds, when "baidu" appears after index 0.
		case R.id.pcImage:		
			if(url.indexOf("baidu") > 0) {// 百度调整
				url = url.substring(29);
			}
			intent.putExtra("url", url);
			intent.setClass(ActChoice.this, ActGotoSee.class);
			startActivity(intent);
			break;
		}
	}

	// 监听按键
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Finishes, then returns false so the key is reported as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActChoice.this.finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
