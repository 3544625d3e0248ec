/*
 * Bottom-anchored dialog with two cyclic wheels for choosing a start hour and an end hour, each
 * from 0 to 23. The caller constructs it and calls build, which inflates the layout, fills the
 * wheels and places the window. The caller can then preset hours with startTime and endTime,
 * attach a confirm listener and call show. The chained methods must come after build, because they
 * use the wheels, hour arrays and OK button that build creates.
 */
package com.galdarix.uhome.starbox.device.interactive.selecttime;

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

public class  AlertDialogSelectTime {

    Context context;
    WheelView wheelviewStart;
    WheelView wheelviewEnd;
    private TextView txt_cancel, txt_ok;

    private ArrayWheelAdapter<Integer> startAdapter;
    private ArrayWheelAdapter<Integer> endAdapter;

    Dialog dialog;
    Display display;
    ActionSheetDialog dialog2;
    Integer[] startTime;
    Integer[] endTime;

    /**
     * Only captures the default display here; the dialog and its views are not created until
     * build.
     */
    public AlertDialogSelectTime(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public  AlertDialogSelectTime build() {

        View view = View.inflate(context, R.layout.dialog_select_time,
                null);

        // Stretches the content to the full display width so the sheet spans the screen.
        view.setMinimumWidth(display.getWidth());

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);

        txt_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        txt_ok = (TextView) view.findViewById(R.id.dialog_ok);

        //小时
        wheelviewStart = (WheelView) view.findViewById(R.id.id_wheelview_start);
        wheelviewEnd = (WheelView) view.findViewById(R.id.id_wheelview_end);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        initWheel();

        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Left and bottom gravity with zero x and y offsets pins the window to the bottom-left
        // corner, so with the full-width content it sits along the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Moves the start wheel to the entry equal to time; because entry i holds i, startTime(8)
     * selects position 8, and a value outside 0 to 23 leaves the wheel where it is.
     */
    public AlertDialogSelectTime startTime(int time){
        for(int i = 0 ; i < startTime.length ; i++){
            if(startTime[i] == time){
                wheelviewStart.setCurrentItem(i);
            }
        }
        return this;
    }

    public AlertDialogSelectTime endTime(int time){
        for(int i = 0 ; i < endTime.length ; i++){
            if(endTime[i] == time){
                wheelviewEnd.setCurrentItem(i);
            }
        }
        return this;
    }

    /**
     * On OK, reads each wheel's current position and maps it through the hour arrays, so positions
     * 6 and 22 report start 6 and end 22; with a null listener, OK only dismisses the dialog.
     */
    public  AlertDialogSelectTime setPositiveListener(final OnTimeSelectListener listener){
        txt_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(listener != null){
                    int startPosition = wheelviewStart.getCurrentItem();
                    int endPosition = wheelviewEnd.getCurrentItem();
                    int start = startTime[startPosition];
                    int end = endTime[endPosition];
                    listener.onClick(start,end);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Does nothing if build has not run, because the dialog is only created there.
     */
    public void show() {
        if(dialog!=null){
            dialog.show();
        }
    }

    private void initWheel() {
        // Both arrays hold 0 to 23 in order, so a wheel position and the hour it shows are the
        // same number.
        startTime = new Integer[24];
        for(int i = 0; i < startTime.length; i++){
            startTime[i] = i;
        }
        endTime = new Integer[24];
        for(int i = 0; i < endTime.length; i++){
            endTime[i] = i;
        }
        initWheelView(wheelviewStart, startAdapter, startTime, 17, 5);
        initWheelView(wheelviewEnd, endAdapter, endTime, 17, 5);
    }

    /**
     * Gives one wheel the shared look: a new adapter over values with the given text size in
     * black, cyclic scrolling so 23 wraps to 0, no item background or grid, and separate colors
     * for the centered row and the others.
     */
    private <T> void initWheelView(WheelView wheelView, ArrayWheelAdapter<T> adapter, T[] values, int textSize, int visibleItem) {

        adapter = new ArrayWheelAdapter<>(context, values);
        adapter.setTextSize(textSize);
        adapter.setTextColor(context.getResources().getColor(R.color.black));
        wheelView.setCyclic(true);
        wheelView.setIsDrawItemBackground(false);
        wheelView.setIsDrawBackgroundGrid(false);
        wheelView.setVisibleItems(visibleItem);
        wheelView.setSelectedItemColor(true);
        wheelView.setmCenterColor(context.getResources().getColor(R.color.color_gl_black));
        wheelView.setmExtroColor(context.getResources().getColor(R.color.gray));
        wheelView.setViewAdapter(adapter);

    }

    /**
     * startHour and endHour are each 0 to 23.
     */
    public interface OnTimeSelectListener{
        void onClick(int startHour,int endHour);
    }
}
