/*
 * Walks the user through illustrated setup hints for the chosen device before the Wi‑Fi screen.
 * init fills resArray with pairs of hint string and picture for bindType 0, 1 or 4, and guideIndex
 * records which pair is shown. Next and back move guideIndex forward or back through setRes.
 * Moving past the last pair opens BindConnectWifiActivity, and moving back from the first pair
 * closes this screen. In soft-AP mode the next button opens SoftApBindGuideActivity instead of
 * advancing.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.text.Html;
import android.util.SparseIntArray;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;

import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(value = R.layout.activity_device_bind_hint)
public class BindDeviceGuideActivity extends BaseActivity {

    @ViewById(value = R.id.title)
    TextView mTitleTextView;
    /**
     * Indexed by step position; the last step's hint is formatted with the entry at that position.
     */
    @StringArrayRes(value = R.array.symbolNumber)
    String symbolNumberArray[];

    @ViewById(value = R.id.id_ic_dev)
    ImageView icImageView;
    @ViewById(value = R.id.id_hint)
    TextView hintTextView;
    @StringRes(value = R.string.string_bind_hint_air_magic_cube)
    String cubeHint;

    @Extra
    int bindType;

    /**
     * Maps each hint string id to its picture id. SparseIntArray keeps its keys sorted, so steps
     * appear in ascending string-id order, not in the order they were put.
     */
    private SparseIntArray resArray = new SparseIntArray(5);
    @Extra
    boolean isSoftAp = false;

    /**
     * Index into resArray of the step being shown; -1 before the first setNextRes call.
     */
    private int guideIndex = -1;

    @AfterViews
    void init() {
        // Any other bindType leaves resArray empty, so setNextRes goes straight to the Wi‑Fi
        // screen.
        switch (bindType) {
            case 0:
                mTitleTextView.setText(R.string.string_bind_hint_title_star_box);
                resArray.put(R.string.string_add_star_box_guide_process_1, R.drawable.bg_add_star_box_guide_process_1);
                resArray.put(R.string.string_add_star_box_guide_process_2, R.drawable.bg_add_star_box_guide_process_2);
                resArray.put(R.string.string_add_star_box_guide_process_3, R.drawable.bg_add_star_box_guide_process_3);
                resArray.put(R.string.string_confirm_connect_to_network, R.drawable.bg_add_device_confirm_connect_to_network);
                break;
            case 1:
                mTitleTextView.setText(R.string.string_bind_hint_title_air_biz_ac);
                resArray.put(R.string.string_add_ac_guide, R.drawable.bg_add_ac_guide);
                resArray.put(R.string.string_confirm_connect_to_network, R.drawable.bg_add_device_confirm_connect_to_network);
                break;
            case 4:
                mTitleTextView.setText(R.string.string_bind_hint_title_fresh_air);
                resArray.put(R.string.string_add_fresh_air_guide, R.drawable.bg_add_fresh_guide);
                resArray.put(R.string.string_confirm_connect_to_network, R.drawable.bg_add_device_confirm_connect_to_network);
                break;
        }
        setNextRes();
    }

    @Click(value = R.id.left_icon)
    void exit() {
        // The title-bar back icon steps back one page rather than leaving at once.
        setLastRes();
    }

    @Override
    public void onBackPressed() {
        setLastRes();
    }

    @Click(value = R.id.next_step_button)
    void nextStep() {
        if (isSoftAp) {
            SoftApBindGuideActivity_
                    .intent(this)
                    .bindType(bindType)
                    .start();
        } else {
            setNextRes();
        }
    }

    private void setNextRes() {
        // Key of the next pair, or 0 past the end. With two pairs and guideIndex 1, 2 is not below
        // 2, so the Wi‑Fi screen opens.
        int resId = guideIndex + 1 < resArray.size() ? resArray.keyAt(guideIndex + 1) : 0;
        if (resId > 0) {
            setRes(resId);
        } else {
            // This screen stays open under the Wi‑Fi screen, so leaving that screen returns here
            // at the last step.
            BindConnectWifiActivity_
                    .intent(this)
                    .bindType(bindType)
                    .start();
        }
    }

    private void setLastRes() {
        // Back from the first step leaves the screen.
        if (guideIndex == 0) {
            finish();
            return;
        }
        // Shows the pair one position earlier.
        int resId = resArray.keyAt(guideIndex - 1);
        if (resId > 0) {
            setRes(resId);
        } else {
            finish();
        }
    }

    private void setRes(int resId) {
        String hint = getString(resId);
        icImageView.setImageResource( resArray.get(resId));
        // Fades the picture in over half a second on every step change.
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        icImageView.startAnimation(animation);
        // guideIndex comes from the key's position, which keeps it in step with keyAt in
        // setNextRes and setLastRes.
        guideIndex = resArray.indexOfKey(resId);
        // On the last step the hint is used as a format string filled with
        // symbolNumberArray[guideIndex]; other hints go to Html.fromHtml unchanged.
        boolean last = (guideIndex == resArray.size() - 1);
        //是否最后一步
        hintTextView.setText(Html.fromHtml(last ? String.format(hint, symbolNumberArray[guideIndex]) : hint));
    }

}
