/*
 * Shows a flat list of RecommendApp entries: each row gets the app's name and description, and its
 * logo goes to the shared ProApplication.load loader. The list is held as passed in, with no copy.
 */
package com.talnenia.android.apps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.entity.RecommendApp;

import java.util.List;

public class AdapterCommend extends BaseAdapter {

	private List<RecommendApp> mList;
	private Context mContext;

	public AdapterCommend(List<RecommendApp> list, Context context) {
		this.mList = list;
		this.mContext = context;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call and ignores convertView, so no row views are
		// recycled.
		View currentView = LayoutInflater.from(mContext).inflate(
				R.layout.view_recommenditem, null);
		ImageView logo = (ImageView) currentView.findViewById(R.id.imgLogo);
		TextView appName = (TextView) currentView.findViewById(R.id.tvAppName);
		TextView describe = (TextView) currentView.findViewById(R.id.tvDis);
		TextView download = (TextView) currentView
				.findViewById(R.id.tvDownLoad);

		appName.setText(mList.get(position).getName());

		describe.setText(mList.get(position).getDescribe());
		System.out.println("imgurl"
				+ mList.get(position).getLogo());
		// The image is fetched by the loader into the row's ImageView, which is not filled at the
		// time getView returns.
		ProApplication.load.request(mList.get(position).getLogo(),
				logo);
		return currentView;
	}

}
