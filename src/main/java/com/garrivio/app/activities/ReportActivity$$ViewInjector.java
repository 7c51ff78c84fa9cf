/*
 * Binds ReportActivity's views. inject stores the NoScrollListview found under listView in
 * mlistview and sends debounced clicks on submit to submitOnClick. reset clears mlistview. A
 * missing view makes findRequiredView throw with the quoted description.
 */
package com.garrivio.app.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;
import com.garrivio.lib.views.NoScrollListview;

public class ReportActivity$$ViewInjector<T extends ReportActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listView, "field 'mlistview'");
    target.mlistview = (NoScrollListview) finder.castView(view, R.id.listView, "field 'mlistview'");
    view = (View) finder.findRequiredView(source, R.id.submit, "method 'submitOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view is not passed on, because submitOnClick takes no argument.
          target.submitOnClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.mlistview = null;
  }
}
