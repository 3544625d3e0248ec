/*
 * Shows the home screen's network-error page. Its retry button shows a progress dialog and checks
 * on a new thread whether Wi-Fi is connected, using WifiManagerUtil. The dialog is cancelled in
 * either case; when connected the activity finishes, and otherwise the page stays so the user can
 * retry. The title bar's back button also finishes the activity.
 */
package com.galdarix.uhome.starbox.main.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;
import com.galdarix.uhome.starbox.utils.DialogHelper;
import com.galdarix.uhome.starbox.utils.WifiManagerUtil;

public class NetworkErrorActivity extends BaseActivity {
    private ViewGroup           mTitleView;
    private Button              mRetryButton;

    private ImageButton mTitleBack;
    private ImageButton mTitleRight;
    private TextView mTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home_net_error);
        mRetryButton = (Button) findViewById(R.id.retry_button);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mProgressDialog is a field inherited from BaseActivity, and it is replaced with
                // a new dialog on every tap.
                mProgressDialog = DialogHelper.showProgressDialog(NetworkErrorActivity.this, "检查网络", 0);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        boolean isConneted = WifiManagerUtil.getInstance(NetworkErrorActivity.this).isWifiConnected();
                        // The dialog is cancelled whether or not Wi-Fi is connected, so the page
                        // can be retried after a failed check.
                        mProgressDialog.cancel();
                        if(isConneted) {
                            finish();
                        }
                    }
                }).start();

                mProgressDialog.show();
            }
        });
        initTitleBar();
    }


    /**
     * Only the back button gets a click handler here; it closes the page the same way a successful
     * retry does.
     */
    protected void initTitleBar() {
        mTitleView = (ViewGroup) findViewById(R.id.title_id);
        mTitleBack = (ImageButton) findViewById(R.id.leftIconBtn);
        mTitleRight = (ImageButton) findViewById(R.id.rightTextBtn);
        mTitleText = (TextView) findViewById(R.id.title);
        mTitleBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
