/*
 * Row holder for a selectable device item in a scene list. It resolves the container, icon, name
 * and selection-marker views once in the constructor, so adapters bind data by setting these
 * public fields instead of searching the row each time.
 */
package com.galdarix.uhome.starbox.device.interactive.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;

public class SceneItemViewHolder extends RecyclerView.ViewHolder{

    public ViewGroup layout;
    public ImageView imageViewIcon;
    public TextView textViewName;
    public ImageView imageViewIsSelected;

    public SceneItemViewHolder(View itemView) {
        super(itemView);

        layout = (ViewGroup)itemView.findViewById(R.id.layout_device_item);
        imageViewIcon = (ImageView)itemView.findViewById(R.id.imageview_icon);
        textViewName = (TextView)itemView.findViewById(R.id.textview_name);
        imageViewIsSelected = (ImageView)itemView.findViewById(R.id.imageview_item_selected);
    }
}
