package unnamed;

/**
 * One record of CardLoader: the signed data of the last PluginInit and the mobile number, each
 * as JniMethod.encryptConfig text.
 */
public class CardInfo {
	int id;
	private String data;
	private String value;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
