/*
 * Binds CreateMeetingFragment's view fields and click handlers to a view tree. inject looks up
 * each required view by id in source through the Finder, casts it to the field's type and assigns
 * it to target. It then attaches debounced click listeners that forward to the fragment's
 * timeClick and endtime methods. reset later clears the same eight fields, so it only makes sense
 * after inject has run.
 */
package com.garrivio.app.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class CreateMeetingFragment$$ViewInjector<T extends com.garrivio.app.fragments.CreateMeetingFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, and its description string names the field or method, so
    // a missing or wrongly typed view is reported by that name.
    view = (View) finder.findRequiredView(source, R.id.meeting_header_layout, "field 'mImageContainer'");
    target.mImageContainer = (LinearLayout) finder.castView(view, R.id.meeting_header_layout, "field 'mImageContainer'");
    view = (View) finder.findRequiredView(source, R.id.addr_edit, "field 'mAddrTextView'");
    target.mAddrTextView = (EditText) finder.castView(view, R.id.addr_edit, "field 'mAddrTextView'");
    view = (View) finder.findRequiredView(source, R.id.name_edit, "field 'mNameEditText'");
    target.mNameEditText = (EditText) finder.castView(view, R.id.name_edit, "field 'mNameEditText'");
    view = (View) finder.findRequiredView(source, R.id.time_edit, "field 'mTimeTextView'");
    target.mTimeTextView = (TextView) finder.castView(view, R.id.time_edit, "field 'mTimeTextView'");
    view = (View) finder.findRequiredView(source, R.id.price_edit, "field 'mPriceEditText'");
    target.mPriceEditText = (EditText) finder.castView(view, R.id.price_edit, "field 'mPriceEditText'");
    view = (View) finder.findRequiredView(source, R.id.desc_edit, "field 'mDescEditText'");
    target.mDescEditText = (EditText) finder.castView(view, R.id.desc_edit, "field 'mDescEditText'");
    view = (View) finder.findRequiredView(source, R.id.end_time_edit, "field 'mEndTimeTextView'");
    target.mEndTimeTextView = (TextView) finder.castView(view, R.id.end_time_edit, "field 'mEndTimeTextView'");
    view = (View) finder.findRequiredView(source, R.id.control_view, "field 'mControlLayout'");
    target.mControlLayout = (LinearLayout) finder.castView(view, R.id.control_view, "field 'mControlLayout'");
    // time_layout is used only for its click and is not stored in a field. The listener drops the
    // clicked view because timeClick takes no argument.
    view = (View) finder.findRequiredView(source, R.id.time_layout, "method 'timeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.timeClick();
        }
      });
    // Unlike timeClick, endtime receives the clicked view as p0.
    view = (View) finder.findRequiredView(source, R.id.end_time_layout, "method 'endtime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.endtime(p0);
        }
      });
  }

  /**
   * Nulls every injected field; the click listeners set on time_layout and end_time_layout stay
   * attached to those views.
   */
  @Override public void reset(T target) {
    target.mImageContainer = null;
    target.mAddrTextView = null;
    target.mNameEditText = null;
    target.mTimeTextView = null;
    target.mPriceEditText = null;
    target.mDescEditText = null;
    target.mEndTimeTextView = null;
    target.mControlLayout = null;
  }
}
