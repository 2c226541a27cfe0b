package com.cyderia.ydt.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 不固定间隔的count down timer
 * <p>
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 * <p>
 * Example of showing a 30 second countdown in a text field:
 * <p>
 * <pre class="prettyprint">
 * new CustomCountDownTimer(30000, 1000) {
 * <p>
 *     public void onTick(long millisUntilFinished) {
 *         mTextField.setText("seconds remaining: " + millisUntilFinished / 1000);
 *     }
 * <p>
 *     public void onFinish() {
 *         mTextField.setText("done!");
 *     }
 *  }.start();
 * </pre>
 * <p>
 * The calls to {@link #onTick(long)} are synchronized to this object so that
 * one call to {@link #onTick(long)} won't ever occur before the previous
 * callback is complete.  This is only relevant when the implementation of
 * {@link #onTick(long)} takes an amount of time to execute that is significant
 * compared to the countdown interval.
 */
public abstract class CustomCountDownTimer {

    private static final int MSG = 1;

    /**
     * Duration of the countdown in millis.
     */
    private final long mMillisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long mCountdownInterval;

    /**
     * Starts true, so isStart() is false until start() is called.
     */
    private boolean mCancelled = true;

    private long mStopTimeInFuture;

    /**
     * @param millisInFuture The number of millis in the future from the call
     *                       to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                       is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        this.mMillisInFuture = millisInFuture;
        this.mCountdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        this.mCancelled = true;
        // Drops queued ticks. The mCancelled check in handleMessage covers a message that is
        // already being dispatched.
        this.mHandler.removeMessages(MSG);
    }

    /**
     * Start the countdown.
     */
    public synchronized final CustomCountDownTimer start() {
        this.mCancelled = false;

        if (this.mMillisInFuture <= 0) {
            this.onFinish();
        } else {
            // Uses elapsedRealtime, so changes to the wall clock do not shift the end time.
            this.mStopTimeInFuture = SystemClock.elapsedRealtime() + this.mMillisInFuture;
            this.mHandler.sendMessage(this.mHandler.obtainMessage(MSG));
        }

        return this;
    }

    public boolean isStart() {
        return !this.mCancelled;
    }

    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the timer. onTick and onFinish run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CustomCountDownTimer.this) {
                if (CustomCountDownTimer.this.mCancelled) {
                    return;
                }

                final long millisLeft = CustomCountDownTimer.this.mStopTimeInFuture -
                        SystemClock.elapsedRealtime();

                // Finishes once 1000 ms or less remain, whatever the interval, so no tick is
                // delivered in the last second.
                if (millisLeft <= 1000) {
                    // no tick, just finish
                    CustomCountDownTimer.this.mCancelled = true;
                    CustomCountDownTimer.this.onFinish();
                } else if (millisLeft < CustomCountDownTimer.this.mCountdownInterval) {
                    // no tick, just delay until done
                    this.sendMessageDelayed(this.obtainMessage(MSG), millisLeft);
                } else {
                    // Measured before onTick so that the time onTick spends counts against the
                    // next delay.
                    long lastTickStart = SystemClock.elapsedRealtime();

                    CustomCountDownTimer.this.onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + CustomCountDownTimer.this.mCountdownInterval -
                            SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += CustomCountDownTimer.this.mCountdownInterval;

                    // Example with interval 1000 and an onTick taking 2500 ms: the delay starts at
                    // -1500, rises to -500, then to 500. The loop needs a positive interval to
                    // end.
                    this.sendMessageDelayed(this.obtainMessage(MSG), delay);
                }
            }
        }
    };
}
