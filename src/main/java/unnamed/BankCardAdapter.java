/*
 * Supplies the rows of the bank-card list in BankManagerActivity, reading each row's text from the
 * maps in activity.listItems. Each row is inflated once and given a rounded background, which
 * differs for the last row. It is then filled from the "bankmessage" and "isDefault" entries and
 * cached by position until notifyDataSetChanged empties the cache.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity;

import java.util.HashMap;
import java.util.Map;

public class BankCardAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Rows are cached by position and built once per list; the view passed in by the list is never
	 * reused.
	 */
	private Map cachedViews = new HashMap();

	final BankManagerActivity activity;

	public BankCardAdapter(BankManagerActivity activity, Context context) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count follows listItems directly, so after changing that list the activity must call
		// notifyDataSetChanged, or rows cached under the old positions are shown.
		return activity.listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read from listItems by position, not through this method.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A reloaded list (the refresh button refills the same adapter) builds its rows again.
	 */
	@Override
	public void notifyDataSetChanged() {
		cachedViews.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		try {
			View layout = (View) cachedViews.get(position);
			if (layout == null) {
				layout = inflater.inflate(PluginLink
						.getLayoutupomp_lthj_bankitem(), null);
				// Only the last position gets the bottom-rounded drawable. With three items,
				// position 2 gets it and positions 0 and 1 get the other one.
				if (position == activity.listItems.size() - 1) {
					layout.setBackgroundResource(PluginLink
							.getDrawableupomp_lthj_corner_round_bottom());
				} else {
					layout.setBackgroundResource(PluginLink
							.getDrawableupomp_lthj_corner_round_while());
				}

				TextView textMessage = (TextView) layout
						.findViewById(PluginLink
								.getIdupomp_lthj_textview_bankmessage());

				TextView textPlaceDate = (TextView) layout
						.findViewById(PluginLink.getIdupomp_lthj_textview01());

				Map map = (Map) activity.listItems.get(position);

				textMessage.setText((CharSequence) map.get("bankmessage"));

				textPlaceDate.setText((CharSequence) map.get("isDefault"));
				cachedViews.put(position, layout);
			}

			return layout;
		} catch (Exception e) {
			System.out.println("---e-MyAdapter-getView-=" + e);
		}
		return null;
	}

}
