/*
 * Reads device state for the UI by asking OperationFactory for a type-specific Operation and
 * querying it with the device's mac and sub number. Each reader returns a default (0, false, an
 * empty string or the intelligent-control mode) when the device is null or no Operation is
 * produced, so callers always get a value. Connection status comes from the injected uPlusManager
 * instead of an Operation. Instances are built through OpValue_, which sets mPlusManager before
 * isConnect can run.
 */
package com.galdarix.uhome.starbox.device;

import android.content.Context;
import android.util.SparseArray;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.Operation;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.starbox.lib.uhomelib.udev.ac.ACOperation;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.uhome.starbox.common.base.AppConstant;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class OpValue {

    /**
     * Injected by AndroidAnnotations; on a plain new OpValue() the field stays null, so isConnect
     * depends on the OpValue_ path.
     */
    @Bean
    uPlusManager mPlusManager;

    private static final String TAG = "AttributeValueOpFactory";

	// 表示无数据
    private static final String EMPTY = "--";
	

    /**
     * Looks up one raw attribute by command code and returns the entry keyed by the device's sub
     * number; returns an empty string when the device type has no Operation or the returned array
     * is empty.
     */
    private String getCmdValue(Context context, Device device, String cmd) {
        Operation airOp = OperationFactory.generateOperation(context,
                device.getTypeId());
        if (airOp != null) {
            final SparseArray<String> ops = airOp.getAttributeValue(device.getMac(), cmd,
                    device.getSubNo());
            if (ops.size() > 0) {
                return ops.get(device.getSubNo());
            }
        }
        return "";
    }

    /**
     * Only air-conditioner operations expose a set temperature; for other types or a null device
     * the result stays 0.
     */
    public int getTemperatureSetting(Context context, Device device) {
        int temperature = 0;
        if (device != null) {
            Operation airOp = OperationFactory.generateOperation(context,
                    device.getTypeId());
            if (airOp != null && airOp instanceof ACOperation) {
                ACOperation ACOp = (ACOperation) airOp;
                temperature = ACOp.getTemperature(device.getMac(), device.getSubNo());
            }
        }

        return temperature;
    }

    /**
     * Reads indoor_temperature as a float string and truncates toward zero, so "23.7" yields 23
     * and a missing key or map yields 0.
     */
    public int getTemperatureIndoor(Context context, Device device) {
        String devValue = "0";
        if (device != null) {
            Operation airOp = OperationFactory.generateOperation(context,
                    device.getTypeId());
            if (airOp != null) {
                Map<String, String> paramsMap = airOp.getParam(device.getMac(), device.getSubNo());
                if (paramsMap != null) {
                    devValue = paramsMap.get("indoor_temperature");
                    if (devValue == null)
                        devValue = "0";
                }
            }
        }
        return (int) Float.parseFloat(devValue);
    }

    /**
     * Reads indoor_humidity with Integer.parseInt, so the value must be a whole-number string; a
     * missing key or map gives 0.
     */
    public int getHumidityIndoor(Context context, Device device) {
        String devValue = "0";
        if (device != null) {
            Operation airOp = OperationFactory.generateOperation(context,
                    device.getTypeId());
            if (airOp != null) {
                Map<String, String> paramsMap = airOp.getParam(device.getMac(), device.getSubNo());
                if (paramsMap != null) {
                    devValue = paramsMap.get("indoor_humidity");
                    if (devValue == null)
                        devValue = "0";
                }
            }
        }
        return Integer.parseInt(devValue);
    }

    public boolean isPowerOn(Context context, Device device) {
        boolean isPowerOn = false;
        if (device != null) {

            Operation airOp = OperationFactory.generateOperation(context,
                    device.getTypeId());
            if (airOp != null) {
                isPowerOn = airOp.isPowerOn(device.getMac(), device.getSubNo());
            }
        }
        return isPowerOn;
    }

    public boolean isHeatMode(Context context, Device device) {
        boolean isHeatMode = false;
        if (device != null) {

            Operation airAddOp = OperationFactory.generateOperation(context,
                    device.getTypeId());
            // instanceof is false for null, so no separate null check is needed before the cast.
            if (airAddOp instanceof ACOperation) {
                ACOperation ACOp = (ACOperation) airAddOp;
                isHeatMode = ACOp.isHeatMode(device.getMac(), device.getSubNo());
            }
        }
        return isHeatMode;
    }

    /**
     * Checks six attributes in fixed order and returns the mode of the first whose value equals
     * "30d001"; if none match, or the device is null, the default intelligent-control mode is
     * kept. Because the first attribute maps to the same mode as the default, a match there only
     * stops the later attributes from being read.
     */
    public int getStarBoxMode(Context context, Device device) {
        int modeValue = AppConstant.MODE_INTELL_CTRL;
        if (device != null) {

            if ("30d001".equals(getCmdValue(context, device, "20d00B"))) {
                modeValue = AppConstant.MODE_INTELL_CTRL;
            } else if ("30d001".equals(getCmdValue(context, device, "20d00A"))) {
                modeValue = AppConstant.MODE_LOVE_BABY;
            } else if ("30d001".equals(getCmdValue(context, device, "20d00z"))) {
                modeValue = AppConstant.MODE_GOOD_SLEEP;
            } else if ("30d001".equals(getCmdValue(context, device, "20d00y"))) {
                modeValue = AppConstant.MODE_DEHUMI;
            } else if ("30d001".equals(getCmdValue(context, device, "20d00w"))) {
                modeValue = AppConstant.MODE_STRONG_COLD;
            } else if ("30d001".equals(getCmdValue(context, device, "20d00x"))) {
                modeValue = AppConstant.MODE_STRONG_HEAT;
            }
        }
        return modeValue;
    }

    /**
     * Counts both the connected and the ready status from uPlusManager as connected; a null status
     * or device gives false.
     */
    public boolean isConnect(Device device) {
        boolean isConnected = false;
        if (device != null) {
            uSDKDeviceStatusConst status = mPlusManager
                    .getUSDKDeviceStatus(device.getMac());
            if (status != null) {
                isConnected = (uSDKDeviceStatusConst.STATUS_CONNECTED.equals(status)
                        || uSDKDeviceStatusConst.STATUS_READY.equals(status));
            }
        }
        return isConnected;
    }

}
