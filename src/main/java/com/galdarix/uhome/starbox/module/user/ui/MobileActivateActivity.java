/*
 * Activates an account during registration by checking a one-time code sent to the user name from
 * the launching intent, which is either a phone number or an email address. onCreate checks the
 * username and password extras and only then binds the views and starts a 60-second countdown.
 * When the countdown ends, MyCount turns the timer label into a resend prompt. onClick and the
 * mismatch watcher compare that label's text to know the code has expired. Submitting sends the
 * entered code through VerifyCaptchaHttpExcuter, and VerifyCapListener closes the progress dialog
 * and then either opens LoginActivity or shows an error.
 */
package com.galdarix.uhome.starbox.module.user.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.OnHttpExcuteEndListener;
import com.galdarix.uhome.starbox.module.user.model.CaptchaReq;
import com.galdarix.uhome.starbox.module.user.model.VerifyCaptchaReq;
import com.galdarix.uhome.starbox.module.user.service.GetCaptchaHttpExcuter;
import com.galdarix.uhome.starbox.module.user.service.VerifyCaptchaHttpExcuter;
import com.galdarix.uhome.starbox.utils.DialogHelper;
import com.galdarix.uhome.starbox.utils.IsLogout;
import com.galdarix.uhome.starbox.utils.ToastUtil;
import com.galdarix.uhome.starbox.utils.UserManagerUtils;

/**
 * 激活用户手机号码界面
 */

public class MobileActivateActivity extends BaseActivity implements View.OnClickListener
{
    
    private static final String TAG = MobileActivateActivity.class.getSimpleName();
    
    /**
     * Only failures carrying this code show the mismatch message and its edit watcher; any other
     * failure closes the progress dialog and shows a toast.
     */
    private static final int ISWRONGCODE = 22821;
    
    private Dialog dialog;
    
    private RelativeLayout mobileActivateOK;
    
    private TextView timer;
    
    private EditText captchaEdit;
    
    private View mobileActivateBar;
    
    private ImageButton mBackButton;
    
    private TextView mTitleTextView;
    
    private ImageButton mRightButton;
    
    private TextView mobileNumber;
    
    private TextView codeError;
    
    /**
     * Replaced by a fresh 60-second instance on each resend. It is cancelled on the back key and
     * in onDestroy so that it stops updating the views.
     */
    private MyCount countDownTimer;
    
    private String username;
    
    /**
     * Read from the intent but only passed to the credential check in onCreate; the verify request
     * does not carry it.
     */
    private String password;
    
    /**
     * Inserted between the two instruction strings each time the instruction text is rebuilt.
     */
    private String usernamePart = null;
    
    /**
     * Unit suffix appended to the remaining seconds on every tick.
     */
    private String secondText;
    
    /**
     * Kept so that the anonymous listener classes can pass the activity to toast and intent calls.
     */
    private Context mContext;
    
    /**
     * Set by verifyCode and cancelled by whichever VerifyCapListener callback runs first.
     */
    private Dialog mProgressDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_activate_page);
        mContext = this;
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        usernamePart = username;
        password = intent.getStringExtra("password");
        
        // If the check fails, only an error is logged and init is skipped, so no views are bound,
        // no listeners are set and no countdown runs.
        if (!UserManagerUtils.checkUserNamePassWord(username, password))
        {
            Log.e(TAG, "invalided parameter { username = " + username);
            
        }
        else
        {
            init();
        }
        
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
    @Override
    protected void onDestroy()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    
    /**
     * 初始化控件
     */
    private void init()
    {
        mobileNumber = (TextView)findViewById(R.id.mobilePhoneNumber);
        // Builds the instruction as the first resource string, then the user name, then the second
        // resource string. Both the resend path and the mismatch watcher rebuild the same text.
        mobileNumber.setText(getResources().getString(R.string.instructcontent1) + usernamePart
            + getResources().getString(R.string.instructcontent2));
        
        codeError = (TextView)findViewById(R.id.codeIsEror);
        mobileActivateOK = (RelativeLayout)findViewById(R.id.finishBtn);
        mobileActivateOK.setOnClickListener(this);
        
        mobileActivateBar = findViewById(R.id.activate_title_bar);
        mBackButton = (ImageButton)mobileActivateBar.findViewById(R.id.leftIconBtn);
        mBackButton.setBackgroundResource(R.drawable.icon_login_back);
        mBackButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });
        mTitleTextView = (TextView)mobileActivateBar.findViewById(R.id.title);
        // Title text is set directly here rather than from a resource.
        mTitleTextView.setText("注册");
        mTitleTextView.setTextColor(getResources().getColor(R.color.view_title_color));
        mRightButton = (ImageButton)mobileActivateBar.findViewById(R.id.rightTextBtn);
        mRightButton.setVisibility(View.GONE);
        
        captchaEdit = (EditText)findViewById(R.id.captcha);
        captchaEdit.setHintTextColor(getResources().getColor(R.color.gray));
        
        timer = (TextView)findViewById(R.id.countTimer);
        timer.setOnClickListener(this);
        // The timer label starts non-clickable and only onFinish enables it, so a resend is
        // impossible while the first countdown runs.
        timer.setClickable(false);
        timer.setFocusable(false);
        
        secondText = getResources().getString(R.string.second);
        
        // 1 * 60 * 1000 = 60000 ms in total, with a tick every 1000 ms, which gives about 60 label
        // updates.
        countDownTimer = new MyCount(1 * 60 * 1000, 1000);
        countDownTimer.start();
        
    }
        
    @Override
    public void onClick(View view)
    {
        
        switch (view.getId())
        {
            case R.id.countTimer:
                // A network flag of -1 means no connection. The request is not attempted and a
                // toast is shown instead.
                if (-1 == UserManagerUtils.getNetworFlg(mContext))
                {
                    ToastUtil.showToast(mContext, R.string.net_error);
                }
                else
                {
                    // The label holds the resend string only after onFinish has run, so clicks
                    // during the countdown fall through and do nothing.
                    if (getResources().getString(R.string.getcaptchaagain).equals(timer.getText().toString()))
                    {
                        timer.setText("");
                        mobileNumber.setVisibility(View.VISIBLE);
                        codeError.setVisibility(View.GONE);
                        // The request result goes to getCapListener, and the countdown below
                        // restarts no matter how that request ends.
                        getCode(username);
                        mobileNumber.setText(getResources().getString(R.string.instructcontent1) + usernamePart
                            + getResources().getString(R.string.instructcontent2));
                        // The previous timer has already finished at this point, so replacing the
                        // reference leaves no second countdown running.
                        countDownTimer = new MyCount(1 * 60 * 1000, 1000);
                        countDownTimer.start();
                        
                    }
                }
                
                break;
            case R.id.finishBtn:
                
                if (-1 == UserManagerUtils.getNetworFlg(mContext))
                {
                    ToastUtil.showToast(mContext, R.string.net_error);
                }
                else
                {
                    // An empty field is caught here so that no request or progress dialog is
                    // started for it.
                    if (TextUtils.isEmpty(captchaEdit.getText()))
                    {
                        ToastUtil.showToast(mContext, R.string.captcha_is_empty);
                        
                    }
                    else
                    {
                        verifyCode(username, captchaEdit.getText().toString());
                    }
                    
                }
                
                break;
            default:
                break;
        }
        
    }
    
    /**
     * Every callback is empty, so the outcome of a resend request does not change the screen.
     */
    OnHttpExcuteEndListener getCapListener = new OnHttpExcuteEndListener()
    {
                
        @Override
        public void onExcuteSuccess(BaseHttpResult result)
        {
            
        }
        
        @Override
        public void onHttpErr(int errorCode)
        {
            
        }
        
        @Override
        public void onExcuteFailed(int errCode, String failInfo)
        {
            
        }
    };
    
    /**
     * 请求获取验证码
     */
    private void getCode(String username)
    {
        CaptchaReq captchaReq = new CaptchaReq();
        captchaReq.setLoginName(username);
        // The account type and scene values are fixed and match those used by verifyCode, so both
        // requests describe the same flow.
        captchaReq.setAccType(0);
        // 2 = 邮箱验证, 1 = 手机验证
        if (UserManagerUtils.isMatchedEmail(username))
        {
            captchaReq.setValidateType(2);
        }
        else
        {
            captchaReq.setValidateType(1);
        }
        captchaReq.setValidateScene(1);
        // The code is sent to the same address that serves as the login name.
        captchaReq.setSendTo(username);
        GetCaptchaHttpExcuter getCaptchaHttpExcuter = new GetCaptchaHttpExcuter(captchaReq);
        getCaptchaHttpExcuter.execute(getCapListener);
    }
    
    /**
     * 校验验证码
     */
  
    private void verifyCode(String username, String code)
    {
        // The dialog is shown before the request is built so that it covers the whole network
        // call. Each listener callback cancels it.
        mProgressDialog = DialogHelper.showProgressDialog(MobileActivateActivity.this,
            MobileActivateActivity.this.getResources().getString(R.string.verifying), 0);
        VerifyCaptchaReq verifyCaptchaReq = new VerifyCaptchaReq();
        verifyCaptchaReq.setLoginName(username);
        verifyCaptchaReq.setTransactionId("");
        // Uses the same email test as getCode so that the verify request states the same
        // validation type as the request that sent the code.
        if (UserManagerUtils.isMatchedEmail(username))
        {
            verifyCaptchaReq.setValidateType(2);
        }
        else
        {
            verifyCaptchaReq.setValidateType(1);
        }
        verifyCaptchaReq.setValidateScene(1);
        verifyCaptchaReq.setAccType(0);
        // The entered code goes to the executer separately from the request object.
        VerifyCaptchaHttpExcuter verifyCaptchaHttpExcuter = new VerifyCaptchaHttpExcuter(verifyCaptchaReq, code);
        verifyCaptchaHttpExcuter.execute(VerifyCapListener);
    }
  
    OnHttpExcuteEndListener VerifyCapListener = new OnHttpExcuteEndListener()
    {
        
        @Override
        public void onExcuteSuccess(BaseHttpResult result)
        {
            
            Intent goBackIntent = new Intent(mContext, LoginActivity.class);
            if (mProgressDialog != null)
            {
                mProgressDialog.cancel();
            }
            // Sets the shared logout flag before LoginActivity opens. This activity is not
            // finished here, so it stays on the back stack.
            IsLogout.isLogout = true;
            
            MobileActivateActivity.this.startActivity(goBackIntent);
        }
        
        @Override
        public void onHttpErr(int errorCode)
        {
            if (mProgressDialog != null)
            {
                mProgressDialog.cancel();
            }
            // The toast is posted through runOnUiThread, so this callback can run on any thread.
            MobileActivateActivity.this.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    ToastUtil.showToast(mContext, R.string.net_error);
                }
            });
           
        }
        
        @Override
        public void onExcuteFailed(int errCode, String failInfo)
        {
            if (mProgressDialog != null)
            {
                mProgressDialog.cancel();
            }
            // A mismatch keeps the entered text and switches the message area. Any other failure
            // code falls to the toast branch below.
            if (ISWRONGCODE == errCode)
            {
                MobileActivateActivity.this.runOnUiThread(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        mobileNumber.setVisibility(View.GONE);
                        codeError.setVisibility(View.VISIBLE);
                        codeError.setText(getResources().getString(R.string.captcha_is_diff));
                        codeError.setTextColor(getResources().getColor(R.color.red));
                        // A new watcher is registered on every mismatch result, so repeated
                        // mismatches add one more watcher each, and all of them apply the same
                        // logic.
                        captchaEdit.addTextChangedListener(new TextWatcher()
                        {
                            
                            @Override
                            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
                            {
                                
                            }
                            
                            @Override
                            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
                            {
                                
                            }
                            
                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                // Acts only when the field has been fully cleared. Editing to any
                                // non-empty text leaves the red mismatch message in place.
                                if (s.length() <= 0)
                                {
                                    // A cleared field after expiry shows the gray expiry message,
                                    // because the old code can no longer succeed. Before expiry
                                    // the normal instruction comes back.
                                    if (getResources().getString(R.string.getcaptchaagain).equals(timer.getText().toString()))
                                    {
                                        mobileNumber.setVisibility(View.GONE);
                                        codeError.setVisibility(View.VISIBLE);
                                        codeError.setText(getResources().getString(R.string.captcha_is_failure));
                                        codeError.setTextColor(getResources().getColor(R.color.gray));
                                    }
                                    else
                                    {
                                        mobileNumber.setVisibility(View.VISIBLE);
                                        codeError.setVisibility(View.GONE);
                                        mobileNumber.setText(getResources().getString(R.string.instructcontent1)
                                            + usernamePart + getResources().getString(R.string.instructcontent2));
                                    }
                                    
                                }
                                
                            }
                        });
                    }
                });
            }
            else
            {
                // The server's failure text is preferred, and the network error string is used
                // only when that text is null or empty.
                final String message = TextUtils.isEmpty(failInfo) ? getString(R.string.net_error) : failInfo;
                MobileActivateActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ToastUtil.showToast(mContext, message);
                    }
                });
            }
            
        }
    };
    
    /**
     * Has an empty body, so calling it stores nothing.
     */
    public void saveUserInfo(String userName, String passWord)
    {
        
    }
    
    /**
     * Works only on the dialog field, which is separate from mProgressDialog used during
     * verification. It does nothing while that field is null.
     */
    public void showDialog()
    {
        if (dialog != null)
        {
            dialog.show();
        }
    }
    
    public void hideDialog()
    {
        if (dialog != null)
        {
            dialog.cancel();
        }
    }
    
    /**
     * 倒计时控件
     */
    public class MyCount extends CountDownTimer
    {
        
        public MyCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }
        
        @Override
        public void onTick(long millisUntilFinished)
        {
            timer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21.0f);
            // Integer division drops the fractional second, so 59400 ms remaining shows as 59
            // followed by the unit suffix.
            timer.setText(millisUntilFinished / 1000 + secondText);
            
        }
        
        @Override
        public void onFinish()
        {
            // Swaps the instruction for the expiry message in gray. This is the same state the
            // mismatch watcher restores when the field is cleared after expiry.
            mobileNumber.setVisibility(View.GONE);
            codeError.setVisibility(View.VISIBLE);
            codeError.setText(getResources().getString(R.string.captcha_is_failure));
            codeError.setTextColor(getResources().getColor(R.color.gray));
            // This exact resource string is the marker that onClick and the watcher compare
            // against, so changing the text here or there breaks both checks.
            timer.setText(getResources().getString(R.string.getcaptchaagain));
            // The label shrinks from the 21 sp countdown size to 18 sp, presumably to fit the
            // longer prompt. onTick sets it back to 21 sp when a new countdown starts.
            timer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
            timer.setClickable(true);
            timer.setFocusable(true);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Stops the countdown when the back key is pressed, before the default handling closes the
        // screen, so no tick updates views after the user leaves.
        if (keyCode == KeyEvent.KEYCODE_BACK && countDownTimer != null)
        {
            countDownTimer.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }
    
}
