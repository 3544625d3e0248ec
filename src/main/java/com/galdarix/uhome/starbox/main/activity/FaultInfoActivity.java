/*
 * Lists the warnings stored for one device. init() queries the DeviceWarnInfo table for rows whose
 * device-id column equals the devMac extra and adds one padded TextView per row. The empty-state
 * text is shown only when no row matched.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceWarnInfo;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.ExtraKey;
import com.galdarix.uhome.starbox.common.base.StarboxLightActivity;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OrmLiteDao;
import org.androidannotations.annotations.ViewById;

/**
 * The faults that the air conditioner (ExtraKey.DEVICE_DEVMAC, mac_1-subNo or the bare mac) has
 * reported, as the alarm path stored them.
 */
@EActivity(R.layout.activity_ac_fault)
public class FaultInfoActivity extends StarboxLightActivity {

    @Extra(ExtraKey.DEVICE_DEVMAC)
    String devMac;

    @Extra(ExtraKey.DEVICE_TYPE_ID)
    int deviceTypeId;

    @ViewById
    TextView title;

    @ViewById
    TextView textview_fault_empty;

    @ViewById
    LinearLayout layout_fault_list;

    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<DeviceWarnInfo, String> deviceWarnInfoDao;

    @AfterViews
    void init() {
        title.setText("故障信息");
        // The match is exact, so devMac must equal the stored device-id string as it is.
        List<DeviceWarnInfo> warns = deviceWarnInfoDao.queryForEq(DeviceWarnInfo.DB_COLUMN_DEVICEID, devMac);
        // Clearing first stops rows from piling up if init() runs again after another content
        // change.
        layout_fault_list.removeAllViews();
        for (DeviceWarnInfo warn : warns) {
            TextView item = new TextView(this);
            // Converts 16 dp to pixels. At density 2.0, pad is 32, which gives 32 px left and
            // right and 16 px top and bottom.
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            item.setPadding(pad, pad / 2, pad, pad / 2);
            // Falls back to the warning code when no message text was stored.
            item.setText(warn.warnMsg == null ? warn.warnCode : warn.warnMsg);
            layout_fault_list.addView(item);
        }
        textview_fault_empty.setVisibility(warns.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Click(R.id.left_icon)
    void back() {
        finish();
    }
}
