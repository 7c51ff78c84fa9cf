/*
 * Binds OrderOperateActivity's two choice checkboxes and its two text fields. The inject method
 * looks up each required view in source by its resource id, casts it to the field's type and
 * stores it on the target. It does this for four fields in a fixed order.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.garrivio.app.R;

public class OrderOperateActivity$$ViewInjector<T extends OrderOperateActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkbox_gree, "field 'checkbox_gree'");
    target.checkbox_gree = finder.castView(view, R.id.checkbox_gree, "field 'checkbox_gree'");
    view = finder.findRequiredView(source, R.id.checkbox_dis, "field 'checkbox_dis'");
    target.checkbox_dis = finder.castView(view, R.id.checkbox_dis, "field 'checkbox_dis'");
    view = finder.findRequiredView(source, R.id.reply_num, "field 'reply_num'");
    target.reply_num = finder.castView(view, R.id.reply_num, "field 'reply_num'");
    view = finder.findRequiredView(source, R.id.apply_edit, "field 'apply_edit'");
    target.apply_edit = finder.castView(view, R.id.apply_edit, "field 'apply_edit'");
  }

  /**
   * Sets all four bound view fields back to null.
   */
  @Override public void reset(T target) {
    target.checkbox_gree = null;
    target.checkbox_dis = null;
    target.reply_num = null;
    target.apply_edit = null;
  }
}
