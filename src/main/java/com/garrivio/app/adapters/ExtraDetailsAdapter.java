/*
 * Binds each ShareModle in the list to a share_detail_item row showing its text, an optional
 * thumbnail and optional inline video playback. getView reuses rows through a ViewHolder kept in
 * the row tag, resets every media widget, then picks the image or video layout from the item's
 * first image and first video. The thumbnail is taken from the per-adapter ImageLoader cache, or
 * fetched on a miss. Tapping the thumbnail either plays the first video inside the row or opens
 * ImageViewActivity on the first image's full-size URL.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.activities.ImageViewActivity;
import com.garrivio.app.chat.adapter.EmojiUtil;
import com.garrivio.app.chat.global.ImageLoader;
import com.garrivio.app.model.ShareModle;
import com.garrivio.app.model.message.MessageImageModel;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.app.views.MyVideoView;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.util.ScreenUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExtraDetailsAdapter extends BaseAdapter {
	private List<ShareModle> mData = null;// 集合
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * One loader per adapter, so the bitmap cache read through getImageBuffer() is keyed by small
	 * URL and shared by all rows of this list.
	 */
	private ImageLoader mImageLoader = new ImageLoader();

	public ExtraDetailsAdapter() {

	}

	public ExtraDetailsAdapter(List<ShareModle> data, Context context) {
		this.mData = data;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The data list is held by reference, so callers that change it must notify the adapter
		// for the count to match.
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
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.share_detail_item, parent,
					false);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.content);
			holder.mPicLayout = (RelativeLayout) convertView
					.findViewById(R.id.pic_layout);
			holder.video_rl = (RelativeLayout) convertView
					.findViewById(R.id.video_rl);
			holder.picImageView = (ImageView) convertView
					.findViewById(R.id.image);
			holder.mVideoIcon = (ImageView) convertView
					.findViewById(R.id.video_icon);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressbar);
			holder.video_view = (MyVideoView) convertView
					.findViewById(R.id.video_view);
			// The 16:10 sizing runs only when a row is inflated; recycled rows keep the size set
			// the first time.
			Object layoutParams = holder.mPicLayout.getLayoutParams();
			ScreenUtil.setViewWH(mContext, 16, 10, holder.mPicLayout,
					(LinearLayout.LayoutParams) layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.item = mData.get(position);
		// 设置字体大小
		int textSize = FileCache.getsInstance().get(
				"CACHE_KEY_TEXT_SIZE", 14);
		holder.contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// Text containing "emoji_" goes through the emoji pattern, which matches "emoji_" plus up
		// to three digits; any other text is passed through decodeUnicode instead.
		if (holder.item.content.contains("emoji_")) {
			holder.contentTextView.setText(EmojiUtil.getExpressionString(
					mContext, holder.item.content, "emoji_[\\d]{0,3}"));
		} else {
			String decodeUnicode = CommentDataUtil
					.decodeUnicode(holder.item.content);
			holder.contentTextView.setText(decodeUnicode);
		}

		final ShareModle shareModle = mData.get(position);
		// A recycled row may still show or play media from its previous item, so playback is
		// stopped and the spinner, play icon and video container are hidden before this item is
		// applied.
		holder.progressBar.setVisibility(View.GONE);
		holder.mVideoIcon.setVisibility(View.GONE);
		holder.video_view.stopPlayback();
		holder.video_rl.setVisibility(View.GONE);
		final List<MessageImageModel> imagesList = holder.item.images;
		final List<MessageImageModel> videoList = holder.item.video;
		String videoPathUrl = "";
		// The media area is shown if either list has an entry. The thumbnail always comes from the
		// first image, and the video URL from the first video.
		if ((videoList != null && videoList.size() > 0)
				|| (imagesList != null && imagesList.size() > 0)) {
			holder.mPicLayout.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.picImageView.setVisibility(View.VISIBLE);
			String smallUrl = "";
			if (videoList != null && videoList.size() > 0) {
				videoPathUrl = videoList.get(0).getOriginUrl();
			}
			if (imagesList != null && imagesList.size() > 0) {
				smallUrl = imagesList.get(0).getSmallUrl();
			}
			// With a video but no image, smallUrl stays empty, so the placeholder is shown, the
			// spinner is hidden, and the play icon stays hidden because it is only set in the
			// other branch.
			if (TextUtils.isEmpty(smallUrl)) {
				holder.picImageView.setImageResource(R.drawable.normal);
				holder.progressBar.setVisibility(View.GONE);
			} else {
				holder.picImageView.setTag(smallUrl);
				holder.picImageView.setImageResource(R.drawable.normal);
				// On a cache miss the placeholder is shown and the loader is given the progress
				// bar and placeholder resource; on a hit the cached bitmap is set straight away.
				if (mImageLoader.getImageBuffer().get(smallUrl) == null) {
					holder.picImageView.setImageBitmap(null);
					holder.picImageView.setImageResource(R.drawable.normal);
					Log.e("图片url", smallUrl);
					mImageLoader.getBitmap(mContext, holder.picImageView,
							holder.progressBar, smallUrl,
							R.drawable.normal, false,
							false);

				} else {
					holder.picImageView.setImageBitmap((Bitmap) mImageLoader
							.getImageBuffer().get(smallUrl));
				}

				if (!TextUtils.isEmpty(videoPathUrl)) {// 如果是视频的话，显示播放图标
					holder.mVideoIcon.setVisibility(View.VISIBLE);
				} else {
					holder.mVideoIcon.setVisibility(View.GONE);
				}

			}
		} else {// 没有图片
			holder.mPicLayout.setVisibility(View.GONE);
			holder.picImageView.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);

		}

		// videoPathUrl is reassigned above, so the anonymous listener needs this final copy to
		// capture it.
		final String loadVideoPath = videoPathUrl;
		// A new listener is set on every bind, so it always refers to this row's holder and this
		// position's item.
		holder.picImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Video case: the thumbnail is swapped for the video container, and the spinner
				// stays up until onPrepared hides it. onCompletion restores the thumbnail and play
				// icon.
				if (!TextUtils.isEmpty(loadVideoPath)) {
					Log.e("测试", "播放视频" + loadVideoPath);
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.mVideoIcon.setVisibility(View.GONE);
					holder.video_rl.setVisibility(View.VISIBLE);
					holder.picImageView.setVisibility(View.GONE);

					Uri mVideoUri = Uri.parse(loadVideoPath);
					holder.video_view.setVideoURI(mVideoUri);
					holder.video_view.start();
					holder.video_view.requestFocus();
					holder.video_view
							.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

								@Override
								public void onPrepared(MediaPlayer mp) {
									holder.progressBar
											.setVisibility(View.GONE);
								}
							});
					holder.video_view
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									Log.e("测试", "播放视频完成");
									holder.picImageView
											.setVisibility(View.VISIBLE);
									holder.mVideoIcon
											.setVisibility(View.VISIBLE);
									holder.video_rl
											.setVisibility(View.GONE);
								}
							});
				} else {

					// Image case: a one-element list with the first image's origin URL and index 0
					// is sent to ImageViewActivity. The ArrayList is cast so the Serializable
					// overload of putExtra is chosen.
					String imgUrl = shareModle.images.get(0)
							.getOriginUrl();
					Log.e("大图url", imgUrl);
					if (!TextUtils.isEmpty(imgUrl)) {
						List<String> mImages = new ArrayList<String>();
						mImages.add(imgUrl);
						if (mImages.size() > 0) {
							int index = 0;
							final Intent imgIntent = new Intent(mContext,
									ImageViewActivity.class);
							imgIntent.putExtra("PARAM_IMAGES",
									(Serializable) mImages);
							imgIntent.putExtra("PARAM_IMAGES_CURRENT_INDEX",
									index);
							mContext.startActivity(imgIntent);
						}
					}

				}

			}

		});

		return convertView;
	}

	/**
	 * Caches the row's views and the item last bound to them; the click listener reads these
	 * widgets.
	 */
	class ViewHolder {
		private TextView contentTextView;// 发帖文字
		private RelativeLayout mPicLayout;
		private RelativeLayout video_rl;
		private MyVideoView video_view;
		private ImageView picImageView;// 单张图片
		private ProgressBar progressBar;// 进度
		private ImageView mVideoIcon;// 视频播放图标
		private ShareModle item;
	}

}
