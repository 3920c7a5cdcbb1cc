/*
 * Record of the logged-in user; after construction, only mobile can change.
 */
package com.talnenia.android.apps.entity;

/**
 * 登录用户；积分、消费和节省以分为单位的文本。没有调用处读的值（密码等）不保存。
 */
public class UserInfo {
	private String id;
	private String nickname;
	private String email;
	private String name;
	private String address;
	private String mobile;
	/**
	 * score, consume and save are text in cents and must be parsed before use; e.g. "300" is 300
	 * cents.
	 */
	private String score;
	private String consume;
	private String save;

	/**
	 * Takes thirteen strings but keeps nine. passwd, alipay, cityid and keys are accepted and
	 * dropped, so callers must still pass them in their positions.
	 */
	public UserInfo(String id, String nickname, String email, String passwd,
			String name, String address, String mobile, String alipay,
			String score, String consume, String cityid, String keys,
			String save) {
		this.id = id;
		this.nickname = nickname;
		this.email = email;
		this.name = name;
		this.address = address;
		this.mobile = mobile;
		this.score = score;
		this.consume = consume;
		this.save = save;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getEmail() {
		return email;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getScore() {
		return score;
	}

	public String getConsume() {
		return consume;
	}

	public String getSave() {
		return save;
	}
}
