/*
 * Callback with no-op defaults for a countdown: seconds-left ticks and completion.
 */
package com.garrivio.app.views;

public abstract class CountDownTimerListener {

    public void onTick(long leftTime){};

    public void onFinish(){};
}
