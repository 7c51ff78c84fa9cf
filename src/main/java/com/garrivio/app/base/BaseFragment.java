/*
 * Gives subclass fragments shared helpers: switching one content view against loading, error and
 * empty placeholders found in their layout, starting and stopping location updates through the
 * application's location client, and showing toasts and a single progress dialog. onCreate stores
 * the host activity, and onActivityCreated then looks up the placeholder views by id. Any
 * placeholder a layout lacks stays null, and the show methods skip it. Hiding the progress dialog
 * and several toast cases go through mBaseHandler messages, while showing a dialog happens
 * directly on the caller's thread.
 */
package com.garrivio.app.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.BDLocationListener;
import com.garrivio.app.R;
import com.garrivio.app.dialog.CustomProgressDialog;
import com.garrivio.lib.app.BaseApplication;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;

public class BaseFragment extends Fragment {
    /**
     * Both are msg.what codes handled by mBaseHandler. For the show code, obj holds the text and
     * arg1 equal to 1 makes the dialog non-cancelable; for the hide code, a non-empty obj string
     * is toasted after dismissing.
     */
    public final static int BASE_SHOW_PROGRESS_DIALOG = 11112; //对话框
    public final static int BASE_HIDE_PROGRESS_DIALOG = 11113; //显示Toast

    /**
     * Host activity, set in onCreate and null before it; it is the context for toasts and the
     * dialog.
     */
    protected Activity mContext;
    /**
     * Static, so all fragments share one value, and each fragment's onCreate overwrites it with
     * its own activity.
     */
    public static Context mAppContext;
    protected CustomProgressDialog mProgressDialog;
    /**
     * 定位
     */
    private BDLocationListener mLocationListener;
    /**
     * Replaced in onCreate by the runtime subclass's simple name.
     */
    protected String TAG = "BaseFragment";
    public TextView mSearchEditText;
    /**
     * initViews looks up these four placeholder fields, and each stays null when the layout has no
     * view with the matching id.
     */
    private View mErrorView;
    private TextView mErrorText;
    private TextView mEmptyView;
    private TextView mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mAppContext = getActivity();
        // getClass() gives the runtime subclass, so each fragment type gets its own tag.
        TAG = getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * These three return neutral defaults (0 or empty text) for subclasses that do not override
     * them.
     */
    public int getIconId() {
        return 0;
    }

    public String getTitle() {
        return "";
    }

    public int getTextColor() {
        return 0;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public boolean isFragmentActive() {
        // True only while attached to an activity, added and not detached; late callbacks can
        // check it before touching views.
        return getActivity() != null && !isDetached() && isAdded();
    }

    protected void setSearch(View view) { //带搜索控件的Activity请调用此方法
        mSearchEditText = (TextView) view.findViewById(R.id.search_edittext);
    }

    protected View getErrorLayout() {
        return mErrorView;
    }

    protected void setErrorText(String str) {
        // Blank text leaves the previous error message in place.
        if (mErrorText != null && !StringUtil.isEmpty(str)) {
            mErrorText.setText(str);
        }
    }


    protected TextView getLoadingView() {
        return mLoadingView;
    }

    protected View getEmpty() {
        return mEmptyView;
    }

    protected void setEmptyText(String str) {
        // Unlike setErrorText, only null is rejected here, so an empty string clears the text.
        if (mEmptyView != null && str != null) {
            mEmptyView.setText(str);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() normally holds the fragment layout when the views
        // are looked up.
        initViews();
    }

    private void initViews() {
        if (getView() != null) {
            ButterKnife.inject(getView());
            // An error_layout, when present, must contain an error_retry view, because its
            // listener is set without a null check; tapping it calls onRetry.
            mErrorView = getView().findViewById(R.id.error_layout);
            if (mErrorView != null) {
                ImageView mErrorRetryBtn = (ImageView) mErrorView
                        .findViewById(R.id.error_retry);
                mErrorText = (TextView) mErrorView.findViewById(R.id.error_text);
                mErrorRetryBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetry();
                    }
                });
            }
            mEmptyView = (TextView) getView().findViewById(R.id.empty_text);
            mLoadingView = (TextView) getView().findViewById(R.id.loading_text);
            if (mLoadingView != null) {
                // Expects the top compound drawable (index 1 in left, top, right, bottom order) of
                // loading_text to be an AnimationDrawable. Starting it is posted so that it runs
                // once the view is attached.
                final AnimationDrawable anim = (AnimationDrawable) mLoadingView.getCompoundDrawables()[1];
                mLoadingView.post(new Runnable() {
                    @Override
                    public void run() {
                        anim.start();
                    }
                });
            }
        }
    }

    /**
     * Does nothing by default; override it to react to the error retry button.
     */
    protected void onRetry() {
    }

    /**
     * Each of the four show methods makes exactly one of loading, error, empty or the passed
     * content view visible and hides the other three, skipping any that are null. For example,
     * showLoading(list) shows the loading view and hides list, error and empty.
     */
    protected void showLoading(View view) {
        View loadingView = getLoadingView();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        View errView = getErrorLayout();
        if (errView != null) {
            errView.setVisibility(View.GONE);
        }
        View emptyView = getEmpty();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    protected void showContent(View view) {
        View loadingView = getLoadingView();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        View errView = getErrorLayout();
        if (errView != null) {
            errView.setVisibility(View.GONE);
        }
        View emptyView = getEmpty();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the error text after switching visibility; a blank err keeps the earlier text.
     */
    protected void showError(View view, String err) {
        View loadingView = getLoadingView();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        View errView = getErrorLayout();
        if (errView != null) {
            errView.setVisibility(View.VISIBLE);
        }
        View emptyView = getEmpty();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        setErrorText(err);
    }

    /**
     * A null string keeps the earlier empty text, while an empty one clears it.
     */
    protected void showEmpty(View view, String string) {
        View loadingView = getLoadingView();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        View errView = getErrorLayout();
        if (errView != null) {
            errView.setVisibility(View.GONE);
        }
        View emptyView = getEmpty();
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        setEmptyText(string);
    }


    private void initLocation(BDLocationListener listener) {
        // The host's Application must be a BaseApplication, and getActivity() must be non-null, so
        // the fragment has to be attached.
        final BaseApplication application = (BaseApplication) getActivity().getApplication();
        application.getLocationClient().registerLocationListener(listener); // 注册定位监听接口
    }

    /**
     * 开始定位
     */
    public void startLocate(BDLocationListener listener) {
        // Only the latest listener is remembered. A listener from an earlier call is
        // unregistered first.
        if (mLocationListener != null) {
            ((BaseApplication) getActivity().getApplication()).getLocationClient()
                    .unRegisterLocationListener(mLocationListener);
        }
        mLocationListener = listener;
        // Registers before start so the listener is already in place when the client begins
        // delivering results.
        initLocation(listener);
        final BaseApplication application = (BaseApplication) getActivity().getApplication();
        application.getLocationClient().start();

    }

    /**
     * 停止定位
     */
    public void stopLocate() {
        // Does nothing when detached, or when startLocate never set a listener. mLocationListener
        // is kept afterwards, so a later startLocate unregisters it again before adding the new
        // one.
        if (getActivity() != null && getActivity().getApplication() != null) {

            final BaseApplication application = (BaseApplication) getActivity().getApplication();
            if (application.getLocationClient() != null && mLocationListener != null) {
                application.getLocationClient().stop();
                application.getLocationClient().unRegisterLocationListener(
                        mLocationListener);
            }
        }
    }

    public void showToast(String msg) {
        ToastUtil.show(mContext, msg);
    }


    /**
     * Unlike hideProgressDialog, this does not go through mBaseHandler, so it has to be called on
     * the UI thread.
     */
    public void showProgressDialog(String msg, boolean cancleable) {
        this.baseShowProgressDialog(msg, cancleable);
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    public void hideProgressDialog() {
        // Posts the hide code with no obj, so the handler dismisses the dialog without a toast.
        mBaseHandler.sendEmptyMessage(BASE_HIDE_PROGRESS_DIALOG);
    }


    public void baseShowProgressDialog(String msg, boolean cancleable) {
        // Dismisses any dialog already showing first, so at most one is on screen, and a fresh
        // dialog is created on each call.
        baseHideProgressDialog();
        mProgressDialog = new CustomProgressDialog(mContext, msg);
        mProgressDialog.setCancelable(cancleable);
        mProgressDialog.show();
    }

    /**
     * hide ProgressDialog
     */
    protected void baseHideProgressDialog() {
        // The reference is cleared only when the dialog was showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Built with the no-argument constructor while the fragment is constructed, so messages are
     * handled on that thread's looper, normally the main thread.
     */
    public Handler mBaseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // obj is read as the toast text, and a null or empty value falls back to the
                // timeout string resource.
                case 11307:
                    String level = (String) msg.obj;
                    if (level == null || level.equals("")) {
                        level = ThinkchatApp.getInstance().getString(R.string.timeout);
                    }
                    ToastUtil.show(mContext, level);
                    break;
                // Shows the network_error string resource and ignores obj.
                case 11306:
                    ToastUtil.show(mContext, ThinkchatApp.getInstance().getString(R.string.network_error));
                    break;
                /**
                 * 显示对话框
                 */
                case BASE_SHOW_PROGRESS_DIALOG:
                    String dialogMsg = (String) msg.obj;
                    boolean hasCancle = true;
                    // arg1 equal to 1 makes the dialog non-cancelable; any other value, including
                    // the default 0, leaves it cancelable.
                    if (msg.arg1 == 1) {
                        hasCancle = false;
                    }
                    baseShowProgressDialog(dialogMsg, hasCancle);
                    break;
                /**
                 * 隐藏
                 */
                case BASE_HIDE_PROGRESS_DIALOG:
                    baseHideProgressDialog();
                    String showMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(showMsg)) {
                        showToast(showMsg);
                    }
                    break;
                // Dismisses the dialog and toasts obj as given, without the emptiness check that
                // the hide code applies.
                case 11818:
                    baseHideProgressDialog();
                    String error_Detail = (String) msg.obj;
                    showToast(error_Detail);
                    break;
                default:
                    break;
            }
        }
    };
}
