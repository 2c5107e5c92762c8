package id.dalvaro.khanza.core;

import android.os.CountDownTimer;

/**
 * Code ini hanya untuk mengetahui apakah ads timeout
 * Timer juga sudah di cancel otomatis ketika function isNotTimeOut
 * di panggil
 */
public class TimeoutLoad {
    boolean notTimedOut = true;
    private final CountDownTimer timer;

    public interface ListenerTimeOut {
        void onTimeOut();
    }

    public TimeoutLoad(long timeOutSecond, ListenerTimeOut listener) {
        // A 99 ms tick is unused; only onFinish matters.
        timer = new CountDownTimer(timeOutSecond * 1000L, 99) {
            @Override
            public void onFinish() {
                notTimedOut = false;
                listener.onTimeOut();
            }

            @Override public void onTick(long millisUntilFinished) {}
        }.start();
    }

    /**
     * Cancels the timer, so after the first call the timeout can never fire; check once, at the
     * moment the load result arrives.
     */
    public boolean isNotTimeOut() {
        // Cancel timer by force
        timer.cancel();
        return notTimedOut;
    }
}
