/*
 * Copies the eight views MallActivity uses from its inflated layout into the activity's fields,
 * and clears them again later. inject looks up each view by id through the finder, casts it to the
 * field's type and assigns it directly, so the target fields cannot be private. reset sets the
 * same eight fields back to null. The quoted text passed with each lookup names the field and
 * appears in the finder's error when a view is missing or has the wrong type.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class MallActivity$$ViewInjector<T extends com.garrivio.app.activities.MallActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null, so each of these ids must exist in the
        // layout the activity sets before it calls ButterKnife.inject.
        view = finder.findRequiredView(source, R.id.mall_list, "field 'mMallList'");
        target.mMallList = (PullToRefreshRecycleView) finder.castView(view, R.id.mall_list, "field 'mMallList'");
        view = finder.findRequiredView(source, R.id.cancel, "field 'mCancle'");
        target.mCancle = (RelativeLayout) finder.castView(view, R.id.cancel, "field 'mCancle'");
        view = finder.findRequiredView(source, R.id.text_title, "field 'mRightText'");
        target.mRightText = (TextView) finder.castView(view, R.id.text_title, "field 'mRightText'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
        target.mTitleTextView = (TextView) finder.castView(view, R.id.title, "field 'mTitleTextView'");
        view = finder.findRequiredView(source, R.id.ratingbar, "field 'mScroleRatingBar'");
        target.mScroleRatingBar = (RatingBar) finder.castView(view, R.id.ratingbar, "field 'mScroleRatingBar'");
        view = finder.findRequiredView(source, R.id.scrole, "field 'mScroleTextView'");
        target.mScroleTextView = (TextView) finder.castView(view, R.id.scrole, "field 'mScroleTextView'");
        view = finder.findRequiredView(source, R.id.mall_addr, "field 'mMallAddrTextView'");
        target.mMallAddrTextView = (TextView) finder.castView(view, R.id.mall_addr, "field 'mMallAddrTextView'");
        view = finder.findRequiredView(source, R.id.mall_info_layout, "field 'mMallInfoLayout'");
        target.mMallInfoLayout = (LinearLayout) finder.castView(view, R.id.mall_info_layout, "field 'mMallInfoLayout'");
    }

    @Override
    public void reset(T target) {
        // After this call the target holds no view references, and any of these fields reads as
        // null.
        target.mMallList = null;
        target.mCancle = null;
        target.mRightText = null;
        target.mTitleTextView = null;
        target.mScroleRatingBar = null;
        target.mScroleTextView = null;
        target.mMallAddrTextView = null;
        target.mMallInfoLayout = null;
    }
}
