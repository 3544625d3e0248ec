/*
 * Serves an array of items to a wheel as text by index, reusing the base text adapter's styling.
 */
package com.galdarix.uhome.starbox.device.starbox.wheel;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private T items[];

    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        this.items = items;
    }
    
    public ArrayWheelAdapter(Context context, T items[],int showCount) {
        super(context,showCount);
        this.items = items;
    }
    
    /**
     * An index outside 0..length-1 yields null. CharSequence items are returned as they are; any
     * other item yields its toString().
     */
    public CharSequence getItemText(int index) {
        CharSequence str = null;
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                str = (CharSequence)item;
            } else {
                str = item.toString();
            }
        }
        return str;
    }
    
    public int getItemsCount() {
        return items.length;
    }
}
