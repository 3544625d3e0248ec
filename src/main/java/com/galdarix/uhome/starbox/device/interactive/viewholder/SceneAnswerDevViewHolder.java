/*
 * Row holder for an answer device in a scene list. It looks up the icon, name, status and
 * container views once, when the holder is created, so binding code can reach them through the
 * public fields.
 */
package com.galdarix.uhome.starbox.device.interactive.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;

public class SceneAnswerDevViewHolder extends RecyclerView.ViewHolder{

    public ImageView icon;
    public TextView name,status;
    public ViewGroup layout_device ;

    public SceneAnswerDevViewHolder(View itemView) {
        super(itemView);

        icon = (ImageView)itemView.findViewById(R.id.id_icon);
        name = (TextView)itemView.findViewById(R.id.id_name);
        status = (TextView)itemView.findViewById(R.id.id_status);
        layout_device = (ViewGroup)itemView.findViewById(R.id.layout_device);

    }
}
