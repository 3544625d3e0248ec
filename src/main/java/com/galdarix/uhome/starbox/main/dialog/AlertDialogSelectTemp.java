/*
 * Shows a bottom-anchored dialog with one wheel of whole temperatures from 16 to 30. Call build()
 * first, then setPositiveListener and show; OK passes the selected value to the listener and
 * closes the dialog, while Cancel just closes it.
 */
package com.galdarix.uhome.starbox.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.starbox.wheel.ArrayWheelAdapter;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;

import torvonor.iosdialog.widget.ActionSheetDialog;

public class AlertDialogSelectTemp {
    Context context;
    Dialog dialog;
    ActionSheetDialog dialog2;
    Display display;
    private TextView txt_cancel;
    private TextView txt_ok;

    private ArrayWheelAdapter<Integer> tempAdapter;
    Integer[] tempItems;
    WheelView wheelviewTemp;

    public AlertDialogSelectTemp(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflates the layout and finds the views that setPositiveListener and show depend on; it
     * returns this so calls can chain.
     */
    public AlertDialogSelectTemp build() {
        View view = View.inflate(context, R.layout.dialog_select_temp, null);
        // Making the minimum width equal to the display width lets the sheet span the whole
        // screen.
        view.setMinimumWidth(display.getWidth());
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        txt_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        txt_ok = (TextView) view.findViewById(R.id.dialog_ok);
        wheelviewTemp = (WheelView) view.findViewById(R.id.id_wheelview_temp);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Must run after the wheel view is found, because it configures it.
        initWheel();

        // 定义Dialog布局和参数
        dialog.setContentView(view);
        // The dialog keeps Dialog's default cancelable setting, so a back press can close it
        // without calling the listener.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        return this;
    }

    public interface OnTempSelectListener {
        void onClick(int select);
    }

    /**
     * A null listener is allowed: OK still closes the dialog but reports nothing.
     */
    public AlertDialogSelectTemp setPositiveListener(final OnTempSelectListener listener) {
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int item = wheelviewTemp.getCurrentItem();
                // The current item indexes tempItems, so item 0 gives 16 and item 14 gives 30.
                int valueTemp = tempItems[item];
                if(listener != null) {
                    listener.onClick(valueTemp);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    private void initWheel() {
        // There are 15 items starting at 16, so the loop fills in 16 through 30.
        int temp = 16;

        tempItems = new Integer[15];
        int i = 0;
        while (i < tempItems.length) {
            tempItems[i] = temp;
            temp++;
            i++;
        }


        // Text size 17 with five rows visible.
        initWheelView(wheelviewTemp, tempAdapter, tempItems, 17, 5);
    }

    /**
     * Makes a new adapter from items and attaches it to the wheel; the wheel is cyclic, so
     * scrolling past 30 wraps back to 16.
     */
    private <T> void initWheelView(WheelView wheelView, ArrayWheelAdapter<T> adapter, T[] items, int item_size, int visible_size) {
        adapter = new ArrayWheelAdapter<T>(context, items);
        adapter.setTextSize(item_size);
        adapter.setTextColor(context.getResources().getColor(R.color.black));
        wheelView.setCyclic(true);
        wheelView.setIsDrawItemBackground(false);
        wheelView.setIsDrawBackgroundGrid(false);
        wheelView.setVisibleItems(visible_size);
        wheelView.setSelectedItemColor(true);
        wheelView.setmCenterColor(context.getResources().getColor(R.color.color_gl_black));
        wheelView.setmExtroColor(context.getResources().getColor(R.color.gray));
        wheelView.setViewAdapter(adapter);
    }
}
