/*
 * Binds LaucherResourcesActivity's pull-to-refresh list from the source_list id, failing if the id
 * or the view type does not match; reset clears that field.
 */
package com.garrivio.app.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class LaucherResourcesActivity$$ViewInjector<T extends LaucherResourcesActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.source_list, "field 'mSellorList'");
    target.mSellorList = finder.castView(view, R.id.source_list, "field 'mSellorList'");
  }

  @Override public void reset(T target) {
    target.mSellorList = null;
  }
}
