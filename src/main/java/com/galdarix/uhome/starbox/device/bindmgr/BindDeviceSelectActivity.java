/*
 * Lists the device kinds that can be bound and opens the setup guide for the one tapped. init
 * builds bindDevInfos and turns each entry into a row map for a SimpleAdapter. itemClicked maps
 * the tapped row back to its bindType by position and passes the soft-AP flag along.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(value = R.layout.activity_bind_dev_select)
public class BindDeviceSelectActivity extends BaseActivity {


    @ViewById(value = R.id.id_list_dev_select)
    ListView listView;

    @ViewById(value = R.id.left_icon)
    ImageButton back;

    @ViewById(value = R.id.title)
    TextView title;

    @Extra
    boolean isSoftAp = false;

    /**
     * Rows appear in this list's order, so a row position indexes this list directly.
     */
    List<BindDevInfo> bindDevInfos = new ArrayList<>();

    @AfterViews
    void init() {
        // The smart AC (bindType 1) is offered in both modes; star box (0) and fresh air (4)
        // appear only outside soft-AP mode. In soft AP one row is left, and its position 0 maps to
        // type 1.
        bindDevInfos.add(new BindDevInfo(getString(R.string.string_smart_ac_name), R.drawable.ic_smart_ac_small, 1));
        if (!isSoftAp) {
            bindDevInfos.add(new BindDevInfo(getString(R.string.string_starbox_name), R.drawable.ic_starbox_small, 0));
            bindDevInfos.add(new BindDevInfo(getString(R.string.string_new_fan_name), R.drawable.ic_xinfengji_small, 4));
        }
        title.setText(R.string.string_select_bind_dev);
        final List<Map<String, Object>> maps = new ArrayList<>(bindDevInfos.size());
        for (BindDevInfo bindDevInfo : bindDevInfos) {
            // Keys must match the from array given to the adapter: dev_name fills the name text
            // view and dev_ic the icon view.
            Map<String, Object> map = new HashMap(2);
            map.put("dev_name", bindDevInfo.devName);
            map.put("dev_ic", bindDevInfo.devIconRes);
            maps.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(this,
                maps,
                R.layout.item_bind_dev_select,
                new String[]{"dev_name", "dev_ic"},
                new int[]{R.id.id_item_dev_name, R.id.id_item_dev_ic});
        listView.setAdapter(adapter);
    }

    @ItemClick(value = R.id.id_list_dev_select)
    public void itemClicked(int itemPosition) {
        // The position indexes bindDevInfos because maps was built from it in the same order.
        int bindType = bindDevInfos.get(itemPosition).bindType;
        BindDeviceGuideActivity_
                .intent(this)
                .bindType(bindType)
                .isSoftAp(isSoftAp)
                .start();
    }

    @Click(value = R.id.left_icon)
    void back() {
        finish();
    }

    /**
     * One selectable device: display name, small icon resource, and the bindType passed down the
     * setup flow.
     */
    private static final class BindDevInfo {
        private String devName;
        private int devIconRes;
        private int bindType;

        public BindDevInfo(String devName, int devIconRes, int bindType) {
            this.devName = devName;
            this.devIconRes = devIconRes;
            this.bindType = bindType;
        }
    }
}
