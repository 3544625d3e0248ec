/*
 * Feedback submission with a title, keywords, body text, picture addresses and creator, held in
 * public fields and built by one of two constructors.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

import java.util.Arrays;

/**
 * Description: 意见反馈
 */
public class Feedback {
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
     * Keeps both array references as passed rather than copying them.
     */
    public Feedback(String title, String[] keywords, String content, String[] pictures, String creator) {
        this.title = title;
        this.keywords = keywords;
        this.content = content;
        this.pictures = pictures;
        this.creator = creator;
    }

    /**
     * Short form sets the title to the literal "title" and leaves keywords and pictures null,
     * which toString prints as "null".
     */
    public Feedback(String content, String creator) {
        this.content = content;
        this.creator = creator;
        this.title = "title";
    }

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
