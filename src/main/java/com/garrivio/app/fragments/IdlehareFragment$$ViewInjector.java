/*
 * Binds the view with id idleshare_list from the given source to the fragment's mSourceList field,
 * failing when that view is missing, and clears the field again on reset.
 */
package com.garrivio.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class IdlehareFragment$$ViewInjector<T extends IdlehareFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.idleshare_list, "field 'mSourceList'");
    target.mSourceList = (PullToRefreshRecycleView) finder.castView(view, R.id.idleshare_list, "field 'mSourceList'");
  }

  @Override public void reset(T target) {
    target.mSourceList = null;
  }
}
