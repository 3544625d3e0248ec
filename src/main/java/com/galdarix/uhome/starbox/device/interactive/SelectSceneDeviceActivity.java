/*
 * Shows the devices that can be added to a scene in a vertical list with dividers, through
 * SceneItemAdapter. When isTrigger is set, the list comes from SceneManager's trigger devices;
 * otherwise it comes from the answer devices for the mac extra. The list is marked all unchecked
 * before the adapter is built. A nested ItemDecoration draws black divider lines between the
 * visible rows.
 */
package com.galdarix.uhome.starbox.device.interactive;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.CommonUtil;
import com.galdarix.uhome.starbox.common.utils.DividerItemDecoration;
import com.galdarix.uhome.starbox.device.interactive.adapter.SceneItemAdapter;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneSingleBean;
import com.galdarix.uhome.starbox.device.manager.SceneManager;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_scene_device)
public class SelectSceneDeviceActivity extends BaseActivity {

    SceneItemAdapter adapter;
    List<SceneDeviceBean> beanList = new ArrayList<>();

    @Bean
    SceneManager sceneManager;
    @Bean
    ZigbeeDeviceManager zigbeeDeviceManager;
    @Bean
    SceneSingleBean sceneSingleBean;
    @ViewById
    TextView title;
    @ViewById(R.id.recyclerview_device)
    RecyclerView recyclerview_device;
    @Extra
    boolean isTrigger;
    @Extra
    String mac;

    @Click(R.id.home_left_btn)
    public void back() {
        finish();
    }

    @AfterViews
    public void init() {
        title.setText(R.string.string_scene_linkage);
        recyclerview_device.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_device.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
        // isTrigger chooses the source list, and only the answer lookup is scoped to the mac
        // extra.
        if (isTrigger) {
            beanList = sceneManager.getTriggerDevices();
        } else {
            beanList = sceneManager.getAnswerDevices(mac);
        }
        // The unchecked reset runs before the adapter takes the list, so the adapter starts from
        // the reset state.
        SceneManager.setAllUnChecked(beanList);
        adapter = new SceneItemAdapter(this, beanList, isTrigger);
        recyclerview_device.setAdapter(adapter);
    }

    /**
     * Draws lines across the visible children, not across every item in the adapter, so only rows
     * on screen get lines.
     */
    static class MyItemDecoration extends RecyclerView.ItemDecoration {
        Paint mPaint;
        Context mContext;

        public MyItemDecoration(Context context) {
            mContext = context;
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // An anti-aliased black paint is used for every line.
            mPaint.setColor(Color.BLACK);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // Example with three children: child 0 gets a top line and an inset line below it,
            // child 1 gets an inset line, and child 2 gets a full-width bottom line. With one
            // child, the else-if means only the top line is drawn.
            int viewCount = parent.getChildCount();
            for (int i = 0; i < viewCount; i++) {
                View view = parent.getChildAt(i);
                if (i == 0) {
                    c.drawLine(0, view.getTop(), view.getWidth(), view.getTop(), mPaint);
                } else if (i == viewCount - 1) {
                    c.drawLine(0, view.getBottom(), view.getWidth(), view.getBottom(), mPaint);
                }
                if (i != viewCount - 1) { // 不是最后一个
                    // The inset separator starts 14dp from the left, converted to pixels for the
                    // current screen density.
                    c.drawLine(CommonUtil.dip2px(mContext, 14.0F), view.getBottom(), view.getWidth(),
                            view.getBottom(), mPaint);
                }
            }
        }

    }
}
