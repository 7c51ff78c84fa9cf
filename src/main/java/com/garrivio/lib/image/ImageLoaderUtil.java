/*
 * Shows remote images in an ImageView through static load overloads, all but one using the
 * Universal Image Loader singleton and one using Glide. Overloads that take dp sizes first rewrite
 * the URL with ImageUrlFormatter. Most then pass it to the resId overload, which builds shared
 * display options and hands off to the options overload that calls displayImage. The
 * rounded-corner branch builds its own options and calls displayImage itself. ImageLoader must be
 * initialized with a configuration before any UIL path runs, or displayImage throws.
 */
package com.garrivio.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garrivio.lib.R;
import com.garrivio.lib.util.ImageUrlFormatter;
import com.garrivio.lib.util.ScreenUtil;

public class ImageLoaderUtil {

    public static void load(Context context, String resourceUrl,
                            ImageView imageView) {
        // Videos are not loaded as images
        if (resourceUrl == null || !resourceUrl.endsWith("mp4")) {
            // A URL ending in "mp4" makes the call a no-op, so the view keeps its previous
            // content. A null URL still goes through and shows default_image as the empty-URI
            // image.
            load(context, resourceUrl, imageView,
                    R.drawable.default_image, null);
        }
    }

    public static void load(Context context, String resourceUrl,
                            ImageView mImageView, ImageLoadingListener imageLoadingListener,
                            DisplayImageOptions options) {
        ImageLoader mImageLoader = ImageLoader.getInstance();
        // A null URL becomes "", which UIL treats as an empty URI and answers with the
        // showImageForEmptyUri drawable from the options.
        if (resourceUrl == null) {
            resourceUrl = "";
        }
        mImageLoader
                .displayImage(resourceUrl, mImageView, options, imageLoadingListener);
    }

    public static void load(Context context, String url, ImageView imageView,
                            int resId, ImageLoadingListener imageLoadingListener) {
        // EXACTLY decodes the bitmap down to the view's target size. RGB_565 takes 2 bytes per
        // pixel instead of 4 and has no alpha. The same resId serves for loading, failure and an
        // empty URL. considerExifParams applies the EXIF orientation.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(resId).showImageOnFail(resId)
                .showImageForEmptyUri(resId).considerExifParams(true).build();
        load(context, url, imageView, imageLoadingListener,
                options);
    }

    public static void load(Context context, String url, ImageView imageView,
                            int resId) {
        load(context, url, imageView, resId, null);
    }

    public static void load(Context context, String url, int dpWidth,
                            ImageView imageView) {
        load(context, url, dpWidth, imageView,
                R.drawable.default_image);
    }

    public static void load(Context context, String url, int dpWidth,
                            ImageView imageView, int resId) {
        // Only the width is given to the formatter here, and the result goes through the default
        // options path.
        load(
                context,
                ImageUrlFormatter.format(context, url,
                        dpWidth), imageView, resId, null);
    }

    public static void load(Context context, String url, int dpWidth,
                            ImageView imageView, int resId, boolean isCorner) {
        // A height of 0 is passed, so the formatted URL is bounded by width alone.
        load(context, url, dpWidth, 0, imageView, resId, isCorner);
    }

    public static void load(Context context, String url, int dpWidth,
                            int dpHeight, ImageView imageView, int resId, boolean isCorner) {
        if (isCorner) {
            // With false as the second argument, the wrapper does not take the view's measured
            // size when working out the target size.
            ImageViewAware imageViewAware = new ImageViewAware(imageView,
                    false);
            String formatUrl = ImageUrlFormatter.format(context, url, dpWidth,
                    dpHeight);
            ImageLoader mImageLoader = ImageLoader.getInstance();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(ScreenUtil.getPxByDp(2, context)))
                    .imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .showImageOnLoading(resId).showImageOnFail(resId)
                    .showImageForEmptyUri(resId).build();
            // Same null guard as the options overload, since this branch calls displayImage
            // directly.
            if (formatUrl == null) {
                formatUrl = "";
            }
            mImageLoader
                    .displayImage(formatUrl, imageViewAware, options, null);
        } else {
            // Without corners, the six-argument formatter is called with 0 and null, and the
            // result takes the default-options path.
            load(
                    context,
                    ImageUrlFormatter.format(context, url, dpWidth,
                            dpHeight, 0, null), imageView, resId, null);
        }
    }

    public static void load(Context context, String url, int dpWidth,
                            int dpHeight, ImageView imageView, boolean isCorner) {
        load(context, url, dpWidth, dpHeight, imageView,
                R.drawable.default_image, isCorner);
    }

    public static void load(Context context, String url, int dpWidth,
                            ImageView imageView, boolean isCorner) {
        load(context, url, dpWidth, imageView,
                R.drawable.default_image, isCorner);
    }

    public static void load(Context context, String url, int dpWidth,
                            int dpHeight, ImageView imageView) {
        String imageUrl = ImageUrlFormatter.format(context, url, dpWidth,
                dpHeight);
        // Glide first shows a thumbnail at 20% of full size. The same default_image is used as
        // placeholder and error image. Unlike the UIL paths, there is no null-to-empty guard here.
        Glide.with(context).load(imageUrl).centerCrop()
                .thumbnail(0.2f)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image).into(imageView);
    }
}
