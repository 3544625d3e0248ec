/*
 * Adds to the infrared control screen the AndroidAnnotations wiring that its annotations ask for.
 * onCreate injects the REST client and intent extras before the base onCreate runs, then sets the
 * layout. Setting any content view notifies onViewChanged, which binds the view fields, attaches
 * click handlers and finally calls initViews. fetchAttrs is moved onto BackgroundExecutor. The
 * nested builder puts extras under the same keys that injectExtras_ reads and starts the screen,
 * for a result where the caller can receive one.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.uhome.starbox.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfraRedControlActivity_ extends InfraRedControlActivity
		implements HasViews, OnViewChangedListener {

    @Override
    public View findViewById(int id) {
        // Satisfies HasViews, through which the notifier hands this activity to onViewChanged; it
        // only delegates.
        return super.findViewById(id);
    }

	public static final String EXTRA_DEVICE_NAME = "deviceName";
	public static final String EXTRA_DEVICE_ID = "deviceId";
	public static final String EXTRA_CONTENT = "content";
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public static InfraRedControlActivityBuilder createBuilder(Context context) {
		return new InfraRedControlActivityBuilder(context);
	}

	public static InfraRedControlActivityBuilder createBuilder(
			android.app.Fragment fragment) {
		return new InfraRedControlActivityBuilder(fragment);
	}

	public static InfraRedControlActivityBuilder createBuilder(
			android.support.v4.app.Fragment fragment) {
		return new InfraRedControlActivityBuilder(fragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This activity's notifier is made current while init_ registers the listener, then the
		// previous one is restored so other screens keep theirs.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate, so the client and extras are set before the layout is
		// inflated and initViews reads content and deviceName.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout triggers onViewChanged, so initViews runs inside onCreate, before the
		// first onResume.
		setContentView(R.layout.activity_zgb_infra_red_control);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		restClient = BizRestClient_.getInstance_(this);
		injectExtras_();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView overload notifies, so the view fields are rebound whichever form is
		// used.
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
		// Only the extra fields are refreshed; nothing on screen is redrawn here.
		injectExtras_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A lookup that finds nothing leaves the field null, and the handler setup below skips
		// views that are absent.
		warnStatusText = ((TextView) hasViews.findViewById(R.id.txt_warn_status));
		deviceImage = ((ImageView) hasViews.findViewById(R.id.iv_device_img));
		warnText = ((TextView) hasViews.findViewById(R.id.txt_infra_red_warn));
		switchStatusText = ((TextView) hasViews.findViewById(R.id.txt_switch_status));
		titleText = ((TextView) hasViews.findViewById(R.id.title));
		// Three views open the linkage screen and three open the warning screen, matching the
		// @Click lists in the base class.
		if (switchStatusText != null) {
			switchStatusText.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							onLinkageClicked();
						}
					});
		}
		View view_ = hasViews.findViewById(R.id.iv_switch_next);
		if (view_ != null) {
			view_.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							onLinkageClicked();
						}
					});
		}
		view_ = hasViews.findViewById(R.id.main_switch1);
		if (view_ != null) {
			view_.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							onLinkageClicked();
						}
					});
		}
		view_ = hasViews.findViewById(R.id.ib_device_setting);
		if (view_ != null) {
			view_.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							onDialogClicked();
						}
					});
		}
		if (warnStatusText != null) {
			warnStatusText.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					onWarnClicked();
				}
			});
		}
		view_ = hasViews.findViewById(R.id.iv_warn_next);
		if (view_ != null) {
			view_.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							onWarnClicked();
						}
					});
		}
		view_ = hasViews.findViewById(R.id.main_switch2);
		if (view_ != null) {
			view_.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							onWarnClicked();
						}
					});
		}
		view_ = hasViews.findViewById(R.id.left_icon);
		if (view_ != null) {
			view_.setOnClickListener(new View.OnClickListener() {

						public void onClick(View view) {
							onBackClicked();
						}
					});
		}
		// Called last because it writes to titleText, warnText and deviceImage, which must be
		// bound first.
		initViews();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Below SDK level 5 the back key is mapped to onBackPressed by hand; the repeat-count
		// check makes a held key fire it once, and the event still goes on to super.
		if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void injectExtras_() {
		// A missing bundle changes nothing, and each field is overwritten only when its key is
		// present, so a partial intent keeps earlier values.
		final Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			if (extras_.containsKey(EXTRA_CONTENT)) {
				// The builder's content setter stores it as a Serializable, so it is read back the
				// same way.
				content = ((BizPushConcreteContent) extras_
						.getSerializable(EXTRA_CONTENT));
			}
			if (extras_.containsKey(EXTRA_DEVICE_NAME)) {
				deviceName = extras_.getString(EXTRA_DEVICE_NAME);
			}
			if (extras_.containsKey(EXTRA_DEVICE_ID)) {
				deviceId = extras_.getString(EXTRA_DEVICE_ID);
			}
		}
	}

	@Override
	public void fetchAttrs() {
		// The base body runs on a background thread with no delay; this method itself returns at
		// once.
		BackgroundExecutor.execute(
				new BackgroundExecutor.Task("", 0, "") {

					@Override
					public void execute() {
						// Calling through InfraRedControlActivity_.super reaches the annotated
						// body instead of this override, which would only queue itself again.
						InfraRedControlActivity_.super.fetchAttrs();
					}
				});
	}

    public static class InfraRedControlActivityBuilder
        extends ActivityIntentBuilder<InfraRedControlActivityBuilder>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public InfraRedControlActivityBuilder(Context context) {
            super(context, InfraRedControlActivity_.class);
        }

        public InfraRedControlActivityBuilder(android.app.Fragment fragment) {
            // The fragment's activity becomes the intent's context, and the fragment is kept so a
            // result goes back to it.
            super(fragment.getActivity(), InfraRedControlActivity_.class);
            fragment_ = fragment;
        }

        public InfraRedControlActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), InfraRedControlActivity_.class);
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
        public InfraRedControlActivityBuilder deviceName(String deviceName) {
            return super.extra(EXTRA_DEVICE_NAME, deviceName);
        }

        public InfraRedControlActivityBuilder deviceId(String deviceId) {
            return super.extra(EXTRA_DEVICE_ID, deviceId);
        }

        public InfraRedControlActivityBuilder content(BizPushConcreteContent content) {
            return super.extra(EXTRA_CONTENT, content);
        }

    }

}
