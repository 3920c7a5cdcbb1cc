package unnamed;

import com.unionpay.upomp.lthj.plugin.model.CardOperation;
import com.unionpay.upomp.lthj.plugin.model.Data;

/**
 * Reply 8208 of a card operation: head only.
 */
public class CardOperationResponse extends BaseMessage {

	public CardOperationResponse(int messageId) {
		super(messageId);
	}

	@Override
	public Data toData() {
		CardOperation operation = new CardOperation();
		writeHead(operation);
		return operation;
	}

	@Override
	public void fromData(Data data) {
		readHead((CardOperation) data);
	}
}
