/*
 * Shows either a web page or raw HTML, passed in through intent extras, in a WebView under a title
 * bar, with a share menu item. onCreate reads the extras and sets the title. It then enables
 * JavaScript, installs a WebViewClient that re-sets the title after each page finishes, and gives
 * the app's cookie only to pages on HttpConfig.HOST. It loads the value as a URL when it starts
 * with "http", and as HTML text otherwise. The WebView is then handed to the base class through
 * setWebView. The share item fills in default title and content strings before calling showShare.
 */
package com.garrivio.app.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.garrivio.app.R;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.StringUtil;

public class NewsDetailActivity extends BaseWebViewActivity {

    @InjectView(R.id.news_web_view)
    WebView mWebView;

    @InjectView(R.id.web_view_container)
    LinearLayout mWebViewContainer;

    @InjectView(R.id.title)
    TextView tvTitle;

    private String mTitle;
    private String mContent;
    private String mImage;
    private String mUrl;
    private String mUmengType;
    private boolean mNoShare = false;

    /**
     * Keys under which callers put the extras that onCreate reads.
     */
    public static final String PARAM_NEWS_TITLE = "PARAM_NEWS_TITLE";
    public static final String PARAM_NEWS_CONTENT = "PARAM_NEWS_CONTENT";
    public static final String PARAM_NEWS_URL = "PARAM_NEWS_URL";
    public static final String PARAM_NO_SHARE = "PARAM_NO_SHARE";
    public static final String PARAM_SHARE_UMENG_TYPE = "PARAM_SHARE_UMENG_TYPE";
    public static final String PARAM_NEWS_IMAGE = "PARAM_NEWS_IMAGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before any content is set, because window features must be requested before
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail,true,false);
        // The loading view is hidden at once; from here on, the WebView shows any progress.
        getLoadingView().setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        if (getIntent() != null) {
            mTitle = getIntent().getStringExtra(PARAM_NEWS_TITLE);
            mUrl = getIntent().getStringExtra(PARAM_NEWS_URL);
            mContent = getIntent().getStringExtra(PARAM_NEWS_CONTENT);
            mImage = getIntent().getStringExtra(PARAM_NEWS_IMAGE);
            mUmengType = getIntent().getStringExtra(PARAM_SHARE_UMENG_TYPE);
            mNoShare = getIntent().getBooleanExtra(PARAM_NO_SHARE,false);
            if (!StringUtil.isEmpty(mTitle)) {
                tvTitle.setText(mTitle);
            }

            WebSettings settings = mWebView.getSettings();
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setJavaScriptEnabled(true);

            // A URL ending with "isOpenedInDefaultWebView=true", or an empty URL, gets no custom
            // client, so the onPageFinished title and close-button update never runs for it.
            if (!StringUtil.isEmpty(mUrl) && !mUrl.endsWith("isOpenedInDefaultWebView=true")) {
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (!StringUtil.isEmpty(url)) {
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (!StringUtil.isEmpty(mTitle)) {
                            tvTitle.setText(mTitle);
                        }
                        invalidateCloseBtn();
                    }
                });
            }

            if (!StringUtil.isEmpty(mUrl)) {
                if(mUrl.startsWith("www"))
                mUrl = "http://"+mUrl;
                // The cookie is set for mUrl before loading, so the first request already carries
                // it. Only the app's own server gets it.
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // For HTML content the parsed host is null, and equalsIgnoreCase(null) returns
                // false, so no cookie is set.
                if (Uri.parse(HttpConfig.HOST).getHost().equalsIgnoreCase(Uri.parse(mUrl).getHost())) {
                    cookieManager.setCookie(mUrl, DataUtil.getCookie());
                }
                if(mUrl.startsWith("http")||mUrl.startsWith("www")) {
                    mWebView.loadUrl(mUrl);
                }else{
                    // not a link: the extra holds HTML content itself. loadData reads it as a
                    // data URL, so % and # are escaped.
                    mWebView.loadData(mUrl.replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
                }
            }
        }
        // Called even when there is no intent or URL, so the base class always receives the view.
        setWebView(mWebView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Empty title or content is replaced with the default strings and kept in the fields. mUrl and
     * mImage are passed as they are and may be null. The method always returns the superclass
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                case R.id.icon_issue:
                    if (StringUtil.isEmpty(mTitle)) {
                        mTitle = this.getString(R.string.share_default_title);
                    }

                    if (StringUtil.isEmpty(mContent)) {
                        mContent = this.getString(R.string.share_default_content);
                    }
                    showShare(mTitle, mContent, mUrl, mImage);
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
