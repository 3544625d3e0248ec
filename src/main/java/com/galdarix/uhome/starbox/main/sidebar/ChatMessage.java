/*
 * Holds one feedback text and its replies in the order they are added, for FeedbackListAdapter to
 * draw as one row.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import java.util.ArrayList;

public class ChatMessage {

    private String content;

    ArrayList<String> replyList = new ArrayList<String>();

    public ChatMessage(String content) {
        this.content = content;
    }

    public void addReply(String replyContent) {
        replyList.add(replyContent);
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up here.
     */
    public ArrayList<String> getReplyList() {
        return replyList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CharSequence getContent() {
        return content;
    }
}
