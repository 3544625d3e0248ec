/*
 * Starts and sets up a scene selection screen. The nested IntentBuilder_ puts a typeId and a mac
 * into the launching Intent. On creation the activity fills the shared scene bean and the scene
 * manager and reads those extras back, all before the superclass onCreate runs. Setting the layout
 * fires this activity's OnViewChangedNotifier, which calls onViewChanged to look up the title and
 * list views, wire the left button to back(), and then call init(). Every setContentView overload
 * fires the notifier, so any later call repeats that binding and init().
 */
package com.galdarix.uhome.starbox.device.interactive;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneSingleBean_;
import com.galdarix.uhome.starbox.device.manager.SceneManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectSceneWithRoomActivity_
    extends SelectSceneWithRoomActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys used by IntentBuilder_ when writing and by injectExtras_ when reading, so both
     * sides always agree on the names.
     */
    public final static String MAC_EXTRA = "mac";
    public final static String TYPE_ID_EXTRA = "typeId";
    /**
     * Notifier owned by this activity: init_ registers this activity on it, and the setContentView
     * overloads fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Launch entry points; each returns a builder that targets this class, and its extra and start
     * methods come from ActivityIntentBuilder.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

        @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is handed back to OnViewChangedNotifier.replaceNotifier once super.onCreate returns, so whatever
        // was held before this activity is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs while this activity's notifier is installed, so the listener registration
        // inside it goes to onViewChangedNotifier_. It also runs before super.onCreate, so the
        // singletons and extras are already set when the superclass code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored. Through the overridden setContentView it
        // triggers onViewChanged, so the views are bound and init() runs only from this point.
        setContentView(R.layout.activity_select_scene_with_room);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getInstance_ creates the bean once and returns that same object afterwards, so
        // sceneSingleBean is shared with every other caller of getInstance_.
        sceneSingleBean = SceneSingleBean_.getInstance_(this);
        sceneManger = SceneManager_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notify only after the superclass has set the layout, so the findViewById calls in
        // onViewChanged see the new views; the other two overloads do the same.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // title and recyclerview_device are left null if the layout lacks these ids. Only
        // home_left_btn is null-checked here.
        title = ((TextView) hasViews.findViewById(R.id.title));
        recyclerview_device = ((RecyclerView) hasViews.findViewById(R.id.recyclerview_device));
        View view_left_icon = hasViews.findViewById(R.id.home_left_btn);
        if (view_left_icon!= null) {
            // The listener is attached only when the button exists in the layout; a click calls
            // back().
            view_left_icon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    back();
                }

            }
            );
        }
        // init() is called after title and recyclerview_device are assigned.
        init();
    }

    private void injectExtras_() {
        // getExtras() returns null when the intent carries no extras. In that case, and for each
        // absent key, typeId and mac keep their current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_ID_EXTRA)) {
                typeId = extras_.getInt(TYPE_ID_EXTRA);
            }
            if (extras_.containsKey(MAC_EXTRA)) {
                mac = extras_.getString(MAC_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so typeId and mac follow the replacement intent; the views are not
        // rebound and init() is not called again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch Intent and keeps the fragment that should start the activity, if any, so
     * the result is delivered to that fragment.
     */
    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectSceneWithRoomActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelectSceneWithRoomActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SelectSceneWithRoomActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Start order: the support fragment first, then the platform fragment, then an
            // Activity context. The support fragment path passes no lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes options is used only from API 16 (JELLY_BEAN); lower
                    // levels start without options.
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
                        // A plain Context has no result callback, so requestCode is not used on
                        // this path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public IntentBuilder_ typeId(int typeId) {
            // Stored under TYPE_ID_EXTRA, which injectExtras_ reads back with getInt; the cast
            // restores this builder type for chaining.
            return ((IntentBuilder_) super.extra(TYPE_ID_EXTRA, typeId));
        }

        public IntentBuilder_ mac(String mac) {
            return ((IntentBuilder_) super.extra(MAC_EXTRA, mac));
        }

    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
