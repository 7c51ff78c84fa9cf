/*
 * A compose screen that hands either a piece of text or one picked photo back to the activity that
 * started it. onCreate lays out the screen, and base_init builds emoji pages from a fixed name
 * list. Each page's grid either inserts bracketed image spans into the edit box or deletes back
 * over them. The done button returns the text with chat type 52, while the image button opens a
 * single-photo picker whose result returns the photo's thumbnail URI with type 53. An emoji panel,
 * toggled by a button, is hidden again by focus, taps on the edit box, the onTouch handler and the
 * back key.
 */
package com.garrivio.app.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.handmark.pulltorefresh.library.recycleview.DensityUtil;
import com.garrivio.app.R;
import com.garrivio.app.activities.matter.MatterPhotoPickerActivity;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.chat.adapter.EmojiAdapter;
import com.garrivio.app.chat.adapter.ThinkchatViewPagerAdapter;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.utils.DialogUtils;
import com.garrivio.app.utils.MaxLengthWatcher;
import com.garrivio.lib.util.ScreenUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.iwf.photopicker.entity.PhotoItem;

public class ChatSendActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        View.OnTouchListener {

    /**
     * Looked up in base_init rather than injected. goBack and the emoji grid handlers read it, so
     * it must be set before any of them run.
     */
    protected EditText mContentEdit;

    @InjectView(R.id.view_preview_image)
    ImageView imageView;

    @InjectView(R.id.done)
    ImageView mDoneBtn;

    /**
     * Holds one list of emoji names per pager page, each ending with the delete_emotion_btn
     * marker. The grid click handlers index into it by page and position.
     */
    private List<List<String>> mTotalEmotionList = new ArrayList<List<String>>();

    /**
     * 当前移动到哪一页
     */
    private int mPageIndxe = 0;

    /**
     * Holds one inflated grid per emoji page, in page order. It is shared with the pager adapter
     * and counted to draw the page dots.
     */
    private LinkedList<View> mViewList = new LinkedList<View>();

    private ThinkchatViewPagerAdapter mEmotionAdapter;

    private ViewPager mViewPager;

    private LinearLayout mLayoutCircle;

    /**
     * Passed to the picker under SELECTED_PHOTOS and replaced by the list the picker returns.
     */
    private List<PhotoItem> mSelectPhotos = new ArrayList<>();

    private static final int REQUEST_CODE_PICK_PHOTO = 1;

    /**
     * 表情布局
     */
    private RelativeLayout mEmotionLayout;

    /**
     * 发送文字或者图片返回intent
     */

    public static int CHAT_TYPE_TEXT = 52;
    public static int CHAT_TYPE_IMG = 53;

    /**
     * The intent this activity was started with. Results are written onto it as extras and handed
     * back through setResult.
     */
    private Intent mIntent;

    private int chatType;

    /**
     * Empty text does nothing: the screen stays open and no result is set. Otherwise the text goes
     * back as chat_value, with chat_type CHAT_TYPE_TEXT (52).
     */
    @OnClick(R.id.done)
    void goBack(View view) {
        if (!TextUtils.isEmpty(mContentEdit.getText().toString())) {
            chatType = CHAT_TYPE_TEXT;
            mIntent.putExtra("chat_value", mContentEdit.getText().toString());
            mIntent.putExtra("chat_type", chatType);
            setResult(RESULT_OK, mIntent);
            finish();
        }
    }

    /**
     * Toggles on visibility: GONE shows the panel, and anything else (VISIBLE or INVISIBLE) hides
     * it.
     */
    @OnClick(R.id.im_emoj_btn)
    void onEmojClick(View view) {
        if (mEmotionLayout.getVisibility() == View.GONE) {
            showEmojiGridView();
        } else {
            hideEmojiGridView();
        }
    }

    /**
     * Hides the emoji panel first. If text is already typed, a dialog warns that text and image
     * can only be sent separately, and the picker opens only after its button is clicked;
     * otherwise the picker opens at once. Either way the picker is limited to one photo and is
     * given the current selection.
     */
    @OnClick(R.id.view_preview_image)
    void addImage() {
        hideEmojiGridView();
        if (!TextUtils.isEmpty(mContentEdit.getText().toString())) {
            DialogUtils.showMaterialDialog(mContext, "只能单独发布文字或图片", true, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    DialogUtils.dissmissDialog();
                    Intent intent = new Intent(ChatSendActivity.this, MatterPhotoPickerActivity.class);
                    intent.putExtra("max_count", 1);
                    intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos);
                    startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                }
            });
        } else {
            Intent intent = new Intent(ChatSendActivity.this, MatterPhotoPickerActivity.class);
            intent.putExtra("max_count", 1);
            intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos);
            startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_send, false, false);
        // Uses the injected done button right after setContentView, so the binding must already be
        // in place at this point.
        mDoneBtn.setImageResource(R.drawable.ico_result_ok);
        // Kept so that goBack and onActivityResult can return their extras on the same intent.
        mIntent = getIntent();
        TextView mResultTV = (TextView) findViewById(R.id.title);
        mResultTV.setText("");
        // Must come after setContentView, since base_init finds its views by id.
        base_init();
        // Cancel finishes without setting a result.
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void base_init() {

        mTotalEmotionList = getEmojiList();
        // The grids are built before mContentEdit is looked up. This works because their click
        // handlers read it only when an item is tapped.
        for (int i = 0; i < mTotalEmotionList.size(); i++) {
            addView(i);
        }

        mViewPager = (ViewPager) findViewById(R.id.imagepager);
        // Page changes reach onPageSelected, which moves the highlighted dot.
        mViewPager.setOnPageChangeListener(this);
        // 圆点布局
        mLayoutCircle = (LinearLayout) findViewById(R.id.circlelayout);
        mEmotionLayout = (RelativeLayout) findViewById(R.id.emotionlayout);
        // The panel starts hidden; onEmojClick is what first shows it.
        mEmotionLayout.setVisibility(View.GONE);

        mEmotionAdapter = new ThinkchatViewPagerAdapter(mViewList);
        mViewPager.setAdapter(mEmotionAdapter);
        mViewPager.setCurrentItem(0);
        // Needs mLayoutCircle from above. It draws one dot per page, 19 for the current name list,
        // and highlights page 0 because mPageIndxe starts at 0.
        showCircle(mViewList.size());

        mContentEdit = (EditText) findViewById(R.id.chat_box_edit_keyword);
        mContentEdit.setOnFocusChangeListener(sendTextFocusChangeListener);
        mContentEdit.setOnClickListener(sendTextClickListener);

        // The watcher is given the same 300 limit that the hint text states.
        mContentEdit.addTextChangedListener(new MaxLengthWatcher(mContext, 300, mContentEdit));
        mContentEdit.setHint("请勿发任何形式广告宣传，被举报后可能会被封号(限300字)");

        // The layout params are changed in place before the first layout pass. For example, on a
        // 1080 px wide screen where 10 dp is 30 px, the box is 1050 px wide and 1050 * 3 / 4 = 787
        // px high after integer division.
        android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mContentEdit.getLayoutParams();
        lp.width = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 10);
        lp.height = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 10)) * 3 / 4 ;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTO:
                // Only a successful pick with at least one photo returns a result; a cancelled or
                // empty pick leaves the screen open. The returned list replaces mSelectPhotos, and
                // its first photo's thumbnail URI is sent as chat_value with chat_type
                // CHAT_TYPE_IMG (53).
                if (resultCode == RESULT_OK && data != null) {
                    if (data != null && data.getSerializableExtra("SELECTED_PHOTOS") != null) {
                        mSelectPhotos = (List<PhotoItem>) data.getSerializableExtra("SELECTED_PHOTOS");
                        if (mSelectPhotos != null && mSelectPhotos.size() > 0) {
                            chatType = CHAT_TYPE_IMG;
                            mIntent.putExtra("chat_value", mSelectPhotos.get(0).getThumbnailUri());
                            mIntent.putExtra("chat_type", chatType);
                            setResult(RESULT_OK, mIntent);
                            finish();
                        }
                    }
                }
                break;
        }
    }

    private void updateImageLayout(List<PhotoItem> selectPhotos) {
        // Loads the first photo's full image URI into the preview, center-cropped, with a 20%
        // thumbnail shown first and the default picker image used while loading or on error. A
        // null or empty list leaves the preview unchanged.
        if (selectPhotos != null && selectPhotos.size() > 0) {
            PhotoItem photoItem = selectPhotos.get(0);
            Glide.with(this).load(Uri.parse(photoItem.getFullImageFileUri())).centerCrop().thumbnail(0.2f).placeholder(R.drawable.default_picker_image).error(R.drawable.default_picker_image).into(imageView);
        }
    }

    // 增加一页表情
    private void addView(final int i) {
        // Inflated without a parent; the pager adapter holds it through mViewList.
        View view = LayoutInflater.from(mContext).inflate(R.layout.emotion_gridview, null);
        GridView gridview = (GridView) view.findViewById(R.id.emoji_grid);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The last cell of each page is the delete marker appended in getEmojiList, so
                // positions below size - 1 are emoji. On a full page of 21 entries, positions 0 to
                // 19 insert and position 20 deletes.
                if (position < mTotalEmotionList.get(i).size() - 1) {
                    ImageView mImg = (ImageView) itemView.findViewById(R.id.emotion);
                    if (mImg != null) {
                        Drawable mDrawable = mImg.getDrawable();
                        // The span reuses the bitmap from the tapped cell, sized to the pl_emoji
                        // dimension. A cell that is not showing a BitmapDrawable inserts nothing.
                        if (mDrawable instanceof BitmapDrawable) {
                            Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();
                            // The inserted text is the name in brackets, so page 0, position 0
                            // puts "[emoji_85]" into the box.
                            String mContent = mTotalEmotionList.get(i).get(position);
                            Drawable drawable = new BitmapDrawable(getResources(), mBitmap);
                            int size = getResources().getDimensionPixelSize(R.dimen.pl_emoji);
                            if (size <= 0) {
                                size = 0;
                            }
                            if (size <= 0) {
                                size = 0;
                            }
                            drawable.setBounds(0, 0, size, size);
                            ImageSpan span = new ImageSpan(drawable);
                            SpannableString spannableString = new SpannableString("[" + mContent
                                    + "]");
                            // The span covers the whole bracketed string, so the emoji shows as
                            // one image while its raw text stays in the editable.
                            spannableString.setSpan(span, 0, spannableString.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Editable editable = mContentEdit.getEditableText();
                            int editStart = mContentEdit.getSelectionStart();
                            // Inserts at the selection start; any selected text is left in place.
                            editable.insert(editStart, spannableString);
                        }
                    }
                } else {
                    // The delete cell removes one character before the cursor, or a whole
                    // bracketed emoji when that character is ']'. Nothing happens when the cursor
                    // is at 0.
                    int selectionStart = mContentEdit.getSelectionStart();
                    String body = mContentEdit.getText().toString();
                    if (selectionStart > 0) {
                        String tempStr = body.substring(selectionStart - 1, selectionStart);
                        // 光标前是表情时整段删除
                        int start = body.lastIndexOf("[", selectionStart - 1);
                        // The range runs from the nearest '[' before the ']' up to the cursor. For
                        // "ab[emoji_3]" with the cursor at 11, tempStr is ']' and start is 2, so
                        // characters 2 through 10 are removed, leaving "ab".
                        if ("]".equals(tempStr) && start >= 0) {
                            int end = selectionStart;
                            mContentEdit.getText().delete(start, end);
                        } else {
                            mContentEdit.getText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                }
            }
        });
        // Each page's adapter gets that page's names, including the delete marker.
        gridview.setAdapter(new EmojiAdapter(mContext, mTotalEmotionList.get(i), mWidth));
        mViewList.add(view);
    }

    /**
     * 表情的下方的那几个小圆点
     */
    private void showCircle(int postion) {
        // Rebuilds every dot from scratch, so it can be called again after each page change. Each
        // dot is a 5 dp square inside a wrapper with 5 dp margins on both sides. The dot at
        // mPageIndxe uses circle_d and the others use circle_n.
        mLayoutCircle.removeAllViews();
        for (int i = 0; i < postion; i++) {
            ImageView img = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FeatureFunction.dip2px(mContext, 5),
                    FeatureFunction.dip2px(mContext, 5));
            img.setLayoutParams(params);
            LinearLayout layout = new LinearLayout(mContext);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.setMargins(FeatureFunction.dip2px(mContext, 5), 0,
                    FeatureFunction.dip2px(mContext, 5), 0);
            layout.setLayoutParams(params2);
            layout.addView(img);

            // 滑到当前页时就选中它
            if (mPageIndxe == i) {
                img.setImageResource(R.drawable.circle_d);
            } else {
                img.setImageResource(R.drawable.circle_n);
            }
            mLayoutCircle.addView(layout);
        }
    }

    // emojilist
    private List<List<String>> getEmojiList() {
        // The ranges are appended in the order written, not in numeric order. The first page
        // therefore holds emoji_85 to emoji_88 and then emoji_340 to emoji_355.
        List<String> mFirstEmotionNameList = new ArrayList<String>();
        String prefixes = "emoji_";
        for (int i = 85; i <= 88; i++) {
            mFirstEmotionNameList.add(prefixes + i);
        }
        for (int i = 340; i <= 363; i++) {
            mFirstEmotionNameList.add(prefixes + i);
        }
        for (int i = 94; i <= 101; i++) {
            mFirstEmotionNameList.add(prefixes + i);
        }
        for (int i = 115; i <= 117; i++) {
            mFirstEmotionNameList.add(prefixes + i);
        }
        for (int i = 364; i <= 373; i++) {
            mFirstEmotionNameList.add(prefixes + i);
        }
        for (int i = 12; i <= 17; i++) {
            mFirstEmotionNameList.add(prefixes + i);
        }
        for (int i = 0; i <= 11; i++) {
            mFirstEmotionNameList.add(prefixes + i);
        }
        for (int i = 18; i <= 84; i++) {
            mFirstEmotionNameList.add(prefixes + i);
        }
        for (int i = 89; i <= 93; i++) {
            mFirstEmotionNameList.add(prefixes + i);
        }
        for (int i = 102; i <= 114; i++) {
            mFirstEmotionNameList.add(prefixes + i);
        }
        for (int i = 118; i <= 339; i++) {
            mFirstEmotionNameList.add(prefixes + i);
        }

        // Twenty emoji per page, plus the delete marker added to each page below.
        int divisor = 20;
        List<List<String>> mTotalEmotionList = new ArrayList<List<String>>();
        int pageCount = 0;
        // Rounds up. The ranges above add up to 374 names, giving 18 full pages and a 19th partial
        // one.
        if (mFirstEmotionNameList.size() % divisor == 0) {
            pageCount = mFirstEmotionNameList.size() / divisor;
        } else {
            pageCount = mFirstEmotionNameList.size() / divisor + 1;
        }
        for (int i = 0; i < pageCount; i++) {
            int mStart = i * divisor;
            int mEnd = 0;
            List<String> mSubList = new ArrayList<String>();
            if (mSubList != null)
                mSubList.clear();
            // Every page except the last takes exactly 20 names, and the last takes the remainder.
            // With 374 names, page 18 covers indices 360 to 373: 14 names, or 15 entries with the
            // marker.
            if (i < pageCount - 1) {
                mEnd = mStart + divisor;
            } else if (i == pageCount - 1) {
                mEnd = mFirstEmotionNameList.size();
            }
            // Names are copied out of the subList view, so each page owns its own list.
            mSubList.addAll(mFirstEmotionNameList.subList(mStart, mEnd));
            mSubList.add("delete_emotion_btn");
            mTotalEmotionList.add(mSubList);
        }
        return mTotalEmotionList;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Records the new page and redraws all the dots so that only this page's dot is
        // highlighted.
        mPageIndxe = arg0;
        showCircle(mViewList.size());
    }

    // 返回键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // On a back press the keyboard is hidden first. If the emoji panel is open, it is closed
        // and the event is consumed, so the activity stays open; otherwise the key goes on to the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            hideSoftKeyboard();
            if (mEmotionLayout.getVisibility() == View.VISIBLE) {
                hideEmojiGridView();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void showEmojiGridView() {

        mEmotionLayout.setVisibility(View.VISIBLE);
    }

    protected void hideEmojiGridView() {

        mEmotionLayout.setVisibility(View.GONE);

    }

    // 处理点击表情
    private void btnEmojiAction() {
        showEmojiGridView();
    }

    private void showExpra() {
        hideSoftKeyboard();
    }

    // 触摸时隐藏表情栏和键盘
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On a finger down, closes the emoji panel and hides the keyboard from the focused view's
        // window. The keyboard step is skipped when there is no focused view or no window token.
        // Both paths return the activity's own onTouchEvent result.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (mEmotionLayout.getVisibility() == View.VISIBLE) {
                hideEmojiGridView();
            }
            if (ChatSendActivity.this.getCurrentFocus() == null || ChatSendActivity.this.getCurrentFocus().getWindowToken() == null) {
                return super.onTouchEvent(event);
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(ChatSendActivity.this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return super.onTouchEvent(event);
    }

    // 表情栏的点击处理
    @Override
    public void onClick(View v) {
        // Only chat_box_btn_add is handled, and it only opens the emoji panel; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.chat_box_btn_add:
                btnEmojiAction();
                break;
            default:
                break;
        }
    }

    /**
     * 显示软键盘
     */
    public void showSoftKeyboard() {

        InputMethodManager imm = (InputMethodManager) mContentEdit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * 输入框获得焦点时隐藏表情栏
     */
    private View.OnFocusChangeListener sendTextFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View arg0, boolean arg1) {
            // Only gaining focus hides the panel; losing focus leaves it as it is.
            if (arg1) {
                hideEmojiGridView();
            }
        }
    };
    /**
     * 点击输入框时隐藏表情栏
     */
    private View.OnClickListener sendTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Needed besides the focus listener, because tapping a box that already has focus
            // fires no focus change.
            hideEmojiGridView();
        }
    };
}
