/*
 * Binds the two views a FindFragment needs from its inflated layout: inject looks up the tabs and
 * pager ids, lets the finder fail if either is absent, and casts each to its field type; reset
 * sets both fields back to null.
 */
package com.garrivio.app.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.garrivio.app.R;
import com.garrivio.lib.views.SlidingTabLayout;

public class FindFragment$$ViewInjector<T extends FindFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");

    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
  }

  @Override public void reset(T target) {
    target.mTabs = null;
    target.mViewPager = null;
  }
}
