/*
 * Shows the page given in the ads_url extra in a WebView with JavaScript and UTF-8 default
 * encoding, then hands the view to the base class through setWebView. A custom client, which
 * refreshes the close button after each page finishes loading, is installed only for a non-empty
 * address not ending in isOpenedInDefaultWebView=true. Cookies are enabled for any non-empty
 * address.
 */
package com.garrivio.app.activities;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garrivio.app.R;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.StringUtil;

public class AdsWebActivity extends BaseWebViewActivity {

    @InjectView(R.id.news_web_view)
    WebView mWebView;

    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_web, true, false);
        ButterKnife.inject(this);
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("ads_url");
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setJavaScriptEnabled(true);

            // For example, an address ending in ?isOpenedInDefaultWebView=true gets no custom
            // client, so invalidateCloseBtn is not called when its pages finish.
            if (!StringUtil.isEmpty(mUrl) && !mUrl.endsWith("isOpenedInDefaultWebView=true")) {
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (!StringUtil.isEmpty(url)) {
                        }
                        // Returning the default result lets the WebView load each link itself.
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        invalidateCloseBtn();
                    }
                });
            }

            if(!StringUtil.isEmpty(mUrl)){
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // Only the app's own server gets the login cookie.
                if (Uri.parse(HttpConfig.HOST).getHost().equalsIgnoreCase(Uri.parse(mUrl).getHost())) {
                    // The host check ignores case. The cookie is set before loadUrl, so the first
                    // request already carries it.
                    cookieManager.setCookie(mUrl, DataUtil.getCookie());
                }
            }

            mWebView.loadUrl(mUrl);
        }
        // Runs even without an intent, so the base class always receives the injected view.
        setWebView(mWebView);
    }
}
