/*
 * Password-change message. The setters fill the login name, phone MAC, current password, new
 * password and mobile number, and toData writes these with the header into a ModifyPassword model.
 * fromData reads back the login name and both passwords.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.ModifyPassword;

public class ModifyPasswordRequest extends BaseMessage{

    private StringBuffer password = new StringBuffer();
    private StringBuffer newPassword = new StringBuffer();
    private String loginName;
    private StringBuffer mobileNumber = new StringBuffer();
	private String mobileMac;

    public ModifyPasswordRequest(int messageId){
        super(messageId);
    }

    @Override
    public void fromData(Data data) {
        ModifyPassword modifypassword = (ModifyPassword)data;
        readHead(modifypassword);
        this.loginName = modifypassword.loginName;
        password.delete(0, password.length());
        password.append(modifypassword.password);
        newPassword.delete(0, newPassword.length());
        newPassword.append(modifypassword.newPassword);
    }

    @Override
    public Data toData() {
        ModifyPassword modifypassword = new ModifyPassword();
        writeHead(modifypassword);
        modifypassword.loginName = loginName;
        // The buffers are copied but kept, so repeated toData calls send the same values until the
        // setters replace them.
        modifypassword.password = password.toString();
        modifypassword.newPassword = newPassword.toString();
        modifypassword.mobileNumber = mobileNumber.toString();
        modifypassword.mobileMac = this.mobileMac;
        return modifypassword;
    }


	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}


	public void setMobileMac(String mobileMac) {
		this.mobileMac = mobileMac;
	}

	/**
	 * setPassword fills the current-password buffer and setNewPassword the new-password one. Each
	 * clears its buffer first so the value is replaced, and a null argument is stored as the text
	 * "null".
	 */
	public void setPassword(String origNewPwd) {
		this.password.delete(0, password.length());
		this.password.append(origNewPwd);
	}

	public void setNewPassword(String origNewPwd1) {
		this.newPassword.delete(0, newPassword.length());
		this.newPassword.append(origNewPwd1);
	}

	public void setMobileNumber(String origMobileName) {
		this.mobileNumber.delete(0, mobileNumber.length());
		this.mobileNumber.append(origMobileName);
	}


}
