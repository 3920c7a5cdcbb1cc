/*
 * Carries the five fields of an unbind request. Setters store them, toData writes them after
 * writeHead into a new PanDelete, and fromData only runs readHead on the reply.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.PanDelete;

/**
 * 解除绑定 (8206, PanDelete.Req).
 */
public class PanDeleteRequest extends BaseMessage {
	private String loginName;
	private String mobileNumber;
	private String pan;
	private String bindId;
	private String deleteType;

	public PanDeleteRequest(int messageId) {
		super(messageId);
	}

	@Override
	public Data toData() {
		PanDelete delete = new PanDelete();
		// A field never set stays null, and LoginSession.toXml leaves null fields out of the XML.
		writeHead(delete);
		delete.loginName = loginName;
		delete.mobileNumber = mobileNumber;
		delete.pan = pan;
		delete.bindId = bindId;
		delete.deleteType = deleteType;
		return delete;
	}

	@Override
	public void fromData(Data data) {
		readHead((PanDelete) data);
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public void setBindId(String bindId) {
		this.bindId = bindId;
	}

	public void setDeleteType(String deleteType) {
		this.deleteType = deleteType;
	}
}
