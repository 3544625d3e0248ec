package com.galdarix.starbox.lib.uhomelib.net.entity.biz;

import java.io.Serializable;

/**
 * Business push: the short push names message ids (PushBeanOriginal.msg); the messages fetched by
 * those ids carry a category and a content.
 */
public class BizPushBean implements Serializable {

    /**
     * The pushed notice: msg holds the ids of the messages to fetch.
     */
    public static class PushBeanOriginal implements Serializable {
        public String msg;
        public String msgType;
    }

    public static class Message implements Serializable {
        public String id;
        public String createTime;
        public Body body;
    }

    public static class Body implements Serializable {
        public String category;
        public String title;
        public String content;
    }
}
