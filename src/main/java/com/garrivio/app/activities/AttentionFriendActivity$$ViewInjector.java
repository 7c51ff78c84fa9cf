/*
 * Binds AttentionFriendActivity's search field and pull-to-refresh list from the given source onto
 * the target by resource id, and reset sets both fields back to null.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class AttentionFriendActivity$$ViewInjector<T extends AttentionFriendActivity> implements ButterKnife.Injector<T> {
  /**
   * If either id is absent from the source, findRequiredView fails and names the quoted field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchEdit'");
    target.mSearchEdit = finder.castView(view, R.id.search_edit, "field 'mSearchEdit'");
    view = finder.findRequiredView(source, R.id.topic_list, "field 'mTopicList'");
    target.mTopicList = finder.castView(view, R.id.topic_list, "field 'mTopicList'");
  }

  @Override public void reset(T target) {
    target.mSearchEdit = null;
    target.mTopicList = null;
  }
}
