/*
 * Builds the user-registration request. The setters fill nine fields, and toData copies each of
 * them onto a new Register after writeHead has filled its head. fromData passes the reply only to
 * readHead, so the only reply data this class keeps is whatever readHead stores. A field that was
 * never set goes out as null.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.Register;

/**
 * 用户注册 (8193, UserRegister.Req).
 */
public class RegisterRequest extends BaseMessage {
	private String userName;
	private String password;
	private String mobileNumber;
	private String mobileMac;
	private String validateCode;
	private String email;
	private String welcomeWord;
	private String secureQuestion;
	private String secureAnswer;

	public RegisterRequest(int messageId) {
		super(messageId);
	}

	@Override
	public Data toData() {
		Register register = new Register();
		writeHead(register);
		// userName is sent in the model's loginName field.
		register.loginName = userName;
		register.password = password;
		register.mobileNumber = mobileNumber;
		register.mobileMac = mobileMac;
		register.validateCode = validateCode;
		register.email = email;
		// welcomeWord goes out in the model's welcome field.
		register.welcome = welcomeWord;
		register.secureQuestion = secureQuestion;
		register.secureAnswer = secureAnswer;
		return register;
	}

	@Override
	public void fromData(Data data) {
		// The cast throws ClassCastException when the reply is not a Register.
		readHead((Register) data);
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setMobileMac(String mobileMac) {
		this.mobileMac = mobileMac;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setWelcomeWord(String welcomeWord) {
		this.welcomeWord = welcomeWord;
	}

	public void setSecureQuestion(String secureQuestion) {
		this.secureQuestion = secureQuestion;
	}

	public void setSecureAnswer(String secureAnswer) {
		this.secureAnswer = secureAnswer;
	}
}
