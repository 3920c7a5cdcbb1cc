/*
 * Builds the order-query request from four setter-supplied fields and exposes seven order fields
 * of the reply through getters. Both directions share the one CheckOrder held in order: setters
 * fill it before sending, toData copies the request fields into a fresh model after writeHead, and
 * fromData copies the reply fields back into order.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.CheckOrder;
import com.unionpay.upomp.lthj.plugin.model.Data;

/**
 * 订单查询 (8223, CheckOrder.Req): the reply describes the merchant's order.
 */
public class CheckOrderMessage extends BaseMessage {
	private CheckOrder order = new CheckOrder();

	public CheckOrderMessage(int messageId) {
		super(messageId);
	}

	@Override
	public Data toData() {
		CheckOrder data = new CheckOrder();
		writeHead(data);
		data.merchantId = order.merchantId;
		data.orderId = order.orderId;
		data.orderTime = order.orderTime;
		data.phone = order.phone;
		return data;
	}

	@Override
	public void fromData(Data data) {
		// The cast holds when the session passes back the model that toData returned, as
		// LoginSession.exchange does after filling it from the reply XML.
		CheckOrder reply = (CheckOrder) data;
		readHead(reply);
		order.bankCode = reply.bankCode;
		order.orderStatus = reply.orderStatus;
		order.orderAmount = reply.orderAmount;
		order.currency = reply.currency;
		order.orderDesc = reply.orderDesc;
		order.payTime = reply.payTime;
		order.payMode = reply.payMode;
	}

	public void setMerchantId(String merchantId) {
		order.merchantId = merchantId;
	}

	public void setOrderId(String orderId) {
		order.orderId = orderId;
	}

	public void setOrderTime(String orderTime) {
		order.orderTime = orderTime;
	}

	public void setPhone(String phone) {
		order.phone = phone;
	}

	public String getBankCode() {
		return order.bankCode;
	}

	public String getOrderStatus() {
		return order.orderStatus;
	}

	public String getOrderAmount() {
		return order.orderAmount;
	}

	public String getCurrency() {
		return order.currency;
	}

	public String getOrderDesc() {
		return order.orderDesc;
	}

	public String getPayTime() {
		return order.payTime;
	}

	public String getPayMode() {
		return order.payMode;
	}
}
