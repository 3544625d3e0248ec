package com.galdarix.starbox.lib.uhomelib.net.entity;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Feedback;

/**
 * 用户反馈入参
 */
public class PostFeedbackRequestBean {
    /**
     * 反馈内容
     */
    public Feedback feedback;
}
