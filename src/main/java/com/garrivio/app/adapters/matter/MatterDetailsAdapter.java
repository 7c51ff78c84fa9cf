/*
 * Backs a comment list that has a pinned section header. It inflates a comment row layout for each
 * position and works out from a section indexer whether the header is hidden, shown or being
 * pushed up by the next section. As scroll listener it passes the first visible position to the
 * pinned-header list view, which then asks getPinnedHeaderState and calls configurePinnedHeader.
 * configurePinnedHeader hands the header view to a listener for binding.
 */
package com.garrivio.app.adapters.matter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.garrivio.app.R;
import com.garrivio.app.base.CommentView;
import com.garrivio.lib.views.grouping.GroupingSectionIndexer;
import com.garrivio.lib.views.grouping.PinnedHeaderListView;
import com.garrivio.lib.views.paginglistview.PagingBaseAdapter;

public class MatterDetailsAdapter extends
                PagingBaseAdapter<Object> implements
                PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
        
        /**
         * Adds the row's top areas, divider and container to the fields that CommentView provides.
         */
        public static class ViewHolder extends CommentView {
                
                public View celldivider;
				public View messageTop;
				public View liveGroupTop;
				public View mdContainerLlyt;
        }
        
        public interface PinHeaderListener {
                public void onSetPinHeader(ViewHolder holder);
        }

        private Context mContext;

        private GroupingSectionIndexer mIndexer;

        /**
         * Position for which the header state is answered early with 0. -1 means there is no such
         * position, and the value is reset to -1 whenever another position is asked.
         */
        private int mLocationPosition = -1;

        private final PinHeaderListener mListener;

		private int mCount = 0;  
        
    public MatterDetailsAdapter(Context context, GroupingSectionIndexer indexer, Object headerSpecialEntity, PinHeaderListener mainMsgListener) {
        super();
        this.mContext = context;
        this.mIndexer = indexer;
        mListener = mainMsgListener;
    }

        @Override
		public int getCount() {
        		// The row count does not depend on the items list; the list always shows 14 rows.
        		return 14;
		}

	 
        @Override
		public Object  getItem(int position) {
			// Reads from the items list kept by the paging base class.
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder = null;
    		// A recycled row that has no tag is treated like a missing row and inflated anew.
    		if(convertView == null || convertView.getTag() == null) {
                holder= new ViewHolder();
                convertView =  LayoutInflater.from(mContext).inflate(
                      R.layout.matter_details_comment_item, parent, false);       
    			holder.messageTop =  convertView.findViewById(R.id.message_top);
    			holder.liveGroupTop = convertView.findViewById(R.id.md_cell_group_item);
    			holder.celldivider = convertView.findViewById(R.id.md_cell_divider);
    			holder.mdContainerLlyt = convertView.findViewById(R.id.md_container);
    			convertView.setTag(holder);
    		} else {
    			holder = (ViewHolder) convertView.getTag();
    		}
			
            return convertView;

        }

        /**
         * 0: 不显示悬停头部, 1: 显示, 2: 被下一分组顶起
         */
        @Override
        public int getPinnedHeaderState(int position) {
                int state = 0;
                // Position 0 gets state 0, so no header is pinned over the first row.
                if (position > 0) {
                        if (mLocationPosition != -1
                                        && mLocationPosition == position) {
                                return state;
                        }
                        mLocationPosition = -1;
                        int realPosition = position;
                        // Example: if section 2 starts at position 10, position 9 is the last row
                        // of section 1 and gets state 2, so its header is pushed up. Other rows of
                        // the section get 1.
                        int section = mIndexer.getSectionForPosition(realPosition);
                        int nextSectionPosition = mIndexer
                                        .getPositionForSection(section + 1);
                        // A next-section position of -1 is treated as having no next section, so
                        // rows of the last section stay at state 1.
                        if (nextSectionPosition != -1
                                        && realPosition == nextSectionPosition
                                        - 1) {
                                state = 2;
                        } else {
                                state = 1;
                        }
                } else {
                        state = 0;
                }
                return state;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
                if (mListener != null) {
                        // A fresh holder wraps the header view, and both top fields point to the
                        // same header, so the listener can bind it through either field.
                        ViewHolder pinHeaderHolder = new ViewHolder();
 					
                        pinHeaderHolder.liveGroupTop=header;
                        pinHeaderHolder.messageTop = header;
                       
                        mListener.onSetPinHeader(pinHeaderHolder);
                }
        }


        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }


        /*
         * (non-Javadoc)
         *
         * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget
         *      .AbsListView, int, int, int)
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                        int visibleItemCount, int totalItemCount) {
                // Only a PinnedHeaderListView moves its header on scroll; other list views are
                // left alone.
                if (view instanceof PinnedHeaderListView) {
                        ((PinnedHeaderListView) view)
                                        .configureHeaderView(firstVisibleItem);
                }
        }




}
