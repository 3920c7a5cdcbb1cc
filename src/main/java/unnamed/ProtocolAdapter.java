package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.UserProtocalActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lists the sections of the user protocol (raw upomp_lthj_register_protocol, UTF-8 text whose
 * sections are separated by blank lines) by their first line; a tap shows the whole section.
 */
public class ProtocolAdapter extends BaseAdapter {
	final UserProtocalActivity activity;
	final Context context;
	final String[] sections;

	public ProtocolAdapter(UserProtocalActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		String text = "";
		try {
			InputStream in = context.getResources().openRawResource(PluginLink.getRawupomp_lthj_register_protocol());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			in.close();
			text = out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		sections = text.trim().split("\\s*\\n\\s*\\n\\s*");
	}

	@Override
	public int getCount() {
		return sections.length;
	}

	@Override
	public Object getItem(int position) {
		return sections[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The item layout is a single TextView, which shows the section's first line.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(context).inflate(PluginLink.getLayoutupomp_lthj_userprotocal_item(), parent, false);
		}
		int end = sections[position].indexOf('\n');
		view.setText(end < 0 ? sections[position] : sections[position].substring(0, end));
		return view;
	}

	public void handleItemClick(int position) {
		PluginUtils.showProtocolDialog(activity, sections[position]);
	}
}
