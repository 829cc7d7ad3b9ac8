/*
 * Wraps java.util.Timer so a subclass only implements onTask, run once after a delay or repeatedly
 * at a fixed delay, depending on the constructor used. Each schedule builds a new Timer and
 * TimerTask, because a cancelled Timer cannot schedule again. onTask runs on the Timer's
 * background thread.
 */
package com.syvovio.olmusicepg.util;

import java.util.Timer;
import java.util.TimerTask;

public abstract class UserTimer {
    /** Timer */
    private Timer mTimer;
    private TimerTask mTask;
    private long mDelay;
    private long mPeroid;
    private boolean mHasPeroid = false;

    public UserTimer(long delay) {
        mDelay = delay;
        mHasPeroid = false;
    }

    public UserTimer(long delay, long peroid) {
        mDelay = delay;
        mPeroid = peroid;
        mHasPeroid = true;
    }

    /**
     * start the timer task
     */
    public void start() {
            schedule();
    }

    /**
     * restart the timer task with a new delay
     */
    public void restart(long delay) {
        mDelay = delay;
        // mTimer stays null until start or schedule has run, so restart and stop need a prior
        // start.
        mTimer.cancel();
        schedule();
    }

    /**
     * stop the timer task
     */
    public void stop() {
        mTimer.cancel();
    }

    /**
     * schedule the timer task
     */
    public void schedule() {
        mTimer = new Timer();
        mTask = new TimerTask() {
            public void run() {
                onTask();
            }
        };
        if(mHasPeroid){
            mTimer.schedule(mTask, mDelay, mPeroid);
        }else{
            mTimer.schedule(mTask, mDelay);
        }
    }

    /**
     * timer callback function
     */
    public abstract void onTask();
}
