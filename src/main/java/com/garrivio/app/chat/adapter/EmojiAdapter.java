package com.garrivio.app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garrivio.app.R;

import java.util.List;

/**
 * One page of the emoji panel: a cell per drawable name, 7 to a row of the given width.
 */
public class EmojiAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mNames;
    private final int mWidth;

    public EmojiAdapter(Context context, List<String> names, int width) {
        mContext = context;
        mNames = names;
        mWidth = width;
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public Object getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setId(R.id.emotion);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    mWidth > 0 ? mWidth / 7 : AbsListView.LayoutParams.WRAP_CONTENT));
        }
        imageView.setImageResource(EmojiUtil.getDrawableId(mContext, mNames.get(position)));
        return imageView;
    }
}
