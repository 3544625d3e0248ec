/*
 * Shows a screen about switching to another app, with a back button that closes it and a button
 * that hands the user over to that app. onCreate binds the views and routes both clicks to
 * onClick, which dispatches by view ID. gotoUhome tries to launch the other app's welcome activity
 * by explicit component. If that start throws, it opens the app's download web page instead.
 */
package com.galdarix.uhome.starbox.main;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;

/**
 * 用于展开对海尔优家相关信息的介绍和操作
 */
public class AlertUhomeActivity extends BaseActivity implements View.OnClickListener {
    TextView mTitleTextView; //标题栏
    ImageButton mLeftButton; //返回

    Button gotoUhomeBtn ; //去登陆按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_uhome);

        mTitleTextView = (TextView) findViewById(R.id.title);
        mLeftButton = (ImageButton) findViewById(R.id.left_icon);

        gotoUhomeBtn = (Button) findViewById(R.id.gotoUhome);


        // The title is set in code, so it replaces any text the layout gives this view.
        mTitleTextView.setText("星盒更换为海尔优家");

        mLeftButton.setOnClickListener(this);
        gotoUhomeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
            case R.id.gotoUhome:
                gotoUhome();
                break;
            default:
                break;
        }
    }

    private void gotoUhome(){
        // startActivity throws when the named package or activity is not installed, and that is
        // what sends control to the catch branch.
        try {
            // 如果安装了优家 则跳到优家
            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.galdarix.uhome.uplus",
                    "com.galdarix.uhome.uplus.cms.presentation.welcome.presentation.WelcomeActivity");
            intent.setComponent(cn);
            startActivity(intent);
        }  catch(Exception e) {
            // 如果未安装优家 则打开下载页面
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://downloads.example/app/download.shtml"));
            startActivity(intent);
        }
    }
}
