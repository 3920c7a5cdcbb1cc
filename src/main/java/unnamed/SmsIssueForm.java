package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.SMSDynamicValCodeIssue;

public class SmsIssueForm extends BaseMessage {

	private String mobileNumber;

	// 手机校验码
	private String mobileMac;

	// 加密数据
	private String secureInfo;

	// 短信用途（"2" 修改手机号、"3" 普通支付、"4" 快捷支付…）
	public String validateCode;

	public SmsIssueForm(int messageFlag) {
		super(messageFlag);
	}

	@Override
	public Data toData() {

		// The mobile number, secure info and purpose code are sent. The mobile MAC is filled only
		// from a response and read through getMobileMac.
		SMSDynamicValCodeIssue baseResponse = new SMSDynamicValCodeIssue();

		super.writeHead(baseResponse);

		baseResponse.mobileNumber = this.mobileNumber;
		baseResponse.secureInfo = this.secureInfo;
		baseResponse.validateCode = this.validateCode;

		return baseResponse;

	}

	@Override
	public void fromData(Data response) {

		// The cast fails if the response is not an SMSDynamicValCodeIssue.
		SMSDynamicValCodeIssue baseResponse = (SMSDynamicValCodeIssue) response;

		super.readHead(baseResponse);

		this.mobileNumber = baseResponse.mobileNumber;
		this.mobileMac = baseResponse.mobileMac;
		this.secureInfo = baseResponse.secureInfo;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getSecureInfo() {
		return secureInfo;
	}

	public void setSecureInfo(String secureInfo) {
		this.secureInfo = secureInfo;
	}

	public String getMobileMac() {
		return mobileMac;
	}

}
