/*
 * Binds SearchForTopicActivity's views. inject finds the required list view by id and casts it
 * into mSellorList, then sends clicks on the cancel view to onCancle. reset sets mSellorList back
 * to null.
 */
package com.garrivio.app.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class SearchForTopicActivity$$ViewInjector<T extends SearchForTopicActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sellor_list, "field 'mSellorList'");
    target.mSellorList = finder.castView(view, R.id.sellor_list, "field 'mSellorList'");
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancle'");
    // A debouncing listener drops rapid repeat clicks before doClick runs, so a quick double tap
    // calls onCancle once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancle(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mSellorList = null;
  }
}
