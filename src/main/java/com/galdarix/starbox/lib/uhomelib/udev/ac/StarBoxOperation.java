/*
 * Turns mode, wind speed, wind direction, temperature, switch and power requests into uSDK
 * attribute writes, and reads attribute values back, for sub-devices of a device looked up through
 * uPlusManager. Every setter ends in the four-argument exeOpCommand. It merges the requested
 * attributes into the sub-device's current set of 20d attributes and sends the whole group only
 * when that set holds exactly 45 entries. Every getter reads the sub-device's attribute map
 * through getAttributeValue, keyed by the caller's view sub number. Both paths convert view
 * numbers to protocol numbers with getProtocolSubNo before looking up a sub-device.
 */
package com.galdarix.starbox.lib.uhomelib.udev.ac;

import android.text.TextUtils;
import android.util.SparseArray;

import com.galdarix.starbox.lib.uhomelib.udev.StarBoxProtocol;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.Bean;

/**
 * Singleton scope means callers share one instance, so mControlManager is the only state they all
 * share.
 */
@EBean(scope = EBean.Scope.Singleton)
public class StarBoxOperation extends ACOperation implements StarBoxProtocol {

    /**
     * Every device lookup and command send goes through this manager; the generated subclass
     * assigns it while the singleton is built.
     */
    @Bean
    uPlusManager mControlManager;

    @Override public void setTemperature(String deviceId, int celsius, int subNo) {
        // The temperature is sent as its decimal string with no range check, so 26 becomes "26".
        uSDKDeviceAttribute attribute = new uSDKDeviceAttribute("20d003", celsius + "");
        exeOpCommand(deviceId, attribute, subNo);
    }

    @Override public int getTemperature(String deviceId, int whichOne) {
        // If the device, sub-device or attribute is missing, the array has no entry for whichOne
        // and the method returns 0; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        SparseArray<String> stringSparseArray = getAttributeValue(deviceId, "20d003", whichOne);
        String s = stringSparseArray.get(whichOne);
        if (s != null) {
            return Integer.parseInt(s);
        } else
            return 0;
    }

    @Override public void setMode(String deviceId, int subNo, AcMode mode) {
        // AUTO has no case here, so setMode with AUTO sends nothing, even though getMode can
        // report AUTO.
        switch (mode) {
            case COOL:
                setModeCool(deviceId, subNo);
                break;
            case AIR:
                setModeAir(deviceId, subNo);
                break;
            case DEHUMI:
                setModeDeHumi(deviceId, subNo);
                break;
            case HEAT:
                setModeHeat(deviceId, subNo);
                break;
        }
    }

    @Override public AcMode getMode(String deviceId, int whichOne) {

        SparseArray<String> stringSparseArray = getAttributeValue(deviceId, "20d002", whichOne);
        String s = stringSparseArray.get(whichOne);
        // A missing or unrecognised value falls through every branch and reports COOL.
        AcMode acMode = AcMode.COOL;
        if ("30d000".equals(s))
            acMode = AcMode.AUTO;
        else if ("30d006".equals(s))
            acMode = AcMode.AIR;
        else if ("30d002".equals(s))
            acMode = AcMode.DEHUMI;
        else if ("30d004".equals(s))
            acMode = AcMode.HEAT;
        else if ("30d001".equals(s))
            acMode = AcMode.COOL;
        return acMode;
    }

    @Override public void setWindSpeed(String deviceId, int whichOne, AcWindSpeed speed) {
        switch (speed) {
            case LOW:
                setWindLow(deviceId, whichOne);
                break;
            case MID:
                setWindMid(deviceId, whichOne);
                break;
            case HIGH:
                setWindHigh(deviceId, whichOne);
                break;
            case AUTO:
                setWindAuto(deviceId, whichOne);
                break;
        }
    }

    @Override public AcWindSpeed getWindSpeed(String deviceId, int whichOne) {
        SparseArray<String> stringSparseArray = getAttributeValue(deviceId, "20d004", whichOne);

        String s = stringSparseArray.get(whichOne);
        // A missing or unrecognised value reports AUTO.
        AcWindSpeed acWindSpeed = AcWindSpeed.AUTO;
        if ("30d005".equals(s))
            acWindSpeed = AcWindSpeed.AUTO;
        else if ("30d001".equals(s))
            acWindSpeed = AcWindSpeed.HIGH;
        else if ("30d002".equals(s))
            acWindSpeed = AcWindSpeed.MID;
        else if ("30d003".equals(s))
            acWindSpeed = AcWindSpeed.LOW;
        return acWindSpeed;
    }

    @Override public void setWindDirectionOn(String deviceId, int subNo, AcAdditionFunc directionMode, boolean isOn) {
        // Any other AcAdditionFunc value sends nothing.
        switch (directionMode) {
            case UDDIRECTION:
                setWindDirectionUD(deviceId, isOn, subNo);
                break;
            case LFDIRECTION:
                setWindDirectionRL(deviceId, isOn, subNo);
                break;
            default:
                break;
        }
    }

    @Override public boolean getWindDirectionIsOn(String deviceId, int whichOne, AcAdditionFunc directionMode) {
        String openValue = null, name = null;
        // Each axis uses its own attribute and its own "open" value, the same pair that
        // setWindDirectionUD and setWindDirectionRL write.
        switch (directionMode) {
            case UDDIRECTION:
                name = "20d007";
                openValue = "30d00c";
                break;
            case LFDIRECTION:
                name = "20d008";
                openValue = "30d007";
                break;
        }
        SparseArray<String> stringSparseArray = getAttributeValue(deviceId, name, whichOne);
        String value = stringSparseArray.get(whichOne);
        // The null check makes a missing reading count as not on.
        return null != value && value.equals(openValue);
    }

    @Override public boolean isHeatMode(String deviceId, int whichOne) {
        // Because getMode falls back to COOL, a missing reading gives false here.
        AcMode mode = getMode(deviceId, whichOne);
        return AcMode.HEAT == mode;
    }

    public void setModeAir(String deviceId, int subNo) {
        uSDKDeviceAttribute u20D002 = new uSDKDeviceAttribute("20d002", "30d006");
        ArrayList<uSDKDeviceAttribute> attrs = new ArrayList<>();
        attrs.add(u20D002);
        exeOpCommand(deviceId, attrs, subNo);
    }

    public void setModeCool(String deviceId, int subNo) {
        uSDKDeviceAttribute u20D002 = new uSDKDeviceAttribute("20d002", "30d001");
        // Cool mode also writes 20d00I as 30d000, the attribute that setSwitchCoolOrWarn toggles;
        // exeOpCommand drops it if the sub-device's map has no 20d00I entry.
        uSDKDeviceAttribute u20Di = new uSDKDeviceAttribute("20d00I", "30d000");
        ArrayList<uSDKDeviceAttribute> attrs = new ArrayList<>();
        attrs.add(u20D002);
        attrs.add(u20Di);
        exeOpCommand(deviceId, attrs, subNo);

    }

    /**
     * 制热模式
     *
     * @param deviceId
     * @param subNo
     */
    public void setModeHeat(String deviceId, int subNo) {
        uSDKDeviceAttribute u20d002 = new uSDKDeviceAttribute("20d002", "30d004");
        // Heat mode writes 20d00I as 30d000, just as setModeCool does.
        uSDKDeviceAttribute u20di = new uSDKDeviceAttribute("20d00I", "30d000");
        ArrayList<uSDKDeviceAttribute> attrs = new ArrayList<>();
        attrs.add(u20d002);
        attrs.add(u20di);
        exeOpCommand(deviceId, attrs, subNo);

    }

    public void setModeSmart(String deviceId, int subNo) {
        // The list marks 20d00B as 30d001 and the other five flags as 30d000, so selecting one
        // smart mode also clears the rest.
        ArrayList<uSDKDeviceAttribute> attrs = getSmartModeAttrs("20d00B");
        exeOpCommand(deviceId, attrs, subNo);
    }

    public void setModeLoveBaby(String deviceId, int subNo) {
        ArrayList<uSDKDeviceAttribute> attrs = getSmartModeAttrs("20d00A");
        exeOpCommand(deviceId, attrs, subNo);
    }

    public void setModeGoodSleep(String deviceId, int subNo) {
        ArrayList<uSDKDeviceAttribute> attrs = getSmartModeAttrs("20d00z");
        exeOpCommand(deviceId, attrs, subNo);
    }

    public void setModeSuperCool(String deviceId, int subNo) {

        // The flag list comes first, then mode, temperature 16 and wind speed are appended. All of
        // them go out in one group command.
        ArrayList<uSDKDeviceAttribute> attrs = getSmartModeAttrs("20d00w");

        uSDKDeviceAttribute mode = new uSDKDeviceAttribute("20d002", "30d001");
        uSDKDeviceAttribute windspeed = new uSDKDeviceAttribute("20d004", "30d001");
        uSDKDeviceAttribute temp = new uSDKDeviceAttribute("20d003", "16");
        attrs.add(mode);
        attrs.add(temp);
        attrs.add(windspeed);

        exeOpCommand(deviceId, attrs, subNo);
    }

    public void setModeQuickWarn(String deviceId, int subNo) {

        // Like setModeSuperCool, but with heat mode 30d004 and temperature 30.
        ArrayList<uSDKDeviceAttribute> attrs = getSmartModeAttrs("20d00x");

        uSDKDeviceAttribute mode = new uSDKDeviceAttribute("20d002", "30d004");
        uSDKDeviceAttribute windspeed = new uSDKDeviceAttribute("20d004", "30d001");
        uSDKDeviceAttribute temp = new uSDKDeviceAttribute("20d003", "30");
        attrs.add(mode);
        attrs.add(temp);
        attrs.add(windspeed);

        exeOpCommand(deviceId, attrs, subNo);

    }

    public void setModeDeHumi(String deviceId, int subNo) {

        // DEHUMI from setMode goes through the smart-mode flag list, so it clears the other five
        // flags as well as setting 20d002.
        ArrayList<uSDKDeviceAttribute> attrs = getSmartModeAttrs("20d00y");
        attrs.add(new uSDKDeviceAttribute("20d002", "30d002"));
        exeOpCommand(deviceId, attrs, subNo);
    }

    // 所有智能模式属性，只有给定的模式设为 30d001，其余为 30d000
    private ArrayList<uSDKDeviceAttribute> getSmartModeAttrs(String smartModeCode) {
        // Each flag starts at 30d000, and the switch replaces at most one of them with 30d001.
        uSDKDeviceAttribute smart = new uSDKDeviceAttribute("20d00B", "30d000");
        uSDKDeviceAttribute loveBaby = new uSDKDeviceAttribute("20d00A", "30d000");
        uSDKDeviceAttribute goodSleep = new uSDKDeviceAttribute("20d00z", "30d000");
        uSDKDeviceAttribute superCool = new uSDKDeviceAttribute("20d00w", "30d000");
        uSDKDeviceAttribute quickWarn = new uSDKDeviceAttribute("20d00x", "30d000");
        uSDKDeviceAttribute dehumidity = new uSDKDeviceAttribute("20d00y", "30d000");

        // An unknown code matches no case, so all six flags stay 30d000;
        // getSmartModeAttrs("20d00q") returns six "off" entries.
        switch (smartModeCode) {
            case "20d00B":
                smart = new uSDKDeviceAttribute("20d00B", "30d001");
                break;
            case "20d00A":
                loveBaby = new uSDKDeviceAttribute("20d00A", "30d001");
                break;
            case "20d00z":
                goodSleep = new uSDKDeviceAttribute("20d00z", "30d001");
                break;
            case "20d00w":
                superCool = new uSDKDeviceAttribute("20d00w", "30d001");
                break;
            case "20d00x":
                quickWarn = new uSDKDeviceAttribute("20d00x", "30d001");
                break;
            case "20d00y":
                dehumidity = new uSDKDeviceAttribute("20d00y", "30d001");
                break;
        }

        // The order is fixed, and callers may append more attributes after these six.
        ArrayList<uSDKDeviceAttribute> attrs = new ArrayList<>(6);
        attrs.add(smart);
        attrs.add(loveBaby);
        attrs.add(goodSleep);
        attrs.add(superCool);
        attrs.add(quickWarn);
        attrs.add(dehumidity);
        return attrs;
    }

    public void setWindAuto(String deviceId, int subNo) {
        uSDKDeviceAttribute wind = new uSDKDeviceAttribute("20d004", "30d005");
        exeOpCommand(deviceId, wind, subNo);
    }

    public void setWindHigh(String deviceId, int subNo) {
        uSDKDeviceAttribute wind = new uSDKDeviceAttribute("20d004", "30d001");
        exeOpCommand(deviceId, wind, subNo);
    }

    public void setWindMid(String deviceId, int subNo) {
        uSDKDeviceAttribute wind = new uSDKDeviceAttribute("20d004", "30d002");
        exeOpCommand(deviceId, wind, subNo);
    }

    public void setWindLow(String deviceId, int subNo) {
        uSDKDeviceAttribute wind = new uSDKDeviceAttribute("20d004", "30d003");
        exeOpCommand(deviceId, wind, subNo);
    }

    public void setWindDirectionUD(String deviceId, boolean open, int subNo) {
        // Each axis uses its own open value, but both use 30d000 for closed.
        uSDKDeviceAttribute wind = new uSDKDeviceAttribute("20d007", open ? "30d00c" : "30d000");
        exeOpCommand(deviceId, wind, subNo);
    }

    public void setWindDirectionRL(String deviceId, boolean open, int subNo) {
        uSDKDeviceAttribute wind = new uSDKDeviceAttribute("20d008", open ? "30d007" : "30d000");
        exeOpCommand(deviceId, wind, subNo);
    }

    //-----------------------switches---------------

    /**
     * 智能控制开关
     *
     * @param deviceId
     * @param open
     * @param subNo
     */
    public void setSwitchSmartControl(String deviceId, boolean open, int subNo) {
        // The switch setters below share this pattern: 30d001 when open, 30d000 when closed, each
        // on its own 20d attribute.
        uSDKDeviceAttribute power = new uSDKDeviceAttribute("20d00E", open ? "30d001" : "30d000");
        exeOpCommand(deviceId, power, subNo);
    }

    /**
     * 开启睡眠模式
     *
     * @param deviceId
     * @param open
     * @param subNo
     */
    public void setSwitchSleepControl(String deviceId, boolean open, int subNo) {
        uSDKDeviceAttribute power = new uSDKDeviceAttribute("20d00F", open ? "30d001" : "30d000");
        exeOpCommand(deviceId, power, subNo);
    }

    public void setSwitchDeHumi(String deviceId, boolean open, int subNo) {
        uSDKDeviceAttribute power = new uSDKDeviceAttribute("20d00G", open ? "30d001" : "30d000");
        exeOpCommand(deviceId, power, subNo);
    }

    @Deprecated
    public boolean getSwitchDehumi(String deviceId, int subNo) {
        // Reads by view sub number, as isPowerOn does; a missing value gives false.
        SparseArray<String> values = getAttributeValue(deviceId, "20d00G", subNo);
        String onoffString = values.get(subNo);
        return "30d001".equals(onoffString);
    }

    public void setSwitchPower(String deviceId, boolean open, int subNo) {
        uSDKDeviceAttribute power = new uSDKDeviceAttribute("20d00H", open ? "30d001" : "30d000");
        exeOpCommand(deviceId, power, subNo);
    }

    /**
     *  是否开启制热防冷风
     * @param deviceId
     * @param open
     * @param subNo
     */
    public void setSwitchCoolOrWarn(String deviceId, boolean open, int subNo) {
        uSDKDeviceAttribute power = new uSDKDeviceAttribute("20d00I", open ? "30d001" : "30d000");
        exeOpCommand(deviceId, power, subNo);

    }

    /**
     *
     * 设置防冷风值
     * @param deviceId
     * @param open
     * @param subNo
     */

    public void setCoolOrWarn(String deviceId, boolean open, int subNo) {
        // Writes 20d00J, a different attribute from the 20d00I that setSwitchCoolOrWarn writes.
        uSDKDeviceAttribute power = new uSDKDeviceAttribute("20d00J", open ? "30d001" : "30d000");
        exeOpCommand(deviceId, power, subNo);
    }

    public void setSwitchHintVoice(String deviceId, boolean open, int subNo) {
        uSDKDeviceAttribute power = new uSDKDeviceAttribute("20d00g", open ? "30d001" : "30d000");
        exeOpCommand(deviceId, power, subNo);

    }

    public void setSwitchSenceLight(String deviceId, boolean open, int subNo) {
        uSDKDeviceAttribute power = new uSDKDeviceAttribute("20d00n", open ? "30d001" : "30d000");
        exeOpCommand(deviceId, power, subNo);

    }


    /**
     * Wraps a single attribute in a list so every path reaches the same list-based sender.
     */
    void exeOpCommand(String deviceId, uSDKDeviceAttribute attribute, int whichOne) {
        ArrayList<uSDKDeviceAttribute> attrs = new ArrayList<>();
        attrs.add(attribute);
        exeOpCommand(deviceId, attrs, whichOne);
    }

    void exeOpCommand(String deviceId, ArrayList<uSDKDeviceAttribute> attrList, int whichOne) {
        // Ordinary attribute writes use data type 000003; only powerOn and powerOff pass 000002.
        exeOpCommand("000003", deviceId, attrList, whichOne);
    }

    /**
     * <p>执行指定 data_type 的 up stream 指令的函数</p>
     *
     * @param dataType
     * @param devId    设备ID
     * @param curList  本次要执行的指令列表
     * @param whichOne 要操作的子机编号
     */
    void exeOpCommand(String dataType, String devId, ArrayList<uSDKDeviceAttribute> curList, int whichOne) {

        // No device means nothing is sent and only a log line records it.
        uSDKDevice device = mControlManager.getUSDKDevice(devId);
        if (device == null) {
            Logger.e(devId + "设备未上报");
            return;
        }

        ArrayList<uSDKDeviceAttribute> allAttrList = new ArrayList<>();
        // whichOne is a view number and is converted here; for example, view 1 looks up protocol
        // sub-device 9.
        uSDKDevice subDevice = device.getSubDeviceById(getProtocolSubNo(whichOne));
        if (null == subDevice) {
            Logger.e(whichOne + "#ViewSubNo#子机不存在");
            return;
        }
        Map<String, uSDKDeviceAttribute> attrMap = subDevice.getAttributeMap();

        // The full command is rebuilt from the sub-device's current map, so attributes that were
        // not requested keep their present values.
        for (Map.Entry<String, uSDKDeviceAttribute> entry : attrMap.entrySet()) {
            String name = entry.getKey();
            uSDKDeviceAttribute attr = entry.getValue();
            // Only 20d attributes are sent, so 60d readings such as those used by getParam never
            // appear. A requested attribute with no entry in the map is silently dropped.
            if (name.startsWith("20d")) {
                // If curList holds two attributes with the same name, getAttribute returns the
                // first one both times.
                if (getAttribute(name, curList) != null) {
                    allAttrList.add(getAttribute(name, curList));
                } else {
                    // 没有值的属性设为“30d000”
                    if (TextUtils.isEmpty(attr.getValue()))
                        allAttrList.add(new uSDKDeviceAttribute(attr.getName(), "30d000"));
                    else
                        allAttrList.add(attr);
                }
            }
        }

        // 检查Attr;
        int attrSize = 45;
        // The group is sent only when exactly 45 attributes were collected; with 44 or 46, the
        // method returns without sending or logging.
        if (allAttrList.size() == attrSize) {
            ArrayList<uSDKArgument> args = new ArrayList<>();
            for (uSDKDeviceAttribute attr : allAttrList) {
                args.add(new uSDKArgument(attr.getName(), attr.getValue()));
            }
            // The send uses the protocol sub number, not the view number the caller passed.
            mControlManager.sendGroupCommand(devId, args, dataType, getProtocolSubNo(whichOne));
        }

    }


    /**
     * Linear search by exact name; returns the first match, or null if none matches.
     */
    private uSDKDeviceAttribute getAttribute(String name, ArrayList<uSDKDeviceAttribute> attrs) {
        for (uSDKDeviceAttribute attr : attrs) {
            if (attr.getName().equals(name)) {
                return attr;
            }
        }
        return null;
    }

    private boolean isModeAttr(String name) {
        return name.equals("20d00B")
                || name.equals("20d00w")
                || name.equals("20d00x")
                || name.equals("20d00A")
                || name.equals("20d00z")
                || name.equals("20d00y");
    }

    //--------------------属性相关-------------------------------

    @Override public void powerOn(String deviceId, int... subNos) {
        // Only subNos[0] is used, and an empty varargs call throws ArrayIndexOutOfBoundsException.
        // The write still goes through the 45-attribute check.
        uSDKDeviceAttribute power = new uSDKDeviceAttribute("20d001", "30d001");
        ArrayList<uSDKDeviceAttribute> attrs = new ArrayList<>();
        attrs.add(power);
        exeOpCommand("000002", deviceId, attrs, subNos[0]);
    }

    @Override
    public void powerOff(String deviceId, int... subNos) {
        uSDKDeviceAttribute power = new uSDKDeviceAttribute("20d001", "30d000");

        ArrayList<uSDKDeviceAttribute> attrs = new ArrayList<>();
        attrs.add(power);
        exeOpCommand("000002", deviceId, attrs, subNos[0]);
    }

    @Override public boolean isPowerOn(String deviceId, int whichOne) {
        SparseArray<String> values = getAttributeValue(deviceId, "20d001", whichOne);
        String onoffString = values.get(whichOne);
        return "30d001".equals(onoffString);
    }

    @Override public boolean isOnline(String deviceId, int subNo) {
        // subNo is ignored: the whole device counts as online when its status is READY or
        // CONNECTED.
        return uSDKDeviceStatusConst.STATUS_READY.equals(mControlManager.getUSDKDeviceStatus(deviceId)) || uSDKDeviceStatusConst.STATUS_CONNECTED.equals(mControlManager.getUSDKDeviceStatus(deviceId));
    }

    @Override public SparseArray<String> getAttributeValue(String deviceId, String attrCode, int... subNos) {

        // Keys are view sub numbers; an unknown device or null subNos returns an empty array.
        SparseArray<String> values = new SparseArray<>();
        uSDKDevice device = mControlManager.getUSDKDevice(deviceId);
        if (null != device && null != subNos) {
            for (int i : subNos) {
                uSDKDevice subDevice = device.getSubDeviceById(getProtocolSubNo(i));
                // A sub-device that doesn't exist is skipped, so its view number has no key.
                if (null == subDevice)
                    continue;
                // A missing attribute adds no entry, so callers get null from get(whichOne).
                if (subDevice.getAttributeMap().get(attrCode) != null) {
                    values.put(i, subDevice.getAttributeMap().get(attrCode).getValue());
                }
            }
        }
        return values;
    }

    @Override public SparseArray<HashMap> getAllAttribute(String deviceId, int... subNos) {
        SparseArray<HashMap> values = new SparseArray<>();
        uSDKDevice device = mControlManager.getUSDKDevice(deviceId);

        if (null != device && null != subNos) {
            for (int i : subNos) {
                uSDKDevice subDevice = device.getSubDeviceById(getProtocolSubNo(i));
                if (null == subDevice)
                    continue;
                // Keyed by view number, the same way getAttributeValue keys its results.
                values.put(i, subDevice.getAttributeMap());
            }
        }
        return values;
    }

    @Override public Map<String, String> getParam(String deviceId, int index) {
        Map<String, String> paramMap = new HashMap<>();

        // A missing reading is stored as a null value under its key.
        SparseArray<String> humidity = getAttributeValue(deviceId, "60d002", index);
        paramMap.put("indoor_humidity", humidity.get(index));

        SparseArray<String> temperature = getAttributeValue(deviceId, "60d001", index);
        paramMap.put("indoor_temperature", temperature.get(index));
        return paramMap;
    }

    @Override public int getProtocolSubNo(int viewSubNo) {
        // Adds the fixed offset of 8: view 1 becomes protocol 9, and view 0 becomes 8.
        return viewSubNo + 8;
    }

    @Override
    public boolean isInnerDevice(int whichOne) {
        // Only values above 8 count; for example, 9 gives true and 8 gives false.
        return whichOne > 8;
    }


}
