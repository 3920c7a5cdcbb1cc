/*
 * Carries a bank-card binding request. The setters fill the login, phone, card and default-flag
 * fields. toData writes the header and copies these fields into a BankCardBundle, and fromData
 * reads back only the login name and mobile number from the reply. The card number, PIN, expiry
 * date and CVN2 are held in StringBuffers that the setters overwrite in place.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.BankCardBundle;
import com.unionpay.upomp.lthj.plugin.model.Data;

public class BankCardBindRequest extends BaseMessage{

	private String loginName;

	private String mobileNumber;

	private String mobileMac;

	private String validateCode;

	private String panType;

	private String panBankId;

	private StringBuffer pan = new StringBuffer();

	private StringBuffer pin = new StringBuffer();

	private StringBuffer panDate = new StringBuffer();

	private StringBuffer cvn2 = new StringBuffer();

	private String isDefault;


	public BankCardBindRequest(int messageId) {
		super(messageId);
	}


	@Override
	public void fromData(Data data) {
		BankCardBundle bankCardBundle = (BankCardBundle)data;
		readHead(bankCardBundle);
		this.loginName = bankCardBundle.loginName;
		this.mobileNumber = bankCardBundle.mobileNumber;


	}

	@Override
	public Data toData() {
		BankCardBundle bankCardBundle = new BankCardBundle();
		writeHead(bankCardBundle);
		bankCardBundle.loginName = this.loginName;
		bankCardBundle.mobileNumber = this.mobileNumber;
		bankCardBundle.mobileMac = this.mobileMac;
		bankCardBundle.validateCode = this.validateCode;
		bankCardBundle.panType = this.panType;
		bankCardBundle.panBankId = this.panBankId;
		// The buffers are copied but kept, so each toData call sends the same card values until a
		// setter replaces them.
		bankCardBundle.pan = this.pan.toString();
		bankCardBundle.pin = this.pin.toString();
		bankCardBundle.isDefault = this.isDefault;
		bankCardBundle.panDate =  this.panDate.toString();
		bankCardBundle.cvn2 = this.cvn2.toString();
		return bankCardBundle;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setMobileMac(String mobileMac) {
		this.mobileMac = mobileMac;
	}

	public void setPanType(String panType) {
		this.panType = panType;
	}



	public void setPan(String pan) {
		// Each card setter empties its buffer before appending, so the new value replaces the old
		// one; the same holds for the PIN, expiry date and CVN2.
		this.pan.delete(0, this.pan.length());
		this.pan.append(pan);
	}

	public void setPin(String pin) {
		this.pin.delete(0, this.pin.length());
		this.pin.append(pin);
	}

	public void setPanDate(String panDate) {
		this.panDate.delete(0, this.panDate.length());
		this.panDate.append(panDate);
	}

	public void setCvn2(String cvn2) {
		this.cvn2.delete(0, this.cvn2.length());
		this.cvn2.append(cvn2);
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

}
