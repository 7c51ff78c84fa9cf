/*
 * Builds and posts a share made of text sections, where each section carries an optional picture,
 * or of a single section carrying a video. Each section lives as a ShareModle in mShareList.
 * addView() rebuilds every row from that list, and edits, picker results and deletions write into
 * the list before the next rebuild. mSelectMode is 0 when no media is chosen, 1 for pictures and 2
 * for a video; it decides what a row's picture slot opens and whether more rows can be added.
 * Posting first needs coarse location permission; once it is granted, locating starts and the
 * location listener calls post() again. post() then validates the sections, uploads them as a
 * multipart request on a background thread, broadcasts a refresh on success and finishes.
 */
package com.garrivio.app.activities.matter;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.handmark.pulltorefresh.library.recycleview.DensityUtil;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.garrivio.app.R;
import com.garrivio.app.activities.MemberActivity;
import com.garrivio.app.adapters.AddShareTwoAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.chat.adapter.EmojiAdapter;
import com.garrivio.app.chat.adapter.EmojiUtil;
import com.garrivio.app.chat.adapter.ThinkchatViewPagerAdapter;
import com.garrivio.app.chat.entity.MorePicture;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.chat.net.Parameters;
import com.garrivio.app.chat.net.ThinkchatException;
import com.garrivio.app.chat.net.Utility;
import com.garrivio.app.dialog.DialogHelper;
import com.garrivio.app.dialog.DialogSelectedListener;
import com.garrivio.app.listener.ItemBtnClickListener;
import com.garrivio.app.model.ShareModle;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.matter.MatterPoi;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.actionsheet.ActionSheet;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.SiteList;
import com.garrivio.lib.model.base.StateModel;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;
import me.iwf.photopicker.entity.PhotoItem;

/**
 * 分享发布页
 *
 */
public class AddShareActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    /**
     * 发布原创类型
     */
    public static final int ISSUE_TYPE_NORMAL = 0x11;//普通

    /**
     * Value of arg1 for a MSG_RESIZE message in mHandler: with BIGGER the picture list stays where
     * it is, and with any other value it scrolls to the last section.
     */
    private static final int BIGGER = 1;
    /**
     * Read in onCreate with ISSUE_TYPE_NORMAL as the default and handed to setByType, which builds
     * the title from mShareID rather than from this value.
     */
    public static final String PARAM_ISSUE_TYPE = "PARAM_ISSUE_TYPE";//类型
    /**
     * Stored in mType and sent back as the "type" extra of the REFRESH_MATTER_DATA broadcast after
     * a successful post.
     */
    public static final String PARAM_TYPE = "PARAM_TYPE";
    /**
     * 跳转到页面时传入的预输入文字
     */
    public static final String PARAM_PRE_TEXT = "PARAM_PRE_TEXT";
    public static final String PARAM_PRE_TEXT_NOT_SHOW = "PARAM_PRE_TEXT_NOT_SHOW";
    /**
     * Applied in two places: the TextWatcher in addView() cuts a section back to this many chars,
     * and post() checks each section again. Length counts Java chars, so an emoji token such as
     * "[emoji_12]" uses 10 of the 300.
     */
    private static final  int CONTENT_MAX_LENGTH = 300;
    /**
     * Codes for startActivityForResult, routed in onActivityResult. Permission requests use their
     * own codes 1, 2 and 3 in onRequestPermissionsResult, so sharing the number 3 with
     * REQUEST_SELECT_CAT does not clash.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 1;
    private static final int REQUEST_CODE_GET_LOCATION = 2;
    private static final int REQUEST_SELECT_CAT = 3;
    /**
     * Public request code for the video chooser started by getVideo; onActivityResult hands its
     * result to originalVedio.
     */
    public static final int TAKE_VIDEO = 51125;
    /**
     * Bundle key under which onSaveInstanceState stores mSelectPhotos.
     */
    private static final String PARAM_SELECTED_PHOTOS = "PARAM_SELECTED_PHOTOS";
    /**
     * item的宽高
     */
    private static int ITEM_SIZE = 0;
    /**
     * What mHandler.handleMessage switches on; case 0 is the other message it knows.
     */
    private static final int MSG_RESIZE = 1234;
    /**
     * Outer scroll container; the touch listener on mPicListView turns its interception off while
     * a finger is down on the list.
     */
    @InjectView(R.id.resize_layout)
    ScrollView mScrollView;
    @InjectView(R.id.control_layout)
    LinearLayout mControlLayout;
    @InjectView(R.id.done)
    ImageView mDoneBtn;
    @InjectView(R.id.progressbar_layout)
    View mProgressBarLayout;
    /**
     * 选择类别
     */
    @InjectView(R.id.cat_name)
    TextView mCatNameText;
    @InjectView(R.id.item_view)
    LinearLayout mItemView;
    @InjectView(R.id.pic_listview)
    ListView mPicListView;
    private AddShareTwoAdapter mAdapter;
    /**表情布局*/
    private RelativeLayout mEmotionLayout;
    private ThinkchatViewPagerAdapter mEmotionAdapter;
    private ViewPager mViewPager;
    /**滚动页的点的图标布局*/
    private LinearLayout mLayoutCircle;
    /**
     * One entry per section, in screen order. addView() adds children to mItemView in the same
     * order, so a list index equals a child index, and delPic and the picker results rely on that.
     */
    private List<ShareModle> mShareList = new ArrayList<>();
    private List<List<String>> mTotalEmotionList=new ArrayList<List<String>>();
    /**显示情绪的页面*/
    private LinkedList<View> mViewList=new LinkedList<View>();
    /**
     * Index of the emoji page currently shown; showCircle marks the dot at this index and
     * onPageSelected updates it.
     */
    public int mPageIndxe=0;
    /**选中的文件*/
    private List<PhotoItem> mSelectPhotos = new ArrayList<>();
    /**
     * post() needs either a category id here or mGroupIds; "groupids" is sent only when no
     * category was chosen.
     */
    private String mSelectCatID = "";
    private String mGroupIds = "";
    /**
     * 0 = no media chosen yet, 1 = at least one picture, 2 = one video (the list is then cut down
     * to a single section).
     */
    private int mSelectMode = 0; //选择模式
    /**
     * 取消提示
     */
    private String mCancelHint;
    /**
     * A non-empty id makes the page title "转发", and the id is posted as "share_id". getStringExtra
     * may give null, which TextUtils.isEmpty treats as empty.
     */
    private String mShareID = "";
    private int mType;
    @InjectView(R.id.test_layout)
    LinearLayout mTestLayout;
    @InjectView(R.id.server_data)
    TextView mServerDataTextView;
    /**
     * Done button handler; a ThinkchatException from post() is only logged, and the button state
     * is left as post() set it.
     */
    View.OnClickListener postListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                post();
            } catch (ThinkchatException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Single dispatcher for every row action; each row's views call it with the row's index.
     */
    private ItemBtnClickListener itemBtnClickListener = new ItemBtnClickListener() {

        @Override
        public void btnClickListener(int tag, int pos, View v) {
            // Mode 0 asks whether to add a picture or a video. Once a picture exists (mode 1),
            // further slots open the photo picker directly. Mode 2 reopens the video chooser for
            // the row.
            if (mSelectMode == 0) {
                showMoreDlg(pos); //显示选择图片
            } else if (mSelectMode == 1) {
                addImage(pos); // 选择单张图片
            } else if (mSelectMode == 2) {
                getVideo(pos);
            }
        }

        @Override
        public void emojiClickListener(int position, View v, EditText editText) {
            // The keyboard is hidden first so that it and the emoji panel are not open together.
            if (getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // A second tap on the emoji button hides the open panel instead of rebuilding it.
            if(mEmotionLayout.getVisibility() == View.VISIBLE){
                hideEmojiGridView();
            }else {
                Log.e("标示",""+position);
                initEmoji(position,editText);
            }
        }

        @Override
        public void addViewListener(int position, View v) {
            // Blocks adding while the only section lacks text, or has a null photoItem, which is
            // its state after delPic. The first section starts with an empty PhotoItem object, so
            // before any deletion only missing text blocks it.
            if (mShareList.size() == 1 && (TextUtils.isEmpty(mShareList.get(0).content) || mShareList.get(0).photoItem==null)) {
                ToastUtil.show(mContext, "内容/图片不能为空");
                return;
            } else {
                UserInfoModel userInfoModel = DataUtils.getUser();
                // The section cap comes from the member's allEdit; for example, with allEdit 3 and
                // three sections, the toast appears and nothing is added.
                if (mShareList.size() >=userInfoModel.getMemberAccess().allEdit) {
                    ToastUtil.show(mContext, "最多只能添加" + userInfoModel.getMemberAccess().allEdit+"段文字");
                    return;
                } else {
                    // Sections are only appended, so ids stay 1-based and consecutive: with two
                    // sections the new one gets id 3.
                    int id = mShareList.size()+1;
                    mShareList.add(new ShareModle("", new ArrayList<PhotoItem>(), id));
                    // The full rebuild keeps typed text, because each row's TextWatcher has
                    // already copied it into mShareList.
                    addView();
                }
            }
        }

        @Override
        public void delPic(int position, View v) {
            // Clears the row's media and then works out the mode again from what is left.
            mShareList.get(position).photoItem=null;
            // A video page holds a single section, so removing its media goes back to "nothing
            // chosen".
            if (mSelectMode == 2) {
                mSelectMode = 0;
            } else if (mSelectMode == 1) {
                // isExists ends true only when no section still holds a photo; the mode then drops
                // to 0, so the next slot click offers picture or video again.
                boolean isExists = true;
                for (int i = 0; i < mShareList.size(); i++) {
                    if (mShareList.get(i).photoItem != null) {
                        isExists = false;
                        break;
                    }
                }
                if (isExists) {
                    mSelectMode = 0;
                }
            }
            // Patches this row in place instead of calling addView(); the child index is valid
            // because rows are added in list order.
            ImageView mPicImageView = (ImageView)
                    mItemView.getChildAt(position).findViewById(R.id.view_matter_preview_image);
            View viewed = mItemView.getChildAt(position).findViewById(R.id.view_matter_remove_image);
            ImageButton imageButton = (ImageButton)viewed;
            imageButton.setVisibility(View.GONE);
            mPicImageView.setImageResource(R.drawable.selector_add_pic_btn);
            // The listener reads mSelectMode when clicked, not when set, so a later mode change is
            // honoured.
            mPicImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemBtnClickListener.btnClickListener(mSelectMode, position, view);
                }
            });
        }

        @Override
        public void hideView(int position, View v) {
            // Called when a row's text field gains focus or is clicked, so typing and the emoji
            // panel do not overlap.
            hideEmojiGridView();
        }
    };

    /**
     * Focus listener that hides the emoji panel whenever its view gains focus.
     */
    private View.OnFocusChangeListener sendTextFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            if(b){
                hideEmojiGridView();
            }
        }
    };

    /**
     * Click listener that closes the emoji panel.
     */
    private View.OnClickListener sendTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideEmojiGridView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_share , false, false);
        ((TextView)findViewById(R.id.title)).setText("分享");
        // 80dp in pixels, kept in a static field so every instance uses the last computed value.
        ITEM_SIZE = DensityUtil.dip2px(mContext, 80);
        mDoneBtn.setImageResource(R.drawable.ico_result_ok);
        if (getIntent() != null) {
            // Extras missing from the intent fall back to ISSUE_TYPE_NORMAL, 0 and null; setByType
            // must run after mShareID is read, because the title depends on it.
            int issueType = getIntent().getIntExtra(PARAM_ISSUE_TYPE, ISSUE_TYPE_NORMAL);
            mType= getIntent().getIntExtra(PARAM_TYPE,0);
            mShareID = getIntent().getStringExtra("share_id"); //分享ID
            String preText = getIntent().getStringExtra(PARAM_PRE_TEXT);
            setByType(issueType);
            // Seeds the first section with any preset text and an empty PhotoItem, then builds the
            // rows before the done button is wired up.
            mShareList.add(new ShareModle(preText, new PhotoItem(), 1));
            addView();
            mDoneBtn.setOnClickListener(postListener);
            // A group id passed in lets post() go ahead without choosing a category.
            mGroupIds = getIntent().getStringExtra("group_id");
        }
        mEmotionLayout= (RelativeLayout) findViewById(R.id.emotionlayout);
        // While a finger is down on the picture list, the scroll view must not take the gesture;
        // ACTION_UP gives it back. Returning false leaves normal handling to the list.
        mPicListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                }else{
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Starts from the app's last known address; post() refuses to send while this is empty,
        // and updateLocation replaces it.
        mLocationName = ThinkchatApp.getInstance().getAddress();
    }

    /**
     * Rebuilds every section row from mShareList and binds each row's listeners to its index
     * through the final copy index.
     */
    private void addView(){
        if (mItemView.getChildCount()>0) {
            mItemView.removeAllViews();
        }
        final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE);
        for(int i = 0; i<mShareList.size(); i++){
            final int index = i;
            View view = LayoutInflater.from(mContext).inflate(R.layout.add_share_list_item, null);
            final EmojiconEditText mEditText = (EmojiconEditText)view.findViewById(R.id.share_hr_et);
            final ImageView mImEemojBtn  = (ImageView)view.findViewById(R.id.im_emoj_btn);
            final ImageView mAddViewLayout = (ImageView)view.findViewById(R.id.add_view_layout);
            LinearLayout imageContainer = (LinearLayout)view.findViewById(R.id.image_container);
            View cell = getLayoutInflater().inflate(
                    R.layout.view_matter_image_preview_cell, imageContainer, false);
            final ImageButton mDelBtn = (ImageButton) cell.findViewById(R.id.view_matter_remove_image);
            final ImageView mPicImageView = (ImageView) cell.findViewById(R.id.view_matter_preview_image);
            // Stored text that holds "emoji_" tokens is turned into image spans by EmojiUtil with
            // the pattern emoji_ plus up to three digits; other text is set as is.
            if (!TextUtils.isEmpty(mShareList.get(i).content)) {
                if(mShareList.get(i).content.contains("emoji_")){
                    mEditText.setText(EmojiUtil.getExpressionString(mContext,mShareList.get(i).content,"emoji_[\\d]{0,3}"));
                }else{
                    mEditText.setText(mShareList.get(i).content);
                }

            }
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)mEditText.getLayoutParams();
            // The field spans the screen minus 10dp and is 3/4 as tall; on a 1080px-wide screen at
            // density 3 that gives 1050 x 787 px.
            linearLayoutParams.width = ScreenUtil.getScreenWidth(mContext)-DensityUtil.dip2px(mContext, 10);//设置输入框的宽度
            linearLayoutParams.height = (ScreenUtil.getScreenWidth(mContext)-DensityUtil.dip2px(mContext, 10))*3/4;//设置输入框的高度
            mEditText.setHint("请勿发任何形式广告宣传，被举报后可能会封号(限300字)");
            imageContainer.addView(cell);
            final ShareModle items = mShareList.get(i);
            // Only the last row gets the add-section button, and it stays hidden in video mode
            // because a video page has a single section.
            if (i != mShareList.size()-1) {
                mAddViewLayout.setVisibility(View.GONE);
            } else if (mSelectMode != 2){
                mAddViewLayout.setVisibility(View.VISIBLE);
                mAddViewLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemBtnClickListener.addViewListener(index, view);
                    }
                });
            } else {
                mAddViewLayout.setVisibility(View.GONE);
            }
            // While the text can scroll vertically, the parent is told not to intercept, so a drag
            // scrolls the text; on ACTION_UP the parent gets events again.
            mEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((v.getId() == R.id.share_hr_et)&&canVerticalScroll(mEditText)) {
                        //设置允许ScrollView(允许上下滑动)
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if((event.getAction() & MotionEvent.ACTION_MASK)== MotionEvent.ACTION_UP){
                            // 恢复父类的触摸事件
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    return false;
                }
            });
            mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if(b){
                        itemBtnClickListener.hideView(index,view);
                    }
                }
            });
            mEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemBtnClickListener.hideView(index,view);
                }
            });
            // 增加单张图片
            if(items.photoItem!=null&&!TextUtils.isEmpty(items.photoItem.getFullImageFileUri())){
                if (mSelectMode == 2) {
                    // 设置缩略图
                    if(items.photoItem != null && items.photoItem.bitmap != null && !items.photoItem.bitmap.isRecycled()) {
                        mPicImageView.setImageBitmap(items.photoItem.bitmap);
                    }
                } else {
                    ImageLoaderUtil.load(mContext,  items.photoItem.getFullImageFileUri(), mPicImageView);
                }
                mDelBtn.setVisibility(View.VISIBLE);
                // The delete button appears only on rows that have media and goes through delPic
                // with this row's index.
                mDelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemBtnClickListener.delPic(index, view);
                    }
                });
            } else {

                // Empty slot: shows the add-picture drawable and passes clicks to
                // btnClickListener, which chooses by mSelectMode.
                mDelBtn.setVisibility(View.GONE);
                mPicImageView.setImageResource(R.drawable.selector_add_pic_btn);
                mPicImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemBtnClickListener.btnClickListener(mSelectMode,index, view);
                    }
                });
            }

            // The row's own EmojiconEditText is passed along, so emoji picked from the panel go
            // into this section.
            mImEemojBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemBtnClickListener.emojiClickListener(index, view, mEditText);
                }
            });

            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // s is empty here, so the inner test passes only while the stored content is
                    // null or empty and not equal to ""; in that case the empty string is stored
                    // and the field is reset through EmojiUtil.
                    if(TextUtils.isEmpty(s)){
                        String preText =  mShareList.get(index).content;
                        if(TextUtils.isEmpty(preText)&&!s.toString().equals(preText)){
                            mShareList.get(index).content=s.toString();
                            mEditText.setText(EmojiUtil.getExpressionString(mContext,mShareList.get(index).content, "emoji_[\\d]{0,3}"));
                        }
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text longer than 300 chars is cut back: for example, pasting 320 chars keeps
                    // the first 300 and shows a toast. setText runs this watcher again with 300
                    // chars, which goes to the else branch.
                    if(s.toString().length()>CONTENT_MAX_LENGTH){
                        String eContent = s.toString().substring(0,CONTENT_MAX_LENGTH);
                        Log.e("tag",""+eContent.length());
                        mEditText.setText(eContent);
                        mShareList.get(index).content = eContent;
                        ToastUtil.show(mContext,"内容不能超过300字");
                    }else{
                        mShareList.get(index).content = s.toString();
                    }
                }
            });
            // Rows are appended in list order, which keeps child index equal to list index.
            mItemView.addView(view);
        }
    }
    /**
     * Receives a fix after location permission is granted. It stores latitude, longitude and
     * address app-wide, stops locating, tells listening fragments to refresh, and then runs post()
     * again, this time past the permission check.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {

            Log.e("测试", location.getLatitude() + "----" + location.getLongitude());
            ThinkchatApp.getInstance().setLatitude(location.getLatitude());
            ThinkchatApp.getInstance().setLongitude(location.getLongitude());
            ThinkchatApp.getInstance().setAddress(location.getAddrStr());
            stopLocate();
            mContext.sendBroadcast(new Intent("com.garrivio.app.fragments.matterREFRESH_LOCATION_DATA"));
            try {
                post();
            } catch (ThinkchatException e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Created on the main thread, so its messages update views there. Case 0 swaps the controls
     * for a text view showing the given string.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String str = (String) msg.obj;
                    mControlLayout.setVisibility(View.GONE);
                    mTestLayout.setVisibility(View.VISIBLE);
                    mServerDataTextView.setText(str);

                    break;
                case MSG_RESIZE:
                    final int mode = msg.arg1;
                    if (mode != BIGGER && mShareList != null && mShareList.size() != 0) {
                        mPicListView.setSelection(mShareList.size() - 1);
                    }

                    break;
            }
        }
    };
    private String mLocationName;
    /**
     * Filled only by updateLocation; a value of 0 makes post() fall back to the app-wide
     * coordinates.
     */
    private double latitude;
    private double longitude;
    /**
     * Opens the emoji panel for one text field. mViewList is cleared and refilled on every open,
     * with one grid page per group from getEmojiList, and the pager starts at page 0 with its dots
     * redrawn.
     */
    private void initEmoji(int i, EditText editText){
        mViewPager=(ViewPager) findViewById(R.id.imagepager);
        mViewPager.setOnPageChangeListener(this);
        mLayoutCircle=(LinearLayout) findViewById(R.id.circlelayout);
        mEmotionLayout.setVisibility(View.VISIBLE);
        mTotalEmotionList=getEmojiList();
        if(mViewList!=null&&mViewList.size()>0)
        {
            mViewList.clear();
        }
        //每个GridView添加到ViewPager中
        for(int j=0;j<mTotalEmotionList.size();j++){
            // Page index j goes first; each grid inserts into the editText that was passed in.
            addView(j,i,editText);
        }
        //设置适配器
        mEmotionAdapter=new ThinkchatViewPagerAdapter(mViewList);
        mViewPager.setAdapter(mEmotionAdapter);
        mViewPager.setCurrentItem(0);
        //显示移动的点
        showCircle(mViewList.size());
    }
    /**
     * The title becomes "转发" when a share id was passed and the issue-matter title otherwise;
     * mCancelHint is built from the same title.
     */
    private void setByType(int issueType) {
        String title = getString(R.string.page_title_issue_matter);
        if(!TextUtils.isEmpty(mShareID)) title = "转发";
        mCancelHint = getString(R.string.issue_cancel_hint, title);
        setTitle(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTO:
                // The picker returns the row index it was opened for; -1 means no row, and the
                // photos are then stored but not shown.
                if (resultCode == BaseActivity.RESULT_OK && data != null
                        && data.getSerializableExtra("SELECTED_PHOTOS") != null) {
                    mSelectPhotos = (List<PhotoItem>) data.getSerializableExtra("SELECTED_PHOTOS");
                    int position = data.getIntExtra("view_index", -1);
                    for (int i = 0; i < mShareList.size(); i++) {
                        if (!TextUtils.isEmpty(mShareList.get(i).content)) {
                            Log.e("onActivity_befor", mShareList.get(i).content);
                        }
                    }
                    if (position != -1) {
                        // Only the first picked photo is used, and setting it switches the page to
                        // picture mode.
                        mShareList.get(position).photoItem=mSelectPhotos.get(0);
                        mSelectMode = 1;
                        for (int i = 0; i < mShareList.size(); i++) {
                            if (!TextUtils.isEmpty(mShareList.get(i).content)) {
                                Log.e("onActivity_after", mShareList.get(i).content);
                            }
                        }
                        addView();
                    }
                }
                break;
            case REQUEST_CODE_GET_LOCATION:
                if (resultCode == RESULT_OK) {
                    // The picker returns a MatterPoi; updateLocation ignores a null one or one
                    // without a name.
                    MatterPoi mMatterPoi = (MatterPoi)data.getSerializableExtra("PARAM_LOCATION_RESULT");
                    updateLocation(mMatterPoi);
                }
                break;

            case REQUEST_SELECT_CAT:
                if (resultCode == RESULT_OK) {
                    // type 2 means a group was chosen and fills mGroupIds; any other type fills
                    // the category id. Either way the returned name is shown.
                    int type = data.getIntExtra("type", 1);
                    if (type == 2) {
                        mGroupIds = data.getStringExtra("cat_id");
                    } else {
                        mSelectCatID = data.getStringExtra("cat_id");
                    }
                    mCatNameText.setText(data.getStringExtra("cat_name"));
                }
                break;
            case TAKE_VIDEO:
                if (resultCode == RESULT_OK) {
                    // view_index falls back to the section that opened the chooser when the extra is absent.
                    int pos = data.getIntExtra("view_index", mVideoPos) ;
                    originalVedio(data, pos);
                }
                break;
        }
    }

    /**
     * 更新地址
     * @param matterPoi
     */
    private void updateLocation(MatterPoi matterPoi){
        // The site name, when present, goes before the place name: site "A" and POI "B" give
        // "A·B". Coordinates are stored so that post() uses them instead of the app-wide fix.
        if (matterPoi != null && !StringUtil.isEmpty(matterPoi.getName())) {
            String locName = matterPoi.getName();
            SiteList siteList = DataUtil.getSite();
            if ( siteList!= null && !StringUtil.isEmpty(siteList.getSiteName())) {
                locName = siteList.getSiteName() + "·" + matterPoi.getName();
            }
            latitude = matterPoi.getLat();
            longitude = matterPoi.getLng();
            mLocationName = locName;
        }
    }
    /**
     * Passes the row index so that onActivityResult can put the picked photo into that section.
     */
    void addImage(int pos) {
        Intent intent = new Intent(this, MatterPhotoPickerActivity.class);
        intent.putExtra("view_index", pos);
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    @OnClick(R.id.cancel)
    void onCancel(View view) {
        // The keyboard is closed before finishing so it does not stay up over the previous screen.
        closeKeyWord();
        finish();
    }

    private void hideEmojiGridView(){
        mEmotionLayout.setVisibility(View.GONE);
    }

    /**
     * 是否曾编辑过内容
     *
     * @return
     */
    public boolean hasEdited() {

        return false;
    }

    /**
     * Opens type selection with the user's own groups hidden; the choice returns through
     * REQUEST_SELECT_CAT.
     */
    @OnClick(R.id.choose_cat_layout)
    void onSelectCatClick() {
        Intent intent = new Intent(mContext, SelectTypeActivity.class);
        intent.putExtra("show_my_group", false);
        startActivityForResult(intent, REQUEST_SELECT_CAT);
    }

    /**
     * Back closes the page directly, with no confirmation.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 发布
     */
    private void post() throws ThinkchatException {
        // 得到权限
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Without coarse location, post() only asks for it under code 3 and stops. On grant,
            // onRequestPermissionsResult starts locating, and locationListener calls post() again,
            // so the checks below run on that second call.
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
        } else {

        // params collects the form fields and picList collects the files; Utility.openUrl sends
        // both together.
        Parameters params = new Parameters();
        // A category or a group is required; "groupids" is added only when no category is set,
        // while "cateid" is added later even when it is empty.
        if (TextUtils.isEmpty(mSelectCatID)) {
            if (TextUtils.isEmpty(mGroupIds)) {
                // 未选择类别或者号
                ToastUtil.show(this, "请选择类别或号");
                return;
            }
            params.add("groupids", mGroupIds);
        }
        // The first section's text is required; later sections may be empty.
        if (mShareList.size()>0 && TextUtils.isEmpty(mShareList.get(0).content)) {
            ToastUtil.show(mContext, "内容不能为空");
            return;
        } else {
            List<MorePicture> picList = new ArrayList<MorePicture>();
            // Keys follow list position and empty sections are skipped, so three sections with the
            // middle one empty send content1 and content3.
            for (int i = 0; i < mShareList.size(); i++) {
                if (!TextUtils.isEmpty(mShareList.get(i).content)) {
                    if (mShareList.get(i).content.length()>CONTENT_MAX_LENGTH) {
                        ToastUtil.show(mContext, "第"+(i+1)+"段内容超过300字");
                        return;
                    } else {
                        params.add("content" + (i+1), mShareList.get(i).content);
                        Log.e("content" + (i+1), mShareList.get(i).content);
                    }
                }
            }
            // Picture mode: the first section must have a thumbnail. Each file goes under
            // "contentN_file" with the same N as its text.
            if (mSelectMode != 2) {
                for (int i = 0; i < mShareList.size(); i++) {
                   PhotoItem photoItem = mShareList.get(i).photoItem;
                    if (i == 0&&(photoItem==null||TextUtils.isEmpty(photoItem.getThumbnailUri()))) {
                        ToastUtil.show(mContext, "请为第一段选择图片");
                        return;
                    }
                    if(photoItem!=null&&!TextUtils.isEmpty(photoItem.getThumbnailUri())){
                        MorePicture pt = new MorePicture();
                        pt.filePath = photoItem.getThumbnailUri();
                        pt.key = "content"+ (i+1) + "_file";
                        picList.add(pt);
                    }


                }
            } else {
                // 视频
                if (!TextUtils.isEmpty(mVedioFilePath)) {
                    // Video mode has one section: the video goes under content1_file and its saved
                    // frame under content1_img.
                    MorePicture pt = new MorePicture();
                    pt.filePath = mVedioFilePath;
                    pt.key = "content1_file";
                    picList.add(pt);
                }
                if (!TextUtils.isEmpty(mImageFilePath)) {
                    MorePicture pt = new MorePicture();
                    pt.filePath = mImageFilePath;
                    pt.key = "content1_img";
                    picList.add(pt);
                }
            }

            boolean isNotempty =  false;
            // Only the keys content1 to content6 are checked, so text in a seventh or later
            // section alone does not count as content here.
            if (params.isContainsKey("content1")||params.isContainsKey("content2")||params.isContainsKey("content3")||
                    params.isContainsKey("content4")||params.isContainsKey("content5")||params.isContainsKey("content6")) {
                isNotempty = true;
            } else {
                isNotempty = false;
            }
            if(!isNotempty&&picList.size()<=0){
                ToastUtil.show(mContext, "请输入分享内容");
                return;
            }
            // Also needed when coordinates exist; mLocationName comes from the app address or
            // updateLocation.
            if (TextUtils.isEmpty(mLocationName)) {
                ToastUtil.show(this, "请选择位置");
                return;
            }
            // The done button is hidden and disabled before the upload so it cannot be tapped
            // twice; each failure path below turns it back on.
            disableDone();

            final UserInfoModel userModel = DataUtils.getUser();
            if (userModel != null) {
                params.add("cateid", mSelectCatID);
                // A 0 in either coordinate means no POI was picked, so the app-wide fix from
                // locating is used instead.
                if(latitude ==0 || longitude==0){
                    latitude =  ThinkchatApp.getInstance().getLatitude();
                    longitude = ThinkchatApp.getInstance().getLongitude();
                }
                params.add("lat", ""+latitude);
                params.add("lng", ""+longitude);
                params.add("address", mLocationName);
                params.add("uid", userModel.getUid());
                params.add("share_id", mShareID);

                String url = HttpConfig.ADD_SHARE;
                final String request_url = url;

                // The network call runs off the main thread. The reply's "state" object is parsed
                // into a StateModel, and a code other than 0 brings the button back with the
                // server's message.
                new Thread() {
                    public void run() {
                        try {
                            String ssdf = Utility.openUrl(request_url, "POST", params,picList);
                            JSONObject strObj = JSONObject.parseObject(ssdf);
                            final StateModel model = JSON.parseObject(
                                    strObj.getString("state"), StateModel.class);
                            if (model != null && model.getCode() != 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        enableDone();
                                        ToastUtil.show(mContext, model.getMsg());
                                    }
                                });
                            } else {
                                //通知列表更新数据
                                Intent filter = new Intent("REFRESH_MATTER_DATA");
                                filter.putExtra("type", mType);
                                sendBroadcast(filter);
                                finish();
                            }
                        } catch (ThinkchatException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    enableDone();
                                }
                            });
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    enableDone();
                                }
                            });
                        }
                    }
                }.start();
            }
        }
            }
    }

    private void disableDone() {
        mProgressBarLayout.setVisibility(View.VISIBLE);
        mDoneBtn.setVisibility(View.GONE);
        mDoneBtn.setEnabled(false);
    }

    private void enableDone() {
        mProgressBarLayout.setVisibility(View.GONE);
        mDoneBtn.setVisibility(View.VISIBLE);
        mDoneBtn.setEnabled(true);
    }

    /**
     * The framework calls this two-argument overload only for activities with a persistable mode;
     * it stores the picked photo list under PARAM_SELECTED_PHOTOS.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putSerializable(PARAM_SELECTED_PHOTOS, (Serializable) mSelectPhotos);
    }
    /**
     * Builds one emoji page: i is the page index into mTotalEmotionList. The field is focused
     * first so that inserts land at its caret.
     */
    private void addView(final int i, final int j, final EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        View view2=LayoutInflater.from(this).inflate(R.layout.emotion_gridview, null);
        GridView gridView=(GridView) view2.findViewById(R.id.emoji_grid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The last entry of every page is the delete button, so any lower position is an
            // emoji.
            if(position< mTotalEmotionList.get(i).size()-1){
                ImageView img = (ImageView) view.findViewById(R.id.emotion);
                if(img!=null) {
                    Drawable d = img.getDrawable();
                    if (d instanceof BitmapDrawable) {
                        Bitmap b=((BitmapDrawable)d).getBitmap();
                        // The text gets "[name]" with one ImageSpan over all of it, so the field
                        // holds the bracketed token and shows the image.
                        String filename = mTotalEmotionList.get(i).get(position);
                        // 转换成 Drawable
                        Drawable mDrawable = new BitmapDrawable(getResources(), b);
                        // Both bounds come from the pl_emoji dimension and stay 0 when it is not
                        // positive.
                        int scale = getResources().getDimensionPixelSize(R.dimen.pl_emoji);
                        int lineHeight = 0;
                        if (scale > 0) {
                            lineHeight = scale;
                        }
                        int iconHeight = 0;
                        if (scale > 0) {
                            iconHeight = scale;
                        }
                        // 设置 Drawable 的边界
                        mDrawable.setBounds(0, 0, lineHeight, iconHeight);
                        // 转换成 ImageSpan 对象
                        ImageSpan span = new ImageSpan(mDrawable);
                        // 创建 SpannableString 对象，并用要显示的图标名初始化
                        SpannableString spannableString = new SpannableString("["+filename+"]");
                        // 使用 ImageSpan 替换 SpannableString 内容中的文字
                        spannableString.setSpan(span, 0,spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // 从输入框的可编辑内容中获取正在编辑的内容
                        Editable dEditable = editText.getEditableText();
                        // 获取当前编辑的内容的选择起始点
                        int index = editText.getSelectionStart();
                        // 将 SpannableString 放置到输入框中
                        dEditable.insert(index,spannableString);
                    }
                }

            }else{
                // text2 runs from one char before the caret to the end, so it equals "]" only when
                // the caret is at the end of text ending with ']'. For example, "hi[emoji_5]" with
                // the caret at 11 deletes chars 2 to 11 at once; any other case deletes one char.
                int selection = editText.getSelectionStart();
                String text = editText.getText().toString();
                if(selection>0){
                    String text2 = text.substring(selection-1);
                    if("]".equals(text2)){
                        // When the text from the last "[" up to the caret is an emoji token, the
                        // whole "[name]" token disappears in one press instead of one character
                        // at a time.
                        int start = text.lastIndexOf("[");
                        int end = selection;
                        if (start >= 0 && text.substring(start, end).matches("\\[emoji_\\d{0,3}\\]")) {
                            editText.getText().delete(start, end);
                        } else {
                            editText.getText().delete(selection -1, selection);
                        }
                    }else {
                        editText.getText().delete(selection -1, selection);
                    }
                }
            }
            }
        });
        // The adapter receives this page's names, including the trailing delete entry.
        gridView.setAdapter(new EmojiAdapter(this, mTotalEmotionList.get(i), mWidth));
        mViewList.add(view2);
    }
    /**
     * Redraws one 5dp dot per page with 5dp side margins and marks the dot at mPageIndxe.
     */
    private void showCircle(int count){
        // 清除布局中的view，释放内存
        mLayoutCircle.removeAllViews();
        for(int i=0;i<count;i++){
            ImageView img=new ImageView(this);
            //设置图标的宽高
            img.setLayoutParams(new LinearLayout.LayoutParams(FeatureFunction.dip2px(this, 5),FeatureFunction.dip2px(this, 5)));
            LinearLayout layout=new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(FeatureFunction.dip2px(this, 5), 0, FeatureFunction.dip2px(this, 5), 0);
            layout.setLayoutParams(layoutParams);
            //添加到布局中
            layout.addView(img);

            if(mPageIndxe==i)
                img.setImageResource(R.drawable.circle_d);
            else
                img.setImageResource(R.drawable.circle_n);
            mLayoutCircle.addView(layout);
        }
    }
    /** * 转换表情列表 * @return */
    private List<List<String>> getEmojiList(){
        List<String> emojiList=new ArrayList<>();
        String emoj_3="emoji_";
        for (int i=85;i<=88;i++){
            emojiList.add(emoj_3+i);
        }
        for(int i=340;i<=363;i++){
            emojiList.add(emoj_3+i);
        }
        for(int i=94;i<=101;i++){
            emojiList.add(emoj_3+i);
        }
        for(int i=115;i<=117;i++){
            emojiList.add(emoj_3+i);
        }
        for(int i=364;i<=373;i++){
            emojiList.add(emoj_3+i);
        }
        for(int i=12;i<=17;i++){
            emojiList.add(emoj_3+i);
        }
        for (int i=0;i<=11;i++){
            emojiList.add(emoj_3+i);
        }
        for (int i=18;i<=84;i++){
            emojiList.add(emoj_3+i);
        }
        for (int i=89;i<=93;i++){
            emojiList.add(emoj_3+i);
        }
        for(int i=102;i<=114;i++){
            emojiList.add(emoj_3+i);
        }
        for (int i=118;i<=339;i++){
            emojiList.add(emoj_3+i);
        }
        List<List<String>> totalList = new ArrayList<List<String>>();
        int pageCount=0;
        // Rounds the page count up: 374 names give 18 full pages plus one more, 19 in all.
        if(emojiList.size()%20==0){
            pageCount=emojiList.size()/20;
        }else{
            pageCount=emojiList.size()/20+1;
        }
        for(int i=0;i<pageCount;i++){
            int startIndex=i*20;
            List<String> list = new ArrayList<String>();
            if (list != null) {
                list.clear();
            }
            int endIndex=0;
            // Only the last page stops at the list's end; for 374 names it holds indexes 360 to
            // 373, 14 emoji plus the delete entry.
            if(i<pageCount-1){
                endIndex=startIndex+20;
            }else
                if(i==pageCount-1){
                endIndex=emojiList.size();
            }
            list.addAll(emojiList.subList(startIndex, endIndex));
            list.add("delete_emotion_btn");
            totalList.add(list);
        }
        return totalList;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the selected dot in step with the pager.
     */
    @Override
    public void onPageSelected(int position) {
        mPageIndxe=position;
        showCircle(mViewList.size());//切换了界面重新绘制小圆点
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The row index is also kept in mVideoPos, because the extra goes on the inner intent and the
     * chooser's result may not carry it back.
     */
    private void getVideo(int pos) {//获取视频
        Intent intent = new Intent();
        intent.setType( "video/*" );
        intent.putExtra("view_index", pos);
        mVideoPos = pos;
        intent.setAction( Intent.ACTION_GET_CONTENT );
        startActivityForResult(Intent.createChooser(intent, "Select  Video"),TAKE_VIDEO);


    }
    private int mPermissionPos;
    private int mVideoPos;
    private String mImageFilePath = "";
    private String mVedioFilePath="";
    @SneakyThrows
    private void originalVedio(Intent data, int pos){
        final Uri uriFile = data.getData();
        String filePath = "";
        if (!TextUtils.isEmpty(uriFile.getAuthority())) {
            // Above API 19 the last path segment is used as the media id; a document id such as
            // "video:123" is split to "123" and looked up in the external video table.
            if (Build.VERSION.SDK_INT > 19) {
                ContentResolver resolver = getContentResolver();
                String id = uriFile.getLastPathSegment();
                if (!id.matches("\\d+")) {
                    id = id.split(":")[1]; // Split on colon and get the ID.
                }
                String sel = MediaStore.Images.Media._ID + "=?";
                final String[] proj1 = {MediaStore.Video.Media.DATA};
                Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj1, sel, new String[]{id}, null);
                int columnIndex = cursor.getColumnIndex(proj1[0]);
                if ( cursor.moveToFirst()) {
                    filePath = cursor.getString(columnIndex);
                }
                cursor.close();
            } else {

                ContentResolver resolver = getContentResolver();
                String[] proj = {MediaStore.Images.Media.DATA};
                // Older versions query the URI itself for its data column.
                Cursor cursor = resolver.query(uriFile,proj,null,null,null);
                int idx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                cursor.moveToFirst();
                filePath = cursor.getString(idx);
                cursor.close();
            }
            if (TextUtils.isEmpty(filePath)) return;
            // The extension runs from the last '.', so "/a/b.mp4" gives ".mp4".
            final String filename = filePath.substring(filePath.lastIndexOf("."), filePath.length());
            if (FeatureFunction.isVideo(filename)) {//判断是否为视频


                File file = new File(filePath);
                // The limit is 1024*1024*30 = 31,457,280 bytes; a larger file shows a toast and
                // changes nothing.
                if (file.length() > 1024 * 1024 * 30) {
                    showToast(getString(R.string.vedio_too_large));
                    return;
                }
                if (!filePath.equals(mVedioFilePath))
                    mVedioFilePath = filePath;

            } else {
                showToast(getString(R.string.please_choose_mp4));
                return;
            }
         }
         else {
            final String path = uriFile.getPath();

            final String filename = path.substring(path.lastIndexOf("."), path.length());
            if (FeatureFunction.isVideo(filename)) {//判断是否为视频
                File file = new File(path);
                if (file.length() > 1024 * 1024 * 30) {
                    showToast(getString(R.string.vedio_too_large));
                    return;
                }
                if (!path.equals(mVedioFilePath))
                    mVedioFilePath = path;

            } else {
                showToast(getString(R.string.please_choose_mp4));
                return;
            }

        }
        if (!TextUtils.isEmpty(mVedioFilePath)) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();//用于获取本地视频文件缩略图
            Log.e("分享视频地址", mVedioFilePath);
            // getFrameAtTime() with no argument returns a representative frame; it is saved as a
            // temp jpg, whose path is uploaded as content1_img.
            mmr.setDataSource(mVedioFilePath);
            Bitmap bitmap = mmr.getFrameAtTime();
            if(bitmap!=null) {
                mImageFilePath = FeatureFunction.saveTempBitmap(bitmap, "topic_pic.jpg");
                PhotoItem photoItem = new PhotoItem(mImageFilePath, mVedioFilePath, bitmap);
                mShareList.get(pos).photoItem=photoItem;
            }
            mmr.release();
        }
        // Video mode keeps only the chosen section: the list is cut down to that entry and
        // rebuilt, which also hides the add button.
        mSelectMode = 2;
        ShareModle shareModle = mShareList.get(pos);
        mShareList.clear();
        mShareList.add(shareModle);
         addView();
    }
    /**
     * Asks for picture or video for row pos. Pictures need storage and camera permission,
     * requested together under code 1. Video is for members only and needs storage permission
     * under code 2; a non-member gets a dialog whose confirm button opens MemberActivity. pos is
     * saved in mPermissionPos so that the permission result can continue.
     */
    public  void showMoreDlg(final int pos){
        mContext.setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(mContext, getSupportFragmentManager())
                .setCancelButtonTitle(mContext.getString(R.string.dialog_cancel))
                .setOtherButtonTitles("图片","视频")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {


                    @Override
                    public void onDismiss(ActionSheet actionSheet,
                                          boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet,
                                                   int index) {
                        if (index == 0) {
                            // 得到权限
                            List<String> permissions = new ArrayList<>();
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                permissions.add(Manifest.permission.CAMERA);
                            }

                            if (!permissions.isEmpty()) {
                                mPermissionPos = pos;
                                ActivityCompat.requestPermissions(AddShareActivity.this,
                                        permissions.toArray(new String[permissions.size()]), 1);
                            } else {
                                addImage(pos);
                            }
                        } else if (index == 1 ) {
                            UserInfoModel userInfo = DataUtils.getUser();
                            if(userInfo.ismember()) {

                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    mPermissionPos = pos;
                                    ActivityCompat.requestPermissions(AddShareActivity.this, new String[]
                                            {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                } else {
                                    getVideo(pos);
                                }
                            }else{
                                DialogHelper.showVerifyDialog(mContext, getString(R.string.video_member_hint), getString(R.string.dialog_cancel), getString(R.string.dialog_kaitong), new DialogSelectedListener() {
                                    @Override
                                    public void onConfirm() {
                                        super.onConfirm();
                                        Intent intent = new Intent(mContext , MemberActivity.class);
                                        intent.putExtra("PARAM_NEWS_URL", "http://203.0.113.10/app/index.php/user/html/web/type/3");
                                        startActivity(intent);
                                    }
                                });
                            }

                        }



                    }
                }).show();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not handled by child views close the emoji panel and the keyboard.
        if (event.getAction()== MotionEvent.ACTION_DOWN){
            if(mEmotionLayout.getVisibility()==View.VISIBLE){
                hideEmojiGridView();
            }
            if (getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 1:
                // Code 1 needs every requested permission; one denial stops with a toast, and
                // otherwise the photo picker opens for the saved row.
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            ToastUtil.show(mContext, "某个权限被拒接了");
                            return;
                        }
                    }
                    addImage(mPermissionPos);
                }
                break;
            case 2:
                // Code 2 continues to the video chooser for the saved row.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getVideo(mPermissionPos);
                } else {
                    ToastUtil.show(mContext, "拒绝该权限后将不能使用拍照功能");
                }
                break;
            case 3:
                // Code 3 starts locating with locationListener, which finishes the pending post.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocate(locationListener);
                    Log.e("测试", "获取权限成功");
                } else {
                    Log.e("测试", "获取权限失败");
                    ToastUtil.show(mContext, "拒绝该权限后将不能发布消息");
                }
                break;
        }
    }

    /**
     * Tells whether the field's text is taller than its visible area, so that the touch listener
     * knows when to keep the gesture.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY=editText.getScrollY();
        //控件内容的总高度
        int scrollRange=editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent= editText.getHeight()-editText.getCompoundPaddingTop()-editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference=scrollRange-scrollExtent;

        if(scrollDifference==0){

            return false;
        }
        // With content 500 and visible area 300, the difference is 200: at scrollY 0 the test 0 <
        // 199 is true, and at the bottom 200 > 0 is true. With a difference of 1 or less it is
        // false at scrollY 0.
        return (scrollY>0)||(scrollY<scrollDifference-1);
    }
}
