/*
 * RecyclerView adapter for Meeting entries in which each row sits in a horizontal scroll view. The
 * row can slide sideways to reveal a cancel view. Binding fills the title, the end time and the
 * first picture. A tap on the content either closes an open row or, when the row is closed, opens
 * CampaignDetailActivity with the meeting and the construction-time type. A touch listener set in
 * each holder snaps the row open or shut when the finger lifts. The private addBlackList sends a
 * request built from HttpConfig and removes the row at the given position when the state code is
 * 0.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.activities.CampaignDetailActivity;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.find.Meeting;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.views.MyHorizontalScrollView;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.views.CircleImageView;

import java.util.List;

public class CampaignListAdapter extends RecyclerView.Adapter<CampaignListAdapter.ViewHolder>{
    private List<Meeting> arrays = null;
    private Context mContext;
    private LayoutInflater inflater;
    private BaseActivity mActivity;
    /**
     * Passed unchanged to CampaignDetailActivity as the type extra; it does not change how rows
     * are bound.
     */
    private int mType = 0;

    /**
     * context must be a BaseActivity, or the cast throws ClassCastException here.
     */
    public CampaignListAdapter(List<Meeting> arrays, Context context,int type){
        this.arrays = arrays;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        mActivity = (BaseActivity) mContext;
        mType = type;
    }

    public CampaignListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.campaignt_list_cell, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public void onBindViewHolder(final CampaignListAdapter.ViewHolder holder, final int position) {

        // Storing the meeting on the holder lets the click listener read whichever meeting the
        // holder shows at the time of the tap.
        holder.item = arrays.get(position);
        holder.name.setText(holder.item.getTitle());
        // end_time is in seconds; e.g. 1600000000 times 1000L gives 1600000000000 ms, formatted
        // with the full year.
        holder.mTime.setText(DateUtil.formatDate(holder.item.end_time * 1000L, "yyyy-MM-dd HH:mm"));

        holder.mLLContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-zero scroll offset means the cancel view is showing. The first tap only
                // slides the row shut, and a tap on a closed row opens the details.
                if(holder.mScrollView.getScrollX() != 0){
                    holder.mScrollView.scrollTo(0, 0);
                }
                else {
                        Intent intent = new Intent(mContext, CampaignDetailActivity.class);
                        intent.putExtra("meeting", holder.item);
                        intent.putExtra("type", mType);
                        mContext.startActivity(intent);

                }
            }
        });

        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel tap only shows a toast with the position captured at bind time; the
                // list is not changed.
                ToastUtil.show(mContext, "删除事件:" + position);
            }
        });

        // Only the first picture's small URL is used. A null or empty pic list, or an empty URL,
        // skips loading.
        if (holder.item.pic != null && holder.item.pic.size() > 0 ) {
            String url = holder.item.pic.get(0).getSmallUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageLoaderUtil.load(mContext, url, holder.header);
            }
        }
    }

    /**
     * 取消黑名单
     */
    private void addBlackList(String url,String id,String followType,final int position){
        // With no current user the method returns without sending anything.
        UserInfoModel userInfoModel = DataUtils.getUser();
        if(userInfoModel != null){
            TypeReference<BaseModel<Object>> typeReference = new TypeReference<BaseModel<Object>>() {
            };
            new WrappedRequest.Builder<>(mContext,
                    typeReference, HttpConfig.getFormatUrl(url,id,""+userInfoModel.getUid(),followType)).setListener(
                    new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            if (response.getState().getCode() != 0) {
                                ToastUtil.show(mContext, response.getState().getMsg());
                            } else {
                                // position was captured when the call was made and must still
                                // index the same meeting. notifyDataSetChanged rebinds every row
                                // so the other positions stay current.
                                arrays.remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                // Network failures leave the list unchanged and show nothing.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }).execute("postData");
        }
    }

    @Override
    public int getItemCount() {
        return arrays.size();
    }

    /**
     * An inner class, so it reads mContext and notifyDataSetChanged from the enclosing adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public TextView cancel;
        public CircleImageView header;
        public TextView mTime;
        public View view;
        public RelativeLayout mLLContentLayout;
        public MyHorizontalScrollView mScrollView;
        public Meeting item;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            name = (TextView) itemView.findViewById(R.id.name);
            cancel = (TextView) itemView.findViewById(R.id.cancel);
            header = (CircleImageView) itemView.findViewById(R.id.header);
            mTime = (TextView) itemView.findViewById(R.id.time);
            // The content layout's parent must be a LinearLayout, since its layout params are cast
            // to LinearLayout.LayoutParams.
            mLLContentLayout = (RelativeLayout) view.findViewById(R.id.ll_content);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLLContentLayout.getLayoutParams();
            // Giving the content the full screen width makes it fill the visible part of the
            // scroll view, so views placed after it appear only when the row is scrolled.
            lp.width = ScreenUtil.getScreenWidth(mContext);
            mScrollView = (MyHorizontalScrollView) view.findViewById(R.id.my_scrollview);
            // The row must be scrollable for the swipe to reveal the cancel view.
            mScrollView.setScrollable(true);

            // 松手时根据滑动距离决定收起或展开删除按钮
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_UP:
                            // Worked case: with a cancel view 200 px wide, a release at 80 px is
                            // below 100, so the row snaps shut. A release at 120 px snaps to 200,
                            // fully open.
                            int scrollX = mScrollView.getScrollX();
                            int actionW = cancel.getWidth();
                            if (scrollX < actionW / 2) {
                                mScrollView.smoothScrollTo(0, 0);
                            } else {
                                mScrollView.smoothScrollTo(actionW, 0);
                                // Opening also rebinds every row, which re-reads each item and
                                // resets its listeners.
                                notifyDataSetChanged();
                            }
                            // The up event counts as consumed by this listener; every other action
                            // returns false so normal handling continues.
                            return true;
                        default:
                            return false;

                    }
                }
            });
        }
    }
}
