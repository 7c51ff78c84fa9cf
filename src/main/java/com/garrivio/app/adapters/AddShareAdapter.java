/*
 * Shows a list of ShareModle entries, each row pairing an emoji-capable text field with one
 * picture slot, and writes edits back into the entries of the list it was given. onBindViewHolder
 * fills a recycled row from the entry at its position. It routes every button, focus and click
 * event to the ItemBtnClickListener with that position, and leaves list changes to the listener.
 * mSelectMode decides how a picture is shown and whether the add row appears. Two static helpers
 * take a frame from a video with MediaMetadataRetriever.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.garrivio.app.R;
import com.garrivio.app.listener.ItemBtnClickListener;
import com.garrivio.app.model.ShareModle;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.entity.PhotoItem;

public class AddShareAdapter extends RecyclerView.Adapter<AddShareAdapter.ViewHolder> {
    private static int ITEM_SIZE = 0;
    private List<ShareModle> mShareList;
    private Context mContext;
    private ItemBtnClickListener mBtnClikListeer;
    private int mSelectMode = 0;
    private int mMaxPicCount = 6;

    /**
     * The list is kept by reference, so changes the listener makes to it show up once the adapter
     * is notified, and typed text is written into its entries.
     */
    public AddShareAdapter(Context ctx, List<ShareModle> list, ItemBtnClickListener listener, int mSelectMode) {
        this.mContext = ctx;
        this.mShareList = list;
        this.mBtnClikListeer = listener;
        this.mSelectMode = mSelectMode;
    }

    public void setSelectMode(int selectMode) {
        this.mSelectMode = selectMode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_share_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ShareModle items = mShareList.get(position);
        // Only the last row shows the add control, and not in mode 2. With three entries, position
        // 2 shows it and positions 0 and 1 hide it.
        if (position == mShareList.size() - 1 && mSelectMode != 2) {
            holder.mAddViewLayout.setVisibility(View.VISIBLE);
            holder.mAddViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBtnClikListeer.addViewListener(position, v);
                }
            });
        } else {
            holder.mAddViewLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(items.content)) {
            Log.e("onBindViewHolder", items.content);
        }
        // The old watcher is detached before setText, so loading this entry's text into a recycled
        // row does not write it into the entry the row showed before.
        if (holder.mTextWatcher != null) {
            holder.mEditText.removeTextChangedListener(holder.mTextWatcher);
        }
        holder.mEditText.setText(items.content);
        // Keeps the entry's content equal to the field's text: beforeTextChanged saves the text as
        // it stands before an edit, and afterTextChanged saves the result.
        holder.mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mShareList.get(position).content = holder.mEditText.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mShareList.get(position).content = holder.mEditText.getText().toString();
            }
        };
        holder.mEditText.addTextChangedListener(holder.mTextWatcher);
        holder.mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBtnClikListeer.hideView(position, v);
                }

            }
        });
        holder.mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mBtnClikListeer.hideView(position, v);
            }
        });
        // An entry with no photo, or with an empty image URI, shows the add-picture image and
        // hides delete. A tap then goes to btnClickListener with the current mode.
        if (items.photoItem == null || TextUtils.isEmpty(items.photoItem.getFullImageFileUri())) {
            holder.mDelBtn.setVisibility(View.GONE);
            holder.mPicImageView.setImageResource(R.drawable.add_share_normal);
            holder.mPicImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBtnClikListeer.btnClickListener(mSelectMode, position, v);
                }
            });

        } else {

            // In mode 2 the picture comes from the bitmap held in the PhotoItem and is shown only
            // while that bitmap exists and is not recycled.
            if (mSelectMode == 2) {
                if (items.photoItem != null) {
                    if (items.photoItem.bitmap != null && !items.photoItem.bitmap.isRecycled()) {
                        holder.mPicImageView.setImageBitmap(items.photoItem.bitmap);
                    }
                }


            } else {

                // Other modes load the image URI through Glide, cropped to fill the view. A copy
                // at 0.2 of full size shows first, and the default picker image shows while
                // loading or on error.
                Glide.with(mContext)
                        .load(Uri.parse(items.photoItem.getFullImageFileUri()))
                        .centerCrop()
                        .thumbnail(0.2f)
                        .placeholder(R.drawable.default_picker_image)
                        .error(R.drawable.default_picker_image)
                        .into(holder.mPicImageView);
            }
            holder.mDelBtn.setVisibility(View.VISIBLE);
            holder.mDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBtnClikListeer.delPic(position, v);
                }
            });
        }

        holder.mImEemojBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnClikListeer.emojiClickListener(position, v, holder.mEditText);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mShareList.size();
    }

    public void getEditValue() {

        for (int i = 0; i < mShareList.size(); i++) {

        }
    }

    /**
     * Holds the row's views, found once per inflated row, plus the watcher currently attached to
     * its text field so a later bind can remove it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mAddViewLayout;
        public EmojiconEditText mEditText;
        private ImageView mImEemojBtn;
        private ImageButton mDelBtn;
        private ImageView mPicImageView;
        private TextWatcher mTextWatcher;
        public View itemView;

        public ViewHolder(View v) {
            super(v);
            mEditText = (EmojiconEditText) v.findViewById(R.id.share_hr_et);
            mImEemojBtn = (ImageView) v.findViewById(R.id.im_emoj_btn);
            mAddViewLayout = (LinearLayout) v.findViewById(R.id.add_view_layout);
            mDelBtn = (ImageButton) v.findViewById(R.id.view_matter_remove_image);
            mPicImageView = (ImageView) v.findViewById(R.id.view_matter_preview_image);

            itemView = v;
        }
    }

    private void updateImageLayout(List<PhotoItem> list, AddShareAdapter.ViewHolder holder, int position) {

    }

    /**
     * 获取选取的视频的缩略图
     */
    public static Bitmap createVideoThumbnail(String filePath, int width, int height) {
        // Returns null for an empty path, a path with no file, or a file the retriever cannot
        // read; otherwise it returns one frame scaled to width by height.
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(filePath)) {
            return bitmap;
        }
        File file = new File(filePath);
        if (file.exists()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                // A negative time lets the retriever return any frame it considers representative
                // instead of one at a set position.
                bitmap = retriever.getFrameAtTime(-1);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (RuntimeException ex) {
            } finally {
                try {
                    // release runs in finally, so the retriever is freed whether or not reading
                    // the frame threw.
                    retriever.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (bitmap != null) {
                // Scales to exactly the given size, so the aspect ratio is not kept: a 1920x1080
                // frame with 200 and 200 becomes a 200x200 bitmap.
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
        }
        return bitmap;
    }

    /**
     * Returns one frame of the video at videoPath. If the retriever fails, it throws a Throwable
     * whose message carries the cause's message.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath) throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // From API 14 on, the overload that takes request headers is used, here with an empty
            // header map.
            if (Build.VERSION.SDK_INT >= 14)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)"
                    + e.getMessage());
        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }
}
