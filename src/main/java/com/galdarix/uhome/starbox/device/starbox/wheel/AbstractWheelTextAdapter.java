/*
 * Base class for wheel adapters whose rows show text; subclasses supply getItemText and the item
 * total. Rows are either inflated from a given layout or built as a centred TextView. The text
 * goes into the first TextView found by a depth-first search, together with the adapter's colour
 * and size. The number of rows the wheel lays out can differ from the item total, and observers
 * are told of data changes only when notifyDataChangedEvent is called.
 */
package com.galdarix.uhome.starbox.device.starbox.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are texts: each row is a TextView (or the given row layout, whose root
 * or first TextView gets the text) in the adapter's text size and colour.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /**
     * Applied through TextView.setTextSize(int), which treats the value as scaled pixels (sp).
     */
    public static final int DEFAULT_TEXT_SIZE = 24;

    protected final Context context;
    protected final LayoutInflater inflater;
    private final int itemResourceId;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;
    /**
     * A negative value means getItemCount falls back to the real number of items.
     */
    private int itemCount = -1;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        this(context, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract CharSequence getItemText(int index);

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * How many rows the wheel lays out for this adapter (the cyclic hour/minute wheels show 24);
     * -1, the default, means the number of items.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * For example, setItemCount(24) makes this return 24 whatever getItemsCount says; after
     * setItemCount(-1) it returns getItemsCount() again.
     */
    public int getItemCount() {
        return itemCount < 0 ? getItemsCount() : itemCount;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Bounds use getItemsCount, not getItemCount, so rows beyond the real items come back null
        // even when the layout count is larger.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view is reused as is; findText locates the TextView in it whichever way it
        // was built.
        View view = convertView != null ? convertView : newRow(parent);
        TextView text = findText(view);
        if (text != null) {
            CharSequence value = getItemText(index);
            // A null text is shown as empty; colour and size are reapplied on every bind, so a
            // recycled row picks up setter changes.
            text.setText(value == null ? "" : value);
            text.setTextColor(textColor);
            text.setTextSize(textSize);
        }
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // An empty row keeps its colour and size; only the text is cleared.
        View view = convertView != null ? convertView : newRow(parent);
        TextView text = findText(view);
        if (text != null) {
            text.setText("");
        }
        return view;
    }

    private View newRow(ViewGroup parent) {
        // A resource id of 0 means no layout. Inflating with the parent but without attaching
        // gives the row the parent's layout params without adding it.
        if (itemResourceId != 0) {
            return inflater.inflate(itemResourceId, parent, false);
        }
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    /**
     * Depth-first search in child order; it returns the view itself if it is a TextView, and null
     * if none is found, in which case the row is returned with no text set.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The same observer can be added twice and would then be notified twice; each unregister
        // call removes one entry.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /**
     * Tells the wheels showing this adapter that its items changed.
     */
    public void notifyDataChangedEvent() {
        // Iterates over a copy, so an observer that unregisters inside onChanged does not cause a
        // ConcurrentModificationException.
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
            observer.onChanged();
        }
    }
}
