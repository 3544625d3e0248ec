/*
 * Help page with a fixed title; its back arrow just closes it.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_device_bind_how_to_open)
public class BindHowToActivity extends BaseActivity {

    @ViewById(R.id.title)
    TextView titleView;

    @Click(R.id.left_icon)
    void closePage() {
        finish();
    }

    @AfterViews
    void setHowToTitle() {
        // Runs after the views are bound and sets the text in code, replacing whatever title the
        // layout shows.
        titleView.setText("如何开启连接状态");
    }

}
