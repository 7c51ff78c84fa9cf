/*
 * Binds SellOrderActivity's tab strip and view pager to their views and makes the back view call
 * the activity's back handler through a debouncing listener. Both fields are unusable until inject
 * has run.
 */
package com.garrivio.app.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;
import com.garrivio.app.R;

public class SellOrderActivity$$ViewInjector<T extends SellOrderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tab_layout, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back(p0);
      }
    });
  }

  /**
   * Only the two fields are nulled; the back view keeps its click listener.
   */
  @Override public void reset(T target) {
    target.mTabs = null;
    target.mViewPager = null;
  }
}
