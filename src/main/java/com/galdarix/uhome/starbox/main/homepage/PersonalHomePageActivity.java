/*
 * Shows the signed-in account's page. It titles the screen and shows the last used user name from
 * preferences. On a confirmed logout it empties the Zigbee, scene and device managers, blanks the
 * access token and restarts at login in a fresh task. AndroidAnnotations injects the views, beans
 * and preference object before init runs.
 */
package com.galdarix.uhome.starbox.main.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.device.manager.SceneManager;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager;
import com.galdarix.uhome.starbox.login.LoginActivity_;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

import torvonor.iosdialog.widget.AlertDialog;

@EActivity(R.layout.activity_personal_home_page)
public class PersonalHomePageActivity extends BaseActivity {


    @ViewById(R.id.title)
    TextView title;
    @ViewById
    TextView textview_phone;

    Dialog mExitDialog;
    AlertDialog dialog;
    @Pref
    SDkPref_ libPref;
    @org.androidannotations.annotations.Bean
    SceneManager sceneManager;
    @org.androidannotations.annotations.Bean
    UserDeviceManager userDeviceManager;
    @org.androidannotations.annotations.Bean
    ZigbeeDeviceManager zigbeeDeviceManager;

    @Click(R.id.toolbar_back)
    void onClickBack(View v) {
        finish();
    }

    @AfterViews
    public void init() {
        title.setText("个人主页");
        // Shows an empty text when no user name was ever saved.
        textview_phone.setText(libPref.lastUsername().getOr(""));
    }


    @Click(R.id.logout_func)
    public void logout() {

        // Logout runs only from the positive button; the negative button's listener does nothing.
        dialog = new AlertDialog(this).builder().setTitle(getString(R.string.string_exit_warn_hint))
                .setMsg(getString(R.string.string_logout_confirm_hint))
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userLogout();

                    }
                });
        dialog.show();


    }

    final void userLogout() {

        // The managers are emptied first and the token is blanked next, both before the login
        // screen is started.
        zigbeeDeviceManager.clean();
        sceneManager.clean();
        userDeviceManager.clear();
        libPref.accessToken().put("");
        // NEW_TASK together with CLEAR_TASK drops the whole back stack, so pressing back from
        // login cannot return to the signed-in screens.
        LoginActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        this.finish();
    }
}
