/*
 * Guide screen whose OK button switches the device identified by mac and subNo to good-sleep mode,
 * then closes.
 */
package com.galdarix.uhome.starbox.device.starbox;

import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 好睡眠模式引导界面
 */
@EActivity(R.layout.tip_goodsleep_first)
public class GoodSleepGuideActivity extends BaseActivity {

    @Extra
    int subNo;

    @Extra
    String mac;

    @Bean
    StarBoxOperation operation;

    @Click(R.id.button_ok)
    void onOkClick() {
        // mac and subNo are whatever the launch extras held. Without extras, subNo is 0 and mac is
        // null.
        operation.setModeGoodSleep(mac, subNo);
        finish();
    }
}
