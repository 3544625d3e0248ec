/*
 * Request body wrapping a RoomInfoEntity list. The constructor stores the caller's list itself, so
 * later changes to that list show in the request.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

import android.annotation.TargetApi;
import android.os.Build;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.RoomInfoEntity;

import java.util.List;

public class SetRoomRequestBean {
    public List<RoomInfoEntity> data;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public SetRoomRequestBean(List<RoomInfoEntity> data) {
        this.data = data;
    }
}
