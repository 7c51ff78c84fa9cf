/*
 * Binds a list of chat messages to Android list rows, placing messages sent by the logged-in user
 * on the right and all others on the left, each side with its own layout. getView picks or
 * recycles a row view and its cached holder, then bindView fills it from the message type: text,
 * image, voice, location or file. Images come from the shared ImageLoader when remote, or from a
 * per-adapter soft-reference cache of decoded local files. Voice clicks go to the
 * AudioPlayListener, and the state icon on the user's own rows reports clicks to the
 * ItemButtonClickListener set through setItemBtnListener.
 */
package com.garrivio.app.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.recycleview.DensityUtil;
import com.garrivio.app.R;
import com.garrivio.app.activities.ImageViewActivity;
import com.garrivio.app.activities.ShowImageActivity;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.chat.action.AudioPlayListener;
import com.garrivio.app.chat.global.Common;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.chat.global.ImageLoader;
import com.garrivio.app.chat.listener.ItemButtonClickListener;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.ScreenUtil;
import com.xizue.thinkchatsdk.entity.TCMessage;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
	private static final int TYPE_RIGHT = 0;
	private static final int TYPE_LEFT = 1;
	private static final int TYPE_COUNT = 2;
	/**
	 * Receives clicks on the send-state icon of right-side rows, together with the row position.
	 */
	private ItemButtonClickListener mListener;
	/**
	 * Set as the click listener on playable voice bubbles, and asked for the tag of the message
	 * now playing so that only that bubble animates.
	 */
	private AudioPlayListener mPlayListener;
	/**
	 * Read directly by getCount, getItem and getView; setData only swaps the reference and does
	 * not call notifyDataSetChanged.
	 */
	public List<TCMessage> mData;
	private Context mContext;
	private final LayoutInflater mInflater;
	/**
	 * Decoded local image files, keyed by file path; the soft values let the collector free
	 * bitmaps under memory pressure.
	 */
	private HashMap<String, SoftReference<Bitmap>> mBitmapCache;
	private ImageLoader mImageLoader = new ImageLoader();

	/**
	 * Voice clips from MIN_SECOND to MAX_SECOND seconds get bubble widths scaled linearly between
	 * the two voice dimens; shorter clips get the minimum, longer ones the maximum.
	 */
	private static final int MIN_SECOND = 2;
	private static final int MAX_SECOND = 10;

	public ChatAdapter(List<TCMessage> data, Context context,
			AudioPlayListener listener) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;

		mBitmapCache = new HashMap<String, SoftReference<Bitmap>>();
		mPlayListener = listener;
	}

	public HashMap<String, SoftReference<Bitmap>> getBitmapCache() {
		return mBitmapCache;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	public void setData(List<TCMessage> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public TCMessage getItem(int position) {
		return mData.get(position);
	}

	public void setItemBtnListener(ItemButtonClickListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow a message when the list changes.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Expects a non-null sender id and a logged-in user; bindView repeats this same test, so
		// both must stay in step.
		TCMessage messageInfo = mData.get(position);
		UserInfoModel model = DataUtils.getUser();
		if (messageInfo.getFromId().equals(model.getUid())) {
			return TYPE_RIGHT;
		} else {
			return TYPE_LEFT;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Two types keep two recycle pools, so a recycled view normally matches the layout of its
		// side.
		return TYPE_COUNT;
	}

	static class ViewHolder {
		private TextView mNickNameTextView;
		ImageView imgHead;
		TextView txtMsg;
		TextView txtMsgMap;
		RelativeLayout mRootLayout;
		ImageView imgMsgVoice;
		ImageView imgMsgPhoto;
		ProgressBar wiatProgressBar;
		ImageView imgSendState;
		private TextView mTimeTextView;
		TextView txtTime;
		TextView txtVoiceNum;

		// 未读语音标志
		ImageView imgVoiceReadState;
		private RelativeLayout.LayoutParams mParams;

		/**
		 * 文件消息
		 */
		private LinearLayout mFileLayout;
		/**
		 * 文件大小
		 */
		private TextView mFileLenTextView;
		/**
		 * 文件状态
		 */
		private TextView mFileStatusTextView;
		/**
		 * 文件图标
		 */
		private ImageView mFileIconView;
		/**
		 * 文件进度
		 */
		private ProgressBar mFileProgressBar;
		/**
		 * 文件名称
		 */
		private TextView mFileNameTextView;

		/**
		 * Not read or written anywhere in this adapter.
		 */
		int flag = 0;

		/**
		 * Finds every child view once by id, so rebinding a recycled row needs no more lookups.
		 * mParams keeps the inflated layout params of the bubble so that non-voice rows can
		 * restore them after a voice row replaced them; findViewById returns null for any id a
		 * layout lacks.
		 */
		public static Object getInstance(View view, Object viewHolder) {
			ViewHolder holder = (ViewHolder) viewHolder;
			holder.mRootLayout = (RelativeLayout) view
					.findViewById(R.id.chat_talk_msg_info);
			holder.mParams = (RelativeLayout.LayoutParams) holder.mRootLayout
					.getLayoutParams();
			holder.txtTime = ((TextView) view
					.findViewById(R.id.chat_talk_txt_time));
			holder.mNickNameTextView = (TextView) view
					.findViewById(R.id.nick_name);
			holder.mTimeTextView = (TextView) view.findViewById(R.id.time);
			holder.txtMsg = ((TextView) view
					.findViewById(R.id.chat_talk_msg_info_text));
			holder.txtMsgMap = ((TextView) view
					.findViewById(R.id.chat_talk_msg_map));
			holder.imgHead = ((ImageView) view
					.findViewById(R.id.chat_talk_img_head));
			holder.imgMsgPhoto = ((ImageView) view
					.findViewById(R.id.chat_talk_msg_info_msg_photo));
			holder.imgMsgVoice = ((ImageView) view
					.findViewById(R.id.chat_talk_msg_info_msg_voice));
			holder.imgSendState = ((ImageView) view
					.findViewById(R.id.chat_talk_msg_sendsate));
			holder.wiatProgressBar = ((ProgressBar) view
					.findViewById(R.id.chat_talk_msg_progressBar));
			holder.txtVoiceNum = ((TextView) view
					.findViewById(R.id.chat_talk_voice_num));
			holder.imgVoiceReadState = ((ImageView) view
					.findViewById(R.id.unread_voice_icon));
			holder.mFileLayout = (LinearLayout) view
					.findViewById(R.id.filelayout);
			holder.mFileLenTextView = (TextView) view.findViewById(R.id.fileLen);
			holder.mFileStatusTextView = (TextView) view
					.findViewById(R.id.fileStatus);
			holder.mFileIconView = (ImageView) view
					.findViewById(R.id.fileIcon);
			holder.mFileProgressBar = (ProgressBar) view.findViewById(R.id.file_progressbar);
			holder.mFileNameTextView = (TextView) view.findViewById(R.id.fileName);
			return holder;
		}
	}

	static class ViewHolderLeft extends ViewHolder {
		/**
		 * The subclass adds no fields; its distinct type lets getView tell by cast which layout a
		 * recycled view came from.
		 */
		public static ViewHolderLeft getInstance(View view) {
			ViewHolderLeft mHolder = new ViewHolderLeft();
			return (ViewHolderLeft) getInstance(view, mHolder);

		}

	}

	static class ViewHolderRight extends ViewHolder {
		public static ViewHolderRight getInstance(View view) {
			ViewHolderRight mHOlder = new ViewHolderRight();
			return (ViewHolderRight) getInstance(view, mHOlder);

		}

	}

	/**
	 * how many measures of bytes in 1KB
	 */
	public static final long KB = 1024;
	/**
	 * how many measures of bytes in 1MB
	 */
	public static final long MB = 1048576; // KB * KB

	private static boolean isInsideDir(File dir, File file) {
		try {
			// The trailing separator stops a sibling such as RecFiles2 from passing as inside
			// RecFiles; canonical paths resolve any ".." in the file name first.
			String dirPath = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside, so the file shows as not
			// downloaded.
			return false;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder mHolder;
		TCMessage messageInfo = mData.get(position);
		// A new row inflates the layout of its side and stores its holder as the view tag for
		// later reuse.
		if (convertView == null) {
			if (TYPE_LEFT == type) {

				convertView = mInflater.inflate(R.layout.chat_talk_left, null);
				ViewHolderLeft viewHolderLeft = ViewHolderLeft
						.getInstance(convertView);
				// 设置tag
				convertView.setTag(viewHolderLeft);
				mHolder = viewHolderLeft;
			} else {
				convertView = mInflater.inflate(R.layout.chat_talk_right, null);
				ViewHolderRight viewHolderRight = ViewHolderRight
						.getInstance(convertView);
				// 设置tag
				convertView.setTag(viewHolderRight);
				mHolder = viewHolderRight;
			}
		} else {
			// If the tag is not of the expected holder subclass the cast throws, and the row is
			// inflated afresh instead of being bound to the wrong layout.
			try {
				if (TYPE_LEFT == type) {
					mHolder = (ViewHolderLeft) convertView.getTag();
				} else {
					mHolder = (ViewHolderRight) convertView.getTag();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (TYPE_LEFT == type) {
					convertView = mInflater
							.inflate(R.layout.chat_talk_left, null);
					ViewHolderLeft viewHolderLeft = ViewHolderLeft
							.getInstance(convertView);
					// 设置tag
					convertView.setTag(viewHolderLeft);
					mHolder = viewHolderLeft;
				} else {
					convertView = mInflater.inflate(R.layout.chat_talk_right,
							null);
					ViewHolderRight viewHolderRight = ViewHolderRight
							.getInstance(convertView);
					// 设置tag
					convertView.setTag(viewHolderRight);
					mHolder = viewHolderRight;
				}
			}

		}
		// Recycled rows may still show an earlier message's picture, so the placeholder goes in
		// before binding.
		mHolder.imgMsgPhoto.setImageBitmap(null);
		mHolder.imgMsgPhoto.setImageResource(R.drawable.normal);

		// Only right-side rows get the state-icon listener; the final position is captured so the
		// listener reports this row.
		if (type == 0) {
			mHolder.imgSendState.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemBtnClick(v, position);
					}
				}
			});
		}
		bindView(mHolder, messageInfo);
		return convertView;
	}

	/**
	 * The side is worked out again here from the logged-in user. 0 means right, the sender's own
	 * message.
	 */
	private void bindView(ViewHolder viewHolder, final TCMessage messageInfo) {
		int type;
		// Same test as getItemViewType; it decides margins, send-state handling and file status
		// below.
		if (messageInfo.getFromId().equals(
				DataUtils.getUser().getUid())) {
			type = TYPE_RIGHT;
		} else {
			type = TYPE_LEFT;
		}
		Log.e("fromid", messageInfo.getFromId() + ":"
				+ Common.getUid(ThinkchatApp.getInstance()));
		viewHolder.mNickNameTextView.setText(messageInfo.getFromName());
		// On the user's own rows the state icon shows only when the send state is 3; every other
		// state hides it.
		if (type == 0) {
			// 如果是发送消息
			if (messageInfo.getSendState() == 0) {
				viewHolder.imgSendState.setVisibility(View.GONE);
			} else {
				viewHolder.imgSendState.setVisibility(messageInfo.getSendState() == 3 ? View.VISIBLE : View.GONE);
			}
		} else {
			viewHolder.imgHead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});
		}
		// 头像
		if (!TextUtils.isEmpty(messageInfo.getFromHead())) {

			viewHolder.imgHead.setTag(messageInfo.getFromHead());

			mImageLoader.getBitmap(mContext, viewHolder.imgHead, null,
					messageInfo.getFromHead(), 0, false, false);
		}

		String create = null;

		Log.e("时间值", messageInfo.getSendTime() + "");
		// A ten-digit value is read as seconds and multiplied by 1000; any other length is passed
		// on as milliseconds.
		if (String.valueOf(messageInfo.getSendTime()).length() == 10) {

			create = DateUtil.formatDate(messageInfo.getSendTime() * 1000L,
					"MM-dd HH:mm");
		} else {
			create = DateUtil.formatDate(messageInfo.getSendTime(),
					"MM-dd HH:mm");

		}
		viewHolder.txtTime.setText(create);
		// 设置时间
		viewHolder.mTimeTextView.setText(create);
		// 消息主体

		if (messageInfo.getMessageType() == 3) {
			// Width example with minLength 60 px and maxLength 220 px: the step is (220 - 60) /
			// (10 - 2) = 20 px per second, so a 6-second clip gets 60 + 4 * 20 = 140 px. The step
			// is cast to int before multiplying, so a fractional step is dropped for every second.
			// A 1-second clip stays at 60 px and a 15-second clip gets 220 px.
			int second = messageInfo.getVoiceMessageBody().getVoiceTime();
			float maxLength = mContext.getResources().getDimension(
					R.dimen.voice_max_length);
			float minLength = mContext.getResources().getDimension(
					R.dimen.voice_min_length);
			int length = (int) minLength;
			if (second >= MIN_SECOND && second <= MAX_SECOND) {
				length += ((second - MIN_SECOND) * (int) ((maxLength - minLength) / (MAX_SECOND - MIN_SECOND)));
			} else if (second > MAX_SECOND) {
				length = (int) maxLength;
			}
			// A fresh params object replaces the inflated one for voice bubbles, so the bubble
			// rules (beside the head, below the time) are set again here for each side.
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					length, FeatureFunction.dip2px(mContext, 48));
			if (type == 0) {
				param.addRule(RelativeLayout.LEFT_OF, viewHolder.imgHead
						.getId());
				// 设置左上右下边距
				param.setMargins(0, FeatureFunction.dip2px(mContext, 5),
						FeatureFunction.dip2px(mContext, 5),
						FeatureFunction.dip2px(mContext, 5));
			} else {
				param.addRule(RelativeLayout.RIGHT_OF, viewHolder.imgHead
						.getId());
				param.setMargins(FeatureFunction.dip2px(mContext, 5),
						FeatureFunction.dip2px(mContext, 5), 0,
						FeatureFunction.dip2px(mContext, 5));
			}
			param.addRule(RelativeLayout.BELOW, viewHolder.txtTime.getId());
			viewHolder.mRootLayout.setLayoutParams(param);
		} else {
			// Non-voice rows put back the params saved in the holder, undoing any voice sizing
			// left on a recycled view.
			int padding = FeatureFunction.dip2px(mContext, 5);
			if (type == 0) {
				// 右边的消息框
				viewHolder.mParams.setMargins(0, padding,
						FeatureFunction.dip2px(mContext, 5),
						FeatureFunction.dip2px(mContext, 5));
			} else {
				// 左边的消息框
				viewHolder.mParams.setMargins(
						FeatureFunction.dip2px(mContext, 5), padding, 0,
						FeatureFunction.dip2px(mContext, 5));
			}
			viewHolder.mRootLayout.setLayoutParams(viewHolder.mParams);
		}
		// Clears a listener left by an earlier binding of this recycled row; only voice and file
		// rows set a new one below.
		viewHolder.mRootLayout.setOnClickListener(null);
		switch (messageInfo.getMessageType()) {
		case 1:
			// 文本显示
			viewHolder.txtMsgMap.setVisibility(View.GONE);
			viewHolder.txtVoiceNum.setVisibility(View.GONE);
			if (viewHolder.wiatProgressBar != null)
				viewHolder.wiatProgressBar.setVisibility(View.GONE);
			viewHolder.imgMsgVoice.setVisibility(View.GONE);
			viewHolder.imgMsgPhoto.setVisibility(View.GONE);
			viewHolder.mFileLayout.setVisibility(View.GONE);
			viewHolder.txtMsg.setVisibility(View.VISIBLE);
			String msgString = messageInfo.getTextMessageBody().getContent();
			// Text with the emoji marker is turned into images for each match of emoji_ followed
			// by up to three digits; otherwise the text is passed through Unicode decoding.
			if (msgString.contains("emoji_")) {
				viewHolder.txtMsg.setText(EmojiUtil.getExpressionString(mContext, msgString, "emoji_[\\d]{0,3}"));
			}else {
				viewHolder.txtMsg.setText(CommentDataUtil.decodeUnicode(msgString));
			}
			break;
		case 2:
			// The photo is as wide as the screen less 100 dp, in a 8:5 frame: a 1080 px screen at
			// density 3 gives 1080 - 300 = 780 px wide and 780 * 5 / 8 = 487 px high.
			RelativeLayout.LayoutParams layoutParams_photo = (RelativeLayout.LayoutParams) viewHolder.imgMsgPhoto.getLayoutParams();
			int width_photo = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 100);
			layoutParams_photo.width = width_photo;
			layoutParams_photo.height = width_photo * 5 / 8;
			viewHolder.imgMsgPhoto.setVisibility(View.VISIBLE);
			viewHolder.txtMsgMap.setVisibility(View.GONE);

			// 获得图片
			final String path = messageInfo.getImageMessageBody()
					.getImageUrlS();
			viewHolder.txtVoiceNum.setVisibility(View.GONE);
			viewHolder.mFileLayout.setVisibility(View.GONE);
			viewHolder.imgMsgPhoto.setTag(path);
			// 是否是网络链接，即对方发来图片
			if (path.startsWith("http://") && messageInfo.getSendState() == 1) {

				// 显示图片进度条
				if (viewHolder.wiatProgressBar != null)
					viewHolder.wiatProgressBar.setVisibility(View.VISIBLE);
				viewHolder.imgMsgVoice.setVisibility(View.GONE);
				viewHolder.txtMsg.setVisibility(View.GONE);

				viewHolder.imgMsgPhoto.setTag(path);
				// 根据是否有缓存判断
				if (!mImageLoader.getImageBuffer().containsKey(path)) {
					viewHolder.imgMsgPhoto.setImageBitmap(null);
					viewHolder.imgMsgPhoto
							.setImageResource(R.drawable.normal);
					mImageLoader.getBitmap(mContext, viewHolder.imgMsgPhoto,
							viewHolder.wiatProgressBar, path, 0, false,
							false);

				} else {
					// 显示缓存图片
					if (viewHolder.wiatProgressBar != null)
						viewHolder.wiatProgressBar.setVisibility(View.GONE);
					viewHolder.imgMsgPhoto.setImageBitmap(mImageLoader
							.getImageBuffer().get(path));
				}

				viewHolder.imgMsgPhoto
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 点击放大图片
								List<String> stringList = new ArrayList<String>();
								// The viewer gets a one-item list with the large image URL, opened
								// at index 0.
								stringList.add(messageInfo.getImageMessageBody()
										.getImageUrlL());
								Intent intent = new Intent(mContext,
										ImageViewActivity.class);
								intent.putExtra("PARAM_IMAGES",
										(Serializable) stringList);
								intent.putExtra(
										"PARAM_IMAGES_CURRENT_INDEX",
										0);
								// 启动图片浏览器
								mContext.startActivity(intent);
							}
						});

			} else {
				// 本地发送出去的图片
				Bitmap bitmap;
				// Keyed by the local path. The soft references may be cleared by the garbage
				// collector, in which case get() returns null and the file is decoded again.
				bitmap = mBitmapCache.containsKey(path) ? mBitmapCache.get(path).get() : null;
				if (bitmap == null) {
					// BitmapFactory.decodeFile returns null when the file cannot be decoded; that
					// null is still cached, and since get() then yields null the file is decoded
					// again on the next bind.
					bitmap = BitmapFactory.decodeFile(path);
					mBitmapCache.put(path, new SoftReference<Bitmap>(bitmap));
				}
				viewHolder.imgMsgPhoto.setImageBitmap(bitmap);

				viewHolder.imgMsgPhoto.setVisibility(View.VISIBLE);
				if (viewHolder.wiatProgressBar != null) {
					viewHolder.imgMsgVoice.setVisibility(View.GONE);
					viewHolder.txtMsg.setVisibility(View.GONE);
					// For local images the progress bar shows only while the send state is 2.
					if (2 == messageInfo.getSendState()) {
						viewHolder.wiatProgressBar.setVisibility(View.VISIBLE);
					} else {
						viewHolder.wiatProgressBar.setVisibility(View.GONE);
					}
				}

				// Tapping opens the full image only when the send state is 0; other states remove
				// the tap listener.
				if (messageInfo.getSendState() == 0) {
					viewHolder.imgMsgPhoto.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(mContext,
											ShowImageActivity.class);
									intent.putExtra("imageurl", path);
									mContext.startActivity(intent);
								}
							});
				} else {
					viewHolder.imgMsgPhoto.setOnClickListener(null);
				}

			}
			break;
		case 3:

			// 语音显示
			viewHolder.txtMsgMap.setVisibility(View.GONE);
			// While the send state is 2 only the progress bar shows, and the bubble stays without
			// a click listener.
			if (messageInfo.getSendState() == 2) {
				// 显示进度条
				if (viewHolder.wiatProgressBar != null) {
					viewHolder.imgMsgVoice.setVisibility(View.GONE);
					viewHolder.imgMsgPhoto.setVisibility(View.GONE);
					viewHolder.txtMsg.setVisibility(View.GONE);
					viewHolder.mFileLayout.setVisibility(View.GONE);
					viewHolder.wiatProgressBar.setVisibility(View.VISIBLE);
				}
			} else {
				if (viewHolder.wiatProgressBar != null)
					viewHolder.wiatProgressBar.setVisibility(View.GONE);
				viewHolder.imgMsgPhoto.setVisibility(View.GONE);
				viewHolder.imgMsgVoice.setVisibility(View.VISIBLE);
				viewHolder.txtMsg.setVisibility(View.GONE);
				viewHolder.mFileLayout.setVisibility(View.GONE);
				// The message rides on the bubble as its tag, so the shared play listener can tell
				// from the clicked view which clip to play.
				viewHolder.mRootLayout.setTag(messageInfo);
				viewHolder.mRootLayout.setOnClickListener(mPlayListener);
				viewHolder.txtVoiceNum.setVisibility(View.VISIBLE);
				// The duration shows in seconds followed by two apostrophes, e.g. 6''.
				viewHolder.txtVoiceNum.setText(messageInfo.getVoiceMessageBody().getVoiceTime() + "''");

				try {
					AnimationDrawable anim = (AnimationDrawable) viewHolder.imgMsgVoice
							.getDrawable();
					// Only the bubble whose message tag matches the one playing animates; the
					// others stop and reset to frame 0, since a recycled view may still be
					// mid-animation. A drawable of another class, or a null tag from the listener,
					// throws and is ignored, leaving the icon as it was.
					if (mPlayListener.getMessageTag().equals(messageInfo.getMessageTag())) {
						anim.start();
					} else {
						anim.stop();
						anim.selectDrawable(0);
					}
				} catch (Exception e) {

				}
			}
			break;
		case 4:
			viewHolder.txtVoiceNum.setVisibility(View.GONE);
			if (viewHolder.wiatProgressBar != null)
				viewHolder.wiatProgressBar.setVisibility(View.GONE);
			viewHolder.imgMsgVoice.setVisibility(View.GONE);
			viewHolder.imgMsgPhoto.setVisibility(View.GONE);
			viewHolder.txtMsg.setVisibility(View.GONE);
			viewHolder.mFileLayout.setVisibility(View.GONE);
			viewHolder.txtMsgMap.setVisibility(View.VISIBLE);
			try {
				// An empty address leaves whatever text the recycled view already held; an
				// exception from the location body is swallowed.
				if (!TextUtils.isEmpty(messageInfo.getLocationMessageBody()
						.getLocationAddr())) {
					viewHolder.txtMsgMap.setText(messageInfo
							.getLocationMessageBody().getLocationAddr());
				}
				viewHolder.txtMsgMap.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			} catch (Exception e) {

			}

			viewHolder.txtMsgMap.setTag(messageInfo);

			break;
		case 5:
			//文件消息
			viewHolder.txtVoiceNum.setVisibility(View.GONE);
			if (viewHolder.wiatProgressBar != null)
				viewHolder.wiatProgressBar.setVisibility(View.GONE);
			viewHolder.imgMsgVoice.setVisibility(View.GONE);
			viewHolder.imgMsgPhoto.setVisibility(View.GONE);
			viewHolder.txtMsg.setVisibility(View.GONE);
			viewHolder.txtMsgMap.setVisibility(View.GONE);
			viewHolder.mFileLayout.setVisibility(View.VISIBLE);
			viewHolder.mFileNameTextView.setText(messageInfo.getFileMessageBody().getFileName());
			String len = "";
			// Sizes get two decimals via rounding: 2,000,000 bytes / 1,048,576 = 1.907...,
			// Math.round(190.7) = 191, giving "1.91M"; 1536 bytes gives "1.5K"; 500 bytes gives
			// "500.0B" because the value is a float.
			if (messageInfo.getFileMessageBody().getFileLen() >= MB) {
				float aaa = ((float)messageInfo.getFileMessageBody().getFileLen()) / ((float)MB);
				float aa = Math.round(aaa * 100) / 100f;
				len = aa + "M";
			}else if (messageInfo.getFileMessageBody().getFileLen() >= KB && messageInfo.getFileMessageBody().getFileLen() < MB) {
				float aaa = ((float)messageInfo.getFileMessageBody().getFileLen()) / ((float)KB);
				float aa = Math.round(aaa * 100) / 100f;
				len = aa + "K";
			}else if (messageInfo.getFileMessageBody().getFileLen() < KB) {
				float aa = Math.round(((float)messageInfo.getFileMessageBody().getFileLen()) * 100) / 100f;
				len = aa + "B";
			}
			viewHolder.mFileLenTextView.setText(len);
			if (type == 0) {
				//发送方
				if (messageInfo.getSendState() == 1) {
					//已经发送成功
					viewHolder.mFileStatusTextView.setVisibility(View.VISIBLE);
					viewHolder.mFileStatusTextView.setText(mContext.getString(R.string.has_sent));
					viewHolder.mFileProgressBar.setVisibility(View.GONE);
				}else {
					//未发送成功
					viewHolder.mFileStatusTextView.setVisibility(View.GONE);
					viewHolder.mFileProgressBar.setVisibility(View.VISIBLE);
					viewHolder.mFileProgressBar.setProgress(messageInfo.getFileMessageBody().getUploadProgress());
				}
			}else {
				//接受方
				viewHolder.mFileStatusTextView.setVisibility(View.VISIBLE);
				//寻求下载文件
				File recDir = new File(Environment.getExternalStorageDirectory()+"/Thinkchat/RecFiles/");
				File file = new File(Environment.getExternalStorageDirectory()+"/Thinkchat/RecFiles/"+messageInfo.getFileMessageBody().getFileName());
				if (isInsideDir(recDir, file) && file.exists()) {
					// An existing file whose length equals the announced length counts as
					// downloaded; any other length gets the load_download label.
					if (file.length() == messageInfo.getFileMessageBody().getFileLen()) {
						viewHolder.mFileStatusTextView.setText(mContext.getString(R.string.has_downloaded));
					}else {
						viewHolder.mFileStatusTextView.setText(mContext.getString(R.string.load_download));
					}
				}else {
					viewHolder.mFileStatusTextView.setText(mContext.getString(R.string.un_download));
				}
			}
			
			// 文件名没有扩展名时按未知类型处理
			int dotIndex = messageInfo.getFileMessageBody().getFileName().lastIndexOf(".");
			// The type keeps the dot, so "report.pdf" gives ".pdf"; a name with no dot gives an
			// empty type and falls through to the unknown icon.
			final String fileType = dotIndex >= 0 ? messageInfo.getFileMessageBody().getFileName().substring(dotIndex, messageInfo.getFileMessageBody().getFileName().length()) : "";
			if (FeatureFunction.isPic(fileType)) {
				viewHolder.mFileIconView.setImageResource(R.drawable.file_picture);
			}else if (FeatureFunction.isWord(fileType)) {
				viewHolder.mFileIconView.setImageResource(R.drawable.file_word);
			}else if (FeatureFunction.isExcel(fileType)) {
				viewHolder.mFileIconView.setImageResource(R.drawable.file_excel);
			}else if (FeatureFunction.isPDF(fileType)) {
				viewHolder.mFileIconView.setImageResource(R.drawable.file_pdf);
			}else if(FeatureFunction.isTXT(fileType)) {
				viewHolder.mFileIconView.setImageResource(R.drawable.file_txt);
			}else {
				viewHolder.mFileIconView.setImageResource(R.drawable.file_unknown);
			}
			
			viewHolder.mRootLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			break;
		default:
			break;
		}

	}

}
