/*
 * An AndroidAnnotations subclass of AirCubeControlFragment that performs the injection and view
 * binding its annotations ask for. onCreate registers this fragment with its own
 * OnViewChangedNotifier and injects MCOperation, and onCreateView inflates the layout.
 * onViewCreated then fires the notifier; its onViewChanged looks up every view, attaches the click
 * listeners and finally calls init. Instances come from builder(), which attaches the argument
 * bundle that init reads the mac from.
 */
package com.galdarix.uhome.starbox.device.airmagic;

import org.androidannotations.api.builder.FragmentBuilder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.udev.other.MCOperation_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.CustomView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AirCubeControlFragment_ extends AirCubeControlFragment implements HasViews, OnViewChangedListener {
   /**
    * Lets findViewById resolve views; null before onCreateView and after onDestroyView.
    */
   private View rootView;
   /**
    * Each instance has its own notifier, so the listener registered in init_ is notified only from
    * this fragment's onViewCreated.
    */
   private final OnViewChangedNotifier viewNotifier;

   public AirCubeControlFragment_() {
      this.viewNotifier = new OnViewChangedNotifier();
   }

   private void init_(Bundle savedInstanceState) {
      // Registers with whichever notifier is current, which onCreate has just set to viewNotifier.
      OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
      // Injected during onCreate, so operation is set before onViewChanged calls init and refresh.
      this.operation = MCOperation_.getInstance_(this.getActivity());
   }

   public static AirCubeControlFragmentBuilder builder() {
      return new AirCubeControlFragmentBuilder();
   }

   @Override
   public View findViewById(int id) {
      // Returns null instead of throwing when there is no view yet, or the view has been
      // destroyed.
      return this.rootView == null?null:this.rootView.findViewById(id);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The notifier is swapped in only around init_ and the base onCreate, then the previous one
      // is restored. This keeps listeners that other components register from landing on this
      // fragment's notifier.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
      this.init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = super.onCreateView(inflater, container, savedInstanceState);
      if(this.rootView == null) {
         // Fallback when the base class supplies no view. attachToRoot is false because the
         // framework attaches the returned view itself.
         this.rootView = inflater.inflate(R.layout.fragment_aircube_control, container, false);
      }

      return this.rootView;
   }

   @Override
   public void onDestroyView() {
      // Cleared so that later lookups return null; the base onDestroyView then stops controlView.
      this.rootView = null;
      super.onDestroyView();
   }

   @Override
   public void onViewChanged(HasViews hasViews) {
      // The layout ids differ from the field names, so renaming a layout id needs a matching
      // change here.
      this.controlView = (CustomView)hasViews.findViewById(R.id.viewContral);
      this.pmValue = (TextView)hasViews.findViewById(R.id.txtPmValue);
      this.wetText = (TextView)hasViews.findViewById(R.id.txtWet);
      this.pmLabel = (TextView)hasViews.findViewById(R.id.textview_pm);
      this.wetLabel = (TextView)hasViews.findViewById(R.id.textview_wettext);
      this.smartCheck = (CheckBox)hasViews.findViewById(R.id.chkSmart);
      this.clearCheck = (CheckBox)hasViews.findViewById(R.id.chkClear);
      this.wetCheck = (CheckBox)hasViews.findViewById(R.id.chkWet);
      this.jiashiCheck = (CheckBox)hasViews.findViewById(R.id.chkJiashi);
      this.windCheck = (CheckBox)hasViews.findViewById(R.id.chkWind);
      // A listener is attached only to a box found in the layout. Each listener forwards to
      // onModeCheckClick.
      if(this.smartCheck != null) {
         this.smartCheck.setOnClickListener(new SmartClickListener(this));
      }

      if(this.clearCheck != null) {
         this.clearCheck.setOnClickListener(new ClearClickListener(this));
      }

      if(this.wetCheck != null) {
         this.wetCheck.setOnClickListener(new WetClickListener(this));
      }

      if(this.jiashiCheck != null) {
         this.jiashiCheck.setOnClickListener(new JiashiClickListener(this));
      }

      if(this.windCheck != null) {
         this.windCheck.setOnClickListener(new WindClickListener(this));
      }

      // Runs last, after every field is bound, because init and refresh use the views.
      this.init();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Binding happens only after the base onViewCreated returns.
      this.viewNotifier.notifyViewChanged((HasViews)this);
   }

    public static class AirCubeControlFragmentBuilder
        extends FragmentBuilder<AirCubeControlFragmentBuilder, AirCubeControlFragment>
    {

        @Override
        public AirCubeControlFragment build() {
            // Always builds the subclass, because only it performs the injection and binding.
            AirCubeControlFragment_ fragment_ = new AirCubeControlFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    /**
     * Runs onModeCheckClick when R.id.chkSmart is clicked.
     */
    static final class SmartClickListener implements View.OnClickListener {

        /**
         * Holds the fragment for the lifetime of the view's listener; the other four listeners
         * follow the same pattern.
         */
        private final AirCubeControlFragment_ owner;

        SmartClickListener(AirCubeControlFragment_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onModeCheckClick(view);
        }
    }

    /**
     * Runs onModeCheckClick when R.id.chkClear is clicked.
     */
    static final class ClearClickListener implements View.OnClickListener {

        private final AirCubeControlFragment_ owner;

        ClearClickListener(AirCubeControlFragment_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onModeCheckClick(view);
        }
    }

    /**
     * Runs onModeCheckClick when R.id.chkWet is clicked.
     */
    static final class WetClickListener implements View.OnClickListener {

        private final AirCubeControlFragment_ owner;

        WetClickListener(AirCubeControlFragment_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onModeCheckClick(view);
        }
    }

    /**
     * Runs onModeCheckClick when R.id.chkJiashi is clicked.
     */
    static final class JiashiClickListener implements View.OnClickListener {

        private final AirCubeControlFragment_ owner;

        JiashiClickListener(AirCubeControlFragment_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onModeCheckClick(view);
        }
    }

    /**
     * Runs onModeCheckClick when R.id.chkWind is clicked.
     */
    static final class WindClickListener implements View.OnClickListener {

        private final AirCubeControlFragment_ owner;

        WindClickListener(AirCubeControlFragment_ owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.onModeCheckClick(view);
        }
    }

}
