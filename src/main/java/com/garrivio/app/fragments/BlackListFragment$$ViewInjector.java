/*
 * Binds the view with id blackList from the source to target.mBlackList, with findRequiredView
 * failing when it is absent; reset clears that field again.
 */
package com.garrivio.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class BlackListFragment$$ViewInjector<T extends com.garrivio.app.fragments.BlackListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blackList, "field 'mBlackList'");
    target.mBlackList = finder.castView(view, R.id.blackList, "field 'mBlackList'");
  }

  @Override public void reset(T target) {
    target.mBlackList = null;
  }
}
