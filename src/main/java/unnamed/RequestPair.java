package unnamed;

/**
 * A pair of request and the callback function to handle the response.
 */
public class RequestPair {
	/**
	 * Both fields are set only in the constructor and never reassigned.
	 */
	private BaseMessage form;
	private MessageListener callback;
	
	public RequestPair(BaseMessage form, MessageListener callback) {
		this.form = form;
		this.callback = callback;
	}
	
	public BaseMessage getForm() {
		return form;
	}
	
	public MessageListener getCallback() {
		return callback;
	}
}
