/*
 * Plain holder of one stored login: name, password, remember flag, a user-type string and a login
 * time as a long. The fields are public and also have getters and setters, so both routes reach
 * the same state. No value is checked, and any field may be null or 0.
 */
package com.galdarix.uhome.starbox.module.user.userinfodatabase;

/**
 * A user who logged in on this phone (the login screen's history list).
 */
public class UserInfo {
	public String username;
	public String password;
	public boolean rememberPassword;
	public String userType;
	public long loginTime;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isRememberPassword() {
		return rememberPassword;
	}

	public void setRememberPassword(boolean rememberPassword) {
		this.rememberPassword = rememberPassword;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}
}
