/*
 * Builds the get-security-question request from the user name, the mobile number, its mobileMac
 * and the validation code. fromData reads the reply's loginName and secureQuestion into this
 * object after readHead.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.SecureQuestion;

/**
 * 获取安全问题 (8221, GetSecureQuestion.Req): the reply names the user and his question.
 */
public class SecureQuestionRequest extends BaseMessage {
	private String userName;
	private String mobileNumber;
	private String mobileMac;
	private String validateCode;
	private String secureQuestion;

	public SecureQuestionRequest(int messageId) {
		super(messageId);
	}

	@Override
	public Data toData() {
		SecureQuestion question = new SecureQuestion();
		writeHead(question);
		question.loginName = userName;
		question.mobileNumber = mobileNumber;
		question.mobileMac = mobileMac;
		question.validateCode = validateCode;
		return question;
	}

	@Override
	public void fromData(Data data) {
		// The cast throws ClassCastException when the reply is not a SecureQuestion.
		SecureQuestion question = (SecureQuestion) data;
		readHead(question);
		// This overwrites the name that was set for the request. After fromData, getUserName gives
		// the reply's loginName, which is null if the reply has none.
		this.userName = question.loginName;
		this.secureQuestion = question.secureQuestion;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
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

	public String getSecureQuestion() {
		return secureQuestion;
	}
}
