/*
 * Binds the et_user_name EditText into SettingNameActivity.mEtUserName and fails with an exception
 * if that view is missing or is not an EditText; reset sets the field back to null.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.garrivio.app.R;

public class SettingNameActivity$$ViewInjector<T extends com.garrivio.app.activities.SettingNameActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'mEtUserName'");
    target.mEtUserName = (EditText) finder.castView(view, R.id.et_user_name, "field 'mEtUserName'");
  }

  @Override public void reset(T target) {
    target.mEtUserName = null;
  }
}
