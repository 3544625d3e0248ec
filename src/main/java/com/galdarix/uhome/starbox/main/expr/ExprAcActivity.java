/*
 * Shows one demo device screen picked by the index extra. onCreate sets the layout and the back
 * icon. Each onStart registers with EventBus, empties the zigbee, scene and user device managers,
 * then builds the device and presenter. Index 0 puts a single ExprNormalAc into userDeviceManager
 * and drives HomePresenter, while indexes 1 to 4 build a BaseZigbee subclass for
 * ZigbeeHomePresenter. onPause empties the managers again, so the demo content only exists while
 * the screen is running.
 */
package com.galdarix.uhome.starbox.main.expr;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceStatus;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceType;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.StarboxLightActivity;
import com.galdarix.uhome.starbox.common.base.USDKAdapterPresenter;
import com.galdarix.uhome.starbox.common.utils.StatusBarUtil;
import com.galdarix.uhome.starbox.device.manager.SceneManager;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager;
import com.galdarix.uhome.starbox.main.activity.OpManager;
import com.galdarix.uhome.starbox.main.expr.ExprBean.ExprNormalAc;
import com.galdarix.uhome.starbox.main.expr.exprzigbee.ExprCurtainZgb;
import com.galdarix.uhome.starbox.main.expr.exprzigbee.ExprLedZgb;
import com.galdarix.uhome.starbox.main.expr.exprzigbee.ExprLightZgb;
import com.galdarix.uhome.starbox.main.expr.exprzigbee.ExprSocketZgb;
import com.galdarix.uhome.starbox.main.presenter.HomePresenter;
import com.galdarix.uhome.starbox.main.presenter.ZigbeeHomePresenter;
import com.galdarix.uhome.starbox.main.update.UpdateChecker;
import com.galdarix.uhome.starbox.main.view.HomeView;
import com.galdarix.uhome.starbox.main.view.ZigbeeHomeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * The annotated fields and methods below are filled and wired by the ExprAcActivity_ subclass, so
 * that subclass is what must be started.
 */
@EActivity
public class ExprAcActivity extends StarboxLightActivity {


    @ViewById
    ImageView id_down_arrow, left_icon;

    @ViewById(R.id.home_title)
    TextView textViewHomeTitle;

    @ViewById
    ViewGroup layout_main_container;
    @Extra
    boolean isExpr = false;
    /**
     * Chooses the device in setNoDeviceUIShow; the switch there handles the values 0 to 4.
     */
    @Extra
    int index = 0;


    @Bean
    UserDeviceManager userDeviceManager;

    @Bean
    ZigbeeDeviceManager zigbeeDeviceManager;

    @Bean
    SceneManager sceneManager;

    @Bean
    OpManager opManager;

    @org.androidannotations.annotations.sharedpreferences.Pref
    SDkPref_ sharePref;

    private List<Device> devList;

    USDKAdapterPresenter mPresenter;

    BaseZigbee zigbee;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateChecker.checkForDialog(this, null);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setStatusBarLight(this, R.color.activity_bg);

        // left_icon is non-null here only because setContentView on the line above makes the
        // subclass bind the views; moving this line earlier would dereference an unbound field.
        left_icon.setImageResource(R.drawable.drawable_back);
    }

    private void initDeviceList() {
        setNoDeviceUIShow();
    }

    /**
     * Called from every onStart, so the device and presenter are rebuilt each time the screen
     * returns to the foreground.
     */
    private void setNoDeviceUIShow() {
        id_down_arrow.setVisibility(View.GONE);

        switch (index) {
            case 0:
                // A new list is made each run, so a repeated onStart never adds a second copy of
                // the device.
                devList = new ArrayList<Device>();
                Device device = new ExprNormalAc();
                device.mac = "0007A8CE5DD9";
                device.roomId = "客厅";
                device.status = new DeviceStatus(true);
                device.type = new DeviceType();

                device.type.typeIdentifier = "00000000000000008080000000041410";
                devList.add(device);
                // Lands in a manager that onStart has just cleared, so this one device is its
                // whole content.
                userDeviceManager.setDeviceList(devList);
                mPresenter = HomePresenter.getInstance(this, HomeView.getInstance(this));
                mPresenter.setTypeId(0);
                textViewHomeTitle.setText("虚拟体验-空调");
                break;
            case 1:
                zigbee = new ExprLightZgb(getApplicationContext(), "0_Z3-2D", "Z3-2D_1_1");
                break;
            case 2:
                zigbee = new ExprLedZgb(getApplicationContext(), "0_Z4-2D", "Z4-2D_1_1");
                break;
            case 3:
                zigbee = new ExprSocketZgb(getApplicationContext(), "0_Z5-2D", "Z5-2D_1_1");
                break;
            case 4:
                zigbee = new ExprCurtainZgb(getApplicationContext(), "0_Z6-2D", "Z6-2D_1_1");
                break;
        }

        // Every non-zero index uses the zigbee object built by the switch; its getName supplies
        // the title suffix. For example, index 2 builds an ExprLedZgb and titles the screen from
        // that object's name.
        if (index != 0) {
            mPresenter = ZigbeeHomePresenter.getInstance(this, ZigbeeHomeView.getInstance(this, zigbee));
            mPresenter.setMacId(zigbee);
            textViewHomeTitle.setText("虚拟体验-" + zigbee.getName());
        }
    }


    /**
     * The subclass runs this on BackgroundExecutor under the serial key "zigbee", so calls sharing
     * that key run one after another off the UI thread.
     */
    @Background(serial = "zigbee")
    public void getZigbeeList(String agwMac, RestClientCallback restClientCallback) {
        opManager.getZigbeeData(agwMac, restClientCallback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again after each stop, so the call to EventBus.getDefault().register is skipped when EventBus.getDefault().isRegistered(this)
        // already reports true.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The managers are cleared before initDeviceList so the demo device replaces whatever they
        // held; reversing the order would wipe the new device.
        zigbeeDeviceManager.clean();
        sceneManager.clean();
        userDeviceManager.clear();

        initDeviceList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the demo entries when the screen is paused; the next onStart rebuilds them.
        zigbeeDeviceManager.clean();
        sceneManager.clean();
        userDeviceManager.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // The menu key is consumed here
                return true;
            default:
                break;
        }
        // The back key and all other keys fall through to the platform handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The subclass binds this to clicks on left_icon in onViewChanged.
     */
    @Click(R.id.left_icon)
    public void leftMenu() {
        finish();
    }
}
