/*
 * Drives the delivery-address screens end to end. ActMyAddress lists the addresses,
 * ActMyAddressAdd adds or edits one, and ActPayContact gets a chosen address back as an activity
 * result. The first test depends on its steps running in order: the two added rows are edited, one
 * is deleted and the one left is chosen. The helpers at the bottom find a field by id in either an
 * Activity or a list row, so the same calls work on screens and on rows.
 */
package com.talnenia.android.apps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.Jobs;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessUser;
import com.talnenia.android.apps.entity.UserAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The address book from the My tab: add (with its checks), edit in place and on the edit screen, delete, choose for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest {
	@Test
	public void addEditDeleteAndChooseForAnOrder() throws Exception {
		// Tab 2 and city 北京; the returned group is needed later to stop and resume its tab
		// screens.
		HomeActivityGroup home = Jobs.home(2, "北京");
		// Logs in directly through BusinessUser with the home group as context, skipping the login
		// screen.
		BusinessUser.userLogin("tuanuser", "123456", home); // as the login screen leaves it
		// The static flag is set before tab 3 is shown, as FavoritesJobTest does too.
		HomeActivityGroup.myGroupOnOk = true;
		Jobs.shown(3, ActMyGroup.class).findViewById(R.id.my_send_address).performClick();
		ActMyAddress book = Jobs.shown(-1, ActMyAddress.class);
		// The empty book shows this message until an address is added.
		assertEquals("暂无地址,请添加", text(book, R.id.my_send_address_message));

		// Five digits are refused: the field gets the postcode error and the add screen stays
		// open, so the same screen is corrected and confirmed on the next line.
		ActMyAddressAdd add = fill(book, "张三", "10002", "13800000001", "朝阳区三里屯路19号"); // a five-digit postcode
		assertEquals(add.getString(R.string.send_address_postal_code_err), error(add, R.id.my_send_address_postal_code));
		assertFalse(add.isFinishing());
		type(add, R.id.my_send_address_postal_code, "100020").findViewById(R.id.my_send_address_confirm).performClick();
		assertTrue(add.isFinishing());
		assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
		assertTrue(fill(book, "李四", "010010", "13900000002", "黄浦区南京东路300号").isFinishing()); // a leading zero
		// Row 0 is 张三 (added first) and row 1 is 李四.
		ListView rows = back(home, book);
		assertEquals(2, rows.getCount());

		View row = row(rows, 0); // in place: a name with more than Chinese, the phone a digit short, then right
		row.findViewById(R.id.send_address_list_item_edit).performClick();
		// "x张三1" mixes a Latin letter and a digit into the name, so the row's name field gets the
		// name error.
		type(row, R.id.send_address_list_item_name_edit, "x张三1").findViewById(R.id.send_address_list_item_confirm).performClick();
		assertEquals(book.getString(R.string.send_address_name_err), error(row, R.id.send_address_list_item_name_edit));
		type(row, R.id.send_address_list_item_name_edit, "张三");
		type(row, R.id.send_address_list_item_phone_edit, "1380000000").findViewById(R.id.send_address_list_item_confirm).performClick();
		assertEquals(book.getString(R.string.send_address_phone_err), error(row, R.id.send_address_list_item_phone_edit));
		type(row, R.id.send_address_list_item_phone_edit, "13800000009").findViewById(R.id.send_address_list_item_confirm).performClick();
		assertEquals("13800000009", text(row, R.id.send_address_list_item_phone));

		// Tapping the row itself, not its edit button, opens ActMyAddressAdd in edit mode, filled
		// from 李四's address.
		rows.performItemClick(row(rows, 1), 1, 1); // the edit screen
		ActMyAddressAdd edit = Jobs.follow(book, ActMyAddressAdd.class);
		assertEquals("修改配送地址", text(edit, R.id.tvTopTitle));
		assertEquals("010010", text(edit, R.id.my_send_address_postal_code));
		type(edit, R.id.my_send_address_address, "黄浦区南京东路500号").findViewById(R.id.my_send_address_confirm).performClick();
		assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
		rows = back(home, book);
		// Deletes 张三. Only 李四, with the address changed to 500号, is left to choose below.
		row(rows, 0).findViewById(R.id.send_address_list_item_delete).performClick();
		// The delete finishes later, so the check waits for the list to shrink to one row.
		Jobs.until(() -> ((ListView) book.findViewById(R.id.my_send_address_List)).getCount() == 1);

		// The order form is built on its own. Its address field starts ActMyAddress for a result,
		// and that intent is fed to a new ActMyAddress so the book opens in choose mode.
		ActPayContact form = Robolectric.buildActivity(ActPayContact.class).setup().get(); // the order form chooses it
		form.findViewById(R.id.etConsigneeAddress).performClick();
		Intent choose = shadowOf(form).getNextStartedActivityForResult().intent;
		ActMyAddress choice = Robolectric.buildActivity(ActMyAddress.class, choose).setup().get();
		row((ListView) choice.findViewById(R.id.my_send_address_List), 0).findViewById(R.id.send_address_list_item_choice).performClick();
		// Tapping choose sets result code 1041 and puts the UserAddress in the result intent.
		assertEquals(1041, shadowOf(choice).getResultCode());
		assertEquals("黄浦区南京东路500号", ((UserAddress) shadowOf(choice).getResultIntent().getSerializableExtra("UserAddress")).getAddress());
		// The result is handed back by hand with the same request intent, and the form then fills
		// its address field from it.
		shadowOf(form).receiveResult(choose, 1041, shadowOf(choice).getResultIntent());
		assertEquals("黄浦区南京东路500号", text(form, R.id.etConsigneeAddress));
	}

	@Test
	public void aNameWithoutChineseOrAnEmptyAddressIsRefused() {
		// Clears the static sendAddress before the book is built, so the book starts without an
		// address from an earlier test.
		ProApplication.sendAddress = null;
		ActMyAddress book = Robolectric.buildActivity(ActMyAddress.class).setup().get();
		// "Tom" has no Chinese characters, and the address is a single space.
		ActMyAddressAdd add = fill(book, "Tom", "100020", "13800000001", " ");
		assertEquals(add.getString(R.string.send_address_name_err), error(add, R.id.my_send_address_name));
		// Only the first failing field is marked, so the address has no error yet; String.valueOf
		// turns that null into "null".
		assertEquals("null", error(add, R.id.my_send_address_address)); // the first wrong field only
		type(add, R.id.my_send_address_name, "Tom张三").findViewById(R.id.my_send_address_confirm).performClick();
		// Chinese characters with Latin letters are still refused.
		assertEquals("null", error(add, R.id.my_send_address_address)); // the name is still the first wrong field
		// A middle dot between Chinese characters is accepted, so the check moves on and marks the
		// one-space address as empty.
		type(add, R.id.my_send_address_name, "欧阳·娜娜").findViewById(R.id.my_send_address_confirm).performClick();
		assertEquals(add.getString(R.string.send_address_add_empty), error(add, R.id.my_send_address_address));
		assertFalse(add.isFinishing());
	}

	/**
	 * Opens the add screen from the book's top-right button, fills the name, postcode, phone and
	 * address, then confirms. It returns the add screen so the caller can read field errors or
	 * isFinishing.
	 */
	static ActMyAddressAdd fill(ActMyAddress book, String name, String postcode, String phone, String address) {
		book.findViewById(R.id.btTopRight).performClick();
		ActMyAddressAdd add = Jobs.follow(book, ActMyAddressAdd.class);
		type(add, R.id.my_send_address_name, name);
		type(add, R.id.my_send_address_postal_code, postcode);
		type(add, R.id.my_send_address_phone, phone);
		type(add, R.id.my_send_address_address, address).findViewById(R.id.my_send_address_confirm).performClick();
		return add;
	}

	/** Back from a screen on top: the home's tab screen is stopped and started again, as the group does. */
	static ListView back(HomeActivityGroup home, Activity tab) {
		// Stopping and then resuming the group's local activities makes the tab screen start
		// again, so it reloads its list after the screen on top closes.
		home.getLocalActivityManager().dispatchStop();
		home.getLocalActivityManager().dispatchResume();
		Jobs.until(() -> true);
		return (ListView) tab.findViewById(R.id.my_send_address_List);
	}

	static View row(ListView rows, int i) {
		// getChildAt counts laid-out child views, not adapter items, so this waits until at least
		// i + 1 rows exist.
		Jobs.until(() -> rows.getChildCount() > i);
		return rows.getChildAt(i);
	}

	static <T> T type(T in, int id, String s) {
		// Works on an Activity or a row View. Returning the same object lets a caller chain
		// findViewById, as in type(add, …).findViewById(confirm).
		EditText e = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		e.setText(s);
		return in;
	}

	static String text(Object in, int id) {
		return ((TextView) (in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id))).getText().toString();
	}

	/**
	 * String.valueOf turns an unset error into the text "null", which is why the checks compare
	 * with "null".
	 */
	static String error(Object in, int id) {
		return String.valueOf(((TextView) (in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id))).getError());
	}
}
