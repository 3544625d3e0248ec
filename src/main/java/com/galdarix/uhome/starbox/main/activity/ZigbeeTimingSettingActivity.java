/*
 * A screen for scheduling a one-time power-on or power-off of a device at a chosen hour and
 * minute, or for cancelling a scheduled one. Setup looks up the device by devMac, fills two cyclic
 * wheels with 0–23 and 0–59, and preselects the current time. For a known device that is not an
 * IExprZigbee, it then loads the stored timing in the background, moves the wheels to it, and
 * shows the delete row. isPowerOn, isSetTiming and timingPowerOn are shared by the click handlers,
 * the REST callbacks and updateUI. devMac is split on its first underscore into the mac sent to
 * the server and a state suffix.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.starbox.wheel.ArrayWheelAdapter;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager;
import com.galdarix.uhome.starbox.main.expr.exprzigbee.IExprZigbee;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import torvonor.iosdialog.widget.ActionSheetDialog;

@EActivity(R.layout.activity_zigbee_timing_setting)
public class ZigbeeTimingSettingActivity extends BaseActivity {

     private ArrayWheelAdapter<String> dayAdapter;
     private ArrayWheelAdapter<Integer> hourAdapter;
     private ArrayWheelAdapter<Integer> minuteAdapter;

    /**
     * Expected as "<mac>_<state>", e.g. "AB12_1"; ok and onClickDeleteTiming split it and use
     * index 0 and 1.
     */
    @Extra
    String devMac;

    @ViewById
    WheelView id_wheelview_hour;
    @ViewById
    WheelView id_wheelview_minute;

    /**
     * Filled so that each index equals its value, so a wheel position is also the hour or minute
     * it shows.
     */
    private Integer[] hourItems ;
    private Integer[] minuteItems;

    @ViewById
    TextView home_sub_title;

    @Bean
    BizRestClient bizRestClient;

    @ViewById(R.id.layout_delete)
    ViewGroup layout_delete;

    @ViewById
    TextView text_status;

    @Bean
    OpManager opManager;

    @Pref
    SDkPref_ pref;

    @ViewById
    TextView button_ok;

    /**
     * Action to send with the next set request; changed by the status sheet, by the loaded timing,
     * and reset to false by updateUI when no timing exists.
     */
    boolean isPowerOn = false;
    /**
     * True only while a loaded timing lies in the future; gates the delete row and
     * onClickDeleteTiming.
     */
    boolean isSetTiming = false;
    /**
     * Action of the loaded timing, kept apart from isPowerOn so a cancel uses the loaded command
     * name even after the user switches the status sheet.
     */
    boolean timingPowerOn = false;

    @Bean
    ZigbeeDeviceManager zigbeeDeviceManager;

    @AfterViews
    public void init() {
        zigbee = zigbeeDeviceManager.getZigbee(devMac);
        if(zigbee!= null){
            home_sub_title.setText(zigbee.getName());
        }else{
            home_sub_title.setText("");
        }
        hourItems=new Integer[24];
        for (int j = 0; j < hourItems.length; j++) {
            hourItems[j]=j;
        }
        minuteItems = new Integer[60];
        for (int k = 0; k < minuteItems.length; k++) {
            minuteItems[k]=k;
        }
        initWheelView(id_wheelview_hour, hourAdapter, hourItems);
        initWheelView(id_wheelview_minute, minuteAdapter, minuteItems);

        // Must run after both wheels have adapters, since it selects items by index.
        setCurrentTime();
        if(zigbee!= null && !(zigbee instanceof IExprZigbee)){
            Loading.show(this);
            getTimingData();
        }
    }

    @Click(R.id.button_back)
    void onClickBack(View v) {
        finish();
    }

    BaseZigbee zigbee;
    @Click(R.id.button_ok)
    public void ok() {
        if(zigbee== null || zigbee instanceof IExprZigbee){
            ToastUtil.showToast(this, getString(R.string.string_expr_toast));
            return;
        }
        // A devMac without an underscore makes the button do nothing, because the split below
        // needs a second part.
        if (devMac != null && !devMac.contains("_")) {
            return;
        }
        // Only hour and minute are set, so seconds and milliseconds keep the current values. E.g.
        // at 14:30 with wheels on 09:15, j is today 09:15 and is moved to tomorrow 09:15.
        Calendar j = Calendar.getInstance();
         j.set(Calendar.HOUR_OF_DAY,hourItems[id_wheelview_hour.getCurrentItem()]);
         j.set(Calendar.MINUTE,minuteItems[id_wheelview_minute.getCurrentItem()]);
		Calendar today = Calendar.getInstance();
		// a time earlier than now is meant for tomorrow
		if (j.before(today)) {
			j.add(Calendar.DAY_OF_MONTH, 1);
		}
		// After the shift, only a j equal to today to the millisecond reaches this toast.
		if (!j.after(today)) {
			ToastUtil.showToast(this, getString(R.string.string_time_after));
			return;
		}
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(j.getTime());
        String mac = devMac.split("_")[0];
        String op = "";
        // Builds "<state>_<yyyy-MM-dd HH:mm:ss>", the same form setTiming parses back; with devMac
        // "AB12_1" the mac is "AB12" and the value starts with "1_".
        op = devMac.split("_")[1] + "_" + date;
        Loading.show(this);
        op(mac, op);
    }

    @Click(R.id.layout_delete)
    public void onClickDeleteTiming(){
        if(isSetTiming){
            String mac = devMac.split("_")[0];
            String state = devMac.split("_")[1];
            // Sends "<state>_cancel", which setTiming ignores when it is read back later.
            String op = state + "_" + "cancel";
            Loading.show(this);
            cancelTiming(mac, op);
        }
    }

    /**
     * Runs off the UI thread; on success, updateUI hides the delete row because isSetTiming is
     * cleared first.
     */
    @Background
    void cancelTiming(String mac, String value){
        String StrPower = "";
        if (timingPowerOn) {
            StrPower = "timingOn";
        } else {
            StrPower = "timingOff";
        }
        // The command name follows the loaded timing, so a cancel goes out under the same
        // timingOn/timingOff name that was loaded.
        bizRestClient.op(StrPower, value, mac, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean resultBean) {
                Loading.close();
                ToastUtil.showToast(ZigbeeTimingSettingActivity.this, "取消定时成功");
                isSetTiming = false;
                updateUI();
            }

            @Override
            public void fail(HaierRestClientException e) {
                Loading.close();
                ToastUtil.showToast(ZigbeeTimingSettingActivity.this, "取消定时失败");
            }
        });
    }

    /**
     * The command name comes from isPowerOn, and a successful set closes the screen.
     */
    @Background
    public void op(String mac,String value){
        String StrPower = "";
        if (isPowerOn) {
            StrPower = "timingOn";
        } else {
            StrPower = "timingOff";
        }
        bizRestClient.op(StrPower, value, mac, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean resultBean) {
                Loading.close();
                ToastUtil.showToast(ZigbeeTimingSettingActivity.this, "设置定时成功");
                finish();
            }

            @Override
            public void fail(HaierRestClientException e) {
                Loading.close();
                ToastUtil.showToast(ZigbeeTimingSettingActivity.this, "设置定时失败");
            }
        });
    }

    /**
     * Searches the response for the entry whose name equals the full devMac. The first status
     * attribute in sorted order named timingOff or timingOn sets isPowerOn and is passed to
     * setTiming. updateUI and Loading.close run on both success and failure, so the spinner always
     * closes.
     */
    @Background
    void getTimingData(){
        opManager.getTimingData(devMac, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean haierBaseResultBean) {
                PostAttrsResultBean bean = (PostAttrsResultBean) haierBaseResultBean;
                if (bean != null && bean.list != null) {
                    for (int i = 0; i < bean.list.length; i++){
                        if (!TextUtils.isEmpty(bean.list[i].name) && bean.list[i].name.equals(devMac)){
                            AttrBean[] stutus = bean.list[i].stutus;
                            // Sorting fixes which of timingOff or timingOn is found first when
                            // both are present, since the loop stops at the first match.
                            Arrays.sort(stutus);
                            for (AttrBean sta : stutus) {
                                if ("timingOff".equals(sta.name)){
                                    isPowerOn = false;
                                    String getTiming = sta.value;
                                    setTiming(getTiming);
                                    break;
                                }else if ("timingOn".equals(sta.name)){
                                    isPowerOn = true;
                                    String getTiming = sta.value;
                                    setTiming(getTiming);
                                    break;
                                }
                            }
                        }
                    }
                }
                updateUI();
                Loading.close();
            }

            @Override
            public void fail(HaierRestClientException e) {
                updateUI();
                Loading.close();
            }
        });
    }

    // value has the form "<state>_<yyyy-MM-dd HH:mm:ss>" or "<state>_cancel"
    final void setTiming(String getTiming){
        // Splits "1_yyyy-MM-dd HH:mm:ss" into state "1" and the date-time; the date-time has no
        // underscore, so index 1 holds it whole.
        if(getTiming.contains("_")){
            String getState = getTiming.split("_")[0];
            String getTimingData = getTiming.split("_")[1];
            // Only a non-cancel timing whose state matches this device's suffix is applied; any
            // other leaves the current state unchanged.
            if((!getTimingData.equals("cancel"))&&(getState.equals(devMac.split("_")[1]))){
                String systemTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                // The fixed-width pattern makes text order match time order. E.g. now "...
                // 10:00:00" against a stored "... 09:15:00" on the same day is not less, so the
                // timing counts as past.
                if(systemTime.compareToIgnoreCase(getTimingData)<0){
                    isSetTiming = true;
                    timingPowerOn = isPowerOn;
                    setUiTime(getTimingData);
                }else{
                    isSetTiming = false;
                }
                updateUI();
            }
        }
    }

    /**
     * Takes the "HH:mm:ss" after the space and selects the wheel entries for its hour and minute
     * fields; a value not in the wheel leaves that wheel unchanged.
     */
    private void setUiTime(String timingTime){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String systemTime = simpleDateFormat.format(Calendar.getInstance().getTime());
        String timingDate = timingTime.split(" ")[0];
        String systemDate = systemTime.split(" ")[0];

        String timingHour = timingTime.split(" ")[1];
        String[] split = timingHour.split(":");
        int hour = Integer.valueOf(split[0]);

        for (int i = 0; i < hourItems.length; i++) {
            int item = hourItems[i];
            if (item == hour) {
                id_wheelview_hour.setCurrentItem(i);
                break;
            }
        }

        int minute = Integer.valueOf(split[1]);
        for (int i = 0; i < minuteItems.length; i++) {
            int item = minuteItems[i];
            if (item == minute) {
                id_wheelview_minute.setCurrentItem(i);
                break;
            }
        }
    }

    @UiThread
    void updateUI(){
        if(isSetTiming){
            layout_delete.setVisibility(View.VISIBLE);
            id_wheelview_hour.setVisibleItems(7);
            id_wheelview_minute.setVisibleItems(7);
            id_wheelview_hour.setEnabled(true);
            id_wheelview_minute.setEnabled(true);
        }else{
            layout_delete.setVisibility(View.GONE);
            id_wheelview_hour.setVisibleItems(7);
            id_wheelview_minute.setVisibleItems(7);
            id_wheelview_hour.setEnabled(true);
            id_wheelview_minute.setEnabled(true);
            isPowerOn = false;
        }

        initStatus();
    }

    private void setCurrentTime() {
        // Reads the current local hour and minute to preselect the wheels.
        Time time = new Time();
        time.setToNow();
        setWheelValue(id_wheelview_hour, time.hour, hourItems);
        setWheelValue(id_wheelview_minute, time.minute, minuteItems);
    }

    private void setWheelValue(final WheelView wv, Integer item,final Integer[] itemS){
        for (int i = 0; i < itemS.length; i++) {
            Integer itemT =  itemS[i];
            // Compares Integer references. This matches here because autoboxed values 0–59 come
            // from Integer's shared cache of -128 to 127.
            if (itemT == item) {
                wv.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Builds a new adapter from items and binds it with the given text size and row count; the
     * wheel is cyclic, so 23 scrolls to 0.
     */
    private <T> void initWheelView(final WheelView wv, ArrayWheelAdapter<T> adapter,final T[] items,int itemTextSize,int visibleItems){
        adapter = new ArrayWheelAdapter<T>(this, items);
        adapter.setTextSize(itemTextSize);
        adapter.setTextColor(getResources().getColor(R.color.black));
        wv.setCyclic(true);
        wv.setIsDrawItemBackground(false);
        wv.setIsDrawBackgroundGrid(false);
        wv.setVisibleItems(visibleItems); // 设置显示行数
        wv.setSelectedItemColor(true);
        wv.setmCenterColor(getResources().getColor(R.color.color_gl_black));
        wv.setmExtroColor(getResources().getColor(R.color.gray));
        wv.setViewAdapter(adapter);
    }

    private <T> void initWheelView(final WheelView wv, ArrayWheelAdapter<T> adapter,final T[] items){
        // Default look: text size 17 and 7 visible rows.
        initWheelView(wv,adapter,items,17,7);
    }

    @Click(R.id.layout_status)
    public void statusOnClick(){
        StatusChangeListener statusChangeListener = new StatusChangeListener();
        new ActionSheetDialog(mContext).builder()
                .addSheetItem("开机", ActionSheetDialog.SheetItemColor.Blue, statusChangeListener)
                .addSheetItem("关机", ActionSheetDialog.SheetItemColor.Blue, statusChangeListener)
                .show();
    }

    private class StatusChangeListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            // Index 1 is mapped to power-on and 2 to power-off; any other index leaves isPowerOn
            // unchanged.
            if(which==1){
                isPowerOn = true;
            }else if(which==2){
                isPowerOn = false;
            }
            initStatus();
        }
    }

    private void initStatus(){
        if(isPowerOn){
            text_status.setText("开机");
        }else{
            text_status.setText("关机");
        }
    }

}
