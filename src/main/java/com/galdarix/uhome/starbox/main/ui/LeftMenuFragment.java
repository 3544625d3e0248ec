/*
 * Hosts the sliding side menu: a ListView of bound devices drawn by LeftMenuAdapter, a footer row
 * that starts device binding, and three text links to other screens. createMenuBeans merges the
 * server's bound-device list from StartBoxDeviceManager with the uSDK device list by MAC, and
 * refreshMenu posts that rebuild to the UI thread. The three device-change listeners, each of
 * which calls refreshMenu, are registered when the sliding menu opens. They are cleared when it
 * closes and again in onDestroyView, so setSlidingMenu must be given the menu before live
 * refreshes happen. Tapping a row makes its MAC the current device, tells MainActivity and saves
 * the MAC under "device_mac".
 */
package com.galdarix.uhome.starbox.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.module.device.model.DeviceInfo;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.module.device.ui.BindDeviceActivity;
import com.galdarix.uhome.starbox.module.user.ui.EmailWebView;
import com.galdarix.uhome.starbox.scene.feedback.ui.FeedbackActivity;
import com.galdarix.uhome.starbox.scene.more.ui.MoreActivity;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.sdk.device.Device;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;
import com.galdarix.uhome.starbox.utils.ToastUtil;
import com.galdarix.uhome.starbox.utils.UserManagerUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LeftMenuFragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final String TAG = LeftMenuFragment.class.getSimpleName();
	private ListView mMenuView;
	private LeftMenuAdapter mAdapter;

	/**
	 * createMenuBeans reuses this list and passes it to setBeans, which copies the entries.
	 * Clearing it later therefore does not empty what the adapter shows.
	 */
	List<LeftMenuBean> menuList = new ArrayList<LeftMenuBean>();

	private TextView mCommunity, mFeedBack, mMore;
	private View mFooterView;

	private SlidingMenu mSlidingMenu;

	public boolean isFake = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment instance and its fields across configuration changes; only the view
		// is rebuilt through onCreateView.
		setRetainInstance(true);
		Logger.i(TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.left_menu, null);
		mMenuView = (ListView) view.findViewById(R.id.menu_listview);
		mAdapter = new LeftMenuAdapter(getActivity());

		mMenuView.setOnItemClickListener(this);

		// The footer is added before setAdapter because ListView on older platform versions
		// rejects a footer added after an adapter is set.
		addFooterView(inflater);

		mMenuView.setAdapter(mAdapter);
		refreshMenu();

		mCommunity = (TextView) view.findViewById(R.id.community);
		mFeedBack = (TextView) view.findViewById(R.id.feedback);
		mMore = (TextView) view.findViewById(R.id.more);

		mCommunity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), EmailWebView.class);
                intent.putExtra("url", "http://community.example/forum.php");
				startActivity(intent);
			}
		});
		mFeedBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), FeedbackActivity.class);
				startActivity(intent);
			}
		});
		mMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MoreActivity.class);
				startActivity(intent);
			}
		});

		Logger.i(TAG, "onCreateView");
		return view;
	}

	/**
	 * The footer opens BindDeviceActivity only when a user is logged in and UserManagerUtils
	 * reports network flag 1; otherwise it shows a toast. IS_FROM_BIND is reset to false before
	 * each launch.
	 */
	private void addFooterView(LayoutInflater inflater) {
		mFooterView = inflater.inflate(R.layout.left_menu_item_footer, null);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(StarboxApplication.getApplication().getBaseUser()==null){
					ToastUtil.showToast(getActivity(), R.string.native_login);
				}else {
					if(UserManagerUtils.getNetworFlg(getActivity())==1){
						Intent intent = new Intent();
						StarboxApplication.getApplication().IS_FROM_BIND = false;
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(getActivity(), BindDeviceActivity.class);
						startActivity(intent);
					}else{
						ToastUtil.showToast(getActivity(), R.string.no_wifi_tip);
					}
				}
			}
		});
		mMenuView.addFooterView(mFooterView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// Any exception here, such as a position outside the adapter's list or a host activity
		// that is not MainActivity, is caught and only printed.
		try {
            LeftMenuBean selectBean = (LeftMenuBean) mAdapter.getItem(position);
            Logger.d(TAG, "left menu click postion---->" + position + " mac = " + selectBean.getMac()
                    + " mComplexDevice = " + selectBean.getmComplexDevice());
            // Rows with an empty or null MAC are ignored, so tapping them changes nothing.
            if (!TextUtils.isEmpty(selectBean.getMac())) {
                StartBoxDeviceManager.getInstance().setCurrentDeviceMac(selectBean.getMac());
                ((MainActivity) getActivity()).OnDeviceSelected(selectBean.getMac());
                // The redraw moves the highlight, because getView compares each row's MAC with the
                // current device MAC just set.
                mAdapter.notifyDataSetChanged();
                SharedPreferencesHelper.setParam(getActivity(), "device_mac", selectBean.getMac());
            }
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void refreshMenu(){
		// getActivity is null while the fragment is detached, and in that case the refresh is
		// skipped.
		if(getActivity() != null ) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdapter.setBeans(createMenuBeans());
				}
			});
		}
	}

	/**
	 * For each bound DeviceInfo, the SDK list is scanned for the first device with an equal MAC.
	 * For example, with three bound devices and two SDK devices of which one matches, the result
	 * has three beans, and only one of them carries a ComplexDevice. The returned list is this
	 * fragment's menuList.
	 */
	private List<LeftMenuBean> createMenuBeans() {
		menuList.clear();
		ArrayList<DeviceInfo> deviceInfos = StartBoxDeviceManager.getInstance().getmBindDeviceList();
		Log.i("MENU", "Server Devcie size = " + deviceInfos.size());
		List<Device> devices = USDKDeviceManager.getInstance().getDeviceList();
		List<Device> devices2 = Collections.synchronizedList(devices);
		Log.i("MENU", "SDK Devcie size = " + devices2.size());
		for(DeviceInfo deviceInfo : deviceInfos) {
			Log.i("MENU", deviceInfo.toString());
			LeftMenuBean menuBean = new LeftMenuBean();
			menuBean.setmRoomName(deviceInfo.getName());
			menuBean.setMac(deviceInfo.getMac());
			// Match the bound device with the SDK device of the same MAC
			Device indexdevice = null;
			Iterator<Device> iterator = devices2.iterator();
			while (iterator.hasNext()) {
				Device device = iterator.next();
				if(device.getMac().equals(deviceInfo.getMac())) {
					Log.i("MENU", "device mac= " + device.getMac() + device.getmSubDevicesMap());
					indexdevice = device;
					break;
				}
			}
			// A matched device still counts as absent unless it has a first sub device. The row's
			// status is taken from that sub device, not from the parent device.
			if(indexdevice != null && indexdevice.getmFirstSubDevice() != null) {
				ComplexDevice complexDevice = indexdevice.getmFirstSubDevice();
				menuBean.setmComplexDevice(complexDevice);
				menuBean.setmDeviceState(complexDevice.getStatus());
				Log.i("MENU", "has device" + complexDevice.getStatus().getValue());
			} else {
				Log.i("MENU", "has no device");
			}
			menuList.add(menuBean);
		}
		return menuList;
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}


	/**
	 * Each call replaces the open and close listeners on the given menu, so it must not be null.
	 */
	public void setSlidingMenu(SlidingMenu mSlidingMenu) {
		this.mSlidingMenu = mSlidingMenu;
		mSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			@Override
			public void onOpened() {
				Logger.i("MENU", "Menu Opend");
				StartBoxDeviceManager.getInstance().setOnUiSubDeviceListChangeListenr(changeListenr);
				StartBoxDeviceManager.getInstance().setOnUiSubDeviceOnlineStatusChangeListenr(changeListenr3);
				StartBoxDeviceManager.getInstance().setOnUiSubDeviceStatusChangeListenr(changeListenr2);
				refreshMenu();
			}
		});
		mSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

			@Override
			public void onClosed() {
				Logger.i("MENU", "Menu onClosed");
				StartBoxDeviceManager.getInstance().setOnUiSubDeviceListChangeListenr(null);
				StartBoxDeviceManager.getInstance().setOnUiSubDeviceOnlineStatusChangeListenr(null);
				StartBoxDeviceManager.getInstance().setOnUiSubDeviceStatusChangeListenr(null);
			}
		});

	}

	StartBoxDeviceManager.OnUiSubDeviceListChangeListenr changeListenr = new StartBoxDeviceManager.OnUiSubDeviceListChangeListenr() {

		@Override
		public void onUiSubDeviceListChanged() {
			Log.i("MENU", "OnUiSubDeviceListChangeListenr");
			refreshMenu();
		}
	};

	StartBoxDeviceManager.OnUiSubDeviceStatusChangeListenr changeListenr2 = new StartBoxDeviceManager.OnUiSubDeviceStatusChangeListenr() {

		@Override
		public void onUiSubDeviceStatusChanged() {
			Log.i("MENU", "OnUiSubDeviceStatusChangeListenr");
			refreshMenu();
		}
	};

	StartBoxDeviceManager.OnUiSubDeviceOnlineStatusChangeListenr changeListenr3 = new StartBoxDeviceManager.OnUiSubDeviceOnlineStatusChangeListenr() {

		@Override
		public void onUiSubDeviceOnlineStatusChanged(ComplexDevice complexDevice) {
			Log.i("MENU", "OnUiSubDeviceOnlineStatusChangeListenr");
			refreshMenu();
		}
	};

	@Override
	public void onDestroyView() {
		Logger.i("OOM", "onDestroyView");
		Logger.i(TAG, "onDestroyView");
		super.onDestroyView();
		menuList.clear();
		// Clearing the three listeners stops StartBoxDeviceManager from asking this fragment to
		// refresh once its view is gone.
		StartBoxDeviceManager.getInstance().setOnUiSubDeviceListChangeListenr(null);
		StartBoxDeviceManager.getInstance().setOnUiSubDeviceOnlineStatusChangeListenr(null);
		StartBoxDeviceManager.getInstance().setOnUiSubDeviceStatusChangeListenr(null);
		System.gc();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.i(TAG, "onDestroyView");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		Logger.i(TAG, "onDestroyView");
		super.onAttach(activity);
	}


	@Override
	public void onDestroy() {
		Logger.i(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		Logger.i(TAG, "onDetach");
		super.onDetach();
	}

	@Override
	public void onLowMemory() {
		Logger.i(TAG, "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onPause() {
		Logger.i(TAG, "onPause");
		super.onPause();
		// onPause and onResume send page end and page start with the same page name, so the two
		// names must stay equal.
		MobclickAgent.onPageEnd("LeftMenuFragment");
	}

	@Override
	public void onResume() {
		try {
			Logger.i(TAG, "onResume device size = " + StartBoxDeviceManager.getInstance().getmBindDeviceList().size());
		}catch (Exception e){
			e.printStackTrace();
		}
		super.onResume();
		MobclickAgent.onPageStart("LeftMenuFragment");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.i(TAG, "onSaveInstanceState" + outState.toString()+ " size = " + StartBoxDeviceManager.getInstance().getmBindDeviceList().size());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		Logger.i(TAG, "onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.i(TAG, "onStop size = " + StartBoxDeviceManager.getInstance().getmBindDeviceList().size());
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.i(TAG, "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		Logger.i(TAG, "onViewStateRestored");
		super.onViewStateRestored(savedInstanceState);
	}
}
