/*
 * Lets the user pick a city from a list grouped by the first letter of each city's pinyin, and
 * stores the choice. onCreate builds the screen and queues a message whose handler loads the
 * cities through CityList, groups them in grouponCityMap, flattens the groups into cityList with a
 * Character header before each group, and only then sets the adapters. Tapping a letter in the
 * header grid narrows cityList to that letter's group. Tapping a city saves it to preferences and
 * to ProApplication's static fields, resets ActIndex state and closes the screen.
 */
package com.talnenia.android.apps.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.data.impl.CityList;
import com.talnenia.android.apps.entity.GrouponCity;
import com.talnenia.android.apps.ui.base.ActivityFrame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActCityList extends ActivityFrame {

	/**
	 * Mixed list read by cityAdapter, in display order: Character items are letter headers and
	 * GrouponCity items are cities.
	 */
	private List<Object> cityList = new ArrayList<Object>();
	private List<Character> pinyinList;
	private ListView cityListView;
	private GridView pinyinGridView;
	private BaseAdapter cityadapter, pinyinAdapter;
	TextView cityTitle;
	private Button closeImg;
	ProApplication application = (ProApplication) this.getApplication();
	private boolean isGroup = true;

	private int initialsSize = 0;

	private HashMap<Character, List<GrouponCity>> grouponCityMap = new HashMap<Character, List<GrouponCity>>();

	/**
	 * The 22 letters shown in the grid, which also set the order of the groups; a city whose
	 * pinyin starts with any other letter is grouped in the map but left out of the list.
	 */
	private String initialsArray = new String("ABCDEFGHJKLMNPQRSTWXYZ");
	private Handler cityHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		initUI();
		// The handler is built on the main thread and its message is handled after onCreate
		// returns, so loading and adapter setup run on the UI thread once the layout and header
		// exist.
		cityHandler = new cityHandler();
		cityHandler.sendEmptyMessage(0);
	    
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	protected void initInitials() {
		// cityList is replaced by the loaded list and grouped first, because initCityList then
		// clears this same list and rebuilds it from the map.
		cityList = new CityList(this).getList();
		initPinyinList();
		Iterator<Object> it = cityList.iterator();
		while (it.hasNext()) {
			GrouponCity gc = (GrouponCity) it.next();
			// Groups by the upper-cased first pinyin character, keeping the load order within each
			// group.
			char firstWord = Character.toUpperCase(gc.getCityPinyin().charAt(0));
			List<GrouponCity> list = grouponCityMap.get(firstWord);
			if (list == null) {
				list = new LinkedList<GrouponCity>();
				list.add(gc);
				grouponCityMap.put(firstWord, list);
			} else {
				list.add(gc);
			}

		}
		// Counts the distinct initials found, including letters outside initialsArray.
		initialsSize = grouponCityMap.size();
		initCityList();
	}

	private void initPinyinList() {

		pinyinList = new LinkedList<Character>();
		char[] cs = initialsArray.toCharArray();
		for (Character c : cs) {
			pinyinList.add(c);
		}
	}

	private void initCityList() {
		cityList.clear();
		// Example: beijing, baoding and shanghai give [B, beijing, baoding, S, shanghai]; a letter
		// with no cities gets no header.
		for (int i = 0; i < initialsArray.length(); i++) {
			if (grouponCityMap.get(initialsArray.charAt(i)) != null) {
				cityList.add(Character.valueOf(initialsArray.charAt(i)));
				cityList.addAll(grouponCityMap.get(Character
						.valueOf(initialsArray.charAt(i))));
			}
		}
	}

	private void initUI() {

		setFullScreen(true);
		setContentView(R.layout.view_city_list);

		cityTitle = (TextView) findViewById(R.id.tvTopTitle);
		// 当前城市
		String initCityName = ProApplication.cityName;
		// A name ending in 全国 means no current city is known, so the title says that instead of
		// naming a city.
		if (initCityName.endsWith("全国")) {
			cityTitle.setText("无法获取当前城市");
		} else {
			cityTitle.setText("当前城市:" + initCityName);
		}
		LinearLayout citylistHeader = (LinearLayout) LayoutInflater.from(
				getApplicationContext()).inflate(
						R.layout.view_city_list_header, null);

		closeImg = (Button)findViewById(R.id.btTopLeft);
		closeImg.setOnClickListener(new CloseListener());
		
		pinyinGridView = (GridView) citylistHeader
				.findViewById(R.id.city_pinyin_grid);
		pinyinGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Character keyWord = (Character) parent
								.getItemAtPosition(position);
						// Shows only the tapped letter's header and its cities; the header stays
						// even when the group is empty.
						cityList.clear();
						cityList.add(keyWord);
						List<GrouponCity> cities = grouponCityMap.get(keyWord);
						if (cities != null) {
							cityList.addAll(cities);
						}
						cityadapter.notifyDataSetChanged();
						// Position 0 is the grid header view added below, so position 1 puts the
						// letter header at the top.
						cityListView.setSelectionFromTop(1, 0);
					}
				});
		cityListView = (ListView) findViewById(R.id.items);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// Only city rows react; letter headers and the header view are ignored.
				if (arg0.getItemAtPosition(arg2) instanceof GrouponCity) {
					
					GrouponCity item = (GrouponCity) arg0.getItemAtPosition(arg2);
					// 城市名称存储
					SharedPreferences csp = getSharedPreferences("city", 0);
					// Stores the id, the name and applicationCity=true in the "city" preferences,
					// opened with mode 0, which keeps them private to the app.
					SharedPreferences.Editor editor = csp.edit();
					editor.putLong("cityid", item.getId());
					editor.putString("cityname", item.getCityName());
					editor.putBoolean("applicationCity", true);
					editor.commit();
					// 城市id存储
					ProApplication.cityId = item.getId();
					// 城市名称存储
					ProApplication.cityName = item.getCityName();
					// 清除选择商户
					ProApplication.comId = 0;
					{
						// The home lists are cleared for the new city; if cityIndexBack was set,
						// it is reset and the user is taken back to ActIndex.
						ActIndex.initList.clear();
						ActIndex.urlList.clear();
						if (ProApplication.cityIndexBack) {
							ProApplication.cityIndexBack = false;
							homeGroupclickTrue();
							myBackActivity(ActIndex.class);
						}
					}
					// 清除定位信息
					loc = null;
					ProApplication.classCode = "";
					ActIndex.city_button_text.setText(ProApplication.cityName);
					finish();
					System.gc();

				}
			}
		});

		// The header is added here, before setList sets the adapter, as older ListView versions
		// require.
		cityListView.addHeaderView(citylistHeader);

	}

	protected void search(CharSequence s) {
		// Only the first character is upper-cased to pick a group; the prefix test uses s as typed
		// against the stored pinyin.
		String keyWord = String.valueOf(Character.toUpperCase(s.charAt(0)));
		if (initialsArray.contains(keyWord)) {
			List<GrouponCity> list = grouponCityMap.get(Character
					.valueOf(keyWord.charAt(0)));
			cityList.clear();
			Iterator<GrouponCity> it = list.iterator();
			while (it.hasNext()) {
				GrouponCity gc = it.next();
				String pinyin = gc.getCityPinyin();
				if (pinyin.startsWith(s.toString())) {
					cityList.add(gc);
				}
			}
		} else {
			// Otherwise keeps the cities already in cityList whose name contains s, dropping every
			// letter header.
			List<GrouponCity> tmplist = new LinkedList<GrouponCity>();
			Iterator<Object> it = cityList.iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				if (obj instanceof GrouponCity) {
					GrouponCity gc = (GrouponCity) obj;

					if (gc.getCityName().contains(s)) {
						tmplist.add(gc);
					}
				}
			}
			cityList.clear();
			cityList.addAll(tmplist);
		}
	}

	private void setList() {

		if (cityList != null && cityList.size() > 0) {
			cityadapter = new cityAdapter();
			cityListView.setAdapter(cityadapter);
		}

		if (pinyinList != null && pinyinList.size() > 0) {
			pinyinAdapter = new pinyinAdapter();
			pinyinGridView.setAdapter(pinyinAdapter);
		}
	}

	// 按键事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	class CloseListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			ActCityList.this.finish();
			System.gc();
		}
	}

	class cityHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			initInitials();
			setList();
		}
	}

	class cityAdapter extends BaseAdapter {

		private TextView item;

		@Override
		public int getCount() {
			return cityList.size();
		}

		@Override
		public Object getItem(int position) {
			return cityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// With isGroup set, Character items become plain non-clickable TextViews on the
			// search_title_back color and cities use the view_city_list_style row; a new view is
			// built on each call instead of reusing convertView.
			final Object obj = getItem(position);
			if (isGroup) {
				if (obj instanceof GrouponCity) {
					convertView = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.view_city_list_style, null);
					item = (TextView) convertView
							.findViewById(R.id.item_content);
					GrouponCity gc = (GrouponCity) obj;
					item.setText(gc.getCityName());
				} else if (obj instanceof Character) {
					TextView tv = new TextView(ActCityList.this);
					tv.setClickable(false);
					tv.setFocusableInTouchMode(false);
					tv.setTextSize(20);
					tv.setText(obj.toString());
					tv.setBackgroundResource(R.color.search_title_back);
					convertView = tv;
				}
			} else {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.view_city_list_style, null);
				item = (TextView) convertView.findViewById(R.id.item_content);
				GrouponCity gc = (GrouponCity) obj;
				item.setText(gc.getCityName());
			}

			return convertView;
		}

	}

	class pinyinAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pinyinList.size();
		}

		@Override
		public Object getItem(int position) {
			return pinyinList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each letter cell reuses the city row layout, with the letter as its text.
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.view_city_list_style, null);
			TextView tv = (TextView) view.findViewById(R.id.item_content);
			tv.setText(getItem(position).toString());
			return view;
		}

	}

}
