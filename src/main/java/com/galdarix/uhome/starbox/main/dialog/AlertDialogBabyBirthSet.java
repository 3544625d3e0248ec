/*
 * Shows a bottom-anchored birth-date picker with a year wheel and a month wheel, and rejects any
 * date after the current month. Call build() first, because setPositiveListener, year, month and
 * show all use the views it creates. With OnSetBabyBirthListener, one OK press reports the date
 * and closes the dialog. With OnItemSelectListener, the first OK hands this object over as a
 * SetAgeCallback. An onResult(1) call then shows a 3-second spinner, followed by a panel with the
 * current device's temperature and humidity, and the next OK reports step 2 and closes the dialog.
 */
package com.galdarix.uhome.starbox.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.OpValue_;
import com.galdarix.uhome.starbox.device.starbox.wheel.ArrayWheelAdapter;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;

import java.util.Calendar;

public class AlertDialogBabyBirthSet implements SetAgeCallback {
    Context context;
    Dialog dialog;
    Display display;
    private TextView txt_cancel;
    TextView txt_ok;

    private ArrayWheelAdapter<Integer> yearAdapter;
    Integer[] yearItems;
    private ArrayWheelAdapter<Integer> monthAdapter;
    Integer[] monthItems;
    WheelView wheelviewYear;
    WheelView wheelviewMonth;

    /**
     * Starts at 0 and goes up only in onResult; the two-step OK handler uses it to decide whether
     * this press is the first or the second confirmation.
     */
    int step = 0;

    ViewGroup layout_step1;
    ViewGroup layout_step2;
    ViewGroup layout_loading;

    ImageView id_countdown_bg;

    TextView textview_temp;
    TextView textview_humidity;

    OpValue_ opValue;
    UserDeviceManager_ userDeviceManager;

    /**
     * Keeps the default display so build can size the view, and gets the shared OpValue_ and
     * UserDeviceManager_ instances that initOKUI reads later.
     */
    public AlertDialogBabyBirthSet(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        opValue = OpValue_.getInstance_(context);
        userDeviceManager = UserDeviceManager_.getInstance_(context);
    }

    /**
     * Inflates the layout and finds every view; it returns this so calls can chain, for example
     * build().year(y).month(m).setPositiveListener(l).show().
     */
    public AlertDialogBabyBirthSet build() {
        View view = View.inflate(context, R.layout.dialog_baby_birth_set, null);
        // Making the minimum width equal to the display width lets the sheet span the whole
        // screen.
        view.setMinimumWidth(display.getWidth());
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        txt_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        txt_ok = (TextView) view.findViewById(R.id.dialog_ok);
        wheelviewYear = (WheelView) view.findViewById(R.id.id_wheelview_year);
        wheelviewMonth = (WheelView) view.findViewById(R.id.id_wheelview_month);
        layout_step1 = (ViewGroup) view.findViewById(R.id.layout_step1);
        layout_step2 = (ViewGroup) view.findViewById(R.id.layout_step2);
        layout_loading = (ViewGroup) view.findViewById(R.id.layout_loading);
        id_countdown_bg = (ImageView) view.findViewById(R.id.id_countdown_bg);
        textview_temp = (TextView) view.findViewById(R.id.textview_temp);
        textview_humidity = (TextView) view.findViewById(R.id.textview_humidity);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Must run after the wheel views are found, because it configures them.
        initWheel();

        // 定义Dialog布局和参数
        dialog.setContentView(view);
        // Back presses and taps outside the dialog do not close it; only Cancel or the final OK
        // does.
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * which is 1 for the first confirmation and 2 for the second; select receives the year,
     * monthYear receives the month, and callback is non-null only when which is 1.
     */
    public interface OnItemSelectListener {
        void onClick(int which, int select, int monthYear, SetAgeCallback callback);
    }

    /** The birth date chosen, in one step: the first day of the chosen month. */
    public interface OnSetBabyBirthListener {
        void setBabyAgeClick(int year, int month, int day);
    }

    /**
     * Each setPositiveListener call replaces the OK click listener, so only the listener set last
     * takes effect.
     */
    public AlertDialogBabyBirthSet setPositiveListener(final OnSetBabyBirthListener listener) {
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = yearItems[wheelviewYear.getCurrentItem()];
                int month = monthItems[wheelviewMonth.getCurrentItem()];
                Calendar cal = Calendar.getInstance();
                int currYear = cal.get(Calendar.YEAR);
                // Calendar.MONTH counts from zero, so adding 1 matches monthItems (1 to 12); for
                // example, March gives 2, which becomes 3.
                int currMonth = cal.get(Calendar.MONTH) + 1;
                // Same rule as the two-step listener: no birth date after the current month.
                if (year > currYear || (year == currYear && month > currMonth)) {
                    ToastUtil.showToast(context, context.getString(R.string.string_time_before));
                    return;
                }
                listener.setBabyAgeClick(year, month, 1);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Splits confirmation into two OK presses, and the listener's call to onResult decides when
     * the second one is reached.
     */
    public AlertDialogBabyBirthSet setPositiveListener(final OnItemSelectListener listener) {
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int item = wheelviewYear.getCurrentItem();
                int year = yearItems[item];
                item = wheelviewMonth.getCurrentItem();
                int month = monthItems[item];

                Calendar cal = Calendar.getInstance();
                int currYear = cal.get(Calendar.YEAR);
                int currMonth = cal.get(Calendar.MONTH) + 1;
                // At step 0 a valid date does not close the dialog; it stays open until the
                // listener calls onResult(1), and until then each OK press repeats this step.
                if (step == 0) {
                    if (year > currYear || (year == currYear && month > currMonth)) {
                        ToastUtil.showToast(context, context.getString(R.string.string_time_before));
                        return;
                    } else {
                        // Passing this lets the listener report back through onResult.
                        listener.onClick(1, year, month, AlertDialogBabyBirthSet.this);
                    }
                } else if (step == 1) {
                    listener.onClick(2, year, month, null);
                    dialog.dismiss();
                }

            }
        });
        return this;
    }

    /**
     * Hides both step panels, starts the spinner and disables OK for the 3 seconds before the
     * second panel appears, so the user cannot press OK during the wait.
     */
    private void initLoadingUI() {
        layout_loading.setVisibility(View.VISIBLE);
        layout_step1.setVisibility(View.GONE);
        layout_step2.setVisibility(View.GONE);

        // A 720-degree turn over 6000 ms is two full rotations every 6 seconds (120 degrees per
        // second) about the image's centre, and a repeat count of -1 makes it repeat forever.
        RotateAnimation animation = new RotateAnimation(0, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(6000);
        id_countdown_bg.startAnimation(animation);
        txt_ok.setEnabled(false);
        // Runs for 3000 ms with 1000 ms ticks that do nothing; only onFinish matters, and it swaps
        // in the second panel and enables OK again.
        new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                initOKUI();
                txt_ok.setEnabled(true);
            }

        }.start();
    }

    /**
     * Shows the second panel, changes the OK label, and fills in the temperature setting and
     * indoor humidity that OpValue_ returns for the current device, with "°" and "%" added.
     */
    final void initOKUI() {
        layout_step1.setVisibility(View.GONE);
        layout_loading.setVisibility(View.GONE);
        layout_step2.setVisibility(View.VISIBLE);
        layout_step2.startAnimation(new AlphaAnimation(0, 1));
        txt_ok.setText(R.string.string_optimise_now);

        int temp = opValue.getTemperatureSetting(context, userDeviceManager.getCurrDevice());
        int humidity = opValue.getHumidityIndoor(context, userDeviceManager.getCurrDevice());

        textview_temp.setText(temp + "°");
        textview_humidity.setText(humidity + "%");

    }

    /**
     * Selects the wheel row whose year matches; a year outside the six listed leaves the selection
     * unchanged.
     */
    public AlertDialogBabyBirthSet year(int year) {
        for (int i = 0; i < yearItems.length; i++) {
            if (yearItems[i] == year) {
                wheelviewYear.setCurrentItem(i);
            }
        }

        return this;
    }

    /**
     * Selects the row for a month from 1 to 12; any other value changes nothing.
     */
    public AlertDialogBabyBirthSet month(int month) {
        for (int i = 0; i < monthItems.length; i++) {
            if (monthItems[i] == month) {
                wheelviewMonth.setCurrentItem(i);
            }
        }

        return this;
    }

    /**
     * Does nothing if build has not been called.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * The year wheel counts down from the current year: if the current year is Y, the items are Y,
     * Y-1 and so on down to Y-5. The month wheel holds 1 to 12 in order.
     */
    private void initWheel() {
        int currYear = Calendar.getInstance().get(Calendar.YEAR);

        yearItems = new Integer[6];
        int i = 0;
        while (i < yearItems.length) {
            yearItems[i] = currYear;
            currYear--;
            i++;
        }

        monthItems = new Integer[12];
        i = 0;
        int month = 1;
        while (i < monthItems.length) {
            monthItems[i] = month;
            month++;
            i++;
        }

        // Text size 17 with five rows visible on each wheel.
        initWheelView(wheelviewYear, yearAdapter, yearItems, 17, 5);
        initWheelView(wheelviewMonth, monthAdapter, monthItems, 17, 5);
    }

    /**
     * Makes a new adapter from items and attaches it to the wheel; assigning to the adapter
     * parameter does not change the caller's field.
     */
    private <T> void initWheelView(WheelView wheelView, ArrayWheelAdapter<T> adapter, T[] items, int item_size, int visible_size) {
        adapter = new ArrayWheelAdapter<T>(context, items);
        adapter.setTextSize(item_size);
        adapter.setTextColor(context.getResources().getColor(R.color.black));
        // A cyclic wheel wraps from its last item back to its first.
        wheelView.setCyclic(true);
        wheelView.setIsDrawItemBackground(false);
        wheelView.setIsDrawBackgroundGrid(false);
        wheelView.setVisibleItems(visible_size);
        wheelView.setSelectedItemColor(true);
        wheelView.setmCenterColor(context.getResources().getColor(R.color.color_gl_black));
        wheelView.setmExtroColor(context.getResources().getColor(R.color.gray));
        wheelView.setViewAdapter(adapter);
    }

    int resultId = 0;

    /**
     * Only id 1 has an effect: it moves to the next step and starts the loading sequence. Every id
     * 1 call increments step, and the two-step OK handler acts only at steps 0 and 1.
     */
    @Override
    public void onResult(int id) {
        if (id == 1) {
            step++;
            initLoadingUI();
        }
    }
}
