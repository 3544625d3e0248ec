/*
 * Drives the sign-in screen: validates the typed credentials, logs in over HTTP or reuses a stored
 * token, then loads the user's bound devices and opens either the main screen or the
 * device-binding screen. Each successful online login saves the account to a local user table,
 * plus the token when "remember password" is ticked. Each device load saves the device list to a
 * local device table. When the server or network path fails, nativeLogin() replays those saved
 * records to enter offline. The flags isExit and isNeedGotoNext are shared across the asynchronous
 * callbacks so that a back press cancels navigation and the next screen opens at most once.
 */
package com.galdarix.uhome.starbox.module.user.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.starbox.lib.uhomelib.net.internal.ServerSetting;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.BaseUser;
import com.galdarix.uhome.starbox.http.OnHttpExcuteEndListener;
import com.galdarix.uhome.starbox.http.ServerHelper;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.module.device.http.LoadHttpExecuter;
import com.galdarix.uhome.starbox.module.device.http.LoadHttpResult;
import com.galdarix.uhome.starbox.module.device.model.DeviceDataBaseModel;
import com.galdarix.uhome.starbox.module.device.model.DeviceInfo;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.module.device.service.DeviceDataBase;
import com.galdarix.uhome.starbox.module.device.ui.BindDeviceActivity;
import com.galdarix.uhome.starbox.module.user.model.LoginReq;
import com.galdarix.uhome.starbox.module.user.model.LoginResp;
import com.galdarix.uhome.starbox.module.user.service.LoginHttpExecuter;
import com.galdarix.uhome.starbox.module.user.userinfodatabase.AccountSuccessLogin;
import com.galdarix.uhome.starbox.module.user.userinfodatabase.UserInfo;
import com.galdarix.uhome.starbox.module.user.userinfodatabase.UserTokenDataBaseDao;
import com.galdarix.uhome.starbox.module.user.userinfodatabase.UserTokenInfo;
import com.galdarix.uhome.starbox.scene.more.update.AppUpdateHttpExecutor;
import com.galdarix.uhome.starbox.scene.more.update.AppUpdateHttpResult;
import com.galdarix.uhome.starbox.scene.more.update.Util;
import com.galdarix.uhome.starbox.sdk.USDKHelper;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.sdk.listener.OnRemoteLoginListener;
import com.galdarix.uhome.starbox.sdk.listener.OnStartSdkListener;
import com.galdarix.uhome.starbox.utils.DialogHelper;
import com.galdarix.uhome.starbox.utils.IsLogout;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.utils.NetworkUtil;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;
import com.galdarix.uhome.starbox.utils.ToastUtil;
import com.galdarix.uhome.starbox.utils.UserManagerUtils;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String TAG = LoginActivity.class.getSimpleName();
	protected static final String msg = null;

	// 界面控件
	private EditText userName;
	private EditText passWord;
	private TextView forgetPassword;
	private TextView regist;
	private RelativeLayout login;
	private CheckBox rememberPassword;
	private TextView rememberPassText;
	private CheckBox pullDownBtn;
	private LinearLayout layout;
	private ListView historyUserListView;
	/**
	 * Progress dialog shown by login(); cancelled by closeDialog() or directly in the HTTP error
	 * callbacks, and its back key marks the attempt as abandoned.
	 */
	private Dialog mProgressDialog;
	private LinearLayout loginPage;
	private Context mContext;
	/**
	 * Local store of accounts that have logged in; read for the history popup, the
	 * remembered-password check and the offline login match.
	 */
	private AccountSuccessLogin account;
	private UserManagerUtils uMU;
	private boolean isFirstLogin;
	/**
	 * History accounts loaded from the store; element 0 is used to prefill the form, and
	 * nativeLogin() matches against this list, so it stays null after a first launch until the
	 * popup loads it.
	 */
	private List<UserInfo> userInfoList;
	private RelativeLayout editTextParent;
	/**
	 * Rebuilt on each opening of the dropdown; stays null while there are no stored users, which
	 * is why every use is null-checked.
	 */
	private PopupWindow pop;
	/**
	 * Set true by the back key (on the activity or on the progress dialog) and reset at the start
	 * of each login; callbacks check it before saving, navigating or finishing, so a cancelled
	 * attempt leaves the user on this screen.
	 */
	private boolean isExit = false;
	int count = 0;

	/**
	 * Called when a history row is deleted: clears the form if it showed that account, closes the
	 * popup, and hides the dropdown button once the store holds no users.
	 */
	HistoryUsersAdapter.OnDeleteUserListener adapterListener = new HistoryUsersAdapter.OnDeleteUserListener() {
		@Override
		public void deleteUser(UserInfo userInfo) {
			// The comparison uses the text currently in the username field, so only an exact match
			// with the deleted account clears both fields.
			String currentUsername = userName.getText().toString();
			if (userInfo.getUsername().equals(currentUsername)) {
				userName.setText("");
				passWord.setText("");
			}
			if (pop != null) {
				pop.dismiss();
				// The user count is read off the main thread, and the visibility change is posted
				// back with runOnUiThread because views may only be touched on the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						int sizeUser = account.getAllUsers().size();
						if (sizeUser <= 0) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pullDownBtn.setVisibility(View.GONE);
								}
							});
						}
					}
				}).start();
			}
		}
	};

	/**
	 * Created once from userInfoList on the first dropdown and reused afterwards, so later popups
	 * show the same list object.
	 */
	private HistoryUsersAdapter mHistoryUsersAdapter = null;

	/**
	 * 是否需要跳转到下一个界面
	 */
	private boolean isNeedGotoNext = true;
	/**
	 * 用户名类型：1 手机号，2 邮箱，0 其他
	 */
	private String mLoginType;

	/**
	 * Starts the SDK and then sets up the screen; the SDK listener only logs the start result and
	 * SDK version, and init() is called right after startSDK returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		mContext = this;
		
		USDKHelper.getInstance(this).startSDK(new OnStartSdkListener() {
			@Override
			public void onStartSdkFinished(uSDKErrorConst result) {
				Logger.i(TAG, "SDK启动结果：" + result.getValue());
				Logger.i(TAG, "SDK版本号:" + uSDKManager.getSingleInstance().getuSDKVersion());
			}
		});
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		// Both stores must exist before the auto-login below, because login() queries
		// mUserTokenDataBaseDao immediately.
		account = new AccountSuccessLogin(mContext);
		mUserTokenDataBaseDao = new UserTokenDataBaseDao(mContext);
		if (uMU == null) {
			uMU = new UserManagerUtils(mContext);
		}
		// On the very first entry any stored accounts are wiped and the flag is cleared, so the
		// history list stays empty and the form starts blank.
		isFirstLogin = uMU.isFirstComeIn();
		// 第一次进入登陆界面
		if (isFirstLogin) {
			account.deleteAllUser();
			setIsFirstComeIn(false);
		} else {
			getHistoryUserFromDatabase();
		}

		userName = (EditText) findViewById(R.id.username);
		passWord = (EditText) findViewById(R.id.password);
		rememberPassword = (CheckBox) findViewById(R.id.rememberPasswordCheckBox);
		rememberPassword.setOnClickListener(this);
		rememberPassText = (TextView) findViewById(R.id.remember_pass_text);
		rememberPassText.setOnClickListener(this);
		editTextParent = (RelativeLayout) findViewById(R.id.username_emailOrphone);
		pullDownBtn = (CheckBox) findViewById(R.id.login_pulldown_button);
		loginPage = (LinearLayout) findViewById(R.id.loginPage);

		forgetPassword = (TextView) findViewById(R.id.forgetPassword);
		forgetPassword.setOnClickListener(this);
		forgetPassword.setClickable(true);
		regist = (TextView) findViewById(R.id.register);
		regist.setOnClickListener(this);
		login = (RelativeLayout) findViewById(R.id.login);
		login.setOnClickListener(this);

		// Emptying the username also clears the password, so a remembered password never stays
		// next to a different name.
		userName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() <= 0) {
					passWord.setText("");
				}
			}
		});

		pullDownBtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked opens the history popup under the username row with a 3-pixel
						// upward offset and greys the name; unchecked restores white text and
						// closes the popup.
						if (isChecked) {
							userName.setTextColor(Color.GRAY);
							userListPopup();
							if (pop != null) {
								pop.showAsDropDown(editTextParent, 0, -3);
							}
						} else {
							userName.setTextColor(Color.WHITE);
							if (pop != null) {
								pop.dismiss();
							}
						}
					}
				});
		// 初始化最后一次登录的用户名
		if (userInfoList != null && userInfoList.size() > 0) {
			// Prefills from the first stored user; if that user remembered the password, logs in
			// automatically unless the logout flag is set.
			UserInfo userInfo = userInfoList.get(0);

			userName.setText(userInfo.getUsername());
			if (userInfo.isRememberPassword()) {
				rememberPassword.setChecked(true);
				passWord.setText(userInfo.getPassword());
				if (!IsLogout.isLogout) {
					login(userName.getText().toString(), passWord.getText()
							.toString());
				} else {
					// A logout sets this static flag to suppress one auto-login; it is cleared
					// here so the next launch auto-logs in again.
					IsLogout.isLogout = false;
				}
			} else {
				rememberPassword.setChecked(false);
				passWord.setText("");
			}
		} else {
			// With no history there is nothing to drop down, so the button is hidden but still
			// takes up its layout space.
			pullDownBtn.setVisibility(View.INVISIBLE);
			userName.setHintTextColor(getResources().getColor(
					R.color.input_username_password_color));
			passWord.setHintTextColor(getResources().getColor(
					R.color.input_username_password_color));
		}
	}

	/**
	 * 点击下拉按钮，弹出历史用户框
	 */
	private void userListPopup() {
		// The popup content is inflated only once and reused; each opening makes it and its list
		// visible again, since onItemClick hides them.
		if (layout == null) {
			layout = (LinearLayout) View.inflate(mContext,
					R.layout.history_user_layout, null);
		}
		layout.setVisibility(View.VISIBLE);
		historyUserListView = (ListView) layout
				.findViewById(R.id.historyUserListView);
		historyUserListView.setVisibility(View.VISIBLE);
		// Loads users lazily when init skipped it (first launch); with none, it returns before any
		// adapter or popup is built.
		if (userInfoList == null) {
			userInfoList = account.getAllUsers();
			if (userInfoList == null || userInfoList.size() <= 0) {
				return;
			}
		}
		if (mHistoryUsersAdapter == null) {
			mHistoryUsersAdapter = new HistoryUsersAdapter(mContext,
					userInfoList);
		}
		mHistoryUsersAdapter.setOnDeleteUserListener(adapterListener);
		historyUserListView.setAdapter(mHistoryUsersAdapter);
		historyUserListView.setOnItemClickListener(this);
		// The popup is focusable (last argument true) and touchable outside, so touching elsewhere
		// dismisses it; its dismiss listener unchecks the dropdown button to keep the two in step.
		pop = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Width is reset to the username row's measured width, replacing the MATCH_PARENT given in
		// the constructor.
		pop.setWidth(editTextParent.getWidth());
		pop.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				R.color.white)));
		pop.setOutsideTouchable(true);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				pullDownBtn.setChecked(false);
			}
		});
	}

	/**
	 * Creates the helper lazily because it may run before init has set uMU.
	 */
	private void setIsFirstComeIn(boolean flag) {
		if (uMU == null) {
			uMU = new UserManagerUtils(mContext);
		}
		uMU.setIsFirstComeIn(flag);
	}

	/**
	 * 获得所有历史用户
	 */
	private void getHistoryUserFromDatabase() {
		userInfoList = account.getAllUsers();
	}

	/**
	 * Writes the account on a background thread; the remember flag is read from the checkbox at
	 * write time and stored as "1" or "0", and any database error is only printed.
	 */
	private void saveuserInfo(final UserInfo ui) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (account == null) {
						account = new AccountSuccessLogin(mContext);
					}
					ContentValues values = new ContentValues();
					values.put("name", ui.getUsername());
					values.put("password", ui.getPassword());
					values.put("type", ui.getUserType());
					values.put("isRemember",
							LoginActivity.this.rememberPassword.isChecked() ? "1"
									: "0");
					values.put("lastLoginDate", ui.getLoginTime());
					account.insertUserInfo(values);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Store of access tokens keyed by username; created in init and used by login() and
	 * saveuserTokenInfo().
	 */
	private UserTokenDataBaseDao mUserTokenDataBaseDao;

	/**
	 * 存入登陆成功的token
	 * 
	 * @param uti
	 */
	private void saveuserTokenInfo(final UserTokenInfo uti) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ContentValues values = new ContentValues();
					values.put("name", uti.getUsername());
					// The token is stored with its characters in reverse order, for example "abc9"
					// is written as "9cba".
					String token = new StringBuilder(uti.getAccessToken())
							.reverse().toString();
					values.put("accessToken", token);
					values.put("userid", uti.getUserId());
					mUserTokenDataBaseDao.insertUserTokenInfo(values);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Chooses between a network login and reusing a saved token; both paths end in checkDevice()
	 * with the user's id, and offline devices produce only a toast.
	 */
	private void login(final String username, final String password) {
		isExit = false;
		if (-1 == UserManagerUtils.getNetworFlg(mContext)) {
			ToastUtil.showToast(mContext, R.string.net_error);
		} else {
			// The form is hidden while the progress dialog is up; the dialog's back key shows it
			// again and marks the attempt as abandoned.
			loginPage.setVisibility(View.GONE);
			mProgressDialog = DialogHelper.showProgressDialog(this, getResources()
					.getString(R.string.logining), 0);
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						loginPage.setVisibility(View.VISIBLE);
						isExit = true;
					}
					// Returning false lets the dialog still handle the back key itself after the
					// flags are set.
					return false;
				}

			});

			UserTokenInfo uti = mUserTokenDataBaseDao
					.queryUserTokenInfoByName(username);
			// A saved token is reused only if the typed name and password also match a stored
			// account; otherwise a fresh request is sent, e.g. a changed password forces a network
			// login.
			if (uti == null || !isRememberedPassword(username, password)) {
				Logger.i(TAG, "local token has not exist");
				LoginReq req = new LoginReq();
				req.setLoginId(username);
				req.setAccType(0);
				req.setThirdpartyAppId("");
				// The request's login type is 1 for a phone number and 2 for anything else, unlike
				// mLoginType, which also has 0.
				if (UserManagerUtils.isMatchedPhoneNumber(username)) {
					req.setLoginType(1);
				} else {
					req.setLoginType(2);
				}
				req.setThirdpartyAccessToken("");
				req.setPassword(password);
				req.setSequenceId(ServerHelper.getSequenceID());
				new LoginHttpExecuter(req).execute(loginListener);
			} else {
				Logger.i(TAG, "local token has exist");
				// The session user is built from the saved token and id; the empty
				// getTokenFromServer() override means no token refresh is attempted for this user.
				StarboxApplication.getApplication().setBaseUser(new BaseUser(userName.getText().toString(),
						uti.getUserId(), uti.getAccessToken()) {

					@Override
					public void getTokenFromServer() {
					}
				});
				checkDevice(uti.getUserId());
			}
		}
	}

	/**
	 * Scans every stored account for one whose name and password both equal the given pair; a null
	 * list or no match gives false.
	 */
	private boolean isRememberedPassword(String username, String password) {
		List<UserInfo> users = account.getAllUsers();
		if (users != null) {
			for (UserInfo info : users) {
				if (username.equals(info.getUsername())
						&& password.equals(info.getPassword())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		closeDialog();
		super.onDestroy();
	}

	/**
	 * Marks the login as abandoned before the activity closes so pending login and device
	 * callbacks do not open another screen.
	 */
	@Override
	public void onBackPressed() {
		isExit = true;
		super.onBackPressed();
	}

	private static final int USTOKENWRONG = 21001; // token失效问题
	private static final int USYSTEMWRONG = 22001; // 系统错误
	private static final int UPISWRONG = 22820; // 用户名或者密码错误
	/**
	 * Receives the network login result; transport errors and unrecognised failures fall back to
	 * nativeLogin(), while the three known error codes only show a message and return the form.
	 */
	OnHttpExcuteEndListener loginListener = new OnHttpExcuteEndListener() {
		@Override
		public void onHttpErr(int errCode) {
			// Any HTTP-level error closes the dialog, shows the form and then tries the offline
			// login with the typed credentials.
			Logger.e(TAG, "Logig Http Error code = " + errCode);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (null != mProgressDialog && !isFinishing()) {
						mProgressDialog.cancel();
						loginPage.setVisibility(View.VISIBLE);
					}
				}
			});
			nativeLogin();
		}

		@Override
		public void onExcuteSuccess(BaseHttpResult result) {
			// isExit is checked again before each stage because the user may press back while the
			// response is being handled.
			if (!isExit) {
				LoginResp resp = (LoginResp) result;
				// retCode 0 is success: the account is saved with the typed name and password and
				// the current time, and the token is saved only when "remember password" is
				// ticked.
				if (0 == resp.retCode) {
					if (!isExit) {
						UserInfo ui = new UserInfo();
						ui.setUsername(userName.getText().toString());
						ui.setPassword(passWord.getText().toString());
						ui.setRememberPassword(rememberPassword.isChecked());
						ui.setUserType(mLoginType);
						ui.setLoginTime(System.currentTimeMillis());
						saveuserInfo(ui);
						String userId = resp.getUserId();
						if (rememberPassword.isChecked()) {
							String token = resp.token;
							UserTokenInfo uti = new UserTokenInfo();
							uti.setAccessToken(token);
							uti.setUserId(userId);
							uti.setUsername(userName.getText().toString());
							saveuserTokenInfo(uti);
						}
						if (!isExit) {
							// The session token comes from result.token, while the saved record
							// above used resp.token from the same response object.
							StarboxApplication.getApplication().setBaseUser(new BaseUser(userName
									.getText().toString(), userId,
									result.token) {

								@Override
								public void getTokenFromServer() {
								}
							});
							if (!isExit) {
								checkDevice(userId);
							}
						}
					}
				} else {
					// A non-zero retCode shows a toast, restores the form and falls back to the
					// offline login.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast(mContext,
									"登录失败，执行本地登录");
							loginPage.setVisibility(View.VISIBLE);
						}
					});
					nativeLogin();
				}
			}
		}

		@Override
		public void onExcuteFailed(int errCode, String errInfo) {
			Logger.e(TAG, "Logig onExcuteFailed code = " + errCode
					+ " errInfo = " + errInfo);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (null != mProgressDialog && !isFinishing()) {
						mProgressDialog.cancel();
						loginPage.setVisibility(View.VISIBLE);
					}
				}
			});
			// For wrong credentials, system error or invalid token only a message is shown;
			// offline login is not tried for these codes.
			if (UPISWRONG == errCode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast(mContext, getResources()
								.getString(R.string.username_or_password_is_wrong));
						loginPage.setVisibility(View.VISIBLE);
					}
				});
			} else if (USYSTEMWRONG == errCode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast(mContext, getResources()
								.getString(R.string.system_is_wrong));
						loginPage.setVisibility(View.VISIBLE);
					}
				});
			} else if (USTOKENWRONG == errCode) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast(mContext, getResources()
								.getString(R.string.token_is_wrong));
						loginPage.setVisibility(View.VISIBLE);
					}
				});
			} else {
				nativeLogin();
			}
		}
	};

	/**
	 * Fills the form from the chosen history row; position indexes userInfoList, the list the
	 * adapter was built from.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (pop != null) {
			historyUserListView.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
			pop.dismiss();
			pullDownBtn.setChecked(false);
			// A remembered account gets its password filled and the box ticked; otherwise the
			// password is cleared and the box unticked.
			UserInfo userInfo = userInfoList.get(position);
			userName.setText(userInfo.username);
			if (userInfo.isRememberPassword()) {
				rememberPassword.setChecked(true);
				passWord.setText(userInfo.password);
			} else {
				rememberPassword.setChecked(false);
				passWord.setText("");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register: // 注册账号
			Intent registerIntent = new Intent();
			registerIntent.setClass(this, RegisterActivity.class);
			startActivity(registerIntent);
			break;
		// The label beside the checkbox toggles it, so tapping either changes the same state.
		case R.id.remember_pass_text: // 记住密码
			if (rememberPassword.isChecked()) {
				rememberPassword.setChecked(false);
			} else {
				rememberPassword.setChecked(true);
			}
			break;
		case R.id.forgetPassword: // 找回密码
			// Opens the password-recovery page in an in-app web view, built from the configured
			// server base plus a fixed path.
			Intent fpIntent = new Intent(this, EmailWebView.class);
			fpIntent.putExtra("comeIn", "findPassword");
			fpIntent.putExtra("url",
					ServerSetting.get(this) + "/ids/mobile/find-pwd-loginName.jsp");
			startActivity(fpIntent);
			break;
		case R.id.login: {
			// Checks run in order and stop at the first failure: empty fields, username longer
			// than 30 characters, format check, then network; e.g. a 31-character name gets the
			// length message even if its format is also bad.
			String username = userName.getText().toString();
			String password = passWord.getText().toString();
			// 用户名密码为空时
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
				ToastUtil.showToast(mContext, getResources()
						.getString(R.string.username_or_password_is_empty));

			} else if (username.length() > 30) {
				// 用户名长度大于30
				ToastUtil.showToast(mContext, getResources().getString(
						R.string.username_lenght_30));
			} else if (!UserManagerUtils.checkUserNamePassWord(username,
					password)) {
				ToastUtil.showToast(mContext, getResources()
						.getString(R.string.username_or_password_format_error));
			} else if (-1 == UserManagerUtils.getNetworFlg(mContext)) {
				ToastUtil.showToast(mContext, R.string.net_error);
			} else {
				// Records whether the name is a phone number, an email or other, before login() so
				// the saved account carries that type.
				mLoginType = getUserNameType(userName.getText().toString());
				isExit = false;
				login(username, password);
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns "1" for a phone number, "2" for an email and "0" otherwise; the phone test runs
	 * first, so a string matching both counts as a phone.
	 */
	private String getUserNameType(String userName) {
		String loginType;
		if (UserManagerUtils.isMatchedPhoneNumber(userName)) {
			loginType = "1";
		} else if (UserManagerUtils.isMatchedEmail(userName)) {
			loginType = "2";
		} else {
			loginType = "0";
		}
		return loginType;

	}

	/**
	 * Loads the devices bound to the user id and routes on the count: a non-empty list opens the
	 * main screen, an empty one opens binding only when getNetworFlg returns 1, and errors fall
	 * back to nativeLogin().
	 */
	private void checkDevice(final String loginId) {
		LoadHttpExecuter loadHttpExecuter = new LoadHttpExecuter(loginId);
		loadHttpExecuter.execute(new OnHttpExcuteEndListener() {

			@Override
			public void onHttpErr(final int errCode) {
				Logger.e(TAG, "checkDevice checkDevice erroecode = " + errCode);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						closeDialog();
						if (!isExit) {
							Toast.makeText(LoginActivity.this, getString(
									R.string.get_device_fail, errCode),
									Toast.LENGTH_SHORT).show();
							loginPage.setVisibility(View.VISIBLE);
						}
					}
				});
				nativeLogin();
			}

			@Override
			public void onExcuteSuccess(BaseHttpResult result) {
				closeDialog();
				if (!isExit) {
					LoadHttpResult loadHttpResult = (LoadHttpResult) result;
					// Inside a successful response, retCode 0 means the device list is usable; any
					// other value shows the code in a toast and restores the form.
					if (0 == result.retCode) {
						// 服务器返回的设备个数
						int size = loadHttpResult.getDeviceSize();
						Logger.i(TAG, "Server Device Size = " + size);
						Intent intent = new Intent();
						// With devices, the list is cached locally for offline login and the
						// current device is chosen before any device managers are set up.
						if (0 != size) {
							// 服务器返回的mac列表
							List<String> macList = new ArrayList<String>();
							for (DeviceInfo deviceInfo : loadHttpResult
									.getDeviceList()) {
								macList.add(deviceInfo.getMac());
							}
							Logger.d(TAG, "server mac list = "
									+ macList.toString());
							insertDeviceInfoToDB(loadHttpResult.getDeviceList());
							Object curentDeviceMac = SharedPreferencesHelper
									.getParam(LoginActivity.this, "device_mac",
											"");
							Logger.d(TAG, "curentDeviceMac lcoal = "
									+ curentDeviceMac);
							// Keeps the saved current device if the server still lists it,
							// otherwise takes the first server MAC and saves it; e.g. saved "A"
							// with server list [B, C] becomes B.
							if (TextUtils
									.isEmpty(curentDeviceMac.toString())) {
								curentDeviceMac = macList.get(0);
								SharedPreferencesHelper.setParam(
										LoginActivity.this, "device_mac",
										macList.get(0));
								Logger.d(TAG, "curentDeviceMac server first = "
										+ curentDeviceMac);
							} else {
								if (!macList.contains(curentDeviceMac)) {
									curentDeviceMac = macList.get(0);
									SharedPreferencesHelper.setParam(
											LoginActivity.this, "device_mac",
											macList.get(0));
								}
							}
							Logger.d(TAG, "curentDeviceMac end = "
									+ curentDeviceMac);
							// State listeners are registered before the devices are initialised
							// from the MAC list, and the bound list and current MAC are handed to
							// the device manager.
							StartBoxDeviceManager.getInstance()
									.registeStateChangeLister();
							StartBoxDeviceManager.getInstance()
									.registeSubDeviceStateChangeLister();
							USDKDeviceManager.getInstance().initDevices(macList);

							StartBoxDeviceManager.getInstance()
									.setmBindDeviceList(
											loadHttpResult.getDeviceList());
							StartBoxDeviceManager.getInstance()
									.setCurrentDeviceMac(
											curentDeviceMac.toString());
							// Remote login failures thrown here only show a toast; navigation to
							// the main screen continues regardless.
							try {
								getAccesIpAndPort(loadHttpResult
										.getDeviceList());
							} catch (Exception e) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtil
												.showToast(
														StarboxApplication.getAppContext(),
														StarboxApplication
																.getAppContext()
																.getResources()
																.getString(
																		R.string.remote_login_failure));
									}
								});
								e.printStackTrace();
							}
							intent.setClass(LoginActivity.this,
									MainActivity.class);
							// A flag from the launching intent is passed on to the main screen
							// when present.
							if (LoginActivity.this.getIntent() != null) {
								Logger.i(TAG,
										"onResume intent == null "
												+ intent.getBooleanExtra(
														"GoodSleepNotifyReceiver",
														false));
								if (LoginActivity.this
										.getIntent()
										.getBooleanExtra(
												"GoodSleepNotifyReceiver", false)) {
									intent.putExtra("GoodSleepNotifyReceiver",
											true);
								}
							}
							// isNeedGotoNext stops a second callback from opening the main screen
							// twice; a late back press returns here without starting it or
							// finishing.
							if (isNeedGotoNext) {
								Logger.i("R",
										"LOGIN " + isTaskRoot() + getTaskId());
								if(isExit)
								{
									return;
								}
								startActivity(intent);
								isNeedGotoNext = false;
							}
							LoginActivity.this.finish();
						} else {
							// The binding screen replaces the whole task via NEW_TASK plus
							// CLEAR_TASK, and is skipped if the session user was cleared, for
							// example by an offline-login fallback.
							if (UserManagerUtils.getNetworFlg(LoginActivity.this) == 1) {
								StarboxApplication.getApplication().IS_FROM_BIND = true;
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								intent.setClass(LoginActivity.this,
										BindDeviceActivity.class);

								StartBoxDeviceManager
										.getInstance()
										.setmBindDeviceList(
												loadHttpResult.getDeviceList());
								if (isNeedGotoNext) {
									Logger.i(
											"R",
											"LOGIN " + isTaskRoot()
													+ getTaskId());
									if(isExit)
									{
										return;
									}else if(StarboxApplication.getApplication().getBaseUser()==null){
										return;
									}
									startActivity(intent);
									isNeedGotoNext = false;
								}
								LoginActivity.this.finish();
							} else {
								// Without devices and without that network state, the user stays
								// here with a prompt to connect to WiFi and bind a device.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										loginPage.setVisibility(View.VISIBLE);
										ToastUtil.showToast(LoginActivity.this,"没有绑定设备，请连接WIFI绑定");
									}
								});
							}
						}
					} else {
						final int retCode = result.retCode;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loginPage.setVisibility(View.VISIBLE);
								Toast.makeText(LoginActivity.this, getString(
										R.string.get_device_fail, retCode),
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}

			@Override
			public void onExcuteFailed(final int errCode, String errInfo) {
				// A failed device request restores the form, tries the offline login and then
				// closes any dialog still open.
				Logger.e(TAG, "checkDevice onExcuteFailed erroecode = "
						+ errCode + ", errInfo = " + errInfo);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loginPage.setVisibility(View.VISIBLE);
						Toast.makeText(
								LoginActivity.this,
								getString(R.string.get_device_fail, errCode),
								Toast.LENGTH_SHORT).show();

					}
				});
				nativeLogin();
				closeDialog();
			}
		});
	}

	/*****
	 * 数据库存储设备信息，本地登陆时使用
	 *****/
	private void insertDeviceInfoToDB(List<DeviceInfo> deviceList) {
		// Deletes the cached devices then inserts the new ones, all tagged with the username in
		// the form; the size check guarantees the first model passed to deleteAllDevice exists.
		if (deviceList != null && deviceList.size() > 0) {
			DeviceDataBase db = new DeviceDataBase(LoginActivity.this);
			List<DeviceDataBaseModel> deviceDatebase = new ArrayList<DeviceDataBaseModel>();
			for (DeviceInfo info : deviceList) {
				DeviceDataBaseModel model = new DeviceDataBaseModel();
				model.setUserName(userName.getText().toString());
				model.setDeviceName(info.getName());
				model.setDeviceMac(info.getMac());
				deviceDatebase.add(model);
			}
			db.deleteAllDevice(deviceDatebase.get(0));
			db.insertDevice(deviceDatebase);
		} else {
			return;
		}
	}

	/***
	 * 获取接入设备ip地址和端口号
	 * 
	 * @param deviceInfoList
	 */
	private void getAccesIpAndPort(final List<DeviceInfo> deviceInfoList) {

		// Remote device login needs the phone's own IP; with none, it only logs and does nothing
		// else.
		final String ip = NetworkUtil.GetHostIp(this);
		if (TextUtils.isEmpty(ip)) {
			Logger.d(TAG, "mobile ip is null . mobile is offline!");
		} else {
			Logger.d(TAG, "remote login uri = " + ip);
			UseGatWayHttpExecuter gatwayexecuter = new UseGatWayHttpExecuter(
					ip);
			gatwayexecuter.execute(new OnHttpExcuteEndListener() {

				@Override
				public void onHttpErr(int errCode) {

				}

				@Override
				public void onExcuteSuccess(BaseHttpResult result) {
					if (!isExit) {
						if (result != null) {
							final UseGatWayHttpExecuter.UseGatWayHttpResult r = (UseGatWayHttpExecuter.UseGatWayHttpResult) result;
							// 获取外网ip和端口
							String uriString = r.getAppAdapter().getUrl();
							if (TextUtils.isEmpty(uriString)) {
								Logger.d(TAG, "uriString ip is null");
							} else {
								try {
									final Uri uri = Uri.parse(uriString);
									final String accessIP = uri.getHost();
									// Uri.getPort() returns -1 when the URL has no port, and that
									// -1 is what gets passed on as the port.
									final String accessPort = String.valueOf(uri
											.getPort());
									OnRemoteLoginListener listener = new OnRemoteLoginListener() {
										@Override
										public void onRemoteLoginFinished(
												uSDKErrorConst result) {
											if (result
													.getValue()
													.equals(uSDKErrorConst.RET_USDK_OK
															.getValue())) {
												Logger.i(TAG, "远程登录结果："
														+ result.getValue());
											}
										}
									};
									USDKHelper.RemoteLoginModel remoteLoginModel = new USDKHelper.RemoteLoginModel();
									// Uses the access token of the session user set during login,
									// so this must run after setBaseUser.
									remoteLoginModel.setAccessToken(StarboxApplication
											.getApplication().getBaseUser().getAccessToken());
									remoteLoginModel
											.setRemoteLoginIp(accessIP);
									remoteLoginModel
											.setRemoteLoginPort(Integer
													.valueOf(accessPort));
									Logger.i(TAG, "IP = " + accessIP + ",,accessPort = " + accessPort);
									uSDKDeviceManager.getSingleInstance()
											.getDeviceList();
									List<uSDKDevice> usdkDeviceList = new ArrayList<uSDKDevice>();
									// Every device from the server list is converted one by one
									// into an SDK remote device and the list is passed with the
									// remote login request; any exception in this block is only
									// logged.
									for (int i = 0; i < deviceInfoList.size(); i++) {
										DeviceInfo deviceInfo = deviceInfoList
												.get(i);
										uSDKDevice usdkDevice = deviceInfo2RemoteDevice(deviceInfo);
										usdkDeviceList.add(usdkDevice);
									}
									Logger.i(TAG, "登录SDK = "+usdkDeviceList.size());
									remoteLoginModel
											.setuSDKDevices(usdkDeviceList);
									USDKHelper.getInstance(
											getApplicationContext())
											.remoteLoginSDK(remoteLoginModel,
													listener);
								} catch (Exception e) {
									Logger.d(TAG, e.toString());
								}
							}
						}
					}
				}

				@Override
				public void onExcuteFailed(int errCode, String errInfo) {

				}

			});
		}

	}

	/**
	 * Builds an SDK remote device from a server record: null smartlink version or platform become
	 * empty strings, and the online flag maps to status value 1 when online, 0 otherwise.
	 */
	public uSDKDevice deviceInfo2RemoteDevice(DeviceInfo deviceInfo) {
		String smartLinkSoftwareVersion = deviceInfo.getVersion().getSmartlink()
				.getSmartLinkSoftwareVersion();
		String smartLinkPlatform = deviceInfo.getVersion().getSmartlink()
				.getSmartLinkPlatform();
		smartLinkPlatform = smartLinkPlatform == null ? "" : smartLinkPlatform;
		smartLinkSoftwareVersion = smartLinkSoftwareVersion == null ? ""
				: smartLinkSoftwareVersion;
		Logger.d(
				TAG,
				new StringBuilder("实例化uSDKDevice\nmac = ")
						.append(deviceInfo.getMac()).append("\nwifitype = ")
						.append(deviceInfo.getType().getTypeIdentifier())
						.append(",smartLinkSoftwareVersion = ")
						.append(smartLinkSoftwareVersion)
						.append(",smartLinkPlatform = ")
						.append(smartLinkPlatform).append(",isonline = ")
						.append(uSDKDeviceStatusConst.getInstance(deviceInfo
								.getStatus().isOnline() ? 1 : 0)).toString());
		return uSDKDevice.newRemoteDeviceInstance(deviceInfo.getMac(),
				deviceInfo.getType().getTypeIdentifier(),
				uSDKDeviceStatusConst.getInstance(deviceInfo.getStatus()
						.isOnline() ? 1 : 0), smartLinkSoftwareVersion,
				smartLinkPlatform);
	}

	/***
	 * 本地登录方法
	 */
	private void nativeLogin() {
		// Offline login: accepts the typed credentials only if they exactly match a stored history
		// account, then rebuilds the device state from the local cache and opens the main screen.
		Logger.i(TAG, "nativeLogin start ");
		boolean canUse = false;
		String username = userName.getText().toString();
		String password = passWord.getText().toString();
		// userInfoList is the list loaded at startup or by the popup, so accounts saved during
		// this session are not in it.
		if (userInfoList != null && userInfoList.size() > 0) {
			for (UserInfo info : userInfoList) {
				String hisName = info.getUsername();
				String hisPassWord = info.getPassword();
				if (username.equals(hisName) && password.equals(hisPassWord)) {
					canUse = true;
				}
			}
		}
		// No match shows the system-error message and closes the dialog; the form stays as the
		// caller left it.
		if (!canUse) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(LoginActivity.this,
							LoginActivity.this.getResources().getString(
									R.string.system_is_wrong));
					closeDialog();
				}
			});
			return;
		}
		Logger.i(TAG, "nativeLogin has user in db : " + username);
		// Clearing the session user marks this as an offline session, which also stops checkDevice
		// from opening the binding screen.
		StarboxApplication.getApplication().setBaseUser(null);
		DeviceDataBase db = new DeviceDataBase(this);
		List<DeviceDataBaseModel> modelList = db.queryDeviceList(userName
				.getText().toString());
		if (modelList != null && modelList.size() != 0) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(LoginActivity.this,
							"登录失败，切换成本地登录");
				}
			});
			// Cached records hold only name and MAC, so each rebuilt DeviceInfo uses the MAC as
			// its id as well.
			final List<String> macList = new ArrayList<String>();
			ArrayList<DeviceInfo> deviceInfoList = new ArrayList<DeviceInfo>();
			for (DeviceDataBaseModel deviceModel : modelList) {
				macList.add(deviceModel.getDeviceMac());
				DeviceInfo deviceInfo = new DeviceInfo();
				String deviceName = deviceModel.getDeviceName();
				deviceInfo.setName(deviceName);
				String modelMac = deviceModel.getDeviceMac();
				deviceInfo.setMac(modelMac);
				deviceInfo.setId(modelMac);
				deviceInfoList.add(deviceInfo);
			}
			Logger.i(TAG, "native login mac list = " + macList);
			if (deviceInfoList.size() > 0) {
				// Unlike the online path, the sub-device state listener is removed here rather
				// than registered.
				StartBoxDeviceManager.getInstance().registeStateChangeLister();
				StartBoxDeviceManager.getInstance().removeSubDeviceStateChangeListener();
				USDKDeviceManager.getInstance().initDevices(macList);
				StartBoxDeviceManager.getInstance().setmBindDeviceList(
						deviceInfoList);
				// The first cached device becomes current; the saved device_mac preference is not
				// consulted here.
				StartBoxDeviceManager.getInstance().setCurrentDeviceMac(
						deviceInfoList.get(0).getMac());
				closeDialog();
				// A back press during the fallback stops before the main screen is started.
				if(isExit)
				{
					return;
				}
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
			else
			{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast(LoginActivity.this,
								"本地登录失败");
					}
				});
			}
			closeDialog();
		}
		else
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast(LoginActivity.this,
							"设备列表为空，本地登录失败");
					closeDialog();
				}
			});
		}
	}
	
	/**
	 * Cancels only a dialog that exists, is showing, and belongs to an activity that is not
	 * finishing; safe to call repeatedly.
	 */
	private void closeDialog() {
		if (null != mProgressDialog && mProgressDialog.isShowing()
				&& !isFinishing()) {
			mProgressDialog.cancel();
		}
	}

	/**
	 * Fetches the server's app version and compares it with the installed one; any difference at
	 * all shows a "new version" toast.
	 */
	private void checkAppVersion() {
		AppUpdateHttpExecutor updateHttpExecutor = new AppUpdateHttpExecutor();
		updateHttpExecutor.execute(new OnHttpExcuteEndListener() {

			@Override
			public void onHttpErr(int errCode) {

			}

			@Override
			public void onExcuteSuccess(BaseHttpResult result) {
				Logger.i(TAG, "onExcuteSuccess");
				if (result != null) {
					Logger.i(TAG, "result != null");
					AppUpdateHttpResult updateHttpResult = (AppUpdateHttpResult) result;
					final String serverAppVersion = updateHttpResult
							.getVersion();
					final String installedVersion = Util.getVerCode(
							LoginActivity.this, getApplication()
									.getPackageName());
					if (LoginActivity.this != null) {
						LoginActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The strings are compared with compareTo, so any inequality
								// counts, e.g. installed "2.0" against server "1.9" still shows
								// the toast.
								if (installedVersion != null
										&& serverAppVersion != null
										&& installedVersion
												.compareTo(serverAppVersion) != 0) {
									Logger.i(TAG, "more_has_newversion_update");
									ToastUtil.showToast(LoginActivity.this,
											"有新版本");
								} else {
									Logger.i(TAG, "more_is_update");
								}
							}
						});
					}
				}

			}

			@Override
			public void onExcuteFailed(int errCode, String errInfo) {

			}

		});
	}

}
