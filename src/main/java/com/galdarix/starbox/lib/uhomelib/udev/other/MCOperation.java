/*
 * Turns control requests for one device type into attribute code and value pairs, sends them
 * through the injected uPlusManager, and turns attribute values read back from it into enums,
 * numeric strings, resource strings and flags. Every setter except stopWarn and the two power
 * methods builds only the attributes it changes. It then passes them through getGroupAttributes,
 * which copies the device's current values for eleven fixed attributes and overwrites the changed
 * ones, so each group command carries the full set under GROUP_NAME_STRING. Readers look up the
 * current value by attribute code and map it with fixed tables; the mode and wind tables used for
 * writing are the inverses of those used for reading. mControlManager must be injected before any
 * method is called.
 */
package com.galdarix.starbox.lib.uhomelib.udev.other;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galdarix.starbox.lib.R;
import com.galdarix.starbox.lib.uhomelib.udev.Operation;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.Bean;

/**
 * MCOperation是对操作设备的方法封装，这里对设备的操作都是通过uPlusManager进行的。
 * 
 */
@EBean(scope = EBean.Scope.Singleton)
public class MCOperation extends Operation {

    /****************** 设备交互属性名称start *****************/
    public static final String GROUP_NAME_STRING = "000001";

    /**
     * Filled in by the singleton's init_ in MCOperation_; nearly every method dereferences it
     * without a check, so calling before injection throws NullPointerException.
     */
    @Bean
    uPlusManager mControlManager;

    /********************* 重要方法start ********************/
    /**
     * 组合控制方法
     */
    public void setMCWind(final String deviceid, final MCCommand.Wind windspeed) {
        // Only the wind attribute, and for AUTO also the mode attribute, is placed in args;
        // getGroupAttributes fills in the other nine from current values before sending.
        final ArrayList<uSDKArgument> args = new ArrayList<uSDKArgument>();
        // Choosing AUTO wind also switches the mode to AUTO in the same command, so AUTO yields
        // 221003=321000 and 221004=321000, while HIGH yields only 221004=321002.
        if (windspeed == MCCommand.Wind.AUTO) {
            args.add(new uSDKArgument("221003", getModeCmdValue(MCCommand.Mode.AUTO)));
        }
        args.add(new uSDKArgument("221004", getWindCmdValue(windspeed)));
        mControlManager.sendGroupCommand(deviceid, getGroupAttributes(deviceid,args), GROUP_NAME_STRING);
    }

    /**
     * Each Wind value maps to one code, and getMCDeviceWind uses the same table in reverse. A Wind
     * not listed gives null, which is then sent as the value, and a null windspeed throws
     * NullPointerException at the switch.
     */
    private String getWindCmdValue(MCCommand.Wind windspeed) {
        String windSpeedStr = null;
        switch (windspeed) {
            case MUTE:
                windSpeedStr = "321005";
                break;
            case AUTO:
                windSpeedStr = "321000";
                break;
            case SUPER_HIGH:
                windSpeedStr = "321001";
                break;
            case HIGH:
                windSpeedStr = "321002";
                break;
            case MID:
                windSpeedStr = "321003";
                break;
            case LOW:
                windSpeedStr = "321004";
                break;
            default:
                break;
        }
        return windSpeedStr;
    }

    public void setMCMode(final String deviceid, final MCCommand.Mode dehumidityTye) {
        // Nothing is sent when uPlusManager has no device record for this id.
        uSDKDevice record = mControlManager.getUSDKDevice(deviceid);
        if (record != null) {
            final ArrayList<uSDKArgument> args = new ArrayList<uSDKArgument>();
            // AUTO mode forces the wind to AUTO (321000) in the same command.
            if (dehumidityTye == MCCommand.Mode.AUTO) {
                args.add(new uSDKArgument("221004", "321000"));
            } else {
                // For any other mode, a wind that currently reads as AUTO is moved to 321003,
                // which reads back as MID. Because getMCDeviceWind also reports a missing or
                // unknown code as AUTO, those cases move to 321003 too. Any other wind is left as
                // it is.
                MCCommand.Wind e = getMCDeviceWind(deviceid);
                if (e == MCCommand.Wind.AUTO) {
                    args.add(new uSDKArgument("221004", "321003"));
                }
            }
            String mode = getModeCmdValue(dehumidityTye);
            args.add(new uSDKArgument("221003", mode));
            mControlManager.sendGroupCommand(deviceid, getGroupAttributes(deviceid,args), GROUP_NAME_STRING);
        }
    }

    /**
     * Public so callers can build their own mode arguments. Only a Mode not listed returns null,
     * and a null Mode throws NullPointerException at the switch.
     */
    public String getModeCmdValue(MCCommand.Mode deviceMode) {
        String modestr = null;
        switch (deviceMode) {
            case DEHUMI:
                modestr = "321004";
                break;
            case HUMI:
                modestr = "321002";
                break;
            case PURIFY:
                modestr = "321001";
                break;
            case AUTO:
                modestr = "321000";
                break;
            case PURIFY_DEHUMI:
                modestr = "321005";
                break;
            case PURIFY_HUMI:
                modestr = "321003";
                break;
            case AIR:
                modestr = "321006";
                break;
            default:
                break;
        }
        return modestr;
    }

    /**
     * Works like setMCMode but never changes wind for non-AUTO modes, so HUMI with wind AUTO keeps
     * wind AUTO.
     */
    public void setAtMode(final String deviceid, final MCCommand.Mode dehumidityTye) {
        uSDKDevice record = mControlManager.getUSDKDevice(deviceid);
        if (record != null) {
            final ArrayList<uSDKArgument> args = new ArrayList<uSDKArgument>();
            if (dehumidityTye == MCCommand.Mode.AUTO) {
                args.add(new uSDKArgument("221004", "321000"));
            }
            String mode = getModeCmdValue(dehumidityTye);
            args.add(new uSDKArgument("221003", mode));
            mControlManager.sendGroupCommand(deviceid, getGroupAttributes(deviceid,args), GROUP_NAME_STRING);
        }
    }

    /**
     * Builds, but does not send, a full eleven-attribute group list with the power pair set. It
     * returns null when the device is unknown.
     */
    public ArrayList<uSDKArgument> getTimerCmdString(final String deviceid, final boolean on) {
        ArrayList<uSDKArgument> args = null;
        uSDKDevice record = mControlManager.getUSDKDevice(deviceid);
        if (record != null) {
            args = new ArrayList<uSDKArgument>();
            // For on, 221001 carries its own code and 221002 carries MCCommand.CmdValue.NULL; for
            // off the two are swapped.
            if (on) {
                args.add(new uSDKArgument("221001", "221001"));
                args.add(new uSDKArgument("221002", MCCommand.CmdValue.NULL));
            } else {
                args.add(new uSDKArgument("221001", MCCommand.CmdValue.NULL));
                args.add(new uSDKArgument("221002", "221002"));
            }
            args = getGroupAttributes(deviceid,args);
        }
        return args;
    }

    /**
     * Steps 1 to 11 map in order to codes 321000 through 32100a; for example, 4 gives 321003 and
     * 11 gives 32100a. getMCHumidity reverses this table.
     */
    public void setMCHumidity(final String deviceid, final int humidity) {
        final ArrayList<uSDKArgument> args = new ArrayList<uSDKArgument>();
        switch (humidity) {
            case 1:
                args.add(new uSDKArgument("221005", "321000"));
                break;
            case 2:
                args.add(new uSDKArgument("221005", "321001"));
                break;
            case 3:
                args.add(new uSDKArgument("221005", "321002"));
                break;
            case 4:
                args.add(new uSDKArgument("221005", "321003"));
                break;
            case 5:
                args.add(new uSDKArgument("221005", "321004"));
                break;
            case 6:
                args.add(new uSDKArgument("221005", "321005"));
                break;
            case 7:
                args.add(new uSDKArgument("221005", "321006"));
                break;
            case 8:
                args.add(new uSDKArgument("221005", "321007"));
                break;
            case 9:
                args.add(new uSDKArgument("221005", "321008"));
                break;
            case 10:
                args.add(new uSDKArgument("221005", "321009"));
                break;
            case 11:
                args.add(new uSDKArgument("221005", "32100a"));
                break;
        }
        // Any step outside 1 to 11 leaves args empty, so the command resends the device's current
        // values unchanged.
        mControlManager.sendGroupCommand(deviceid, getGroupAttributes(deviceid,args), GROUP_NAME_STRING);
    }

    public void setMCDeviceAdditionFunction(final String deviceid,
                                            final MCCommand.AdditionFunc func, final boolean on) {
        // Nothing is sent for an unknown device. A null func throws at the switch.
        uSDKDevice record = mControlManager.getUSDKDevice(deviceid);
        if (record != null) {
            final ArrayList<uSDKArgument> args = new ArrayList<uSDKArgument>();
            // Each of the two functions is written as 321001 when on and 321000 when off, to
            // 221009 or 22100a.
            switch (func) {
                case TONGSUO:
                    if (on) {
                        args.add(new uSDKArgument("221009", "321001"));
                    } else {
                        args.add(new uSDKArgument("221009", "321000"));
                    }
                    break;
                case DENGGUANG:
                    if (on) {
                        args.add(new uSDKArgument("22100a", "321001"));
                    } else {
                        args.add(new uSDKArgument("22100a", "321000"));
                    }
                    break;
            }
            mControlManager.sendGroupCommand(deviceid, getGroupAttributes(deviceid,args), GROUP_NAME_STRING);
        }
    }

    /**
     * The Context is not used. args goes through getGroupAttributes like the other setters, so
     * only names among its eleven attributes reach the device.
     */
    public void sendGroupCmd(Context context, String deviceid, ArrayList<uSDKArgument> args) {
        mControlManager.sendGroupCommand(deviceid, getGroupAttributes(deviceid,args), GROUP_NAME_STRING);
    }

    /**
     * Sends only the single 2000ZX argument, without merging current values and with a null group
     * name; nothing is sent for an unknown device.
     */
    public void stopWarn(String deviceid) {
        ArrayList<uSDKArgument> args = new ArrayList<uSDKArgument>();
        args.add(new uSDKArgument("2000ZX", MCCommand.CmdValue.NULL));
        uSDKDevice record = mControlManager.getUSDKDevice(deviceid);
        if (record != null) {
            mControlManager.sendGroupCommand(deviceid, args, null);
        }
    }

    /**
     * Gives the same answer as isOpenDeviceStatus: true only when attribute 221001 currently holds
     * its own code.
     */
    public boolean getOpenDeviceStatus(final String deviceId) {
        String opendeviceStatus = "221001";
        String temp = mControlManager.getDeviceAttributeValue(deviceId, "221001");
        return opendeviceStatus.equals(temp);
    }

    public void setTimerNone(final String deviceId) {
        // The timer is cleared by sending 221007 as "0" together with 221006 at 321000.
        final ArrayList<uSDKArgument> args = new ArrayList<uSDKArgument>();
        args.add(new uSDKArgument("221007", "0"));
        args.add(new uSDKArgument("221006", "321000"));
        mControlManager.sendGroupCommand(deviceId, getGroupAttributes(deviceId,args), GROUP_NAME_STRING);
    }

    public void setTimerStatus(final String deviceId, final boolean power) {
        final ArrayList<uSDKArgument> args = new ArrayList<uSDKArgument>();
        // 221006 becomes 321001 when power is true and 321002 otherwise; 221007 keeps its current
        // value.
        args.add(new uSDKArgument("221006",
                power ? "321001" : "321002"));
        mControlManager.sendGroupCommand(deviceId, getGroupAttributes(deviceId,args), GROUP_NAME_STRING);
    }

    public void setTimerTime(final String deviceId, final boolean power, String time) {
        final ArrayList<uSDKArgument> args = new ArrayList<uSDKArgument>();
        args.add(new uSDKArgument("221006",
                power ? "321001" : "321002"));
        // time is passed to 221007 exactly as given, with no format or range check.
        args.add(new uSDKArgument("221007", time));
        mControlManager.sendGroupCommand(deviceId, getGroupAttributes(deviceId,args), GROUP_NAME_STRING);
    }

    public boolean isMCSleepModeOpened(String deviceid) {
        // True only for 321001; a null or any other value reads as closed.
        return "321001".equals(mControlManager.getDeviceAttributeValue(deviceid, "221008"));
    }

    public void setMCSleepMode(String deviceid, boolean open) {
        final ArrayList<uSDKArgument> args = new ArrayList<uSDKArgument>();
        // open writes 321001 and closed writes 321000, the same codes isMCSleepModeOpened compares
        // against.
        if (open) {
            args.add(new uSDKArgument("221008", "321001"));
        } else {
            args.add(new uSDKArgument("221008", "321000"));
        }
        mControlManager.sendGroupCommand(deviceid, getGroupAttributes(deviceid,args), GROUP_NAME_STRING);
    }

    /****************** 获取当前属性start ******************/
    /**
     * 判断设备是否是关
     * 
     */
    public boolean isCloseDeviceStatus(final String deviceId) {
        String closedeviceStatus = "221002";
        // A missing value gives false, so false here does not prove the device is on;
        // isOpenDeviceStatus checks 221001 separately.
        String temp = mControlManager.getDeviceAttributeValue(deviceId, "221002");
        return closedeviceStatus.equals(temp);
    }

    /**
     * 判断设备是否是开
     * 
     */
    public boolean isOpenDeviceStatus(final String deviceId) {
        String opendeviceStatus = "221001";
        String temp = mControlManager.getDeviceAttributeValue(deviceId, "221001");
        return opendeviceStatus.equals(temp);
    }

    public String getMCEnvironmentTemperature(String deviceId) {
        // Returns the raw attribute value with no conversion, which may be null.
        return mControlManager.getDeviceAttributeValue(deviceId, "621007");
    }

    public String getMCHumidity(String deviceId) {
        String result = null;
        // Reverses the setMCHumidity table, so 32100a gives "11"; a missing or unknown code gives
        // null.
        String sourceStr = mControlManager.getDeviceAttributeValue(deviceId, "221005");
        if ("321000".equals(sourceStr)) {
            result = "1";
        } else if ("321001".equals(sourceStr)) {
            result = "2";
        } else if ("321002".equals(sourceStr)) {
            result = "3";
        } else if ("321003".equals(sourceStr)) {
            result = "4";
        } else if ("321004".equals(sourceStr)) {
            result = "5";
        } else if ("321005".equals(sourceStr)) {
            result = "6";
        } else if ("321006".equals(sourceStr)) {
            result = "7";
        } else if ("321007".equals(sourceStr)) {
            result = "8";
        } else if ("321008".equals(sourceStr)) {
            result = "9";
        } else if ("321009".equals(sourceStr)) {
            result = "10";
        } else if ("32100a".equals(sourceStr)) {
            result = "11";
        }
        return result;
    }

    public String getMCEnvironmentHumidity(String deviceId) {
        // Raw attribute value, unconverted and possibly null.
        return mControlManager.getDeviceAttributeValue(deviceId, "621008");
    }

    /**
     * 获取三合一 PM 级别
     */
    public String getMCPMLevel(Context context, String deviceId) {
        String pmLevl = null;
        // A null context throws here. The resource array needs at least five entries, because
        // codes 321000 to 321004 select indexes 0 to 4.
        String[] pmLevlArray = context.getResources().getStringArray(R.array.string_sanheyi_air_level);
        String level = mControlManager.getDeviceAttributeValue(deviceId, "621009");
        // Empty, null or unlisted codes leave the result null.
        if (!TextUtils.isEmpty(level)) {
            if ("321000".equals(level)) {
                pmLevl = pmLevlArray[0];
            } else if ("321001".equals(level)) {
                pmLevl = pmLevlArray[1];
            } else if ("321002".equals(level)) {
                pmLevl = pmLevlArray[2];
            } else if ("321003".equals(level)) {
                pmLevl = pmLevlArray[3];
            } else if ("321004".equals(level)) {
                pmLevl = pmLevlArray[4];
            }
        }
        return pmLevl;
    }

    public String getMCVOCLevel(Context context, String deviceid) {
        String vocLevel = null;
        // Returns null when the context is null, the device is unknown, the level is empty, or the
        // VOC array does not have exactly four entries. Otherwise codes 321000 to 321003 select
        // entries 0 to 3, and any other code gives null.
        if (context != null) {
            uSDKDevice device = mControlManager.getUSDKDevice(deviceid);
            if (device != null) {
                String level = mControlManager.getDeviceAttributeValue(deviceid, "62100a");
                String[] strArray = context.getResources().getStringArray(R.array.string_sanheyi_voc_level);
                if (strArray != null && !TextUtils.isEmpty(level) && strArray.length == 4) {
                    if ("321000".equals(level)) {
                        vocLevel = strArray[0];
                    } else if ("321001".equals(level)) {
                        vocLevel = strArray[1];
                    } else if ("321002".equals(level)) {
                        vocLevel = strArray[2];
                    } else if ("321003".equals(level)) {
                        vocLevel = strArray[3];
                    }
                }
            }
        }
        return vocLevel;
    }

    public String getMCPMValue(Context context, String deviceId) {
        // The Context is not used; the value comes back raw.
        return mControlManager.getDeviceAttributeValue(deviceId, "62100b");
    }

    public boolean isHaveJinghuaqi(Context context, String deviceId) {
        // True only when 621004 reads 321001; a missing value gives false, and the Context is not
        // used.
        String level = mControlManager.getDeviceAttributeValue(deviceId, "621004");
        boolean have = "321001".equals(level);
        return have;
    }

    public boolean isHaveJiashiqi(Context context, String deviceId) {
        // Unlike the other two checks, this defaults to true when the device is unknown and only
        // reads 621005 once a record exists.
        boolean have = true;
        uSDKDevice record = mControlManager.getUSDKDevice(deviceId);
        if (record != null) {
            String level = mControlManager.getDeviceAttributeValue(deviceId, "621005");
            have = "321001".equals(level);
        }
        return have;
    }

    public boolean isHaveChushiqi(Context context, String deviceId) {
        // True only for 321001 in 621006; the Context is not used.
        String level = mControlManager.getDeviceAttributeValue(deviceId, "621006");
        boolean have = "321001".equals(level);
        return have;
    }

    public MCCommand.Mode getMCDeviceMode(String deviceId) {
        MCCommand.Mode deviceModeType = null;
        String deviceMode = mControlManager.getDeviceAttributeValue(deviceId, "221003");
        // "321004" is read back as DEHUMI and "321005" as PURIFY_DEHUMI.
        // Missing or unknown values also give DEHUMI.
        if ("321004".equals(deviceMode)) {
            deviceModeType = MCCommand.Mode.DEHUMI;
        } else if ("321002".equals(deviceMode)) {
            deviceModeType = MCCommand.Mode.HUMI;
        } else if ("321001".equals(deviceMode)) {
            deviceModeType = MCCommand.Mode.PURIFY;
        } else if ("321005".equals(deviceMode)) {
            deviceModeType = MCCommand.Mode.PURIFY_DEHUMI;
        } else if ("321003".equals(deviceMode)) {
            deviceModeType = MCCommand.Mode.PURIFY_HUMI;
        } else if ("321006".equals(deviceMode)) {
            deviceModeType = MCCommand.Mode.AIR;
        } else if ("321000".equals(deviceMode)) {
            deviceModeType = MCCommand.Mode.AUTO;
        } else {
            deviceModeType = MCCommand.Mode.DEHUMI;
        }

        return deviceModeType;
    }

    public MCCommand.Wind getMCDeviceWind(String deviceId) {
        MCCommand.Wind deviceWindType = null;
        // Reverses getWindCmdValue. A missing or unknown code reads as AUTO, which affects
        // setMCMode's choice to move the wind to 321003.
        String deviceWind = mControlManager.getDeviceAttributeValue(deviceId, "221004");
        if ("321000".equals(deviceWind)) {
            deviceWindType = MCCommand.Wind.AUTO;
        } else if ("321002".equals(deviceWind)) {
            deviceWindType = MCCommand.Wind.HIGH;
        } else if ("321003".equals(deviceWind)) {
            deviceWindType = MCCommand.Wind.MID;
        } else if ("321004".equals(deviceWind)) {
            deviceWindType = MCCommand.Wind.LOW;
        } else if ("321005".equals(deviceWind)) {
            deviceWindType = MCCommand.Wind.MUTE;
        } else if ("321001".equals(deviceWind)) {
            deviceWindType = MCCommand.Wind.SUPER_HIGH;
        } else {
            deviceWindType = MCCommand.Wind.AUTO;
        }
        return deviceWindType;
    }

    private String getValueString(String deviceid, String attr) {
        String vStr = null;
        // Returns null instead of reading when mControlManager has not been set.
        if (mControlManager != null) {
            vStr = mControlManager.getDeviceAttributeValue(deviceid, attr);
        }
        return vStr;
    }

    /**
     * 以设备当前的属性值为基础，用 args 中同名的属性覆盖后返回完整的组命令参数
     */
    public ArrayList<uSDKArgument> getGroupAttributes(String deviceid, ArrayList<uSDKArgument> args) {
        uSDKDevice device = mControlManager.getUSDKDevice(deviceid);
        // These eleven attributes, always in this order, make up the full group sent under
        // GROUP_NAME_STRING. Each current value is read one at a time and may be null.
        ArrayList<uSDKArgument> attr = new ArrayList<uSDKArgument>();
        attr.add(new uSDKArgument("221003",
                getValueString(deviceid, "221003")));
        attr.add(new uSDKArgument("221004",
                getValueString(deviceid, "221004")));
        attr.add(new uSDKArgument("221005",
                getValueString(deviceid, "221005")));
        attr.add(new uSDKArgument("221006",
                getValueString(deviceid, "221006")));
        attr.add(new uSDKArgument("221007",
                getValueString(deviceid, "221007")));
        attr.add(new uSDKArgument("221001",
                getValueString(deviceid, "221001")));
        attr.add(new uSDKArgument("221002",
                getValueString(deviceid, "221002")));
        attr.add(new uSDKArgument("221008",
                getValueString(deviceid, "221008")));
        attr.add(new uSDKArgument("221009",
                getValueString(deviceid, "221009")));
        attr.add(new uSDKArgument("22100a",
                getValueString(deviceid, "22100a")));
        attr.add(new uSDKArgument("22100b",
                getValueString(deviceid, "22100b")));

        // Each arg overwrites the entry with the same name, and names outside the eleven are
        // dropped. With duplicate names the last one wins. For example, args [221004=321003] on a
        // device whose 221004 is 321000 returns the list with 221004=321003 and the other ten
        // values as read.
        if (args != null) {
            for (uSDKArgument arg : args) {
                if (arg != null) {
                    String dstAttrid = arg.getName();
                    if (!TextUtils.isEmpty(dstAttrid)) {
                        for (int i = 0; i < attr.size(); i++) {
                            String attrid = attr.get(i).getName();
                            if (dstAttrid.equals(attrid)) {
                                attr.set(i, new uSDKArgument(attrid, arg.getValue()));
                                break;
                            }
                        }
                    }
                }
            }
        }

        return attr;
    }

    /**
     * 打开
     */
    @Override
    public void powerOn(String deviceId, int... index) {
        // Sent as a single command rather than through getGroupAttributes; index is ignored.
        mControlManager.sendSingleCommand(deviceId,"221001","221001");
    }

    /**
     * 关闭
     */
    @Override
    public void powerOff(String deviceId, int... index) {
        // Sends 221002 with its own code, mirroring powerOn; index is ignored.
        mControlManager.sendSingleCommand(deviceId,"221002","221002");
    }

    /**
     * 设备状态
     */
    @Override
    public boolean isPowerOn(String deviceId, int index) {
        // index is ignored, so every index reports the same 221001 state.
        return isOpenDeviceStatus(deviceId);
    }

    @Override
    public boolean isOnline(String deviceId, int index) {
        // Counts as online only when the uSDK status equals STATUS_READY or STATUS_CONNECTED.
        return uSDKDeviceStatusConst.STATUS_READY.equals(mControlManager.getUSDKDeviceStatus(deviceId))
                || uSDKDeviceStatusConst.STATUS_CONNECTED.equals(mControlManager.getUSDKDeviceStatus(deviceId));
    }

    @Override
    public SparseArray<String> getAttributeValue(String deviceId, String shortAttr,
            int... index) {
        // The value is stored under key -1000 whatever index is passed. An unknown device or a
        // missing attribute gives an empty array.
        SparseArray<String> result = new SparseArray<String>();
        uSDKDevice record = mControlManager.getUSDKDevice(deviceId);
        if (record != null && record.getAttributeMap().get(shortAttr) != null) {
            result.put(-1000, record.getAttributeMap().get(shortAttr).getAttrvalue());
        }
        return result;
    }

    @Override
    public SparseArray<HashMap> getAllAttribute(String deviceId, int... index) {
        SparseArray<HashMap> result = new SparseArray<HashMap>();
        uSDKDevice record = mControlManager.getUSDKDevice(deviceId);
        // The device's own attribute map goes under key -1000; no copy is made here.
        if (record != null && record.getAttributeMap() != null) {
            result.put(-1000, record.getAttributeMap());
        }
        return result;
    }

    @Override
    public Map<String, String> getParam(String deviceId, int modelType) {
        Map<String, String> result = new HashMap<String, String>();
        // Lookups use modelType as the key while getAttributeValue stores under -1000, so values
        // come back only when modelType is -1000; any other modelType puts null in all three
        // entries.
        result.put("indoor_pm25", getAttributeValue(deviceId, "62100b").get(modelType));// 室内PM2.5
        result.put("indoor_temperature", getAttributeValue(deviceId, "621007").get(modelType));// 室内温度
        result.put("indoor_humidity", getAttributeValue(deviceId, "621008").get(modelType));// 室内湿度
        return result;
    }
}
