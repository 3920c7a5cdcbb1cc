/*
 * Message form for a bank card list exchange: toData writes the shared header and the card type
 * into a GetBankCardList request, and fromData reads the header, bank ID, bank and card type back
 * from a response. Call setPanType before toData, or the request carries a null type.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.GetBankCardList;

public class BankCardForm extends BaseMessage {
	private String panBankId;// 银行ID
	private String panBank;// 银行号
	private String panType;// 卡类型

	public BankCardForm(int messageFlag) {
		super(messageFlag);
	}

	@Override
	public Data toData() {

		GetBankCardList baseResponse = new GetBankCardList();

		super.writeHead(baseResponse);

		baseResponse.panType = this.panType;

		return baseResponse;

	}

	@Override
	public void fromData(Data response) {

		// A response of any other Data type makes this cast throw ClassCastException.
		GetBankCardList baseResponse = (GetBankCardList) response;

		super.readHead(baseResponse);

		this.panBankId = baseResponse.panBankId;
		this.panBank = baseResponse.panBank;
		this.panType = baseResponse.panType;
	}

	public void setPanType(String panType) {
		this.panType = panType;
	}

	public String getPanBankId() {
		return panBankId;
	}

	public String getPanBank() {
		return panBank;
	}

	public String getPanType() {
		return panType;
	}


}
