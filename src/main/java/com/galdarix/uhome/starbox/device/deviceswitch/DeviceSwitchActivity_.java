/*
 * Extends DeviceSwitchActivity by injecting its user-device and Zigbee managers, setting its
 * layout, binding its views and click handlers, and offering intent builders to start it. onCreate
 * injects the managers before the superclass's onCreate and sets the layout after it. Setting the
 * content view makes onViewChanged run, which binds the views and listeners and then calls init().
 * Because of this order, init() sees both the managers and the views.
 */
package com.galdarix.uhome.starbox.device.deviceswitch;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager_;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceSwitchActivity_
    extends DeviceSwitchActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during creation; each setContentView notifies it, which
     * calls onViewChanged on this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so the registration in init_ attaches
        // here. The previous notifier is restored afterwards, so registrations elsewhere are not
        // caught by this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the superclass's onCreate runs before any view field is
        // bound.
        setContentView(R.layout.layout_device_switch);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so the superclass can already use both managers there.
        this.userDeviceManager = UserDeviceManager_.getInstance_(this);
        this.zigbeeDeviceManager = ZigbeeDeviceManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the content is set, so onViewChanged runs whichever way the
        // content view is replaced.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Builders for an Intent to this class; the fragment forms let startForResult deliver the
     * result to that fragment.
     */
    public static DeviceSwitchActivity_.IntentBuilder_ intent(Context context) {
        return new DeviceSwitchActivity_.IntentBuilder_(context);
    }

    public static DeviceSwitchActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new DeviceSwitchActivity_.IntentBuilder_(fragment);
    }

    public static DeviceSwitchActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new DeviceSwitchActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5 the first, non-repeated back press is turned into onBackPressed;
        // the key still goes on to the superclass.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null.
        recyclerViewZigbee = ((RecyclerView) hasViews.findViewById(R.id.recyclerView_zigbee));
        layout_switch_ac = ((ViewGroup) hasViews.findViewById(R.id.layout_switch_ac));
        layout_switch_fan = ((ViewGroup) hasViews.findViewById(R.id.layout_switch_fan));
        id_txt_rename = ((TextView) hasViews.findViewById(R.id.id_txt_rename));
        id_no_zigbee = ((ImageView) hasViews.findViewById(R.id.id_no_zigbee));
        id_has_zigbee = ((ViewGroup) hasViews.findViewById(R.id.id_has_zigbee));
        {
            // Each listener is attached only when the view exists, so a layout without one of
            // these ids skips its handler.
            View view = hasViews.findViewById(R.id.btn_off_all);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DeviceSwitchActivity_.this.doAllPowerOff();
                    }

                }
                );
            }
        }
        {
            // This view is both kept in layout_switch_ac and given a click handler that opens the
            // air conditioner switch.
            View view = hasViews.findViewById(R.id.layout_switch_ac);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DeviceSwitchActivity_.this.openAc();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.layout_switch_fan);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DeviceSwitchActivity_.this.openFan();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_exit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DeviceSwitchActivity_.this.exit();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.layout_rename);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DeviceSwitchActivity_.this.renameZigbee();
                    }

                }
                );
            }
        }
        {
            // The image shown when there is no Zigbee device is also clickable and goes to
            // onClickNoZigbee.
            View view = hasViews.findViewById(R.id.id_no_zigbee);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DeviceSwitchActivity_.this.onClickNoZigbee();
                    }

                }
                );
            }
        }
        // Runs last, after every field and click handler has been set.
        init();
    }

    /**
     * Remembers at most one fragment; the constructor chosen decides which one startForResult
     * uses.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<DeviceSwitchActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DeviceSwitchActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context used to build the intent.
            super(fragment.getActivity(), DeviceSwitchActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DeviceSwitchActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Order of choice is support fragment, platform fragment, activity, then a plain
            // context. lastOptions is passed only from JELLY_BEAN on, where the overloads that
            // take options exist.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        // A plain context cannot get a result back, so the request code is dropped
                        // and the activity is simply started.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

}
