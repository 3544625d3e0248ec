/*
 * Mutable holder of one feedback message. Only content and creator have getters, and those two
 * fields are also public. Id, title, keywords and pictures can be set but not read back through
 * this class. The list setters keep the caller's list reference rather than a copy, so later
 * changes to that list show here.
 */
package com.galdarix.uhome.starbox.module.user.model;

import java.util.ArrayList;

/**
 * A feedback message as V1 sends it to the cloud and reads it back in the feedback list.
 */
public class Feedback {

    private String id;
    private String title;
    private ArrayList<String> keywords;
    public String content;
    private ArrayList<String> pictures;
    public String creator;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreator() {
        return creator;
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

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
    }

    public void setPictures(ArrayList<String> pictures) {
        this.pictures = pictures;
    }
}
