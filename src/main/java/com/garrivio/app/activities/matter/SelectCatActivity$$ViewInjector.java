/*
 * Binds SelectCatActivity's mCatList to the cat_list view found in source, which findRequiredView
 * requires to be present, and casts it to PullToRefreshRecycleView.
 */
package com.garrivio.app.activities.matter;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class SelectCatActivity$$ViewInjector<T extends com.garrivio.app.activities.matter.SelectCatActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.cat_list, "field 'mCatList'");
    target.mCatList = (PullToRefreshRecycleView) finder.castView(view, R.id.cat_list, "field 'mCatList'");
  }

  @Override public void reset(T target) {
    // Drops the reference so the target no longer holds the view.
    target.mCatList = null;
  }
}
