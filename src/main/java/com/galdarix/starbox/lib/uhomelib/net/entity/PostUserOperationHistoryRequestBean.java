/*
 * Gson writes both public fields as the JSON body that getUserOperationHistory posts.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

/**
 * 用户操作历史入参: the month to list.
 */
public class PostUserOperationHistoryRequestBean {
    public String year;
    public String month;

    public PostUserOperationHistoryRequestBean(String year, String month) {
        this.year = year;
        this.month = month;
    }
}
