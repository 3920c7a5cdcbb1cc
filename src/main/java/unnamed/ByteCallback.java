package unnamed;

/**
 * Holds the encrypted bytes that ExpiryDateDialog hands back for one date field.
 */
public class ByteCallback {
	private byte[] bytes;

	/**
	 * Each result replaces the previous one, so the buffer holds the last choice only.
	 */
	public void onResult(byte[] bytes) {
		this.bytes = bytes;
	}

	/**
	 * Null until a value has been chosen in the date dialog.
	 */
	public byte[] getBytes() {
		return bytes;
	}
}
