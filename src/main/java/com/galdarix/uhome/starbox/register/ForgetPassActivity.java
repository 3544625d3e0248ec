/*
 * Runs the forgot-password screen: it requests a verification code for a phone number and then
 * resets the password with that code. AndroidAnnotations binds the views, calls init after binding
 * and routes clicks and check changes to the annotated methods. The number, uvc and password
 * fields are shared between the input handlers, which write them, and the background requests,
 * which read them. getVerifyCode reads number, so sendCode must set it first. Both network calls
 * run off the UI thread, close the progress dialog on success or failure, and report errors as
 * toasts.
 */
package com.galdarix.uhome.starbox.register;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.wifi.WifiUtil;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.CommonUtil;
import com.galdarix.uhome.starbox.common.utils.Counter;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.common.utils.UserInputUtils;
import com.galdarix.uhome.starbox.login.LoginActivity_;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_forget_pass)
public class ForgetPassActivity extends BaseActivity {

    @ViewById(R.id.left_icon)
    ImageButton mLeftButton;
    @ViewById(R.id.title)
    TextView mTitleTextView;

    @ViewById(R.id.username)
    EditText userName;
    @ViewById(R.id.id_verify_code)
    EditText editTextVerifyCode;
    @ViewById(R.id.password)
    EditText editTextPassword;
    @ViewById
    ImageView phoneDelete;
    @ViewById
    ImageView codeDelete;
    @ViewById
    ImageView passDelete;
    @ViewById(R.id.id_commit)
    TextView textViewCommit;
    @ViewById(R.id.send_verify_code)
    TextView textviewSendVerifyCode;

    @Bean
    CommonRestClient commonRestClient;
    Counter mCounter;

    /**
     * Matches exactly six digits: "123456" passes, while "12345" and "12a456" do not.
     */
    private final String VALID_UAC= "^\\d{6}$";
    MyTextWatcher watcher;

    String number;
    String uvc;
    String password;

    /**
     * Refreshes the three shared input fields on every edit.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            number = userName.getText().toString().trim();
            uvc = editTextVerifyCode.getText().toString().trim();
            password = editTextPassword.getText().toString().trim();
            // The commit button is enabled only when all three trimmed inputs are non-empty; a
            // field that holds only spaces counts as empty.
            if (TextUtils.isEmpty(number) || TextUtils.isEmpty(uvc)|| TextUtils.isEmpty(password)) {
                textViewCommit.setEnabled(false);
            } else {
                textViewCommit.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @AfterViews
    public void init() {
        mTitleTextView.setText(R.string.string_forget_password);

        watcher = new MyTextWatcher();
        // Built with a 60 000 ms total, a 1 000 ms step and the send-code button; it is started
        // only after a code request succeeds.
        mCounter = new Counter(60 * 1000, 1000, textviewSendVerifyCode);

        // Pairs each input with its clear icon.
        CommonUtil.bindTextDelete(userName, phoneDelete);
        CommonUtil.bindTextDelete(editTextPassword, passDelete);
        CommonUtil.bindTextDelete(editTextVerifyCode, codeDelete);
    }

    private void checkPhoneLength() {
        // Enables sending only when the raw input has exactly 11 characters, with no trimming.
        if (userName.getText().length() != 11) {
            textviewSendVerifyCode.setEnabled(false);
        } else {
            textviewSendVerifyCode.setEnabled(true);
        }
    }

    @Click(R.id.left_icon)
    void exit() {
        finish();
    }

    @Click(R.id.id_commit)
    void commit() {
        // Reads the inputs again rather than trusting the watcher's copies, so commit validates
        // exactly what is on screen.
        number = userName.getText().toString().trim();
        uvc = editTextVerifyCode.getText().toString().trim();
        password = editTextPassword.getText().toString().trim();

        // The checks run in a fixed order, and the first failure shows its toast and stops. An
        // empty phone number reports "mobile is empty" before any format check is done.
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showToast(this, R.string.mobile_is_empty);
            return;
        }
        if (!UserInputUtils.isMatchedPhoneNumber(number)) {
            ToastUtil.showToast(this, R.string.username_or_password_phone_format_error);
            return;
        }
        if (TextUtils.isEmpty(uvc)) {
            ToastUtil.showToast(this, R.string.verify_code_is_empty);
            return;
        }
        if (!UserInputUtils.isMatchedPassWord(password)) {
            ToastUtil.showToast(this, R.string.password_containt_null);
            return;
        }

        // The device's IP and user agent are sent along with the reset request.
        String address = WifiUtil.getIp(this);
        String device = WifiUtil.getUserAgent(this);

        showProgressDialog(new DefaultCancelListener());
        doResetPassword(number, uvc, password, address, device);
    }

    /**
     * Both background tasks share one task id, so cancelling by that id covers either request.
     */
    @Background(id = "base_task_id")
    void doResetPassword(String username, String verifycode, String newPassword, String address, String identify) {
        // The argument order differs from this method's parameters: the new password comes before
        // the verification code.
        commonRestClient.resetPassword(username, newPassword, verifycode, address, identify, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean newParam) {
                dismissProgressDialog();

                ToastUtil.showToast(ForgetPassActivity.this, R.string.reset_pass_success);
                // On success the screen opens login and finishes itself, so Back does not return
                // to this form.
                LoginActivity_.intent(ForgetPassActivity.this).start();
                finish();
            }
            @Override
            public void fail(HaierRestClientException e) {
                dismissProgressDialog();
                ToastUtil.showToast(ForgetPassActivity.this, e.getMessage());
            }
        });
    }

    @Click(R.id.send_verify_code)
    void sendCode() {

        number = userName.getText().toString().trim();

        // Only the phone format is checked here; the 11-character rule in checkPhoneLength is
        // separate.
        if (!UserInputUtils.isMatchedPhoneNumber(number)) {
            ToastUtil.showToast(this, R.string.username_or_password_phone_format_error);
            return;
        }

        showProgressDialog(new DefaultCancelListener());
        getVerifyCode();
    }

    @CheckedChange(R.id.show_hide_pass)
    void showHidePass(boolean isChecked) {
        if (isChecked) {
            editTextPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            editTextPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // Changing the input type can move the cursor, so it is put back after the last character.
        editTextPassword.setSelection(editTextPassword.length());
    }

    @Background(id = "base_task_id")
    void getVerifyCode() {

        commonRestClient.getVerifyCodeOnApplyReset(number,new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean newParam) {
                dismissProgressDialog();
                // The counter starts only after the server accepts the request.
                mCounter.onStart();
            }

            @Override
            public void fail(HaierRestClientException e) {
                dismissProgressDialog();
                // Re-enabled so the user can ask for a code again after a failure.
                textviewSendVerifyCode.setEnabled(true);
                ToastUtil.showToast(ForgetPassActivity.this, e.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the counter so it does not keep running after the screen is gone.
        mCounter.cancel();
    }
}
