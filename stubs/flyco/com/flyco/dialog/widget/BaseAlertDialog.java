// Stand-in for the part Flyco Dialog's NormalDialog and MaterialDialog share: a title, a text and
// a row of buttons, the button at index i calling the i-th OnBtnClickL. Views are built in code.
package com.flyco.dialog.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;

public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends Dialog {
    protected String mTitle = "提示";
    protected boolean mTitleShow = true;
    protected float mTitleTextSize = 17;
    protected int mTitleGravity = Gravity.START;
    protected int mContentGravity = Gravity.START;
    protected boolean mButtonsFill;
    private String mContent;
    private int mBtnNum = 2;
    private String[] mBtnTexts = {};
    private OnBtnClickL[] mListeners = {};
    private BaseAnimatorSet mShowAnim;
    private BaseAnimatorSet mDismissAnim;
    private LinearLayout mView;
    private boolean mExiting;

    public BaseAlertDialog(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T isTitleShow(boolean show) {
        mTitleShow = show;
        return self();
    }

    public T content(String content) {
        mContent = content;
        return self();
    }

    public T btnNum(int num) {
        mBtnNum = num;
        return self();
    }

    public T btnText(String... texts) {
        mBtnTexts = texts;
        return self();
    }

    public T showAnim(BaseAnimatorSet anim) {
        mShowAnim = anim;
        return self();
    }

    public T dismissAnim(BaseAnimatorSet anim) {
        mDismissAnim = anim;
        return self();
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        mListeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = getContext();
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
        mView = new LinearLayout(c);
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setBackgroundColor(Color.WHITE);
        mView.setPadding(pad, pad, pad, pad / 2);
        if (mTitleShow) {
            TextView title = new TextView(c);
            title.setText(mTitle);
            title.setTextSize(mTitleTextSize);
            title.setTextColor(Color.BLACK);
            title.setGravity(mTitleGravity);
            mView.addView(title, new LinearLayout.LayoutParams(-1, -2));
        }
        TextView content = new TextView(c);
        content.setText(mContent);
        content.setGravity(mContentGravity);
        content.setPadding(0, pad, 0, pad);
        mView.addView(content, new LinearLayout.LayoutParams(-1, -2));
        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(Gravity.END);
        for (int i = 0; i < mBtnNum; i++) {
            final int index = i;
            TextView button = new TextView(c);
            button.setText(i < mBtnTexts.length ? mBtnTexts[i] : (i == mBtnNum - 1 ? "确定" : "取消"));
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad / 2, pad, pad / 2);
            button.setTextColor(0xFF1E88E5);
            button.setOnClickListener(v -> {
                if (index < mListeners.length && mListeners[index] != null) {
                    mListeners[index].onBtnClick();
                }
            });
            buttons.addView(button, mButtonsFill ? new LinearLayout.LayoutParams(0, -2, 1) : new LinearLayout.LayoutParams(-2, -2));
        }
        mView.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        setContentView(mView, new ViewGroup.LayoutParams(pad * 18, -2));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mShowAnim != null) {
            mShowAnim.playOn(mView, null);
        }
    }

    /** With a dismiss animation the dialog closes when the animation ends. */
    @Override
    public void dismiss() {
        if (mDismissAnim == null || mExiting || !isShowing()) {
            super.dismiss();
            return;
        }
        mExiting = true;
        mDismissAnim.playOn(mView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mExiting = false;
                BaseAlertDialog.super.dismiss();
            }
        });
    }
}
