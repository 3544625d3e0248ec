package com.galdarix.uhome.starbox.main.sidebar;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

/**
 * Builds the Intent for UserOpHistoryActivity_ and starts it from a context, a framework fragment
 * or a support fragment, so that the result goes back to whoever started it.
 */
public class UserOpHistoryActivity_$IntentBuilder_
    extends ActivityIntentBuilder<UserOpHistoryActivity_$IntentBuilder_>
{

    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public UserOpHistoryActivity_$IntentBuilder_(Context context) {
        super(context, UserOpHistoryActivity_.class);
    }

    public UserOpHistoryActivity_$IntentBuilder_(Fragment fragment) {
        // The fragment must be attached; otherwise getActivity() gives a null context.
        super(fragment.getActivity(), UserOpHistoryActivity_.class);
        fragment_ = fragment;
    }

    public UserOpHistoryActivity_$IntentBuilder_(android.support.v4.app.Fragment fragment) {
        super(fragment.getActivity(), UserOpHistoryActivity_.class);
        fragmentSupport_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
        // A support fragment is tried first, then a framework fragment, so onActivityResult
        // reaches the fragment and not its hosting activity.
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent, requestCode);
        } else {
            if (fragment_!= null) {
                // The overload that takes an options Bundle exists only from API 16. Below that
                // level, lastOptions is dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is ignored here.
                        context.startActivity(intent, lastOptions);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
        }
    }

}
