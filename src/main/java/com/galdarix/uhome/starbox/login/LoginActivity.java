/*
 * Login screen with two pages in a ViewPager: a username and password form and a phone plus verify
 * code form, with the tab labels and isCommonLogin kept in step with the page shown. A login click
 * checks the active page's input on the UI thread. Background tasks then log in, get a token with
 * the access token read from the shared prefs, and fetch the user's devices; goHome then opens the
 * main screen and finishes this one. If the device fetch fails, the screen falls back to devices
 * stored locally for the last username, and every failure ends in loginFail, which shows a toast
 * and brings back any hidden views. With auto login set and a token stored, init hides the
 * controls, reports rooms not yet synced, and joins the same device step.
 */
package com.galdarix.uhome.starbox.login;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.RoomInfoEntity;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.wifi.WifiUtil;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.CommonUtil;
import com.galdarix.uhome.starbox.common.utils.Counter;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.common.utils.UserInputUtils;
import com.galdarix.uhome.starbox.main.MainActivity_;
import com.galdarix.uhome.starbox.register.ForgetPassActivity_;
import com.galdarix.uhome.starbox.register.OneStepRegisterActivity_;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.OrmLiteDao;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_user_login)
public class LoginActivity extends BaseActivity {
    @ViewById(R.id.id_login)
    TextView login;
    @ViewById(R.id.id_register_text)
    TextView register;
    @ViewById
    TextView title;
    @ViewById
    ImageView left_icon;

    @ViewById(R.id.textview_common)
    TextView textViewCommon;
    @ViewById(R.id.textview_quick)
    TextView textViewQuick;
    @ViewById(R.id.login_viewpager)
    ViewPager viewPager;

    /**
     * Pages in position order: index 0 is the password form and 1 the verify code form, and both
     * the adapter and onPageSelected rely on that order.
     */
    List<View> list = new ArrayList<>();

    /**
     * Each pair comes from its own inflated page, so userName and editTextPhone are separate
     * fields even though both use the same view id.
     */
    EditText userName, passWord, editTextPhone, editTextCode;
    CheckBox checkBoxEye, checkBoxAutoLogin;
    TextView textviewAutoLogin, textviewForgetPass, textviewTimeRemaining;
    ImageView passDelete, codeDelete, userDelete, phoneDelete;

    @Bean
    BizRestClient bizRestClient;

    @Bean
    UserDeviceManager userDeviceManager;

    @StringRes(R.string.string_re_send_verify_code)
    String reSendStr;
    @StringRes(R.string.string_second)
    String secondText;

    Counter myCount;

    @ViewById(R.id.id_login_parent)
    RelativeLayout parent;

    @Bean
    CommonRestClient commonRestClient;


    @org.androidannotations.annotations.sharedpreferences.Pref
    SDkPref_ sharePref;
    /**
     * Local device table: checkUnBindRoomDevice scans all of it, and getUserDevices(false) looks
     * up rows by the "username" column.
     */
    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<Device, String> deviceDao;

    LoginTextWatcher watcher;
    /**
     * Starts true to match page 0, which shows first; loginClick reads it to choose which page's
     * fields to send, and goHome saves it to the prefs.
     */
    boolean isCommonLogin = true;
    /**
     * Copied from the fields by loginClick, so the background tasks use the values taken at the
     * moment of the click.
     */
    private String username;
    private String password;

    private String userPhone, verifyCode;

    /**
     * Stays null unless the auto login path runs; goHome and loginFail check for null before
     * stopping it.
     */
    private StarAnimator starAnimator;

    /**
     * Only the children that hideAllViews found visible, so loginFail brings back exactly those
     * and no view that was already hidden.
     */
    private List<View> hiddenViews = new ArrayList<>();

    @AfterViews
    void init() {
        // Turns on the analytics library's encryption setting before anything else on the screen
        // runs.
        AnalyticsConfig.enableEncrypt(true);
        title.setText("登录");
        left_icon.setVisibility(View.GONE);
        parent.setBackgroundResource(R.color.white);
        View commonView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.layout_common_login, null);

        View quickView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.layout_quick_login, null);
        userName = (EditText) commonView.findViewById(R.id.username);
        passWord = (EditText) commonView.findViewById(R.id.password);

        // The quick page reuses the id R.id.username, but the lookup is scoped to quickView, so it
        // finds the phone field and not the password form's field.
        editTextPhone = (EditText) quickView.findViewById(R.id.username);
        editTextCode = (EditText) quickView.findViewById(R.id.quick_code);

        checkBoxEye = (CheckBox) commonView.findViewById(R.id.checkbox_eye);
        checkBoxAutoLogin = (CheckBox) commonView.findViewById(R.id.id_auto_check_box);
        textviewAutoLogin = (TextView) commonView.findViewById(R.id.id_auto_login);
        textviewForgetPass = (TextView) commonView.findViewById(R.id.id_forget_password);

        textviewTimeRemaining = (TextView) quickView.findViewById(R.id.id_time_remaining);

        passDelete = (ImageView) commonView.findViewById(R.id.pass_delete);
        codeDelete = (ImageView) quickView.findViewById(R.id.code_delete);

        userDelete = (ImageView) commonView.findViewById(R.id.userDelete);
        phoneDelete = (ImageView) quickView.findViewById(R.id.phoneDelete);

        // Each call pairs a field with its delete icon; all four pairs are set up the same way.
        CommonUtil.bindTextDelete(userName, userDelete);
        CommonUtil.bindTextDelete(editTextPhone, phoneDelete);
        CommonUtil.bindTextDelete(passWord, passDelete);
        CommonUtil.bindTextDelete(editTextCode, codeDelete);

        textviewAutoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAutoLogin();
            }
        });

        checkBoxEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showHidePass(isChecked);
            }
        });
        textviewForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickForgetPass();
            }
        });
        textviewTimeRemaining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSendVerifyCode();
            }
        });
        watcher = new LoginTextWatcher();
        list.add(commonView);
        list.add(quickView);
        MyPagerAdapter adapter = new MyPagerAdapter();
        viewPager.setAdapter(adapter);
        // Swiping fires onPageSelected, which keeps isCommonLogin and the tab colours in step with
        // the page, so a login click reads the page that is showing.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showCommonLogin(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // One counter is built here and reused for every code request; getVerifyCode starts it on
        // success, and onDestroy cancels it.
        myCount = new Counter(60000, 1000, textviewTimeRemaining);
        // Runs in the background with empty callbacks, so the screen goes on at once and ignores
        // the result.
        getAppToken();
        // Auto login: with a token stored, the screen hides its controls and goes on as a login
        // does, from the devices to the home.
        if (sharePref.autoLogin().get() && !TextUtils.isEmpty(sharePref.accessToken().get())) {
            // Controls are hidden first so hiddenViews is filled before any failure can restore
            // it.
            hideAllViews();
            showStars();
            checkUnBindRoomDevice();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so after the register or forgot-password screens the fields are
        // filled again from the last username.
        readPref();
    }

    @Background
    void getAppToken() {
        commonRestClient.getAppToken(new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean result) {

            }

            @Override
            public void fail(HaierRestClientException restException) {

            }
        });
    }


    protected void readPref() {
        // With no saved username the method returns early and leaves both fields as typed.
        String lastUsername = sharePref.lastUsername().getOr("");
        if (TextUtils.isEmpty(lastUsername)) {
            return;
        }
        userName.setText(lastUsername);
        /*验证码登录时，如果是上次登录的手机号也填充进去*/
        if (UserInputUtils.isMatchedPhoneNumber(lastUsername)) {
            editTextPhone.setText(lastUsername);
        }

    }

    /**
     * 检测手机号是否输入正确
     */
    private void checkPhoneLength() {
        // Exactly 11 characters enables the send-code view; for example 10 or 12 characters keep
        // it disabled.
        if (editTextPhone.getText().length() != 11) {
            textviewTimeRemaining.setEnabled(false);
        } else {
            textviewTimeRemaining.setEnabled(true);
        }
    }

    final void clickForgetPass() {
        ForgetPassActivity_.intent(this).start();
    }

    final void clickAutoLogin() {
        // Delegates to the checkbox, so a tap on the label toggles it the same way a tap on the
        // box does.
        checkBoxAutoLogin.performClick();
    }


    /**
     * The flag and the two text colours change together; the chosen tab is blue and the other
     * gray.
     */
    void showCommonLogin(boolean isCommonLogin) {
        if (isCommonLogin) {
            this.isCommonLogin = true;
            textViewCommon.setTextColor(getResources().getColor(R.color.color_gl_blue));
            textViewQuick.setTextColor(getResources().getColor(R.color.gray_font));
        } else {
            this.isCommonLogin = false;
            textViewCommon.setTextColor(getResources().getColor(R.color.gray_font));
            textViewQuick.setTextColor(getResources().getColor(R.color.color_gl_blue));
        }
    }

    @Click({R.id.textview_common, R.id.textview_quick})
    void changeLogin(View view) {

        showCommonLogin(view.getId() == R.id.textview_common);

        if (view.getId() == R.id.textview_common) {
            // setCurrentItem to a different page fires onPageSelected, which applies the same
            // state again.
            viewPager.setCurrentItem(0, true);
        } else {
            viewPager.setCurrentItem(1, true);
        }

    }

    class LoginTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    //声明ViewPager的适配器
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        //判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough here.
            return view == object;
        }

        //初始化
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the same view instance from list each time, so text typed on a page survives
            // swiping away and back.
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view from the container but keeps it in list for the next
            // instantiateItem.
            super.destroyItem(container, position, object);
            //Remove the View
            container.removeView(list.get(position));


        }
    }


    private void showStars() {
        // The animator is built with the application context, not the activity.
        starAnimator = new StarAnimator(getApplicationContext());
    }

    @Background
    void checkUnBindRoomDevice() {
        /*检查区域未上报到服务器的设备*/
        List<Device> list = deviceDao.queryForAll();
        if (!list.isEmpty()) {
            List<RoomInfoEntity> roomInfos = new ArrayList<>();
            for (Device d : list) {
                if (d.isRoomNeedSync) {
                    RoomInfoEntity entity = new RoomInfoEntity(d.id, d.getRoomId(), d.getTypeId());
                    roomInfos.add(entity);
                    bizRestClient.bindRoom(roomInfos, null);
                }
            }
        }
        // Runs whether or not any device needed syncing, and leads to goHome or loginFail.
        getUserDevices(true);
    }

    /*隐藏所有的控件*/
    private void hideAllViews() {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Visibility is recorded before the child is set to GONE; all children end up gone.
            if (parent.getChildAt(i).getVisibility() == View.VISIBLE) {
                hiddenViews.add(parent.getChildAt(i));
            }
            parent.getChildAt(i).setVisibility(View.GONE);
        }
    }

    @Click(R.id.id_register_text)
    void register() {
        OneStepRegisterActivity_.intent(this).start();
    }

    @Click(R.id.id_login)
    void loginClick() {

        if (isCommonLogin) {
            username = userName.getText().toString();
            password = passWord.getText().toString();
            // The auto login choice is saved before checking the input, so it is stored even when
            // the input is then rejected.
            sharePref.autoLogin().put(checkBoxAutoLogin.isChecked());
            login();
        } else {
            userPhone = editTextPhone.getText().toString();
            verifyCode = editTextCode.getText().toString();
            quickLogin();
        }
    }

    private void quickLogin() {
        // Checks run in order: network, then empty fields, then phone format; the first failure
        // shows a toast and nothing is sent.
        if (!WifiUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.net_error);
            return;
        }
        if (TextUtils.isEmpty(userPhone) || TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast(mContext,
                    getResources().getString(R.string.phone_or_code_is_empty));
            return;
        }
        if (!UserInputUtils.isMatchedPhoneNumber(userPhone)) {
            ToastUtil.showToast(this, R.string.username_or_password_phone_format_error);
            return;
        }
        // The dialog stays up until loginSuccess or loginFail dismisses it.
        showProgressDialog(new BaseActivity.DefaultCancelListener());
        doQuickLogin();
    }

    /**
     * The shared id puts the login tasks in one group that the AndroidAnnotations background
     * executor can cancel together.
     */
    @Background(id = "base_task_id")
    void doQuickLogin() {
        commonRestClient.loginByUac(userPhone, verifyCode, new RestClientCallback() {

            @Override
            public void success(HaierBaseResultBean result) {
                // Quick login always turns auto login off, so the next launch shows the form
                // again.
                sharePref.autoLogin().put(false);
                // The token is read from the shared prefs after success, not from the result bean,
                // so the client must have stored it by the time this callback runs.
                String accessToken = sharePref.loginAccessToken().get();
                getToken(accessToken);
            }

            @Override
            public void fail(HaierRestClientException restException) {
                // A known error code maps to its own message; with an empty mapping the
                // exception's message is shown instead.
                String errorMsg = CommonUtil.getErrorMsg(restException.getErrorCode());
                if (TextUtils.isEmpty(errorMsg)) {
                    loginFail(restException.getMessage());
                } else {
                    loginFail(errorMsg);
                }

            }
        });
    }

    public void showHidePass(boolean isShowing) {
        if (isShowing) {
            passWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            passWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Moves the cursor back to the end of the text after the input type changes.
        passWord.setSelection(passWord.length());
    }


    private void login() {
        if (!WifiUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.net_error);
            return;
        }
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext,
                    getResources().getString(R.string.username_or_password_is_empty));
            return;
        }
        // Allowed length is 6 to 16 inclusive; for example 5 characters or 17 characters are
        // rejected, while 6 and 16 go through.
        if (password.length() > 16 || password.length() < 6) {
            ToastUtil.showToast(mContext,
                    getResources().getString(R.string.psd_length));
            return;
        }

        showProgressDialog(new BaseActivity.DefaultCancelListener());
        doLogin();
    }

    @Background(id = "base_task_id")
    void doLogin() {
        commonRestClient.login(username, password, new RestClientCallback() {

            @Override
            public void success(HaierBaseResultBean result) {
                // Same hand-off as quick login: the token from the prefs goes to getToken, which
                // leads on to the device fetch.
                String accessToken = sharePref.loginAccessToken().get();
                getToken(accessToken);
            }

            @Override
            public void fail(HaierRestClientException restException) {
                loginFail(restException.getMessage());
            }
        });
    }

    @Background(id = "base_task_id")
    void getToken(String accessToken) {
        commonRestClient.toGetToken(accessToken, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean result) {
                // true asks the server for the device list; on failure the local table is used
                // instead.
                getUserDevices(true);
            }

            @Override
            public void fail(HaierRestClientException restException) {
                loginFail(restException.getMessage());
            }
        });
    }

    @UiThread
    void loginSuccess() {
        dismissProgressDialog();
        goHome();
    }

    @UiThread
    void loginFail(String msg) {
        dismissProgressDialog();
        // hiddenViews is filled only on the auto login path, so for a form login this only
        // dismisses the dialog and shows the toast.
        if (!hiddenViews.isEmpty()) {
            if (starAnimator != null) {
                starAnimator.stopAllAnimator();
            }
            for (View v : hiddenViews) {
                v.setVisibility(View.VISIBLE);
            }
            // Clearing the list keeps a later failure from touching views again.
            hiddenViews.clear();
        }
        ToastUtil.showToast(this, msg);
    }

    @UiThread
    void getLocalDevs() {
        // The @UiThread hop then starts getUserDevices(false) as a new background task.
        getUserDevices(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if init never ran.
        if (myCount != null) {
            myCount.cancel();
        }
    }

    @UiThread
    void goHome() {
        if (starAnimator != null) {
            starAnimator.stopAllAnimator();
        }
        // Saves which login form was used at the moment of leaving.
        sharePref.isCommonLogin().put(isCommonLogin);
        MainActivity_.intent(this).start();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes the login screen, so back from the main screen does not return here.
        finish();
    }

    @Background(id = "base_task_id")
    void getUserDevices(boolean shouldInit) {
        if (!shouldInit) {
            // Loads devices stored for the last username saved in the prefs.
            List<Device> deviceList = deviceDao.queryForEq("username", sharePref.lastUsername().get());
            if (deviceList.isEmpty()) {
                // With no local devices the login counts as failed, even though the server login
                // succeeded.
                loginFail("登陆失败，请重试");
            } else {
                userDeviceManager.setDeviceList(deviceList);
                goHome();
            }
        } else {
            com.orhanobut.logger.Logger.i("Un-Bind-Key-Param  clientId: " + sharePref.clientId().get() +
                    "userIds:" + sharePref.userId().get(), new Object[0]);
            // The server list is requested by the user id stored in the prefs; success goes to
            // loginSuccess, and failure falls back to the local table through getLocalDevs.
            bizRestClient.getUserDevices(sharePref.userId().get(), new RestClientCallback() {
                @Override
                public void success(HaierBaseResultBean result) {
                    loginSuccess();
                }

                @Override
                public void fail(HaierRestClientException restException) {
                    getLocalDevs();
                }
            });
        }
    }

    /**
     * 点击发送验证码
     */
    final void clickSendVerifyCode() {
        String mobile = editTextPhone.getText().toString();

        // Checks run in order: empty, then phone format; either failure shows a toast and sends no
        // request.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast(this, R.string.mobile_is_empty);
            return;
        }
        if (!UserInputUtils.isMatchedPhoneNumber(mobile)) {
            ToastUtil.showToast(this, R.string.username_or_password_phone_format_error);
            return;
        }
        //发送请求
        Loading.show(this);
        getVerifyCode(mobile);
    }

    @Background(id = "base_task_id")
    void getVerifyCode(String mobile) {
        commonRestClient.getVerifyCodeOnLogin(mobile, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean result) {
                Loading.close();
                // The countdown starts only once the server has accepted the code request.
                myCount.onStart();
            }

            @Override
            public void fail(HaierRestClientException restException) {
                Loading.close();
                // On failure the send view is enabled again so the user can retry at once.
                textviewTimeRemaining.setEnabled(true);
                ToastUtil.showToast(LoginActivity.this, restException.getMessage());
            }
        });
    }

    /**
     * 刷新登录按钮状态
     */
    private void changeSubmitBtnStatus() {
        if (isCommonLogin) {
            if (TextUtils.isEmpty(userName.getText()) || TextUtils.isEmpty(passWord.getText())) {
                login.setEnabled(true);
            } else {
                login.setEnabled(true);
            }
        } else {
            if (TextUtils.isEmpty(editTextPhone.getText()) || TextUtils.isEmpty(editTextCode.getText())) {
                login.setEnabled(true);
            } else {
                login.setEnabled(true);
            }
        }
    }

    /**
     * 登陆页操作体验功能
     */
    @Click(R.id.expr_main)
    public void openExprMain() {
        // The demo mode opens the main screen without finish, so back returns to this login
        // screen.
        MainActivity_.intent(this).isExpr(true).start();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
