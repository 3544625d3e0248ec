/*
 * Wraps a Notification.Builder in a chained API. The constructor creates the notification channel
 * on Android 8 and later if it is missing, and takes an id from the clock. The setters fill the
 * builder, and click attaches a broadcast PendingIntent. Simple receives the same builder and id,
 * and its build posts the notification.
 */
package com.galdarix.starbox.lib.uhomelib.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

/**
 * What a notification shows and does. A click payload (a Bundle) is sent, on tap, as the broadcast
 * PugNotification.ACTION_CLICK_INTENT within this app, with the bundle as its extras.
 */
public class Load {

    /**
     * Channel id used on API 26 and later; the channel is created once with default importance and
     * reused by later loads.
     */
    static final String CHANNEL_ID = "starbox_notify";

    private final Context mContext;
    private final Notification.Builder builder;
    private final int notificationId;

    Load(Context context) {
        this.mContext = context;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "星盒智能提醒",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            this.builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            this.builder = new Notification.Builder(context);
        }
        // The low 31 bits of the current millisecond time, so the id is never negative; it serves
        // both as the notification id and as the PendingIntent request code.
        this.notificationId = (int) (System.currentTimeMillis() & 0x7fffffff);
        builder.setWhen(System.currentTimeMillis());
    }

    public Load smallIcon(int smallIcon) {
        builder.setSmallIcon(smallIcon);
        return this;
    }

    public Load largeIcon(int largeIcon) {
        builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), largeIcon));
        return this;
    }

    public Load title(String title) {
        builder.setContentTitle(title);
        return this;
    }

    public Load message(String message) {
        builder.setContentText(message);
        builder.setTicker(message);
        return this;
    }

    public Load autoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public Load click(Bundle bundle) {
        Intent intent = new Intent(PugNotification.ACTION_CLICK_INTENT);
        // Setting the package keeps the broadcast within this app.
        intent.setPackage(mContext.getPackageName());
        intent.putExtras(bundle);
        // FLAG_UPDATE_CURRENT swaps in these extras if a PendingIntent with the same request code
        // already exists; FLAG_IMMUTABLE is added from API 23, where it is available.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        builder.setContentIntent(PendingIntent.getBroadcast(mContext, notificationId, intent, flags));
        return this;
    }

    public Simple simple() {
        // Simple shares the builder, so setters called on this Load before build still change the
        // posted notification.
        return new Simple(mContext, builder, notificationId);
    }

    /** A plain notification: title, text and icons, no custom view. */
    public static class Simple {

        private final Context mContext;
        private final Notification.Builder builder;
        private final int notificationId;

        Simple(Context context, Notification.Builder builder, int notificationId) {
            this.mContext = context;
            this.builder = builder;
            this.notificationId = notificationId;
        }

        public void build() {
            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting again under the same id replaces the earlier notification rather than adding
            // another.
            nm.notify(notificationId, builder.build());
        }
    }
}
