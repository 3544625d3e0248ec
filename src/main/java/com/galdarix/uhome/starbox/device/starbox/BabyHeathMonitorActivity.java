/*
 * Shows a baby comfort score for the current room and then a target temperature. refreshScore runs
 * once the views are bound: it reads the baby age from stored baby data and the indoor temperature
 * and humidity from the device, and turns them through calculateScore into a 0–100 score plus a
 * random percentile line. The first ok click switches to a two-second animation step run on a
 * worker thread, which then rewrites the same views to show the temperature setting and humidity.
 * A second ok click returns result 1, while back or the back icon returns result 0.
 */
package com.galdarix.uhome.starbox.device.starbox;

import android.content.Intent;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.common.util.BabyDeviceUtils;
import com.galdarix.uhome.starbox.device.DeviceStatusHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_baby_health)
public class BabyHeathMonitorActivity extends BaseActivity {

    @ViewById
    TextView titleText;

    @ViewById
    ImageButton leftIcon;

    @ViewById
    TextView babyAgeText;

    @ViewById
    TextView environmentText;

    @ViewById
    TextView tipText;

    @ViewById
    TextView scoreText;

    @ViewById
    TextView okText;

    @ViewById
    RelativeLayout scoreLayout;

    @ViewById
    RelativeLayout okLayout;

    @ViewById
    ImageView environmentImage;

    @ViewById
    TextView calculationText;

    @ViewById
    TextView collectionText;

    @ViewById
    TextView scoreUnitText;

    @Bean
    DeviceStatusHelper environmentReader;

    @Bean
    UserDeviceManager deviceManager;

    private boolean secondStepShown = false;

    /**
     * Scores how close the room's comfort index is to a reference index chosen by season and age,
     * as 100 minus the gap in percent of the reference, clamped to 0..100. Example: month 6 and
     * age 1 pick the reference 27 °C, 55 %, whose index is 81; a room at 20 °C, 55 % has index 68,
     * so the score is 100 - 13*100/81, about 83.95.
     */
    public static double calculateScore(double temperature, double humidity, int month, int age) {
        double score = 0;

        if (temperature < -30.0) {
            temperature = -30.0;
        }
        if (temperature > 59.9) {
            temperature = 59.9;
        }

        if (humidity < 0.0) {
            humidity = 0.0;
        }
        if (humidity > 100.0) {
            humidity = 100.0;
        }

        // Months outside 1..12 fall back to 1, which takes the cold-season branch, and ages below
        // 1 fall back to 10.
        if (month < 1 || month > 12) {
            month = 1;
        }
        if (age < 1) {
            age = 10;
        }

        // Months 4 to 9 use the warmer references of 27 to 29 °C, and the other months use 20 to
        // 23 °C. Each branch compares truncated int indices, and the float cast rounds the result
        // to single precision.
        if (month > 3 && month < 10) {
            if (age <= 1) {
                score = (float) (100 - (Math.abs(calculateComfortIndex(27, 55)
                        - calculateComfortIndex(temperature, humidity)) * 100.0 / Math
                        .abs(calculateComfortIndex(27, 55))));
            } else if (age <= 6) {
                score = (float) (100 - (Math.abs(calculateComfortIndex(28, 50)
                        - calculateComfortIndex(temperature, humidity)) * 100.0 / Math
                        .abs(calculateComfortIndex(28, 50))));
            } else if (age <= 12) {
                score = (float) (100 - (Math.abs(calculateComfortIndex(29, 50)
                        - calculateComfortIndex(temperature, humidity)) * 100.0 / Math
                        .abs(calculateComfortIndex(29, 50))));
            } else if (age <= 36) {
                score = (float) (100 - (Math.abs(calculateComfortIndex(28, 50)
                        - calculateComfortIndex(temperature, humidity)) * 100.0 / Math
                        .abs(calculateComfortIndex(28, 50))));
            } else {
                score = (float) (100 - (Math.abs(calculateComfortIndex(27, 50)
                        - calculateComfortIndex(temperature, humidity)) * 100.0 / Math
                        .abs(calculateComfortIndex(27, 50))));
            }
        } else {
            if (age <= 1) {
                score = (float) (100 - (Math.abs(calculateComfortIndex(20, 55)
                        - calculateComfortIndex(temperature, humidity)) * 100.0 / Math
                        .abs(calculateComfortIndex(20, 55))));
            } else if (age <= 6) {
                score = (float) (100 - (Math.abs(calculateComfortIndex(20, 50)
                        - calculateComfortIndex(temperature, humidity)) * 100.0 / Math
                        .abs(calculateComfortIndex(20, 50))));
            } else if (age <= 12) {
                score = (float) (100 - (Math.abs(calculateComfortIndex(21, 50)
                        - calculateComfortIndex(temperature, humidity)) * 100.0 / Math
                        .abs(calculateComfortIndex(21, 50))));
            } else if (age <= 36) {
                score = (float) (100 - (Math.abs(calculateComfortIndex(22, 50)
                        - calculateComfortIndex(temperature, humidity)) * 100.0 / Math
                        .abs(calculateComfortIndex(22, 50))));
            } else {
                score = (float) (100 - (Math.abs(calculateComfortIndex(23, 50)
                        - calculateComfortIndex(temperature, humidity)) * 100.0 / Math
                        .abs(calculateComfortIndex(23, 50))));
            }
        }
        // A room far from the reference can give a gap above 100 %, so the score is clamped at 0.
        if (score < 0) {
            score = 0;
        }
        return score > 100 ? 100 : score;
    }

    /**
     * Computes an index from temperature and humidity, clamps it to 0..100 and truncates it to
     * int, so nearby inputs can share one index. Example: 27 °C, 55 % gives 0.99 * 67.266 - 0.278
     * + 15, about 81.3, returned as 81.
     */
    private static int calculateComfortIndex(double temperature, double humidity) {
        double index = 0.0;

        if (temperature > 59.9) {
            temperature = 59.9;
        }
        // The lower temperature bound here is -10, tighter than the -30 used in calculateScore, so
        // all rooms colder than -10 share one index.
        if (temperature < -10.0) {
            temperature = -10.0;
        }
        if (humidity < 0.0) {
            humidity = 0.0;
        }
        if (humidity > 100.0) {
            humidity = 100.0;
        }
        index = ((humidity * 0.002) + 0.88) * ((1.818 * temperature) + 18.18)
                + ((temperature - 32.0) / (45.0 - temperature))
                - 3.2 + 18.2;
        if (index < 0) {
            index = 0;
        }
        return (int) (index > 100 ? 100 : index);
    }

    /**
     * Maps the score to a random value inside a band; since Math.random is in [0, 1), below 20
     * gives 1 to 10, 20–39 gives 20 to 29, 40–59 gives 30 to 49, 60–79 gives 50 to 59, 80–89 gives
     * 60 to 79, 90–99 gives 80 to 98, and 100 or more gives 100.
     */
    private int randomPercentile(int score) {
        int value = 0;
        if (score < 20) {
            value = (int) ((Math.random() * 10) + 1);
        } else if (score >= 20 && score < 40) {
            value = (int) ((Math.random() * 10) + 20);
        } else if (score >= 40 && score < 60) {
            value = (int) ((Math.random() * 20) + 30);
        } else if (score >= 60 && score < 80) {
            value = (int) ((Math.random() * 10) + 50);
        } else if (score >= 80 && score < 90) {
            value = (int) ((Math.random() * 20) + 60);
        } else if (score >= 90 && score < 100) {
            value = (int) ((Math.random() * 19) + 80);
        } else {
            value = 100;
        }
        return value;
    }

    // Lets the animation runnable switch the first step's views.
    static void callSetStepVisible(BabyHeathMonitorActivity activity, boolean visible) {
        activity.setStepVisible(visible);
    }

    private void setStepVisible(boolean visible) {
        // Uses INVISIBLE rather than GONE, so both steps keep their layout space and the screen
        // does not shift when they swap.
        babyAgeText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        environmentText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        tipText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        scoreLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        okLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    final void setSecondStepVisible(boolean visible) {
        environmentImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        calculationText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        collectionText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    final void showTargetHumidity(boolean visible) {
        // Both values are read from the current device on each call, and the first-step views are
        // reused to show them.
        int targetTemperature = environmentReader.getTemperatureSetting(this, deviceManager.getCurrDevice());
        int humidity = environmentReader.getHumidityIndoor(this, deviceManager.getCurrDevice());

        environmentText.setText("优化目标");
        scoreText.setText(targetTemperature + "");
        scoreUnitText.setText("℃");
        okText.setText("确定");

        tipText.setText("室内湿度" + humidity + "%");
        setStepVisible(true);
        // The age line is hidden because this view reuses the first step's layout, which has no
        // age to show here.
        babyAgeText.setVisibility(View.INVISIBLE);
    }

    @AfterViews
    void refreshScore() {
        titleText.setText("设置宝宝信息");
        setStepVisible(true);
        setSecondStepVisible(false);
        Device device = deviceManager.getCurrDevice();
        babyAgeText.setText(BabyDeviceUtils.getBabyAgeText(device.getMac(), device.getSubNo()));
        // With an age of 0 or less, the score and tip keep their layout text; only the age line is
        // set.
        int age = BabyDeviceUtils.getBabyAge(device.getMac(), device.getSubNo());
        if (age > 0) {
            Time time = new Time();
            time.setToNow();
            // Time.month is 0-based, so 1 is added to get the 1..12 month that calculateScore
            // expects.
            int month = time.month + 1;

            double indoorTemperature = environmentReader.getTemperatureIndoor(this, deviceManager.getCurrDevice());
            int indoorHumidity = environmentReader.getHumidityIndoor(this, deviceManager.getCurrDevice());
            double score = calculateScore(indoorTemperature, indoorHumidity, month, age);
            // The score is truncated, not rounded: 83.95 shows as 83, and the same int picks the
            // percentile band.
            scoreText.setText((int) score + "");
            int index = randomPercentile((int) score);
            String status = "优于全国" + index + "%的家庭";
            tipText.setText(status);
        }
    }

    @Click
    void onBackClicked() {
        cancelAndExit();
    }

    @Click
    void onNextClicked() {
        // The flag is set as soon as the animation starts, so an ok click during its two seconds
        // already ends the screen with result 1.
        if (secondStepShown) {
            setResult(1, new Intent());
            finish();
        } else {
            // The back icon is hidden while the animation runs, and the animation task shows it
            // again.
            leftIcon.setVisibility(View.INVISIBLE);
            setStepVisible(false);
            setSecondStepVisible(true);
            startAnimation();
            secondStepShown = true;
        }
    }

    private void cancelAndExit() {
        // Result 0 marks cancel and 1 marks done; onBackPressed uses this same path, so the
        // hardware back key also reports cancel.
        setResult(0, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        cancelAndExit();
    }

    private void startAnimation() {
        new Thread(new BabyHeathAnimationRunnable(this)).start();
    }

    /**
     * The second step: the "collecting / calculating" pictures stay for a moment, then the target
     * temperature and the room's humidity are shown with the way back.
     */
    static final class BabyHeathAnimationRunnable implements Runnable {

        static final long STEP_MILLIS = 2000;

        private final BabyHeathMonitorActivity activity;

        BabyHeathAnimationRunnable(BabyHeathMonitorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            try {
                // Sleeps on the worker thread so the UI thread stays free. An interrupt ends the
                // wait early and restores the flag, and the next step is still shown.
                Thread.sleep(STEP_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity may have been closed during the wait, and in that case its
                    // views are left alone.
                    if (activity.isFinishing()) {
                        return;
                    }
                    activity.setSecondStepVisible(false);
                    activity.showTargetHumidity(true);
                    activity.leftIcon.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
