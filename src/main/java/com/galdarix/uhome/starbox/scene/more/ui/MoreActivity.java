/*
 * Builds the "More" screen: a title bar with a back button, menu rows that open other screens, a
 * version-check row and a logout row. The version check asks the update server for its version,
 * shows whether the installed one differs, and for an apk link starts DownLoadService with that
 * URL. Logout sends a request, unregisters device listeners, deletes the saved token, closes the
 * other activities and restarts at LoginActivity in a new task. isLocal, set in onCreate when
 * there is no logged-in user, blocks the update check.
 */
package com.galdarix.uhome.starbox.scene.more.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.AppManager;
import com.galdarix.uhome.starbox.base.BaseActivity;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.OnHttpExcuteEndListener;
import com.galdarix.uhome.starbox.http.ServerHelper;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.module.device.service.BusinessQueryHttpExecuter;
import com.galdarix.uhome.starbox.module.device.service.BusinessQueryHttpResult;
import com.galdarix.uhome.starbox.module.device.service.DeviceBusinessState;
import com.galdarix.uhome.starbox.module.user.model.UserLogoutReq;
import com.galdarix.uhome.starbox.module.user.model.UserLogoutResp;
import com.galdarix.uhome.starbox.module.user.service.UserLogoutHttpExcuter;
import com.galdarix.uhome.starbox.module.user.ui.LoginActivity;
import com.galdarix.uhome.starbox.module.user.userinfodatabase.UserTokenDataBaseDao;
import com.galdarix.uhome.starbox.scene.more.common.CommonProblemActivity;
import com.galdarix.uhome.starbox.scene.more.download.DownLoadService;
import com.galdarix.uhome.starbox.scene.more.update.AppUpdateHttpExecutor;
import com.galdarix.uhome.starbox.scene.more.update.AppUpdateHttpResult;
import com.galdarix.uhome.starbox.scene.more.update.Util;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.set.ui.AboutUsActivity;
import com.galdarix.uhome.starbox.set.ui.selectroom.SelectRoomActivity;
import com.galdarix.uhome.starbox.utils.DialogHelper;
import com.galdarix.uhome.starbox.utils.IsLogout;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 类描述： 点击home图标 更多界面
 */
public class MoreActivity extends BaseActivity{

	/**
	 * True when the application holds no base user; the update row reads it to show a login hint
	 * instead of checking.
	 */
	public boolean isLocal = false;

	private final static String TAG = "MoreActivity";
	private TextView mtextview;
	private ImageButton mTitleLeftBt;
	private ImageButton mTitrighttBt;

	private Dialog	mExitDialog;
	private TextView mAppUpdate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_second_page);
		
		//判断是否本地登录
		if(null == StarboxApplication.getApplication().getBaseUser()){
			isLocal = true;
		}
		
		// 初始化标题栏
		initTitleBar();
		initViews();
		//获取当前用户的生日时间
		if(StarboxApplication.getApplication().getBaseUser()!=null){
		  	BusinessQueryHttpExecuter businessStateHttpExecuter = new BusinessQueryHttpExecuter(StartBoxDeviceManager.getInstance().getCurrentDeviceMac());
			businessStateHttpExecuter.execute(new OnHttpExcuteEndListener() {
				
				@Override
				public void onHttpErr(int errCode) {
				}
				
				@Override
				public void onExcuteSuccess(BaseHttpResult result) {
					final BusinessQueryHttpResult bus_result=(BusinessQueryHttpResult)result;
					if(bus_result!=null){
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ArrayList<DeviceBusinessState> status;
								status = bus_result.getStatus();
								for(final DeviceBusinessState deviceBusinessState : status){
									if(deviceBusinessState.getName().equals("babyBday")){
										String []temp=deviceBusinessState.getValue().split("_");
										  if(temp.length==2){
											  String []time=temp[1].split("-");
											  int length = time.length;
										  }
									}
								}
							}
						});
					}
				}
				
				@Override
				public void onExcuteFailed(int errCode, String errInfo) {
				}
			});
		}
	}
	
	
	private void initViews() {
		MyOnClickListener listner = new MyOnClickListener();
		findViewById(R.id.more_first_item).setOnClickListener(listner);
		findViewById(R.id.more_second_item).setOnClickListener(listner);
		findViewById(R.id.more_third_item).setOnClickListener(listner);
		findViewById(R.id.more_four_item).setOnClickListener(listner);
		findViewById(R.id.more_five_item).setOnClickListener(listner);
		findViewById(R.id.more_fix_item).setOnClickListener(listner);
		// The row first shows the installed version name, and the update check later replaces it
		// with a status string.
		mAppUpdate = (TextView)findViewById(R.id.tv_more_is_update);
		String installedVersion = Util.getVerName(this, getApplication()
				.getPackageName());
		mAppUpdate.setText(installedVersion);
	}

	class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.more_first_item://我的星盒
				startActivity(SelectRoomActivity.class);
				break;
			case R.id.more_second_item://常见问题
				startActivity(CommonProblemActivity.class);
				break;
			case R.id.more_third_item://关于我们
				startActivity(AboutUsActivity.class);
				break;
			// A local user gets a login-hint toast; only a logged-in user reaches the server
			// check.
			case R.id.more_five_item://版本更新
				if(isLocal){
					ToastUtil.showToast(MoreActivity.this,R.string.native_login);
				}else{
					startUpdateVersion();
				}
				break;
			case R.id.more_fix_item://注销
				showLogoutDialog();
				break;
			default:
				break;
			}

		}

	
	};

	/**
	 * 初始化标题栏控件
	 */
	private void initTitleBar() {
		// The title widgets are looked up inside the included title_id view; the left button
		// closes only this screen, and the right button is hidden.
		mTitleLeftBt = (ImageButton)findViewById(R.id.title_id).findViewById(R.id.leftIconBtn);
		mTitleLeftBt.setBackgroundResource(R.drawable.icon_back_xml);
		//设置标题按钮点击事件
		mTitleLeftBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		  
		mtextview = (TextView) findViewById(R.id.title_id).findViewById(R.id.title);
		mtextview.setText(R.string.more_name);
		
		mTitrighttBt = (ImageButton)findViewById(R.id.title_id).findViewById(R.id.rightTextBtn);
		mTitrighttBt.setVisibility(View.GONE);
	}
	
	/**
	 * 显示退出提示对话框
	 */
	private void showLogoutDialog() {
		// A new dialog is built only when none exists or the last one is closed, so repeated taps
		// do not stack dialogs.
		if (null == mExitDialog || !mExitDialog.isShowing()) {
			mExitDialog = DialogHelper.createTwoBtnConfirmDialog(this,
					getResources().getString(R.string.exit_warn),
					getResources().getString(R.string.confirm_exit_warn),
					R.string.cancel,R.string.ok,
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mExitDialog.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The logout request goes out first, and userLogout also releases the
							// device listeners before any screen is closed.
							userLogout();
							if (mExitDialog!=null&& mExitDialog.isShowing()) {
								
								mExitDialog.cancel();
							}
							// Every activity except this one is finished here; this one finishes
							// last, after LoginActivity has been started.
							AppManager.getAppManager()
									.finishOtherActivity(MoreActivity.this);
							IsLogout.isLogout = true;
							// The stored token is deleted by username only when both the user and
							// its name are non-null; otherwise nothing is removed.
							if (StarboxApplication.getApplication()
									.getBaseUser() != null) {
								if (StarboxApplication.getApplication()
										.getBaseUser().getUsername() != null) {
									UserTokenDataBaseDao userTokenDao = new UserTokenDataBaseDao(
											
											StarboxApplication.getAppContext());
									userTokenDao.removeUserTokenByName(StarboxApplication
											.getApplication().getBaseUser()
											.getUsername());
								}
							}
							Intent itent = new Intent(getApplicationContext(),LoginActivity.class);
							// NEW_TASK with CLEAR_TASK starts login in a fresh task and drops the
							// old back stack.
							itent.setFlags(
									Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							MoreActivity.this.startActivity(
									itent);
							MoreActivity.this.finish();
						}
					});
			mExitDialog.show();
		}

	}
	
	/**
	 * 注销登录
	 */
	private void userLogout() {
		UserLogoutReq req = new UserLogoutReq();
		// Each request carries a sequence id from ServerHelper.
		req.setSequenceId(ServerHelper.getSequenceID());

		OnHttpExcuteEndListener logoutListener = new OnHttpExcuteEndListener() {

			@Override
			public void onExcuteSuccess(BaseHttpResult result) {
				final UserLogoutResp resp = (UserLogoutResp) result;
				Logger.d(TAG, resp.toString());
				MoreActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						int retCode = resp.retCode;
					}
				});
			}

			@Override
			public void onExcuteFailed(final int errCode, final String errInfo) {

				MoreActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Logger.d(TAG, "errCode =" + errCode
								+ "---errInfo =" + errInfo);
					}
				});
			}

			@Override
			public void onHttpErr(final int errCode) {
				MoreActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Logger.d(TAG, "errCode =" + errCode);
					}
				});
			}
		};

		UserLogoutHttpExcuter logout = new UserLogoutHttpExcuter(req);

		logout.execute(logoutListener);

		// The listeners are removed right after execute is called, and the callbacks above only
		// log, so this local teardown happens whatever the server answers.
		StartBoxDeviceManager.getInstance().removeStateChangeListener();
		StartBoxDeviceManager.getInstance().removeSubDeviceStateChangeListener();
		USDKDeviceManager.getInstance().unregisterUSDKListener();
	}

	
	/**
	 * A private overload that starts an activity by class with an explicit intent and no extras;
	 * the menu rows use it.
	 */
	private void startActivity(Class<?> activityClass){
		Intent intent=new Intent();
		intent.setClass(this, activityClass);
		startActivity(intent);
	}

	private void startUpdateVersion() {
		Log.d(TAG, "开始检察版本");
		// A progress dialog covers the check, and each result path cancels it; the HTTP-error path
		// does so only while the activity is not finishing.
		mProgressDialog = DialogHelper.showProgressDialog(this, null,
				R.string.mine_update_button_checkversion);
		mProgressDialog.show();

		AppUpdateHttpExecutor updateHttpExecutor = new AppUpdateHttpExecutor();
		// The connect timeout is 1000*15 ms, that is 15 seconds.
		updateHttpExecutor.setConnectTimeout(1000*15);
		updateHttpExecutor.execute(new OnHttpExcuteEndListener() {
			@Override
			public void onHttpErr(int errCode) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (!isFinishing()) {
							mProgressDialog.cancel();
						}
						ToastUtil.showToast(
								MoreActivity.this,
								MoreActivity.this
										.getResources()
										.getString(
												R.string.device_my_get_version_fails));

					}
				});
			}

			@Override
			public void onExcuteSuccess(BaseHttpResult result) {
				mProgressDialog.cancel();
				if (result != null) {
					Log.i(TAG,"result != null");
					AppUpdateHttpResult updateHttpResult = (AppUpdateHttpResult) result;
					final String serverAppVersion = updateHttpResult
							.getVersion();
					// getResId is used as the download URL and is passed to DownLoadService
					// unchanged.
					final String url = updateHttpResult.getResId();

					final String installedVersion = Util.getVerName(
							MoreActivity.this, getApplication()
									.getPackageName());

					// 如果有新版本信息，提示下载新版本
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (mAppUpdate != null) {
								// The strings are compared only for equality: with installed
								// "1.2", a server "1.3" or "1.1" both count as a new version, and
								// a null on either side counts as up to date.
								if (installedVersion != null
										&& serverAppVersion != null
										&& installedVersion
												.compareTo(serverAppVersion) != 0) 
									{// 有新版本
										mAppUpdate
										.setText(R.string.more_has_newversion_update);
										Log.i(TAG, "more_has_newversion_update");
										// Only URLs ending in "apk", in any case, start the
										// download; the URL goes under "app_upgrade_url", the key
										// DownLoadService.onStart reads.
										if(url.toLowerCase().endsWith("apk")){
											Intent mDownLoadIntent = new Intent(MoreActivity.this,DownLoadService.class);
											mDownLoadIntent.putExtra("app_upgrade_url", url);
											startService(mDownLoadIntent);
										}else{
											ToastUtil.showToast(MoreActivity.this, "下载路径无效");
										}
										
								} else {
									Log.i(TAG, "more_is_update");
									mAppUpdate
									.setText(R.string.more_is_update);
								}
							}
						}
					});
				}
			}

			@Override
			public void onExcuteFailed(final int errCode, final String errInfo) {
				mProgressDialog.cancel();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						// An error text meaning "no data returned" is taken as already being on
						// the latest version; any other failure shows the fetch-failed toast.
						if ("无数据返回".equals(errInfo)) {
							//当前已是最新版
							mAppUpdate.setText(R.string.more_is_update);
						}else{
							ToastUtil.showToast(MoreActivity.this,
									MoreActivity.this
											.getResources()
											.getString(R.string.device_my_get_version_fails));
						}
					}
				});
			}
		});
	}

}
