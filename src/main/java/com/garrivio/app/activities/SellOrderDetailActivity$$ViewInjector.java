/*
 * Binds each view this order-detail screen needs to a field of the activity, and clears those
 * fields again. inject fetches nineteen ids from the source through the ButterKnife finder, casts
 * each view to the declared type of its field and assigns it. reset nulls the same nineteen
 * fields. The two method bodies must list the same fields: a field added to only one of them
 * either stays unbound or still points at its view after reset.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivio.app.R;

/**
 * Assigns the activity's fields directly. This works because those fields carry no access modifier
 * and this class sits in the same package.
 */
public class SellOrderDetailActivity$$ViewInjector<T extends com.garrivio.app.activities.SellOrderDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * The quoted text in each finder call names the field being bound and serves only to label the
   * error if a lookup or cast fails. castView infers its target type from the field, so an id
   * whose widget class differs from the field type fails here during injection rather than later
   * when the field is used.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so each of these ids must be present in the view hierarchy that
    // source gives access to at the moment inject runs.
    view = finder.findRequiredView(source, R.id.goods_item_layout, "field 'mGoodsItemLayout'");
    target.mGoodsItemLayout = finder.castView(view, R.id.goods_item_layout, "field 'mGoodsItemLayout'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeTextView'");
    target.mTimeTextView = finder.castView(view, R.id.time, "field 'mTimeTextView'");
    view = finder.findRequiredView(source, R.id.send_state, "field 'mSendStateTextView'");
    target.mSendStateTextView = finder.castView(view, R.id.send_state, "field 'mSendStateTextView'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'mOrderIdTextView'");
    target.mOrderIdTextView = finder.castView(view, R.id.order_id, "field 'mOrderIdTextView'");
    view = finder.findRequiredView(source, R.id.look_btn, "field 'mLookBtn'");
    target.mLookBtn = finder.castView(view, R.id.look_btn, "field 'mLookBtn'");
    view = finder.findRequiredView(source, R.id.accept_people, "field 'mAcceptPeopleTextView'");
    target.mAcceptPeopleTextView = finder.castView(view, R.id.accept_people, "field 'mAcceptPeopleTextView'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhoneTextView'");
    target.mPhoneTextView = finder.castView(view, R.id.phone, "field 'mPhoneTextView'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddressTextView'");
    target.mAddressTextView = finder.castView(view, R.id.address, "field 'mAddressTextView'");
    view = finder.findRequiredView(source, R.id.accept_layout, "field 'mAcceptLayout'");
    target.mAcceptLayout = finder.castView(view, R.id.accept_layout, "field 'mAcceptLayout'");
    view = finder.findRequiredView(source, R.id.address_layout, "field 'mAddressLayout'");
    target.mAddressLayout = finder.castView(view, R.id.address_layout, "field 'mAddressLayout'");
    view = finder.findRequiredView(source, R.id.order_name, "field 'tvOrderName'");
    target.tvOrderName = finder.castView(view, R.id.order_name, "field 'tvOrderName'");
    view = finder.findRequiredView(source, R.id.transport_price, "field 'mTransportPriceTextView'");
    target.mTransportPriceTextView = finder.castView(view, R.id.transport_price, "field 'mTransportPriceTextView'");
    view = finder.findRequiredView(source, R.id.price, "field 'mPriceTextView'");
    target.mPriceTextView = finder.castView(view, R.id.price, "field 'mPriceTextView'");
    view = finder.findRequiredView(source, R.id.hwfk_price, "field 'mHwfkPrice'");
    target.mHwfkPrice = finder.castView(view, R.id.hwfk_price, "field 'mHwfkPrice'");
    view = finder.findRequiredView(source, R.id.hwfk_price_layout, "field 'mHwfKPriceLayout'");
    target.mHwfKPriceLayout = finder.castView(view, R.id.hwfk_price_layout, "field 'mHwfKPriceLayout'");
    view = finder.findRequiredView(source, R.id.price_layout, "field 'mPriceLayout'");
    target.mPriceLayout = finder.castView(view, R.id.price_layout, "field 'mPriceLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.order_name1, "field 'orderName1'");
    target.orderName1 = finder.castView(view, R.id.order_name1, "field 'orderName1'");
    view = finder.findRequiredView(source, R.id.transport_price_layout, "field 'transportPricelayout'");
    target.transportPricelayout = finder.castView(view, R.id.transport_price_layout, "field 'transportPricelayout'");
  }

  /**
   * Clears only the references held by the target. It leaves the views themselves, and any
   * listeners set on them, unchanged.
   */
  @Override public void reset(T target) {
    target.mGoodsItemLayout = null;
    target.mTimeTextView = null;
    target.mSendStateTextView = null;
    target.mOrderIdTextView = null;
    target.mLookBtn = null;
    target.mAcceptPeopleTextView = null;
    target.mPhoneTextView = null;
    target.mAddressTextView = null;
    target.mAcceptLayout = null;
    target.mAddressLayout = null;
    target.tvOrderName = null;
    target.mTransportPriceTextView = null;
    target.mPriceTextView = null;
    target.mHwfkPrice = null;
    target.mHwfKPriceLayout = null;
    target.mPriceLayout = null;
    target.tvTitle = null;
    target.orderName1 = null;
    target.transportPricelayout = null;
  }
}
