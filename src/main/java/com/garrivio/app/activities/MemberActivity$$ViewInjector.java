/*
 * Binds MemberActivity's views and click handlers from an inflated layout. inject looks up each
 * required view by id and casts it into the matching target field, then attaches listeners that
 * forward taps on the apply, renew and upgrade buttons to the activity's methods. reset clears the
 * view fields again. The parent injector runs first in both methods, so inherited fields are
 * handled before these.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class MemberActivity$$ViewInjector<T extends MemberActivity> extends BaseWebViewActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.news_web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.news_web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.myvip_layout, "field 'mMyVipLayout'");
    target.mMyVipLayout = finder.castView(view, R.id.myvip_layout, "field 'mMyVipLayout'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDateTextView'");
    target.mDateTextView = finder.castView(view, R.id.date, "field 'mDateTextView'");
    view = finder.findRequiredView(source, R.id.apply, "method 'applyOnclick'");
    // DebouncingOnClickListener drops repeated clicks in quick succession, so a double tap does
    // not open RenewActivity twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.applyOnclick();
        }
      });
    view = finder.findRequiredView(source, R.id.renew, "method 'renewOnclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.renewOnclick();
        }
      });
    view = finder.findRequiredView(source, R.id.upgrade, "method 'upgradOnclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.upgradOnclick();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Only the view fields are nulled; the click listeners set in inject stay on their views.
    target.mWebView = null;
    target.mBottomLayout = null;
    target.mMyVipLayout = null;
    target.mDateTextView = null;
  }
}
