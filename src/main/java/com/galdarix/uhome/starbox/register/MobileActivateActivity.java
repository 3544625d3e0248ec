/*
 * Lets a newly registered user enter the verification code sent to the phone number or email in
 * username, then logs them in. initViews fills the hint and starts a 60-second
 * VerifyCountdownTimer. While the timer runs, its label shows the seconds left; once it ends, the
 * label offers a resend that onResendClicked accepts. The finish button checks the code in the
 * background. VerifyCodeCallback starts login on success, and LoginCallback saves the user name
 * and opens the main screen. countDownTimer is shared by these paths: it is replaced on resend and
 * cancelled on back, on a successful login and when a resend request fails.
 */
package com.galdarix.uhome.starbox.register;

import com.galdarix.uhome.starbox.main.MainActivity_;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.UserInputUtils;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;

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
    /**
     * Filled from the launching intent. It is the account name used for verifying, resending and
     * logging in, and it is shown in the hint.
     */
    @Extra
    String username;
    @Extra
    String password;

    private static final String appCode = "22821";

    /**
     * The current countdown. It is null before initViews, and startCountdown replaces it with a
     * new one.
     */
    VerifyCountdownTimer countDownTimer;

    @AfterViews
    void initViews() {
        // The hint reads part1 + user name + part2, so the extras must be injected before the
        // views are set up.
        hintView.setText(instructionPart1 + username + instructionPart2);
        titleView.setText("注册");
        titleView.setTextColor(getResources().getColor(R.color.view_title_color));
        backButton.setImageResource(R.drawable.drawable_back);
        rightButton.setVisibility(View.GONE);
        // 60 000 ms in 1 000 ms steps, so the label counts down once a second for one minute.
        countDownTimer = new VerifyCountdownTimer(this, 60 * 1000, 1000);
        countDownTimer.start();
    }

    // 校验验证码
    @Background
    void verifyCode(String captcha) {
        int type = 1;
        // A user name that matches the phone-number pattern is sent as type 2, anything else as
        // type 1; for example, an email address goes as type 1.
        if (UserInputUtils.isMatchedPhoneNumber(username)) {
            type = 2; // 手机号
        } else {
            type = 1;// 邮箱形式
        }
        // The result arrives through VerifyCodeCallback. The progress dialog shown by
        // onFinishClicked stays up until login ends or verification fails.
        restClient.verifyCode(captcha, username, type, 1, "", 0,
                new VerifyCodeCallback(this));
    }

    /*=================== header begin ========================================================*/
    @Click(R.id.left_icon)
    void onBackClicked() {
        // Cancelled so that no tick reaches the label after the screen closes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        finish();
    }

    /*=================== header end ========================================================*/

    @Click(R.id.finishBtn)
    void onFinishClicked() {
        String captcha = captchaInput.getText().toString();
        // An empty code is rejected here: no dialog is shown and no request is sent.
        if (TextUtils.isEmpty(captcha)) {
            ToastUtil.show(this, R.string.captcha_is_empty);
            return;
        }

        // Shown before the background check starts; the callbacks dismiss it.
        showProgressDialog(null);
        verifyCode(captcha);
    }

    @Background
    void login() {
        // Uses the password from the intent; LoginCallback handles both outcomes.
        restClient.login(username, password, "1", new LoginCallback(this));
    }

    /*=================== 监听返回键 ================================================*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key stops the timer. The event still goes to the superclass, so the
        // default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Click(R.id.countTimer)
    void onResendClicked() {
        // The label equals resendText only after the timer has finished or a resend request has
        // failed. While it is counting, for example showing 42 plus the seconds unit, a tap is
        // ignored.
        if (resendText.equals(countTimerView.getText().toString())) {
            countTimerView.setText("");
            hintView.setVisibility(View.VISIBLE);
            // The request runs in the background while the new countdown starts at once, without
            // waiting for the reply.
            requestVerifyCode();
            startCountdown();
        }
    }

    @Background
    void requestVerifyCode() {
        int type = 1;
        if (UserInputUtils.isMatchedPhoneNumber(username)) {
            type = 2;
        } else {
            type = 1;
        }
        // 手机号 或者 邮箱
        restClient.getVerifyCode(username, type, 1, username, 0,
                new GetVerifyCodeCallback(this));
    }

    private void startCountdown() {
        // Rebuilds the hint from the same string resources initViews uses, then starts a fresh
        // 60-second countdown.
        hintView.setText(getResources().getString(R.string.instructcontent1) + username + getResources().getString(R.string.instructcontent2));
        countDownTimer = new VerifyCountdownTimer(this, 60 * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * Counts the seconds until a new code may be asked for; then the label offers to send again.
     */
    static final class VerifyCountdownTimer extends CountDownTimer {

        private final MobileActivateActivity activity;

        VerifyCountdownTimer(MobileActivateActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns the remaining milliseconds into whole seconds: 45300 ms shows
            // as 45 followed by the seconds unit.
            activity.countTimerView.setText((millisUntilFinished / 1000) + activity.secondUnit);
        }

        @Override
        public void onFinish() {
            // This is the text onResendClicked checks for, so a resend is allowed from now on.
            activity.countTimerView.setText(activity.resendText);
            // INVISIBLE hides the hint but keeps its space in the layout.
            activity.hintView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A right code activates the account and the new user is logged in; a wrong one is told.
     */
    static final class VerifyCodeCallback implements RestClientCallback {

        private final MobileActivateActivity activity;

        VerifyCodeCallback(MobileActivateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(HaierBaseResultBean resultBean) {
            // There is no dismissal here; the dialog stays up through the login that follows.
            activity.login();
        }

        @Override
        public void fail(HaierRestClientException exception) {
            activity.dismissProgressDialog();
            // The toast is posted with runOnUiThread so it is shown on the UI thread, whichever
            // thread runs this callback.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(activity, activity.captchaFailureText);
                }
            });
        }
    }

    /**
     * After the login the user name is kept for the next login and the home screen opens.
     */
    static final class LoginCallback implements RestClientCallback {

        private final MobileActivateActivity activity;

        LoginCallback(MobileActivateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(HaierBaseResultBean resultBean) {
            activity.dismissProgressDialog();
            // Stored for the next login before the screen changes.
            new SDkPref_(activity).lastUsername().put(activity.username);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.countDownTimer != null) {
                        activity.countDownTimer.cancel();
                    }
                    // CLEAR_TOP removes activities above an existing main screen in the task, and
                    // finishing this activity keeps it out of the back stack.
                    MainActivity_.intent(activity).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                    activity.finish();
                }
            });
        }

        @Override
        public void fail(HaierRestClientException exception) {
            activity.dismissProgressDialog();
            // The message is read before posting and captured. A null exception or an empty
            // message falls back to the generic network error.
            final String message = exception == null ? null : exception.getMessage();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.show(activity, R.string.string_net_error);
                    } else {
                        ToastUtil.show(activity, message);
                    }
                }
            });
        }
    }

    /**
     * A code that could not be sent lets the user ask again at once.
     */
    static final class GetVerifyCodeCallback implements RestClientCallback {

        private final MobileActivateActivity activity;

        GetVerifyCodeCallback(MobileActivateActivity activity) {
            this.activity = activity;
        }

        /**
         * Nothing is done on success; the countdown keeps running.
         */
        @Override
        public void success(HaierBaseResultBean resultBean) {
        }

        @Override
        public void fail(HaierRestClientException exception) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stopping the timer and showing resendText lets the next tap on the label
                    // request a code again at once.
                    if (activity.countDownTimer != null) {
                        activity.countDownTimer.cancel();
                    }
                    activity.countTimerView.setText(activity.resendText);
                    ToastUtil.show(activity, R.string.string_net_error);
                }
            });
        }
    }
}
