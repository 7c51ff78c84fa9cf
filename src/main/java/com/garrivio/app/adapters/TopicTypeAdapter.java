/*
 * Shows one row per category in the list, with the category name, and highlights the one row
 * chosen by index. Callers swap the list with updateView and move the highlight with
 * setSelectItem. Both trigger a redraw, so every visible row is bound again with the new state.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.model.CatInfo;

import java.util.List;

/**
 * 主题分类列表适配器
 *
 */
public class TopicTypeAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater;
	ViewHolder holder;
	private List<CatInfo> mData;

	/**
	 * Index of the highlighted row. It starts at 0, so the first category is highlighted before
	 * any selection is made, and it is not checked against the list size.
	 */
	private int mSelectItem = 0;

	public TopicTypeAdapter(Context context, List<CatInfo> mCats) {
		this.mContext = context;
		this.mData = mCats;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The two text views are looked up only when no recycled row is given. Otherwise the
		// holder tagged on the recycled row is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.view_topic_type_cell, parent,
					false);
			holder.topicTypeName = (TextView) convertView
					.findViewById(R.id.topic_type_name);
			holder.topic_new_tip = (TextView) convertView.findViewById(R.id.topic_new_tip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CatInfo topicType = mData.get(position);
		holder.topicTypeName.setText(topicType.getName());

		// Both branches set the text colour and the background, because a recycled row may still
		// carry the other state.
		if (mSelectItem == position) {
			holder.topicTypeName.setTextColor(Color.parseColor("#20a0e9"));
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));

		}else{
			holder.topicTypeName.setTextColor(mContext.getResources().getColor(R.color.gray_light_mid_text));
			convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
		}

		return convertView;
	}

	/**
	 * Keeps the given list reference as the new data. The selected index stays as it was, even if
	 * the new list is shorter.
	 */
	public void updateView(List<CatInfo> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public void setSelectItem(int position) {
		this.mSelectItem = position;
		notifyDataSetChanged();
	}

	public int getSelectItme() {
		return mSelectItem;
	}

	class ViewHolder {
		public TextView topicTypeName;
		public TextView topic_new_tip;
	}

}
