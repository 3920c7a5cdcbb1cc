/*
 * Carries the five fields that make a bound card the default. Setters store them, toData writes
 * them after writeHead into a new DefaultPanSet, and fromData only runs readHead on the reply.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.DefaultPanSet;

/**
 * 设置默认卡 (8204, DefaultPanSet.Req).
 */
public class DefaultPanSetRequest extends BaseMessage {
	private String loginName;
	private String mobileNumber;
	private String bindId;
	private String panType;
	private String pan;

	public DefaultPanSetRequest(int messageId) {
		super(messageId);
	}

	@Override
	public Data toData() {
		DefaultPanSet set = new DefaultPanSet();
		// A field never set stays null, and LoginSession.toXml leaves null fields out of the XML.
		writeHead(set);
		set.loginName = loginName;
		set.mobileNumber = mobileNumber;
		set.bindId = bindId;
		set.panType = panType;
		set.pan = pan;
		return set;
	}

	@Override
	public void fromData(Data data) {
		readHead((DefaultPanSet) data);
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setBindId(String bindId) {
		this.bindId = bindId;
	}

	public void setPanType(String panType) {
		this.panType = panType;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}
}
