/*
 * Binds the fragment's pull-to-refresh list: inject finds the required home_guidelist view in
 * source, casts it to PullToRefreshRecycleView and stores it in mGuideList, while reset sets that
 * field back to null.
 */
package com.garrivio.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class GuideHelpFragment$$ViewInjector<T extends com.garrivio.app.fragments.GuideHelpFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.home_guidelist, "field 'mGuideList'");
    target.mGuideList = (PullToRefreshRecycleView) finder.castView(view, R.id.home_guidelist, "field 'mGuideList'");
  }

  @Override
  public void reset(T target) {
    target.mGuideList = null;
  }
}
