/*
 * Binds BlackListActivity's child pager and segment tab layout from the source onto the target by
 * resource id, and reset sets both fields back to null.
 */
package com.garrivio.app.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.garrivio.app.R;
import com.garrivio.lib.views.ChildViewPager;

public class BlackListActivity$$ViewInjector<T extends BlackListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If either id is missing, findRequiredView fails and names the quoted field.
    view = finder.findRequiredView(source, R.id.child_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.child_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.segmentTabLayout, "field 'segmentTabLayout'");
    target.segmentTabLayout = finder.castView(view, R.id.segmentTabLayout, "field 'segmentTabLayout'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
    target.segmentTabLayout = null;
  }
}
