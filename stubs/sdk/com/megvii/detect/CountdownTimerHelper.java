// Stand-in for the liveness SDK's action countdown (vendor SDK, not served): shows the seconds left
// in a text view and tells its listener when time is up.
package com.megvii.detect;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountdownTimerHelper {
    public interface CountdownListener {
        void onFinish();
    }

    public final TextView textView;
    public final long millis;
    public final long interval;
    public final CountdownListener listener;
    public CountDownTimer timer;

    public CountdownTimerHelper(TextView textView, long millis, long interval, CountdownListener listener) {
        this.textView = textView;
        this.millis = millis;
        this.interval = interval;
        this.listener = listener;
    }

    /** Starts from the full time again; a running countdown is dropped. */
    public void start() {
        cancel();
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long left) {
                textView.setText(String.valueOf((left + 999) / 1000));
            }

            @Override
            public void onFinish() {
                textView.setText("0");
                listener.onFinish();
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
