/*
 * Generated ButterKnife binder for CouponFragment. inject looks up each view by resource id in
 * source and casts it into the matching fragment field. It also attaches debounced click listeners
 * that forward the start and end time views to onStartTime and onEndTime. reset clears the same
 * eight fields, so inject must run after the layout is inflated and reset when those views are
 * released.
 */
package com.garrivio.app.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class CouponFragment$$ViewInjector<T extends CouponFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not found, so every id here
    // must exist in the inflated layout; castView then converts the view to the field's declared
    // type.
    view = (View) finder.findRequiredView(source, R.id.coupen_header_layout, "field 'mImageContainer'");
    target.mImageContainer = finder.castView(view, R.id.coupen_header_layout, "field 'mImageContainer'");
    view = (View) finder.findRequiredView(source, R.id.name_edit, "field 'mCouponNameEditText'");
    target.mCouponNameEditText = finder.castView(view, R.id.name_edit, "field 'mCouponNameEditText'");
    view = (View) finder.findRequiredView(source, R.id.desc_name, "field 'mCouponDescEditText'");
    target.mCouponDescEditText = finder.castView(view, R.id.desc_name, "field 'mCouponDescEditText'");
    view = (View) finder.findRequiredView(source, R.id.deduction_edit, "field 'mDeductionEditText'");
    target.mDeductionEditText = finder.castView(view, R.id.deduction_edit, "field 'mDeductionEditText'");
    view = (View) finder.findRequiredView(source, R.id.original_price, "field 'mOriginalPriceEditText'");
    target.mOriginalPriceEditText = finder.castView(view, R.id.original_price, "field 'mOriginalPriceEditText'");
    view = (View) finder.findRequiredView(source, R.id.coupon_start_time, "field 'mStartTimeTextView' and method 'onStartTime'");
    target.mStartTimeTextView = finder.castView(view, R.id.coupon_start_time, "field 'mStartTimeTextView'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap on the time view opens one picker rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onStartTime(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.coupon_end_time, "field 'mEndTimeTextView' and method 'onEndTime'");
    target.mEndTimeTextView = finder.castView(view, R.id.coupon_end_time, "field 'mEndTimeTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEndTime(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.coupon_control_view, "field 'mControlLayout'");
    target.mControlLayout = finder.castView(view, R.id.coupon_control_view, "field 'mControlLayout'");
  }

  /**
   * Nulls each field set by inject so the fragment holds no references to views of a released
   * layout; the click listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.mImageContainer = null;
    target.mCouponNameEditText = null;
    target.mCouponDescEditText = null;
    target.mDeductionEditText = null;
    target.mOriginalPriceEditText = null;
    target.mStartTimeTextView = null;
    target.mEndTimeTextView = null;
    target.mControlLayout = null;
  }
}
