/*
 * Sets up process-wide state when the app starts. onCreate copies APP_ID and APP_KEY from the
 * manifest meta-data into ServerConfig, picks a server address set, and publishes this instance
 * and the application context through static getters. It then starts the device SDK, configures a
 * location client, checks the city table, and starts and binds the message push service. Other
 * classes reach this state through getApplication and getAppContext, which throw until onCreate
 * has stored the values, and through the BaseUser held here, which the HTTP layer reads for the
 * access token. onTerminate stops and unbinds the same service and stops the SDK.
 */
package com.galdarix.uhome.starbox.base;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.PreferHelper;
import com.galdarix.uhome.starbox.http.BaseUser;
import com.galdarix.uhome.starbox.http.ServerConfig;
import com.galdarix.uhome.starbox.module.device.model.DeviceInfo;
import com.galdarix.uhome.starbox.module.device.service.messagepush.MessagePushService;
import com.galdarix.uhome.starbox.module.user.model.CityInfo;
import com.galdarix.uhome.starbox.sdk.USDKHelper;
import com.galdarix.uhome.starbox.sdk.listener.OnStartSdkListener;
import com.galdarix.uhome.starbox.sdk.listener.OnStopSdkListener;
import com.galdarix.uhome.starbox.utils.DatabaseHelper;
import com.galdarix.uhome.starbox.utils.LocationUtil;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StarboxApplication extends Application {
	
	public static final String LOG_TAG = "StarboxApplication";
	
	private Typeface mNumberTypeface;
	
	public Typeface getTypeFace() {
		return mNumberTypeface;
	}
	
	public static final boolean LOCAL_MODE = false;
	/**
	 * Keys accepted by changeServer; any other string, or null, falls through to its last branch.
	 */
	private static final String QINGDAO = "qingdao";
	private static final String QINGDAO1 = "qingdao1";
	private static final String BEIJING = "beijing";
	
	/**
	 * Public, and null until onCreate creates it; setLocationOptions must only run after that.
	 */
	public LocationClient mLocationClient = null;

	/**
	 * Set in onCreate and returned by getApplication, which throws while it is still null.
	 */
	private static StarboxApplication mStarboxApplication;
	private static Context sAppContext;

	private boolean isGuide;

	/**
	 * Null until setBaseUser is called; BaseHttpExecuter.addHeader checks for null and then sends
	 * an empty token.
	 */
	private BaseUser baseUser;

	public static DeviceInfo mBindgingDevice;
	
	/**
	 * 是不是从绑定从过来的
	 */
	public boolean IS_FROM_BIND = false;
	
	public static boolean isVirtual = false;
	
	/**
	 * Both callbacks do nothing, so the binder delivered on connect is never kept. The same
	 * instance must be passed to unbindService in onTerminate.
	 */
	ServiceConnection connection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

		}
	};

	@Override
	public void onCreate() {
		
		super.onCreate();
	
		// If the package lookup fails, the stack trace is printed and APP_ID and APP_KEY keep
		// whatever values ServerConfig already had. The manifest must declare both keys as
		// meta-data.
		try {  
            ApplicationInfo appInfo = this.getPackageManager()  
                    .getApplicationInfo(getPackageName(),  
                            PackageManager.GET_META_DATA);  
            
            //获取APP_ID 和 APP_KEY
            ServerConfig.APP_ID = appInfo.metaData.getString("APP_ID");  
            ServerConfig.APP_KEY = appInfo.metaData.getString("APP_KEY");  
            
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        } 
	
		// Selects the QINGDAO1 address set; pass one of the other keys here to target a different
		// server set.
		changeServer(QINGDAO1);

		// These two assignments must come before loadDatabase, which calls getAppContext and would
		// otherwise throw IllegalStateException.
		mStarboxApplication = this;
		sAppContext = getApplicationContext();
		// V3 的偏好存储（天气、宝宝、定时等）使用应用的 context
		PreferHelper.inject(sAppContext);

		// 启动SDK
		USDKHelper.getInstance(this).startSDK(new OnStartSdkListener() {

			@Override
			public void onStartSdkFinished(uSDKErrorConst result) {
				Logger.i(LOG_TAG, "SDK启动结果：" + result.getValue());
				Logger.i(LOG_TAG, "SDK版本号:" + uSDKManager.getSingleInstance().getuSDKVersion());
			}
		});

		mLocationClient = new LocationClient(getApplicationContext());
		setLocationOptions();

		loadDatabase();

		// The service is both started and bound. Starting keeps it running until stopService is
		// called, and BIND_AUTO_CREATE creates it if it is not yet running when the bind happens.
		Intent messagepushService = new Intent();
		messagepushService.setClass(this, MessagePushService.class);
		this.startService(messagepushService);
		bindService(messagepushService, connection, BIND_AUTO_CREATE);
	}

	/**
	 * Counts the rows of the city table on the calling thread, which during onCreate is the main
	 * thread. Any count other than 2377 starts a background reimport from a file. An empty table
	 * counts as 0 and so triggers the import.
	 */
	private void loadDatabase() {
		int num = 0;
		DatabaseHelper dbHelper = new DatabaseHelper(getAppContext());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select count(*) from " + CityInfo.TABLE_NAME;// 执行sql查询语句
		Cursor cursor = db.rawQuery(sql, null);
		// With no first row, num stays 0, so the import runs.
		if (cursor.moveToFirst()) {
			num = cursor.getInt(0);
			cursor.close();
		}
		db.close();

		// 城市表记录数不完整时，从文件重新导入
		if (num != 2377) {
			Log.i(LOG_TAG, "城市列表插入数据库");
			// A plain thread lets onCreate return without waiting for the import to finish.
			new Thread() {
				@Override
				public void run() {
					LocationUtil.getInstance().insertDbFromFile();
				}
			}.start();
		}
	}

	/**
	 * Reverses onCreate: it stops and unbinds the push service, then stops the SDK. Android calls
	 * onTerminate only in emulated process environments, so these steps do not run when a real
	 * device ends the process.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		Intent messagepushService = new Intent();
		messagepushService.setClass(this, MessagePushService.class);
		this.stopService(messagepushService);
		this.unbindService(connection);

		USDKHelper.getInstance(this).stopSDK(new OnStopSdkListener() {
			
			@Override
			public void onStopSdkFinished(uSDKErrorConst result) {
				Logger.i(LOG_TAG, "SDK推出结果：" + result.getValue());
			}
		});

		Logger.i(LOG_TAG, "onTerminate");
	}

	/**
	 * Parses the raw citys resource, one city per line. Each line is split on runs of whitespace
	 * into ten fields in fixed order: id, then English and Chinese names of city, district,
	 * province and country, then station type. For example, the line "X a b c d e f g h S" gives
	 * cityId X and stationType S. Each line must have at least ten fields, or the indexing throws.
	 * A read error ends parsing and returns the cities read so far.
	 */
	private List<CityInfo> getCitysFromRaw(Context context) {
		List<CityInfo> result = new ArrayList<CityInfo>();
		InputStream is = context.getResources().openRawResource(R.raw.citys);
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = null;
		try {
			while (null != (line = br.readLine())) {
				String[] meta = line.split("\\s+");
				CityInfo cityInfo = new CityInfo();
				cityInfo.cityId = meta[0];
				cityInfo.cityNameEn = meta[1];
				cityInfo.cityNameCn = meta[2];
				cityInfo.districtEn = meta[3];
				cityInfo.districtCn = meta[4];
				cityInfo.provinceEn = meta[5];
				cityInfo.provinceCn = meta[6];
				cityInfo.countryEn = meta[7];
				cityInfo.countryCn = meta[8];
				cityInfo.stationType = meta[9];
				result.add(cityInfo);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Closing runs whether or not reading failed; errors while closing are only printed.
		try {
			br.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 切换服务器
	 */
	private void changeServer(String local) {
		if (QINGDAO.equals(local)) {
			ServerConfig.SERVER_ADDRESS = "http://10.135.16.85:6000/commonapp";
			ServerConfig.LOGIN_SERVER_ADDRESS = "http://10.135.108.164:9080";
			ServerConfig.PMS_SERVER_ADDRESS = "http://203.0.113.10:6000";
			ServerConfig.ApiContext = "http://10.135.16.86:7220/starac";
		} else if (QINGDAO1.equals(local)) {
			ServerConfig.SERVER_ADDRESS = "http://appserver.example:6000/commonapp";
			ServerConfig.LOGIN_SERVER_ADDRESS = "http://appserver.example:9080";
			ServerConfig.PMS_SERVER_ADDRESS = "http://appserver.example:7280";
			ServerConfig.ApiContext = "http://appserver.example:7220/starac";
		} else if (BEIJING.equals(local)) {
			ServerConfig.SERVER_ADDRESS = "http://203.0.113.10:60000/commonapp";
			ServerConfig.LOGIN_SERVER_ADDRESS = "http://203.0.113.10:60000";
			ServerConfig.PMS_SERVER_ADDRESS = "http://203.0.113.10:60000";
			ServerConfig.ApiContext = "http://203.0.113.10:60000/starac";
		} else {
			ServerConfig.SERVER_ADDRESS = "http://203.0.113.11:40000/commonapp";
			ServerConfig.LOGIN_SERVER_ADDRESS = "http://203.0.113.11:40000";
			ServerConfig.PMS_SERVER_ADDRESS = "http://203.0.113.11:40000";
			ServerConfig.ApiContext = "http://203.0.113.11:40000/starac";
		}
		ServerConfig.changeServer();
	}

	/**
	 * Throws IllegalStateException instead of returning null when called before onCreate has
	 * stored the context.
	 */
	public static Context getAppContext() {
		if (sAppContext == null) {
			throw new IllegalStateException(
					"HaierLobbyApplication: getAppContext called before onCreate().");
		}
		return sAppContext;
	}

	public boolean getIsGuide() {
		return isGuide;
	}

	public void setIsGuide(boolean isGuide) {
		this.isGuide = isGuide;
	}

	/**
	 * Same contract as getAppContext: it fails fast before onCreate rather than handing out null.
	 */
	public static StarboxApplication getApplication() {
		if (mStarboxApplication == null) {
			throw new IllegalStateException(
					"StarboxApplication: getApplication called before onCreate().");
		}
		return mStarboxApplication;
	}

	public BaseUser getBaseUser() {
		return baseUser;
	}

	public void setBaseUser(BaseUser baseUser) {
		this.baseUser = baseUser;
	}

	/**
	 * Requests high-accuracy mode, bd09ll coordinates, a 5000 ms scan span, and address and
	 * device-direction data. It must run after mLocationClient is created.
	 */
	private void setLocationOptions() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
	}
}
