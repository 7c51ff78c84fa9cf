/*
 * Wires BalanceActivity's views by resource id. The balance text and the apply button become
 * fields, and clicks on apply and recharge go through debouncing listeners to onApply and
 * Recharge.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class BalanceActivity$$ViewInjector<T extends BalanceActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.balance, "field 'mBalanceTextView'");
    target.mBalanceTextView = finder.castView(view, R.id.balance, "field 'mBalanceTextView'");
    // One lookup serves both the mApplyBtn field and its click listener.
    view = finder.findRequiredView(source, R.id.apply, "field 'mApplyBtn' and method 'onApply'");
    target.mApplyBtn = finder.castView(view, R.id.apply, "field 'mApplyBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onApply(p0);
        }
      });
    // The recharge view only gets a listener, so reset has no field of it to clear.
    view = finder.findRequiredView(source, R.id.recharge, "method 'Recharge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Recharge(p0);
        }
      });
  }

  /**
   * Only the fields are cleared here; the listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mBalanceTextView = null;
    target.mApplyBtn = null;
  }
}
