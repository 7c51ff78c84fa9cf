/*
 * Binds SellerServiceActivity's layout to the activity: inject looks up each required view by id,
 * casts it into the matching field on the target, and attaches debounced click listeners that
 * forward the back and apply buttons to the activity's handlers. reset clears only the view
 * fields, and the click listeners stay on their views.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class SellerServiceActivity$$ViewInjector<T extends com.garrivio.app.activities.SellerServiceActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and castView throws when the view
    // is not of the field's type, so a layout change fails here and not later.
    view = finder.findRequiredView(source, R.id.tui, "field 'tui'");
    target.tui = (CheckBox) finder.castView(view, R.id.tui, "field 'tui'");
    view = finder.findRequiredView(source, R.id.huan, "field 'huan'");
    target.huan = (CheckBox) finder.castView(view, R.id.huan, "field 'huan'");
    view = finder.findRequiredView(source, R.id.reject, "field 'reject'");
    target.reject = (CheckBox) finder.castView(view, R.id.reject, "field 'reject'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'name_tv'");
    target.name_tv = (TextView) finder.castView(view, R.id.name_tv, "field 'name_tv'");
    view = finder.findRequiredView(source, R.id.reject_edit, "field 'reject_edit'");
    target.reject_edit = (EditText) finder.castView(view, R.id.reject_edit, "field 'reject_edit'");
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    // This listener passes the clicked view on to apply_btn, while the back listener above calls
    // onClick with no argument.
    view = finder.findRequiredView(source, R.id.apply_btn, "method 'apply_btn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.apply_btn(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.tui = null;
    target.huan = null;
    target.reject = null;
    target.name_tv = null;
    target.reject_edit = null;
  }
}
