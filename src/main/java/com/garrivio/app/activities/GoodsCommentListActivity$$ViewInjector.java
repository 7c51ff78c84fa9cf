/*
 * Binds the pull-to-refresh comment list into the activity's mCommentList field and clears it on
 * reset. The activity must call inject before bindView touches the list.
 */
package com.garrivio.app.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class GoodsCommentListActivity$$ViewInjector<T extends com.garrivio.app.activities.GoodsCommentListActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_list, "field 'mCommentList'");
    target.mCommentList = finder.castView(view, R.id.comment_list, "field 'mCommentList'");
  }

  @Override public void reset(T target) {
    target.mCommentList = null;
  }
}
