/*
 * Subclass of RoomSettingActivity that supplies the user-device manager and the type id from the
 * launch Intent, then binds the room list, subtitle and three buttons before the parent's init()
 * runs. onCreate installs this instance's notifier, fills the manager and typeId in init_, runs
 * the parent onCreate, restores the previous notifier, and then sets the layout. Setting the
 * layout fires onViewChanged, which binds the views, hooks the back, all-on and all-off buttons,
 * and calls init(). setIntent re-reads typeId, and IntentBuilder_ builds the launch Intent with a
 * typeId() setter.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.uhome.starbox.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoomSettingActivity_
    extends RoomSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by IntentBuilder_.typeId and injectExtras_; both must use the same string.
     */
    public final static String TYPE_ID_EXTRA = "typeId";
    /**
     * Fired by every setContentView overload, which reruns onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in so the registration inside init_ targets this instance's notifier; the
        // previous one comes back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The manager and typeId are set before the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last; this triggers the view binding and init().
        setContentView(R.layout.activity_room_setting);
    }

    private void init_(Bundle savedInstanceState) {
        // Attaches to the notifier onCreate just installed, so the swap must come first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.userDeviceManager = UserDeviceManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout must exist before notifying; a repeated call rebinds the views, resets the
        // listeners and reruns init().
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

    public static RoomSettingActivity_.IntentBuilder_ intent(Context context) {
        return new RoomSettingActivity_.IntentBuilder_(context);
    }

    public static RoomSettingActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new RoomSettingActivity_.IntentBuilder_(fragment);
    }

    public static RoomSettingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RoomSettingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reaches onBackPressed by hand only below API 5, and only on the first key event of
        // a press.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; a view of another type throws ClassCastException.
        listViewRoomList = ((ListView) hasViews.findViewById(R.id.listView_roomList));
        homeSubTitle = ((TextView) hasViews.findViewById(R.id.home_sub_title));
        {
            View view = hasViews.findViewById(R.id.btn_back);
            // Each button gets a listener only if the layout has it, so missing buttons are
            // skipped without error.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RoomSettingActivity_.this.back();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_all_on);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RoomSettingActivity_.this.allOn();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_all_off);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RoomSettingActivity_.this.allOff();
                    }

                }
                );
            }
        }
        // Called after every binding, so it sees the list, the subtitle and the wired buttons.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or no typeId key, typeId keeps its previous value.
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_ID_EXTRA)) {
                // A value stored under the key that is not an int reads as 0 through
                // Bundle.getInt.
                typeId = extras_.getInt(TYPE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The replacement Intent becomes the activity's Intent first, so injectExtras_ reads the
        // new extras.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<RoomSettingActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RoomSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RoomSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RoomSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, then the framework fragment, then the context; options are
            // passed only from API 16, and never on the support path.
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
                    // A non-Activity context cannot return a result, so requestCode is dropped
                    // there.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activity.startActivityForResult(intent, requestCode, lastOptions);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public RoomSettingActivity_.IntentBuilder_ typeId(int typeId) {
            // Stored as an int under TYPE_ID_EXTRA, which matches the getInt read in
            // injectExtras_.
            return super.extra(TYPE_ID_EXTRA, typeId);
        }

    }

}
