/*
 * Drives the home screen for one zigbee device. getInstance binds a new presenter to its view, and
 * setMacId stores the device and calls init. init fetches the device's attributes, passes them to
 * the shared ZigbeeDeviceManager_, and then asks HomeViewValue_ for the timing and scene text that
 * it sends to the view. Pushed business messages rebuild a device through BaseZigbeeFactory and
 * refresh the view, op sends commands through OpManager_, and session expiry returns the user to
 * login. The callbacks read the zigbee field when they run, so setMacId must come before init.
 */
package com.galdarix.uhome.starbox.main.presenter;

import android.content.Context;
import android.content.Intent;

import com.galdarix.starbox.lib.uhomelib.EventProcessor2;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.HomeViewValue;
import com.galdarix.uhome.starbox.common.base.HomeViewValue_;
import com.galdarix.uhome.starbox.common.base.USDKAdapterPresenter;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbeeFactory;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager_;
import com.galdarix.uhome.starbox.login.LoginActivity_;
import com.galdarix.uhome.starbox.main.activity.OpManager;
import com.galdarix.uhome.starbox.main.activity.OpManager_;
import com.galdarix.uhome.starbox.main.expr.exprzigbee.IExprZigbee;
import com.galdarix.uhome.starbox.main.view.IHomeView;
import com.galdarix.uhome.starbox.main.view.ZigbeeHomeView;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class ZigbeeHomePresenter extends USDKAdapterPresenter implements IHomePresenter, Serializable {
    BaseZigbee zigbee;
    Context mContext;
    EventProcessor2 mEventProcessor;
    IHomeView mView;
    ZigbeeDeviceManager_ zigbeeDeviceManager;
    OpManager_ opManager;
    HomeViewValue_ homeViewValue;
    Timer timer;
    TimerTask task;

    @Override
    public void setTypeId(int id) {

    }

    /**
     * Stores the device and shows it at once with the state it already has, then lets init reload
     * its data; the field must be set first because init and its callbacks call zigbee.getId().
     */
    @Override
    public void setMacId(BaseZigbee zigbee) {
        this.zigbee = zigbee;
        mView.refreshZigbee(zigbee);
        init();
    }

    @Override
    public void controlDevice(String mac, int operation, int property, Object value) {
    }

    @Override
    public void onEventMainThread(Object objEvent) {
        mEventProcessor.process(objEvent);
    }

    /**
     * The constructor is private, so getInstance is the only way to build a presenter, and it
     * always wires the view's presenter. The device manager, OpManager_ and HomeViewValue_ come
     * from their getInstance_ factories for this context.
     */
    private ZigbeeHomePresenter(Context context, IHomeView homeView) {
        mContext = context;
        mView = homeView;
        mEventProcessor = new EventProcessor2(this);
        zigbeeDeviceManager = ZigbeeDeviceManager_.getInstance_(context);
        opManager = OpManager_.getInstance_(context);
        homeViewValue = HomeViewValue_.getInstance_(context);
    }

    public static ZigbeeHomePresenter getInstance(Context context, ZigbeeHomeView homeView) {
        ZigbeeHomePresenter presenter = new ZigbeeHomePresenter(context, homeView);
        homeView.setPresenter(presenter);
        return presenter;
    }

    @Override
    public void init() {
        getZigbeeData();
        mView.refreshZigbee(zigbee);
        // Cancelling the earlier Timer drops its scheduled tasks and lets its thread end before a
        // new one named "refresh" replaces it, so repeated init calls keep at most one timer per
        // presenter.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer("refresh");
        // The task repeats the first load through OpManager_ instead of HomeViewValue_ and handles
        // the reply the same way: success feeds the manager and the timing text, failure passes
        // null for timing, and scene text is refreshed in both cases.
        task = new TimerTask() {
            @Override
            public void run() {
                // 获取zigbee数据
                opManager.getZigbeeData(zigbee.getId(), new RestClientCallback() {
                    @Override
                    public void success(HaierBaseResultBean responnseBean) {
                        PostAttrsResultBean resultBean = (PostAttrsResultBean)responnseBean;
                        zigbeeDeviceManager.refreshZigbee(mContext, responnseBean);
                        setTimingUI(zigbee.getId(), resultBean);
                        setSceneUI(zigbee.getId());
                    }

                    @Override
                    public void fail(HaierRestClientException exception) {
                        Logger.t("zigbeeHomePresenter find zigbee error!!");
                        setTimingUI(zigbee.getId(), null);
                        setSceneUI(zigbee.getId());
                    }
                });
            }
        };
    }

    private void getZigbeeData() {
        homeViewValue.getZigbeeData(zigbee.getId(), new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean responnseBean) {
                // The reply is assumed to be a PostAttrsResultBean; any other bean type makes this
                // cast throw ClassCastException.
                PostAttrsResultBean resultBean = (PostAttrsResultBean)responnseBean;
                zigbeeDeviceManager.refreshZigbee(mContext, responnseBean);
                setTimingUI(zigbee.getId(), resultBean);
                setSceneUI(zigbee.getId());
            }

            @Override
            public void fail(HaierRestClientException exception) {
                Logger.t("zigbeeHomePresenter find zigbee error!!");
                // Passing null still asks HomeViewValue_ for a timing string, so the view is
                // refreshed even when the attributes could not be fetched.
                setTimingUI(zigbee.getId(), null);
                setSceneUI(zigbee.getId());
            }
        });
    }

    final void setSceneUI(final String id) {
        homeViewValue.getSceneStr(id, new HomeViewValue.OnResultCallBack() {
            @Override
            public void onReceive(String result) {
                mView.refreshScene(result);
            }
        });
    }

    final void setTimingUI(final String id, final PostAttrsResultBean resultBean) {
        homeViewValue.getTiming(id, resultBean, new HomeViewValue.OnResultCallBack() {
            @Override
            public void onReceive(String result) {
                mView.refreshTiming(result);
            }
        });
    }

    // 根据推送的第一条状态更新对应的 zigbee 设备并刷新页面
    @Override
    public void onBusinessMessageIn(BizPushConcreteBean bizPushConcreteBean) {
        super.onBusinessMessageIn(bizPushConcreteBean);
        // The target address is deviceId, an underscore, then the first content value; for
        // example, deviceId D1 and value 3 give D1_3.
        String id = bizPushConcreteBean.deviceId;
        // Only the first status is used, so later entries are ignored and an empty list changes
        // nothing.
        if (!bizPushConcreteBean.statuses.isEmpty()) {
            if (bizPushConcreteBean.statuses.get(0) != null) {
                BizPushConcreteBean.BizPushConcreteContent bizPushConcreteContent = bizPushConcreteBean.statuses.get(0);
                String mac = id + "_" + ZigbeeUtils.getContentValue(bizPushConcreteContent, 0);
                String jsonStr = bizPushConcreteContent.value;
                // This local device shadows the field, so a push updates the manager and the view
                // but leaves the presenter's own zigbee unchanged.
                BaseZigbee zigbee = BaseZigbeeFactory.getInstance(mContext, mac, jsonStr);
                zigbeeDeviceManager.updateZigbee(zigbee);
                mView.refreshZigbee(zigbee);
            }
        }
    }

    public void op(BaseZigbee zigbee, String id, String attr, String value, OpManager.RetCallback callback) {
        // A null device or an IExprZigbee one sends no request and never calls the callback, so
        // Loading is closed here instead.
        if (zigbee == null || zigbee instanceof IExprZigbee) {
            Loading.close();
            ToastUtil.showToast(mContext, mContext.getString(R.string.string_expr_toast));
        } else {
            // doOp takes the attribute before the id, the reverse of this method's parameter
            // order.
            opManager.doOp(attr, id, value, callback);
        }
    }

    public void op(String id, String attr, String value, OpManager.RetCallback callback) {
        opManager.doOp(attr, id, value, callback);
    }

    @Override
    public void onSessionExpire() {
        super.onSessionExpire();
        ToastUtil.showToast(mContext, mContext.getString(R.string.string_session_expire));
        // Blanks the stored access token, then opens login with FLAG_ACTIVITY_CLEAR_TOP, so a
        // login activity already in the task is brought forward and the activities above it are
        // finished.
        new SDkPref_(mContext).accessToken().put("");
        LoginActivity_.intent(mContext).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }
}
