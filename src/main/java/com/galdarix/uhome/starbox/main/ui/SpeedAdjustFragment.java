/*
 * Fragment that shows four wind-speed levels as stacked image views, with only the selected one
 * opaque, plus two swing checkboxes, and sends each change to the current device's first
 * sub-device. A tap or a vertical swipe on a level view runs that level's click handler. The
 * handler notifies the listener, animates the old level's view through the levels in between to
 * the new one, updates currentWindLevel and sends the level's code. refreshViews copies the
 * device's cached values back into the views, but it is skipped while isAniming is set by touches
 * and animations. A broadcast with SPEED_ACTION, registered in onCreate on the application context
 * and removed in onDestroy, triggers that refresh.
 */
package com.galdarix.uhome.starbox.main.ui;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager.OnExcuteOrderCompletedListener;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class SpeedAdjustFragment extends Fragment {

	public static final String TAG = SpeedAdjustFragment.class.getSimpleName();
	/**
	 * Action that the receiver registered in onCreate listens for; any broadcast carrying it asks
	 * for a refresh from the device state.
	 */
	protected static final String SPEED_ACTION = "SPEED_ACTION";
	private ImageView mButton1, mButton2, mButton3, mButton4;
	/**
	 * Level views indexed by level 0 to 3 and filled at the end of initView; the click handlers
	 * index it with currentWindLevel, so it must be built before the first click.
	 */
	private ImageView[] buttons = null;
	/**
	 * Selected level from 0 to 3, matching the index into buttons and each view's tag; it is set
	 * by clicks, drops and refreshViews.
	 */
	private int currentWindLevel = 0;
	private CheckBox mAirVertical, mAirHorizon;
	private TextView mDownUpTextView ,mLeftRightTextView ;
	private onWindSelectListener mWindSelectListener;
	/**
	 * Duration in milliseconds of the move animation in animPathView.
	 */
	private int ANIMSURATIION = 200;
	/**
	 * True while a finger is down on a level view or an animation runs; refreshViews and the
	 * receiver return early while it is set, so device state does not overwrite the selection
	 * mid-gesture.
	 */
	private volatile boolean isAniming = false;
	// touch state shared by all buttons' touch listeners
	float x = 0, y = 0;
	/**
	 * Raw screen coordinates of the same down event.
	 */
	float mx = 0, my = 0;
	/**
	 * Set once a move passes 10 pixels from the down point; later moves are then not consumed
	 * until up or cancel clears it.
	 */
	boolean draged = false;
	boolean first = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so no layout params from the container are applied; initView
		// must run before the version branch below because it binds the labels and checkboxes that
		// branch uses.
		View view = inflater.inflate(R.layout.speed_adjust_layout, null);
		initView(view);
		Logger.i(TAG, "onCreateView");
		// The exhibition_version string decides which labels are replaced and which click listener
		// each checkbox gets; any value other than 1, 2 or 3 keeps the wiring from initView.
		String verison = getString(R.string.exhibition_version);
		if (verison == null){
			Logger.e(TAG, "get exhibition_version error "+verison);
		}else{
			if (verison.equals("1")){
				mLeftRightTextView.setText(getString(R.string.exhibition_fresh_air));
				mDownUpTextView.setText(getString(R.string.exhibition_add_humudity));
				
				// With value 1 the wiring is the same as in initView, and only the labels change.
				mAirHorizon.setOnClickListener(mClickListener1);
				mAirVertical.setOnClickListener(mClickListener);
			}else if(verison.equals("2")){
				mLeftRightTextView.setText(getString(R.string.exhibition_fresh_air));
				
				mAirHorizon.setOnClickListener(mClickListener1);
			}else if(verison.equals("3")){
				mDownUpTextView.setText(getString(R.string.exhibition_purifier));
				
				// With value 3 the vertical box gets mClickListener1, which sends the 20d008
				// direction command.
				mAirVertical.setOnClickListener(mClickListener1);
			}
		}
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Reads the device state once the view hierarchy exists, so every view refreshViews
		// touches is already bound.
		refreshViews();
	}

	/**
	 * Binds the views and wires all handlers; the three upper level views start transparent, so
	 * level 0 shows until refreshViews reads the device.
	 */
	private void initView(View view) {
		mAirVertical = (CheckBox) view.findViewById(R.id.btn_air_vertical);
		mAirHorizon = (CheckBox) view.findViewById(R.id.btn_air_horizontal);

		mAirVertical.setOnClickListener(mClickListener);
		mAirHorizon.setOnClickListener(mClickListener1);

		mButton1 = (ImageView) view.findViewById(R.id.radio0);
		mButton2 = (ImageView) view.findViewById(R.id.radio1);
		mButton3 = (ImageView) view.findViewById(R.id.radio2);
		mButton4 = (ImageView) view.findViewById(R.id.radio3);
		mButton2.setAlpha(0);
		mButton3.setAlpha(0);
		mButton4.setAlpha(0);

		// Each level click handler follows the same steps: notify the listener, animate from the
		// current level's view through the levels in between, record the new level, then send that
		// level's speed code.
		mButton1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWindSelectListener != null)
					mWindSelectListener.onWindSelect(0);
				Logger.i("PP", "currentWindLevel=" + currentWindLevel);
				// From level 3 the moving view passes mButton3 and then mButton2 before reaching
				// mButton1; from level 0 no animation runs because the target is already shown.
				if (currentWindLevel == 1) {
					animPathView(buttons[currentWindLevel], mButton1);
				}
				if (currentWindLevel == 2) {
					animPathView(buttons[currentWindLevel], mButton1, mButton2);
				}

				if (currentWindLevel == 3) {
					animPathView(buttons[currentWindLevel], mButton1, mButton3,
							mButton2);
				}
				currentWindLevel = 0;
				USDKDeviceManager.OnExcuteOrderCompletedListener listener = new USDKDeviceManager.OnExcuteOrderCompletedListener() {
					
					@Override
					public void onExcuteSuccess() {
						Logger.i(TAG, "set wind high Success");
					}
					
					@Override
					public void onExcuteFailed(uSDKErrorConst errorCode) {
						Logger.i(TAG, "set wind high Failed errorCode = "+errorCode);
					}
				};
				// The code is sent whether or not an animation ran; the listener only logs the
				// outcome, so a failure leaves the new level shown.
				adjustWindSpeed("30d001",listener);
				Logger.i("PP", "now currentWindLevel=" + currentWindLevel);
			}
		});

		mButton2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWindSelectListener != null)
					mWindSelectListener.onWindSelect(1);
				Logger.i("PP", "currentWindLevel=" + currentWindLevel);
				// Adjacent levels pass no path views, so animPathView builds only start and end
				// keyframes; from level 3 the view passes mButton3 first.
				if (currentWindLevel == 0) {
					animPathView(buttons[currentWindLevel], mButton2);
				}
				if (currentWindLevel == 2) {
					animPathView(buttons[currentWindLevel], mButton2);
				}
				if (currentWindLevel == 3) {
					animPathView(buttons[currentWindLevel], mButton2, mButton3);
				}
				currentWindLevel = 1;
				USDKDeviceManager.OnExcuteOrderCompletedListener listener = new USDKDeviceManager.OnExcuteOrderCompletedListener() {
					
					@Override
					public void onExcuteSuccess() {
						Logger.i(TAG, "set wind middle Success");
					}
					
					@Override
					public void onExcuteFailed(uSDKErrorConst errorCode) {
						Logger.i(TAG, "set wind middle Failed errorCode = "+errorCode);
					}
				};
				adjustWindSpeed("30d002",listener);
				Logger.i("PP", "now currentWindLevel=" + currentWindLevel);
			}
		});

		mButton3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWindSelectListener != null)
					mWindSelectListener.onWindSelect(2);
				Logger.i("PP", "currentWindLevel=" + currentWindLevel);
				if (currentWindLevel == 0) {
					// From level 0 the path passes mButton2 on the way to mButton3.
					animPathView(buttons[currentWindLevel], mButton3, mButton2);
				}
				if (currentWindLevel == 1) {
					animPathView(buttons[currentWindLevel], mButton3);
				}
				if (currentWindLevel == 3) {
					animPathView(buttons[currentWindLevel], mButton3);
				}
				currentWindLevel = 2;
				USDKDeviceManager.OnExcuteOrderCompletedListener listener = new USDKDeviceManager.OnExcuteOrderCompletedListener() {
					
					@Override
					public void onExcuteSuccess() {
						Logger.i(TAG, "set wind LOW Success");
					}
					
					@Override
					public void onExcuteFailed(uSDKErrorConst errorCode) {
						Logger.i(TAG, "set wind LOW Failed errorCode = "+errorCode);
					}
				};
				adjustWindSpeed("30d003",listener);
				Logger.i("PP", "now currentWindLevel=" + currentWindLevel);
			}
		});

		mButton4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWindSelectListener != null)
					mWindSelectListener.onWindSelect(3);
				Logger.i("PP", "currentWindLevel=" + currentWindLevel);
				if (currentWindLevel == 0) {
					animPathView(buttons[currentWindLevel], mButton4, mButton2,
							mButton3);
				}
				if (currentWindLevel == 1) {
					animPathView(buttons[currentWindLevel], mButton4, mButton3);
				}
				if (currentWindLevel == 2) {
					animPathView(buttons[currentWindLevel], mButton4);
				}
				USDKDeviceManager.OnExcuteOrderCompletedListener listener = new USDKDeviceManager.OnExcuteOrderCompletedListener() {
					
					@Override
					public void onExcuteSuccess() {
						Logger.i(TAG, "set wind auto Success");
					}
					
					@Override
					public void onExcuteFailed(uSDKErrorConst errorCode) {
						Logger.i(TAG, "set wind auto Failed errorCode = "+errorCode);
					}
				};
				// Sends 30d005 for level 3; the lower levels send 30d001, 30d002 and 30d003 in
				// order.
				adjustWindSpeed("30d005",listener);
				currentWindLevel = 3;
				Logger.i("PP", "now currentWindLevel=" + currentWindLevel);
			}
		});

		// Each view gets its own listener instance, but all of them write the fragment's shared
		// touch fields.
		mButton1.setOnTouchListener(new MyTouchListener());
		mButton2.setOnTouchListener(new MyTouchListener());
		mButton3.setOnTouchListener(new MyTouchListener());
		mButton4.setOnTouchListener(new MyTouchListener());

		// Tags hold the level as text; MyDragListener parses them back with Integer.valueOf.
		mButton1.setTag("0");
		mButton2.setTag("1");
		mButton3.setTag("2");
		mButton4.setTag("3");

		buttons = new ImageView[4];
		buttons[0] = mButton1;
		buttons[1] = mButton2;
		buttons[2] = mButton3;
		buttons[3] = mButton4;
		
		mDownUpTextView = (TextView) view.findViewById(R.id.up_down_lable);
		mLeftRightTextView = (TextView) view.findViewById(R.id.left_right_lable);
	}

	/**
	 * Copies the sub-device's cached wind values into the views on the UI thread; the isAniming
	 * check runs only here on the calling thread, not again inside the posted runnable.
	 */
	public void refreshViews() {
		if (isAniming){
			return;
		}
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Without a current device or first sub-device, the views keep their present
					// state.
					if (StartBoxDeviceManager.getInstance().getCurrentDevice() == null || StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice() == null){
						return;
					}
					ComplexDevice complexDevice = null;
					if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null){
						complexDevice = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice();
					}
					if (complexDevice != null) {
						String value = complexDevice.getWindSpeed();
						if (!TextUtils.isEmpty(value)) {
							// All four views are cleared first, so a code other than the four
							// known ones leaves every level view transparent and currentWindLevel
							// unchanged.
							mButton1.setAlpha(0f);
							mButton2.setAlpha(0f);
							mButton3.setAlpha(0f);
							mButton4.setAlpha(0f);
							// For example, 30d002 selects level 1 and shows mButton2.
							if (value.equals("30d001")) {
								currentWindLevel = 0;
								mButton1.setAlpha(1f);
							} else if (value.equals("30d002")) {
								currentWindLevel = 1;
								mButton2.setAlpha(1f);
							} else if (value.equals("30d003")) {
								currentWindLevel = 2;
								mButton3.setAlpha(1f);
							} else if (value.equals("30d005")) {
								currentWindLevel = 3;
								mButton4.setAlpha(1f);
							}
						} else {
							// An empty speed value falls back to showing level 0.
							Logger.e(TAG, "获得风俗失败WHY");
							mButton1.setAlpha(1f);
							mButton2.setAlpha(0f);
							mButton3.setAlpha(0f);
							mButton4.setAlpha(0f);
							currentWindLevel = 0;
						}
						
						String udwindvalue = complexDevice.getUpdownWindValue();
						if (!TextUtils.isEmpty(udwindvalue)){
							// Only 30d00c checks the vertical box; any other non-empty value
							// unchecks it, and an empty value leaves it unchanged.
							if (udwindvalue.equals("30d00c")){
								mAirVertical.setChecked(true);
							}else{
								mAirVertical.setChecked(false);
							}
						}else{
							Logger.e(TAG, "获得上下摆风败WHY?");
						}
						
						// When the left-right value is 30d003, the horizontal box is disabled and
						// unchecked whatever the four-direction value is; otherwise the box is
						// checked only when getFourDirectionValue returns 30d007.
						if (!TextUtils.isEmpty(complexDevice.getLeftrightWindValue()) && complexDevice.getLeftrightWindValue().equals("30d003")){
							mAirHorizon.setEnabled(false);
							mAirHorizon.setClickable(false);
							mAirHorizon.setChecked(false);
						}else{
							mAirHorizon.setEnabled(true);
							mAirHorizon.setClickable(true);
							String lrwindvalue = complexDevice.getFourDirectionValue();
							if (!TextUtils.isEmpty(lrwindvalue)){
								if (lrwindvalue.equals("30d007")){
									mAirHorizon.setChecked(true);
								}else{
									mAirHorizon.setChecked(false);
								}
							}else{
								Logger.e(TAG, "获得左右摆风败WHY??");
							}
						}

					} else {
						Logger.e(TAG, "获得风俗失败WHY???");
						mButton1.setAlpha(1f);
						mButton2.setAlpha(0f);
						mButton3.setAlpha(0f);
						mButton4.setAlpha(0f);
						currentWindLevel = 0;
					}
				}
			});

		} else {
			Logger.e(TAG, "获得风俗失败WHY????");
			// With no activity the runnable cannot be posted, so this branch resets to level 0
			// directly on the calling thread.
			mButton1.setAlpha(1f);
			mButton2.setAlpha(0f);
			mButton3.setAlpha(0f);
			mButton4.setAlpha(0f);
			currentWindLevel = 0;
		}
	}

	/**
	 * Drag-and-drop handler that moves the opaque state from the dragged view, taken from the
	 * event's local state, to the view it is dropped on.
	 */
	class MyDragListener implements OnDragListener {

		@Override
		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_ENDED:
				// drag ended without a drop: restore the dragged view
				if (!event.getResult()) {
					View tmpView2 = (View) event.getLocalState();
					v.setAlpha(0);
					tmpView2.setAlpha(1);
				}
				// falls through to log the event
			case DragEvent.ACTION_DRAG_LOCATION:
				Logger.d("DragEvent", event.toString());
				break;
			case DragEvent.ACTION_DROP:
				Logger.d("DragEvent", "DragEvent.ACTION_DROP");
				// The drop target's tag gives the new level; a tag that is not an integer string
				// throws NumberFormatException.
				int currentLevel = Integer.valueOf(v.getTag().toString());
				View tmpView = (View) event.getLocalState();

				tmpView.setAlpha(0);

				v.setAlpha(1);
				currentWindLevel = currentLevel;
				Logger.d("DragEvent", "currentWindLevel="
						+ currentWindLevel);
				break;
			default:
				break;
			}
			// Returning true for every event keeps this view receiving the rest of the drag
			// events.
			return true;
		}
	}

	/**
	 * Turns touches on a level view into level changes. A release more than 5 pixels from the down
	 * point counts as a swipe and clicks the neighbouring level. A shorter touch returns false and
	 * is left to the view's own handling, which delivers the click.
	 */
	private final class MyTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				x = motionEvent.getX();
				y = motionEvent.getY();
				mx = motionEvent.getRawX();
				my = motionEvent.getRawY();
				// isAniming is raised on every down, so refreshes wait until the finger lifts.
				isAniming = true;
			}
			if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
				draged = false;
				isAniming = false;
			}
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				draged = false;
				isAniming = false;
				// Distance is measured in view-local coordinates from the down event: a release 3
				// pixels right and 4 below the down point gives exactly 5, which is not a swipe,
				// while 4 and 4 gives about 5.66, which is.
				double _x = Math.abs(motionEvent.getX() - x);
				double _y = Math.abs(motionEvent.getY() - y);
				// a swipe moves the selection one level up or down
				if (Math.sqrt(_x * _x + _y * _y) > 5) {
					Logger.i("MT", "isAniming="+isAniming+" currentWindLevel="+currentWindLevel+" motionEvent.getY()="+motionEvent.getY()+" y="+y);
					// Downward motion (larger Y) moves to the next level and upward to the
					// previous; at level 0 only downward and at level 3 only upward do anything.
					// From level 1, a downward swipe clicks mButton3 and gives level 2.
					if (currentWindLevel == 0){
						if (motionEvent.getY() > y){
							mButton2.performClick();
						}
					}else if (currentWindLevel == 1){
						if (motionEvent.getY() > y){
							mButton3.performClick();
						}else{
							mButton1.performClick();
						}
					}else if (currentWindLevel == 2){
						if (motionEvent.getY() > y){
							mButton4.performClick();
						}else{
							mButton2.performClick();
						}
					}else if (currentWindLevel == 3 && motionEvent.getY() < y){
						mButton3.performClick();
					}
					isAniming = false;
					return true;
				}
			}
			if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
				if (draged == true) {
					return false;
				}
				// Moves on a transparent, unselected view are not consumed.
				if (view.getAlpha() == 0){
					return false;
				}

				double _x = Math.abs(motionEvent.getX() - x);
				double _y = Math.abs(motionEvent.getY() - y);
				// Crossing 10 pixels only sets draged; this move is still consumed.
				if (Math.sqrt(_x * _x + _y * _y) > 10) {
					draged = true;
				}
				return true;
			}
			return false;
		}

	}

	/**
	 * Snaps the view back to the given layout position with a 1 ms animation and hides it, so
	 * after a path animation the moved view returns home invisible while the target is shown.
	 */
	private void animResetView(final View view, int x, int y){
		ObjectAnimator resetXanimator = ObjectAnimator.ofFloat(view, "x", new float[]{x});
		ObjectAnimator resetYanimator = ObjectAnimator.ofFloat(view, "y", new float[]{y});
		AnimatorSet resetSet = new AnimatorSet();
		resetSet.playTogether(resetXanimator,resetYanimator);
		resetSet.setDuration(1);
		resetSet.start();
		resetSet.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				isAniming = true;
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// The end of this reset clears isAniming after animPathView, because the path
				// animation's end callback does not clear it.
				isAniming = false;
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				isAniming = false;
			}
		});
		view.setAlpha(0);
	}

	/**
	 * Moves current through each paths view to target by keyframing its x and y properties, then
	 * shows target and resets current. Zero, one or two path views give 2, 3 or 4 keyframes; more
	 * than two are treated like zero.
	 */
	private void animPathView(final ImageView current, final ImageView target,
			ImageView... paths) {
		// The original layout position is captured before animating, so animResetView can put the
		// view back.
		final int originLeft = current.getLeft();
		final int originTop = current.getTop();
		
		Keyframe[] arrayListX = null;
		Keyframe kf0 = Keyframe.ofFloat(0f, current.getLeft());

		Keyframe kf2 = Keyframe.ofFloat(1f, target.getLeft());
		if (paths.length == 1) {
			arrayListX = new Keyframe[3];
			Keyframe kf1 = Keyframe.ofFloat(0.5f, paths[0].getLeft());
			arrayListX[1] = kf1;
		} else if (paths.length == 2) {
			arrayListX = new Keyframe[4];
			Keyframe kf1 = Keyframe.ofFloat(0.33f, paths[0].getLeft());
			Keyframe kf3 = Keyframe.ofFloat(0.66f, paths[1].getLeft());
			arrayListX[1] = kf1;
			arrayListX[2] = kf3;
		}else{
			arrayListX = new Keyframe[2];
		}
		arrayListX[0] = kf0;
		arrayListX[arrayListX.length - 1] = kf2;
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe("x",
				arrayListX);

		Keyframe[] arrayListY = null;
		// The y keyframes use the same fractions and array sizes as x, so both properties reach
		// each path view at the same moment.
		Keyframe kf0y = Keyframe.ofFloat(0f, current.getTop());
		Keyframe kf2y = Keyframe.ofFloat(1f, target.getTop());
		if (paths.length == 1) {
			arrayListY = new Keyframe[3];
			Keyframe kf1y = Keyframe.ofFloat(0.5f, paths[0].getTop());
			arrayListY[1] = kf1y;
		} else if (paths.length == 2) {
			arrayListY = new Keyframe[4];
			Keyframe kf1y = Keyframe.ofFloat(0.33f, paths[0].getTop());
			Keyframe kf3y = Keyframe.ofFloat(0.66f, paths[1].getTop());
			arrayListY[1] = kf1y;
			arrayListY[2] = kf3y;
		}else{
			arrayListY = new Keyframe[2];
		}
		arrayListY[0] = kf0y;
		// Indexing with arrayListX's length works because both arrays are sized from the same
		// paths count.
		arrayListY[arrayListX.length - 1] = kf2y;
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe("y",
				arrayListY);

		ObjectAnimator yxBouncer = ObjectAnimator
				.ofPropertyValuesHolder(current, pvhY, pvhX).setDuration(ANIMSURATIION); // 动画持续时间
		yxBouncer.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				isAniming = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The target becomes opaque only after the move completes; the moving view then
				// snaps back hidden.
				target.setAlpha(1);
				animResetView(current, originLeft, originTop);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				isAniming = false;
			}
		});
		yxBouncer.start();

	}

	/**
	 * Registers the single listener, which is given each level index from 0 to 3 before the
	 * animation and send; a new call replaces the old listener.
	 */
	public void setonModeSelectListener(
			onWindSelectListener mModeSelectListener) {
		this.mWindSelectListener = mModeSelectListener;
	}

	public void cancelonModeSelectListener() {
		// Later clicks then notify no one.
		mWindSelectListener = null;
	}

	public static interface onWindSelectListener {

		public void onWindSelect(int level);

	}
	
	/**
	 * Vertical swing toggle: the checkbox has already flipped when onClick runs, so its new state
	 * picks the value sent for attribute 20d007, 30d00c when checked and 30d000 otherwise. On
	 * failure, unchecking the box is posted to the UI thread.
	 */
	private OnClickListener mClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			OnExcuteOrderCompletedListener listener = new OnExcuteOrderCompletedListener() {
				
				@Override
				public void onExcuteSuccess() {
					Logger.i(TAG, "设置上下摆风成功");
				}
				
				@Override
				public void onExcuteFailed(uSDKErrorConst errorCode) {
					Logger.i(TAG, "设置上下摆风失败errorCode = "+errorCode);
					if (getActivity() != null){
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								mAirVertical.setChecked(false);
							}
						});
					}
				}
			}; 
			if (mAirVertical.isChecked()){
				adjustWindDirection("20d007","30d00c",listener);
			}else{
				adjustWindDirection("20d007","30d000",listener);
			}
			
		}
	};
	/**
	 * Horizontal swing toggle: sends 30d007 or 30d000 for attribute 20d008 based on mAirHorizon's
	 * state; unlike the vertical toggle, a failure is only logged and the box stays as toggled.
	 */
	private OnClickListener mClickListener1 = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			OnExcuteOrderCompletedListener lrlistener = new OnExcuteOrderCompletedListener() {
				
				@Override
				public void onExcuteSuccess() {
					Logger.i(TAG, "设置左右摆风成功");
				}
				
				@Override
				public void onExcuteFailed(uSDKErrorConst errorCode) {
					Logger.i(TAG, "设置左右摆风失败errorCode = "+errorCode);
				}
			};
			if (mAirHorizon.isChecked()){
				adjustWindDirection("20d008","30d007",lrlistener);
			}else{
				adjustWindDirection("20d008","30d000",lrlistener);
			}
		}
	};
	
	/**
	 * Builds a full group command from the sub-device's attribute map. Every key starting with 20d
	 * is included: 20d004 is replaced by a new attribute carrying args, and the rest are sent with
	 * their current values. The command goes out only when exactly 45 attributes were collected;
	 * otherwise nothing is sent and listener is never called.
	 */
	private void adjustWindSpeed(String args,
			USDKDeviceManager.OnExcuteOrderCompletedListener listener) {
		if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null && StartBoxDeviceManager
				.getInstance().getCurrentDevice().getmFirstSubDevice() != null ) {
			ComplexDevice device = StartBoxDeviceManager.getInstance()
					.getCurrentDevice().getmFirstSubDevice();
			ArrayList<uSDKDeviceAttribute> list = new ArrayList<uSDKDeviceAttribute>();
			HashMap<String, uSDKDeviceAttribute> attr = device
					.getComplexDevice().getAttributeMap();
			Iterator<Entry<String, uSDKDeviceAttribute>> iter = attr.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Entry<String, uSDKDeviceAttribute> entry = iter.next();
				String key = entry.getKey();
				if (key.startsWith("20d")) {
					if (key.equals("20d004")) {
						uSDKDeviceAttribute attribute = new uSDKDeviceAttribute(
								"20d004", args);
						list.add(attribute);
					} else {
						uSDKDeviceAttribute val = entry.getValue();
						// Empty values are filled with 30d000 on the attribute object taken from
						// the map before it is added.
						if (TextUtils.isEmpty(val.getAttrvalue())){
							val.setAttrvalue("30d000");
						}
						list.add(val);
					}
				}
			}
			Logger.i(TAG, "adjustWindSpeed = cmd size = " + list.size()
					+ list.toString());
			if (list.size() == 45){
				USDKDeviceManager.getInstance().sendSubDeviceGroupOrder(device, list,
						listener, "3");
			}
		} else {
			Logger.e(TAG, "Device is null");
		}
	}
	
	/**
	 * Same as adjustWindSpeed, except that the attribute named by direction, not 20d004, is
	 * replaced with args. For example, direction 20d008 with args 30d007 puts a new 20d008
	 * attribute holding 30d007 in the list and keeps the current values of the other 20d keys,
	 * including 20d004.
	 */
	private void adjustWindDirection(String direction, String args,
			USDKDeviceManager.OnExcuteOrderCompletedListener listener) {
		if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null && StartBoxDeviceManager
				.getInstance().getCurrentDevice().getmFirstSubDevice() != null ) {
			ComplexDevice device = StartBoxDeviceManager.getInstance()
					.getCurrentDevice().getmFirstSubDevice();
			ArrayList<uSDKDeviceAttribute> list = new ArrayList<uSDKDeviceAttribute>();
			HashMap<String, uSDKDeviceAttribute> attr = device
					.getComplexDevice().getAttributeMap();
			Iterator<Entry<String, uSDKDeviceAttribute>> iter = attr.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Entry<String, uSDKDeviceAttribute> entry = iter.next();
				String key = entry.getKey();
				if (key.startsWith("20d")) {
					if (key.equals(direction)) {
						uSDKDeviceAttribute attribute = new uSDKDeviceAttribute(
								direction, args);
						list.add(attribute);
					} else {
						uSDKDeviceAttribute val = entry.getValue();
						if (TextUtils.isEmpty(val.getAttrvalue())){
							val.setAttrvalue("30d000");
						}
						list.add(val);
					}
				}
			}
			Logger.i(TAG, "adjustWindSpeed = cmd size = " + list.size()
					+ list.toString());
			if (list.size() == 45){
				USDKDeviceManager.getInstance().sendSubDeviceGroupOrder(device, list,
						listener, "3");
			}
		} else {
			Logger.e(TAG, "Device is null");
		}
	}
	/**
	 * Refreshes only for SPEED_ACTION and only when no gesture or animation is running;
	 * refreshViews checks isAniming again itself.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(SPEED_ACTION)){
				if (!isAniming){
					refreshViews();
				}
			}
			
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction(SPEED_ACTION);
		// Registered on the application context rather than the activity, while setRetainInstance
		// keeps this fragment across activity recreation; onDestroy must unregister from that same
		// context.
		getActivity().getApplicationContext().registerReceiver(mReceiver, filter);
		setRetainInstance(true);
	}
	
	@Override
	public void onPause() {
		Logger.i(TAG, "onPause");
		super.onPause();
		// Ends the analytics page span that onResume starts, under the same page name.
		MobclickAgent.onPageEnd("SpeedAdjustFragment");
	}

	@Override
	public void onResume() {
		Logger.i(TAG, "onResume");
		super.onResume();
		MobclickAgent.onPageStart("SpeedAdjustFragment");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try{
			// Any exception, such as from a receiver that is not registered or a detached
			// activity, is caught and printed so destruction continues.
			getActivity().getApplicationContext().unregisterReceiver(mReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
