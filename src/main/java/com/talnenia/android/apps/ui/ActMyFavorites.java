/*
 * Shows the logged-in user's favorite group-buy items and lets the user open one. Each onResume
 * starts a background thread that loads the list through BusinessFavorites and posts SET_DATA or
 * SETDATA_ERROR to a Handler, which on the main thread either binds the adapter or shows a
 * tap-to-retry message. Tapping an item stores the list and the chosen item in ProApplication
 * static fields and opens ActGroupOn. If the offline time check returns false, a dialog instead
 * offers to view the item anyway or to remove it from favorites and reload. Back navigation goes
 * to ActMyGroup.
 */
package com.talnenia.android.apps.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.adapter.AdapterGroupOn;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessFavorites;
import com.talnenia.android.apps.entity.GroupOn;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.DistanceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 我的团购——我的收藏
 * 
 * 当商品下线时提示用户：取消收藏或查看商品
 * 
 */
public class ActMyFavorites extends ActivityFrame {

	ProApplication application = (ProApplication) this.getApplication();

	ListView myFavoritesListView;
	Button btnBack;
	TextView titleTextView,favoritesNoData;
	int id = 0;

	private AdapterGroupOn mAdapter;
	/**
	 * Replaced as a whole by each load on the worker thread; the handler reads it only after the
	 * worker has assigned it and sent its message.
	 */
	private List initList = new ArrayList();
	private BusinessFavorites mBusinessFavorites = new BusinessFavorites(this);
	private Intent mIntent;
	/**
	 * Text the no-data view has from the layout, kept because initErrUI overwrites that view's
	 * text.
	 */
	private CharSequence noDataText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_my_favorites);

		MobclickAgent.onError(this);

		initUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list every time the screen comes back
		// to the front.
		addData();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void nofavDataUI(){
		// An empty list restores the layout's no-data text and turns the view into a link to
		// ActGroupList; otherwise the view is hidden.
		if(initList.size() ==0){
			favoritesNoData.setText(noDataText);
			favoritesNoData.setVisibility(View.VISIBLE);
			favoritesNoData.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					 homeGroupclickTrue();
					myStartActivity(ActGroupList.class);	
				}
			});
		} else {
			favoritesNoData.setVisibility(View.GONE);
		}
	}
	
	private void initErrUI(){
		favoritesNoData.setVisibility(View.VISIBLE);
		// Tapping the message runs addData again as a retry.
		favoritesNoData.setText("数据读取失败,点击刷新.");
		favoritesNoData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				addData();
			}
		});
	}
	
	private void initUI() {
		//初始化List
		myFavoritesListView = (ListView) findViewById(R.id.my_favorites_list);
		// A fully transparent divider hides the lines between rows.
		myFavoritesListView.getDivider().setAlpha(0);
		
		btnBack = (Button) findViewById(R.id.btTopLeft);
		titleTextView = (TextView) findViewById(R.id.tvTopTitle);
		titleTextView.setText(R.string.no_data);
		favoritesNoData = (TextView) findViewById(R.id.my_favorites_no_data);
		noDataText = favoritesNoData.getText();
		
		((TextView) findViewById(R.id.tvTopTitle)).setText("我的收藏");
		

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myBackActivity(ActMyGroup.class);
			}
		});


		
	}

	private void addData() {

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					initList = mBusinessFavorites.getFavoritesByUserID(ProApplication.userInfo.getId());
					myFavoritesHandler.sendEmptyMessage(SET_DATA);
				} catch (Exception e) {
					// Any exception, including one from a null ProApplication.userInfo, ends in
					// the error message and not in a crash.
					myFavoritesHandler.sendEmptyMessage(SETDATA_ERROR);
				}
			}
		});
		t.start();
	}
	protected static final int SET_DATA = 1;
	protected static final int SETDATA_ERROR = -1;
	
	/**
	 * Created on the main thread together with the activity, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler myFavoritesHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SET_DATA:
				if (initList != null && initList.size() > 0) {
					mAdapter = new AdapterGroupOn(ActMyFavorites.this,
							initList, 1);
					myFavoritesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View view,
								final int postion, long arg3) {

							ProApplication.actMyFavoritesID = true;

							mIntent = new Intent(
									HomeActivityGroup.homeActivityGroup,
									ActGroupOn.class);

							Bundle bundle = new Bundle();
							// The full list goes through ProApplication, and only its size and the
							// tapped position go through the bundle.
							ProApplication.loadListApplication = initList;

							bundle.putInt("datasize", initList.size());
							bundle.putInt("postion", postion);
							mIntent.putExtras(bundle);
							
							ProApplication.userGroupon = (GroupOn) initList.get(postion);
							// A true result opens the item directly; false shows the dialog, which
							// reuses the mIntent built here.
							boolean isOfflie = DistanceUtil.comparisonOfTime(new Date().getTime(), ProApplication.userGroupon.getOffline());
							if(isOfflie)
								startActivity(mIntent);
							else
								groupOfflineDialog();
						}
					});
					
					myFavoritesListView.setAdapter(mAdapter);
				}else 
				{
					// An empty result still gets a new adapter, so rows from an earlier load
					// disappear.
					mAdapter = new AdapterGroupOn(ActMyFavorites.this, initList, 1);
					myFavoritesListView.setAdapter(mAdapter);
				}
				nofavDataUI();
				break;
			case SETDATA_ERROR:
				initErrUI();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 当商品下线时提示
	 */
	private void groupOfflineDialog() {
		final String message = "您所收藏的商品已下线";
		// The builder is set not cancelable, so the dialog closes only through one of its two
		// buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("查看",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								homeGroupclickTrue();
								// Opens the item anyway, using the mIntent from the latest tap.
								startActivity(mIntent);
							}
						})
				.setNegativeButton("取消收藏",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int id) {
								// Removes the item tapped last, then reloads so the list and the
								// no-data view match the new state.
								mBusinessFavorites.deleteFavorites(ProApplication.userInfo.getId(), ProApplication.userGroupon.getId());
								addData();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes to ActMyGroup, like the title back button, and the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			homeGroupclickTrue();
			myBackActivity(ActMyGroup.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
