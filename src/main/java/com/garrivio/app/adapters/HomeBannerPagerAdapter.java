/*
 * Builds banner pages for a ViewPager from a list of BannerInfo. Each page is a RelativeLayout
 * holding a centre-cropped image loaded from the banner's URL, with a small remove icon at its
 * right edge. Taps on either one go to the OnImageClickListener with the page position and a flag
 * that is true only for the remove icon. The page count is the list size. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged makes the pager drop and rebuild every page, refreshing
 * the position each page's handlers captured.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrivio.app.R;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.model.message.BannerInfo;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.views.ResizableImageView;
import com.garrivio.lib.views.vpi.CirclePageIndicatorAdapter;

import java.util.List;

public class HomeBannerPagerAdapter extends PagerAdapter implements
        CirclePageIndicatorAdapter {
    private Context mContext;
    private int mCount;
    private List<BannerInfo> mData;
    private OnImageClickListener mListener;

    public interface OnImageClickListener {
        /**
         * position is the page index; isDelete tells a tap on the remove icon apart from a tap on
         * the image.
         */
        public void onClick(int position, boolean isDelete);
    }

    public HomeBannerPagerAdapter(Context context, List<BannerInfo> mData,
            OnImageClickListener mListener) {
        mContext = context;
        this.mData = mData;
        this.mListener = mListener;
    }

    public void setCount(int count) {
        mCount = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Reports the same size as getCount, so the circle indicator shows one dot per banner.
     */
    @Override
    public int getActualSize() {
        return mData.size();
    }

    @Override
    public View instantiateItem(final ViewGroup container, final int position) {
        final int newPosition = position;
        final RelativeLayout relativeLayout = new RelativeLayout(mContext);
        final ResizableImageView iv = new ResizableImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setAdjustViewBounds(true);
        final String url = mData.get(position).getImage();
        ImageLoaderUtil.load(mContext, url, iv, 0);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mListener != null) {
                    mListener.onClick(newPosition, false);
                }
            }
        });

        ImageView deleteImage = new ImageView(mContext);
        deleteImage.setImageResource(R.drawable.icon_issue_remove_photo);
        // The remove icon is 20dp square, converted to pixels, centred vertically and aligned
        // right with a 15dp right margin; -1 is the value RelativeLayout treats as true in
        // addRule.
        int width = FeatureFunction.dip2px(mContext, 20);
        RelativeLayout.LayoutParams deleteLp = new RelativeLayout.LayoutParams(
                width, width);
        deleteLp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        deleteLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        deleteLp.setMargins(0, 0, FeatureFunction.dip2px(mContext, 15), 0);

        deleteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mListener != null) {
                    mListener.onClick(newPosition, true);
                }

            }
        });
        // The image goes in at index 0, so the remove icon added after it draws on top.
        relativeLayout.addView(iv, 0);
        relativeLayout.addView(deleteImage, deleteLp);
        container.addView(relativeLayout, 0);

        // The layout itself is the page's key object, which isViewFromObject compares against and
        // destroyItem removes from the container.
        return relativeLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }

}
