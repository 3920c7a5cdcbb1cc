/*
 * Builds the pay request from values set one at a time and exposes the trade result of the reply.
 * The setters write into one private CommonPay that serves both directions. toData copies its
 * request fields, payType through sign, into a new CommonPay after the head. fromData stores the
 * reply's settlement and trace fields back into the same object for the getters. Set every request
 * value before calling toData; the getters return null until fromData has run.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.CommonPay;
import com.unionpay.upomp.lthj.plugin.model.Data;

/**
 * 支付 (8210, CommonPay.Req). payType "1" card, "2" account login, "3" saved card; the reply
 * carries the trade result.
 */
public class BankPayRequest extends BaseMessage {
	/**
	 * toData never sends this object itself, and it doesn't copy the reply fields. If the object
	 * is reused, only the request fields go out again.
	 */
	private CommonPay pay = new CommonPay();

	public BankPayRequest(int messageId) {
		super(messageId);
	}

	@Override
	public Data toData() {
		CommonPay data = new CommonPay();
		// writeHead always sets msgType. It fills the terminal fields only when setHeadData was
		// called first.
		writeHead(data);
		data.payType = pay.payType;
		data.mobileNumber = pay.mobileNumber;
		data.mobileMac = pay.mobileMac;
		data.pan = pay.pan;
		data.panDate = pay.panDate;
		data.cvn2 = pay.cvn2;
		data.pin = pay.pin;
		data.validateCode = pay.validateCode;
		data.loginName = pay.loginName;
		data.password = pay.password;
		data.merchantName = pay.merchantName;
		data.merchantId = pay.merchantId;
		data.merchantOrderId = pay.merchantOrderId;
		data.merchantOrderTime = pay.merchantOrderTime;
		data.merchantOrderAmt = pay.merchantOrderAmt;
		data.merchantOrderDesc = pay.merchantOrderDesc;
		data.transTimeout = pay.transTimeout;
		data.backEndUrl = pay.backEndUrl;
		data.sign = pay.sign;
		return data;
	}

	@Override
	public void fromData(Data data) {
		// The cast throws ClassCastException if the reply was read into another model. readHead
		// copies respCode and respDesc, which callers should check before trusting the getters.
		CommonPay reply = (CommonPay) data;
		readHead(reply);
		pay.tradeDetail = reply.tradeDetail;
		pay.settleDate = reply.settleDate;
		pay.settleAmount = reply.settleAmount;
		pay.traceNumber = reply.traceNumber;
		pay.traceTime = reply.traceTime;
		pay.resultSign = reply.resultSign;
		pay.resultCert = reply.resultCert;
	}

	/**
	 * The value is sent as given, with no check that it is one of the three kinds.
	 */
	public void setPayType(String payType) {
		pay.payType = payType;
	}

	public void setMobileNumber(String mobileNumber) {
		pay.mobileNumber = mobileNumber;
	}

	public void setMobileMac(String mobileMac) {
		pay.mobileMac = mobileMac;
	}

	public void setPan(String pan) {
		pay.pan = pan;
	}

	public void setPanDate(String panDate) {
		pay.panDate = panDate;
	}

	public void setCvn2(String cvn2) {
		pay.cvn2 = cvn2;
	}

	public void setPanPin(String pin) {
		pay.pin = pin;
	}

	public void setValidateCode(String validateCode) {
		pay.validateCode = validateCode;
	}

	public void setLoginName(String loginName) {
		pay.loginName = loginName;
	}

	public void setPassword(String password) {
		pay.password = password;
	}

	public void setMerchantName(String merchantName) {
		pay.merchantName = merchantName;
	}

	public void setMerchantId(String merchantId) {
		pay.merchantId = merchantId;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		pay.merchantOrderId = merchantOrderId;
	}

	public void setMerchantOrderTime(String merchantOrderTime) {
		pay.merchantOrderTime = merchantOrderTime;
	}

	public void setMerchantOrderAmt(String merchantOrderAmt) {
		pay.merchantOrderAmt = merchantOrderAmt;
	}

	public void setMerchantOrderDesc(String merchantOrderDesc) {
		pay.merchantOrderDesc = merchantOrderDesc;
	}

	public void setTransTimeout(String transTimeout) {
		pay.transTimeout = transTimeout;
	}

	public void setBackEndUrl(String backEndUrl) {
		pay.backEndUrl = backEndUrl;
	}

	public void setSign(String sign) {
		pay.sign = sign;
	}

	public String getTradeDetail() {
		return pay.tradeDetail;
	}

	public String getSettleDate() {
		return pay.settleDate;
	}

	public String getSettleAmount() {
		return pay.settleAmount;
	}

	public String getTraceNumber() {
		return pay.traceNumber;
	}

	public String getTraceTime() {
		return pay.traceTime;
	}

	public String getResultSign() {
		return pay.resultSign;
	}

	public String getResultCert() {
		return pay.resultCert;
	}
}
