package com.garrivio.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

public class ScreenUtil {
    private static DisplayMetrics sMetrics;
    public static int sScreenWidth;

    public static void init(Context context) {
        sMetrics = context.getResources().getDisplayMetrics();
        sScreenWidth = sMetrics.widthPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : sMetrics;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getPxByDp(int dp, Context context) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    /**
     * Scales by the density too: 10 gives 30 at density 3.
     */
    public static int getDpByPx(int value, Context context) {
        return (int) (value * metrics(context).density + 0.5f);
    }

    /**
     * Makes the view as wide as the screen, with height = width * h / w.
     */
    public static void setViewWH(Context context, int w, int h, View view, LinearLayout.LayoutParams lp) {
        lp.width = getScreenWidth(context);
        lp.height = lp.width * h / w;
        view.setLayoutParams(lp);
    }
}
