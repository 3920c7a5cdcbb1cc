/*
 * Loads the top-level goods classes once through BusinessClass when the adapter is built and shows
 * each name as a row of a single-level list. When type is 0, the row whose position equals
 * ProApplication.select_item also shows its marker image.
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
import com.talnenia.android.apps.business.BusinessClass;
import com.talnenia.android.apps.entity.GroupOnClass;

import java.util.List;

/**
 * 分类面板的一级分类列表。type 0 读团购分类(TuangouClass)，其它值读天天特价分类(TodayClass)
 */
public class AdapterGoodsClass extends BaseAdapter {

	private Context mContext;
	/**
	 * Filled once in the constructor and never reloaded here; it is public, so callers can read
	 * the loaded classes directly.
	 */
	public List<GroupOnClass> mList;
	private int type;

	public AdapterGoodsClass(Context context, int type) {
		this.mContext = context;
		this.mList = new BusinessClass(context).getRootGroupOnClasses(type);
		this.type = type;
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
		Holder holder = null;
		// A row is inflated only when there is no recycled view; its child views are looked up
		// once and kept in the tag, so later reuse skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_goods_class, null);
			holder = new Holder();
			holder.tvClassName = (TextView) convertView.findViewById(R.id.tvClassName);
			holder.imgClass = (ImageView) convertView.findViewById(R.id.imgClass);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tvClassName.setText(mList.get(position).getName());
		// 今日团购标出当前选中的分类(ProApplication.select_item)
		if (type == 0 && position == ProApplication.select_item) {
			// Both branches set visibility because rows are recycled: without the else, a reused
			// row could keep the marker of another position. INVISIBLE still reserves the image's
			// space in the layout.
			holder.imgClass.setVisibility(View.VISIBLE);
		} else {
			holder.imgClass.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class Holder {
		TextView tvClassName;
		ImageView imgClass;
	}
}
