/*
 * Carries only a sequence id, null until setSequenceId runs.
 */
package com.galdarix.uhome.starbox.module.user.model;

/**
 * 注销请求.
 */
public class UserLogoutReq {
	private String sequenceId;

	public void setSequenceId(String sequenceId) {
		this.sequenceId = sequenceId;
	}
}
