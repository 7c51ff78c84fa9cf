/*
 * Binds a PhotoScrollerActivity's views. The toolbar lookup is optional, so mToolbar may stay
 * null, while the back button is required and passes its clicks to the activity's onClick. reset
 * clears both fields.
 */
package com.garrivio.app.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class PhotoScrollerActivity$$ViewInjector<T extends com.garrivio.app.activities.PhotoScrollerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null when the layout lacks this id, so the cast and assignment then
    // store null.
    view = finder.findOptionalView(source, R.id.toolbar, null);
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.back_button, "field 'mBackBtn' and method 'onClick'");
    target.mBackBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mBackBtn = null;
  }
}
