/*
 * Binds SearchGroupActivity's views by id. inject finds the required list and title views and
 * casts them into mNearyPeopleList and mTitleTextView, and findRequiredView fails if either view
 * is absent from the source. reset sets both fields back to null.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class SearchGroupActivity$$ViewInjector<T extends SearchGroupActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_list, "field 'mNearyPeopleList'");
    target.mNearyPeopleList = finder.castView(view, R.id.group_list, "field 'mNearyPeopleList'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
  }

  @Override public void reset(T target) {
    target.mNearyPeopleList = null;
    target.mTitleTextView = null;
  }
}
