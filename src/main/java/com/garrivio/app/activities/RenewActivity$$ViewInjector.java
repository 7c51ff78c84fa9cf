/*
 * Binds the renewal screen's views and click handlers onto a RenewActivity. inject looks up each
 * view by id in source, casts it and stores it in the matching field. The ok and recharge views
 * also get click listeners that call okClick and rechargeClick. reset clears the stored fields.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class RenewActivity$$ViewInjector<T extends com.garrivio.app.activities.RenewActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error naming the quoted field or method if the id is absent
   * from source. castView does the same if the view has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fee, "field 'mFeeTextView'");
    target.mFeeTextView = (TextView) finder.castView(view, R.id.fee, "field 'mFeeTextView'");
    view = finder.findRequiredView(source, R.id.yue, "field 'mYueTextView'");
    target.mYueTextView = (TextView) finder.castView(view, R.id.yue, "field 'mYueTextView'");
    // The ok view serves both as a field and as a click target, so the lookup names both.
    view = finder.findRequiredView(source, R.id.ok, "field 'mOkTextView' and method 'okClick'");
    target.mOkTextView = (TextView) finder.castView(view, R.id.ok, "field 'mOkTextView'");
    // Butter Knife's DebouncingOnClickListener drops clicks that arrive before it re-enables
    // itself on the next main-thread pass. This keeps one double tap from calling okClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.okClick();
        }
      });
    view = finder.findRequiredView(source, R.id.type_layout, "field 'mTypeLayout'");
    target.mTypeLayout = (LinearLayout) finder.castView(view, R.id.type_layout, "field 'mTypeLayout'");
    view = finder.findRequiredView(source, R.id.voucher_swichBtn, "field 'mVoucherSwitchButton'");
    target.mVoucherSwitchButton = (ToggleButton) finder.castView(view, R.id.voucher_swichBtn, "field 'mVoucherSwitchButton'");
    view = finder.findRequiredView(source, R.id.fee_money, "field 'feeMoney'");
    target.feeMoney = (TextView) finder.castView(view, R.id.fee_money, "field 'feeMoney'");
    view = finder.findRequiredView(source, R.id.fee_data, "field 'feeData'");
    target.feeData = (TextView) finder.castView(view, R.id.fee_data, "field 'feeData'");
    // Recharge is bound only to a method, so no field is assigned and reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.recharge, "method 'rechargeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.rechargeClick();
        }
      });
  }

  /**
   * Only the field references are cleared here. The click listeners set on the views stay
   * attached.
   */
  @Override public void reset(T target) {
    target.mFeeTextView = null;
    target.mYueTextView = null;
    target.mOkTextView = null;
    target.mTypeLayout = null;
    target.mVoucherSwitchButton = null;
    target.feeMoney = null;
    target.feeData = null;
  }
}
