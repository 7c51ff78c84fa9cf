/*
 * Binds the feedback screen's text box to the activity's content field on inject and clears that
 * field on reset.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.garrivio.app.R;

public class FeedBackActivity$$ViewInjector<T extends com.garrivio.app.activities.FeedBackActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout has no view with this id, so a missing box fails
    // here instead of leaving content null.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  @Override public void reset(T target) {
    target.content = null;
  }
}
