/*
 * Edits the notice setting for one Zigbee sub-device: whether warnings are on and, if so, whether
 * they cover the whole day or an hour range. The setting lives in the private preferences file
 * zigbee_warn_pref, keyed by the sub-device's sub number, as one string that initUI parses into
 * the fields and toggles and save writes back. The toggles and the time dialog only change
 * in-memory fields and view visibility. Nothing is stored until the confirm text is tapped, and
 * leaving through back discards the edits.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.ParseUtils;
import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;
import com.galdarix.uhome.starbox.device.interactive.selecttime.AlertDialogSelectTime;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager;
import com.zcw.togglebutton.ToggleButton;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_zigbee_notice)
public class ZigbeeNoticeActivity extends BaseActivity {

    BaseZigbee mBaseZigbee;

    @ViewById
    TextView title, id_right_txt, id_text_time;

    @ViewById
    ToggleButton togglebButton_notice, togglebButton_allday;

    @ViewById
    ViewGroup layout_notice_on, layout_time;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    private final String CMD_CANCEL = "cancel";

    /**
     * Hours chosen in the dialog or read from the stored value; both stay 0 when nothing valid is
     * stored.
     */
    int mStartTime = 0;
    int mEndTime = 0;
    String zigbeeKey = "";

    boolean isWarnOn = false;
    boolean isAllDayOn = false;

    @org.androidannotations.annotations.sharedpreferences.Pref
    SDkPref_ sdkPref;

    @Bean
    ZigbeeDeviceManager manager;

    @Extra
    String id;

    @Click(R.id.id_back)
    void onClickBack(View v) {
        finish();
    }

    @AfterViews
    public void init() {
        title.setText(R.string.string_notice);
        id_right_txt.setText(R.string.ok);
        id_right_txt.setVisibility(View.VISIBLE);
        mBaseZigbee = manager.getZigbee(id);

        pref = getSharedPreferences("zigbee_warn_pref", MODE_PRIVATE);
        editor = pref.edit();

        // These listeners are registered before initUI sets the toggles, so they are in place for
        // any change those calls report.
        layout_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialogSelectTime(ZigbeeNoticeActivity.this)
                        .build()
                        .startTime(mStartTime)
                        .endTime(mEndTime)
                        .setPositiveListener(new AlertDialogSelectTime.OnTimeSelectListener() {
                            @Override
                            public void onClick(int startHour, int endHours) {
                                mStartTime = startHour;
                                mEndTime = endHours;
                                id_text_time.setText(getTime());
                            }
                        })
                        .show();
            }
        });

        togglebButton_notice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isOn) {
                isWarnOn = isOn;
                if (isOn) {
                    layout_notice_on.setVisibility(View.VISIBLE);
                } else {
                    layout_notice_on.setVisibility(View.GONE);
                }
            }
        });

        // Turning all day on hides the time row, since the range is then ignored on save.
        togglebButton_allday.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isOn) {
                isAllDayOn = isOn;
                if (isOn) {
                    layout_time.setVisibility(View.GONE);
                } else {
                    layout_time.setVisibility(View.VISIBLE);
                }
            }
        });

        initUI();
    }

    private void initUI() {
        zigbeeKey = mBaseZigbee.getSubNo();
        // stored as "<on>_<start>_<end>"
        String temp = pref.getString(zigbeeKey, "");
        // Fewer than three parts means warnings off and all day on. This covers the empty default
        // and the "cancel" value that save writes.
        String[] args = temp.split("_");
        if (args.length < 3) {
            isWarnOn = false;
            isAllDayOn = true;
        } else {
            isWarnOn = "1".equals(args[0]);
            mStartTime = ParseUtils.parseInt(args[1]);
            mEndTime = ParseUtils.parseInt(args[2]);
            // Only the exact range 0 to 24 counts as all day; any other range leaves isAllDayOn
            // false.
            if (mStartTime == 0 && mEndTime == 24) {
                isAllDayOn = true;
            }
        }

        // The global notification switch, read as true when unset, overrides the stored value when
        // it is off.
        if (!sdkPref.msgNotifyOn().getOr(true)) {
            isWarnOn = false;
        }

        if (isWarnOn) {
            togglebButton_notice.toggleOn();
        } else {
            togglebButton_notice.toggleOff();
        }

        if (isAllDayOn) {
            togglebButton_allday.toggleOn();
        } else {
            togglebButton_allday.toggleOff();
        }

        id_text_time.setText(getTime());
    }

    /**
     * Also turns the global notification switch back on, even when the value being saved is the
     * cancel marker.
     */
    public void saveValue(String timeValue) {
        editor.putString(zigbeeKey, timeValue).apply();
        sdkPref.msgNotifyOn().put(true);
    }

    @Click(R.id.id_right_txt)
    public void save(View v) {
        // Chooses the stored string. It is "cancel" when warnings are off and "1_0_24" when all
        // day is on or start equals end (e.g. 22 to 22 is treated as the whole day). Otherwise it
        // is "1_" followed by the converted start and end hours.
        saveValue(!isWarnOn ? CMD_CANCEL : isAllDayOn ? "1_0_24" : mStartTime == mEndTime ? "1_0_24" : "1_" + ZigbeeUtils.convert(mStartTime) + "_" + ZigbeeUtils.convert(mEndTime));
        finish();
    }

    /**
     * Builds the label for the current range. An end hour of 0 is shown as 24, so the default
     * start 0 and end 0 reads as the full day.
     */
    final String getTime() {
        StringBuilder sb = new StringBuilder();
        int endTime = mEndTime;
        if (endTime == 0) {
            endTime = 24;
        }
        sb.append(ZigbeeUtils.convert(mStartTime)).append(":00").append("~").append(ZigbeeUtils.convert(endTime)).append(":00");
        return sb.toString();
    }
}
