/*
 * Guide screen for the baby mode: confirming calls setModeLoveBaby for this mac and subNo and then
 * closes. If no birthday is stored for that pair, it first opens the baby information screen.
 */
package com.galdarix.uhome.starbox.device.starbox;

import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.util.BabyDeviceUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.tip_love_baby_first)
public class BabyGuideActivity extends BaseActivity {

    @Bean
    StarBoxOperation operation;

    @Extra
    String mac;

    @Extra
    int subNo;

    @Click
    void confirm() {
        // An empty birthday starts the information screen, but the mode is still set and this
        // screen still closes either way.
        if (BabyDeviceUtils.getBirthday(mac, subNo).isEmpty()) {
            BabyInformationActivity_.createBuilder(this).mac(mac).subNo(subNo).start();
        }
        operation.setModeLoveBaby(mac, subNo);
        finish();
    }

}
