/*
 * Base for HTTP calls. A subclass supplies url, method and the JSON body through getParam, and
 * turns a response body into a BaseHttpResult through praseResult. execute queues the call on one
 * shared single-thread executor and reports to an OnHttpExcuteEndListener; executeSync does the
 * same work on the caller's thread and returns the result. Both paths build each attempt with
 * buildRequest, which adds common headers including the token from the application's BaseUser.
 * Both make up to three attempts and copy any accessToken response header into the result. On
 * return codes 21019 or 21018 they drop the stored token, open the login screen and ask BaseUser
 * for a new token before trying again.
 */
package com.galdarix.uhome.starbox.http;

import android.app.Activity;
import android.content.Intent;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.galdarix.uhome.starbox.base.AppManager;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.module.user.ui.LoginActivity;
import com.galdarix.uhome.starbox.module.user.userinfodatabase.UserTokenDataBaseDao;
import com.galdarix.uhome.starbox.utils.ToastUtil;

import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类是用于发送网络请求，所有的网络请求都应该继承该类，可以复写父类中的方法，实现自己的请求逻辑
 */
public abstract class BaseHttpExecuter {
	public static final boolean DEBUG = true;
	public static final String TAG = "HttpExecuter";

	/**
	 * Created in execute on the caller's thread; executeSync relies on an earlier execute call
	 * having created it.
	 */
	private UserTokenDataBaseDao mUserTokenDataBaseDao;

	/**
	 * Http请求的URL地址
	 */
	private String url;
	/**
	 * Http连接超时时间
	 */
	private int connectTimeout = -1;

	/**
	 * http请求执行的方法
	 */
	public String method = "POST";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Static and single-threaded, so async requests from every executer instance run one at a time
	 * in submission order. One slow request delays all the requests queued behind it.
	 */
	private static final ExecutorService mExecutor = Executors
			.newSingleThreadExecutor();

	/**
	 * 异步方式发送查询请求
	 * 
	 * @param listener
	 */
	public void execute(final OnHttpExcuteEndListener listener) {
		mUserTokenDataBaseDao = new UserTokenDataBaseDao(
				StarboxApplication.getAppContext());

		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				HttpClient client;
				// Build.VERSION.SDK is the API level as a string. Above 17 a DefaultHttpClient is
				// used; at 17 or below, for example 16, AndroidHttpClient is used.
				if (Integer.parseInt(android.os.Build.VERSION.SDK) > 17) {
					client = new DefaultHttpClient();
				} else {
					AndroidHttpClient newInstance = AndroidHttpClient
							.newInstance(null);
					client = newInstance;
				}
				
				HttpParams httpParams = client.getParams();
				
				// The connect timeout falls back to 15000 ms when unset, while the read timeout is
				// fixed at 15000 ms.
				httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 
						(connectTimeout == -1) ? 15000 : connectTimeout);
				httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);

				BaseHttpResult baseHttpResult = null;

				// A fresh request is built on each attempt, so a retry after a token refresh
				// carries the new token header. Listener error callbacks fire only on the third
				// attempt. If the token codes come back on that last attempt, the loop ends
				// without any callback.
				for (int i = 1; i <= 3; i++) {
					HttpUriRequest operate = buildRequest();
					try {
						HttpResponse httpResponse = client.execute(operate);

						if (DEBUG) {
							Log.i(TAG, "Response Headers : "
									+ headerNames(httpResponse
											.getAllHeaders()));
						}
						int retStatus = httpResponse.getStatusLine()
								.getStatusCode();
						if (DEBUG) {
							Log.i(TAG, "Response Code : " + retStatus);
						}
						// Only status 200 is parsed. Any other status, for example 204, counts as
						// a failed attempt and is retried.
						if (retStatus == HttpURLConnection.HTTP_OK) {
							String result = EntityUtils.toString(
									httpResponse.getEntity(), "UTF-8");
							if (DEBUG) {
								Log.i(TAG, "Response Body: " + result);
							}
							baseHttpResult = praseResult(result);

							// The response header overrides any token praseResult set. Names match
							// case-insensitively and only the first match is used.
							Header[] allHeaders = httpResponse
									.getHeaders(KEY_TOKEN);
							if (null != allHeaders && allHeaders.length > 0) {
								for (Header header : allHeaders) {
									if (KEY_TOKEN.equalsIgnoreCase(header.getName())) {
										baseHttpResult.token = header
												.getValue();
										break;
									}
								}
							}

							// retCode 0 is the only success; the loop stops after onExcuteSuccess.
							if (baseHttpResult != null
									&& baseHttpResult.retCode == 0) {
								if (DEBUG) {
									Log.i(TAG, "result.retCode : "
											+ baseHttpResult.retCode);
								}
								if (null != listener) {
									listener.onExcuteSuccess(baseHttpResult);
								}

								break;
							} else if (baseHttpResult != null
									&& ((baseHttpResult.retCode == 21019) || (baseHttpResult.retCode == 21018))) {

								// getBaseUser must not be null here. The stored token for the
								// current user is removed, the login screen is opened, and a new
								// token is requested. The loop then continues, so the request is
								// resent with whatever token BaseUser now holds.
								mUserTokenDataBaseDao.removeUserTokenByName(StarboxApplication.getApplication().getBaseUser().getUsername());
								reLogin();
								StarboxApplication.getApplication()
										.getBaseUser().getTokenFromServer();
							} else {
								// Any other code is reported through onExcuteFailed and is not
								// retried. When praseResult returned null, the loop ends with no
								// callback.
								if (listener != null && baseHttpResult != null) {
									listener.onExcuteFailed(
											baseHttpResult.retCode,
											baseHttpResult.retInfo);
								}
								break;
							}

						} else {
							if (DEBUG) {
								Log.i(TAG, "Response Error Code: " + retStatus);
							}
							if ((i >= 3) && (listener != null)) {
								listener.onHttpErr(retStatus);
							}
							continue;
						}
					} catch (ConnectTimeoutException e1) {
						if (DEBUG) {
							Log.i(TAG, "ConnectTimeoutException : "
									+ e1.toString());
						}
						// The error codes are: -100 for a connect timeout, -101 for a read
						// timeout, -102 for a protocol error, and -200 for any other IO or
						// unexpected error.
						if ((null != listener) && i >= 3) {
							// 连接超时
							listener.onHttpErr(-100);
						}
					} catch (SocketTimeoutException e1) {
						if (DEBUG) {
							Log.i(TAG, "SocketTimeoutException : "
									+ e1.toString());
						}
						if ((null != listener) && i >= 3) {
							// 接收超时
							listener.onHttpErr(-101);
						}
					} catch (ClientProtocolException e) {
						if (DEBUG) {
							Log.i(TAG, "ClientProtocolException : "
									+ e.toString());
						}
						if (i == 3 && null != listener) {
							listener.onHttpErr(-102);
						}

						e.printStackTrace();
					} catch (IOException e) {
						if (DEBUG) {
							Log.i(TAG, "IOException : " + e.toString());
						}
						if (i == 3 && null != listener) {
							listener.onHttpErr(-200);
						}

						e.printStackTrace();
					} catch (Exception e) {
						if (DEBUG) {
							Log.i(TAG, "Exception : " + e.toString());
						}

						if (i == 3 && null != listener) {
							listener.onHttpErr(-200);
						}

						e.printStackTrace();
					}
				}

				// The connection manager is shut down after the loop whatever the outcome, so the
				// client is not reused across execute calls.
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			}
		});
	}

	/**
	 * 同步方式发送请求
	 */
	public BaseHttpResult executeSync() {
		// Blocks the calling thread for up to three attempts. It returns the parsed result. After
		// three non-200 responses it returns a result whose retCode is the HTTP status; after a
		// third exception, a result with retCode 88888. When praseResult returns null, it returns
		// null.
		AndroidHttpClient client = AndroidHttpClient.newInstance(null);
		HttpParams httpParams = client.getParams();
		httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				15000);// 连接超时
		httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);// 数据超时
		BaseHttpResult result = null;

		for (int i = 1; i <= 3; i++) {
			try {
				HttpUriRequest operate = buildRequest();
				HttpResponse httpResponse = client.execute(operate);

				int retStatus = httpResponse.getStatusLine().getStatusCode();

				if (retStatus == HttpURLConnection.HTTP_OK) {
					String responseBody = EntityUtils.toString(
							httpResponse.getEntity(), "UTF-8");
					if (DEBUG) {
						Log.i(TAG, "Response Body: " + responseBody);
					}

					result = praseResult(responseBody);

					Header[] allHeaders = httpResponse
							.getHeaders(KEY_TOKEN);
					if (null != allHeaders && allHeaders.length > 0) {
						for (Header header : allHeaders) {
							if (KEY_TOKEN.equalsIgnoreCase(header.getName())) {
								result.token = header.getValue();
								break;
							}
						}
					}

					// Any code other than 21019 or 21018, including non-zero failures, ends the
					// loop and is returned as-is. A token code on the third attempt is also
					// returned, since the loop ends there.
					if (result == null || result.retCode != 21019 && result.retCode != 21018) {
						break;
					}

					mUserTokenDataBaseDao.removeUserTokenByName(StarboxApplication.getApplication().getBaseUser().getUsername());
					reLogin();
					StarboxApplication.getApplication().getBaseUser().getTokenFromServer();

				} else {
					// For example, three 500 responses give a result with retCode 500 and no
					// retInfo.
					if (i >= 3) {
						result = new BaseHttpResult();
						result.retCode = retStatus;
					}
				}
			} catch (Exception e) {
				// 88888 matches the default retCode of BaseHttpResult, so callers see the same
				// code for "no usable reply" either way.
				if (i >= 3) {
					result = new BaseHttpResult();
					result.retCode = 88888;
				}

				if (DEBUG) {
					e.printStackTrace();
				}
			}
		}

		if (client != null) {
			client.close();
		}

		return result;
	}

	/**
	 * 构造HttpRequest请求
	 * 
	 * @return
	 */
	private HttpUriRequest buildRequest() {
		// POST, DELETE and PUT send getParam's string as a UTF-8 body when it is non-null; GET
		// sends no body. DELETE is built on HttpEntityEnclosingRequestBase because Apache's
		// HttpDelete cannot carry an entity. For an unknown method it returns null without
		// headers, and the caller's execute then throws, which counts as a failed attempt.
		HttpUriRequest operate = null;
		if (method.equals("POST")) {
			operate = new HttpPost(getUrl());

			StringEntity se = null;
			String jsonObject = getParam();
			if (DEBUG) {
				Log.i(TAG, "URI: " + getUrl());
				Log.i(TAG, "Request Body: " + jsonObject);
			}
			if (jsonObject != null) {
				try {
					se = new StringEntity(jsonObject, "UTF-8");
				} catch (UnsupportedCharsetException e) {
					e.printStackTrace();
				}
				((HttpPost) operate).setEntity(se);
			}

		} else if (method.equals("GET")) {
			if (DEBUG) {
				Log.i(TAG, "URI: " + getUrl());
			}
			operate = new HttpGet(getUrl());
		} else if (method.equals("DELETE")) {
			operate = new HttpEntityEnclosingRequestBase() {
				@Override
				public String getMethod() {
					return "DELETE";
				}
			};
			URI uri = URI.create(getUrl());
			((HttpEntityEnclosingRequestBase) operate).setURI(uri);

			StringEntity se = null;
			String jsonObject = getParam();
			if (DEBUG) {
				Log.i(TAG, "URI: " + uri);
				Log.i(TAG, "Request Body: " + jsonObject);
			}
			if (jsonObject != null) {
				try {
					se = new StringEntity(jsonObject, "UTF-8");
				} catch (UnsupportedCharsetException e) {
					e.printStackTrace();
				}
				((HttpEntityEnclosingRequestBase) operate).setEntity(se);
			}
		} else if (method.equals("PUT")) {
			operate = new HttpPut(getUrl());

			StringEntity se = null;
			String jsonObject = getParam();
			if (DEBUG) {
				Log.i(TAG, "URI: " + getUrl());
				Log.i(TAG, "Request Body: " + jsonObject);
			}
			if (jsonObject != null) {
				try {
					se = new StringEntity(jsonObject, "UTF-8");
				} catch (UnsupportedCharsetException e) {
					e.printStackTrace();
				}
				((HttpPut) operate).setEntity(se);
			}

		} else {
			if (DEBUG) {
				Log.e(TAG, "不会用到的方法 " + method);
			}
			return null;
		}

		// Headers are added last, so the token is read at the moment each attempt is built.
		addHeader(operate);

		return operate;
	}

	/**
	 * 添加请求的头
	 * 
	 * @param operate
	 *            请求实例
	 */
	private void addHeader(HttpUriRequest operate) {
		// Every request carries the JSON content type, app id and key, a fixed app version, the
		// charset and a client id.
		if (null != operate) {
			operate.addHeader("Content-Type", "application/json");
			operate.addHeader("appId", ServerConfig.APP_ID);
			operate.addHeader("appKey", ServerConfig.APP_KEY);
			operate.addHeader("appVersion", "02.01.14.06251");
			operate.addHeader("Charset", "UTF-8");
			String imeiMac = ServerHelper
					.getClientId(StarboxApplication.getAppContext());
			operate.addHeader("clientId", imeiMac);

			String token = "";
			BaseUser baseUser = StarboxApplication.getApplication()
					.getBaseUser();
			if (baseUser != null) {
				token = baseUser.getAccessToken();
			}

			// The accessToken header is always present; its value is empty when there is no user
			// or no token.
			if (TextUtils.isEmpty(token)) {
				operate.addHeader(KEY_TOKEN, "");
			} else {
				operate.addHeader(KEY_TOKEN, token);
			}

			if (DEBUG) {
				Log.i(TAG,
						"REQUEST HEADERS + "
								+ headerNames(operate.getAllHeaders()));
			}
		}
	}

	/**
	 * 只输出头的名称，不输出头的值
	 */
	private static String headerNames(Header[] headers) {
		// Logs only header names. For example, Content-Type and appId give "[Content-Type,
		// appId]", and an empty array gives "[]".
		StringBuilder names = new StringBuilder("[");
		for (int i = 0; i < headers.length; i++) {
			if (i > 0) {
				names.append(", ");
			}
			names.append(headers[i].getName());
		}
		return names.append("]").toString();
	}

	/**
	 * 添加序列号
	 */
	public void addSequenceID(JSONObject json) throws JSONException {
		// For subclasses that build their JSON body in getParam; it stores the value from
		// ServerHelper.getSequenceID under sequenceId.
		json.put(KEY_SEQUENCE_ID, ServerHelper.getSequenceID());
	}

	/**
	 * 抽象方法
	 */
	public abstract String getParam();

	/**
	 * Receives the UTF-8 body of a 200 response. A null return ends execute with no callback and
	 * makes executeSync return null.
	 */
	public abstract BaseHttpResult praseResult(String result);

	/**
	 * 返回HTTP链接超时时间
	 * 
	 * @return 超时返回数值，单位毫秒
	 */
	public int getConnectTimeout() {
		return connectTimeout;
	}

	/**
	 * 设定HTTP连接超过时间
	 * 
	 * @param connectTimeout
	 *            超时时间单位毫秒
	 */
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	/**
	 * 序列号KEY
	 */
	public static final String KEY_SEQUENCE_ID = "sequenceId";

	/**
	 * TOKEN KEY
	 */
	public static final String KEY_TOKEN = "accessToken";
	
	private static final int MSG_TOKEN_VOLID = 0x0301;

	/**
	 * Posts a toast and a LoginActivity launch to the UI thread of the current activity and
	 * returns at once. NEW_TASK together with CLEAR_TASK replaces the existing task, so Back does
	 * not lead to the old screens. With no current activity nothing is shown, but the callers
	 * still remove the token and refresh it.
	 */
	private void reLogin() {
		final Activity activity = AppManager.getAppManager().currentActivity();

		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ToastUtil.showToast(
							StarboxApplication.getAppContext(), "token已失效，将重新登录");
					
					Intent intent = new Intent(activity,
							LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					
					activity.startActivity(intent);
				}
			});
		}
	}
}
