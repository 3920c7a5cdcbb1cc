/*
 * Shows a grid of group-buy deals loaded from a URL, adding the next page whenever the grid is
 * scrolled to its end, with a sort bar, a sliding category panel and an area picker. The URL comes
 * from the "dataUrl" extra or is built from the city and page. Background threads fetch and parse
 * pages and report to dataHandler on the main thread, which builds or refreshes the adapter over
 * initList. Paging state lives in the static start and dataSize and the refreshable flag, while
 * filters and sort choices live in ProApplication statics. Changing the sort rewrites the URL and
 * reopens this screen with it.
 */
package com.talnenia.android.apps.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.adapter.AdapterGoodsClass;
import com.talnenia.android.apps.adapter.AdapterGroupOn;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.dialog.NormalProgressDialog;
import com.talnenia.android.apps.entity.GroupOn;
import com.talnenia.android.apps.entity.GroupOnClass;
import com.talnenia.android.apps.ui.base.ActivityFrame;
import com.talnenia.android.apps.util.HttpUtil;
import com.talnenia.android.apps.util.JsonUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ActGroupList extends ActivityFrame implements AbsListView.OnScrollListener,
		View.OnClickListener {
	// 消息码
	protected static final int SETDATA_ERROR = -1;
	/**
	 * dataHandler matches this code and SETDATA_ERROR by their literal values -2 and -1, so
	 * changing either number here cuts those cases off.
	 */
	protected static final int UPDATE_ERROR = -2;
	protected static final int NO_BUS_DATA = 8;
	protected static final int BUS_SETDATA_ERROR = 9;
	protected static final int UPDATE = 2;
	protected static final int SET_DATA = 1;
	protected static final int DATE_END = 0;
	protected static final int SYSTEM_ERR = 6;
	ProApplication application = (ProApplication) getApplication();
	LinearLayout groupNoDataLayout, groupNotHaveDataLayout, pageLoading;
	RelativeLayout group_complete_bar;
	TextView gCategoryTitle;
	LinearLayout linPopularity, linSales, grouplistviewLayout;
	RelativeLayout linPrice, relExpandClass;
	/**
	 * Static, so each new instance of this screen overwrites them in initUI.
	 */
	public static TextView arr1, arr2, arr3, arr4;
	TextView cityName, comName, categoryName, textSearchKey, titleBus, titleSize;
	TextView tvPopularity, tvPrice, tvSales;
	TextView initRefresh, groupListNotHaveData, loadingText;
	NormalProgressDialog npd, bnpd;
	protected AdapterGroupOn groupOnAdapter;
	/**
	 * Every deal loaded so far, in grid order. The adapter is built over this same list, so
	 * appended pages appear once notifyDataSetChanged runs.
	 */
	List<GroupOn> initList = new ArrayList<GroupOn>();
	/**
	 * Holds one fetched page until it is appended to initList, and is cleared after each use.
	 */
	ArrayList<GroupOn> loadList = new ArrayList<GroupOn>();
	ImageButton backTopButton;
	GridView groupsGridView;
	/**
	 * Compared with initList.size() to tell whether more pages remain; a value of 10 or less is
	 * treated as a single page. This class only resets it to 0 and never sets it otherwise.
	 */
	public static int dataSize = 0;
	public static int dataSizeDetail = 0;
	ProgressBar loadingImage;
	ImageView imgMore, imgPrice;
	ListView myList;
	Thread t;
	/**
	 * Zero-based index of the last page loaded; the next request asks for start + 1. Static, so
	 * onRestart and the detail screen's page hand-back can move it.
	 */
	static int start = 0;
	String dataUrl = "";
	/**
	 * Allows a next-page request when true; onScroll clears it before each request.
	 */
	boolean refreshable = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.act_group_list);
		// initUI must run first, because initUrl and initTitle hide views it looks up. start is
		// reset before initUrl because spliceUrl builds the first-page URL from it.
		initUI();
		// 清空列表
		initList.clear();
		loadList.clear();
		start = 0;
		dataSize = 0;

		initUrl();
		initTitle();
		initListener();

		// 加载数据
		addData();

	}

	public void onResume() {
		super.onResume();
		// 页面统计
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		// 页面统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 加载布局文件
	private void initUI() {
		setFullScreen(false);
		group_complete_bar = (RelativeLayout) findViewById(R.id.group_complete_bar);
		relExpandClass = (RelativeLayout) findViewById(R.id.RelExpandClass);
		relExpandClass.setClickable(true);
		imgMore = (ImageView) findViewById(R.id.imgMore);
		imgPrice = (ImageView) findViewById(R.id.imgPrice);
		groupsGridView = (GridView) findViewById(R.id.myGrid);
		// The footer is inflated with no parent and not attached here, yet its text, spinner and
		// click listener are still updated by the paging code.
		pageLoading = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.view_page_loading, null)
				.findViewById(R.id.list_more);
		loadingText = (TextView) pageLoading.findViewById(R.id.more);
		grouplistviewLayout = (LinearLayout) findViewById(R.id.group_listview_layout);
		groupNoDataLayout = (LinearLayout) findViewById(R.id.group_no_data_layout);
		groupNotHaveDataLayout = (LinearLayout) findViewById(R.id.group_not_have_data_layout);
		arr1 = (TextView) findViewById(R.id.arr1);
		arr2 = (TextView) findViewById(R.id.arr2);
		arr3 = (TextView) findViewById(R.id.arr3);
		arr4 = (TextView) findViewById(R.id.arr4);
		loadingImage = (ProgressBar) pageLoading.findViewById(R.id.loading_image);

		cityName = (TextView) findViewById(R.id.title_city);
		comName = (TextView) findViewById(R.id.title_com);
		categoryName = (TextView) findViewById(R.id.title_category);
		textSearchKey = (TextView) findViewById(R.id.title_searchKey);
		titleBus = (TextView) findViewById(R.id.title_bus);
		titleSize = (TextView) findViewById(R.id.title_size);
		arr1.setVisibility(View.VISIBLE);
		arr2.setVisibility(View.VISIBLE);
		arr3.setVisibility(View.VISIBLE);
		arr4.setVisibility(View.VISIBLE);
		comName.setVisibility(View.VISIBLE);
		categoryName.setVisibility(View.VISIBLE);
		textSearchKey.setVisibility(View.VISIBLE);
		titleBus.setVisibility(View.VISIBLE);
		initRefresh = (TextView) findViewById(R.id.group_list_init_refresh);
		groupListNotHaveData = (TextView) findViewById(R.id.group_list_not_have_data);
		gCategoryTitle = (TextView) findViewById(R.id.g_category_title);
		// 得到回到顶部的按钮对象，初始化视图
		backTopButton = (ImageButton) findViewById(R.id.group_list_backtop);

		// 排序栏视图
		linPopularity = (LinearLayout) findViewById(R.id.linPopularity);
		linPrice = (RelativeLayout) findViewById(R.id.linPrice);
		linSales = (LinearLayout) findViewById(R.id.linSales);
		tvPopularity = (TextView) findViewById(R.id.tvPopularity);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvSales = (TextView) findViewById(R.id.tvSales);

		myList = (ListView) findViewById(R.id.myList);
		myList.setBackgroundColor(0x855A5A5A);
		// Picks a category from the side panel and hides the panel. The "全部" row is passed to
		// myBackActivity without a bundle, while any other row goes through accessToList.
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int groupPosition, long id) {
				relExpandClass.setClickable(true);
				ProApplication.select_item = groupPosition;
				mAdapterClass.notifyDataSetChanged();
				GroupOnClass group = mAdapterClass.mList.get(groupPosition);
				ProApplication.categoryName = group.getName();
				ProApplication.classCode = String.valueOf(group.getFullcode());
				relExpandClass.setVisibility(View.GONE);
				ProApplication.linPopularity = true;
				ProApplication.linSales = true;
				// 4 is not 1, 2 or 3, so setSortTextColor falls into its last branch and
				// highlights popularity with no price arrow.
				ProApplication.sortBy = 4;
				if (ProApplication.categoryName.equals("全部")) {
					ActivityFrame.myBackActivity(ActGroupList.class);
				} else {
					accessToList();
				}
			}
		});
		// 根据活动页的视图，设置文字颜色
		setSortTextColor();
	}

	// 设置地点标题
	private void initTitle() {
		// For each empty filter, both its label and the arrow before it are hidden. Example: with
		// no company, comName and arr1 disappear and the city is followed directly by the
		// category.
		cityName.setText(ProApplication.cityName);
		if (ProApplication.comName != "") {
			comName.setText(ProApplication.comName);
		} else {
			comName.setVisibility(View.GONE);
			arr1.setVisibility(View.GONE);
		}
		if (ProApplication.categoryName != "") {
			categoryName.setText(ProApplication.categoryName);
		} else {
			categoryName.setVisibility(View.GONE);
			arr2.setVisibility(View.GONE);
		}
		if (ProApplication.searchKey != "") {
			textSearchKey.setText(ProApplication.searchKey);
		} else {
			textSearchKey.setVisibility(View.GONE);
			arr3.setVisibility(View.GONE);
		}
		if (!"".equals(ProApplication.busArea)) {
			titleBus.setText(ProApplication.busArea);
		} else {
			titleBus.setVisibility(View.GONE);
			arr4.setVisibility(View.GONE);
		}
	}

	// 初始化数据URL
	private void initUrl() {
		// 判断从哪个页面进入
		Intent intent = this.getIntent();
		// Any extras mean the URL is handed in. If the "dataUrl" key is absent, String.valueOf
		// turns the null into the text "null".
		if (intent.getExtras() != null) {
			dataUrl = String.valueOf(intent.getExtras().get("dataUrl"));
		} else {
			// Entered without extras, every filter is cleared, so the first-page URL depends only
			// on the city and start.
			ProApplication.categoryName = "";
			arr1.setVisibility(View.GONE);
			arr2.setVisibility(View.GONE);
			ProApplication.comName = "";
			ProApplication.comId = 0L;
			ProApplication.busArea = "";
			ProApplication.classCode = "";
			dataUrl = spliceUrl(ProApplication.cityId, start);
		}
	}

	// 初始化监听器
	private void initListener() {

		imgMore.setOnClickListener(this);
		groupsGridView.setOnScrollListener(this);
		backTopButton.setOnClickListener(this);
		imgMore.setOnClickListener(this);
		// 手动点击事件
		linPopularity.setOnClickListener(this);
		linPrice.setOnClickListener(this);
		linSales.setOnClickListener(this);
		cityName.setOnClickListener(this);
		gCategoryTitle.setOnClickListener(this);
		findViewById(R.id.group_list_sorts).setOnClickListener(this);
		findViewById(R.id.btTopRight).setOnClickListener(this);
	}

	// 加载首页数据
	private void addData() {

		// 清空特殊显示列表的对象
		ProApplication.userGroupon = null;
		// Fetches the first page with a 10 second timeout. Any exception, whether network or
		// parse, becomes SETDATA_ERROR.
		t = new Thread(new Runnable() {
			public void run() {
				// 缓存URL
				ProApplication.refreshDataUrl = dataUrl;
				try {
					initList.clear();
					loadList.clear();
					System.out.println("dataUrl : " + dataUrl);
					String result = HttpUtil.requestHttp(dataUrl, 10000);
					initList.addAll(JsonUtils.paparseGroupOnFromJson(result));
					dataHandler.sendEmptyMessage(SET_DATA);
				} catch (Exception e) {
					e.printStackTrace();
					dataHandler.sendEmptyMessage(SETDATA_ERROR);
				}
			}
		});
		t.start();
		// The thread starts before npd is assigned. dataHandler runs on the main thread, which is
		// still inside this method, so npd is set before any cancelDialog call reaches it.
		npd = new NormalProgressDialog(this);
		npd.accountDialog(getResources().getStringArray(
				R.array.DialogMessageGroupOnList));
	}

	// 加载下一页数据
	public void updateGroupList() {
		// Fetches page start + 1 with a 5 second timeout. start itself is not changed here; it
		// only moves when UPDATE is handled, so a failed page is asked for again with the same
		// index.
		Thread t = new Thread(new Runnable() {
			Message message = new Message();

			public void run() {
				loadList.clear();
				// 调用下一页列表对象
				try {
					String result = HttpUtil.requestHttp(spliceUpdateUrl(dataUrl,
							start + 1), 5000);
					loadList.clear();
					final List<GroupOn> page = JsonUtils.paparseGroupOnFromJson(result);
					// The grid reads initList on the main thread, so the page is added there.
					dataHandler.post(new Runnable() {
						public void run() {
							loadList.addAll(page);
							initList.addAll(loadList);
							// Example: dataSize 25 and 20 deals after this page sends UPDATE;
							// reaching 25 sends DATE_END. A dataSize of 10 or less always ends
							// paging.
							if (dataSize == initList.size()) {
								dataHandler.sendEmptyMessage(DATE_END);
							} else if (dataSize <= 10) {
								dataHandler.sendEmptyMessage(DATE_END);
							} else {
								dataHandler.sendEmptyMessage(UPDATE);
							}
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					dataHandler.sendEmptyMessage(UPDATE_ERROR);
				}
			}

		});
		t.start();
	}

	// 处理加载结果
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Each case closes whichever dialog its request opened: npd for the deal list, bnpd
			// for the area list.
			switch (msg.what) {
			case -2:
				// 数据加载失败
				loadingText.setText("加载失败,请点击重试");
				// The footer is never added to the grid, so scrolling to the end again retries the
				// same page; so would the footer's retry button.
				refreshable = true;
				pageLoading.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						loadingText.setText("数据加载中...");
						loadingImage.setVisibility(View.VISIBLE);
						updateGroupList();
					}
				});
				npd.cancelDialog();
				break;
			// The first page failed, so the grid is replaced by the no-data layout. Its refresh
			// button reopens this screen with the cached URL.
			case -1:
				grouplistviewLayout.setVisibility(View.GONE);
				groupNoDataLayout.setVisibility(View.VISIBLE);
				initRefresh.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("dataUrl", ProApplication.refreshDataUrl);
						ActivityFrame.myBackActivity(ActGroupList.class,
								bundle);
					}
				});

				npd.cancelDialog();
				break;
			case SET_DATA:
				// 显示loading条
				refreshable = true;
				if (initList != null && initList.size() > 0) {
					// The adapter wraps initList itself rather than a copy made here, so later
					// pages only need notifyDataSetChanged.
					groupOnAdapter = new AdapterGroupOn(ActGroupList.this,
							initList, 1);
					groupsGridView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									createStatistics(ActGroupList.this, "101",
											"进入商品页");
									try {
										ProApplication.userGroupon = initList
												.get(arg2);
										goToSee(getApplicationContext(),
												ProApplication.userGroupon);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

					groupsGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							// 长按进入团购详情，详情页在本列表中翻页，返回时由 onRestart 接回页码
							ProApplication.actGroupListID = true;
							ProApplication.loadListApplication = initList;
							ProApplication.userGroupon = initList.get(arg2);
							// start + 1 is the next page to fetch, matching onRestart, which
							// subtracts one from the page it gets back. The "postion" key is used
							// as spelled.
							startActivity(new Intent(ActGroupList.this, ActGroupOn.class).putExtra("datasize", dataSize)
									.putExtra("postion", arg2).putExtra("start", start + 1).putExtra("dataUrl", dataUrl));
							return true;
						}
					});
					// dataSizeDetail keeps a copy of the total for other screens.
					dataSizeDetail = dataSize;
					titleSize.setText("(" + dataSize + ")");
					loadingText.setText("数据加载中...");
					loadingImage.setVisibility(View.VISIBLE);
					groupsGridView.setAdapter(groupOnAdapter);

					// A total of 10 or less fits on the first page, so the footer is blanked and
					// its clicks do nothing.
					if (dataSize <= 10) {
						loadingText.setText(" ");
						loadingImage.setVisibility(View.GONE);
						loadList.clear();
						pageLoading
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
									}
								});
					}
					npd.cancelDialog();
				} else {
					// An empty result clears the count and shows the no-data view, whose text
					// reloads with all filters cleared (see onClick).
					titleSize.setText("");
					grouplistviewLayout.setVisibility(View.GONE);
					groupNotHaveDataLayout.setVisibility(View.VISIBLE);
					groupListNotHaveData.setOnClickListener(ActGroupList.this);
					npd.cancelDialog();
				}
				break;
			case UPDATE:
				// 页面统计
				createStatistics(ActGroupList.this, "101", "下一页"
						+ (start + 2));
				// 加入新的array
				if (dataSize > 10) {
					loadingText.setText("数据加载中...");
					loadingImage.setVisibility(View.VISIBLE);
					pageLoading.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						}
					});
					// The only place start advances, and only after a page was actually appended.
					start++;
					loadList.clear();
					groupOnAdapter.notifyDataSetChanged();
					refreshable = true;
				} else {
					// 没有新的array
					loadingText.setText(" ");
					loadingImage.setVisibility(View.GONE);
					loadList.clear();
					pageLoading.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						}
					});
				}
				break;
			// Paging is over. refreshable stays false, so onScroll sends no further requests.
			case DATE_END:
				groupOnAdapter.notifyDataSetChanged();
				loadingText.setText(" ");
				loadingImage.setVisibility(View.GONE);
				loadList.clear();
				pageLoading.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					}
				});
				break;
			case SYSTEM_ERR:
				showSystemErrorDialog();
				break;
			// The area request was answered with "0"; the area dialog is closed and a short notice
			// is shown.
			case NO_BUS_DATA:
				bnpd.cancelDialog();
				Toast.makeText(ActGroupList.this, "暂无商区", Toast.LENGTH_SHORT)
						.show();
				break;
			case BUS_SETDATA_ERROR:
				bnpd.cancelDialog();
				break;
			}
		}
	};

	/**
	 * Coming back from the detail screen, which shares initList through
	 * ProApplication.loadListApplication. The grid is refreshed in case the list grew there.
	 * startApplication holds the next page to fetch, so one is subtracted: 3 gives start 2, and
	 * the next scroll asks for page 3.
	 */
	@Override
	protected void onRestart() {
		// 刷新列表
		if (groupOnAdapter != null) {
			groupOnAdapter.notifyDataSetChanged();
		}
		if (ProApplication.startApplication != 0) {
			start = ProApplication.startApplication;
			start--;
			ProApplication.startApplication = 0;
			// 数据已全部加载
			if (dataSize == initList.size()) {
				loadingText.setText(" ");
				loadingImage.setVisibility(View.GONE);
				loadList.clear();
				pageLoading.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					}
				});
			}
		}
		super.onRestart();
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// The back-to-top button shows whenever the first row is scrolled away.
		if (firstVisibleItem != 0) {
			backTopButton.setVisibility(View.VISIBLE);
		} else {
			backTopButton.setVisibility(View.GONE);
		}

		// Fires once the last item is visible. refreshable then stays false until SET_DATA, a
		// successful UPDATE or a failed page sets it back, so only one next-page request runs at
		// a time.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& totalItemCount != 0) {
			if (refreshable) {
				refreshable = false;
				// When every deal is loaded, refreshable is left false and no request is made.
				if (dataSize != initList.size())
					updateGroupList();
			}
		}
	}

	/**
	 * All three labels are reset to gray, then one is highlighted: sortBy 1 for sales, 2 or 3 for
	 * price with its arrow, anything else for popularity.
	 */
	public void setSortTextColor() {
		setTextColor();
		if (ProApplication.sortBy == 1) {
			imgPrice.setVisibility(View.GONE);
			tvSales.setTextColor(getResources().getColor(R.color.goodsungray));

		} else if (ProApplication.sortBy == 2 || ProApplication.sortBy == 3) {
			imgPrice.setVisibility(View.VISIBLE);
			tvPrice.setTextColor(getResources().getColor(R.color.goodsungray));
			// priceDown true shows the down arrow. After a price tap sets sortBy 2, priceDown is
			// false, so the up arrow shows.
			if (ProApplication.priceDown) {
				imgPrice.setBackgroundResource(R.drawable.down);
			} else
				imgPrice.setBackgroundResource(R.drawable.up);
		} else {
			tvPopularity.setTextColor(getResources().getColor(
					R.color.goodsungray));
			imgPrice.setVisibility(View.GONE);
		}
	}

	private void setTextColor() {
		tvPopularity.setTextColor(getResources().getColor(R.color.goodsgray));
		tvPrice.setTextColor(getResources().getColor(R.color.goodsgray));
		tvSales.setTextColor(getResources().getColor(R.color.goodsgray));
	}

	// 弹出分类
	private void showClassList() {
		new Thread(new Runnable() {
			public void run() {
				Animation anim = new TranslateAnimation(
						relExpandClass.getWidth(), 0, 0, 0);
				anim.setDuration(500L);
				anim.setRepeatCount(0);
				relExpandClass.setAnimation(anim);
				anim.start();
				expandHandler.sendEmptyMessage(0);
			}
		}).start();

	}

	// 隐藏分类
	private void hiddenClassList() {
		// Slides the panel out to the screen width, then posts message 1 to hide it.
		new Thread(new Runnable() {
			public void run() {
				Animation anim = new TranslateAnimation(0, getWindowManager()
						.getDefaultDisplay().getWidth(), 0, 0);
				anim.setDuration(500L);
				anim.setRepeatCount(0);
				relExpandClass.setAnimation(anim);
				anim.start();
				expandHandler.sendEmptyMessage(1);
			}
		}).start();

	}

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
			// imgMore was disabled in onClick. It is re-enabled only here, so taps are ignored
			// until the panel change is posted.
			imgMore.setClickable(true);
		}
	};

	// 拼接完整排序URL(商家)
	public static String SpliceSortUrl(String url) {
		if (ProApplication.discountSort != "") {
			url = url.replace("tuangousearch?version=1.1&",
					"tuangousearch?version=1.1&sort=" + ProApplication.sort + ","
					+ ProApplication.discountSort + "&");
		} else if (ProApplication.ordersSort != "") {
			url = url.replace("tuangousearch?version=1.1&",
					"tuangousearch?version=1.1&sort=" + ProApplication.sort
					+ "," + ProApplication.ordersSort + "&");
		}

		return url;
	}

	// 排序
	public static String accessSort(String url) {
		int int1 = url.lastIndexOf("tuangousearch?version=1.1&");
		int int2 = url.lastIndexOf("cityid");
		CharSequence c = url.subSequence(int1, int2);

		String myUrl = url.replace(c, "tuangousearch?version=1.1&");
		return SpliceSortUrl(myUrl);
	}

	/**
	 * Loads the areas for the current city into busList, in place of what it held. A
	 * decoded reply of "0" means the city has no areas; otherwise the area list screen opens.
	 */
	public void addBus() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {

					// 获取返回参数
					String result = URLDecoder
							.decode(HttpUtil.requestHttp(
									"http://203.0.113.10/tuangou/getregionbycity?cityid="
											+ ProApplication.cityId, 5000), "GBK");
					// The shared list is replaced before the "0" check, so on a "0" reply it holds
					// whatever parsing that reply gave.
					ProApplication.busList.clear();
					ProApplication.busList.addAll(JsonUtils
							.paparseGroupOnRegionFromJson(result));
					bnpd.cancelDialog();
					if (result.equals("0")) {
						dataHandler.sendEmptyMessage(NO_BUS_DATA);
					} else {
						Intent intent = new Intent(ActGroupList.this,
								ActGroupClassList.class);
						// Category 0 here, while the sort button opens the same screen with 2.
						intent.putExtra("Category", 0);
						startActivity(intent);
					}

				} catch (Exception e) {
					e.printStackTrace();
					dataHandler.sendEmptyMessage(BUS_SETDATA_ERROR);
				}
			}
		});
		t.start();
		bnpd = new NormalProgressDialog(this);
		bnpd.accountDialog(getResources().getStringArray(
				R.array.DialogMessageGroupOnList));
	}

	// 点击排序
	public void OnSortGroupClick(int type) {
		switch (type) {
		case 0:
			ProApplication.ordersSort = "";
			ProApplication.discountSort = "";
			ProApplication.sort = "";
			dataUrl = accessSort(dataUrl);
			groupsGridView.removeAllViewsInLayout();
			Bundle sortByDefault = new Bundle();
			sortByDefault.putString("dataUrl", dataUrl);
			myBackActivity(ActGroupList.class, sortByDefault);
			break;
		case 1:
			ProApplication.ordersSort = "desc";
			ProApplication.discountSort = "";
			ProApplication.sort = "orders";
			dataUrl = accessSort(dataUrl);
			groupsGridView.removeAllViewsInLayout();
			Bundle sortByOrders = new Bundle();
			sortByOrders.putString("dataUrl", dataUrl);
			myBackActivity(ActGroupList.class, sortByOrders);
			break;
		case 2:
			ProApplication.discountSort = "asc";
			ProApplication.ordersSort = "";
			ProApplication.sort = "discount";
			dataUrl = accessSort(dataUrl);
			groupsGridView.removeAllViewsInLayout();
			Bundle sortByDiscountUp = new Bundle();
			sortByDiscountUp.putString("dataUrl", dataUrl);
			myBackActivity(ActGroupList.class, sortByDiscountUp);
			break;
		case 3:
			ProApplication.discountSort = "desc";
			ProApplication.ordersSort = "";
			ProApplication.sort = "discount";
			dataUrl = accessSort(dataUrl);
			groupsGridView.removeAllViewsInLayout();
			Bundle sortByDiscountDown = new Bundle();
			sortByDiscountDown.putString("dataUrl", dataUrl);
			myBackActivity(ActGroupList.class, sortByDiscountDown);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 排序列表(ActGroupClassList)返回所选的 R.array.ArraySort 行，与排序栏的 sortBy 一致
		if (resultCode == 101101) {
			// Whatever row comes back is used both as the highlight and as the sort type.
			// priceDown is false only for 2, matching the state the price button leaves after
			// choosing 2.
			ProApplication.sortBy = data.getIntExtra("SortGroupPosition", 0);
			ProApplication.priceDown = ProApplication.sortBy != 2;
			OnSortGroupClick(ProApplication.sortBy);
		}
	}

	// 判断只能单击哪个按钮
	private void clickAble(int btnId) {
		// Both flags are reset, then only the pressed button's flag is cleared, so tapping the
		// active sort again does not reload. clickAble(0) re-enables both.
		ProApplication.linPopularity = true;
		ProApplication.linSales = true;
		switch (btnId) {
		case R.id.linPopularity:
			ProApplication.linPopularity = false;
			break;
		case R.id.linSales:
			ProApplication.linSales = false;
			break;
		}
	}

	public void onClick(View v) {
		Intent myIntent = new Intent();
		switch (v.getId()) {
		// Clears every filter except the city and area, then reopens the list.
		case R.id.group_list_not_have_data:
			ProApplication.comId = 0L;
			ProApplication.comName = "";
			ProApplication.categoryName = "";
			ProApplication.classCode = "";
			ProApplication.searchKey = "";
			ActivityFrame.myBackActivity(ActGroupList.class);
			break;

		case R.id.linPopularity:
			// 设置只能单点线性布局
			if (ProApplication.linPopularity) {
				clickAble(v.getId());
				ProApplication.sortBy = 0;
				ProApplication.priceDown = true;
				OnSortGroupClick(0);
			}
			break;
		case R.id.linPrice:
			// 按价格升降序切换
			clickAble(0);
			// Each price tap flips the direction: from priceDown true it sorts with type 2 and
			// clears it, otherwise it sorts with type 3 and sets it.
			if (ProApplication.priceDown) {
				ProApplication.priceDown = false;
				ProApplication.sortBy = 2;
				OnSortGroupClick(2);

			} else {
				ProApplication.priceDown = true;
				ProApplication.sortBy = 3;
				OnSortGroupClick(3);
			}
			break;
		case R.id.linSales:
			// 设置只能单点线性布局
			if (ProApplication.linSales) {
				clickAble(v.getId());
				ProApplication.sortBy = 1;
				ProApplication.priceDown = true;
				OnSortGroupClick(1);
			}
			break;
		case R.id.title_city:
			addBus();
			break;
		case R.id.g_category_title:
			startActivity(new Intent(this, ActGroupClassList.class));
			break;
		case R.id.group_list_sorts:
			startActivityForResult(new Intent(this, ActGroupClassList.class).putExtra("Category", 2), 0);
			break;
		case R.id.btTopRight:
			myStartActivity(ActSearchList.class);
			break;
		case R.id.group_list_backtop:
			groupsGridView.setSelection(0);
			backTopButton.setVisibility(View.GONE);
			break;
		case R.id.imgBack:
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		case R.id.imgMore:
			// relExpandClass being clickable means the panel is hidden. Opening it builds a fresh
			// category adapter, so mAdapterClass is set before any panel row can be tapped.
			if (imgMore.isClickable()) {
				imgMore.setClickable(false);
				if (relExpandClass.isClickable()) {
					relExpandClass.setClickable(false);
					mAdapterClass = new AdapterGoodsClass(this, 0);
					myList.setAdapter(mAdapterClass);
					showClassList();
				} else {
					hiddenClassList();
					relExpandClass.setClickable(true);
				}
			}
			break;

		}
	}

	/**
	 * With no area, a set company goes to accessGroupListClasscode and otherwise the category code
	 * is used alone. With an area, a category code goes to accessBusAreaClasscode and otherwise to
	 * accessGroupListClasscode.
	 */
	public void accessToList() {
		if ("".equals(ProApplication.busArea)) {
			if (ProApplication.comId != 0L) {
				accessGroupListClasscode();
			} else {
				accessClasscode(ProApplication.classCode);
			}
		} else {
			if (ProApplication.classCode != "") {
				accessBusAreaClasscode();
			} else {
				accessGroupListClasscode();
			}

		}

	}

	/**
	 * Replaced each time the panel opens, and read by the panel's item click for the chosen row.
	 */
	private AdapterGoodsClass mAdapterClass;
}
