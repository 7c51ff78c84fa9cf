package com.garrivio.app.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.BDLocationListener;
import com.garrivio.app.R;
import com.garrivio.app.dialog.CustomProgressDialog;
import com.garrivio.lib.app.BaseApplication;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;

/**
 * Base screen: optional toolbar above the layout, the layout's loading, error and empty views as
 * BaseFragment has them, dialogs, keyboard and location helpers.
 */
public class BaseActivity extends AppCompatActivity {
    protected Activity mContext;
    protected Toolbar mToolbar;
    protected int mWidth;
    protected CustomProgressDialog progressDialog;
    public TextView mSearchEditText;
    private CustomProgressDialog mLoadingDialog;
    private BDLocationListener mLocationListener;
    private View mErrorView;
    private TextView mErrorText;
    private TextView mEmptyView;
    private TextView mLoadingView;
    private TextView mBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mWidth = getResources().getDisplayMetrics().widthPixels;
        progressDialog = new CustomProgressDialog(this, getString(R.string.loading));
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, true, false, true);
    }

    public void setContentView(int layoutResID, boolean hasToolbar, boolean hasSearch) {
        setContentView(layoutResID, hasToolbar, hasSearch, true);
    }

    /**
     * hasToolbar false: the layout brings its own title bar. hasSearch: the layout holds
     * search_edittext (mSearchEditText). hasBack: the toolbar's back arrow finishes the screen.
     * A layout whose own title bar is tagged "title_bar" hides the toolbar too.
     */
    public void setContentView(int layoutResID, boolean hasToolbar, boolean hasSearch, boolean hasBack) {
        if (!hasToolbar) {
            super.setContentView(layoutResID);
        } else {
            super.setContentView(R.layout.base_activity_toolbar);
            ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
            getLayoutInflater().inflate(layoutResID, content);
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            initTitleBar(content);
            setSupportActionBar(mToolbar);
            if (hasBack) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
        if (hasSearch) {
            mSearchEditText = (TextView) findViewById(R.id.search_edittext);
        }
        ButterKnife.inject(this);
        initViews();
    }

    /**
     * One title bar a screen. A layout that brings its own (tagged "title_bar") hides the toolbar,
     * and setTitle shows in that bar's title view, if it has one. Otherwise a title view in the
     * layout gives the toolbar its text and is not shown itself.
     */
    private void initTitleBar(ViewGroup content) {
        View bar = content.findViewWithTag("title_bar");
        View title = content.findViewById(R.id.title);
        if (bar != null) {
            mToolbar.setVisibility(View.GONE);
            View barTitle = bar.findViewById(R.id.title);
            mBarTitle = barTitle instanceof TextView ? (TextView) barTitle : null;
        } else if (title instanceof TextView) {
            title.setVisibility(View.GONE);
            ((TextView) title).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    setTitle(s.toString());
                }
            });
            CharSequence initial = ((TextView) title).getText();
            if (initial != null && initial.length() > 0) {
                setTitle(initial.toString());
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mBarTitle != null) {
            mBarTitle.setText(title);
        }
    }

    private void initViews() {
        mErrorView = findViewById(R.id.error_layout);
        if (mErrorView != null) {
            mErrorText = (TextView) mErrorView.findViewById(R.id.error_text);
            ImageView retry = (ImageView) mErrorView.findViewById(R.id.error_retry);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        }
        mEmptyView = (TextView) findViewById(R.id.empty_text);
        mLoadingView = (TextView) findViewById(R.id.loading_text);
        if (mLoadingView != null) {
            Drawable top = mLoadingView.getCompoundDrawables()[1];
            if (top instanceof AnimationDrawable) {
                final AnimationDrawable anim = (AnimationDrawable) top;
                mLoadingView.post(new Runnable() {
                    @Override
                    public void run() {
                        anim.start();
                    }
                });
            }
        }
    }

    protected View getErrorLayout() {
        return mErrorView;
    }

    protected TextView getLoadingView() {
        return mLoadingView;
    }

    protected View getEmpty() {
        return mEmptyView;
    }

    protected void setErrorText(String str) {
        if (mErrorText != null && !StringUtil.isEmpty(str)) {
            mErrorText.setText(str);
        }
    }

    protected void setEmptyText(String str) {
        if (mEmptyView != null && str != null) {
            mEmptyView.setText(str);
        }
    }

    protected void onRetry() {
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomProgressDialog(this, getString(R.string.loading));
        }
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showProgressDialog(String msg) {
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    public void closeKeyWord() {
        hideSoftKeyboard();
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void startLocate(BDLocationListener listener) {
        mLocationListener = listener;
        BaseApplication application = (BaseApplication) getApplication();
        application.getLocationClient().registerLocationListener(listener);
        application.getLocationClient().start();
    }

    public void stopLocate() {
        BaseApplication application = (BaseApplication) getApplication();
        if (application.getLocationClient() != null && mLocationListener != null) {
            application.getLocationClient().stop();
            application.getLocationClient().unRegisterLocationListener(mLocationListener);
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        hideProgressDialog();
        super.onDestroy();
    }
}
