/*
 * Builds a home screen with one ViewPager page per device, a tab strip, a settings button and
 * pull-to-refresh. getInstance inflates the layout into the activity's main container and wires
 * the listeners. setPresenter must come next: it creates the adapter, and the page listener, the
 * refresh handler and every refresh method use mPageAdapter. The presenter then pushes data
 * through refreshAll, refreshDevice and refreshExtraInfo, and the adapter hands each page's
 * filling to HomeViewFactory. Selecting a page records that device as current in
 * UserDeviceManager_, and pulling down calls presenter.init() again.
 */
package com.galdarix.uhome.starbox.main.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.main.ExtraContent;
import com.galdarix.uhome.starbox.main.PagerSlidingTabStrip;
import com.galdarix.uhome.starbox.main.activity.RoomActivity_;
import com.galdarix.uhome.starbox.main.presenter.HomePresenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeView implements IHomeView<HomePresenter> {

    /**
     * Host activity; it serves as the Context, as the owner of the main container and as the
     * starter of RoomActivity_.
     */
    Activity mView;
    MyPageAdapter mPageAdapter;
    HomePresenter presenter;
    PtrClassicFrameLayout ptrFrame;
    UserDeviceManager_ userDeviceManager;
    /**
     * Created in the constructor; its isExpr flag decides what the settings button does.
     */
    SDkPref_ pref;

    private ViewPager mPagerView;
    private PagerSlidingTabStrip mSlidingTabView;
    private ImageView imageViewSetting;

    /**
     * Private, so instances come from getInstance, which runs init before returning; all view
     * fields are set before any other method can run.
     */
    private HomeView(Activity activity) {
        this.mView = activity;
        this.pref = new SDkPref_(mView);
    }

    /**
     * 设置股presenter
     * @param presenter
     */
    @Override
    public void setPresenter(HomePresenter presenter) {
        this.presenter = presenter;
        // The adapter is created here rather than in init, so the pager has no adapter until this
        // call. Listeners registered in init dereference mPageAdapter and depend on this having
        // run first.
        mPageAdapter = new MyPageAdapter(mView, this.presenter);
        mPagerView.setAdapter(mPageAdapter);
        mSlidingTabView.setViewPager(mPagerView);
    }

    public static HomeView getInstance(Activity activity) {
        HomeView mHomeView = new HomeView(activity);
        mHomeView.init();
        return mHomeView;
    }

    /**
     * 初始化View
     */
    private void init() {
        // Inflated with a null parent, so the container supplies the layout params when the view
        // is added below.
        View layoutMap = LayoutInflater.from(mView).inflate(R.layout.activity_home, null, false);
        ViewGroup LayoutContainer = (ViewGroup) mView.findViewById(R.id.layout_main_container);
        // Drops whatever home view the container held before, such as a Zigbee screen, so only
        // this one is shown.
        LayoutContainer.removeAllViews();
        LayoutContainer.addView(layoutMap, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        mSlidingTabView = (PagerSlidingTabStrip)layoutMap.findViewById(R.id.home_pager_tab);
        mPagerView = (ViewPager)layoutMap.findViewById(R.id.home_viewpager);
        imageViewSetting = (ImageView) layoutMap.findViewById(R.id.home_setting);
        imageViewSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the isExpr flag is true, only a toast appears. Otherwise the room screen
                // opens with the presenter's type id and request code 12, which the activity
                // receives in its result callback.
                if(pref.isExpr().get())
                    ToastUtil.showToast(mView, mView.getString(R.string.string_expr_toast));
                else
                    RoomActivity_.intent(mView).typeId(presenter.getTypeId()).startForResult(12);
            }
        });
        userDeviceManager = UserDeviceManager_.getInstance_(mView);

        mSlidingTabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes the adapter's device list. Storing MAC and sub number here
                // is what refreshDevice reads back to keep the same device on screen.
                Device currDevice=mPageAdapter.getDevice(position);
                userDeviceManager.setCurrentDevMac(currDevice.getMac(), currDevice.getSubNo());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ptrFrame = (PtrClassicFrameLayout) layoutMap.findViewById(R.id.ptr_frame);
        initFrame();
    }

    private void initFrame() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View headView) {
                // mCurrentView is the page last passed to setPrimaryItem. Pulling is allowed only
                // when that page exists and its scroll offset is 0, i.e. it sits at its top.
                View currentView = mPageAdapter.getCurrentView();
                return (currentView != null && currentView.getScrollY() == 0);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Reloads through the presenter. The header stays visible (keepHeaderWhenRefresh)
                // until refreshExtraInfo calls refreshComplete.
                presenter.init();
            }
        });
        // Horizontal drags go to the ViewPager, so swiping between pages does not start a pull.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHorizontalFadingEdgeEnabled(false);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // Finger movement is divided by 1.7. A refresh needs a pull of 1.2 times the header height
        // and fires on release, because pullToRefresh is false. Durations are in milliseconds.
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void refreshAll(ArrayList<Device> deviceList, ArrayList<ExtraContent> extraContent) {
        // Page views come from viewList, which is rebuilt when the device list has changed.
        mPageAdapter.setAll(deviceList, extraContent);
        // The tab strip rereads its titles, the room ids, after the adapter's lists change.
        mSlidingTabView.notifyDataSetChanged();
    }
    @Override
    public void refreshExtraInfo(ArrayList<ExtraContent> extraContent) {
        mPageAdapter.setExtraContent(extraContent);
        mSlidingTabView.notifyDataSetChanged();
        // Completes only a pull in progress, so presenter pushes outside a pull leave the header
        // alone.
        if (ptrFrame.isRefreshing()) ptrFrame.refreshComplete();
    }
    @Override
    public void refreshDevice(ArrayList<Device> deviceList, boolean needSetAttr) {
        mPageAdapter.setDeviceList(deviceList, needSetAttr);
        mSlidingTabView.notifyDataSetChanged();
        // The page shown is the current device's, whose reports refresh the pages.
        Device current = userDeviceManager.getCurrDevice();
        // Example: the list is [A,B,C], B is current and the pager shows page 0, so it jumps to
        // page 1 without animation. A null current device skips the loop, and a match on the page
        // already shown does nothing.
        for (int i = 0; current != null && i < deviceList.size(); i++) {
            if (deviceList.get(i).getMacSubNo().equals(current.getMacSubNo()) && i != mPagerView.getCurrentItem()) {
                mPagerView.setCurrentItem(i, false);
            }
        }
    }
    /**
     * Zigbee updates, timing messages and scene messages have no place on this screen and are
     * dropped.
     */
    @Override
    public void refreshZigbee(BaseZigbee zigbee) { }
    @Override
    public void refreshTiming(String msg) { }
    @Override
    public void refreshScene(String scene) { }

    /**
     * Static nested class, so it holds no reference to HomeView. viewList, deviceArrayList and the
     * pages stay index-aligned: page i shows device i.
     */
    public static class MyPageAdapter extends PagerAdapter {
        /**
         * Starts empty. viewList stays null until a list that differs from the stored one arrives;
         * while the list is empty, getCount is 0 and instantiateItem never reads viewList.
         */
        private ArrayList<Device> deviceArrayList = new ArrayList<Device>(10);
        private ArrayList<ExtraContent> extraContentArrayList = new ArrayList<ExtraContent>(10);
        private Context context;
        private HomePresenter presenter;
        private View mCurrentView;
        List<View> viewList;
        /**
         * Last flag given to setDeviceList; setAll reuses it, so refreshAll keeps the previous
         * choice.
         */
        private boolean mNeedAttrs = true;

        public MyPageAdapter(Context context, HomePresenter presenter) {
            this.context = context;
            this.presenter = presenter;
        }

        public void setAll(ArrayList<Device> devices, ArrayList<ExtraContent> extraContents) {
            this.extraContentArrayList = extraContents;
            setDeviceList(devices, mNeedAttrs);
        }

        public void setDeviceList(ArrayList<Device> deviceList, boolean needSetAttr) {
            mNeedAttrs = needSetAttr;
            //判断设备是否有变化,如果发现列表已经发生变化，重新生成View，如果没有变化，只更新内容
            if (isDevicesChanged(deviceArrayList, deviceList)) {
                // The caller's list is stored by reference, so pages read it directly.
                deviceArrayList = deviceList;
                initViewList();
            } else {
                deviceArrayList = deviceList;
            }
            // Together with getItemPosition, this rebuilds every page through instantiateItem,
            // even when only the contents changed.
            notifyDataSetChanged();
        }

        /**
         * 判断当前设备列表于原有列表中是否有变化
         * @param oldDeviceList
         * @param deviceList
         * @return
         */
        private boolean isDevicesChanged(ArrayList<Device> oldDeviceList, ArrayList<Device> deviceList) {
            // Any null list or a size difference counts as a change, so layouts are rebuilt.
            if(oldDeviceList == null || deviceList == null || oldDeviceList.size() != deviceList.size()) {
                return true;
            }

            int len = oldDeviceList.size();
            for(int index = 0; index < len; ++index) {
                // Order matters: [A,B] against [B,A] differs at index 0 and triggers a rebuild,
                // since layouts are tied to positions.
                if(!oldDeviceList.get(index).getMacSubNo().equals(deviceList.get(index).getMacSubNo())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Chooses a layout per device from the first three type ids HomeViewFactory tests, or from
         * realType 3. For any other device the entry is null.
         */
        private void initViewList(){
            viewList = new ArrayList<View>();
            for(Device device : deviceArrayList) {
                View view = null;
                if("00000000000000008080000000041410".equals(device.getTypeId())) {
                    view = LayoutInflater.from(context).inflate(R.layout.layout_main_wifi_ac, null);
                } else if("01c12002400081034080000000100000".equals(device.getTypeId())) {
                    view = LayoutInflater.from(context).inflate(R.layout.layout_main_wifi_ac, null);
                } else if("111c1200240008100d8101504018030000000000000000000000000000000000".equals(device.getTypeId())) {
                    view = LayoutInflater.from(context).inflate(R.layout.layout_main_smart_ac, null);
                } else if(device.getRealType() == 3) {
                    view = LayoutInflater.from(context).inflate(R.layout.layout_main_fans, null);
                }
                // Added even when null, so viewList index i still belongs to device i.
                viewList.add(view);
            }
        }

        public void setExtraContent(ArrayList<ExtraContent> extraContentArrayList) {
            this.extraContentArrayList = extraContentArrayList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: every page is recreated on notifyDataSetChanged
            return -2;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            Device device = deviceArrayList.get(position);
            ExtraContent extra = new ExtraContent();
            // A device without a location matches the extra content whose city code is the empty
            // string. The first match wins, and with no match a new empty ExtraContent is used.
            String deviceCityCode = (device.location != null ? device.location.cityCode : "");
            if (extraContentArrayList!= null) {
                for (ExtraContent e:extraContentArrayList) {
                    if (e.getCityCode().equals(deviceCityCode)) {
                        extra = e;
                        break;
                    }
                }
            }
            // The layout prebuilt for this position is passed in for HomeViewFactory to fill,
            // together with the adapter's current mNeedAttrs.
            View pageView = HomeViewFactory.getView(context, presenter, device, extra, view, mNeedAttrs);
            container.addView(pageView);
            return pageView;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tabs are titled with each device's room id.
            return deviceArrayList.get(position).getRoomId();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page object returned by instantiateItem is the view itself, so identity is
            // enough.
            return view == o;
        }

        @Override
        public int getCount() {
            return (deviceArrayList == null ? 0 : deviceArrayList.size());
        }

        /**
         * 获取指定位置处的设备
         * @param position
         * @return
         */
        public Device getDevice(int position) {
            // Returns null only when the list is null; a position outside the list throws from
            // ArrayList.get.
            return (deviceArrayList == null ? null : deviceArrayList.get(position));
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // ViewPager calls this for the page in front; checkCanDoRefresh reads the stored view
            // to decide on pulls.
            mCurrentView = (View) object;
        }

        public View getCurrentView() {
            return mCurrentView;
        }
    }

    /**
     * Removes the pager's child views directly, then resets to the first page without animation.
     */
    public void removeAllPageView() {
        mPagerView.removeAllViews();
        mPagerView.setCurrentItem(0, false);
    }
}
