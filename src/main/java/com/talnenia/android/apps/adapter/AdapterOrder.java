/*
 * Lists orders in one of five display modes, chosen by the struts value given at construction, so
 * every row of one adapter takes the same branch. getView inflates order_list_item once per
 * recycled view and caches its children in a Holder tag. bindData then sets the title, the
 * mode-specific texts and visibility, and the click listeners. Clicks go through OnRightTopClick
 * and OnRightBottomClick, which act per mode on the static ActMyOrderList.actMyOrderList instance,
 * so that instance must be set before a row is clicked.
 */
package com.talnenia.android.apps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnenia.R;
import com.talnenia.android.apps.adapter.base.AdapterBase;
import com.talnenia.android.apps.entity.Order;
import com.talnenia.android.apps.ui.ActMyOrderList;
import com.talnenia.android.apps.util.DateTools;
import com.talnenia.android.apps.util.DistanceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterOrder extends AdapterBase {

	/**
	 * Display mode 0 to 4. Any other value skips every switch branch, leaving rows as inflated and
	 * their clicks without effect.
	 */
	private int mStruts;

	public AdapterOrder(Context context, List list, int struts) {
		super(context, list);
		mStruts = struts;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.order_list_item,
					null);
			holder = new Holder();
			holder.tvOrderItemTitle = (TextView) convertView
					.findViewById(R.id.tvOrderItemTitle);
			holder.tvOrderItemRightTop = (TextView) convertView
					.findViewById(R.id.tvOrderItemRightTop);
			holder.tvOrderItemRightBottom = (TextView) convertView
					.findViewById(R.id.tvOrderItemRightBottom);
			holder.tvOrderItemBottomLeft = (TextView) convertView
					.findViewById(R.id.tvOrderItemBottomLeft);
			holder.tvOrderItemBottomRight = (TextView) convertView
					.findViewById(R.id.tvOrderItemBottomRight);
			holder.layOrderItemBottom = (RelativeLayout) convertView
					.findViewById(R.id.layOrderItemBottom);

			holder.layOrderDeteal = (LinearLayout) convertView
					.findViewById(R.id.layOrderDeteal);
			holder.layOrderListPay = (LinearLayout) convertView
					.findViewById(R.id.layOrderListPay);

			holder.btnOrderListBuy = (Button) convertView
					.findViewById(R.id.btnOrderListBuy);
			holder.btnOrderListDelete = (Button) convertView
					.findViewById(R.id.btnOrderListDelete);

			// The Holder is stored as the tag so recycled rows skip the findViewById calls.
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		bindData(holder, position);
		return convertView;
	}

	private void bindData(final Holder holder, int position) {
		final Order order = (Order) getList().get(position);
		// Rows are numbered from one: position 0 with proname X shows 1.X.
		holder.tvOrderItemTitle.setText(position + 1 + "." + order.getProname());

		switch (mStruts) {
		case 0:
			holder.layOrderDeteal.setVisibility(View.GONE);
			holder.layOrderListPay.setVisibility(View.VISIBLE);
			// The formatted offline text doubles as the ended check. An exact match with 该团购已结束
			// greys the buy button text to rgb(204,204,204); otherwise the text is white.
			String isOffline = DistanceUtil.getOfflineInfoFormat(order
					.getOfflinetime());
			if (isOffline.equals("该团购已结束")) {
				holder.btnOrderListBuy.setTextColor(Color.rgb(204, 204, 204));
			} else {
				holder.btnOrderListBuy.setTextColor(Color.rgb(255, 255, 255));
			}
			holder.tvOrderItemBottomLeft.setText(isOffline);
			holder.tvOrderItemBottomRight.setVisibility(View.GONE);
			break;
		case 1:
			holder.tvOrderItemRightTop.setVisibility(View.GONE);
			// Shows the orange 订单处理中 when the operation time is after DateTools.getWorkTime() or
			// fails to parse, and the blue 订单将在9:00后处理 otherwise.
			if (isWorkingTime(order.getOpertime())) {
				holder.tvOrderItemRightBottom.setTextColor(Color.rgb(255, 105,
						0));
				holder.tvOrderItemRightBottom.setText("订单处理中");

			} else {
				holder.tvOrderItemRightBottom.setTextColor(Color.rgb(36, 166,
						227));
				holder.tvOrderItemRightBottom.setText("订单将在9:00后处理");
			}
			holder.layOrderItemBottom.setVisibility(View.GONE);
			break;
		case 2:
			holder.tvOrderItemRightTop.setText("查看团购券");
			holder.tvOrderItemRightBottom.setText(order.getReserve());
			holder.tvOrderItemBottomLeft.setText("团购券有效期至："
					+ order.getEndtime());
			holder.tvOrderItemBottomRight.setText(order.getComname());
			break;
		case 3:
			holder.tvOrderItemRightTop.setVisibility(View.GONE);
			holder.tvOrderItemRightBottom.setTextColor(Color.rgb(255, 105, 0));
			holder.tvOrderItemRightBottom.setText("已退款");
			holder.layOrderItemBottom.setVisibility(View.GONE);
			break;
		case 4:
			holder.tvOrderItemRightTop.setVisibility(View.GONE);
			// Statuses 8, 9 and 7 each pick a label and colour; any other status sets no label
			// here.
			if (order.getStatus() == 8) {
				holder.tvOrderItemRightBottom.setTextColor(Color.rgb(255, 105,
						0));
				holder.tvOrderItemRightBottom.setText("已退款");

			} else if (order.getStatus() == 9) {
				holder.tvOrderItemRightBottom.setTextColor(Color.rgb(36, 166,
						227));
				holder.tvOrderItemRightBottom.setText("退款失败");
			} else if (order.getStatus() == 7) {
				holder.tvOrderItemRightBottom.setTextColor(Color.rgb(255, 105,
						0));
				holder.tvOrderItemRightBottom.setText("退款处理中");
			}
			holder.layOrderItemBottom.setVisibility(View.GONE);
			break;
		}

		// Listeners are set on every bind so a recycled row acts on its current order. The buy
		// button and the top-right text share one handler, as do the delete button and the
		// bottom-right text.
		holder.btnOrderListBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnRightTopClick(holder, order);
			}
		});

		holder.btnOrderListDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnRightBottomClick(holder, order);
			}
		});

		holder.tvOrderItemRightTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnRightTopClick(holder, order);
			}
		});

		holder.tvOrderItemRightBottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnRightBottomClick(holder, order);
			}
		});

	}

	/**
	 * Mode 0 starts the group buy only if the offline text, recomputed at click time, is not
	 * 该团购已结束. Mode 2 shows the order's result, and other modes ignore the click.
	 */
	public void OnRightTopClick(Holder holder, Order order) {

		switch (mStruts) {
		case 0:
			String isOffline = DistanceUtil.getOfflineInfoFormat(order
					.getOfflinetime());
			if (!isOffline.equals("该团购已结束")) {
				ActMyOrderList.actMyOrderList.statGroupON(order);
			}
			break;
		case 2:
			ActMyOrderList.actMyOrderList.showResult(order);
			break;
		}
	}

	/**
	 * Only mode 0 reacts, by asking the order list activity to remove the order.
	 */
	private void OnRightBottomClick(Holder holder, Order order) {
		switch (mStruts) {
		case 0:
			ActMyOrderList.actMyOrderList.removeOrder(order);
			break;
		}

	}

	/**
	 * Parses both times with yyyy-MM-dd HH:mm:ss and returns whether insertTime is strictly after
	 * the work time. A ParseException from either string is logged and yields true, so unparseable
	 * times count as working time.
	 */
	private Boolean isWorkingTime(String insertTime) {
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date startDate;

		Boolean bl;
		try {
			startDate = ft.parse(insertTime);
			Date workDate = ft.parse(DateTools.getWorkTime());
			bl = startDate.after(workDate);
		} catch (ParseException e) {
			e.printStackTrace();

			bl = true;
		}
		return bl;

	}

	/**
	 * Views of one order row, found once per inflated view and reused through its tag.
	 */
	private class Holder {
		TextView tvOrderItemTitle;
		TextView tvOrderItemRightTop;
		TextView tvOrderItemRightBottom;
		TextView tvOrderItemBottomLeft;
		TextView tvOrderItemBottomRight;
		RelativeLayout layOrderItemBottom;

		LinearLayout layOrderDeteal;
		LinearLayout layOrderListPay;

		Button btnOrderListBuy;
		Button btnOrderListDelete;
	}
}
