/*
 * Item click callback that passes the clicked position and its view.
 */
package com.garrivio.lib.listener;

import android.view.View;

/**
 * description：RecycleView itemClick监听器
 */
public interface OnItemClickListener {

    void onItemClick(int position, View view);
}
