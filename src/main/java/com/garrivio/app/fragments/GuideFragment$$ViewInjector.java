/*
 * Binds the guide list view from the fragment's inflated layout into its mGuideList field through
 * ButterKnife, and clears that field again on reset.
 */
package com.garrivio.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class GuideFragment$$ViewInjector<T extends GuideFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_guidelist, "field 'mGuideList'");
    target.mGuideList = finder.castView(view, R.id.home_guidelist, "field 'mGuideList'");
  }

  /**
   * Drops the view reference so the fragment keeps no view after reset.
   */
  @Override public void reset(T target) {
    target.mGuideList = null;
  }
}
