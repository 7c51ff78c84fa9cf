/*
 * Runs keyed countdowns off one shared Android CountDownTimer that ticks each second. Each tick
 * recomputes an entry's seconds left from its start time and the wall clock, passes them to its
 * listener, and at zero calls onCountDownFinish and removes the entry. Entries can be disabled and
 * re-enabled without losing their start time. The shared timer starts when the map gains its first
 * entry and is cancelled when the last one is removed or all are cleared.
 */
package com.garrivio.lib.util;

import android.os.CountDownTimer;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CountDownTimerUtil
 * 全局倒计时处理类
 */
public class CountDownTimerUtil {

    private static final int TIME_STATE_STOP = 0;
    private static final int TIME_STATE_RUNNING = 1;

    /**
     * Interval value meaning the listener gets the real seconds left on every tick.
     */
    public static final int INTERVAL_TIME_DEFAULT = -1;

    private static CountDownTimerUtil mInstance;
    private ConcurrentHashMap<String, CountDownInfo> mCountDownHasMap = new ConcurrentHashMap<String, CountDownInfo>();
    private BaseCountDownTimer mBaseCountDownTimer;

    /**
     * Tracks whether mBaseCountDownTimer has been started, so it is started only once and
     * cancelled only when running.
     */
    private int mTimerState;

    private CountDownTimerUtil() {
        // Runs for Integer.MAX_VALUE milliseconds with a tick each 1000 ms; onFinish is empty, so
        // ticks end when cancel is called or that span elapses.
        mBaseCountDownTimer = new BaseCountDownTimer(Integer.MAX_VALUE, 1000);
    }

    public static CountDownTimerUtil getInstance() {
        if (mInstance == null) {
            mInstance = new CountDownTimerUtil();
        }
        return mInstance;
    }

    /**
     * 设置倒计时信息
     *
     * @param key     倒计时key
     * @param time    倒计时时间
     * @param callback 倒计时监听器
     */
    public void addCountDownTimer(String key, long time, OnCountDownTimeTickListener callback) {
        this.addCountDownTimer(key, time, System.currentTimeMillis(), callback, INTERVAL_TIME_DEFAULT);
    }
    /**
     * 设置倒计时信息
     *
     * @param key     倒计时key
     * @param time    倒计时时间
     * @param callback 倒计时监听器
     * @param onTickInterval    onTick回调的时间间隔,单位为秒
     */
    public void addCountDownTimer(String key, long time, OnCountDownTimeTickListener callback, int onTickInterval) {
        this.addCountDownTimer(key, time, System.currentTimeMillis(), callback, onTickInterval);
    }

    /**
     * 设置倒计时信息
     * @param key 倒计时key
     * @param leftSeconds 倒计时时间,单位为秒
     * @param startTime 开始时间
     * @param callback 倒计时监听器
     * @param onTickInterval onTick回调的时间间隔,单位为秒
     */
    public void addCountDownTimer(String key, long leftSeconds, long startTime, OnCountDownTimeTickListener callback, int onTickInterval) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        boolean isTimerExisted = mCountDownHasMap.containsKey(key);
        CountDownInfo downInfo;
        // Re-adding an existing key reuses its CountDownInfo and overwrites start time, seconds,
        // listener and enabled flag, but its interval counter keeps its count.
        if (isTimerExisted) {
            downInfo = mCountDownHasMap.get(key);
        } else {
            downInfo = new CountDownInfo();
        }
        downInfo.setKey(key);
        downInfo.setStartTime(startTime);
        downInfo.setLeftSecond(leftSeconds);
        downInfo.setCallback(callback);
        downInfo.setEnabled(true);
        // Values of 1 or less, including 0 and negatives, fall back to per-second ticks with real
        // seconds; only 2 and up turn on interval mode.
        if (onTickInterval > 1) {
            downInfo.setOnTickInterval(onTickInterval);
        } else {
            downInfo.setOnTickInterval(INTERVAL_TIME_DEFAULT);
        }
        long finalLeftTime = DateUtil.getFinalLeftTime(
                downInfo.getStartTime(), downInfo.getLeftSecond());
        // Fires an immediate tick so the listener gets a value without waiting a second. It passes
        // the time remaining from startTime.
        if (finalLeftTime > 0)
            downInfo.onCountDownTick(finalLeftTime);
        if (!isTimerExisted)
            mCountDownHasMap.put(key, downInfo);
        // The shared timer is started only when this entry is the first in the map; later entries
        // join the running ticks.
        if (mCountDownHasMap.size() == 1 && mTimerState == TIME_STATE_STOP) {
            mTimerState = TIME_STATE_RUNNING;
            mBaseCountDownTimer.start();
        }
    }

    /**
     * 开始倒计时
     *
     * @param key 倒计时key
     */
    public void startCountDownTimer(String key) {
        // Re-enables a stopped countdown. The remaining time is still measured from startTime, so
        // time kept passing while it was stopped. An already expired entry gets onCountDownFinish
        // directly and is removed from the map.
        if (!TextUtils.isEmpty(key) && mCountDownHasMap.containsKey(key)) {
            CountDownInfo downInfo = mCountDownHasMap.get(key);
            downInfo.setEnabled(true);
            if (DateUtil.getFinalLeftTime(downInfo.getStartTime(), downInfo.getLeftSecond()) > 0)
                downInfo.onCountDownTick(DateUtil.getFinalLeftTime(
                        downInfo.getStartTime(), downInfo.getLeftSecond()));
            else {
                downInfo.mCallback.onCountDownFinish();
                removeCountDownTimer(key);
            }
        }
    }

    /**
     * 停止指定倒计时
     *
     * @param key 倒计时key
     */
    public void stopCountDownTimer(String key) {
        if (!TextUtils.isEmpty(key) && mCountDownHasMap.containsKey(key)) {
            CountDownInfo downInfo = mCountDownHasMap.get(key);
            // Only disables ticking; the entry stays in the map, so the shared timer keeps running
            // and startCountDownTimer can resume it.
            downInfo.setEnabled(false);
        }
    }

    /**
     * 删除指定倒计时
     *
     * @param key 倒计时key
     */
    public void removeCountDownTimer(String key) {
        if (!TextUtils.isEmpty(key) && mCountDownHasMap.containsKey(key)) {
            mCountDownHasMap.remove(key);
            if (mCountDownHasMap.size() == 0
                    && mTimerState == TIME_STATE_RUNNING) {
                mTimerState = TIME_STATE_STOP;
                mBaseCountDownTimer.cancel();
            }
        }
    }

    /**
     * 清空倒计时
     */
    public void clearCountDownTimer() {
        mCountDownHasMap.clear();
        mBaseCountDownTimer.cancel();
        // Resetting the state along with the cancel lets the next addCountDownTimer start the
        // timer again.
        mTimerState = TIME_STATE_STOP;
    }

    /**
     * Per-key countdown data: start time in milliseconds, total seconds, listener, enabled flag
     * and optional tick interval. Seconds left are never stored; they are derived from the start
     * time on each tick.
     */
    public class CountDownInfo {
        private String mKey;
        private Long mLeftSecond;
        private Long mStartTime;
        private boolean mIsEnabled = true;

        private OnCountDownTimeTickListener mCallback;

        private int mOnTickInterval = -1;
        /**
         * Counts ticks skipped since the last interval callback; zero at start and after each
         * interval callback.
         */
        private int mOnTickIntervalTmpSeconds;

        public String getKey() {
            return mKey;
        }

        public void setKey(String Key) {
            mKey = Key;
        }

        public Long getLeftSecond() {
            return mLeftSecond;
        }

        public void setLeftSecond(Long leftSecond) {
            mLeftSecond = leftSecond;
        }

        public Long getStartTime() {
            return mStartTime;
        }

        public void setStartTime(Long startTime) {
            mStartTime = startTime;
        }

        public OnCountDownTimeTickListener getCallback() {
            return mCallback;
        }

        public void setCallback(OnCountDownTimeTickListener callback) {
            mCallback = callback;
        }

        public boolean isEnabled() {
            return mIsEnabled;
        }

        public void setEnabled(boolean isEnabled) {
            mIsEnabled = isEnabled;
        }


        public int getOnTickInterval() {
            return mOnTickInterval;
        }

        public void setOnTickInterval(int onTickInterval) {
            mOnTickInterval = onTickInterval;
        }

        /**
         * In interval mode the listener gets -1 instead of the seconds left. With interval 3,
         * three ticks raise the counter from 0 to 3 silently and the fourth calls onTick(-1) and
         * resets it, so a callback comes every interval + 1 ticks.
         */
        public void onCountDownTick(long leftSecond) {
            if (mOnTickInterval == INTERVAL_TIME_DEFAULT) {
                if (mCallback != null) mCallback.onTick(leftSecond);
            } else if (mOnTickIntervalTmpSeconds == mOnTickInterval) {
                if (mCallback != null) mCallback.onTick(-1L);
                resetInterval();
            } else {
                mOnTickIntervalTmpSeconds++;
            }
        }

        private void resetInterval() {
            mOnTickIntervalTmpSeconds = 0;
        }

    }

    /**
     * 默认实现计时
     */
    private class BaseCountDownTimer extends CountDownTimer {

        private BaseCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long minisecond) {
            // Holds only one key whose entry has no listener; if several lack one, only the last
            // seen is removed on this tick.
            String destoryKey = "";
            // Finished keys are removed after the loop, so removal and a possible cancel of this
            // timer happen only once every entry has been visited.
            List<String> endedKeys = new ArrayList<String>();
            Iterator<Map.Entry<String, CountDownInfo>> entries = mCountDownHasMap
                    .entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, CountDownInfo> entry = entries.next();
                CountDownInfo info = entry.getValue();
                // Disabled entries are skipped but stay in the map, so they neither tick nor
                // finish until re-enabled, even after their time runs out.
                if (info.isEnabled()) {
                    Long finalLeftTime = DateUtil.getFinalLeftTime(
                            info.getStartTime(), info.getLeftSecond());
                    if (info.getCallback() != null) {
                        // Example: an entry added with 60 seconds whose start time is 61 seconds
                        // ago gets 60 - 61 = -1 here, so it finishes.
                        if (finalLeftTime <= 0) {
                            endedKeys.add(entry.getKey());
                            info.getCallback().onCountDownFinish();
                        } else {
                            info.onCountDownTick(finalLeftTime);
                        }
                    }else{
                        destoryKey = entry.getKey();
                    }
                }
            }
            if(!TextUtils.isEmpty(destoryKey)){
                CountDownTimerUtil.this.removeCountDownTimer(destoryKey);
            }
            for (String endedKey : endedKeys) {
                CountDownTimerUtil.this.removeCountDownTimer(endedKey);
            }
        }
    }

    /**
     * 计时回调接口
     */
    public interface OnCountDownTimeTickListener {

        /**
         * Called when an enabled entry's seconds left reach zero or below, before the entry is
         * removed.
         */
        public void onCountDownFinish();

        /**
         * Gets the seconds left, or -1 when the entry uses a tick interval.
         */
        public void onTick(long leftSecond);

    }

}
