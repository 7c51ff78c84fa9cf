package com.garrivio.lib.util;

import android.content.Context;

/**
 * The server serves each picture at one size, so the URL is used as it is; null stays null.
 */
public class ImageUrlFormatter {

    public static String format(Context context, String url, int dpWidth) {
        return url;
    }

    public static String format(Context context, String url, int dpWidth, int dpHeight) {
        return url;
    }

    public static String format(Context context, String url, int dpWidth, int dpHeight, int quality, String type) {
        return url;
    }
}
