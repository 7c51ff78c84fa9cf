/*
 * Lays out up to three image thumbnails in a horizontal LinearLayout for a message, sizing each
 * cell from the screen width. init must be called on the shared instance from getInstance before
 * setImages, since only init stores the Context used to inflate cells and the LayoutParams given
 * to each cell. Both setImages overloads clear the container, inflate one cell per shown image,
 * load a small URL into its rounded image view and toggle its video icon. A null or empty list
 * hides the container instead.
 */
package com.garrivio.app.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrivio.app.R;
import com.garrivio.app.model.message.MessageImageModel;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.views.roundedimageview.RoundedImageView;

import java.util.List;

public class MessageImagesUtils {
    /**
     * Pixel sizes are filled in by init; the Dp fields hold the same four sizes converted back to
     * dp.
     */
    private int firstItemWidths;
    private int firstItemHeights;
    private int itemHeights;
    private int itemWidths;
    private int firstItemWidthsDp;
    private int firstItemHeightsDp;
    private int itemWidthsDp;
    private int itemHeightsDp;
    /**
     * One LayoutParams instance is shared by every small cell, so all cells get the same size.
     */
    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout.LayoutParams firstFayoutParams;
    private Context mContext;
    
    public void init(Context context, int size) {
        mContext = context;
        // The margin taken off the screen width is 70dp when size is 0 and 20dp otherwise, so any
        // non-zero size gives wider cells.
        int width = ScreenUtil.sScreenWidth - ScreenUtil.getPxByDp(70, context);
        if(size!=0) {
            width = ScreenUtil.sScreenWidth - ScreenUtil.getPxByDp(20, context);
        }
        // Worked example: 1080px screen at density 3 with size 1 gives width 1080 - 60 = 1020, so
        // a cell is 340px wide and 340 * 10 / 16 = 212px tall (integer division drops the .5).
        itemWidths = width / 3;
        itemHeights = itemWidths * 10 / 16;
        // The wide variant is 4px wider than the available width and half as tall: width 1020
        // gives 1024 x 512.
        firstItemWidths = width + 4;
        firstItemHeights = firstItemWidths / 2;
        layoutParams = new LinearLayout.LayoutParams(itemWidths,
                itemHeights);
        
        firstFayoutParams = new LinearLayout.LayoutParams(firstItemWidths,
                firstItemHeights);
        
        itemWidthsDp=ScreenUtil.getDpByPx(itemWidths,context);
        itemHeightsDp=ScreenUtil.getDpByPx(itemHeights,context);
        firstItemWidthsDp=ScreenUtil.getDpByPx(firstItemWidths,context);
        firstItemHeightsDp=ScreenUtil.getDpByPx(firstItemHeights,context);
    }
    
    public void setImages(LinearLayout matterFlowLayout,
            List<MessageImageModel> images, boolean isVideo, String videoImagePath) {
        // Null or empty input hides the container and leaves its old children in place.
        if (images != null && images.size() > 0) {
            matterFlowLayout.setVisibility(View.VISIBLE);
            // Old cells are removed first so that binding the same container again does not stack
            // extra cells.
            matterFlowLayout.removeAllViews();
            int imagesSize=images.size();
            // At most the first three images are shown; any further entries are ignored.
            if (imagesSize > 3) {
                imagesSize = 3;
            }
            for (int i = 0; i < imagesSize; i++) {
                MessageImageModel imageModel=images.get(i);
                // Inflated against the container without attaching, so the cell is added only by
                // the explicit addView below.
                RelativeLayout linearLayout = (RelativeLayout) LayoutInflater
                        .from(mContext).inflate(
                                R.layout.view_matter_common_cell_imageview,
                                matterFlowLayout, false);
                if (linearLayout != null) {
                    // Replaces the layout's own size with the shared cell size from init.
                    linearLayout.setLayoutParams(layoutParams);
                        RoundedImageView imageView = (RoundedImageView) linearLayout
                                .findViewById(R.id.imageview);
                        ImageLoaderUtil.load(mContext, imageModel.getSmallUrl(),
                                imageView);
                        // In video mode every cell shows the video icon, not only one of them.
                        if (isVideo) {
                            linearLayout.findViewById(R.id.video_icon).setVisibility(
                                    View.VISIBLE);
                            // If addView throws, the error is printed and only this cell is lost;
                            // the loop goes on.
                            try {
                                matterFlowLayout.addView(linearLayout);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            linearLayout.findViewById(R.id.video_icon).setVisibility(
                                    View.GONE);
                            try {
                                matterFlowLayout.addView(linearLayout);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                }
            }
        } else {
            matterFlowLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Unlike the other overload, video mode here picks one thumbnail for all cells and only adds
     * entries keyed "video".
     */
    public void setImages(LinearLayout matterFlowLayout,
            List<MessageImageModel> images, boolean isVideo) {
        if (images != null && images.size() > 0) {
            matterFlowLayout.setVisibility(View.VISIBLE);
            matterFlowLayout.removeAllViews();
            int imagesSize;
            if (images.size() > 3) {
                imagesSize = 3;
            } else {
                imagesSize = images.size();
            }
            // Stays empty when no entry among the first three has the key "images1", and that
            // empty path is then loaded into the cell.
            String videoImagePath="";
            if (isVideo) {
                for (int i = 0; i < imagesSize; i++) {
                    MessageImageModel imageModel1 = images.get(i);
                    if (imageModel1.getKey().equals("images1")) {
                        videoImagePath = imageModel1.getSmallUrl();
                        break;
                    }
                }
            }
            for (int i = 0; i < imagesSize; i++) {
                MessageImageModel imageModel=images.get(i);
                RelativeLayout linearLayout = (RelativeLayout) LayoutInflater
                        .from(mContext).inflate(
                                R.layout.view_matter_common_cell_imageview,
                                matterFlowLayout, false);
                if (linearLayout != null) {
                    linearLayout.setLayoutParams(layoutParams);
                    RoundedImageView imageView = (RoundedImageView) linearLayout
                            .findViewById(R.id.imageview);
                    // In video mode every cell loads the same "images1" thumbnail, whatever its
                    // own URL is.
                    if (isVideo) {
                        ImageLoaderUtil.load(mContext, videoImagePath,
                                imageView);
                    } else {
                        ImageLoaderUtil.load(mContext, imageModel.getSmallUrl(),
                                imageView);
                    }
                    if (isVideo) {
                        // Only entries keyed "video" become visible cells. Example: keys [images1,
                        // video] give one cell showing the images1 small URL with the video icon;
                        // the images1 cell is inflated but never added.
                        if (imageModel.getKey().equals("video")) {
                            linearLayout.findViewById(R.id.video_icon).setVisibility(
                                    View.VISIBLE);
                            try {
                                matterFlowLayout.addView(linearLayout);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        linearLayout.findViewById(R.id.video_icon).setVisibility(
                                View.GONE);
                        try {
                            matterFlowLayout.addView(linearLayout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            matterFlowLayout.setVisibility(View.GONE);
        }
    }

    private static MessageImagesUtils instance = null;

    /**
     * Lazily created single instance, so the sizes from the latest init call apply to every
     * caller.
     */
    public static MessageImagesUtils getInstance() {
        if (instance == null) {
            instance = new MessageImagesUtils();
        }
        return instance;
    }
}
