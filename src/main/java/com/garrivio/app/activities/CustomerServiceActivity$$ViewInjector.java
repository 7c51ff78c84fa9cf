/*
 * Binds CustomerServiceActivity's views. inject stores the service_layout container in
 * mServiceLayout and routes apply_btn clicks, debounced, to apply(View). reset clears only
 * mServiceLayout, since the button has no field.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class CustomerServiceActivity$$ViewInjector<T extends CustomerServiceActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.service_layout, "field 'mServiceLayout'");
    target.mServiceLayout = finder.castView(view, R.id.service_layout, "field 'mServiceLayout'");
    // The apply button is looked up only to attach its click listener.
    view = finder.findRequiredView(source, R.id.apply_btn, "method 'apply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.apply(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.mServiceLayout = null;
  }
}
