/*
 * Small screen helpers that share no state, apart from the "--" marker. One converts dp to whole
 * pixels. One ties an EditText to a clear icon, so the icon's visibility follows the field's text
 * and focus. One looks up account error text. One opens the shop address in an outside app, with a
 * toast as fallback. One checks whether outdoor weather data can be shown.
 */
package com.galdarix.uhome.starbox.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.galdarix.starbox.lib.uhomelib.net.entity.UserCenter.ErrorCodeUtils;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.OutdoorWeatherInfo;
import com.galdarix.uhome.starbox.common.base.AppConstant;

public class CommonUtil {

    /**
     * The marker that stands for a missing weather or temperature reading; isWeatherInfoValid
     * compares against it.
     */
    private static final String EMPTY = "--";

    public static int dip2px(Context context, float dpValue) {
        // Density is pixels per dp, e.g. 2.75 on a screen of about 440 dpi.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The delete icon shows while the field has text and the field has focus; a tap on it empties
     * the field.
     */
    public static void bindTextDelete(final EditText editText, final View deleteView) {
        if (editText == null || deleteView == null) {
            return;
        }
        // Sets the starting state once, so the icon is right before any edit or focus change
        // happens.
        deleteView.setVisibility(TextUtils.isEmpty(editText.getText()) || !editText.hasFocus() ? View.INVISIBLE : View.VISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                deleteView.setVisibility(s.length() > 0 && editText.hasFocus() ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // Replaces any focus listener the field had before, and a later one set by the caller
        // replaces this one.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Uses the hasFocus argument because it holds the new focus state.
                deleteView.setVisibility(hasFocus && editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }

    /**
     * The local text for an account service error code, or null when there is none.
     */
    public static String getErrorMsg(String errorCode) {
        return ErrorCodeUtils.getErrorMsg(errorCode);
    }

    public static void gotoShop(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstant.HAIER_SHOP_URL));
        // This flag lets the start work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, AppConstant.HAIER_SHOP_URL);
        }
    }

    /**
     * Same rule as the weather screen: only missing info or the "--" marker in weather or
     * temperature make it invalid.
     */
    public static boolean isWeatherInfoValid(OutdoorWeatherInfo info) {
        if (info == null) {
            return false;
        }
        // A null weather or temperature field still counts as valid, because only the exact "--"
        // marker fails the check.
        return !EMPTY.equals(info.weather) && !EMPTY.equals(info.temperature);
    }
}
