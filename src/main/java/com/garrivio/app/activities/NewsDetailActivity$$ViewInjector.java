/*
 * Binds NewsDetailActivity's web view, its container layout and the title text. The inject and
 * reset methods each call the parent injector first, so the fields declared in BaseWebViewActivity
 * are handled before these three. Each view is looked up in source by its resource id, cast to the
 * field's type and stored on the target.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivio.app.R;

public class NewsDetailActivity$$ViewInjector<T extends NewsDetailActivity> extends BaseWebViewActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so the base class's fields are set before this subclass's
    // fields.
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.news_web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.news_web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.web_view_container, "field 'mWebViewContainer'");
    target.mWebViewContainer = finder.castView(view, R.id.web_view_container, "field 'mWebViewContainer'");
    view = finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.title, "field 'tvTitle'");
  }

  @Override public void reset(T target) {
    // Clears the base class's fields, then nulls this class's three fields.
    super.reset(target);
    target.mWebView = null;
    target.mWebViewContainer = null;
    target.tvTitle = null;
  }
}
