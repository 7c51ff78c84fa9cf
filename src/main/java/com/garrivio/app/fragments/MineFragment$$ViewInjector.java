/*
 * Binds MineFragment's view fields and click handlers to the views found by resource id under a
 * source view, and clears those fields again on reset. inject first looks up and casts each view
 * that backs a field, then attaches a debouncing click listener to each clickable id that forwards
 * to the matching fragment method. The fragment must already have inflated a layout containing
 * every id used here, because each lookup is required. reset nulls the same view fields but leaves
 * the listeners on the views.
 */
package com.garrivio.app.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * T extends MineFragment so subclasses of the fragment can reuse this binder; every field and
 * handler it touches is declared on MineFragment.
 */
public class MineFragment$$ViewInjector<T extends MineFragment> implements ButterKnife.Injector<T> {
  /**
   * source is whatever ButterKnife.inject received, here the fragment's root view; one local view
   * is reused for every lookup, so each cast must finish before the next lookup overwrites it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // error; castView then converts the view to the field's declared type, such as TextView for
    // titleView.
    view = finder.findRequiredView(source, com.garrivio.app.R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, com.garrivio.app.R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, com.garrivio.app.R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, com.garrivio.app.R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, com.garrivio.app.R.id.login_username, "field 'mLoginName'");
    target.mLoginName = finder.castView(view, com.garrivio.app.R.id.login_username, "field 'mLoginName'");
    view = finder.findRequiredView(source, com.garrivio.app.R.id.coupon_count, "field 'mCouponCount'");
    target.mCouponCount = finder.castView(view, com.garrivio.app.R.id.coupon_count, "field 'mCouponCount'");
    view = finder.findRequiredView(source, com.garrivio.app.R.id.login_sign, "field 'mLoginSign'");
    target.mLoginSign = finder.castView(view, com.garrivio.app.R.id.login_sign, "field 'mLoginSign'");
    view = finder.findRequiredView(source, com.garrivio.app.R.id.img_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, com.garrivio.app.R.id.img_header, "field 'mHeader'");
    view = finder.findRequiredView(source, com.garrivio.app.R.id.messagecount, "field 'mMessageCount'");
    target.mMessageCount = finder.castView(view, com.garrivio.app.R.id.messagecount, "field 'mMessageCount'");
    view = finder.findRequiredView(source, com.garrivio.app.R.id.done, "field 'mDone'");
    target.mDone = finder.castView(view, com.garrivio.app.R.id.done, "field 'mDone'");
    view = finder.findRequiredView(source, com.garrivio.app.R.id.banale, "field 'mBanaleTextView'");
    target.mBanaleTextView = finder.castView(view, com.garrivio.app.R.id.banale, "field 'mBanaleTextView'");
    view = finder.findRequiredView(source, com.garrivio.app.R.id.cancel, "field 'mCancle'");
    target.mCancle = finder.castView(view, com.garrivio.app.R.id.cancel, "field 'mCancle'");
    view = finder.findRequiredView(source, com.garrivio.app.R.id.jifen_icon, "field 'mJinFenTextView'");
    target.mJinFenTextView = finder.castView(view, com.garrivio.app.R.id.jifen_icon, "field 'mJinFenTextView'");
    view = finder.findRequiredView(source, com.garrivio.app.R.id.create_group_layout, "field 'mGroupLayout'");
    target.mGroupLayout = finder.castView(view, com.garrivio.app.R.id.create_group_layout, "field 'mGroupLayout'");
    view = finder.findRequiredView(source, com.garrivio.app.R.id.create_mine_public_number_layout, "field 'mTopicLayout'");
    target.mTopicLayout = finder.castView(view, com.garrivio.app.R.id.create_mine_public_number_layout, "field 'mTopicLayout'");
    // Click bindings start here; each anonymous listener captures the final target, so the views
    // keep a reference to the fragment for as long as their listeners stay attached.
    view = finder.findRequiredView(source, com.garrivio.app.R.id.mine_my_message_layout, "method 'myMessageClick'");
    // DebouncingOnClickListener funnels clicks into doClick and drops a second click that arrives
    // before the first one has been dispatched, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.myMessageClick(
          p0
        );
      }
    });
    // qrCodeFreClick, memberIconClick, paymentClick and headLayoutClick take no arguments, so the
    // clicked view p0 is discarded for them.
    view = finder.findRequiredView(source, com.garrivio.app.R.id.mine_qr_code_fre_layout, "method 'qrCodeFreClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.qrCodeFreClick();
      }
    });
    view = finder.findRequiredView(source, com.garrivio.app.R.id.member_icon, "method 'memberIconClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.memberIconClick();
      }
    });
    view = finder.findRequiredView(source, com.garrivio.app.R.id.payment, "method 'paymentClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.paymentClick();
      }
    });
    view = finder.findRequiredView(source, com.garrivio.app.R.id.head_layout, "method 'headLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.headLayoutClick();
      }
    });
    view = finder.findRequiredView(source, com.garrivio.app.R.id.invite, "method 'inviteClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.inviteClick(
          p0
        );
      }
    });
    view = finder.findRequiredView(source, com.garrivio.app.R.id.mine_my_shop, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onclick(
          p0
        );
      }
    });
    view = finder.findRequiredView(source, com.garrivio.app.R.id.buy_card_icon, "method 'onCick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCick(
          p0
        );
      }
    });
    view = finder.findRequiredView(source, com.garrivio.app.R.id.mai_card_icon, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(
          p0
        );
      }
    });
    view = finder.findRequiredView(source, com.garrivio.app.R.id.Coupon_icon, "method 'onCouponClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCouponClick(
          p0
        );
      }
    });
    view = finder.findRequiredView(source, com.garrivio.app.R.id.huodong_title, "method 'Campaign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.Campaign(
          p0
        );
      }
    });
    view = finder.findRequiredView(source, com.garrivio.app.R.id.resources_title, "method 'resource'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.resource(
          p0
        );
      }
    });
  }

  /**
   * Nulls all 13 view fields assigned in inject so the fragment stops holding views; the click
   * listeners set in inject are not removed here.
   */
  @Override public void reset(T target) {
    target.titleView = null;
    target.mToolbar = null;
    target.mLoginName = null;
    target.mCouponCount = null;
    target.mLoginSign = null;
    target.mHeader = null;
    target.mMessageCount = null;
    target.mDone = null;
    target.mBanaleTextView = null;
    target.mCancle = null;
    target.mJinFenTextView = null;
    target.mGroupLayout = null;
    target.mTopicLayout = null;
  }
}
