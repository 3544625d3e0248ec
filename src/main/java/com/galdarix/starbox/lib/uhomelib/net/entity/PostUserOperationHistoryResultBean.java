/*
 * Result bean holding UserHistoryRecord entries. toString uses Arrays.toString, so a null array
 * prints as null.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.UserHistoryRecord;

import java.util.Arrays;

public class PostUserOperationHistoryResultBean extends HaierBaseResultBean {

    public UserHistoryRecord[] runtime;

    @Override
    public String toString() {
        return "PostUserOperationHistoryResultBean{" +
                "runtime=" + Arrays.toString(runtime) +
                '}';
    }
}
