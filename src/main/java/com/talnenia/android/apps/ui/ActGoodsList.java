/*
 * Shows goods in a grid that loads page by page from a URL, with a sliding category list and three
 * sort buttons that rewrite that URL. Loads run on worker threads and report to dataHandler on the
 * main thread. addData fetches the first page and posts SET_DATA, which builds the adapter over
 * initList. Scrolling to the grid's end calls updateGroupList, which fetches page start+1, appends
 * it to initList on the main thread, and then posts UPDATE or DATE_END. dataUrl, the static start
 * and dataSize counters, the refreshable flag and the two lists are shared by these paths.
 * Category taps, sort taps, the retry link and a pause that does not lead to the detail screen all
 * reload through isExit, which clears the lists first.
 */
package com.talnenia.android.apps.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.adapter.AdapterGoods;
import com.talnenia.android.apps.adapter.AdapterGoodsClass;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.dialog.NormalProgressDialog;
import com.talnenia.android.apps.entity.GroupOnClass;
import com.talnenia.android.apps.entity.SellProduct;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.HttpUtil;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the grid's scrolling to page in more items, and to taps on the header, sort and
 * back-to-top controls.
 */
public class ActGoodsList extends ActivityFrame implements OnScrollListener,
		OnClickListener {
	/**
	 * The back key sets isExit so that the pause after finish does not reload. Opening the detail
	 * screen sets isGoToSee so that its pause keeps the list. priceDown makes each price tap flip
	 * between sortBy 3 and 2.
	 */
	private boolean isExit = false,isGoToSee = false, priceDown = false;
	GridView myGrid;
	/**
	 * initList is the adapter's data and holds every item shown. loadList stages one fetched page
	 * and is cleared once that page has been handled.
	 */
	List<SellProduct> initList = new ArrayList<SellProduct>();
	ArrayList<SellProduct> loadList = new ArrayList<SellProduct>();
	LinearLayout pageLoading, grouplistviewLayout, groupNoDataLayout,
			groupNotHaveDataLayout, linPopularity,linSales;
	ProgressBar loadingImage;
	TextView initRefresh, goodsListNotHaveData, gCategoryTitle;
	ImageButton backTopButton;
	TextView imgBack, tvTopTitle, tvPopularity, tvPrice, tvSales;
	ImageView imgMore, imgPrice;
	RelativeLayout group_complete_bar, relExpandClass,linPrice;
	protected AdapterGoods goodsAdapter;
	/**
	 * Values of msg.what handled by dataHandler; the worker threads send them.
	 */
	protected static final int SETDATA_ERROR = -1, UPDATE_ERROR = -2,
			DATE_END = 0, SET_DATA = 1, UPDATE = 2, SYSTEM_ERR = 6;
	/**
	 * dataSize is the total item count parsed from the latest response. It is static, so it
	 * outlives an instance, and onCreate resets it.
	 */
	public static int dataSize = 0, dataSizeDetail = 0;
	/**
	 * Number of the last page loaded. The next request asks for start+1, and start only grows
	 * after a page of exactly ten items.
	 */
	static int start = 1;
	/**
	 * Runnable of the latest addData call, passed to dataHandler.removeCallbacks when a category
	 * is chosen.
	 */
	Runnable r;
	NormalProgressDialog npd;
	String dataUrl = "";
	ProApplication application = (ProApplication) getApplication();
	/**
	 * Gate that lets only one page load run from scrolling at a time.
	 */
	boolean refreshable = true;
	Thread t;
	ListView myList;
	private AdapterGoodsClass mAdapterClass;
	/**
	 * 0 is popularity, 1 is sales, 2 is price ascending and 3 is price descending.
	 * getDataUrlBySort turns these into the sort parameter, but only while isSort is true.
	 */
	private int sortBy = 0;
	private boolean isSort = false;
	private String title = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.act_goods_list);
		initUI();
		// The lists and the static counters are reset because an earlier instance may have left
		// values in them.
		initList.clear();
		loadList.clear();
		start = 1;
		dataSize = 0;
		// dataUrl has to be set before isShowTheRule, because that call may start the first load.
		initUrl();
		initListener();
		isShowTheRule();
	}
	
	/**
	 * Reads the "isshow" preference, which defaults to true. If it is set, ActRule opens and the
	 * first load waits for onActivityResult. Otherwise the load starts now.
	 */
	private void isShowTheRule()
	{
		SharedPreferences pre=getSharedPreferences("showpricehelp", MODE_PRIVATE);
		boolean show=true;
		show=pre.getBoolean("isshow", true);
		if(show)
		{
			Intent intent=new Intent();
			intent.setClass(ActGoodsList.this,ActRule.class);
			this.startActivityForResult(intent,100);
		}
		else{addData();}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving for anything other than the detail screen reloads the current listing. After the
		// back key, isExit makes isExit() do nothing.
		if(!isGoToSee){
			isExit();
			MobclickAgent.onPause(this);
		}
	}

	/**
	 * Unless back was pressed, this empties both lists, restores the header title, reapplies any
	 * chosen sort to dataUrl and starts a fresh first-page load.
	 */
	private void isExit() {
		if (!isExit) {
			MobclickAgent.onPause(this);
			initList.clear();
			loadList.clear();
			if (title!=null) {
				tvTopTitle.setText(title);
			} else {
				tvTopTitle.setText("天天特价");
			}
			// A category tap sets isSort to false, so that category URL is used as it stands,
			// without a sort parameter.
			if (isSort) {
				dataUrl = getDataUrlBySort(sortBy);
			}
			addData();
		}
	}

	private void initUI() {
		this.setFullScreen(false);
		myGrid = (GridView) findViewById(R.id.myGrid);
		// The loading footer is inflated apart from the screen layout, so pageLoading and
		// loadingImage are looked up through v.
		View v = LayoutInflater.from(this).inflate(R.layout.view_page_loading,
				null);
		pageLoading = (LinearLayout) v.findViewById(R.id.list_more);
		grouplistviewLayout = (LinearLayout) findViewById(R.id.group_listview_layout);
		groupNoDataLayout = (LinearLayout) findViewById(R.id.group_no_data_layout);
		groupNotHaveDataLayout = (LinearLayout) findViewById(R.id.group_not_have_data_layout);
		loadingImage = (ProgressBar) pageLoading
				.findViewById(R.id.loading_image);
		
		relExpandClass = (RelativeLayout) findViewById(R.id.RelExpandClass); relExpandClass.setClickable(true);
		linPopularity = (LinearLayout) findViewById(R.id.linPopularity); linPrice = (RelativeLayout) findViewById(R.id.linPrice);
		linSales = (LinearLayout) findViewById(R.id.linSales);
		tvPopularity = (TextView) findViewById(R.id.tvPopularity);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvSales = (TextView) findViewById(R.id.tvSales);
		tvPopularity.setTextColor(getResources().getColor(R.color.goodsungray));
		initRefresh = (TextView) findViewById(R.id.group_list_init_refresh);
		goodsListNotHaveData = (TextView) findViewById(R.id.group_list_not_have_data);
		gCategoryTitle = (TextView) findViewById(R.id.g_category_title);
		backTopButton = (ImageButton) findViewById(R.id.group_list_backtop);
		imgBack = (TextView) findViewById(R.id.imgBack);
		imgMore = (ImageView) findViewById(R.id.imgMore);
		imgPrice = (ImageView) findViewById(R.id.imgPrice);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		group_complete_bar = (RelativeLayout) findViewById(R.id.group_complete_bar);
		myList = (ListView) findViewById(R.id.myList);

		// When the "topTitle" extra is missing, title stays null and the layout's own header text
		// is kept.
		title = getIntent().getStringExtra("topTitle");
		if (title != null) {
			tvTopTitle.setText(title);
		}
		myList.setBackgroundColor((int) 0x855A5A5A);
		myList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int groupPosition, long arg3) {
				relExpandClass.setClickable(true);
				// The chosen category's name is kept both globally and in title, which isExit
				// writes into the header.
				GroupOnClass groupClass = mAdapterClass.mList.get(groupPosition); ProApplication.categoryName=groupClass.getName();
				title = groupClass.getName();
				String codeClass = String.valueOf(groupClass.getFullcode());
				// Full code "0000" selects the unfiltered list URL. Any other code builds a
				// class-filtered URL from it.
				if ("0000".equals(codeClass)) {
					dataUrl = ProApplication.todayPriceUrl;
				} else {
					dataUrl = accessClasscodeToday(codeClass);
				}
				relExpandClass.setVisibility(View.GONE);
				setSortTextColor();
				tvPopularity.setTextColor(getResources().getColor(R.color.goodsungray));
				isSort = false;
				start = 1;
				linPopularity.setClickable(true); linSales.setClickable(true);
				imgPrice.setVisibility(View.GONE);
				if (npd != null) {
					npd.cancelDialog();
				}
				// Before reloading, the panel is hidden, the sort state and page counter are
				// reset, and the open progress dialog is closed.
				dataHandler.removeCallbacks(r);
				isExit();
			}
		});
	}

	/**
	 * Cuts todayPriceUrl at its first "&start", dropping everything after it, then appends the
	 * class and start=1. For example, "...?a=1&start=1&rows=10" with code 0101 becomes
	 * "...?a=1&class=0101&start=1". The URL must contain "&start", otherwise substring throws.
	 */
	public String accessClasscodeToday(String codeClass) {
		String con1 = ProApplication.todayPriceUrl;
		con1 = con1.substring(0, con1.indexOf("&start"));
		return con1 + "&class=" + codeClass+"&start=1";
	}

	/**
	 * The "dataUrl" extra is used when the intent carries extras. Otherwise the default list URL
	 * is used.
	 */
	private void initUrl() {
		if (this.getIntent().getExtras() != null) {
			dataUrl = getIntent().getExtras().get("dataUrl") + "";
		} else {
			dataUrl = ProApplication.todayPriceUrl;
		}
	}

	private void initListener() {
		myGrid.setOnScrollListener(this);
		backTopButton.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		imgMore.setOnClickListener(this);
		linPopularity.setOnClickListener(this);
		linPrice.setOnClickListener(this);linSales.setOnClickListener(this);
	}

	/**
	 * Fetches the first page with a 10 s timeout and decodes it as GBK. The result goes to
	 * dataHandler as SET_DATA or SETDATA_ERROR.
	 */
	private void addData() {
		t = new Thread(r = new Runnable() {
			public void run() {
				ProApplication.refreshDataUrl = dataUrl;
				try {
					System.out.println("url==============="+ProApplication.refreshDataUrl);
					String json = URLDecoder.decode(HttpUtil
							.requestHttp(dataUrl, 10000), "gbk");
					// A null parse result makes the copy throw here, which is caught and reported as
					// SETDATA_ERROR. SET_DATA puts the items in the grid's list on the main thread.
					dataHandler.obtainMessage(SET_DATA, new ArrayList<SellProduct>(parseJsonToSellProduct(json))).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					dataHandler.sendEmptyMessage(SETDATA_ERROR);
				}
			}
		});
		t.start();
		// A load started while an earlier one still runs (the pause that opens the rule screen,
		// then its result) closes the earlier dialog, which nothing would dismiss otherwise.
		if (npd != null) {
			npd.cancelDialog();
		}
		// The dialog stays open on the main thread while the fetch runs, and SET_DATA or
		// SETDATA_ERROR closes it.
		npd = new NormalProgressDialog(this);
		npd.accountDialog(getResources().getStringArray(
				R.array.DialogMessageGroupOnList));
	}

	/**
	 * Shows the category panel for 0 and hides it for 1.
	 */
	Handler expandHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				relExpandClass.setVisibility(View.VISIBLE);
				break;
			case 1:
				relExpandClass.setVisibility(View.GONE);
				break;
			}
			// imgMore is disabled when it is tapped and enabled again only here, so taps made
			// during the slide are ignored.
			imgMore.setClickable(true);
		}
	};

	/**
	 * Created on the main thread, so each case below may touch views.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SYSTEM_ERR:
				showSystemErrorDialog();
				break;
			// The first page failed to load, so the list area is swapped for the no-data view.
			case SETDATA_ERROR:
				grouplistviewLayout.setVisibility(View.GONE);
				groupNoDataLayout.setVisibility(View.VISIBLE);
				// The retry link hides the error view and reloads through isExit.
				initRefresh.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						groupNoDataLayout.setVisibility(View.GONE);
						isExit();
					}
				});
				if (npd != null) {
					npd.cancelDialog();
				}
				break;
			case UPDATE_ERROR:
				// The footer is never added to the grid, so scrolling to the end again retries the
				// same page; so would tapping the footer.
				refreshable = true;
				pageLoading.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						loadingImage.setVisibility(View.VISIBLE);
						updateGroupList();
					}
				});
				break;
			// Every item is loaded. refreshable stays false, so later scrolling starts no further
			// requests.
			case DATE_END:
				goodsAdapter.notifyDataSetChanged();
				loadingImage.setVisibility(View.GONE);
				loadList.clear();
				pageLoading.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
					}
				});
				break;
			// The list is replaced and a new adapter is built, so earlier pages are dropped.
			case SET_DATA:
				initList.clear();
				loadList.clear();
				initList.addAll((List<SellProduct>) msg.obj);
				refreshable = true;
				// Items without a status of "0" open the detail screen; tapping an item whose
				// status is "0" does nothing.
				if (initList != null && initList.size() > 0) {
					goodsAdapter = new AdapterGoods(ActGoodsList.this, initList);
					myGrid.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View view,
								int position, long arg3) {
							String strStatus = initList.get(position)
									.getStatus();
							if (!"0".equals(strStatus)) {
								ActGoodsList.createStatistics(ActGoodsList.this, "102","进入商品页");
								isGoToSee = true;
								// isGoToSee keeps the list when this screen pauses. selectedItem
								// records which item was opened.
								ProApplication.selectedItem = position;
								Intent i = new Intent();
								i.putExtra("topTitle", "宝贝详情");
								String url = initList.get(position).getOrderurl();
								// The detail URL is the item's order URL with the channel and
								// fixed id parameters appended.
								url=url +"&unid=" + getChannel()+"&pid=YOUR_PID"
								+"&ttid=YOUR_TTID";
								i.putExtra("url",url);
								i.setClass(ActGoodsList.this, ActGotoSee.class);
								startActivity(i);
							}
						}
					});
					// With a total of ten or fewer, the first page holds everything, so the footer
					// spinner is hidden and its click does nothing.
					dataSizeDetail = dataSize;
					loadingImage.setVisibility(View.VISIBLE);
					myGrid.setAdapter(goodsAdapter);
					if (dataSize <= 10) {
						loadingImage.setVisibility(View.GONE);
						loadList.clear();
						pageLoading.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
							}
						});
					}
					if (npd != null) {
						npd.cancelDialog();
					}
				} else {
					// An empty page shows the not-have-data view, and tapping it goes back through
					// myBackActivity.
					grouplistviewLayout.setVisibility(View.GONE);
					groupNotHaveDataLayout.setVisibility(View.VISIBLE);
					goodsListNotHaveData.setOnClickListener(ActGoodsList.this);
					if (npd != null) {
						npd.cancelDialog();
					}
				}
				break;
			// Logs the number of the page just added, then refreshes the grid. For example, with
			// dataSize 25 and a second page of ten, initList holds 20, start goes from 1 to 2 and
			// refreshable turns true. The next scroll then asks for page 3. A short page leaves
			// refreshable false.
			case UPDATE:
				ActGoodsList.createStatistics(ActGoodsList.this, "102",
						"下一页"+(start+1));
				goodsAdapter.notifyDataSetChanged();
				if (loadList.size() == 10) {
					start++;
					refreshable = true;
				}
				loadList.clear();
			default:
				break;
			}
		}
	};

	/**
	 * Requests page start+1 with a 5 s timeout, using the URL that requestUpdateProductByClass
	 * builds from dataUrl.
	 */
	public void updateGroupList() {
		Thread t = new Thread(new Runnable() {
			Message message = new Message();
			public void run() {
				loadList.clear();
				try {
					String json = HttpUtil.requestHttp(
							requestUpdateProductByClass(dataUrl, start + 1),
							5000);
					loadList.clear();
					json = URLDecoder.decode(json, "gbk");
					// The parser also rewrites the static dataSize from the response.
					final ArrayList<SellProduct> page = parseJsonToSellProduct(json);
					// A null page means the response had no "TotalResults" or no item array, and
					// it is reported as UPDATE_ERROR.
					if (page != null) {
						// The grid reads initList on the main thread, so the page is added there.
						dataHandler.post(new Runnable() {
							public void run() {
								loadList.addAll(page);
								initList.addAll(loadList);
								// Paging ends when the item count reaches the total reported by
								// the server.
								if (dataSize == initList.size()) {
									dataHandler.sendEmptyMessage(DATE_END);
								} else {
									dataHandler.sendEmptyMessage(UPDATE);
								}
							}
						});
					} else {
						dataHandler.sendEmptyMessage(UPDATE_ERROR);
					}
					System.out.println("dataSize:" + dataSize
							+ "-------initList:" + initList.size());
				} catch (Exception e) {
					e.printStackTrace();
					dataHandler.sendEmptyMessage(UPDATE_ERROR);
				}
			}
		});
		t.start();
	}

	/**
	 * Returns null when the text lacks "TotalResults" or square brackets, or when Gson fails on
	 * the array.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public ArrayList<SellProduct> parseJsonToSellProduct(String json) {
		ArrayList<SellProduct> SellProductList = null;
		if (json.contains("TotalResults")) {
			// the total count is the last value of the response
			int start = json.lastIndexOf(":") + 1;
			int end = json.length() - 3;
			System.out.println("ActGoodsList.dataSize:" + dataSize);
			// The text between the last ':' and the final three characters must be an integer. For
			// a response ending in ":37" and three closing characters, dataSize becomes 37.
			// Anything else throws NumberFormatException to the caller, outside the try below.
			dataSize = new Integer(json.substring(start, end));
			Gson gson = new Gson();
			int startJson = json.indexOf("[");
			int endJson = json.lastIndexOf("]");
			// The array is only parsed when '[' comes after the first character and a ']' exists.
			if (startJson > 0 && endJson > 0) {
				try {
					json = json.substring(startJson, endJson + 1);
					Type collectionType = new TypeToken<List<SellProduct>>() {
					}.getType();
					SellProductList = ((ArrayList<SellProduct>) gson.fromJson(
							json, collectionType));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return SellProductList;
	}

	/**
	 * The back-to-top button shows whenever the first item has scrolled out of view.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof GridView) {
			if (firstVisibleItem != 0) {
				backTopButton.setVisibility(View.VISIBLE);
			} else {
				backTopButton.setVisibility(View.GONE);
			}
			// refreshable is dropped before the request, so repeated scroll callbacks at the
			// bottom start only one load. It is set true again by SET_DATA, a full UPDATE page or
			// UPDATE_ERROR.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount != 0 && refreshable) {
				refreshable = false;
				// When everything is already loaded, refreshable stays false until the next full
				// reload.
				if (dataSize != initList.size()) {
					updateGroupList();
				}
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Enables both sort buttons, then disables the chosen one, so tapping the active sort again
	 * does not reload. Price passes 0 so it stays tappable and can toggle direction.
	 */
	private void clickAble(int view) {
		linPopularity.setClickable(true); linSales.setClickable(true);
		switch (view) {
		case R.id.linPopularity:
			linPopularity.setClickable(false);
			break;
		case R.id.linSales:
			linSales.setClickable(false);
			break;
		default:
			break;
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_list_backtop:
			myGrid.setSelection(0);
			backTopButton.setVisibility(View.GONE);
			break;
		case R.id.group_list_not_have_data:
			ActivityFrame.myBackActivity(ActGoodsList.class);
			break;
		case R.id.imgBack:
			// The header back arrow goes through onKeyDown with a null event, so it follows the
			// same path as the back key.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		case R.id.imgMore:
			// relExpandClass's clickable flag stands for the panel being hidden. When it is true,
			// a new category adapter is built and the panel slides in. When it is false, the panel
			// slides out.
			if (imgMore.isClickable()) {
				imgMore.setClickable(false);
				if (relExpandClass.isClickable()) {
					relExpandClass.setClickable(false);
					mAdapterClass = new AdapterGoodsClass(this, 1);
					myList.setAdapter(mAdapterClass);
					showClassList();
				} else {
					hiddenClassList();

					relExpandClass.setClickable(true);
				}
			}
			break;
		case R.id.linPopularity:
			if (linPopularity.isClickable()) {
				clickAble(v.getId());
				imgPrice.setVisibility(View.GONE);
				sortBy = 0;
				start = 1;
				isSort = true;
				isExit();
			}
			break;
		case R.id.linPrice: 
			clickAble(0);
			imgPrice.setVisibility(View.VISIBLE);
			// The first price tap gives sortBy 3 (discount,desc), and the next gives 2
			// (discount,asc).
			if (priceDown) {
				priceDown = false;
				imgPrice.setBackgroundResource(R.drawable.up);
				sortBy = 2;
			} else {
				priceDown = true;
				imgPrice.setBackgroundResource(R.drawable.down);
				sortBy = 3;
			}
			isSort = true;
			start = 1;
			isExit();
			break;
		case R.id.linSales:
			if (linSales.isClickable()) {
				clickAble(v.getId());
				imgPrice.setVisibility(View.GONE);
				tvSales.setTextColor(R.color.white);
				sortBy = 1;
				start = 1;
				isSort = true;
				isExit();
			}
			break;

		default:
			break;

		}
	}

	// 展开动画
	private void showClassList() {
		// Slides the panel in from its own width to its place, then asks expandHandler to make it
		// visible.
		new Thread(new Runnable() {
			public void run() {
				Animation anim = new TranslateAnimation(relExpandClass
						.getWidth(), 0, 0, 0);
				anim.setDuration(500);
				anim.setRepeatCount(0);
				relExpandClass.setAnimation(anim);
				anim.start();
				expandHandler.sendEmptyMessage(0);
			}
		}).start();
	}

	// 收回菜单
	private void hiddenClassList() {
		// Slides the panel from its place to the screen's width, then asks expandHandler to hide
		// it.
		new Thread(new Runnable() {
			public void run() {
				Animation anim = new TranslateAnimation(0, getWindowManager()
						.getDefaultDisplay().getWidth(), 0, 0);
				anim.setDuration(500);
				anim.setRepeatCount(0);
				relExpandClass.setAnimation(anim);
				anim.start();
				expandHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Inserts a sort parameter right after the fixed "tuangousearch?version=1.1&" prefix. The
	 * value is ProApplication.sort, a comma, then discountSort, or ordersSort when discountSort is
	 * not chosen. With neither chosen, the URL is returned unchanged.
	 */
	public static String SpliceSortUrl(String dataUrl) {
		if (ProApplication.discountSort != "") {
			dataUrl = dataUrl.replace("tuangousearch?version=1.1&",
					"tuangousearch?version=1.1&sort=" + ProApplication.sort
							+ "," + ProApplication.discountSort + "&");
		} else if (ProApplication.ordersSort != "") {
			dataUrl = dataUrl.replace("tuangousearch?version=1.1&",
					"tuangousearch?version=1.1&sort=" + ProApplication.sort
							+ "," + ProApplication.ordersSort + "&");
		}
		return dataUrl;
	}

	/**
	 * Removes everything from the last "tuangousearch?version=1.1&" up to the last "cityid". For
	 * example, ".../tuangousearch?version=1.1&sort=a,b&cityid=3" becomes
	 * ".../tuangousearch?version=1.1&cityid=3", and then the current sort is spliced in. Both
	 * markers must be present, or substring throws.
	 */
	public static String accessSort(String dataUrl) {
		String tag = dataUrl
				.substring(dataUrl.lastIndexOf("tuangousearch?version=1.1&"),
						dataUrl.lastIndexOf("cityid"));
		dataUrl = dataUrl.replace(tag, "tuangousearch?version=1.1&");
		return SpliceSortUrl(dataUrl);
	}

	/**
	 * Greys all three sort labels; the caller then highlights the chosen one.
	 */
	public void setSortTextColor() {
		tvPopularity.setTextColor(getResources().getColor(R.color.goodsgray));
		tvPrice.setTextColor(getResources().getColor(R.color.goodsgray));
		tvSales.setTextColor(getResources().getColor(R.color.goodsgray));
	}

	/**
	 * Rewrites the dataUrl field and returns it. A sort=... part running up to "row" is replaced,
	 * or a new one is inserted before "row". For example, "...&sort=orders,desc&rows=10" at
	 * position 2 becomes "...&sort=discount,asc&rows=10". The URL must contain "row".
	 */
	public String getDataUrlBySort(int position) {
		setSortTextColor();
		String sort;
		switch (position) {
		case 0:
			tvPopularity.setTextColor(getResources().getColor(R.color.goodsungray));
			ProApplication.ordersSort = "";
			ProApplication.discountSort = "";
			ProApplication.sort = "";
			myGrid.removeAllViewsInLayout();
			// Popularity removes the sort part. When there is none, the else branch joins the URL
			// back unchanged.
			if (dataUrl.contains("sort")) {
				sort = dataUrl.substring(0, dataUrl.indexOf("sort"))
						+ dataUrl
								.substring(dataUrl.indexOf("row"), dataUrl
										.length());
				dataUrl = sort;
			} else {
				sort = dataUrl.substring(0, dataUrl.indexOf("row")) + dataUrl
						.substring(dataUrl.indexOf("row"), dataUrl.length());
				dataUrl = sort;
			}
			break;
		case 1:
			tvSales.setTextColor(getResources().getColor(R.color.goodsungray));
			if (dataUrl.contains("sort")) {
				sort = dataUrl.substring(0, dataUrl.indexOf("sort"))
						+ "sort=orders,desc&"
						+ dataUrl.substring(dataUrl.indexOf("row"), dataUrl
								.length());
				dataUrl = sort;
			} else {
				sort = dataUrl.substring(0, dataUrl.indexOf("row"))
						+ "sort=orders,desc&"
						+ dataUrl.substring(dataUrl.indexOf("row"), dataUrl
								.length());
				dataUrl = sort;
			}
			myGrid.removeAllViewsInLayout();
			break;
		case 2:
			tvPrice.setTextColor(getResources().getColor(R.color.goodsungray));
			if (dataUrl.contains("sort")) {
				sort = dataUrl.substring(0, dataUrl.indexOf("sort"))
						+ "sort=discount,asc&"
						+ dataUrl.substring(dataUrl.indexOf("row"), dataUrl
								.length());
				dataUrl = sort;
			} else {
				sort = dataUrl.substring(0, dataUrl.indexOf("row"))
						+ "sort=discount,asc&"
						+ dataUrl.substring(dataUrl.indexOf("row"), dataUrl
								.length());
				dataUrl = sort;
			}
			myGrid.removeAllViewsInLayout();
			break;
		case 3:
			tvPrice.setTextColor(getResources().getColor(R.color.goodsungray));
			if (dataUrl.contains("sort")) {
				sort = dataUrl.substring(0, dataUrl.indexOf("sort"))
						+ "sort=discount,desc&"
						+ dataUrl.substring(dataUrl.indexOf("row"), dataUrl
								.length());
				dataUrl = sort;
			} else {
				sort = dataUrl.substring(0, dataUrl.indexOf("row"))
						+ "sort=discount,desc&"
						+ dataUrl.substring(dataUrl.indexOf("row"), dataUrl
								.length());
				dataUrl = sort;
			}
			myGrid.removeAllViewsInLayout();
			break;
		default:
			break;
		}
		return dataUrl;

	}

	/**
	 * Any returning result, including the one from ActRule, starts a first-page load.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		addData();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// isExit is set before finish so that the pause which follows does not start a reload.
			// Other keys are not handled here.
			isExit = true;
			myBackActivity(ActIndex.class);
			finish();
		}
		return false;
	}
}
