/*
 * Subclasses the mode fragment to inject UserDeviceManager, OpManager and the
 * DeviceEnvironmentFactory instance, and keeps the inflated root view for view lookups. After
 * onViewCreated, onViewChanged binds the seven views and then runs initViews. The nested builder
 * returns this subclass carrying the builder's arguments.
 */
package com.galdarix.uhome.starbox.device.starbox;

import com.galdarix.uhome.starbox.main.activity.OpManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.DeviceEnvironmentFactory;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AirModeSelectFragment_
    extends AirModeSelectFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Called in onCreate while this fragment's notifier is current and before super.onCreate, so
     * the beans exist before the parent's lifecycle code runs.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        userDeviceManager = ((UserDeviceManager_) UserDeviceManager_.getInstance_(getActivity()));
        modeService = OpManager_.getInstance_(getActivity());
        deviceTypeChecker = DeviceEnvironmentFactory.getInstance_(getActivity());
    }

    public static AirModeSelectFragmentBuilder builder() {
        return new AirModeSelectFragmentBuilder();
    }

    @Override
    public View findViewById(int id) {
        // Lookups go through rootView, so they return null before onCreateView and after
        // onDestroyView.
        if (rootView == null) {
            return null;
        } else {
            return (rootView.findViewById(id));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // If the parent creates no view, mode_select_layout is inflated without being
            // attached, leaving attachment to the fragment manager.
            rootView = inflater.inflate(R.layout.mode_select_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root keeps findViewById from reaching a destroyed view tree.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after the view exists, so initViews works on the current view
        // tree.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        humidityModeView = ((ViewGroup) hasViews.findViewById(R.id.mode_humudity));
        sleepModeView = ((ViewGroup) hasViews.findViewById(R.id.mode_sleep));
        coolModeText = ((TextView) hasViews.findViewById(R.id.txt_mode_cool));
        babyModeView = ((ViewGroup) hasViews.findViewById(R.id.mode_baby));
        coolModeView = ((ViewGroup) hasViews.findViewById(R.id.mode_cool));
        coolModeIcon = ((ImageView) hasViews.findViewById(R.id.img_mode_cool));
        zhikongModeView = ((ViewGroup) hasViews.findViewById(R.id.mode_zhikong));
        {
            initViews();
        }
    }

    public static class AirModeSelectFragmentBuilder
        extends FragmentBuilder<AirModeSelectFragmentBuilder, AirModeSelectFragment>
    {

        @Override
        public AirModeSelectFragment build() {
            AirModeSelectFragment_ fragment_ = new AirModeSelectFragment_();
            // The args collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
