/*
 * Renders a dust sensor row as a gauge of the device's PM value with a status text, and opens the
 * scene editor for scenes triggered by this sensor. getView creates a fresh instance for each
 * call, which inflates the z8 layout or reuses the passed view. init then finds the views and the
 * scene singletons, and initUI draws the reading and sets the link-scene listener. The scene to
 * edit reaches AddSceneActivity_ through the shared SceneSingleBean_ instance, not through the
 * intent.
 */
package com.galdarix.uhome.starbox.main.view.zigbee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.customview.DashboardView;
import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;
import com.galdarix.uhome.starbox.device.interactive.AddSceneActivity_;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneItemBean;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneSingleBean_;
import com.galdarix.uhome.starbox.device.interactive.bean.TriggerBean;
import com.galdarix.uhome.starbox.device.manager.SceneManager_;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.DustSensorZgb;
import com.galdarix.uhome.starbox.main.presenter.ZigbeeHomePresenter;

public class Z8ZigbeeView {
    Context mContext;
    DustSensorZgb mZigbee;
    SceneManager_ mSceneManager;
    SceneSingleBean_ mSceneSingleBean;

    private View mView;
    private DashboardView dashboardView;

    /**
     * Eleven gauge labels run from 0 to 500 in steps of 50.
     */
    private String[] sesameStr = new String[]{"0", "50", "100", "150", "200", "250", "300", "350", "400", "450", "500"};
    private TextView textview_status;
    private TextView text_ac_scene;
    private RelativeLayout layout_link_scene;
    private SceneItemBean sceneBean;

    private ZigbeeHomePresenter mPresenter;

    private Z8ZigbeeView(Context context, BaseZigbee zigbee, ZigbeeHomePresenter presenter) {
        mContext = context;
        // Throws ClassCastException unless the device is a dust sensor.
        mZigbee = (DustSensorZgb) zigbee;
        mPresenter = presenter;
    }

    public static View getView(Context context, BaseZigbee zigbee, View view, ZigbeeHomePresenter presenter) {
        return new Z8ZigbeeView(context, zigbee, presenter).getCustomView(view);
    }

    private View getCustomView(View view) {
        if (view == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.layout_zigbee_z8, null);
        } else {
            mView = view;
        }
        init();
        initUI();
        return mView;
    }

    public void init() {
        dashboardView = (DashboardView) mView.findViewById(R.id.dashboardView);
        textview_status = (TextView) mView.findViewById(R.id.textview_status);
        mSceneManager = SceneManager_.getInstance_(mContext);
        mSceneSingleBean = SceneSingleBean_.getInstance_(mContext);
        layout_link_scene = (RelativeLayout) mView.findViewById(R.id.layout_link_scene);
        text_ac_scene = (TextView) mView.findViewById(R.id.text_ac_scene);
        // This result is overwritten by the lookup repeated in the click listener before it is
        // ever used.
        sceneBean = mSceneManager.getSceneByZigbee(mZigbee.getId());
    }

    public void initUI() {
        // The gauge position and the status text both come from this one reading taken when the
        // row is bound.
        final int value = mZigbee.getPmValue();
        dashboardView.setSesameStr(sesameStr);
        dashboardView.setUnit("ug/㎡");
        dashboardView.setSesameValues(value);
        // For example, a reading of 120 places the needle between the 100 and 150 labels, and the
        // same 120 is passed to getDustStatusString.
        textview_status.setText(ZigbeeUtils.getDustStatusString(mContext, value));

        layout_link_scene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Querying again at tap time finds a scene that was created after this row was
                // bound.
                sceneBean = mSceneManager.getSceneByZigbee(mZigbee.getId());
                // If no scene exists yet, a new one is built with this sensor as an "on" trigger
                // and the sensor's star box MAC.
                if (sceneBean == null) {
                    TriggerBean triggerBean = new TriggerBean();
                    triggerBean.setZigbee(mZigbee);
                    triggerBean.setOn(true);
                    sceneBean = new SceneItemBean();
                    sceneBean.setTriggerBean(triggerBean);
                    sceneBean.setStarBoxMac(mZigbee.getMac());
                }
                // The bean has to be set before starting the editor, since the intent only carries
                // the isFromZigbee flag.
                mSceneSingleBean.setBean(sceneBean);
                AddSceneActivity_.intent(mContext).isFromZigbee(true).start();
            }
        });
    }
}
