/*
 * Binds a list of TopicInfo entries to rows that show name, sign and logo, and lets the user make
 * one entry the default. Tapping a row opens TopicHomeActivity with that entry. Tapping the
 * set-default label calls setDefaultGroup, which sends a request built from the entry id and the
 * current user's uid. On a successful reply the adapter rewrites the isdefault flag of every entry
 * in the list and rebinds all rows, so the label hides on the new default and reappears on the
 * others. The list is kept by reference, so the caller and the adapter see the same entries.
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

public class PublicNumberAdapter extends RecyclerView.Adapter<PublicNumberAdapter.ViewHolder> {
    private List<TopicInfo> mData = null;
    private Context mContext;
    private LayoutInflater inflater;
    private int mType = 0;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView defaultNumber;
        public TextView setDefaultNum;
        public CircleImageView header;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            defaultNumber = (TextView) view.findViewById(R.id.default_number);
            setDefaultNum = (TextView) view.findViewById(R.id.pn_sett_default_tv);
            header = (CircleImageView) view.findViewById(R.id.user_avatar);
        }
    }

    public PublicNumberAdapter(List<TopicInfo> data, Context context, int requestType) {
        mData = data;
        mContext = context;
        mType = requestType;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.view_public_number_cell, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item is final so both click listeners below capture the entry for this position at
        // bind time.
        final TopicInfo item = mData.get(position);
        holder.name.setText(item.getName());
        holder.defaultNumber.setText(item.getSign());
        // Only the exact string "1" counts as default; "0", null or any other value keeps the
        // label visible.
        holder.setDefaultNum.setVisibility("1".equals(item.getIsdefault()) ? View.GONE : View.VISIBLE);
        holder.setDefaultNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultGroup(item);
            }
        });
        // Loads the logo into the round avatar, falling back to default_header.
        ImageLoaderUtil.load(mContext,  item.getLogo(),holder.header, R.drawable.default_header);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent intent = new Intent(mContext, TopicHomeActivity.class);
                    intent.putExtra("group_data", item);
                    mContext.startActivity(intent);
            }
        });

    }

    /**
     * 设置默认公众号
     */
    private void setDefaultGroup(final TopicInfo group) {
        // Without a logged-in user nothing is sent and the tap has no visible effect.
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<UserInfoModel>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.SET_DEFAULT_GROUP, group.getId(), userInfoModel.getUid() + ""))
                    .setListener(new WrappedRequest.Listener<UserInfoModel>() {
                        @Override
                        public void onResponse(BaseModel<UserInfoModel> data) {
                            // All three checks must pass: outer code 0, a non-null payload and
                            // state code 0. Otherwise the reply is ignored and no toast is shown.
                            if (data.getCode() == 0 && data.getData() != null && data.getState().getCode() == 0) {
                                // Marks each entry whose id equals the chosen id as "1" and every
                                // other entry as "0". For example, ids A, B and C with B chosen
                                // become 0, 1 and 0.
                                for (int i = 0; i < mData.size(); i++) {
                                    if (mData.get(i).getId().equals(group.getId())) {
                                        mData.get(i).setIsdefault("1");
                                    } else {
                                        mData.get(i).setIsdefault("0");
                                    }
                                }
                                // Rebinds every row because the flag may have changed on any of
                                // them, not just the tapped one.
                                notifyDataSetChanged();
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                // An error shows a toast, and the list keeps its previous defaults.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtil.show(mContext, "设为默认失败");
                }
            }).execute("postData");
        }
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return mData.size();
    }
}
