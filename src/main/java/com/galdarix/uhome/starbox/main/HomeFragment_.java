/*
 * Wraps HomeFragment so that its dependencies, database DAOs, views and click handlers are filled
 * in before its own code uses them. In onCreate, init_ sets the managers and DAOs and registers
 * this object as a view listener. In onViewCreated the notifier calls onViewChanged, which binds
 * the views, attaches the listeners and then calls init(). Several overridden methods do not run
 * the parent's code right away: UI methods are posted to the main looper, and data and network
 * methods run through BackgroundExecutor. contentView_ is shared by onCreateView, findViewById and
 * onDestroyView, and databaseHelper_ is held from onCreate until onDestroy.
 */
package com.galdarix.uhome.starbox.main;

import com.galdarix.uhome.starbox.main.activity.OpManager_;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.IndoorParamManager_;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceWarnInfo;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.DeviceEnvironmentFactory;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.Set;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while it is installed during onCreate, and later calls
     * them from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    // Used to run UI-thread methods on the main looper
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root view returned by onCreateView. It is null before that call and after onDestroyView, and
     * findViewById relies on this.
     */
    private View contentView_;
    /**
     * Obtained from OpenHelperManager in init_ and released in onDestroy, so each getHelper is
     * matched by one releaseHelper.
     */
    private DatabaseHelper databaseHelper_;

    /**
     * Returns a builder whose build() creates a HomeFragment_ carrying the builder's arguments.
     */
    public static HomeFragment_.FragmentBuilder_ builder() {
        return new HomeFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Install this fragment's notifier while initializing, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected fields are already set when
        // HomeFragment.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so that listeners registered later by other objects do not
        // end up in this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        sharePref = new com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_(getActivity());
        // Registers with whichever notifier is currently installed, which is
        // onViewChangedNotifier_ because onCreate swapped it in first. This is what makes
        // onViewChanged run when onViewCreated fires.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        {
            // Each instance is fetched through getActivity(), so init_ must run while the fragment
            // is attached, as it is during onCreate.
            opValue = DeviceEnvironmentFactory.getInstance_(getActivity());
            opManager = OpManager_.getInstance_(getActivity());
            indoorParamManager = IndoorParamManager_.getInstance_(getActivity());
            mPlusManager = uPlusManager_.getInstance_(getActivity());
            userDeviceManager = UserDeviceManager_.getInstance_(getActivity());
            bizRestClient = BizRestClient_.getInstance_(getActivity());
        }
        
        databaseHelper_ = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        // If a DAO cannot be created, the SQLException is only logged. The field is not assigned
        // here and initialization carries on.
        try {
            deviceWarnInfoDao = new RuntimeExceptionDao(databaseHelper_.getDao(DeviceWarnInfo.class));
        } catch (SQLException e) {
            Log.e("HomeFragment_", "Could not create DAO deviceWarnInfoDao", e);
        }
        try {
            deviceDao = new RuntimeExceptionDao(databaseHelper_.getDao(Device.class));
        } catch (SQLException e) {
            Log.e("HomeFragment_", "Could not create DAO deviceDao", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Takes the parent's view when it supplies one, otherwise inflates activity_home.
        // attachToRoot is false because the fragment container adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after super.onViewCreated. onViewChanged reads views through
        // findViewById below, which depends on contentView_ having been set in onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void setBkImgAnimator() {
        // The call returns at once, and the parent's method runs later on the main thread, in the
        // order the posts were made.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HomeFragment_.super.setBkImgAnimator();
            }
        }
        );
    }

    @Override
    public void setFaultMsg(final Set<DeviceWarnInfo> warnSet) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HomeFragment_.super.setFaultMsg(warnSet);
            }
        }
        );
    }

    @Override
    public void hidePickerView() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HomeFragment_.super.hidePickerView();
            }
        }
        );
    }

    @Override
    public void getFaultMsg() {
        // Runs the parent's getFaultMsg on a background thread with no delay. Any Throwable is
        // passed to the thread's default uncaught-exception handler instead of being lost inside
        // the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HomeFragment_.super.getFaultMsg();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void showPickerView() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HomeFragment_.super.showPickerView();
            }
        }
        );
    }

    @Override
    public void onDestroy() {
        // Releases the helper before super.onDestroy, which balances the getHelper call in init_.
        OpenHelperManager.releaseHelper();
        databaseHelper_ = null;
        super.onDestroy();
    }

    @Override
    public void getWeatherInfo() {
        // Labels this task with the id "weather", which BackgroundExecutor can use to cancel it as
        // a group.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("weather", 0, "") {


            @Override
            public void execute() {
                try {
                    HomeFragment_.super.getWeatherInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void updatePopWeatherInfo() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HomeFragment_.super.updatePopWeatherInfo();
            }
        }
        );
    }

    @Override
    public void readData(final Device device) {
        // device is captured for the background task, which runs the parent's readData off the
        // main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HomeFragment_.super.readData(device);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void updateWeather() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HomeFragment_.super.updateWeather();
            }
        }
        );
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView, so findViewById returns null from then on.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onTemperatureChanged() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                HomeFragment_.super.onTemperatureChanged();
            }
        }
        );
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the widget type expected. An id missing from the layout leaves
        // the field null, and a different widget type throws ClassCastException.
        img_studying = ((ImageView)hasViews.findViewById(R.id.img_studying));
        bottom_id = ((RelativeLayout)hasViews.findViewById(R.id.bottom_id));
        txt_intell_studying = ((TextView)hasViews.findViewById(R.id.txt_intell_studying));
        // The field btn_home_setting is bound to the view with id btn_home_shutdown, and clicks on
        // it go to btnBottomRight.
        btn_home_setting = ((ImageButton)hasViews.findViewById(R.id.btn_home_shutdown));
        title = ((TextView)hasViews.findViewById(R.id.title));
        txt_pm = ((TextView)hasViews.findViewById(R.id.id_main_outdoor_text_pm));
        img_title = ((ImageView)hasViews.findViewById(R.id.img_title));
        title_id = ((RelativeLayout)hasViews.findViewById(R.id.title_id));
        txt_baby_age = ((TextView)hasViews.findViewById(R.id.txt_baby_age));
        btn_home_timing = ((ImageButton)hasViews.findViewById(R.id.btn_home_timing));
        img_animation = ((ImageView)hasViews.findViewById(R.id.img_animation));
        btn_zigbee = ((ImageButton)hasViews.findViewById(R.id.btn_zigbee));
        layout_connecting = ((RelativeLayout)hasViews.findViewById(R.id.layout_connecting));
        txt_humi = ((TextView)hasViews.findViewById(R.id.id_main_outdoor_text_wet));
        txt_temperature = ((TextView)hasViews.findViewById(R.id.id_main_outdoor_text_temperature));
        img_wet = ((ImageView)hasViews.findViewById(R.id.img_wet));
        layout_set = ((RelativeLayout)hasViews.findViewById(R.id.layout_set));
        txt_indoor_temp = ((TextView)hasViews.findViewById(R.id.txt_indoor_temp));
        img_set = ((ImageView)hasViews.findViewById(R.id.img_set));
        layout_weather_forecast = ((LinearLayout)hasViews.findViewById(R.id.layout_weather_forecast));
        layout_mode = ((RelativeLayout)hasViews.findViewById(R.id.layout_mode));
        layout_baby = ((RelativeLayout)hasViews.findViewById(R.id.layout_baby));
        img_fault = ((ImageView)hasViews.findViewById(R.id.img_fault));
        pickerView = ((WheelView)hasViews.findViewById(R.id.scroll_view));
        txt_mode = ((TextView)hasViews.findViewById(R.id.txt_mode));
        txt_weather = ((TextView)hasViews.findViewById(R.id.textview_weather));
        img_dev_add = ((ImageView)hasViews.findViewById(R.id.img_dev_add));
        txt_temp_time = ((TextView)hasViews.findViewById(R.id.txt_temp_time));
        txt_wet = ((TextView)hasViews.findViewById(R.id.txt_wet));
        img_temp_bk = ((ImageView)hasViews.findViewById(R.id.img_temp_bk));
        img_mode_bk = ((ImageView)hasViews.findViewById(R.id.img_mode_bk));
        layout_tip = ((RelativeLayout)hasViews.findViewById(R.id.layout_tip));
        view_alpha_cover = hasViews.findViewById(R.id.view_alpha_cover);
        // A listener is attached only when the view exists, so layouts without that id skip it
        // instead of failing.
        if (layout_tip!= null) {
            layout_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.layout_tip();
                }
            });
        }
        if (img_dev_add!= null) {
            img_dev_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.img_dev_add();
                }
            });
        }
        if (btn_zigbee!= null) {
            btn_zigbee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.zigbeeOnclick();
                }
            });
        }
        if (btn_home_setting!= null) {
            btn_home_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.btnBottomRight();
                }
            });
        }
        if (btn_home_timing!= null) {
            btn_home_timing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.btnBottomLeft();
                }
            });
        }
        if (img_fault!= null) {
            img_fault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.img_fault();
                }
            });
        }
        if (layout_weather_forecast!= null) {
            layout_weather_forecast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.onWeather();
                }
            });
        }
        if (layout_set!= null) {
            layout_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.layout_set();
                }
            });
        }
        if (layout_mode!= null) {
            layout_mode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.layout_mode();
                }
            });
        }
        {
            // These two views are not kept in fields; only their click handlers are attached.
            View view = hasViews.findViewById(R.id.left_icon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HomeFragment_.this.btnTitleLeft();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.layout_title);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HomeFragment_.this.btnTitleRight();
                    }
                });
            }
        }
        if (layout_baby!= null) {
            layout_baby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.layout_baby();
                }
            });
        }
        if (txt_indoor_temp!= null) {
            // The touch listener returns true, so it consumes every MotionEvent. txt_indoor_temp
            // then receives the whole gesture (down, moves, up), and the view's own click handling
            // does not run.
            txt_indoor_temp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    HomeFragment_.this.txt_indoor_temp(motionEvent);
                    return true;
                }
            });
        }
        // init() is called last, after every field is bound and every listener is set, so the
        // parent's setup can use them.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HomeFragment_.FragmentBuilder_, HomeFragment> {


        @Override
        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            // Arguments are attached before the fragment is returned, so getArguments() already
            // holds them during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
