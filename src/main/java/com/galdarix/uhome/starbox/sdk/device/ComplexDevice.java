/*
 * Keeps a cached snapshot of one sub-device's state, read from a uSDKComplexDevice handle, and
 * sends control commands back through that handle. The constructor copies the identity fields from
 * the handle: MAC, sub-device number, own key, type and status. It then passes the handle's
 * attribute map to convertAttrMapToDevice, which walks each entry and turns known attribute ids
 * into fields. Some values are kept as raw strings, most flags become booleans by comparison with
 * fixed value codes, and humidity goes through a one-character conversion. The getters and setters
 * only read and write these cached fields, and nothing refreshes them unless
 * convertAttrMapToDevice is called again. execDeviceOperation is the one path that pushes changes
 * to the device, and it reports offline when no handle is held.
 */
package com.galdarix.uhome.starbox.sdk.device;

import android.util.Log;

import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.usdk.api.uSDKComplexDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Subclass of Device whose overridden members (isShutDown, setShutDown, getMac, setMac,
 * getRoomName, setRoomName, convertAttrMapToDevice) read and write fields declared in this class.
 */
public class ComplexDevice extends Device {

    /**
     * Copied once from getSubDeviceType in the constructor; it stays 0 when the constructor
     * receives a null handle.
     */
    private int subDeviceYype;
    /**
     * mac, deviceNumber and ownKey are copied from the handle in the constructor and stay null
     * when the handle is null; nothing in this class reloads them afterwards.
     */
    private String mac;
    private String deviceNumber;
    private String ownKey;
    /**
     * temperature, windSpeed and deviceMode hold the raw values of attributes 20d003, 20d004 and
     * 20d002, without any parsing or range check.
     */
    private String temperature;
    private String windSpeed;
    private String deviceMode;
    /**
     * Public, and also reachable through the getters and setters further down;
     * convertAttrMapToDevice never writes these, so they stay 0 until a caller sets them.
     */
    public int babyYear = 0;
    public int babyMonth = 0;
    /**
     * Written only through setRoomName; the attribute map never supplies it.
     */
    private String roomName;
    /**
     * Raw value of 60d002; kept apart from humudityValue, which holds the converted 20d005 value.
     */
    private String IndoorHumidity;
    private boolean isSmartControlSwitch;   // 是否有智能控制开关 20d00E

    private boolean isSmartGoodSleepSwitch; // 20d00F
    private boolean isSmartHumuditySwitch;  // 20d00G

    private boolean isSmartShutdownSwitch;  // 是否有智能关机 20d00H
    private boolean isSmartCoolheatSwitch; // 20d00I
    /**
     * Filled from 20d00J with inverted sense: code 30d000 sets true and 30d001 sets false.
     */
    private boolean isSmartCoolheatSelect;

    /**
     * The indoor and outdoor temperature, air quality and PM2.5 fields keep the raw 60d001 to
     * 60d006 strings exactly as received.
     */
    private String IndoorTemperature;
    private String OutdoorTemperature;
    private String airqualitylvalue;
    private String pm25levelvalue;
    private String pm2actualvalue;
    /**
     * Raw value of attribute 6060ZV, stored without interpretation.
     */
    private String mandatorydelete;

    /**
     * Public, so callers can compare against this default humidity string or restore it.
     */
    public static final String DEFAULTHUMUDITYVALUE = "50";
    /**
     * Log tag used when the raw 20d005 value is logged during conversion.
     */
    private static final String TAG = "status";
    private static final boolean Debug = false;
    /**
     * Handle used by execDeviceOperation; while it is null, every operation returns
     * ERR_DEVICE_OFFLINE.
     */
    private uSDKComplexDevice complexDevice;
    /**
     * Field initializers run before the constructor body, so this default is already set when
     * convertAttrMapToDevice runs. It remains only if the map has no 20d005 entry.
     */
    private String humudityValue = DEFAULTHUMUDITYVALUE; // 默认湿度50%
    /**
     * Raw 20d006 value kept as a string, which is why isFeelPeople returns String rather than
     * boolean.
     */
    private String isFeelPeople;
    private String updownWindValue;
    private String leftrightWindValue;
    private String fourDirectionValue;
    private String fourDirectionPositionValue;
    /**
     * Most flags from here on are filled by convertAttrMapToDevice as value.equals("30d001"), so
     * any other code, including an unknown one, sets them false.
     */
    private boolean isFreshAir;

    private boolean isHealth;
    /**
     * The exception to the rule above: it becomes true when 20d001 equals 30d000, and false for
     * any other code.
     */
    private boolean isShutDown;
    private boolean isElecHeat;
    private boolean isHumudity;

    private boolean isStrenth;
    private boolean isMute;
    private boolean isQuietSleep;
    private boolean isPM25;

    private boolean isChuJiaQuan;
    /**
     * isElecLock, isSelfClean and isBeep are not written by convertAttrMapToDevice. The same holds
     * for isEnergySaving, isHeat10, isScreendisPlay, isSet05, isCmmfortable, isFilterCleaning and
     * isFilterReset. They start false and change only through their setters.
     */
    private boolean isElecLock;
    private boolean isSelfClean;
    private boolean isBeep;

    private boolean isSceneLighting;
    private boolean isEnergySaving;
    private boolean isHeat10;
    private boolean isScreendisPlay;
    private boolean isSet05;

    private boolean isSmart;
    private boolean isCmmfortable;
    private boolean isFilterCleaning;   //过滤网清洗提醒
    private boolean isFilterReset;   // 过滤网复位
    private boolean isSuperCool;
    private boolean isQuickWarm;

    private boolean isRemoveDampness;  // 除湿
    private boolean isGoodSleep;

    private boolean isLoveBaby;
    private boolean isSmartControl;
    private boolean isSendfreshAir;
    private boolean isFullHeat;
    /**
     * Connection status copied once from the handle. toString calls getValue on it, so it must be
     * non-null before toString is used.
     */
    private uSDKDeviceStatusConst status;

    /* == == == == == == == == == == == == == == == == ===构造方法== == == == == == == == == == == == == == == == == == == */
    public ComplexDevice(uSDKComplexDevice mComplexDevice) {
        // With a null handle nothing is copied: all fields keep their defaults, status stays null
        // and execDeviceOperation reports offline.
        if (mComplexDevice != null) {
            this.complexDevice = mComplexDevice;
            this.mac = mComplexDevice.getDeviceMac();
            this.deviceNumber = mComplexDevice.getSubDeviceNumber();
            this.ownKey = mComplexDevice.getOwnKey();
            this.subDeviceYype = mComplexDevice.getSubDeviceType();
            this.status = mComplexDevice.getStatus();
            // The attribute map is read only here. Later changes on the device reach this object
            // only if convertAttrMapToDevice is called again with a fresh map.
            HashMap<String, uSDKDeviceAttribute> map = this.complexDevice.getAttributeMap();
            this.convertAttrMapToDevice(map);
        }
    }

    public String getOwnKey() {
        return ownKey;
    }

    public void setOwnKey(String ownKey) {
        this.ownKey = ownKey;
    }

    public String getDeviceNumber() {
        // Every call writes a debug log line, including the call made from toString.
        Log.d("ComplexDevice", "deviceNumber  " + deviceNumber);
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public int getSubDeviceYype() {
        return subDeviceYype;
    }

    public void setSubDeviceYype(int subDeviceYype) {
        this.subDeviceYype = subDeviceYype;
    }

    @Override
    public boolean isShutDown() {
        return isShutDown;
    }

    @Override
    public void setShutDown(boolean isShutDown) {
        // Called from convertAttrMapToDevice for attribute 20d001, so a later conversion
        // overwrites any value set here by hand.
        this.isShutDown = isShutDown;
    }

    public String getDeviceMode() {
        return deviceMode;
    }

    public void setDeviceMode(String deviceMode) {
        this.deviceMode = deviceMode;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }


    /**
     * Returns the converted decimal string from 20d005, or "50" if that attribute has not been
     * seen.
     */
    public String getHumudityValue() {
        return humudityValue;
    }

    public void setHumudityValue(String humudityValue) {
        this.humudityValue = humudityValue;
    }

    /**
     * Returns the raw 20d006 string despite the is- prefix; it is null if that attribute was never
     * received.
     */
    public String isFeelPeople() {
        return isFeelPeople;
    }

    public void setFeelPeople(String isFeelPeople) {
        this.isFeelPeople = isFeelPeople;
    }

    public String getUpdownWindValue() {
        return updownWindValue;
    }

    public void setUpdownWindValue(String updownWindValue) {
        this.updownWindValue = updownWindValue;
    }

    public String getLeftrightWindValue() {
        return leftrightWindValue;
    }

    public void setLeftrightWindValue(String leftrightWindValue) {
        this.leftrightWindValue = leftrightWindValue;
    }

    public String getFourDirectionValue() {
        return fourDirectionValue;
    }

    public void setFourDirectionValue(String fourDirectionValue) {
        this.fourDirectionValue = fourDirectionValue;
    }

    public String getFourDirectionPositionValue() {
        return fourDirectionPositionValue;
    }

    public void setFourDirectionPositionValue(String fourDirectionPositionValue) {
        this.fourDirectionPositionValue = fourDirectionPositionValue;
    }

    /**
     * Set from 20d00b; 20d00C writes isSendfreshAir instead, so the two getters can disagree.
     */
    public boolean isFreshAir() {
        return isFreshAir;
    }

    public void setFreshAir(boolean isFreshAir) {
        this.isFreshAir = isFreshAir;
    }

    public boolean isHealth() {
        return isHealth;
    }

    public void setHealth(boolean isHealth) {
        this.isHealth = isHealth;
    }

    public boolean isElecHeat() {
        return isElecHeat;
    }

    public void setElecHeat(boolean isElecHeat) {
        this.isElecHeat = isElecHeat;
    }

    /**
     * Set from lowercase 20d00e, not from uppercase 20d00E, which fills isSmartControlSwitch.
     */
    public boolean isHumudity() {
        return isHumudity;
    }

    public void setHumudity(boolean isHumudity) {
        this.isHumudity = isHumudity;
    }

    public boolean isStrenth() {
        return isStrenth;
    }

    public void setStrenth(boolean isStrenth) {
        this.isStrenth = isStrenth;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean isMute) {
        this.isMute = isMute;
    }

    public boolean isQuietSleep() {
        return isQuietSleep;
    }

    public void setQuietSleep(boolean isQuietSleep) {
        this.isQuietSleep = isQuietSleep;
    }

    public boolean isPM25() {
        return isPM25;
    }

    public void setPM25(boolean isPM25) {
        this.isPM25 = isPM25;
    }

    public boolean isChuJiaQuan() {
        return isChuJiaQuan;
    }

    public void setChuJiaQuan(boolean isChuJiaQuan) {
        this.isChuJiaQuan = isChuJiaQuan;
    }

    public boolean isElecLock() {
        return isElecLock;
    }

    public void setElecLock(boolean isElecLock) {
        this.isElecLock = isElecLock;
    }

    public boolean isSelfClean() {
        return isSelfClean;
    }

    public void setSelfClean(boolean isSelfClean) {
        this.isSelfClean = isSelfClean;
    }

    public boolean isBeep() {
        return isBeep;
    }

    public void setBeep(boolean isBeep) {
        this.isBeep = isBeep;
    }

    public boolean isSceneLighting() {
        return isSceneLighting;
    }

    public void setSceneLighting(boolean isSceneLighting) {
        this.isSceneLighting = isSceneLighting;
    }

    public boolean isEnergySaving() {
        return isEnergySaving;
    }

    public void setEnergySaving(boolean isEnergySaving) {
        this.isEnergySaving = isEnergySaving;
    }

    public boolean isHeat10() {
        return isHeat10;
    }

    public void setHeat10(boolean isHeat10) {
        this.isHeat10 = isHeat10;
    }

    public boolean isScreendisPlay() {
        return isScreendisPlay;
    }

    public void setScreendisPlay(boolean isScreendisPlay) {
        this.isScreendisPlay = isScreendisPlay;
    }

    public boolean isSet05() {
        return isSet05;
    }

    public void setSet05(boolean isSet05) {
        this.isSet05 = isSet05;
    }

    public boolean isSmart() {
        return isSmart;
    }

    public void setSmart(boolean isSmart) {
        this.isSmart = isSmart;
    }

    public boolean isCmmfortable() {
        return isCmmfortable;
    }

    public void setCmmfortable(boolean isCmmfortable) {
        this.isCmmfortable = isCmmfortable;
    }

    public boolean isFilterCleaning() {
        return isFilterCleaning;
    }

    public void setFilterCleaning(boolean isFilterCleaning) {
        this.isFilterCleaning = isFilterCleaning;
    }

    public boolean isFilterReset() {
        return isFilterReset;
    }

    public void setFilterReset(boolean isFilterReset) {
        this.isFilterReset = isFilterReset;
    }

    public boolean isSuperCool() {
        return isSuperCool;
    }

    public void setSuperCool(boolean isSuperCool) {
        this.isSuperCool = isSuperCool;
    }

    public boolean isQuickWarm() {
        return isQuickWarm;
    }

    public void setQuickWarm(boolean isQuickWarm) {
        this.isQuickWarm = isQuickWarm;
    }


    public boolean isRemoveDampness() {
        return isRemoveDampness;
    }

    public void setRemoveDampness(boolean isRemoveDampness) {
        this.isRemoveDampness = isRemoveDampness;
    }

    public boolean isGoodSleep() {
        return isGoodSleep;
    }

    public void setGoodSleep(boolean isGoodSleep) {
        this.isGoodSleep = isGoodSleep;
    }

    public boolean isLoveBaby() {
        return isLoveBaby;
    }

    public void setLoveBaby(boolean isLoveBaby) {
        this.isLoveBaby = isLoveBaby;
    }

    public boolean isSmartControl() {
        return isSmartControl;
    }

    public void setSmartControl(boolean isSmartControl) {
        this.isSmartControl = isSmartControl;
    }

    public boolean isSendfreshAir() {
        return isSendfreshAir;
    }

    public void setSendfreshAir(boolean isSendfreshAir) {
        this.isSendfreshAir = isSendfreshAir;
    }

    public boolean isFullHeat() {
        return isFullHeat;
    }

    public void setFullHeat(boolean isFullHeat) {
        this.isFullHeat = isFullHeat;
    }

    // 是否有智能控制开关    20d00E
    public boolean isSmartControlSwitch() {
        return isSmartControlSwitch;
    }

    public void setSmartControlSwitch(boolean isSmartControlSwitch) {
        this.isSmartControlSwitch = isSmartControlSwitch;
    }

    // 20d00F
    public boolean isSmartGoodSleepSwitch() {
        return isSmartGoodSleepSwitch;
    }

    public void setSmartGoodSleepSwitch(boolean isSmartGoodSleepSwitch) {
        this.isSmartGoodSleepSwitch = isSmartGoodSleepSwitch;
    }

    // 20d00G
    public boolean isSmartHumuditySwitch() {
        return isSmartHumuditySwitch;
    }

    public void setSmartHumuditySwitch(boolean isSmartHumuditySwitch) {
        this.isSmartHumuditySwitch = isSmartHumuditySwitch;
    }

    /**
     * Driven by 20d00H, which, unlike most flags, changes this only for the two codes 30d001 and
     * 30d000.
     */
    public boolean isSmartShutdownSwitch() {
        return isSmartShutdownSwitch;
    }

    public void setSmartShutdownSwitch(boolean isSmartShutdownSwitch) {
        this.isSmartShutdownSwitch = isSmartShutdownSwitch;
    }

    /**
     * Driven by 20d00I under the same two-code rule, so an unrecognised code keeps the previous
     * value.
     */
    public boolean isSmartCoolheatSwitch() {
        return isSmartCoolheatSwitch;
    }

    public void setSmartCoolheatSwitch(boolean isSmartCoolheatSwitch) {
        this.isSmartCoolheatSwitch = isSmartCoolheatSwitch;
    }


    /**
     * True means 20d00J last carried 30d000; the mapping is inverted compared with the other
     * flags.
     */
    public boolean isSmartCoolheatSelect() {
        return isSmartCoolheatSelect;
    }

    public void setSmartCoolheatSelect(boolean isSmartCoolheatSelect) {
        this.isSmartCoolheatSelect = isSmartCoolheatSelect;
    }

    public String getIndoorTemperature() {
        return IndoorTemperature;
    }

    public void setIndoorTemperature(String indoorTemperature) {
        IndoorTemperature = indoorTemperature;
    }

    /**
     * Raw indoor humidity from 60d002; this is the humidity that toString prints.
     */
    public String getIndoorHumidity() {
        return IndoorHumidity;
    }

    public void setIndoorHumidity(String indoorHumidity) {
        IndoorHumidity = indoorHumidity;
    }

    public String getOutdoorTemperature() {
        return OutdoorTemperature;
    }

    public void setOutdoorTemperature(String outdoorTemperature) {
        OutdoorTemperature = outdoorTemperature;
    }

    public String getAirqualitylvalue() {
        return airqualitylvalue;
    }

    public void setAirqualitylvalue(String airqualitylvalue) {
        this.airqualitylvalue = airqualitylvalue;
    }

    public String getPm25levelvalue() {
        return pm25levelvalue;
    }

    public void setPm25levelvalue(String pm25levelvalue) {
        this.pm25levelvalue = pm25levelvalue;
    }

    public String getPm2actualvalue() {
        return pm2actualvalue;
    }

    public void setPm2actualvalue(String pm2actualvalue) {
        this.pm2actualvalue = pm2actualvalue;
    }

    public String getMandatorydelete() {
        return mandatorydelete;
    }

    public void setMandatorydelete(String mandatorydelete) {
        this.mandatorydelete = mandatorydelete;
    }

    public uSDKComplexDevice getComplexDevice() {
        return complexDevice;
    }

    /**
     * Replaces only the handle used by execDeviceOperation; the cached fields, mac and status are
     * not reloaded from the new handle.
     */
    public void setComplexDevice(uSDKComplexDevice complexDevice) {
        this.complexDevice = complexDevice;
    }

    @Override
    public String getMac() {
        return mac;
    }

    @Override
    public void setMac(String mac) {
        this.mac = mac;
    }

    public uSDKDeviceStatusConst getStatus() {
        return status;
    }

    /**
     * Must not be set to null if toString will be called, since toString calls getValue on it.
     */
    public void setStatus(uSDKDeviceStatusConst status) {
        this.status = status;
    }

    // 执行设备操作，参数是要变更的属性列表；没有设备时返回离线
    public uSDKErrorConst execDeviceOperation(List<uSDKDeviceAttribute> attrlist, int cmdsn, String groupCmdName) {
        // cmdsn and groupCmdName pass through unchanged, and the result is whatever the handle
        // returns.
        if (complexDevice != null) {
            return complexDevice.execDeviceOperation(attrlist, cmdsn, groupCmdName);
        } else {
            return uSDKErrorConst.ERR_DEVICE_OFFLINE;
        }
    }

    @Override
    public void convertAttrMapToDevice(HashMap<String, uSDKDeviceAttribute> hashMap) {
        if (hashMap != null) {
            Iterator<String> it = hashMap.keySet().iterator();
            while (it.hasNext()) {
                String attrId = it.next();
                // Each map value must be non-null and return a non-null attribute value, because
                // getAttrvalue and equals are called on them without checks.
                String attrValue = hashMap.get(attrId).getAttrvalue();
                // 20d001 关机
                if ("20d001".equals(attrId)) {
                    setShutDown(attrValue.equals("30d000"));

                    // 20d002 模式
                } else if ("20d002".equals(attrId)) {
                    setDeviceMode(attrValue);
                    // 20d003 温度
                } else if ("20d003".equals(attrId)) {
                    setTemperature(attrValue);

                    // 20d004 风速
                } else if ("20d004".equals(attrId)) {
                    setWindSpeed(attrValue);


                    // 20d005 湿度，按最后一个字符换算
                } else if ("20d005".equals(attrId)) {
                    Logger.i(TAG, "hum=" + attrValue);
                    // Only the last character of the value matters. An empty value makes charAt
                    // throw, so 20d005 values must be non-empty.
                    char zeroChar = attrValue.charAt(attrValue.length() - 1);
                    String sb = attrValue.substring(attrValue.length() - 1);
                    // Stays "0" when the last character is not 1-9, a-z or A-Z; this includes the
                    // digit '0'.
                    String Value = "0";
                    if ((zeroChar) >= 0x31 && (zeroChar) <= 0x39) {// 1-9
                        Integer result = Integer.valueOf(sb);
                        // Digits map to digit + 29: '1' gives 30 and '9' gives 38.
                        Value = String.valueOf(result + 0x1d);
                    } else if ((zeroChar) >= 0x61 && (zeroChar) <= 0x7a) {// a-z
                        Integer result = zeroChar - 0x61;
                        // Lowercase letters map to letter offset + 39: 'a' gives 0 + 39 = 39 and
                        // 'z' gives 25 + 39 = 64, continuing right after the digit range.
                        Value = String.valueOf(result + 0x27);
                    } else if ((zeroChar) >= 0x41 && (zeroChar) <= 0x5a) {// A-Z
                        Integer result = zeroChar - 0x41;
                        // Uppercase letters map to letter offset + 65: 'A' gives 0 + 64 + 1 = 65
                        // and 'Z' gives 90. Together the three ranges cover 30 to 90 without gaps.
                        Value = String.valueOf(result + 0x40 + 1);
                    }
                    // Stored as a decimal string, replacing the default "50".
                    setHumudityValue(Value);

                    // 20d006 人感
                } else if ("20d006".equals(attrId)) {
                    setFeelPeople(attrValue);

                    // 20d007 上下扫风
                } else if ("20d007".equals(attrId)) {
                    setUpdownWindValue(attrValue);

                    // 20d008 左右扫风
                } else if ("20d008".equals(attrId)) {
                    setLeftrightWindValue(attrValue);

                    // 20d009 四方向风
                } else if ("20d009".equals(attrId)) {
                    setFourDirectionValue(attrValue);

                    // 20d00a 四方向风的位置
                } else if ("20d00a".equals(attrId)) {
                    setFourDirectionPositionValue(attrValue);
                    // 20d00b 新风
                } else if ("20d00b".equals(attrId)) {
                    setFreshAir(attrValue.equals("30d001"));
                    // 20d00c 健康
                } else if ("20d00c".equals(attrId)) {
                    setHealth(attrValue.equals("30d001"));

                    // 20d00d 电辅热
                } else if ("20d00d".equals(attrId)) {
                    setElecHeat(attrValue.equals("30d001"));

                    // 20d00e 湿度开关
                } else if ("20d00e".equals(attrId)) {
                    setHumudity(attrValue.equals("30d001"));
                    // 20d00f 强力模式开关
                } else if ("20d00f".equals(attrId)) {
                    setStrenth(attrValue.equals("30d001"));
                    // 20d00g 静音开关
                } else if ("20d00g".equals(attrId)) {
                    setMute(attrValue.equals("30d001"));
                    // 20d00h 安静睡眠开关
                } else if ("20d00h".equals(attrId)) {
                    setQuietSleep(attrValue.equals("30d001"));
                    // 20d00i PM2.5开关
                } else if ("20d00i".equals(attrId)) {
                    setPM25(attrValue.equals("30d001"));
                    // 20d00j 除甲醛开关
                } else if ("20d00j".equals(attrId)) {
                    setChuJiaQuan(attrValue.equals("30d001"));
                } else if ("20d00k".equals(attrId) || "20d00l".equals(attrId) || "20d00m".equals(attrId)) {
                    // 这些属性不处理

                    // 20d00n 场景照明开关
                } else if ("20d00n".equals(attrId)) {
                    setSceneLighting(attrValue.equals("30d001"));
                } else if ("20d00o".equals(attrId) || "20d00p".equals(attrId) || "20d00q".equals(attrId) || "20d00r".equals(attrId)) {
                    // 这些属性不处理

                    // 20d00s 智能
                } else if ("20d00s".equals(attrId)) {
                    setSmart(attrValue.equals("30d001"));
                } else if ("20d00t".equals(attrId) || "20d00u".equals(attrId) || "20d00v".equals(attrId)) {
                    // 这些属性不处理

                    // 20d00w 强劲制冷
                } else if ("20d00w".equals(attrId)) {
                    setSuperCool(attrValue.equals("30d001"));
                    // 20d00x 快速制热
                } else if ("20d00x".equals(attrId)) {
                    setQuickWarm(attrValue.equals("30d001"));
                    // 20d00y 除湿
                } else if ("20d00y".equals(attrId)) {
                    setRemoveDampness(attrValue.equals("30d001"));
                    // 20d00z 优质睡眠
                } else if ("20d00z".equals(attrId)) {
                    setGoodSleep(attrValue.equals("30d001"));
                    // 20d00A 爱婴模式
                } else if ("20d00A".equals(attrId)) {
                    setLoveBaby(attrValue.equals("30d001"));
                    // 20d00B 智能控制
                } else if ("20d00B".equals(attrId)) {
                    setSmartControl(attrValue.equals("30d001"));
                    // 20d00C 新风
                } else if ("20d00C".equals(attrId)) {
                    // 20d00C writes isSendfreshAir, separate from the isFreshAir field set by
                    // 20d00b, so both keys can be present without affecting each other.
                    setSendfreshAir(attrValue.equals("30d001"));
                    // 20d00D
                } else if ("20d00D".equals(attrId)) {
                    setFullHeat(attrValue.equals("30d001"));

                    // 20d00E 是否有智能控制开关
                } else if ("20d00E".equals(attrId)) {
                    setSmartControlSwitch(attrValue.equals("30d001"));

                    // 20d00F
                } else if ("20d00F".equals(attrId)) {
                    setSmartGoodSleepSwitch(attrValue.equals("30d001"));
                    // 20d00G
                } else if ("20d00G".equals(attrId)) {
                    setSmartHumuditySwitch(attrValue.equals("30d001"));
                    // 20d00H 智能关机开关
                } else if ("20d00H".equals(attrId)) {
                    // Values other than 30d001 and 30d000 leave the previous state unchanged,
                    // unlike the single equals test used for most flags.
                    if (attrValue.equals("30d001")) {
                        setSmartShutdownSwitch(true);
                    } else if (attrValue.equals("30d000")) {
                        setSmartShutdownSwitch(false);
                    }
                    // 20d00I
                } else if ("20d00I".equals(attrId)) {
                    if (attrValue.equals("30d001")) {
                        setSmartCoolheatSwitch(true);
                    } else if (attrValue.equals("30d000")) {
                        setSmartCoolheatSwitch(false);
                    }

                    // 20d00J 是否时选择制冷
                } else if ("20d00J".equals(attrId)) {
                    // Codes other than 30d000 and 30d001 leave the previous selection in place.
                    if (attrValue.equals("30d000")) {
                        setSmartCoolheatSelect(true);
                    } else if (attrValue.equals("30d001")) {
                        setSmartCoolheatSelect(false);
                    }

                    // 60d001 室内温度
                } else if ("60d001".equals(attrId)) {
                    // The 60d00x values are stored as received, with no unit or number conversion.
                    setIndoorTemperature(attrValue);

                    // 60d002 室内湿度
                } else if ("60d002".equals(attrId)) {
                    setIndoorHumidity(attrValue);

                    // 60d003 室外温度
                } else if ("60d003".equals(attrId)) {
                    setOutdoorTemperature(attrValue);

                    // 60d004 空气质量
                } else if ("60d004".equals(attrId)) {
                    setAirqualitylvalue(attrValue);

                    // 60d005 PM2.5强度
                } else if ("60d005".equals(attrId)) {
                    setPm25levelvalue(attrValue);

                    // 60d006 PM2.5实际值
                } else if ("60d006".equals(attrId)) {
                    setPm2actualvalue(attrValue);

                    // 6060ZV 强制删除
                } else if ("6060ZV".equals(attrId)) {
                    // Stored raw; this class does not act on the value itself.
                    setMandatorydelete(attrValue);

                }


            }

        }

    }

    @Override
    public String getRoomName() {
        return roomName;
    }

    @Override
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @Override

    public String toString() {
        // Reads status through getStatus().getValue(), so it throws if status is null, for example
        // after construction with a null handle. It also triggers the log line in getDeviceNumber.
        // The humidity shown is the raw indoor value, not humudityValue.
        return ((" MAC " + getMac() + " 温度 ") + temperature) + ", 关机 " + isShutDown() + " , 风速 " + getWindSpeed() + " , 子设备号 " + getDeviceNumber() + ", " + "owkey " + getOwnKey() + ", 状态 " + getStatus().getValue() + " 湿度 " + getIndoorHumidity() + " 子设备模式 " + getDeviceMode() + " 智能制冷热没有 " + isSmartCoolheatSwitch() + " 没有时选择制冷 " + isSmartCoolheatSelect() + "子设备类型 " + getSubDeviceYype() + " 智能关机 " + isSmartShutdownSwitch();

    }

    /**
     * These getters and setters mirror the public babyYear and babyMonth fields, so both routes
     * read and write the same values.
     */
    public int getBabyYear() {
        return babyYear;
    }

    public void setBabyYear(int babyYear) {
        this.babyYear = babyYear;
    }

    public int getBabyMonth() {
        return babyMonth;
    }

    public void setBabyMonth(int babyMonth) {
        this.babyMonth = babyMonth;
    }


}
