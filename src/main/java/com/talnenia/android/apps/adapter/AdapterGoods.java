/*
 * Binds SellProduct items from the AdapterBase list into product rows, reusing views through a
 * holder kept in each view's tag. Titles are normalized, and any global search key is highlighted.
 * The save-mode setting, read once at construction, decides how images load: in normal mode they
 * load straight from the network, and in save mode the loader is given the same URL through
 * localRequest and the image also gets a tap handler.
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
import com.talnenia.android.apps.entity.SellProduct;
import com.talnenia.android.apps.util.StringUtil;

import java.util.List;

/**
 * 商品列表
 */
public class AdapterGoods extends AdapterBase {
	/**
	 * Read once, so a change to the setting is seen only by a newly built adapter.
	 */
	private boolean mIsModelSave;

	public AdapterGoods(Context context, List list) {
		super(context, list);

		mIsModelSave = new BusinessUserConfig(context).isModeSave();

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.view_product_list_item, null);
			holder = new Holder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.tvDiscount = (TextView) convertView
					.findViewById(R.id.tvDiscount);
			holder.imgProduct = (ImageView) convertView
					.findViewById(R.id.imgProduct);
			holder.imgOverTime = (ImageView) convertView
					.findViewById(R.id.gameover);
			holder.tvhr = (TextView) convertView.findViewById(R.id.tvhr);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		addData(holder, position);
		return convertView;
	}

	private void addData(final Holder holder, final int position) {
		final SellProduct product = (SellProduct) getList().get(position);
		String name = product.getName();
		// 全角转半角
		name = StringUtil.ToDBC(name).replace("\n", "");

		// Wraps each occurrence of the search key in a red font tag and renders the title as HTML;
		// with no key the plain text is set.
		if (ProApplication.searchKey != "") {
			name = name.replace(ProApplication.searchKey, "<font color=\"#ff0000\">"
					+ ProApplication.searchKey + "</font>");
			holder.tvTitle.setText(Html.fromHtml(name));
		} else {
			holder.tvTitle.setText(name);
		}
		// tvhr and tvPrice both show the same raw price string.
		holder.tvhr.setText(product.getPrice());
		holder.tvPrice.setText(product.getPrice());
		holder.tvDiscount.setText(Html.fromHtml("￥<big>"
				+ product.getDiscount() + "</big>"));
		// The expired overlay shows for status "0" only outside save mode. In save mode a tap
		// brings it up.
		if ("0".equals(product.getStatus()) && !mIsModelSave) {
			holder.imgOverTime.setVisibility(View.VISIBLE);
		} else {
			holder.imgOverTime.setVisibility(View.GONE);
		}

		String imgSrc = "";
		imgSrc = product.getImgurl();
		// Appends a size suffix to the stored URL. For example, ".../p.jpg" becomes
		// ".../p.jpg_250x250.jpg".
		imgSrc = imgSrc + "_250x250.jpg";
		if (!mIsModelSave) {
			try {
				holder.imgProduct.setImageResource(R.drawable.tiantiantejia);
				ProApplication.load.request(imgSrc, holder.imgProduct);
				// Returning here skips the tap listener below, so in normal mode the image only
				// has a listener if one is left on a recycled view.
				return;
			} catch (Exception e) {
				holder.imgProduct.setImageResource(R.drawable.tiantiantejia);
				e.printStackTrace();
			}
		} else {
			try {
				holder.imgProduct.setImageResource(R.drawable.mnewclick);
				ProApplication.load.localRequest(imgSrc, holder.imgProduct);
			} catch (Exception e) {
				holder.imgProduct.setImageResource(R.drawable.mnewclick);
				e.printStackTrace();
			}
		}
		// tap to load the image on demand
		holder.imgProduct.setOnClickListener(new View.OnClickListener() {

			// Tapping loads the image from the raw URL, without the 250x250 suffix used in the
			// list.
			public void onClick(View v) {
				loadImage(holder.imgProduct, position);
				if("0".equals(product.getStatus()))
				{
					holder.imgOverTime.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	/**
	 * Fetches the product's image from its unsuffixed URL. Any failure, such as a position outside
	 * the list, leaves the loading placeholder instead.
	 */
	private void loadImage(ImageView ivPic, int position) {
		if (position != -1) {
			String imgSrc = null;
			try {
				final SellProduct product = (SellProduct) getList().get(
						position);
				imgSrc = product.getImgurl();
				ProApplication.load.request(imgSrc, ivPic);
			} catch (Exception e) {
				ivPic.setImageResource(R.drawable.mtloading);
				e.printStackTrace();
			}
		}
	}

	private class Holder {
		TextView tvTitle;
		TextView tvPrice;
		TextView tvDiscount;
		ImageView imgProduct;
		ImageView imgOverTime;
		TextView tvhr;
	}
}
