/*
 * Wraps the generated REST interface for rooms, devices, smart curves, device commands, weather
 * and update info, and keeps the local device tables in step with server replies. Every public
 * method except getInstantWeather follows one pattern. It sets the retry policy and passes the
 * response to the inherited handleResult, together with an optional success action, a retry action
 * that re-invokes the same method with the same arguments, and the caller's callback. If the
 * request itself throws, attemptRetryOnException decides whether to recurse again, and once that
 * throws, the failure goes to handleRequestError. getInstantWeather instead chains four requests
 * synchronously and returns whatever it gathered.
 */
package com.galdarix.starbox.lib.uhomelib.net;

import android.text.TextUtils;
import android.util.Log;

import com.galdarix.starbox.lib.uhomelib.net.entity.GetAirQualityIndexResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetInstantWeatherResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetMeteorologicalDataResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetMeteorologicalIndexResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetUserDeviceListResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostOpRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostSmartCurveSetRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostUserOperationHistoryRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.SetRoomRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.OutdoorWeatherInfo;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.RoomInfoEntity;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.SmartControlDataDetail;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.AirQualityIndex;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceAttribute;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceLocationOpen;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceModulesInfo;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceOpen;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceTypeInfo;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.InstantWeatherData;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.MeteorologicalData;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.MeteorologicalIndex;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.ModulesInfoItem;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

/**
 * Singleton scope makes every injection point share this one instance and the DAOs, preferences
 * and managers it inherits.
 */
@EBean(scope = EBean.Scope.Singleton)
public class BizRestClient extends RestClient {

	public static String TAG = "BizRestClient";
	
	/**
	 * AndroidAnnotations generates this implementation from IBizRestClient; getInstantWeather and
	 * getUpdateInfo use the inherited commonRestService instead.
	 */
	@RestService
	IBizRestClient restClient;

	/**
	 * Sends the room assignments for the current stored user id and, on success, mirrors them into
	 * the local Device table before refreshing the in-memory device list.
	 */
	public void bindRoom( final List<RoomInfoEntity> list, final RestClientCallback callback ) {
		setRetryPolicy();
		SetRoomRequestBean body = new SetRoomRequestBean( list );
		try {
			// The success action runs only through handleResult, so local rows change only after
			// the server reply has been handled.
			handleResult( restClient.setRoom( body, pref.userId().get() ), new Runnable() {

				@Override
				public void run() {
					for ( RoomInfoEntity roomInfo:  list ) {
						// Each entry's deviceId is matched against the mac column, and only the
						// current user's rows are touched; clearing isRoomNeedSync records that
						// the room is now in step with the server.
						String updateSQL = "UPDATE Device SET roomId = ? , isRoomNeedSync = 0 WHERE mac = ? AND username = ? ";
						deviceDao.updateRaw( updateSQL, roomInfo.roomId, roomInfo.deviceId, pref.userId().get() );
					}
					// The reload comes after all updates so that userDeviceManager sees the new
					// room ids.
					userDeviceManager.setDeviceList(deviceDao.queryForEq( "username", pref.userId().get() ));
				}
			}, new Runnable() {

				@Override
				public void run() {
					bindRoom( list, callback );
				}
			}, callback );
		}
		catch ( Exception e ) {
			// If attemptRetryOnException returns normally, the whole request is re-run, including
			// building a new request body; if it throws, recursion ends and the callback gets the
			// error.
			try {
				attemptRetryOnException( "bindRoom", e );
				bindRoom( list, callback );
			}
			catch ( Exception e1 ) {
				handleRequestError( null, callback );
			}
		}
	}
	
	/**
	 * The username must be non-empty and is thrown on before any request, but the request itself
	 * uses the stored pref user id. The username is only stamped onto the rows saved locally.
	 */
	public void getUserDevices( final String username, final RestClientCallback callback ) {
		if (TextUtils.isEmpty(username)) {
			throw new IllegalArgumentException( "用户名不能传空！" );
		}
		setRetryPolicy();
		try {
			final ResponseEntity<GetUserDeviceListResultBean> response = restClient.getUserDevices( pref.userId().get() );
			
			handleResult( response, new Runnable() {
				
				@Override
				public void run() {
					// The array is copied into an ArrayList because the list from Arrays.asList
					// has a fixed size and would reject removeAll.
					List<Device> userDeviceList = new ArrayList<Device>(Arrays.asList( response.getBody().devices ));
					
					ArrayList<Device> removeList = new ArrayList<>();
					
					for (Device d:userDeviceList ) {
						// Drops devices whose type id fails Device.isValidDevice and every
						// sub-device, so only valid top-level devices come from the server list.
						if ( !Device.isValidDevice(d.getTypeId()) || d.isSubDev() ) {
							removeList.add( d );
						}
					}
					
					userDeviceList.removeAll( removeList );
					removeList.clear();
					if (!userDeviceList.isEmpty()) {
					
						Map<String, Boolean> subDeviceRequestMap = new HashMap<String, Boolean>( userDeviceList.size() );
						for ( Device d: userDeviceList ) {
							if ( d.isSubDev() ) {
								subDeviceRequestMap.put( d.getMac(), true );
							}
						}
						
						Iterator<Map.Entry<String, Boolean>> iterator = subDeviceRequestMap.entrySet().iterator();
						while ( iterator.hasNext() ) {
							final Map.Entry<String, Boolean> entry = iterator.next();
							if ( !entry.getValue() ) {
								Device subDevice = getAnySubDevice( entry.getKey(), userDeviceList );
								if ( subDevice != null ) {
									DeviceAttribute attrs = new DeviceAttribute( "brand", "model" );
									DeviceLocationOpen location = new DeviceLocationOpen( "0", "0" );
									ModulesInfoItem[] items = new ModulesInfoItem[7];
									items[0] = new ModulesInfoItem("ip", "192.168.0.100");
									items[1] = new ModulesInfoItem("hardwareVers", subDevice.version.smartlink.smartLinkHardwareVersion);
									items[2] = new ModulesInfoItem("softwareVers", subDevice.version.smartlink.smartLinkSoftwareVersion);
									items[3] = new ModulesInfoItem("configVers", subDevice.version.smartlink.smartLinkDevfileVersion);
									items[4] = new ModulesInfoItem("protocolVers", subDevice.version.eProtocolVer);
									items[5] = new ModulesInfoItem("platform", subDevice.version.smartlink.smartLinkPlatform);
									items[6] = new ModulesInfoItem("supportUpgrade", "0");
									
									DeviceTypeInfo type = new DeviceTypeInfo( subDevice.type.type, subDevice.type.subType, subDevice.getTypeId(), subDevice.getMac(), "wifimodule", items );
									DeviceOpen[] complexDeviceModules = {new DeviceOpen(subDevice.getMac(), subDevice.getMac(), attrs, type, new DeviceModulesInfo[]{new DeviceModulesInfo(subDevice.getMac(), "wifimodule", items)}, location, null, true)};
									List<DeviceOpen> deviceOpenList = new ArrayList<DeviceOpen>(1);
									deviceOpenList.add( complexDeviceModules[0] );
									commonRestClient.bindDevice( deviceOpenList, new RestClientCallback() {
										
										@Override
										public void success(HaierBaseResultBean response) {
											Logger.w("Bind a device : " + entry.getKey() + " Success !!!!!!!!!!!!");
										}
										
										@Override
										public void fail(HaierRestClientException e) {
											Logger.w("Bind a device : " + entry.getKey() + " Fail !!!!!!!!!!!!");
										}
									} );
								}
							}
						}
						if (!removeList.isEmpty()) {
							userDeviceList.addAll( removeList );
							removeList.clear();
						}
					}
					Logger.i( "userDeviceList: " + userDeviceList, new Object[0] );
					//------------------------------------------- Cleanup Database Data ----------------------------------------------//
					List<Device> cachedDeviceList = deviceDao.queryForAll();
					for ( Device device: cachedDeviceList ) {
						deleteFromDB( device );
					}
					
					List<Device> toUpdateList = new ArrayList<>();
					// Builds the list to persist. Each server device is kept once, with duplicates
					// judged by Device.equals.
					for ( Device d: userDeviceList ) {
						if ( !toUpdateList.contains( d ) ) {
							
							toUpdateList.add( d );
						}
						for ( Device dev: cachedDeviceList ) {
							// A cached sub-device whose mac matches a server device takes that
							// device's name, type, attributes, version, location and status. For
							// example, cached sub-device X with mac M is refreshed from server
							// device M and saved again, while cached rows with no match are not
							// restored.
							if ( dev.isSubDev() && dev.getMac().equals( d.mac ) ) {
								dev.name = d.name;
								dev.type = d.type;
								dev.attrs = d.attrs;
								dev.version = d.version;
								dev.location = d.location;
								dev.status = d.status;
								toUpdateList.add( dev );
							}
						}
					}
					// Every row is stamped with the given username before create, so later
					// per-user queries such as the one in bindRoom find them.
					for ( Device device: toUpdateList ) {
						device.username = username;
						deviceDao.create( device );
					}
					
					// The same list goes to both the device manager and the SDK manager, so both
					// see exactly what was written to the database.
					userDeviceManager.setDeviceList( toUpdateList );
					sdkManager.updateUserDevices( toUpdateList );
				}

			}, new Runnable() {
				
				@Override
				public void run() {
					getUserDevices( username, callback );
					
				}
			}, callback );
		}
		catch ( Exception e ) {
			// The stack trace is printed before the retry decision; a successful retry re-runs the
			// full request and the database rewrite.
			try {
				// handle exception		
				e.printStackTrace();
				attemptRetryOnException( "getUserDevices", e );
				getUserDevices( username, callback );
			}
			catch ( Exception e1 ) {
				handleRequestError( null, callback );
			}
		}
	}
	
	/**
	 * Returns the first device in the list that is both complex and a sub-device and whose mac
	 * equals complexId, or null when none matches. For example, with complexId "A", a complex
	 * sub-device with mac "A" is returned, while a complex non-sub-device with mac "A" is passed
	 * over.
	 */
	final Device getAnySubDevice(final String complexId, final List<Device> userDeviceList) {
		Device ret = null;
		for ( Device d : userDeviceList ) {
			if ( d.isComplexDevice() && d.isSubDev() && complexId.equals( d.getMac() ) ) {
				ret = d;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Deletes the device row and then each related row that is present. A null device does
	 * nothing, and the smartlink version is deleted only when a version object exists.
	 */
	void deleteFromDB(final Device device) {
		if ( device != null ) {
			deviceDao.delete( device );
			if ( device.location != null ) {
				deviceLocationDao.delete( device.location );
			}
			if ( device.type != null ) {
				deviceTypeDao.delete( device.type );
			}
			if ( device.attrs != null ) {
				deviceAttributeDao.delete( device.attrs );
			}
			if ( device.status != null ) {
				deviceStatusDao.delete( device.status );
			}
			if ( device.version != null ) {
				deviceVersionDao.delete( device.version );
				if ( device.version.smartlink != null ) {
					smartLinkVersionDao.delete( device.version.smartlink );
				}
			}
		}
	}
	
	
	/**
	 * Requests the current user's operation history for the given year and month strings; there is
	 * no success action, so the callback alone receives the result.
	 */
	public void getUserOperationHistory( final String year, final String month, final RestClientCallback callback ) {
		
		setRetryPolicy();
		PostUserOperationHistoryRequestBean body = new PostUserOperationHistoryRequestBean( year, month );
		try {
			handleResult( restClient.getUserOperationHistory( body, pref.userId().get() ), null, new Runnable() {
				
				@Override
				public void run() {
					getUserOperationHistory( year, month, callback );
					
				}
			}, callback );
		}
		catch ( Exception e ) {
			try {
				// handle exception
				attemptRetryOnException( "getUserOperationHistory", e );
				getUserOperationHistory( year, month, callback );
			}
			catch ( Exception e1 ) {
				handleRequestError( null, callback );
			}
		}
	}
	
	/**
	 * Queries the smart curve of one device by id alone, without the user id.
	 */
	public void querySmartCurve( final String deviceId, final RestClientCallback callback ) {
		setRetryPolicy();
		try {
			handleResult( restClient.querySmartCurve( deviceId ), null, new Runnable() {
				
				@Override
				public void run() {
					querySmartCurve( deviceId, callback );
					
				}
			}, callback );
		}
		catch ( Exception e ) {
			try {
				// handle exception
				attemptRetryOnException( "querySmartCurve", e );
				querySmartCurve( deviceId, callback );
			}
			catch ( Exception e1 ) {
				handleRequestError( null, callback );
			}
		}
	}
	
	/**
	 * Wraps the curve data in a request body and posts it for the given device under the stored
	 * user id.
	 */
	public void setSmartCurve( final SmartControlDataDetail data, final String deviceId, final RestClientCallback callback ) {
		
		setRetryPolicy();
		PostSmartCurveSetRequestBean body = new PostSmartCurveSetRequestBean();
		body.data = data;
		try {
			handleResult( restClient.setSmartCurve( body, deviceId, pref.userId().get() ), null, new Runnable() {
				
				@Override
				public void run() {
					setSmartCurve( data, deviceId, callback );
				}
			}, callback );
		}
		catch ( Exception e ) {
			try {
				// handle exception
				attemptRetryOnException( "setSmartCurve", e );
				setSmartCurve( data, deviceId, callback );
			}
			catch ( Exception e1 ) {
				handleRequestError( null, callback );
			}
		}
	}

	/**
	 * The deviceId must not be null; the contains check runs before the try, so a failure there
	 * reaches the caller. Only the text before the first underscore is sent, for example "ABC_1"
	 * becomes "ABC".
	 */
	public void attrs( String deviceId, final RestClientCallback callback ) {
		setRetryPolicy();
		if(deviceId.contains( "_" )){
			deviceId = deviceId.split( "_" )[0];
		}
		
		final String finalDeviceId = deviceId;
		
		try {
			handleResult( restClient.attrs( finalDeviceId ), null, new Runnable() {
				
				@Override
				public void run() {
					// Retries pass the already-trimmed id, so the trimming step does nothing on
					// later attempts.
					attrs( finalDeviceId, callback );
				}
			}, callback );
		}
		catch ( Exception e ) {
			try {
				// handle exception
				attemptRetryOnException( "attrs", e );
				attrs( finalDeviceId, callback );
			}
			catch ( Exception e1 ) {
				handleRequestError( null, callback );
			}
		}
	}
	
	/**
	 * Sends a command with its arguments to a device. The id is trimmed as in attrs, so "ABC_1" is
	 * sent as "ABC", and a null deviceId throws before the try.
	 */
	public void op( final String cmd, final String args, String deviceId, final RestClientCallback callback ) {
		
		Log.d(TAG, "op:cmd= " + cmd + ",args=" + args + ",deviceId="+deviceId);
		
		if ( deviceId.contains( "_" ) ) {
			deviceId = deviceId.split( "_" )[0];
		}
		
		final String finalDeviceId = deviceId;
		
		setRetryPolicy();
		PostOpRequestBean body = new PostOpRequestBean( cmd, args );
		
		try {
			handleResult( restClient.op( body, finalDeviceId ), null, new Runnable() {
				
				@Override
				public void run() {
					op( cmd, args, finalDeviceId, callback );
				}
			}, callback );
		}
		catch ( Exception e ) {
			try {
				// handle exception
				attemptRetryOnException( "op", e );
				op( cmd, args, finalDeviceId, callback );
			}
			catch ( Exception e1 ) {
				handleRequestError( null, callback );
			}
		}
	}
	
	/**
	 * Runs synchronously and never returns null. Each request below is made only if the one before
	 * it returned an ok body, so a failure part way through leaves the later fields at their
	 * defaults. The air quality request also needs non-null weather data.
	 */
	public OutdoorWeatherInfo getInstantWeather( String cityId ) {
		
		OutdoorWeatherInfo outdoorWeatherInfo = new OutdoorWeatherInfo();
		try {
			ResponseEntity<GetInstantWeatherResultBean> temp = commonRestService.getInstantWeather( cityId, getSequenceId() );
			if ( temp != null && temp.getBody() != null && temp.getBody().ok() ) {
				InstantWeatherData info = temp.getBody().weather;
				String cityName = temp.getBody().cityName;
				if ( !TextUtils.isEmpty( cityName ) ) {
					outdoorWeatherInfo.cityName = cityName;
				}
				if ( info != null ) {
					outdoorWeatherInfo.weather = info.weather;
					outdoorWeatherInfo.humidy = info.humidy;
					outdoorWeatherInfo.temperature = info.temperature;
					outdoorWeatherInfo.wind = info.wind;
					outdoorWeatherInfo.windDirection = info.windDirection;
				
					ResponseEntity<GetAirQualityIndexResultBean> temp2 = commonRestService.getAirQualityIndex( cityId, getSequenceId() );
					if ( temp2 != null && temp2.getBody() != null && temp2.getBody().ok() ) {
						AirQualityIndex index = temp2.getBody().index;
						if ( index != null ) {
							outdoorWeatherInfo.pm25 = index.pm25;
						}
				
						// Among the indexes, the "uv" entry's level becomes uvIndex and the "co"
						// entry's content becomes comfortIndex; if a short name repeats, the last
						// entry wins.
						ResponseEntity<GetMeteorologicalIndexResultBean> temp4 = commonRestService.getMeteorologicalIndex( cityId, getSequenceId() );
						if ( temp4 != null && temp4.getBody() != null && temp4.getBody().ok() ) {
							MeteorologicalIndex[] indexes = temp4.getBody().indexes;
							if ( indexes != null ) {
								for ( MeteorologicalIndex data: indexes ) {
									if ( "uv".equals( data.shortName ) ) {
										outdoorWeatherInfo.uvIndex = data.level;
									}
									if ( "co".equals( data.shortName ) ) {
										outdoorWeatherInfo.comfortIndex = data.content;
									}
								}
							}
					
							ResponseEntity<GetMeteorologicalDataResultBean> temp5 = commonRestService.getMeteorologicalData( cityId, getSequenceId() );
							if ( temp5 != null && temp5.getBody() != null && temp5.getBody().ok() ) {
								// A missing weatherPoint makes this line throw, which the outer
								// catch reports while still returning the fields already filled.
								MeteorologicalData[] data = temp5.getBody().weatherPoint.weatherPoints;
								if ( data != null ) {
									SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
									// take the feels-like value of the point matching the current hour
									for ( MeteorologicalData datum: data ) {
										try {
											Date date = sdf.parse( datum.time );
											// Both sides use the default time zone. For example,
											// at any minute past 14:00, the first point whose time
											// parses to hour 14 supplies feelsLike, regardless of
											// its date. Points that fail to parse are skipped.
											if ( date.getHours() == Calendar.getInstance().get( Calendar.HOUR_OF_DAY ) ) {
												outdoorWeatherInfo.feelsLike = datum.feelsLike;
												break;
											}
										}
										catch ( ParseException e ) {
											e.printStackTrace();
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch ( Exception e ) {
			// Errors are reported with no callback, and the partly filled result is still returned
			// below.
			handleRequestError( null, e, null );
		}
		return outdoorWeatherInfo;
	}
	public void getUpdateInfo( final RestClientCallback callback ) {
		// Falls back to the literal "1234" when no user id is stored, so the request is still sent
		// before login.
		String id = pref.userId().getOr( "1234" );
		setRetryPolicy();
		
		try {
			handleResult( commonRestService.getUpdateInfo( id ), null, new Runnable() {
				@Override
				public void run() {
					getUpdateInfo( callback );
				}
			}, callback );
		}
		catch ( Exception e ) {
			try {
				// handle exception
				attemptRetryOnException( "getUpdateInfo", e );
				getUpdateInfo( callback );
			}
			catch ( Exception e1 ) {
				handleRequestError( null, callback );
			}
		}
	}
}
