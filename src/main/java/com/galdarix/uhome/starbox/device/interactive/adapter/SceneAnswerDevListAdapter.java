/*
 * Lists the devices a scene acts on, each with a state icon, a label and a status text taken from
 * its SceneDeviceBean. Unless clicking has been switched off, a row tap opens the device status
 * screen in non-trigger, deletable mode. SceneAdapter switches clicking off for the read-only
 * strips inside its cards.
 */
package com.galdarix.uhome.starbox.device.interactive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.interactive.SelectDeviceStatusActivity_;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;
import com.galdarix.uhome.starbox.device.interactive.viewholder.SceneAnswerDevViewHolder;

import java.util.List;

public class SceneAnswerDevListAdapter extends RecyclerView.Adapter<SceneAnswerDevViewHolder> {

    List<SceneDeviceBean> beanList;
    Context mContext;
    /**
     * Defaults to true and is read inside the click handler, so a change also applies to rows that
     * are already bound.
     */
    boolean isClickable = true;

    public SceneAnswerDevListAdapter(Context context, List<SceneDeviceBean> items) {
        this.mContext = context;
        this.beanList = items;

    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    @Override
    public SceneAnswerDevViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_scene_item, parent, false);
        return new SceneAnswerDevViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SceneAnswerDevViewHolder holder, int position) {
        //设置设备列表
        final SceneDeviceBean bean = beanList.get(position);

        boolean isOn = bean.isOn();
        // The icon and the status text below are both chosen from the bean's own isOn value.
        holder.icon.setImageResource(bean.getmidIconByStatus(isOn));

        //如果是子设备显示设备名 如 阳台窗帘
        if(bean.isZigbeeDevice()){
            holder.name.setText(bean.getName());
        }else{
            //如果是转子设备，显示房间名如 卧室
            holder.name.setText(bean.getRoomName());
        }
        holder.status.setText(bean.getStatusByStatus(isOn));


        holder.layout_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickable) {
                    // Passes the bound bean itself, with canDelete(true), unlike the two selection
                    // adapters, which pass false.
                    SelectDeviceStatusActivity_.intent(mContext).isTrigger(false).canDelete(true).bean(bean).start();
                }
            }
        });
    }



    public void setBeanList(List<SceneDeviceBean> beanList) {
        this.beanList = beanList;
        // Replaces the whole list and redraws every row; no per-item change is computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return beanList == null ? 0 : beanList.size();
    }

}
