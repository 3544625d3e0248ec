/*
 * Shows a device-switching panel stretched to full screen width, with air conditioner and
 * fresh-air entries shown only when such devices exist in the user's real device list, plus a
 * four-column grid of zigbee devices from the zigbee manager. Choosing an entry returns a result
 * to the caller (RESULT_AC with code 0 or 3, or RESULT_ZGB with the zigbee id) and finishes with a
 * custom exit animation. A rename button toggles an edit mode held in needShake: entering it makes
 * the name fields editable and starts a looping shake on each visible tile, and leaving it sorts
 * the shared list and saves each visible field's text as the new name. Focusing a name field
 * during edit mode sets startEdit, which ends every shake loop. Another button powers off each
 * online device that is switched on.
 */
package com.galdarix.uhome.starbox.device.deviceswitch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.Operation;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager;
import com.galdarix.uhome.starbox.main.activity.StarBoxIntroduceActivity_;

import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.layout_device_switch)
public class DeviceSwitchActivity extends Activity {
    /**
     * Result codes for setResult; RESULT_AC is used for both the air conditioner and fan entries,
     * which are told apart by the RES_CODE extra.
     */
    public static int RESULT_AC = 21;
    public static int RESULT_ZGB = 22;
    /**
     * Intent extra keys: ZIGBEE_MAC carries the chosen zigbee's id, RES_CODE carries 0 or 3.
     */
    public static String ZIGBEE_MAC = "zigbee_mac";
    public static String RES_CODE = "res_code";
    @Bean
    UserDeviceManager userDeviceManager;
    @Bean
    ZigbeeDeviceManager zigbeeDeviceManager;
    @ViewById(R.id.recyclerView_zigbee)
    RecyclerView recyclerViewZigbee;
    @ViewById
    ViewGroup layout_switch_ac;
    @ViewById
    ViewGroup layout_switch_fan;
    @ViewById
    TextView id_txt_rename;
    @ViewById
    ImageView id_no_zigbee;
    @ViewById
    ViewGroup id_has_zigbee;

    /**
     * True while rename mode is on; toggled by renameZigbee, and while set, icon taps are ignored
     * and the shake loops keep running.
     */
    boolean needShake;
    /**
     * Set by stopAll once a name field gains focus in rename mode, which ends the shake loops;
     * cleared on every toggle of rename mode.
     */
    boolean startEdit = false;

    ZigbeeDeviceAdapter adapter;
    List<BaseZigbee> beanList;

    @AfterViews
    public void init() {

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Only the width is changed; the height keeps the window's current value.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setLayoutParams(p);    //设置生效

        // The AC and fan rows are set up either way, but the grid only when the list is non-empty,
        // so with no zigbee devices adapter stays null and the recycler has no children to loop
        // over.
        beanList = zigbeeDeviceManager.getZigbeeList();
        initFansUI();
        initACUI();
        if (beanList.isEmpty()) {
            id_no_zigbee.setVisibility(View.VISIBLE);
            id_has_zigbee.setVisibility(View.GONE);
        } else {
            id_no_zigbee.setVisibility(View.GONE);
            id_has_zigbee.setVisibility(View.VISIBLE);
            initZigbeeUI();
        }
    }

    private void initACUI() {
        boolean acOnline = false;
        // The loop stops at the first device of the AC type, so one match is enough to show the
        // row.
        List<Device> devList = userDeviceManager.getRealDevList();
        for (Device dev : devList) {
            // real type 0: air conditioner
            if (Device.BIG_TYPE_AC == dev.getRealType()) {
                acOnline = true;
                break;
            }
        }
        layout_switch_ac.setVisibility(acOnline ? View.VISIBLE : View.GONE);
    }

    private void initFansUI() {
        boolean fansOnline = false;
        // Same check as initACUI, using the fresh-air type for the fan row.
        List<Device> devList = userDeviceManager.getRealDevList();
        for (Device dev : devList) {
            // real type 3: fan
            if (Device.BIG_TYPE_FRESH_AIR == dev.getRealType()) {
                fansOnline = true;
                break;
            }
        }
        layout_switch_fan.setVisibility(fansOnline ? View.VISIBLE : View.GONE);
    }

    private void initZigbeeUI() {
        adapter = new ZigbeeDeviceAdapter(this, beanList);
        recyclerViewZigbee.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViewZigbee.setAdapter(adapter);
        adapter.setListener(new OnZigbeeClickListener() {
            @Override
            public void onClick(int position) {
                // The position comes from holder.getAdapterPosition(), so it indexes the list in
                // its current, possibly re-sorted order.
                BaseZigbee zigbee = beanList.get(position);
                Intent intent = new Intent();
                intent.putExtra(ZIGBEE_MAC, zigbee.getId());
                setResult(RESULT_ZGB, intent);
                exit();
            }

            @Override
            public void onEdit() {
                // Only the first focus in an edit session calls stopAll; later focuses find
                // startEdit already true.
                if (needShake) {
                    if (!startEdit) {
                        stopAll();
                    }
                }
            }
        });
    }

    @Click(R.id.btn_off_all)
    public void doAllPowerOff() {
        boolean isHave = false;
        List<Device> devList = userDeviceManager.getRealDevList();
        for (Device device : devList) {
            // An Operation is built from each device's type id, and every state query and command
            // is keyed by mac and sub number.
            Operation ope = OperationFactory.generateOperation(this, device.getTypeId());
            if (ope.isOnline(device.getMac(), device.getSubNo())) {
                if (ope.isPowerOn(device.getMac(), device.getSubNo())) {
                    ope.powerOff(device.getMac(), device.getSubNo());
                    isHave = true;
                }
            }
        }
        // The toast appears only if at least one off command was sent.
        if (isHave) {
            ToastUtil.showToast(this, "正在关闭所有设备...");
        }
    }


    @Click(R.id.layout_switch_ac)
    public void openAc() {
        Intent intent = new Intent();
        // 0 marks the air conditioner; openFan sends 3 under the same result code.
        intent.putExtra(RES_CODE, 0);
        setResult(RESULT_AC, intent);
        exit();
    }

    @Click(R.id.layout_switch_fan)
    public void openFan() {
        Intent intent = new Intent();
        intent.putExtra(RES_CODE, 3);
        setResult(RESULT_AC, intent);
        exit();
    }

    @Click(R.id.iv_exit)
    public void exit() {
        // Goes through the overridden finish below, so the pop exit animation applies to every way
        // out.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish(), where the platform applies it to this exit.
        overridePendingTransition(R.anim.anim_null, R.anim.pop_exit);
    }

    @Click(R.id.layout_rename)
    public void renameZigbee() {
        needShake = !needShake;
        // Only currently attached child views are touched; tiles bound later by scrolling are set
        // non-focusable by onBindViewHolder and are not shaken.
        int count = recyclerViewZigbee.getChildCount();
        startEdit = false;

        if (needShake) {
            id_txt_rename.setText(R.string.complete);
            for (int i = 0; i < count; i++) {
                View view = recyclerViewZigbee.getChildAt(i);
                EditText et = (EditText) view.findViewById(R.id.edittext_zgb_name);
                et.setFocusable(true);
                et.setFocusableInTouchMode(true);
                et.setBackgroundColor(Color.TRANSPARENT);
                // Each tile gets its own loop, with its angle taken from the next entry in
                // degrees.
                shakeAnimation(view);
            }
        } else {
            // The adapter holds this same list, so sorting also reorders its data. Below, each
            // child view is paired with the entry at that child's adapter position.
            Collections.sort(beanList);
            id_txt_rename.setText(R.string.string_rename);
            for (int i = 0; i < count; i++) {
                EditText et = (EditText) recyclerViewZigbee.getChildAt(i).findViewById(R.id.edittext_zgb_name);
                et.setFocusable(false);
                et.setFocusableInTouchMode(false);

                BaseZigbee zigbee = beanList.get(recyclerViewZigbee.getChildAdapterPosition(recyclerViewZigbee.getChildAt(i)));
                String name = et.getText().toString();
                et.setBackgroundColor(Color.TRANSPARENT);
                // The name is stored on the entry and also sent through ZigbeeUtils.rename for its
                // id, even when the text is unchanged.
                zigbee.setName(name);
                ZigbeeUtils.rename(getApplicationContext(), zigbee.getId(), name);
            }
        }
    }

    /**
     * Both shake listeners check startEdit, so each loop stops when its current 80 ms swing ends;
     * the fields then get the edit background.
     */
    public void stopAll() {
        startEdit = true;
        int count = recyclerViewZigbee.getChildCount();
        for (int i = 0; i < count; i++) {
            EditText et = (EditText) recyclerViewZigbee.getChildAt(i).findViewById(R.id.edittext_zgb_name);
            et.setBackgroundResource(R.drawable.bg_zigbee_edittext);
        }
    }

    /**
     * Six swing angles of alternating sign, so neighbouring tiles shake with different amplitude
     * and direction.
     */
    private float degrees[] = {3.0f, -2.8f, 2.5f, -2.5f, -3.0f, 2.8f};
    private int mCount = 0;

    /**
     * 动画
     *
     * @param view
     */
    public void shakeAnimation(final View view) {
        // mCount grows by one per call and resets to 0 once past 6: calls one to six give indexes
        // 1, 2, 3, 4, 5, 0, the seventh resets and gives 0 again, then 1 and onward.
        mCount++;
        if (mCount > degrees.length) {
            mCount = 0;
        }
        int index = mCount % degrees.length;
        final float degree = degrees[index];
        // Each rotation swings between plus and minus degree around the view's centre, 0.5 of its
        // own width and height.
        final RotateAnimation rotateForward = new RotateAnimation(degree, -degree, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        final RotateAnimation rotateBackward = new RotateAnimation(-degree, degree, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateForward.setDuration(80);
        rotateBackward.setDuration(80);
        rotateForward.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each end starts the opposite rotation, forming a loop that runs until rename
                // mode ends or startEdit is set; the finished animation is reset before the
                // switch.
                if (needShake) {
                    if (!startEdit) {
                        rotateForward.reset();
                        view.startAnimation(rotateBackward);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        rotateBackward.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (needShake) {
                    if (!startEdit) {
                        rotateBackward.reset();
                        view.startAnimation(rotateForward);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(rotateForward);
    }

    @Click(R.id.id_no_zigbee)
    public void onClickNoZigbee() {
        // id_no_zigbee is shown in place of the grid when there are no zigbee devices, and tapping
        // it opens the introduction screen.
        StarBoxIntroduceActivity_.intent(this).start();
    }

    /**
     * Caches the icon, name field and offline label of one grid tile.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewZigbee;
        EditText editTextName;
        TextView textviewOffLine;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageViewZigbee = (ImageView) itemView.findViewById(R.id.iv_zgb_icon);
            editTextName = (EditText) itemView.findViewById(R.id.edittext_zgb_name);
            textviewOffLine = (TextView) itemView.findViewById(R.id.edittext_zgb_offline);
        }
    }

    interface OnZigbeeClickListener {
        void onClick(int position);

        void onEdit();
    }

    /**
     * Non-static, so its click handlers can read the activity's needShake; it keeps the same list
     * instance the activity holds.
     */
    class ZigbeeDeviceAdapter extends RecyclerView.Adapter<MyViewHolder> {

        Context mContext;
        List<BaseZigbee> beanList;
        OnZigbeeClickListener listener;

        public ZigbeeDeviceAdapter(Context mContext, List<BaseZigbee> beanList) {
            this.mContext = mContext;
            this.beanList = beanList;
        }

        public void setListener(OnZigbeeClickListener listener) {
            this.listener = listener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_zigbee_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // The click handler uses this captured zigbee for the online check but reports the
            // holder's current adapter position to the listener.
            final BaseZigbee zigbee = beanList.get(position);
            holder.imageViewZigbee.setImageResource(zigbee.getIconResId());
            holder.editTextName.setText(zigbee.getName());

            holder.imageViewZigbee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Icon taps do nothing in rename mode; offline devices only show a toast.
                    if (!needShake) {
                        if (zigbee.isOnline()) {
                            if (listener != null) {
                                listener.onClick(holder.getAdapterPosition());
                            }
                        } else {
                            ToastUtil.showToast(mContext, "设备离线");
                        }
                    }
                }
            });

            // Each bind resets the field to non-editable, since a recycled holder may still carry
            // a focusable state.
            holder.editTextName.setFocusable(false);
            holder.editTextName.setFocusableInTouchMode(false);
            // Offline tiles show the offline label, a grey name and the icon at alpha 100 of 255.
            if (zigbee.isOnline()) {
                holder.textviewOffLine.setVisibility(View.INVISIBLE);
                holder.editTextName.setTextColor(Color.WHITE);
                holder.imageViewZigbee.setAlpha(255);
            } else {
                holder.textviewOffLine.setVisibility(View.VISIBLE);
                holder.editTextName.setTextColor(Color.parseColor("#8F8E94"));
                holder.imageViewZigbee.setAlpha(100);
            }
            holder.editTextName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Fields only become focusable through renameZigbee, so focus arrives
                        // during rename mode.
                        listener.onEdit();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero tiles.
            return beanList == null ? 0 : beanList.size();
        }
    }

}
