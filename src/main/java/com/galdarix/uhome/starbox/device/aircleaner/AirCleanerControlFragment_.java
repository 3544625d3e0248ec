/*
 * Subclass that supplies what the base fragment's annotations ask for. onCreate fetches the two
 * operation beans, and onCreateView inflates the layout when the base returns no view.
 * onViewChanged binds each field by view ID, attaches click listeners that call onModeClick and
 * then runs init. onViewCreated triggers that binding, so fields and init are ready only after the
 * view exists. The builder creates instances with their argument bundle, which must carry "mac"
 * for init to read.
 */
package com.galdarix.uhome.starbox.device.aircleaner;

import org.androidannotations.api.builder.FragmentBuilder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.udev.other.CNOperation_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.CustomView;

public final class AirCleanerControlFragment_ extends AirCleanerControlFragment
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Per-instance notifier; it fires onViewChanged once the view is created.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    private View contentView_;

    public static AirCleanerControlFragmentBuilder builder() {
        return new AirCleanerControlFragmentBuilder();
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside that window
        // find nothing.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for this call so the registration below attaches this
        // fragment to its own notifier; the previous one is restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Beans are assigned before super.onCreate so they are available to any base code run from
        // it.
        cnOperation = CNOperation_.getInstance_(getActivity());
        userDeviceManager = UserDeviceManager_.getInstance_(getActivity());
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_aircleaner_control, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Only the content view is released; the bound fields, including controlView used by the
        // base onDestroyView, stay set.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Field names and view IDs differ, for example pmLabelText binds to textview_pm and
        // humidityText to txtWet; a layout change must keep these IDs.
        anionCheckBox = ((CheckBox) hasViews.findViewById(R.id.chkAnion));
        pmLabelText = ((TextView) hasViews.findViewById(R.id.textview_pm));
        pmValueText = ((TextView) hasViews.findViewById(R.id.txtPmValue));
        smartCheckBox = ((CheckBox) hasViews.findViewById(R.id.chkSmart));
        humidityText = ((TextView) hasViews.findViewById(R.id.txtWet));
        controlView = ((CustomView) hasViews.findViewById(R.id.viewControl));
        humidityLabelText = ((TextView) hasViews.findViewById(R.id.textview_wettext));
        sleepCheckBox = ((CheckBox) hasViews.findViewById(R.id.chkSleep));

        // Each listener is attached only if its box exists in the layout.
        if (smartCheckBox != null) {
            smartCheckBox.setOnClickListener(new SmartClickListener(this));
        }
        if (anionCheckBox != null) {
            anionCheckBox.setOnClickListener(new AnionClickListener(this));
        }
        if (sleepCheckBox != null) {
            sleepCheckBox.setOnClickListener(new SleepClickListener(this));
        }

        // init runs last, after every field is bound, because it uses controlView and the
        // checkboxes right away.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after the base has handled the new view.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Runs onModeClick when R.id.chkSmart is clicked.
     */
    static final class SmartClickListener implements View.OnClickListener {

        private final AirCleanerControlFragment_ owner;

        SmartClickListener(AirCleanerControlFragment_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onModeClick(view);
        }
    }

    /**
     * Runs onModeClick when R.id.chkAnion is clicked.
     */
    static final class AnionClickListener implements View.OnClickListener {

        private final AirCleanerControlFragment_ owner;

        AnionClickListener(AirCleanerControlFragment_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onModeClick(view);
        }
    }

    /**
     * Runs onModeClick when R.id.chkSleep is clicked.
     */
    static final class SleepClickListener implements View.OnClickListener {

        private final AirCleanerControlFragment_ owner;

        SleepClickListener(AirCleanerControlFragment_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onModeClick(view);
        }
    }

    public static class AirCleanerControlFragmentBuilder
        extends FragmentBuilder<AirCleanerControlFragmentBuilder, AirCleanerControlFragment>
    {

        @Override
        public AirCleanerControlFragment build() {
            AirCleanerControlFragment_ fragment_ = new AirCleanerControlFragment_();
            // args is the bundle collected by the builder; init reads "mac" from it.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
