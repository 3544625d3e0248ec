/*
 * Handles the server's answer to a room binding for a BizAcRoomSetActivity. Both outcomes first
 * close the activity's progress dialog and then do their UI work on the main thread. Success shows
 * a count, starts MainActivity_ and finishes the page; failure only shows a retry toast.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.content.Intent;

import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.RoomInfoEntity;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.main.MainActivity_;

import java.util.List;

/**
 * Answer of the room binding sent by BizAcRoomSetActivity: on success the home opens on top of a
 * cleared task, on failure the page stays so the user can try again.
 */
class BindRoomsCallback implements RestClientCallback {

    private final BizAcRoomSetActivity activity;
    private final List<RoomInfoEntity> rooms;

    BindRoomsCallback(BizAcRoomSetActivity activity, List<RoomInfoEntity> rooms) {
        this.activity = activity;
        this.rooms = rooms;
    }

    @Override
    public void success(HaierBaseResultBean resultBean) {
        activity.dismissProgressDialog();
        // runOnUiThread runs the block at once when called on the main thread and otherwise posts
        // it, so the toast and the navigation always happen on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The count is the size of the list given to the constructor; for a list of 3
                // rooms the toast reads 已设置3个房间.
                ToastUtil.show(activity, "已设置" + rooms.size() + "个房间");
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task,
                // and finish() then closes this page as well.
                MainActivity_.intent(activity).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                activity.finish();
            }
        });
    }

    @Override
    public void fail(HaierRestClientException exception) {
        activity.dismissProgressDialog();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(activity, "房间设置失败，请重试");
            }
        });
    }
}
