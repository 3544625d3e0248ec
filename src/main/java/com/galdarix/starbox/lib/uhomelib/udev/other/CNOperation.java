/*
 * Sends commands to one kind of device and reads its state, all through the shared uPlusManager
 * field. Most setters build a short list of uSDKArgument overrides and pass it to
 * getGroupAttributes. That method starts from the device's current values for sixteen fixed
 * attributes and swaps in the overrides by name. The merged list then goes out as one group
 * command under GROUP_NAME_STRING. Switch lookups turn CNCommand enums into command strings,
 * getCNDeviceWind does the reverse for the wind attribute, and the Operation overrides send single
 * power commands and return readings in SparseArrays keyed by -1000.
 */
package com.galdarix.starbox.lib.uhomelib.udev.other;

import android.text.TextUtils;
import android.util.SparseArray;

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
 * 新风操作支持：
 * 1. 模式切换，
 * 2. 风速，
 * 3. 定时，
 *
 */
@EBean(scope = EBean.Scope.Singleton)
public class CNOperation extends Operation {

    /**
     * Assigned by the generated subclass's init_, so it is null until that runs; only
     * getValueString checks it for null before use.
     */
    @Bean
    uPlusManager mControlManager;

    /**
     * 风力档位
     */
    public void setCNWind(String deviceId, CNCommand.Wind wind) {
        // Overrides replace attributes by name, so the mode entry added for AUTO and the wind
        // entry both land in the same group command.
        ArrayList<uSDKArgument> singleList = new ArrayList<uSDKArgument>();


        // AUTO wind also forces mode INTELL: attribute 221003 gets getModeCmdValue(INTELL), which
        // is "321001".
        if(wind == CNCommand.Wind.AUTO){
            //如果传入的风量是自动，则设置模式为智能
            singleList.add(new uSDKArgument("221003", getModeCmdValue(CNCommand.Mode.INTELL)));
        }
        // With AUTO this writes "321004" to 221004; a null wind throws NullPointerException in the
        // switch of getWindCmdValue.
        singleList.add(new uSDKArgument("221004", getWindCmdValue(wind)));
        // Sent without first checking getUSDKDevice, unlike setCNMode and setAtMode.
        mControlManager.sendGroupCommand(deviceId, getGroupAttributes(deviceId, singleList), GROUP_NAME_STRING);
    }

    /**
     * Group name passed with every group command sent from this class.
     */
    public static final String GROUP_NAME_STRING = "000001";

    /**
     * Maps a wind level to its command string; an enum value with no case yields null, which then
     * becomes the value of the 221004 override.
     */
    private String getWindCmdValue(CNCommand.Wind wind) {
        String windCmdValue = null;
        switch (wind){
            case MUTE:
                windCmdValue = "321003";
                break;
            case AUTO:
                windCmdValue = "321004";
                break;
            case HIGH:
                windCmdValue = "321000";
                break;
            case MID:
                windCmdValue = "321001";
                break;
            case LOW:
                windCmdValue = "321002";
                break;
            default:
                break;
        }
        return windCmdValue;
    }


    /**
     * 切换新风的模式
     */
    public void setCNMode(String deviceId, CNCommand.Mode mode) {
        // Nothing is built or sent when the manager has no device for this id.
        if (mControlManager.getUSDKDevice(deviceId) != null) {
            ArrayList<uSDKArgument> singleList = new ArrayList<uSDKArgument>();

            // INTELL also forces the wind attribute to "321004", the same string getWindCmdValue
            // gives for AUTO, mirroring setCNWind.
            if(mode == CNCommand.Mode.INTELL){
                singleList.add(new uSDKArgument("221004", "321004"));
            }
            // 先获取当前档位参数，如果当前处于自动档，新风的模式不是智能时，则档位变为中档
            else if(getCNDeviceWind(deviceId) == CNCommand.Wind.AUTO){
                // "321001" is the MID wind string, so leaving INTELL while the device's wind reads
                // AUTO drops it to MID; getCNDeviceWind also reports AUTO for an unknown or
                // missing value, so those cases drop to MID too.
                singleList.add(new uSDKArgument("221004", "321001"));
            }
            String modeCmdValue = getModeCmdValue(mode);
            singleList.add(new uSDKArgument("221003", modeCmdValue ));
            mControlManager.sendGroupCommand(deviceId, getGroupAttributes(deviceId, singleList), GROUP_NAME_STRING);
        }
    }

    /**
     * 获取发送模式参数
     */
    public String getModeCmdValue(CNCommand.Mode mode) {
        String modeCmdValue = null;
        // Used by setCNWind, setCNMode and setAtMode; a mode without a case returns null, which is
        // then sent as the 221003 value.
        switch (mode){
            case NONE:
                modeCmdValue = "321000";
                break;
            case INTELL:
                modeCmdValue = "321001";
                break;
            case SLEEP:
                modeCmdValue = "321002";
                break;
            case STER:
                modeCmdValue = "321003";
                break;
            case AUTO_STER:
                modeCmdValue = "321004";
                break;
            case SLEEP_STER:
                modeCmdValue = "321005";
                break;
            case FRESH:
                modeCmdValue = "321006";
                break;
            case HUMI_CLEAN:
                modeCmdValue = "321007";
                break;
            case AIR_CLEAN:
                modeCmdValue = "321008";
                break;
            case SPEED_PURI:
                modeCmdValue = "321009";
                break;
            default:
                break;
        }
        return modeCmdValue;
    }

    /**
     * 设置运行模式
     * */
    public void setAtMode(String deviceId, CNCommand.Mode mode) {
        // Same as setCNMode except that a non-INTELL mode leaves the current wind value untouched,
        // even when it is AUTO.
        if (mControlManager.getUSDKDevice(deviceId) != null) {
            ArrayList<uSDKArgument> singleList = new ArrayList<uSDKArgument>();
            //如果选择智能模式则省略风分档，自动为自动档
            if(mode == CNCommand.Mode.INTELL){
                singleList.add(new uSDKArgument("221004", "321004"));
            }

            String modeCmdValue = getModeCmdValue(mode);
            singleList.add(new uSDKArgument("221003", modeCmdValue));
            mControlManager.sendGroupCommand(deviceId, getGroupAttributes(deviceId, singleList), GROUP_NAME_STRING);
        }
    }

    /**
     * 获取定时指令
     */
    public ArrayList<uSDKArgument> getTimerCmdString(String deviceId,boolean isOn ) {
        // Stays null when no device is found, so callers get null rather than an empty list.
        ArrayList<uSDKArgument> singleList = null;
        uSDKDevice device = mControlManager.getUSDKDevice(deviceId);
        if (device != null) {

            singleList = new ArrayList<uSDKArgument>();
            // Exactly one of 221001 and 221002 carries its own name as value and the other gets
            // CNCommand.CmdValue.NULL; powerOn and powerOff send the same name-as-value form.
            if(isOn){
                singleList.add(new uSDKArgument("221001", "221001"));
                singleList.add(new uSDKArgument("221002", CNCommand.CmdValue.NULL));
            }else{
                singleList.add(new uSDKArgument("221001", CNCommand.CmdValue.NULL));
                singleList.add(new uSDKArgument("221002", "221002"));
            }
            // Only builds the merged group list; nothing is sent here, so the caller must send it.
            singleList = getGroupAttributes(deviceId, singleList);
        }
        return singleList;
    }

    /**
     * 湿度是支持的模式有30到90
     * @param humidityValue 湿度
     * @return 对应的命令
     */
    private String getHumidityValue(int humidityValue) {
        // Returned for any value outside 30..90.
        String command = "321000";
        // Each step of one in humidity advances the last character through 1-9, then a-z, then
        // A-Z: 30 gives "321001", 39 gives "32100a", 65 gives "32100A", 90 gives "32100Z".
        switch (humidityValue){
            case 30:
                command = "321001";
                break;
            case 31:
                command = "321002";
                break;
            case 32:
                command = "321003";
                break;
            case 33:
                command = "321004";
                break;
            case 34:
                command = "321005";
                break;
            case 35:
                command = "321006";
                break;
            case 36:
                command = "321007";
                break;
            case 37:
                command = "321008";
                break;
            case 38:
                command = "321009";
                break;
            case 39:
                command = "32100a";
                break;
            case 40:
                command = "32100b";
                break;
            case 41:
                command = "32100c";
                break;
            case 42:
                command = "32100d";
                break;
            case 43:
                command = "32100e";
                break;
            case 44:
                command = "32100f";
                break;
            case 45:
                command = "32100g";
                break;
            case 46:
                command = "32100h";
                break;
            case 47:
                command = "32100i";
                break;
            case 48:
                command = "32100j";
                break;
            case 49:
                command = "32100k";
                break;
            case 50:
                command = "32100l";
                break;
            case 51:
                command = "32100m";
                break;
            case 52:
                command = "32100n";
                break;
            case 53:
                command = "32100o";
                break;
            case 54:
                command = "32100p";
                break;
            case 55:
                command = "32100q";
                break;
            case 56:
                command = "32100r";
                break;
            case 57:
                command = "32100s";
                break;
            case 58:
                command = "32100t";
                break;
            case 59:
                command = "32100u";
                break;
            case 60:
                command = "32100v";
                break;
            case 61:
                command = "32100w";
                break;
            case 62:
                command = "32100x";
                break;
            case 63:
                command = "32100y";
                break;
            case 64:
                command = "32100z";
                break;
            case 65:
                command = "32100A";
                break;
            case 66:
                command = "32100B";
                break;
            case 67:
                command = "32100C";
                break;
            case 68:
                command = "32100D";
                break;
            case 69:
                command = "32100E";
                break;
            case 70:
                command = "32100F";
                break;
            case 71:
                command = "32100G";
                break;
            case 72:
                command = "32100H";
                break;
            case 73:
                command = "32100I";
                break;
            case 74:
                command = "32100J";
                break;
            case 75:
                command = "32100K";
                break;
            case 76:
                command = "32100L";
                break;
            case 77:
                command = "32100M";
                break;
            case 78:
                command = "32100N";
                break;
            case 79:
                command = "32100O";
                break;
            case 80:
                command = "32100P";
                break;
            case 81:
                command = "32100Q";
                break;
            case 82:
                command = "32100R";
                break;
            case 83:
                command = "32100S";
                break;
            case 84:
                command = "32100T";
                break;
            case 85:
                command = "32100U";
                break;
            case 86:
                command = "32100V";
                break;
            case 87:
                command = "32100W";
                break;
            case 88:
                command = "32100X";
                break;
            case 89:
                command = "32100Y";
                break;
            case 90:
                command = "32100Z";
                break;
            default:
                break;
        }
        return command;
    }


    /**
     * 不选择定时
     * @param deviceId
     */
    public void setTimerNone(String deviceId) {
        // Clears the timer: 221007, the attribute setTimerTime fills with the time, becomes "0",
        // and 22100e gets "321001", the value setTimerTime uses when isOn is false.
        ArrayList<uSDKArgument> singleList = new ArrayList<uSDKArgument>();
        singleList.add(new uSDKArgument("221007", "0"));
        singleList.add(new uSDKArgument("22100e", "321001"));
        mControlManager.sendGroupCommand(deviceId, this.getGroupAttributes(deviceId,singleList),GROUP_NAME_STRING);
    }

    /**
     * 设置新风设备的定时关机时间或定时开机时间
     * @param isOn
     * @param time
     */
    public void setTimerTime(String deviceId, boolean isOn, String time) {
        ArrayList<uSDKArgument> singleList = new ArrayList<uSDKArgument>();
        singleList.add(new uSDKArgument("22100e",isOn? "321000" : "321001"));
        // The time string goes into 221007 as given, with no parsing or validation.
        singleList.add(new uSDKArgument("221007",time));
        mControlManager.sendGroupCommand(deviceId, this.getGroupAttributes(deviceId,singleList),GROUP_NAME_STRING);
    }





    /**
     * 获取设备开关机状态
     */
    public boolean isOpenDeviceStatus(String deviceId) {
        // The device counts as on when attribute 221001 holds its own name, the value powerOn
        // sends; null or any other value reads as off.
        String valueString = mControlManager.getDeviceAttributeValue(deviceId, "221001");
        return "221001".equals(valueString);
    }


    /**
     * 获取环境湿度
     */
    public String getCNEnvironmentHumidity(String deviceId) {
        return mControlManager.getDeviceAttributeValue(deviceId, "621009");
    }

    /**
     * 获取PM2.5值
     */
    public String getCNPMValue(String deviceId) {
        return mControlManager.getDeviceAttributeValue(deviceId, "62100b");
    }

    /**
     * 获取新风的档位
     */
    public CNCommand.Wind getCNDeviceWind(String deviceId) {
        // Reverse of getWindCmdValue, applied to the stored 221004 value.
        String wind = mControlManager.getDeviceAttributeValue(deviceId, "221004");
        // Any unmatched value, including null, falls through to AUTO; for example "321009" reads
        // as AUTO just like "321004".
        return "321004".equals(wind) ? CNCommand.Wind.AUTO :
                "321000".equals(wind) ? CNCommand.Wind.HIGH:
                        "321001".equals(wind) ?CNCommand.Wind.MID:
                                "321002".equals(wind) ?CNCommand.Wind.LOW:
                                        "321003".equals(wind) ?CNCommand.Wind.MUTE:

                                                CNCommand.Wind.AUTO;
    }





    /*********************************************  以下方法为工具方法  *****************************************************/
    /**
     * 通过attributeName,从md中拿值返回。
     */
    private String getValueString(String deviceId, String attributeName) {
        // Returns null when the manager is not set, which leaves that attribute's group entry with
        // a null value.
        String returnString = null;
        if (mControlManager != null) {
            returnString = mControlManager.getDeviceAttributeValue(deviceId, attributeName);
        }
        return returnString;
    }

    /**
     * 将该设备下的所有属性传入后发送控制命令。以Group的形式发送，暂时通过md获取整个属性列表的值。
     */
    private ArrayList<uSDKArgument> getGroupAttributes(String deviceId, ArrayList<uSDKArgument> singleList) {
        mControlManager.getUSDKDevice(deviceId);
        // Starts from a snapshot of sixteen current attribute values, so the group command resends
        // each of them unchanged except those overridden below.
        ArrayList<uSDKArgument> listArguments = new ArrayList();
        listArguments.add(new uSDKArgument("221003",getValueString(deviceId, "221003")));
        listArguments.add(new uSDKArgument("221004",getValueString(deviceId, "221004")));
        listArguments.add(new uSDKArgument("221005",getValueString(deviceId, "221005")));
        listArguments.add(new uSDKArgument("221006",getValueString(deviceId, "221006")));
        listArguments.add(new uSDKArgument("221007",getValueString(deviceId, "221007")));
        listArguments.add(new uSDKArgument("221008",getValueString(deviceId, "221008")));
        listArguments.add(new uSDKArgument("221001",getValueString(deviceId, "221001")));
        listArguments.add(new uSDKArgument("221002",getValueString(deviceId, "221002")));
        listArguments.add(new uSDKArgument("221009",getValueString(deviceId, "221009")));
        listArguments.add(new uSDKArgument("22100a",getValueString(deviceId, "22100a")));
        listArguments.add(new uSDKArgument("22100b",getValueString(deviceId, "22100b")));
        listArguments.add(new uSDKArgument("22100c",getValueString(deviceId, "22100c")));
        listArguments.add(new uSDKArgument("22100d",getValueString(deviceId, "22100d")));
        listArguments.add(new uSDKArgument("22100e",getValueString(deviceId, "22100e")));
        listArguments.add(new uSDKArgument("22100f",getValueString(deviceId, "22100f")));
        listArguments.add(new uSDKArgument("22100g",getValueString(deviceId, "22100g")));
        // Each override replaces the entry with the same name in place, keeping the fixed order; a
        // name not among the sixteen is dropped, and null entries or empty names are skipped.
        if (singleList != null) {
            for (uSDKArgument argument : singleList) {
                if (argument != null) {
                    String key = argument.getName();
                    if (!TextUtils.isEmpty(key)) {
                        for (int i = 0; i < listArguments.size(); i++) {
                            if (key.equals(listArguments.get(i).getName())) {
                                // If a name appears twice in singleList, the later entry wins,
                                // since each pass replaces the entry again.
                                listArguments.set(i, new uSDKArgument(key, argument.getValue()));
                                // Names are unique in the base list, so the first match is the
                                // only one.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return listArguments;
    }
    @Override
    public void powerOn(String deviceId, int...args) {
        // Power commands go out as single commands, not through getGroupAttributes, so no other
        // attribute is resent.
        mControlManager.sendSingleCommand(deviceId,"221001","221001");
    }

    @Override
    public void powerOff(String deviceId, int...args) {
        mControlManager.sendSingleCommand(deviceId,"221002","221002");
    }

    @Override
    public boolean isPowerOn(String deviceId, int index) {
        // index is ignored; the state comes from attribute 221001.
        return isOpenDeviceStatus(deviceId);
    }

    @Override
    public boolean isOnline(String deviceId, int index) {
        // Online when the status is either READY or CONNECTED; the status is fetched separately
        // for each comparison.
        return uSDKDeviceStatusConst.STATUS_READY.equals(mControlManager.getUSDKDeviceStatus(deviceId)) ||
                uSDKDeviceStatusConst.STATUS_CONNECTED.equals(mControlManager.getUSDKDeviceStatus(deviceId));
    }

    @Override
    public SparseArray<String> getAttributeValue(String deviceId, String key, int...args) {
        // Stays empty when the device or the attribute is missing.
        SparseArray<String> result = new SparseArray<>();
        uSDKDevice device = mControlManager.getUSDKDevice(deviceId);
        if (device != null){
            if (device.getAttributeMap().get(key) != null){
                // The value is stored under key -1000 only, so callers must read index -1000 to
                // get it.
                result.put(-1000,device.getAttributeMap().get(key).getValue());
            }
        }
        return result;
    }

    @Override
    public SparseArray<HashMap> getAllAttribute(String deviceId, int...args) {
        SparseArray<HashMap> array = new SparseArray<>();
        uSDKDevice device = mControlManager.getUSDKDevice(deviceId);
        if (device != null && device.getAttributeMap() != null){
            // Holds the map returned by getAttributeMap under the same -1000 key.
            array.put(-1000, device.getAttributeMap());
        }
        return array;
    }

    @Override
    public Map<String, String> getParam(String deviceId, int index) {
        // Each get(index) returns null unless index is -1000, so any other index yields a map with
        // three null values.
        Map<String, String> param = new HashMap<>();
        // Attributes 621008, 62100b and 621009 are read one by one, each through its own
        // getAttributeValue lookup.
        param.put("indoor_temperature", getAttributeValue(deviceId, "621008").get(index));
        param.put("indoor_pm25", getAttributeValue(deviceId, "62100b").get(index));
        param.put("indoor_humidity", getAttributeValue(deviceId, "621009").get(index));
        return param;
    }
}
