/*
 * Builds the form for posting an idle item to share: photos, a title, an address, a description,
 * start and end dates, and a fee choice of free, rent or sale price. onCreateView binds the views,
 * builds the three fee rows and the photo grid, and registers a broadcast receiver. The submit
 * starts only when that broadcast arrives and calls createMeeting. createMeeting checks the fields
 * in order, uploads them with the selected photos on a background thread, and reports through
 * mHandler, which hides the progress dialog and shows any error. The date pickers fill the begin
 * and end fields that createMeeting reads, and the photo picker result replaces mSelectPhotos and
 * redraws the grid.
 */
package com.garrivio.app.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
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

/**
 * 发起闲置共享
 */
public class CreateIdlShareFragment extends BaseFragment{
	
	@InjectView(R.id.idleshare_header_layout)
	LinearLayout mImageContainer;
	@InjectView(R.id.addr_edit)
	EditText mAddrTextView;
	@InjectView(R.id.name_edit)
	EditText mNameEditText;
	@InjectView(R.id.desc_edit)
	EditText mDescEditText;
	@InjectView(R.id.time)
	TextView mTimeTextView;
	@InjectView(R.id.end_time)
	TextView mEndTimeTextView;
	
	@InjectView(R.id.control_layout)
	LinearLayout mControlLayout;// 整个道具布局

	@InjectView(R.id.zj_layout)
	LinearLayout mZJLayout; // 各个押金层
	
	/**
	 * Photo limit passed to the picker. It stays 1 unless the user's member access gives a nonzero
	 * source_img_count, which onCreateView and onResume copy in.
	 */
	private int mMaxPicCount = 1;
	/**
	 * Side length in pixels of each square photo cell, recomputed on every grid redraw. Being
	 * static, it is shared by all instances.
	 */
	private static int ITEM_SIZE = 0;// 每个条目的宽和高
	private static final int REQUEST_CODE_PICK_PHOTO = 1;
	private static final int REQUEST_CODE_GET_LOCATION = 2;
	private List<PhotoItem> mExistPhotos = new ArrayList<PhotoItem>();// 已有的图片列表
	/**
	 * Replaced as a whole by the picker result, or by the merged list after a deletion.
	 * createMeeting uploads each entry's thumbnail URI.
	 */
	private List<PhotoItem> mSelectPhotos = new ArrayList<PhotoItem>();// 新选择的图片列表
	
	/**
	 * 1 is free, 2 is rent and 3 is sale. It always equals the clicked fee row index plus one and
	 * is sent as fees_type.
	 */
	private int mPriceType = 1;//创建类型 免费/租金/售价
	
	private List<KeyListener> keyListenerList = new ArrayList<KeyListener>();
	private int iconId;
	private int textColor;
	private String title;
	/**
	 * Strings from FeatureFunction.dataOne. createMeeting parses them as whole seconds (it
	 * multiplies by 1000 for Date), and null or empty means no date has been picked.
	 */
	private String beginTimes;//活动开始时间
	private String endTimes;//活动结束时间
	/**
	 * Last picked start date in DatePicker terms, with a zero-based month. beginYear 0 means
	 * nothing has been picked, so the picker opens on today instead.
	 */
	private int beginYear;
	private int beginMonth;
	private int beginDay;
	
	private int endYear;
	private int endMonth;
	private int endDay;
	/**
	 * Set to 1 by timeClick and 2 by endTimeClick, so the shared myDateListener knows which date
	 * to fill.
	 */
	private int tiemType;//时间类型
	private String mLocationName;
	private double longitude;
	private double latitude;
	/**
	 * Today's date, captured in onCreateView as the default date for both pickers.
	 */
	private int year;
	private int month;
	private int day;
    
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_create_idl_share, container, false);
		ButterKnife.inject(this, rootView);
		
		initZjLayout();
		
		UserInfoModel userInfo = DataUtils.getUser();
		// A zero count keeps the previous limit rather than setting the limit to zero.
		if(userInfo.getMemberAccess().source_img_count!=0){
			mMaxPicCount = userInfo.getMemberAccess().source_img_count;
		}
		// On first creation both lists are empty, so this draws only the add-picture cell.
		updateImageLayout(mExistPhotos, mSelectPhotos); 	// 显示现有的图片
		
		Calendar mycalendar   =   Calendar.getInstance(Locale.CHINA);  
		Date mydate  =  new Date(); //获取当前日期对象  
		mycalendar.setTime(mydate ); //为Calendar对象设置时间为当前日期 
		year  =  mycalendar.get(Calendar.YEAR); //获取Calendar对象中的年  
		month  =  mycalendar.get(Calendar.MONTH); //获取Calendar对象中的月
		day  =  mycalendar.get(Calendar.DATE); //获取这个月的第几天 
		
		// While the description can scroll vertically, the parent is asked not to intercept
		// touches, so a drag inside the box moves the text rather than the page. ACTION_UP lifts
		// that request, and returning false leaves the EditText its normal touch handling.
		mDescEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.desc_edit) {
					if (CommentDataUtil.canVerticalScroll(mDescEditText)) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
						if (event.getAction() == MotionEvent.ACTION_UP) {
							v.getParent().requestDisallowInterceptTouchEvent(false);
						}
					}

				}
				return false;
			}
		});
		
		// Submission is driven only by this receiver; onDestroyView unregisters it.
		registerBrocast();
		// MaxLengthWatcher caps the description at 600 characters, and the name and address at 20
		// each.
		mDescEditText.addTextChangedListener(new MaxLengthWatcher(mContext,
				600, mDescEditText)); // 设置最多输入600个字
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDescEditText
				.getLayoutParams();
		// Width is the screen width minus 10dp, and height is three quarters of that width. On a
		// 1080px screen at density 3 this gives 1080 − 30 = 1050 by 1050 × 3 / 4 = 787 px with
		// integer division.
		layoutParams
				.width = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 10);
		layoutParams
				.height = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 10)) * 3 / 4;
		mNameEditText.addTextChangedListener(new MaxLengthWatcher(mContext,
				20, mNameEditText)); // 设置最多输入20个字
		mAddrTextView.addTextChangedListener(new MaxLengthWatcher(mContext,
				20, mAddrTextView)); // 设置最多输入20个字
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reading the limit here lets a membership change made while the fragment was paused
		// apply to the next picker launch.
		UserInfoModel userInfo = DataUtils.getUser();
		if(userInfo.getMemberAccess().source_img_count!=0){
			mMaxPicCount = userInfo.getMemberAccess().source_img_count;
		}
		
		
	}
	
	@Override
	public void onDestroyView() {
		// This pairs with the registration in onCreateView, so a recreated view registers a fresh
		// receiver instead of adding a second one.
		if (mCreateReceiver != null) {
			getActivity().unregisterReceiver(mCreateReceiver);
			mCreateReceiver = null;
		}
		super.onDestroyView();
	}
	
	private BroadcastReceiver mCreateReceiver;
	
	@Override
	public int getIconId() { return iconId; }
	public void setIconId(int iconId) { this.iconId = iconId; }
	
	@Override
	public int getTextColor() { return textColor; }
	public void setTextColor(int textColor) { this.textColor = textColor; }
	
	@Override
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	
	
	private void registerBrocast(){
		// Any broadcast with this action sent on the host activity's context triggers
		// createMeeting.
		IntentFilter filter = new IntentFilter("CREATE_FIND_IDLSHARE_RESOURCR");
		getActivity().registerReceiver(mCreateReceiver = new BroadcastReceiver(){ 
			 

			@Override
			public void onReceive(Context context, Intent intent) {
				createMeeting();
			} 
			}, filter);  
	}
	
	/**
	 * Builds one row per fee option, in the order free, rent, sale, and makes the rows act as a
	 * radio group. The free row starts checked, matching the initial mPriceType of 1, and its
	 * amount box is hidden. Existing rows and key listeners are cleared first, so a rebuild does
	 * not append duplicates.
	 */
	private void initZjLayout(){
		if (mZJLayout != null && mZJLayout.getChildCount() > 0)
			mZJLayout.removeAllViews();
		if(keyListenerList!= null&&keyListenerList.size()>0){
			keyListenerList.clear();
		}
		String[] s = { "免费", "租金","售价"};
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		for (int i = 0; i < s.length; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.zj_layout_item, null);
			view.setLayoutParams(params);
			final ImageView zjCheckBox = (ImageView) view
					.findViewById(R.id.zj_checkbox);
			final TextView tv = (TextView) view
					.findViewById(R.id.zf_type_name);
			final EditText zjEditText = (EditText) view.findViewById(R.id.zj_edit);
			zjEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				@Override
				public void afterTextChanged(Editable arg0) {
					// Limits the amount to one decimal digit. For "12.34", the dot is at 2 and two
					// digits follow it, so the character at index 4 is removed, leaving "12.3".
					// Each delete fires this watcher again, so a pasted longer fraction is trimmed
					// one character at a time until one digit remains. A leading dot (posDot 0) or
					// no dot returns early.
					String temp = arg0.toString();
					int posDot = temp.indexOf(".");
					if (posDot <= 0)
						return;
					if (temp.length() - posDot - 1 > 1) {
						arg0.delete(posDot + 2, posDot + 3);
					}
				}
			});

			if (i==0) {
				zjEditText.setVisibility(View.INVISIBLE);
			} 
			if (i==0) {
				zjCheckBox
						.setBackgroundResource(R.drawable.yuan_radiobutton_checked);
			} else {
				zjCheckBox
						.setBackgroundResource(R.drawable.yuan_radiobutton_unchecked);
			}
			tv.setText(s[i]);
			final int id = i;
			// Clicking a row checks its circle, unchecks every other row and sets mPriceType to
			// the row index plus one. The amount boxes keep their text and visibility.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int j = 0; j < mZJLayout.getChildCount(); j++) {
						EditText text = (EditText)mZJLayout.
								getChildAt(id).findViewById(R.id.zj_edit);
						if (id == j) {
							switch (id) {
								case 0:
									mPriceType = 1;
									break;
								case 1:
									mPriceType = 2;
									break;
								case 2:
									mPriceType = 3;
									break;
							}
							mZJLayout
									.getChildAt(id)
									.findViewById(R.id.zj_checkbox)
									.setBackgroundResource(
											R.drawable.yuan_radiobutton_checked);
						} else {
							mZJLayout
									.getChildAt(j)
									.findViewById(R.id.zj_checkbox)
									.setBackgroundResource(
											R.drawable.yuan_radiobutton_unchecked);
						}
					}
				}
			});
			mZJLayout.addView(view);
		}
	}
	

	/**
	 * Redraws the photo grid from the existing photos followed by the selected ones, three square
	 * cells per row, and always ends with an add-picture cell. The merged list is a new list
	 * captured by the delete buttons. A delete removes that index from it, makes it the new
	 * mSelectPhotos and redraws with no existing-photos list.
	 */
	private void updateImageLayout(List<PhotoItem> existPhotos,List<PhotoItem> selectPhoto) {
		if (mImageContainer == null) {
			Log.e("mImageContainer", "mImageContainer is null");
			return;
		}

		mImageContainer.removeAllViews();
		final List<PhotoItem> selectPhotos = new ArrayList<PhotoItem>();
		if(existPhotos!=null){
			selectPhotos.addAll(existPhotos);
		}
		if(selectPhoto!=null){
			selectPhotos.addAll(selectPhoto);
		}
		// Each cell is a third of the screen width after 23dp of margins. At 1080px and density 3
		// that is (1080 − 69) / 3 = 337 px.
		ITEM_SIZE = (ScreenUtil.sScreenWidth - ScreenUtil.getPxByDp(23, getActivity())) / 3;
		LinearLayout row = null;
		for (int i = 0; i < selectPhotos.size(); i++) {
			final PhotoItem photo = selectPhotos.get(i);
			// A new row starts at indices 0, 3, 6 and so on, so four photos give one full row and
			// a row holding one cell.
			if (i % 3 == 0) {
				row = makeNewRow();
			}
			final int finalIndex = i;
			View cell = LayoutInflater.from(getActivity()).inflate(R.layout.view_matter_image_preview_cell, row, false);
			ImageButton deleteBtn = (ImageButton) cell.findViewById(R.id.view_matter_remove_image);
			deleteBtn.setVisibility(View.VISIBLE);
			deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					String picId = selectPhotos.get(finalIndex).picId;
					selectPhotos.remove(finalIndex);
					mSelectPhotos = selectPhotos;
					updateImageLayout(null,selectPhotos);
				}
			});
			cell.setClickable(true);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
			cell.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return false;
				}
			});
			ImageView imageView = (ImageView) cell.findViewById(R.id.view_matter_preview_image);
			// Network photos load their thumbnail through ImageLoaderUtil. Local photos load
			// through Glide, center-cropped, with a 0.2 thumbnail pass shown first.
			if(photo.isNetUrl){
				ImageLoaderUtil.load(getActivity(), photo.getThumbnailUri(), imageView, R.drawable.default_header);
			}else{
				
				Glide.with(this).load(Uri.parse(photo.getFullImageFileUri())).centerCrop().thumbnail(0.2f).placeholder(R.drawable.default_header).error(R.drawable.default_header).into(imageView);
			}
			if (StringUtil.isEmpty(photo.getUploadedUrl())) {
			} 
			if (row != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE);
				row.addView(cell, params);
			}

		}

		// The add cell joins the last row if that row has fewer than three cells; otherwise a new
		// row is made. With four photos it joins the one-photo row, and with three or zero photos
		// it gets a new row. For zero children getChildAt(-1) returns null, and the childCount ==
		// 0 test keeps that null row from being used.
		if (selectPhotos.size() >= 0) { // 随时都可添加图片
			// make new row
			int childCount = mImageContainer.getChildCount();
			if (childCount < 0)
				return;
			View lastChild = mImageContainer.getChildAt(childCount - 1);
			if (childCount == 0 || lastChild instanceof LinearLayout) {
				LinearLayout lastRow = (LinearLayout) lastChild;
				if (childCount == 0 || lastRow.getChildCount() == 3) {
					lastRow = makeNewRow();
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ITEM_SIZE, ITEM_SIZE);
				View cell = LayoutInflater.from(getActivity())
						.inflate(R.layout.view_matter_image_preview_cell, row,
								false);
				ImageButton deleteBtn = (ImageButton) cell
						.findViewById(R.id.view_matter_remove_image);
				deleteBtn.setVisibility(View.GONE);
				ImageView imageView = (ImageView) cell
						.findViewById(R.id.view_matter_preview_image);
				imageView.setImageResource(R.drawable.selector_add_pic_btn);
				View updateInfo = cell
						.findViewById(R.id.mi_upload_info_layout);
				updateInfo.setVisibility(View.GONE);
				lastRow.addView(cell, params);
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addImage();
					}
				});
			}
		}
	}
	
	/**
	 * Appends an empty horizontal, full-width row to the container and returns it so cells can be
	 * added.
	 */
	private LinearLayout makeNewRow() {
		LinearLayout row = new LinearLayout(getActivity());
		row.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mImageContainer.addView(row, params);
		return row;
	} 
	
	/**
	 * 添加图片
	 */
	private void addImage() {

		// When the existing photos already reach the limit, a toast built from the member access
		// name and headcount appears instead of the picker. Otherwise the picker gets the limit
		// and the current selection, and its result returns in onActivityResult under
		// REQUEST_CODE_PICK_PHOTO.
		if(mMaxPicCount<=mExistPhotos.size()){
			UserInfoModel userInfo = DataUtils.getUser();
			ToastUtil
			.show(getActivity(), "您是"+userInfo.getMemberAccess().getName()+", 只能上传"+userInfo.getMemberAccess().getHeadcount()+"张头像图片");
		}else{
			Intent intent = new Intent(getActivity(), MatterPhotoPickerActivity.class);
			intent.putExtra("max_count", mMaxPicCount);
			intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos);
			startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
		}
	}
	
	/**
	 * 更新地址
	 * 
	 * @param matterPoi
	 *            地址信息
	 */
	private void updateLocation(MatterPoi matterPoi) {
		// A missing or unnamed place is ignored. Otherwise the name is shown, prefixed by the
		// current site name and a middle dot when a site name is set, and the coordinates are
		// kept.
		if (matterPoi == null || StringUtil.isEmpty(matterPoi.getName()))
			return;
		String locName = matterPoi.getName();
		SiteList siteList = DataUtil.getSite();
		if (siteList != null && !StringUtil.isEmpty(siteList.getSiteName())) {
			locName = siteList.getSiteName() + "·" + matterPoi.getName();
		}
		mAddrTextView.setText(locName);
		latitude = matterPoi.getLat();
		longitude = matterPoi.getLng();
		mLocationName = locName;
	}
	
	
	/**
	 * Checks the user, title, description, start and end dates, the date span and the fee, in that
	 * order. Each failure shows a toast and returns before any network work.
	 */
	private void createMeeting(){
		
		UserInfoModel userInfoModel = DataUtils.getUser();
		if(userInfoModel == null)
			return ;
		String name = mNameEditText.getText().toString();
		if(TextUtils.isEmpty(name)){
			ToastUtil
			.show(getActivity(), "请输入活动标题");
			return ;
		}
		
		String desc = mDescEditText.getText().toString();
		if(TextUtils.isEmpty(desc)){
			ToastUtil
			.show(getActivity(), "请输入活动说明");
			return ;
		}
		
		// Reading the address box here means manual edits take precedence over the value set by
		// updateLocation.
		mLocationName = mAddrTextView.getText().toString();
		
		if(beginTimes == null||beginTimes.equals("")){
			ToastUtil.show(getActivity(), "请选择开始时间");
			return ;
		}
		
		if(endTimes == null||endTimes.equals("")){
			ToastUtil.show(getActivity(), "请选择结束时间");
			return ;
		}
		
		try {
			long sTime = Long.parseLong(beginTimes);
			long eTime = Long.parseLong(endTimes);
			
			if(eTime<=sTime){
				ToastUtil.show(getActivity(), "结束时间必须大于开始时间");
				return ;
			}
			// CommentDataUtil computes the day count from the two instants. An empty result, zero,
			// or more than 30 stops the submit, so the span must be 1 to 30 days by that count.
			String dayCount = CommentDataUtil.getDayCount(new Date(sTime*1000), new Date(eTime*1000));
			Log.e("时间", beginTimes+":"+endTimes+":"+sTime+":"+eTime+":"+dayCount);
			if(TextUtils.isEmpty(dayCount)){
				ToastUtil.show(mContext, "时间不能为空");
				return;
			}
			int strTime =Integer.parseInt(dayCount);
			if(strTime==0||strTime>30){
				ToastUtil.show(mContext, "有效期最长只能30天");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		String frees_prices = "";
		if (mPriceType==0) {
			ToastUtil
			.show(getActivity(), "请选择资费");
			return;
		} else {
			// For rent or sale the amount comes from the box of row mPriceType − 1 (index 1 or 2)
			// and must be non-empty. Free sends an empty fees_price.
			if (mPriceType==2) {
				EditText editText = (EditText)mZJLayout
						.getChildAt(mPriceType - 1).findViewById(R.id.zj_edit);
				String zjString = editText
						.getText().toString();
				if (!TextUtils.isEmpty(zjString)) {
					frees_prices = zjString;
				} else {
					ToastUtil.show(getActivity(), "请输入租金");
					return;
				}
			} else if (mPriceType==3) {
				String priceString = ((EditText)mZJLayout
						.getChildAt(mPriceType - 1).findViewById(R.id.zj_edit)).getText().toString();
				if (!TextUtils.isEmpty(priceString)) {
					frees_prices = priceString;
				} else {
					ToastUtil.show(getActivity(), "请输入售价");
					return;
				}
			}
			
			
			final Parameters parameters = new Parameters();
			parameters.add("uid", userInfoModel.getUid());
			parameters.add("title", name);
			parameters.add("address", mLocationName);
			parameters.add("start_time", beginTimes);
			parameters.add("end_time", endTimes);
			parameters.add("fees_price", frees_prices);
			parameters.add("fees_type", String.valueOf(mPriceType));
			parameters.add("remark", desc);
			
			final List<MorePicture>fileList = new ArrayList<MorePicture>();
			// Each selected photo becomes a file part named images1, images2 and so on in list
			// order, taken from its thumbnail URI.
			for(int i=0;i<mSelectPhotos.size();i++){
				fileList.add(new MorePicture("images"+(i+1), mSelectPhotos.get(i).getThumbnailUri(), 0));
			}
			
			showProgressDialog("正在提交数据");
			
			// The POST runs off the UI thread. Every outcome, including an empty or unparsable
			// reply or a thrown exception, posts to mHandler, so the progress dialog is hidden in
			// each case.
			new Thread() {

				@Override
				public void run() {
					try {
						String string = Utility.openUrl(HttpConfig.CREATESOURCE, "POST", parameters, fileList);
						if(!TextUtils.isEmpty(string)){
							JSONObject jsonObject = JSONObject.parseObject(string);
							if(jsonObject!=null){
								// The reply must hold a "state" object; code 0 means success, and
								// any other code shows that state's msg.
								StateModel stateModel = JSON.parseObject(jsonObject.getString("state"),StateModel.class);
								if(stateModel!=null){
									if(stateModel.getCode() == 0){
										//发布活动成功
										getActivity().sendBroadcast(new Intent("REFRESH_IDLESHARE"));
										getActivity().sendBroadcast(new Intent("FINISH_CREATEFIND"));
										mHandler.sendEmptyMessage(1);
									}else{
										Message msg = new Message();
										msg.what = 0;
										msg.obj = stateModel.getMsg();
										mHandler.sendMessage(msg);
									}
								}else{
									Message msg = new Message();
									msg.what = 0;
									msg.obj = "提交数据失败";
									mHandler.sendMessage(msg);
								}	
							}else{
								Message msg = new Message();
								msg.what = 0;
								msg.obj = "提交数据失败";
								mHandler.sendMessage(msg);
							}
						}else{
							Message msg = new Message();
							msg.what = 0;
							msg.obj = "提交数据失败";
							mHandler.sendMessage(msg);
						}
					} catch (ThinkchatException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = 0;
						msg.obj = "提交数据失败";
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = 0;
						msg.obj = "提交数据失败";
						mHandler.sendMessage(msg);
					}
				}
			}.start();


		}
		
	}
	
	
	/**
	 * Bound to the looper of the thread that constructs the fragment. what 1 hides the dialog,
	 * what 0 also toasts the String in obj, and other values are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				hideProgressDialog();
				break;
			case 0:
				hideProgressDialog();
				String text = (String) msg.obj;
				ToastUtil.show(mContext, text);
				break;
			default:
				break;
			}
		}
	};
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getActivity();
		switch (requestCode) {
		case REQUEST_CODE_PICK_PHOTO:
			if (Activity.RESULT_OK == resultCode && data != null
					&& data.getSerializableExtra("SELECTED_PHOTOS") != null) {
				mSelectPhotos = (List<PhotoItem>) data.getSerializableExtra("SELECTED_PHOTOS");
				updateImageLayout(mExistPhotos,mSelectPhotos);
			}
			break;

		case REQUEST_CODE_GET_LOCATION:
			if (Activity.RESULT_OK == resultCode) {
				MatterPoi poi = (MatterPoi) data.getSerializableExtra("PARAM_LOCATION_RESULT");
				updateLocation(poi);
			}
			break;
		}
	}
	
	
	
	
	
	@OnClick(R.id.time_layout)
	void timeClick(View v){
		tiemType = 1;
		if(beginYear==0){
			DatePickerDialog datePickerDialog= new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, new myDateListener(), year, month, day);
			datePickerDialog.show();
		}else{
		DatePickerDialog datePickerDialog= new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, new myDateListener(), beginYear, beginMonth, beginDay);
		datePickerDialog.show(); 
		}
		
	}
	@OnClick(R.id.end_time_layout)
	void endTimeClick(View v){
		tiemType = 2;
		if(endYear==0){
			DatePickerDialog datePickerDialog= new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, new myDateListener(), year, month, day);
			datePickerDialog.show();
		}else{
		DatePickerDialog datePickerDialog= new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, new myDateListener(), endYear, endMonth, endDay);
		datePickerDialog.show(); 
		}
		
	}
	
	/**
	 * Stores the picked date in the fields chosen by tiemType and shows it as year-month-day, with
	 * the month shifted from zero-based to one-based. It then converts that text with
	 * FeatureFunction.dataOne into the string createMeeting parses.
	 */
	public class myDateListener implements DatePickerDialog.OnDateSetListener{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			if(tiemType ==1){
				beginYear = year;
				beginMonth = monthOfYear;
				beginDay = dayOfMonth;
				
				String time = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
				beginTimes = FeatureFunction.dataOne(time);
				mTimeTextView.setText(time);
			}else if(tiemType ==2){
				endYear = year;
				endMonth = monthOfYear;
				endDay = dayOfMonth;
				
				String time = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
				endTimes = FeatureFunction.dataOne(time);
				mEndTimeTextView.setText(time);
			}
			
		}
	}
	
}
