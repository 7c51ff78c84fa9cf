/*
 * Builds a chat input bar with a paged emoji picker. base_init splits 374 emoji names into pages
 * of 20 and inflates one grid per page. It feeds the grids to a ViewPager whose dot indicator
 * follows the selected page. Tapping an emoji inserts a bracketed name carrying an image span into
 * mContentEdit at the cursor, and the last cell of each page deletes backwards. The emoji panel,
 * the extra panel and the soft keyboard are hidden against each other, and touching the message
 * list closes them all. Subclasses call base_init with their root view after onCreate has set
 * mContext.
 */
package com.garrivio.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrivio.app.R;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.chat.adapter.EmojiAdapter;
import com.garrivio.app.chat.adapter.ThinkchatViewPagerAdapter;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.chat.widget.ResizeLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseChatFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener,
		View.OnTouchListener {

	/**
	 * One list per picker page, each ending with the delete_emotion_btn marker; the click handlers
	 * built in addView read it by page index.
	 */
	private List<List<String>> mTotalEmotionList = new ArrayList<List<String>>();
	/**
	 * Index of the selected pager page; showCircle draws that dot as selected.
	 */
	private int mPageIndxe = 0;
	/**
	 * Grid views in page order, one per entry of mTotalEmotionList; both the pager adapter and the
	 * dot count use it.
	 */
	private LinkedList<View> mViewList = new LinkedList<View>();
	private ViewPager mViewPager;
	private LinearLayout mLayoutCircle;
	private ThinkchatViewPagerAdapter mEmotionAdapter;
	private RelativeLayout mEmotionLayout;

	private View mChatExpraLayout;
	protected View mChatBoxLayout;
	protected EditText mContentEdit;

	private Button mAddBtn;
	private Button mSendBtn;

	/**
	 * Passed to each EmojiAdapter when base_init builds the pages, so a subclass must set it
	 * before calling base_init.
	 */
	protected int mWidth = 0;
	/**
	 * Set in onCreate; base_init and the pages it builds use it to inflate views, read strings and
	 * reach system services.
	 */
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	/**
	 * Must run after onCreate because it uses mContext. Pages are built first so mViewList is
	 * complete when the adapter and dots are created, and each call appends another full set of
	 * pages. The emoji panel and chat box start hidden.
	 */
	protected void base_init(View view) {
		mTotalEmotionList = getEmojiList();

		for (int i = 0; i < mTotalEmotionList.size(); i++) {
			addView(i);
		}

		mViewPager = (ViewPager) view.findViewById(R.id.imagepager);
		mViewPager.setOnPageChangeListener(this);
		mLayoutCircle = (LinearLayout) view.findViewById(R.id.circlelayout);
		mEmotionLayout = (RelativeLayout) view.findViewById(R.id.emotionlayout);
		mEmotionLayout.setVisibility(View.GONE);

		mEmotionAdapter = new ThinkchatViewPagerAdapter(mViewList);
		mViewPager.setAdapter(mEmotionAdapter);
		mViewPager.setCurrentItem(0);
		showCircle(mViewList.size());

		mChatExpraLayout = view.findViewById(R.id.chat_box_layout_expra);
		mChatBoxLayout = view.findViewById(R.id.chat_box);
		mChatBoxLayout.setVisibility(View.GONE);

		mContentEdit = (EditText) view.findViewById(R.id.chat_box_edit_keyword);
		mContentEdit.setOnClickListener(this);
		mContentEdit.setOnFocusChangeListener(sendTextFocusChangeListener);
		mContentEdit.setOnClickListener(sendTextClickListener);
		mContentEdit.setHint(mContext.getString(R.string.input_message_hint));

		mAddBtn = (Button) view.findViewById(R.id.chat_box_btn_add);
		mAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnEmojiAction();
			}
		});

		mSendBtn = (Button) view.findViewById(R.id.chat_box_btn_send);
		mSendBtn.setOnClickListener(this);

		// The list layout is optional. When present, a finger down on it broadcasts an intent
		// carrying isshow_navi true, hides the chat box and any open panel, and hides the
		// keyboard.
		ResizeLayout listLayout  = (ResizeLayout) view.findViewById(R.id.listlayout);
		if (null != listLayout) {
			listLayout.setOnTouchListener(new ResizeLayout.OnToucheListener() {
				@Override
				public void onTouch(MotionEvent ev) {
					if (ev.getAction() == MotionEvent.ACTION_DOWN) {
						Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_SHOW_NAVIGATION_BAR");
						intent.putExtra("isshow_navi", true);
						getActivity().sendBroadcast(intent);
						mChatBoxLayout.setVisibility(View.GONE);
						if (mChatExpraLayout.getVisibility() == View.VISIBLE
								|| mEmotionLayout.getVisibility() == View.VISIBLE) {
							hideEmojiGridView();
						}
						// The keyboard is hidden only when a view holds focus and has a window
						// token to pass to hideSoftInputFromWindow.
						if (null != getActivity().getCurrentFocus() &&
								null != getActivity().getCurrentFocus().getWindowToken()) {
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}

					}
				}
			});
		}
	}


	/**
	 * Inflates the grid for page i and captures i, so its click handler reads the same page of
	 * mTotalEmotionList. The last cell of each page holds the delete marker, so positions before
	 * it insert and that one deletes.
	 */
	private void addView(final int i) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.emotion_gridview, null);

		GridView gridView = (GridView) view.findViewById(R.id.emoji_grid);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Example: a full page has 21 entries, so positions 0 to 19 insert and position 20
				// deletes.
				if (position < mTotalEmotionList.get(i).size() - 1) {
					ImageView imageView = (ImageView) view.findViewById(R.id.emotion);

					if (null != imageView) {
						Drawable drawable = imageView.getDrawable();
						if (drawable instanceof BitmapDrawable) {
							// The tapped cell's bitmap is put in a new drawable, so setting bounds
							// below leaves the grid cell's own drawable unchanged.
							Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
							String key = mTotalEmotionList.get(i).get(position);

							drawable = new BitmapDrawable(getResources(), bitmap);
							// Square size comes from the pl_emoji dimension; a value at or below
							// zero clamps to 0.
							int drawablewidth = getResources().getDimensionPixelSize(R.dimen.pl_emoji);
							int drawableHeight = drawablewidth;

							drawablewidth = (drawablewidth <= 0) ? 0 : drawablewidth;
							drawableHeight = (drawableHeight <= 0) ? 0 : drawableHeight;
							drawable.setBounds(0, 0, drawablewidth, drawableHeight);

							ImageSpan imageSpan = new ImageSpan(drawable);
							// The span covers the whole bracketed name, so emoji_12 becomes
							// [emoji_12] drawn as one image. It is inserted at the selection start
							// without replacing a selection.
							SpannableString spannableString = new SpannableString(
									"[" + key + "]");
							spannableString.setSpan(imageSpan, 0, spannableString.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							Editable editable = mContentEdit.getEditableText();
							int start = mContentEdit.getSelectionStart();
							editable.insert(start, spannableString);
						}
					}

				} else {
					// Deletes backwards from the cursor; at position 0 nothing happens.
					int curPos = mContentEdit.getSelectionStart();
					String text = mContentEdit.getText().toString();

					if (curPos > 0) {
						// character right before the cursor; a "]" closes an emoji tag that is removed as a whole
						String last = text.substring(curPos - 1, curPos);
						// Example: in hi[emoji_5] with the cursor at 11, last is ] and the [ is
						// found at 2, so delete(2, 11) leaves hi; otherwise only one character is
						// removed.
						int index = text.lastIndexOf("[", curPos - 1);
						if ("]".equals(last) && index >= 0) {
							mContentEdit.getText().delete(index, curPos);
						} else {
							mContentEdit.getText().delete(curPos - 1, curPos);
						}
					}
				}
			}
		});

		// The adapter gets this page's list, including the delete marker, and the current mWidth.
		gridView.setAdapter(new EmojiAdapter(mContext, mTotalEmotionList.get(i), mWidth));
		mViewList.add(view);
	}

	/**
	 * Rebuilds every dot on each call: a 5dp image wrapped in a layout with 5dp side margins,
	 * drawn with circle_d for mPageIndxe and circle_n for the rest.
	 */
	private void showCircle(int totalsize) {
		mLayoutCircle.removeAllViews();
		for (int i = 0; i < totalsize; i++) {
			ImageView img = new ImageView(mContext);
			img.setLayoutParams(new LinearLayout.LayoutParams(FeatureFunction.dip2px(mContext, 5), FeatureFunction.dip2px(mContext, 5)));

			LinearLayout layout = new LinearLayout(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			int margin = FeatureFunction.dip2px(mContext, 5);
			params.setMargins(margin, 0, margin, 0);
			layout.setLayoutParams(params);

			layout.addView(img);
			if (mPageIndxe == i) {
				img.setImageResource(R.drawable.circle_d);
			} else {
				img.setImageResource(R.drawable.circle_n);
			}
			mLayoutCircle.addView(layout);
		}
	}

	/**
	 * Builds the picker pages from a fixed name order in which the ranges together cover emoji_0
	 * to emoji_373 once each. Every page gets the delete marker appended as its last entry.
	 */
	private List<List<String>> getEmojiList() {
		int defaultpagesize = 20;
		List<String> firstList = new ArrayList<String>();

		String baseName = "emoji_";
		for (int i = 85; i <= 88; i++) {
			firstList.add(baseName + i);
		}
		for (int i = 340; i <= 363; i++) {
			firstList.add(baseName + i);
		}
		for (int i = 94; i <= 101; i++) {
			firstList.add(baseName + i);
		}
		for (int i = 115; i <= 117; i++) {
			firstList.add(baseName + i);
		}
		for (int i = 364; i <= 373; i++) {
			firstList.add(baseName + i);
		}
		for (int i = 12; i <= 17; i++) {
			firstList.add(baseName + i);
		}
		for (int i = 0; i <= 11; i++) {
			firstList.add(baseName + i);
		}
		for (int i = 18; i <= 84; i++) {
			firstList.add(baseName + i);
		}
		for (int i = 89; i <= 93; i++) {
			firstList.add(baseName + i);
		}
		for (int i = 102; i <= 114; i++) {
			firstList.add(baseName + i);
		}
		for (int i = 118; i <= 339; i++) {
			firstList.add(baseName + i);
		}

		List<List<String>> totalList = new ArrayList<List<String>>();
		// Ceiling division: 374 names at 20 per page give 19 pages.
		int pages = (firstList.size() % defaultpagesize == 0) ? (firstList.size() / defaultpagesize)
				: (firstList.size() / defaultpagesize + 1);
		int index = 0;
		for (int i = 0; i < pages; i++) {
			index = i * defaultpagesize;
			List<String> list = new ArrayList<String>();
			if (null != list) {
				list.clear();
			}
			// Each page but the last ends 20 names later, and the last ends at the list size.
			// Example: page 18 starts at 360 and ends at 374, so it holds 14 names plus the
			// marker.
			int footer = (i < pages - 1) ? (index + defaultpagesize) : (i == pages - 1) ? firstList.size() : 0;
			list.addAll(firstList.subList(index, footer));
			list.add("delete_emotion_btn");
			totalList.add(list);
		}
		return totalList;
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Stores the new page and redraws all dots so the selected one moves.
	 */
	@Override
	public void onPageSelected(int page) {
		mPageIndxe = page;
		showCircle(mViewList.size());
	}

	/**
	 * Closes the extra panel and hides the keyboard using the add button's window token before
	 * showing the emoji panel.
	 */
	private void showEmojiGridView() {
		hideExpra();
		hideSoftKeyboard(mAddBtn);

		mEmotionLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Closes both the extra panel and the emoji panel; the focus and click listeners on the input
	 * call it so typing does not leave a panel open.
	 */
	protected void hideEmojiGridView() {
		hideExpra();
		mEmotionLayout.setVisibility(View.GONE);
	}

	private void btnEmojiAction() {
		showEmojiGridView();
	}

	private void showExpra() {
		hideSoftKeyboard(getActivity().getCurrentFocus());

		mChatExpraLayout.setVisibility(View.VISIBLE);
	}

	private void hideExpra() {
		mChatExpraLayout.setVisibility(View.GONE);
	}


	/**
	 * Forwards touches to the activity's onTouchEvent and returns its result as whether the event
	 * was handled.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return getActivity().onTouchEvent(event);
	}


	/**
	 * toggleSoftInput flips the keyboard state, so calling this while the keyboard is up can hide
	 * it.
	 */
	public void showSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) mContentEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * A null view is ignored; otherwise the keyboard is hidden for that view's window.
	 */
	public void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (null != view) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	// 发送文本
	private View.OnFocusChangeListener sendTextFocusChangeListener = new View.OnFocusChangeListener() {
		// Only gaining focus closes the emoji panel; losing focus leaves it as it is.
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus == true) {
				hideEmojiGridView();
			}
		}
	};

	/**
	 * Covers taps while the input already has focus, when no focus change fires.
	 */
	private View.OnClickListener sendTextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideEmojiGridView();
		}
	};
}
