/*
 * Builds a form for creating a meeting: up to mMaxPicCount photos shown in a three-column grid, a
 * start date, an end date and several text fields, all submitted when a broadcast arrives. Dates
 * flow from a DatePickerDialog through myDateListener into beginTimes and endTimes; the shared
 * tiemType flag, set by timeClick or endtime just before the dialog is shown, decides which pair
 * is written. Photos come back from the picker activity in onActivityResult into mSelectPhotos and
 * are redrawn by updateImageLayout. createMeeting validates the fields in order, uploads on a
 * background thread and reports back through mHandler.
 */
package com.garrivio.app.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.recycleview.DensityUtil;
import com.garrivio.app.R;
import com.garrivio.app.activities.matter.MatterPhotoPickerActivity;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.chat.entity.MorePicture;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.chat.net.Parameters;
import com.garrivio.app.chat.net.ThinkchatException;
import com.garrivio.app.chat.net.Utility;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.matter.MatterPoi;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.MaxLengthWatcher;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.SiteList;
import com.garrivio.lib.model.base.StateModel;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.iwf.photopicker.entity.PhotoItem;

public class CreateMeetingFragment extends BaseFragment {

	@InjectView(R.id.meeting_header_layout)
	LinearLayout mImageContainer;
	/**
	 * Defaults to one picture. onCreateView and onResume replace it with the member's
	 * activity_img_count whenever that value is nonzero.
	 */
	private int mMaxPicCount = 1;
	/**
	 * Both lists are merged, existing first, whenever the grid is drawn. mSelectPhotos is what
	 * createMeeting uploads and what the picker receives as the current selection.
	 */
	private List<PhotoItem> mExistPhotos = new ArrayList<PhotoItem>();
	private List<PhotoItem> mSelectPhotos = new ArrayList<PhotoItem>();
	@InjectView(R.id.addr_edit)
	EditText mAddrTextView;
	@InjectView(R.id.name_edit)
	EditText mNameEditText;
	@InjectView(R.id.time_edit)
	TextView mTimeTextView;
	/**
	 * Today's date, taken in onCreateView, with a zero-based month; the pickers open on it until a
	 * start or end date has been chosen.
	 */
	private int year, month, day;
	/**
	 * Last chosen start and end dates. A year of 0 means none has been chosen yet, so the picker
	 * falls back to today.
	 */
	private int beginYear, beginMonth, beginDay;
	private int endYear, endMonth, endDay;
	/**
	 * Static cell width and height in pixels, recomputed on every grid rebuild and shared by all
	 * instances.
	 */
	private static int ITEM_SIZE = 0;
	private int textColor;
	private int iconId;
	private String title;
	private double latitude;
	private double longitude;
	@InjectView(R.id.price_edit)
	EditText mPriceEditText;

	@InjectView(R.id.desc_edit)
	EditText mDescEditText;
	private String mLocationName;

	private static final int REQUEST_CODE_PICK_PHOTO = 1;

	/**
	 * Timestamps made from the chosen dates. createMeeting parses them as long values and
	 * multiplies by 1000 to build Dates, so they are treated as seconds.
	 */
	private String beginTimes, endTimes;
	@InjectView(R.id.end_time_edit)
	TextView mEndTimeTextView;

	private int tiemType;//1:开始时间  2:结束时间
	@InjectView(R.id.control_view)
	LinearLayout mControlLayout;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_create_meeting,
				container, false);
		ButterKnife.inject(this, rootView);
		UserInfoModel user = DataUtils.getUser();
		if (user.getMemberAccess().activity_img_count != 0) {
			mMaxPicCount = user.getMemberAccess().activity_img_count;
		}
		// The first draw has no photos, which leaves only the add-picture cell.
		updateImageLayout(mExistPhotos, mSelectPhotos);
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		Date myDate = new Date();
		calendar.setTime(myDate);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		mDescEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (view.getId() == R.id.desc_edit) {
					// When the description can scroll vertically, the parent is told not to
					// intercept touches, so dragging scrolls the text instead of the outer layout.
					// The request is lifted on ACTION_UP, and returning false still lets the
					// EditText handle the touch.
					if (CommentDataUtil.canVerticalScroll(mDescEditText)) {
						view.getParent().requestDisallowInterceptTouchEvent(true);
						if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
							view.getParent().requestDisallowInterceptTouchEvent(false);
						}
					}
				}
				return false;
			}
		});
		mPriceEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Allows at most one digit after the point; the substring from the point includes
				// the point, so a length above 2 means two or more decimals. For 12.345 the tail
				// .345 has length 4, so the text is cut to 12.3 and the cursor moves to the end.
				// That setText calls this watcher again, where .3 has length 2 and nothing
				// changes.
				if (s.toString().length() > 0 && s.toString().contains(".")) {
					String decimal = s.toString().substring(s.toString().indexOf("."));
					if (decimal.length() > 2) {
						ToastUtil.show(mContext, "只能输入一位小数");
						String afterStr = s.toString()
								.substring(0, s.toString().indexOf(".") + 2);
						mPriceEditText.setText(afterStr);
						mPriceEditText.setSelection(afterStr.length());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Registered here and unregistered in onDestroyView, so each created view holds one
		// receiver.
		registerBrocast();

		mDescEditText.addTextChangedListener(new MaxLengthWatcher(mContext,
				600, mDescEditText));
		// Sizes the description box to the screen width minus 10dp, with a height of three
		// quarters of that. On a 1080 px screen where dip2px returns 30 for 10dp, that gives 1050
		// by 787 px.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDescEditText.getLayoutParams();
		layoutParams.width = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 10f);
		layoutParams.height = ((ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 10f))) * 3 / 4;

		mNameEditText.addTextChangedListener(new MaxLengthWatcher(mContext,
				20, mNameEditText));
		mAddrTextView.addTextChangedListener(new MaxLengthWatcher(mContext,
				20, mAddrTextView));
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on each resume so that a changed picture allowance applies when the user
		// returns.
		UserInfoModel user = DataUtils.getUser();
		if (user.getMemberAccess().activity_img_count != 0) {
			mMaxPicCount = user.getMemberAccess().activity_img_count;
		}
	}

	@Override
	public void onDestroyView() {
		// Unregisters and then clears the receiver, so a later onDestroyView cannot unregister the
		// same receiver twice.
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroyView();
	}

	private BroadcastReceiver mReceiver;

	// The hosting activity triggers the submission through this broadcast
	private void registerBrocast() {
		// Only intents with this exact action reach onReceive, which checks the action again
		// before calling createMeeting.
		IntentFilter myintentfilter = new IntentFilter(
				"CREATE_FIND_MEETING_RESOURCR");
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
					if (intent.getAction().equals(
							"CREATE_FIND_MEETING_RESOURCR")) {
						createMeeting();
					}
				}
			}
		};
		// From API 33, a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED stops other apps from delivering this action to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiver, myintentfilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, myintentfilter);
		}
		mReceiver = receiver;
	}

	/**
	 * Rebuilds the photo grid from scratch. Existing items, then selected items, are laid out
	 * three per row, each with a remove button, and an add-picture cell is appended at the end.
	 */
	private void updateImageLayout(List<PhotoItem> existedImageItems,
								   List<PhotoItem> selectedImageItems) {
		// Nothing can be drawn before injection, or after reset has cleared the field.
		if (mImageContainer == null) {
			Log.e("mImageContainer", "mImageContainer is null");
			return;
		}
		mImageContainer.removeAllViews();

		final List<PhotoItem> allImageItems = new ArrayList<PhotoItem>();
		if (existedImageItems != null) {
			allImageItems.addAll(existedImageItems);
		}
		if (selectedImageItems != null) {
			allImageItems.addAll(selectedImageItems);
		}

		// Three cells per row fill the screen width minus 23dp. On a 1080 px screen where 23dp is
		// 69 px, each cell is 1011 / 3 = 337 px square.
		ITEM_SIZE = (ScreenUtil.sScreenWidth - ScreenUtil.getPxByDp(23,
				getActivity())) / 3;
		LinearLayout currentRow = null;

		for (int i = 0; i < allImageItems.size(); i++) {
			PhotoItem uploadImageItem = allImageItems.get(i);
			// A new row starts at indexes 0, 3, 6 and so on, so four photos give one full row and
			// a second row holding one.
			if (i % 3 == 0) {
				currentRow = makeNewRow();
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ITEM_SIZE, ITEM_SIZE);
			View cellView = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_matter_image_preview_cell, currentRow, false);
			ImageButton ib = (ImageButton) cellView
					.findViewById(R.id.view_matter_remove_image);
			ib.setVisibility(View.VISIBLE);
			final int finalI = i;

			ib.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by the captured index from the merged list and stores that list in
					// mSelectPhotos, which folds any existing photos into the selection. The
					// rebuild passes no existing list, so those photos are not drawn twice.
					String deletePicId = allImageItems.get(finalI).picId;
					allImageItems.remove(finalI);
					mSelectPhotos = allImageItems;
					updateImageLayout(null, allImageItems);
				}
			});

			cellView.setClickable(true);
			cellView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			cellView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return false;
				}
			});

			ImageView imageView = (ImageView) cellView
					.findViewById(R.id.view_matter_preview_image);
			// Remote items load their thumbnail through ImageLoaderUtil. Local ones load the full
			// file with Glide, center-cropped at a 0.2 thumbnail scale, with default_header as
			// both placeholder and error image.
			if (uploadImageItem.isNetUrl) {
				ImageLoaderUtil.load(getActivity(), uploadImageItem.getThumbnailUri(), imageView, R.drawable.default_header);
			} else {
				Glide.with(this).load(Uri.parse(uploadImageItem.getFullImageFileUri())).centerCrop()
						.thumbnail(0.2f).placeholder(R.drawable.default_header)
						.error(R.drawable.default_header).into(imageView);
			}
			if (StringUtil.isEmpty(uploadImageItem.getUploadedUrl())) {
			}

			if (currentRow != null) {
				currentRow.addView(cellView, params);
			}
		}

		// Append the "add picture" cell after the existing images
		if (allImageItems.size() >= 0) {
			// The add cell goes into the last row when it holds fewer than three cells, and
			// otherwise into a new row. One photo puts it beside that photo, three photos push it
			// to a second row, and an empty grid gives it a row of its own.
			int childCount = mImageContainer.getChildCount();
			if (childCount >= 0) {
				View lastView = mImageContainer.getChildAt(childCount - 1);
				if (childCount == 0 || lastView instanceof LinearLayout) {
					LinearLayout lastRow = (LinearLayout) lastView;
					if (childCount == 0 || lastRow.getChildCount() == 3) {
						lastRow = makeNewRow();
					}

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ITEM_SIZE, ITEM_SIZE);
					View cellView = LayoutInflater.from(getActivity())
							.inflate(R.layout.view_matter_image_preview_cell,
									currentRow, false);
					ImageButton ib = (ImageButton) cellView
							.findViewById(R.id.view_matter_remove_image);
					// The add cell hides the remove button and the upload hint, and opens the
					// picker when clicked.
					ib.setVisibility(View.GONE);
					ImageView imageView = (ImageView) cellView
							.findViewById(R.id.view_matter_preview_image);
					imageView.setImageResource(R.drawable.selector_add_pic_btn);
					View uploadHint = (View) cellView
							.findViewById(R.id.mi_upload_info_layout);
					uploadHint.setVisibility(View.GONE);
					lastRow.addView(cellView, params);

					cellView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							addImage();
						}
					});
				}
			}
		}
	}

	/**
	 * Appends a full-width horizontal row to the container and returns it, so rows stack in
	 * creation order.
	 */
	private LinearLayout makeNewRow() {
		LinearLayout row = new LinearLayout(getActivity());
		row.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mImageContainer.addView(row, params);
		return row;
	}

	private void addImage() {
		// The limit check counts only mExistPhotos. When it passes, the picker gets mMaxPicCount
		// as max_count and the current mSelectPhotos under SELECTED_PHOTOS, the same key that
		// onActivityResult reads back.
		if (mMaxPicCount <= mExistPhotos.size()) {
			UserInfoModel user = DataUtils.getUser();
			ToastUtil.show(getActivity(),
					"您是" + user.getMemberAccess().getName() + ", 只能上传"
							+ user.getMemberAccess().getHeadcount()
							+ "张头像图片");
		} else {
			Intent intent = new Intent(getActivity(), MatterPhotoPickerActivity.class);
			intent.putExtra("max_count", mMaxPicCount);
			intent.putExtra("SELECTED_PHOTOS",
					(Serializable) mSelectPhotos);
			startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
		}
	}


	/**
	 * Ignores a null result or one without a name. Otherwise it prefixes the current site name
	 * with a middle dot when one exists, so site A and place B become A·B, and stores the
	 * coordinates.
	 */
	private void updateLocation(MatterPoi result) {
		if (result == null) return;
		if (StringUtil.isEmpty(result.getName())) return;
		String locName = result.getName();
		SiteList site = DataUtil.getSite();
		if (site != null && !StringUtil.isEmpty(site.getSiteName())) {
			locName = site.getSiteName() + "·" + result.getName();
		}
		mAddrTextView.setText(locName);
		latitude = result.getLat();
		longitude = result.getLng();
		mLocationName = locName;
	}

	private static final int REQUEST_CODE_GET_LOCATION = 2;

	/**
	 * Checks title, address, start, end, date range, description and photos in that order,
	 * stopping with a toast at the first failure. Only after every check passes does it show a
	 * progress dialog and post the form on a new thread.
	 */
	private void createMeeting() {
		String title;
		String content;
		UserInfoModel user = DataUtils.getUser();
		if (user == null) return;
		title = mNameEditText.getText().toString();
		if (TextUtils.isEmpty(title)) {
			ToastUtil.show(getActivity(), "请输入活动标题");
			return;
		}
		mLocationName = mAddrTextView.getText().toString();
		if (TextUtils.isEmpty(mLocationName)) {
			ToastUtil.show(getActivity(), "请选择活动地址");
			return;
		}
		if (beginTimes == null || beginTimes.equals("")) {
			ToastUtil.show(getActivity(), "请选择开始时间");
			return;
		}
		if (endTimes == null || endTimes.equals("")) {
			ToastUtil.show(getActivity(), "请选择结束时间");
			return;
		}
		try {
			long sTime = Long.parseLong(beginTimes);
			long eTime = Long.parseLong(endTimes);
			// The end must be strictly after the start, and the day count from getDayCount must be
			// between 1 and 30. A non-numeric timestamp or day count throws; the catch prints it,
			// and the submission carries on.
			if (eTime <= sTime) {
				ToastUtil.show(getActivity(), "结束时间必须大于开始时间");
				return;
			}
			String time = CommentDataUtil.getDayCount(new Date(sTime * 1000),
					new Date(eTime * 1000));
			Log.e("时间", time);
			if (TextUtils.isEmpty(time)) {
				ToastUtil.show(mContext, "时间不能为空");
				return;
			}
			int daysTime = Integer.parseInt(time);
			if (daysTime == 0 || daysTime > 30) {
				ToastUtil.show(mContext, "有效期最长只能30天");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String price = mPriceEditText.getText().toString();
		content = mDescEditText.getText().toString();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(getActivity(), "请输入活动说明");
			return;
		}
		final Parameters params = new Parameters();
		params.add("uid", user.getUid());
		params.add("title", title);
		params.add("address", mLocationName);
		params.add("start_time", beginTimes);
		params.add("end_time", endTimes);
		// Price is sent only when it is neither empty nor exactly 0; text such as 0.0 is still
		// sent.
		if (!TextUtils.isEmpty(price) && !price.equals("0")) {
			params.add("fees_price", price);
		}
		params.add("remark", content);
		// The photo check runs after the parameters are built but before any upload, so a missing
		// photo still aborts the request.
		if (mSelectPhotos == null || mSelectPhotos.size() <= 0) {
			ToastUtil.show(getActivity(), "请选择活动图片");
			return;
		}
		final List<MorePicture> fileList = new ArrayList<MorePicture>();
		// Photos are sent as images1, images2 and so on, in selection order, each using the item's
		// thumbnail URI.
		for (int i = 0; i < mSelectPhotos.size(); i++) {
			fileList.add(new MorePicture("images" + (i + 1), mSelectPhotos.get(i).getThumbnailUri(), 0));
		}
		showProgressDialog("正在提交数据");
		// The upload runs off the main thread. Every outcome, including any exception, ends in a
		// message to mHandler, so the progress dialog is hidden in each case.
		new Thread() {
			public void run() {
				try {
					String data = Utility.openUrl(HttpConfig.CREATEMEETING,
							"POST", params, fileList);
					Log.e("createMeeting", data);
					if (!TextUtils.isEmpty(data)) {
						JSONObject dataJson = JSONObject.parseObject(data);
						StateModel stateModel = JSON.parseObject(
								dataJson.getString("state"), StateModel.class);
						if (stateModel != null) {
							// A state code of 0 means success: REFRESH_MEETING and
							// FINISH_CREATEFIND are broadcast, then message 1 hides the dialog.
							// Any other code sends the server's message as a message 0.
							if (stateModel.getCode() == 0) {
								getActivity().sendBroadcast(
										new Intent("REFRESH_MEETING"));
								//Activity活动创建完成
								getActivity().sendBroadcast(new Intent("FINISH_CREATEFIND"));
								mHandler.sendEmptyMessage(1);
							} else {
								Message msg = new Message();
								msg.what = 0;
								msg.obj = stateModel.getMsg();
								mHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = 0;
							msg.obj = "提交失败失败";
							mHandler.sendMessage(msg);
						}

					} else {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = "提交失败失败";
						mHandler.sendMessage(msg);
					}
				} catch (ThinkchatException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 0;
					msg.obj = "提交失败失败";
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 0;
					msg.obj = "提交失败失败";
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Built without a looper argument, so it runs on the looper of the thread that created the
	 * fragment. Message 1 only hides the dialog; message 0 also shows the String carried in obj.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					hideProgressDialog();

					break;
				case 0:
					hideProgressDialog();
					String errorMsg = (String) msg.obj;
					ToastUtil.show(mContext, errorMsg);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker result replaces mSelectPhotos only on RESULT_OK with the SELECTED_PHOTOS extra
		// present; otherwise the grid stays as it was.
		switch (requestCode) {
			case REQUEST_CODE_PICK_PHOTO:
				Activity activity = getActivity();
				if (resultCode == Activity.RESULT_OK
						&& data != null
						&& data
						.getSerializableExtra("SELECTED_PHOTOS") != null) {
					mSelectPhotos = (List<PhotoItem>) data
							.getSerializableExtra("SELECTED_PHOTOS");
					updateImageLayout(mExistPhotos, mSelectPhotos);
				}
				break;
			case REQUEST_CODE_GET_LOCATION:
				activity = getActivity();
				if (resultCode == Activity.RESULT_OK) {
					MatterPoi result2 = (MatterPoi) data
							.getSerializableExtra("PARAM_LOCATION_RESULT");
					updateLocation(result2);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Writes the picked date to the start or end fields according to tiemType. The month is
	 * zero-based, so the shown text adds one, and FeatureFunction.dataOne turns that same text
	 * into the timestamp.
	 */
	public class myDateListener implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			if (tiemType == 1) {
				beginYear = year;
				beginMonth = month;
				beginDay = day;
				String times = year + "-" + (month + 1) + "-" + day;
				beginTimes = FeatureFunction.dataOne(times);
				mTimeTextView.setText(times);
			} else if (tiemType == 2) {
				endYear = year;
				endMonth = month;
				endDay = day;
				String times = year + "-" + (month + 1) + "-" + day;
				endTimes = FeatureFunction.dataOne(times);
				mEndTimeTextView.setText(times);
			}
		}
	}

	@OnClick(R.id.time_layout)
	void timeClick() {
		tiemType = 1;
		// A beginYear of 0 means no start date yet, so the dialog opens on today; otherwise it
		// reopens on the last chosen start date. endtime does the same for the end date.
		if (beginYear == 0) {
			DatePickerDialog datePickerDialog = new DatePickerDialog(
					getActivity(), DatePickerDialog.THEME_HOLO_LIGHT,
					new myDateListener(), year, month, day);
			datePickerDialog.show();
		} else {
			DatePickerDialog datePickerDialog = new DatePickerDialog(
					getActivity(), DatePickerDialog.THEME_HOLO_LIGHT,
					new myDateListener(), beginYear, beginMonth, beginDay);
			datePickerDialog.show();
		}
	}

	@OnClick(R.id.end_time_layout)
	void endtime(View view) {
		tiemType = 2;
		if (endYear == 0) {
			DatePickerDialog datePickerDialog = new DatePickerDialog(
					getActivity(), DatePickerDialog.THEME_HOLO_LIGHT,
					new myDateListener(), year, month, day);
			datePickerDialog.show();
		} else {
			DatePickerDialog datePickerDialog = new DatePickerDialog(
					getActivity(), DatePickerDialog.THEME_HOLO_LIGHT,
					new myDateListener(), endYear, endMonth, endDay);
			datePickerDialog.show();
		}
	}

	/**
	 * These getters return whatever the setters stored; nothing in this class sets the values
	 * itself.
	 */
	@Override
	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	@Override
	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
