/*
 * Binds MyShopActivity's list and done-image fields to the views found in the given source. It
 * also routes clicks on the cancel view to the activity's onClick.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class MyShopActivity$$ViewInjector<T extends com.garrivio.app.activities.MyShopActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.number_list, "field 'mNumberList'");
    target.mNumberList = (PullToRefreshRecycleView) finder.castView(view, R.id.number_list, "field 'mNumberList'");
    view = finder.findRequiredView(source, R.id.done, "field 'mDoneImageView'");
    target.mDoneImageView = (ImageView) finder.castView(view, R.id.done, "field 'mDoneImageView'");
    // The cancel view is looked up only to attach a listener. No field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    // DebouncingOnClickListener ignores rapid repeat clicks and passes the clicked view on to
    // onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the two fields are cleared; the click listener stays on the cancel view.
   */
  @Override public void reset(T target) {
    target.mNumberList = null;
    target.mDoneImageView = null;
  }
}
