package com.garrivio.app.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;

/**
 * Web page screens: the toolbar shows the page's title, back walks the page history, a close
 * item appears once there is history, and the share item shares the page.
 */
public class BaseWebViewActivity extends BaseActivity {
    private WebView mBaseWebView;

    protected void setWebView(WebView webView) {
        mBaseWebView = webView;
        // The toolbar shows the page's own title once it is known.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        invalidateCloseBtn();
    }

    protected void invalidateCloseBtn() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base_web_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem close = menu.findItem(R.id.web_close);
        if (close != null) {
            close.setVisible(mBaseWebView != null && mBaseWebView.canGoBack());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.web_close) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mBaseWebView != null && mBaseWebView.canGoBack()) {
            mBaseWebView.goBack();
            invalidateCloseBtn();
        } else {
            super.onBackPressed();
        }
    }

    protected void showShare(String title, String content, String url, String image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
        startActivity(Intent.createChooser(intent, title));
    }
}
