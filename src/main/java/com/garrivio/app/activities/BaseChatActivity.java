package com.garrivio.app.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.chat.adapter.EmojiAdapter;
import com.garrivio.app.chat.adapter.ThinkchatViewPagerAdapter;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.chat.widget.ResizeLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The Activity twin of BaseChatFragment: emoji pager, page dots, chat box and soft keyboard.
 * Subclasses call base_init after setContentView.
 */
public class BaseChatActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        View.OnTouchListener {

    /**
     * Emoji numbers in palette order, as inclusive ranges.
     */
    private static final int[][] EMOJI_RANGES = {{85, 88}, {340, 363}, {94, 101}, {115, 117}, {364, 373},
            {12, 17}, {0, 11}, {18, 84}, {89, 93}, {102, 114}, {118, 339}};

    private List<List<String>> mTotalEmotionList = new ArrayList<List<String>>();
    private int mPageIndxe = 0;
    private LinkedList<View> mViewList = new LinkedList<View>();
    private LinearLayout mLayoutCircle;
    private RelativeLayout mEmotionLayout;

    private View mChatExpraLayout;
    protected View mChatBoxLayout;
    protected EditText mContentEdit;

    private Button mAddBtn;

    protected void base_init() {
        mTotalEmotionList = getEmojiList();
        for (int i = 0; i < mTotalEmotionList.size(); i++) {
            addView(i);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.imagepager);
        viewPager.setOnPageChangeListener(this);
        mLayoutCircle = (LinearLayout) findViewById(R.id.circlelayout);
        mEmotionLayout = (RelativeLayout) findViewById(R.id.emotionlayout);
        mEmotionLayout.setVisibility(View.GONE);
        viewPager.setAdapter(new ThinkchatViewPagerAdapter(mViewList));
        viewPager.setCurrentItem(0);
        showCircle(mViewList.size());

        mChatExpraLayout = findViewById(R.id.chat_box_layout_expra);
        mChatBoxLayout = findViewById(R.id.chat_box);
        mChatBoxLayout.setVisibility(View.GONE);

        mContentEdit = (EditText) findViewById(R.id.chat_box_edit_keyword);
        mContentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideEmojiGridView();
                }
            }
        });
        mContentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiGridView();
            }
        });
        mContentEdit.setHint(getString(R.string.input_message_hint));

        mAddBtn = (Button) findViewById(R.id.chat_box_btn_add);
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmojiGridView();
            }
        });
        findViewById(R.id.chat_box_btn_send).setOnClickListener(this);

        ResizeLayout listLayout = (ResizeLayout) findViewById(R.id.listlayout);
        if (null != listLayout) {
            listLayout.setOnTouchListener(new ResizeLayout.OnToucheListener() {
                @Override
                public void onTouch(MotionEvent ev) {
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_SHOW_NAVIGATION_BAR");
                        intent.putExtra("isshow_navi", true);
                        sendBroadcast(intent);
                        mChatBoxLayout.setVisibility(View.GONE);
                        hideEmojiGridView();
                        hideKeyboard();
                    }
                }
            });
        }
    }

    /**
     * The last position of every page is the delete key.
     */
    private void addView(final int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.emotion_gridview, null);
        GridView gridView = (GridView) view.findViewById(R.id.emoji_grid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < mTotalEmotionList.get(i).size() - 1) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.emotion);
                    if (null != imageView && imageView.getDrawable() instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                        int size = Math.max(0, getResources().getDimensionPixelSize(R.dimen.pl_emoji));
                        drawable.setBounds(0, 0, size, size);
                        SpannableString spannableString = new SpannableString(
                                "[" + mTotalEmotionList.get(i).get(position) + "]");
                        spannableString.setSpan(new ImageSpan(drawable), 0, spannableString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Editable editable = mContentEdit.getEditableText();
                        editable.insert(mContentEdit.getSelectionStart(), spannableString);
                    }
                } else {
                    int curPos = mContentEdit.getSelectionStart();
                    String text = mContentEdit.getText().toString();
                    if (curPos > 0) {
                        int index = text.lastIndexOf("[", curPos - 1);
                        if ("]".equals(text.substring(curPos - 1, curPos)) && index >= 0) {
                            mContentEdit.getText().delete(index, curPos);
                        } else {
                            mContentEdit.getText().delete(curPos - 1, curPos);
                        }
                    }
                }
            }
        });
        gridView.setAdapter(new EmojiAdapter(mContext, mTotalEmotionList.get(i), mWidth));
        mViewList.add(view);
    }

    private void showCircle(int totalsize) {
        mLayoutCircle.removeAllViews();
        int dot = FeatureFunction.dip2px(mContext, 5);
        for (int i = 0; i < totalsize; i++) {
            ImageView img = new ImageView(mContext);
            img.setLayoutParams(new LinearLayout.LayoutParams(dot, dot));
            LinearLayout layout = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(dot, 0, dot, 0);
            layout.setLayoutParams(params);
            layout.addView(img);
            img.setImageResource(mPageIndxe == i ? R.drawable.circle_d : R.drawable.circle_n);
            mLayoutCircle.addView(layout);
        }
    }

    /**
     * Pages of 20 emoji names, each followed by the delete key.
     */
    private List<List<String>> getEmojiList() {
        List<String> names = new ArrayList<String>();
        for (int[] range : EMOJI_RANGES) {
            for (int i = range[0]; i <= range[1]; i++) {
                names.add("emoji_" + i);
            }
        }
        List<List<String>> totalList = new ArrayList<List<String>>();
        for (int index = 0; index < names.size(); index += 20) {
            List<String> list = new ArrayList<String>(names.subList(index, Math.min(index + 20, names.size())));
            list.add("delete_emotion_btn");
            totalList.add(list);
        }
        return totalList;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int page) {
        mPageIndxe = page;
        showCircle(mViewList.size());
    }

    private void showEmojiGridView() {
        mChatExpraLayout.setVisibility(View.GONE);
        hideKeyboard();
        mEmotionLayout.setVisibility(View.VISIBLE);
    }

    protected void hideEmojiGridView() {
        mChatExpraLayout.setVisibility(View.GONE);
        mEmotionLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return onTouchEvent(event);
    }

    public void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mContentEdit.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
    }
}
