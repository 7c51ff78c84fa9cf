/*
 * Extends the base web-view injector. It binds the web view field after the base bindings and
 * clears it after the base reset.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.garrivio.app.R;

public class AdsWebActivity$$ViewInjector<T extends AdsWebActivity> extends BaseWebViewActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Base views are bound first, so a missing base view fails before this one is looked up.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.news_web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.news_web_view, "field 'mWebView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mWebView = null;
  }
}
