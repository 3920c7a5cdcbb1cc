/*
 * Sends one user name in a CheckUser and keeps the reply's checkResult for getCheckResult, which
 * stays null until fromData has run.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.CheckUser;
import com.unionpay.upomp.lthj.plugin.model.Data;

/**
 * 检查用户名是否已注册 (8222, CheckUserExist.Req).
 */
public class UserExistRequest extends BaseMessage {
	private String userName;
	private String checkResult;

	public UserExistRequest(int messageId) {
		super(messageId);
	}

	@Override
	public Data toData() {
		CheckUser check = new CheckUser();
		writeHead(check);
		check.loginName = userName;
		return check;
	}

	@Override
	public void fromData(Data data) {
		CheckUser check = (CheckUser) data;
		readHead(check);
		this.checkResult = check.checkResult;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCheckResult() {
		return checkResult;
	}
}
