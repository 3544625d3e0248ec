package com.galdarix.uhome.starbox.register;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.util.PhoneNumberValidator;
import com.galdarix.uhome.starbox.common.util.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * 输入验证码页面
 */
@EActivity(R.layout.activity_mobile_activate)
public class MobileActivateActivity
        extends BaseActivity {

    @ViewById(R.id.finishBtn)
    TextView finishButton;
    @ViewById(R.id.countTimer)
    TextView countTimerView;
    @ViewById(R.id.captcha)
    EditText captchaInput;

    /*=================== header begin ========================================================*/
    @ViewById(R.id.activate_title_bar)
    View titleBar;
    @ViewById(R.id.left_icon)
    ImageButton backButton;
    @ViewById(R.id.right_icon)
    ImageButton rightButton;
    @ViewById(R.id.title)
    TextView titleView;
    /*=================== header end ========================================================*/
    @ViewById(R.id.id_register_verify_operation_hint)
    TextView hintView;
    @StringRes(R.string.string_second)
    String secondUnit;
    @StringRes(R.string.instructcontent1)
    String instructionPart1;
    @StringRes(R.string.instructcontent2)
    String instructionPart2;
    @StringRes(R.string.string_re_send_verify_code)
    String resendText;

    @StringRes(R.string.captcha_is_failure)
    String captchaFailureText;
    @Bean
    CommonRestClient restClient;
    @Extra
    String username;
    @Extra
    String password;

    private static final String appCode = "22821";

    VerifyCountdownTimer countDownTimer;

    @AfterViews
    void initViews() {
        // username comes from the intent extra. If that extra is absent, string concatenation
        // inserts the text "null".
        hintView.setText(instructionPart1 + username + instructionPart2);
        titleView.setText("注册");
        titleView.setTextColor(getResources().getColor(R.color.view_title_color));
        backButton.setImageResource(R.drawable.drawable_back);
        rightButton.setVisibility(View.GONE);
        // 60 * 1000 = 60 000 and 1000 are passed as milliseconds. The timer is kept so the back
        // key can cancel it.
        countDownTimer = new VerifyCountdownTimer(this, 60 * 1000, 1000);
        countDownTimer.start();
    }

    // 校验验证码
    @Background
    void verifyCode(String captcha) {
        int type = 1;
        // type is 2 when username passes phone validation and 1 otherwise (e-mail). The initial 1
        // is overwritten in both branches.
        if (PhoneNumberValidator.isValid(username)) {
            type = 2; // 手机号
        } else {
            type = 1;// 邮箱形式
        }
        restClient.verifyCode(captcha, username, type, 1, "", 0,
                new VerifyCodeCallback(this));
    }

    /*=================== header begin ========================================================*/
    @Click(R.id.left_icon)
    void onBackClicked() {
        finish();
    }

    /*=================== header end ========================================================*/

    @Click(R.id.finishBtn)
    void onFinishClicked() {
        // Only an empty field is rejected. Text is not trimmed, so whitespace is sent as the code.
        String captcha = captchaInput.getText().toString();
        if (TextUtils.isEmpty(captcha)) {
            ToastUtil.show(this, R.string.captcha_is_empty);
            return;
        }

        // The dialog is requested before the background call starts, and the generated subclass
        // posts it to the main thread.
        showProgressDialog(null);
        verifyCode(captcha);
    }

    @Background
    void login() {
        restClient.login(username, password, "1", new LoginCallback(this));
    }

    /*=================== 监听返回键 ================================================*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key stops the countdown before default handling, so the timer does not keep
        // ticking for a closing screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Click(R.id.countTimer)
    void onResendClicked() {
        // A click acts only when the label equals resendText exactly. Any other label, such as one
        // shown while counting, ignores it.
        if (resendText.equals(countTimerView.getText().toString())) {
            // Clearing the label makes further taps fail the check above, which prevents duplicate
            // requests.
            countTimerView.setText("");
            hintView.setVisibility(View.VISIBLE);
            requestVerifyCode();
            startCountdown();
        }
    }

    @Background
    void requestVerifyCode() {
        // Same phone-or-e-mail rule as verifyCode: 2 for a phone number, 1 otherwise.
        int type = 1;
        if (PhoneNumberValidator.isValid(username)) {
            type = 2;
        } else {
            type = 1;
        }
        // 手机号 或者 邮箱
        restClient.getVerifyCode(username, type, 1, username, 0,
                new GetVerifyCodeCallback(this));
    }

    private void startCountdown() {
        // Same text as in initViews, read from resources instead of the injected fields.
        hintView.setText(getResources().getString(R.string.instructcontent1) + username + getResources().getString(R.string.instructcontent2));
        // A fresh timer replaces the field each time, with the same 60 000 and 1000 values.
        countDownTimer = new VerifyCountdownTimer(this, 60 * 1000, 1000);
        countDownTimer.start();
    }
}
