/*
 * Binds PaymentActivity's annotated view fields and click handlers to the views of its inflated
 * layout, and clears those fields again. inject looks up each view by resource id through the
 * Finder and casts it to the field's declared type. It also wires three buttons to activity
 * methods through debouncing listeners. reset nulls the same fourteen fields, and the activity's
 * code must not touch them after that.
 */
package com.garrivio.app.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class PaymentActivity$$ViewInjector<T extends com.garrivio.app.activities.PaymentActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup here is required, so a layout missing any of these ids makes injection fail, with
   * the quoted description naming the field or method that needed it. The target's fields are
   * assigned directly, so they must not be private.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.accpet_addr_edit, "field 'mAcceptEdit'");
    target.mAcceptEdit = finder.castView(view, R.id.accpet_addr_edit, "field 'mAcceptEdit'");
    view = finder.findRequiredView(source, R.id.accpet_name, "field 'mAcceptNameEdit'");
    target.mAcceptNameEdit = finder.castView(view, R.id.accpet_name, "field 'mAcceptNameEdit'");
    view = finder.findRequiredView(source, R.id.accpet_phone, "field 'mAcceptPhoneEdit'");
    target.mAcceptPhoneEdit = finder.castView(view, R.id.accpet_phone, "field 'mAcceptPhoneEdit'");
    view = finder.findRequiredView(source, R.id.goods_list_layout, "field 'mGoodsListLayout'");
    target.mGoodsListLayout = finder.castView(view, R.id.goods_list_layout, "field 'mGoodsListLayout'");
    view = finder.findRequiredView(source, R.id.carriage, "field 'mCarriageTextView'");
    target.mCarriageTextView = finder.castView(view, R.id.carriage, "field 'mCarriageTextView'");
    view = finder.findRequiredView(source, R.id.all_price, "field 'mAllpriceTextView'");
    target.mAllpriceTextView = finder.castView(view, R.id.all_price, "field 'mAllpriceTextView'");
    view = finder.findRequiredView(source, R.id.end_pay, "field 'mEndPayTextView'");
    target.mEndPayTextView = finder.castView(view, R.id.end_pay, "field 'mEndPayTextView'");
    view = finder.findRequiredView(source, R.id.balance_deduction_swichBtn, "field 'mBalanceSwitchButton'");
    target.mBalanceSwitchButton = finder.castView(view, R.id.balance_deduction_swichBtn, "field 'mBalanceSwitchButton'");
    view = finder.findRequiredView(source, R.id.voucher_swichBtn, "field 'mVoucherSwitchButton'");
    target.mVoucherSwitchButton = finder.castView(view, R.id.voucher_swichBtn, "field 'mVoucherSwitchButton'");
    view = finder.findRequiredView(source, R.id.balance_deduction, "field 'mBalanceDeductionTextView'");
    target.mBalanceDeductionTextView = finder.castView(view, R.id.balance_deduction, "field 'mBalanceDeductionTextView'");
    view = finder.findRequiredView(source, R.id.voucher, "field 'mVoucherTextView'");
    target.mVoucherTextView = finder.castView(view, R.id.voucher, "field 'mVoucherTextView'");
    view = finder.findRequiredView(source, R.id.pay_layout, "field 'mPayLayout'");
    // The pay and success panels are declared as plain View, so no cast is needed. The activity
    // later swaps their visibility to move from the order form to the success screen.
    target.mPayLayout = view;
    view = finder.findRequiredView(source, R.id.pay_success_layout, "field 'mPaySuccessLayout'");
    target.mPaySuccessLayout = view;
    view = finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title, "field 'tvTitle'");
    // The submit handler passes the clicked view on to sumit, while the other two handlers call
    // no-argument methods and drop it. Each handler extends the debouncing listener, so repeated
    // rapid taps do not fire doClick more than once.
    view = finder.findRequiredView(source, R.id.commit_btn, "method 'sumit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sumit(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cancel, "method 'removeGoods'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.removeGoods();
        }
      });
    view = finder.findRequiredView(source, R.id.pay_price_confirm_btn, "method 'successListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.successListener();
        }
      });
  }

  /**
   * Only the field references are cleared. The click listeners set in inject stay on the views,
   * and each of them still holds its reference to the target.
   */
  @Override public void reset(T target) {
    target.mAcceptEdit = null;
    target.mAcceptNameEdit = null;
    target.mAcceptPhoneEdit = null;
    target.mGoodsListLayout = null;
    target.mCarriageTextView = null;
    target.mAllpriceTextView = null;
    target.mEndPayTextView = null;
    target.mBalanceSwitchButton = null;
    target.mVoucherSwitchButton = null;
    target.mBalanceDeductionTextView = null;
    target.mVoucherTextView = null;
    target.mPayLayout = null;
    target.mPaySuccessLayout = null;
    target.tvTitle = null;
  }
}
