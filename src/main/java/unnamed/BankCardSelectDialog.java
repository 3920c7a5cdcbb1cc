/*
 * Lists the bound bank cards in a dialog so that one can be picked, or so the user can go on to
 * add another. onCreate sizes the window, wires the add button and the list, and builds one row
 * map per card in loadBankCards. It hides the add button once the card count reaches the
 * configured maximum. Picking a row writes that card's label, masked phone number and index into
 * TradeManagerActivity.instance. Either action then dismisses the dialog and drops its lists
 * through release.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;
import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class BankCardSelectDialog extends Dialog implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * The cards as received. Row positions in the list match the indexes here.
	 */
	private Vector bankCards;
	ArrayList items;
	Context context;
	ListView listView;
	BankListAdapter adapter;
	private WindowManager windowManager;
	Button addButton;

	public BankCardSelectDialog(Context context) {
		super(context);
		this.windowManager = ((WindowManager) context
				.getSystemService("window"));
	}

	public BankCardSelectDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.windowManager = ((WindowManager) context
				.getSystemService("window"));
	}

	public BankCardSelectDialog(Context context, int theme, Vector bankCardList) {
		super(context, theme);
		this.context = context;
		this.bankCards = bankCardList;
		this.windowManager = ((WindowManager) context
				.getSystemService("window"));

	}

	/**
	 * Every card yields exactly one row, in order. The first branch takes a null isDefault or any
	 * value other than 1, and the second only a value of 1. A non-null isDefault must parse as an
	 * integer, or parseInt throws. The two branches differ only in the fixed suffix added to the
	 * default card's text.
	 */
	private void loadBankCards() {
		String toStr = "";
		String cardType = "";
		if (bankCards != null && !bankCards.isEmpty()) {
			for (int i = 0; i < bankCards.size(); i++) {
				if (((GetBundleBankCardList) bankCards.elementAt(i)).isDefault == null
						|| Integer
								.parseInt(((GetBundleBankCardList) bankCards
										.elementAt(i)).isDefault) != 1) {
					HashMap map = new HashMap();

					toStr = "";
					StringBuffer buf = new StringBuffer();
					buf.append(((GetBundleBankCardList) bankCards.elementAt(i)).pan);

					// keep only the last four digits of the card number
					if (buf != null && buf.toString().length() > 4) {
						// A pan of "1234567890123456" gives "3456". A pan of four or fewer
						// characters leaves the suffix empty, and so does a null pan, which append
						// stores as the four characters "null".
						toStr = buf.toString().substring(
								buf.length() - 4);

					}
					buf.delete(0, buf.length());
					cardType = "";

					// panType "00" and "01" each pick one fixed label; any other code leaves the
					// label empty.
					if ("00"
							.equals(((GetBundleBankCardList) bankCards
									.elementAt(i)).panType)) {

						cardType = "\u501f\u8bb0\u5361";

					} else if ("01"
							.equals(((GetBundleBankCardList) bankCards
									.elementAt(i)).panType)) {
						cardType = "\u4fe1\u7528\u5361";

					}

					// The row text is bank name, label and last four digits run together, and it
					// is the only entry the row map gets.
					map.put("bankmessage", ((GetBundleBankCardList) bankCards
							.elementAt(i)).panBank + cardType + toStr);

					items.add(map);
				} else if (((GetBundleBankCardList) bankCards.elementAt(i)).isDefault != null
						&& Integer
								.parseInt(((GetBundleBankCardList) bankCards
										.elementAt(i)).isDefault) == 1) {
					HashMap map = new HashMap();

					toStr = "";
					StringBuffer buf = new StringBuffer();
					buf.append(((GetBundleBankCardList) bankCards.elementAt(i)).pan);

					if (buf != null && buf.toString().length() > 4) {
						toStr = buf.toString().substring(
								buf.length() - 4);

					}
					buf.delete(0, buf.length());
					cardType = "";

					if ("00"
							.equals(((GetBundleBankCardList) bankCards
									.elementAt(i)).panType)) {

						cardType = "\u501f\u8bb0\u5361";

					} else if ("01"
							.equals(((GetBundleBankCardList) bankCards
									.elementAt(i)).panType)) {
						cardType = "\u4fe1\u7528\u5361";

					}

					map.put("bankmessage", ((GetBundleBankCardList) bankCards
							.elementAt(i)).panBank + cardType + toStr + "（默认）");

					items.add(map);
				}
			}
		}

		adapter = new BankListAdapter(this, context);

		listView.setAdapter(adapter);
	}

	/**
	 * Called after each dismiss in this class. It detaches the adapter from the list and drops the
	 * card and row lists.
	 */
	public void release() {
		if (items != null) {
			items.clear();
		}
		items = null;
		if (listView != null) {
			listView.setAdapter(null);
		}
		listView = null;
		if (adapter != null) {
			adapter = null;
		}
		bankCards = null;
	}

	public void onClick(View v) {
		if (v.getId() == PluginLink.getIdupomp_lthj_addBankButton()) {
			dismiss();
			// A logged-in user is taken to the bank tab; otherwise the login prompt is shown
			// instead.
			if (AppState.getInstance().isLogin) {
				IndexActivity.instance.radioGroup.check(PluginLink
						.getIdupomp_lthj_radio_button2());
				IndexActivity.instance.getTabHost().setCurrentTabByTag(
						"bank_tab");
			} else {
				IndexActivity.instance.showLoginPrompt();
			}
			release();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(PluginLink.getLayoutupomp_lthj_addbankcard());
		Display d = this.windowManager.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The dialog takes 80% of the display width, for example 864 px on a 1080 px screen.
		p.width = (int) (d.getWidth() * 0.8);
		getWindow().setAttributes(p);

		addButton = ((Button) findViewById(PluginLink
				.getIdupomp_lthj_addBankButton()));
		addButton.setOnClickListener(this);

		listView = ((ListView) findViewById(PluginLink
				.getIdupomp_lthj_bankListView()));

		listView.setOnItemClickListener(this);

		// items must exist before loadBankCards runs, since that method adds one row to it per
		// card.
		items = new ArrayList();
		loadBankCards();

		int cardNum = 0;
		if (bankCards != null)
			cardNum = bankCards.size();

		// With a maximum of 5, for example, four cards show the button and five hide it.
		if (cardNum < AppState.getInstance().config.getMaxCards()) {
			addButton.setVisibility(View.VISIBLE);
		} else {
			addButton.setVisibility(View.GONE);
		}
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes bankCards directly. This works because loadBankCards adds exactly one
		// row per card, in the same order.
		GetBundleBankCardList getBundleBankCardList = (GetBundleBankCardList) bankCards
				.get(position);

		String toStr = "";
		String cardType = getBundleBankCardList.panType;

		StringBuffer buf = new StringBuffer();

		if (getBundleBankCardList.pan != null
				&& getBundleBankCardList.pan.length() > 4) {
			toStr = getBundleBankCardList.pan.substring(getBundleBankCardList.pan.length()
					- 4);

		}
		if ("00"
				.equals(getBundleBankCardList.panType)) {

			cardType = "\u501f\u8bb0\u5361";

		} else if ("01"
				.equals(getBundleBankCardList.panType)) {
			cardType = "\u4fe1\u7528\u5361";

		}
		if ("1"
				.equals(getBundleBankCardList.isDefault)) {
			// The label is bank name, card-type label and last four digits, as in the list but
			// without the default-card suffix.
			buf.append(getBundleBankCardList.panBank
					+ cardType + toStr);
		} else {
			buf.append(getBundleBankCardList.panBank
					+ cardType + toStr);
		}
		TradeManagerActivity.instance.defaultBankText.setText(buf.toString());
		buf.delete(0, buf.length());
		TradeManagerActivity.instance.phoneNumText
				.setText(PluginUtils.maskMobileNumber(getBundleBankCardList.mobileNumber));
		// The index into this dialog's card list, kept by TradeManagerActivity as the chosen card.
		TradeManagerActivity.instance.selectedPanIndex = position;
		dismiss();
		release();
	}

	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
	}

	public void onNothingSelected(AdapterView arg0) {
	}

}
