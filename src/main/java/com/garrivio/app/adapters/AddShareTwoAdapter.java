/*
 * Serves the same ShareModle rows to a list view through BaseAdapter's getView. getView reuses a
 * row's views through the ViewHolder stored as the row's tag and fills them from the entry at the
 * position. It writes typed text back into that entry and forwards taps and focus to the
 * ItemBtnClickListener with the position. setData swaps in a new list and redraws. In modes other
 * than 2, a photo is loaded only when the entry's id equals its position plus one.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.garrivio.app.R;
import com.garrivio.app.listener.ItemBtnClickListener;
import com.garrivio.app.model.ShareModle;

import java.util.List;

public class AddShareTwoAdapter extends BaseAdapter {
    private static int ITEM_SIZE = 0;
    private List<ShareModle> mShareList;
    private Context mContext;
    private ItemBtnClickListener mBtnClikListeer;
    private int mSelectMode = 0;
    private int mMaxPicCount = 6;
    private  LayoutInflater inflater;
    /**
     * Reassigned on every getView call, so it refers to the row bound last, not to any particular
     * row.
     */
    ViewHolder holder;

    public AddShareTwoAdapter() {
    }
    /**
     * data must be non-null, because its size is logged right away.
     */
    public AddShareTwoAdapter(List<ShareModle> data,Context context, ItemBtnClickListener listener, int mSelectMode) {
        this.mShareList = data;
        Log.e("templist", "" + mShareList.size());
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.mBtnClikListeer = listener;
        this.mSelectMode = mSelectMode;
    }
    public void setSelectMode(int selectMode) {
        this.mSelectMode = selectMode;
    }
    @Override
    public int getCount() {
        return mShareList.size();
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the view asks for the count
     * and the rows again.
     */
    public void setData(List<ShareModle> templist) {
        this.mShareList=templist;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int arg0) {
        return mShareList.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its views in a holder set as the tag; a
        // recycled row gets its holder back from the tag.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.add_share_list_item,parent,false);
            holder.mEditText = (EmojiconEditText) convertView.findViewById(R.id.share_hr_et);
            holder.mImEemojBtn = (ImageView) convertView.findViewById(R.id.im_emoj_btn);
            holder.mAddViewLayout = (ImageView) convertView.findViewById(R.id.add_view_layout);
            holder.mDelBtn = (ImageButton) convertView.findViewById(R.id.view_matter_remove_image);
            holder.mPicImageView = (ImageView) convertView.findViewById(R.id.view_matter_preview_image);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final ShareModle items = mShareList.get(position);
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
        // Detached before setText, so loading this entry's text into a recycled row does not
        // overwrite the entry the row showed before.
        if (holder.mWatcher != null) {
            holder.mEditText.removeTextChangedListener(holder.mWatcher);
        }
        holder.mEditText.setText(items.content);
        if (!TextUtils.isEmpty(items.content)) {
            Log.e("onBindViewHolder", items.content);
        }
        // Writes the field's text into the entry both before and after each change, so content
        // matches what is shown.
        holder.mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mShareList.get(position).content = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mShareList.get(position).content = s.toString();
            }
        };
        holder.mEditText.addTextChangedListener(holder.mWatcher);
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
        Log.e("AddShareTwoAdapter",""+position);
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

            if (mSelectMode == 2) {
                // Clearing the click listener and resetting the image first keeps a recycled row
                // from showing or acting on the previous entry's picture when this entry has no
                // usable bitmap.
                holder.mPicImageView.setOnClickListener(null);
                holder.mPicImageView.setImageResource(R.drawable.default_picker_image);
                if (items.photoItem != null) {
                    if (items.photoItem.bitmap != null && !items.photoItem.bitmap.isRecycled()) {
                        holder.mPicImageView.setImageBitmap(items.photoItem.bitmap);
                    }
                }


            } else {
                // The image loads only when the entry's id equals position + 1: the entry at
                // position 0 needs id 1, and any other id shows the add-picture image instead.
                if (items.id == position + 1) {
                    Glide.with(mContext)
                            .load(Uri.parse(items.photoItem.getFullImageFileUri()))
                            .centerCrop()
                            .thumbnail(0.2f)
                            .placeholder(R.drawable.default_picker_image)
                            .error(R.drawable.default_picker_image)
                            .into(holder.mPicImageView);
                } else {
                    holder.mPicImageView.setImageResource(R.drawable.add_share_normal);
                }


            }
            holder.mDelBtn.setVisibility(View.VISIBLE);
            holder.mDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBtnClikListeer.delPic(position, v);
                }
            });
        }

        // Copied to a final local because the holder field changes on each getView call, and the
        // click listener must keep this row's edit text.
        final EmojiconEditText rowEditText = holder.mEditText;
        holder.mImEemojBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnClikListeer.emojiClickListener(position, v, rowEditText);
            }
        });
        return convertView;
    }
    /**
     * Views of one row, plus the watcher attached to its text field so the next bind can remove
     * it.
     */
    class ViewHolder{
        public EmojiconEditText mEditText;
        private TextWatcher mWatcher;
        private ImageView mImEemojBtn;
        private ImageView mAddViewLayout;
        private ImageButton mDelBtn;
        private ImageView mPicImageView;
    }
}
