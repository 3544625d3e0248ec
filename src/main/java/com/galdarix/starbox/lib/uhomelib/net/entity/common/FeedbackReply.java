/*
 * One reply to a feedback entry, linked back by feedbackId and held in FeedbackInfo.replys; all
 * fields are public and there is only the default constructor.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

import java.util.Arrays;

public class FeedbackReply {
    /**
     * 反馈回复ID
     */
    public String id;


    /*
    *所属反馈id
     */
    public String feedbackId;
    /**
     * 内容
     */
    public String content;

    /**
     * 意见图片（访问地址）
     */
    public String[] pictures;

    /**
     * 回复者
     */
    public String replyer;

    /**
     * 回复日期
     */
    public String replyDate;

    /**
     * Prints every field and expands the picture array with Arrays.toString.
     */
    @Override
    public String toString() {
        return "FeedbackReply{" +
                "id='" + id + '\'' +
                ", feedbackId='" + feedbackId + '\'' +
                ", content='" + content + '\'' +
                ", pictures=" + Arrays.toString(pictures) +
                ", replyer='" + replyer + '\'' +
                ", replyDate='" + replyDate + '\'' +
                '}';
    }
}
