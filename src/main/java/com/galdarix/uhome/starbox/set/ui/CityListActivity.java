/*
 * Lets the user pick a city for the current or being-bound device in one of three ways: from a
 * list loaded from the database, by a text search, or from a header row that shows the city
 * reverse-geocoded from GPS. onCreate loads the city table in a CityAsyncTask, builds the views
 * and registers GPS updates that feed updateView. Every selection path ends in setCurrentCity. For
 * a real device outside the bind flow, it sends the city to the server in two parallel requests
 * and finishes with CHANGE_CITY_OK_CODE when the device update succeeds. In the bind flow it moves
 * on to SelectRoomActivity instead.
 */
package com.galdarix.uhome.starbox.set.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.BaseUser;
import com.galdarix.uhome.starbox.http.OnHttpExcuteEndListener;
import com.galdarix.uhome.starbox.module.device.http.ModifyDeviceHttpExecuter;
import com.galdarix.uhome.starbox.module.device.model.DeviceInfo;
import com.galdarix.uhome.starbox.module.device.model.DeviceLocation;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.module.device.service.BussinessControlReqHelper;
import com.galdarix.uhome.starbox.module.user.model.CityDao;
import com.galdarix.uhome.starbox.module.user.model.CityInfo;
import com.galdarix.uhome.starbox.set.ui.selectroom.SelectRoomActivity;
import com.galdarix.uhome.starbox.utils.DialogHelper;
import com.galdarix.uhome.starbox.utils.LocationUtil;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class CityListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private static final String TAG = "CityListActivity";
	/**
	 * Fixed once when the class loads, so a locale change while the process lives does not switch
	 * the full list between Chinese and English names; the search button and the search adapter
	 * check the locale on each use instead.
	 */
	private static final boolean isCn = "zh".equals(Locale.getDefault()
			.getLanguage());
	/**
	 * Passed to setResult only after the server accepts the modified device, so the caller can
	 * tell a city change from a back press.
	 */
	public static final int CHANGE_CITY_OK_CODE = 0x91;

	private View mLocatedHeaderView;
	private TextView mTitleTextView;
	private TextView mLocatedCityTextView;
	private TextView mLocatedCityCatagoryTV;
	private ViewGroup mContactitemLayout;
	private ListView mAllCityListView;
	private CityAdapter mAllCityAdapter;
	
	private ListView mSearchResultListView;
	private EditText mSearchCityEdit;
	private List<CityInfo> mSearchAllCities;

	private View mCityListTitleBar;
	private ImageButton mBackButton;
	private ImageButton mRightTextBtn;
	private LocationClient mLocationClient = null;

	private List<CityInfo> mAllCities;
	/**
	 * Keys are the list positions where a new first letter of the English city name begins, each
	 * mapped to itself; CityAdapter shows a letter heading only where a key exists and equals its
	 * position.
	 */
	private SparseArray<Integer> mIndexer = new SparseArray<Integer>();

	private CityDao mCityDao;
	/**
	 * Last locality from reverse geocoding; empty until the first usable fix, and it becomes null
	 * if the geocoder returns an address without a locality.
	 */
	private String mLocatedCity = "";
	private ImageView mSearchBt;
	
	private Dialog mLoadCityDialog;
	private Dialog mChangeCityDialog;
	private LocationManager mLocationManager;

	/**
	 * Copied from the application flag when the activity is built; when true, selecting a city
	 * never contacts the server.
	 */
	private boolean isVirtual = StarboxApplication.isVirtual;

	private BaseUser mUser;
	private boolean isLocal = false;
	
	/**
	 * Read from the application in onCreate; decides whether the device comes from
	 * StarboxApplication.mBindgingDevice and whether a selection leads on to SelectRoomActivity.
	 */
	private boolean isFromBind;
	
	private DeviceInfo mBindingDevice;
	/**
	 * One location object shared by the Baidu listener, which fills in latitude and longitude, and
	 * setCurrentCity, which adds the city code and attaches it to the device.
	 */
	private DeviceLocation dLocation;
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_city_list);

		
		mUser = StarboxApplication.getApplication().getBaseUser();
		mContext = this;
		mCityDao = CityDao.getInstance();
		
		// With no user, every city selection only repeats this toast. isLocal is also set again
		// on each such selection.
		if(mUser == null){
			isLocal = true;
			ToastUtil.showToast(this, R.string.native_login);
		}
		
		// While binding, the device being bound is taken from the application; otherwise it is
		// looked up by the current device MAC and may be null, which later makes setCurrentCity
		// show a failure toast.
		isFromBind = StarboxApplication.getApplication().IS_FROM_BIND;
		if (isFromBind) {
			mBindingDevice = StarboxApplication.mBindgingDevice;
		} else {
			String mDeviceMac = StartBoxDeviceManager.getInstance().getCurrentDeviceMac();
			mBindingDevice = StartBoxDeviceManager.getInstance().getDeviceInfoByMac(mDeviceMac);
		}
		Logger.d(TAG, "isFromBind="+isFromBind+" mBindingDevice is null ? "+(mBindingDevice == null));
		

		dLocation = new DeviceLocation();
		// The task never reads these arguments; mLoadCityDialog is still null here and is created
		// in onPreExecute. onPostExecute runs on the UI thread only after onCreate returns, so the
		// adapter built in initViews exists by then.
		new CityAsyncTask().execute(mContext, mLoadCityDialog);
		initViews();
		setListener();
		// Must follow initViews because updateView writes to the header views.
		registerGPS();

	}

	/**
	 * Builds the title bar, the full list with its located-city header, and the search list; the
	 * search text decides which of the two lists is visible.
	 */
	private void initViews() {
		mCityListTitleBar = findViewById(R.id.citylist_title_bar);
		mBackButton = (ImageButton)mCityListTitleBar.findViewById(R.id.leftIconBtn);
		mBackButton.setBackgroundResource(R.drawable.bind_back_button_selector);
		mTitleTextView = (TextView)mCityListTitleBar.findViewById(R.id.title);
		mTitleTextView.setText(R.string.more_in_the_city);
		mTitleTextView.setTextColor(getResources().getColor(R.color.black));
		mRightTextBtn = (ImageButton)mCityListTitleBar.findViewById(R.id.rightTextBtn);
		mRightTextBtn.setVisibility(View.GONE);

		/*All City List View*/
		mAllCityListView = (ListView) findViewById(R.id.lvContact);
		mAllCityAdapter = new CityAdapter(CityListActivity.this);
		mAllCityListView.setOnItemClickListener(this);

		/*定位城市显示*/
		mLocatedHeaderView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.city_item, null);

		mLocatedCityCatagoryTV = (TextView) mLocatedHeaderView
				.findViewById(R.id.contactitem_catalog);
		mLocatedCityTextView = (TextView) mLocatedHeaderView
				.findViewById(R.id.contactitem_nick);
		mContactitemLayout = (ViewGroup) mLocatedHeaderView
				.findViewById(R.id.contactitem_layout);
		mLocatedCityCatagoryTV.setText(R.string.currentCity);
		mLocatedHeaderView.setClickable(true);
		// Acts only once a locality has been found; the database must return exactly one city for
		// that name, so zero or several matches show the failure toast.
		mLocatedHeaderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.i(TAG, "mLocatedHeaderView " + mLocatedCity);
				if (!"".equals(mLocatedCity) && !TextUtils.isEmpty(mLocatedCity)) {
					List<CityInfo> city = mCityDao
							.queryLocatedCityInfo(mLocatedCity);
					Logger.i(TAG, "mLocatedHeaderView " + city.toString());
					if (city != null && city.size() == 1) {
						setCurrentCity(city.get(0));
					} else {
						ToastUtil.showToast(getApplicationContext(),
								R.string.set_located_city_fail_tip);
					}
				}
			}
		});
		// The header is added before setAdapter and stays hidden until updateView gets a locality;
		// as a header it takes list position 0 in onItemClick.
		mAllCityListView.addHeaderView(mLocatedHeaderView);
		mLocatedCityCatagoryTV.setVisibility(View.GONE);
		mLocatedCityTextView.setVisibility(View.GONE);
		mContactitemLayout.setVisibility(View.GONE);
		mAllCityListView.setAdapter(mAllCityAdapter);

		mSearchResultListView = (ListView)findViewById(R.id.add_city_search_result);
		mSearchCityEdit = (EditText) findViewById(R.id.searchCityEdit);
		mSearchBt = (ImageView)findViewById(R.id.searchBt);
		mSearchResultListView.setAdapter(mListAdapter);
		
		
		mSearchCityEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text swaps in the search list and reruns the name query on the
				// trimmed text, e.g. typing " Bei" queries "Bei". Clearing the box brings back the
				// full list but keeps the last results in mSearchAllCities.
				if (s.length() > 0) {
					mSearchResultListView.setVisibility(View.VISIBLE);
					mAllCityListView.setVisibility(View.GONE);
					mSearchAllCities = mCityDao.queryCityInfosByName(s.toString().trim());
					
					mListAdapter.notifyDataSetChanged();
				} else {
					mSearchResultListView.setVisibility(View.GONE);
					mAllCityListView.setVisibility(View.VISIBLE);
				}
			}
		});
		
		
	}

	/**
	 * Wires the back button, the search button (an exact lookup on the typed text) and taps on
	 * search results; all selections go through setCurrentCity.
	 */
	private void setListener() {
		
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mSearchBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String searchCityName = mSearchCityEdit.getText().toString().trim();
				
				if (TextUtils.isEmpty(searchCityName)) {
					ToastUtil.showToast(CityListActivity.this, R.string.edittext_is_null);
				} else {
					CityInfo mCityInfo = null;
					
					Logger.i("currentCity ", " CityInfo mCityInfo = null;=");
					
					// In a Chinese locale the trimmed text is looked up as a city name; otherwise
					// its first character is upper-cased, e.g. "shanghai" becomes "Shanghai", and
					// it is looked up as pinyin.
					if ("zh".equals(Locale.getDefault().getLanguage())) {
						mCityInfo = mCityDao
								.queryCityInfoByName(searchCityName);
					} else {
						searchCityName = searchCityName.subSequence(0, 1)
								.toString().toUpperCase()
								+ searchCityName.substring(1,
										searchCityName.length());
						mCityInfo = mCityDao
								.queryCityInfoByPinYin(searchCityName);
					}
					
					Logger.i("currentCity ", " if (mCityInfo == null) { =");
					// A lookup that finds nothing shows a toast and leaves the activity open.
					if (mCityInfo == null) {
						ToastUtil.showToast(CityListActivity.this, R.string.have_no_your_search_city);
					} else {
						
						Logger.i("currentCity ", "String cityName = null");
						
						// cityName only feeds the log; the whole CityInfo is passed on.
						String cityName = null;
						//搜索的城市存在
						if ("zh".equals(Locale.getDefault().getLanguage())) {
							cityName = mCityInfo.cityNameCn;
						} else {
							cityName = mCityInfo.cityNameEn;
						}
						
						Logger.i("currentCity ", "cityName="+cityName);
						setCurrentCity(mCityInfo);
					}
				}
			}
		});
		
		mSearchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions index mSearchAllCities directly because the search list has no header
				// and its adapter's getItem returns null.
				setCurrentCity(mSearchAllCities.get(position));
			}
		});
	}

	@Override
	protected void onDestroy() {

		// Listeners are removed only if registerGPS got the manager; the indexer is cleared
		// because it is an activity field filled by the task.
		closeDialog(mLoadCityDialog);
		closeDialog(mChangeCityDialog);
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(locationListener);
			mLocationManager.removeGpsStatusListener(listener);
		}
		mIndexer.clear();
		super.onDestroy();
	}

	/**
	 * Adapter for the full city list; setCitys copies the given list into mCitys, which sets the
	 * row count, while getView takes each row's city from mAllCities and its heading from
	 * mIndexer.
	 */
	class CityAdapter extends BaseAdapter {
		private List<CityInfo> mCitys = new ArrayList<CityInfo>();
		private Context mContext;

		public CityAdapter(Context context) {
			super();
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return mCitys.size();
		}

		@Override
		public Object getItem(int position) {
			return mCitys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.city_item, null);
				holder = new ViewHolder();
				holder.tvCatalog = (TextView) convertView
						.findViewById(R.id.contactitem_catalog);
				holder.tvNick = (TextView) convertView
						.findViewById(R.id.contactitem_nick);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CityInfo city = mAllCities.get(position);
			// Example: the names Anqing, Anshan, Beijing give the letters A, A, B and indexer keys
			// 0 and 2, so rows 0 and 2 show the headings A and B and row 1 shows none.
			if (mIndexer.get(position) != null
					&& (mIndexer.get(position) == position)) {
				holder.tvCatalog.setVisibility(View.VISIBLE);
				holder.tvCatalog.setText(city.sortAlpha);
			} else {
				holder.tvCatalog.setVisibility(View.GONE);
			}
			// In Chinese the first seven rows form one group: row 0 shows the hot-city heading and
			// rows 1 to 6 hide any letter heading. From row 7 on, the letter headings apply as
			// usual.
			if (isCn) {
				holder.tvNick.setText(city.cityNameCn);
				if (position == 0) {
					holder.tvCatalog.setVisibility(View.VISIBLE);
					holder.tvCatalog.setText(getString(R.string.hotCity));
				} else if (position < 7) {
					holder.tvCatalog.setVisibility(View.GONE);
				}
			} else {
				holder.tvNick.setText(city.cityNameEn);
			}

			return convertView;
		}

		/**
		 * A null list keeps the current rows and only invalidates the view; otherwise the rows are
		 * replaced and the list redraws.
		 */
		public void setCitys(List<CityInfo> data) {
			if (data != null) {
				mCitys.clear();
				mCitys.addAll(data);
				this.notifyDataSetChanged();
			} else {
				this.notifyDataSetInvalidated();
			}
		}

		class ViewHolder {
			TextView tvCatalog;
			TextView tvNick;
		}
	}

	/**
	 * Loads the cities off the UI thread behind a progress dialog, computes each city's sortAlpha
	 * and the heading indexer, then hands the list to the adapter on the UI thread.
	 */
	class CityAsyncTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadCityDialog = DialogHelper.showProgressDialog(
					CityListActivity.this, null, R.string.loading_city_list);

		}

		@Override
		protected Void doInBackground(Object... params) {
			Logger.i("CityAsyncTask", "doInBackground");
			mAllCities = getCitysFromDataBase(getApplicationContext());
			// A null or empty table skips indexing; onPostExecute still runs afterwards.
			if (mAllCities == null || mAllCities.size() <= 0)
				return null;
			String mLastAlphaIndex = null;
			int size = mAllCities.size();
			for (int i = 0; i < size; i++) {
				// sortAlpha is the upper-cased first character of the English name. A new indexer
				// entry is made whenever it differs from the previous row's letter, so a letter
				// that reappears after another letter gets a second heading.
				mAllCities.get(i).sortAlpha = mAllCities.get(i).cityNameEn
						.substring(0, 1).toUpperCase();
				Logger.i("CityAsyncTask", mAllCities.get(i).sortAlpha + "");
				if (mLastAlphaIndex == null
						|| !mLastAlphaIndex.equals(mAllCities.get(i).sortAlpha)) {
					mIndexer.put(i, i);
					mLastAlphaIndex = mAllCities.get(i).sortAlpha;
				}
			}
			Logger.i("CityAsyncTask", mIndexer.size() + "");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Logger.i("CityAsyncTask", "onPostExecute" + mAllCities.size());
			mAllCityAdapter.setCitys(mAllCities);
			// Closes the dialog that onPreExecute stored in the field.
			closeDialog(mLoadCityDialog);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			closeDialog(mLoadCityDialog);
		}
	}

	/**
	 * Any row count other than exactly 2377 makes LocationUtil rebuild the table from its file,
	 * and the rebuilt list is returned instead.
	 */
	private List<CityInfo> getCitysFromDataBase(Context context) {
		List<CityInfo> cityList = mCityDao.queryAllCityInfo();
		Logger.i(TAG, "cityList.size=" + cityList.size());
		// reload the table from the bundled file when it is incomplete
		if (cityList == null || cityList.size() != 2377) {
			cityList = LocationUtil.getInstance().insertDbFromFile();
		}
		return cityList;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// parent.getAdapter() is the header-wrapping adapter ListView creates when header views
		// exist, so a position counted with the header still maps to the right city.
		setCurrentCity((CityInfo) parent.getAdapter()
				.getItem(position));
	}


	/**
	 * Common end of every selection path. Without a logged-in user it only shows a toast. For a
	 * virtual device it opens room selection when binding and otherwise does nothing.
	 */
	private void setCurrentCity(CityInfo city) {
		if (mUser == null) {
			isLocal = true;
			ToastUtil.showToast(this, R.string.native_login);
		} else {
			if (isVirtual) {
				
				/*如果是绑定，那么需要跳转到房间选择页面，否则不予处理*/
				if (isFromBind) {
					Intent mIntent = new Intent(CityListActivity.this, SelectRoomActivity.class);
					startActivity(mIntent);
				} 
				
			} else {
				
				// args joins the city id with the Chinese province and city names and no separator
				// between those two; e.g. id "101", province "P" and city "C" give "101_PC".
				String args = city.cityId + "_" + city.provinceCn+city.cityNameCn; // 请求参数
				if (mBindingDevice == null) {
					ToastUtil.showToast(this, R.string.set_city_fail);
					return;
				}
				// The city code goes into dLocation, which may already hold coordinates from the
				// Baidu listener. It is attached to the device before the branch, so the bind path
				// also carries it on to room selection.
				dLocation.setCityCode(city.cityId);
				mBindingDevice.setLocation(dLocation);
				final DeviceInfo[] devices = { mBindingDevice };
				
				/*如果是绑定，那么需要跳转到房间选择页面*/
				if (!isFromBind) {
					// Both requests below share this dialog; whichever finishes first closes it,
					// and the later close does nothing because closeDialog checks isShowing.
					mChangeCityDialog = DialogHelper.showProgressDialog(this, null, R.string.change_city);
					
					// update the device's location on the server
					ModifyDeviceHttpExecuter modifyDeviceExecuter = new ModifyDeviceHttpExecuter(
							devices[0].getMac(), devices[0]);
					// Only a successful device update sets CHANGE_CITY_OK_CODE and finishes. A
					// network error shows a failure toast, and a failed result only closes the
					// dialog and keeps the activity open.
					modifyDeviceExecuter
							.execute(new OnHttpExcuteEndListener() {

								@Override
								public void onHttpErr(int errCode) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtil.showToast(
													StarboxApplication
															.getAppContext(),
													R.string.set_city_fail);
										}
									});
									closeDialog(mChangeCityDialog);
								}

								@Override
								public void onExcuteSuccess(
										BaseHttpResult result) {
									closeDialog(mChangeCityDialog);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											setResult(CHANGE_CITY_OK_CODE);
											finish();
										}
									});
								}

								@Override
								public void onExcuteFailed(int errCode,
										String errInfo) {
									closeDialog(mChangeCityDialog);
								}
							});
					
					// Sends the city to the device-control service as the "city" business with
					// args; its outcome only closes the dialog and does not affect the activity
					// result.
					BussinessControlReqHelper.requestBussiness(
							mBindingDevice.getMac(), "city", args,
							new OnHttpExcuteEndListener() {

								@Override
								public void onHttpErr(int errCode) {
									closeDialog(mChangeCityDialog);
								}

								@Override
								public void onExcuteSuccess(
										BaseHttpResult result) {
									closeDialog(mChangeCityDialog);
								}

								@Override
								public void onExcuteFailed(int errCode,
										String errInfo) {
									closeDialog(mChangeCityDialog);
								}
							});
				} else {
					// While binding, nothing is sent; the location set above stays on the device,
					// and the flow moves on to SelectRoomActivity and closes this screen.
					Intent mIntent = new Intent(CityListActivity.this, SelectRoomActivity.class);
					startActivity(mIntent);
					finish();
				}
				
				
				
			}
		}

	}
	/**
	 * On the first non-null fix the coordinates are stored as strings in dLocation and the client
	 * is stopped if it is running, so one fix is kept per start.
	 */
	class CityLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			if (bdLocation == null) {
				Logger.d("BaiduLocate", "定位返回结果为空...");
			} else {
				String cityName = bdLocation.getCity();
				Logger.d("BaiduLocate", "定位城市为：" + cityName);
				Logger.d("BaiduLocate", "定位结果--经度为：" + bdLocation.getLongitude());
				Logger.d("BaiduLocate", "定位结果--纬度为：" + bdLocation.getLatitude());
				
				dLocation.setLatitude(bdLocation.getLatitude() + "");
				dLocation.setLongitude(bdLocation.getLongitude() + "");
				
				if (mLocationClient.isStarted()) {
					mLocationClient.stop();
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation bdLocation) {

		}
	}

	/**
	 * Receives the GPS updates requested in registerGPS and passes each location to updateView; a
	 * disabled provider hides the located-city header.
	 */
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			updateView(location);
			Logger.i(TAG, "时间：" + location.getTime());
			Logger.i(TAG, "经度：" + location.getLongitude());
			Logger.i(TAG, "纬度：" + location.getLatitude());
			Logger.i(TAG, "海拔：" + location.getAltitude());
			Logger.i(TAG, "城市：" + location.getAccuracy());
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			switch (status) {
			case android.location.LocationProvider.AVAILABLE:
				Logger.i(TAG, "当前GPS状态为可见状态");
				break;
			case android.location.LocationProvider.OUT_OF_SERVICE:
				Logger.i(TAG, "当前GPS状态为服务区外状态");
				break;
			case android.location.LocationProvider.TEMPORARILY_UNAVAILABLE:
				Logger.i(TAG, "当前GPS状态为暂停服务状态");
				break;
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			// The provider's last known location may be null, and updateView then hides the
			// header.
			Location location = mLocationManager
					.getLastKnownLocation(provider);
			updateView(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
			updateView(null);
		}
	};

	/**
	 * Registered in registerGPS and removed in onDestroy together with locationListener; it logs
	 * the first-fix, start and stop events.
	 */
	GpsStatus.Listener listener = new GpsStatus.Listener() {
		@Override
		public void onGpsStatusChanged(int event) {
			switch (event) {
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				Logger.i(TAG, "第一次定位");
				break;
			case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				GpsStatus gpsStatus = mLocationManager.getGpsStatus(null);
				int maxSatellites = gpsStatus.getMaxSatellites();
				Iterator<GpsSatellite> iters = gpsStatus.getSatellites()
						.iterator();
				int count = 0;
				while (iters.hasNext() && count <= maxSatellites) {
					count++;
				}
				break;
			case GpsStatus.GPS_EVENT_STARTED:
				Logger.i(TAG, "定位启动");
				break;
			case GpsStatus.GPS_EVENT_STOPPED:
				Logger.i(TAG, "定位结束");
				break;
			}
		};
	};

	/**
	 * If GPS is off, nothing is registered and the header stays hidden. Otherwise the best enabled
	 * provider for fine, low-power accuracy gives an immediate last known location. GPS updates
	 * are then requested with a 1000 ms and 1 m minimum.
	 */
	private void registerGPS() {
		Logger.i(TAG, "registerGPS");
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (!mLocationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return;
		}
		Logger.i(TAG, "registerGPS after");
		String mProvider = mLocationManager.getBestProvider(getCriteria(), true);
		Location location = mLocationManager.getLastKnownLocation(mProvider);
		Logger.i(TAG, "registerGPS location=" + location);
		updateView(location);
		mLocationManager.addGpsStatusListener(listener);
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1,
				locationListener);
	}

	/**
	 * Reverse-geocodes a fix to at most one address and shows its locality in the header. A failed
	 * lookup or an empty result leaves the header as it was, and a null location hides it.
	 */
	private void updateView(Location location) {
		if (location != null) {
			Logger.i(TAG, "设备位置信息\n\n经度："
					+ String.valueOf(location.getLongitude()));
			Logger.i(TAG, "\n纬度：" + String.valueOf(location.getLatitude()));
			Geocoder gc = new Geocoder(this);
			List<Address> addresses = null;
			try {
				addresses = gc.getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (addresses != null) {
				Logger.d(TAG, "addresses.size()：" + addresses.size());
				if (addresses.size() > 0) {
					Logger.d(TAG,
							"AddressLine："
									+ addresses.get(0).getAddressLine(0));
					Logger.d(TAG,
							"CountryName："
									+ addresses.get(0).getCountryName());
					Logger.d(TAG, "Locality：" + addresses.get(0).getLocality());
					Address address = addresses.get(0);
					// Example: with mLocatedCity "A", a new locality "A" leaves the views alone
					// and locality "B" shows "B". A null locality stores null, so the next fix
					// passes the null check and updates again.
					if ("".equals(mLocatedCity)
							|| mLocatedCity == null
							|| !mLocatedCity.equals(address.getLocality())) {
						mLocatedCityCatagoryTV.setVisibility(View.VISIBLE);
						mLocatedCityTextView.setVisibility(View.VISIBLE);
						mContactitemLayout.setVisibility(View.VISIBLE);
						mLocatedCityTextView.setText(address.getLocality());
						mLocatedCity = address.getLocality();
					}
					Logger.d(TAG,
							"FeatureName：" + addresses.get(0).toString());
				}
			}
		} else {
			mLocatedCityCatagoryTV.setVisibility(View.GONE);
			mLocatedCityTextView.setVisibility(View.GONE);
			mContactitemLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Used only to choose the provider for the first last-known location; later updates are always
	 * requested from the GPS provider.
	 */
	private Criteria getCriteria() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(false);
		criteria.setBearingRequired(false);
		criteria.setAltitudeRequired(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}

	/**
	 * Posts the dismissal to the UI thread so HTTP callbacks can call it, and skips a null or
	 * hidden dialog or a finishing activity. The dialog reference is taken when this is called, so
	 * a field that is still null then is not closed later.
	 */
	private void closeDialog(final Dialog dialog) {
		Logger.i(TAG, "closeDialog");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing() && !CityListActivity.this.isFinishing()) {
					dialog.dismiss();
				}
			}
		});
	}
	
	
	/**
	 * Adapter for search results, backed by mSearchAllCities; a null list counts as empty. Rows
	 * are plain TextViews built in code. Chinese name and province show only for the zh_CN or zh
	 * locale, and any other locale, including other Chinese regions, shows the English ones.
	 */
	private BaseAdapter mListAdapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if (convertView == null) {
				convertView = new TextView(CityListActivity.this);
				((TextView)convertView).setPadding(60, 50, 60, 50);
				((TextView)convertView).setTextColor(getResources().getColor(R.color.black));
				((TextView)convertView).setTextSize(18);
			}
			Logger.i("getCities", "mcities="+mSearchAllCities.size());
			
			TextView mSearchCity = ((TextView)convertView);
			CityInfo mSearchCityInfo = mSearchAllCities.get(position);
			
			Locale locale = Locale.getDefault();
			if (locale.equals(Locale.CHINA)
					|| locale.equals(Locale.CHINESE)) {
				mSearchCity.setText(mSearchCityInfo.cityNameCn + "," + mSearchCityInfo.provinceCn);
			} else {
				mSearchCity.setText(mSearchCityInfo.cityNameEn + ","
						+ mSearchCityInfo.provinceEn);
			}
			
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		// Returns null for every row, so the search list's click listener reads mSearchAllCities
		// by position instead.
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public int getCount() {
			return (mSearchAllCities != null ?mSearchAllCities.size():0);
		}
	};
}
