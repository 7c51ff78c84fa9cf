/*
 * Shows a countdown as days, hours, minutes and seconds inside an inflated layout, driven by an
 * Android CountDownTimer that fires once a second. Either setTimer overload cancels the running
 * timer and builds a new one from a count of seconds. On each tick it passes the whole seconds
 * left to the optional listener before writing the split-up fields. At most one timer is held at a
 * time, and cancelTimer stops it. Only the two-argument constructor inflates the layout and looks
 * up the child views that the timers write to.
 */
package com.garrivio.app.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivio.app.R;

import java.text.DecimalFormat;

public class CountDownTimerView extends LinearLayout {

    private TextView                                        hourTv;
    private TextView                                        minuteTv;
    private TextView                                        secondTv;
    private TextView                                        tv_date;
    private CountDownTimer                                  timer;
    private ImageView                                       time_image;

    public CountDownTimerView(Context context) {
        super(context);
    }

    public CountDownTimerView(Context context,AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_countdowntimer, this);

        this.hourTv   = (TextView) findViewById(R.id.tv_hour);
        this.minuteTv = (TextView) findViewById(R.id.tv_minute);
        this.secondTv = (TextView) findViewById(R.id.tv_second);
        this.tv_date = (TextView) findViewById(R.id.tv_date);
        this.time_image = (ImageView) findViewById(R.id.time_image);
    }

    /**
     * leftTime is in seconds and is scaled to milliseconds; this overload never changes the day
     * label's visibility, and isShowTimeImage shows or removes the clock image.
     */
    public void setTimer(long leftTime, final CountDownTimerListener listener, boolean isShowTimeImage, boolean color) {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        time_image.setVisibility(isShowTimeImage ? View.VISIBLE : View.GONE);
        timer = new CountDownTimer(leftTime * 1000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the part second, so 4999 ms left shows as 4.
                long seconds = millisUntilFinished/1000L;

                if (listener != null) {
                    listener.onTick(seconds);
                }
                // Example with 90061 seconds: 1 day, 1 hour, 1 minute and 1 second, written as 1天
                // with 01, 01, 01.
                long fen = seconds / (60 * 60 * 24);
                long hour = (seconds % (60 * 60 * 24)) / 3600;
                long minute = (seconds % 3600) / 60;
                // The % 3600 step does not change the result, which equals seconds % 60.
                long second = (seconds % 3600) % 60;
                tv_date.setText(fen + "天");
                hourTv.setText(toTwoNum(hour));
                minuteTv.setText(toTwoNum(minute));
                secondTv.setText(toTwoNum(second));
            }

            @Override
            public void onFinish() {

                if (listener != null) {
                    listener.onFinish();
                }
                timer.cancel();

            }
        };
        timer.cancel();
        timer.start();
    }

    /**
     * Same countdown, but a leftTime of 0 only stops the old timer and leaves the fields showing
     * their last text.
     */
    public void setTimer(long leftTime, final CountDownTimerListener listener) {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (leftTime != 0) {
            timer = new CountDownTimer(leftTime * 1000L, 1000L) {

                @Override
                public void onTick(long millisUntilFinished) {
                    long seconds = millisUntilFinished / 1000L;

                    if (listener != null) {
                        listener.onTick(seconds);
                    }
                    long fen = seconds / (60 * 60 * 24);
                    long hour = (seconds % (60 * 60 * 24)) / 3600;
                    long minute = (seconds % 3600) / 60;
                    long second = (seconds % 3600) % 60;
                    // The day label is hidden once days reach zero, and shown again while
                    // days remain.
                    if (fen == 0) {
                        tv_date.setVisibility(View.GONE);
                    } else {
                        tv_date.setVisibility(View.VISIBLE);
                    }
                    tv_date.setText(fen + "天");
                    hourTv.setText(toTwoNum(hour));
                    minuteTv.setText(toTwoNum(minute));
                    secondTv.setText(toTwoNum(second));
                }

                @Override
                public void onFinish() {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            };
            timer.cancel();
            timer.start();
        }
    }

    /**
     * 时间补零
     */
    public String toTwoNum(long num) {
        // The 00 pattern pads to at least two digits: 5 gives 05, while 123 stays 123.
        DecimalFormat df = new DecimalFormat("00");
        return df.format(num);
    }

    /**
     * Stops the countdown and drops it, so a second call does nothing; a new setTimer is needed to
     * run again.
     */
    public void cancelTimer(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


}
