/*
 * Supplies at runtime the state and views that DoorWarnActivity declares. On creation it copies
 * the device id, status content and device name from the launching intent into the base fields and
 * sets the door-warning layout. Once that layout exists, it binds eight view fields and two click
 * handlers, then calls refreshView. The static intent(...) factories return a builder that writes
 * the same three extras under the keys defined here, so the sender and injectExtras_ agree on
 * names. Extras are injected before super.onCreate so base-class code already sees them, while
 * views are only bound when setContentView fires the change notifier.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.starbox.SwitchButton;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DoorWarnActivity_
    extends DoorWarnActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Delegates unchanged; declaring it here satisfies HasViews so onViewChanged can look views up
     * through this activity.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Extra keys shared by the builder (writer) and injectExtras_ (reader); renaming one side
     * breaks the hand-off.
     */
    public static final String EXTRA_DEVICE_ID = "deviceId";

    public static final String EXTRA_CONTENT = "content";

    public static final String EXTRA_DEVICE_NAME = "deviceName";

    /**
     * Holds this activity as the registered view listener; every setContentView overload calls it
     * after inflating.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static DoorWarnActivityBuilder intent(Context context) {
        return new DoorWarnActivityBuilder(context);
    }

    public static DoorWarnActivityBuilder intent(Fragment fragment) {
        return new DoorWarnActivityBuilder(fragment);
    }

    public static DoorWarnActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new DoorWarnActivityBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is installed, the registration in init_ attaches to it; the previous
        // notifier is put back afterwards so later registrations go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so view fields are still null while
        // super.onCreate runs and are bound only from here on.
        setContentView(R.layout.activity_zgb_door_control_warn);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each overload notifies after super inflates, so fields get bound whichever way content is
     * set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Looks each id up in the current content view; an id missing from the layout leaves its field
     * null, and the two click blocks skip null views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        warnLayout = ((LinearLayout) hasViews.findViewById(R.id.main_timing));
        activeSwitch = ((SwitchButton) hasViews.findViewById(R.id.ib_active_switch));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        hourWheel = ((WheelView) hasViews.findViewById(R.id.id_wheelview_start));
        minuteWheel = ((WheelView) hasViews.findViewById(R.id.id_wheelview_end));
        timeSelectLayout = ((LinearLayout) hasViews.findViewById(R.id.linear_time_select));
        hintView = ((TextView) hasViews.findViewById(R.id.txt_next_day));
        warnSwitch = ((SwitchButton) hasViews.findViewById(R.id.ib_door_warn_switch));
        {
            View view = hasViews.findViewById(R.id.button_ok);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onConfirmClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.left_icon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onBackClick();
                    }

                }
                );
            }
        }
        // Runs last so refreshView sees every field and the injected extras already in place.
        refreshView();
    }

    /**
     * Re-reads extras from a replacement intent; keys the new intent lacks keep their old field
     * values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * A key is read only when present, so a missing extra leaves the field at its default; a
     * launch with no extras at all changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_DEVICE_ID)) {
                deviceId = extras_.getString(EXTRA_DEVICE_ID);
            }
            if (extras_.containsKey(EXTRA_CONTENT)) {
                // The value under "content" must be a BizPushConcreteContent, or the cast throws
                // ClassCastException.
                statusContent = ((BizPushConcreteContent) extras_.getSerializable(EXTRA_CONTENT));
            }
            if (extras_.containsKey(EXTRA_DEVICE_NAME)) {
                deviceName = extras_.getString(EXTRA_DEVICE_NAME);
            }
        }
    }

    /**
     * Chained setters store extras on the intent; a launch method then starts DoorWarnActivity_
     * itself, never the base class.
     */
    public static class DoorWarnActivityBuilder
        extends ActivityIntentBuilder<DoorWarnActivityBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public DoorWarnActivityBuilder(Context context) {
            super(context, DoorWarnActivity_.class);
        }

        public DoorWarnActivityBuilder(android.app.Fragment fragment) {
            // Uses the fragment's host activity as the context; the fragment is kept so the result
            // goes back to it.
            super(fragment.getActivity(), DoorWarnActivity_.class);
            fragment_ = fragment;
        }

        public DoorWarnActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DoorWarnActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is preferred, then a framework fragment, then an activity; a plain
         * context cannot receive a result, so it just starts the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // This is the only branch that passes no options bundle; the other three pass
                // lastOptions.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof android.app.Activity) {
                android.support.v4.app.ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        /**
         * Each setter returns the builder so calls chain, e.g.
         * intent(ctx).deviceId(id).content(c).start().
         */
        public DoorWarnActivityBuilder deviceId(String deviceId) {
            return super.extra(EXTRA_DEVICE_ID, deviceId);
        }

        public DoorWarnActivityBuilder content(BizPushConcreteContent content) {
            return super.extra(EXTRA_CONTENT, content);
        }

        public DoorWarnActivityBuilder deviceName(String deviceName) {
            return super.extra(EXTRA_DEVICE_NAME, deviceName);
        }

    }

}
