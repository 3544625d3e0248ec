/*
 * Posts one new feedback to the feedback server address built from the app id. getParam wraps the
 * Feedback in a holder object so Gson sends it as {"feedback": {...}}, and praseResult hands the
 * parsed response to FeedBackHttpResult, which FeedbackActivity reads for the new id and creation
 * time.
 */
package com.galdarix.uhome.starbox.scene.feedback.ui;

import com.google.gson.Gson;
import com.galdarix.uhome.starbox.http.BaseHttpExecuter;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.ServerConfig;
import com.galdarix.uhome.starbox.module.user.model.Feedback;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackHttpExecutor extends BaseHttpExecuter
{
    private Feedback description;

    public FeedBackHttpExecutor(Feedback description)
    {
        super();
        // The URL is fixed at construction, with APP_ID filled into the format string.
        this.setUrl(String.format(ServerConfig.FEEDBACK_SERVER_ADDRESS, ServerConfig.APP_ID));
        this.description = description;
    }

    @Override
    public String getParam()
    {
        Gson gson = new Gson();
        FeedBackDettail dettail = new FeedBackDettail();
        dettail.setFeedback(description);
        return gson.toJson(dettail);
    }

    @Override
    public BaseHttpResult praseResult(String resultStr)
    {
        JSONObject obj = null;
        try
        {
            // If the body is not valid JSON, obj stays null and FeedBackHttpResult receives null.
            obj = new JSONObject(resultStr);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return new FeedBackHttpResult(obj);
    }

    /**
     * Holds the feedback only so that it appears under a "feedback" key in the request body.
     */
    class FeedBackDettail
    {
        private Feedback feedback;

        public FeedBackDettail(){}

        public Feedback getFeedback()
        {
            return feedback;
        }

        public void setFeedback(Feedback feedback)
        {
            this.feedback = feedback;
        }
        
    }
}
