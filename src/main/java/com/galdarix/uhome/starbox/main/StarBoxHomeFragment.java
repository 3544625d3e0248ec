/*
 * Hosts a two-page pager for the main device of the current room: a mode picker at index 0 and the
 * home page at index 1, which opens first. Device push callbacks (alarms, online and status
 * changes, command results, business messages) are forwarded to the home page. Online and status
 * callbacks first re-check whether the device is online and powered on, and paging is allowed only
 * then. A tap on the home page's smart-mode control scrolls to the picker. A pick there sends the
 * matching mode command, and the command result scrolls back home.
 */
package com.galdarix.uhome.starbox.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.galdarix.starbox.lib.uhomelib.StarBoxLibBaseFragment;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.DeviceStatusHelper;
import com.galdarix.uhome.starbox.device.starbox.AirModeSelectFragment;
import com.galdarix.uhome.starbox.device.starbox.AirModeSelectFragment_;
import com.galdarix.uhome.starbox.device.starbox.ModeChangeListener;
import com.galdarix.uhome.starbox.device.starbox.SmartModeClickListener;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.msg.DeviceAlarmMessage;
import com.galdarix.uhome.usdk.msg.DeviceAttrMessage;
import com.galdarix.uhome.usdk.msg.DeviceOnlineMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 星盒主页 such as 联想模式选择
 */
@EFragment(R.layout.fragment_main_starbox)
public class StarBoxHomeFragment extends StarBoxLibBaseFragment implements SmartModeClickListener, ModeChangeListener {

    @Bean
    DeviceStatusHelper opValue;

    @Bean
    StarBoxOperation operation;

    @Bean
    UserDeviceManager userDeviceManager;

    @ViewById(R.id.id_scroll_view_pager)
    ScrollViewPager pager;

    ControlAdapter mControlAdapter;

    /**
     * Page list in pager order. init appends the mode page and then the home page, so list
     * positions match PAGER_INDEX_MODE and PAGER_INDEX_HOME. ControlAdapter reads this list
     * directly.
     */
    ArrayList<Fragment> fragments;

    HomeFragment_ homeFragment;

    AirModeSelectFragment airModeSelectFragment;

    /**
     * Main device of the room that holds the current device. It is set in init and used for paging
     * state and for the picker's shown mode, while onModeChange sends commands to the current
     * device itself.
     */
    Device mCurrentDevice;

    private final int PAGER_INDEX_HOME = 1;

    private final int PAGER_INDEX_MODE = 0;

    /**
     * Creates both child pages up front so init can attach listeners to them; ControlAdapter may
     * later replace these references with the instances the fragment manager actually holds.
     */
    public StarBoxHomeFragment() {
        super();
    
        airModeSelectFragment = new AirModeSelectFragment_();
        homeFragment = new HomeFragment_();
        fragments = new ArrayList<Fragment>();
    }

    /**
     * Paging is enabled only when the device is both online and powered on. For example, a device
     * that is online but powered off locks the pager on whatever page is showing. Needs
     * mCurrentDevice, which init sets.
     */
    private void refreshPagerScrollState() {
        if (operation.isOnline(mCurrentDevice.getMac(), mCurrentDevice.getSubNo())
                && operation.isPowerOn(mCurrentDevice.getMac(), mCurrentDevice.getSubNo())) {
            pager.setPagingEnabled(true);
        }
        else {
            pager.setPagingEnabled(false);
        }
    }

    @AfterViews
    void init() {
        // Looks up the room of the current device and takes that room's main device.
        mCurrentDevice = userDeviceManager.getMainDevInRoom(userDeviceManager.getCurrDevice().getRoomId());

        airModeSelectFragment.setModeListener(this);
        homeFragment.setSmartModeClickListener(this);

        refreshPagerScrollState();

        fragments.add(airModeSelectFragment);
        fragments.add(homeFragment);

        mControlAdapter = new ControlAdapter(getChildFragmentManager(), fragments);

        pager.setAdapter(mControlAdapter);
        // With only two pages, a limit of 2 keeps both attached while swiping, so neither page is
        // torn down and rebuilt.
        pager.setOffscreenPageLimit(2);
        // Opens on the home page; the mode page sits to its left at index 0.
        pager.setCurrentItem(PAGER_INDEX_HOME);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Forwards the pixel offset of the ongoing scroll to the home page on every
                    // scroll frame.
                    homeFragment.setMainWidth(positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    // Each time the mode page becomes selected, its highlighted entry is reloaded
                    // from the device's current mode read through opValue.
                    if (airModeSelectFragment != null && position == PAGER_INDEX_MODE)
                        airModeSelectFragment.updateSelection(opValue.getStarBoxMode(getActivity(), mCurrentDevice));
                }

            });
    }

    @Override
    public void onBusinessMessageIn(BizPushConcreteBean concreteBean) {
        homeFragment.onBusinessMessageIn(concreteBean);
    }

    @Override
    public void onCommandResult(uSDKErrorConst result) {
        homeFragment.onCommandResult(result);
        // After the home page handles the result, the pager animates back to home, leaving the
        // mode page after a mode command.
        pager.setCurrentItem(PAGER_INDEX_HOME, true);
    }

    @Override
    public void onHostAlarm(
            HashMap<String, ArrayList<uSDKDeviceAlarm>> hostAlarmsMap) {
        homeFragment.onHostAlarm(hostAlarmsMap);
    }

    @Override
    public void onHostOnlineChange(
            HashMap<String, uSDKDeviceStatusConst> hostOnlineMap) {
        // Re-evaluates paging before forwarding, since online state decides whether the mode page
        // can be reached by swiping.
        refreshPagerScrollState();
        homeFragment.onHostOnlineChange(hostOnlineMap);
    }

    @Override
    public void onHostStatusChange(
            HashMap<String, HashMap<String, uSDKDeviceAttribute>> hostStatusesMap) {
        refreshPagerScrollState();
        homeFragment.onHostStatusChange(hostStatusesMap);
    }

    @Override
    public void onModeChange(int mode) {
        // Mode commands target the current device from userDeviceManager, not mCurrentDevice.
        Device currDev = userDeviceManager.getCurrDevice();

        // Indexes 0 to 5 map in order to setModeSmart, setModeLoveBaby, setModeDeHumi,
        // setModeGoodSleep, setModeSuperCool and setModeQuickWarn. Any other value sends nothing.
        switch (mode) {
            case 0:
                operation.setModeSmart(currDev.getMac(), currDev.getSubNo());
                break;

            case 1:
                operation.setModeLoveBaby(currDev.getMac(), currDev.getSubNo());
                break;

            case 2:
                operation.setModeDeHumi(currDev.getMac(), currDev.getSubNo());
                break;

            case 3:
                operation.setModeGoodSleep(currDev.getMac(), currDev.getSubNo());
                break;

            case 4:
                operation.setModeSuperCool(currDev.getMac(), currDev.getSubNo());
                break;

            case 5:
                operation.setModeQuickWarn(currDev.getMac(), currDev.getSubNo());
                break;
        }
    }

    @Override
    public void onSmartModeUiClick() {
        pager.setCurrentItem(PAGER_INDEX_MODE, true);
    }

    @Override
    public void onSubAlarm(DeviceAlarmMessage msg) {
        homeFragment.onSubAlarm(msg);
    }

    @Override
    public void onSubOnlineChange(DeviceOnlineMessage msg) {
        refreshPagerScrollState();
        homeFragment.onSubOnlineChange(msg);
    }

    @Override
    public void onSubStatusChange(DeviceAttrMessage msg) {
        refreshPagerScrollState();
        homeFragment.onSubStatusChange(msg);
    }

    /**
     * Adapter over the outer fragments list. The list passed to the constructor is not stored, so
     * getCount and getItem read the outer field.
     */
    class ControlAdapter extends FragmentPagerAdapter {

        public ControlAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager can hand back a fragment it already holds, for example after
            // state restore, instead of calling getItem. Re-pointing the fields and listeners here
            // keeps callbacks going to the live instances.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == PAGER_INDEX_MODE) {
                airModeSelectFragment = (AirModeSelectFragment) fragment;
                airModeSelectFragment.setModeListener(StarBoxHomeFragment.this);
            } else if (position == PAGER_INDEX_HOME) {
                homeFragment = (HomeFragment_) fragment;
                homeFragment.setSmartModeClickListener(StarBoxHomeFragment.this);
            }
            return fragment;
        }

        // POSITION_NONE: pages are always recreated on notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }

        // the mode page only takes part of the width
        @Override
        public float getPageWidth(int position) {
            return position == 0 ? 0.7f : 1.0f;
        }

    }

}
