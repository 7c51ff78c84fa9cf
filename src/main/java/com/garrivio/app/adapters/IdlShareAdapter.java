/*
 * Shows Meeting items in a RecyclerView, each row a horizontal scroll view with a screen-wide
 * content block and a delete button just past its right edge. When deleting is enabled the row can
 * be swiped; on release it snaps open to show the button, or back shut, depending on how far it
 * was dragged. Tapping an open row closes it, and tapping a closed one opens
 * CampaignDetailActivity with the meeting and the adapter's type. Each holder remembers its bound
 * meeting, so a recycled row that now shows a different meeting is scrolled back shut.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.activities.CampaignDetailActivity;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.model.find.Meeting;
import com.garrivio.app.views.MyHorizontalScrollView;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.ToastUtil;

import java.util.List;

public class IdlShareAdapter extends RecyclerView.Adapter<IdlShareAdapter.ViewHolder> {

    private List<Meeting> mData = null;
    private Context mContext;
    private LayoutInflater inflater;
    private int mType;
    private int mWidth;
    private int mHeight;
    private boolean mIsShowDel;

    public IdlShareAdapter(List<Meeting> data, Context context, int type, boolean is_showDel) {
        mData = data;
        mContext = context;
        inflater = LayoutInflater.from(context);
        mType = type;
        mWidth = ScreenUtil.getScreenWidth(mContext);
        mHeight = mWidth * 1 / 2;
        mIsShowDel = is_showDel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.idlshare_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only a holder moving to a different meeting is reset, so rebinding the same meeting
        // leaves an open row open.
        if (holder.item != mData.get(position)) {
            holder.mScrollView.scrollTo(0, 0);
        }
        holder.item = mData.get(position);
        holder.title.setText(holder.item.getTitle());
        // create_time is in seconds and is cast to long before multiplying to milliseconds;
        // 1,000,000,000 s times 1000 would pass the int limit of 2,147,483,647.
        holder.titme.setText(DateUtil.formatDate((long)holder.item.create_time * 1000, "yyyy-MM-dd HH:mm"));
        holder.addr.setText(holder.item.address);

        holder.mLLLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A first tap on a swiped-open row only closes it; navigation happens only when
                // the row is shut.
                if (holder.mScrollView.getScrollX() != 0) {
                    holder.mScrollView.scrollTo(0, 0);
                } else {
                    Intent intent = new Intent(mContext, CampaignDetailActivity.class);
                    intent.putExtra("meeting", holder.item);
                    intent.putExtra("type", mType);
                    mContext.startActivity(intent);
                }
            }
        });
        Log.e("图片显示", holder.item.pic.get(0).getSmallUrl());
        // Needs at least one picture, since it reads the first one's small URL; default_image
        // shows until the load finishes.
        ImageLoaderUtil.load(mContext, holder.item.pic.get(0).getSmallUrl(), holder.mAdsImage, R.drawable.default_image);

        // The handler captures the position from this bind and only shows a toast with it.
        holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 删除操作
                ToastUtil.show(mContext, "删除事件:" + position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Inner, non-static class, since its constructor reads the adapter's mContext and mIsShowDel,
     * which the adapter constructor sets before any holder is built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView title;
        public TextView titme;
        public TextView addr;
        public ImageView mAdsImage;
        public Meeting item;
        public TextView mDeleteBtn;
        public LinearLayout mLLLinearLayout;
        public MyHorizontalScrollView mScrollView;

        public ViewHolder(View view) {
            super(view);
            itemView = view;
            title = (TextView) view.findViewById(R.id.title);
            titme = (TextView) view.findViewById(R.id.titme);
            addr = (TextView) view.findViewById(R.id.addr);
            mAdsImage = (ImageView) view.findViewById(R.id.idlshare_ads);
            mLLLinearLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLLLinearLayout.getLayoutParams();
            // The content block is made exactly one screen wide, which pushes the delete button
            // off-screen to the right until the row is scrolled.
            lp.width = ScreenUtil.getScreenWidth(mContext);
            LinearLayout.LayoutParams adsPar = (LinearLayout.LayoutParams) mAdsImage.getLayoutParams();
            adsPar.weight = ScreenUtil.getScreenWidth(mContext);
            // The image height is fixed at 220dp, converted to pixels.
            adsPar.height = FeatureFunction.dip2px(mContext, 220);

            mDeleteBtn = (TextView) view.findViewById(R.id.deletebtn);

            if (mIsShowDel) {
                mDeleteBtn.setVisibility(View.VISIBLE);
            } else {
                mDeleteBtn.setVisibility(View.GONE);

            }
            mScrollView = (MyHorizontalScrollView) view.findViewById(R.id.my_scrollview);

            // 设置控制HorizontalScrollView是否可滑动
            mScrollView.setScrollable(mIsShowDel);

            // Snaps a swiped row on finger release; only ACTION_UP is consumed, and down and move
            // events return false so the scroll view keeps handling the drag.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean isConsume = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            break;

                        case MotionEvent.ACTION_MOVE:
                            break;

                        case MotionEvent.ACTION_UP:
                            // 如果item中的水平滑动控件滑动的距离超过deleteBtn宽度的一半，则全部显示出deleteBtn，反之隐藏
                            int scrollX = mScrollView.getScrollX();
                            // With a delete button 160px wide, a release at scrollX 70 (under
                            // half, 80) snaps shut, while 100 snaps fully open to 160.
                            int actionW = mDeleteBtn.getWidth();

                            if (scrollX < actionW / 2) {
                                mScrollView.smoothScrollTo(0, 0);
                            } else {
                                mScrollView.smoothScrollTo(actionW, 0);
                                // After opening, all rows are rebound; since each row's meeting is
                                // unchanged, onBindViewHolder leaves their scroll positions alone.
                                notifyDataSetChanged();
                            }
                            isConsume = true;
                            break;
                    }
                    return isConsume;
                }
            });

        }
    }
}
