/*
 * Row holder for one scene card: the scene name and time, the trigger device's name, status and
 * image, an edit icon, a delete label, and a nested RecyclerView for the scene's devices. Every
 * view is resolved once in the constructor and exposed as a public field, so an adapter binds each
 * card, including the inner device list, by setting these fields directly.
 */
package com.galdarix.uhome.starbox.device.interactive.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;

public class SceneViewHolder extends RecyclerView.ViewHolder{

    public TextView textview_scene_name, textview_time;
    public TextView textview_trigger_name ,textview_trigger_status;
    public ImageView imageview_trigger;
    public RecyclerView recyclerview_device;
    public ImageView image_scene_edit;
    public TextView delete;

    public SceneViewHolder(View view) {
        super(view);

        textview_scene_name = (TextView)view.findViewById(R.id.textview_scene_name);
        textview_time = (TextView)view.findViewById(R.id.textview_time);
        textview_trigger_name = (TextView)view.findViewById(R.id.textview_trigger_name);
        textview_trigger_status = (TextView)view.findViewById(R.id.textview_trigger_status);
        imageview_trigger = (ImageView)view.findViewById(R.id.imageview_trigger);
        recyclerview_device = (RecyclerView)view.findViewById(R.id.recyclerview_device);
        image_scene_edit = (ImageView)view.findViewById(R.id.image_scene_edit);
        delete = (TextView)view.findViewById(R.id.item_delete);
    }
}
