/*
 * Collects a phone number and a password entered twice, checks them in a fixed order when the next
 * button is pressed, and sends a registration request to the server through RegisterHttpExcuter.
 * Each failed check shows one toast and stops, so the user sees only the first problem found. The
 * outcome arrives in registerListener. It closes the progress dialog that registerToServer opened
 * and, on success or on the USERNOACTIVATE code, opens MobileActivateActivity with the entered
 * name and password. The protocol checkbox state is copied into isButtonChecked, which
 * registration requires, and the protocol image opens UserProtocolActivity.
 */
package com.galdarix.uhome.starbox.module.user.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.OnHttpExcuteEndListener;
import com.galdarix.uhome.starbox.http.ServerHelper;
import com.galdarix.uhome.starbox.module.user.model.CaptchaReq;
import com.galdarix.uhome.starbox.module.user.model.RegisterReq;
import com.galdarix.uhome.starbox.module.user.model.RegisterResp;
import com.galdarix.uhome.starbox.module.user.model.User;
import com.galdarix.uhome.starbox.module.user.model.UserBase;
import com.galdarix.uhome.starbox.module.user.model.UserProfile;
import com.galdarix.uhome.starbox.module.user.service.GetCaptchaHttpExcuter;
import com.galdarix.uhome.starbox.module.user.service.RegisterHttpExcuter;
import com.galdarix.uhome.starbox.utils.DialogHelper;
import com.galdarix.uhome.starbox.utils.ToastUtil;
import com.galdarix.uhome.starbox.utils.UserManagerUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Allowed password length range, inclusive at both ends: 6 and 20 characters pass, while 5 or
     * 21 characters are rejected by the next-button handler.
     */
    private static final int MAXLENTH = 20;
    private static final int MINLENTH = 6;
    /**
     * Server error codes handled in onExcuteFailed of registerListener; any other failure code
     * only closes the progress dialog.
     */
    private static final int USEREMAILEXIST = 22104;
    private static final int USEREXIST = 22105;
    private static final int USERNOACTIVATE = 22115;
    private static final int USERINPUTERROR1 = 22802;
    private static final int USERINPUTERROR2 = 22803;
    private static final String TAG = RegisterActivity.class.getSimpleName();

    /**
     * Copy of the protocol checkbox state; it starts false, so registration is refused until the
     * box is ticked in this activity.
     */
    private boolean isButtonChecked;

    private Context mContext;

    private RelativeLayout nextButton;
    public EditText userName;
    private ImageView createImage;
    private ImageView affirmImage;
    private TextView errorPassword;
    private EditText createPassword;
    private EditText affirmPassword;
    private ImageButton mBackButton;
    private TextView mTitleTextView;
    private ImageButton mRightButton;
    private View mTitleBar;
    /**
     * Created by registerToServer and cancelled by whichever registerListener callback runs; it
     * stays null until the first request is sent.
     */
    private Dialog mProgressDialog;
    /**
     * Snapshots of the three fields, taken on each next-button click; the listener passes these
     * snapshots, not the live EditText contents, to MobileActivateActivity.
     */
    private String userNameText;
    private String createPasswordText;
    private String affirmPasswordText;
    /**
     * Set once a registration returns retCode 0; after that, a later "user exists" failure no
     * longer shows its toast.
     */
    private boolean isRegistCalled = false;
    private CheckBox mRegiserCheckBox;
    private ImageView registerProtocolView;
    public RelativeLayout regist_mode_parent;
    public boolean isShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext = this;
        init();
        setListener();
    }

    /**
     * Looks up all views and must run after setContentView, since setListener attaches listeners
     * to the fields filled here.
     */
    public void init() {
        mTitleBar = (View) findViewById(R.id.register_title_bar);
        mBackButton = (ImageButton) mTitleBar.findViewById(R.id.leftIconBtn);
        mBackButton.setBackgroundResource(R.drawable.icon_login_back);
        mBackButton.setPadding(15, 15, 15, 15);
        mTitleTextView = (TextView) mTitleBar.findViewById(R.id.title);
        mTitleTextView.setText(R.string.regist);
        mTitleTextView.setTextColor(getResources().getColor(
                R.color.view_title_color));
        mRightButton = (ImageButton) mTitleBar
                .findViewById(R.id.rightTextBtn);
        mRightButton.setVisibility(View.GONE);

        userName = (EditText) findViewById(R.id.usernameEdit);
        createImage = (ImageView) findViewById(R.id.codeRightCreate);
        affirmImage = (ImageView) findViewById(R.id.codeRightAffirm);
        errorPassword = (TextView) findViewById(R.id.error_password);
        createPassword = (EditText) findViewById(R.id.passwordCreate);
        createPassword.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        // Any edit to the first password hides its check image; both beforeTextChanged and
        // onTextChanged do this, so the image disappears from the first keystroke.
        createPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                createImage.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                createImage.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        affirmPassword = (EditText) findViewById(R.id.passwordAffirm);
        affirmPassword.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        // Edits to the confirmation field hide both its check image and the password error text.
        affirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                affirmImage.setVisibility(View.GONE);
                errorPassword.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                affirmImage.setVisibility(View.GONE);
                errorPassword.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

		nextButton = (RelativeLayout) findViewById(R.id.next);

        mRegiserCheckBox = (CheckBox) findViewById(R.id.register_protocol_radiobutton);
        registerProtocolView = (ImageView) findViewById(R.id.register_protocol_iv);
    }

    private void setListener() {
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fields are read fresh on every click and stored in the activity, so the success
                // callback later sees the values from the click that sent the request.
                userNameText = userName.getText().toString();
                createPasswordText = createPassword.getText().toString();
                affirmPasswordText = affirmPassword.getText().toString();

                // Checks run in this order and each one stops at the first failure with a single
                // toast; for example, "abc12" typed in both password fields passes the space and
                // match checks and stops at the length check, because 5 < MINLENTH.
                if (TextUtils.isEmpty(userNameText)
                        || TextUtils.isEmpty(createPasswordText)
                        || TextUtils.isEmpty(affirmPasswordText)) {
                    ToastUtil.showToast(mContext, R.string.username_or_password_is_empty);
                    Log.i(TAG, "button clicked");
                    return;
                }

                if (userNameText.contains(" ")) {
                    ToastUtil.showToast(mContext, R.string.username_containt_null);
                    return;
                }
                if (createPasswordText.contains(" ")) {
                    ToastUtil.showToast(mContext, R.string.password_containt_null);
                    return;
                }

                // The confirmation must equal the password exactly, including case.
                if (!createPasswordText.equals(affirmPasswordText) && !"".equals(affirmPasswordText)) {
                    ToastUtil.showToast(mContext, R.string.createpassword_affirmpassword_is_diff);
                    return;
                }

                // Length is counted in chars, so a 21-character password stops here even when both
                // fields match.
                if (createPasswordText.length() < MINLENTH || createPasswordText.length() > MAXLENTH) {
                    ToastUtil.showToast(mContext, R.string.psd_length);
                    return;
                }

                // A flag of -1 from getNetworFlg is treated as no network; any other value lets
                // the click continue.
                if (-1 == UserManagerUtils.getNetworFlg(mContext)) {
                    ToastUtil.showToast(mContext, R.string.net_error);
                    return;
                }

                // The protocol must be agreed before the format checks run, so an unticked box is
                // reported even when the phone number is malformed.
                if (!isButtonChecked) {
                    ToastUtil.showToast(mContext, R.string.need_agree_protocal);
                    return;
                }

                // The password pattern is checked before the phone pattern, so a click with both
                // wrong reports only the password problem.
                if (!UserManagerUtils.isMatchedPhonePassword(createPasswordText)) {
                    ToastUtil.showToast(mContext, R.string.username_or_password_format_error);
                    return;
                }

                if (!UserManagerUtils.isMatchedPhoneNumber(userNameText)) {
                    ToastUtil.showToast(mContext, R.string.username_or_password_phone_format_error);
                    return;
                }

                // This line is reached only when every check has passed; the entered name is sent
                // as the mobile number.
                registerToServer(userNameText, createPasswordText);
            }

        });

        mRegiserCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isButtonChecked = isChecked;
            }

        });

        registerProtocolView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(RegisterActivity.this,UserProtocolActivity.class);
                startActivity(intent);
            }

        });
    }

    /**
     * Whatever view is clicked, focus moves to the username field and leaves both password fields,
     * because the switch has only a default branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
        userName.requestFocus();
        createPassword.clearFocus();
        affirmPassword.clearFocus();
    }

    /**
     * Builds a captcha request for str with validate type 2 when str matches the email pattern and
     * 1 otherwise, account type 0 and scene 1. It sends the code to the same address used as login
     * name, and the reply goes to getCapListener.
     */
    private void getCode(String str) {
        CaptchaReq getCodeReq = new CaptchaReq();
        getCodeReq.setLoginName(str);
        getCodeReq.setAccType(0);
        if (UserManagerUtils.isMatchedEmail(str)) {
            getCodeReq.setValidateType(2);
        } else {
            getCodeReq.setValidateType(1);
        }
        getCodeReq.setValidateScene(1);
        getCodeReq.setSendTo(str);
        GetCaptchaHttpExcuter getCaptcha = new GetCaptchaHttpExcuter(getCodeReq);
        getCaptcha.execute(getCapListener);
    }

    // 注册一个通用监听器
    OnHttpExcuteEndListener registerListener = new OnHttpExcuteEndListener() {

        // A transport error only closes the dialog; no message is shown to the user.
        @Override
        public void onHttpErr(int errCode) {
            Log.i(TAG, "===========onHttpErr=================");
            if (mProgressDialog != null) {
                mProgressDialog.cancel();
            }
        }

        @Override
        public void onExcuteSuccess(BaseHttpResult result) {
            Log.i(TAG, "===========onExcuteSuccess=================" + result);
            RegisterResp data = (RegisterResp) result;
            // With retCode 0 the dialog closes and the activation screen opens; any other retCode
            // takes no action here.
            if (data.retCode == 0) {
            	if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
            	isRegistCalled = true;
                Intent mobileActivateIntent = new Intent(mContext, MobileActivateActivity.class);
                // The extras carry the name and password from the last click, under the keys
                // "username" and "password".
                mobileActivateIntent.putExtra("username", userNameText);
                mobileActivateIntent.putExtra("password", createPasswordText);
                startActivity(mobileActivateIntent);
            }

        }

        @Override
        public void onExcuteFailed(int errCode, String errInfo) {
            Log.i(TAG, "===========onExcuteFailed=================" + errCode);
            if (mProgressDialog != null) {
                mProgressDialog.cancel();
            }
            // The existing-user toast is posted to the UI thread with runOnUiThread, and it is
            // skipped once a registration in this activity has succeeded.
            if ((USEREXIST == errCode) || (USEREMAILEXIST == errCode)) {
            	runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!isRegistCalled) {
							ToastUtil.showToast(RegisterActivity.this, getResources().getString(R.string.username_is_existed));
						}
					}
				});
            }
            // Both input-error codes show the same toast, also posted to the UI thread.
            if ((USERINPUTERROR1 == errCode) || (USERINPUTERROR2 == errCode)) {
            	runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast(mContext, getResources().getString(R.string.username_input_error));
					}
				});
            }
            // An unactivated account opens the same activation screen as a success, with the same
            // extras.
            if (USERNOACTIVATE == errCode) {
            	Intent mobileActivateIntent = new Intent(mContext, MobileActivateActivity.class);
                mobileActivateIntent.putExtra("username", userNameText);
                mobileActivateIntent.putExtra("password", createPasswordText);
                startActivity(mobileActivateIntent);
            }
        }
    };

    // 注册一个通用监听器
    OnHttpExcuteEndListener getCapListener = new OnHttpExcuteEndListener() {

        @Override
        public void onExcuteSuccess(BaseHttpResult result) {
            Log.i(TAG, "=======OnHttpExcuteEndListener====onExcuteSuccess=================" + result);
        }

        @Override
        public void onExcuteFailed(int errCode, String errInfo) {
            Log.i(TAG, "========OnHttpExcuteEndListener===onExcuteFailed=================" + errCode);

        }

        @Override
        public void onHttpErr(int errCode) {
            Log.i(TAG, "========OnHttpExcuteEndListener===onHttpErr=================" + errCode);

        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * Builds a RegisterReq whose user has an empty profile and a base with account type 0, an
     * empty email and id, status "1" and the name as mobile number. The password and a new
     * sequence id from ServerHelper are added to the request.
     */
    private void registerToServer(String userName, String userPassword) {
        String userEmail = "";
        String userMobile = userName;
        RegisterReq req = new RegisterReq();
        User user = new User();
        UserProfile instance = new UserProfile();
        user.setUserProfile(instance);
        UserBase userBase = new UserBase();
        userBase.setAccType(0);
        userBase.setEmail(userEmail);
        userBase.setMobile(userMobile);
        userBase.setId("");
        userBase.setStatus("1");
        user.setUserBase(userBase);
        req.setUser(user);
        req.setPassword(userPassword);
        req.setSequenceId(ServerHelper.getSequenceID());
        // The dialog is shown before execute so that any registerListener callback finds it in
        // mProgressDialog and can cancel it.
        mProgressDialog = DialogHelper.showProgressDialog(this, getResources().getString(R.string.captcha_getting), 0);
        RegisterHttpExcuter regist = new RegisterHttpExcuter(req);
        regist.execute(registerListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
