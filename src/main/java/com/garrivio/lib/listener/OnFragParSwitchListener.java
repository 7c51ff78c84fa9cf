/*
 * Callback that moves between fragments by position with a Parcelable payload.
 */
package com.garrivio.lib.listener;

import android.os.Parcelable;

/**
 * description：fragment之间切换的时候传递的数据是parcel的
 */
public interface OnFragParSwitchListener {

    void onForward(int position, Parcelable mChatEntity);
}
