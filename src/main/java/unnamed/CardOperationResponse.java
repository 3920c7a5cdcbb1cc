package unnamed;

/**
 * Reply 8208 of a card operation: TradeManagerActivity reads only its code, and the plug-in never
 * sends the request.
 */
public abstract class CardOperationResponse extends BaseMessage {

	public CardOperationResponse(int messageId) {
		super(messageId);
	}
}
