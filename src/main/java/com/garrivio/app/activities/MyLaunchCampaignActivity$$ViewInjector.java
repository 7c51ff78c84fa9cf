/*
 * Binds the tab bar, pager and back view of MyLaunchCampaignActivity. inject fetches
 * segmentTabLayout and child_pager as required views and casts them into their fields. It then
 * gives the back view a debouncing listener that calls onBack. reset nulls both view fields and
 * leaves the back view's listener in place.
 */
package com.garrivio.app.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SegmentTabLayout;
import com.garrivio.app.R;
import com.garrivio.lib.views.ChildViewPager;

public class MyLaunchCampaignActivity$$ViewInjector<T extends com.garrivio.app.activities.MyLaunchCampaignActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.segmentTabLayout, "field 'segmentTabLayout'");
    target.segmentTabLayout = finder.castView(view, R.id.segmentTabLayout, "field 'segmentTabLayout'");
    view = finder.findRequiredView(source, R.id.child_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.child_pager, "field 'mViewPager'");
    // The back view is not kept in a field. It is looked up only so the click listener can be
    // attached.
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBack();
        }
      });
  }

  @Override public void reset(T target) {
    target.segmentTabLayout = null;
    target.mViewPager = null;
  }
}
