/*
 * Subclass of UserProtocolActivity that binds its views and clicks and offers a way to start it.
 * onCreate registers it as a view listener, and setContentView then calls onViewChanged.
 * onViewChanged finds the views, attaches the back click and calls init. The progress-dialog calls
 * are moved onto the main thread, and IntentBuilder_ starts the screen from a context or a
 * fragment.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.galdarix.uhome.starbox.R;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserProtocolActivity_
    extends UserProtocolActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's view listeners; each setContentView variant notifies it once the
     * content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted dialog calls run on the UI thread whichever thread calls
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ and super.onCreate, so the registration in init_
        // lands on this activity's notifier. The previous one is put back so that later creations
        // are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so views are bound and init runs only after the base class
        // has been created.
        setContentView(R.layout.activity_user_protocol);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static UserProtocolActivity_.IntentBuilder_ intent(Context context) {
        return new UserProtocolActivity_.IntentBuilder_(context);
    }

    public static UserProtocolActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new UserProtocolActivity_.IntentBuilder_(fragment);
    }

    public static UserProtocolActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new UserProtocolActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below API 5 is the back key sent to onBackPressed here; on later versions the
        // platform does this itself.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned before init() runs at the end, so init sees the bound views; an id
        // missing from the layout leaves its field null.
        title = ((TextView) hasViews.findViewById(R.id.title));
        protocolView = ((WebView) hasViews.findViewById(R.id.webViewUserProtocol));
        {
            View view = hasViews.findViewById(R.id.leftIconBtn);
            // The back listener is attached only when the layout has the button.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        UserProtocolActivity_.this.back();
                    }

                }
                );
            }
        }
        init();
    }

    @Override
    public void dismissProgressDialog() {
        // The dismissal runs later on the main thread, not before this method returns; both
        // showProgressDialog variants behave the same way.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                UserProtocolActivity_.super.dismissProgressDialog();
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancelListener) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                UserProtocolActivity_.super.showProgressDialog(onCancelListener);
            }

        }
        );
    }

    @Override
    public void showProgressDialog(final DialogInterface.OnCancelListener onCancelListener, final String message) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                UserProtocolActivity_.super.showProgressDialog(onCancelListener, message);
            }

        }
        );
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<UserProtocolActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserProtocolActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), UserProtocolActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserProtocolActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Order of preference: support fragment, then framework fragment, then an Activity
            // context, and only these get the result back. A plain context just starts the screen,
            // and requestCode has no effect.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Options can only be passed from Jelly Bean on; older versions start the
                    // screen without lastOptions.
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
