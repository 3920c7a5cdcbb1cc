/*
 * Binds GroupOn deals from the AdapterBase list into group-buy rows that show the title, prices,
 * buyer count, company name and a small image, reusing views through a holder in each view's tag.
 * Titles are normalized and the global search key is highlighted. The save-mode setting, read once
 * in the constructor, decides between loading images straight from the network and calling
 * localRequest plus loading on tap.
 */
package com.talnenia.android.apps.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.adapter.base.AdapterBase;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessUserConfig;
import com.talnenia.android.apps.entity.GroupOn;
import com.talnenia.android.apps.util.StringUtil;

import java.util.List;

public class AdapterGroupOn extends AdapterBase {

	private int mPageType = 0;
	/**
	 * Read once, so a change to the setting is seen only by a newly built adapter.
	 */
	private boolean mIsModelSave;

	public final static int ACT_GROUON = 1;
	public final static int ACT_ROUNTMAP = 2;

	public AdapterGroupOn(Context context, List list, int pageType) {
		super(context, list);

		mIsModelSave = new BusinessUserConfig(context).isModeSave();
		mPageType = pageType;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.view_group_list_item, null);
			holder = new Holder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.tvDisprice = (TextView) convertView
					.findViewById(R.id.tvDiscount);
			holder.tvPerson = (TextView) convertView
					.findViewById(R.id.tvTuanCount);
			holder.tvComName = (TextView) convertView
					.findViewById(R.id.tvTuanName);
			holder.ivPic = (ImageView) convertView
					.findViewById(R.id.imgProduct);
			holder.tvDiv = (TextView) convertView.findViewById(R.id.tvDiv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		addData(holder, position);
		return convertView;
	}

	private void addData(final Holder holder, final int position) {

		final GroupOn groupOn = (GroupOn) getList().get(position);
		String name = groupOn.getName();
		// 全角转半角
		name = StringUtil.ToDBC(name).replace("\n", "");
		
		// Each occurrence of the search key is wrapped in a red font tag and the title is rendered
		// as HTML; with no key the plain text is set.
		if (ProApplication.searchKey != "") {
			name = name.replace(ProApplication.searchKey, "<font color=\"#ff0000\">"
					+ ProApplication.searchKey + "</font>");
			holder.tvTitle.setText(Html.fromHtml(name));
		} else {
			holder.tvTitle.setText(name);
		}
		// Prices go through StringUtil.getDivPrice before display, and tvDiv shows the same value
		// as tvPrice.
		holder.tvPrice.setText(StringUtil.getDivPrice(groupOn.getPrice()));
		holder.tvDisprice.setText("￥" + StringUtil.getDivPrice(groupOn.getDiscount()));
		// The text appended after the order count means "people have bought".
		holder.tvPerson.setText(groupOn.getOrders() + "人已购买");
		holder.tvComName.setText(groupOn.getComname());
		holder.tvDiv.setText(StringUtil.getDivPrice(groupOn.getPrice()));

		String imgSrc = "";
		// The image URL is a fixed host prefix plus the deal's small-image name. loadImage builds
		// it the same way, so the two must change together.
		imgSrc = "http://img.groupbuy.example/" + groupOn.getSmallimg();

		if (!mIsModelSave) {
			try {
				holder.ivPic
						.setImageResource(R.drawable.mloading);
				ProApplication.load.request(imgSrc, holder.ivPic);
				// Returning here skips the tap listener, so only save-mode rows attach one.
				return;
			} catch (Exception e) {
				holder.ivPic
						.setImageResource(R.drawable.mloading);
				e.printStackTrace();
			}
		} else {
			try {
				holder.ivPic.setImageResource(R.drawable.mclick);
				ProApplication.load.localRequest(imgSrc, holder.ivPic);
			} catch (Exception e) {
				holder.ivPic.setImageResource(R.drawable.mclick);
				e.printStackTrace();
			}
		}
		// tap to load the image on demand
		holder.ivPic.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				loadImage(holder.ivPic, position);
			}
		});
	}

	/**
	 * Loads from the same URL as the list. On any failure, including an out-of-range position, it
	 * shows the fault image.
	 */
	private void loadImage(ImageView ivPic, int position) {
		if (position != -1) {
			String imgSrc = null;
			try {
				final GroupOn groupOn = (GroupOn) getList().get(position);
				imgSrc = "http://img.groupbuy.example/" + groupOn.getSmallimg();
				ProApplication.load.request(imgSrc, ivPic);
			} catch (Exception e) {
				ivPic.setImageResource(R.drawable.img_pic_fault);
				e.printStackTrace();
			}
		}
	}

	private class Holder {
		TextView tvTitle;
		TextView tvPrice;
		TextView tvDisprice;
		TextView tvPerson;
		TextView tvComName;
		ImageView ivPic;
		TextView tvDiv;
	}
}
