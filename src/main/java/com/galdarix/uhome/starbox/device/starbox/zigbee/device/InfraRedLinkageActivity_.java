/*
 * Adds to the linkage screen the AndroidAnnotations wiring that its annotations ask for. onCreate
 * injects the REST client, the device manager and the intent extras before the base onCreate, then
 * sets the layout. The layout's change notice binds the view fields, attaches the back and OK
 * handlers and calls initViews. sendOp and fetchAttrs are moved onto BackgroundExecutor, and the
 * nested builder carries deviceId, deviceName and content as extras.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.starbox.SwitchButton;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;
import com.galdarix.uhome.starbox.device.starbox.zigbee.MyGridView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfraRedLinkageActivity_ extends InfraRedLinkageActivity
		implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Satisfies HasViews, through which the notifier hands this activity to onViewChanged; it
        // only delegates.
        return super.findViewById(id);
    }

	public static final String EXTRA_DEVICE_ID = "deviceId";
	public static final String EXTRA_DEVICE_NAME = "deviceName";
	public static final String EXTRA_CONTENT = "content";
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public static InfraRedLinkageActivityBuilder createBuilder(Context context) {
		return new InfraRedLinkageActivityBuilder(context);
	}

	public static InfraRedLinkageActivityBuilder createBuilder(
			android.app.Fragment fragment) {
		return new InfraRedLinkageActivityBuilder(fragment);
	}

	public static InfraRedLinkageActivityBuilder createBuilder(
			android.support.v4.app.Fragment fragment) {
		return new InfraRedLinkageActivityBuilder(fragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier swap ties the listener registered in init_ to this activity; the previous
		// notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		// Runs before the layout is set, because initViews reads content and loadDevices and
		// fetchAttrs use deviceId and both injected beans.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout calls onViewChanged, so initViews and loadDevices run inside
		// onCreate.
		setContentView(R.layout.activity_zgb_infra_red_linkage);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		restClient = BizRestClient_.getInstance_(this);
		deviceManager = UserDeviceManager_.getInstance_(this);
		injectExtras_();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each overload notifies, so the fields are rebound whichever form of layout is set.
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
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Only the extra fields are refreshed; the screen is not rebuilt.
		injectExtras_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// All view fields are bound before initViews, which uses the wheels, switches, grid and
		// texts.
		endWheel = ((WheelView) hasViews.findViewById(R.id.id_wheelview_end));
		warnSwitch = ((SwitchButton) hasViews.findViewById(R.id.ib_warn_switch));
		nextDayText = ((TextView) hasViews.findViewById(R.id.txt_next_day));
		deviceListLayout = ((LinearLayout) hasViews.findViewById(R.id.linearlayout_device_list));
		activeSwitch = ((SwitchButton) hasViews.findViewById(R.id.ib_active_switch));
		timeSelectLayout = ((LinearLayout) hasViews.findViewById(R.id.linear_time_select));
		scrollView = ((ScrollView) hasViews.findViewById(R.id.scrollview_red));
		noDeviceText = ((TextView) hasViews.findViewById(R.id.txt_no_device));
		deviceGrid = ((MyGridView) hasViews.findViewById(R.id.gridview_device));
		startWheel = ((WheelView) hasViews.findViewById(R.id.id_wheelview_start));
		titleText = ((TextView) hasViews.findViewById(R.id.title));
		// Only the back icon and the OK button get handlers here; the switches and wheels get
		// theirs in initViews.
		View view_ = hasViews.findViewById(R.id.left_icon);
		if (view_ != null) {
			view_.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					onBackClicked();
				}
			});
		}
		view_ = hasViews.findViewById(R.id.button_ok);
		if (view_ != null) {
			view_.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					onOkClicked();
				}
			});
		}
		initViews();
	}

	private void injectExtras_() {
		// Fields change only for keys that are present; a missing bundle leaves all three as they
		// were.
		final Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			if (extras_.containsKey(EXTRA_CONTENT)) {
				content = ((BizPushConcreteContent) extras_
						.getSerializable(EXTRA_CONTENT));
			}
			if (extras_.containsKey(EXTRA_DEVICE_ID)) {
				deviceId = extras_.getString(EXTRA_DEVICE_ID);
			}
			if (extras_.containsKey(EXTRA_DEVICE_NAME)) {
				deviceName = extras_.getString(EXTRA_DEVICE_NAME);
			}
		}
	}

	@Override
	public void sendOp(final String opType, final String deviceId, final String value) {
		BackgroundExecutor
				.execute(new BackgroundExecutor.Task("", 0, "op") {

					@Override
					public void execute() {
						// Calling through InfraRedLinkageActivity_.super runs the annotated body
						// rather than this override, which would only queue itself again.
						InfraRedLinkageActivity_.super.sendOp(opType, deviceId, value);
					}
				});
	}

	@Override
	public void fetchAttrs() {
		// Attribute fetches run on a background thread with no delay, and this method returns at
		// once.
		BackgroundExecutor.execute(
				new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						InfraRedLinkageActivity_.super.fetchAttrs();
					}
				});
	}

    public static class InfraRedLinkageActivityBuilder
        extends ActivityIntentBuilder<InfraRedLinkageActivityBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public InfraRedLinkageActivityBuilder(Context context) {
            super(context, InfraRedLinkageActivity_.class);
        }

        public InfraRedLinkageActivityBuilder(android.app.Fragment fragment) {
            // The fragment's activity becomes the context, and the fragment is kept so a result
            // goes back to it.
            super(fragment.getActivity(), InfraRedLinkageActivity_.class);
            fragment_ = fragment;
        }

        public InfraRedLinkageActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), InfraRedLinkageActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment is preferred, then a framework fragment, then an activity; a plain
         * context cannot receive a result, so it just starts the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof android.app.Activity) {
                android.support.v4.app.ActivityCompat.startActivityForResult(((android.app.Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

        /**
         * Each setter stores its value under the key injectExtras_ reads and returns the builder
         * for chaining.
         */
        public InfraRedLinkageActivityBuilder deviceId(String deviceId) {
            return super.extra(EXTRA_DEVICE_ID, deviceId);
        }

        public InfraRedLinkageActivityBuilder content(BizPushConcreteContent content) {
            return super.extra(EXTRA_CONTENT, content);
        }

        public InfraRedLinkageActivityBuilder deviceName(String deviceName) {
            return super.extra(EXTRA_DEVICE_NAME, deviceName);
        }

    }

}
