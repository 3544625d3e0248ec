/*
 * Failure screen shown after a device binding attempt: it titles the page by bindType, lets the
 * user restart the bind guide with the same type, and sends both the back arrow and the back key
 * to the main screen.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.content.Intent;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.main.MainActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bind_failed)
public class BindFailedActivity extends BaseActivity {

    @ViewById(R.id.title)
    TextView titleView;

    @ViewById(R.id.id_bind_fail_retry)
    TextView retryView;

    /**
     * Read from the launch intent; when the extra is absent it stays 0, which picks the first
     * title below.
     */
    @Extra
    int bindType;

    @AfterViews
    void updateTitle() {
        switch (bindType) {
            // Values outside 0 to 4 match no case and leave the title the layout already shows.
            case 0:
                titleView.setText(R.string.string_bind_hint_title_star_box);
                break;
            case 1:
                titleView.setText(R.string.string_bind_hint_title_air_biz_ac);
                break;
            case 2:
                titleView.setText(R.string.string_bind_hint_title_air_magic_cube);
                break;
            case 3:
                titleView.setText(R.string.string_bind_hint_title_air_purifier);
                break;
            case 4:
                titleView.setText(R.string.string_bind_hint_title_fresh_air);
                break;
        }
    }

    @Click(R.id.id_bind_fail_retry)
    void retryBind() {
        // The same bindType is passed on so the guide restarts for the same device kind; CLEAR_TOP
        // removes activities above an existing guide instance, and finish then closes this page.
        BindDeviceGuideActivity_.builder(this)
                .bindType(bindType)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
        finish();
    }

    @Click(R.id.left_icon)
    void goToMain() {
        MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key also leads to the main screen instead of the previous activity.
        goToMain();
    }

}
