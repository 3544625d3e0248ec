/*
 * Controls a fresh-air unit that sits as a sub-device of a uSDK device, and reads its state. Each
 * setter builds a one-attribute change and merges it into a snapshot of the device's full
 * attribute map through genGroupAttributes. It then sends the whole list as a group command
 * through the shared uPlusManager, after getProtocolSubNo shifts the app-side sub number to the
 * protocol sub number. Readers go through getAttributeValue, which returns values keyed by the
 * app-side sub number, and then map raw codes to display strings or numbers.
 */
package com.galdarix.starbox.lib.uhomelib.udev.other;

import android.text.TextUtils;
import android.util.SparseArray;

import com.galdarix.starbox.lib.uhomelib.udev.Operation;
import com.galdarix.starbox.lib.uhomelib.udev.StarBoxProtocol;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.Bean;

@EBean(scope = EBean.Scope.Singleton)
public class FreshAirOperation extends Operation implements StarBoxProtocol

{

    /**
     * Shared device manager, injected as a singleton bean; every send, device lookup and status
     * query goes through it, so it must be set before any method runs.
     */
    @Bean
    uPlusManager mControlManager;

    // 风力至高
    public void setWindHigh(String deviceId, int platNo) {
        uSDKDeviceAttribute attribute = new uSDKDeviceAttribute("20d004", "30d001");
        final ArrayList<uSDKDeviceAttribute> group = new ArrayList<>();
        group.add(attribute);
        // All five setters send command code "000003", while power on and off send "000002"; the
        // sub number sent is platNo + 8, so platNo 1 targets sub-device 9.
        mControlManager.sendGroupCommand(deviceId, genGroupAttributes(deviceId, group), "000003", getProtocolSubNo(platNo));
    }

    // 风力至弱
    public void setWindLow(String deviceId, int platNo) {
        uSDKDeviceAttribute attribute = new uSDKDeviceAttribute("20d004", "30d003");
        final ArrayList<uSDKDeviceAttribute> group = new ArrayList<>();
        group.add(attribute);
        mControlManager.sendGroupCommand(deviceId, genGroupAttributes(deviceId, group), "000003", getProtocolSubNo(platNo));
    }

    public void setFilterReset(String deviceId, int platNo){  // 滤网复位
        uSDKDeviceAttribute attribute = new uSDKDeviceAttribute("20d00v", "30d001");
        final ArrayList<uSDKDeviceAttribute> group = new ArrayList<>();
        group.add(attribute);
        mControlManager.sendGroupCommand(deviceId, genGroupAttributes(deviceId, group), "000003", getProtocolSubNo(platNo));
    }

    // AllHeart 模式
    public void setModeAllHeart(String deviceId, int platNo) {
        uSDKDeviceAttribute attribute = new uSDKDeviceAttribute("20d002", "30d007");
        final ArrayList<uSDKDeviceAttribute> group = new ArrayList<>();
        group.add(attribute);
        mControlManager.sendGroupCommand(deviceId, genGroupAttributes(deviceId, group), "000003", getProtocolSubNo(platNo));
    }

    // bypass模式
    public void setModeByPass(String deviceId, int platNo) {
        uSDKDeviceAttribute attribute = new uSDKDeviceAttribute("20d002", "30d008");
        final ArrayList<uSDKDeviceAttribute> group = new ArrayList<>();
        group.add(attribute);
        mControlManager.sendGroupCommand(deviceId, genGroupAttributes(deviceId, group), "000003", getProtocolSubNo(platNo));
    }

    // 获取滤网状态：优、良、中、差，未知值原样返回
    public String getFilterStatusStr(String deviceId, int platNo) {
        // get(platNo) yields null when the device, sub-device or attribute is missing, so null
        // falls through every branch and is returned as is; any code other than the four listed is
        // also returned unchanged.
        String filterStatusString = getAttributeValue(deviceId, "60d005", platNo).get(platNo);

        if ("30d000".equals(filterStatusString)) {
            filterStatusString = "优";
        } else if ("30d001".equals(filterStatusString)) {
            filterStatusString = "良";
        } else if ("30d002".equals(filterStatusString)) {
            filterStatusString = "中";
        } else if ("30d003".equals(filterStatusString)) {
            filterStatusString = "差";
        }
        return filterStatusString;
    }

    // 获取风力，默认 1
    public int getWindSpeed(String deviceId, int platNo) {
        // Any value other than "30d003", including null and unknown codes, leaves the default of
        // 1; for example "30d003" gives 3 and "30d002" gives 1.
        int wind = 1;
        String windSpeedString = getAttributeValue(deviceId, "20d004", platNo).get(platNo);

        if ("30d001".equals(windSpeedString)) {
            wind = 1;
        } else if ("30d003".equals(windSpeedString)) {
            wind = 3;
        }

        return wind;
    }


    // 获取当前模式属性值
    public String getMode(String deviceId, int platNo) {
        // Returns the raw attribute code without mapping, or null when it cannot be read.
        return getAttributeValue(deviceId, "20d002", platNo).get(platNo);
    }

    /**
     * Builds the full argument list for a group command by copying every current attribute of the
     * device and overwriting the value of each one whose name matches an entry in groupAttributes.
     * It then converts each name and value pair to a uSDKArgument. A requested name the device
     * does not already report is not added, so it is not sent; null entries and entries with empty
     * names are skipped.
     */
    private ArrayList<uSDKArgument> genGroupAttributes(String deviceId, ArrayList<uSDKDeviceAttribute> groupAttributes) {
        // Precondition: the manager must know the device, since its attribute map is read here
        // with no null check.
        uSDKDevice device = mControlManager.getUSDKDevice(deviceId);
        ArrayList<uSDKDeviceAttribute> mSDKDeviceAttributes = new ArrayList<uSDKDeviceAttribute>(device.getAttributeMap().values());

        if (groupAttributes != null) {
            for (uSDKDeviceAttribute attr : groupAttributes) {
                if (attr != null) {
                    String attrName = attr.getName();
                    if (!TextUtils.isEmpty(attrName)) {
                        for (uSDKDeviceAttribute oldAttr : mSDKDeviceAttributes) {
                            String oldAttrName = oldAttr.getName();
                            if (attrName.equals(oldAttrName)) {
                                // Replacing in place keeps the snapshot's order; break stops after
                                // the first attribute with that name.
                                int index = mSDKDeviceAttributes.indexOf(oldAttr);
                                uSDKDeviceAttribute newAttr = new uSDKDeviceAttribute(attrName, attr.getValue());
                                mSDKDeviceAttributes.set(index, newAttr);
                                break;
                            }
                        }
                    }
                }
            }
        }

        ArrayList<uSDKArgument> result = new ArrayList<uSDKArgument>();
        for (uSDKDeviceAttribute attr : mSDKDeviceAttributes) {
            uSDKArgument groupAttr = new uSDKArgument(attr.getName(), attr.getValue());
            result.add(groupAttr);
        }
        return result;
    }


    @Override
    public void powerOn(String deviceId, int... platNo) {

        uSDKDeviceAttribute attribute = new uSDKDeviceAttribute("20d001", "30d001");
        final ArrayList<uSDKDeviceAttribute> group = new ArrayList<>();
        group.add(attribute);
        // platNo[0] is read directly, so callers must pass at least one sub number; any further
        // ones are ignored.
        mControlManager.sendGroupCommand(deviceId, genGroupAttributes(deviceId, group), "000002", getProtocolSubNo(platNo[0]));
    }

    @Override
    public void powerOff(String deviceId, int... platNo) {
        uSDKDeviceAttribute attribute = new uSDKDeviceAttribute("20d001", "30d000");
        final ArrayList<uSDKDeviceAttribute> group = new ArrayList<>();
        group.add(attribute);
        mControlManager.sendGroupCommand(deviceId, genGroupAttributes(deviceId, group), "000002", getProtocolSubNo(platNo[0]));
    }

    @Override
    public boolean isPowerOn(String deviceId, int platNo) {
        String powerStatus = getAttributeValue(deviceId, "20d001", platNo).get(platNo);
        // Only "30d001" counts as on; a missing value reads as off.
        return "30d001".equals(powerStatus);
    }

    @Override
    public boolean isOnline(String deviceId, int platNo) {
        // Online means the manager reports READY or CONNECTED; any other status gives false.
        return (uSDKDeviceStatusConst.STATUS_READY.equals(mControlManager.getUSDKDeviceStatus(deviceId)) || uSDKDeviceStatusConst.STATUS_CONNECTED.equals(mControlManager.getUSDKDeviceStatus(deviceId)));
    }

    @Override
    public SparseArray<String> getAttributeValue(String deviceId, String attributeName, int... platNo) {
        SparseArray<String> listValue = new SparseArray<String>();
        for (int i : platNo) {
            uSDKDevice device = mControlManager.getUSDKDevice(deviceId);
            if (device != null) {
                uSDKDevice subDevice = device.getSubDeviceById(getProtocolSubNo(i));
                if (subDevice != null && subDevice.getAttributeMap().get(attributeName) != null)
                    listValue.put(i, subDevice.getAttributeMap().get(attributeName).getValue());
            }
        }
        return listValue;
    }

    @Override
    public SparseArray<HashMap> getAllAttribute(String deviceId, int... platNo) {
        // Same lookup as getAttributeValue, but stores the sub-device's whole attribute map under
        // each app sub number.
        SparseArray<HashMap> listValue = new SparseArray<HashMap>();
        for (int i : platNo) {
            uSDKDevice device = mControlManager.getUSDKDevice(deviceId);
            if (device != null) {
                uSDKDevice subDevice = device.getSubDeviceById(getProtocolSubNo(i));
                if (subDevice != null && subDevice.getAttributeMap() != null)
                    listValue.put(i, subDevice.getAttributeMap());
            }
        }
        return listValue;
    }

    @Override
    public Map<String, String> getParam(String deviceId, int platNo) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The raw value is read as a number offset by 30, so "55" gives "25.0". An empty or absent
        // value leaves the map empty, and a non-numeric one makes parseFloat throw
        // NumberFormatException.
        String indoorTempature = getAttributeValue(deviceId, "60d001", platNo).get(platNo);

        if (!TextUtils.isEmpty(indoorTempature))
            paramMap.put("indoor_temperature", String.valueOf(Float.parseFloat(indoorTempature)-30f));

        return paramMap;
    }

    @Override
    public int getProtocolSubNo(int app_sub_no) {
        // Adds 8 to the app sub number, so 2 becomes 10.
        return app_sub_no + 8;
    }
    @Override
    public boolean isInnerDevice(int app_sub_no) {
        // True only for app sub numbers above 8; 8 and below give false.
        return app_sub_no > 8;
    }
}
