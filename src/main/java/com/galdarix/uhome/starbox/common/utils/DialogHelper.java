/*
 * Builds the app's dialogs from layout resources: one-button confirm, two-button confirm and
 * progress dialogs, the create methods returning them unshown for the caller to show. Two of the
 * int-message overloads resolve the string and delegate to the CharSequence version.
 * checkWifiWithHintingDialog checks Wi-Fi through WifiUtil and, when it is off, builds and shows a
 * two-button hint whose second button opens the system Wi-Fi settings. That hint is also kept in
 * the static dialog field.
 */
package com.galdarix.uhome.starbox.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.wifi.WifiUtil;
import com.galdarix.uhome.starbox.R;

public class DialogHelper {
    /**
     * Holds the most recent Wi-Fi hint dialog; it is overwritten on each call that finds Wi-Fi off
     * and is not reset when the hint closes.
     */
    static Dialog dialog;
    public static Dialog createSingleBtnConfirmDialog(Context context, CharSequence msgRes, int textId) {
        // Full-screen style plus a MATCH_PARENT window layout makes the dialog cover the screen.
        final Dialog dialog = new Dialog(context, R.style.dialogFullScreen);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_single_confirm,null);
        TextView msg = (TextView)view.findViewById(R.id.messageTV);
        msg.setText(msgRes);
        Button confirmBtn = (Button)view.findViewById(R.id.confirmBtn);
        confirmBtn.setText(textId);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel rather than dismiss, so an OnCancelListener set by the caller also runs.
                dialog.cancel();
            }
        });
        window.setContentView(view);
        return dialog;
    }


    public static Dialog showProgressDialog(Context context) {
        // Passes a null title on to Loading.show.
        return showProgressDialog(context, null);
    }

    public static Dialog showProgressDialog(Context context, String titleText) {
        return Loading.show(context, titleText);
    }

    public static Dialog createProgressDialog(Context context){
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_animation_progressbar,null);
        Dialog dialog = new Dialog(context,R.style.dialog);
        dialog.setContentView(dialogView);
        // The back button closes it, but a touch outside does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 单个按钮的dialog，dialog
     */
    public static Dialog createSingleBtnConfirmDialog(Context c, int msgRes, int textId) {
        return createSingleBtnConfirmDialog(c, c.getString(msgRes), textId);
    }

    public static Dialog createSingleBtnConfirmDialog(Context c, int msgRes, int resId,OnClickListener clickListener) {
        final Dialog dialog = new Dialog(c, R.style.dialogFullScreen);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(c).inflate(R.layout.layout_dialog_single_confirm, null);
        TextView msg = (TextView)view.findViewById(R.id.messageTV);
        msg.setText(msgRes);
         Button confirmBtn=(Button) view.findViewById(R.id.confirmBtn);
        confirmBtn.setText(resId);
        // The caller's listener replaces the built-in cancel, so it must close the dialog itself.
        confirmBtn.setOnClickListener(clickListener);
        window.setContentView(view);
        return dialog;
    }

    /**
     * 两个按钮的dialog，dialog
     *
     * @param c
     * @param titleRes
     * @param left
     * @param right
     */
    public static Dialog createTwoBtnConfirmDialog(Context c,int titleRes, int msgRes, int leftText, int rightText,OnClickListener left, OnClickListener right) {
        String msg=c.getResources().getString(msgRes);
        return createTwoBtnConfirmDialog(c, titleRes, msg, leftText, rightText, left, right);
    }

    /**
     * 两个按钮的dialog，dialog
     */
    public static Dialog createTwoBtnConfirmDialog(Context c,int titleRes, CharSequence msg, int leftText, int rightText,OnClickListener left, OnClickListener right) {
        // Unlike the single-button dialogs, this uses the regular dialog style and does not resize
        // the window.
        final Dialog dialog = new Dialog(c, R.style.dialog);
        View view = LayoutInflater.from(c).inflate(R.layout.layout_dialog_two_confirm, null);
        TextView title = (TextView)view.findViewById(R.id.id_dialog_title);
        title.setText(titleRes);
        TextView content = (TextView)view.findViewById(R.id.id_dialog_content);
        content.setText(msg);

        Button leftBtn = (Button) view.findViewById(R.id.id_dialog_left_button);
        Button rightBtn = (Button) view.findViewById(R.id.id_dialog_right_button);
        leftBtn.setText(leftText);
        rightBtn.setText(rightText);
        // Neither button closes the dialog on its own; the supplied listeners must dismiss it.
        leftBtn.setOnClickListener(left);
        rightBtn.setOnClickListener(right);
        dialog.setContentView(view);
        return dialog;
    }

    public static boolean checkWifiWithHintingDialog(final Context context) {
        boolean isWifiConnected = WifiUtil.isWifiConnected(context);
        if (!isWifiConnected) {
            // A one-element array gives the listeners a final reference to a dialog that does not
            // exist yet when they are created; hint[0] is filled right after.
            final Dialog[] hint = new Dialog[1];
            hint[0] = dialog = DialogHelper.createTwoBtnConfirmDialog(context, R.string.string_friendly_hint, R.string.string_no_wifi_network, R.string.cancel, R.string.setname, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses the hint dialog these buttons belong to.
                    hint[0].dismiss();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the system Wi-Fi settings screen, then closes the hint.
                    context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    hint[0].dismiss();
                }
            });
            dialog.show();
        }
        // Connectivity is queried again instead of reusing the first result.
        return WifiUtil.isWifiConnected(context);
    }
}
