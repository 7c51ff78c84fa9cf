/*
 * Wraps another paging adapter and, when an empty-check listener reports the wrapped data as
 * empty, appends one extra row at the end that shows a hint text or a loading spinner. Row count,
 * view type and view for every other position come from the wrapped adapter. Pinned-header calls
 * are forwarded when the wrapped adapter supports them. Item changes go to the wrapped adapter,
 * and each notify reaches both adapters so their observers see the same change. Without a listener
 * the extra row never appears.
 */
package com.garrivio.app.adapters.matter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.views.grouping.PinnedHeaderListView;
import com.garrivio.lib.views.paginglistview.PagingBaseAdapter;

import java.util.List;

/**
 * 订单(交易)列表空页面包装类
 * 
 */
public class MatterCommonEmptyAdapter<T extends PagingBaseAdapter> extends PagingBaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter{
	/**
	 * 空View 监听类
	 * 
	 * @param <T>
	 */
	public static interface EmptyListener<T> {
		/**
		 * 判断数据是否为空
		 * @param adapter 数据遍历类
		 * @return 是否为空
		 */
		public boolean isEmpty(T adapter);

		/**
		 * Height in pixels wanted for the empty row. Values below the 44 dp minimum are raised to
		 * that minimum.
		 */
		public int getEmptyHeight();
	}

	/**
	 * 最小空View 的高度
	 */
	public static final int MIN_EMPTY_HEIGHT_IN_DP = 44;

	/**
	 * view上下文
	 */
	private Context mContext;

	/**
	 * 空view 显示标志
	 */
	private EmptyListener mListener;

	/**
	 * 空view 显示的文字
	 */
	private String mEmptyHint;

	/**
	 * 实际订单列表的适配器
	 */
	T mInternalAdapter;

	/**
	 * Chooses between the spinner and the hint text in the empty row. It is changed through
	 * setIsLoading.
	 */
	private boolean mIsLoading;

	/**
	 * The 44 dp minimum, converted to pixels once at construction for the current screen density.
	 */
	private int mMinHeightInPx;
	
	/**
	 * Background resource for the empty row. 0 means unset, and the row falls back to white.
	 */
	private int mColorRes;
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param adapter
	 *            实际的订单列表的适配器
	 * @param emptyHint
	 *            空view显示的文字
	 */
	public MatterCommonEmptyAdapter(Context context, T adapter,
			String emptyHint) {
		mContext = context;
		mInternalAdapter = adapter;
		mEmptyHint = emptyHint;
		mMinHeightInPx = ScreenUtil.getPxByDp(MIN_EMPTY_HEIGHT_IN_DP, mContext);
	}

	/**
	 * 设置空view监听
	 * @param listener
	 */
	public void setEmptyListener(EmptyListener listener) {
		mListener = listener;
	}
	
	private boolean needShowEmpty() {
		return mListener != null ? mListener.isEmpty(mInternalAdapter) : false;
	}

	@Override
	public int getCount() {
		// Example: a wrapped adapter with 0 items and a listener that reports empty gives a count
		// of 1, which is the single empty row.
		return needShowEmpty() ? mInternalAdapter.getCount() + 1 : mInternalAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// One type more than the wrapped adapter, so the empty row never shares a recycle pool
		// with inner rows.
		return mInternalAdapter.getViewTypeCount() + 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		if (needShowEmpty() && position == getCount()-1) {
			// Wrapped types are numbered 0 to n-1, so n is the first free type number and goes to
			// the empty row.
			return mInternalAdapter.getViewTypeCount();
		}
		return mInternalAdapter.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// The empty row is always the last position. It is inflated anew on each call and
		// convertView is not used.
		if (needShowEmpty() && position == getCount()-1) {
			ViewHolder holder = new ViewHolder();
			holder.layout = LayoutInflater.from(mContext).inflate(
					R.layout.view_listview_empty, parent, false);
			if(mColorRes != 0){
				holder.layout.setBackgroundResource(mColorRes);
			}else{
				holder.layout.setBackgroundResource(R.color.white);
			}
			holder.emptyView = (TextView) holder.layout
					.findViewById(R.id.empty_text);
			holder.loadingView = (ProgressBar) holder.layout
					.findViewById(R.id.loading_text);
			if(mListener != null){
				int emptyHeight = mListener.getEmptyHeight();
				if(emptyHeight < mMinHeightInPx){
					emptyHeight = mMinHeightInPx;
				}
				// Changes the layout params created by inflating against the parent, so the row
				// takes the listener's height.
				holder.layout.getLayoutParams().height = emptyHeight;
			}
			
			// The listener may report empty while the wrapped adapter still holds items. In that
			// case the row stays in the list but is made INVISIBLE, which keeps its height.
			if (mInternalAdapter.getItems() == null
					|| mInternalAdapter.getItems().size() == 0) {
				holder.layout.setVisibility(View.VISIBLE);
				if (mIsLoading) {
					holder.emptyView.setVisibility(View.GONE);
					holder.loadingView.setVisibility(View.VISIBLE);
				} else {
					holder.emptyView.setVisibility(View.VISIBLE);
					holder.loadingView.setVisibility(View.GONE);
					// A blank hint is replaced by the default empty string and stored, so later
					// calls reuse it.
					if (StringUtil.isEmpty(mEmptyHint)) {
						mEmptyHint = mContext.getString(R.string.empty); 
					}
					holder.emptyView.setText(mEmptyHint);
				}
			} else {
				holder.layout.setVisibility(View.INVISIBLE);
				holder.emptyView.setVisibility(View.GONE);
				holder.loadingView.setVisibility(View.GONE);
			}

			view = holder.layout;
		} else {
			view = mInternalAdapter.getView(position, convertView, parent);
		}

		return view;
	}

	private static class ViewHolder {

		public TextView emptyView;
		public ProgressBar loadingView;

		public View layout;

	}
	
	 @Override
	 public int getPinnedHeaderState(int position) {
	 	int state = 0;
    	// Returns 0 when the wrapped adapter has no pinned headers.
    	if (mInternalAdapter instanceof PinnedHeaderListView.PinnedHeaderAdapter) {
	    	PinnedHeaderListView.PinnedHeaderAdapter adapter = (PinnedHeaderListView.PinnedHeaderAdapter)mInternalAdapter;
	    	state = adapter.getPinnedHeaderState(position);
    	}
    	return state;
     }
	 
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		if (mInternalAdapter instanceof PinnedHeaderListView.PinnedHeaderAdapter) {
    		PinnedHeaderListView.PinnedHeaderAdapter adapter = (PinnedHeaderListView.PinnedHeaderAdapter)mInternalAdapter;
	    	adapter.configurePinnedHeader(header, position, alpha);
    	}
	}
	
	/**
	 * 设置是否显示加载中状态
	 * 
	 * @param isLoading
	 */
	public void setIsLoading(boolean isLoading) {
		// Redraws at once so the empty row switches between spinner and text.
		this.mIsLoading = isLoading;
		notifyDataSetChanged();
	}

	/**
	 * 添加更多项
	 */
	 @Override
	public void addMoreItems(List newItems) {
		mInternalAdapter.addMoreItems(newItems);
		notifyDataSetChanged();
	}

	 @Override
	public void removeAllItems() {
		mInternalAdapter.removeAllItems();
		notifyDataSetChanged();
	}

	public T getInternalAdapter() {
		return mInternalAdapter;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Notifies the wrapped adapter as well, so observers registered on it see the same change.
		mInternalAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Takes effect the next time the empty row is built. It does not trigger a redraw itself.
	 */
	public void setEmptyBackgroundRes(int colorRes){
		mColorRes = colorRes;
	}
}
