package com.garrivio.app.adapters.matter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.adapters.CatAdapter;
import com.garrivio.app.model.TopicInfo;

import java.util.List;

/**
 * The user's own 号 in SelectTypeActivity. Tapping one returns its id and name as cat_id and
 * cat_name, with type 2.
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {
    private List<TopicInfo> mData;
    private Context mContext;

    public TopicAdapter(List<TopicInfo> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_topic_type_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TopicInfo item = mData.get(position);
        holder.name.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CatAdapter.select((Activity) mContext, item.getId(), item.getName(), 2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.topic_type_name);
        }
    }
}
