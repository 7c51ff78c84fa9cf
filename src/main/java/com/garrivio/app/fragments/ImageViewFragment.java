/*
 * Displays one zoomable image in a PhotoView, loaded through ImageLoaderUtil, with a progress bar
 * shown until the load completes. newInstance packs the URL, position and size into the argument
 * bundle, and onCreateView reads them back, so instances should come from newInstance. A tap on
 * the image, whether reported as a view tap by PhotoView or as a plain click, passes the stored
 * position to the listener set through setListener.
 */
package com.garrivio.app.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garrivio.app.R;
import com.garrivio.app.adapters.ImageViewPagerAdapter;
import com.garrivio.lib.image.ImageLoaderUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewFragment extends Fragment {

    public static final String PARAM_URL = "PARAM_URL";
    public static final String PARAM_POSITION = "PARAM_POSITION";
    public static final String PARAM_IMAGE_WIDTH = "PARAM_IMAGE_WIDTH";
    public static final String PARAM_IMAGE_HEIGHT = "PARAM_IMAGE_HEIGHT";

    private int mHeight;
    private int mWidth;
    private int mPosition;

    private PhotoView photoView;
    /**
     * Set only through setListener and not kept in the arguments, so after the fragment is
     * recreated taps are ignored until it is set again.
     */
    private ImageViewPagerAdapter.OnImageClickListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Requires arguments set by newInstance; getArguments is null otherwise.
        final String url = (String) getArguments().get(PARAM_URL);
        mPosition = getArguments().getInt(PARAM_POSITION);
        mWidth = getArguments().getInt(PARAM_IMAGE_WIDTH);
        mHeight = getArguments().getInt(PARAM_IMAGE_HEIGHT);
        View v = inflater.inflate(R.layout.image_viewer_item, container, false);

        photoView = (PhotoView) v.findViewById(R.id.photoView);
        final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        int mWidth = this.mWidth;
        int mHeight = this.mHeight;
        // EXACTLY scales the bitmap to the target view size, and RGB_565 uses two bytes per pixel
        // with no alpha, half of ARGB_8888; memory and disk caching let a revisited page show the
        // image without fetching it again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true) // 启用内存缓存
                .cacheOnDisk(true) // 启用外存缓存
                .showImageOnLoading(0) // 设置图片下载期间显示的图片
                .considerExifParams(true)
                .showImageOnFail(0) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageForEmptyUri(0)//url为空的时候显示的图片
                .build();
        ImageLoaderUtil.load(getActivity(), url, photoView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The progress bar is hidden only here; failed or cancelled loads leave it as it
                // is.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, options);

        // Both the attacher's view-tap callback and the plain click callback forward mPosition,
        // each only when a listener is set.
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                if (mListener != null) {
                    mListener.onClick(mPosition);
                }
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(mPosition);
                }
            }
        });

        return v;
    }

    /**
     * Builds the fragment with its URL, pager position and image size stored as arguments, which
     * survive fragment recreation.
     */
    public static ImageViewFragment newInstance(String url, int position, int width, int height) {

        ImageViewFragment f = new ImageViewFragment();

        Bundle args = new Bundle();
        args.putString(PARAM_URL, url);
        args.putInt(PARAM_POSITION, position);
        args.putInt(PARAM_POSITION, position);
        args.putInt(PARAM_IMAGE_WIDTH, width);
        args.putInt(PARAM_IMAGE_HEIGHT, height);
        f.setArguments(args);

        return f;
    }

    public void setListener(ImageViewPagerAdapter.OnImageClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 解除图片 drawable 与视图的回调关联
        Drawable src = photoView.getDrawable();
        // The view may hold no drawable, in which case there is no callback to clear.
        if (src != null) {
            src.setCallback(null);
        }
    }

}
