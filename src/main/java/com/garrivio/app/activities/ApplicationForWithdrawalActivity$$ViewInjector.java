/*
 * Binds the withdrawal screen's balance label and three input fields, and routes taps on the
 * submit button to submit. reset clears the four fields again.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class ApplicationForWithdrawalActivity$$ViewInjector<T extends ApplicationForWithdrawalActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails at inject time if the layout lacks the id, so a renamed id shows up when
    // the screen opens rather than on first use.
    view = finder.findRequiredView(source, R.id.now_balance, "field 'mNowBalanceTextView'");
    target.mNowBalanceTextView = finder.castView(view, R.id.now_balance, "field 'mNowBalanceTextView'");
    view = finder.findRequiredView(source, R.id.money_edit, "field 'mMoneyEdit'");
    target.mMoneyEdit = finder.castView(view, R.id.money_edit, "field 'mMoneyEdit'");
    view = finder.findRequiredView(source, R.id.account_edit, "field 'mAccountEdit'");
    target.mAccountEdit = finder.castView(view, R.id.account_edit, "field 'mAccountEdit'");
    view = finder.findRequiredView(source, R.id.name_edit, "field 'mAccountNameEdit'");
    target.mAccountNameEdit = finder.castView(view, R.id.name_edit, "field 'mAccountNameEdit'");
    // Debouncing stops a quick double tap from calling submit, and so starting a second request,
    // within the same burst.
    view = finder.findRequiredView(source, R.id.sbumit_btn, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit(p0);
      }
    });
  }

  /**
   * The submit listener is left on its button. Only the field references are dropped.
   */
  @Override public void reset(T target) {
    target.mNowBalanceTextView = null;
    target.mMoneyEdit = null;
    target.mAccountEdit = null;
    target.mAccountNameEdit = null;
  }
}
