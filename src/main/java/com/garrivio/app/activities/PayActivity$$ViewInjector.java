/*
 * Binds PayActivity's seven view fields from its layout. inject looks up each id through the
 * ButterKnife finder, casts it to the field's widget type where the field isn't a plain View, and
 * stores it on the target. reset clears the same seven fields so the activity no longer holds its
 * views. inject must run after the content view is set, because every lookup needs its id to exist
 * in the source.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivio.app.R;

public class PayActivity$$ViewInjector<T extends PayActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // source, so a layout missing any of these ids stops injection at that field.
    view = finder.findRequiredView(source, R.id.pay_price_list, "field 'mPriceList'");
    target.mPriceList = (ListView) finder.castView(view, R.id.pay_price_list, "field 'mPriceList'");
    view = finder.findRequiredView(source, R.id.pay_price_btn, "field 'mPayPriceBtn'");
    target.mPayPriceBtn = (Button) finder.castView(view, R.id.pay_price_btn, "field 'mPayPriceBtn'");
    view = finder.findRequiredView(source, R.id.pay_price_confirm_btn, "field 'mPayPriceConfirmBtn'");
    target.mPayPriceConfirmBtn = (Button) finder.castView(view, R.id.pay_price_confirm_btn, "field 'mPayPriceConfirmBtn'");
    // The two containers are stored without a cast because their fields are declared as View.
    view = finder.findRequiredView(source, R.id.pay_layout, "field 'mPayLayout'");
    target.mPayLayout = view;
    view = finder.findRequiredView(source, R.id.pay_success_layout, "field 'mPaySuccessLayout'");
    target.mPaySuccessLayout = view;
    view = finder.findRequiredView(source, R.id.yue, "field 'mYueText'");
    target.mYueText = (TextView) finder.castView(view, R.id.yue, "field 'mYueText'");
    view = finder.findRequiredView(source, R.id.money_edit, "field 'mMoneyEdit'");
    target.mMoneyEdit = (EditText) finder.castView(view, R.id.money_edit, "field 'mMoneyEdit'");
  }

  @Override public void reset(T target) {
    target.mPriceList = null;
    target.mPayPriceBtn = null;
    target.mPayPriceConfirmBtn = null;
    target.mPayLayout = null;
    target.mPaySuccessLayout = null;
    target.mYueText = null;
    target.mMoneyEdit = null;
  }
}
