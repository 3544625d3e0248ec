/*
 * Subclass that fills StarBoxHomeFragment's injected beans and pager view and runs its init once
 * the view exists. onCreate sets the beans before the base onCreate runs. onViewCreated then
 * notifies this fragment's notifier, whose onViewChanged binds the pager and calls init, so init
 * runs on each view creation.
 */
package com.galdarix.uhome.starbox.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.DeviceEnvironmentFactory;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StarBoxHomeFragment_
    extends StarBoxHomeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        opValue = DeviceEnvironmentFactory.getInstance_(getActivity());
        operation = StarBoxOperation_.getInstance_(getActivity());
        userDeviceManager = UserDeviceManager_.getInstance_(getActivity());
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when there is no content view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ registers, then restores the previous one,
        // so the registration binds to this instance only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the annotated layout when the base class supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_main_starbox, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so findViewById reports no views once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pager = ((ScrollViewPager) hasViews.findViewById(R.id.id_scroll_view_pager));
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, StarBoxHomeFragment>
    {


        @Override
        public StarBoxHomeFragment build() {
            // Builds this subclass rather than the base class, so the bean and view wiring above
            // takes place, and attaches any collected arguments.
            StarBoxHomeFragment_ fragment_ = new StarBoxHomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
