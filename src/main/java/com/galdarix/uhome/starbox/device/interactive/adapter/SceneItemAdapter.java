/*
 * Shows the devices that can be picked while setting up a linkage, each with an online or offline
 * icon, and puts a check mark on the selected entry. A tap makes that bean the only checked one
 * and opens the next screen. Zigbee devices go to the device status screen, and other devices go
 * to the room picker for their mac and type id. The list is then redrawn so the check mark moves.
 */
package com.galdarix.uhome.starbox.device.interactive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.interactive.SelectDeviceStatusActivity_;
import com.galdarix.uhome.starbox.device.interactive.SelectSceneWithRoomActivity_;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;
import com.galdarix.uhome.starbox.device.interactive.viewholder.SceneItemViewHolder;
import com.galdarix.uhome.starbox.device.manager.SceneManager;

import java.util.List;

/**
 * 说明：联动设置选择设备自定义DeviceAdapter
 *
 */

public class SceneItemAdapter extends RecyclerView.Adapter<SceneItemViewHolder> {

    List<SceneDeviceBean> beanList;
    Context mContext;
    /**
     * Forwarded unchanged to SelectDeviceStatusActivity_ for zigbee devices; the room picker path
     * does not use it.
     */
    boolean isTrigger = false;

    public SceneItemAdapter(Context context, List<SceneDeviceBean> items, boolean isTrigger) {
        this.mContext = context;
        this.beanList = items;
        this.isTrigger = isTrigger;
    }

    @Override
    public SceneItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_select_scene_device, parent, false);
        return new SceneItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SceneItemViewHolder holder, int position) {
        final SceneDeviceBean bean = beanList.get(position);


        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回显选中状态
                SceneManager.setAllUnChecked(beanList);
                bean.setChecked(true);
                if(bean.isZigbeeDevice()){
                    SelectDeviceStatusActivity_.intent(mContext).bean(bean).isTrigger(isTrigger).canDelete(false).start();
                }else {
                    SelectSceneWithRoomActivity_.intent(mContext).mac(bean.getMac()).typeId(bean.getTypeId()).start();
                }
                // Redraws all rows, since the row that was checked before has also changed.
                notifyDataSetChanged();
            }
        });

        //上下线状态
        if(!bean.isZigbeeDevice() || bean.getZigbee().isOnline){
            holder.imageViewIcon.setImageResource(bean.getListIconOn());
        }else{
            holder.imageViewIcon.setImageResource(bean.getListIconOff());
        }

        holder.textViewName.setText(bean.getName());
        holder.imageViewIsSelected.setVisibility(bean.isChecked()?View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

}
