// Stand-in for the PullToRefresh fork's DensityUtil: dp to pixels.
package com.handmark.pulltorefresh.library.recycleview;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
