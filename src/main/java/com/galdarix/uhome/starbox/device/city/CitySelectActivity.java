/*
 * Lets the user choose a city for the device named by the deviceId extra and saves it to the
 * server. Cities from CityDatabase are shown as a list grouped by first letter; a header above the
 * list holds hot-city buttons and the city found by the location client. Each choice goes through
 * syncCityInfoPre and then syncCityInfo in the background. In BIND_MODE the flow continues to room
 * selection or multi-room binding; in SETTING_MODE it returns the city to the caller. Search text
 * runs through ListFilter, and each filter result is regrouped by a Populate task that replaces
 * mListItems and mListSectionPos, which the adapter and the index bar share.
 */
package com.galdarix.uhome.starbox.device.city;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.RoomInfoEntity;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceLocation;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.PermissionUtils;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.roommgr.SelectRoomActivity_;
import com.galdarix.uhome.starbox.main.MainActivity_;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OrmLiteDao;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity
public class CitySelectActivity extends BaseActivity {

    /**
     * Values of the mode extra. BIND_MODE, the default, continues into room binding after the city
     * is saved; SETTING_MODE returns the chosen city name as the activity result.
     */
    public static final int BIND_MODE = 0;
    public static final int SETTING_MODE = 1;

    @Extra
    String deviceId;
    @Extra
    int mode = BIND_MODE;
    /**
     * The device's current city. Choosing a city with exactly this name closes the screen without
     * a server call.
     */
    @Extra
    String cityName;
    /**
     * Set by MyLocationListener. The header's location row only acts on it when it is non-empty.
     */
    String currentCityNameCn;
    @Bean
    CommonRestClient commonRestClient;
    @Bean
    BizRestClient bizRestClient;
    @Bean
    UserDeviceManager userDeviceManager;
    @Bean
    uPlusManager sdkManager;
    @Bean
    CityDatabase db;

    /**
     * Builds the letter-sectioned rows off the UI thread into its own lists. It copies them into
     * the shared lists only in onPostExecute, so the adapter data changes only on the UI thread.
     */
    private class Populate extends AsyncTask<ArrayList<CityInfo>, Void, Void> {

        /**
         * Each letter's first city is added twice, once as the section row and once as a normal
         * row; listSectionPos holds the index of the section copy.
         */
        private final ArrayList<CityInfo> listItems = new ArrayList<CityInfo>();
        private final ArrayList<Integer> listSectionPos = new ArrayList<Integer>();

        private void showLoading(View contentView, View loadingView, View emptyView) {
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        private void showContent(View contentView, View loadingView, View emptyView) {
            contentView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }

        private void showEmptyText(View contentView, View loadingView, View emptyView) {
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            showLoading(mListView, mLoadingView, mEmptyView);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(ArrayList<CityInfo>... params) {
            ArrayList<CityInfo> cityList = params[0];
            // The guard tests the full list mItems, not the list passed in. When mItems is empty
            // nothing is added, and onPostExecute shows the empty view.
            if (mItems.size() > 0) {
                // The comparator looks only at the first letter, and Collections.sort is stable,
                // so cities under one letter keep their input order.
                Collections.sort(cityList, new SortIgnoreCase());
                String lastFirstLetter = "";
                for (CityInfo ci : cityList) {
                    // An empty districten would make substring(0, 1) throw, so every city needs a
                    // non-empty English name.
                    String firstLetter = ci.districten.substring(0, 1).toUpperCase(
                            Locale.getDefault());
                    // Example: Anshan, Beijing, Baoding give listItems [Anshan, Anshan, Beijing,
                    // Beijing, Baoding] and listSectionPos [0, 2].
                    if (!lastFirstLetter.equals(firstLetter)) {
                        // the first copy of a new letter's first city serves as the section row
                        listItems.add(ci);
                        listItems.add(ci);
                        // indexOf finds the first element equal to ci, which is the copy added one
                        // line above unless an equal city already appears earlier in listItems.
                        listSectionPos.add(listItems.indexOf(ci));
                        lastFirstLetter = firstLetter;
                    } else {
                        listItems.add(ci);
                    }
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A cancelled task drops its results and leaves the shown list unchanged.
            if (!isCancelled()) {
                mListItems.clear();
                mListItems.addAll(listItems);
                mListSectionPos.clear();
                mListSectionPos.addAll(listSectionPos);
                if (mListItems.size() <= 0) {
                    showEmptyText(mListView, mLoadingView, mEmptyView);
                } else {
                    // A new adapter is built from the refreshed lists each time a non-empty result
                    // arrives.
                    setListAdaptor();
                    showContent(mListView, mLoadingView, mEmptyView);
                }
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Compares only the first character of districten, ignoring case. For example, "beijing" and
     * "Baoding" compare as equal.
     */
    public class SortIgnoreCase implements Comparator<CityInfo> {
        @Override
        public int compare(CityInfo o1, CityInfo o2) {
            String s1 = o1.districten.substring(0, 1);
            String s2 = o2.districten.substring(0, 1);
            return s1.compareToIgnoreCase(s2);
        }
    }

    /**
     * Matches cities whose Chinese or English name starts with the search text, after lowercasing
     * both in the default locale.
     */
    public class ListFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            constraint = constraint.toString().toLowerCase(Locale.getDefault());
            FilterResults result = new FilterResults();
            if (constraint.toString().length() > 0) {
                ArrayList<CityInfo> filteredItems = new ArrayList<CityInfo>();
                synchronized (this) {

                    for (CityInfo ci : mItems) {
                        // Matching is by prefix only. For example, "bei" matches "Beijing", but
                        // "jing" does not.
                        if (ci.districtcn.toLowerCase(Locale.getDefault()).startsWith(constraint
                                .toString())
                                || ci.districten.toLowerCase(Locale.getDefault()).startsWith
                                (constraint
                                        .toString())) {
                            filteredItems.add(ci);

                        }

                    }
                    result.count = filteredItems.size();
                    result.values = filteredItems;
                }

            } else {
                synchronized (this) {
                    result.count = mItems.size();
                    // An empty constraint passes mItems itself. Populate then sorts that list in
                    // place.
                    result.values = mItems;
                }
            }

            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            ArrayList<CityInfo> filtered = (ArrayList<CityInfo>) results.values;

            // publishResults runs on the UI thread. It hides the index bar while text is entered,
            // then regroups the filtered cities in a new Populate task.
            setIndexBarViewVisibility(constraint.toString());
            new Populate().execute(filtered);

        }
    }

    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.left_icon)
    ImageButton back;

    @ViewById(R.id.id_search_delete)
    ImageView del;
    /**
     * Not injected; initListViewHeader fills it from the inflated header view. It holds the
     * hot-city part of the header that is hidden while searching.
     */
    LinearLayout headerContainer;

    @ViewById(R.id.list_view)
    PinnedHeaderListView mListView;
    @ViewById(R.id.loading_view)
    ProgressBar mLoadingView;
    @ViewById(R.id.empty_view)
    TextView mEmptyView;
    @ViewById(R.id.id_search_view)
    EditText mSearchView;

    /**
     * Acts only once an adapter exists. It is added in onPostCreate, so the setText in onCreate on
     * restore does not start filtering. Empty text shows the header and hides the delete icon;
     * other text does the reverse. In both cases the text is passed to the adapter's filter.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(android.text.Editable s) {

            String text = s.toString();
            if (mAdaptor != null && text != null) {
                if (("").equals(text)) {
                    headerContainer.setVisibility(View.VISIBLE);
                    del.setVisibility(View.GONE);
                } else {
                    headerContainer.setVisibility(View.GONE);
                    del.setVisibility(View.VISIBLE);
                }
                mAdaptor.getFilter().filter(text);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Every city loaded from the database; the source for both the full list and filtering.
     */
    ArrayList<CityInfo> mItems;

    /**
     * Indexes into mListItems of the section rows, shared with the adapter and the index bar.
     */
    ArrayList<Integer> mListSectionPos;

    /**
     * Rows currently shown. List positions are one higher than indexes here because of the header
     * view.
     */
    ArrayList<CityInfo> mListItems;
    PinnedHeaderAdapter mAdaptor;
    LocationClient mLocationClient = null;
    BDLocationListener myListener = new MyLocationListener();
    TextView locationDisplayView;
    View locationHintView;
    View headerView;

    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<Device, String> deviceDao;
    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<DeviceLocation, String> deviceLocationDao;

    /**
     * Runs in the background. syncCityInfo passes the city id as the second argument and deviceId
     * as the first.
     */
    @Background
    public void op(String mac, String cityName) {
        bizRestClient.op("city", cityName, mac, null);
    }

    /**
     * Resolves the city id from the Chinese name, then sends it with deviceId through
     * commonRestClient. On success it also calls op. In BIND_MODE, a device with more than one
     * child goes to multi-room binding and any other device goes to SelectRoomActivity; in
     * SETTING_MODE the name is returned as the result.
     */
    @Background
    void syncCityInfo(final String CityNameCn) {
        final String cityId = db.queryCityIdByName(CityNameCn);
        commonRestClient.updateCity(cityId, deviceId, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean result) {
                op(deviceId, cityId);
                if (mode == BIND_MODE) {
                    ArrayList<Device> hostDevChildren = userDeviceManager.getHostDevChildren
                            (deviceId);
                    // Exactly one child passes its sub number to room selection; no children
                    // passes Device.NONE_SUB_NO.
                    if (hostDevChildren.size() > 1) {
                        // 多房间
                        bindRoomInfoForComplexDevice(CityNameCn);
                    } else {
                        // The multi-room branch leaves the dialog open;
                        // bindRoomInfoForComplexDevice dismisses it when it finishes.
                        dismissProgressDialog();
                        // 单房间
                        int subDevNo = Device.NONE_SUB_NO;
                        if (hostDevChildren.size() == 1) {
                            subDevNo = hostDevChildren.get(0).getSubNo();
                        }
                        SelectRoomActivity_.intent(CitySelectActivity.this).roomName("卧室")
                                .deviceId(deviceId).subDevNo(subDevNo).cityNameCn(CityNameCn)
                                .start();
                    }
                } else {
                    dismissProgressDialog();
                    // Returns the Chinese name under the key "cityName" with RESULT_OK and closes
                    // the screen.
                    Intent intent = new Intent();
                    intent.putExtra("cityName", CityNameCn);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void fail(HaierRestClientException e) {
                // On failure, BIND_MODE still continues binding, but without op and without a sub
                // number. SETTING_MODE only shows a toast and stays open.
                dismissProgressDialog();
                if (mode == BIND_MODE) {
                    if (userDeviceManager.getHostDevChildren(deviceId).size() > 1) {
                        bindRoomInfoForComplexDevice(CityNameCn);
                    } else {
                        SelectRoomActivity_.intent(CitySelectActivity.this).roomName("卧室")
                                .deviceId(deviceId).cityNameCn(CityNameCn).start();
                    }
                } else {
                    ToastUtil.showToast(CitySelectActivity.this, getString(R.string.string_set_city_fail));
                }
            }
        });
    }

    View.OnClickListener hotButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button's label text is used as the Chinese city name to look up.
            syncCityInfoPre(((Button) v).getText().toString());
        }
    };

    @Click(R.id.id_search_delete)
    void delSearchContent() {
        // Clearing the text goes through filterTextWatcher, which shows the header again and
        // filters with an empty constraint, restoring the full list.
        mSearchView.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        PermissionUtils.checkPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        title.setText(R.string.string_city_select);

        // The header is added here, before any adapter is set; setListAdaptor may run further down
        // on restore.
        initListViewHeader();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the header, so it is skipped. Position 1 maps to mListItems index
                // 0.
                int realPostion = position - 1;
                if (realPostion < 0) {
                    return;
                }
                // A section row is a copy of its letter's first city, so tapping it selects that
                // city.
                syncCityInfoPre(mListItems.get(realPostion).districtcn);
            }
        });
        mItems = db.getCities();

        mListSectionPos = new ArrayList<Integer>();
        mListItems = new ArrayList<CityInfo>();
        // The adapter is rebuilt only when both saved lists come back non-empty; otherwise the
        // sectioned list is built again from every city.
        if (savedInstanceState != null) {
            // Empty lists are never saved, so a restored list that is missing or empty is rebuilt
            // from mItems by Populate.
            mListItems = (ArrayList<CityInfo>) savedInstanceState.getSerializable("mListItems");
            mListSectionPos = savedInstanceState.getIntegerArrayList("mListSectionPos");
            if (mListItems != null && mListItems.size() > 0 && mListSectionPos != null && mListSectionPos.size() > 0) {
                setListAdaptor();
            } else {
                mListItems = new ArrayList<CityInfo>();
                mListSectionPos = new ArrayList<Integer>();
                new Populate().execute(mItems);
            }

            // The saved search text is put back and the index bar hidden. No filter runs here,
            // because the text watcher is added later.
            String constraint = savedInstanceState.getString("constraint");
            if (constraint != null && constraint.length() > 0) {
                mSearchView.setText(constraint);
                setIndexBarViewVisibility(constraint);
            }
        } else {
            new Populate().execute(mItems);
        }

        // 定位SDK回调
        mLocationClient = new LocationClient(getApplicationContext());
        // Only the location options are set here; registering the listener and starting the client
        // happen in onStart.
        setLocationParam();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        mSearchView.addTextChangedListener(filterTextWatcher);
        super.onPostCreate(savedInstanceState);
    }

    /**
     * The adapter, index bar and list view all hold the mListItems and mListSectionPos objects.
     * The pinned header, index bar and preview views are inflated against the list view, and the
     * adapter also receives scroll events.
     */
    private void setListAdaptor() {
        mAdaptor = new CitySelectPinnedHeaderAdapter(this, mListItems,
                mListSectionPos);
        mListView.setAdapter(mAdaptor);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View pinnedHeaderView = inflater.inflate(
                R.layout.item_city_select_section, mListView, false);
        mListView.setPinnedHeaderView(pinnedHeaderView);

        IndexBarView iBarView = (IndexBarView) inflater.inflate(R.layout.layout_city_select_index_bar_view,
                mListView, false);
        iBarView.setData(mListView, mListItems, mListSectionPos);
        mListView.setIndexBarView(iBarView);

        View previewView = inflater.inflate(R.layout.layout_city_select_preview_view, mListView,
                false);
        mListView.setPreviewView(previewView);

        mListView.setOnScrollListener(mAdaptor);
    }

    /**
     * The index bar is shown only when there is no search text.
     */
    private void setIndexBarViewVisibility(String constraint) {
        if (constraint != null && constraint.length() > 0) {
            mListView.setIndexBarVisibility(false);
        } else {
            mListView.setIndexBarVisibility(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Empty lists and empty search text are left out, which sends onCreate down its rebuild
        // path.
        if (mListItems != null && mListItems.size() > 0) {
            outState.putSerializable("mListItems", mListItems);
        }
        if (mListSectionPos != null && mListSectionPos.size() > 0) {
            outState.putIntegerArrayList("mListSectionPos", mListSectionPos);
        }
        String constraint = mSearchView.getText().toString();
        if (constraint != null && constraint.length() > 0) {
            outState.putString("constraint", constraint);
        }
        super.onSaveInstanceState(outState);
    }

    @Click(R.id.left_icon)
    void exit() {
        this.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so at most one registration is active per
        // start/stop cycle.
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    /**
     * High-accuracy mode with bd09ll coordinates. An address is requested, which is where getCity
     * comes from.
     */
    void setLocationParam() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener is registered in onStart and removed here.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
            }
            // When a city is known, the location hint is shown and the name has its final
            // character removed. For example, a three-character name keeps its first two
            // characters.
            if (location.getCity() != null) {
                locationHintView.setVisibility(View.VISIBLE);
                currentCityNameCn = location.getCity().substring(0, location.getCity().length() - 1);
                locationDisplayView.setText(currentCityNameCn);
            }

        }

    }

    /**
     * Runs in the background. It reads the device's sub-devices from the SDK. If there are none,
     * it records the bind event, dismisses the dialog and returns to MainActivity. Otherwise it
     * builds one RoomInfoEntity per sub-device and binds them all.
     */
    @Background
    void bindRoomInfoForComplexDevice(final String cityNameCn) {

        uSDKDevice device = sdkManager.getUSDKDevice(deviceId);
        ArrayList<uSDKDevice> deviceList = null;
        if (device != null) {
            deviceList = device.getSubDeviceList();
        }
        if (deviceList == null || deviceList.isEmpty()) {
            Logger.e("update complex device info fail, because device object is : " + device + "or it is not been valid cache");
            stBind(cityNameCn);
            dismissProgressDialog();
            MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            return;
        }
        final ArrayList<RoomInfoEntity> roomInfos = new ArrayList<RoomInfoEntity>();
        for (uSDKDevice subDevice : deviceList) {
            String subDeviceId = subDevice.getDeviceId();
            // Example: sub-device id "ABCDEF123456" with sub number 2 gets id "ABCDEF123456_1-2"
            // and a name ending "3456-2". An id shorter than four characters would make substring
            // throw.
            int subDevNo = sdkManager.getViewSubNo(subDevice);
            roomInfos.add(new RoomInfoEntity(
                    subDeviceId + "_1-" + subDevNo,
                    "房间" + subDeviceId.substring(subDeviceId.length() - 4) + "-" + subDevNo,
                    subDevice.getUplusId()
            ));
        }
        // 多房间绑定
        if (!roomInfos.isEmpty()) {
            // On both success and failure, the bind event is recorded, the dialog dismissed and
            // MainActivity started with FLAG_ACTIVITY_CLEAR_TOP.
            bizRestClient.bindRoom(roomInfos, new RestClientCallback() {
                @Override
                public void success(HaierBaseResultBean result) {
                    stBind(cityNameCn);
                    dismissProgressDialog();
                    MainActivity_.intent(CitySelectActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                }

                @Override
                public void fail(HaierRestClientException e) {
                    stBind(cityNameCn);
                    dismissProgressDialog();
                    for (RoomInfoEntity entity : roomInfos) {
                        // Stores each entity's roomId on the device row whose id is
                        // entity.deviceId, and sets isRoomNeedSync to 1 on that row.
                        deviceDao.updateRaw("UPDATE device SET roomId = ? , isRoomNeedSync = 1 WHERE id = ? ", entity.roomId, entity.deviceId);
                    }
                    // Reloads the current user's devices so userDeviceManager matches the rows
                    // just updated.
                    userDeviceManager.setDeviceList(deviceDao.queryForEq("username", sDkPref.userId().get()));
                    MainActivity_.intent(CitySelectActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                }
            });
        }

    }

    /**
     * Sends the "event_bind" statistic with product, mac and city only when the device is known
     * and has a product name; otherwise it only logs a warning.
     */
    final void stBind(String cityName) {
        Map<String, String> values = new TreeMap<>();
        Device device = userDeviceManager.getUserDevice(deviceId);
        if (device != null) {
            String productName = device.getProductName();
            if (!TextUtils.isEmpty(productName)) {
                values.put("product", productName);
                values.put("mac", deviceId);
                values.put("city", cityName);
                statistics("event_bind", values, 2);
            } else {
                Logger.w("Product name is null with device " + deviceId);
            }
        } else {
            Logger.w("Device is null with mac " + deviceId);
        }
    }

    /**
     * Inflates the search header with no parent and adds it to the list. All twelve hot-city
     * buttons share one listener. The location row acts only after a city has been located.
     */
    private void initListViewHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_city_select_search_header_city_info, null);
        headerContainer = (LinearLayout) headerView.findViewById(R.id.id_container);
        locationHintView = headerView.findViewById(R.id.id_city_select_location_hint);
        locationDisplayView = (TextView) headerView.findViewById(R.id.id_search_city_name);
        mListView.addHeaderView(headerView);

        headerView.findViewById(R.id.id_hot_0).setOnClickListener(hotButtonClickListener);
        headerView.findViewById(R.id.id_hot_1).setOnClickListener(hotButtonClickListener);
        headerView.findViewById(R.id.id_hot_2).setOnClickListener(hotButtonClickListener);
        headerView.findViewById(R.id.id_hot_3).setOnClickListener(hotButtonClickListener);
        headerView.findViewById(R.id.id_hot_4).setOnClickListener(hotButtonClickListener);
        headerView.findViewById(R.id.id_hot_5).setOnClickListener(hotButtonClickListener);
        headerView.findViewById(R.id.id_hot_6).setOnClickListener(hotButtonClickListener);
        headerView.findViewById(R.id.id_hot_7).setOnClickListener(hotButtonClickListener);
        headerView.findViewById(R.id.id_hot_8).setOnClickListener(hotButtonClickListener);
        headerView.findViewById(R.id.id_hot_9).setOnClickListener(hotButtonClickListener);
        headerView.findViewById(R.id.id_hot_10).setOnClickListener(hotButtonClickListener);
        headerView.findViewById(R.id.id_hot_11).setOnClickListener(hotButtonClickListener);

        headerView.findViewById(R.id.id_city_select_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(currentCityNameCn)) {
                    syncCityInfoPre(currentCityNameCn);
                }
            }
        });
    }

    /**
     * cityName must be non-null. When it equals the cityName extra, the activity finishes without
     * setting a result. A null extra never matches, so the city is always saved.
     */
    void syncCityInfoPre(String cityName) {
        if (cityName.equals(this.cityName)) {
            CitySelectActivity.this.finish();
        } else {
            showProgressDialog(null);
            syncCityInfo(cityName);
        }
    }

    /**
     * Provides the user id used to reload the device list after a failed room bind.
     */
    @Pref
    SDkPref_ sDkPref;

}
