// Stand-in for the PhotoPicker fork's PhotoItem: a picked photo, either a local file (its path)
// or one already on the server (isNetUrl, with its thumbnail and full-size URLs).
package me.iwf.photopicker.entity;

import android.graphics.Bitmap;

public class PhotoItem extends Photo {
    public String picId;
    public boolean isNetUrl;
    public boolean isDel;
    public Bitmap bitmap;
    private String mThumbnailUri;
    private String mFullImageUri;

    public PhotoItem() {
    }

    public PhotoItem(String thumbnailUri, String fullImageUri) {
        mThumbnailUri = thumbnailUri;
        mFullImageUri = fullImageUri;
    }

    /** A video's frame saved at imagePath; the photo is that image file. */
    public PhotoItem(String imagePath, String videoPath, Bitmap frame) {
        this(imagePath, imagePath);
        bitmap = frame;
    }

    /** A local photo's file path, or a server photo's thumbnail URL. */
    public String getThumbnailUri() {
        return mThumbnailUri;
    }

    public String getFullImageUri() {
        return mFullImageUri;
    }

    /** The full image as a URI: file:// for a local photo. */
    public String getFullImageFileUri() {
        return mFullImageUri == null || isNetUrl ? mFullImageUri : "file://" + mFullImageUri;
    }

    /** The URL of a photo already on the server; null for one not uploaded. */
    public String getUploadedUrl() {
        return isNetUrl ? mFullImageUri : null;
    }
}
