/*
 * Base fragment for the main control screen. Subclasses call initTitleBar and initButtomView on
 * their inflated view to wire the title bar, the power-off button and the timed-shutdown controls,
 * and to start a business-state query for the current device's MAC. The current device is read
 * from the StartBoxDeviceManager singleton each time it is needed. Commands go to its first
 * sub-device through USDKDeviceManager, and results are posted back to the UI thread. The
 * remaining timed-shutdown time is kept in SharedPreferences and counted down by a time-tick
 * receiver that is registered in onResume and unregistered in onPause.
 */
package com.galdarix.uhome.starbox.base;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.OnHttpExcuteEndListener;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.module.device.service.BusinessQueryHttpExecuter;
import com.galdarix.uhome.starbox.module.device.service.BusinessQueryHttpResult;
import com.galdarix.uhome.starbox.module.device.service.DeviceBusinessState;
import com.galdarix.uhome.starbox.scene.timingshutdown.ui.TimingShutdownActivity;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.sdk.device.Device;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.set.ui.SetActivity;
import com.galdarix.uhome.starbox.utils.BabyAgeUtil;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;
import com.galdarix.uhome.starbox.utils.ToastUtil;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fragment base class that provides the main control logic
 */
public class BaseControllFragment extends Fragment implements MainActivity.OnChangeListener{
    public static final String TAG = "BaseControllFragment";
    protected ViewGroup mButtomView; // main control panel view
    protected ViewGroup mTitleView; // title bar view
    protected ViewGroup mStartUpTip; // on switch tips view
    protected int mWindMode; // ac wind mode
    protected String mRoomName; // room name
    protected ImageButton mTimingShutdown; //timing shutdown btn
    protected ImageButton mShutdown; // shutdown btn
    protected TextView mTimingShutdownTip; // text view of showing timing shuntdown
    protected ImageButton mTitrighttBt; //setting button
    protected View mAlphaCoverView; // alpha view cover on title bar and main control panel when drawer opened
    protected ImageButton mTitleLeftBt; //drawer left button
    protected TextView mTitleText; // title text

    protected Device mCurrentBoxDevice; // current device

    /**
     * Both timing launchers (the button and the tip text) use this request code, and
     * onActivityResult handles only this code.
     */
    private static final int TIMEDOWN_RWEQUEST = 16; // request code of start timing shutdown activity for result
    private static final int DISS_MISS_SHUTDOWN = 0xff;
    /**
     * Looks up the views under R.id.title_id. The left button casts the host to MainActivity to
     * toggle the drawer, and the right button opens SetActivity. This must run before onResume,
     * which writes to mTitleText without a null check.
     */
    protected void initTitleBar(View view) {
        mTitleView = (ViewGroup)view.findViewById(R.id.title_id);
        mTitleLeftBt = (ImageButton) view.findViewById(R.id.title_id).findViewById(R.id.leftIconBtn);
        mTitleLeftBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive after the fragment has been detached, when getActivity()
                // returns null.
                if (getActivity()!= null) {
                    ((MainActivity)getActivity()).toggle();
                }
            }
        });
        mTitleText = (TextView)view.findViewById(R.id.title_id).findViewById(R.id.title);
        mTitleText.setText(StartBoxDeviceManager.getInstance().getCurrentDeviceRoomName());
        Logger.i("room" ,"room name = " + StartBoxDeviceManager.getInstance().getCurrentDeviceRoomName());
        mTitrighttBt = (ImageButton)view.findViewById(R.id.title_id).findViewById(R.id.rightTextBtn);
        mTitrighttBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SetActivity.class);
                startActivity(intent);
            }
        });

        // The cover is optional in the layout. When it is absent, OnViewPageChange skips all of
        // its animations.
        mAlphaCoverView = view.findViewById(R.id.alpha_cover_layer);
        if(mAlphaCoverView != null){
            mAlphaCoverView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the bottom panel and its handlers, shows any stored shutdown countdown, then fires an
     * asynchronous business query whose callbacks update the tip.
     */
    protected void initButtomView(View view) {
        mButtomView = (ViewGroup) view.findViewById(R.id.main_switch);
        mTimingShutdownTip = (TextView)view.findViewById(R.id.txt_timing_info);
        // This must come after mTimingShutdownTip is assigned, because countTimingShutDown writes
        // to it. Passing false shows the stored time without taking off a minute.
        countTimingShutDown(false);
        mTimingShutdown = (ImageButton) view.findViewById(R.id.btn_home_timing);
        mTimingShutdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), TimingShutdownActivity.class);
                startActivityForResult(intent, TIMEDOWN_RWEQUEST);
            }
        });
        // The tip opens the same screen as the timing button, so both results come back through
        // the same request code.
        mTimingShutdownTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), TimingShutdownActivity.class);
                startActivityForResult(intent, TIMEDOWN_RWEQUEST);
            }
        });
        mShutdown = (ImageButton) view.findViewById(R.id.btn_home_shutdown);
                mShutdown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current device is read again at click time, so a device switch made
                        // after init is used.
                        Device device = StartBoxDeviceManager.getInstance().getCurrentDevice();
                        if (device != null && device.getmFirstSubDevice() != null) {
                            ArrayList<uSDKDeviceAttribute> list = new ArrayList<>();
                            uSDKDeviceAttribute attribute = new uSDKDeviceAttribute("20d001","30d000");
                            list.add(attribute);
                            Log.i(TAG, "mShutdown = cmd size = " + list.size() + list.toString() + " , deviceId = " + device.getmFirstSubDevice().getSubDeviceYype() + "-" + device.getmFirstSubDevice().getDeviceNumber());
                            // Success or failure is handled by mOnExcuteOrderCompletedListener on
                            // the UI thread.
                            USDKDeviceManager.getInstance().sendSubDeviceGroupOrder(device.getmFirstSubDevice(), list, mOnExcuteOrderCompletedListener,"2" );
                        } else {
                            ToastUtil.showToast(getActivity(), R.string.sdk_cmd_fail_tip);
                        }
                    }
                });

                // The query callbacks may arrive after the fragment has left its activity. Each
                // callback therefore checks getActivity() and isDetached() before it posts work
                // that touches views.
                String mac = StartBoxDeviceManager.getInstance().getCurrentDeviceMac();
                new BusinessQueryHttpExecuter(mac).execute(new OnHttpExcuteEndListener() {

                    @Override
                    public void onHttpErr(int errCode) {
                        Logger.d(TAG, "errCode  " + errCode);
                        if ((getActivity() != null) && (!isDetached())) {
                            getActivity().runOnUiThread(mDissmissShutdownTip);
                        }
                    }

                    @Override
                    public void onExcuteSuccess(BaseHttpResult result) {
                        if (result != null) {
                            // This cast relies on BusinessQueryHttpExecuter returning a
                            // BusinessQueryHttpResult.
                            final BusinessQueryHttpResult bqhr = (BusinessQueryHttpResult) result;
                            ArrayList<DeviceBusinessState> arrayList = bqhr.getStatus();
                            if (currentDeviceNotEmptyCheck()) {
                                // The baby age is applied only when the current device has a first
                                // sub-device. Otherwise the statuses are ignored.
                                BabyAgeUtil.setBabyAge(StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice(), arrayList);
                            }
                            if ((getActivity() != null) && (!isDetached())) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A successful query shows the tip even if
                                        // countTimingShutDown had hidden it.
                                        mTimingShutdownTip.setVisibility(View.VISIBLE);
                                        bqhr.getBusinessState("autoOff");
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onExcuteFailed(int errCode, String errInfo) {
                        if ((getActivity() != null) && (!isDetached())) {
                            getActivity().runOnUiThread(mDissmissShutdownTip);
                        }
                    }
                });
            }

    /**
     * Shared by onHttpErr and onExcuteFailed to hide the tip when the query does not succeed.
     */
    Runnable mDissmissShutdownTip = new Runnable() {
        @Override
        public void run() {
            if (mTimingShutdownTip != null) {
                mTimingShutdownTip.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Reads the remaining hours and minutes, optionally takes off one minute, then writes them
     * back normalized. Example: stored 1h 5m with a tick gives 65-1=64, shown as 01:04 and stored
     * as hour 1, minute 4. Stored 0h 90m without a tick becomes 01:30. A total of 1 minute or less
     * hides the tip and resets both to 0, so the label never shows 00:00.
     */
    private void countTimingShutDown(boolean isNeedCount) {
        int hour = (int) SharedPreferencesHelper.getParam(getActivity(), Constans.TIMING_SHUTDOWN_LEFT_HOUR, 0);
        int minu = (int) SharedPreferencesHelper.getParam(getActivity(), Constans.TIMING_SHUTDOWN_LEFT_MINUTE, 0);
        int totalMinus = hour * 60 + minu;
        if (totalMinus > 1) {
            if (isNeedCount) {
                totalMinus--;
            }
            minu = totalMinus % 60;
            hour = totalMinus / 60;
            String h = String.format("%02d", hour);
            String m = String.format("%02d", minu);
            mTimingShutdownTip.setVisibility(View.VISIBLE);
            mTimingShutdownTip.setText(h + ":" + m + getResources().getString(R.string.timingshutdown_afterclose_ac1));
            SharedPreferencesHelper.setParam(getActivity(), Constans.TIMING_SHUTDOWN_LEFT_HOUR, hour);
            SharedPreferencesHelper.setParam(getActivity(), Constans.TIMING_SHUTDOWN_LEFT_MINUTE, minu);
        } else {
            mTimingShutdownTip.setVisibility(View.GONE);
            SharedPreferencesHelper.setParam(getActivity(), Constans.TIMING_SHUTDOWN_LEFT_HOUR, 0);
            SharedPreferencesHelper.setParam(getActivity(), Constans.TIMING_SHUTDOWN_LEFT_MINUTE, 0);
        }
    }

    /**
     * Only a result from the timing screen with TimingShutdownActivity.RESULTCODE is handled. For
     * example, hour 2 and minute 5 show "02:05" plus the suffix. This updates only the label;
     * SharedPreferences are not written here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case TIMEDOWN_RWEQUEST:
                if(resultCode == TimingShutdownActivity.RESULTCODE){
                    int hour = data.getIntExtra("TIME_HOUR", -1);
                    int minu = data.getIntExtra("TIME_MINUTE", -1);
                    // A missing extra defaults to -1, so the label is left unchanged and an error
                    // is logged.
                    if(hour != -1 && minu != -1) {
                        String h = String.format("%02d", hour);
                        String m = String.format("%02d", minu);
                        if (mTimingShutdownTip != null) {
                            if (h.equals("00") && m.equals("00")) {
                                // A result of 00:00 uses INVISIBLE, which keeps the tip's layout
                                // space, whereas countTimingShutDown uses GONE.
                                mTimingShutdownTip.setVisibility(View.INVISIBLE);
                            } else {
                                mTimingShutdownTip.setVisibility(View.VISIBLE);
                                mTimingShutdownTip.setText(h + ":" + m + getResources().getString(R.string.timingshutdown_afterclose_ac1));
                            }
                        }
                    }else{
                        Log.e(TAG, "定时关机设置失败");
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Page 1 fades the title bar and panel in and hides the cover. Any other page fades them out
     * and shows the cover. Nothing happens until all three views exist.
     */
    @Override
    public void OnViewPageChange(int page) {
        if(mTitleView != null && mButtomView != null && mAlphaCoverView != null) {
            if (page == 1) {
                animateApearView(mTitleView);
                animateApearView(mButtomView);
                mAlphaCoverView.setVisibility(View.GONE);
            } else {
                animateDismissView(mTitleView);
                animateDismissView(mButtomView);
                mAlphaCoverView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empty here; subclasses override it to react to mode changes from MainActivity.
     */
    @Override
    public void OnModeChange(int mode) {

    }

    /**
     * Empty here; subclasses override it to react to wind-level changes.
     */
    @Override
    public void OnWindLevelChange(int wind) {

    }

    /**
     * Convenience overload that starts cls from the host activity.
     */
    protected void startActivity(Class<?> cls){
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }

    /**
     * A 200 ms fade from opaque to transparent. Only alpha changes; the view's visibility is left
     * as it was.
     */
    protected void animateDismissView(View v){
        ObjectAnimator oa = ObjectAnimator.ofFloat(v, "alpha",1, 0);
        oa.setDuration(200);
        oa.start();

    }
    /**
     * A 200 ms fade in, the mirror of animateDismissView.
     */
    protected void animateApearView(View v){
        ObjectAnimator oa = ObjectAnimator.ofFloat(v, "alpha",0, 1);
        oa.setDuration(200);
        oa.start();
    }

    /**
     * Returns true only when both the current device and its first sub-device exist. Callers use
     * it as a guard before making sub-device calls.
     */
    protected boolean currentDeviceNotEmptyCheck() {
        Device device = StartBoxDeviceManager.getInstance().getCurrentDevice();
        if (device != null && device.getmFirstSubDevice() != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() != null){
            // ACTION_TIME_TICK arrives once a minute while the receiver is registered, and each
            // tick removes one minute from the stored countdown.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);// 每分钟变化
            getActivity().registerReceiver(mTimingDownRecerver, filter);
        }
        // The room name is refreshed on every resume, so a rename made in SetActivity is shown.
        mTitleText.setText(StartBoxDeviceManager.getInstance().getCurrentDeviceRoomName());
        MobclickAgent.onPageStart("BaseControll");
    }

    @Override
    public void onPause() {
        super.onPause();
        if(getActivity() != null){
            // Unregistering here pairs with the registration in onResume, so at most one
            // registration is active.
            getActivity().unregisterReceiver(mTimingDownRecerver);
        }
        MobclickAgent.onPageEnd("BaseControll");
    }
    /**
     * Handles the power-off order. Success is forwarded to MainActivity.onModeSelect(8) on the UI
     * thread; failure shows a toast.
     */
    private USDKDeviceManager.OnExcuteOrderCompletedListener mOnExcuteOrderCompletedListener = new USDKDeviceManager.OnExcuteOrderCompletedListener() {
        @Override
        public void onExcuteSuccess() {
            Log.i(TAG, "命令执行成功");
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity)getActivity()).onModeSelect(8);
                    }
                });
            }

        }

        @Override
        public void onExcuteFailed(uSDKErrorConst errorCode) {
            Log.i(TAG, "命令执行失败===value" + errorCode.getValue() + ",name=" + errorCode.name());
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getActivity(), R.string.sdk_cmd_fail_tip);
                    }
                });
            }

        }
    };

    /**
     * Builds the full group order from the first sub-device's attribute map, with the temperature
     * replaced by tempValue. A missing device or sub-device is logged, nothing is sent, and the
     * listener is never called.
     */
    protected void sendTemperatureOrder(int tempValue, USDKDeviceManager.OnExcuteOrderCompletedListener listener) {
        Device device = StartBoxDeviceManager.getInstance().getCurrentDevice();
        if (device == null) {
            Log.e(TAG, "Device is null");
            return;
        }
        ArrayList<uSDKDeviceAttribute> list = new ArrayList<>();
        if (device.getmFirstSubDevice() != null) {
            HashMap<String, uSDKDeviceAttribute> attr = device.getmFirstSubDevice().getComplexDevice().getAttributeMap();
            Iterator<Map.Entry<String, uSDKDeviceAttribute>> iter = attr.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, uSDKDeviceAttribute> entry = iter.next();
                String key = entry.getKey();
                // Only attributes whose key starts with "20d" go into the order. The attribute
                // with key "20d003" is rebuilt with tempValue, and the others keep their current
                // objects.
                if (key.startsWith("20d")) {
                    if (key.equals("20d003")) {
                        uSDKDeviceAttribute attribute = new uSDKDeviceAttribute("20d003", String.valueOf(tempValue));
                        list.add(attribute);
                    } else {
                        uSDKDeviceAttribute val = entry.getValue();
                        // An attribute with an empty value is filled in place with "30d000" before
                        // it is added.
                        if (TextUtils.isEmpty(val.getAttrvalue())) {
                            val.setAttrvalue("30d000");
                        }
                        list.add(val);
                    }
                }
            }
            Log.i(TAG, "sendTemperatureOrder cmd size = " + list.size() + list.toString() + " , deviceId = " + device.getmFirstSubDevice().getDeviceNumber());
            // The order is sent only when exactly 45 attributes were collected. With any other
            // count it is dropped silently, and the listener is not called.
            if (list.size() == 45) {
                USDKDeviceManager.getInstance().sendSubDeviceGroupOrder(device.getmFirstSubDevice(), list, listener,"3");
            }

        } else {
            Log.e(TAG, "irstSubDevice is null");
        }
    }

    /**
     * On each time tick, this calls countTimingShutDown(true) to take one minute off the stored
     * remaining time.
     */
    protected BroadcastReceiver mTimingDownRecerver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Intent.ACTION_TIME_TICK)){
                countTimingShutDown(true);
            }
        }
    };


    /**
     * Returns 1 when there is no device. Because the checks run in sequence, the last true flag
     * wins, in this order: smart control, love baby, good sleep, remove dampness, super cool,
     * quick warm. For example, love baby and good sleep both true gives 3.
     */
    protected int getCurrentMode(){
        int mode = 1;
        if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null
                && StartBoxDeviceManager.getInstance().getCurrentDevice()
                .getmFirstSubDevice() != null) {
            ComplexDevice complexDevice = StartBoxDeviceManager.getInstance()
                    .getCurrentDevice().getmFirstSubDevice();
            boolean smartControl = complexDevice.isSmartControl();
            boolean loveBaby = complexDevice.isLoveBaby();
            boolean goodSleep = complexDevice.isGoodSleep();
            boolean removeDampness = complexDevice.isRemoveDampness();
            boolean quickWarm = complexDevice.isQuickWarm();
            boolean superCool = complexDevice.isSuperCool();
            boolean[] flags = {smartControl, loveBaby, goodSleep, removeDampness, superCool, quickWarm};
            Logger.i(TAG, Arrays.toString(flags));

            if (smartControl) {
                mode = 1;
            }
            if (loveBaby) {
                mode = 2;
            }
            if (goodSleep) {
                mode = 3;
            }
            if (removeDampness) {
                mode = 4;
            }
            if (superCool) {
                mode = 5;
            }
            if (quickWarm) {
                mode = 6;
            }

        }
        return mode;
    }
    /**
     * Returns "0" unless both the set temperature and the indoor temperature are present and parse
     * as integers.
     */
    protected String getTempratureValue(){
        String value = "0";
        if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null
                && StartBoxDeviceManager.getInstance().getCurrentDevice()
                .getmFirstSubDevice() != null) {

            ComplexDevice device = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice();
            String temperature = device.getTemperature();
            String indoorTemperature = device.getIndoorTemperature();
            if (!TextUtils.isEmpty(temperature) && !TextUtils.isEmpty(indoorTemperature)){
                Logger.i(TAG,"t0=" + temperature + " t1=" + indoorTemperature);
                try {
                    Integer needtiem = Integer.valueOf(temperature)  - Integer.valueOf(indoorTemperature);
                    // The absolute difference times 1.5 is formatted as a float. For example, set
                    // 26 and indoor 30 gives |26-30|*1.5 = 6.0, returned as "6.0". A parse failure
                    // is caught, and "0" is kept.
                    value = String.valueOf(Math.abs(needtiem)*1.5f);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

}
