/*
 * Helpers for the Zigbee sub-device screens. They store custom names in "zigbee_pref" and warning
 * settings in "zigbee_warn_pref". They parse and rewrite underscore-separated content values and
 * format countdowns, sensor levels and notice time ranges as text. A content value's first "_"
 * segment serves as the sub-device number: isValid, isSameContent and the content-based rename all
 * read index 0. saveWarnInfo writes to the warning file, and getNotice reads the same file keyed
 * by sub number, expecting at least three segments.
 */
package com.galdarix.uhome.starbox.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ZigbeeUtils {

  /**
   * Prefixes accepted by isZigbeeDevice, which allows Z1 through Z8 followed by "-" and two word
   * characters, such as "Z3-A1".
   */
  public static final String Z1 = "Z1";
  public static final String Z2 = "Z2";
  public static final String Z3 = "Z3";
  public static final String Z4 = "Z4";
  public static final String Z5 = "Z5";
  public static final String Z6 = "Z6";
  public static final String Z7 = "Z7";
  public static final String Z8 = "Z8";



  private static final String TAG = "ZigbeeUtils";

  public static final String ZIGBEE_PREF = "zigbee_pref";
  public static final String ZIGBEE_WARN_PREF = "zigbee_warn_pref";
  /**
   * Not final; getDeviceId declares a local variable of the same name, so that method never reads
   * or changes this field.
   */
  public static String DEVICE_ID = "0007A8C166E7";
  public static final String ZIGBEE_DEVICES_PREF = "zigbee_devices_pref";
  public static final long NEXT_POST_DURATION = 100;
  /**
   * 设置一个dialog的公用样式。
   */
    public static Dialog createDialog(Context context, View.OnClickListener CancelListener, View.OnClickListener okListener) {
        // The caller must call show() and read the entered name from R.id.id_input_room_name; the
        // listeners are attached as given.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_rename, null);
        EditText editNameText = (EditText) contentView.findViewById(R.id.id_input_room_name);
        CommonUtil.bindTextDelete(editNameText, (ImageView) contentView.findViewById(R.id.imageview_clear));
        ((Button) contentView.findViewById(R.id.id_ok)).setOnClickListener(okListener);
        ((Button) contentView.findViewById(R.id.id_cancel)).setOnClickListener(CancelListener);
        dialog.setContentView(contentView);
        return dialog;
    }

    public static void rename(Context context, BizPushConcreteBean.BizPushConcreteContent content, String newName,String deviceId) {
        SharedPreferences pref = context.getSharedPreferences(ZIGBEE_PREF, Context.MODE_PRIVATE);

        // Key is deviceId + "_" + first content segment. It differs from the key of the other
        // rename, so getZigbeeName does not read names written here.
        pref.edit().putString(deviceId + "_" +getContentValue(content,0), newName).apply();
    }

    public static void rename(Context context,String subNo, String newName) {
        String userMobile = new SDkPref_(context).userId().getOr("userId");
        SharedPreferences pref = context.getSharedPreferences(ZIGBEE_PREF, Context.MODE_PRIVATE);

        // This key form matches the one getZigbeeName reads.
        pref.edit().putString(userMobile + "_" + subNo, newName).apply();
    }

    public static String getZigbeeName(Context context,String subNo) {
        String userMobile = new SDkPref_(context).userId().getOr("userId");
        SharedPreferences pref = context.getSharedPreferences(ZIGBEE_PREF, Context.MODE_PRIVATE);
        // Returns "" when no custom name has been saved.
        return pref.getString(userMobile+"_"+subNo,"");
    }
    //获取从现在到未来某一时刻所剩之间含几天几小时几分钟
    public static  String getRestTimeFromNow(String targetTime){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //设置开始时间
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = dateFormat.parse(targetTime);//开始时间
            endDate = new Date();//结束时间;当前时间
            //获得两个时间的毫秒时间差异
            long diff = startDate.getTime() - endDate.getTime();
            // 设定将毫秒时间差转换成秒
            long sec = 1000;
            // A target time at or before now is logged and returns "". A parse failure or null
            // input is caught below and also returns "".
            if(diff<=0){
                Logger.d("getRestTimeFromNow: " +targetTime+",设置时间不应该小于当前时间！",new Object[0]);
                return "";
            }else{
                long second = diff/ sec;
                // Example: diff 90061000 ms gives 90061 s, then 1 day, 90061 % 86400 / 3600 = 1
                // hour, and 90061 % 3600 / 60 = 1 minute, producing "1天1小时1分钟".
                long dayC = second / (24*60*60);
                long hourC = second % (24*60*60) / (60*60);
                long minuteC = second % (60*60) / 60;
                //输出结果
                String mrestTime="";
                if(dayC>0){
                    mrestTime=mrestTime+dayC+"天";
                }
                // Once a larger unit has been written, smaller units appear even when zero, so
                // exactly two days gives "2天0小时0分钟".
                if(hourC>0||(!mrestTime.equals(""))){
                    mrestTime=mrestTime+hourC+"小时";
                }
                if(minuteC>0||(!mrestTime.equals(""))){
                    mrestTime=mrestTime+minuteC+"分钟";
                }
                // Under 60 seconds, all three counts are zero, so a fixed "less than a minute"
                // text replaces the empty string.
                if(second>=60){
                    return mrestTime;
                }
                return "不到一分钟";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG,"Exception: " + e);
        }
        return "";
    }

    public static String getAirStatusString(Context context, int airValue) {
        String str = "";
        // Levels: above 1800 is III, 1201 to 1800 is II, 0 to 1200 is I, and any negative value is
        // an error.
        if (airValue > 1800) {
            str = context.getString(R.string.zgb_air_III);
        } else if (airValue >= 1201) {
            str = context.getString(R.string.zgb_air_II);
        } else if (airValue >= 0) {
            str = context.getString(R.string.zgb_air_I);
        } else { //值异常
            str = context.getString(R.string.zgb_air_error);
        }
        return str;
    }

    public static String getDustStatusString(Context context, int pm25Value) {
        String str = "";
        // Levels: 101 and above, 51 to 100, and 0 to 50; any negative value is an error.
        if (pm25Value >= 101) {
            str = context.getString(R.string.zgb_pm25_III2);
        } else if (pm25Value >= 51) {
            str = context.getString(R.string.zgb_pm25_II);
        } else if (pm25Value >= 0) {
            str = context.getString(R.string.zgb_pm25_I);
        } else { //值异常
            str = context.getString(R.string.zgb_pm25_error);
        }
        return str;
    }

    public static String getContentValue(BizPushConcreteBean.BizPushConcreteContent content, int index) {
        return content != null ? getValueByIndex(content.value, index) : "";
    }

    public static String getValueByIndex(String str, int index) {
        String value = "";
        String[] temps;
        if (str != null) {
            // String.split drops trailing empty strings, so "a_b_" yields two parts. Example:
            // "Z1-01_on_5" with index 1 gives "on"; an out-of-range index gives "".
            temps = str.split("_");
            if (index >= 0 && index < temps.length) {
                value = temps[index];
            }
        }
        return value;
    }

    public static boolean isSameContent(BizPushConcreteBean.BizPushConcreteContent c1, BizPushConcreteBean.BizPushConcreteContent c2) {
        // Only the first segment is compared, so two contents for the same sub-device match even
        // when their other fields differ.
        return c1 != null && c2 != null && getContentValue(c1, 0).equals(getContentValue(c2, 0));

    }

    /**
     * Mutates content.value in place and returns the same object. A null content, a null value or
     * an out-of-range index leaves the content unchanged.
     */
    public static BizPushConcreteBean.BizPushConcreteContent setContentValue(BizPushConcreteBean.BizPushConcreteContent content, int index,String newValue) {
        if (content != null && content.value != null) {
            String str = content.value;
            String[] temps = str.split("_");
            if (index >= 0 && index < temps.length) {
                temps[index]=newValue;
                content.value = TextUtils.join("_", temps);
            }
        }
        Log.d(TAG,"setContentValue: " + content);
        return content;
    }

    public static boolean isValid(BizPushConcreteBean.BizPushConcreteContent content) {
        return isZigbeeDevice(getContentValue(content,0));
    }

    public static String getDeviceId(UserDeviceManager userDeviceManager) {
        String DEVICE_ID = "";
        if (userDeviceManager != null) {
            if (userDeviceManager.getCurrDevice() != null) {
                // Keeps the text before the first "_" of the current device id. It returns "" when
                // the manager or its current device is null.
                DEVICE_ID = userDeviceManager.getCurrDevice().id.split("_")[0];
            } else {
               Logger.d( "userDeviceManager.getCurrDevice()是null!",new Object[0]);
            }
        }
        return DEVICE_ID;
    }

    public static void saveWarnInfo(Context context, String key, String time, String recordId) {
        SharedPreferences pref = context.getSharedPreferences(ZIGBEE_WARN_PREF, Context.MODE_PRIVATE);
        // Stores time under the given key. getNotice later reads entries from this file by sub
        // number.
        pref.edit().putString(key, time).apply();
    }

    public static boolean isZigbeeDevice(String zigbeeNo) {
        if (zigbeeNo == null)
            return false;
        return  zigbeeNo.matches("^Z[1-8]-\\w{2}$");

    }

    public static boolean isValidDate(String timeA, String timeB) {
        boolean valid=false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date first, second;
        try {
            first = dateFormat.parse(timeA);
            second = dateFormat.parse(timeB);
            // True only when both strings parse and lie at most 6 hours (21600 s) apart, in either
            // order; a parse failure leaves it false.
            valid = Math.abs((second.getTime() - first.getTime()) / 1000) <= 6 * 3600;
        } catch (ParseException e) {
            e.printStackTrace();
            Logger.d(e.toString(),new Object[0]);
        }
        return valid;
    }
    //若是场景执行时间则显示“定时”
    public static  void changeTimeTickView(String targetTime, TextView tickView, String msg){
        boolean toShow=false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The default timing text stays in place unless targetTime parses to a moment after now.
        // targetTime must not be null, because equals is called on it.
        tickView.setText(R.string.zgb_timing_txt);
        //设置开始时间
        Date startDate = null;
        Date endDate = null;
        if(!targetTime.equals("")) {
            try {
                endDate = new Date(System.currentTimeMillis());//结束时间;当前时间
                startDate = dateFormat.parse(targetTime);//开始时间
                toShow=startDate.after(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(toShow){
            tickView.setText(getRestTimeFromNow(targetTime)+"后 "+msg);
        }

    }

    public static String getNotice(Context context,BaseZigbee z){
        String noticeStr="";
        SharedPreferences pref = context.getSharedPreferences(ZigbeeUtils.ZIGBEE_WARN_PREF, Context.MODE_PRIVATE);
        String warn = pref.getString(z.getSubNo(), "");
        StringBuilder builder=new StringBuilder();
        String[] strings = warn.split("_");
        // A missing entry splits into [""], which has fewer than three parts, so it shows the
        // "off" text.
        if(strings.length<3){
            builder.append("关闭");
        }else {
            int timeA = ParseUtils.parseInt(strings[1]);
            int timeB = ParseUtils.parseInt(strings[2]);
            // Segments 1 and 2 are start and end hours. Equal hours, or 0 to 24, mean all day.
            // Otherwise "8" and "20" give "08:00~20:00", and an end of 0 is shown as 24, so 22 to
            // 0 gives "22:00~24:00".
            if (timeA != timeB && !(timeA == 0 && timeB == 24)) {
                String timeAText = convert(timeA );
                String timeBText =convert((timeB == 0 ? 24 : timeB));
                builder.append(timeAText).append(":00").append("~").append(timeBText).append(":00");
            } else {
                builder.append("全天");
            }

        }
        noticeStr= builder.toString();
        return noticeStr;
    }

    public static String convert(int val){
        String temp;
        // Pads single digits with a leading zero: 7 gives "07" and 12 stays "12".
        temp= val>9?""+val:"0"+val ;

        return temp;
    }
}
