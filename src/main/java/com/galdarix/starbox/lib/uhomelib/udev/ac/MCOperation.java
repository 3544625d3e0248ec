/*
 * Reads a device's attribute codes through the injected manager and turns them into enums, display
 * strings or flags, and builds attribute lists that it sends back as commands. Most setters put
 * only the changed attributes in a short list. They merge that list into a full snapshot of the
 * device's current values with getGroupAttributes and send it under GROUP_NAME_STRING. powerOn,
 * powerOff and stopWarn instead send one attribute with a null group name. Every method depends on
 * mControlManager, which the generated singleton subclass assigns in its init step before handing
 * out the instance.
 */
package com.galdarix.starbox.lib.uhomelib.udev.ac;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galdarix.starbox.lib.R;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.starbox.lib.uhomelib.udev.Operation;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.Bean;

/**
 * Singleton scope means callers share the one instance that MCOperation_.getInstance_ creates, so
 * the class keeps no per-device state and takes the product id on every call.
 */
@EBean(scope = EBean.Scope.Singleton)
public class MCOperation extends Operation {
    
    /**
     * Group name passed to sendCommand with every merged snapshot built by getGroupAttributes; the
     * single-attribute commands pass null instead.
     */
    public static final String GROUP_NAME_STRING = "000001";
    
    /**
     * Assigned by MCOperation_.init_; only getValueString checks it for null, so every other
     * method needs it set first.
     */
    @Bean
    uPlusManager mControlManager;
    
    /**
     * Returns null when the manager is not yet injected, so a snapshot built then has null values
     * for every attribute.
     */
    private String getValueString(String productid, String attributeCode) {
        String ret = null;
        
        if (mControlManager != null) {
            ret = mControlManager.getDeviceAttributeValue(productid, attributeCode);
        }
        return ret;
    }
    
    /**
     * Inverse of getMCDeviceWind, for example MID gives "321003" and AUTO gives "321000"; any
     * constant not in the switch yields null, and a null argument throws in the switch.
     */
    private String getWindCmdValue(MCCommand.Wind wind) {
        String ret = null;
        switch (wind) {
            case AUTO:
                ret = "321000";
                break;
            case SUPER_HIGH:
                ret = "321001";
                break;
            case HIGH:
                ret = "321002";
                break;
            case MID:
                ret = "321003";
                break;
            case LOW:
                ret = "321004";
                break;
            case MUTE:
                ret = "321005";
                break;
            default:
                break;
        }
        return ret;
    }
    
    /**
     * 获取设备全部属性 参数: （productid:产品ID，String）
     */
    @Override
    public SparseArray<HashMap> getAllAttribute(String deviceId, int... params) {
        // The result holds at most one entry, under key -1000. It is empty when the device or its
        // attribute map is missing.
        SparseArray<HashMap> ret = new SparseArray<HashMap>();
        
        // The device and its attribute map are both checked, so an unknown id gives an empty array
        // and get(-1000) on it returns null.
        uSDKDevice dev = this.mControlManager.getSDKDevice(deviceId);
        if (dev != null && dev.getAttributeMap() != null) {
            ret.put(-1000, dev.getAttributeMap());
        }
        return ret;
    }
    
    /**
     * 获取设备指定属性的值。 参数: （productid:产品ID，String；
     * attributecode:属性ID:String）
     */
    @Override
    public SparseArray<String> getAttributeValue(String deviceId, String attributeCode,
            int... params) {
        // Same -1000 key convention as getAllAttribute. getParam reads the value back through that
        // key.
        SparseArray<String> ret = new SparseArray<String>();
        
        uSDKDevice dev = this.mControlManager.getSDKDevice(deviceId);
        
        // A present attribute whose value is null still stores null under -1000, which callers
        // cannot tell apart from a missing attribute.
        if (dev != null && dev.getAttributeMap().get(attributeCode) != null) {
            ret.put(-1000, dev.getAttributeMap().get(attributeCode).getValue());
        }
        return ret;
    }
    
    /**
     * Builds a snapshot of eleven attributes in a fixed order, seeded with the device's current
     * values, then overwrites values whose names match entries in attrList. For example attrList
     * [("221004","321003")] changes only the 221004 entry and the other ten keep their current
     * values. Entries that are null, have an empty name or name an attribute outside the eleven
     * are dropped, and if a name appears twice the later entry wins. A null attrList returns the
     * unchanged snapshot.
     */
    public ArrayList<uSDKDeviceAttribute> getGroupAttributes(String productid,
            ArrayList<uSDKDeviceAttribute> attrList) {
        mControlManager.getSDKDevice(productid);
        
        ArrayList<uSDKDeviceAttribute> groupAttrList = new ArrayList<uSDKDeviceAttribute>();
        groupAttrList.add(new uSDKDeviceAttribute("221003", getValueString(productid, "221003"))); // 模式
        groupAttrList.add(new uSDKDeviceAttribute("221004", getValueString(productid, "221004"))); // 风速
        groupAttrList.add(new uSDKDeviceAttribute("221005", getValueString(productid, "221005"))); // 湿度
        groupAttrList.add(new uSDKDeviceAttribute("221006", getValueString(productid, "221006"))); // 定时开关机状态
        groupAttrList.add(new uSDKDeviceAttribute("221007", getValueString(productid, "221007"))); // 定时时段
        groupAttrList.add(new uSDKDeviceAttribute("221001", getValueString(productid, "221001"))); // 开关机
        groupAttrList.add(new uSDKDeviceAttribute("221002", getValueString(productid, "221002"))); // 开关机
        groupAttrList.add(new uSDKDeviceAttribute("221008", getValueString(productid, "221008"))); // 睡眠模式
        groupAttrList.add(new uSDKDeviceAttribute("221009", getValueString(productid, "221009"))); // 童锁
        groupAttrList.add(new uSDKDeviceAttribute("22100a", getValueString(productid, "22100a"))); // 灯光
        groupAttrList.add(new uSDKDeviceAttribute("22100b", getValueString(productid, "22100b")));
        
        // 用传入的属性值覆盖当前值
        if (attrList != null) {
            for (uSDKDeviceAttribute tmpAttr : attrList) {
                if (tmpAttr == null) {
                    continue;
                }
                String key = tmpAttr.getName();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // Snapshot names are distinct, so at most one entry matches per incoming
                // attribute.
                for (uSDKDeviceAttribute temAttr : groupAttrList) {
                    if (key.equals(temAttr.getName())) {
                        temAttr.setValue(tmpAttr.getValue());
                    }
                }
            }
        }
        
        return groupAttrList;
    }
    
    /**
     * Falls back to DEHUMI when the value is missing or unrecognised. Both "321004" and "321005"
     * give DEHUMI, so a mode set as PURIFY_DEHUMI through getModeCmdValue reads back as DEHUMI.
     */
    public MCCommand.Mode getMCDeviceMode(String productid) {
        MCCommand.Mode ret = MCCommand.Mode.DEHUMI;
        
        String mode = mControlManager.getDeviceAttributeValue(productid, "221003");
        
        if ("321004".equals(mode)) {
            ret = MCCommand.Mode.DEHUMI;
        } else if ("321002".equals(mode)) {
            ret = MCCommand.Mode.HUMI;
        } else if ("321001".equals(mode)) {
            ret = MCCommand.Mode.PURIFY;
        } else if ("321005".equals(mode)) {
            ret = MCCommand.Mode.DEHUMI;
        } else if ("321003".equals(mode)) {
            ret = MCCommand.Mode.PURIFY_HUMI;
        } else if ("321006".equals(mode)) {
            ret = MCCommand.Mode.AIR;
        } else if ("321000".equals(mode)) {
            ret = MCCommand.Mode.AUTO;
        }
        
        return ret;
    }
    
    /**
     * Falls back to AUTO for a missing or unknown value; the codes match those produced by
     * getWindCmdValue.
     */
    public MCCommand.Wind getMCDeviceWind(String productid) {
        MCCommand.Wind ret = MCCommand.Wind.AUTO;
        
        String wind = mControlManager.getDeviceAttributeValue(productid, "221004");
        if ("321000".equals(wind)) {
            ret = MCCommand.Wind.AUTO;
        } else if ("321002".equals(wind)) {
            ret = MCCommand.Wind.HIGH;
        } else if ("321003".equals(wind)) {
            ret = MCCommand.Wind.MID;
        } else if ("321004".equals(wind)) {
            ret = MCCommand.Wind.LOW;
        } else if ("321005".equals(wind)) {
            ret = MCCommand.Wind.MUTE;
        } else if ("321001".equals(wind)) {
            ret = MCCommand.Wind.SUPER_HIGH;
        }
        
        return ret;
    }
    
    /**
     * Returns the raw attribute value with no translation; null if the manager has none.
     */
    public String getMCEnvironmentHumidity(String productid) {
        return mControlManager.getDeviceAttributeValue(productid, "621008");
    }
    
    /**
     * Same raw read as getMCEnvironmentHumidity, on a different attribute.
     */
    public String getMCEnvironmentTemperature(String productid) {
        return mControlManager.getDeviceAttributeValue(productid, "621007");
    }
    
    /**
     * Maps the codes "321000" to "32100a" onto levels "1" to "11", for example "32100a" gives
     * "11"; this is the inverse of setMCHumidity, and any other value gives null.
     */
    public String getMCHumidity(String productid) {
        String ret = null;
        String humidity = mControlManager.getDeviceAttributeValue(productid, "221005");
        if ("321000".equals(humidity)) {
            ret = "1";
        } else if ("321001".equals(humidity)) {
            ret = "2";
        } else if ("321002".equals(humidity)) {
            ret = "3";
        } else if ("321003".equals(humidity)) {
            ret = "4";
        } else if ("321004".equals(humidity)) {
            ret = "5";
        } else if ("321005".equals(humidity)) {
            ret = "6";
        } else if ("321006".equals(humidity)) {
            ret = "7";
        } else if ("321007".equals(humidity)) {
            ret = "8";
        } else if ("321008".equals(humidity)) {
            ret = "9";
        } else if ("321009".equals(humidity)) {
            ret = "10";
        } else if ("32100a".equals(humidity)) {
            ret = "11";
        }
        return ret;
    }
    
    /**
     * 获取pm2.5等级
     */
    public String getMCPMLevel(Context context, String productid) {
        String ret = null;
        // The array is loaded before the value is checked, and code "321004" reads index 4, so the
        // resource needs at least five entries or that case throws ArrayIndexOutOfBoundsException.
        String[] pmLevel = context.getResources().getStringArray(R.array.string_sanheyi_air_level);
        String pm = mControlManager.getDeviceAttributeValue(productid, "621009");
        
        if (!TextUtils.isEmpty(pm)) {
            if ("321000".equals(pm)) {
                ret = pmLevel[0];
            } else if ("321001".equals(pm)) {
                ret = pmLevel[1];
            } else if ("321002".equals(pm)) {
                ret = pmLevel[2];
            } else if ("321003".equals(pm)) {
                ret = pmLevel[3];
            } else if ("321004".equals(pm)) {
                ret = pmLevel[4];
            }
        }
        return ret;
    }
    
    /**
     * 获取pm2.5
     */
    public String getMCPMValue(Context context, String productid) {
        // Returns the raw value without mapping it to a level; the context is not read.
        return mControlManager.getDeviceAttributeValue(productid, "62100b");
    }
    
    /**
     * 获取voc等级
     */
    public String getMCVOCLevel(Context context, String productid) {
        // Returns null when the context is null, the device is unknown, the value is empty, the
        // array does not hold exactly four entries, or the code is outside "321000" to "321003".
        String ret = null;
        if (context == null) {
            return ret;
        }
        uSDKDevice sDevice = mControlManager.getSDKDevice(productid);
        if (sDevice == null) {
            return ret;
        }
        String voc = mControlManager.getDeviceAttributeValue(productid, "62100a");
        
        String[] vocArray = context.getResources().getStringArray(R.array.string_sanheyi_voc_level);
        if (vocArray == null || TextUtils.isEmpty(voc) || vocArray.length != 4) {
            return ret;
        }
        if ("321000".equals(voc)) {
            ret = vocArray[0];
        } else if ("321001".equals(voc)) {
            ret = vocArray[1];
        } else if ("321002".equals(voc)) {
            ret = vocArray[2];
        } else if ("321003".equals(voc)) {
            ret = vocArray[3];
        }
        
        return ret;
    }
    
    /**
     * Used by setAtMode, setMCMode and setMCWind to fill the mode attribute; any constant not in
     * the switch yields null, and that null is then sent as the mode value.
     */
    public String getModeCmdValue(MCCommand.Mode mode) {
        String ret = null;
        switch (mode) {
            case DEHUMI:
                ret = "321004";
                break;
            case HUMI:
                ret = "321002";
                break;
            case PURIFY:
                ret = "321001";
                break;
            case PURIFY_HUMI:
                ret = "321003";
                break;
            case PURIFY_DEHUMI:
                ret = "321005";
                break;
            case AIR:
                ret = "321006";
                break;
            case AUTO:
                ret = "321000";
                break;
            default:
                break;
        }
        return ret;
    }
    
    /**
     * The device counts as on when the attribute's value equals its own code "221001"; the check
     * is the same as isOpenDeviceStatus.
     */
    public boolean getOpenDeviceStatus(String productid) {
        boolean ret = false;
        String temStr = mControlManager.getDeviceAttributeValue(productid, "221001");
        if ("221001".equals(temStr)) {
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * Each value is read through getAttributeValue's -1000 key, so a missing device or attribute
     * puts a null value under that key rather than omitting it; version is not read.
     */
    @Override
    public Map<String, String> getParam(String productid, int version) {
        Map<String, String> ret = new HashMap<String, String>();
        
        ret.put("indoor_pm25", getAttributeValue(productid, "62100b").get(-1000));
        ret.put("indoor_temperature", getAttributeValue(productid, "621007").get(-1000));
        ret.put("indoor_humidity", getAttributeValue(productid, "621008").get(-1000));
        
        return ret;
    }
    
    /**
     * 获取设置设备定时的命令
     */
    public ArrayList<uSDKDeviceAttribute> getTimerCmdString(String productid, boolean open) {
        
        // Does not send anything; the caller must pass the returned list to sendCommand. Opening
        // sets 221001 to its own code and clears 221002 with CmdValue.NULL, closing does the
        // reverse, and an unknown device returns null.
        uSDKDevice mDevice = mControlManager.getSDKDevice(productid);
        
        ArrayList<uSDKDeviceAttribute> groupAttrList = null;
        if (mDevice != null) {
            ArrayList<uSDKDeviceAttribute> tmpAttrList = new ArrayList<uSDKDeviceAttribute>();
            if (open) {
                tmpAttrList.add(new uSDKDeviceAttribute("221001", "221001"));
                tmpAttrList.add(new uSDKDeviceAttribute("221002", MCCommand.CmdValue.NULL));
            } else {
                tmpAttrList.add(new uSDKDeviceAttribute("221001", MCCommand.CmdValue.NULL));
                tmpAttrList.add(new uSDKDeviceAttribute("221002", "221002"));
            }
            
            groupAttrList = getGroupAttributes(productid, tmpAttrList);
            
        }
        
        return groupAttrList;
    }
    
    /**
     * Off is signalled when 221002 carries its own code, mirroring how 221001 signals on.
     */
    public boolean isCloseDeviceStatus(String productid) {
        boolean ret = false;
        String temStr = mControlManager.getDeviceAttributeValue(productid, "221002");
        if ("221002".equals(temStr)) {
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * 是否有除湿器
     */
    public boolean isHaveChushiqi(Context context, String productid) {
        // False unless the attribute is exactly "321001"; a missing device or value also gives
        // false.
        boolean ret = false;
        String result = mControlManager.getDeviceAttributeValue(productid, "621006");
        if ("321001".equals(result)) {
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * 是否有加湿器
     */
    public boolean isHaveJiashiqi(Context context, String productid) {
        // Unlike its siblings, this defaults to true when the device is unknown, and only a known
        // device whose value is not "321001" gives false.
        boolean ret = true;
        uSDKDevice sDevice = mControlManager.getSDKDevice(productid);
        if (sDevice == null) {
            return ret;
        }
        String result = mControlManager.getDeviceAttributeValue(productid, "621005");
        if ("321001".equals(result)) {
            ret = true;
        } else {
            ret = false;
        }
        
        return ret;
    }
    
    /**
     * 是否有净化器
     */
    public boolean isHaveJinghuaqi(Context context, String productid) {
        // Same rule as isHaveChushiqi: true only for "321001".
        boolean ret = false;
        String result = mControlManager.getDeviceAttributeValue(productid, "621004");
        if ("321001".equals(result)) {
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * True only for "321001", the value setMCSleepMode sends when enabling sleep.
     */
    public boolean isMCSleepModeOpened(String productid) {
        boolean ret = false;
        String result = mControlManager.getDeviceAttributeValue(productid, "221008");
        if ("321001".equals(result)) {
            ret = true;
        }
        
        return ret;
    }
    
    @Override
    public boolean isOnline(String productid, int version) {
        // The status is fetched twice, once per comparison; either READY or ONLINE counts as
        // online, and version is not read.
        return uSDKDeviceStatusConst.STATUS_READY.equals(mControlManager
                .getDeviceStatus(productid))
                || uSDKDeviceStatusConst.STATUS_ONLINE.equals(mControlManager
                        .getDeviceStatus(productid));
    }
    
    public boolean isOpenDeviceStatus(String productid) {
        boolean ret = false;
        String temStr = mControlManager.getDeviceAttributeValue(productid, "221001");
        if ("221001".equals(temStr)) {
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * Delegates to the 221001 check; version is not read.
     */
    @Override
    public boolean isPowerOn(String productid, int version) {
        return isOpenDeviceStatus(productid);
    }
    
    /**
     * 下电
     */
    @Override
    public void powerOff(String productid, int... params) {
        
        // Sends just the 221002 attribute set to its own code, with no snapshot merge and no group
        // name; unlike stopWarn it does not check that the device is known.
        ArrayList<uSDKDeviceAttribute> attrList = new ArrayList<uSDKDeviceAttribute>();
        attrList.add(new uSDKDeviceAttribute("221002", "221002"));
        mControlManager.sendCommand(productid, attrList, null);
    }
    
    /**
     * 上电
     */
    @Override
    public void powerOn(String productid, int... params) {
        // Mirror of powerOff using attribute 221001 set to its own code.
        ArrayList<uSDKDeviceAttribute> attrList = new ArrayList<uSDKDeviceAttribute>();
        
        attrList.add(new uSDKDeviceAttribute("221001", "221001"));
        mControlManager.sendCommand(productid, attrList, null);
    }
    
    /**
     * Lets callers send any subset of the eleven snapshot attributes; names outside the snapshot
     * are dropped by the merge, and the context is not read.
     */
    public void sendGroupCmd(Context context, String productid, ArrayList<uSDKDeviceAttribute> attrList) {
        ArrayList<uSDKDeviceAttribute> groupAttrList = getGroupAttributes(productid, attrList);
        mControlManager.sendCommand(productid, groupAttrList, GROUP_NAME_STRING);
    }
    
    /**
     * Choosing AUTO mode also sets wind to "321000", the code getWindCmdValue gives for AUTO wind.
     * The order of the two entries does not matter because the merge matches by name.
     */
    public void setAtMode(String productid, MCCommand.Mode mode) {
        uSDKDevice sDevice = mControlManager.getSDKDevice(productid);
        if (sDevice == null) {
            return;
        }
        ArrayList<uSDKDeviceAttribute> tmpAttrList = new ArrayList<uSDKDeviceAttribute>();
        if (mode == MCCommand.Mode.AUTO) {
            tmpAttrList.add(new uSDKDeviceAttribute("221004", "321000"));
        }
        String temp = getModeCmdValue(mode);
        tmpAttrList.add(new uSDKDeviceAttribute("221003", temp)); // 模式
        
        ArrayList<uSDKDeviceAttribute> groupAttrList = getGroupAttributes(productid, tmpAttrList);
        
        mControlManager.sendCommand(productid, groupAttrList, GROUP_NAME_STRING);
        
    }
    
    /**
     * An additionFunction not covered by the switch leaves the list empty, so the current snapshot
     * is resent unchanged.
     */
    public void setMCDeviceAdditionFunction(String productid,
            MCCommand.AdditionFunc additionFunction, boolean status) {
        uSDKDevice sDevice = mControlManager.getSDKDevice(productid);
        if (sDevice == null) {
            return;
        }
        ArrayList<uSDKDeviceAttribute> tmpAttrList = new ArrayList<uSDKDeviceAttribute>();
        
        switch (additionFunction) {
            case TONGSUO:
                if (status) {
                    tmpAttrList.add(new uSDKDeviceAttribute("221009", "321001"));
                } else {
                    tmpAttrList.add(new uSDKDeviceAttribute("221009", "321000"));
                }
                break;
            case DENGGUANG:
                if (status) {
                    tmpAttrList.add(new uSDKDeviceAttribute("22100a", "321001"));
                } else {
                    tmpAttrList.add(new uSDKDeviceAttribute("22100a", "321000"));
                }
                break;
            default:
                break;
        }
        
        ArrayList<uSDKDeviceAttribute> groupAttrList = getGroupAttributes(productid, tmpAttrList);
        mControlManager.sendCommand(productid, groupAttrList, GROUP_NAME_STRING);
    }
    
    /**
     * Levels 1 to 11 map to "321000" to "32100a", for example 5 gives "321004". Any other level
     * adds nothing, and the unchanged snapshot is still sent.
     */
    public void setMCHumidity(String productid, int humidity) {
        ArrayList<uSDKDeviceAttribute> tmpAttrList = new ArrayList<uSDKDeviceAttribute>();
        switch (humidity) {
            case 1:
                tmpAttrList.add(new uSDKDeviceAttribute("221005", "321000"));
                break;
            case 2:
                tmpAttrList.add(new uSDKDeviceAttribute("221005", "321001"));
                break;
            case 3:
                tmpAttrList.add(new uSDKDeviceAttribute("221005", "321002"));
                break;
            case 4:
                tmpAttrList.add(new uSDKDeviceAttribute("221005", "321003"));
                break;
            case 5:
                tmpAttrList.add(new uSDKDeviceAttribute("221005", "321004"));
                break;
            case 6:
                tmpAttrList.add(new uSDKDeviceAttribute("221005", "321005"));
                break;
            case 7:
                tmpAttrList.add(new uSDKDeviceAttribute("221005", "321006"));
                break;
            case 8:
                tmpAttrList.add(new uSDKDeviceAttribute("221005", "321007"));
                break;
            case 9:
                tmpAttrList.add(new uSDKDeviceAttribute("221005", "321008"));
                break;
            case 10:
                tmpAttrList
                        .add(new uSDKDeviceAttribute("221005", "321009"));
                break;
            case 11:
                tmpAttrList
                        .add(new uSDKDeviceAttribute("221005", "32100a"));
                break;
            default:
                break;
        }
        
        ArrayList<uSDKDeviceAttribute> groupAttrList = getGroupAttributes(productid, tmpAttrList);
        mControlManager.sendCommand(productid, groupAttrList, GROUP_NAME_STRING);
    }
    
    /**
     * Unlike setAtMode, leaving AUTO also moves an AUTO wind to "321003", the MID code. For
     * example, with the current wind "321000" and mode HUMI, the sent snapshot carries
     * 221004=321003 and 221003=321002; if the wind is already not AUTO it is left as it is.
     */
    public void setMCMode(String productid, MCCommand.Mode mode) {
        uSDKDevice sDevice = mControlManager.getSDKDevice(productid);
        if (sDevice == null) {
            return;
        }
        
        ArrayList<uSDKDeviceAttribute> tmpAttrList = new ArrayList<uSDKDeviceAttribute>();
        if (mode == MCCommand.Mode.AUTO) {
            tmpAttrList.add(new uSDKDeviceAttribute("221004", "321000"));
        } else {
            MCCommand.Wind wind = getMCDeviceWind(productid);
            if (wind == MCCommand.Wind.AUTO) {
                tmpAttrList.add(new uSDKDeviceAttribute("221004", "321003"));
            }
        }
        
        String temp = getModeCmdValue(mode);
        tmpAttrList.add(new uSDKDeviceAttribute("221003", temp)); // 模式
        
        ArrayList<uSDKDeviceAttribute> groupAttrList = getGroupAttributes(productid, tmpAttrList);
        
        mControlManager.sendCommand(productid, groupAttrList, GROUP_NAME_STRING);
    }
    
    /**
     * Sleep on is "321001" and off is "321000", matching what isMCSleepModeOpened checks.
     */
    public void setMCSleepMode(String productid, boolean sleepMode) {
        ArrayList<uSDKDeviceAttribute> tmpAttrList = new ArrayList<uSDKDeviceAttribute>();
        
        if (sleepMode) {
            tmpAttrList.add(new uSDKDeviceAttribute("221008", "321001"));
        } else {
            tmpAttrList
                    .add(new uSDKDeviceAttribute("221008", "321000"));
        }
        
        ArrayList<uSDKDeviceAttribute> groupAttrList = getGroupAttributes(productid, tmpAttrList);
        mControlManager.sendCommand(productid, groupAttrList, GROUP_NAME_STRING);
    }
    
    /**
     * Choosing AUTO wind also forces AUTO mode, the counterpart of setAtMode forcing AUTO wind;
     * other winds leave the mode as it is.
     */
    public void setMCWind(String productid, MCCommand.Wind wind) {
        ArrayList<uSDKDeviceAttribute> tmpAttrList = new ArrayList<uSDKDeviceAttribute>();
        if (wind == MCCommand.Wind.AUTO) {
            tmpAttrList
                    .add(new uSDKDeviceAttribute("221003", getModeCmdValue(MCCommand.Mode.AUTO))); // 模式
        }
        tmpAttrList.add(new uSDKDeviceAttribute("221004", getWindCmdValue(wind)));
        
        ArrayList<uSDKDeviceAttribute> groupAttrList = getGroupAttributes(productid, tmpAttrList);
        mControlManager.sendCommand(productid, groupAttrList, GROUP_NAME_STRING);
    }
    
    /**
     * Clears the period to "0" and sets the timer status to "321000", a value that setTimerStatus
     * and setTimerTime never send, since they use "321001" or "321002".
     */
    public void setTimerNone(String productid) {
        ArrayList<uSDKDeviceAttribute> tmpAttrList = new ArrayList<uSDKDeviceAttribute>();
        tmpAttrList.add(new uSDKDeviceAttribute("221007", "0"));
        tmpAttrList.add(new uSDKDeviceAttribute("221006", "321000"));
        
        ArrayList<uSDKDeviceAttribute> groupAttrList = getGroupAttributes(productid, tmpAttrList);
        mControlManager.sendCommand(productid, groupAttrList, GROUP_NAME_STRING);
    }
    
    /**
     * Changes only the timer status and keeps the stored period.
     */
    public void setTimerStatus(String productid, boolean isOpen) {
        ArrayList<uSDKDeviceAttribute> tmpAttrList = new ArrayList<uSDKDeviceAttribute>();
        
        tmpAttrList
                .add(new uSDKDeviceAttribute("221006",
                        isOpen ? "321001" : "321002"));
        
        ArrayList<uSDKDeviceAttribute> groupAttrList = getGroupAttributes(productid, tmpAttrList);
        mControlManager.sendCommand(productid, groupAttrList, GROUP_NAME_STRING);
    }
    
    /**
     * The time string is passed through unchecked; an unsupported format goes to the device as it
     * is.
     */
    public void setTimerTime(String productid, boolean isOpen, String time) {
        
        ArrayList<uSDKDeviceAttribute> tmpAttrList = new ArrayList<uSDKDeviceAttribute>();
        
        tmpAttrList
                .add(new uSDKDeviceAttribute("221006",
                        isOpen ? "321001" : "321002"));
        tmpAttrList.add(new uSDKDeviceAttribute("221007", time));
        
        ArrayList<uSDKDeviceAttribute> groupAttrList = getGroupAttributes(productid, tmpAttrList);
        mControlManager.sendCommand(productid, groupAttrList, GROUP_NAME_STRING);
    }
    
    /**
     * The device is looked up only as a guard; an unknown device sends nothing. The command uses
     * no group name and no snapshot merge.
     */
    public void stopWarn(String productid) {
        ArrayList<uSDKDeviceAttribute> attrList = new ArrayList<uSDKDeviceAttribute>();
        attrList.add(new uSDKDeviceAttribute("2000ZX", MCCommand.CmdValue.NULL));
        
        uSDKDevice dev = mControlManager.getSDKDevice(productid);
        if (dev != null) {
            mControlManager.sendCommand(productid, attrList, null);
        }
    }
    
}
