/*
 * Starts the home group on tab 1 with city 全国, then checks city choice from the city button, the
 * More tab and the options menu. The first test walks ActCityList's rows and checks they are
 * grouped under pinyin initials. It then picks 上海 and checks that the preferences, the
 * ProApplication statics, the home screen and tab 2's deals all change to it.
 */
package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.data.impl.CityList;
import com.talnenia.android.apps.entity.GroupOn;
import com.talnenia.android.apps.entity.GrouponCity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choose a city in ActCityList; the lists then load that city's deals. */
@RunWith(RobolectricTestRunner.class)
public class CityJobTest {
	HomeActivityGroup home;

	@Before
	public void startTheApp() {
		// Runs before each test, so each one starts from 全国 on tab 1.
		home = Jobs.home(1, "全国");
	}

	@Test
	public void chosenCityIsKeptAndItsDealsLoad() {
		home.getCurrentActivity().findViewById(R.id.city_button).performClick();
		ActCityList cities = Jobs.follow(home.getCurrentActivity(), ActCityList.class);
		assertEquals("无法获取当前城市", ((TextView) cities.findViewById(R.id.tvTopTitle)).getText().toString());
		ListView list = (ListView) cities.findViewById(R.id.items);
		int shown = 0, shanghai = -1;
		char initial = 0;
		// Rows after the headers are either a Character initial or a GrouponCity. Initials must
		// strictly increase, so each letter appears once, and each city's upper-cased first pinyin
		// letter must equal the latest initial.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof Character) {
				assertTrue("letters in order", (Character) item > initial);
				initial = (Character) item;
			} else {
				GrouponCity city = (GrouponCity) item;
				assertEquals(city.getCityName(), initial, Character.toUpperCase(city.getCityPinyin().charAt(0)));
				shown++;
				if (city.getCityName().equals("上海"))
					shanghai = i;
			}
		}
		// The number of city rows must equal the size of CityList's list, so no city is dropped.
		assertEquals("every city under its initial", new CityList(cities).getList().size(), shown);

		// Clicked by adapter position with no view, using the index found in the loop.
		list.performItemClick(null, shanghai, 0);
		assertTrue(cities.isFinishing());
		SharedPreferences prefs = home.getSharedPreferences("city", 0);
		// 上海 is stored with id 3 in the "city" preferences and in ProApplication.
		assertEquals(3, prefs.getLong("cityid", 0));
		assertEquals("上海", prefs.getString("cityname", null));
		assertEquals(3, ProApplication.cityId);
		assertEquals("上海", ProApplication.cityName);
		assertTrue(home.getCurrentActivity() instanceof ActIndex);
		assertEquals("上海", ((TextView) home.getCurrentActivity().findViewById(R.id.city_button_text)).getText().toString());

		ActGroupList deals = Jobs.shown(2, ActGroupList.class);
		GridView grid = (GridView) deals.findViewById(R.id.myGrid);
		// The deals load later, so this waits for a filled adapter before checking that every deal
		// has city id 3.
		Jobs.until(() -> grid.getAdapter() != null && grid.getCount() > 0);
		assertEquals("上海", ((TextView) deals.findViewById(R.id.title_city)).getText().toString());
		for (int i = 0; i < grid.getCount(); i++)
			assertEquals(3, ((GroupOn) grid.getItemAtPosition(i)).getCityid());
	}

	@Test
	public void moreAndTheMenuOpenTheCityList() {
		Jobs.shown(4, ActMore.class).findViewById(R.id.act_more_city_change).performClick();
		Jobs.follow(home, ActCityList.class);
		home.openOptionsMenu();
		shadowOf(home).clickMenuItem(R.id.menu_btn_hotcity);
		// Both the More button and the menu item open ActCityList. Jobs.city makes the pick from
		// the list opened by the menu.
		Jobs.city(Jobs.follow(home, ActCityList.class), "北京"); // a pick from the menu shows the new city's home
		assertTrue(home.getCurrentActivity() instanceof ActIndex);
		Jobs.shown(4, ActMore.class); // the tab left for the pick opens again
	}
}
