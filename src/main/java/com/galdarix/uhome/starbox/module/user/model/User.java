/*
 * Groups a user's base data and profile data into one object through plain getters and setters;
 * either part is null until it is set.
 */
package com.galdarix.uhome.starbox.module.user.model;

public class User {

	private UserProfile userProfile;

	private UserBase userBase;

	public UserBase getUserBase() {
		return userBase;
	}

	public void setUserBase(UserBase userBase) {
		this.userBase = userBase;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}
	
	
}
