/*
 * Binds NearyPeopleFragment's list field for ButterKnife. inject finds the required view
 * R.id.neary_people_list in the source and casts it into mFocusPeopleList.
 */
package com.garrivio.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class NearyPeopleFragment$$ViewInjector<T extends com.garrivio.app.fragments.NearyPeopleFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.neary_people_list, "field 'mFocusPeopleList'");
    target.mFocusPeopleList = finder.castView(view, R.id.neary_people_list, "field 'mFocusPeopleList'");
  }

  /**
   * Clears the bound field so the fragment stops holding the view.
   */
  @Override public void reset(T target) {
    target.mFocusPeopleList = null;
  }
}
