/*
 * Result bean carrying one page of FeedbackInfo entries along with its page number, page size and
 * total count. toString uses Arrays.toString, so a null array prints as null instead of throwing.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.FeedbackInfo;

import java.util.Arrays;

public class GetFeedbackResultBean extends HaierBaseResultBean {
    public FeedbackInfo[] feedbacks;
    public int pageNum;
    public int pageSize;
    public int totalCount;

    @Override
    public String toString() {
        return "GetFeedbackResultBean{" +
                "feedbacks=" + Arrays.toString(feedbacks) +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", totalCount=" + totalCount +
                '}';
    }
}
