/*
 * Wires the comment screen's rating bar and text box into the activity's fields and routes comment
 * button taps to the activity's comment method. Reset clears only the two fields, not the click
 * listener.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class GoodsCommentActivity$$ViewInjector<T extends com.garrivio.app.activities.GoodsCommentActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'mRatingbar'");
    target.mRatingbar = finder.castView(view, R.id.ratingbar, "field 'mRatingbar'");
    view = finder.findRequiredView(source, R.id.comment_edit, "field 'mCommentEdit'");
    target.mCommentEdit = finder.castView(view, R.id.comment_edit, "field 'mCommentEdit'");
    view = finder.findRequiredView(source, R.id.comment_button, "method 'comment'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.comment(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.mRatingbar = null;
    target.mCommentEdit = null;
  }
}
