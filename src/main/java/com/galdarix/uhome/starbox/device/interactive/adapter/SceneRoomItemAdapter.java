/*
 * Room-level variant of the selection list: each row is a device labelled with its room name,
 * always shown with the on icon, and the selected row carries a check mark. A tap makes that bean
 * the only checked entry and opens the device status screen as a non-trigger, non-deletable
 * choice. It then refreshes every row so the check mark moves.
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
import com.galdarix.uhome.starbox.device.interactive.viewholder.SceneItemViewHolder;
import com.galdarix.uhome.starbox.device.manager.SceneManager;

import java.util.List;

/**
 * 说明：联动设置选择设备自定义DeviceAdapter
 *
 */

public class SceneRoomItemAdapter extends RecyclerView.Adapter<SceneItemViewHolder> {

    List<SceneDeviceBean> beanList;
    Context mContext;

    public SceneRoomItemAdapter(Context context, List<SceneDeviceBean> items) {
        this.mContext = context;
        this.beanList = items;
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
                SelectDeviceStatusActivity_.intent(mContext).bean(bean).isTrigger(false).canDelete(false).start();
                // A full refresh is needed because both the newly checked row and the previously
                // checked row change.
                notifyDataSetChanged();
            }
        });
        // Unlike SceneItemAdapter, no online check is made here.
        holder.imageViewIcon.setImageResource(bean.getListIconOn());
        holder.textViewName.setText(bean.getRoomName());
        holder.imageViewIsSelected.setVisibility(bean.isChecked()?View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return beanList == null ? 0 : beanList.size();
    }

}
