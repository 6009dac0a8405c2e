/*
 * Wraps Android's CountDownTimer so a countdown can be paused and resumed. The chained setters
 * fill remainTime, intervalTime and listener. start() runs a timer for the remaining time and
 * records its elapsed-realtime deadline. stop() cancels the timer and recomputes what is left from
 * that deadline.
 */
package com.mx.milerex.utils;

import android.os.CountDownTimer;
import android.os.SystemClock;

/**
 * A countdown that can be paused with stop() and resumed with start(), keeping the time left.
 */
public class CountdownUtil1 {
    private long remainTime;
    private long intervalTime = 1000;
    /**
     * Deadline on the elapsedRealtime clock. stop() measures from it instead of from the last
     * tick, so the remainder is exact to the millisecond.
     */
    private long endTime;
    private OnCountdownListener listener;
    private CountDownTimer timer;

    public static CountdownUtil1 newInstance() {
        return new CountdownUtil1();
    }

    public CountdownUtil1 totalTime(long totalTime) {
        this.remainTime = totalTime;
        return this;
    }

    public CountdownUtil1 intervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
        return this;
    }

    public CountdownUtil1 callback(OnCountdownListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        // Ignores a second start() while a timer is running. Also does nothing once the time is
        // used up: after onFinish remainTime is 0, so totalTime must be set again before
        // restarting.
        if (timer != null || remainTime <= 0) {
            return;
        }
        endTime = SystemClock.elapsedRealtime() + remainTime;
        timer = new CountDownTimer(remainTime, intervalTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onRemain(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                remainTime = 0;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            // Example: a timer started with 10000 ms and stopped 3200 ms later leaves 6800. The
            // clamp keeps a stop after the deadline from going negative.
            remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
        }
    }

    /**
     * Afterwards start() does nothing until totalTime is called again, and no further callbacks
     * reach the dropped listener.
     */
    public void destory() {
        stop();
        remainTime = 0;
        listener = null;
    }

    public interface OnCountdownListener {
        void onRemain(long millisUntilFinished);

        void onFinish();
    }
}
