package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.HeadData;

/**
 * A message of the plug-in: one object is the request and, once LoginSession has read the reply
 * into its model, the reply. msgType is the message number (8193 and up).
 */
public abstract class BaseMessage {
	public int msgType;
	public String respCode;// "0" 为成功
	public String respDesc;
	private HeadData headData;

	public BaseMessage(int msgType) {
		this.msgType = msgType;
	}

	public void setHeadData(HeadData headData) {
		this.headData = headData;
	}

	/** Copies the head into the model before sending. */
	protected void writeHead(Data data) {
		data.msgType = String.valueOf(msgType);
		if (headData != null) {
			data.application = headData.application;
			data.version = headData.version;
			data.terminalModel = headData.terminalModel;
			data.terminalOs = headData.terminalOs;
			data.terminalId = headData.terminalId;
			data.imsi = headData.imsi;
		}
	}

	/** Copies the reply code and text back from the model. */
	protected void readHead(Data data) {
		this.respCode = data.respCode;
		this.respDesc = data.respDesc;
	}

	public abstract Data toData();

	public abstract void fromData(Data data);
}
