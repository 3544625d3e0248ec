/*
 * Write-only login request: every field has a setter and none has a getter. Unset strings stay
 * null, and the ints accType and loginType default to 0. The third-party app id and access token
 * stay null unless a third-party login sets them.
 */
package com.galdarix.uhome.starbox.module.user.model;

/**
 * 登录请求: sent as JSON by LoginHttpExecuter.
 */
public class LoginReq {
	private String sequenceId;
	private String loginId;
	private String password;
	private int accType;
	private int loginType;
	private String thirdpartyAppId;
	private String thirdpartyAccessToken;

	public void setSequenceId(String sequenceId) {
		this.sequenceId = sequenceId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setAccType(int accType) {
		this.accType = accType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setThirdpartyAppId(String thirdpartyAppId) {
		this.thirdpartyAppId = thirdpartyAppId;
	}

	public void setThirdpartyAccessToken(String thirdpartyAccessToken) {
		this.thirdpartyAccessToken = thirdpartyAccessToken;
	}
}
