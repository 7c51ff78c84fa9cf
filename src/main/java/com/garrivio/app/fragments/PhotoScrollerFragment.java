/*
 * Base for fragments with a swipeable photo header. A subclass supplies the layout id and sets the
 * zoom view, header view, pager and adapter, then calls setPhotos. setPhotos attaches the pager
 * and keeps two "current/total" indicators in step with page changes, and each selection is passed
 * on to onPhotoSelected. Alpha changes go to an optional AlphaChangeListener.
 */
package com.garrivio.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nineoldandroids.animation.ObjectAnimator;
import com.garrivio.app.R;
import com.garrivio.app.adapters.ImageViewPagerAdapter;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.views.pullToZoom.PullToZoomScrollViewEx;
import com.garrivio.lib.widget.PhotoViewPager;

import java.util.List;

public abstract class PhotoScrollerFragment extends BaseFragment {

    protected abstract int getRootViewLayoutId();

    private AppCompatActivity mActivity;
    protected PhotoViewPager mViewPager;

    protected ImageViewPagerAdapter mViewPagerAdapter;

    protected View mZoomView;

    protected View mHeaderView;

    View mPhotoBriefView;

    /**
     * Optional; every callback to it is skipped while it is null.
     */
    private AlphaChangeListener mListener;

    private TextView mNameTextView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hosting activity must be an AppCompatActivity or this cast fails.
        mActivity = (AppCompatActivity) getActivity();
        View root = inflater.inflate(getRootViewLayoutId(), container, false);
        ButterKnife.inject(this, root);
        // Resets the toolbar to fully transparent. This only reaches a listener set before the
        // view is created.
        setToolBarAlpha(0);
        return root;
    }

    public interface AlphaChangeListener {
        void onAlphaChange(float alpha);

        void onToolbarAlphaChange(float alpha);
    }

    private void adjustAlpha(float alpha) {
        // A zero-duration animator applies the alpha to mPhotoBriefView at once, and the same
        // value is then passed to the listener.
        ObjectAnimator.ofFloat(mPhotoBriefView, "alpha", alpha).setDuration(0).start();
        if (mListener != null) {
            mListener.onAlphaChange(alpha);
        }
    }

    private void setToolBarAlpha(float alpha) {
        if (mListener != null) {
            mListener.onToolbarAlphaChange(alpha);
        }
    }

    public void setListener(AlphaChangeListener listener) {
        this.mListener = listener;
    }

    protected abstract void onPulling(int offset);

    protected abstract void onPullEnd(boolean isTop);

    protected abstract void onExpandStatusChange(boolean isExpand);


    protected abstract void onPhotoSelected(int position);


    /**
     * The subclass sets mZoomView, mHeaderView, mViewPager and the adapter first. Indicators start at
     * "1/N", and an empty list shows "1/0".
     */
    protected void setPhotos(final List<String> images) {
        // Both indicators are captured so the page listener below updates the same two views on
        // every page change.
        final TextView indicator = (TextView) mZoomView.findViewById(R.id.hd_photos_tabs_indicator);
        final TextView indicatorHeader = (TextView) mHeaderView.findViewById(R.id.hd_header_indicator);
        indicator.setText("1/" + images.size());
        indicatorHeader.setText("1/" + images.size());
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so selecting position 2 of five photos shows "3/5".
                // The total is read from images at each change.
                indicator.setText((position + 1) + "/" + images.size());
                indicatorHeader.setText((position + 1) + "/" + images.size());
                onPhotoSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    protected PullToZoomScrollViewEx getScrollView() {
        return null;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void setEstateName(String title) {
        // Empty titles are ignored, and nothing happens while mNameTextView is null.
        if (mNameTextView != null && !StringUtil.isEmpty(title)) {
            mNameTextView.setText(title);
        }
    }
}
