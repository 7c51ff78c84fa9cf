/*
 * Callback with a single method, fired when a countdown reaches its end.
 */
package com.garrivio.lib.listener;

public interface OnCoundDownEnded {
    /**
     * 倒计时结束后调用
     */
    void onCountDownEnded();
}
