/*
 * Turns a ResponseEntity into a call on a RestClientCallback, answering on the calling thread for
 * a SyncRestClientCallback and posting to the UI thread otherwise. A per-thread retry policy is
 * created by setRetryPolicy, consulted by attemptRetryOnException and discarded by handleResult,
 * so setRetryPolicy has to run first on the same thread. When the body's retCode marks the token
 * invalid, the class logs in again with the stored username and password and then runs the
 * supplied runnable on a new thread. AndroidAnnotations injects the DAOs, the error handler, the
 * REST service and the preferences after construction.
 */
package com.galdarix.starbox.lib.uhomelib.net;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceAttribute;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceLocation;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceStatus;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceType;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceVersion;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceWarnInfo;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.SmartLinkVersion;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.net.internal.GenericRestErrorHandler;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.OrmLiteDao;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.springframework.http.ResponseEntity;

@EBean
public class RestClient {
    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<Device, String> deviceDao;
    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<DeviceAttribute, String> deviceAttributeDao;
    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<DeviceType, String> deviceTypeDao;
    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<DeviceVersion, String> deviceVersionDao;
    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<DeviceStatus, String> deviceStatusDao;
    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<DeviceLocation, String> deviceLocationDao;
    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<DeviceWarnInfo, String> deviceWarnInfoDao;
    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<SmartLinkVersion, String> smartLinkVersionDao;
    /**
     * 异常处理
     */
    @Bean
    GenericRestErrorHandler errorHandler;
    /**
     * 通用Rest
     */
    @RestService
    ICommonRestClient commonRestService;
    @Bean
    CommonRestClient commonRestClient;

    @Bean
    UserDeviceManager userDeviceManager;
    /**
     * One policy per thread keeps concurrent requests from sharing retry state; setRetryPolicy
     * fills it lazily, and handleResult resets and removes it, so the next request on a reused
     * thread starts fresh.
     */
    ThreadLocal<RetryPolicy> retryPolicy = new ThreadLocal<RetryPolicy>();
    @Bean
    uPlusManager sdkManager;

    /**
     * 配置Rest
     */
    @AfterInject
    void setErrorHandler() {
        // Runs after injection because commonRestService and errorHandler are not yet assigned
        // before then; once the handler is installed, failed calls return null instead of
        // throwing.
        commonRestService.setRestErrorHandler(errorHandler);
    }
    /**
     * 用户偏好
     */
    @org.androidannotations.annotations.sharedpreferences.Pref
    SDkPref_ pref;

    /**
     * A null response, or a body that is neither ok nor token-invalid, goes to the error path. An
     * ok body runs successRunnable and then callback.success. A token-invalid body triggers a
     * login followed by reGetTokenRunnable.
     */
    void handleResult(ResponseEntity<? extends HaierBaseResultBean> response, Runnable successRunnable, Runnable reGetTokenRunnable, RestClientCallback callback) {
        // retryPolicy.get() is dereferenced here, so setRetryPolicy must already have run on this
        // same thread; the policy is then reset and removed whatever the outcome.
        Logger.v("retry** -- handleResult" + retryPolicy.get().toString());
        retryPolicy.get().reset();
        retryPolicy.remove();
        // A null response is what the generated client returns once its error handler has dealt
        // with an exception, and handleRequestError reports it as network not available.
        if (null == response) {
            if (callback instanceof SyncRestClientCallback) {
                handleRequestError(response, callback);
            } else {
                handleRequestErrorOnUiThread(response, callback);
            }
        } else {
            HaierBaseResultBean resultBean = response.getBody();
            // A null body never counts as success: isTokenInvalid(null) is false, so it falls to
            // the error path and is reported as network not available.
            if (resultBean != null && resultBean.ok()) {// Success!
                long currentTime = System.currentTimeMillis();
                // successRunnable runs on this thread before the callback, even when the callback
                // itself is posted to the UI thread.
                if (successRunnable != null) {
                    successRunnable.run();
                }

                if (callback instanceof SyncRestClientCallback) {
                    handleRequestSuccess(callback, resultBean);
                } else {
                    handleRequestSuccessOnUiThread(callback, resultBean);
                }

                // The measured time covers only successRunnable and the callback dispatch, not the
                // network request; for a UI-thread callback only the posting is timed.
                Logger.v("Request time consume: " + (System.currentTimeMillis() - currentTime) + " result bean is : " + resultBean.getClass().getSimpleName());
            } else if (isTokenInvalid(resultBean)) {// Token invalid!
                // The original response and callback are passed along, so a failed re-login still
                // reports the original error to the caller.
                reGetAccessToken(reGetTokenRunnable, response, callback);
            } else {// Error...
                if (callback instanceof SyncRestClientCallback) {
                    handleRequestError(response, callback);
                } else {
                    handleRequestErrorOnUiThread(response, callback);
                }
            }
        }
    }

    /**
     * True only for a non-null body whose retCode equals the fixed literal; both comparisons use
     * the same literal, so any other code, including a null retCode, gives false.
     */
    public boolean isTokenInvalid(HaierBaseResultBean resultBean) {
        if (resultBean != null && ("21018".equals(resultBean.retCode) || "21018"
                                                                                                              .equals(resultBean.retCode))) {
            return true;
        }
        return false;
    }

    /**
     * Background entry point with no response or callback; if the re-login fails,
     * handleRequestError sees a null response and a null callback, so nothing is reported.
     */
    @Background
    void reGetAccessToken(final Runnable runnable) {
        reGetAccessToken(runnable, null, null);
    }

    /**
     * When runnable is null, no login is attempted and callback gets no answer. The login result
     * serves only as a signal, and the runnable is what repeats the work.
     */
    private void reGetAccessToken(final Runnable runnable, final ResponseEntity<? extends HaierBaseResultBean> response, final RestClientCallback callback) {
        if (runnable != null) {
            // The credentials are the last username and password stored in preferences.
            commonRestClient.login(pref.lastUsername().get(), pref.lastPassword().get(), new RestClientCallback() {
                @Override
                public void success(HaierBaseResultBean resultBean) {
                    // Starts the runnable on a fresh thread, which has no retry policy yet because
                    // ThreadLocal values are per thread.
                    new Thread(runnable).start();
                }

                @Override
                public void fail(HaierRestClientException exception) {
                    Logger.t("Re-get AccessToken fail!");
                    // Fails with the response that first carried the invalid-token code rather
                    // than the login error, so the caller sees that original retCode.
                    if (callback instanceof SyncRestClientCallback) {
                        handleRequestError(response, callback);
                    } else {
                        handleRequestErrorOnUiThread(response, callback);
                    }
                }
            });
        }
    }

    /**
     * This overload differs from the two-argument one in using the exception only in the log line
     * for a null body; it is posted to the UI thread.
     */
    @UiThread
    void handleRequestError(ResponseEntity<? extends HaierBaseResultBean> response, Exception e, RestClientCallback callback) {
        if (null == response) {
            if (callback != null) {
                callback.fail(HaierRestClientException.networkNotAvaliable());
            }
        } else {
            HaierBaseResultBean resultBean = response.getBody();
            if (resultBean != null) {
                if (callback != null) {
                    callback.fail(new HaierRestClientException(resultBean.retInfo, resultBean.retCode));
                }
                Logger.t("Rest-Error: " + resultBean.retInfo);
            } else {
                if (callback != null) {
                    callback.fail(HaierRestClientException.networkNotAvaliable());
                }
                Logger.t("Rest-Error: " + e);
            }
        }
    }

    /**
     * The timeout is read before retry(e), so both log lines show the value from before this
     * retry. If the policy throws, its exception is logged as a give-up and rethrown; otherwise
     * the method returns normally.
     */
    void attemptRetryOnException(String logTag, Exception e) throws Exception {
        int timeout = retryPolicy.get().getCurrentTimeout();
        try {
            retryPolicy.get().retry(e);
        } catch (Exception ex) {
            Logger.i(String.format("%s-timeout-giveup [timeout=%s]", logTag, timeout));
            throw ex;
        }
        Logger.i(String.format("%s-attempt-timeout [timeout=%s]", logTag, timeout));
    }

    @UiThread
    void handleRequestSuccessOnUiThread(RestClientCallback callback, HaierBaseResultBean resultBean) {
        handleRequestSuccess(callback, resultBean);
    }

    /**
     * A null callback is allowed and simply skipped.
     */
    void handleRequestSuccess(RestClientCallback callback, HaierBaseResultBean resultBean) {
        if (callback != null) {
            callback.success(resultBean);
        }
    }

    /**
     * A null response or a null body becomes networkNotAvaliable, while a present body passes its
     * retInfo and retCode into the exception; every branch tolerates a null callback.
     */
    void handleRequestError(ResponseEntity<? extends HaierBaseResultBean> response, RestClientCallback callback) {
        if (null == response) {
            if (callback != null) {
                callback.fail(HaierRestClientException.networkNotAvaliable());
            }
        } else {
            HaierBaseResultBean resultBean = response.getBody();
            if (resultBean != null) {
                if (callback != null) {
                    callback.fail(new HaierRestClientException(resultBean.retInfo, resultBean.retCode));
                }
                Logger.t("Rest-Error:" + resultBean.retInfo);
            } else {
                if (callback != null) {
                    callback.fail(HaierRestClientException.networkNotAvaliable());
                }
                Logger.t("OMG!!!!");
            }
        }

    }

    /**
     * Used for every callback that is not a SyncRestClientCallback, so fail runs on the UI thread.
     */
    @UiThread
    void handleRequestErrorOnUiThread(ResponseEntity<? extends HaierBaseResultBean> response, RestClientCallback callback) {
        handleRequestError(response, callback);
    }

    /**
     * Builds a 20-character id from the local clock, formatted to the second, plus a fixed
     * six-digit suffix, so two requests within the same second share an id. The CHINA locale sets
     * the formatting symbols, not the time zone, which remains the device default.
     */
    String getSequenceId() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        return sdf.format(new Date()) + "000001";
    }

    /**
     * Keeps any existing policy, so repeated calls within one request flow on this thread reuse
     * the same retry state.
     */
    void setRetryPolicy() {
        if (retryPolicy.get() == null) {
            retryPolicy.set(new DefaultRetryPolicy());
        }
    }
}
