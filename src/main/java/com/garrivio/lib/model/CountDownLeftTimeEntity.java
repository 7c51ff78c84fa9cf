/*
 * Holds a countdown's remaining time split into tens and units digits for days, hours, minutes and
 * seconds, plus a flag for whether days are shown. It only stores values: nothing here computes,
 * splits or range-checks them. The caller must put one digit in each field.
 */
package com.garrivio.lib.model;

public class CountDownLeftTimeEntity {

    /**
     * For 23 hours left, a caller sets 2 here and 3 in mHourUnits.
     */
    private long mHourTens;

    private long mHourUnits;

    private long mMinTens;

    private long mMinUnits;

    private long mSecTens;

    private long mSecUnits;

    /**
     * Days use the same two-digit split, so this layout covers at most 99 days.
     */
    private long mDayTens;

    private long mDayUnits;

    /**
     * Defaults to false, so days stay hidden until a caller turns them on.
     */
    private boolean mShowDays;

    public long getHourTens() {
        return mHourTens;
    }

    public void setHourTens(long mHourTens) {
        this.mHourTens = mHourTens;
    }

    public long getHourUnits() {
        return mHourUnits;
    }

    public void setHourUnits(long mHourUnits) {
        this.mHourUnits = mHourUnits;
    }

    public long getMinTens() {
        return mMinTens;
    }

    public void setMinTens(long mMinTens) {
        this.mMinTens = mMinTens;
    }

    public long getMinUnits() {
        return mMinUnits;
    }

    public void setMinUnits(long mMinUnits) {
        this.mMinUnits = mMinUnits;
    }

    public long getSecTens() {
        return mSecTens;
    }

    public void setSecTens(long mSecTens) {
        this.mSecTens = mSecTens;
    }

    public long getSecUnits() {
        return mSecUnits;
    }

    public void setSecUnits(long mSecUnits) {
        this.mSecUnits = mSecUnits;
    }

    public long getDayTens() {
        return mDayTens;
    }

    public void setDayTens(long mDayTens) {
        this.mDayTens = mDayTens;
    }

    public long getDayUnits() {
        return mDayUnits;
    }

    public void setDayUnits(long mDayUnits) {
        this.mDayUnits = mDayUnits;
    }

    public boolean isShowDays() {
        return mShowDays;
    }

    public void setShowDays(boolean mShowDays) {
        this.mShowDays = mShowDays;
    }
}
