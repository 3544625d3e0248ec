/*
 * Turns a tapped push notification into navigation. The generated subclass passes the deserialized
 * message to smartMsgAction, which checks the message type and then the status entries to pick a
 * screen, or opens none. Each launch sets FLAG_ACTIVITY_NEW_TASK because it starts from a receiver
 * context, not an activity.
 */
package com.galdarix.uhome.starbox.device.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.TipsActivity_;
import com.galdarix.uhome.starbox.main.MainActivity_;

import org.androidannotations.annotations.EReceiver;
import org.androidannotations.annotations.Receiver;

/**
 * 处理通知点击，根据消息内容跳转到对应界面
 */
@EReceiver
public class MessageReceiver extends BroadcastReceiver {

    /**
     * Does nothing here; the generated subclass overrides onReceive and routes the click action to
     * smartMsgAction.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

    }

    @Receiver(actions = "br.com.goncalves.pugnotification.action.click.intent")
    void smartMsgAction(@Receiver.Extra BizPushConcreteBean msg, Context con) {

        // A message with no status entries opens nothing.
        if (!msg.statuses.isEmpty()) {
            if (msg.msgType.equals("000200000")) {
                if (!msg.statuses.isEmpty()&&msg.statuses.get(0)!=null){
                BizPushConcreteBean.BizPushConcreteContent content = msg.statuses.get(0);
                // For this type only the first status entry decides: its name picks tip index 5 or
                // 8, the main screen, or nothing, and unmatched names are ignored.
                if ("0000009B".equals(content.name)) {
                    TipsActivity_.intent(con).mac(msg.deviceId).value(content.value).flags(Intent.FLAG_ACTIVITY_NEW_TASK).currTipIndex(5).start();
                } else if ("0000009C".equals(content.name)) {
                    TipsActivity_.intent(con).mac(msg.deviceId).value(content.value).flags(Intent.FLAG_ACTIVITY_NEW_TASK).currTipIndex(8).start();
                } else if ("0000009A".equals(content.name)) {// 不处理
                } else if ("00000065".equals(content.name)
                    || "0000009E".equals(content.name)) {
                    MainActivity_.intent(con).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                }
                }
            } else if (msg.msgType.equals("000100000")) {
                for (int i = 0; i < msg.statuses.size(); i++) {
                    // The first status whose value contains the localized air-purifier text opens
                    // tip 9 and returns, so later entries are skipped.
                    if (msg.statuses.get(i).value.contains(con.getString(R.string.string_op_open_air_purifier))) {
                        TipsActivity_.intent(con).mac(msg.deviceId).flags(Intent.FLAG_ACTIVITY_NEW_TASK).currTipIndex(9).start();
                        return;
                    }

                }
            }
        }
    }

}
