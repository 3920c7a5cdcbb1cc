/*
 * Shows one group-buy deal per page inside a ViewFlipper, and lets the user step or fling to
 * neighbouring deals of a list shared through ProApplication. onCreate reads the intent extras and
 * static route flags (getParameter), builds the first page (initUI, then getContentView with
 * initViewUI and initData), wires listeners and starts a once-a-second tick thread. Paging goes
 * through rightSlide and leftSlide; when rightSlide passes the end of the loaded list,
 * getDataByParameter and addData fetch the next page of results on a background thread, and
 * dataHandler finishes the page switch on the UI thread. Static fields such as mGroupOn,
 * collection and valueFavoites, and the ProApplication flags, hold state shared with other
 * screens; onDestroy clears those flags.
 */
package com.talnenia.android.apps.ui;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessFavorites;
import com.talnenia.android.apps.business.BusinessUserConfig;
import com.talnenia.android.apps.dialog.NormalProgressDialog;
import com.talnenia.android.apps.entity.ComInfo;
import com.talnenia.android.apps.entity.GroupOn;
import com.talnenia.android.apps.entity.UserInfo;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.DimensUtil;
import com.talnenia.android.apps.util.DistanceUtil;
import com.talnenia.android.apps.util.HttpUtil;
import com.talnenia.android.apps.util.JsonUtils;
import com.talnenia.android.apps.util.StringUtil;
import com.talnenia.android.apps.view.AnimationControl;
import com.talnenia.android.apps.view.FightScrollView;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

public class ActGroupOn extends ActivityFrame implements OnClickListener,
		OnTouchListener {
	private static final int NOUSER = -1;

	/**
	 * Favourites store bound to this activity; it is asked whether the deal being shown is already
	 * saved.
	 */
	BusinessFavorites mBusinessFavorites = new BusinessFavorites(this);
	TextView title;
	TextView price;
	TextView disprice;
	TextView orders;
	ImageView pic;
	TextView distance;

	TextView pricesave;

	TextView save;

	ComInfo comInfo = null;

	TextView businessText;

	View businessLine;

	TextView businessDetail;

	View businessDetailLine;

	View businessView;

	Button groupOnBuy;
	Button share;
	Button favoites;
	Button detail;
	TextView businessName;
	TextView businessPhone;
	TextView businessAddress;
	TextView businessToMe;
	Button map;

	ProApplication application = new ProApplication();

	/**
	 * Set elsewhere to ask this screen to start a purchase; onResume consumes it once and clears
	 * it.
	 */
	public static Boolean buyCheck = false;
	/**
	 * True when the current deal is in the user's favourites; onTouch picks the favourite icon
	 * from it.
	 */
	public static boolean collection = false;
	Uri uri = null;

	public static ImageView broupOnFavoites;

	LinearLayout groupOnTitle;

	/**
	 * Deal on the visible page. onCreate takes it from ProApplication.userGroupon, each page
	 * change replaces it with an initList entry, and the click handlers and the tick read it.
	 */
	public static GroupOn mGroupOn;

	public static ArrayList<GroupOn> grouponByLocation = null;

	/**
	 * The list being paged; it is the same object as ProApplication.loadListApplication, so
	 * entries that addData appends also grow the shared list.
	 */
	ArrayList<GroupOn> initList = null;
	TextView businessdetailtext;

	Bundle bundleParameter;

	/**
	 * Total number of deals reported by the caller; the title shows currentIndex + 1 of it, and it
	 * may exceed initList's size, in which case more results are fetched.
	 */
	private int datasize = 0;

	/**
	 * Page number for the next fetch; URLs use start * 10 as the row offset, addData increments it
	 * after a successful parse, and back navigation hands it to ProApplication.startApplication.
	 */
	private int start = 0;
	private int classcode = 0;
	private Double cityDistance = 0.0;
	private int cityId;
	private int postion = 0;
	/**
	 * Zero-based index into initList of the deal on screen.
	 */
	int currentIndex = 0;

	/**
	 * Size of initList when the screen opened; rightSlide only considers fetching once the index
	 * reaches it.
	 */
	int initListMax = 0;
	private String dataUrl = "";
	public static String userId;

	TextView remainingTime;

	static UserInfo userInfo;

	RelativeLayout actgroupbottom;

	ImageView imagefindMap;
	TextView bottommaptxt;

	ImageView imagegpdetail;
	TextView textgpdetail;

	ImageView imagegpshare;

	public static Boolean valueFavoites;

	String titleCityName = "";

	/**
	 * Static reference to the most recently created instance of this screen.
	 */
	public static ActGroupOn actGroupOn = null;

	ImageButton actgrouponRight;
	ImageButton actgrouponLeft;
	TextView myGroupOntitle;

	ViewFlipper viewFlipper;
	Button btnGrouponBack;
	LayoutInflater layoutInflater;

	private NormalProgressDialog npd;

	private FightScrollView scroll;

	/**
	 * Read once in onCreate; when true, initData shows a tap-to-show placeholder and uses
	 * localRequest instead of request for the deal image.
	 */
	private boolean mIsModelSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getParameter must run before initUI, because initUI reads datasize, currentIndex and
		// titleCityName; mGroupOn must be set before the first page is built, because initViewUI
		// and initData read it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_groupon_new);
		BusinessUserConfig userConfig = new BusinessUserConfig(this);
		mIsModelSave = userConfig.isModeSave();
		actGroupOn = this;
		mGroupOn = ProApplication.userGroupon;
		getParameter();
		MobclickAgent.onError(this);


		initUI();
		// initData already ran inside getContentView during initUI, so on the single-item route
		// the page is filled a second time.
		if (ProApplication.indexItemID) {
			initData();
		}

		initListener();
		updateTime();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (buyCheck) { // "购买" on the detail page closed it to buy here
			buyCheck = false;
			// Without a logged-in user the login screen opens instead of the purchase.
			if (ProApplication.userInfo == null) {
				noUser();
			} else {
				beginToBuy(this, ProApplication.userGroupon);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Starts a thread that posts UPDATE_TIME to dataHandler once a second until the screen is
	 * destroyed.
	 */
	private void updateTime() {
		pushRequest request = new pushRequest();
		new Thread(request).start();
	}

	/**
	 * Volatile so the tick thread sees the true written by onDestroy on the UI thread and leaves
	 * its loop.
	 */
	private volatile boolean tickStopped = false;

	// Posts a tick every second so the remaining time can be refreshed
	class pushRequest implements Runnable {
		@Override
		public void run() {
			// Ticks are sent while the activity is paused as well; the loop ends only after
			// onDestroy.
			while (!tickStopped) {
				try {
					dataHandler.sendEmptyMessage(UPDATE_TIME);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Kept distinct from DATE_END (0) and UPDATE_ERROR (1) so dataHandler can tell a tick from
	 * fetch results.
	 */
	protected final int UPDATE_TIME = 10;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	protected void onDestroy() {

		// Clears every route flag so the next screen that opens this activity starts without a
		// stale route, then stops the tick; removeMessages drops ticks already queued so none is
		// handled after teardown.
		ProApplication.actGroupListID = false;
		ProApplication.actRoundGroupMapID = false;
		ProApplication.actMyFavoritesID = false;
		ProApplication.actRoundMapListID = false;
		ProApplication.indexItemID = false;
		tickStopped = true;
		dataHandler.removeMessages(UPDATE_TIME);
		super.onDestroy();
	}

	private void initUI() {

		share = (Button) findViewById(R.id.gp_share);
		favoites = (Button) findViewById(R.id.favoites);
		map = (Button) findViewById(R.id.map);
		detail = (Button) findViewById(R.id.detail);
		actgrouponRight = (ImageButton) findViewById(R.id.act_groupon_right);
		actgrouponLeft = (ImageButton) findViewById(R.id.act_groupon_left);

		// The single-item route has no list to page through, so both arrows are hidden.
		if (ProApplication.indexItemID) {
			actgrouponRight.setVisibility(View.GONE);
			actgrouponLeft.setVisibility(View.GONE);
		}

		myGroupOntitle = (TextView) findViewById(R.id.tvTopTitle);

		if (!ProApplication.indexItemID) {
			// Title reads as city name, position and total, for example "Beijing 3/20" when
			// currentIndex is 2 and datasize is 20.
			myGroupOntitle.setText(titleCityName + " " + (currentIndex + 1)
					+ "/" + datasize);
		}

		btnGrouponBack = (Button) findViewById(R.id.btTopLeft);
		btnGrouponBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Only the two routes that fetch more pages hand the current page number back;
				// every other route resets it to 0.
				if (ProApplication.actGroupListID
						|| ProApplication.actRoundMapListID) {
					ProApplication.startApplication = start;
				} else {
					ProApplication.startApplication = 0;
				}
				finish();
			}
		});
		if (!ProApplication.indexItemID) {
			// Arrows are hidden at the ends; with datasize 20 and currentIndex 19 the right arrow
			// is hidden, and at index 0 the left one is.
			if (currentIndex == datasize - 1) {
				actgrouponRight.setVisibility(View.GONE);
			}
			if (currentIndex == 0) {
				actgrouponLeft.setVisibility(View.GONE);
			}
		}
		touchClass();
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper_data);
		layoutInflater = LayoutInflater.from(this);

		// The flipper holds one page at a time; this adds the first one, and each page change adds
		// a new page and removes the old one.
		viewFlipper.addView(getContentView());
	}

	/**
	 * Must run before getContentView, which hands this gestureDetector to the page's scroll view.
	 */
	private void touchClass() {
		selectedPosition = 0;
		gestureDetector = new GestureDetector(new CommonGestureListener());
	}

	/**
	 * Touch listeners only swap icon images on press and release; the click listeners perform the
	 * actions, and the arrows get clicks only on paging routes.
	 */
	private void initListener() {
		map.setOnClickListener(this);
		share.setOnClickListener(this);
		detail.setOnClickListener(this);
		favoites.setOnClickListener(this);
		map.setOnTouchListener(this);
		share.setOnTouchListener(this);
		detail.setOnTouchListener(this);
		favoites.setOnTouchListener(this);

		if (!ProApplication.indexItemID) {
			actgrouponLeft.setOnClickListener(this);
			actgrouponRight.setOnClickListener(this);
		}
	}

	/**
	 * Inflates a fresh page, rebinds the view fields to it and fills it from mGroupOn, so fields
	 * such as title always point at the newest page. The scroll view forwards its touches to
	 * gestureDetector, so a fling over the content pages between deals.
	 */
	private View getContentView() {
		View contentView = new View(this);

		contentView = layoutInflater.inflate(R.layout.act_groupondetails_new,
				null);

		initViewUI(contentView);

		scroll = (FightScrollView) contentView
				.findViewById(R.id.groupon_scroll_view);
		scroll.setOnTouchListener(onTouchListener);
		scroll.setGestureDetector(gestureDetector);

		initData();

		return contentView;
	}

	/**
	 * Binds the view fields for a page: deal views come from contentView, while the bottom bar,
	 * favourite icon and back button come from the activity layout. A new progress dialog object
	 * is created for each page, and the favourite icon state is set from the favourites store.
	 */
	public void initViewUI(View contentView) {
		businessText = (TextView) contentView.findViewById(R.id.business_text);
		businessLine = (View) contentView.findViewById(R.id.business_line);
		businessDetail = (TextView) contentView
				.findViewById(R.id.business_detail);
		businessDetailLine = (View) contentView
				.findViewById(R.id.business_detail_line);
		businessView = (View) contentView.findViewById(R.id.group_on_rela5);
		// Bottom-bar views live in the activity layout, not in the inflated page, so they are
		// looked up on the activity.
		bottommaptxt = (TextView) findViewById(R.id.bottommaptext);
		npd = new NormalProgressDialog(this);
		imagegpshare = (ImageView) findViewById(R.id.image_gp_share);
		title = (TextView) contentView.findViewById(R.id.gp_title);
		price = (TextView) contentView.findViewById(R.id.gp_item_price);
		disprice = (TextView) contentView.findViewById(R.id.gp_item_disprice);
		imagefindMap = (ImageView) findViewById(R.id.image_gp_find_map);
		imagegpdetail = (ImageView) findViewById(R.id.image_gp_detail);
		orders = (TextView) contentView.findViewById(R.id.gp_item_orders);
		pic = (ImageView) contentView.findViewById(R.id.gp_image);
		distance = (TextView) contentView.findViewById(R.id.gp_item_distance);
		pricesave = (TextView) contentView.findViewById(R.id.gp_item_price_save);
		groupOnBuy = (Button) contentView.findViewById(R.id.gp_buy);
		businessdetailtext = (TextView) contentView
				.findViewById(R.id.business_detail_text);
		textgpdetail = (TextView) findViewById(R.id.text_gp_detail);
		broupOnFavoites = (ImageView) findViewById(R.id.image_groupon_favoites);
		btnGrouponBack = (Button) findViewById(R.id.btTopLeft);
		remainingTime = (TextView) contentView
				.findViewById(R.id.gp_remaining_time);
		businessName = (TextView) contentView
				.findViewById(R.id.business_name_text);
		businessPhone = (TextView) contentView
				.findViewById(R.id.business_phone_text);
		businessAddress = (TextView) contentView
				.findViewById(R.id.business_address_text);
		businessToMe = (TextView) contentView
				.findViewById(R.id.business_address_to_me_text);

		actgroupbottom = (RelativeLayout) findViewById(R.id.act_group_bottom);

		groupOnBuy.setOnClickListener(this);
		share.setOnClickListener(this);

		// With a logged-in user, the icon and both flags follow the stored favourites; without
		// one, only valueFavoites is cleared, and collection keeps its previous value.
		if (ProApplication.userInfo != null) {
			userId = ProApplication.userInfo.getId();

			boolean isInFavorites = mBusinessFavorites
					.isInFavoritesByID(mGroupOn.getId());

			if (isInFavorites) {
				broupOnFavoites
						.setBackgroundResource(R.drawable.btn_addfav_normal);
				collection = true;
				valueFavoites = true;
			} else {
				broupOnFavoites
						.setBackgroundResource(R.drawable.btn_delfav_normal);
				collection = false;
				valueFavoites = false;
			}

		} else {
			valueFavoites = false;
		}
		broupOnFavoites.setOnTouchListener(this);
	}

	/**
	 * Fills the current page from mGroupOn. Any exception inside, such as a null field, an
	 * unparsable price or a class code shorter than four characters, shows a toast and finishes
	 * the activity.
	 */
	private void initData() {

		try {
			userInfo = ProApplication.userInfo;
			String tit = mGroupOn.getName();
			tit = StringUtil.ToDBC(tit);
			// Every occurrence of the search key in the title is wrapped in a red font tag and
			// rendered through Html.fromHtml.
			if (ProApplication.searchKey != "") {
				tit = tit.replace(ProApplication.searchKey, "<font color=\"#ff0000\">"
						+ ProApplication.searchKey + "</font>");
				title.setText(Html.fromHtml(tit));
			} else {
				title.setText(tit);
			}
			// The buy button is shown unless the class code of the deal on this page starts with "1008".
			if (!mGroupOn.getClasscode().substring(0, 4)
					.equals("1008")) {
				groupOnBuy.setVisibility(View.VISIBLE);
			}
			// Makes a long title scrollable inside its view.
			title.setMovementMethod(ScrollingMovementMethod.getInstance());
			// Prices are normalised by getDivPrice before parsing; the same normalised string is
			// what is displayed with the 元 suffix.
			double dPrice = Double.valueOf(StringUtil
					.getDivPrice(mGroupOn.getPrice()));

			price.setText(StringUtil.getDivPrice(mGroupOn.getPrice()) + "元");

			double dDiscount = Double.valueOf(StringUtil
					.getDivPrice(mGroupOn.getDiscount()));
			disprice.setText(StringUtil.getDivPrice(mGroupOn.getDiscount())
					+ "元");
			// Example: price 10.0 and discount 8.3 give 1.6999999999999993, which rounds to 1.7
			// and differs, so "1.7元" is shown; a saving of 2.0 equals its rounding, so "2.0元" is
			// kept whole, because the substring ends just after 元.
			double save = dPrice - dDiscount;

			String saveString = save + "元";
			if (save == round(save, 1, BigDecimal.ROUND_HALF_UP)) {
				saveString = saveString
						.substring(0, saveString.indexOf("元") + 1);
			} else {
				saveString = round(save, 1,
						BigDecimal.ROUND_HALF_UP) + "元";
			}
			this.orders.setText(Html

					.fromHtml("已经有" + "<big><font color='#ff0000'>"
							+ mGroupOn.getOrders() + "</font></big>人购买"));
			orders.setText("已经有" + mGroupOn.getOrders() + "人购买");
			pricesave.setText(Html.fromHtml("节省"
					+ ":<big><font color='#ff0000'>" + saveString
					+ "</font></big>"));

			// Image address is a fixed host followed by the deal's medium image path; the gp_image
			// click case builds the same address.
			String loadSrc = "http://img.groupbuy.example/"
					+ mGroupOn.getMediumimg();
			try {

				// Normal mode shows the fault image until request replaces it; save mode shows a
				// tap-to-show placeholder, and tapping the image calls request.
				if (!mIsModelSave) {
					pic.setImageResource(R.drawable.img_pic_fault);
					ProApplication.load.request(loadSrc, pic);
				} else {
					pic.setImageResource(R.drawable.img_pic_click_show);
					ProApplication.load.localRequest(loadSrc, pic);
				}

			} catch (Exception e) {
				pic.setImageResource(R.drawable.img_pic_fault);
				e.printStackTrace();
			}

			pic.setOnClickListener(this);
			// The view named distance shows the deal's discount rating, built from getPercentage
			// with a ".0折" suffix.
			distance.setText(mGroupOn.getPercentage() + ".0折");
			// An expired deal shows an all-zero countdown; otherwise the text is the time left
			// until getOffline, formatted by DistanceUtil.
			boolean inTime = DistanceUtil.comparisonOfTime(
					new Date().getTime(), mGroupOn.getOffline());
			if (!inTime) {
				remainingTime.setText("0天00小时00分00秒");
			} else {
				remainingTime
						.setText(DistanceUtil.groupDateFormat(
								new Date().getTime(), mGroupOn.getOffline()));
			}
			String bName = mGroupOn.getSeller().trim();
			String bPhone = mGroupOn.getPhone().trim();
			String bAddress = mGroupOn.getAddress().trim();
			String details = mGroupOn.getDetail().trim();
			String tips = mGroupOn.getTips().trim();
			String bToMe = "";
			// Distance is computed only when the device location is known and both deal
			// coordinates are non-empty and not "0"; a coordinate that Double.valueOf rejects
			// falls into the outer catch.
			if (ProApplication.mLocation != null
					&& mGroupOn.getLatitude() != null
					&& !"".equals(mGroupOn.getLatitude())
					&& mGroupOn.getLongitude() != null
					&& !"".equals(mGroupOn.getLongitude())
					&& !"0".equals(mGroupOn.getLongitude())
					&& !"0".equals(mGroupOn.getLatitude())) {
				double lat = Double.valueOf(mGroupOn.getLatitude());
				double lon = Double.valueOf(mGroupOn.getLongitude());
				bToMe = DistanceUtil.GetDistanceToString(
						ProApplication.mLocation.getLatitude(),
						ProApplication.mLocation.getLongitude(), lat, lon);
			}
			if (!bName.equals("")) {
				businessName.setVisibility(View.VISIBLE);
				businessName.setText(bName);
			}
			if (!bPhone.equals("")) {
				businessPhone.setVisibility(View.VISIBLE);
				businessPhone.setText(bPhone);
			}
			if (!bAddress.equals("")) {
				businessAddress.setVisibility(View.VISIBLE);
				businessAddress.setText(bAddress);
			}
			if (!bToMe.equals("")) {
				businessToMe.setVisibility(View.GONE);
				businessToMe.setText(Html.fromHtml("距离我" + ":<big><font "
						+ "color='#ff0000'>" + bToMe
						+ "</font></big>米"));
			}
			// When both are present the tips are shown; details appear only when tips are empty;
			// otherwise the tips text, possibly empty, is shown. The view is made visible in every
			// branch.
			if (!details.equals("") && !tips.equals("")) {
				businessdetailtext.setVisibility(View.VISIBLE);
				businessdetailtext.setText(tips);
			} else if (!details.equals("")) {
				businessdetailtext.setVisibility(View.VISIBLE);
				businessdetailtext.setText(details);
			} else {
				businessdetailtext.setVisibility(View.VISIBLE);
				businessdetailtext.setText(tips);
			}
			// Section headers and divider lines are hidden when all their fields are empty, and
			// the whole business block is hidden when every field is empty.
			if (bName.equals("") && bPhone.equals("") && bAddress.equals("")) {
				businessText.setVisibility(View.GONE);
				businessLine.setVisibility(View.GONE);
			}
			if (details.equals("") && tips.equals("")) {
				businessDetail.setVisibility(View.GONE);
				businessDetailLine.setVisibility(View.GONE);
			}
			if (bName.equals("") && bPhone.equals("") && bAddress.equals("")
					&& bToMe.equals("") && details.equals("")
					&& tips.equals("")) {
				businessView.setVisibility(View.GONE);
			}
			// Repeats the favourites check from initViewUI for the page just filled.
			if (userInfo != null) {
				userId = ProApplication.userInfo.getId();

				boolean isInFavorites = mBusinessFavorites
						.isInFavoritesByID(mGroupOn.getId());

				if (isInFavorites) {
					broupOnFavoites
							.setBackgroundResource(R.drawable.btn_addfav_normal);
					valueFavoites = true;
					collection = true;
				} else {
					broupOnFavoites
							.setBackgroundResource(R.drawable.btn_delfav_normal);
					valueFavoites = false;
					collection = false;
				}

			} else {
				valueFavoites = false;
			}
		} catch (Exception e) {
			showToast(this, "加载商品信息失败");
			this.finish();
			e.printStackTrace();
		}
	}

	/**
	 * Reads the extras that belong to the route flagged in ProApplication. Failures in the first
	 * block are only printed; the round-map block reads the bundle outside that try.
	 */
	public void getParameter() {
		Intent intent = this.getIntent();
		bundleParameter = intent.getExtras();

		try {
			// Paging routes pass the total count and the starting position under the key
			// "postion".
			if (!ProApplication.indexItemID) {
				datasize = bundleParameter.getInt("datasize");
				currentIndex = bundleParameter.getInt("postion");
				initList = (ArrayList<GroupOn>) ProApplication.loadListApplication;
			}
			if (ProApplication.actGroupListID) {
				start = bundleParameter.getInt("start");
				dataUrl = bundleParameter.getString("dataUrl");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (ProApplication.actRoundMapListID) {
			start = bundleParameter.getInt("start");
			classcode = bundleParameter.getInt("classcode");
			cityDistance = bundleParameter.getDouble("cityDistance");
			cityId = bundleParameter.getInt("cityId");
			// The round-map route builds its own search URL from the city and the device location
			// instead of receiving one.
			dataUrl = spliceUrl(cityId, ProApplication.mLocation);
		}

		boolean indexItemID = ProApplication.indexItemID;

		boolean actRoundGroupMapID = ProApplication.actRoundGroupMapID;

		boolean actMyFavoritesID = ProApplication.actMyFavoritesID;

		// With no list, initListMax is 0.
		initListMax = initList == null ? 0 : initList.size();

		// nearbyCheck is one-shot: it is consumed and cleared here. A null nearby city name or
		// "全国" becomes a single space in the title.
		if (ProApplication.nearbyCheck) {
			ProApplication.nearbyCheck = false;
			titleCityName = ProApplication.nearbyCityName != null
					&& !"全国".equals(ProApplication.nearbyCityName) ? ProApplication.nearbyCityName
					: " ";
		} else {
			titleCityName = ProApplication.cityName;
		}



	}

	/**
	 * Cuts the URL at its first "&start" and appends the new offset, start * 10; for example
	 * "...&row=10&start=20" with start 3 becomes "...&row=10&start=30". The URL must contain
	 * "&start", or substring throws.
	 */
	public static String spliceUpdateUrl(String url, int start) {
		String s = url.substring(0, url.indexOf("&start"));
		return s += "&start=" + start * 10;
	}

	/**
	 * Rebuilds dataUrl for the active route so it asks for page start, then fetches it in the
	 * background.
	 */
	public void getDataByParameter() {
		if (ProApplication.actGroupListID) {
			dataUrl = spliceUpdateUrl(dataUrl, start);
		}

		if (ProApplication.actRoundMapListID) {
			dataUrl = spliceUrl(cityId, ProApplication.mLocation);
		}

		boolean actRoundGroupMapID = ProApplication.actRoundGroupMapID;

		boolean actMyFavoritesID = ProApplication.actMyFavoritesID;


		addData();
	}

	/**
	 * Builds the search URL from the city id, longitude then latitude,
	 * HomeActivityGroup.mapListDis, 10 rows and offset start * 10. Class codes 1000, 1001 and 1004
	 * add a topcode filter, 1005 yields an empty string, and any other code leaves the URL
	 * unfiltered. location must be non-null.
	 */
	public String spliceUrl(long cityCode, Location location) {
		String urlsqlice = "http://203.0.113.10:8080"
				+ "/search/tuangousearch?version=1.1&cityid=" + cityCode
				+ "&location=" + location.getLongitude() + ","
				+ location.getLatitude() + "," + HomeActivityGroup.mapListDis
				+ "&row=10&start=" + this.start * 10;

		if (classcode != 0) {
			if (classcode == 1000 || classcode == 1001 || classcode == 1004) {
				urlsqlice += "&topcode=" + classcode;
			}
			if (classcode == 1005) {
				urlsqlice = "";
			}
		}

		return urlsqlice;
	}

	/**
	 * Runs the request off the UI thread. start advances only after a successful parse. If the
	 * list now reaches currentIndex, DATE_END shows the page. Otherwise, or on any failure inside,
	 * the index steps back and UPDATE_ERROR is posted.
	 */
	private void addData() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Records the URL in ProApplication before the request is made.
				ProApplication.refreshDataUrl = dataUrl;
				try {
					try {
						// Example: initList holds 10, currentIndex was just moved to 10, and 10
						// more arrive, so the size is 20 > 10 and DATE_END is sent; if none
						// arrive, the size stays 10, currentIndex returns to 9, and the error
						// toast is shown.
						String result = HttpUtil.requestHttp(dataUrl, 10000);
						initList.addAll(JsonUtils
								.paparseGroupOnFromJson(result));
						start++;
						if (initList.size() > currentIndex) {
							dataHandler.sendEmptyMessage(DATE_END);
						} else {
							currentIndex--;
							dataHandler.sendEmptyMessage(UPDATE_ERROR);
						}
					} catch (Exception e) {
						currentIndex--;
						dataHandler.sendEmptyMessage(UPDATE_ERROR);
					}

				} catch (Exception e) {
					errorHandler.sendEmptyMessage(0);
				}

			}
		});
		thread.start();
	}

	/**
	 * Created on the UI thread, so the toast and the dialog dismissal run there even when posted
	 * from the fetch thread.
	 */
	Handler errorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(ActGroupOn.this, "加载失败请重试", Toast.LENGTH_LONG).show();
			npd.cancelDialog();
			super.handleMessage(msg);
		}
	};

	/**
	 * Back mirrors the top-left back button, handing start back for the paging routes, and
	 * consumes the key by returning true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnDefValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ProApplication.actGroupListID
					|| ProApplication.actRoundMapListID) {
				ProApplication.startApplication = start;
			} else {
				ProApplication.startApplication = 0;
			}

			finish();

			return returnDefValue;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Refreshes the favourite state when the user returns, for example after logging in; unlike
	 * initViewUI, it also clears collection when nobody is logged in.
	 */
	@Override
	protected void onRestart() {
		userInfo = ProApplication.userInfo;

		if (userInfo != null) {
			userId = ProApplication.userInfo.getId();

			boolean isInFavorites = mBusinessFavorites
					.isInFavoritesByID(mGroupOn.getId());

			if (isInFavorites) {
				broupOnFavoites
						.setBackgroundResource(R.drawable.btn_addfav_normal);
				valueFavoites = true;
				collection = true;
			} else {
				broupOnFavoites
						.setBackgroundResource(R.drawable.btn_delfav_normal);
				valueFavoites = false;
				collection = false;
			}

		} else {
			valueFavoites = false;
			collection = false;
		}
		super.onRestart();
	}

	private void noUser() {
		Toast.makeText(ActGroupOn.this, "没有登录", Toast.LENGTH_SHORT).show();
		// TURN is set to 11 before the login screen opens.
		ProApplication.TURN = 11;
		Intent intent = new Intent(ActGroupOn.this, ActUserLogin.class);
		startActivity(intent);
	}

	protected static final int SHARE = 0;
	
	protected static final int RENREN = 1;

	/**
	 * Builds a share link for one of two targets, URL-encoding the link and the deal name, and
	 * opens it with ACTION_VIEW; with no deal loaded it does nothing, and an unknown shareId opens
	 * an empty Uri.
	 */
	private void shareTo(int shareId) {
		StringBuffer shareUrl = new StringBuffer();
		if (mGroupOn != null) {
			switch (shareId) {
			case SHARE:
				shareUrl.append("http://v.t.sina.com.cn/share/share.php");
				shareUrl.append("?");
				shareUrl.append("url=");
				shareUrl.append("&appkey=");
				shareUrl.append(URLEncoder.encode(uri.toString()));
				shareUrl.append("&title=");
				shareUrl.append(URLEncoder.encode(mGroupOn.getName()));
				shareUrl.append("&content=utf8&pic=");
				shareUrl.append("http://img.groupbuy.example/"
						+ mGroupOn.getMediumimg());
				break;
			case RENREN:
				shareUrl.append("http://share.xiaonei.com/share/buttonshare.do");
				shareUrl.append("?");
				shareUrl.append("link=");
				shareUrl.append(URLEncoder.encode(uri.toString()));
				shareUrl.append("&title=");
				shareUrl.append(URLEncoder.encode(mGroupOn.getName()));
				break;
			}

			Uri shareUri = Uri.parse(shareUrl.toString());
			Intent shareIntent = new Intent(Intent.ACTION_VIEW, shareUri);
			startActivity(shareIntent);
		}
	}

	/**
	 * Returns false at the last index. Arrow visibility is decided before the increment; for
	 * example, with datasize 20, index 18 hides the right arrow and then becomes 19.
	 */
	public Boolean rightSlide() {
		createStatistics(ActGroupOn.this, "104", "下一页");
		if (currentIndex == datasize - 1) {
			return false;
		} else {
			if (currentIndex == datasize - 2) {
				actgrouponRight.setVisibility(View.GONE);
			}
			if (currentIndex == 0) {
				actgrouponLeft.setVisibility(View.VISIBLE);
			}
			currentIndex++;



			// A fetch is needed once the new index equals the loaded list's size and is still
			// below datasize. For example, with 10 loaded, datasize 25 and the index now 10, the
			// dialog is shown and dataHandler later displays the page on DATE_END.
			if (currentIndex >= initListMax && datasize > currentIndex
					&& currentIndex != datasize
					&& initList.size() == currentIndex) {

				npd.accountDialog(null);

				getDataByParameter();
			} else {

				try {
					// If the entry cannot be read or the page cannot be built, the index steps
					// back and no page change happens.
					mGroupOn = initList.get(currentIndex);

					npd.cancelDialog();

					myGroupOntitle.setText(titleCityName + " "
							+ (currentIndex + 1) + "/" + datasize);

					// The new page is added, animated in from the right, and the old page at
					// position 0 is removed, so the flipper keeps one child.
					viewFlipper.addView(getContentView());
					viewFlipper.setInAnimation(AnimationControl
							.inFromRightAnimation());
					viewFlipper.setOutAnimation(AnimationControl
							.outToLeftAnimation());
					viewFlipper.showNext();
					viewFlipper.removeViewAt(0);
				} catch (Exception e) {
					currentIndex--;
				}

			}

			return true;
		}
	}

	/**
	 * Returns false at index 0. It always reads from initList, which already holds every earlier
	 * entry, so no fetch is needed, and it resets the bottom map text colour to white.
	 */
	public Boolean leftSlide() {
		createStatistics(ActGroupOn.this, "104", "上一页");
		grouponByLocation = null;
		if (currentIndex == 0) {
			return false;
		} else {
			if (currentIndex == 1) {
				actgrouponLeft.setVisibility(View.GONE);
			}
			if (currentIndex == datasize - 1) {
				actgrouponRight.setVisibility(View.VISIBLE);
			}
			currentIndex--;

			mGroupOn = initList.get(currentIndex);
			myGroupOntitle.setText(titleCityName + " " + (currentIndex + 1)
					+ "/" + datasize);
			viewFlipper.addView(getContentView());
			viewFlipper.setInAnimation(AnimationControl.inFromLeftAnimation());
			viewFlipper.setOutAnimation(AnimationControl.outToRightAnimation());
			viewFlipper.showNext();
			viewFlipper.removeViewAt(0);

			bottommaptxt.setTextColor(Color.WHITE);

			return true;
		}
	}

	/**
	 * new BigDecimal(double) keeps the exact binary value before rounding; for example
	 * round(1.6999999999999993, 1, ROUND_HALF_UP) gives 1.7.
	 */
	public static double round(double value, int scale, int roundingMode) {
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(scale, roundingMode);
		double d = bd.doubleValue();
		bd = null;
		return d;
	}

	/**
	 * Dispatches by view id; most cases record a statistics event under code "104" with a label
	 * before acting on mGroupOn.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gp_share:
			Intent weiboIntent = new Intent();
			weiboIntent.setClass(this, ActShareCheck.class);
			this.startActivity(weiboIntent);
			break;
		case R.id.detail:
			createStatistics(ActGroupOn.this, "104", "详情");
			returnHtmlDetail(ActGroupOn.this, mGroupOn);
			break;
		case R.id.map:
			createStatistics(ActGroupOn.this, "104", "地图");
			detailsMap(ActGroupOn.this, mGroupOn);
			break;
		case R.id.favoites:
			createStatistics(ActGroupOn.this, "104", "收藏");
			grouponFavoites(ActGroupOn.this, mGroupOn);
			break;
		case R.id.act_groupon_left:
			leftSlide();
			break;
		case R.id.act_groupon_right:
			rightSlide();
			break;

		case R.id.gp_image:
			String loadSrc = "http://img.groupbuy.example/"
					+ mGroupOn.getMediumimg();
			try {
				// Tapping the image always starts a network request, including in save mode.
				ProApplication.load.request(loadSrc, pic);
			} catch (Exception e) {
				pic.setImageResource(R.drawable.img_pic_fault);
				e.printStackTrace();
			}
			break;
		case R.id.gp_buy:
			createStatistics(ActGroupOn.this, "104", "去看看");
			goToSee(ActGroupOn.this, mGroupOn);
			break;
		default:
			break;
		}

	}

	/**
	 * Swaps icon images on press and release and returns false, so the click listener still
	 * receives the tap.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {

		case R.id.gp_share:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				imagegpshare.setBackgroundResource(R.drawable.sharel);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				imagegpshare.setBackgroundResource(R.drawable.share);
			}
			break;

		case R.id.detail:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				imagegpdetail.setBackgroundResource(R.drawable.btn_pro_detail_click);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				imagegpdetail.setBackgroundResource(R.drawable.btn_pro_detail_normal);
			}
			break;
		case R.id.map:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				imagefindMap.setBackgroundResource(R.drawable.btn_pro_map_click);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				imagefindMap.setBackgroundResource(R.drawable.btn_pro_map_normal);
			}
			break;
		case R.id.favoites:
			// When saved, the icon shows the remove look while pressed and returns to the add look
			// on release; when not saved, it shows the remove look on both.
			if (collection == true) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					broupOnFavoites
							.setBackgroundResource(R.drawable.btn_delfav_normal);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					broupOnFavoites
							.setBackgroundResource(R.drawable.btn_addfav_normal);
				}

			} else {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					broupOnFavoites
							.setBackgroundResource(R.drawable.btn_delfav_normal);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					broupOnFavoites
							.setBackgroundResource(R.drawable.btn_delfav_normal);
				}
			}
			break;
		default:
			break;
		}

		return false;
	}

	protected static final int UPDATE_ERROR = 1;
	private static final int ADDDATAOK = 1;

	/**
	 * Posted by addData when a fetched page makes currentIndex available.
	 */
	protected static final int DATE_END = 0;

	private GestureDetector gestureDetector;

	private int selectedPosition;

	/**
	 * Hands each scroll-view touch to gestureDetector and returns its result.
	 */
	private View.OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	};

	/**
	 * Only onFling acts; the other overrides keep the defaults or return false.
	 */
	public class CommonGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			if (!ProApplication.indexItemID) {

				// A fling counts only after more than 130dp of horizontal travel and a horizontal
				// speed over 50; a right-to-left fling moves to the next deal, and a left-to-right
				// fling moves to the previous one.
				int minMove = DimensUtil.dipTopx(ActGroupOn.this, 130.0F);
				if (e1.getX() - e2.getX() > minMove
						&& Math.abs(velocityX) > 50) {

					rightSlide();

				} else if (e2.getX() - e1.getX() > minMove
						&& Math.abs(velocityX) > 50) {

					leftSlide();

				}
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

	};

	/**
	 * Created on the UI thread, so messages from the tick and fetch threads are handled there.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case DATE_END:

				npd.cancelDialog();

				// A negative index is reset to 1 before the list is read.
				if (currentIndex < 0) {
					currentIndex = 1;
				}
				mGroupOn = initList.get(currentIndex);

				myGroupOntitle.setText(titleCityName + " " + (currentIndex + 1)
						+ "/" + datasize);
				viewFlipper.addView(getContentView());
				viewFlipper.setInAnimation(AnimationControl
						.inFromRightAnimation());
				viewFlipper.setOutAnimation(AnimationControl
						.outToLeftAnimation());
				viewFlipper.showNext();
				viewFlipper.removeViewAt(0);
				break;
			case UPDATE_TIME:


				// If comparisonOfTime throws, inTime stays false and the zero countdown is
				// written; while the deal is still in time, the text is left as initData wrote it.
				boolean inTime = false;
				try {
					inTime = DistanceUtil.comparisonOfTime(
							new Date().getTime(), mGroupOn.getOffline());
				} catch (Exception e) {
				}

				if (!inTime) {
					remainingTime.setText("0" + "天" + "00" + "小时" + "00" + "分"
							+ "00" + "秒");
				}
				break;

			case UPDATE_ERROR:

				Toast.makeText(ActGroupOn.this, "加载失败请重试", Toast.LENGTH_LONG)
						.show();
				npd.cancelDialog();
				break;
			default:
				break;

			}

		}
	};

}
