/*
 * Wires RegistActivity's layout to the activity. Six fields are looked up as required views and
 * cast to their types. Four views get debounced click listeners that call getCodeClick, restClick,
 * backClick and resProtClick. Views that only carry a click handler are never stored, so reset
 * nulls just the six fields.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class RegistActivity$$ViewInjector<T extends com.garrivio.app.activities.RegistActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.regist_phone_edit, "field 'mRegistPhoneEdit'");
    target.mRegistPhoneEdit = finder.castView(view, R.id.regist_phone_edit, "field 'mRegistPhoneEdit'");
    view = finder.findRequiredView(source, R.id.regist_password, "field 'mRegistPassword'");
    target.mRegistPassword = finder.castView(view, R.id.regist_password, "field 'mRegistPassword'");
    view = finder.findRequiredView(source, R.id.algin_pwd, "field 'mAgainPwd'");
    target.mAgainPwd = finder.castView(view, R.id.algin_pwd, "field 'mAgainPwd'");
    view = finder.findRequiredView(source, R.id.sms_code, "field 'mSmsCode'");
    target.mSmsCode = finder.castView(view, R.id.sms_code, "field 'mSmsCode'");
    // This button is both stored and given a click handler, so the description names the field and
    // the method that depend on it.
    view = finder.findRequiredView(source, R.id.btn_getcode, "field 'mBtnGetCode' and method 'getCodeClick'");
    target.mBtnGetCode = finder.castView(view, R.id.btn_getcode, "field 'mBtnGetCode'");
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
    // double tap does not request two codes.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.getCodeClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_rule, "field 'mRegistProtocolCheck'");
    target.mRegistProtocolCheck = finder.castView(view, R.id.cb_rule, "field 'mRegistProtocolCheck'");
    // Bound for its click only; no field keeps a reference to it.
    view = finder.findRequiredView(source, R.id.resetNextBtn, "method 'restClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.restClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.back_button, "method 'backClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.backClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.reg_protocol, "method 'resProtClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.resProtClick(p0);
        }
      });
  }

  /**
   * Listeners stay attached to the views; only the field references are cleared.
   */
  @Override public void reset(T target) {
    target.mRegistPhoneEdit = null;
    target.mRegistPassword = null;
    target.mAgainPwd = null;
    target.mSmsCode = null;
    target.mBtnGetCode = null;
    target.mRegistProtocolCheck = null;
  }
}
