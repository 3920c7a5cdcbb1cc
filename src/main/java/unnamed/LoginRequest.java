/*
 * Login message. The setters fill the name, password and validation code, and toData writes these,
 * the mobile number and the header into a Login model. fromData takes the reply's name, mobile
 * number, email, password and welcome text for the getters.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.Login;

public class LoginRequest extends BaseMessage{

	private String loginName;
	private StringBuffer password = new StringBuffer();
	private String validateCode;
	private String mobileNumber;
	private String welcome;
	private String email;

	public LoginRequest(int messageId) {
		super(messageId);
	}

	@Override
	public void fromData(Data data) {
		Login login = (Login) data;
		readHead(login);
		this.loginName = login.loginName;
		this.mobileNumber = login.mobileNumber;
		this.email = login.email;
		// The buffer is cleared first so the reply's password replaces the held one instead of
		// extending it.
		this.password.setLength(0);
		this.password.append(login.password);
		this.welcome = login.welcome;
	}

	@Override
	public Data toData() {
		Login login = new Login();
		writeHead(login);
		login.loginName = this.loginName;
		login.password = password.toString();
		// The password buffer is emptied right after copying, so a second toData without
		// setPassword sends an empty password.
		password.delete(0, password.length());
		login.validateCode = this.validateCode;
		login.mobileNumber = this.mobileNumber;
		return login;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginName() {
		return this.loginName;
	}

	public void setPassword(String password) {
		this.password.setLength(0);
		this.password.append(password);
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

	public String getEmail() {
		return email;
	}

	public String getWelcome() {
		return welcome;
	}
}
