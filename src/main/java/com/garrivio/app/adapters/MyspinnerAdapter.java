package com.garrivio.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.garrivio.app.model.ReportInfo;

import java.util.List;

/**
 * Report reasons as a single-choice list.
 */
public class MyspinnerAdapter extends BaseAdapter {
    private Context mContext;
    private List<ReportInfo> mList;
    private int mSelectPosition = -1;

    public MyspinnerAdapter(Context context, List<ReportInfo> list) {
        mContext = context;
        mList = list;
    }

    public void setSelectPostion(int position) {
        mSelectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText(mList.get(position).getContent());
        text.setChecked(position == mSelectPosition);
        return convertView;
    }
}
