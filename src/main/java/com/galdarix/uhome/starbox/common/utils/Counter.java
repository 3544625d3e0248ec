/*
 * Runs a countdown on a TextView: onStart disables the view and starts the timer, each tick shows
 * the remaining seconds, and onFinish re-enables it with resend text.
 */
package com.galdarix.uhome.starbox.common.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class Counter extends CountDownTimer {
    TextView textviewTimeRemaining;
    /**
     * True until onStart runs, so a counter never started reports finished.
     */
    private boolean isFinished=true;

    public Counter(long millisInFuture, long countDownInterval, TextView textviewTimeRemaining) {
        super(millisInFuture, countDownInterval);
        this.textviewTimeRemaining = textviewTimeRemaining;
    }

    /**
     * Not a CountDownTimer callback: callers must call this instead of start() for the flag and
     * view to be set.
     */
    public void onStart() {
        isFinished=false;
        textviewTimeRemaining.setTextColor(Color.WHITE);
        textviewTimeRemaining.setEnabled(false);
        super.start();
    }

    public void onTick(long millisUntilFinished){
        // Whole seconds, truncated: 4999 ms shows 4.
        textviewTimeRemaining.setText(millisUntilFinished/1000+"秒后重发");
    }

    @Override
    public void onFinish() {
        isFinished=true;
        textviewTimeRemaining.setEnabled(true);
        textviewTimeRemaining.setText("重新发送");
    }

    public boolean isFinished(){
        return isFinished;
    }
}
