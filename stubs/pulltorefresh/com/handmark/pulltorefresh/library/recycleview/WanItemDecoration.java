// Stand-in for the PullToRefresh fork's WanItemDecoration: the theme's list divider between rows
// (orientation 1, vertical) or columns (0).
package com.handmark.pulltorefresh.library.recycleview;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

public class WanItemDecoration extends DividerItemDecoration {

    public WanItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
