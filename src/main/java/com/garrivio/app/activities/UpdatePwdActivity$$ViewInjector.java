/*
 * Binds UpdatePwdActivity's three password fields and its submit button by id. Button clicks go to
 * the activity's onClick through a debouncing listener that drops rapid repeat taps, and reset
 * nulls all four fields.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class UpdatePwdActivity$$ViewInjector<T extends UpdatePwdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.up_confirm_password, "field 'mConfirmPassword'");
    target.mConfirmPassword = finder.castView(view, R.id.up_confirm_password, "field 'mConfirmPassword'");
    view = finder.findRequiredView(source, R.id.up_new_password, "field 'mNewPassword'");
    target.mNewPassword = finder.castView(view, R.id.up_new_password, "field 'mNewPassword'");
    view = finder.findRequiredView(source, R.id.up_old_password, "field 'mOldPassword'");
    target.mOldPassword = finder.castView(view, R.id.up_old_password, "field 'mOldPassword'");
    // The button view is both stored in a field and given the click listener, so the description
    // names both bindings for the missing-view error.
    view = finder.findRequiredView(source, R.id.button, "field 'mButton' and method 'onClick'");
    target.mButton = finder.castView(view, R.id.button, "field 'mButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clearing the fields on reset drops the activity's references to the views.
   */
  @Override public void reset(T target) {
    target.mConfirmPassword = null;
    target.mNewPassword = null;
    target.mOldPassword = null;
    target.mButton = null;
  }
}
