/*
 * Drives a multi-unit air conditioner through uPlusManager by reading the cached attribute values
 * of child units of a device and sending attribute changes back. Most setters build one or more
 * attributes and pass them to exeOpCommand. exeOpCommand merges them into a snapshot of the first
 * child's cached attributes whose names start with 20d, and sends that snapshot only when it holds
 * exactly 45 entries. powerOn and powerOff instead send a single attribute straight to the
 * manager. Most readers go through the String-keyed getAttributeValue. The int-keyed overrides
 * turn sub-device numbers into text and delegate to the String versions.
 */
package com.galdarix.starbox.lib.uhomelib.udev.bizac;

import android.text.TextUtils;
import android.util.SparseArray;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.starbox.lib.uhomelib.udev.ACOperation;
import com.galdarix.uhome.usdk.api.uSDKComplexDevice;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKDeviceWithChildren;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.Bean;

/**
 * Singleton bean. The generated StarBoxOperation_ subclass holds the single instance and assigns
 * mControlManager in its init_ step.
 */
@EBean(scope = EBean.Scope.Singleton)
public class StarBoxOperation extends ACOperation {
    /**
     * Source of every device lookup, status query and command send in this class. It is null until
     * the generated subclass's init_ assigns it.
     */
    @Bean
    uPlusManager mControlManager;

    //获得指定名称的参数
    private uSDKDeviceAttribute getAttribute(String name, ArrayList<uSDKDeviceAttribute> mAttributes) {
        // Linear scan that returns the first attribute whose name equals name, or null when none
        // does. exeOpCommand calls it for each cached key, so if mOpCmd holds two entries with the
        // same name, only the first is used.
        for (uSDKDeviceAttribute item : mAttributes)
            if (item.getName().equals(name)) return item;
        return null;
    }

    //获得智能模式的参数
    private ArrayList<uSDKDeviceAttribute> getSmartModeAttrs(String modeName) {
        // All six attributes start at 30d000, and the switch below raises at most one to 30d001.
        // The returned list therefore always carries all six names, and an unknown modeName leaves
        // all six at 30d000.
        uSDKDeviceAttribute modeSmart = new uSDKDeviceAttribute("20d00B", "30d000");
        uSDKDeviceAttribute modeLoveBaby = new uSDKDeviceAttribute("20d00A", "30d000");
        uSDKDeviceAttribute modeGoodSleep = new uSDKDeviceAttribute("20d00z", "30d000");
        uSDKDeviceAttribute modeQuickHeat = new uSDKDeviceAttribute("20d00w", "30d000");
        uSDKDeviceAttribute modeSuperCool = new uSDKDeviceAttribute("20d00x", "30d000");
        uSDKDeviceAttribute modeDeHumi = new uSDKDeviceAttribute("20d00y", "30d000");

        // Each of the six names matches exactly one case. For example, getSmartModeAttrs("20d00y")
        // yields five entries at 30d000 and 20d00y at 30d001.
        switch (modeName) {
            case "20d00B":
                modeSmart.setValue("30d001");
                break;
            case "20d00A":
                modeLoveBaby.setValue("30d001");
                break;
            case "20d00z":
                modeGoodSleep.setValue("30d001");
                break;
            case "20d00w":
                modeQuickHeat.setValue("30d001");
                break;
            case "20d00x":
                modeSuperCool.setValue("30d001");
                break;
            case "20d00y":
                modeDeHumi.setValue("30d001");
                break;
            default:
        }

        ArrayList<uSDKDeviceAttribute> mSmartModeAttrs = new ArrayList<>(6);
        mSmartModeAttrs.add(modeSmart);
        mSmartModeAttrs.add(modeLoveBaby);
        mSmartModeAttrs.add(modeGoodSleep);
        mSmartModeAttrs.add(modeQuickHeat);
        mSmartModeAttrs.add(modeSuperCool);
        mSmartModeAttrs.add(modeDeHumi);
        return mSmartModeAttrs;
    }

    //判断是否是模式操作
    private boolean isModeAttr(String attr) {
        // True for the same six attribute names that getSmartModeAttrs builds. attr must be
        // non-null, since equals is called on it.
        return attr.equals("20d00B") || attr.equals("20d00w") || attr.equals("20d00x") || attr.equals("20d00A") || attr.equals("20d00z") || attr.equals("20d00y");
    }

    /**
     * 设备执行操作
     */
    void exeOpCommand(String mDeviceId, uSDKDeviceAttribute opCmd, String... mSubDeviceIds) {
        // Wraps a single attribute in a list so that both overloads share the same checks and send
        // path.
        ArrayList<uSDKDeviceAttribute> mOpCmd = new ArrayList<>();
        mOpCmd.add(opCmd);
        exeOpCommand(mDeviceId, mOpCmd, mSubDeviceIds);
    }

    void exeOpCommand(String mDeviceId, ArrayList<uSDKDeviceAttribute> mOpCmd, String... mSubDeviceIds) {
        // Each check below logs and returns, so a failed check sends nothing and reports nothing
        // back to the caller.
        uSDKDevice mDevice = mControlManager.getSDKDevice(mDeviceId); //获取设备

        //关键字段检查
        if (mDevice == null) {
            Logger.e(mDeviceId + "设备未上报", new Object[0]);
            return;
        }
        if (mSubDeviceIds.length == 0) {
            Logger.e(mDeviceId + "子机号为空", new Object[0]);
            return;
        }
        if (!(mDevice instanceof uSDKDeviceWithChildren)) {
            Logger.e(mDeviceId + "传入设备类型不对", new Object[0]);
            return;
        }

        // Only the first sub-device id supplies the cached snapshot, yet all ids are passed to
        // sendCommand below. Every listed sub-device is therefore sent values built from the first
        // one's cache.
        String mSubDevice = mSubDeviceIds[0];
        uSDKDeviceWithChildren mDeviceWithChildren = (uSDKDeviceWithChildren) mDevice; //获取子设备
        uSDKComplexDevice mSubDeviceInstance = mDeviceWithChildren.getChild(mSubDevice);
        // The cached map is the base of the outgoing list: attributes not named in mOpCmd are
        // taken from it as they are.
        HashMap<String, uSDKDeviceAttribute> mCachedAttributes = mSubDeviceInstance.getAttributeMap(); //获取缓存数据

        ArrayList<uSDKDeviceAttribute> mDataItems = new ArrayList<>(); //属性列表
        for (Map.Entry<String, uSDKDeviceAttribute> entry : mCachedAttributes.entrySet()) {
            String key = entry.getKey();
            uSDKDeviceAttribute value = entry.getValue();

            // Only keys starting with 20d are sent, so other cached keys, such as the 60d readings
            // used by getParam, are left out. An mOpCmd entry whose name is absent from the cache
            // is dropped, because the loop walks the cache keys and not mOpCmd.
            if (key.startsWith("20d")) { //是以20d开头的属性
                if (getAttribute(key, mOpCmd) != null)
                    mDataItems.add(getAttribute(key, mOpCmd)); //使用操作指令的属性值
                else {
                    // An empty value is replaced with 30d000 on the attribute object held in the
                    // returned map before that object is added.
                    if (TextUtils.isEmpty(value.getValue())) value.setValue("30d000"); //若尚未上报属性值，置为默认值
                    mDataItems.add(value); //使用缓存的属性值
                }
            }
        }

        //本地校验并发送操作指令
        if (mDataItems.size() == 45) {
            // Operation type 3 here, whereas powerOn and powerOff send type 2 with a single
            // attribute.
            mControlManager.sendCommand(mDeviceId, mDataItems, "3", mSubDeviceIds);
        }
    }


    /**
     * Collects each requested child's cached attribute map, keyed by sub-device id. Ids whose
     * child or map is null are left out, a repeated id overwrites its earlier entry, and an empty
     * id list gives an empty map. The device is looked up again for every id.
     */
    public Map<String, HashMap> getAllAttribute(String mDeviceId, String... mSubDeviceIds) {
        Map<String, HashMap> mResult = new HashMap<>();

        for (String subDeviceId : mSubDeviceIds) {
            uSDKDevice mDevice = mControlManager.getSDKDevice(mDeviceId);
            if (mDevice instanceof uSDKDeviceWithChildren) {
                uSDKComplexDevice mController = ((uSDKDeviceWithChildren) mDevice).getChild(subDeviceId);
                if (mController != null && mController.getAttributeMap() != null)
                    mResult.put(subDeviceId, mController.getAttributeMap());
            }
        }

        return mResult;
    }

    /**
     * Maps each sub-device id to its value of attrId, but only for children that have that
     * attribute cached. A missing device, child or attribute leaves the id absent, so callers
     * using get(id) receive null.
     */
    public Map<String, String> getAttributeValue(String mDeviceId, String attrId, String... mSubDeviceIds) {
        Map<String, String> mResult = new HashMap<>();

        for (String subDeviceId : mSubDeviceIds) {
            uSDKDevice mDevice = mControlManager.getSDKDevice(mDeviceId);

            if (mDevice != null)
                if (mDevice instanceof uSDKDeviceWithChildren) {
                    uSDKComplexDevice mController = ((uSDKDeviceWithChildren) mDevice).getChild(subDeviceId);

                    if (mController != null)
                        if (mController.getAttributeMap().get(attrId) != null)
                            mResult.put(subDeviceId, mController.getAttributeMap().get(attrId).getValue());
                }
        }

        return mResult;
    }

    @Override
    public AcMode getMode(String mDeviceId, String mSubDeviceId) {
        // A missing value is null, matches none of the checks below and falls through to COOL, as
        // does any unlisted value.
        String mResult = getAttributeValue(mDeviceId, "20d002", mSubDeviceId).get(mSubDeviceId);

        if ("30d000".equals(mResult)) return AcMode.AUTO;
        if ("30d006".equals(mResult)) return AcMode.AIR;
        if ("30d002".equals(mResult)) return AcMode.DEHUMI;
        if ("30d004".equals(mResult)) return AcMode.HEAT;
        if ("30d001".equals(mResult)) return AcMode.COOL;

        return AcMode.COOL;
    }

    public Map<String, String> getParam(String mDeviceId, String mSubDeviceId) {
        Map<String, String> mResult = new HashMap<>();

        // Each reading is fetched separately. An unreported reading is stored as a null value
        // under its key rather than left out.
        mResult.put("indoor_pm25", getAttributeValue(mDeviceId, "60d006", mSubDeviceId).get(mSubDeviceId));
        mResult.put("indoor_humidity", getAttributeValue(mDeviceId, "60d002", mSubDeviceId).get(mSubDeviceId));
        mResult.put("indoor_temperature", getAttributeValue(mDeviceId, "60d001", mSubDeviceId).get(mSubDeviceId));

        return mResult;
    }

    @Override
    public int getTemperature(String mDeviceId, String mSubDeviceId) {
        String mResult = getAttributeValue(mDeviceId, "20d003", mSubDeviceId).get(mSubDeviceId);
        // 0 when no value was reported. A value that is not a decimal integer makes
        // Integer.parseInt throw NumberFormatException.
        return mResult != null ? Integer.parseInt(mResult) : 0;
    }

    @Override
    public boolean getWindDirectionIsOn(String mDeviceId, String mSubDeviceId, AcAdditionFunc aFunc) {
        String mResult;

        String mKey = null, mValue = null;
        // Picks the attribute and the value that means on. UDDIRECTION compares 20d007 with
        // 30d00c, and LFDIRECTION compares 20d008 with 30d007, the same pairs that
        // setWindDirectionUD and setWindDirectionRL write.
        switch (aFunc) {
            case UDDIRECTION:
                mKey = "20d007";
                mValue = "30d00c";
                break;
            case LFDIRECTION:
                mKey = "20d008";
                mValue = "30d007";
                break;
            default:
                break;
        }
        mResult = getAttributeValue(mDeviceId, mKey, mSubDeviceId).get(mSubDeviceId);

        return mResult.equals(mValue);
    }

    @Override
    public AcWindSpeed getWindSpeed(String mDeviceId, String mSubDeviceId) {
        String mResult = getAttributeValue(mDeviceId, "20d004", mSubDeviceId).get(mSubDeviceId);

        // Missing or unlisted values fall back to AUTO. The four values mirror those written by
        // setWindAuto, setWindHigh, setWindMid and setWindLow.
        if ("30d005".equals(mResult)) return AcWindSpeed.AUTO;
        if ("30d001".equals(mResult)) return AcWindSpeed.HIGH;
        if ("30d002".equals(mResult)) return AcWindSpeed.MID;
        if ("30d003".equals(mResult)) return AcWindSpeed.LOW;

        return AcWindSpeed.AUTO;
    }

    /**
     * Reflects the whole device's status from the manager: mSubDeviceId is not consulted, so every
     * child of one device gives the same answer. Returns true for either the ready or the online
     * status.
     */
    public boolean isOnline(String mDeviceId, String mSubDeviceId) {
        return uSDKDeviceStatusConst.STATUS_READY.equals(mControlManager.getDeviceStatus(mDeviceId))
                || uSDKDeviceStatusConst.STATUS_ONLINE.equals(mControlManager.getDeviceStatus(mDeviceId));
    }

    public boolean isPowerOn(String mDeviceId, String mSubDeviceId) {
        // True only when the child's 20d001 attribute is 30d001, the value powerOn writes; a
        // missing value yields false.
        return "30d001".equals(getAttributeValue(mDeviceId, "20d001", mSubDeviceId).get(mSubDeviceId));
    }

    /**
     * Power changes bypass exeOpCommand. One 20d001 attribute is sent directly, with operation
     * type 2, to all given sub-devices, with no cached snapshot and no 45-item check.
     */
    public void powerOff(String mDeviceId, String... mSubDeviceId) {
        uSDKDeviceAttribute mAttribute = new uSDKDeviceAttribute("20d001", "30d000");
        ArrayList<uSDKDeviceAttribute> mPowerOffData = new ArrayList<>(1);
        mPowerOffData.add(mAttribute);

        mControlManager.sendCommand(mDeviceId, mPowerOffData, "2", mSubDeviceId);
    }

    public void powerOn(String mDeviceId, String... mSubDeviceId) {
        uSDKDeviceAttribute mAttribute = new uSDKDeviceAttribute("20d001", "30d001");
        ArrayList<uSDKDeviceAttribute> mPowerOnData = new ArrayList<>(1);
        mPowerOnData.add(mAttribute);

        mControlManager.sendCommand(mDeviceId, mPowerOnData, "2", mSubDeviceId);
    }

    /**
     * Writes 20d00J through the merged-snapshot path: true sends 30d001 and false sends 30d000.
     */
    public void setCoolOrWarn(String mDeviceId, boolean CoolOrWarn, String... mSubDeviceId) {
        uSDKDeviceAttribute mOpCmd = new uSDKDeviceAttribute("20d00J", CoolOrWarn ? "30d001" : "30d000");
        exeOpCommand(mDeviceId, mOpCmd, mSubDeviceId);
    }

    @Override
    public void setMode(String mDeviceId, String mSubDeviceId, AcMode aMode) {
        // Only COOL, HEAT, DEHUMI and AIR send anything; AUTO and any other mode hit the default
        // and send nothing. DEHUMI goes through the six-attribute set from getSmartModeAttrs
        // rather than a 20d002 value.
        switch (aMode) {
            case COOL:
                setModeCool(mDeviceId, mSubDeviceId);
                break;
            case HEAT:
                setModeHeat(mDeviceId, mSubDeviceId);
                break;
            case DEHUMI:
                setModeDeHumi(mDeviceId, mSubDeviceId);
                break;
            case AIR:
                setModeAir(mDeviceId, mSubDeviceId);
                break;
            default:
                break;
        }
    }

    public void setModeAir(String mDeviceId, String... mSubDeviceId) {
        uSDKDeviceAttribute mOpCmd = new uSDKDeviceAttribute("20d002", "30d006"); //送风模式
        ArrayList<uSDKDeviceAttribute> mOperation = new ArrayList<>();
        mOperation.add(mOpCmd);

        exeOpCommand(mDeviceId, mOperation, mSubDeviceId);
    }

    public void setModeCool(String mDeviceId, String... mSubDeviceId) {
        // Alongside the 20d002 value, the same send forces 20d00I to 30d000; 20d00I is the
        // attribute that setSwitchCoolOrWarn toggles.
        uSDKDeviceAttribute modeGrade = new uSDKDeviceAttribute("20d002", "30d001"); //制冷模式
        uSDKDeviceAttribute coolControl = new uSDKDeviceAttribute("20d00I", "30d000");

        ArrayList<uSDKDeviceAttribute> mOperation = new ArrayList<>();
        mOperation.add(modeGrade);
        mOperation.add(coolControl);

        exeOpCommand(mDeviceId, mOperation, mSubDeviceId);
    }

    /**
     * Sends all six attributes from getSmartModeAttrs, so selecting one of them sets the other
     * five to 30d000 in the same command.
     */
    public void setModeDeHumi(String mDeviceId, String... mSubDeviceId) {
        exeOpCommand(mDeviceId, getSmartModeAttrs("20d00y"), mSubDeviceId);
    }

    public void setModeGoodSleep(String mDeviceId, String... mSubDeviceId) {
        exeOpCommand(mDeviceId, getSmartModeAttrs("20d00z"), mSubDeviceId);
    }

    public void setModeHeat(String mDeviceId, String... mSubDeviceId) {
        uSDKDeviceAttribute modeGrade = new uSDKDeviceAttribute("20d002", "30d004"); //制热模式
        uSDKDeviceAttribute coolControl = new uSDKDeviceAttribute("20d00I", "30d000");

        ArrayList<uSDKDeviceAttribute> mOperation = new ArrayList<>();
        mOperation.add(modeGrade);
        mOperation.add(coolControl);

        exeOpCommand(mDeviceId, mOperation, mSubDeviceId);
    }

    public void setModeLoveBaby(String mDeviceId, String... mSubDeviceId) {
        exeOpCommand(mDeviceId, getSmartModeAttrs("20d00A"), mSubDeviceId);
    }

    public void setModeQuickWarn(String mDeviceId, String... mSubDeviceId) {
        exeOpCommand(mDeviceId, getSmartModeAttrs("20d00x"), mSubDeviceId);
    }

    public void setModeSmart(String mDeviceId, String... mSubDeviceId) {
        exeOpCommand(mDeviceId, getSmartModeAttrs("20d00B"), mSubDeviceId);
    }

    public void setModeSuperCool(String mDeviceId, String... mSubDeviceId) {
        exeOpCommand(mDeviceId, getSmartModeAttrs("20d00w"), mSubDeviceId);
    }

    /**
     * Each setSwitch method maps true to 30d001 and false to 30d000 on its own attribute, then
     * sends that attribute through the single-attribute exeOpCommand overload.
     */
    public void setSwitchCoolOrWarn(String mDeviceId, boolean isOpen, String... mSubDeviceId) {
        uSDKDeviceAttribute mAttribute = new uSDKDeviceAttribute("20d00I", isOpen ? "30d001" : "30d000");
        exeOpCommand(mDeviceId, mAttribute, mSubDeviceId);
    }

    public void setSwitchDeHumi(String mDeviceId, boolean isOpen, String... mSubDeviceId) {
        uSDKDeviceAttribute mAttribute = new uSDKDeviceAttribute("20d00G", isOpen ? "30d001" : "30d000");
        exeOpCommand(mDeviceId, mAttribute, mSubDeviceId);
    }

    public void setSwitchHintVoice(String mDeviceId, boolean isOpen, String... mSubDeviceId) {
        uSDKDeviceAttribute mAttribute = new uSDKDeviceAttribute("20d00g", isOpen ? "30d001" : "30d000");
        exeOpCommand(mDeviceId, mAttribute, mSubDeviceId);
    }

    public void setSwitchPower(String mDeviceId, boolean Open, String... mSubDeviceId) {
        uSDKDeviceAttribute mAttribute = new uSDKDeviceAttribute("20d00H", Open ? "30d001" : "30d000");
        exeOpCommand(mDeviceId, mAttribute, mSubDeviceId);
    }

    public void setSwitchSenceLight(String mDeviceId, boolean isOpen, String... mSubDeviceId) {
        uSDKDeviceAttribute mAttribute = new uSDKDeviceAttribute("20d00n", isOpen ? "30d001" : "30d000");
        exeOpCommand(mDeviceId, mAttribute, mSubDeviceId);
    }

    public void setSwitchSleepControl(String mDeviceId, boolean isOpen, String... mSubDeviceId) {
        uSDKDeviceAttribute mAttribute = new uSDKDeviceAttribute("20d00F", isOpen ? "30d001" : "30d000");
        exeOpCommand(mDeviceId, mAttribute, mSubDeviceId);
    }

    public void setSwitchSmartControl(String mDeviceId, boolean isOpen, String... mSubDeviceId) {
        uSDKDeviceAttribute mAttribute = new uSDKDeviceAttribute("20d00E", isOpen ? "30d001" : "30d000");
        exeOpCommand(mDeviceId, mAttribute, mSubDeviceId);
    }

    @Override
    public void setTemperature(String mDeviceId, int aTemp, String mSubDeviceId) {
        // Sends the temperature as decimal text, so 26 becomes "26", which getTemperature parses
        // back with Integer.parseInt. No range is checked here.
        uSDKDeviceAttribute mAttrTemp = new uSDKDeviceAttribute("20d003", aTemp + "");
        exeOpCommand(mDeviceId, mAttrTemp, mSubDeviceId);
    }

    public void setWindAuto(String mDeviceId, String... mSubDeviceId) {
        uSDKDeviceAttribute mOpWindSpeedAuto = new uSDKDeviceAttribute("20d004", "30d005");
        exeOpCommand(mDeviceId, mOpWindSpeedAuto, mSubDeviceId);
    }

    @Override
    public void setWindDirectionOn(String mDeviceId, String mSubDeviceId, AcAdditionFunc aFunc, boolean isOn) {
        // Any other AcAdditionFunc value sends nothing.
        switch (aFunc) {
            case UDDIRECTION:
                setWindDirectionUD(mDeviceId, isOn, mSubDeviceId);
                break;
            case LFDIRECTION:
                setWindDirectionRL(mDeviceId, isOn, mSubDeviceId);
                break;
            default:
                break;
        }
    }

    public void setWindDirectionRL(String mDeviceId, boolean isOn, String... mSubDeviceId) {
        // Off is 30d000 for both directions. On is 30d007 here and 30d00c for up-down, matching
        // what getWindDirectionIsOn compares against.
        uSDKDeviceAttribute mDirection = new uSDKDeviceAttribute("20d008", isOn ? "30d007" : "30d000");
        exeOpCommand(mDeviceId, mDirection, mSubDeviceId);
    }

    public void setWindDirectionUD(String mDeviceId, boolean isOn, String... mSubDeviceId) {
        uSDKDeviceAttribute windLoop = new uSDKDeviceAttribute("20d007", isOn ? "30d00c" : "30d000"); //上下扫风
        exeOpCommand(mDeviceId, windLoop, mSubDeviceId);
    }

    public void setWindHigh(String mDeviceId, String... mSubDeviceId) {
        uSDKDeviceAttribute mOpWindSpeedHigh = new uSDKDeviceAttribute("20d004", "30d001");
        exeOpCommand(mDeviceId, mOpWindSpeedHigh, mSubDeviceId);
    }

    public void setWindLow(String mDeviceId, String... mSubDeviceId) {
        uSDKDeviceAttribute mOpWindSpeedLow = new uSDKDeviceAttribute("20d004", "30d003");
        exeOpCommand(mDeviceId, mOpWindSpeedLow, mSubDeviceId);
    }

    public void setWindMid(String mDeviceId, String... mSubDeviceId) {
        uSDKDeviceAttribute mOpWindSpeedMid = new uSDKDeviceAttribute("20d004", "30d002");
        exeOpCommand(mDeviceId, mOpWindSpeedMid, mSubDeviceId);
    }

    @Override
    public void setWindSpeed(String mDeviceId, String mSubDeviceId, AcWindSpeed aWindSpeed) {
        // Each speed maps to one 20d004 value, and any value outside these four sends nothing.
        switch (aWindSpeed) {
            case AUTO:
                setWindAuto(mDeviceId, mSubDeviceId);
                break;
            case LOW:
                setWindLow(mDeviceId, mSubDeviceId);
                break;
            case MID:
                setWindMid(mDeviceId, mSubDeviceId);
                break;
            case HIGH:
                setWindHigh(mDeviceId, mSubDeviceId);
                break;
            default:
                break;
        }
    }

    /*
     * The Operation calls take the sub-device numbers as ints; this class keys its sub-devices by
     * their numbers as text (uSDKComplexDevice.getSubDeviceNumber), so each one hands them on as
     * text.
     */
    private static String[] subIds(int... subNos) {
        // A null array yields an empty one. For example, {1, 2} becomes {"1", "2"}, so the String
        // overloads look up children "1" and "2".
        String[] ids = new String[subNos == null ? 0 : subNos.length];
        for (int i = 0; i < ids.length; i++) ids[i] = String.valueOf(subNos[i]);
        return ids;
    }

    @Override
    public SparseArray<HashMap> getAllAttribute(String mDeviceId, int... subNos) {
        SparseArray<HashMap> mResult = new SparseArray<>();
        // Passing a String[] selects the String... overload. Keys come back as the decimal text
        // subIds made, so Integer.parseInt turns "2" back into 2, and ids whose child or map was
        // missing stay absent.
        for (Map.Entry<String, HashMap> entry : getAllAttribute(mDeviceId, subIds(subNos)).entrySet())
            mResult.put(Integer.parseInt(entry.getKey()), entry.getValue());
        return mResult;
    }

    @Override
    public SparseArray<String> getAttributeValue(String mDeviceId, String attrId, int... subNos) {
        SparseArray<String> mResult = new SparseArray<>();
        // Same round trip as getAllAttribute: only sub-devices with attrId cached appear, keyed by
        // their number.
        for (Map.Entry<String, String> entry : getAttributeValue(mDeviceId, attrId, subIds(subNos)).entrySet())
            mResult.put(Integer.parseInt(entry.getKey()), entry.getValue());
        return mResult;
    }

    @Override
    public Map<String, String> getParam(String mDeviceId, int subNo) {
        return getParam(mDeviceId, String.valueOf(subNo));
    }

    @Override
    public boolean isOnline(String mDeviceId, int subNo) {
        return isOnline(mDeviceId, String.valueOf(subNo));
    }

    @Override
    public boolean isPowerOn(String mDeviceId, int subNo) {
        return isPowerOn(mDeviceId, String.valueOf(subNo));
    }

    @Override
    public void powerOff(String mDeviceId, int... subNos) {
        // Forwards every number as text, so one power command reaches all listed sub-devices.
        powerOff(mDeviceId, subIds(subNos));
    }

    @Override
    public void powerOn(String mDeviceId, int... subNos) {
        powerOn(mDeviceId, subIds(subNos));
    }
}
