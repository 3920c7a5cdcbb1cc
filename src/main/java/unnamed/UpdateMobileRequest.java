/*
 * Builds the change-mobile-number request from the user name, password, both numbers and
 * mobileMac. toData copies them onto a new UpdateMobile after writeHead. fromData keeps nothing
 * from the reply beyond what readHead handles.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.UpdateMobile;

/**
 * 修改手机号 (8197, UpdateMobileNumber.Req).
 */
public class UpdateMobileRequest extends BaseMessage {
	private String userName;
	private String password;
	private String oldMobileNumber;
	private String newMobileNumber;
	private String mobileMac;

	public UpdateMobileRequest(int messageId) {
		super(messageId);
	}

	@Override
	public Data toData() {
		UpdateMobile update = new UpdateMobile();
		writeHead(update);
		update.loginName = userName;
		update.password = password;
		// The old number goes in the model's mobileNumber field, and the new one in
		// newMobileNumber.
		update.mobileNumber = oldMobileNumber;
		update.newMobileNumber = newMobileNumber;
		update.mobileMac = mobileMac;
		return update;
	}

	@Override
	public void fromData(Data data) {
		readHead((UpdateMobile) data);
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setOldMobileNumber(String oldMobileNumber) {
		this.oldMobileNumber = oldMobileNumber;
	}

	public void setNewMobileNumber(String newMobileNumber) {
		this.newMobileNumber = newMobileNumber;
	}

	public void setMobileMac(String mobileMac) {
		this.mobileMac = mobileMac;
	}
}
