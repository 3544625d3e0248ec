/*
 * Shows the outcome of a device binding attempt and sends the user onward. The deviceId extra
 * decides the outcome: an empty value means failure and anything else means success. On success,
 * bindType picks the image, and the next step opens city selection with the device id. On failure,
 * the user can either restart the binding guide with the same bindType and isSoftAp extras or
 * return to the main screen. Each of those two routes clears the activities above its target and
 * finishes this one.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.device.city.CitySelectActivity_;
import com.galdarix.uhome.starbox.main.MainActivity_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bind_result)
public class BindResultActivity extends BaseActivity {

    @ViewById(R.id.left_icon)
    View            backView;
    @ViewById(R.id.id_ic_dev)
    ImageView       id_ic_dev;
    @Extra
    String          deviceId;
    @Extra
    int             bindType;
    @Extra
    boolean         isSoftAp     = false;
    @ViewById(R.id.title)
    TextView        mTitleTextView;
    @ViewById(R.id.id_bind_success_layout)
    View            successView;
    @ViewById(R.id.id_bind_fail_layout)
    View            failView;
    @ViewById(R.id.id_bind_fail_retry)
    TextView        mBindFailedRetry;

    @AfterViews
    void init() {
        // A null or empty deviceId counts as a failed bind, and only the matching layout is made
        // visible. The back icon is hidden in both cases, so the user leaves through the buttons
        // that are shown.
        if (TextUtils.isEmpty(deviceId)) {
            failView.setVisibility(View.VISIBLE);
        } else {
            successView.setVisibility(View.VISIBLE);
            initImage();
        }
        mTitleTextView.setText(R.string.string_bind_result);
        backView.setVisibility(View.GONE);
    }

    private void initImage() {
        // Values outside 0 to 4 set no image, so the layout's own image stays.
        switch (bindType) {
            case 0:
                id_ic_dev.setImageResource(R.drawable.ic_bind_success_star_box);
                break;
            case 1:
                id_ic_dev.setImageResource(R.drawable.ic_bind_success_ac);
                break;
            case 2:
                id_ic_dev.setImageResource(R.drawable.ic_bind_success_ac);
                break;
            case 3:
                id_ic_dev.setImageResource(R.drawable.ic_bind_success_ac);
                break;
            case 4:
                id_ic_dev.setImageResource(R.drawable.ic_bind_success_fresh);
                break;
        }
    }

    @Click(R.id.id_next_step)
    public void nextStep() {
        CitySelectActivity_.intent(this).deviceId(deviceId).start();

    }

    @Click(R.id.id_bind_fail_retry)
    void retry() {
        BindDeviceGuideActivity_.intent(this).bindType(bindType).isSoftAp(isSoftAp)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        finish();
    }

    @Click(R.id.id_bind_fail_exit)
    void exit() {
        MainActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        finish();
    }
}
