/*
 * Shows a popup screen whose text comes from the "content" extra of the intent that started it,
 * and closes itself when the positive button is tapped.
 */
package com.galdarix.starbox.lib.uhomelib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galdarix.starbox.lib.R;

public class AlertActivity extends Activity {

    TextView tv, btn;
    ActivityManager activityMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.popupwindow);

        tv = (TextView) findViewById(R.id.content);
        btn = (TextView) findViewById(R.id.positiveBtn);

        activityMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        Intent intent = getIntent();

        // The text is set only when there is an intent; otherwise the layout's own text for the
        // content view stays.
        if (intent != null) {
            String content = intent.getStringExtra("content");
            tv.setText(content);
        }

        // Tapping the button only finishes the activity and sets no result, so control returns to
        // the screen underneath.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
