/*
 * Fills a three-page gallery in which each page shows three products from one inner list of
 * SellProduct entries. getView reuses or builds an ItemLayout. It then either blanks the page with
 * placeholder images when the page has no data, or hands it to addBaseView, which sets overlays,
 * prices and image requests. The page count is fixed at three whatever the list holds. Only the
 * two-argument constructor sets the inflater, list and save-mode flag that getView and ItemLayout
 * rely on.
 */
package com.talnenia.android.apps.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.app.ProApplication;
import com.talnenia.android.apps.business.BusinessUserConfig;
import com.talnenia.android.apps.entity.IndexGallery;
import com.talnenia.android.apps.entity.SellProduct;

import java.util.ArrayList;
import java.util.List;

public class AdapterIndexGallery extends BaseAdapter {
	private Activity activity;
	/**
	 * The outer list is indexed by page. Each inner list must hold at least three products, since
	 * addBaseView reads indices 0 to 2.
	 */
	private List<ArrayList<SellProduct>> indexGalleryList;
	/**
	 * Read once from BusinessUserConfig at construction, so a later change to the setting is not
	 * seen here. It only chooses which placeholder drawable empty pages show.
	 */
	private boolean mIsModelSave;
	private DisplayMetrics dm;
	LayoutInflater inflater;
	IndexGallery indexGallery;
	ItemLayout itemLayout;
	/**
	 * Scratch fields that every addBaseView call overwrites; they hold the last page bound, not
	 * any particular position.
	 */
	SellProduct sellProduct1;
	SellProduct sellProduct2;
	SellProduct sellProduct3;

	/**
	 * Sets only the activity and metrics; inflater and indexGalleryList stay null, so getView and
	 * ItemLayout cannot run on an adapter built this way.
	 */
	public AdapterIndexGallery(Activity activity) {
		this.activity = activity;
		dm = new DisplayMetrics();
	}

	public AdapterIndexGallery(Activity activity,
			List<ArrayList<SellProduct>> indexGalleryList) {
		this.activity = activity;
		dm = new DisplayMetrics();
		this.indexGalleryList = indexGalleryList;
		inflater = activity.getLayoutInflater();
		// The save-mode flag is captured here rather than read for each page.
		BusinessUserConfig bv = new BusinessUserConfig(activity);
		mIsModelSave = bv.isModeSave();

	}

	@Override
	public int getCount() {
		// Fixed at three pages whatever the size of indexGalleryList. For example, with one loaded
		// page, getView fills positions 1 and 2 with placeholders.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		// Returns the page's inner list. Unlike getView it has no size guard, so a position past
		// the list size throws IndexOutOfBoundsException.
		return indexGalleryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			itemLayout = new ItemLayout(activity);
		} else {
			// The cast assumes every recycled view was built by this adapter.
			itemLayout = (ItemLayout) convertView;
		}
		// Positions at or past the list size get placeholder images with no prices or overlays, e.g.
		// position 2 with two pages loaded. mIsModelSave picks mclick over mtloading.
		if (position + 1 > indexGalleryList.size()) {
			// Clearing all nine price texts and hiding the overlays wipes whatever a recycled page
			// last showed.
			itemLayout.tvItem01Price01.setText("");
			itemLayout.tvItem01Price02.setText("");
			itemLayout.tvItem01Price02Hr.setText("");
			itemLayout.tvItem02Price01.setText("");
			itemLayout.tvItem02Price02.setText("");
			itemLayout.tvItem02Price02Hr.setText("");
			itemLayout.tvItem03Price01.setText("");
			itemLayout.tvItem03Price02.setText("");
			itemLayout.tvItem03Price02Hr.setText("");
			itemLayout.imgOver01.setVisibility(RelativeLayout.GONE);
			itemLayout.imgOver02.setVisibility(RelativeLayout.GONE);
			itemLayout.imgOver03.setVisibility(RelativeLayout.GONE);
			if (!mIsModelSave) {
				itemLayout.imgItem01.setImageResource(R.drawable.mtloading);
				itemLayout.imgItem02.setImageResource(R.drawable.mtloading);
				itemLayout.imgItem03.setImageResource(R.drawable.mtloading);
			} else {
				itemLayout.imgItem01.setImageResource(R.drawable.mclick);
				itemLayout.imgItem02.setImageResource(R.drawable.mclick);
				itemLayout.imgItem03.setImageResource(R.drawable.mclick);
			}
			return itemLayout;
		} else {
			addBaseView(position, itemLayout);
			return itemLayout;
		}
	}

	/**
	 * Vertical wrapper around one inflated view_index_group_item. It looks up the three product
	 * slots once, so rebinding a recycled page needs no findViewById calls. It uses the adapter's
	 * inflater, so it can only be built after the two-argument constructor.
	 */
	class ItemLayout extends LinearLayout {
		RelativeLayout item;
		TextView tvItem01Price01, tvItem01Price02, tvItem01Price02Hr,
				tvItem02Price01, tvItem02Price02, tvItem02Price02Hr,
				tvItem03Price01, tvItem03Price02, tvItem03Price02Hr;
		RelativeLayout imgOver01, imgOver02, imgOver03;
		ImageView imgItem01, imgItem02, imgItem03;

		public ItemLayout(Context context) {
			super(context);
			this.setOrientation(LinearLayout.VERTICAL);
			// Inflated with a null parent, so the root's layout_ attributes get no container to
			// apply to; the item is then added to this wrapper.
			item = (RelativeLayout) inflater.inflate(
					R.layout.view_index_group_item, null);
			tvItem01Price01 = (TextView) item.findViewById(R.id.tvItem01Price01);
			tvItem01Price02 = (TextView) item.findViewById(R.id.tvItem01Price02);
			tvItem01Price02Hr = (TextView) item.findViewById(R.id.tvItem01Price02Hr);
			tvItem02Price01 = (TextView) item.findViewById(R.id.tvItem02Price01);
			tvItem02Price02 = (TextView) item.findViewById(R.id.tvItem02Price02);
			tvItem02Price02Hr = (TextView) item.findViewById(R.id.tvItem02Price02Hr);
			tvItem03Price01 = (TextView) item.findViewById(R.id.tvItem03Price01);
			tvItem03Price02 = (TextView) item.findViewById(R.id.tvItem03Price02);
			tvItem03Price02Hr = (TextView) item.findViewById(R.id.tvItem03Price02Hr);
			imgOver01 = (RelativeLayout) item.findViewById(R.id.imgOver01);
			imgOver02 = (RelativeLayout) item.findViewById(R.id.imgOver02);
			imgOver03 = (RelativeLayout) item.findViewById(R.id.imgOver03);

			imgItem01 = (ImageView) item.findViewById(R.id.imgItem01);
			imgItem02 = (ImageView) item.findViewById(R.id.imgItem02);
			imgItem03 = (ImageView) item.findViewById(R.id.imgItem03);
			this.addView(item);
		}
	}

	/**
	 * Binds page i. indexGalleryList.get(i) must hold at least three products, or get(1) or get(2)
	 * throws. Overlays, prices and images are written for slots one to three in that order.
	 */
	public void addBaseView(int i, ItemLayout itemLayout) {
		sellProduct1 = indexGalleryList.get(i).get(0);
		sellProduct2 = indexGalleryList.get(i).get(1);
		sellProduct3 = indexGalleryList.get(i).get(2);

		// Status "0" shows that product's overlay; any other status hides it.
		if ("0".equals(sellProduct1.getStatus())) {
			itemLayout.imgOver01.setVisibility(RelativeLayout.VISIBLE);
		} else {
			itemLayout.imgOver01.setVisibility(RelativeLayout.GONE);
		}
		if ("0".equals(sellProduct2.getStatus())) {
			itemLayout.imgOver02.setVisibility(RelativeLayout.VISIBLE);
		} else {
			itemLayout.imgOver02.setVisibility(RelativeLayout.GONE);
		}
		if ("0".equals(sellProduct3.getStatus())) {
			itemLayout.imgOver03.setVisibility(RelativeLayout.VISIBLE);
		} else {
			itemLayout.imgOver03.setVisibility(RelativeLayout.GONE);
		}

		// The image URL is the product's imgurl with _160x160.jpg appended; for example, a base
		// ending in /p1 becomes /p1_160x160.jpg.
		final String loadSrc1 = sellProduct1.getImgurl() + "_160x160.jpg";
		final String loadSrc2 = sellProduct2.getImgurl() + "_160x160.jpg";
		final String loadSrc3 = sellProduct3.getImgurl() + "_160x160.jpg";

		// The discount gets a ￥ prefix, while the plain price goes to both the Price02 and the
		// Price02Hr view.
		itemLayout.tvItem01Price01.setText("￥" + sellProduct1.getDiscount());
		itemLayout.tvItem01Price02.setText(sellProduct1.getPrice());
		itemLayout.tvItem01Price02Hr.setText(sellProduct1.getPrice());
		itemLayout.tvItem02Price01.setText("￥" + sellProduct2.getDiscount());
		itemLayout.tvItem02Price02.setText(sellProduct2.getPrice());
		itemLayout.tvItem02Price02Hr.setText(sellProduct2.getPrice());
		itemLayout.tvItem03Price01.setText("￥" + sellProduct3.getDiscount());
		itemLayout.tvItem03Price02.setText(sellProduct3.getPrice());
		itemLayout.tvItem03Price02Hr.setText(sellProduct3.getPrice());
		try {
			// Each slot is reset to mtloading before the requests, so a reused page drops the
			// previous page's images at once.
			itemLayout.imgItem01.setImageResource(R.drawable.mtloading);
			itemLayout.imgItem02.setImageResource(R.drawable.mtloading);
			itemLayout.imgItem03.setImageResource(R.drawable.mtloading);

			//显示图片
			ProApplication.load.request(loadSrc1,
							itemLayout.imgItem01);
			ProApplication.load.request(loadSrc2,
							itemLayout.imgItem02);
			ProApplication.load.request(loadSrc3,
							itemLayout.imgItem03);
		} catch (Exception e) {
			// Any exception from the requests resets all three slots to mtloading and is only
			// logged; the prices set above stay shown.
			itemLayout.imgItem01.setImageResource(R.drawable.mtloading);
			itemLayout.imgItem02.setImageResource(R.drawable.mtloading);
			itemLayout.imgItem03.setImageResource(R.drawable.mtloading);
			e.printStackTrace();
		}

	}

}
