/*
 * Binds seven view fields of a NearyFragment to views looked up by id in the given source, and
 * clears them again on reset. inject must run before the fragment touches any of these fields, and
 * reset sets each of them back to null.
 */
package com.garrivio.app.fragments;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garrivio.app.R;
import com.garrivio.app.views.adsview.AdsView;

public class NearyFragment$$ViewInjector<T extends NearyFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the injection with the quoted field name when the id is absent, so
    // every one of these ids must exist in the inflated layout; castView then converts the view to
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.ads_layout, "field 'mAdsLayout'");
    target.mAdsLayout = finder.castView(view, R.id.ads_layout, "field 'mAdsLayout'");
    view = finder.findRequiredView(source, R.id.circlelayout, "field 'mCircleLayout'");
    target.mCircleLayout = finder.castView(view, R.id.circlelayout, "field 'mCircleLayout'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.root, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBar'");
    target.mAppBar = finder.castView(view, R.id.appbar, "field 'mAppBar'");
    // R.id.viewpager fills mPager, while R.id.pager above fills mViewPager; they are two separate
    // pagers.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.viewpager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.ll_dot, "field 'mLlDot'");
    target.mLlDot = finder.castView(view, R.id.ll_dot, "field 'mLlDot'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mAdsLayout = null;
    target.mCircleLayout = null;
    target.mRootView = null;
    target.mAppBar = null;
    target.mPager = null;
    target.mLlDot = null;
  }
}
