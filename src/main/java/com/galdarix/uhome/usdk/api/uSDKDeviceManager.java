/*
 * Keeps the SDK's registry of controllable devices, held in the devices map keyed by device id,
 * and provides the entry points for cloud gateway login, network configuration (SoftAP, SmartLink,
 * password-free), scanning, and cloud binding. Devices enter the map from local search results
 * through the search listener, from login lists through connectGateway, and from the noumenon
 * path, each through addDevice and notifyDeviceAdded. Blocking steps run inside
 * LinearActuator.runWithTimeout, which yields the value handed to exitNow or else a fallback. The
 * asynchronous public variants run these steps on AsyncUsdkCallbackTask or helper tasks and report
 * through callbacks. State shared across calls includes cloudManager, remoteDeviceMap, the session
 * token, the configCancelled flag read by the device wait loops, and DeviceBinder.pendingBinds
 * used by the bind and stop-bind calls.
 */
package com.galdarix.uhome.usdk.api;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galdarix.library.common.log.SdkLog;
import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.library.common.util.NetworkUtil;
import com.galdarix.library.data.ParamBuilder;
import com.galdarix.uhome.account.api.AccountRequest;
import com.galdarix.uhome.account.api.HttpMethod;
import com.galdarix.uhome.account.api.IHttpResultCode;
import com.galdarix.uhome.account.api.uAccount;
import com.galdarix.uhome.base.annotation.PublicApi;
import com.galdarix.uhome.base.service.SessionInfo;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.config.api.DeviceConfigInfo;
import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.control.base.core.TokenInfoCallback;
import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.control.base.device.DeviceCloudClient;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.cloud.core.CloudEventHandler;
import com.galdarix.uhome.control.cloud.api.CloudManager;
import com.galdarix.uhome.control.local.device.LocalDevice;
import com.galdarix.uhome.control.local.core.LocalManager;
import com.galdarix.uhome.control.noumenon.device.NoumenonDevice;
import com.galdarix.uhome.search.api.DeviceInfo;
import com.galdarix.uhome.search.api.DeviceManager;
import com.galdarix.uhome.search.api.ScanDevice;
import com.galdarix.uhome.smart.facade.SmartDevice;
import com.galdarix.uhome.smart.facade.SmartManager;
import com.galdarix.uhome.smart.facade.listener.CloudStateListener;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.event.TraceManager;
import com.galdarix.uhome.trace.event.TraceRecorder;
import com.galdarix.uhome.usdk.api.interfaces.IControlDeviceStrategy;
import com.galdarix.uhome.usdk.api.interfaces.IDeviceDelListener;
import com.galdarix.uhome.usdk.api.interfaces.IDeviceScanListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKConfigCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceManagerListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSmartLinkCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApDeviceConfigInfoCallback;
import com.galdarix.uhome.usdk.api.interfaces.LocalControl;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class uSDKDeviceManager {

	/**
	 * Sets the flag that waitForSmartLinkDevice polls. The config runs clear it just before their
	 * handshake, and the stop methods set it so that a pending device wait ends with a canceled
	 * result.
	 */
	private void setConfigCancelled(boolean isCanceled) {
		this.configCancelled.set(isCanceled);
	}

	/**
	 * Holder idiom: the nested class, and with it the single manager, is initialized on the first
	 * getSingleInstance call. The JVM's class initialization makes that creation happen once, even
	 * across threads.
	 */
	private static class SingletonHolder {
		private static uSDKDeviceManager instance = new uSDKDeviceManager();
	}

	public static uSDKDeviceManager getSingleInstance() {
		return SingletonHolder.instance;
	}

	private IuSDKDeviceManagerListener deviceManagerListener;
	private LocalControl localControl;
	/**
	 * Every managed device keyed by device id. It is written by the search listener,
	 * connectGateway, the noumenon path and the delete listener set in addDevice, and read by the
	 * cloud event handler on other threads, hence the concurrent map.
	 */
	ConcurrentHashMap<String, uSDKDevice> devices;

	/**
	 * The map must exist before registerSearchListener runs, because the search listener and its
	 * queued replay write into it.
	 */
	private uSDKDeviceManager() {
		devices = new ConcurrentHashMap<>();
		initLocalControl();
		registerSearchListener();
	}

	private void initLocalControl() {
		// instanceType is fixed at 1 here, so the first case runs and localControl is a
		// DefaultLocalControl. The config, bind and keep-online calls below all go through
		// localControl.
		int instanceType = 1;
		switch (instanceType) {
		case 1:
			localControl = new DefaultLocalControl();
			break;
		case 2:
			localControl = new SecondaryLocalControl();
			break;
		case 3:
			localControl = new DefaultLocalControl();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the update that an already known device receives when search reports it again. The
	 * token is the current session token, not one from the search result. A null input only logs
	 * and yields null, and that null is passed to updateControlDevice as is.
	 */
	private uSDKDevice.DeviceConfig toDeviceConfig(DeviceInfo deviceInfo) {
		uSDKDevice.DeviceConfig deviceConfig = null;
		if (deviceInfo == null) {
			SdkLog.error("parse a NULL DeviceInfo 2 uSDKDeviceBaseInfo!!");
		} else {
			deviceConfig = new uSDKDevice.DeviceConfig();
			deviceConfig.uplusId = uplusIdOf(deviceInfo);
			deviceConfig.ip = deviceInfo.getIp();
			deviceConfig.port = deviceInfo.getPort();
			deviceConfig.subDeviceId = deviceInfo.getSubDeviceId();
			deviceConfig.token = SessionInfo.getInstance().getToken();
			deviceConfig.protocolType = deviceInfo.getProtocolType();
			deviceConfig.securityVersion = deviceInfo.getSecurityVersion();
			deviceConfig.busy = deviceInfo.isBusy();
			deviceConfig.readyToBind = deviceInfo.isReadyToBind();
		}

		return deviceConfig;
	}

	/**
	 * Returns null when no cloud manager exists. The work runs under deviceLock so it cannot race
	 * the search listener into creating two wrappers for one id.
	 */
	private uSDKDevice createRemoteDevice(uSDKDeviceInfo deviceInfo) {
		uSDKDevice result = null;
		if (cloudManager == null) {
			result = null;
		} else {
			synchronized (deviceLock) {
				// A cloud-side device the cloud manager already tracks is reused; otherwise one is
				// created. This way repeated logins do not duplicate cloud devices.
				CloudDevice cloudDevice = cloudManager.getDevice(deviceInfo.getDeviceId());
				if (cloudDevice == null) {
					cloudDevice = cloudManager.createDevice(deviceInfo.getDeviceId(), deviceInfo.getUplusId());
				}
				// If another path has already registered this id, that wrapper is returned as is,
				// without being marked remote, given the token, or announced again.
				result = devices.get(deviceInfo.getDeviceId());
				if (result == null) {
					result = newDevice(cloudDevice);
					result.setNetTypeConst(uSDKDeviceNetTypeConst.NET_REMOTE);
					// The software type from the login list is used only when the control device
					// did not already supply one.
					if (TextUtils.isEmpty(result.getSoftwareType())) {
						result.refreshBaseInfo("SoftwareType", deviceInfo.getSoftwareType());
					}
					// The device is in the map before listeners hear of it, so a listener that
					// calls getDevice finds it.
					addDevice(result);
					SdkLog.debug(("device map put remote device id = " + deviceInfo.getDeviceId()));
					result.setToken(SessionInfo.getInstance().getToken());
					notifyDeviceAdded(result);
				}
			}
		}

		return result;
	}

	/** A complex device (one with sub-devices) comes as a uSDKDeviceWithChildren. */
	private static uSDKDevice newDevice(ControlDevice device) {
		return device.isMainDevice() ? new uSDKDeviceWithChildren(device) : new uSDKDevice(device);
	}

	/** A found device's uplus id: the type id it announced, when search keeps no other. */
	private static String uplusIdOf(DeviceInfo deviceInfo) {
		return TextUtils.isEmpty(deviceInfo.getUplusId()) ? deviceInfo.getTypeId() : deviceInfo.getUplusId();
	}

	/**
	 * Wraps a search result in a new LocalDevice and uSDKDevice but does not add it to the map;
	 * the caller does that. A null input logs and returns null, which addDevice and
	 * notifyDeviceAdded both ignore.
	 */
	private uSDKDevice createLocalDevice(DeviceInfo deviceInfo) {
		uSDKDevice result = null;
		if (deviceInfo == null) {
			SdkLog.error("parse a NULL DeviceInfo 2 SDKDevice!!");
		} else {
			// While a gateway login is active (remoteDeviceMap non-null), the session token is
			// passed on only for devices in the login list. Example: the token is set, the login
			// list holds A, and search finds B, so B's LocalDevice gets a null token. With no
			// login, the session token, possibly null, goes through unchanged.
			String token = SessionInfo.getInstance().getToken();
			if ((this.remoteDeviceMap != null) && (token != null)) {
				if (!remoteDeviceMap.containsKey(deviceInfo.getDeviceId())) {
					token = null;
				}
			}

			LocalDevice deviceLocal = new LocalDevice(SessionInfo.getInstance().getContext(), deviceInfo.getDeviceId(),
					uplusIdOf(deviceInfo), deviceInfo.getIp(), deviceInfo.getPort(), token,
					deviceInfo.getProtocolType());
			deviceLocal.setSubDeviceId(deviceInfo.getSubDeviceId());
			deviceLocal.setSecurityVersion(deviceInfo.getSecurityVersion());
			deviceLocal.setBusy(deviceInfo.isBusy());
			deviceLocal.setReadyToBind(deviceInfo.isReadyToBind());
			result = newDevice(deviceLocal);
			// Unlike the remote path, the search result's software type always overwrites here.
			result.refreshBaseInfo("SoftwareType", deviceInfo.getSoftwareType());
			result.setNetTypeConst(uSDKDeviceNetTypeConst.NET_LOCAL);
		}

		return result;
	}

	/**
	 * Noumenon devices are keyed by devKey, the prefixed id built in addNoumenonDevice, and carry
	 * the smart device's type id as their uplus id.
	 */
	private uSDKDevice createNoumenonDevice(SmartDevice device, String devKey) {
		uSDKDevice result = null;
		if (device == null) {
			SdkLog.error("parse a NULL SmartDevice 2 SDKDevice!!");
		} else {
			NoumenonDevice noumenonDevice = new NoumenonDevice(devKey, device.getTypeId());
			result = newDevice(noumenonDevice);
			result.setNetTypeConst(uSDKDeviceNetTypeConst.NET_NOUMENON);
		}

		return result;
	}

	public ArrayList<uSDKDeviceTypeConst> getInterestedDeviceTypes() {
		return interestedDeviceTypes;
	}

	/**
	 * Stores the caller's list itself. getDeviceList filters with it on every call, so later
	 * changes the caller makes to that list affect later results.
	 */
	public void setInterestedDeviceTypes(ArrayList<uSDKDeviceTypeConst> interestedDeviceTypes) {
		this.interestedDeviceTypes = interestedDeviceTypes;
	}

	/**
	 * Deprecated synchronous login taking device objects. It builds one uSDKDeviceInfo per device
	 * from its id and uplus id, then applies every check of connectGateway. A null list is
	 * rejected before conversion, and any exception thrown while converting is reported as
	 * ERR_USDK_INVALID_PARAM.
	 */
	@Deprecated
	@PublicApi
	public uSDKErrorConst remoteUserLogin(String token, String domain, int port, List<uSDKDevice> devices) {
		if (devices == null) {
			SdkLog.warn("token is " + (TextUtils.isEmpty(token) ? "empty" : "set") + ",  domain is " + domain);
			return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
		}
		List<uSDKDeviceInfo> infos = null;
		try {
			infos = ListUtil.convert(devices, new ListUtil.Converter<uSDKDevice, uSDKDeviceInfo>() {
				@Override
				public uSDKDeviceInfo convert(uSDKDevice device) {
					return new uSDKDeviceInfo(device.getDeviceId(), device.getUplusId());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			SdkLog.error("uSDKDevice in list should not be null");
			return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
		}
		return connectGateway(token, domain, port, infos);
	}

	/**
	 * Synchronized, so two logins, or a login and disconnectGateway, cannot interleave on
	 * cloudManager, the token and remoteDeviceMap. Checks run in a fixed order and the first
	 * failure is the result: parameters, each entry's ids, SDK started, not on the main thread, no
	 * duplicate ids, and the same token as any stored session. The call blocks, which is why the
	 * main thread is refused.
	 */
	private synchronized uSDKErrorConst connectGateway(String token, String domain, int port,
			List<uSDKDeviceInfo> devices) {
		uSDKErrorConst result;
		// A port below 1 is rejected. An empty list passes here and leads to a login with no
		// remote devices.
		if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(token) || (devices == null) || (port < 1)) {
			SdkLog.error("token, domain, port or remoteDevices is null or empty");
			result = uSDKErrorConst.ERR_USDK_INVALID_PARAM;
		} else {
			SdkLog.debug("device is %d:<%s>", devices.size(), devices);
			// checkDeviceInfos also rejects null entries, so after an OK result every entry below
			// is non-null.
			result = checkDeviceInfos(devices);
			if (result == uSDKErrorConst.RET_USDK_OK) {
				if (!uSDKManager.getSingleInstance().isStarted()) {
					SdkLog.error("sdk is not start,please start first!");
					result = uSDKErrorConst.ERR_USDK_UNSTARTED;
				} else if (Looper.getMainLooper() == Looper.myLooper()) {
					SdkLog.error("checkConditions error, this thread is UI Thread!");
					result = uSDKErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
				} else {
					HashMap<String, uSDKDeviceInfo> infoMap = new HashMap<>();
					for (uSDKDeviceInfo info : devices) {
						if (info != null) {
							infoMap.put(info.getDeviceId(), info);
						}
					}
					// Repeated ids collapse into one map key, so a size difference means a repeat.
					// Example: ids [A, B, A] give a map of 2 against a list of 3, hence
					// ERR_USDK_REMOTE_DEVICE_DUPLICATE.
					if (infoMap.size() != devices.size()) {
						result = uSDKErrorConst.ERR_USDK_REMOTE_DEVICE_DUPLICATE;
					} else {
						String lastToken = SessionInfo.getInstance().getToken();
						// A different token while one is stored means another session is active,
						// and it must be disconnected first. The same token, or no stored token,
						// continues, so a second call with the same token refreshes the device
						// list.
						if ((lastToken != null) && (!lastToken.equals(token))) {
							SdkLog.error("tryConnectToGateway error, last token differs from token");
							result = uSDKErrorConst.ERR_USDK_GATEWAY_IS_CONNECTED;
						} else {
							try {
								// The cloud manager and its event handler are created only on the
								// first login; later logins with the same token reuse them. The
								// token is stored before creation.
								if (cloudManager == null) {
									SessionInfo.getInstance().setToken(token);
									cloudManager = CloudManager.create(SessionInfo.getInstance().getContext(), token,
											domain, port);
									syncCloudListener();
								}

								// Each listed id is taken out of this copy as it is handled. A
								// device already known, for example from local search, is switched
								// to the remote path rather than recreated.
								HashMap<String, uSDKDevice> oldDevicesMap = new HashMap<>(this.devices);
								for (uSDKDeviceInfo remoteDevice : devices) {
									uSDKDevice oldDevice = oldDevicesMap.remove(remoteDevice.getDeviceId());
									if (oldDevice != null) {
										uSDKDevice.DeviceConfig _config = new uSDKDevice.DeviceConfig();
										_config.uplusId = remoteDevice.getUplusId();
										if (TextUtils.isEmpty(oldDevice.getSoftwareType())) {
											oldDevice.refreshBaseInfo("SoftwareType",
													remoteDevice.getSoftwareType());
										}
										// The config carries only the uplus id and is applied as
										// NET_REMOTE, then the device receives the login token.
										oldDevice.updateControlDevice(_config, uSDKDeviceNetTypeConst.NET_REMOTE);
										oldDevice.setToken(token);
									} else {
										createRemoteDevice(remoteDevice);
									}
								}
								// Trace sync sends the token to TraceManager, so it runs only when
								// tracing is enabled.
								if (TraceManager.getInstance().isTraceEnabled()) {
									this.startSyncThread();
								}
								// The login list is replaced after the devices exist. Devices
								// found by search from now on use it for the token choice in
								// createLocalDevice.
								setRemoteDeviceMap(devices);
								result = uSDKErrorConst.RET_USDK_OK;
							} catch (Exception e) {
								SdkLog.error("tryConnectGateway exception <%s>", e.toString());
								setRemoteDeviceMap(null);
								result = uSDKErrorConst.ERR_USDK_INVALID_PARAM;
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Hands the current session token to TraceManager on a new thread each time, away from the
	 * caller's thread. It is started after a login and when the cloud service comes up.
	 */
	private void startSyncThread() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				TraceManager.getInstance().setToken(SessionInfo.getInstance().getToken());
			}
		}).start();

	}

	/**
	 * Gathers every problem in the list into one log line instead of stopping at the first. A null
	 * entry is reported and ends the scan, since its getters could not be called.
	 */
	private uSDKErrorConst checkDeviceInfos(List<uSDKDeviceInfo> remoteDevices) {
		StringBuilder errBuilder = new StringBuilder();
		for (uSDKDeviceInfo info : remoteDevices) {
			if (info == null) {
				errBuilder.append(" uSDKDeviceInfo is null");
				break;
			}

			// A device id must be 1 to 32 characters long.
			if ((TextUtils.isEmpty(info.getDeviceId())) || (info.getDeviceId().length() > 32)) {
				errBuilder.append(" deviceId error:").append(info.getDeviceId());
			}

			// String.matches requires the whole string to match. A valid uplus id is therefore
			// either "0" followed by 31 non-whitespace characters (32 in all) or "1" or "2"
			// followed by 63 (64 in all). Example: a 32-character id starting with "1" fails both
			// alternatives.
			if ((TextUtils.isEmpty(info.getUplusId()))
					|| (!info.getUplusId().matches("^([0]\\S{31})|([1-2]\\S{63})$"))) {
				errBuilder.append(" uplusId error:").append(" deviceId =").append(info.getDeviceId()).append("; uplusId =")
						.append(info.getUplusId());
			}
		}

		uSDKErrorConst result;
		if (TextUtils.isEmpty(errBuilder.toString())) {
			result = uSDKErrorConst.RET_USDK_OK;
		} else {
			SdkLog.error("ConnectGateway error:<%s>", errBuilder.toString());
			result = uSDKErrorConst.ERR_USDK_INVALID_PARAM;
		}

		return result;
	}

	/**
	 * Null means no gateway login. createLocalDevice then stops filtering tokens, and
	 * addRemoteDevices and removeRemoteDevices do nothing.
	 */
	private void setRemoteDeviceMap(List<uSDKDeviceInfo> devices) {
		if (devices == null) {
			remoteDeviceMap = null;
		} else {
			remoteDeviceMap = new ConcurrentHashMap<String, uSDKDeviceInfo>();
			for (uSDKDeviceInfo deviceInfo : devices) {
				remoteDeviceMap.put(deviceInfo.getDeviceId(), deviceInfo);
				SdkLog.debug("add <%s> to RemoteDeviceMap", deviceInfo);
			}
		}
	}

	/**
	 * Adjusts the login list without a new login. It does nothing when there is no login, and only
	 * the list changes, not the devices map.
	 */
	final void removeRemoteDevices(List<String> devices) {
		if ((devices != null) && (remoteDeviceMap != null)) {
			for (String deviceId : devices) {
				uSDKDeviceInfo deviceInfo = remoteDeviceMap.remove(deviceId);
				SdkLog.debug("remove <%s> form RemoteDeviceMap with %s", deviceInfo, deviceId);
			}
		}
	}

	final void addRemoteDevices(List<uSDKDeviceInfo> devices) {
		if ((devices != null) && (remoteDeviceMap != null)) {
			for (uSDKDeviceInfo deviceInfo : devices) {
				remoteDeviceMap.put(deviceInfo.getDeviceId(), deviceInfo);
				SdkLog.debug("add <%s> to RemoteDeviceMap with %s", deviceInfo, deviceInfo.getDeviceId());
			}
		}
	}

	/**
	 * Deprecated synchronous logout with the same rules as disconnectGateway, including refusal on
	 * the main thread.
	 */
	@Deprecated
	@PublicApi
	public uSDKErrorConst remoteUserLogout() {
		return disconnectGateway();
	}

	/**
	 * Asynchronous login. Only whether the token is empty gets logged, never the token itself.
	 */
	public void connectToGateway(final String token, final String domainURL, final int port,
			final List<uSDKDeviceInfo> deviceInfos, IuSDKCallback callback) {
		SdkLog.debug("start connectToGateway. token is " + (TextUtils.isEmpty(token) ? "empty" : "set")
				+ ",  domain is " + domainURL + ",  port is " + port);
		new ConnectToGatewayTask(this, token, domainURL, port, deviceInfos, callback).execute();
	}

	@SuppressWarnings("unchecked")
	final uSDKErrorConst doConnectToGateway(String token, String domain, int port, @SuppressWarnings("rawtypes") List devices) {
		return connectGateway(token, domain, port, (List<uSDKDeviceInfo>) devices);
	}

	/**
	 * Runs disconnectGateway on the background task and reports its result to the callback at the
	 * MAIN stage.
	 */
	public void disconnectToGateway(IuSDKCallback callback) {
		SdkLog.debug("start disconnectToGateway.");
		(new AsyncUsdkCallbackTask<Void>(callback, CallbackStage.MAIN) {
			@Override
			public uSDKErrorConst inBackground(Void params, CallbackStage stage) {
				return disconnectGateway();
			}

		}).execute();
	}

	/**
	 * Synchronized with connectGateway. When not connected, it returns success. Otherwise it stops
	 * the current trace and then releases the cloud manager, waiting at most 5200 ms for each
	 * step. A release that does not finish in time returns ERR_USDK_TIMEOUT.
	 */
	final synchronized uSDKErrorConst disconnectGateway() {
		uSDKErrorConst result;
		if (!uSDKManager.getSingleInstance().isStarted()) {
			SdkLog.error("sdk is not start,please start first!");
			result = uSDKErrorConst.ERR_USDK_UNSTARTED;
		} else if (Looper.getMainLooper() == Looper.myLooper()) {
			SdkLog.error("tryDisconnectToGateway error, this thread is UI Thread!");
			result = uSDKErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;

		} else if (cloudManager == null) {
			SdkLog.info("try stop user but CloudUser is null so return");
			result = uSDKErrorConst.RET_USDK_OK;

		} else {
			final LinearActuator actuator = new LinearActuator();
			// The outcome of this first step is discarded; a slow trace stop only delays the
			// release.
			actuator.runWithTimeout(new Callable<Object>() {

				@Override
				public Object call() {
					TraceManager.getInstance().stopCurrentTrace();
					actuator.exitNow(uSDKErrorConst.RET_USDK_OK);
					return null;
				}

			}, uSDKErrorConst.ERR_USDK_TIMEOUT, 5200L);

			// Checked again after the trace step. If no cloud manager remains, the devices
			// returned by getDeviceList, which passes the interest filter, still drop the remote
			// user, and the token and login list are cleared.
			if (cloudManager == null) {
				SdkLog.info("try delete user but CloudUser is null so return");
				dropRemoteUser(getDeviceList());
				result = uSDKErrorConst.RET_USDK_OK;

			} else {
				Callable<uSDKErrorConst> run = new Callable<uSDKErrorConst>() {
					public uSDKErrorConst call() throws Exception {
						SdkLog.debug(("--------->delete cloudManager<" + cloudManager + ">"));
						// The handler is detached before release, so no cloud event reaches the
						// devices map during teardown. The field is nulled before dropRemoteUser,
						// so getCloudConnectionState and the next login see the disconnected
						// state.
						cloudManager.setHandler(null);
						cloudManager.release();
						cloudManager = null;
						dropRemoteUser(devices.values());
						actuator.exitNow(uSDKErrorConst.RET_USDK_OK);

						return null;
					}
				};
				result = (uSDKErrorConst) actuator.runWithTimeout(run, uSDKErrorConst.ERR_USDK_TIMEOUT, 5200L);
			}
		}

		return result;
	}

	/** The devices drop their remote link and user; the token and the remote list are cleared. */
	private void dropRemoteUser(Collection<uSDKDevice> list) {
		for (uSDKDevice device : list) {
			device.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_REMOTE);
			device.lostUser();
		}
		SessionInfo.getInstance().setToken(null);
		setRemoteDeviceMap(null);
	}

	/**
	 * The cloud handler and cloudStateListener dispatch their events through SdkEventDispatcher
	 * only while a listener is set here.
	 */
	public void setDeviceManagerListener(IuSDKDeviceManagerListener listener) {
		SdkLog.debug("setDeviceManagerListener <%s>", listener);
		this.deviceManagerListener = listener;
	}

	/**
	 * Starts the search and feeds each found device into the map. deviceLock pairs this with
	 * createRemoteDevice so that one id never gets two wrappers.
	 */
	private void registerSearchListener() {
		final DeviceManager.DeviceSearchListener listener = new DeviceManager.DeviceSearchListener() {
			@Override
			public void onDeviceAdded(DeviceInfo deviceInfo) {
				synchronized (deviceLock) {
					// New ids become local devices. Known ids, whether remote or local, only get
					// their local connection details updated.
					uSDKDevice device = devices.get(deviceInfo.getDeviceId());
					if (device == null) {
						device = createLocalDevice(deviceInfo);
						addDevice(device);
						notifyDeviceAdded(device);
					} else {
						device.updateControlDevice(toDeviceConfig(deviceInfo), uSDKDeviceNetTypeConst.NET_LOCAL);
					}
				}
			}

		};
		DeviceManager.getInstance().startSearch(listener);
		// Devices that the search found before this manager listened; queued, since the devices
		// created for them look this manager up, which exists only once this constructor is done.
		MainThreadQueue.startDrain().enqueue(new Runnable() {
			@Override
			public void run() {
				for (DeviceInfo deviceInfo : DeviceManager.getInstance().getAllDevices()) {
					listener.onDeviceAdded(deviceInfo);
				}
			}
		});
	}

	/**
	 * Subscribes cloudStateListener to smart cloud service changes.
	 */
	protected void registerSmartListener() {
		SmartManager.getInstance().addStateListener(cloudStateListener);
	}

	/**
	 * The map key is devicePrefix followed by the smart device id. A known key only gets its uplus
	 * id refreshed from the smart device's type id.
	 */
	private void addNoumenonDevice(String deviceId) {
		SmartDevice smartDevice = SmartManager.getInstance().getDevice(deviceId);
		if (smartDevice == null) {
			SdkLog.error("get smart device<%s> from SmartDeviceManager fail!!", deviceId);
		} else {
			String noumenonDeviceId = devicePrefix + deviceId;
			uSDKDevice result = devices.get(noumenonDeviceId);
			if (result == null) {
				result = createNoumenonDevice(smartDevice, noumenonDeviceId);
				if (result != null) {
					addDevice(result);
					notifyDeviceAdded(result);
				}
			} else {
				uSDKDevice.DeviceConfig _config = new uSDKDevice.DeviceConfig();
				_config.uplusId = smartDevice.getTypeId();
				result.updateControlDevice(_config, uSDKDeviceNetTypeConst.NET_NOUMENON);
				SdkLog.info("add a already exist device!");
			}
		}
	}

	/**
	 * Routes cloud events into the devices map: data and connection notices go to the device with
	 * that id. It does nothing without a cloud manager, so it has to run after the manager is
	 * created.
	 */
	private void syncCloudListener() {
		if (cloudManager != null) {
			cloudManager.setHandler(new CloudEventHandler() {
				@Override
				public void dataReceived(String devId, ByteBuffer buffer) {
					uSDKDevice device = devices.get(devId);
					if (device != null) {
						device.notifyDataReceive(buffer);
					} else {
						SdkLog.error("receive data notify but cannot find the device <%s>!!", devId);
					}
				}

				@Override
				public void deviceNotify(String devId) {
					uSDKDevice device = devices.get(devId);
					if (device == null) {
						// A notice for an id this manager does not hold makes the cloud manager
						// delete that device, so the cloud side stops tracking it.
						cloudManager.deleteDevice(devId);
						SdkLog.error(("receive device notify but cannot find the device, dev id = " + devId));
					} else {
						device.notifyDeviceConnectionUpChange();
					}
				}

				@Override
				public void stateChanged(uSDKCloudConnectionState clientState) {
					SdkLog.info("clientState:" + clientState);
					if (deviceManagerListener != null) {
						SdkEventDispatcher.getInstance().notifyCloudConnectionState(clientState);
					}
				}

				@Override
				public void log(String log) {
					SdkLog.warn(log);
				}
			});
		}
	}

	public IuSDKDeviceManagerListener getDeviceManagerListener() {
		return deviceManagerListener;
	}

	@Deprecated
	@PublicApi
	public uSDKDevice getDeviceByMac(String macAddress) {
		return getDevice(macAddress);
	}

	/**
	 * Ids are upper-cased before lookup, so the map keys are expected in upper case. An empty or
	 * null id returns null.
	 */
	public uSDKDevice getDevice(String deviceId) {
		uSDKDevice device = null;

		if (!TextUtils.isEmpty(deviceId)) {
			deviceId = deviceId.toUpperCase();
			device = devices.get(deviceId);
		} else {
			return device;
		}

		// Fall back to the first device whose id ends with the given id.
		if (device == null) {
			// ConcurrentHashMap iterates keys in no fixed order, so if several ids end with the
			// query, which one is returned is not fixed. Example: query "a1b2" becomes "A1B2" and
			// matches the key "0007A1B2".
			for (String id : devices.keySet()) {
				if (id.endsWith(deviceId)) {
					device = devices.get(id);
					break;
				}
			}
		}

		return device;
	}

	public ArrayList<uSDKDevice> getDeviceList() {
		// Returns a new list on each call, holding a snapshot of the map filtered by
		// interestedDeviceTypes.
		return DeviceFilter.filter(new ArrayList<uSDKDevice>(devices.values()), interestedDeviceTypes);
	}

	public ArrayList<uSDKDevice> getDeviceList(uSDKDeviceTypeConst typeConst) {
		ArrayList<uSDKDeviceTypeConst> types = new ArrayList<>(1);
		types.add(typeConst);
		// The interest filter is applied first and the single type second, so a type outside the
		// interest list yields nothing from it.
		return DeviceFilter.filter(getDeviceList(), types);
	}

	/**
	 * Deprecated blocking config. SoftAP mode runs localControl.configBySoftap with isAp false and
	 * no callback, waiting at most 5200 ms. SmartConfig mode with need_set_config runs
	 * configSmartLinkSync for 60 s within a 60.2 s wait; without need_set_config it starts the
	 * asynchronous SmartLink config with a 15 s timeout and does not wait for it. Other modes give
	 * ERR_USDK_INVALID_PARAM.
	 */
	@Deprecated
	@PublicApi
	public uSDKErrorConst setDeviceConfigInfo(uSDKDeviceConfigModeConst config_mode, Boolean need_set_config,
			final uSDKDeviceConfigInfo deviceConfigInfo) {
		uSDKErrorConst result = uSDKErrorConst.ERR_USDK_INVALID_PARAM;
		switch (config_mode) {
		case CONFIG_MODE_SOFTAP:
			final LinearActuator softApActuator = new LinearActuator();
			Callable<Object> run = new Callable<Object>() {
				public Object call() throws Exception {
					APSmartConfigResult softApResult = localControl.configBySoftap(
							deviceConfigInfo.getDeviceConfigInfo(), false, deviceConfigInfo, null);
					softApActuator.exitNow(softApResult.getResult_error());

					return null;
				}
			};
			result = (uSDKErrorConst) softApActuator.runWithTimeout(run, uSDKErrorConst.ERR_USDK_TIMEOUT, 5200L);
			break;
		case CONFIG_MODE_SMARTCONFIG:
			if (deviceConfigInfo == null) {
				SdkLog.warn("deviceConfigInfo is null");
				return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
			}
			String apSsid = deviceConfigInfo.getApSsid();
			String apPassword = deviceConfigInfo.getApPassword();
			final APSmartConfigResult configResult = new APSmartConfigResult();
			if (need_set_config) {
				final LinearActuator smartLinkActuator = new LinearActuator();
				final String _apSsid = apSsid;
				final String _apPassword = apPassword;
				Callable<Object> runset = new Callable<Object>() {
					public Object call() throws Exception {
						APSmartConfigResult resultTmp = configSmartLinkSync(_apSsid, _apPassword, null, null, false,
								60);
						configResult.setResult_error(resultTmp.getResult_error());
						// The actuator value is ignored; the error is carried out through
						// configResult.
						smartLinkActuator.exitNow(Boolean.valueOf(false));
						return null;
					}
				};
				smartLinkActuator.runWithTimeout(runset, Boolean.valueOf(false), 60200L);
			} else {
				configDeviceBySmartLink(apSsid, apPassword, 15, (IuSDKSmartLinkCallback) null);
			}
			result = configResult.getResult_error();
			break;
		default:
			result = uSDKErrorConst.ERR_USDK_INVALID_PARAM;
			break;
		}

		return result;
	}

	/**
	 * Private SmartLink wrappers. The first supplies a 60 s timeout, and both pass the device mac
	 * on for matching.
	 */
	@Deprecated
	@PublicApi
	private APSmartConfigResult setSmartConfigV2(Context context, uSDKDeviceConfigInfo deviceConfigInfo) {
		return setSmartConfigV2(context, deviceConfigInfo, 60);
	}

	@Deprecated
	@PublicApi
	private APSmartConfigResult setSmartConfigV2(Context context, uSDKDeviceConfigInfo deviceConfigInfo, int timeout) {
		return configSmartLinkSync(deviceConfigInfo.getApSsid(), deviceConfigInfo.getApPassword(),
				deviceConfigInfo.getDeviceMac(), null, false, timeout);
	}

	/**
	 * Deprecated SoftAP config that does not search for the device afterward. The device is
	 * dropped, and only the error reaches the callback.
	 */
	@Deprecated
	public void configDeviceBySoftAp(uSDKDeviceConfigInfo deviceConfigInfo, boolean isAp, final IuSDKCallback callback) {
		boolean searchAfterEnd = false;
		int timeoutSecond = 60;
		configDeviceBySoftAp(deviceConfigInfo, isAp, searchAfterEnd, timeoutSecond,
			new IuSDKSoftApCallback() {

				@Override
				public void onSoftApConfigCallback(uSDKDevice device, uSDKErrorConst errorCode) {
					callback.onCallback(errorCode);
				}
			});

	}

	/**
	 * Public SoftAP entry. After a successful handshake it waits for the device to appear in
	 * search.
	 */
	public void configDeviceBySoftAp(uSDKDeviceConfigInfo deviceConfigInfo, boolean isAp, int timeoutSecond,
			IuSDKSoftApCallback iuSDKSoftApCallback) {
		boolean searchAfterEnd = true;
		configDeviceBySoftAp(deviceConfigInfo, isAp, searchAfterEnd, timeoutSecond, iuSDKSoftApCallback);
	}

	/**
	 * Records the request in the bind trace with the Wi-Fi password masked. It then runs
	 * configSoftApSync on a background task and gives the callback the device and the error at the
	 * MAIN stage. deviceConfigInfo is read at once here.
	 */
	private void configDeviceBySoftAp(final uSDKDeviceConfigInfo deviceConfigInfo, final boolean isAp,
			final boolean searchDeviceAfterEnd, final int timeoutSecond, final IuSDKSoftApCallback iuSDKSoftApCallback) {
		TraceNode detail = createTraceNode();
		detail.setBusinessName("configDeviceBySoftAp");
		detail.add("ctype", isAp ? "1" : "2");
		detail.add("cfg", "2");
		detail.add("dId", deviceConfigInfo.getMac());
		detail.add("ver", "4.4.01");
		ParamBuilder params = new ParamBuilder();
		params.put("ssid", deviceConfigInfo.getApSsid());
		params.put("passwd", maskSecret(deviceConfigInfo.getApPassword()));
		params.put("search", searchDeviceAfterEnd ? "1" : "0");
		params.put("timeout", Integer.valueOf(timeoutSecond));
		if (!TextUtils.isEmpty(deviceConfigInfo.getMainGatewayDomain())) {
			params.put("domain", deviceConfigInfo.getMainGatewayDomain());
			params.put("port", Integer.valueOf(deviceConfigInfo.getMainGatewayPort()));
		}
		if (!TextUtils.isEmpty(deviceConfigInfo.getCountry())) {
			params.put("country", deviceConfigInfo.getCountry());
		}
		detail.add("ipm", params.build());
		TraceRecorder bindRecorder = TraceManager.getInstance().getRecorder("bind");
		// When no bind recorder exists, the trace node is simply not recorded.
		if (null != bindRecorder)
			bindRecorder.record(detail);
		(new AsyncUsdkCallbackTask<Void>(iuSDKSoftApCallback, CallbackStage.MAIN) {

			@Override
			public uSDKErrorConst inBackground(Void params, CallbackStage stage) {
				APSmartConfigResult configResult = configSoftApSync(deviceConfigInfo, isAp, searchDeviceAfterEnd,
						timeoutSecond, iuSDKSoftApCallback);
				setDevice(configResult.getDevice());
				return configResult.getResult_error();
			}
		}).execute();
	}

	/**
	 * Timeouts outside 30 to 120 s are refused. The result starts as ERR_USDK_TIMEOUT, so if the
	 * handshake does not finish within timeoutSecond*1000+200 ms, that stays the answer.
	 */
	final APSmartConfigResult configSoftApSync(final uSDKDeviceConfigInfo deviceConfigInfo, final boolean isAp,
			boolean searchDeviceAfterEnd, int timeoutSecond, final IuSDKSoftApCallback iuSDKSoftApCallback) {
		final APSmartConfigResult result = new APSmartConfigResult();

		if (!uSDKManager.getSingleInstance().isStarted()) {
			result.setResult_error(uSDKErrorConst.ERR_USDK_UNSTARTED);

		} else if ((timeoutSecond < 30) || (timeoutSecond > 120)) {
			SdkLog.error((("illegal parameter timeout :" + timeoutSecond)));
			result.setResult_error(uSDKErrorConst.ERR_USDK_INVALID_PARAM);

		} else {
			result.setResult_error(uSDKErrorConst.ERR_USDK_TIMEOUT);
			final DeviceConfigInfo deviceInfo = deviceConfigInfo.getDeviceConfigInfo();
			long start = System.currentTimeMillis();

			final LinearActuator actuator = new LinearActuator();
			actuator.runWithTimeout(
					new Callable<Object>() {
						public Object call() {
							APSmartConfigResult configResult = localControl.configBySoftap(deviceInfo, isAp,
									deviceConfigInfo, iuSDKSoftApCallback);
							result.setResult_error(configResult.getResult_error());

							actuator.exitNow(result);

							return null;
						}
					}, result, timeoutSecond * 1000 + 200);

			// On success, wait for the configured device to show up in the search list.
			if ((result.getResult_error() == uSDKErrorConst.RET_USDK_OK) && searchDeviceAfterEnd) {
				// lessTime holds the elapsed whole seconds, and the search gets the rest of the
				// budget. Example: a timeout of 60 with a handshake of 25.7 s gives 25, leaving 35
				// s to find the device.
				int lessTime = (int) ((System.currentTimeMillis() - start) / 1000);
				parseSoftApResult(deviceInfo.getRouterAddress(), deviceInfo.getMac(), timeoutSecond - lessTime, result);
			}
		}

		return result;
	}

	/**
	 * Polls the search list every 500 ms until the device appears or leftTimeout seconds pass. If
	 * the device is not found, the phone's current SSID separates two failures: off the router
	 * network means the phone did not switch back; on it means the device did not show up.
	 */
	private void parseSoftApResult(String ssidRouterAddress, String devKey, int leftTimeout, APSmartConfigResult result) {
		SdkLog.info("parseSoftApConfigResult devId<%s> ", devKey);
		long end = System.currentTimeMillis() + leftTimeout * 1000;
		uSDKDevice device = findDeviceByDevId(devKey);
		while (device == null) {
			if (end - System.currentTimeMillis() < 0) {
				break;
			}
			SystemClock.sleep(500);
			device = findDeviceByDevId(devKey);
		}

		if (device != null) {
			result.setResult_error(uSDKErrorConst.RET_USDK_OK);
			result.setDevice(device);
			SdkLog.info("parseSoftApConfigResult RET_USDK_OK");

		} else {
			String currentAP = NetworkUtil.getCurrentSsid(SessionInfo.getInstance().getContext());

			if (!ssidRouterAddress.contentEquals(currentAP)) {
				device = null;
				result.setDevice(device);
				result.setResult_error(uSDKErrorConst.ERR_USDK_RECV_SOFTAP_ACK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID);

				SdkLog.info("parseSoftApConfigResult ERR_USDK_RECV_SOFTAP_ACK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID");
			} else {
				result.setDevice(null);
				result.setResult_error(uSDKErrorConst.ERR_USDK_SACONFIG_RECV_ACK_BUT_NOT_FIND_DEVICE);

				SdkLog.info("parseSoftApConfigResult ERR_USDK_SACONFIG_RECV_ACK_BUT_NOT_FIND_DEVICE");
			}
		}
	}

	@Deprecated
	public void configDeviceBySoftAp(uSDKDeviceConfigInfo deviceConfigInfo, final IuSDKCallback callback) {
		configDeviceBySoftAp(deviceConfigInfo, false, callback);
	}

	@PublicApi
	public void configDeviceBySmartLink(String apSSID, String apPassword,
			final IuSDKSmartLinkCallback smartLinkCallback) {
		configDeviceBySmartLink(apSSID, apPassword, 60, smartLinkCallback);
	}

	@PublicApi
	public void configDeviceBySmartLink(String apSSID, String apPassword, int timeout,
			final IuSDKSmartLinkCallback smartLinkCallback) {
		configDeviceBySmartLink(apSSID, apPassword, null, timeout, smartLinkCallback);
	}

	@PublicApi
	public void configDeviceBySmartLink(String apSSID, String apPassword, String deviceMac,
			final IuSDKSmartLinkCallback smartLinkCallback) {
		configDeviceBySmartLink(apSSID, apPassword, deviceMac, 60, smartLinkCallback);
	}

	@PublicApi
	public void configDeviceBySmartLink(String apSSID, String apPassword, String deviceMac, int timeout,
			final IuSDKSmartLinkCallback smartLinkCallback) {
		configDeviceBySmartLink(apSSID, apPassword, deviceMac, timeout, false, smartLinkCallback);
	}

	@PublicApi
	public void configDeviceBySmartLink(String apSSID, String apPassword, String deviceMac, int timeout,
			boolean waitRouterAcquired, final IuSDKSmartLinkCallback smartLinkCallback) {
		configDeviceBySmartLink(apSSID, apPassword, deviceMac, null, waitRouterAcquired, timeout, smartLinkCallback);
	}

	@PublicApi
	public void configDeviceBySmartLink(final String apSSID, final String apPassword, String deviceMac,
			final String typeID, final boolean waitRouterAcquired, final int timeout,
			final IuSDKSmartLinkCallback smartLinkCallback) {

		final String devMac = deviceMac == null ? null : deviceMac.toUpperCase();

		TraceNode detail = createTraceNode();
		detail.setBusinessName("configDeviceBySmartLink");
		detail.add("ctype", waitRouterAcquired ? "1" : "2");
		detail.add("cfg", "1");
		detail.add("dId", devMac);
		detail.add("ver", "4.4.01");
		ParamBuilder params = new ParamBuilder();
		params.put("typeid", typeID);
		params.put("ssid", apSSID);
		params.put("passwd", maskSecret(apPassword));
		params.put("timeout", Integer.valueOf(timeout));
		detail.add("ipm", params.build());
		TraceRecorder bindRecorder = TraceManager.getInstance().getRecorder("bind");
		if (null != bindRecorder) {
			bindRecorder.record(detail);
		}

		new AsyncUsdkCallbackTask<Void>(smartLinkCallback, CallbackStage.MAIN) {

			@Override
			public uSDKErrorConst inBackground(Void params, CallbackStage stage) {
				APSmartConfigResult configResult = configSmartLinkSync(apSSID, apPassword, devMac, typeID,
						waitRouterAcquired, timeout);
				setDevice(configResult.getDevice());
				return configResult.getResult_error();
			}

		}.execute();

	}

	/**
	 * Stores the start time, checks state, then runs the SmartLink handshake within
	 * timeoutSecond*1000+200 ms, with the result starting as ERR_USDK_TIMEOUT. Afterward the
	 * remaining budget decides the outcome. With none left, ERR_USDK_TIMEOUT replaces even a
	 * success. On success the call waits for the reported device key. After either of two listed
	 * failure ids, when a mac was given, it still waits for that mac.
	 */
	final APSmartConfigResult configSmartLinkSync(final String apSSID, final String apPassword, final String deviceMac,
			final String typeID, final boolean waitRouterAcquired, final int timeoutSecond) {
		configStartTime = System.currentTimeMillis();

		final APSmartConfigResult result = new APSmartConfigResult();

		if (!uSDKManager.getSingleInstance().isStarted()) {
			result.setResult_error(uSDKErrorConst.ERR_USDK_UNSTARTED);

		} else if (timeoutSecond < 0) {
			SdkLog.error((("illegal parameter timeout :" + timeoutSecond)));
			result.setResult_error(uSDKErrorConst.ERR_USDK_INVALID_PARAM);

		} else {
			result.setResult_error(uSDKErrorConst.ERR_USDK_TIMEOUT);
			// A one-element array lets localControl hand back the found device's key as an out
			// value.
			final String[] devKey = new String[] { "" };
			long start = System.currentTimeMillis();

			final LinearActuator actuator = new LinearActuator();
			actuator.runWithTimeout(
					new Callable<Object>() {
						public Object call() {
							// The cancel flag is cleared inside the task just before the
							// handshake, so a cancel issued after this point is still seen by the
							// wait loop that follows.
							setConfigCancelled(false);
							uSDKErrorConst error = localControl.configBySmartLink(apSSID, apPassword, deviceMac,
									typeID, timeoutSecond, waitRouterAcquired, devKey);
							result.setResult_error(error);
							actuator.exitNow(result);

							return null;
						}
					}, result, timeoutSecond * 1000 + 200);

			// Example: a timeout of 60 with a handshake of 58.4 s gives 60 - 58 = 2 s to find the
			// device; a handshake of 60.3 s gives 0 and a timeout.
			int leftTimeout = timeoutSecond - (int) ((System.currentTimeMillis() - start) / 1000);

			if (leftTimeout <= 0) {
				result.setResult_error(uSDKErrorConst.ERR_USDK_TIMEOUT);

			} else if (uSDKErrorConst.RET_USDK_OK == result.getResult_error()) {
				waitForSmartLinkDevice(leftTimeout, devKey[0], result);

			} else if (!TextUtils.isEmpty(deviceMac) && ((result.getResult_error().getErrorId() == -21103) || (result
					.getResult_error().getErrorId() == -21011))) {
				waitForSmartLinkDevice(leftTimeout, deviceMac, result);
			}
		}
		return result;
	}

	/**
	 * Polls every 500 ms. Cancellation is checked before the found device, so a cancel wins even
	 * if the device has just appeared. The search list is checked at least once, however small the
	 * budget.
	 */
	private void waitForSmartLinkDevice(int leftTimeout, String devKey, APSmartConfigResult result) {

		long end = System.currentTimeMillis() + leftTimeout * 1000;
		while (true) {
			uSDKDevice device = findDeviceByDevId(devKey);
			if (configCancelled.get()) {
				result.setResult_error(uSDKErrorConst.ERR_USDK_SMARTCONFIG_BE_CANCELED);
				return;
			}

			if (device != null) {
				SdkLog.info("find config device :" + device);
				result.setDevice(device);
				result.setResult_error(uSDKErrorConst.RET_USDK_OK);
				return;
			}

			if (end - System.currentTimeMillis() < 0) {
				break;
			}
			SystemClock.sleep(500);
		}

		SdkLog.info(("config not find dev " + devKey));
		result.setResult_error(uSDKErrorConst.ERR_USDK_RECV_ACK_BUT_NOT_FIND_DEVICE);
	}

	/**
	 * Matches case-insensitively on id suffix over the raw search list, so a mac can find an id
	 * that ends with it. The full id is then looked up in this manager, which returns null if no
	 * wrapper exists for it yet.
	 */
	private uSDKDevice findDeviceByDevId(String devId) {
		SdkLog.debug("findMatchDeviceByDevId %s", devId);

		uSDKDevice device = null;
		String deviceId = null;

		if (!TextUtils.isEmpty(devId)) {
			for (DeviceInfo deviceInfo : DeviceManager.getInstance().getAllDevices()) {
				if (deviceInfo.getDeviceId() == null) {
					continue;
				}
				if (deviceInfo.getDeviceId().toUpperCase().endsWith(devId.toUpperCase())) {
					deviceId = deviceInfo.getDeviceId();
					break;
				}
			}

			if (deviceId == null) {
				SdkLog.debug("findMatchDeviceByDevId %s, not found in search list", devId);
				return device;
			}
			device = getSingleInstance().getDevice(deviceId);
		}
		return device;
	}

	@Deprecated
	@PublicApi
	public uSDKErrorConst stopDeviceConfig() {
		return cancelDeviceConfig();
	}

	@PublicApi
	public void stopSmartLinkConfig(final IuSDKCallback callback) {
		(new AsyncUsdkCallbackTask<Void>(callback, CallbackStage.POST_MAIN) {
			@Override
			public uSDKErrorConst inBackground(Void params, CallbackStage stage) {
				return cancelDeviceConfig();
			}
		}).execute();
	}

	/**
	 * The flag is set before the stop call. A pending device wait therefore ends with
	 * ERR_USDK_SMARTCONFIG_BE_CANCELED even if stopConfig outlasts the 5200 ms limit and
	 * ERR_USDK_TIMEOUT is returned here.
	 */
	final uSDKErrorConst cancelDeviceConfig() {
		uSDKErrorConst result;

		if (!uSDKManager.getSingleInstance().isStarted()) {
			result = uSDKErrorConst.ERR_USDK_UNSTARTED;

		} else {
			setConfigCancelled(true);

			final LinearActuator actuator = new LinearActuator();
			Callable<?> task = new Callable<Object>() {
				public Object call() throws Exception {

					actuator.exitNow(localControl.stopConfig());
					return null;
				}
			};
			result = (uSDKErrorConst) actuator.runWithTimeout(task, uSDKErrorConst.ERR_USDK_TIMEOUT, 5200L);
		}

		return result;
	}

	/**
	 * Returns null when localControl does not answer within 5200 ms.
	 */
	@Deprecated
	@PublicApi
	public uSDKDeviceConfigInfo getDeviceConfigInfo() {
		uSDKDeviceConfigInfo result = null;

		final LinearActuator actuator = new LinearActuator();
		Callable<?> task = new Callable<uSDKDeviceConfigInfo>() {
			public uSDKDeviceConfigInfo call() throws Exception {
				actuator.exitNow(localControl.getDeviceConfigInfo());

				return null;
			}
		};
		result = (uSDKDeviceConfigInfo) actuator.runWithTimeout(task, null, 5200L);

		return result;
	}

	public void getSoftApDeviceConfigInfo(final IuSDKSoftApDeviceConfigInfoCallback iuSDKSoftApDeviceConfigInfoCallback) {
		// The request is recorded in the bind trace before SoftApConfigInfoTask runs.
		TraceNode detail = createTraceNode();
		detail.setBusinessName("getSoftApDeviceConfigInfo");
		detail.add("cfg", "2");
		detail.add("ver", "4.4.01");
		TraceRecorder bindRecorder = TraceManager.getInstance().getRecorder("bind");
		if (null != bindRecorder) {
			bindRecorder.record(detail);
		}

		new SoftApConfigInfoTask(this, iuSDKSoftApDeviceConfigInfoCallback).execute();
	}

	final ConfigOutcome doGetSoftApDeviceConfigInfo() {
		return getConfigOutcome();
	}

	/**
	 * The outcome starts as ERR_USDK_TIMEOUT. A finished call gives RET_USDK_OK with the config
	 * info, or ERR_USDK_TIMEOUT when localControl returned null, so callers cannot tell a timeout
	 * from a missing config.
	 */
	final ConfigOutcome getConfigOutcome() {
		ConfigOutcome result = new ConfigOutcome();

		if (!uSDKManager.getSingleInstance().isStarted()) {
			result.errorConst = uSDKErrorConst.ERR_USDK_UNSTARTED;

		} else {
			result.errorConst = uSDKErrorConst.ERR_USDK_TIMEOUT;

			final ConfigOutcome _result = result;
			final LinearActuator actuator = new LinearActuator();
			Callable<?> task = new Callable<Object>() {
				public Object call() throws Exception {
					_result.configInfo = localControl.getDeviceConfigInfo();
					_result.errorConst = _result.configInfo != null ? uSDKErrorConst.RET_USDK_OK
							: uSDKErrorConst.ERR_USDK_TIMEOUT;
					actuator.exitNow(_result);
					return null;
				}
			};
			result = (ConfigOutcome) actuator.runWithTimeout(task, result, 5200L);
		}

		return result;
	}

	/**
	 * Without a cloud manager this reports CONNECT_FAILED; otherwise it converts the cloud
	 * manager's state by enum name.
	 */
	public uSDKCloudConnectionState getCloudConnectionState() {
		uSDKCloudConnectionState state;
		if (cloudManager == null) {
			state = uSDKCloudConnectionState
					.getInstance(uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECT_FAILED.name());
		} else {
			state = uSDKCloudConnectionState.getInstance(cloudManager.getConfig().name());
		}
		return state;
	}

	@PublicApi
	public void getSmartLinkConfigErrorInfo(final IuSDKCallback callback) {
		new SmartLinkErrorInfoTask(this, callback).execute();
	}

	final uSDKErrorConst doGetSmartLinkConfigErrorInfo() {
		return getSmartLinkErrorInfoSync();
	}

	final uSDKErrorConst getSmartLinkErrorInfoSync() {
		uSDKErrorConst result;

		if (!uSDKManager.getSingleInstance().isStarted()) {
			result = uSDKErrorConst.ERR_USDK_UNSTARTED;

		} else {
			final LinearActuator actuator = new LinearActuator();
			Callable<?> task = new Callable<Object>() {
				public Object call() throws Exception {

					actuator.exitNow(localControl.getSmartLinkErrorInfo());

					return null;
				}
			};
			result = (uSDKErrorConst) actuator.runWithTimeout(task, uSDKErrorConst.ERR_USDK_TIMEOUT, 5200L);
		}

		return result;
	}

	/**
	 * Deprecated blocking scan start that is refused on the main thread. It waits 5200 ms for the
	 * scan's error callback and returns null, not an error code, if none arrives.
	 */
	@Deprecated
	@PublicApi
	public uSDKErrorConst startScanConfigurableDevice(final Context context) {
		uSDKErrorConst result;
		if (Looper.getMainLooper() == Looper.myLooper()) {
			SdkLog.error("checkConditions error, this thread is UI Thread!");
			result = uSDKErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;

		} else {
			final LinearActuator actuator = new LinearActuator();
			Callable<?> task = new Callable<Object>() {
				public Object call() {

					DeviceManager.getInstance().startScan(context, new StartScanErrorCallback(uSDKDeviceManager.this,
							new IuSDKCallback() {
								@Override
								public void onCallback(uSDKErrorConst errorCode) {
									actuator.exitNow(errorCode);
								}
							}));

					return null;
				}
			};
			result = (uSDKErrorConst) actuator.runWithTimeout(task, null, 5200L);
		}

		return result;
	}

	@PublicApi
	public void startScanConfigurableDevice(final Context context, final IuSDKCallback iuSDKCallback) {
		if (!uSDKManager.getSingleInstance().isStarted()) {
			// When the SDK is not started, the error is queued to the main thread through
			// ScanUnstartedCallbackRunnable instead of being reported inline.
			MainThreadQueue.getInstance().enqueue(new ScanUnstartedCallbackRunnable(this, iuSDKCallback));
		} else {
			DeviceManager.getInstance().startScan(context, new StartScanErrorCallback(this, iuSDKCallback));
		}
	}

	ConfigurableDevice convert(ScanDevice scanDevice) {
		ConfigurableDevice configurableDevice = new ConfigurableDevice(scanDevice);
		return configurableDevice;
	}

	public void setDeviceScanListener(final IDeviceScanListener scanListener) {
		SdkLog.debug("setDeviceScanListener <%s>", scanListener);
		// Search results reach scanListener through DeviceScanListenerAdapter, which replaces any
		// earlier scan listener.
		DeviceManager.getInstance().setScanListener(new DeviceScanListenerAdapter(this, scanListener));
	}

	protected CloudManager getCloudManager() {
		return cloudManager;
	}

	/**
	 * Blocking stop. On the main thread it only logs and returns, and its outcome is never exposed
	 * to the caller.
	 */
	@PublicApi
	public void stopScanConfigurableDevice() {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			SdkLog.error("checkConditions error, this thread is UI Thread!");

		} else {
			final LinearActuator actuator = new LinearActuator();
			Callable<?> task = new Callable<Object>() {
				public Object call() {

					DeviceManager.getInstance().stopScan(null);
					actuator.exitNow(uSDKErrorConst.RET_USDK_OK);

					return null;
				}
			};
			actuator.runWithTimeout(task, uSDKErrorConst.RET_USDK_OK, 5200L);
		}
	}

	@PublicApi
	public void stopScanConfigurableDevice(final IuSDKCallback callback) {
		if (!uSDKManager.getSingleInstance().isStarted()) {
			// When the SDK is not started, the callback is queued to the main thread instead of
			// being called inline.
			MainThreadQueue.getInstance().enqueue(new StopScanUnstartedRunnable(this, callback));
		} else {
			DeviceManager.getInstance().stopScan(new StopScanErrorCallback(this, callback));
		}
	}


	/**
	 * This overload lowercases the id, while the token overload below uppercases it. Null or empty
	 * ids pass through unchanged for the tasks to handle.
	 */
	public void configDeviceByNoPassword(String deviceId, final int timeoutSecond,
			final IuSDKConfigCallback iuSDKConfigCallback) {
		new NoPasswordConfigTask(this, TextUtils.isEmpty(deviceId) ? deviceId : deviceId.toLowerCase(), timeoutSecond,
				iuSDKConfigCallback).execute();
	}

	public void configDeviceByNoPassword(String deviceId, final String deviceToken, final int timeoutSecond,
			final IuSDKConfigCallback iuSDKConfigCallback) {
		new PasswordConfigTask(this, TextUtils.isEmpty(deviceId) ? deviceId : deviceId.toUpperCase(), deviceToken,
				timeoutSecond, iuSDKConfigCallback).execute();
	}

	final APSmartConfigResult doConfigDeviceByNoPassword(String deviceId, String deviceToken, int timeoutSecond) {
		return configNoPasswordSync(deviceId, deviceToken, timeoutSecond);
	}

	public void stopNoPasswordConfig(final IuSDKCallback callback) {
		new StopNoPasswordConfigTask(this, callback).execute();
	}

	final uSDKErrorConst doStopNoPasswordConfig() {
		return stopNoPasswordConfigSync();
	}

	/**
	 * The cancel flag is set before the started check, so even an unstarted call ends any pending
	 * device wait.
	 */
	final uSDKErrorConst stopNoPasswordConfigSync() {
		setConfigCancelled(true);

		uSDKErrorConst result;

		if (!uSDKManager.getSingleInstance().isStarted()) {
			result = uSDKErrorConst.ERR_USDK_UNSTARTED;

		} else {
			final LinearActuator actuator = new LinearActuator();
			Callable<uSDKErrorConst> task = new Callable<uSDKErrorConst>() {
				public uSDKErrorConst call() throws Exception {

					uSDKErrorConst result = localControl.stopNoPasswordConfig();

					actuator.exitNow(result);

					return null;
				}
			};
			result = (uSDKErrorConst) actuator.runWithTimeout(task, uSDKErrorConst.ERR_USDK_TIMEOUT, 5200L);
		}

		return result;
	}

	/**
	 * Follows configSmartLinkSync but without timeout validation. The token request runs for at
	 * most timeoutSecond*1000+200 ms. On success, the rest of the budget is spent waiting for the
	 * given device id, and a budget of zero or less turns the result into ERR_USDK_TIMEOUT.
	 */
	private APSmartConfigResult configNoPasswordSync(String deviceId, String deviceToken, int timeoutSecond) {
		APSmartConfigResult result = new APSmartConfigResult();

		if (!uSDKManager.getSingleInstance().isStarted()) {
			result.setResult_error(uSDKErrorConst.ERR_USDK_UNSTARTED);

		} else {
			long start = System.currentTimeMillis();
			final String _devId = deviceId;
			final String _devToken = deviceToken;
			final int _timeout = timeoutSecond;
			final APSmartConfigResult _result = result;
			final LinearActuator actuator = new LinearActuator();
			actuator.runWithTimeout(
					new Callable<Object>() {
						public Object call() {
							setConfigCancelled(false);
							APSmartConfigResult result = localControl.getPswFreeToken(_devId, _devToken, _timeout);
							_result.setResult_error(result.getResult_error());
							actuator.exitNow(Boolean.valueOf(false));
							return null;
						}
					}, Boolean.valueOf(false), timeoutSecond * 1000 + 200);

			int leftTimeout = timeoutSecond - (int) ((System.currentTimeMillis() - start) / 1000);
			if (leftTimeout <= 0) {
				result.setResult_error(uSDKErrorConst.ERR_USDK_TIMEOUT);
			} else if (uSDKErrorConst.RET_USDK_OK == result.getResult_error()) {
				waitForSmartLinkDevice(leftTimeout, _devId, result);
			}
		}

		return result;
	}

	/**
	 * Sends bind and unbind requests through uAccount and tracks running binds. It is created
	 * lazily under a class-level lock, so getInstance always returns one instance.
	 */
	public static class DeviceBinder {

		private static final String BASE_URL = "https://cloud.example";
		private static final String BIND_PATH = "/uds/v1/protected/bindDevice";
		private static final String UNBIND_PATH = "/uds/v1/protected/{deviceId}/unbindDevice";
		private static DeviceBinder instance;

		public static synchronized DeviceBinder getInstance() {
			if (instance == null) {
				instance = new DeviceBinder();
			}
			return instance;
		}

		/**
		 * Maps device id to a cancel flag. An entry means a bind is running for that id, and its
		 * flag turns true when stopBindDevice asks it to stop.
		 */
		Map<String, AtomicBoolean> pendingBinds = Collections.synchronizedMap(new HashMap<String, AtomicBoolean>());

		/**
		 * An empty id or empty data fails with ERR_USDK_INVALID_PARAM, while the name may be
		 * empty. The JSON POST carries the session token and a 15 s timeout. Every outcome reaches
		 * the callback through the main thread queue, never inline.
		 */
		public void bindDevice(final String deviceId, final String name, final String data,
				final IuSDKCallback callback) {
			if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(data)) {
				MainThreadQueue.getInstance().enqueue(new Runnable() {
					@Override
					public void run() {
						callback.onCallback(uSDKErrorConst.ERR_USDK_INVALID_PARAM);
					}
				});
				return;
			}
			AccountRequest request = new AccountRequest();
			request.setUrl("https://cloud.example/uds/v1/protected/bindDevice");
			request.setToken(SessionInfo.getInstance().getToken());
			request.setBody(buildBindBody(deviceId, name, data));
			request.setMethod(HttpMethod.POST);
			request.setJsonBody(true);
			request.setTimeout(15L);
			uAccount.getSingleInstance().sendCustomRequest(SessionInfo.getInstance().getContext(), request,
					new IHttpResultCode() {
						@Override
						public void onResult(String accountCode, final int resultCode) {
							MainThreadQueue.getInstance().enqueue(new Runnable() {
								@Override
								public void run() {
									// The HTTP result code is translated through getBindCloudCode.
									callback.onCallback(uSDKErrorConst.getBindCloudCode(resultCode));
								}
							});
						}
					});
		}

		public void unbindDevice(final String deviceId, int timeoutSecond, final IuSDKCallback callback) {
			if (TextUtils.isEmpty(deviceId)) {
				MainThreadQueue.getInstance().enqueue(new Runnable() {
					@Override
					public void run() {
						callback.onCallback(uSDKErrorConst.ERR_USDK_INVALID_PARAM);
					}
				});
				return;
			}
			// Puts the id into the path template. Example: id "ABC" gives the path
			// /uds/v1/protected/ABC/unbindDevice.
			String url = BASE_URL + UNBIND_PATH.replace("{deviceId}", deviceId);
			AccountRequest request = new AccountRequest();
			request.setUrl(url);
			request.setToken(SessionInfo.getInstance().getToken());
			request.setJsonBody(true);
			request.setMethod(HttpMethod.POST);
			// The unbind request sends an empty JSON body and uses the caller's timeout.
			request.setBody(emptyParams());
			request.setTimeout(timeoutSecond);
			uAccount.getSingleInstance().sendCustomRequest(SessionInfo.getInstance().getContext(), request,
					new IHttpResultCode() {
						@Override
						public void onResult(String accountCode, final int resultCode) {
							MainThreadQueue.getInstance().enqueue(new Runnable() {
								@Override
								public void run() {
									callback.onCallback(uSDKErrorConst.getBindCloudCode(resultCode));
								}
							});
						}
					});
		}

		private Map<String, Object> buildBindBody(String deviceId, String name, String data) {
			Map<String, Object> map = new HashMap<>();
			map.put("deviceId", deviceId);
			map.put("name", name);
			map.put("data", data);
			return map;
		}

		private Map<String, Object> emptyParams() {
			return new HashMap<>();
		}

		/**
		 * Returns the cancel flag, or false when there is no entry. True means a stop was
		 * requested, and the bind loops treat that as a reason to finish.
		 */
		public boolean isBinding(String deviceId) {
			AtomicBoolean cancelFlag = pendingBinds.get(deviceId);
			return cancelFlag != null ? cancelFlag.get() : false;
		}

		/**
		 * A synchronized check-and-insert, so of two binds for one id only the first registers.
		 * The flag starts false.
		 */
		private synchronized boolean startBind(String deviceId) {
			if (pendingBinds.containsKey(deviceId)) {
				return false;
			}
			pendingBinds.put(deviceId, new AtomicBoolean(false));
			return true;
		}
	}

	@PublicApi
	public void setKeepLocalOnline(boolean allow) {
		SdkLog.debug("setKeepLocalOnline %s", allow);
		localControl.setKeepLocalOnline(allow);
	}

	/**
	 * Reports the devices that the cloud lists for the current token and that this manager also
	 * holds. The checks run in order: SDK started, not on the main thread, token present. Each
	 * failure is queued to the main thread with a null list.
	 */
	public void getAuthDeviceList(final IuSDKResultCallback<ArrayList<uSDKDevice>> callback) {
		if (!uSDKManager.getSingleInstance().isStarted()) {
			SdkLog.error("sdk is not start,please start first!");
			MainThreadQueue.getInstance().enqueue(new Runnable() {
				@Override
				public void run() {
					callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED, null);
				}
			});
			return;
		}

		if (Looper.getMainLooper() == Looper.myLooper()) {
			SdkLog.error("tryDisconnectToGateway error, this thread is UI Thread!");
			MainThreadQueue.getInstance().enqueue(new Runnable() {
				@Override
				public void run() {
					callback.onCallback(uSDKErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD, null);
				}
			});
			return;
		}

		String token = SessionInfo.getInstance().getToken();
		Context context = SessionInfo.getInstance().getContext();
		if (TextUtils.isEmpty(token)) {
			MainThreadQueue.getInstance().enqueue(new Runnable() {
				@Override
				public void run() {
					callback.onCallback(uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST, null);
				}
			});
			return;
		}
		DeviceCloudClient.getInstance().listDeviceTokens(context, token, new TokenInfoCallback() {
			@Override
			public void onResult(ErrorConst result, DeviceTokenInfo[] tokens) {
				// The devices the user is authorized for, as far as this manager knows them.
				final ArrayList<uSDKDevice> deviceList = new ArrayList<>();
				if (tokens != null) {
					for (DeviceTokenInfo info : tokens) {
						// Null entries are skipped, as are ids this manager does not hold;
						// getDevice also accepts a suffix match.
						uSDKDevice device = info == null ? null : getDevice(info.getDeviceId());
						if (device != null) {
							deviceList.add(device);
						}
					}
				}
				// The list is delivered even when the result is an error, and then holds whatever
				// matched.
				final uSDKErrorConst errorCode = uSDKErrorConst.getErrorConst(result);
				MainThreadQueue.getInstance().enqueue(new Runnable() {
					@Override
					public void run() {
						callback.onCallback(errorCode, deviceList);
					}
				});
			}
		});
	}

	/**
	 * Records a bind trace with the client id, name and timeout, then runs bindDeviceSync in the
	 * background.
	 */
	@PublicApi
	public void bindDevice(final uSDKDevice device, final String deviceName, final int timeoutSecond,
			final IuSDKCallback callback) {
		TraceNode detail = createTraceNode();
		detail.setBusinessName("bindDevice");
		detail.add("ver", "4.4.01");
		detail.add("dId", (device == null) ? "" : device.getDeviceId());
		ParamBuilder params = new ParamBuilder();
		params.put("clientid", SessionInfo.getInstance().getClientId());
		params.put("dname", deviceName);
		params.put("timeout", Integer.valueOf(timeoutSecond));
		detail.add("ipm", params.build());
		TraceRecorder bindRecorder = TraceManager.getInstance().getRecorder("bind");
		if (null != bindRecorder) {
			bindRecorder.record(detail);
		}
		new AsyncUsdkCallbackTask<Void>(callback) {
			@Override
			public uSDKErrorConst inBackground(Void params, CallbackStage stage) {
				return bindDeviceSync(device, deviceName, timeoutSecond);
			}
		}.execute();
	}

	/**
	 * The timeout must be 20 to 120 s. A bind already pending, or a missing access token, fails at
	 * once. Both bind phases share one deadline computed below. Example: a timeout of 30 gives an
	 * endTime of now plus 30000 ms.
	 */
	private uSDKErrorConst bindDeviceSync(uSDKDevice device, String deviceName, int timeoutSecond) {
		uSDKErrorConst error;
		if (null == device) {
			error = uSDKErrorConst.ERR_USDK_INVALID_PARAM;
		} else if ((timeoutSecond < 20) || (timeoutSecond > 120)) {
			error = uSDKErrorConst.ERR_USDK_INVALID_PARAM;
		} else {
			AtomicBoolean cancelInfo = DeviceBinder.getInstance().pendingBinds.get(device.getDeviceId());
			if (null != cancelInfo) {
				error = uSDKErrorConst.ERR_USDK_DEVICE_IS_IN_BINDING;
			} else if (TextUtils.isEmpty(uAccount.getSingleInstance().getAccessToken())) {
				error = uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST;
			} else if (!DeviceBinder.getInstance().startBind(device.getDeviceId())) {
				error = uSDKErrorConst.ERR_USDK_DEVICE_IS_IN_BINDING;
			} else {
				BindResult<String> bindResult;
				long endTime = System.currentTimeMillis() + timeoutSecond * 1000;
				bindResult = bindWithTimeout(device, endTime);
				// The password phase runs only after the first phase succeeds, and it sends the
				// data that phase produced.
				if (bindResult.getErrorCode() == uSDKErrorConst.RET_USDK_OK) {
					bindResult = bindWithPassword(device, deviceName, bindResult.getData(), endTime);
				}
				DeviceBinder.getInstance().pendingBinds.remove(device.getDeviceId());
				error = bindResult.getErrorCode();
			}
		}
		return error;
	}

	/**
	 * Retries localControl.bindDevice until it succeeds, a stop is requested, or the deadline
	 * passes. bindRetryCount counts the attempts and is reset on each call.
	 */
	private BindResult<String> bindWithTimeout(final uSDKDevice device, final long endTime) {
		final BindResult<String> bindResult = new BindResult<>();
		bindResult.setErrorCode(uSDKErrorConst.ERR_USDK_BIND_DEVICE_ERROR);
		bindRetryCount = 0;
		final AtomicBoolean finishBind = new AtomicBoolean(false);
		do {
			final LinearActuator actuator = new LinearActuator();
			Callable<?> task = new Callable<Object>() {
				@Override
				public Object call() throws Exception {
					localControl.bindDevice(device, bindResult);
					bindRetryCount += 1;

					if ((bindResult.getErrorCode() == uSDKErrorConst.RET_USDK_OK)
							|| DeviceBinder.getInstance().isBinding(device.getDeviceId())
							|| (System.currentTimeMillis() >= endTime)) {
						finishBind.set(true);
					}

					actuator.exitNow(bindResult);
					return null;
				}
			};

			// The wait is recomputed for each attempt as the time left plus 200 ms, so later
			// attempts get less time.
			actuator.runWithTimeout(task, bindResult, endTime - System.currentTimeMillis() + 200L);
		} while (!finishBind.get() && (System.currentTimeMillis() < endTime));

		return bindResult;
	}

	/**
	 * Uses the same retry pattern for the cloud request, with the id upper-cased. The cloud
	 * callback arrives on the main thread queue and completes the actuator from there while this
	 * thread waits.
	 */
	private BindResult<String> bindWithPassword(final uSDKDevice device,
			String deviceName, String data,
			final long endTime) {
		final BindResult<String> bindResult = new BindResult<>();
		bindResult.setErrorCode(uSDKErrorConst.ERR_USDK_BIND_DEVICE_ERROR);
		bindPasswordRetryCount = 0;
		final String deviceId;
		if (TextUtils.isEmpty(device.getDeviceId())) {
			deviceId = "";
		} else {
			deviceId = device.getDeviceId().toUpperCase();
		}
		final AtomicBoolean finishBind = new AtomicBoolean(false);
		do {
			final LinearActuator actuator = new LinearActuator();
			final String finalDeviceName = deviceName;
			final String finalData = data;
			Callable<?> task = new Callable<Object>() {
				@Override
				public Object call() {
					// Past the deadline no request is sent, and the current result is returned as
					// is.
					if (System.currentTimeMillis() >= endTime) {
						finishBind.set(true);
						actuator.exitNow(bindResult);
						return null;
					}

					DeviceBinder.getInstance().bindDevice(deviceId, finalDeviceName, finalData, new IuSDKCallback() {
						@Override
						public void onCallback(uSDKErrorConst errorCode) {
							bindResult.setErrorCode(errorCode);
							bindPasswordRetryCount += 1;
							if ((errorCode == uSDKErrorConst.RET_USDK_OK)
									|| DeviceBinder.getInstance().isBinding(device.getDeviceId())
									|| (System.currentTimeMillis() >= endTime)) {
								finishBind.set(true);
							}
							actuator.exitNow(bindResult);
						}
					});

					return null;
				}
			};

			actuator.runWithTimeout(task, bindResult, endTime - System.currentTimeMillis() + 200L);
		} while ((false == finishBind.get()) && (System.currentTimeMillis() < endTime));

		// remove bind anyway
		DeviceBinder.getInstance().pendingBinds.remove(deviceId);
		return bindResult;
	}

	/**
	 * Only flags the running bind; the running bind loop itself ends it. The result code says
	 * whether a bind was pending and is queued to the main thread. A null callback is allowed.
	 */
	@PublicApi
	public void stopBindDevice(uSDKDevice device, final IuSDKCallback callback) {
		final uSDKErrorConst errorCode;
		AtomicBoolean cancelInfo = DeviceBinder.getInstance().pendingBinds.get(device.getDeviceId());
		if (null != cancelInfo) {
			// The running bind's flag is set to true in place. The bind loops read the flag on
			// every attempt through isBinding, so they see it and stop.
			cancelInfo.set(true);
			errorCode = uSDKErrorConst.RET_USDK_OK;
		} else {
			errorCode = uSDKErrorConst.ERR_USDK_DEVICE_IS_NOT_IN_BINDING;
		}
		MainThreadQueue.getInstance().enqueue(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCallback(errorCode);
				}
			}
		});
	}

	@PublicApi
	public void unbindDevice(final uSDKDevice device, final int timeoutSecond, final IuSDKCallback callback) {
		new AsyncUsdkCallbackTask<Void>(callback) {
			@Override
			public uSDKErrorConst inBackground(Void params, CallbackStage stage) {
				return unbindDeviceSync(device, timeoutSecond);
			}
		}.execute();
	}

	/**
	 * The timeout must be 20 to 120 s, the same range as binding.
	 */
	private uSDKErrorConst unbindDeviceSync(uSDKDevice device, int timeoutSecond) {
		uSDKErrorConst error;
		if (null == device) {
			error = uSDKErrorConst.ERR_USDK_INVALID_PARAM;
		} else if ((timeoutSecond < 20) || (timeoutSecond > 120)) {
			error = uSDKErrorConst.ERR_USDK_INVALID_PARAM;
		} else {
			uSDKErrorConst result = uSDKErrorConst.ERR_USDK_TIMEOUT;
			final LinearActuator actuator = new LinearActuator();
			final uSDKDevice _device = device;
			final int _timeoutSecond = timeoutSecond;
			Callable<uSDKErrorConst> task = new Callable<uSDKErrorConst>() {
				@Override
				public uSDKErrorConst call() {
					DeviceBinder.getInstance().unbindDevice(_device.getDeviceId(), _timeoutSecond, new IuSDKCallback() {
						@Override
						public void onCallback(uSDKErrorConst errorCode) {
							actuator.exitNow(errorCode);
						}
					});
					return null;
				}
			};
			// The wait is the timeout plus 200 ms. If no callback arrives by then, the fallback
			// ERR_USDK_TIMEOUT is what gets returned.
			error = (uSDKErrorConst) actuator.runWithTimeout(task, result, 1000 * _timeoutSecond + 200);
		}
		return error;
	}

	/**
	 * Example: "secret1" becomes "******" and an empty value stays "", so the trace shows only
	 * whether a password was set, not its length.
	 */
	private static String maskSecret(String value) {
		return TextUtils.isEmpty(value) ? "" : "******";
	}

	/**
	 * Each trace node starts with the local protocol, the app id and the session token.
	 */
	final TraceNode createTraceNode() {
		TraceNode node = new TraceNode();
		node.setProtocol("local");
		node.add("aId", SessionInfo.getInstance().getAppId());
		node.add("tk", SessionInfo.getInstance().getToken());
		return node;
	}

	/**
	 * The current login list by device id, or null when there is no login.
	 */
	ConcurrentHashMap<String, uSDKDeviceInfo> remoteDeviceMap;
	String devicePrefix;
	/**
	 * Non-null only between the first login and disconnectGateway; many methods check it before
	 * use.
	 */
	CloudManager cloudManager;
	/**
	 * When the cloud service comes up while logged in with tracing on, the token is sent to
	 * tracing again. The event is passed on only while a manager listener is set.
	 */
	CloudStateListener cloudStateListener = new CloudStateListener() {

			@Override
			public void onCloudService(boolean service, int count) {
				SdkLog.debug(("cloud service:" + service + ",user count:" + count));
				if ((cloudManager != null) && (TraceManager.getInstance().isTraceEnabled()) && (service)) {
					startSyncThread();
				}

				if (deviceManagerListener != null) {
					SdkEventDispatcher.getInstance().notifyOnCloudServer(service, count);
				}
			}

	        };

	/**
	 * Set at the start of each SmartLink run.
	 */
	long configStartTime;
	/**
	 * Attempt counters shared by all bind calls and reset at the start of each bind phase.
	 */
	int bindRetryCount = 0;
	int bindPasswordRetryCount = 0;

	private AtomicBoolean configCancelled = new AtomicBoolean(false);

	private ArrayList<uSDKDeviceTypeConst> interestedDeviceTypes = new ArrayList<>();

	/**
	 * Guards the check-then-create of device wrappers in the search listener and
	 * createRemoteDevice.
	 */
	private Object deviceLock = new Object();

	private final IControlDeviceStrategy connectionPolicy = new ConnectionPolicy();

	List<String> deviceIdList = new ArrayList<>();
	List<String> remoteDeviceIdList = new ArrayList<>();

	/**
	 * Each device gets a delete listener that removes its id from the map. put replaces any older
	 * wrapper with the same id, and null is ignored.
	 */
	private void addDevice(uSDKDevice device) {
		if (device != null) {
			device.setDeviceDelListener(new IDeviceDelListener() {
				@Override
				public void onDeviceDelete(String deviceId) {
					devices.remove(deviceId);
				}
			});

			devices.put(device.getDeviceId(), device);
		}
	}

	/**
	 * Announces one device with an empty type array and returns whether anything was sent.
	 */
	private boolean notifyDeviceAdded(uSDKDevice device) {
		boolean ret = false;
		if (device != null) {
			ArrayList<uSDKDevice> list = new ArrayList<>(1);
			list.add(device);

			SdkEventDispatcher.getInstance().notifyDevicesAdded(list, new uSDKDeviceTypeConst[0]);
			ret = true;
		}

		return ret;
	}

	/** Chooses the path (local, cloud, noumenon) that each device uses. */
	IControlDeviceStrategy getConnectionPolicy() {
		return connectionPolicy;
	}

	/** Forgets every device (stopSDK); each releases its connections. */
	void clearDevices() {
		// The snapshot lets the devices still be destroyed after the map is emptied. Because the
		// map is emptied first, lookups no longer return a device that is being destroyed.
		ArrayList<uSDKDevice> all = new ArrayList<>(devices.values());
		devices.clear();
		for (uSDKDevice device : all) {
			device.destroy();
		}
	}

	/** The sub-devices of a complex device as the older API shows them; empty for any other. */
	public List<uSDKComplexDevice> getComplexDeviceList(String mac) {
		List<uSDKComplexDevice> result = new ArrayList<>();
		uSDKDevice device = getDevice(mac);
		List<uSDKDevice> subs = device == null ? null : device.getSubDeviceList();
		if (subs != null) {
			for (uSDKDevice sub : subs) {
				result.add(uSDKComplexDevice.of(sub));
			}
		}
		return result;
	}

	protected LocalControl getLocalControl() {
		return localControl;
	}

	protected void disconnectAll() {
		// Same snapshot-then-clear order. Each device reports a connection change once its
		// disconnect finishes.
		ArrayList<uSDKDevice> snapshot = new ArrayList<uSDKDevice>(devices.values());
		devices.clear();
		for (uSDKDevice device : snapshot) {
			final uSDKDevice _device = device;
			device.disconnect(new IuSDKCallback() {
				@Override
				public void onCallback(uSDKErrorConst errorCode) {
					_device.notifyDeviceConnectionUpChange();
				}
			});

		}
	}

	/**
	 * Disconnects all devices, silences LocalManager with a no-op listener, then starts an
	 * asynchronous gateway disconnect whose result is ignored.
	 */
	protected void releaseDevices() {
		disconnectAll();

		LocalManager.getInstance().setListener(new IuSDKCallback() {
			@Override
			public void onCallback(uSDKErrorConst errorCode) {
			}
		});

		disconnectToGateway(new IuSDKCallback() {
			@Override
			public void onCallback(uSDKErrorConst errorCode) {
			}
		});
	}

}
