package com.galdarix.uhome.starbox.module.user.model;

/**
 * The service's reply to a feedback message.
 */
public class FeedbackReply {

    public String content;
    private String replyer;

    public String getReplyer() {
        return replyer;
    }
}
