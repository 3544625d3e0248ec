/*
 * Write-only holder of a registering user's id, email, mobile, account type and status. accType is
 * an int defaulting to 0; the other fields start null.
 */
package com.galdarix.uhome.starbox.module.user.model;

/**
 * 用户基本信息 of a registration.
 */
public class UserBase {
	private String id;
	private String email;
	private String mobile;
	private int accType;
	private String status;

	public void setId(String id) {
		this.id = id;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setAccType(int accType) {
		this.accType = accType;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
