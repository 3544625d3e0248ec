/*
 * Confirmation screen that closes with result 1 on OK, and with RESULT_CANCELED on Cancel or the
 * back key.
 */
package com.galdarix.uhome.starbox.device.starbox;

import android.content.Intent;
import android.widget.Button;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_baby_information_start)
public class BabyInformationStartActivity extends BaseActivity {

    private static String TAG = BabyInformationStartActivity.class.getSimpleName();

    // 确认
    @ViewById(R.id.btn_ok)
    Button okButton;
    // 取消
    @ViewById(R.id.btn_cancel)
    Button cancelButton;

    @AfterViews
    void init() {

    }

    @Click(R.id.btn_ok)
    void onOkClick() {
        Intent intent = new Intent();
        // Result 1 equals Activity.RESULT_FIRST_USER, which the caller must check for rather than
        // RESULT_OK.
        setResult(1, intent);
        finish();
    }

    @Click(R.id.btn_cancel)
    void onCancelClick() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Back sets an explicit cancelled result with an empty intent before closing.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
