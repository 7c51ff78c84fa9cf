package com.garrivio.app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.chat.adapter.EmojiUtil;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.chat.global.ImageLoader;
import com.garrivio.app.chat.listener.ItemButtonClickListener;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.app.views.MyHorizontalScrollView;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.views.CircleImageView;
import com.xizue.thinkchatsdk.entity.TCSession;

import java.util.HashMap;
import java.util.List;

/**
 * Session list rows show a single or group avatar, the name, a last-message preview, the time and
 * an unread badge. Swiping a row left reveals a delete button.
 */
public class SessionAdapter extends BaseAdapter {
	private List<TCSession> mData;
	private ImageLoader mImageLoader;
	private Context mContext;
	private final LayoutInflater mInflater;
	private int mScreentWidth;
	private ItemButtonClickListener mListener = null;

	public SessionAdapter(Context context,
						  List<TCSession> mData, int screenWidth) {
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.mData = mData;
		mScreentWidth = screenWidth;
		mImageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids are positions, so they are not stable across setData.
		return arg0;
	}

	//for getImagesBuffer
	public HashMap<String, Bitmap> getImageBuffer() {
		return mImageLoader.getImageBuffer();
	}

	public void setItemBtnClickListener(ItemButtonClickListener listener) {
		mListener = listener;
	}

	//update ListView data
	public void setData(List<TCSession> mData) {
		// This only replaces the list; the caller must call notifyDataSetChanged for the ListView
		// to redraw.
		this.mData = mData;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		// 如果view为空则创建新的ViewHolder，否则复用tag中的ViewHolder
		final ViewHolder holder;
		boolean isSignle = false;
		int nRows = 0;
		if (view == null) {
			view = mInflater.inflate(R.layout.session_item, null);
			holder = new ViewHolder();
			holder.mUserNameTextView = (TextView) view
					.findViewById(R.id.username);
			holder.mTimeTextView = (TextView) view
					.findViewById(R.id.releasetime);
			holder.mContentTextView = (TextView) view
					.findViewById(R.id.content);
			holder.mMessageCount = (TextView) view
					.findViewById(R.id.message_count);
			holder.mHeaderView = (CircleImageView)
					view.findViewById(R.id.header);
			holder.mGroupHeaderLayout = (LinearLayout) view
					.findViewById(R.id.group_header);
			holder.mScrollView = (MyHorizontalScrollView) view
					.findViewById(R.id.hsv);
			holder.mScrollView.setPadding(0, 0, 0, 0);
			holder.mContentLayout = (RelativeLayout) view
					.findViewById(R.id.ll_content);
			holder.mDeleteBtn = (TextView) view
					.findViewById(R.id.deletebtn);
			// The content fills the screen width, so the delete button starts off screen to the
			// right and shows only when the scroll view is scrolled.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.mContentLayout.getLayoutParams();
			lp.width = mScreentWidth;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		TCSession data = mData.get(position);
		holder.mDeleteBtn.setText(mContext.getString(R.string.delete));
		// Recycled rows still hold the previous group avatars, which must be cleared before
		// rebuilding.
		if (holder.mGroupHeaderLayout.getChildCount() != 0) {
			holder.mGroupHeaderLayout.removeAllViews();
		}
		holder.mScrollView.setScrollable(true);
		// 群聊会话：按两列拼接多个头像
		if (data.getChatType() == 300) {
			// Head URLs are comma separated. An empty string splits into one empty entry, which
			// gives a single default avatar; split drops trailing empty entries.
			String[] heads = data.getSessionHead().split(",");
			int count = heads.length;
			holder.mGroupHeaderLayout.setVisibility(View.VISIBLE);
			holder.mHeaderView.setVisibility(View.GONE);
			if (count % 2 == 0) {
				isSignle = false;
			} else {
				isSignle = true;
			}
			// Avatars go two per row, and an odd leftover sits alone and centred in the first row.
			// Example: 5 heads give 3 rows holding [0], [1,2] and [3,4].
			if (!isSignle) {
				nRows = count / 2;
			} else {
				nRows = count / 2 + 1;
			}

			for (int i = 0; i < nRows; i++) {
				LinearLayout ll = new LinearLayout(mContext);
				LinearLayout.LayoutParams lp = null;
				ll.setOrientation(LinearLayout.HORIZONTAL);
				// Each avatar cell is a 23dp square with 1dp padding.
				int iWidth = FeatureFunction.dip2px(mContext, 23);
				lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						iWidth);
				ll.setLayoutParams(lp);
				int iPadding = FeatureFunction.dip2px(mContext, 1);
				if (isSignle && i == 0) {
					LinearLayout headLl = new LinearLayout(
							mContext);
					LinearLayout.LayoutParams lp_2 = new LinearLayout.LayoutParams(
							iWidth, iWidth);
					headLl.setPadding(iPadding, iPadding, iPadding, iPadding);
					headLl.setLayoutParams(lp_2);
					ImageView image = new ImageView(mContext);
					image.setImageResource(R.drawable.default_header);
					if (!TextUtils.isEmpty(heads[0])) {
						image.setTag(heads[0]);
						//update bitmap
						if (null == mImageLoader.getImageBuffer().get(heads[0])) {
							// The image is not cached yet, so the placeholder shows until the load
							// finishes instead of a bitmap left over from another row.
							image.setImageBitmap(null);
							image.setImageResource(R.drawable.default_header);
						}
						mImageLoader.getBitmap(
								mContext, image, null, heads[0], 0, false, false);
					}
					ViewGroup.LayoutParams vg_layout = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					image.setLayoutParams(vg_layout);
					headLl.addView(image);
					ll.setGravity(Gravity.CENTER_HORIZONTAL);
					ll.addView(headLl);
				} else {
					for (int k = 0; k < 2; k++) {
						LinearLayout headLl = new LinearLayout(mContext);
						LinearLayout.LayoutParams lp_2 = new LinearLayout.LayoutParams(iWidth, iWidth);
						headLl.setPadding(iPadding, iPadding, iPadding, iPadding);
						headLl.setLayoutParams(lp_2);
						ImageView image = new ImageView(mContext);
						image.setImageResource(R.drawable.default_header);
						if (isSignle) {
							// With an odd count, row 0 used heads[0], so later rows shift back by
							// one and use index 2i+k-1. Example: row 1 uses 1 and 2, row 2 uses 3
							// and 4.
							if (!TextUtils.isEmpty(heads[i * 2 + k + 1 - 2])) {
								image.setTag(heads[i * 2 + k + 1 - 2]);
								//update bitmap
								if (null == mImageLoader.getImageBuffer().get(heads[i * 2 + k + 1 - 2])) {
									image.setImageBitmap(null);
									image.setImageResource(R.drawable.default_header);
								}
								mImageLoader.getBitmap(mContext, image, null, heads[i * 2 + k + 1 - 2], 0, false, false);
							} else {
								image.setImageResource(R.drawable.default_header);
							}
						} else {
							if (!TextUtils.isEmpty(heads[i * 2 + k])) {
								image.setTag(heads[i * 2 + k]);
								//update bitmap
								if (null == mImageLoader.getImageBuffer().get(heads[i * 2 + k])) {
									image.setImageBitmap(null);
									image.setImageResource(R.drawable.default_header);
								}
								mImageLoader.getBitmap(mContext, image, null, heads[i * 2 + k], 0, false, false);
							} else {
								image.setImageResource(R.drawable.default_header);
							}
						}
						ViewGroup.LayoutParams vg_layout = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						image.setLayoutParams(vg_layout);

						headLl.addView(image);
						ll.addView(headLl);
					}

				}
				holder.mGroupHeaderLayout.addView(ll);
			}
		} else {
			holder.mGroupHeaderLayout.setVisibility(View.GONE);
			holder.mHeaderView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(data.getSessionHead())) {
				holder.mHeaderView.setTag(data.getSessionHead());
				//update bitmap
				if (null == mImageLoader.getImageBuffer().get(data.getSessionHead())) {
					holder.mHeaderView.setImageBitmap(null);
					holder.mHeaderView.setImageResource(R.drawable.default_header);
				}
				mImageLoader.getBitmap(mContext, holder.mHeaderView, null, data.getSessionHead(), 0, false, false);
			} else {
				if (data.getChatType() == 100) {
					holder.mHeaderView.setImageResource(R.drawable.default_header);
				} else {
					holder.mHeaderView.setImageResource(R.drawable.default_header);
				}

			}
		}
		holder.mUserNameTextView.setText(data.getSessionName());

		if (data.getUnreadCount() == 0) {
			holder.mMessageCount.setVisibility(View.GONE);
		} else if (data.getUnreadCount() > 0) {
			holder.mMessageCount.setVisibility(View.VISIBLE);
		}
		if (data.getLastMessageTime() != 0) {
			String strRealseTime = null;
			// 10位时间戳为秒，需转换为毫秒
			if (String.valueOf(data.getLastMessageTime()).length() == 10) {
				// Example: 1500000000 seconds becomes 1500000000000 ms. The 1000L keeps the
				// product in long.
				strRealseTime = DateUtil.formatDate(data.getLastMessageTime() * 1000L, "MM-dd HH:mm");
			} else {
				strRealseTime = DateUtil.formatDate(data.getLastMessageTime(), "MM-dd HH:mm");
			}
			holder.mTimeTextView.setText(strRealseTime);
		}
		//set content
		if (data.getTCMessage() != null) {
			switch (data.getTCMessage().getMessageType()) {
				case 1:
					String strContent = data.getTCMessage().getTextMessageBody().getContent();
					// Text containing "emoji_" goes through the expression parser, which matches
					// "emoji_" followed by up to three digits. Other text only has its Unicode
					// escapes decoded.
					if (strContent.contains("emoji_")) {
						holder.mContentTextView.setText(EmojiUtil.getExpressionString(mContext, strContent, "emoji_[\\d]{0,3}"));
						break;
					}
					holder.mContentTextView.setText(CommentDataUtil.decodeUnicode(strContent));
					break;
				// Picture, voice and location messages show a bracketed label instead of content.
				// Other types leave the text view as it is.
				case 2:
					holder.mContentTextView.setText("[" + mContext.getString(R.string.picture) + "]");
					break;
				case 3:
					holder.mContentTextView.setText("[" + mContext.getString(R.string.voice) + "]");
					break;
				case 4:
					holder.mContentTextView.setText("[" + mContext.getString(R.string.location) + "]");
					break;
				default:
					break;
			}
		} else {
			// Without a message object, the session's stored content is shown.
			holder.mContentTextView.setText(data.getSessionContent());
		}

		final ViewHolder holder1 = holder;
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean requestResult = false;
				switch (event.getAction()) {
					//抬起
					case MotionEvent.ACTION_UP:
						//获取滚动距离
						int scrollX = holder1.mScrollView.getScrollX();

						//获取Delete按钮的长度
						int actionW = holder1.mDeleteBtn.getWidth();

						//滚动距离小于删除按钮宽度的1/2时缩回去，否则滑出
						if (scrollX < actionW / 2) {
							// Example: with a 120px button, releasing at scrollX 59 closes the
							// row, while releasing at 60 opens it fully.
							holder1.mScrollView.smoothScrollTo(0, 0);
						} else {
							holder1.mScrollView.smoothScrollTo(actionW, 0);
							SessionAdapter.this.notifyDataSetChanged();
						}
						// Only ACTION_UP is consumed; every other action returns false.
						requestResult = true;
						break;
				}
				return requestResult;
			}
		});

		// A recycled row may still be swiped open, so every bind starts closed.
		if (holder.mScrollView.getScrollX() != 0) {
			holder.mScrollView.scrollTo(0, 0);
		}

		//删除按钮事件
		holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete button and the content both report through onItemBtnClick with the
				// same position, and the listener tells them apart by the view passed in.
				if (mListener != null)
					mListener.onItemBtnClick(v, position);
			}
		});
		holder.mContentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the row is open, a tap on the content closes it instead of reporting a
				// click.
				if (holder1.mScrollView.getScrollX() != 0) {
					holder1.mScrollView.scrollTo(0, 0);
				} else {
					if (mListener != null)
						mListener.onItemBtnClick(v, position);
				}
			}
		});
		return view;
	}

	static final class ViewHolder {
		TextView mUserNameTextView;//会话名
		TextView mTimeTextView;//发布时间
		TextView mContentTextView;//内容
		TextView mMessageCount;//未读数
		CircleImageView mHeaderView;//单个头像
		LinearLayout mGroupHeaderLayout;//群组头像
		private MyHorizontalScrollView mScrollView;
		private RelativeLayout mContentLayout;
		private TextView mDeleteBtn;

		@Override
		public int hashCode() {
			return mUserNameTextView.hashCode()
					+ mContentTextView.hashCode() + mTimeTextView.hashCode()
					+ mMessageCount.hashCode() + mHeaderView.hashCode()
					+ mGroupHeaderLayout.hashCode() + mContentLayout.hashCode()
					+ mDeleteBtn.hashCode();
		}
	}
}
