/*
 * Plain bean for a captcha request: login name, target address and integer codes for validation
 * type, scene and account type, set and read only through getters and setters.
 */
package com.galdarix.uhome.starbox.module.user.model;

public class CaptchaReq {

	private String loginName;
	
	private int validateType;
	
	private int validateScene;
	
	private String sendTo;
	
	private int accType;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public int getValidateType() {
		return validateType;
	}

	public void setValidateType(int validateType) {
		this.validateType = validateType;
	}

	public int getValidateScene() {
		return validateScene;
	}

	public void setValidateScene(int validateScene) {
		this.validateScene = validateScene;
	}

	public String getSendTo() {
		return sendTo;
	}

	public void setSendTo(String sendTo) {
		this.sendTo = sendTo;
	}

	public int getAccType() {
		return accType;
	}

	public void setAccType(int accType) {
		this.accType = accType;
	}
	
	
	
}
