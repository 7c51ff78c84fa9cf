/*
 * Lists the user's topics along with each one's shop-application status, and lets the user make
 * one topic the default. Tapping a row opens shop management once the shop is open and the shop
 * application screen otherwise. setDefaultGroup posts the choice to the server and, on success,
 * marks only the chosen topic as default in the shared list and redraws every row.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.activities.ApplyShopActivity;
import com.garrivio.app.activities.ManagerShopActivity;
import com.garrivio.app.activities.matter.TopicHomeActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.views.CircleImageView;

import java.util.List;

public class MyShopListAdapter extends RecyclerView.Adapter<MyShopListAdapter.ViewHolder> {

    /**
     * Shared with the caller by reference; setDefaultGroup changes the isdefault flags of its
     * items directly.
     */
    private final List<TopicInfo> mData;
    private Context mContext;

    public MyShopListAdapter(Context context, List<TopicInfo> data) {
        mData = data;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_public_number_cell, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TopicInfo item = mData.get(position);

        // Status values outside 0 to 3 leave the status text as it was, which on a recycled holder
        // is the previous row's text.
        holder.name.setText(item.getName());
        // 0未申请 1已开通店铺 2未通过审核 3申请中
        if (item.status == 0) {
            holder.defaultNumber.setText("申请开店");
        } else if (item.status == 1) {
            holder.defaultNumber.setText("(已开通店铺)");
        } else if (item.status == 2) {
            holder.defaultNumber.setText("店铺未通过审核");
        } else if (item.status == 3) {
            holder.defaultNumber.setText("店铺申请中");
        }

        // The "set default" button is hidden only on the topic whose isdefault is "1".
        holder.setDefaultNum.setVisibility("1".equals(item.getIsdefault()) ? View.GONE : View.VISIBLE);
        holder.setDefaultNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDefaultGroup(item);
            }
        });
        ImageLoaderUtil.load(mContext, item.getLogo(), holder.header, R.drawable.default_header);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TopicHomeActivity.class);
                intent.putExtra("group_data", item);
                mContext.startActivity(intent);
            }
        });

        // A status of 1 opens ManagerShopActivity with the topic name and sid; every other status
        // opens ApplyShopActivity with the whole topic.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.status == 1) {
                    Intent intent = new Intent(mContext, ManagerShopActivity.class);
                    intent.putExtra("topic_name", item.getName());
                    intent.putExtra("topic_id", item.sid);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ApplyShopActivity.class);
                    intent.putExtra("topic_data", item);
                    mContext.startActivity(intent);
                }

            }
        });
    }

    /**
     * 设置默认圈子
     */
    private void setDefaultGroup(final TopicInfo group) {
        // With no logged-in user no request is sent and nothing changes.
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            // The URL is built from the topic id and the user's uid, and the server reply is
            // parsed as BaseModel<UserInfoModel>.
            new WrappedRequest.Builder<>(mContext,
                    new TypeReference<BaseModel<UserInfoModel>>() {
                    }, HttpConfig.getFormatUrl(HttpConfig.SET_DEFAULT_GROUP, group.getId(),
                    userInfoModel.getUid() + ""))
                    .setListener(new WrappedRequest.Listener<UserInfoModel>() {
                        @Override
                        public void onResponse(BaseModel<UserInfoModel> response) {
                            // Success needs three checks: a top-level code of 0, non-null data and
                            // a state code of 0. Any other reply is dropped without a message.
                            if (response.getCode() == 0 && response.getData() != null) {
                                if (response.getState().getCode() == 0) {
                                    /**
                                     * 更新圈子视图
                                     */
                                    for (int i = 0; i < mData.size(); i++) {
                                        if (mData.get(i).getId().equals(group.getId())) {
                                            mData.get(i).setIsdefault("1");
                                        } else {
                                            mData.get(i).setIsdefault("0");
                                        }
                                    }
                                    // Every row is redrawn, so each row's set-default button
                                    // visibility follows the new flags.
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only network or HTTP errors reach this toast; a reply with a non-zero code
                    // shows nothing.
                    ToastUtil.show(mContext, "设为默认失败");
                }
            }).execute("postData");
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView name;
        public TextView defaultNumber;
        public TextView setDefaultNum;
        public CircleImageView header;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.name);
            defaultNumber = (TextView) view.findViewById(R.id.default_number);
            setDefaultNum = (TextView) view.findViewById(R.id.pn_sett_default_tv);
            // Forced visible so the status text set in onBindViewHolder is always shown.
            defaultNumber.setVisibility(View.VISIBLE);
            header = (CircleImageView) view.findViewById(R.id.user_avatar);

        }
    }
}
