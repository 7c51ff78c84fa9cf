/*
 * Feeds a ViewPager with ImageViewFragment pages built from a list of image URLs. Each page gets
 * its image index, the target width and height and the shared click listener. With a count of zero
 * or less there is one page per image; with a positive count the pager reports 100000 pages and
 * maps each to an image by the remainder of its position, so the pages loop.
 */
package com.garrivio.app.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.garrivio.app.fragments.ImageViewFragment;

import java.util.List;

public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {
    private final FragmentManager mFragmentManager;
    private List<String> mImages;
    private OnImageClickListener mListener;
    private int mWidth;
    private int mHeight;
    private int mCount;

    public interface OnImageClickListener {
        public void onClick(int position);
    }

    public ImageViewPagerAdapter(FragmentManager fm, List<String> imageList,
            int width, int height, OnImageClickListener mListener) {
        this(fm, imageList, width, height, 0, mListener);
    }

    public ImageViewPagerAdapter(FragmentManager fm, List<String> imageList,
            int width, int height, int count, OnImageClickListener mListener) {
        super(fm);
        mFragmentManager = fm;
        mImages = imageList;
        this.mListener = mListener;
        mWidth = width;
        mHeight = height;
        mCount = count;
    }

    public void setListener(OnImageClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        return mCount <= 0 ? mImages.size() : 100000;
    }

    @Override
    public Fragment getItem(int position) {
        // The list must not be empty; with 3 images, page 7 maps to image 1.
        position = position % mImages.size();
        ImageViewFragment fragment = ImageViewFragment.newInstance(
                mImages.get(position), position, mWidth, mHeight);
        fragment.setListener(this.mListener);
        return fragment;
    }

    public void removeAllFragments() {
        for (Fragment fragment : mFragmentManager.getFragments()) {
            FragmentTransaction trans = mFragmentManager.beginTransaction();
            trans.remove(fragment);
            // Each fragment is removed in its own transaction; commitAllowingStateLoss lets
            // removal go ahead even after the host's state has been saved.
            trans.commitAllowingStateLoss();
        }
        notifyDataSetChanged();
    }
}
