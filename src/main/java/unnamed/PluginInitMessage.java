package unnamed;

import android.text.TextUtils;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.PluginInit;

/**
 * 插件初始化 (8198, PluginInit.Req): sends the cert string of the config. A signed reply holds
 * signedData; otherwise the server sends a new config (Base64 in xmlData) and its hash.
 */
public class PluginInitMessage extends BaseMessage {
	private String merchantId;
	private String xmlData;
	private String signedData;
	private String hashValue;

	public PluginInitMessage(int messageId) {
		super(messageId);
	}

	@Override
	public Data toData() {
		PluginInit init = new PluginInit();
		writeHead(init);
		init.merchantId = merchantId;
		init.xmlData = xmlData;
		return init;
	}

	@Override
	public void fromData(Data data) {
		PluginInit init = (PluginInit) data;
		readHead(init);
		this.xmlData = init.xmlData;
		this.signedData = init.signedData;
		this.hashValue = init.hashValue;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setXmlData(String xmlData) {
		this.xmlData = xmlData;
	}

	public String getXmlData() {
		return xmlData;
	}

	public String getSignedData() {
		return signedData;
	}

	public String getHashValue() {
		return hashValue;
	}

	public boolean isSigned() {
		return !TextUtils.isEmpty(signedData);
	}
}
