/*
 * Shows comments as rows with an avatar, an "author:content" line and a relative release time,
 * reading each SourceComment straight from its public fields in the list passed to the
 * constructor.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.model.find.SourceComment;
import com.garrivio.lib.image.ImageLoaderUtil;

import java.util.Date;
import java.util.List;

public class SourceCommentAdapter extends RecyclerView.Adapter<SourceCommentAdapter.ViewHolder> {
    private List<SourceComment> mData = null;
    private Context mContext;
    private LayoutInflater inflater;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mAuthTextView;
        public TextView timeTextView;
        public ImageView mHeadIcon;
        /**
         * Set to the bound comment on every bind, so it matches the row currently shown.
         */
        public SourceComment item;

        public ViewHolder(View view) {
            super(view);
            mAuthTextView = (TextView) view.findViewById(R.id.auth_name);
            timeTextView = (TextView) view.findViewById(R.id.time);
            mHeadIcon = (ImageView) view.findViewById(R.id.head_icon);
        }
    }

    public SourceCommentAdapter(List<SourceComment> data, Context context) {
        mData = data;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.campaign_comment_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.item = mData.get(position);
        // Name and content are joined with a colon and no space, so "Ann" and "Nice" give
        // "Ann:Nice".
        holder.mAuthTextView.setText(holder.item.name + ":" + holder.item.content);
        // create_time is in seconds. Multiplying by the long literal 1000L gives milliseconds in
        // long arithmetic, so 1,600,000,000 becomes 1,600,000,000,000 without int overflow.
        holder.timeTextView.setText(FeatureFunction.calculaterReleasedTime(mContext,new Date(holder.item.create_time*1000L)));
        // Uses default_header while the avatar loads or when it can't be loaded.
        ImageLoaderUtil.load(mContext,holder.item.smallUrl,holder.mHeadIcon,R.drawable.default_header);
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return mData.size();
    }
}
