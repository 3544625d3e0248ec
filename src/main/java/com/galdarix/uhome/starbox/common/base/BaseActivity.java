/*
 * Common base for the app's activities: applies status-bar styling, reports resume and pause to
 * MobclickAgent, builds statistics strings and manages a single progress dialog. @EActivity lets
 * AndroidAnnotations generate a subclass, which is where the @UiThread methods get posted to the
 * main thread. Every setContentView overload adds the status-bar padding after the content is set,
 * so subclasses call it as usual.
 */
package com.galdarix.uhome.starbox.common.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.common.utils.DialogHelper;
import com.galdarix.uhome.starbox.common.utils.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;

@EActivity
public class BaseActivity extends FragmentActivity {


    public static final String STATISTICS_ID_REG = "event_register";
    public static final String STATISTICS_ID_BIND = "event_bind";
    public static final String STATISTICS_ID_BIND_TIMEOUT = "statistics_bind_timeout";
    public static final String STATISTICS_ID_UNBIND = "event_unbind";
    public static final String STATISTICS_KEY = "statistics";
    /**
     * STATISTICS_TYPE_VALUE is the only type statistics acts on; STATISTICS_TYPE_TIMES reaches the
     * default branch and does nothing.
     */
    public static final int STATISTICS_TYPE_VALUE = 2;


    public static final int STATISTICS_TYPE_TIMES = 1;
    /**
     * 注册或者登录的电话
     */
    public static final String STATISTICS_KEY_USEER_ID = "phone";
    /**
     * 当前版本号
     */
    public static final String STATISTICS_KEY_APP_VERSION = "appVersion";
    /**
     * 当前应用平台
     */
    public static final String STATISTICS_KEY_APP_PLATFORM = "appPlatform";
    /**
     * 当前时间
     */
    public static final String STATISTICS_KEY_TIME = "time";

    /**
     * Cancels all AndroidAnnotations background tasks tagged TASK_ID, interrupting running ones;
     * used as a dialog cancel listener, it stops that work when the dialog is cancelled.
     */
    public static class DefaultCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            BackgroundExecutor.cancelAll(TASK_ID, true);
        }
    }

    protected static final String TASK_ID = "base_task_id";

    protected Dialog mProgressDialog;
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        StatusBarUtil.setStatusBarLight(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Padding is applied after super sets the content, so it acts on the view just installed.
        StatusBarUtil.setPadding(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        StatusBarUtil.setPadding(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        StatusBarUtil.setPadding(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 统计
     *
     * @param id 统计id
     * @param type 统计类型
     */
    public void statistics(String id, Map<String, String> map, int type) {
        // A null map is replaced with a TreeMap, which orders entries by key: appPlatform,
        // appVersion, phone, time, so the joined result reads platform_version_phone_date.
        if (map == null) {
            map = new TreeMap<>();
        }
        switch (type) {
            case STATISTICS_TYPE_VALUE:
                PackageManager packageManager = getPackageManager();
                PackageInfo packageInfo = null;
                try {
                    packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The phone is filled from the last saved username only when the caller did not
                // supply one.
                if (!map.containsKey(STATISTICS_KEY_USEER_ID)) {
                    map.put(STATISTICS_KEY_USEER_ID, new SDkPref_(this).lastUsername().get());
                }
                // The date uses the device's default time zone and locale.
                String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                map.put(STATISTICS_KEY_TIME, time);
                map.put(STATISTICS_KEY_APP_PLATFORM, "星盒（Android)");
                map.put(STATISTICS_KEY_APP_VERSION, packageInfo.versionName);
                Set<Map.Entry<String, String>> set = map.entrySet();
                StringBuilder stb = new StringBuilder();
                // Values are joined in the map's iteration order, so a caller's HashMap gives no
                // fixed order; at least four entries are present here, so removing the trailing
                // underscore never meets an empty builder.
                for (Map.Entry<String, String> entry : set) {
                    stb.append(entry.getValue()).append("_");
                }
                stb.deleteCharAt(stb.length() - 1);
                HashMap<String, String> msgMap = new HashMap<>();
                msgMap.put(STATISTICS_KEY, stb.toString());
                break;
            default:
                break;
        }

    }

    @UiThread
    public void showProgressDialog(DialogInterface.OnCancelListener listener, String msg) {
        try {
            // Showing replaces any dialog already on screen; cancel() also fires that old dialog's
            // cancel listener.
            if (isDialogShowing()) {
                mProgressDialog.cancel();
            }
            // A finishing activity gets no new dialog, since its window is going away.
            if (!isFinishing()) {
                mProgressDialog = DialogHelper.showProgressDialog(this, msg);
                mProgressDialog.show();
                mProgressDialog.setOnCancelListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void showProgressDialog(DialogInterface.OnCancelListener listener) {
        // A null message is passed through to DialogHelper.
        showProgressDialog(listener, null);
    }

    private boolean isDialogShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    @UiThread
    public void dismissProgressDialog() {
        try {
            // cancel() rather than dismiss() is used, so the dialog's cancel listener runs too;
            // with DefaultCancelListener that also stops the TASK_ID background tasks.
            if (isDialogShowing()) {
                mProgressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
