/*
 * Shows the layout_fx screen with two buttons that control FxService. The start button launches
 * the service and then closes this screen, and the stop button stops the service while leaving the
 * screen open.
 */
package com.galdarix.uhome.starbox.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galdarix.uhome.starbox.R;

public class FxActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fx);

        Button open = (Button) findViewById(R.id.start_id);
        Button close = (Button) findViewById(R.id.remove_id);

        open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentService = new Intent(FxActivity.this, FxService.class);
                startService(intentService);
                // Finishing right after startService leaves the service running with no screen in
                // front of it; the stop button is reached only by opening this activity again.
                finish();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentService = new Intent(FxActivity.this, FxService.class);
                stopService(intentService);
            }
        });
    }

}
