/*
 * Feedback as read back, adding an id, a reply array and a creation time to the fields that
 * Feedback has; the constructor fills only the submission fields.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

import java.util.Arrays;

public class FeedbackInfo {

    /**
     * 反馈id
     */
    public String id;
    /**
     * 标题
     */
    public String title;

    /**
     * 关键字
     */
    public String[] keywords;

    /**
     * 内容
     */
    public String content;

    /**
     * 意见图片（访问地址）
     */
    public String[] pictures;

    /**
     * 创建者
     */
    public String creator;

    /**
     * 回复数组
     */
    public FeedbackReply[] replys;

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 构造函数
     */
    public FeedbackInfo(String title, String[] keywords, String content, String[] pictures, String creator) {
        // id, replys and createTime stay null here and are set only by assigning the public fields
        // directly.
        this.title = title;
        this.keywords = keywords;
        this.content = content;
        this.pictures = pictures;
        this.creator = creator;
    }

    /**
     * Labels itself "Feedback{" and prints only the submission fields, so two entries with
     * different ids or replies can print the same.
     */
    @Override
    public String toString() {
        return "Feedback{" +
                "title='" + title + '\'' +
                ", keywords=" + Arrays.toString(keywords) +
                ", content='" + content + '\'' +
                ", pictures=" + Arrays.toString(pictures) +
                ", creator='" + creator + '\'' +
                '}';
    }
}
