/*
 * Lets the user switch a device's left-right and up-down wind direction on and off. init finds the
 * device from the mac and sub number extras, reads both direction states into the toggles, and
 * wires each toggle to send the matching command while a loading indicator shows. The indicator
 * closes on a command result, which is reported by toast. It also closes on an attribute change
 * from the device, which reruns init so the toggles follow the device's current state.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.starbox.lib.uhomelib.udev.ac.ACOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.StarboxLightActivity;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.zcw.togglebutton.ToggleButton;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_wind_dir_set)
public class WindDirSetActivity extends StarboxLightActivity {
    @ViewById
    TextView title;

    @ViewById(R.id.toggleButton_leftRight)
    ToggleButton buttonLeftRight;
    @ViewById(R.id.togglebButton_upDown)
    ToggleButton buttonUpDown;

    @Extra
    String mDevmac;
    @Extra
    int mSubno;

    Device mDevice;

    @org.androidannotations.annotations.Bean
    UserDeviceManager userDeviceManager;

    ACOperation op;

    @Pref
    SDkPref_ pref;

    @Click(R.id.id_back)
    public void back() {
        this.finish();
    }

    @AfterViews
    public void init() {
        title.setText(R.string.string_wind_dir);
        mDevice = userDeviceManager.getUserDevice(mDevmac, mSubno);
        // The operation built for this device's type id is cast to ACOperation, so the screen
        // needs a device whose type yields one. mDevmac and mSubno must identify a device that
        // userDeviceManager knows.
        op = (ACOperation) OperationFactory.generateOperation(this, mDevice.getTypeId());

        boolean isL = op.getWindDirectionIsOn(mDevmac, mSubno, ACOperation.AcAdditionFunc.LFDIRECTION);
        boolean isU = op.getWindDirectionIsOn(mDevmac, mSubno, ACOperation.AcAdditionFunc.UDDIRECTION);

        // Both states are applied before the listeners below are set.
        if (isL) {
            buttonLeftRight.setToggleOn();
        } else {
            buttonLeftRight.setToggleOff();
        }

        if (isU) {
            buttonUpDown.setToggleOn();
        } else {
            buttonUpDown.setToggleOff();
        }

        // Each toggle sends only its own direction. The device's reply comes back through
        // onCommandResult and onAttributeChange.
        buttonLeftRight.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                Loading.show(WindDirSetActivity.this);
                op.setWindDirectionOn(mDevmac, mSubno, ACOperation.AcAdditionFunc.LFDIRECTION, on);
            }
        });

        buttonUpDown.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                Loading.show(WindDirSetActivity.this);
                op.setWindDirectionOn(mDevmac, mSubno, ACOperation.AcAdditionFunc.UDDIRECTION, on);
            }
        });
    }

    @Override
    public void onCommandResult(uSDKErrorConst errorConst) {
        super.onCommandResult(errorConst);
        Loading.close();
        // The message depends on whether errorConst reports success.
        if (errorConst == uSDKErrorConst.RET_USDK_OK) {
            ToastUtil.showToast(WindDirSetActivity.this, "命令发送成功");
        } else {
            ToastUtil.showToast(WindDirSetActivity.this, "命令发送失败");
        }
    }


    /**
     * Rerunning init rebuilds op, re-reads both states and sets fresh listeners on the toggles,
     * replacing the old ones.
     */
    @Override
    public void onAttributeChange(uSDKDevice device) {
        super.onAttributeChange(device);
        Loading.close();
        init();
    }
}
