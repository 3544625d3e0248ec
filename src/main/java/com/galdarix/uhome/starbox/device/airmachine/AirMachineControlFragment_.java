/*
 * Subclass that supplies what the fresh-air fragment's annotations ask for. onCreate fetches
 * freshAirOperation, and onCreateView inflates the layout when the base returns no view.
 * onViewChanged, fired from onViewCreated, binds six fields by view ID, routes the two mode boxes
 * to onModeClick and the filter hint to showFilterDialog, then runs init. The builder attaches the
 * argument bundle that init reads for mac, devType and subNo.
 */
package com.galdarix.uhome.starbox.device.airmachine;

import org.androidannotations.api.builder.FragmentBuilder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.udev.other.FreshAirOperation_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.CustomView;
import com.galdarix.uhome.starbox.device.MyCheckBox;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AirMachineControlFragment_
    extends AirMachineControlFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects this fragment's view-bound listener and fires it from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept between onCreateView and onDestroyView; findViewById searches inside it.
     */
    private View contentView_;

    public static AirMachineControlFragmentBuilder builder() {
        return new AirMachineControlFragmentBuilder();
    }

    @Override
    public View findViewById(int id) {
        // No view exists before creation or after destruction, so lookups return null then.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only during the registration and the base onCreate;
        // the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Injected before super.onCreate so base code run from it can use the operation.
        freshAirOperation = FreshAirOperation_.getInstance_(getActivity());
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_aircmachine_control, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root first leaves the bound fields set, so the base onDestroyView can still
        // stop controlView.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Some names differ from their IDs: pmValueText binds txtPmValue, which the base fills
        // with the filter status, and controlView binds viewControl.
        allHotCheckBox = ((MyCheckBox) hasViews.findViewById(R.id.id_all_hot));
        modeLayout = ((LinearLayout) hasViews.findViewById(R.id.id_mode));
        byPassCheckBox = ((MyCheckBox) hasViews.findViewById(R.id.id_by_pass));
        pmValueText = ((TextView) hasViews.findViewById(R.id.txtPmValue));
        filterHintText = ((TextView) hasViews.findViewById(R.id.txt_filter_reset_hint));
        controlView = ((CustomView) hasViews.findViewById(R.id.viewControl));
        // A listener is attached only when its view is present in the layout.
        if (byPassCheckBox != null) {
            byPassCheckBox.setOnClickListener(new ByPassClickListener(this));
        }
        if (allHotCheckBox != null) {
            allHotCheckBox.setOnClickListener(new AllHotClickListener(this));
        }
        if (filterHintText != null) {
            filterHintText.setOnClickListener(new FilterHintClickListener(this));
        }
        // init needs every field bound and the arguments set, so it runs only after the bindings
        // above.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Runs onModeClick when R.id.id_by_pass is clicked.
     */
    static final class ByPassClickListener implements View.OnClickListener {

        private final AirMachineControlFragment_ owner;

        ByPassClickListener(AirMachineControlFragment_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onModeClick(view);
        }
    }

    /**
     * Runs onModeClick when R.id.id_all_hot is clicked.
     */
    static final class AllHotClickListener implements View.OnClickListener {

        private final AirMachineControlFragment_ owner;

        AllHotClickListener(AirMachineControlFragment_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onModeClick(view);
        }
    }

    /**
     * Runs showFilterDialog when R.id.txt_filter_reset_hint is clicked.
     */
    static final class FilterHintClickListener implements View.OnClickListener {

        private final AirMachineControlFragment_ owner;

        FilterHintClickListener(AirMachineControlFragment_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            // Opens a fresh dialog on each tap of the hint.
            owner.showFilterDialog();
        }
    }

    public static class AirMachineControlFragmentBuilder
        extends FragmentBuilder<AirMachineControlFragmentBuilder, AirMachineControlFragment>
    {

        @Override
        public AirMachineControlFragment build() {
            AirMachineControlFragment_ fragment_ = new AirMachineControlFragment_();
            // args must carry mac, devType and subNo for init.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
