/*
 * Binds the coupon list view from a layout or view source into CouponActivity's mCouponList field
 * and clears that field again on reset; the quoted field name labels the lookup in failure
 * messages.
 */
package com.garrivio.app.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class CouponActivity$$ViewInjector<T extends CouponActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.coupon_list, "field 'mCouponList'");
        target.mCouponList = (PullToRefreshRecycleView) finder.castView(view, R.id.coupon_list, "field 'mCouponList'");
    }

    @Override public void reset(T target) {
        target.mCouponList = null;
    }
}
