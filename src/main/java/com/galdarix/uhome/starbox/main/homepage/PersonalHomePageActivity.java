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

import org.androidannotations.annotations.bm;
import org.androidannotations.annotations.e;
import org.androidannotations.annotations.k;
import org.androidannotations.annotations.m;
import org.androidannotations.annotations.sharedpreferences.h;

import torvonor.iosdialog.widget.c;

@m(a = R.layout.activity_personal_home_page)
public class PersonalHomePageActivity extends BaseActivity {


    @bm(a = R.id.title)
    TextView title;
    @bm
    TextView textview_phone;

    Dialog mExitDialog;
    c dialog;
    @h
    SDkPref_ libPref;
    @org.androidannotations.annotations.h
    SceneManager sceneManager;
    @org.androidannotations.annotations.h
    UserDeviceManager userDeviceManager;
    @org.androidannotations.annotations.h
    ZigbeeDeviceManager zigbeeDeviceManager;

    @k(a = R.id.toolbar_back)
    void onClickBack(View v) {
        finish();
    }

    @e
    public void init() {
        title.setText("个人主页");
        // Shows the last stored username in the phone field.
        textview_phone.setText(libPref.lastUsername().a(""));
    }


    @k(a = R.id.logout_func)
    public void logout() {

        // The cancel listener does nothing, so only OK goes on to userLogout.
        dialog = new c(this).a().a(getString(R.string.string_exit_warn_hint))
                .b(getString(R.string.string_logout_confirm_hint))
                .b(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).a(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userLogout();

                    }
                });
        dialog.b();


    }

    /**
     * Runs the zigbee, scene and user-device clean-ups and resets the access-token preference
     * before login starts, so the next session does not inherit the previous user's device state.
     */
    final void userLogout() {

        zigbeeDeviceManager.clean();
        sceneManager.clean();
        userDeviceManager.clear();
        libPref.accessToken().b("");
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back from the
        // login screen cannot return to this signed-out page.
        LoginActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        // Fades into the login screen instead of using the default activity transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        this.finish();
    }
}
