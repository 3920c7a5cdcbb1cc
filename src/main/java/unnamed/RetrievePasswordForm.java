/*
 * Message form for password retrieval: setters fill the login name, new password, validate code
 * and security answer, and toData writes them with the shared header into a RetrievePassword
 * request. fromData reads the header, login name, email and security answer from a response; the
 * email is only received, never sent.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.RetrievePassword;

public class RetrievePasswordForm extends BaseMessage {
	
	private String loginName;
	/**
	 * One buffer lives for the form's lifetime; setNewPassword empties and refills it, and toData
	 * copies it into a String.
	 */
	private StringBuffer newPassword = new StringBuffer();
	private String validateCode;
	private String secureAnswer;
	private String email;
	
	public RetrievePasswordForm(int messageFlag) {
		super(messageFlag);
	}

	@Override
	public Data toData() {
		
		RetrievePassword baseResponse = new RetrievePassword();
		
		super.writeHead(baseResponse);
		
		baseResponse.loginName = this.loginName;
		baseResponse.newPassword = this.newPassword.toString();
		baseResponse.validateCode = this.validateCode;
		baseResponse.secureAnswer = this.secureAnswer;
		
		return baseResponse; 
		
	}
	
	@Override
	public void fromData(Data response){
		
		// A response of any other Data type makes this cast throw ClassCastException.
		RetrievePassword baseResponse = (RetrievePassword)response;

		super.readHead(baseResponse);
		
		this.loginName = baseResponse.loginName;
		this.email = baseResponse.email;
		this.secureAnswer = baseResponse.secureAnswer;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setNewPassword(String newPassword) {
		// Old content is removed first, so repeated calls replace rather than append; a null
		// argument appends the text "null".
		this.newPassword.delete(0, this.newPassword.length());
		this.newPassword.append(newPassword);
	}


	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

	public void setSecureAnswer(String secureAnswer) {
		this.secureAnswer = secureAnswer;
	}

}
