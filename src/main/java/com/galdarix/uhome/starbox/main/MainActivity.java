package com.galdarix.uhome.starbox.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.StarboxLightActivity;
import com.galdarix.uhome.starbox.common.base.USDKAdapterPresenter;
import com.galdarix.uhome.starbox.common.utils.StatusBarUtil;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.bindmgr.BindDeviceSelectActivity_;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager;
import com.galdarix.uhome.starbox.main.activity.OpManager;
import com.galdarix.uhome.starbox.main.expr.ExprAcActivity_;
import com.galdarix.uhome.starbox.main.homepage.PersonalHomePageActivity_;
import com.galdarix.uhome.starbox.main.presenter.HomePresenter;
import com.galdarix.uhome.starbox.main.presenter.ZigbeeHomePresenter;
import com.galdarix.uhome.starbox.main.update.UpdateChecker;
import com.galdarix.uhome.starbox.main.view.HomeView;
import com.galdarix.uhome.starbox.main.view.ZigbeeHomeView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import torvonor.iosdialog.widget.ActionSheetDialog;

/**
 * The V3 home. With devices it shows one kind at a time in layout_main_container: the air
 * conditioners (HomeView + HomePresenter, a tab per device), the fresh-air machines, or one
 * ZigBee device (ZigbeeHomeView + ZigbeeHomePresenter); the arrow by the title switches the kind.
 * Without devices, or in the experience mode that login opens, it shows the page to add a device
 * and the demo devices, each opened in ExprAcActivity.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends StarboxLightActivity {

    /** Request code of the room page (HomeView's settings button): the order of the tabs may change. */
    static final int REQUEST_ROOM = 12;

    /** The demo devices of the experience mode, in ExprAcActivity's index order. */
    static final String[] EXPR_NAMES = {"空调", "灯", "调光灯", "插座", "窗帘"};

    @ViewById
    ImageView id_down_arrow, left_icon;

    @ViewById(R.id.home_title)
    TextView textViewHomeTitle;

    @ViewById
    ViewGroup layout_main_container;

    /** Opened from login's "experience" entry: demo devices instead of the user's. */
    @Extra
    boolean isExpr = false;

    @Bean
    UserDeviceManager userDeviceManager;

    @Bean
    ZigbeeDeviceManager zigbeeDeviceManager;

    @Bean
    uPlusManager sdkManager;

    @Bean
    OpManager opManager;

    @org.androidannotations.annotations.sharedpreferences.Pref
    SDkPref_ sharePref;

    USDKAdapterPresenter mPresenter;

    /** The device kinds (Device.BIG_TYPE_*) that the user has, in the order of the switch sheet. */
    final List<Integer> deviceTypes = new ArrayList<Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateChecker.checkForDialog(this, null);
    }

    @AfterViews
    void init() {
        StatusBarUtil.setStatusBarLight(this, R.color.activity_bg);
        // HomeView and HomePresenter read the mode from the preference.
        sharePref.isExpr().put(isExpr);
        if (isExpr) {
            left_icon.setImageResource(R.drawable.drawable_back);
            showNoDevice();
            return;
        }
        left_icon.setImageResource(R.drawable.ic_home_portrait);
        // The devices report to the presenters through uPlusManager's listeners on the SDK.
        sdkManager.startSdk(getApplicationContext());
        loadZigbees();
    }

    /**
     * The ZigBee devices of the user's boxes, loaded as InterPromptActivity loads them (here from
     * the boxes themselves: their units are known only once the SDK reports them); then the kinds
     * are built.
     */
    @Background
    void loadZigbees() {
        for (Device device : userDeviceManager.getAllMainDevice()) {
            if (Device.TYPE_COMPLEX_STAR_BOX.equals(device.getTypeId())) {
                opManager.getZigbeeData(device.getMac(), new RestClientCallback() {
                    @Override
                    public void success(HaierBaseResultBean result) {
                        zigbeeDeviceManager.refreshZigbee(getApplicationContext(), result);
                    }

                    @Override
                    public void fail(HaierRestClientException e) {
                    }
                });
            }
        }
        showDevices();
    }

    /**
     * Shows the kind of the current device (or the first kind the user has), or the page without
     * devices. Only the kinds that HomeView has a page for are offered: the air conditioners and
     * the fresh-air machines.
     */
    @UiThread
    void showDevices() {
        deviceTypes.clear();
        for (Device device : userDeviceManager.getAllMainDevice()) {
            int type = device.getRealType();
            if ((type == Device.BIG_TYPE_AC || type == Device.BIG_TYPE_FRESH_AIR) && !deviceTypes.contains(type)) {
                deviceTypes.add(type);
            }
        }
        List<BaseZigbee> zigbees = zigbeeDeviceManager.getZigbeeList();
        if (deviceTypes.isEmpty() && (zigbees == null || zigbees.isEmpty())) {
            showNoDevice();
            return;
        }
        id_down_arrow.setVisibility(deviceTypes.size() + (zigbees == null ? 0 : zigbees.size()) > 1 ? View.VISIBLE : View.GONE);
        if (deviceTypes.isEmpty()) {
            showZigbee(zigbees.get(0));
            return;
        }
        Device current = userDeviceManager.getCurrDevice();
        int type = current != null && deviceTypes.contains(current.getRealType()) ? current.getRealType() : deviceTypes.get(0);
        showType(type);
    }

    void showType(int type) {
        mPresenter = HomePresenter.getInstance(this, HomeView.getInstance(this));
        mPresenter.setTypeId(type);
        textViewHomeTitle.setText(typeName(type));
    }

    void showZigbee(BaseZigbee zigbee) {
        mPresenter = ZigbeeHomePresenter.getInstance(this, ZigbeeHomeView.getInstance(this, zigbee));
        mPresenter.setMacId(zigbee);
        textViewHomeTitle.setText(zigbee.getName());
    }

    static String typeName(int type) {
        switch (type) {
            case Device.BIG_TYPE_AC:
                return "空调";
            case Device.BIG_TYPE_FRESH_AIR:
                return "新风";
            case Device.BIG_TYPE_MAGIC_CUBE:
                return "空气魔方";
            case Device.BIG_TYPE_MAGIC_PURIFIER_CUBE:
                return "净化魔方";
            default:
                return "";
        }
    }

    /**
     * The page without devices: adding a device, and the demo devices.
     */
    void showNoDevice() {
        mPresenter = null;
        id_down_arrow.setVisibility(View.GONE);
        textViewHomeTitle.setText(isExpr ? "虚拟体验" : getString(R.string.app_name));
        View page = LayoutInflater.from(this).inflate(R.layout.layout_main_nodev, layout_main_container, false);
        layout_main_container.removeAllViews();
        layout_main_container.addView(page);
        page.findViewById(R.id.id_add_dev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpr) {
                    ToastUtil.showToast(MainActivity.this, getString(R.string.string_expr_toast));
                } else {
                    BindDeviceSelectActivity_.intent(MainActivity.this).start();
                }
            }
        });
        LinearLayout list = (LinearLayout) page.findViewById(R.id.layout_expr_list);
        for (int i = 0; i < EXPR_NAMES.length; i++) {
            final int index = i;
            View item = LayoutInflater.from(this).inflate(R.layout.item_expr_device, list, false);
            ((TextView) item.findViewById(R.id.textview_expr_name)).setText(EXPR_NAMES[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExprAcActivity_.intent(MainActivity.this).isExpr(true).index(index).start();
                }
            });
            list.addView(item);
        }
    }

    /**
     * The arrow by the title: a sheet of the user's device kinds and ZigBee devices.
     */
    @Click(R.id.id_down_arrow)
    void switchDeviceType() {
        final List<BaseZigbee> zigbees = zigbeeDeviceManager.getZigbeeList() == null
                ? new ArrayList<BaseZigbee>() : zigbeeDeviceManager.getZigbeeList();
        ActionSheetDialog sheet = new ActionSheetDialog(this).builder();
        ActionSheetDialog.OnSheetItemClickListener listener = new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (which <= deviceTypes.size()) {
                    showType(deviceTypes.get(which - 1));
                } else {
                    showZigbee(zigbees.get(which - 1 - deviceTypes.size()));
                }
            }
        };
        for (Integer type : deviceTypes) {
            sheet.addSheetItem(typeName(type), ActionSheetDialog.SheetItemColor.Blue, listener);
        }
        for (BaseZigbee zigbee : zigbees) {
            sheet.addSheetItem(zigbee.getName(), ActionSheetDialog.SheetItemColor.Blue, listener);
        }
        sheet.show();
    }

    /**
     * The portrait opens the personal page; in the experience mode it is a back arrow.
     */
    @Click(R.id.left_icon)
    void leftMenu() {
        if (isExpr) {
            finish();
        } else {
            PersonalHomePageActivity_.intent(this).start();
        }
    }

    /**
     * The SDK's events go to the presenter of the kind on screen as well.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (mPresenter != null) {
            mPresenter.onEventMainThread(event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ROOM && mPresenter != null) {
            mPresenter.init();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed, as in ExprAcActivity.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
