/*
 * Binds the views of a CreateIdlShareFragment layout to its fields and attaches two click
 * handlers, following ButterKnife's Injector contract. inject looks up each id through the Finder
 * on the given source and casts the view to the field's type. It then routes taps on the two date
 * rows to the fragment's timeClick and endTimeClick. reset clears the field references again.
 */
package com.garrivio.app.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class CreateIdlShareFragment$$ViewInjector<T extends com.garrivio.app.fragments.CreateIdlShareFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout, so each of these bindings is mandatory. castView reports the same description when
    // the view has a different type.
    view = finder.findRequiredView(source, R.id.idleshare_header_layout, "field 'mImageContainer'");
    target.mImageContainer = (LinearLayout) finder.castView(view, R.id.idleshare_header_layout, "field 'mImageContainer'");
    view = finder.findRequiredView(source, R.id.addr_edit, "field 'mAddrTextView'");
    target.mAddrTextView = (EditText) finder.castView(view, R.id.addr_edit, "field 'mAddrTextView'");
    view = finder.findRequiredView(source, R.id.name_edit, "field 'mNameEditText'");
    target.mNameEditText = (EditText) finder.castView(view, R.id.name_edit, "field 'mNameEditText'");
    view = finder.findRequiredView(source, R.id.desc_edit, "field 'mDescEditText'");
    target.mDescEditText = (EditText) finder.castView(view, R.id.desc_edit, "field 'mDescEditText'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeTextView'");
    target.mTimeTextView = (TextView) finder.castView(view, R.id.time, "field 'mTimeTextView'");
    view = finder.findRequiredView(source, R.id.end_time, "field 'mEndTimeTextView'");
    target.mEndTimeTextView = (TextView) finder.castView(view, R.id.end_time, "field 'mEndTimeTextView'");
    view = finder.findRequiredView(source, R.id.control_layout, "field 'mControlLayout'");
    target.mControlLayout = (LinearLayout) finder.castView(view, R.id.control_layout, "field 'mControlLayout'");
    view = finder.findRequiredView(source, R.id.zj_layout, "field 'mZJLayout'");
    target.mZJLayout = (LinearLayout) finder.castView(view, R.id.zj_layout, "field 'mZJLayout'");
    view = finder.findRequiredView(source, R.id.time_layout, "method 'timeClick'");
    // Both date rows go through DebouncingOnClickListener, so a rapid second tap is dropped
    // instead of opening a second date picker.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.timeClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.end_time_layout, "method 'endTimeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.endTimeClick(p0);
        }
      });
  }

  /**
   * Only the eight field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.mImageContainer = null;
    target.mAddrTextView = null;
    target.mNameEditText = null;
    target.mDescEditText = null;
    target.mTimeTextView = null;
    target.mEndTimeTextView = null;
    target.mControlLayout = null;
    target.mZJLayout = null;
  }
}
