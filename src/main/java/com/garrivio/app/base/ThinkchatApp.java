package com.garrivio.app.base;

import android.content.Intent;

import com.garrivio.app.activities.LogExceptionActivity;
import com.garrivio.lib.app.BaseApplication;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The application: holds the last location fix and reports crashes through LogExceptionActivity.
 */
public class ThinkchatApp extends BaseApplication {
    private static ThinkchatApp sInstance;
    private double latitude;
    private double longitude;
    private String address;
    private String city = "";
    private String cityId = "";

    public static ThinkchatApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        final Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                StringWriter trace = new StringWriter();
                ex.printStackTrace(new PrintWriter(trace));
                Intent intent = new Intent(ThinkchatApp.this, LogExceptionActivity.class);
                intent.putExtra(LogExceptionActivity.PARAM_EXCEPTION, trace.toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Android's own handler ends the process; a plain JVM has none.
                if (system != null) {
                    system.uncaughtException(thread, ex);
                } else {
                    ex.printStackTrace();
                }
            }
        });
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }
}
