/*
 * Shows and switches the health and heat extra functions of the current air conditioner, and shows
 * the heat row only in HEAT mode. init reads the current device from UserDeviceManager, gets a
 * HomeACOperation from OperationFactory, and sets both toggles from the device state before
 * attaching their listeners. A toggle change shows the loading indicator and sends JIANKANG or
 * DIANJIARE with the new state. onCommandResult and onAttributeChange close the indicator and run
 * init again, so the screen follows the device.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.starbox.lib.uhomelib.udev.ac.ACOperation;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.StarboxLightActivity;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.zcw.togglebutton.ToggleButton;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_assist_func)
public class AssistFuncActivity  extends StarboxLightActivity {
    @ViewById
    TextView title;
    @ViewById (R.id.togglebButton_health)
    ToggleButton buttonHealth;

    @ViewById(R.id.toggleButton_heat)
    ToggleButton buttonHeat;

    @ViewById
    ViewGroup layout_heat;

    @Bean
    UserDeviceManager userDeviceManager;
    @Pref
    SDkPref_ pref;
    Device mDevice;
    HomeACOperation operation;
    @Extra
    int mSubno;
    @Extra
    String mDevmac;


    @Click (R.id.button_back)
    public  void back()
    {
        finish();
    }

    @AfterViews
    public void init() {
        title.setText(R.string.string_assist_func);
        mDevice = userDeviceManager.getCurrDevice();
        // The current device's mac and subNo replace any values passed in as extras.
        mDevmac = mDevice.getMac();
        mSubno = mDevice.getSubNo();
        // The factory must return a HomeACOperation for this type id; any other type makes the
        // cast throw.
        operation = (HomeACOperation) OperationFactory.generateOperation(this, mDevice.getTypeId());

        boolean healthIsOn = operation.getHealthIsOn(mDevmac, mSubno);
        boolean heatIsOn = operation.getHeatIsOn(mDevmac, mSubno);

        ACOperation.AcMode mode = operation.getMode(mDevmac, mSubno);
        // The heat row appears only in HEAT mode; in other modes it is removed from the layout.
        if(ACOperation.AcMode.HEAT.equals(mode))
        {
            layout_heat.setVisibility(View.VISIBLE);
        }
        else{
            layout_heat.setVisibility(View.GONE);
        }
        if(healthIsOn)
        {
            buttonHealth.setToggleOn();
        }
        else
        {
            buttonHealth.setToggleOff();
        }
        if(heatIsOn)
        {
            buttonHeat.setToggleOn();
        }
        else
        {
            buttonHeat.setToggleOff();
        }
        buttonHealth.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(final boolean on) {
                // The indicator stays up until onCommandResult or onAttributeChange closes it.
                Loading.show(AssistFuncActivity.this);
                operation.setAcDeviceAdditionFunction(mDevmac, mSubno, ACOperation.AcAdditionFunc.JIANKANG, on);
            }
        });
        buttonHeat.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(final boolean on) {
                Loading.show(AssistFuncActivity.this);
                operation.setAcDeviceAdditionFunction(mDevmac, mSubno, ACOperation.AcAdditionFunc.DIANJIARE, on);
            }
        });
    }

    @Override
    public void onCommandResult(uSDKErrorConst result) {
        super.onCommandResult(result);
        Loading.close();
        // Any result other than RET_USDK_OK shows the failure toast and logs the result's name.
        if (result != uSDKErrorConst.RET_USDK_OK) {
            ToastUtil.showToast(this, "命令执行失败");
            com.orhanobut.logger.Logger.e("AssistFuncActivity onCommandResult:" + result.name(), new Object[0]);
        } else {
            ToastUtil.showToast(this, "命令执行成功");
        }
        // Re-reading the state resets both toggles to what the device reports, even after a failed
        // command.
        init();
    }

    @Override
    public void onAttributeChange(uSDKDevice mDevice) {
        super.onAttributeChange(mDevice);
        Loading.close();
        init();
    }
}
