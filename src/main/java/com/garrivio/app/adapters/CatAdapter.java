package com.garrivio.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.model.CatInfo;

import java.util.List;

/**
 * Category rows of the pickers. Tapping one returns cat_id, cat_name and type 1 to the caller.
 */
public class CatAdapter extends RecyclerView.Adapter<CatAdapter.ViewHolder> {
    private List<CatInfo> mData;
    private Context mContext;

    public CatAdapter(List<CatInfo> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_topic_type_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CatInfo item = mData.get(position);
        holder.name.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select((Activity) mContext, item.getId(), item.getName(), 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static void select(Activity activity, String id, String name, int type) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("cat_id", id).putExtra("cat_name", name).putExtra("type", type));
        activity.finish();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.topic_type_name);
        }
    }
}
