/*
 * Dialog that offers a newer version. The title joins the app name and the version name, the
 * message is the description, and the positive button opens the download address. newInstance
 * copies the fields into arguments, so onCreateDialog can rebuild the dialog after the fragment is
 * recreated.
 */
package com.galdarix.uhome.starbox.main.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.galdarix.starbox.lib.uhomelib.net.entity.GetAppVersionResultBean;
import com.galdarix.starbox.lib.uhomelib.net.internal.ServerSetting;
import com.galdarix.uhome.starbox.R;

/**
 * Offers the newer version: its name and description, "update" opens the download address. A
 * forced update cannot be put off.
 */
public class UpdateDialog extends DialogFragment {

    static final String ARG_VERSION_NAME = "versionName";
    static final String ARG_DESCRIPTION = "description";
    static final String ARG_PATH = "path";
    static final String ARG_FORCE = "force";

    static UpdateDialog newInstance(GetAppVersionResultBean latest) {
        Bundle args = new Bundle();
        // An empty version name falls back to the version number, so name "" with version "42"
        // shows "42".
        args.putString(ARG_VERSION_NAME, TextUtils.isEmpty(latest.versionName) ? latest.version : latest.versionName);
        args.putString(ARG_DESCRIPTION, latest.description);
        args.putString(ARG_PATH, latest.path);
        args.putBoolean(ARG_FORCE, latest.force);
        UpdateDialog dialog = new UpdateDialog();
        dialog.setArguments(args);
        // A forced update also cannot be dismissed with back or by touching outside the dialog.
        dialog.setCancelable(!latest.force);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.app_name) + " " + args.getString(ARG_VERSION_NAME))
                .setMessage(args.getString(ARG_DESCRIPTION))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToDownload(args.getString(ARG_PATH));
                    }
                });
        // Without the negative button, a forced dialog can only be left through the update button.
        if (!args.getBoolean(ARG_FORCE)) {
            builder.setNegativeButton(R.string.cancel, null);
        }
        return builder.create();
    }

    private void goToDownload(String path) {
        // Nothing opens without a path, or once the fragment is no longer attached to an activity.
        if (TextUtils.isEmpty(path) || getActivity() == null) {
            return;
        }
        // A path without host is on the cloud server (the SERVER_URL setting).
        String url = path.startsWith("/") ? ServerSetting.get(getActivity()) + path : path;
        // Example: path "/app.apk" becomes the server setting followed by "/app.apk", while a path
        // with a host is used unchanged.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no browser on this phone: nothing to open the address with
        }
    }
}
