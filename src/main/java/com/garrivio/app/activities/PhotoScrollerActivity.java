/*
 * Base screen that pages through photos; subclasses supply the layout id and set the zoom, header
 * and pager views, then call setPhotos. setPhotos flattens the images into one pager list and,
 * when grouping, adds one tab per album. Its page listener keeps the selected tab and both
 * 'n/total' indicators in step with the page. Subclass pull callbacks can call adjustAlpha to
 * cross-fade the tabs against the back button and brief view, and onDestroy detaches the listener
 * and drops the pager references.
 */
package com.garrivio.app.activities;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.nineoldandroids.animation.ObjectAnimator;
import com.garrivio.app.R;
import com.garrivio.app.adapters.ImageViewPagerAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.model.AlbumGroup;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.views.pullToZoom.PullToZoomScrollViewEx;
import com.garrivio.lib.widget.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class PhotoScrollerActivity extends BaseActivity {

    /**
     * The generated injector treats this view as required and sends its clicks to onClick, which
     * finishes the screen.
     */
    @InjectView(R.id.back_button)
    View mBackBtn;
    /**
     * The injector looks this up as optional, so it is null when the layout has no toolbar.
     */
    @InjectView(R.id.toolbar)
    @Optional
    Toolbar mToolbar;

    /**
     * setPhotos finds the tabs, tab scroller, tab container and album indicator inside mZoomView,
     * and the header indicator inside mHeaderView.
     */
    protected View mZoomView;
    protected View mHeaderView;
    View mPhotoBriefView;

    /**
     * Assigned only by a grouped setPhotos call, so it can be null; adjustAlpha and the ungrouped
     * branch both check for that.
     */
    private View mPhotoTabs;
    private HorizontalScrollView mPhotoScroller;
    private LinearLayout mPhotoTabContainer;
    /**
     * Holds one tab per album in album order, so the album index kept in imagePairs indexes this
     * list directly.
     */
    private ArrayList<TextView> mPhotoBtns;
    protected PhotoViewPager mViewPager;
    private ImageViewPagerAdapter mViewPagerAdapter;


    /**
     * 标题
     */
    private TextView mNameTextView;

    @OnClick(R.id.back_button)
    public void onClick(View view) {
        finish();
    }

    protected abstract void onPullEnd(boolean canScroll);

    protected abstract void onPhotoSelected(int position);

    protected abstract void onPulling(final int scrollY);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getRootViewLayoutId(), true, false);

    }

    /**
     * Applies the values at once (zero duration). The back button and brief view take alpha and
     * visible tabs take 1 - alpha, so 0.3 gives the tabs 0.7.
     */
    protected void adjustAlpha(float alpha) {
        if (mPhotoTabs != null && mPhotoTabs.getVisibility() == View.VISIBLE)
            ObjectAnimator.ofFloat(mPhotoTabs, "alpha", 1 - alpha).setDuration(0).start();
        ObjectAnimator.ofFloat(mBackBtn, "alpha", alpha).setDuration(0).start();
        ObjectAnimator.ofFloat(mPhotoBriefView, "alpha", alpha).setDuration(0).start();
    }

    private void setToolBarAlpha(float alpha, int duration) {
        ObjectAnimator.ofFloat(mToolbar, "alpha", alpha).setDuration(duration).start();
    }

    /**
     * When needGroup is true, only albums is read. When it is false, only imageUrls is read.
     * The subclass sets mZoomView, mHeaderView and mViewPager from its layout before this runs.
     */
    protected void setPhotos(List<AlbumGroup> albums, final boolean needGroup, List<String> imageUrls) {

        final List<String> images = new ArrayList<>();
        // Holds one entry per flattened image with its album index, so a pager position maps back
        // to its tab.
        final List<Pair<Integer, String>> imagePairs = new ArrayList<>();

        if (needGroup) {
            mPhotoTabs = mZoomView.findViewById(R.id.hd_photos_tabs);
            mPhotoTabs.setVisibility(View.VISIBLE);
            // Tabs start fully transparent; the subclass's pull callbacks fade them in through
            // adjustAlpha.
            ObjectAnimator.ofFloat(mPhotoTabs, "alpha", 0f).setDuration(0).start();

            mPhotoScroller = (HorizontalScrollView) mZoomView.findViewById(R.id.hd_photos_scroller);

            mPhotoTabContainer = (LinearLayout) mZoomView.findViewById(R.id.hd_photos_tab_container);
            mPhotoBtns = new ArrayList<>();


            // Example: albums of 3 and 2 images give five pages, album indexes 0,0,0,1,1, and tab
            // start positions 0 and 3.
            for (int i = 0; i < albums.size(); i++) {
                final AlbumGroup albumGroup = albums.get(i);

                List<String> albumImages = albumGroup.getImageList();
                for (String url : albumImages) {
                    Pair<Integer, String> pair = new Pair<>(i, url);
                    imagePairs.add(pair);
                }

                // Read before addAll, so it is this album's first page in the flat list.
                final int startIndex = images.size();
                images.addAll(albumGroup.getImageList());

                TextView photoBtn = (TextView) getLayoutInflater().inflate(R.layout.view_photos_tab_cell, mPhotoTabContainer, false);
                photoBtn.setSelected(false);
                photoBtn.setText(albumGroup.getAlbumName());

                photoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty album still gets a tab, but its click has no page to jump to;
                        // passing false makes the jump without animation.
                        if (albumGroup.getImageList().size() > 0) {
                            mViewPager.setCurrentItem(startIndex, false);
                        }
                    }
                });

                mPhotoTabContainer.addView(photoBtn);
                mPhotoBtns.add(photoBtn);
            }
            if (!mPhotoBtns.isEmpty()) {
                mPhotoBtns.get(0).setSelected(true);
            }

        } else {
            images.clear();
            images.addAll(imageUrls);
            // Hides tabs left over from an earlier grouped call.
            if (mPhotoTabs != null) {
                mPhotoTabs.setVisibility(View.GONE);
            }
        }

        final TextView indicator = ((TextView) mZoomView.findViewById(R.id.hd_photos_tabs_indicator));
        final TextView indicatorHeader = ((TextView) mHeaderView.findViewById(R.id.hd_header_indicator));
        indicator.setText("1/" + images.size());
        indicatorHeader.setText("1/" + images.size());

        setPager(images);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Clears every tab, then selects the tab for this page's album and scrolls the
                // strip so that tab's left edge sits at the start.
                if (needGroup) {
                    for (TextView btn : mPhotoBtns) {
                        btn.setSelected(false);
                    }

                    int albumPos = imagePairs.get(position).first;
                    // Returning here also skips the indicator update and onPhotoSelected.
                    if (albumPos >= mPhotoBtns.size())
                        return;
                    mPhotoBtns.get(albumPos).setSelected(true);
                    mPhotoScroller.smoothScrollTo(mPhotoBtns.get(albumPos).getLeft(), 0);
                }

                // position is zero-based, so page 0 of 5 shows 1/5.
                indicator.setText((position + 1) + "/" + images.size());
                indicatorHeader.setText((position + 1) + "/" + images.size());

                onPhotoSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setPager(List<String> images) {
        // Passes sScreenWidth and three quarters of it, in integer math, so 1080 gives 810.
        mViewPagerAdapter = new ImageViewPagerAdapter(getSupportFragmentManager(), images,
                ScreenUtil.sScreenWidth, ScreenUtil.sScreenWidth * 3 / 4, 0, new ImageViewPagerAdapter.OnImageClickListener() {
            @Override
            public void onClick(int pos) {

            }
        });

        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOffscreenPageLimit(1);
    }

    protected abstract int getRootViewLayoutId();

    protected PullToZoomScrollViewEx getScrollView() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void setEstateName(String name) {
        if (mNameTextView != null && !StringUtil.isEmpty(name)) {
            mNameTextView.setText(name);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The listener holds the tab list, the indicators and this activity, so it is detached
        // before the pager reference is dropped.
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
            mViewPager = null;
        }
        mViewPagerAdapter = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
