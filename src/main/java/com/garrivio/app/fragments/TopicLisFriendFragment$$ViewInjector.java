/*
 * Binds the fragment's list view: inject looks up the required view with the matter_list id and
 * casts it into mTopicList, and reset clears that field again.
 */
package com.garrivio.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class TopicLisFriendFragment$$ViewInjector<T extends TopicLisFriendFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.matter_list, "field 'mTopicList'");
    target.mTopicList = finder.castView(view, R.id.matter_list, "field 'mTopicList'");
  }

  @Override public void reset(T target) {
    target.mTopicList = null;
  }
}
