/*
 * Write-only holder: a sequence id, a User kept by reference and a password, each null until its
 * setter runs.
 */
package com.galdarix.uhome.starbox.module.user.model;

/**
 * 注册请求: the new user and its password.
 */
public class RegisterReq {
	private String sequenceId;
	private User user;
	private String password;

	public void setSequenceId(String sequenceId) {
		this.sequenceId = sequenceId;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
