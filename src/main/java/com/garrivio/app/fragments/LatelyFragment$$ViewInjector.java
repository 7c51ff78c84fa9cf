/*
 * Looks up the required view sellor_list in the given source, casts it and stores it in the
 * fragment's mSellorList field; reset sets that field back to null.
 */
package com.garrivio.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class LatelyFragment$$ViewInjector<T extends LatelyFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.sellor_list, "field 'mSellorList'");
    target.mSellorList = (PullToRefreshRecycleView) finder.castView(view, R.id.sellor_list, "field 'mSellorList'");
  }

  @Override public void reset(T target) {
    target.mSellorList = null;
  }
}
