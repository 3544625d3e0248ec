/*
 * Feedback-post result that adds an app id and a creation time string; toString prints both but
 * none of the base fields.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

public class PostFeedbackResultBean extends HaierBaseResultBean {
    public String appId;
    public String createTime;

    @Override
    public String toString() {
        return "PostFeedbackResultBean{" +
                "appId='" + appId + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
