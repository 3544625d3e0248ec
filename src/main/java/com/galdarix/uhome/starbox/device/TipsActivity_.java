/*
 * Prepares the TipsActivity screen in a fixed order. onCreate installs this activity's view
 * notifier, registers the activity with it and injects the intent extras, all before
 * TipsActivity's onCreate runs, so the fields are already set there. It then restores the previous
 * notifier and sets the layout. That fires onViewChanged, which binds views and click listeners
 * and finally calls init. IntentBuilder_ writes the same extra keys that injectExtras_ reads back.
 */
package com.galdarix.uhome.starbox.device;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of TipsActivity that injects the tip index, mac, value and tip content extras, binds the
 * title, suggestion and image views with the back and buy buttons, then calls init.
 */
public final class TipsActivity_
    extends TipsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Delegates to Activity; onViewChanged looks up views through this method by way of the
     * HasViews interface.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * These keys are shared by injectExtras_ and the builder methods, so a key renamed on one side
     * stops the value arriving.
     */
    public final static String CURR_TIP_INDEX_EXTRA = "currTipIndex";
    public final static String MAC_EXTRA = "mac";
    public final static String TIP_CONTENT_EXTRA = "tipContent";
    public final static String VALUE_EXTRA = "value";
    /**
     * This notifier belongs to this activity; it collects the listeners registered while it is
     * installed as the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static TipsActivity_.IntentBuilder_ intent(Context context) {
        return new TipsActivity_.IntentBuilder_(context);
    }

    private void init_(Bundle savedInstanceState) {
        // This registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_. Calling init_ anywhere else would register with the wrong
        // notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * A new intent overwrites the injected fields; keys missing from it leave the old values in
     * place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Each field is set only when its key is present, so a missing key leaves the field at 0
        // or null on first creation.
        if (extras_!= null) {
            if (extras_.containsKey(CURR_TIP_INDEX_EXTRA)) {
                currTipIndex = extras_.getInt(CURR_TIP_INDEX_EXTRA);
            }
            if (extras_.containsKey(MAC_EXTRA)) {
                mac = extras_.getString(MAC_EXTRA);
            }
            if (extras_.containsKey(TIP_CONTENT_EXTRA)) {
                tipContent = extras_.getString(TIP_CONTENT_EXTRA);
            }
            if (extras_.containsKey(VALUE_EXTRA)) {
                value = extras_.getString(VALUE_EXTRA);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // This runs after the extras are injected, so TipsActivity's onCreate can read
        // currTipIndex, mac, tipContent and value.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, which triggers onViewChanged and so init.
        setContentView(R.layout.tips);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so each new layout rebinds the views and runs
        // init again.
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
        // These lookups are stored unchecked and are null when the layout lacks the id, unlike the
        // two buttons below.
        textview_title = ((TextView) hasViews.findViewById(R.id.id_txt_title));
        textview_suggest = ((TextView) hasViews.findViewById(R.id.id_txt_suggest));
        imageview_warn = ((ImageView) hasViews.findViewById(R.id.id_tip_image));
        title = ((TextView) hasViews.findViewById(R.id.title));
        View view_iv_left = hasViews.findViewById(R.id.iv_left);
        // The click listener is attached only when the layout contains the back view.
        if (view_iv_left!= null) {
            view_iv_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TipsActivity_.this.back();
                }
            });
        }
        View view_id_btn_buy = hasViews.findViewById(R.id.id_btn_buy);
        if (view_id_btn_buy!= null) {
            view_id_btn_buy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TipsActivity_.this.onClickBuy();
                }
            });
        }
        // init runs last, after every view field and listener is bound.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TipsActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, TipsActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // A result comes back only when the context is an Activity; otherwise the screen
            // starts normally and requestCode is ignored.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

        /**
         * Each setter returns the builder for chaining, e.g.
         * intent(context).mac(m).currTipIndex(2), and stores the value under the key that
         * injectExtras_ reads.
         */
        public TipsActivity_.IntentBuilder_ currTipIndex(int currTipIndex) {
            return super.extra(CURR_TIP_INDEX_EXTRA, currTipIndex);
        }

        public TipsActivity_.IntentBuilder_ mac(String mac) {
            return super.extra(MAC_EXTRA, mac);
        }

        public TipsActivity_.IntentBuilder_ tipContent(String tipContent) {
            return super.extra(TIP_CONTENT_EXTRA, tipContent);
        }

        public TipsActivity_.IntentBuilder_ value(String value) {
            return super.extra(VALUE_EXTRA, value);
        }
    }
}
