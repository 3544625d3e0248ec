/*
 * Subclass that adds view binding and argument building to AirControlFragment. onCreate registers
 * this fragment with its own view-changed notifier. After onCreateView supplies the root view,
 * onViewCreated fires that notifier, and its callback finds the controls by id, attaches click
 * forwarding for the four mode boxes and calls initViews. AirControlFragmentBuilder fills the
 * Bundle with the mac, devType and subNo keys that initViews reads.
 */
package com.galdarix.uhome.starbox.device.smartac;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.CustomView;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AirControlFragment_
        extends AirControlFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root of the inflated layout; findViewById searches only inside it and returns null while it
     * is unset.
     */
    private android.view.View rootView;
    private final OnViewChangedNotifier viewChangeNotifier = new OnViewChangedNotifier();

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static AirControlFragmentBuilder builder() {
        return new AirControlFragmentBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while registering, then restores the previous
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangeNotifier);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class view if there is one; otherwise fragment_air_control is inflated
        // here.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_air_control, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base onDestroyView, which stops the control view through the
        // still-bound field.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Field names and layout ids differ here, e.g. controlView is R.id.viewControl and
        // temperatureWheel is R.id.wheelView_view.
        controlView = ((CustomView) hasViews.findViewById(R.id.viewControl));
        temperatureWheel = ((WheelView) hasViews.findViewById(R.id.wheelView_view));
        windCheck = ((CheckBox) hasViews.findViewById(R.id.chkWind));
        windLayout = ((RelativeLayout) hasViews.findViewById(R.id.layoutWind));
        wetLayout = ((RelativeLayout) hasViews.findViewById(R.id.layoutWet));
        heatCheck = ((CheckBox) hasViews.findViewById(R.id.chkHot));
        wetCheck = ((CheckBox) hasViews.findViewById(R.id.chkWet));
        coolCheck = ((CheckBox) hasViews.findViewById(R.id.chkCold));
        {
            // Each listener is attached only if its box exists in the layout.
            View view = hasViews.findViewById(R.id.chkCold);
            if (view != null) {
                view.setOnClickListener(new ChkColdClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.chkHot);
            if (view != null) {
                view.setOnClickListener(new ChkHotClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.chkWet);
            if (view != null) {
                view.setOnClickListener(new ChkWetClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.chkWind);
            if (view != null) {
                view.setOnClickListener(new ChkWindClickListener(this));
            }
        }
        // initViews runs last because it uses every field bound above.
        initViews();
    }

    @Override
    public android.view.View findViewById(int id) {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the root view exists, so findViewById can find the controls.
        viewChangeNotifier.notifyViewChanged(this);
    }

    /**
     * Every setter writes into the same Bundle, and build() returns that one instance, so
     * fragments built from one builder share it.
     */
    public static class AirControlFragmentBuilder {
        private Bundle args;

        public AirControlFragmentBuilder() {
            args = new Bundle();
        }

        public Bundle build() {
            return args;
        }

        public AirControlFragmentBuilder mac(String mac) {
            args.putString("mac", mac);
            return this;
        }

        public AirControlFragmentBuilder devType(String devType) {
            args.putString("devType", devType);
            return this;
        }

        public AirControlFragmentBuilder subNo(int subNo) {
            args.putInt("subNo", subNo);
            return this;
        }

        /**
         * Attaches the arguments to a fragment the caller has created and returns that fragment.
         */
        public android.support.v4.app.Fragment build(android.support.v4.app.Fragment fragment) {
            fragment.setArguments(build());
            return fragment;
        }

        public android.app.Fragment build(android.app.Fragment fragment) {
            fragment.setArguments(build());
            return fragment;
        }
    }

    /**
     * Runs onModeClick when R.id.chkCold is clicked.
     */
    static final class ChkColdClickListener implements View.OnClickListener {

        private final AirControlFragment_ owner;

        ChkColdClickListener(AirControlFragment_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onModeClick(view);
        }
    }

    /**
     * Runs onModeClick when R.id.chkHot is clicked.
     */
    static final class ChkHotClickListener implements View.OnClickListener {

        private final AirControlFragment_ owner;

        ChkHotClickListener(AirControlFragment_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onModeClick(view);
        }
    }

    /**
     * Runs onModeClick when R.id.chkWet is clicked.
     */
    static final class ChkWetClickListener implements View.OnClickListener {

        private final AirControlFragment_ owner;

        ChkWetClickListener(AirControlFragment_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onModeClick(view);
        }
    }

    /**
     * Runs onModeClick when R.id.chkWind is clicked.
     */
    static final class ChkWindClickListener implements View.OnClickListener {

        private final AirControlFragment_ owner;

        ChkWindClickListener(AirControlFragment_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onModeClick(view);
        }
    }

}
