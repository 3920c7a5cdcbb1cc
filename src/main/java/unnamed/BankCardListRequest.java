/*
 * Asks for bound cards by merchantId alone and keeps the reply's fields exactly as they arrive.
 * toData fills only the head and merchantId. fromData copies loginName and the seven card fields,
 * and the getters return them unsplit, so callers must do the splitting and the pairing of entries
 * themselves.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.PanBankBindList;

/**
 * 已绑定卡列表 (8207, GetPanBankBindList.Req). Each card field of the reply is a list joined
 * with '|', one entry per card, all in the same order.
 */
public class BankCardListRequest extends BaseMessage {
	private String merchantId;
	private String loginName;
	/**
	 * Plural names because each holds a whole joined list; for example, two cards give bindIds
	 * such as "b1|b2".
	 */
	private String bindIds;
	private String panTypes;
	private String panBanks;
	private String panBankIds;
	private String pans;
	private String mobileNumbers;
	private String isDefaults;

	public BankCardListRequest(int messageId) {
		super(messageId);
	}

	@Override
	public Data toData() {
		// A fresh model on each call, so no field of an earlier reply goes back out with the
		// request.
		PanBankBindList list = new PanBankBindList();
		writeHead(list);
		list.merchantId = merchantId;
		return list;
	}

	@Override
	public void fromData(Data data) {
		// The cast throws ClassCastException if the reply was read into any model other than
		// PanBankBindList.
		PanBankBindList list = (PanBankBindList) data;
		readHead(list);
		this.loginName = list.loginName;
		this.bindIds = list.bindId;
		this.panTypes = list.panType;
		this.panBanks = list.panBank;
		this.panBankIds = list.panBankId;
		this.pans = list.pan;
		this.mobileNumbers = list.mobileNumber;
		this.isDefaults = list.isDefault;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getBindIds() {
		return bindIds;
	}

	public String getPanTypes() {
		return panTypes;
	}

	public String getPanBanks() {
		return panBanks;
	}

	public String getPanBankIds() {
		return panBankIds;
	}

	public String getPans() {
		return pans;
	}

	public String getMobileNumbers() {
		return mobileNumbers;
	}

	public String getIsDefaults() {
		return isDefaults;
	}
}
