/*
 * Screen listing saved scene linkages, with add, edit and delete. onStart reloads the list unless
 * the scene screen came back with result 10. Loading asks for zigbee data for each real device
 * with one fixed type id, through a serial background queue. Each reply updates
 * ZigbeeDeviceManager and then calls refreshUI, which reads the scenes from SceneManager. Editing
 * copies a clone of the chosen scene into the shared SceneSingleBean before opening
 * AddSceneActivity. Deleting sends delSceneMode and removes the row on success.
 */
package com.galdarix.uhome.starbox.device.interactive;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.utils.DefaultSpaceDecoration;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.interactive.adapter.SceneAdapter;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneItemBean;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneSingleBean;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneSingleBean_;
import com.galdarix.uhome.starbox.device.manager.SceneManager;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager;
import com.galdarix.uhome.starbox.main.activity.OpManager;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import torvonor.iosdialog.widget.AlertDialog;

import com.orhanobut.logger.Logger;

@EActivity(R.layout.activity_inter_prompt)
public class InterPromptActivity extends BaseActivity {

    @ViewById
    TextView title;
    @ViewById
    ImageButton id_right_icon;
    @ViewById
    ViewGroup layout_no_scene;
    @ViewById
    RecyclerView recyclerview_scene;

    @Bean
    OpManager opManager;
    @Bean
    BizRestClient bizRestClient;
    @Bean
    UserDeviceManager userDeviceManager;
    @Bean
    ZigbeeDeviceManager zigbeeDeviceManager;

    SceneAdapter adapter;
    RecyclerView.ItemDecoration itemDecoration;
    @Bean
    SceneManager sceneManager;
    List<SceneItemBean> sceneItemBeanList;

    /**
     * Starts true so the first onStart loads. onActivityResult turns it off only after an
     * unchanged return from AddSceneActivity.
     */
    private boolean loadData = true;

    @AfterViews
    public void init() {
        title.setText(R.string.string_scene_linkage);

        id_right_icon.setVisibility(View.VISIBLE);
        id_right_icon.setImageResource(R.drawable.ic_scene_add);

        itemDecoration = new DefaultSpaceDecoration(this, 10, DefaultSpaceDecoration.VERTICAL_LIST);
        // Clears scenes held from an earlier visit, so the list shows only what this load brings
        // back.
        sceneManager.clean();
    }

    @Click
    public void back() {
        finish();
    }

    @Click({R.id.layout_no_scene, R.id.id_right_icon})
    public void addScene() {
        AddSceneActivity_.intent(this).startForResult(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (loadData) {
            getSceneList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result 10: the scene screen was left without changes, so the list need not be reloaded
        if (requestCode == 0 && resultCode == 10) {
            loadData = false;
        } else {
            loadData = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void refreshUI() {
        sceneItemBeanList = sceneManager.getSceneItemBeanList();

        // Logs each scene's value for debugging only.
        for (SceneItemBean sceneItemBean : sceneItemBeanList) {
            Log.d("SceneItemBean", sceneItemBean.getSceneValue());
        }

        // An empty list shows the placeholder, which also starts adding a scene when tapped.
        if (sceneItemBeanList.size() <= 0) {
            layout_no_scene.setVisibility(View.VISIBLE);
            recyclerview_scene.setVisibility(View.GONE);
        } else {
            layout_no_scene.setVisibility(View.GONE);
            recyclerview_scene.setVisibility(View.VISIBLE);
            initRecyclerView();
        }
    }

    private void getSceneList() {
        List<Device> deviceList = userDeviceManager.getRealDevList();
        // With no devices there is nothing to fetch, so the empty state from SceneManager is shown
        // at once.
        if (deviceList.size() <= 0) {
            refreshUI();
        } else {
            showProgressDialog(new DefaultCancelListener(), "正在加载...");
            // Both the list and the placeholder stay hidden until a reply arrives.
            layout_no_scene.setVisibility(View.GONE);
            recyclerview_scene.setVisibility(View.GONE);
            int starboxCount = 0;
            for (Device realDevice : deviceList) {
                // Only devices whose type id equals this constant are asked for zigbee data, one
                // request per matching mac.
                if ("111c1200240008100d8101504018030000000000000000000000000000000000".equals(realDevice.getTypeId())) {
                    starboxCount++;
                    getZigbeeList(realDevice.getMac());
                }
            }

            // If no device matched, no callback will close the progress dialog or refresh, so both
            // happen here.
            if (starboxCount == 0) {
                dismissProgressDialog();
                refreshUI();
            }
        }
    }

    /**
     * The serial "zigbee" queue sends one request at a time. Each reply, success or failure,
     * closes the progress dialog and redraws. With several devices, the dialog closes on the first
     * reply and the list is redrawn after each one.
     */
    @Background(serial = "zigbee")
    public void getZigbeeList(String mac) {
        opManager.getZigbeeData(mac, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean haierBaseResultBean) {
                InterPromptActivity.this.dismissProgressDialog();
                zigbeeDeviceManager.refreshZigbee(getApplicationContext(), haierBaseResultBean);
                refreshUI();
            }

            @Override
            public void fail(HaierRestClientException e) {
                InterPromptActivity.this.dismissProgressDialog();
                Logger.e("find zigbee error!!", new Object[0]);
                refreshUI();
            }
        });
    }

    /**
     * Runs on every refresh. The old decoration is removed before adding it, so spacing is not
     * applied twice, and a new adapter is built over the current list.
     */
    private void initRecyclerView() {
        recyclerview_scene.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_scene.removeItemDecoration(itemDecoration);
        recyclerview_scene.addItemDecoration(itemDecoration, 0);

        adapter = new SceneAdapter(this, sceneItemBeanList);
        recyclerview_scene.setAdapter(adapter);
        adapter.setListener(new SceneAdapter.OnSwipeListener() {
            @Override
            public void onEdit(int position) {

                SceneItemBean sceneItemBean = sceneItemBeanList.get(position);
                // AddSceneActivity edits a clone, so the listed item is unchanged unless the scene
                // is saved and the list reloads.
                SceneItemBean cloneItemBean = sceneItemBean.clone(mContext);

                SceneSingleBean singleBean = SceneSingleBean_.getInstance_(mContext);
                singleBean.setBean(cloneItemBean);

                // Request code 0 matches the check in onActivityResult.
                AddSceneActivity_.intent(mContext).startForResult(0);
            }

            @Override
            public void onDel(final int position) {

                new AlertDialog(InterPromptActivity.this).builder()
                        .setTitle(getString(R.string.string_prompt))
                        .setMsg(getString(R.string.string_delete_scene_confirm))
                        .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is the one captured when the dialog opened. The
                                // item is looked up when the user confirms.
                                SceneItemBean sceneItemBean = sceneItemBeanList.get(position);
                                deleteScene(sceneItemBean.getStarBoxMac(), sceneItemBean.getCommand(), position);
                            }
                        })
                        .show();

            }
        });
    }

    final void deleteScene(String mac, String command, int position) {
        Loading.show(InterPromptActivity.this, getString(R.string.string_deleting_scene));
        op("delSceneMode", mac, command, position);
    }

    /**
     * On success the row is removed locally and animated out. refreshUI then reads SceneManager
     * again, rebuilds the adapter and shows the placeholder if nothing is left.
     */
    @Background(serial = "op")
    public void op(String apiStr, String mac, String command, final int position) {
        bizRestClient.op(apiStr, command, mac, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean haierBaseResultBean) {
                Loading.close();
                sceneItemBeanList.remove(position);
                adapter.notifyItemRemoved(position);
                ToastUtil.showToast(InterPromptActivity.this, "删除成功");
                refreshUI();
            }

            @Override
            public void fail(HaierRestClientException e) {
                Loading.close();
                ToastUtil.showToast(InterPromptActivity.this, R.string.string_op_error);
            }
        });
    }
}
