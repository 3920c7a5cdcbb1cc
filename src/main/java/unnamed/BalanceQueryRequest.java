/*
 * Maps a balance-query message to and from the BalanceQuery model. Callers fill the request
 * through the setters. toData builds the outgoing model and empties the mobile number, card number
 * and PIN buffers. fromData copies the reply's balance, currency and cups* fields back, and of
 * these only balance has a getter.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.BalanceQuery;
import com.unionpay.upomp.lthj.plugin.model.Data;

public class BalanceQueryRequest extends BaseMessage {
    private String loginName;
    private StringBuffer mobileNumber = new StringBuffer();
    private StringBuffer pan = new StringBuffer();
    private StringBuffer pin = new StringBuffer();
    private String balance;
    private String currency;
    private String cupsQid;
    private String cupsTraceNum;
    private String cupsTraceTime;
    private String cupsRespCode;

    public BalanceQueryRequest(int messageId) {
        super(messageId);
    }

    @Override
    public void fromData(Data data) {
        BalanceQuery balanceQuery = (BalanceQuery)data;
        readHead(balanceQuery);
        this.loginName = balanceQuery.loginName;
        // Appends to whatever the buffer holds. After a toData call the buffer is empty, so the
        // reply's number is all it contains.
        this.mobileNumber.append(balanceQuery.mobileNumber);
        this.balance = balanceQuery.balance;
        this.currency = balanceQuery.currency;
        this.cupsQid = balanceQuery.cupsQid;
        this.cupsTraceNum = balanceQuery.cupsTraceNum;
        this.cupsTraceTime = balanceQuery.cupsTraceTime;
        this.cupsRespCode = balanceQuery.cupsRespCode;
        this.cupsTraceNum = balanceQuery.cupsTraceNum;

    }

    @Override
    public Data toData() {
        BalanceQuery balanceQuery = new BalanceQuery();
        writeHead(balanceQuery);
        balanceQuery.loginName = this.loginName;
        balanceQuery.mobileNumber = mobileNumber.toString();
        // Each sensitive buffer is emptied right after its copy, so a second toData without
        // calling the setters again sends empty strings.
        mobileNumber.delete(0, mobileNumber.length());
        balanceQuery.pan = this.pan.toString();
        pan.delete(0, pan.length());
        balanceQuery.pin =  this.pin.toString();
        pin.delete(0, pin.length());
        return balanceQuery;
    }
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

	public String getBalance() {
		return balance;
	}

	public void setMobileNumber(String mobileNumber) {
		// Clearing first makes the setter replace the value rather than extend it. A null argument
		// is stored as the text "null" by StringBuffer.append.
		this.mobileNumber.delete(0, this.mobileNumber.length());
		this.mobileNumber.append(mobileNumber);
	}

	public void setPan(String pan) {
		this.pan.delete(0, this.pan.length());
		this.pan.append(pan);
	}

	public void setPin(String pin) {
		this.pin.delete(0, this.pin.length());
		this.pin.append(pin);
	}
}
