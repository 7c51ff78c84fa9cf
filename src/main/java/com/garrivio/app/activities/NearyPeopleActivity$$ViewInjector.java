/*
 * Wires NearyPeopleActivity's list and title views. The inject method looks up each required view
 * in source by its resource id, casts it to the field's type and stores it on the target.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class NearyPeopleActivity$$ViewInjector<T extends NearyPeopleActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.neary_people_list, "field 'mNearyPeopleList'");
    target.mNearyPeopleList = finder.castView(view, R.id.neary_people_list, "field 'mNearyPeopleList'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
  }

  /**
   * Clears both view fields, so the target no longer holds the views it was given.
   */
  @Override public void reset(T target) {
    target.mNearyPeopleList = null;
    target.mTitleTextView = null;
  }
}
