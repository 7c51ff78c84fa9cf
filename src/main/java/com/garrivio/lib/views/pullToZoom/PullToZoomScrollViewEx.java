package com.garrivio.lib.views.pullToZoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Scroll view whose top view (the first child of its content) grows while the user pulls down at
 * the top, and springs back on release.
 */
public class PullToZoomScrollViewEx extends ScrollView {
    private float mStartY = -1;
    private int mZoomHeight;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View getZoomView() {
        View content = getChildAt(0);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            return ((ViewGroup) content).getChildAt(0);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final View zoomView = getZoomView();
        if (zoomView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        if (mStartY < 0) {
                            mStartY = ev.getY();
                            mZoomHeight = zoomView.getHeight();
                        }
                        float pull = ev.getY() - mStartY;
                        if (pull > 0) {
                            setHeight(zoomView, mZoomHeight + (int) (pull / 2));
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mStartY >= 0) {
                        mStartY = -1;
                        ValueAnimator animator =
                                ValueAnimator.ofInt(zoomView.getHeight(), mZoomHeight);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setHeight(zoomView, (Integer) animation.getAnimatedValue());
                            }
                        });
                        animator.setDuration(200).start();
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
