/*
 * Shows a single Zigbee device's screen, built by ZigbeeHomeViewFactory and placed in the
 * activity's main container in place of its previous content. getInstance builds it at once.
 * refreshZigbee rebuilds it when an equal device arrives, and refreshTiming and refreshScene write
 * text into labels in the current view. The device-list refresh methods do nothing here.
 */
package com.galdarix.uhome.starbox.main.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.main.presenter.ZigbeeHomePresenter;

import java.util.ArrayList;

public class ZigbeeHomeView implements IHomeView<ZigbeeHomePresenter> {
    private ZigbeeHomePresenter presenter;
    View homeView;
    TextView text_time_value;

    private BaseZigbee zigbee;
    private Activity mView;

    private ZigbeeHomeView(Activity activity, BaseZigbee baseZigbee) {
        mView  = activity;
        zigbee = baseZigbee;
    }

    public BaseZigbee getZigbee(){ return zigbee; }

    public static ZigbeeHomeView getInstance(Activity activity, BaseZigbee baseZigbee) {
        ZigbeeHomeView mHomeView = new ZigbeeHomeView(activity, baseZigbee);
        mHomeView.init();
        return mHomeView;
    }

    /**
     * 初始化View
     */
    private void init() {
        // The previous homeView is passed for reuse; on the first build it is null. That first
        // build, from getInstance, runs before setPresenter, so presenter is still null; rebuilds
        // from refreshZigbee pass the stored one.
        homeView = ZigbeeHomeViewFactory.getView(mView, zigbee, homeView, presenter);
        ViewGroup LayoutContainer = (ViewGroup) mView.findViewById(R.id.layout_main_container);
        LayoutContainer.removeAllViews();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        LayoutContainer.addView(homeView, layoutParams);
    }

    @Override
    public void refreshAll(ArrayList deviceList, ArrayList extraContents) {

    }

    @Override
    public void refreshExtraInfo(ArrayList extraContent) {

    }

    @Override
    public void refreshDevice(ArrayList zigbeeList, boolean needSetAttr) {

    }

    /**
     * 设置股presenter
     * @param presenter
     */
    @Override
    public void setPresenter(ZigbeeHomePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 刷新zigbee设备
     * @param baseZigbee
     */
    @Override
    public void refreshZigbee(BaseZigbee baseZigbee) {
        // Updates are ignored while either side is null.
        if( zigbee == null || baseZigbee == null ) return;
        // Only an update equal to the shown device, by BaseZigbee.equals, replaces it and rebuilds
        // the screen; others are dropped.
        if( zigbee.equals(baseZigbee) ) {
            zigbee = baseZigbee;
            init();
        }
    }

    /**
     * 刷新定时信息
     * @param msg   提示消息
     */
    @Override
    public void refreshTiming(String msg){
        // Looked up on each call because a rebuild may have replaced homeView. Layouts without
        // this label are skipped, and a null or empty message clears the label.
        text_time_value = (TextView) homeView.findViewById(R.id.text_time_value);
        if (text_time_value != null) {
            if (TextUtils.isEmpty(msg)) {
                text_time_value.setText("");
            } else {
                text_time_value.setText(msg);
            }
        }
    }

    /**
     * 更新智能模式
     * @param msg   提示消息
     */
    @Override
    public void refreshScene(String msg) {
        // Same lookup as refreshTiming, for the scene label.
        TextView sceneText = (TextView) homeView.findViewById(R.id.text_ac_scene);
        if( sceneText != null ) {
            if( TextUtils.isEmpty(msg) ) {
                sceneText.setText("");
            } else {
                sceneText.setText(msg);
            }
        }

    }
}
