/*
 * Shows one swipeable control page for each supported device in the room of the user's current
 * device, with a header (room name, device image, power switch, timing button) that follows the
 * page on screen. Each onStart rebuilds everything. loadDevices turns the room's devices into
 * sorted DeviceItem entries, and setupFragments builds a matching fragment and indicator dot for
 * each. selectCurrentDevice then picks the page whose mac equals the previously current device's,
 * or the first page, and updateView paints the header. The page listener, the power and timing
 * buttons and the device callbacks all share currentItem, currentIndex and the two lists.
 */
package com.galdarix.uhome.starbox.device;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.IUsdkCallbackInterface;
import com.galdarix.starbox.lib.uhomelib.StarBoxLibBaseFragment;
import com.galdarix.starbox.lib.uhomelib.StarboxLibBaseActivity;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.Operation;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.aircleaner.AirCleanerControlFragment_;
import com.galdarix.uhome.starbox.device.airmachine.AirMachineControlFragment_;
import com.galdarix.uhome.starbox.device.airmagic.AirCubeControlFragment_;
import com.galdarix.uhome.starbox.device.airmagic.AirCubeTimingSettingActivity_;
import com.galdarix.uhome.starbox.device.smartac.AirControlFragment_;
import com.galdarix.uhome.starbox.device.starbox.AirCondtionerTimingSettingActivity_;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.msg.DeviceAlarmMessage;
import com.galdarix.uhome.usdk.msg.DeviceAttrMessage;
import com.galdarix.uhome.usdk.msg.DeviceOnlineMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The fields marked for injection below are filled by the DeviceControlActivity_ subclass, in its
 * init_ and onViewChanged.
 */
@EActivity(R.layout.activity_device_control)
public class DeviceControlActivity extends StarboxLibBaseActivity {

    @SuppressWarnings("unused")
    private static final String TAG = DeviceControlActivity.class.getSimpleName();

    /**
     * Source of the current device and of the room's device list; it is assigned before the
     * parent's onCreate runs.
     */
    @Bean
    UserDeviceManager userDeviceManager;

    @ViewById
    ImageView deviceImage;
    @ViewById
    TextView titleName;
    @ViewById
    LinearLayout pageIndicatorContainer;
    @ViewById
    Button switchButton;
    @ViewById
    Button timingButton;
    @ViewById(R.id.id_viewpager)
    ViewPager viewPager;
    /**
     * 当前选择的设备
     */
    DeviceItem currentItem;
    /**
     * 当前选中页的索引
     */
    int currentIndex;
    /**
     * 存储对应设备的Fragment对象
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Pages in display order. Index i of this list, of fragments and of the indicator dots all
     * refer to the same device, because loadDevices keeps only the types for which createFragment
     * returns a fragment.
     */
    List<DeviceItem> deviceItems = new ArrayList<DeviceItem>();

    /**
     * Maps a type identifier to a new, unattached control fragment, or to null for a type this
     * screen does not handle; loadDevices uses the null to filter devices. Several identifiers
     * share one fragment class. A null devType throws NullPointerException in the string switch.
     */
    private Fragment createFragment(final String devType) {
        StarBoxLibBaseFragment fragment;
        switch (devType){
            case "00000000000000008080000000041410":
            case "111c1200240008100d8101504018030000000000000000000000000000000000":
            case "01c12002400081034080000000100000":
                fragment = new AirControlFragment_();
                break;
            case "111c120024000810330200118999990000000000000000000000000000000000":
                fragment = new AirCubeControlFragment_();
                break;
            case "111c120024000810210100118999960000000000000000000000000000000000":
                fragment = new AirCleanerControlFragment_();
                break;
            case "111c1200240008100d8101504018000000000000000000000000000000000000":
            case "111c1200240008100d8101504018004500000000000000000000000000000000":
                fragment = new AirMachineControlFragment_();
                break;
            default:
                fragment = null;
        }
        return fragment;
    }

    private void bindPageListener() {
        // Bound once, after the views exist. The listener stays in place across the adapter
        // replacements that each onStart makes.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * 主界面更新UI
     */
    final void updateView() {
        // Requires currentItem to be set; selectCurrentDevice or the page listener sets it before
        // this runs.
        final DeviceItem item = currentItem;
        titleName.setText(item.roomName);                                           //更新房间名
        deviceImage.setImageResource(item.getImageRes());                         //更新设备缩略图
        // The pressed image appears only when the device is both online and powered on; an offline
        // device shows the off image even if its cached power state is on.
        switchButton.setBackgroundResource((item.online && item.powerOn)          //更新开关按钮状态
                ? R.drawable.btn_switch_big_down
                : R.drawable.btn_switch_big);
        // The timing button is hidden for these four identifiers and visible for every other type,
        // including the three that onTimingClicked handles.
        timingButton.setVisibility(
                ("00000000000000008080000000041410".equals(item.devType)
                        || "01c12002400081034080000000100000".equals(item.devType)
                        || "111c1200240008100d8101504018004500000000000000000000000000000000".equals(item.devType)
                        || "111c1200240008100d8101504018000000000000000000000000000000000000".equals(item.devType))
                        ? View.GONE
                        : View.VISIBLE);                                            //更新定时按钮的状态
    }

    /**
     * 装载房间内设备
     */
    private void loadDevices() {
        final List<DeviceItem> items = deviceItems;
        // Cleared first so that an early return leaves an empty list; onStart then shows its "no
        // suitable device in this room" toast and finishes.
        items.clear();
        Device fcDevice = userDeviceManager.getCurrDevice();
        // Only devices in the same room as the current device are shown.
        if (fcDevice == null || fcDevice.getRoomId().isEmpty()) {
            return;
        }
        final List<Device> devices = userDeviceManager.getDevListByRoomId(fcDevice.getRoomId());

        //根据设备属性生成设备对象
        for (int i = 0, len = devices.size(); i < len; i++) {
            Device device = devices.get(i);
            // Skips types with no control fragment; the fragment created for this test is
            // discarded.
            if (createFragment(device.type.typeIdentifier) == null) {
                continue;
            }
            // Reads the cached online and power state for this mac and sub number through an
            // Operation built for the device's type.
            Operation op = OperationFactory.generateOperation(this, device.getTypeId());

            boolean isOnline = op.isOnline(device.getMac(), device.getSubNo());
            boolean isPowerOn = op.isPowerOn(device.getMac(), device.getSubNo());
            // cityCode stays null when the device has no location, and the settings screen then
            // shows an empty city.
            String cityCode = device.location == null ? null : device.location.cityCode;
            DeviceItem item = new DeviceItem(this, device.getRoomId(), device.getMac(),
                    device.getSubNo(), device.type.typeIdentifier, isOnline, isPowerOn, cityCode);
            items.add(item);

        }
        if (items.size() > 0) {
            // Collections.sort is stable, so devices of equal rank keep the order of the room
            // list.
            sortDevices();
        }

    }

    /**
     * 将设备Fragment加入整体界面
     */
    private void setupFragments() {
        // Old pages must leave the fragment manager before the new adapter adds fragments. Only
        // fragments still attached, those with a manager, are removed.
        android.support.v4.app.FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
        for (Fragment old : fragments) {
            if (old.getFragmentManager() != null) {
                removal.remove(old);
            }
        }
        removal.commit();
        // Runs the removal now. FragmentPagerAdapter looks up an existing fragment by a tag built
        // from the pager id and the position, so leftover fragments would be reused in place of
        // the new ones.
        getSupportFragmentManager().executePendingTransactions();
        fragments.clear();
        for (DeviceItem item : deviceItems) {
            Fragment fg = createFragment(item.devType);
            if (fg == null) {
                continue;
            }
            // Each fragment finds its device through these argument keys: roomName, mac, subNo and
            // devType.
            Bundle bundle = new Bundle();
            bundle.putString("roomName", item.roomName);
            bundle.putString("mac", item.mac);
            bundle.putInt("subNo", item.subNo);
            bundle.putString("devType", item.devType);

            fg.setArguments(bundle);
            fragments.add(fg);
        }
        pageIndicatorContainer.removeAllViews();
        //设备大于一个时，添加进度指示
        for (int i = 0; fragments.size() > 1 && i < fragments.size(); ++i) {
            View view = new View(this);
            // Sizes are in pixels, so each dot takes 15 + 20 + 20 = 55 px of width, and three dots
            // need 165 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.rightMargin = 20;
            params.leftMargin = 20;
            view.setLayoutParams(params);
            // A disabled dot shows as unselected; selectCurrentDevice or the page listener enables
            // one.
            view.setEnabled(false);
            view.setBackgroundResource(R.drawable.selector_circle);
            pageIndicatorContainer.addView(view);
        }
        // A fresh adapter each time, so the pager shows the rebuilt fragments list.
        viewPager.setAdapter(new DeviceFragmentPagerAdapter(this, getSupportFragmentManager()));
    }

    /**
     * 对设备进行排序
     */
    private void sortDevices() {
        Collections.sort(deviceItems, new ItemComparator(this));
    }

    /**
     * Re-reads the online and power state for currentItem, stores both on the item and repaints
     * only the switch. The status and online callbacks call it.
     */
    private void refreshPowerState() {
        final DeviceItem item = currentItem;
        boolean isOnline = OperationFactory.generateOperation(this, item.devType).isOnline(item.mac, item.subNo);
        boolean isPowerOn = OperationFactory.generateOperation(this, item.devType).isPowerOn(item.mac, item.subNo);
        item.online = isOnline;
        item.powerOn = isPowerOn;
        switchButton.setBackgroundResource((item.online && item.powerOn)    //更新开关按钮状态
                ? R.drawable.btn_switch_big_down
                : R.drawable.btn_switch_big);

    }

    @Click(R.id.btnSet)
    public void onSettingClicked() {
        // Passes the current device's identity, city code, room and type. Whatever changes there
        // is picked up when onStart rebuilds this screen on return.
        DeviceSettingActivity_.intentBuilder(this).mac(currentItem.mac)
                .subNo(currentItem.subNo).cityCode(currentItem.cityCode).roomName(currentItem.roomName)
                .devType(currentItem.devType).start();
    }

    @Click(R.id.btnTiming)
    public void onTimingClicked() {
        // For this type, the timing screen takes the mac and sub number joined as mac + "_1-" +
        // subNo. For example, mac "AB" with subNo 2 becomes "AB_1-2".
        if ("111c1200240008100d8101504018030000000000000000000000000000000000".equals(currentItem.devType)) {
            String mac = currentItem.mac + "_1-" + currentItem.subNo;
            AirCondtionerTimingSettingActivity_
                    .builderFor(this)
                    .devMac(mac)
                    .start();
        } else if ("111c120024000810330200118999990000000000000000000000000000000000".equals(currentItem.devType)
                || "111c120024000810210100118999960000000000000000000000000000000000".equals(currentItem.devType)) {
            // These timing screens open only while the cached power state is on; otherwise a toast
            // says the device is off.
            if (currentItem.powerOn){
                AirCubeTimingSettingActivity_.builder(this)
                        .mac(currentItem.mac).devType(currentItem.devType).start();
            }else {
                ToastUtil.show(this,"设备已关闭");
            }
        }
    }

    @Click(R.id.btnBack)
    public void btnBackOnClicked() {
        finish();
    }

    @Click(R.id.btnSwitch)
    public void onPowerClicked() {
        final DeviceItem item = currentItem;
        final Operation gfOp = OperationFactory.generateOperation(this, item.devType);
        // Does nothing for an offline device.
        if (item.online) {
            // The loading dialog stays open until onCommandResult or a sub-device status or online
            // callback dismisses it.
            LoadingDialog.show(this);
            // Toggles based on the cached power state, which refreshPowerState keeps current.
            if (item.powerOn) {
                gfOp.powerOff(item.mac, item.subNo);
            } else {
                gfOp.powerOn(item.mac, item.subNo);
            }
        }

    }

    /**
     * Runs from the subclass's onViewChanged, once the views are bound.
     */
    @AfterViews
    public void afterViews() {
        bindPageListener();
    }

    /**
     * Requires a non-empty deviceItems list, because of the get(0) call; onStart calls it only
     * then. After a restart, the old currentItem's mac finds the same device's page in the rebuilt
     * list.
     */
    public void selectCurrentDevice() {
        List<DeviceItem> items = this.deviceItems;
        // Matching is by mac alone, so the first item with that mac is chosen.
        String currItemId = this.currentItem == null ? this.deviceItems.get(0).mac : this.currentItem.mac;
        //在列表中选择操作的设备
        for (int i = 0, len = items.size(); i < len; ++i) {
            DeviceItem item = items.get(i);
            if (currItemId.equals(item.mac)) {
                this.currentItem = item;
                // Routes device callbacks to this page's fragment; the fragment must implement
                // IUsdkCallbackInterface or the cast fails.
                mEventProcessor.setBaseFragment(((IUsdkCallbackInterface) fragments.get(i)));
                // With a single page there are no dots to light, so the index and the pager
                // position are left unchanged.
                if (pageIndicatorContainer.getChildCount() > 1) {
                    currentIndex = i;
                    pageIndicatorContainer.getChildAt(i).setEnabled(true);
                    viewPager.setCurrentItem(i);
                }
                break;
            }
        }
    }

    /**
     * Closes the loading dialog that onPowerClicked opened.
     */
    @Override
    public void onCommandResult(uSDKErrorConst resultCode) {
        LoadingDialog.dismiss();
    }

    @Override
    public void onSubAlarm(DeviceAlarmMessage deviceAlarmMessage) {

    }

    @Override
    public void onSubOnlineChange(DeviceOnlineMessage deviceOnlineMessage) {
        // A sub-device change also ends a pending power command.
        LoadingDialog.dismiss();
        refreshPowerState();
    }

    @Override
    public void onSubStatusChange(DeviceAttrMessage deviceAttrMessage) {
        LoadingDialog.dismiss();
        refreshPowerState();

    }

    @Override
    public void onAttachFragment(Fragment childFragment) {

    }

    @Override
    public void onBusinessMessageIn(BizPushConcreteBean bizPushData) {

    }

    @Override
    public void onHostAlarm(HashMap<String, ArrayList<uSDKDeviceAlarm>> usdkDeviceAlarmsMap) {

    }

    @Override
    public void onHostOnlineChange(HashMap<String, uSDKDeviceStatusConst> deviceStatus) {
        // Host-level changes refresh the switch but leave the loading dialog open.
        refreshPowerState();
    }

    @Override
    public void onHostStatusChange(HashMap<String, HashMap<String, uSDKDeviceAttribute>> usdkDeviceStatusMap) {
        refreshPowerState();
    }

    @Override
    public void onHostUnBind(HashMap<String, String> usdkDeviceUnbindMap) {

    }



    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking; each pause is paired with the onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**umeng*/
        MobclickAgent.onResume(this);
    }

    /**
     * Runs each time the screen becomes visible, so returning from another screen rebuilds the
     * pages from the current device list.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // No devices at all ends the screen here; the check below separately handles a room with
        // no supported device.
        if (userDeviceManager.getRealDevList().isEmpty()) {                                 //如果无设备则直接退出
            ToastUtil.show(this, "没有设备");
            finish();
        } else {
            loadDevices();
            if (deviceItems.size() > 0) {
                // The order matters: fragments must exist before selectCurrentDevice routes
                // callbacks, and currentItem must be set before updateView.
                setupFragments();
                selectCurrentDevice();
                updateView();
            } else {
                ToastUtil.show(this, "此房间没有符合设备");
                finish();
            }
        }
    }

    /**
     * Orders the pages: air conditioners first, then the air cube, the purifier and the fresh-air
     * machines; devices of one kind keep the order of the device list.
     */
    static final class ItemComparator implements java.util.Comparator<DeviceItem> {

        private final DeviceControlActivity activity;

        ItemComparator(DeviceControlActivity activity) {
            this.activity = activity;
        }

        /**
         * For example, an air cube (rank 1) compared with a purifier (rank 2) gives -1, so the air
         * cube comes first.
         */
        private static int rank(DeviceItem item) {
            switch (item.devType) {
                case "00000000000000008080000000041410":
                case "111c1200240008100d8101504018030000000000000000000000000000000000":
                case "01c12002400081034080000000100000":
                    return 0;
                case "111c120024000810330200118999990000000000000000000000000000000000":
                    return 1;
                case "111c120024000810210100118999960000000000000000000000000000000000":
                    return 2;
                default:
                    return 3;
            }
        }

        @Override
        public int compare(DeviceItem a, DeviceItem b) {
            // Ranks are 0 to 3, so the difference always fits in an int.
            return rank(a) - rank(b);
        }
    }

    /**
     * Follows the pages: the shown page's device becomes the current one, its dot is lit and its
     * page gets the device callbacks.
     */
    static final class PageChangeListener implements ViewPager.OnPageChangeListener {

        private final DeviceControlActivity activity;

        PageChangeListener(DeviceControlActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            DeviceControlActivity a = activity;
            // Ignores positions outside the device list.
            if (position < 0 || position >= a.deviceItems.size()) {
                return;
            }
            LinearLayout dots = a.pageIndicatorContainer;
            // Turns off the previous dot. Both bounds checks matter because a single page has no
            // dots.
            if (a.currentIndex < dots.getChildCount()) {
                dots.getChildAt(a.currentIndex).setEnabled(false);
            }
            if (position < dots.getChildCount()) {
                dots.getChildAt(position).setEnabled(true);
            }
            a.currentIndex = position;
            a.currentItem = a.deviceItems.get(position);
            // Device callbacks now go to the shown page's fragment; this relies on the lists being
            // aligned by index.
            a.mEventProcessor.setBaseFragment((IUsdkCallbackInterface) a.fragments.get(position));
            a.updateView();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * One page per fragment of the activity's list.
     */
    static final class DeviceFragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private final DeviceControlActivity activity;

        DeviceFragmentPagerAdapter(DeviceControlActivity activity, android.support.v4.app.FragmentManager fm) {
            super(fm);
            this.activity = activity;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment. FragmentPagerAdapter calls this only when no fragment
            // with the position's tag is already attached.
            return activity.fragments.get(position);
        }

        @Override
        public int getCount() {
            return activity.fragments.size();
        }
    }
}
