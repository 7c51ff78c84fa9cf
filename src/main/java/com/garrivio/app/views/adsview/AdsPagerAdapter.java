/*
 * Base pager adapter that keeps the View-based page callbacks abstract for subclasses and routes
 * change notices to one custom observer. getItemPosition always reports every page as unchanged,
 * so a ViewPager keeps its current pages after a data change.
 */
package com.garrivio.app.views.adsview;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;

public abstract class AdsPagerAdapter extends PagerAdapter {

    /**
     * Same values as the framework's PagerAdapter POSITION_NONE and POSITION_UNCHANGED.
     */
    public static final int POSITION_NONE = -2;
    public static final int POSITION_UNCHANGED = -1;
    private DataSetObserver mObserver;

    public interface DataSetObserver{
        public void onDataSetChanged();
    }
    @Override
    public abstract void destroyItem(View paramView, int paramInt,
            Object paramObject);
    @Override
    public abstract void finishUpdate(View paramView);
    @Override
    public abstract int getCount();
    @Override
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }
    @Override
    public abstract Object instantiateItem(View paramView, int paramInt);
    @Override
    public abstract boolean isViewFromObject(View paramView, Object paramObject);
    @Override
    public abstract void restoreState(Parcelable paramParcelable,
            ClassLoader paramClassLoader);
    @Override
    public abstract Parcelable saveState();
    @Override
    public abstract void startUpdate(View paramView);

    @Override
    public void notifyDataSetChanged(){
        if (mObserver != null){
            mObserver.onDataSetChanged();
        }
    }

    /**
     * Holds one observer; a later call replaces it and null clears it.
     */
    public void setDataSetObserver(DataSetObserver observer){
        mObserver = observer;
    }
}
