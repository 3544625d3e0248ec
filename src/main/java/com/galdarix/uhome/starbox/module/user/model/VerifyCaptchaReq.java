/*
 * Carries the body of a captcha verification request: login name, scene, validation type,
 * transaction id and account type, exposed through getters and setters. VerifyCaptchaHttpExcuter
 * turns it into JSON with Gson, which writes the private field names as keys, so renaming a field
 * changes the request; int fields left unset are sent as 0.
 */
package com.galdarix.uhome.starbox.module.user.model;

public class VerifyCaptchaReq {
	private String loginName;
	private int validateScene;
	private int validateType;
	private String transactionId;
	private int accType;
	
	
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public int getValidateScene() {
		return validateScene;
	}
	public void setValidateScene(int validateScene) {
		this.validateScene = validateScene;
	}
	public int getValidateType() {
		return validateType;
	}
	public void setValidateType(int validateType) {
		this.validateType = validateType;
	}
	
	
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public int getAccType() {
		return accType;
	}
	public void setAccType(int accType) {
		this.accType = accType;
	}
	
	
	
	
}
