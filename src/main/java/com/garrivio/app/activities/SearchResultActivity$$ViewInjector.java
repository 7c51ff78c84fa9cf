/*
 * Binds SearchResultActivity's list. inject finds the required goods_list view and casts it into
 * mSellorList, and reset sets that field back to null.
 */
package com.garrivio.app.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class SearchResultActivity$$ViewInjector<T extends SearchResultActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goods_list, "field 'mSellorList'");
    target.mSellorList = finder.castView(view, R.id.goods_list, "field 'mSellorList'");
  }

  @Override public void reset(T target) {
    target.mSellorList = null;
  }
}
