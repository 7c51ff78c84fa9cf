/*
 * Connects ResetPasswordActivity to its layout. inject finds the phone, new-password,
 * repeat-password and SMS-code fields and the get-code button, and stores each in the target. It
 * routes debounced clicks on the get-code, back and next views to getCodeClick, backClick and
 * restClick. reset nulls the five stored fields.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class ResetPasswordActivity$$ViewInjector<T extends ResetPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup throws with its quoted description when the id is absent, so the layout
    // must contain all seven ids used here.
    view = (View) finder.findRequiredView(source, R.id.regist_phone_edit, "field 'mRegistPhoneEdit'");
    target.mRegistPhoneEdit = (EditText) finder.castView(view, R.id.regist_phone_edit, "field 'mRegistPhoneEdit'");
    view = (View) finder.findRequiredView(source, R.id.regist_password, "field 'mRegistPassword'");
    target.mRegistPassword = (EditText) finder.castView(view, R.id.regist_password, "field 'mRegistPassword'");
    view = (View) finder.findRequiredView(source, R.id.algin_pwd, "field 'mAgainPwd'");
    target.mAgainPwd = (EditText) finder.castView(view, R.id.algin_pwd, "field 'mAgainPwd'");
    view = (View) finder.findRequiredView(source, R.id.sms_code, "field 'mSmsCode'");
    target.mSmsCode = (EditText) finder.castView(view, R.id.sms_code, "field 'mSmsCode'");
    // btn_getcode is stored as mBtnGetCode, which getCode later disables and relabels, and it also
    // gets the click listener.
    view = (View) finder.findRequiredView(source, R.id.btn_getcode, "field 'mBtnGetCode' and method 'getCodeClick'");
    target.mBtnGetCode = (Button) finder.castView(view, R.id.btn_getcode, "field 'mBtnGetCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.getCodeClick(p0);
        }
      });
    // back_button and resetNextBtn only receive listeners. No field holds them, so reset has
    // nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.back_button, "method 'backClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.backClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.resetNextBtn, "method 'restClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.restClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mRegistPhoneEdit = null;
    target.mRegistPassword = null;
    target.mAgainPwd = null;
    target.mSmsCode = null;
    target.mBtnGetCode = null;
  }
}
