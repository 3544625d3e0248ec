/*
 * Reads one page of feedback by mapping the whole response JSON onto Result with Gson, after the
 * base class has read its own part.
 */
package com.galdarix.uhome.starbox.scene.feedback.ui;

import java.util.ArrayList;

import org.json.JSONObject;

import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.module.user.model.FeedbackInfo;
import com.google.gson.Gson;

/**
 * 查询意见反馈的结果类: one page of the user's feedback with its replies.
 */
public class GetFeedBackInfoHttpResult extends BaseHttpResult {

	private Result result;

	public GetFeedBackInfoHttpResult(JSONObject json) {
		super(json);
		if (json != null) {
			// Gson matches the top-level keys totalCount, pageNum, pageSize and feedbacks by field
			// name; absent keys leave 0 or null, and a null json leaves result null.
			result = new Gson().fromJson(json.toString(), Result.class);
		}
	}

	public Result getResult() {
		return result;
	}

	public static class Result {
		private int totalCount;
		private int pageNum;
		private int pageSize;
		private ArrayList<FeedbackInfo> feedbacks;

		public int getTotalCount() {
			return totalCount;
		}

		public int getPageNum() {
			return pageNum;
		}

		public int getPageSize() {
			return pageSize;
		}

		public ArrayList<FeedbackInfo> getFeedbacks() {
			return feedbacks;
		}
	}
}
