/*
 * Registers a new account from a phone number, a password and an SMS verification code, using
 * AndroidAnnotations to inject the views, the REST clients and the preferences and to bind the
 * handlers. Tapping the countdown view checks the phone and runs getVerifyCode in the background,
 * which starts mCounter on success. Tapping the submit view validates every field and the
 * agreement flag, shows a progress dialog and calls registerToServer. isProtocolChecked is the
 * shared agreement state, updated by the checkbox, by opening the protocol page and by onStart.
 */
package com.galdarix.uhome.starbox.register;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.CommonUtil;
import com.galdarix.uhome.starbox.common.utils.Counter;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.common.utils.UserInputUtils;
import com.galdarix.uhome.starbox.main.MainActivity_;
import com.galdarix.uhome.starbox.main.sidebar.UserProtocolActivity_;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.BackgroundExecutor;

import java.util.Map;
import java.util.TreeMap;

@EActivity(R.layout.activity_register_one_step)
public class OneStepRegisterActivity extends BaseActivity {

    @Bean
    CommonRestClient commonRestClient;
    @Bean
    BizRestClient bizRestClient;

    @ViewById(R.id.left_icon)
    ImageButton mLeftButton;
    @ViewById(R.id.title)
    TextView mTitleTextView;
    @ViewById(R.id.phoneDelete)
    ImageView imageviewPhoneDelete;
    @ViewById(R.id.pass_delete)
    ImageView passDelete;
    @ViewById(R.id.code_delete)
    ImageView codeDelete;
    @ViewById(R.id.register_protocol_radiobutton)
    CheckBox checkBox;

    @ViewById(R.id.id_time_remaining)
    TextView timeRemainingTextView;

    @ViewById(R.id.id_hint2)
    TextView textViewSubmit;
    @ViewById(R.id.id_verify_code)
    EditText verifyCodeEditText;
    @ViewById(R.id.usernameEdit)
    EditText userName;

    /**
     * 密码长度
     */
    private static final int PASS_MIN_LENGTH = 6;
    private static final int PASS_MAX_LENGTH = 16;
    /**
     * Matches any string holding one listed character; the "-/ inside the class is a range, so it
     * also covers every character from the double quote to the slash, such as $ ( , and the dot.
     */
    private static final String PASS_INVALID_CHAR = ".*['\"-/:;*?<>|%&#+ \\\\].*";
    @ViewById(R.id.passwordCreate)
    EditText createPassword;
    @ViewById(R.id.checkbox_eye)
    CheckBox checkBoxEye;

    @Pref
    SDkPref_ sharePref;
    @StringRes(R.string.string_re_send_verify_code)
    String reSendStr;
    @StringRes(R.string.string_second)
    String secondText;

    Counter mCounter;
    /**
     * Starts true, so the form counts as agreed until the user unticks the checkbox.
     */
    private boolean isProtocolChecked = true;

    @AfterViews
    public void init() {
        mTitleTextView.setText(R.string.string_register);
        // 60 * 1000L gives 60000 and the step is 1000, so Counter gets 60 steps to show on
        // timeRemainingTextView.
        mCounter = new Counter(60 * 1000L, 1000L, timeRemainingTextView);
        // Pairs each field with its clear icon through CommonUtil.
        CommonUtil.bindTextDelete(userName, imageviewPhoneDelete);
        CommonUtil.bindTextDelete(createPassword, passDelete);
        CommonUtil.bindTextDelete(verifyCodeEditText, codeDelete);
    }

    @Background
    void getAppToken() {
        commonRestClient.getAppToken(new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean bean) {
                ToastUtil.showToast(OneStepRegisterActivity.this, "获取APPToken成功");
            }

            @Override
            public void fail(HaierRestClientException e) {
                ToastUtil.showToast(OneStepRegisterActivity.this, "获取APPToken失败");
            }
        });
    }

    private void checkPhoneLength() {
        // Only a length of exactly 11 enables the resend view; 10 or 12 characters both disable
        // it.
        if (userName.getText().length() != 11) {
            timeRemainingTextView.setEnabled(false);
        } else {
            timeRemainingTextView.setEnabled(true);
        }
    }

    @AfterTextChange({R.id.usernameEdit, R.id.passwordCreate, R.id.id_verify_code})
    void afterChanged() {
        if (!TextUtils.isEmpty(userName.getText()) && !TextUtils.isEmpty(createPassword.getText())
                && TextUtils.isEmpty(verifyCodeEditText.getText())) {
        }
    }

    @Click(R.id.left_icon)
    void exit() {
        finish();
    }

    @Click(R.id.id_time_remaining)
    void onTimeRemainingViewClick() {
        String username = userName.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast(this, R.string.mobile_is_empty);
        } else if (!UserInputUtils.isMatchedPhoneNumber(username)) {
            ToastUtil.showToast(this, R.string.username_or_password_phone_format_error);
        } else {
            // The loading indicator is shown here and closed by both callbacks of getVerifyCode.
            Loading.show(this);
            getVerifyCode();
        }
    }

    @Background(id = "base_task_id")
    void getVerifyCode() {
        final String username = userName.getText().toString();
        commonRestClient.getVerifyCode(username, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean bean) {
                // 获取验证码成功
                Loading.close();
                // The countdown starts only after the server accepts the request.
                mCounter.onStart();
            }

            @Override
            public void fail(HaierRestClientException e) {
                Loading.close();
                // Re-enables the view after a failure so the user can request a code again.
                timeRemainingTextView.setEnabled(true);
                ToastUtil.showToast(OneStepRegisterActivity.this, e.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCounter.cancel();
        // Passing true interrupts any running background task with the id registerAndLogin as well
        // as removing queued ones.
        BackgroundExecutor.cancelAll("registerAndLogin", true);
    }

    @Click(R.id.id_hint2)
    void register() {
        String username = userName.getText().toString();
        String password = createPassword.getText().toString();
        String code = verifyCodeEditText.getText().toString();
        // Checks run in order and only the first failure is shown; with a valid phone and password
        // but an empty code, the user sees only verify_code_is_empty.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast(this, R.string.mobile_is_empty);
        } else if (!UserInputUtils.isMatchedPhoneNumber(username)) {
            ToastUtil.showToast(this, R.string.username_or_password_phone_format_error);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, R.string.password_is_empty);
        } else if (!UserInputUtils.isMatchedPassWord(password)) {
            ToastUtil.showToast(this, R.string.password_containt_null);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, R.string.verify_code_is_empty);
        } else if (!isProtocolChecked) {
            ToastUtil.showToast(this, R.string.need_agree_protocal);
        } else {
            // The dialog stays up while registerToServer runs in the background; the fail callback
            // dismisses it.
            showProgressDialog(new DefaultCancelListener());
            registerToServer(username, password, code);
        }
    }

    @Click(R.id.tv_protocal)
    void goProtocolActivity() {
        UserProtocolActivity_.intent(this).start();
        // Opening the protocol page counts as agreeing; onStart copies this flag into the checkbox
        // when the user comes back.
        isProtocolChecked = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the checkbox always shows the current flag.
        checkBox.setChecked(isProtocolChecked);
    }

    @Click(R.id.textViewProtocol)
    void clickOnProtocalTextview() {
        // performClick toggles the checkbox, which fires checkedChangeOnProtocolCheckBox and
        // updates the flag.
        checkBox.performClick();
    }

    @CheckedChange(R.id.register_protocol_radiobutton)
    void checkedChangeOnProtocolCheckBox(final CompoundButton buttonView, final boolean isChecked) {
        isProtocolChecked = isChecked;
    }

    /**
     * 注册
     */
    @Background(id = "base_task_id")
    void registerToServer(final String username, final String password, final String code) {
        commonRestClient.registerAndLogin(username, password, code, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean bean) {
                // 注册成功后，保存用户名并统计注册事件
                Map map = new TreeMap();
                // The phone number is stored as the last username before the screen closes.
                sharePref.lastUsername().put(username);
                map.put("phone", username);
                // Records the register event with the phone number under the key phone.
                statistics("event_register", map, 2);// 统计注册成功数
                ToastUtil.showToast(OneStepRegisterActivity.this, "注册成功，请登录");
                // Closes the screen without opening another.
                finish();
            }

            @Override
            public void fail(HaierRestClientException e) {
                dismissProgressDialog();
                ToastUtil.showToast(OneStepRegisterActivity.this, e.getMessage());
            }
        });
    }

    /**
     * 获取用户设备列表
     */
    @Background(id = "base_task_id")
    void getUserDevices() {
        // Looks up devices for the user id stored in preferences, which must already be set.
        bizRestClient.getUserDevices(sharePref.userId().get(), new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean bean) {
                dismissProgressDialog();
                // 获取设备列表成功，跳转主页面
                MainActivity_.intent(OneStepRegisterActivity.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }

            @Override
            public void fail(HaierRestClientException e) {
                dismissProgressDialog();
                ToastUtil.showToast(OneStepRegisterActivity.this, e.getMessage());
            }
        });
    }

    @Click(R.id.checkbox_eye)
    void showHidePass() {
        if (checkBoxEye.isChecked()) {
            // Switches between plain and masked text; both variants need TYPE_CLASS_TEXT.
            createPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            createPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        createPassword.setSelection(createPassword.length());
    }
}
