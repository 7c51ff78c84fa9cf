/*
 * Shows BlackInfoItem entries as rows with a name and a circular avatar, in one of two modes
 * chosen by the type passed at construction. With type 1 the avatar comes from the logo, and a tap
 * opens TopicDetailActivity for a group id with view_type 1. With type 0 the avatar uses the head
 * image, and a tap opens the same activity for a user id with view_type 3. The private
 * addBlackList sends a request built from HttpConfig. On a zero state code it drops the row at the
 * given position and refreshes; on any other code it shows the server message.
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
import com.garrivio.app.activities.matter.TopicDetailActivity;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.BlackInfoItem;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.views.CircleImageView;

import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.ViewHolder>{
    private List<BlackInfoItem> arrays = null;
    private Context mContext;
    private LayoutInflater inflater;
    private BaseActivity mActivity;
    private int mType = 0;

    /**
     * context must be a BaseActivity, or the cast throws ClassCastException here.
     */
    public BlackListAdapter(List<BlackInfoItem> arrays, Context context,int type){
        this.arrays = arrays;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        mActivity = (BaseActivity) mContext;
        mType = type;
    }

    public BlackListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.view_black_list_cell, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public void onBindViewHolder(final BlackListAdapter.ViewHolder holder, final int position) {
        final BlackInfoItem item = arrays.get(position);
        holder.name.setText(item.getName());
        String  url = item.getHead();
        // Type 1 replaces the head URL with the logo; any other type keeps the head, and
        // default_header is the placeholder.
        if(mType == 1){
             url = item.getLogo();
        }
        ImageLoaderUtil.load(mContext, url, holder.header,R.drawable.default_header);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a type other than 0 or 1 the tap does nothing.
                if(mType == 1){

                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    intent.putExtra("group_id", item.getId());
                    intent.putExtra("view_type",1);
                    // Only the type 1 path passes a title; the user path sends just the uid and
                    // view_type.
                    intent.putExtra("title","号资料");
                    mContext.startActivity(intent);

                }else if(mType == 0){
                    Intent intent = new Intent(mContext,TopicDetailActivity.class);
                    intent.putExtra("user_id",item.getUid());
                    intent.putExtra("view_type",3);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * 取消黑名单
     */
    private void addBlackList(String url,String id,String followType,final int position){
        // With no current user the method returns without sending anything and without feedback.
        UserInfoModel userInfoModel = DataUtils.getUser();
        if(userInfoModel != null){
            TypeReference<BaseModel<Object>> typeReference = new TypeReference<BaseModel<Object>>() {
            };
            // The URL template is filled with the id, the current uid as a string and followType,
            // in that order.
            new WrappedRequest.Builder<>(mContext,
                    typeReference, HttpConfig.getFormatUrl(url,id,""+userInfoModel.getUid(),followType)).setListener(
                    new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            // A non-zero state code is a server-side refusal; its message is shown
                            // and the list is left alone.
                            if (response.getState().getCode() != 0) {
                                ToastUtil.show(mContext, response.getState().getMsg());
                            } else {
                                // position was captured when the call was made, so it must still
                                // index the same entry when the response arrives.
                                // notifyDataSetChanged then rebinds every row, giving each one its
                                // new position.
                                arrays.remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                // Network failures leave the list as it was and show nothing.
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

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public TextView cancel;
        public CircleImageView header;
        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            cancel = (TextView) itemView.findViewById(R.id.cancel);
            // 去除取消按钮
            cancel.setVisibility(View.GONE);
            header = (CircleImageView) itemView.findViewById(R.id.header);
        }
    }
}
