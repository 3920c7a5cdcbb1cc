/*
 * Home screen activity with a three-slot sale gallery and eight category buttons. onCreate builds
 * the views, wires the listeners, starts a one-time background version check and may open the help
 * screen. Each onResume starts a background thread that refetches every gallery URL into the
 * static initList. dataHandler then attaches a new AdapterIndexGallery on the main thread and
 * selects the slot for the current time of day. Selecting a slot relabels the three det tabs, and
 * a tap on the gallery picks one of three products by x position and opens its order URL in
 * ActGotoSee. Gallery data and several views are static fields, so they outlive any single
 * instance.
 */
package com.talnenia.android.apps.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.feedback.NotificationType;
import com.feedback.UMFeedbackService;
import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.adapter.AdapterIndexGallery;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.entity.GroupOnClass;
import com.talnenia.android.apps.entity.SellProduct;
import com.talnenia.android.apps.entity.Version;
import com.talnenia.android.apps.service.ServiceUpdate;
import com.talnenia.android.apps.ui.base.ActivityBase;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.HttpUtil;
import com.talnenia.android.apps.view.SlowGallery;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActIndex extends ActivityFrame implements AdapterView.OnItemSelectedListener,
		View.OnClickListener {

	public static String[] auto = null;

	static int pos;

	int index = 0;
	public int galleryIndex = 0;

	/**
	 * Message codes handled by dataHandler; background threads post them so that view work happens
	 * on the main thread.
	 */
	private static final int NODATA = 4;
	private static final int UPDATESOFTWARE = 3;
	private static final int UPDATE_DATA = 2;
	private static final int ADD_DATA = 1;
	private static final int SYSTEM_ERR = 6;

	public static SlowGallery gall;
	public static LinearLayout cityButton;
	public static TextView city_button_text;
	ImageView btnClass1, btnClass2, btnClass3, btnClass4, btnClass5, btnClass6,
			btnClass7, btnClass8;
	TextView textClass1, textClass2, textClass3, textClass4, textClass5,
			textClass6, textClass7, textClass8;

	TextView textCom1, textCom2, textCom3, textCom5, textCom6, textCom7,
			textCom8, textCom9;

	public static Handler userHandler;

	static final int NUM_ITEMS = 3;

	TextView det1, det2, det3;

	/**
	 * One product list per gallery URL, in URL order, but only for responses that contained
	 * "appItems", so it can hold fewer than three lists. It is static, so data loaded by an
	 * earlier instance is still present when a new instance is created.
	 */
	public static List<ArrayList<SellProduct>> initList = new ArrayList<ArrayList<SellProduct>>();

	/**
	 * URLs fetched by setIndexData; index i here is expected to line up with index i of initList.
	 */
	static List<String> urlList = new ArrayList<String>();

	ProApplication application = (ProApplication) getApplication();

	Thread t;

	List<GroupOnClass> hotClassList = null;

	AdapterIndexGallery indexGalleryAdapter = null;

	int i = 0;

	Boolean login = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_index);
		UMFeedbackService.enableNewReplyNotification(this,
				NotificationType.AlertDialog);
		MobclickAgent.onError(this);
		urlList = accessIndexGalleryUrl();


		Date d = new Date(System.currentTimeMillis());

		Date tomorrow = new Date(d.getTime() + 86400000);


		// initUI must run before initListener, because initListener registers listeners on the
		// views that initUI looks up.
		initUI();

		initListener();

		// The version check runs only if ProApplication.UPDATE_APP is set; the help screen is
		// opened only on the first-use flag.
		chackVerCode();
		showUseingHelp();


	}

	// Maps the current time of day to a sale slot: -1 from 9:00 to 10:00,
	// 0 until 14:00, 1 until 20:00, otherwise 2.
	private int changeGalleryIndexByCurrentTime() {
		SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String nowDate = formate.format(date);
		String nowDay = nowDate.split(" ")[0];

		Date s1 = null;
		Date s2 = null;
		Date s3 = null;
		Date s4 = null;

		try {
			s1 = formate.parse(nowDay + " 9:00:00");
			s2 = formate.parse(nowDay + " 10:00:00");
			s3 = formate.parse(nowDay + " 14:00:00");
			s4 = formate.parse(nowDay + " 20:00:00");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// At 15:30 the time is after 14:00 and before 20:00, so the method returns 1. At 8:00 no
		// range matches, so times before 9:00 also fall through to 2. At 9:30 it returns -1.
		if (date.after(s1) && date.before(s2)) {
			return -1;
		} else if (date.after(s2) && date.before(s3)) {
			return 0;
		} else if (date.after(s3) && date.before(s4)) {
			return 1;
		} else {
			return 2;
		}

	}

	@Override
	public void onResume() {

		super.onResume();

		// The reload thread is started before index is computed. Its ADD_DATA message is queued on
		// the main thread, so it is handled only after onResume returns and index is already set.
		dataloading();
		index = changeGalleryIndexByCurrentTime();

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void showUseingHelp() {
		// The flag defaults to true, and this method only reads it. The help screen therefore
		// opens whenever the "VERSIONCODE7" key is absent or true.
		SharedPreferences settings = getSharedPreferences("IsFirst", 0);
		Boolean user_first = settings.getBoolean("VERSIONCODE7", true);
		if (user_first) {
			writeChannel();
			startActivity(new Intent(ActIndex.this, ActHelp.class));
		}
	}

	private void writeChannel() {
		SharedPreferences settingpath = getSharedPreferences("channel", 0);
		String settingPath = settingpath.getString("channel", "");
		// The channel is written only while the stored value is empty, so the value read from the
		// UMENG_CHANNEL key on the first run is kept afterwards.
		if (settingPath.length() <= 0) {
			String channelPath = ActivityBase.readKey(ActIndex.this,
					"UMENG_CHANNEL").toString();
			SharedPreferences.Editor editor = settingpath.edit();
			editor.putString("channel", channelPath);
			editor.commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initUI() {

		// Clears the category, company, search and area fields that are held statically in
		// ProApplication before the views are built.
		ProApplication.classCode = "";
		ProApplication.categoryName = "";
		ProApplication.comName = "";
		ProApplication.comId = 0;
		ProApplication.searchKey = "";
		ProApplication.busArea = "";
		ProApplication.busLat = "";
		ProApplication.busLon = "";

		cityButton = (LinearLayout) this.findViewById(R.id.city_button);
		city_button_text = (TextView) this.findViewById(R.id.city_button_text);
		city_button_text.setText(ProApplication.cityName);

		gall = (SlowGallery) findViewById(R.id.myGallery);
		gall.setSpacing(20);

		// Touches on the gallery go through mGestureDetector, where a single tap opens the product
		// under the finger.
		gall.setOnTouchListener(onTouchListener);

		det1 = (TextView) this.findViewById(R.id.det1);
		det2 = (TextView) this.findViewById(R.id.det2);
		det3 = (TextView) this.findViewById(R.id.det3);

		det1.setOnClickListener(this);
		det2.setOnClickListener(this);
		det3.setOnClickListener(this);

		btnClass1 = (ImageView) this.findViewById(R.id.btn_class1);
		btnClass2 = (ImageView) this.findViewById(R.id.btn_class2);
		btnClass3 = (ImageView) this.findViewById(R.id.btn_class3);
		btnClass4 = (ImageView) this.findViewById(R.id.btn_class4);
		btnClass5 = (ImageView) this.findViewById(R.id.btn_class5);
		btnClass6 = (ImageView) this.findViewById(R.id.btn_class6);
		btnClass7 = (ImageView) this.findViewById(R.id.btn_class7);
		btnClass8 = (ImageView) this.findViewById(R.id.btn_class8);
		btnClass1.setBackgroundResource(R.drawable.wmen);
		btnClass2.setBackgroundResource(R.drawable.man);
		btnClass3.setBackgroundResource(R.drawable.shoes);
		btnClass4.setBackgroundResource(R.drawable.packages);
		btnClass5.setBackgroundResource(R.drawable.mbaby);
		btnClass6.setBackgroundResource(R.drawable.house);
		btnClass7.setBackgroundResource(R.drawable.beautiful);
		btnClass8.setBackgroundResource(R.drawable.delicacies);

		textClass1 = (TextView) this.findViewById(R.id.text_class1);
		textClass2 = (TextView) this.findViewById(R.id.text_class2);
		textClass3 = (TextView) this.findViewById(R.id.text_class3);
		textClass4 = (TextView) this.findViewById(R.id.text_class4);
		textClass5 = (TextView) this.findViewById(R.id.text_class5);
		textClass6 = (TextView) this.findViewById(R.id.text_class6);
		textClass7 = (TextView) this.findViewById(R.id.text_class7);
		textClass8 = (TextView) this.findViewById(R.id.text_class8);

		textClass1.setText("时尚女装");
		textClass2.setText("流行男装");
		textClass3.setText("男鞋女鞋");
		textClass4.setText("包包配饰");
		textClass5.setText("母婴用品");
		textClass6.setText("家居生活");
		textClass7.setText("美容护肤");
		textClass8.setText("美食特产");

	}

	private void initListener() {
		// If initList already holds data from an earlier load, the gallery gets an adapter at once
		// instead of waiting for the reload in onResume.
		if (initList.size() > 0) {
			gall.setAdapter(new AdapterIndexGallery(ActIndex.this, initList));
		}

		gall.setOnItemSelectedListener(this);


		btnClass1.setOnClickListener(this);
		btnClass2.setOnClickListener(this);
		btnClass3.setOnClickListener(this);
		btnClass4.setOnClickListener(this);
		btnClass5.setOnClickListener(this);
		btnClass6.setOnClickListener(this);
		btnClass7.setOnClickListener(this);
		btnClass8.setOnClickListener(this);
		cityButton.setOnClickListener(this);

	}


	private void chackVerCode() {
		// The flag is cleared on the main thread before the worker starts, so a later onCreate in
		// the same process skips the check.
		if (ProApplication.UPDATE_APP) {
			ProApplication.UPDATE_APP = false;
			final Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (ProApplication.appVerson == null) {
							ProApplication.appVerson = getAppVersion();
						}

						List<Version> versionList = ProApplication.appVerson;
						// Only the first Version entry is used. Its version number is compared
						// with the installed version code, and the update dialog is queued only
						// when the server's number is higher and its URL is non-empty. The URL is
						// stored in ProApplication.UPDATE_URL, presumably for ServiceUpdate.
						if (versionList.size() != 0) {
							int netAppVerison = versionList.get(0).getV();
							String updateUrl = versionList.get(0).getUrl();
							int appVersion = ActivityFrame
									.getVersionCode(ActIndex.this);
							Message msg = new Message();
							if (appVersion < netAppVerison) {
								if (!updateUrl.equals("")) {

									ProApplication.UPDATE_URL = updateUrl;
									dataHandler
											.sendEmptyMessage(UPDATESOFTWARE);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			t.start();
		}

	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {

		// All three tabs are first reset to grey with their plain labels, and then only the
		// selected one is highlighted.
		setGalleryDet();

		changeGalleryIndex(position);

	}

	private void changeGalleryIndex(int position) {
		// position % 3 maps gallery positions onto the three slots; for example, position 4 gives
		// slot 1 and highlights det2.
		switch (position % 3) {
		case -1:
			galleryIndex = 0;
			det1.setBackgroundResource(R.drawable.middleditubutton);
			det1.setText(getResources().getString(R.string.alreadybegin10));
			break;
		case 0:
			galleryIndex = 0;
			det1.setBackgroundResource(R.drawable.middleditubutton);
			// Slot 0 reads as starting soon only while the current time is between 9:00 and 10:00,
			// when the time slot is -1.
			if (changeGalleryIndexByCurrentTime() < 0) {
				det1.setText(getResources().getString(R.string.justbegin10));
			} else {
				det1.setText(getResources().getString(R.string.alreadybegin10));
			}
			break;
		case 1:
			galleryIndex = 1;
			det2.setBackgroundResource(R.drawable.middleditubutton);
			// Slot 1 reads as starting soon while the time slot is below 1, that is before 14:00,
			// including the 9:00 to 10:00 range.
			if (changeGalleryIndexByCurrentTime() < galleryIndex) {
				det2.setText(getResources().getString(R.string.justbegin14));
			} else {
				det2.setText(getResources().getString(R.string.alreadybegin14));
			}
			break;
		case 2:
			galleryIndex = 2;
			det3.setBackgroundResource(R.drawable.middleditubutton);
			// Slot 2 reads as started only when the time slot is 2. That covers 20:00 onward and
			// also times before 9:00.
			if (changeGalleryIndexByCurrentTime() == 2) {
				det3.setText(getResources().getString(R.string.alreadybegin20));
			} else {
				det3.setText(getResources().getString(R.string.justbegin20));
			}

			break;
		default:
			break;
		}
	}

	private void setGalleryDet() {
		det1.setBackgroundResource(R.drawable.grey);
		det1.setText(getResources().getString(R.string.begin10));
		det2.setBackgroundResource(R.drawable.grey);
		det2.setText(getResources().getString(R.string.begin14));
		det3.setBackgroundResource(R.drawable.grey);
		det3.setText(getResources().getString(R.string.begin20));
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 triggers message 1 on the static userHandler. The message is sent from a
		// new thread, and userHandler is assigned outside this class.
		if (requestCode == 0) {
			Thread t = new Thread(new Runnable() {
				Message message = new Message();

				@Override
				public void run() {
					userHandler.sendEmptyMessage(1);
				}
			});
			t.start();
		}
	}

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			// The detector's result becomes the touch listener's return value. onSingleTapUp
			// always returns false.
			return mGestureDetector.onTouchEvent(arg1);
		}
	};
	private GestureDetector mGestureDetector = new GestureDetector(
			new MyGestureListener());


	class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			Date starttime = null;
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			try {
				// The start time is taken from the first product of the selected slot, and only
				// when all three slot lists loaded. If parsing fails, starttime stays null and no
				// "not started" toast is shown.
				if (initList != null && initList.size() > 2) {

					if (initList.get(galleryIndex) != null
							&& !initList.get(galleryIndex).isEmpty()) {
						starttime = format.parse(initList.get(galleryIndex)
								.get(0).getOperation());
					}
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			int width = gall.getWidth();
			// The tap's raw x is placed into thirds of the gallery width, in the same way in every
			// case. With a width of 720 each third is 240, so x = 300 gives position 1. An x
			// exactly on a boundary such as 240 keeps position 0.
			int twoThrides = width / 3;
			int position = 0;

			switch (galleryIndex) {
			case 0:
				if (0 < e.getRawX() && e.getRawX() < twoThrides) {
					position = 0;
				} else if (twoThrides < e.getRawX()
						&& e.getRawX() < twoThrides * 2) {
					position = 1;
				} else if (twoThrides * 2 < e.getRawX()
						&& e.getRawX() < width) {
					position = 2;
				}
				break;
			case 1:
				if (0 < e.getRawX() && e.getRawX() < twoThrides) {
					position = 0;
				} else if (twoThrides < e.getRawX()
						&& e.getRawX() < twoThrides * 2) {
					position = 1;
				} else if (twoThrides * 2 < e.getRawX()
						&& e.getRawX() < width) {
					position = 2;
				}
				break;
			case 2:
				if (0 < e.getRawX() && e.getRawX() < twoThrides) {
					position = 0;
				} else if (twoThrides < e.getRawX()
						&& e.getRawX() < twoThrides * 2) {
					position = 1;
				} else if (twoThrides * 2 < e.getRawX()
						&& e.getRawX() < width) {
					position = 2;
				}
				break;

			default:
				break;
			}


			createStatistics(ActIndex.this, "100",
					"进入商品页---淘宝wap");
			Intent intent = new Intent();
			intent.putExtra("topTitle", "宝贝详情");
			if (initList != null && initList.size() > 2) {
				if (initList.get(galleryIndex) != null) {
					// A future start time only shows a toast; it does not stop the navigation
					// below.
					if (starttime != null && starttime.after(new Date())) {
						Toast toast = Toast.makeText(ActIndex.this,
								"抢购未开始，只能浏览商品", Toast.LENGTH_SHORT);
						View tView = toast.getView();
						tView.setBackgroundColor(getResources().getColor(
								R.color.goodsgray));
						toast.setView(tView);
						toast.setGravity(Gravity.TOP, 17, 50);
						toast.show();
					}
					// A position past the end of the slot's list is treated as status "0". The
					// order page opens only for a status other than "0".
					String isgoodsOut = position < initList.get(galleryIndex).size()
							? initList.get(galleryIndex).get(position).getStatus() : "0";
					if (!"0".equals(isgoodsOut)) {
						intent.putExtra("url", initList.get(galleryIndex).get(
								position).getOrderurl()
								+ "&ttid=YOUR_TTID");
						intent.setClass(ActIndex.this, ActGotoSee.class);
						startActivity(intent);
					}
				} else {
					Toast toast = Toast.makeText(ActIndex.this, "请稍后...",
							Toast.LENGTH_SHORT);
					toast.setGravity(50, 60, 50);
					toast.show();
				}

			}
			return false;
		}
	}

	private void dataloading() {


		t = new Thread(new Runnable() {
			Message message = new Message();

			@Override
			public void run() {
				try {
					// Clearing and refilling happen under the list's lock on this worker thread.
					// Any exception from a request sends NODATA instead of ADD_DATA.
					synchronized (initList) {
						initList.clear();
						setIndexData();
					}
					dataHandler.sendEmptyMessage(ADD_DATA);
				} catch (Exception e) {
					e.printStackTrace();
					dataHandler.sendEmptyMessage(NODATA);
				}
			}
		});

		t.start();

	}

	/**
	 * The handler is created as a field initializer while the activity is being constructed, so it
	 * processes messages on the thread that constructed the activity.
	 */
	private Handler dataHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_DATA:
				indexGalleryAdapter.notifyDataSetChanged();
				break;
			case ADD_DATA:

				// A new adapter is attached only when at least one slot loaded. The selection is
				// still set to index, the time-based slot computed in onResume.
				if (initList.size() > 0) {
					indexGalleryAdapter = new AdapterIndexGallery(
							ActIndex.this, initList);
					gall.setAdapter(indexGalleryAdapter);
				}
				gall.setOnItemSelectedListener(ActIndex.this);
				gall.setSelection(index);
				break;
			case UPDATESOFTWARE:
				if (Thread.currentThread().isInterrupted()) {
					return;
				}
				Dialog dialog = new AlertDialog.Builder(ActIndex.this)
						.setTitle(getString(R.string.down_load))
						.setMessage(
								"已检测到新版本,当前版本:"
										+ getVersionName(ActIndex.this))
						.setPositiveButton(getString(R.string.update_title),
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										startService(new Intent(ActIndex.this,
												ServiceUpdate.class));
									}
								})
						.setNegativeButton(getString(R.string.cancel),
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								}).create();
				dialog.show();
				break;
			case NODATA:
				showrDialogIndexRefresh();
				break;
			default:
				break;
			}
		}

	};



	public void setIndexData() throws Exception {
		String responce = null;

		// Each URL is requested with the value 10000 passed to HttpUtil.requestHttp and decoded as
		// GBK. Any failure throws out of the loop, so the lists already added stay in initList.
		for (int i = 0; i < urlList.size(); i++) {
			responce = URLDecoder.decode(
					HttpUtil.requestHttp(urlList.get(i), 10000), "gbk");
			if (responce.contains("appItems")) {
				initList.add(parseJsonToSellProduct(responce));
			}
		}
	}

	/**
	 * Appends the parsed list for one URL to the end of initList, whatever its position, and skips
	 * the "appItems" check that setIndexData makes.
	 */
	public void setupdateData(int position) throws Exception {
		String responce = null;

		responce = URLDecoder.decode(
				HttpUtil.requestHttp(urlList.get(position), 10000), "gbk");
		initList.add(parseJsonToSellProduct(responce));
	}

	@Override
	public void onClick(View v) {
		try {
			// Tab clicks select gallery positions 0 to 2, which fires onItemSelected. Every branch
			// runs inside the try, so an exception is only printed.
			switch (v.getId()) {

			case R.id.det1:
				gall.setSelection(0);
				break;
			case R.id.det2:
				gall.setSelection(1);
				break;
			case R.id.det3:
				gall.setSelection(2);
				break;

			// Each category button stores its display name, logs a "100" statistics event and
			// requests products with its own class code. The codes do not follow button order; for
			// example, the fifth button sends "1009".
			case R.id.btn_class1:
				ProApplication.categoryName = "时尚女装";

				createStatistics(this, "100", ProApplication.categoryName);
				requestProductByClass(ActIndex.this,"1001","时尚女装");
				break;
			case R.id.btn_class2:
				ProApplication.categoryName = "流行男装";


				createStatistics(this, "100", ProApplication.categoryName);
				requestProductByClass(ActIndex.this,"1002","流行男装");
				break;
			case R.id.btn_class3:
				ProApplication.categoryName = "男鞋女鞋";

				createStatistics(this, "100", ProApplication.categoryName);
				requestProductByClass(ActIndex.this,"1003","男鞋女鞋");
				break;
			case R.id.btn_class4:
				ProApplication.categoryName = "包包配饰";

				createStatistics(this, "100", ProApplication.categoryName);
				requestProductByClass(ActIndex.this,"1004","包包配饰");
				break;
			case R.id.btn_class5:
				ProApplication.categoryName = "母婴用品";

				createStatistics(this, "100", ProApplication.categoryName);

				requestProductByClass(ActIndex.this,"1009","母婴用品");
				break;
			case R.id.btn_class6:
				ProApplication.categoryName = "家居生活";

				createStatistics(this, "100", ProApplication.categoryName);
				requestProductByClass(ActIndex.this,"1007","家居生活");

				break;
			case R.id.btn_class7:
				ProApplication.categoryName = "美容护肤";

				createStatistics(this, "100", ProApplication.categoryName);

				requestProductByClass(ActIndex.this,"1005","美容护肤");
				break;
			case R.id.btn_class8:
				ProApplication.categoryName = "美食特产";

				createStatistics(this, "100", ProApplication.categoryName);

				requestProductByClass(ActIndex.this,"1008","美食特产");
				break;

			case R.id.city_button:

				createStatistics(this, "100", "城市选择");
				// Sets ProApplication.cityIndexBack before ActCityList is opened.
				ProApplication.cityIndexBack = true;
				Intent intent = new Intent(this, ActCityList.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
