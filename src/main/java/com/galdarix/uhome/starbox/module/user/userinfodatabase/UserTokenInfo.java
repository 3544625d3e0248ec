package com.galdarix.uhome.starbox.module.user.userinfodatabase;

/**
 * The saved access token of a user who chose to remember the password.
 */
public class UserTokenInfo {
	private String username;
	private String userId;
	private String accessToken;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
