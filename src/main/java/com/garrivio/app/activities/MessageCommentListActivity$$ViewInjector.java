/*
 * Binds the comment list view and the send button of MessageCommentListActivity. inject looks up
 * comment_list_view as a required view and casts it into mCommentList, then gives
 * chat_box_btn_send a debouncing click listener that calls sendClick. reset clears only
 * mCommentList, and the button keeps its listener.
 */
package com.garrivio.app.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;
import com.garrivio.lib.views.paginglistview.PagingListView;

public class MessageCommentListActivity$$ViewInjector<T extends com.garrivio.app.activities.MessageCommentListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_list_view, "field 'mCommentList'");
    target.mCommentList = finder.castView(view, R.id.comment_list_view, "field 'mCommentList'");
    // The send button is not stored in a field. It is only found so the listener can be attached.
    view = finder.findRequiredView(source, R.id.chat_box_btn_send, "method 'sendClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mCommentList = null;
  }
}
