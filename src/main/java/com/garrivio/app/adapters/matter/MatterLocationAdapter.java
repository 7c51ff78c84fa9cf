/*
 * Lists map search POIs as rows with a title, an address and a check mark, and tracks one selected
 * row that moves when any row is tapped. getSelection returns the selected POI to the caller. The
 * first row's title is replaced by a fixed string resource.
 */
package com.garrivio.app.adapters.matter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.garrivio.app.R;
import com.garrivio.lib.util.StringUtil;

import java.util.List;

public class MatterLocationAdapter extends BaseAdapter {
	private List<PoiInfo> mPois;
	private Context mContext;
	/**
	 * Index of the checked row. It starts at 0, so the first POI is selected until a row is
	 * tapped.
	 */
	private int mSelection;

	public MatterLocationAdapter(Context context, List<PoiInfo> pois) {
		mPois = pois;
		mContext = context;
	}
	
	/**
	 * Throws on an empty list, since index 0 does not exist there.
	 */
	public PoiInfo getSelection(){
		return mPois.get(mSelection);
	}

	
	public int getSelectIndex(){
		return mSelection;
	}
	
	
	@Override
	public int getCount() {
		return mPois.size();
	}

	
	@Override
	public PoiInfo getItem(int position) {
		return mPois.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if(convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_matter_location_cell, parent, false);
			
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.view_matter_location_title);
			holder.mAddress = (TextView) convertView
					.findViewById(R.id.view_matter_location_address);
			holder.mCheckMark =  (ImageView) convertView
					.findViewById(R.id.view_matter_location_mark);
		} else {
			convertView.getTag();
		}
		
		PoiInfo info = getItem(position);

		if (info != null) {
			String title = info.name;
			// Position 0 gets the resource title only when its name is non-empty. A row with an
			// empty name gets no new title text.
			if(!StringUtil.isEmpty(title)) {
				if(position==0){
					title = mContext
							.getString(R.string.issue_matter_location_name);
				}
				holder.mTitle.setText(title);
			}
			
			String address = info.address;
			if(!StringUtil.isEmpty(address)){
				holder.mAddress.setText(address);
			}
			// Every bound row sets its mark, so only the selected row shows the checked image.
			if(position == mSelection){
				holder.mCheckMark.setImageResource(R.drawable.contacts_checkbox_checked);
			}else{
				holder.mCheckMark.setImageResource(R.drawable.contacts_checkbox_unchecked);
			}
		}
		// A new listener is made on each bind and captures this row's position. A tap redraws all
		// rows so the check mark moves.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelection=position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		public TextView mTitle;
		public TextView mAddress;
		public ImageView mCheckMark;
	}

}
