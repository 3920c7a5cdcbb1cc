/*
 * Lists recommended apps fetched from ProApplication.RecommendApp and opens the download URL of a
 * tapped app with an ACTION_VIEW intent. loadData shows a progress dialog, then downloads, decodes
 * and parses the response on a worker thread and signals dataHandler with 0 on success or 1 on any
 * exception. dataHandler dismisses the dialog and either binds an AdapterCommend over mList or
 * shows a failure toast. mList is replaced on the worker thread and read on the UI thread after
 * the message arrives.
 */
package com.talnenia.android.apps.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.adapter.AdapterCommend;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.dialog.NormalProgressDialog;
import com.talnenia.android.apps.entity.RecommendApp;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.HttpUtil;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ActRecommendApp extends ActivityFrame implements AdapterView.OnItemClickListener{
	private ListView mListView;
	private AdapterCommend mAdapter;
	private List<RecommendApp> mList=new ArrayList<RecommendApp>();
	private NormalProgressDialog npd;
	private TextView tvTitle;
	private TextView tvTopBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_commentapp);
		initUI();
		npd=new NormalProgressDialog(this);
		loadData();
		
		MobclickAgent.onError(this);
	}

	private void loadData() {
		npd.accountDialog(null);
		new Thread(new Runnable() { 
			@Override
			public void run() {
				String returnStr;
				try {
					returnStr = HttpUtil.requestHttp(ProApplication.RecommendApp);
					// The response is percent-decoded as GBK before the JSON is extracted.
					returnStr= URLDecoder.decode(returnStr,"gbk");
					// 截取返回内容中的JSON数组部分
					int start=returnStr.indexOf('[');
					int end=returnStr.lastIndexOf(']')+1;
					returnStr=returnStr.substring(start, end);
					mList=parseJsonToRecommendApp(returnStr);
					dataHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					dataHandler.sendEmptyMessage(1);
				}
				
			}
		}).start();
		
	}
	Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			npd.cancelDialog();
			switch (msg.what) {
			case 0:
				// The adapter is built only after parsing succeeds, so the list stays empty on
				// failure.
				mAdapter = new AdapterCommend(mList, ActRecommendApp.this);
				mListView.setAdapter(mAdapter);
				break;
			case 1:
				Toast.makeText(ActRecommendApp.this, "加载失败", Toast.LENGTH_SHORT).show();
				break;

			}

		};
	};
	
	/**
	 * 解析推荐应用
	 * 
	 * @param str
	 *            推荐应用返回的JSON
	 * @return
	 */
	private List<RecommendApp> parseJsonToRecommendApp(String str) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<RecommendApp>>() {
		}.getType();
		// Gson fills a List of RecommendApp from the array, matching JSON keys to field names.
		List<RecommendApp> recommendAppList = gson.fromJson(str, listType);
		return recommendAppList;
	}
	private void initUI() {
		tvTitle = (TextView)findViewById(R.id.tvTopTitle);
		tvTitle.setText("更多应用推荐");
		mListView=(ListView)findViewById(R.id.myList);
		tvTopBack=(TextView)findViewById(R.id.tvTopBack);
		mListView.setOnItemClickListener(this);
		tvTopBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// The screen finishes but returns false, so the Back key is not marked as consumed.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mList, which is the same list handed to the adapter.
		String url=mList.get(position).getDownloadurl();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	    	 
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
