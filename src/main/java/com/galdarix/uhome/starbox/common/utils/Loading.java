package com.galdarix.uhome.starbox.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;

/**
 * The one loading indicator of the V3 screens. show replaces an indicator that is still open, and
 * close closes whichever is open, so every show needs a close on each of its result paths.
 */
public class Loading {

    private static Dialog sDialog;

    public static Dialog show(Context context) {
        return show(context, null);
    }

    public static Dialog show(Context context, String titleText) {
        close();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_animation_progressbar, null);
        TextView title = (TextView) view.findViewById(R.id.widget197);
        if (TextUtils.isEmpty(titleText)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleText);
        }
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        sDialog = dialog;
        return dialog;
    }

    public static void close() {
        if (sDialog != null) {
            try {
                if (sDialog.isShowing()) {
                    sDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the window of a finished activity is gone already
            }
            sDialog = null;
        }
    }

    public static boolean isShowing() {
        return sDialog != null && sDialog.isShowing();
    }
}
