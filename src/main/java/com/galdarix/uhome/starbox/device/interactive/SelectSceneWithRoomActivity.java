/*
 * Shows the devices for the mac and typeId extras, grouped with their room names, in a list
 * handled by SceneRoomItemAdapter. The list is marked all unchecked before display. The screen
 * extends plain Activity instead of BaseActivity, so it does not get whatever BaseActivity adds.
 */
package com.galdarix.uhome.starbox.device.interactive;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.DividerItemDecoration;
import com.galdarix.uhome.starbox.device.interactive.adapter.SceneRoomItemAdapter;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneSingleBean;
import com.galdarix.uhome.starbox.device.manager.SceneManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_scene_with_room)
public class SelectSceneWithRoomActivity extends Activity {
    @Bean
    SceneManager sceneManger;
    @Bean
    SceneSingleBean sceneSingleBean;

    SceneRoomItemAdapter adapter;
    List<SceneDeviceBean> beanList = new ArrayList<SceneDeviceBean>();
    @ViewById
    TextView title;
    @ViewById
    RecyclerView recyclerview_device;
    @Extra
    String mac;
    @Extra
    int typeId;

    @Click(R.id.home_left_btn)
    public void back() {
        finish();
    }

    @AfterViews
    public void init() {
        title.setText(R.string.string_scene_linkage);
        // Both extras go straight into the query; the result replaces the empty list made at the
        // field.
        beanList = sceneManger.getDeviceRoomNameByMac(mac, typeId);
        SceneManager.setAllUnChecked(beanList);
        adapter = new SceneRoomItemAdapter(this, beanList);
        // The layout manager and divider are set before setAdapter, so the list is laid out with
        // them from the first pass.
        recyclerview_device.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_device.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        recyclerview_device.setAdapter(adapter);

    }

}
