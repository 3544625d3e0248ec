package com.galdarix.uhome.starbox.scene.feedback.ui;

import org.json.JSONObject;

import com.galdarix.uhome.starbox.http.BaseHttpResult;

/**
 * 提交意见反馈的结果类: the id and creation time that the server gave the new feedback.
 */
public class FeedBackHttpResult extends BaseHttpResult {

	private String id;
	private String createTime;

	public FeedBackHttpResult(JSONObject json) {
		super(json);
		if (json != null) {
			id = json.optString("id", null);
			createTime = json.optString("createTime", null);
		}
	}

	public String getId() {
		return id;
	}

	public String getCreateTime() {
		return createTime;
	}
}
