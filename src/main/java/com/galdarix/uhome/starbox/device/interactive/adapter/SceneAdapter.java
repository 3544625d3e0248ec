/*
 * Renders each saved scene as a swipeable card. Each card shows the trigger device's name, an hour
 * range and its on/off state, with a horizontal, non-clickable strip of the devices the scene
 * drives. Binding reads the trigger from each SceneItemBean and takes the icon and status text
 * from its zigbee's SceneDeviceBean. It gives the nested RecyclerView a fresh
 * SceneAnswerDevListAdapter. Edit and delete taps go to an OnSwipeListener by adapter position, so
 * the owner decides how to change the list.
 */
package com.galdarix.uhome.starbox.device.interactive.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.customview.SwipeMenuLayout;
import com.galdarix.uhome.starbox.common.utils.DefaultSpaceDecoration;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneItemBean;
import com.galdarix.uhome.starbox.device.interactive.bean.TriggerBean;
import com.galdarix.uhome.starbox.device.interactive.viewholder.SceneViewHolder;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;

import java.util.List;

/**
 * 说明：联动自定义DeviceAdapter
 *
 */

public class SceneAdapter extends RecyclerView.Adapter<SceneViewHolder>{

    /**
     * Optional; while it is null, edit and delete taps do nothing.
     */
    OnSwipeListener mListener;
    List<SceneItemBean> beanList;
    Context mContext;

    public SceneAdapter(Context context,List<SceneItemBean> datas){
        this.mContext = context;
        // Only the reference is stored, so later changes the caller makes to this list show up
        // once the adapter is notified.
        beanList = datas;
    }

    public void setListener(OnSwipeListener listener){
        this.mListener = listener;
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scene_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(final SceneViewHolder holder, int position) {
        final SceneItemBean bean = beanList.get(position);
        final TriggerBean triggerBean = bean.getTriggerBean();
        BaseZigbee zigbee = triggerBean.getZigbee();
        final SceneDeviceBean sceneDeviceBean = zigbee.getSceneDeviceBean();

        //触发设置
        holder.textview_trigger_name.setText(zigbee.getName());
        //开始时间
        int startTime = triggerBean.getStartTime();
        //结束时间
        int endTime = triggerBean.getEndTime();
        // Pads single-digit hours to two characters before they fill the duration string, e.g. 7
        // becomes "07" while 18 stays "18".
        String hour = startTime<10 ? "0"+startTime :startTime+"";
        String endhour = endTime<10 ? "0"+endTime :endTime+"";
        holder.textview_time.setText(String.format(mContext.getString(R.string.string_scene_duration),hour+"",endhour+""));
        boolean isOn = triggerBean.isOn();
        // Copies the trigger's on state into the zigbee's SceneDeviceBean, which changes that
        // shared bean and not just this row's view.
        sceneDeviceBean.setOn(isOn);
        holder.imageview_trigger.setImageResource(sceneDeviceBean.getmidIconByStatus(isOn));
        holder.textview_trigger_status.setText(sceneDeviceBean.getStatusByStatus(isOn));
        holder.image_scene_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null){
                    // The position is read at tap time, not bind time, so it follows rows that
                    // moved after binding; it can be RecyclerView.NO_POSITION while the row is
                    // being removed.
                    mListener.onEdit(holder.getAdapterPosition());
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null){
                    mListener.onDel(holder.getAdapterPosition());
                }
            }
        });


        List<SceneDeviceBean> list = bean.getSceneDeviceList();
        SceneAnswerDevListAdapter adapter = new SceneAnswerDevListAdapter(mContext,list);
        // Switched off so tapping a device inside a scene card does not open the device status
        // screen.
        adapter.setClickable(false);
        holder.recyclerview_device.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        holder.recyclerview_device.addItemDecoration(new DefaultSpaceDecoration(mContext,6,DefaultSpaceDecoration.HORIZONTAL_LIST));

        holder.recyclerview_device.setAdapter(adapter);
        ((SwipeMenuLayout)holder.itemView).setViewGroup(holder.recyclerview_device);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return beanList==null ? 0 : beanList.size();
    }


    /**
     * Implemented by the screen that owns the list; both callbacks receive the current adapter
     * position of the tapped card.
     */
    public interface OnSwipeListener{
        void onDel(int pos);
        void onEdit(int pos);
    }

}
