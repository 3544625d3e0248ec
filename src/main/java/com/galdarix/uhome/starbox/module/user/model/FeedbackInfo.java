package com.galdarix.uhome.starbox.module.user.model;

import java.util.ArrayList;

/**
 * One feedback message of the user with the service's replies to it, as the chat list shows it.
 */
public class FeedbackInfo {

    private String id;
    private String title;
    public String content;
    private String creator;
    private String createTime;
    private ArrayList<FeedbackReply> replys;

    public ArrayList<FeedbackReply> getReplys() {
        return replys;
    }

    public void setReplys(ArrayList<FeedbackReply> replys) {
        this.replys = replys;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
