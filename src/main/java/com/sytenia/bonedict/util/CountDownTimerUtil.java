/*
 * Keeps one process-wide countdown. doTimer cancels any running timer before starting a new one,
 * so only the latest callback gets ticks. Each one-second tick splits the whole seconds left into
 * days, hours, minutes and seconds.
 */
package com.sytenia.bonedict.util;

import android.os.CountDownTimer;

/**
 * One shared countdown that reports the time left as days, hours, minutes and seconds each second.
 */
public class CountDownTimerUtil {

    public interface TimerCallBack {
        void onTick(long day, long hour, long minute, long second);

        void onFinish();
    }

    private static CountDownTimerUtil instance;
    private CountDownTimer timer;

    public static synchronized CountDownTimerUtil getInstance() {
        if (instance == null) {
            instance = new CountDownTimerUtil();
        }
        return instance;
    }

    /** Starts counting down the given milliseconds, replacing a running countdown. */
    public void doTimer(long millisInFuture, final TimerCallBack callBack) {
        docancel();
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated. For example, 90061000 ms gives 90061 s, which
                // splits into 1 day, 1 hour (3661 / 3600), 1 minute (61 / 60) and 1 second.
                long total = millisUntilFinished / 1000;
                long day = total / (24 * 3600);
                long hour = total % (24 * 3600) / 3600;
                long minute = total % 3600 / 60;
                long second = total % 60;
                if (callBack != null) {
                    callBack.onTick(day, hour, minute, second);
                }
            }

            @Override
            public void onFinish() {
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        };
        timer.start();
    }

    public void docancel() {
        if (timer != null) {
            // Clearing the field makes a second docancel call, or the one at the start of doTimer,
            // do nothing.
            timer.cancel();
            timer = null;
        }
    }
}
