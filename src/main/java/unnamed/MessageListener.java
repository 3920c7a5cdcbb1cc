package unnamed;

/**
 * Receives the reply of a message sent through LoginSession, on the UI thread.
 */
public interface MessageListener {
	void onMessage(BaseMessage msg);
}
