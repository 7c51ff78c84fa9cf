package com.garrivio.lib.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {
    public static String sDeviceID;

    public static void init(Context context) {
        sDeviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
