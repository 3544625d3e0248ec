/*
 * Generated receiver that matches the notification click action and unpacks the "msg" extra before
 * calling smartMsgAction.
 */
package com.galdarix.uhome.starbox.device.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;

public final class MessageReceiver_
    extends MessageReceiver
{

    public MessageReceiver_() {
    }

    private void init_(Context context) {
    }

    public void onReceive(Context context, Intent intent) {
        init_(context);
        super.onReceive(context, intent);
        final String action = intent.getAction();
        if (ACTIONS_SMART_MSG_ACTION.equals(action)) {
            final Bundle extras_ = intent.getExtras();
            // A missing extras bundle is swapped for an empty one only for the lookup, so an
            // absent extra yields a null msg rather than an exception here.
            smartMsgAction(((extras_ == null)?new Bundle(): extras_).getSerializable(MSG_EXTRA)!= null ? (BizPushConcreteBean) extras_.getSerializable(MSG_EXTRA): null, context);
        }
    }

    public static final String ACTIONS_SMART_MSG_ACTION = "br.com.goncalves.pugnotification.action.click.intent";
    public static final String MSG_EXTRA = "msg";

}
