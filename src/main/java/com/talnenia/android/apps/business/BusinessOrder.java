/*
 * Wraps two order stores: the remote order service, reached with HttpUtil.doPost form parameters
 * built by the private create*Params helpers, and a local SQLite table reached through
 * SQLiteDALOrder with condition strings. Remote list calls treat a reply of "0" as no data and
 * otherwise parse JSON through JsonUtils. The status-count list from getOrderStrutsCount feeds
 * getOrderCountByState and getOrderRefundCount. getServiceFee copies fee settings from the server
 * into static TradeConfig fields.
 */
package com.talnenia.android.apps.business;

import android.content.Context;
import android.database.DatabaseUtils;

import com.talnenia.android.apps.business.base.BusinessBase;
import com.talnenia.android.apps.data.sqlitedal.SQLiteDALOrder;
import com.talnenia.android.apps.entity.Order;
import com.talnenia.android.apps.entity.OrderStatusCount;
import com.talnenia.android.apps.entity.ServiceFee;
import com.talnenia.android.apps.ui.base.ActivityBase;
import com.talnenia.android.apps.util.HttpUtil;
import com.talnenia.android.apps.util.JsonUtils;
import com.talnenia.android.apps.util.alipay.TradeConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BusinessOrder extends BusinessBase {
	/**
	 * All order endpoints share this base; the search endpoint uses a different port and path.
	 */
	protected static final String URL_BASE = "http://203.0.113.10/order/";
	protected static final String URL_TUANGOU_ORDER = URL_BASE
			+ "tuangouOrder";
	protected static final String URL_ORDER_CHECK = URL_BASE + "orderStat";
	protected static final String URL_GET_ORDER_STATUS_COUNT = URL_BASE
			+ "getUserOrderCount";
	protected static final String URL_GET_ORDERS_BY_STATUS = URL_BASE
			+ "getOrderDetail";
	protected static final String URL_GET_ORDER_ADD = URL_BASE + "getorderext";
	protected static final String URL_GET_ORDER_INFO = URL_BASE + "getorder";
	protected static final String URL_TUANGOU_SEARCH = "http://203.0.113.10:8080/search/tuangousearch";
	protected static final String URL_SERVICE_FEE = URL_BASE + "servicefee";
	protected static final String URL_GET_ORDER = URL_BASE + "getOrders";// 查询某一用户所有团购订单

	/**
	 * Form-field names sent to the order service; SERVICE_NUM is the fixed value sent under
	 * SERVICE.
	 */
	public static final String COMNAME = "comname";
	public static final String PROID = "proid";
	public static final String PRONAME = "proname";
	public static final String FEE = "fee";
	public static final String COMID = "comid";

	public static final String USERID = "userid";
	public static final String ORDERID = "orderid";
	public static final String STATUS = "status";
	public static final String POSTCODE = "postcode";
	public static final String POSTFEE = "postfee";
	public static final String ALIPAYRES = "alipayres";
	public static final String OFFLINETIME = "offlinetime";
	public static final String ADDRESS = "address";
	public static final String BUYER = "buyer";
	public static final String COUNT = "count";
	public static final String TEL = "tel";
	public static final String NOTE = "note";
	public static final String USER_VERSION = "userversion";
	public static final String VERSION = "version";
	public static final String SERVICE = "service";
	public static final String SERVICE_NUM = "1";
	public static final int STATUS_BUY_TRUE = 1;
	public static final int STATUS_BUY_FALSE = 2;
	SQLiteDALOrder mSQLiteDALOrder;

	public BusinessOrder(Context context) {
		super(context);
		mSQLiteDALOrder = new SQLiteDALOrder(context);
	}

	/**
	 * Posts the full order; success means the reply text equals this order's own id exactly, so
	 * any other reply gives false.
	 */
	public boolean creteOrder(Order order) throws Exception {

		String result = HttpUtil.doPost(URL_TUANGOU_ORDER,
				createOrderParams(order));
		return result.equals(order.getOrderid());

	}

	/**
	 * Sends only the order id and status to the same endpoint used for creation; the reply is
	 * ignored, so this returns true unless doPost throws.
	 */
	public boolean updateOrder(Order order) throws Exception {
		@SuppressWarnings("unused")
		String result = HttpUtil.doPost(URL_TUANGOU_ORDER,
				createUpdateParams(order));
		return true;

	}

	public int getOrderStrus(String orderNum) throws Exception {

		String result = HttpUtil.doPost(URL_ORDER_CHECK,
				createOrderidParams(orderNum));
		// The reply must be a bare integer; any other text makes parseInt throw
		// NumberFormatException to the caller.
		int res = Integer.parseInt(result);
		return res;
	}

	/**
	 * Public entry to getOrdersByStruts, posting the user id and status.
	 */
	public List<Order> getOrderByPayState(String userId, int state)
			throws Exception {
		return getOrdersByStruts(userId, state);
	}

	public List<OrderStatusCount> getOrderStrutsCount(String userID)
			throws Exception {
		// Starts as an empty list so a "0" reply yields an empty result rather than null.
		List<OrderStatusCount> list = new ArrayList<OrderStatusCount>();
		String result = HttpUtil.doPost(URL_GET_ORDER_STATUS_COUNT,
				createUserIDParams(userID));
		if (!result.equals("0")) {
			list = JsonUtils.paparseOrderStatusCount(result);
		}
		return list;
	}

	private List<Order> getOrdersByStruts(String userid, int struts)
			throws Exception {
		List<Order> list = new ArrayList<Order>();
		String result = HttpUtil.doPost(URL_GET_ORDERS_BY_STATUS,
				createGetOrdersByStratsParams(userid, struts));
		if (!result.equals("0")) {
			list = JsonUtils.paparseOrderFromJson(result);
		}
		return list;
	}

	public List<Order> getOrders(String userID) throws Exception {
		List<Order> list = new ArrayList<Order>();
		String result = HttpUtil
				.doPost(URL_GET_ORDER, createGetOrderParams(userID));
		if (!result.equals("0")) {
			list = JsonUtils.paparseOrderFromJson(result);
		}
		return list;
	}

	/**
	 * Returns the count of the last entry whose status matches, or 0 when none does; e.g. entries
	 * (3,5),(4,2) with orderState 4 give 2.
	 */
	public int getOrderCountByState(List<OrderStatusCount> orderStatusCounts,
			int orderState) {
		int count = 0;
		for (OrderStatusCount orderStatusCount : orderStatusCounts) {
			if (orderStatusCount.getStatus() == orderState) {
				count = orderStatusCount.getCount();
			}
		}
		return count;
	}

	/**
	 * Sums the counts of statuses 7, 8 and 9; e.g. entries (7,1),(8,2),(5,9) give 3.
	 */
	public int getOrderRefundCount(List<OrderStatusCount> orderStatusCounts) {
		int count = 0;
		for (OrderStatusCount orderStatusCount : orderStatusCounts) {
			int status = orderStatusCount.getStatus();
			if (status == 7 || status == 8 || status == 9) {
				count = count + orderStatusCount.getCount();
			}
		}
		return count;
	}

	/**
	 * A search reply longer than 40 characters counts as the product being online; an IOException
	 * counts as offline.
	 */
	public Boolean isProductOnLine(String proID) {
		String url = URL_TUANGOU_SEARCH + "?id=" + proID;
		String html = "";
		try {
			html = HttpUtil.requestHttp(url);
		} catch (IOException e) {
			return false;
		}

		if (html.length() > 40) {
			return true;
		} else {
			return false;
		}

	}

	private List<NameValuePair> createOrderParams(Order order) {
		// The app's version code is sent under userversion, ahead of the order fields.
		int VersionCode = ActivityBase.getVersionCode(getContext());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 接口版本号
		params.add(new BasicNameValuePair(USER_VERSION, String
				.valueOf(VersionCode)));

		// 参数
		params.add(new BasicNameValuePair(USERID, order.getUserid()));
		params.add(new BasicNameValuePair(FEE, order.getFee()));
		params.add(new BasicNameValuePair(ORDERID, order.getOrderid()));
		params.add(new BasicNameValuePair(PROID, order.getProid()));
		params.add(new BasicNameValuePair(PRONAME, order.getProname()));
		params.add(new BasicNameValuePair(COMID, order.getComid()));
		params.add(new BasicNameValuePair(COMNAME, order.getComname()));
		params.add(new BasicNameValuePair(COUNT, order.getCount()));
		params.add(new BasicNameValuePair(BUYER, order.getBuyer()));
		params.add(new BasicNameValuePair(ADDRESS, order.getAddress()));
		params.add(new BasicNameValuePair(STATUS, String.valueOf(order
				.getStatus())));
		params.add(new BasicNameValuePair(POSTCODE, order.getPostcode()));
		params.add(new BasicNameValuePair(POSTFEE, order.getPostfee()));
		params.add(new BasicNameValuePair(ALIPAYRES, order.getAlipayres()));
		params.add(new BasicNameValuePair(OFFLINETIME, order.getOfflinetime()));
		params.add(new BasicNameValuePair(TEL, order.getTel()));
		params.add(new BasicNameValuePair(NOTE, order.getNote()));
		return params;
	}

	private List<NameValuePair> createGetOrderParams(String userID) {
		// This request sends the version under the field version, not userversion as
		// createOrderParams does, and adds the fixed service value.
		int VersionCode = ActivityBase.getVersionCode(getContext());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 参数
		params.add(new BasicNameValuePair(USERID, userID));
		params.add(new BasicNameValuePair(SERVICE, SERVICE_NUM));
		params.add(new BasicNameValuePair(VERSION, String.valueOf(VersionCode)));

		return params;
	}

	private List<NameValuePair> createUpdateParams(Order order) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// 参数
		params.add(new BasicNameValuePair(ORDERID, order.getOrderid()));
		params.add(new BasicNameValuePair(STATUS, String.valueOf(order
				.getStatus())));

		return params;
	}

	private List<NameValuePair> createOrderidParams(String orderNum) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// 参数

		params.add(new BasicNameValuePair(ORDERID, orderNum));
		return params;
	}

	private List<NameValuePair> createUserIDParams(String userID) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// 参数
		params.add(new BasicNameValuePair(USERID, userID));

		return params;
	}

	private List<NameValuePair> createGetOrdersByStratsParams(String userID,
			int struts) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// 参数
		params.add(new BasicNameValuePair(USERID, userID));
		params.add(new BasicNameValuePair(STATUS, String.valueOf(struts)));
		return params;
	}

	/**
	 * On success overwrites the four static TradeConfig tip fields; if parsing yields null or the
	 * request throws IOException, the previous values remain.
	 */
	public void getServiceFee() {
		String result;
		try {
			result = HttpUtil.requestHttp(URL_SERVICE_FEE);
			ServiceFee fee = JsonUtils.prepartServiceFee(result);
			if (fee != null) {
				TradeConfig.ALIPAY_TIP = fee.getAliplug();
				TradeConfig.ALIPAY_WEB_TIP = fee.getAliwap();
				TradeConfig.UNIONPAY_TIP = fee.getUnipay();
				TradeConfig.UNIONPAY_MIN_TIP = fee.getUnipayMin();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same status 4 filter as getOrders() below, counted instead of listed.
	 */
	public int getTreatmentSuccessCount() {
		String condition = "AND status = 4";
		int _Result = mSQLiteDALOrder.getCount(condition);
		return _Result;
	}

	public Boolean updateOrderByID(Order order) {
		// Unlike the query conditions, this update condition has no leading AND, and it matches
		// the local row id, not the order id.
		String condition = "id = " + (order.getId());
		Boolean _Result = mSQLiteDALOrder.updateOrder(condition, order);
		return _Result;
	}

	public Order getOrderByID(Order order) {
		// The order id is quoted with sqlEscapeString; returns the first matching row, or null for
		// a null or empty result.
		String condition = "AND orderid = " + DatabaseUtils.sqlEscapeString(order.getOrderid());
		List<Order> _Order = mSQLiteDALOrder.getOrder(condition);
		return (_Order != null && _Order.size() > 0) ? _Order.get(0) : null;
	}

	public Order getOrderByIDEnd(Order order) {
		String condition = "AND orderid = " + DatabaseUtils.sqlEscapeString(order.getOrderid())
				+ " AND endtime <> ''" ;
		List<Order> _Order = mSQLiteDALOrder.getOrder(condition);
		return (_Order != null && _Order.size() > 0) ? _Order.get(0) : null;
	}

	public boolean deleteOrder(Order order) {
		String condition = "AND orderid = " + DatabaseUtils.sqlEscapeString(order.getOrderid());
		boolean _Result = mSQLiteDALOrder.deleteOrder(condition);
		return _Result;
	}

	public Boolean isOrderInDB(Order order) {
		Order _Order = getOrderByIDEnd(order);
		return _Order != null;
	}

	/**
	 * Inserts only when no local row has this order id, returning false for a duplicate instead of
	 * adding a second row.
	 */
	public Boolean insertOrder(Order order) {
		Order _Order = getOrderByID(order);
		return _Order == null ? mSQLiteDALOrder.insertOrder(order) : false;
	}

	public List<Order> getOrders() {
		String condition = "AND status = 4";
		return mSQLiteDALOrder.getOrder(condition);
	}
	
	public List<Order> getRemindOrder() {
		// endtime is compared as text with SQLite's datetime('now'), which gives UTC in
		// 'YYYY-MM-DD HH:MM:SS' form, so stored end times must use the same form to compare
		// correctly.
		String condition = "AND endtime > datetime('now')" + " AND status = 5";
		return mSQLiteDALOrder.getOrder(condition);
	}
}
