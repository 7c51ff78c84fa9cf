/*
 * Binds the order-detail screen's views into the activity's annotated fields through ButterKnife,
 * and clears them again. inject looks up each layout id in the source, casts the view to the
 * field's declared type and assigns it. reset sets the same sixteen fields back to null. Both
 * methods must stay in step with the @InjectView fields of OrderDetailActivity. Because the
 * injector writes those fields directly from the same package, the fields cannot be private.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivio.app.R;

/**
 * The bound T lets one injector serve OrderDetailActivity and any subclass of it, and lets the
 * code reach the fields without casting the target.
 */
public class OrderDetailActivity$$ViewInjector<T extends com.garrivio.app.activities.OrderDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required. If the source has no view with one of these ids, findRequiredView
   * fails with an error that quotes the given field description, and fields later in the list stay
   * unset. castView reports the same description if the view is of another class. The description
   * strings are used only in those messages.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.goods_item_layout, "field 'mGoodsItemLayout'");
    target.mGoodsItemLayout = (LinearLayout) finder.castView(view, R.id.goods_item_layout, "field 'mGoodsItemLayout'");
    view = finder.findRequiredView(source, R.id.footer_ll, "field 'mFooterLayout'");
    target.mFooterLayout = (LinearLayout) finder.castView(view, R.id.footer_ll, "field 'mFooterLayout'");
    view = finder.findRequiredView(source, R.id.hwfk_title, "field 'mHWFKTiTle'");
    target.mHWFKTiTle = (TextView) finder.castView(view, R.id.hwfk_title, "field 'mHWFKTiTle'");
    view = finder.findRequiredView(source, R.id.order_name, "field 'tvOrderName'");
    target.tvOrderName = (TextView) finder.castView(view, R.id.order_name, "field 'tvOrderName'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeTextView'");
    target.mTimeTextView = (TextView) finder.castView(view, R.id.time, "field 'mTimeTextView'");
    view = finder.findRequiredView(source, R.id.send_state, "field 'mSendStateTextView'");
    target.mSendStateTextView = (TextView) finder.castView(view, R.id.send_state, "field 'mSendStateTextView'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'mOrderIdTextView'");
    target.mOrderIdTextView = (TextView) finder.castView(view, R.id.order_id, "field 'mOrderIdTextView'");
    view = finder.findRequiredView(source, R.id.price, "field 'mPriceTextView'");
    target.mPriceTextView = (TextView) finder.castView(view, R.id.price, "field 'mPriceTextView'");
    view = finder.findRequiredView(source, R.id.comment_btn, "field 'mCommentBtn'");
    target.mCommentBtn = (TextView) finder.castView(view, R.id.comment_btn, "field 'mCommentBtn'");
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn'");
    target.mPayBtn = (TextView) finder.castView(view, R.id.pay_btn, "field 'mPayBtn'");
    view = finder.findRequiredView(source, R.id.hwfk_price, "field 'mHwfkPrice'");
    target.mHwfkPrice = (TextView) finder.castView(view, R.id.hwfk_price, "field 'mHwfkPrice'");
    view = finder.findRequiredView(source, R.id.price_layout, "field 'mPriceLayout'");
    target.mPriceLayout = (LinearLayout) finder.castView(view, R.id.price_layout, "field 'mPriceLayout'");
    view = finder.findRequiredView(source, R.id.hwfk_price_layout, "field 'mHwfKPriceLayout'");
    target.mHwfKPriceLayout = (LinearLayout) finder.castView(view, R.id.hwfk_price_layout, "field 'mHwfKPriceLayout'");
    view = finder.findRequiredView(source, R.id.transport_price, "field 'mTransportPriceTextView'");
    target.mTransportPriceTextView = (TextView) finder.castView(view, R.id.transport_price, "field 'mTransportPriceTextView'");
    view = finder.findRequiredView(source, R.id.transport_price_layout, "field 'transportPricelayout'");
    target.transportPricelayout = (LinearLayout) finder.castView(view, R.id.transport_price_layout, "field 'transportPricelayout'");
  }

  /**
   * Undoes inject by dropping every view reference, so the target holds no views once its layout
   * is gone. Any field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.mGoodsItemLayout = null;
    target.mFooterLayout = null;
    target.mHWFKTiTle = null;
    target.tvOrderName = null;
    target.mTimeTextView = null;
    target.mSendStateTextView = null;
    target.mOrderIdTextView = null;
    target.mPriceTextView = null;
    target.mCommentBtn = null;
    target.mPayBtn = null;
    target.mHwfkPrice = null;
    target.mPriceLayout = null;
    target.mHwfKPriceLayout = null;
    target.mTransportPriceTextView = null;
    target.transportPricelayout = null;
  }
}
