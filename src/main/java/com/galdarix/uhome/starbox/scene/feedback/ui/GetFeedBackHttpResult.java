/*
 * Turns a feedback-list response into Feedback objects. The JSON constructor hands the object to
 * BaseHttpResult and then fills feedbacks from its array. The no-argument constructor leaves the
 * list empty, and callers read the result through getFeedbacks.
 */
package com.galdarix.uhome.starbox.scene.feedback.ui;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.module.user.model.Feedback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取用户意见反馈的结果类
 */
public class GetFeedBackHttpResult extends BaseHttpResult {
	private final static String TAG = GetFeedBackHttpResult.class.getSimpleName();
	
	/**
	 * Starts empty, so a null json still yields an empty list rather than null.
	 */
	private ArrayList<Feedback> feedbacks = new ArrayList<Feedback>();
	private Gson gson = new Gson();

	public GetFeedBackHttpResult() {
		super();
	}

	public GetFeedBackHttpResult(JSONObject json) {
		super(json);
		Log.d(TAG, "json data = " + json);
		if (json != null) {
			feedbacks.clear();
			// Gson reads the response's feedbacks array (none: empty) as a list of Feedback.
			// Clearing first leaves only the entries from this response.
			List<Feedback> list = gson.fromJson(json.optString("feedbacks", "[]"),
					new TypeToken<List<Feedback>>() {
					}.getType());
			feedbacks.addAll(list);
		}
	}

	/**
	 * Returns the held list itself, so changes the caller makes show up here.
	 */
	public ArrayList<Feedback> getFeedbacks() {
		return feedbacks;
	}

	public void setFeedbacks(ArrayList<Feedback> feedbacks) {
		this.feedbacks = feedbacks;
	}
}
