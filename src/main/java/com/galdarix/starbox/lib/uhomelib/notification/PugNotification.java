package com.galdarix.starbox.lib.uhomelib.notification;

import android.content.Context;

/**
 * Entry of the notification builder: PugNotification.with(context).load().title(..).message(..)
 * .simple().build() posts a notification.
 */
public class PugNotification {

    /** The broadcast that a tap on a notification with a click payload sends. */
    public static final String ACTION_CLICK_INTENT = "br.com.goncalves.pugnotification.action.click.intent";

    final Context mContext;

    private PugNotification(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static PugNotification with(Context context) {
        return new PugNotification(context);
    }

    public Load load() {
        return new Load(mContext);
    }
}
