/*
 * List adapter that builds one row per entry of the owning dialog's items list, each entry a map
 * holding "bankmessage" and "isDefault" texts. Each row is inflated once per position and cached
 * by position, so later getView calls return the same view and ignore convertview. Backgrounds are
 * picked by position parity, with bottom-corner variants for the last row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;

import java.util.HashMap;
import java.util.Map;

public class BankListAdapter extends BaseAdapter {
	final BankCardSelectDialog owner;
	/**
	 * Keyed by the boxed position; nothing here removes entries, so a row built for a position
	 * keeps its old text if that item later changes.
	 */
	private Map viewCache = new HashMap();
	private LayoutInflater inflater;

	public BankListAdapter(BankCardSelectDialog owner, Context context) {
		this.owner = owner;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return owner.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Row data is read straight from the owner's items in getView, so this returns null for
		// every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View view;
		try {
			view = (View) this.viewCache.get(position);
			if (view == null) {
				// 创建一个view
				view = inflater.inflate(PluginLink.getLayoutupomp_lthj_bankitem(), null);
				// The last row takes one of the two bottom-corner drawables and other rows one of
				// the other two, chosen by even or odd position; e.g. with 3 items, position 2
				// gets corner_round_bottom and position 1 gets corner_round.
				if (position == owner.items.size() - 1) {
					if (position % 2 == 0) {
						view.setBackgroundResource(PluginLink.getDrawableupomp_lthj_corner_round_bottom());
					} else {
						view.setBackgroundResource(PluginLink.getDrawableupomp_lthj_corner_round_bottom_gray());
					}
				} else {
					if (position % 2 == 0) {
						view.setBackgroundResource(PluginLink.getDrawableupomp_lthj_corner_round_while());
					} else {
						view.setBackgroundResource(PluginLink.getDrawableupomp_lthj_corner_round());
					}
				}

				// 给TextView赋值
				TextView bankMessageView = (TextView) view.findViewById(PluginLink.getIdupomp_lthj_textview_bankmessage());
				TextView defaultView = (TextView) view.findViewById(PluginLink.getIdupomp_lthj_textview01());
				Map map = (Map) owner.items.get(position);
				bankMessageView.setText((CharSequence) map.get("bankmessage"));
				defaultView.setText((CharSequence) map.get("isDefault"));
				this.viewCache.put(position, view);
			}
		} catch (Exception e) {
			// Any failure, such as a map value that is not a CharSequence, is printed and the row
			// comes back as null.
			System.out.println("---e-MyAdapter-getView-=" + e);
			view = null;

		}
		return view;
	}
}
