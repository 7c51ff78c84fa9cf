/*
 * Lists meetings, showing for each a title, creation time, address and the first picture, and
 * opens CampaignDetailActivity for the tapped meeting. The type and flag given to the constructor
 * are stored on the adapter, and the type is passed on to the detail screen.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.activities.CampaignDetailActivity;
import com.garrivio.app.model.find.Meeting;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.ScreenUtil;

import java.util.List;

/**
 * Reads from the caller's list by reference, so changes to it need a notify call to appear.
 */
public class MeetingAdapter extends RecyclerView.Adapter<MeetingAdapter.ViewHolder>{
    private List<Meeting> mData = null;

    private Context mContext;
    private LayoutInflater inflater;
    private int mType;
    private int mWidth;
    private int mHeight;
    private boolean mIsShowDel;

    public MeetingAdapter(List<Meeting> data, Context context,int type,boolean is_showDel) {
        this.mData = data;
        this.mContext=context;
        inflater = LayoutInflater.from(context);
        this.mType=type;
        mWidth = ScreenUtil.getScreenWidth(mContext);
        // Height is half the screen width, e.g. 1080 gives 540.
        mHeight=mWidth*1/2;
        mIsShowDel=is_showDel;
    }

    @Override
    public MeetingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_meeting, parent, false);
        return new MeetingAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MeetingAdapter.ViewHolder holder, int position) {
        holder.item = mData.get(position);
        holder.title.setText(holder.item.getTitle());
        // create_time is in seconds, so it is scaled to milliseconds before formatting.
        holder.titme.setText(DateUtil.formatDate(holder.item.create_time*1000L,"yyyy-MM-dd HH:mm"));
        holder.addr.setText(holder.item.address);
        holder.mLLLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,CampaignDetailActivity.class);
                intent.putExtra("meeting",holder.item);
                // Lets the detail screen know which list type it was opened from.
                intent.putExtra("type",mType);
                mContext.startActivity(intent);
            }
        });
        Log.e("图片显示",holder.item.pic.get(0).getSmallUrl());
       // pic must hold at least one entry, since get(0) throws on an empty list.
       ImageLoaderUtil.load(mContext,holder.item.pic.get(0).getSmallUrl(),holder.mAdsImage,R.drawable.default_image);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public Meeting item;
        public View itemView;
        public TextView title;
        public TextView titme;
        public TextView addr;
        public ImageView mAdsImage;
        public LinearLayout mLLLinearLayout;


        public ViewHolder(View view) {
            super(view);
            itemView = view;
            title = (TextView) view.findViewById(R.id.title);
            titme = (TextView) view.findViewById(R.id.titme);
            addr = (TextView) view.findViewById(R.id.addr);
            mAdsImage=(ImageView)view.findViewById(R.id.idlshare_ads);
            mLLLinearLayout=(LinearLayout)view.findViewById(R.id.ll_content);


        }
    }

}
