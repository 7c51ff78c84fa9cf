/*
 * Connects GoodsInfoActivity's widget fields and two click handlers to the views in whatever root
 * it is handed. inject looks up each view by resource id, casts it to the field's declared type
 * and stores it on the target. It also attaches listeners that forward taps on the calculation and
 * cancel views to the activity's onClick and onBack. reset later clears every field that inject
 * set. inject has to run before the activity reads any of these fields.
 */
package com.garrivio.app.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

/**
 * Typed on the activity (or a subclass) so that every field and handler below can be reached
 * directly through target.
 */
public class GoodsInfoActivity$$ViewInjector<T extends com.garrivio.app.activities.GoodsInfoActivity> implements ButterKnife.Injector<T> {
    /**
     * Runs the lookups one after another. If any required view is missing, or is of the wrong
     * type, an exception is thrown and the fields after it stay unset. The description string in
     * each call names the field, or the method, that the failing id belongs to.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so each field assigned here is non-null
    // once inject completes.
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'mCommentLayout'");
        target.mCommentLayout = finder.castView(view, R.id.comment_layout, "field 'mCommentLayout'");
    // The done id is bound to mChatBtn. The activity then gives this view its own image and click
    // listener in bindView.
    view = finder.findRequiredView(source, R.id.done, "field 'mChatBtn'");
        target.mChatBtn = finder.castView(view, R.id.done, "field 'mChatBtn'");
    view = finder.findRequiredView(source, R.id.dkou_price, "field 'mDKouPriceTextView'");
        target.mDKouPriceTextView = finder.castView(view, R.id.dkou_price, "field 'mDKouPriceTextView'");
    view = finder.findRequiredView(source, R.id.ads_layout, "field 'mAdsLayout'");
        target.mAdsLayout = finder.castView(view, R.id.ads_layout, "field 'mAdsLayout'");
    view = finder.findRequiredView(source, R.id.circlelayout, "field 'mCircleLayout'");
        target.mCircleLayout = finder.castView(view, R.id.circlelayout, "field 'mCircleLayout'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRootView'");
        target.mRootView = finder.castView(view, R.id.root, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.goods_name, "field 'mGoodsNameTextView'");
        target.mGoodsNameTextView = finder.castView(view, R.id.goods_name, "field 'mGoodsNameTextView'");
    view = finder.findRequiredView(source, R.id.send_type, "field 'mSendTypeTextView'");
        target.mSendTypeTextView = finder.castView(view, R.id.send_type, "field 'mSendTypeTextView'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'mRatingBar'");
        target.mRatingBar = finder.castView(view, R.id.ratingbar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.scrole, "field 'mScroleTextView'");
        target.mScroleTextView = finder.castView(view, R.id.scrole, "field 'mScroleTextView'");
    view = finder.findRequiredView(source, R.id.shop_price, "field 'mShopPriceTextView'");
        target.mShopPriceTextView = finder.castView(view, R.id.shop_price, "field 'mShopPriceTextView'");
    view = finder.findRequiredView(source, R.id.issale, "field 'mIssaleIcon'");
        target.mIssaleIcon = finder.castView(view, R.id.issale, "field 'mIssaleIcon'");
    view = finder.findRequiredView(source, R.id.original_price_layout, "field 'mOriginalPriceLayout'");
        target.mOriginalPriceLayout = finder.castView(view, R.id.original_price_layout, "field 'mOriginalPriceLayout'");
    view = finder.findRequiredView(source, R.id.original_price, "field 'mOriginalPriceTextview'");
        target.mOriginalPriceTextview = finder.castView(view, R.id.original_price, "field 'mOriginalPriceTextview'");
    view = finder.findRequiredView(source, R.id.shop_desc, "field 'mShopDescTextView'");
        target.mShopDescTextView = finder.castView(view, R.id.shop_desc, "field 'mShopDescTextView'");
    view = finder.findRequiredView(source, R.id.add_layout, "field 'mAddLayout'");
        target.mAddLayout = finder.castView(view, R.id.add_layout, "field 'mAddLayout'");
    view = finder.findRequiredView(source, R.id.all_price, "field 'mAllPriceTextView'");
        target.mAllPriceTextView = finder.castView(view, R.id.all_price, "field 'mAllPriceTextView'");
    view = finder.findRequiredView(source, R.id.add, "field 'mAddBtn'");
        target.mAddBtn = finder.castView(view, R.id.add, "field 'mAddBtn'");
    view = finder.findRequiredView(source, R.id.send_type_layout, "field 'mSendTypeLayout'");
        target.mSendTypeLayout = finder.castView(view, R.id.send_type_layout, "field 'mSendTypeLayout'");
    view = finder.findRequiredView(source, R.id.add_goods_btn, "field 'mAddGoodsBtn'");
        target.mAddGoodsBtn = finder.castView(view, R.id.add_goods_btn, "field 'mAddGoodsBtn'");
    view = finder.findRequiredView(source, R.id.reduce_goods_btn, "field 'mReduceGoodsBtn'");
        target.mReduceGoodsBtn = finder.castView(view, R.id.reduce_goods_btn, "field 'mReduceGoodsBtn'");
    view = finder.findRequiredView(source, R.id.all_count, "field 'mAllCountTextView'");
        target.mAllCountTextView = finder.castView(view, R.id.all_count, "field 'mAllCountTextView'");
    view = finder.findRequiredView(source, R.id.select_mark, "field 'mMarkTextView'");
        target.mMarkTextView = finder.castView(view, R.id.select_mark, "field 'mMarkTextView'");
    view = finder.findRequiredView(source, R.id.begin_end_time, "field 'begin_end_time'");
        target.begin_end_time = finder.castView(view, R.id.begin_end_time, "field 'begin_end_time'");
    view = finder.findRequiredView(source, R.id.bottom_menu_layout, "field 'bottom_menu_layout'");
        target.bottom_menu_layout = finder.castView(view, R.id.bottom_menu_layout, "field 'bottom_menu_layout'");
    // The calculation view is both kept as a field and wired to a handler, so its description
    // names both.
    view = finder.findRequiredView(source, R.id.calculation, "field 'mCalculationBtn' and method 'onClick'");
        target.mCalculationBtn = finder.castView(view, R.id.calculation, "field 'mCalculationBtn'");
        // The debouncing listener drops repeated taps that come in before the next frame, so one
        // tap reaches target.onClick only once. Because setOnClickListener makes the view
        // clickable, any later setClickable(false) in the activity has to run after inject.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onClick(
                p0
              );
            }
          });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // The cancel view only gets a handler and is stored in no field, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onBack'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onBack(
            );
          }
        });
    }

  /**
   * Nulls each of the 27 fields that inject assigned, so the target stops holding references to
   * views. The click listeners already attached to the views are not removed here.
   */
  @Override public void reset(T target) {
        target.mCommentLayout = null;
        target.mChatBtn = null;
        target.mDKouPriceTextView = null;
        target.mAdsLayout = null;
        target.mCircleLayout = null;
        target.mRootView = null;
        target.mGoodsNameTextView = null;
        target.mSendTypeTextView = null;
        target.mRatingBar = null;
        target.mScroleTextView = null;
        target.mShopPriceTextView = null;
        target.mIssaleIcon = null;
        target.mOriginalPriceLayout = null;
        target.mOriginalPriceTextview = null;
        target.mShopDescTextView = null;
        target.mAddLayout = null;
        target.mAllPriceTextView = null;
        target.mAddBtn = null;
        target.mSendTypeLayout = null;
        target.mAddGoodsBtn = null;
        target.mReduceGoodsBtn = null;
        target.mAllCountTextView = null;
        target.mMarkTextView = null;
        target.begin_end_time = null;
        target.bottom_menu_layout = null;
        target.mCalculationBtn = null;
        target.scrollView = null;
    }
}
