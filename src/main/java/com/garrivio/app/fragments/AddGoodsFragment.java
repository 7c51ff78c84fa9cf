/*
 * Lets a user create a goods listing or edit an existing one. The arguments supply an optional
 * GoodsInfo and a sid, and the form shows name, description, original and special prices, a
 * freight choice and a grid of up to mMaxPicCount photos. When editing, the fields are filled from
 * the passed GoodsInfo and then refreshed from a detail request. A COMMIT_GOODS_DATA broadcast,
 * not this fragment's own views, starts submission: it validates the form and posts it, with any
 * new photo files, from a background thread, and the result returns through mHandler. Photo state
 * is split across several lists that updateImageLayout reconciles into allPhotos, which then
 * drives both the picture limit and the upload.
 */
package com.garrivio.app.fragments;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.recycleview.DensityUtil;
import com.garrivio.app.R;
import com.garrivio.app.activities.matter.MatterPhotoPickerActivity;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.chat.entity.MorePicture;
import com.garrivio.app.chat.net.Parameters;
import com.garrivio.app.chat.net.ThinkchatException;
import com.garrivio.app.chat.net.Utility;
import com.garrivio.app.model.GalleryItem;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.mall.GoodsInfo;
import com.garrivio.app.model.matter.MatterPoi;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.MaxLengthWatcher;
import com.garrivio.app.views.SwitchButton;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.SiteList;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.StateModel;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.iwf.photopicker.entity.PhotoItem;

public class AddGoodsFragment extends BaseFragment {
    public static final String COMMIT_GOODS_DATA = "CREATE_GOODS_DATA";
    private static final int REQUEST_CODE_PICK_PHOTO = 1;//相册选取
    private static final int REQUEST_CODE_GET_LOCATION = 2;// 选取位置
    /**
     * Width and height in pixels of one photo cell, recomputed on each updateImageLayout call;
     * because it is static, every instance shares it.
     */
    private static int ITEM_SIZE = 0;
    @InjectView(R.id.meeting_header_layout)
    LinearLayout mImageContainer;
    @InjectView(R.id.name_edit)
    EditText mGoodsNameEditText;
    @InjectView(R.id.desc_name)
    EditText mGoodsDescEditText;
    @InjectView(R.id.chep_price)//特价
            EditText mChepPriceEditText;
    @InjectView(R.id.express_charge)//运费
            EditText mTranceportEditText;
    @InjectView(R.id.original_price)
    EditText mOriginalPriceEditText;
    @InjectView(R.id.goods_control_layout)
    LinearLayout mControlLayout;
    @InjectView(R.id.checkbox_1)
    CheckBox checkBox1;
    @InjectView(R.id.checkbox_2)
    CheckBox checkBox2;
    @InjectView(R.id.checkbox_3)
    CheckBox checkBox3;
    @InjectView(R.id.voucher_swichBtn)//是否特价
            SwitchButton mCheapBtn;
    /**
     * Photos already stored on the server for the goods being edited. Removing one only sets isDel
     * on the item, so the list keeps it and later layouts filter it out.
     */
    private List<PhotoItem> mExistPhotos = new ArrayList<>();
    /**
     * Local photos newly chosen in the picker; each picker result replaces this list as a whole.
     */
    private List<PhotoItem> mSelectPhotos = new ArrayList<>();
    /**
     * Copy of mEditexistPhotos handed to the picker when editing. Its size when the picker returns
     * tells onActivityResult how many leading entries of the result to drop.
     */
    private List<PhotoItem> mEidtSelectPhotos = new ArrayList<>();
    /**
     * The photos currently shown in the grid, in display order. addImage compares its size with
     * mMaxPicCount, and addGoods uploads from it.
     */
    final List<PhotoItem> allPhotos = new ArrayList<>();//获取到的所有照片信息
    private String title;// 名字
    private int iconId;// 图标
    private int textColor;// 文字颜色
    /**
     * Default photo limit, replaced in onResume by the member's goods_img_count when that is
     * non-zero.
     */
    private int mMaxPicCount = 3;
    private GoodsInfo mGoodsInfo;
    /**
     * Set by the commit receiver before addGoods runs; mHandler shows its success toast only when
     * this is true.
     */
    private boolean mIsModify;
    private int mIs_cheap = 0;//是否是特价（0表示否，1表示是）
    private int mSid;
    /**
     * Local freight code: 3 from checkBox1, 1 from checkBox2, 2 from checkBox3, and 0 while none
     * has been checked. addGoods maps it to the value that is sent.
     */
    private int mTransport_method;//运费方式
    /**
     * Guards showText so that its price watchers are attached only once per view.
     */
    boolean isFirst = true;
    /**
     * Snapshot of the displayed photos, taken by updateImageLayout whenever it receives a non-null
     * new-photo list.
     */
    List<PhotoItem> mEditexistPhotos = new ArrayList<>();
    String original_images = "";
    String testurl;
    private BroadcastReceiver mCommitReceiver;
    /**
     * Receives the results posted by the upload thread in addGoods and handles them on the thread
     * that created the fragment, where views can be touched. what 1 means success; what 0 means
     * failure, with the message text in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    hideProgressDialog();
                    if (mIsModify) {
                        ToastUtil.show(mContext, "修改成功，次日生效");
                    }
                    break;
                case 0:
                    hideProgressDialog();
                    String error = (String) msg.obj;
                    // A failure replaces the form with the base error layout, which shows the
                    // server message or the fallback text.
                    mControlLayout.setVisibility(View.GONE);
                    getErrorLayout().setVisibility(View.VISIBLE);
                    setErrorText(error);
                    break;
            }
        }
    };

    /**
     * Order matters here: views must be injected before bindView reads them. isFirst is reset
     * because a recreated view has fresh EditTexts that carry no watchers yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_goods, container, false);
        ButterKnife.inject(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGoodsInfo = (GoodsInfo) bundle.getSerializable("goods_info");
            mSid = bundle.getInt("sid", 0);
        }
        // The receiver is created here and unregistered in onDestroyView, so it is registered only
        // while the view exists.
        register();
        // When the description text is long enough to scroll, the parent is asked not to intercept
        // touches, so a drag scrolls the text box instead of the page; on ACTION_UP the request is
        // lifted. Returning false leaves the normal EditText handling in place.
        mGoodsDescEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == R.id.desc_name) {
                    boolean isCanVerticalScroll = CommentDataUtil.canVerticalScroll(mGoodsDescEditText);
                    if (isCanVerticalScroll) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
        isFirst = true;
        bindView();
        return view;
    }


    /**
     * 注册提交商品的广播
     */
    private void register() {
        IntentFilter intentFilter = new IntentFilter();
        // 添加action
        intentFilter.addAction(COMMIT_GOODS_DATA);
        getActivity().registerReceiver(
                mCommitReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Any COMMIT_GOODS_DATA broadcast submits the form. With no GoodsInfo it
                        // posts to ADDGOODS with goods id 0, which addGoods leaves out; otherwise
                        // it posts to EDITGOODS with the current goods' id.
                        if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(COMMIT_GOODS_DATA)) {
                            if (mGoodsInfo == null) {//发布商品
                                mIsModify = false;
                                addGoods(HttpConfig.ADDGOODS, 0);
                            } else {//修改商品
                                mIsModify = true;
                                addGoods(HttpConfig.EDITGOODS, mGoodsInfo.getId());
                            }
                        }
                    }
                }, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfoModel userInfoModel = DataUtils.getUser();
        // A limit of 0 is treated as unset and keeps the previous value, which is 3 at first.
        if (userInfoModel.getMemberAccess().goods_img_count != 0) {
            mMaxPicCount = userInfoModel.getMemberAccess().goods_img_count;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep a later onDestroyView from unregistering the same receiver
        // a second time.
        if (mCommitReceiver != null) {
            getActivity().unregisterReceiver(mCommitReceiver);
            mCommitReceiver = null;
        }
    }

    /**
     * 视图初始化
     */
    private void bindView() {
        showText();
        // In edit mode the fields are first filled from the passed GoodsInfo, and the detail
        // request fills them again when it returns.
        if (mGoodsInfo != null) {
            getGoodsInfoData(1);
        }
        mCheapBtn.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                // The switch decides both the is_cheap value that is sent and whether the special
                // price field is visible; the field's text is kept while it is hidden.
                if (state) {
                    mIs_cheap = 1;
                    mChepPriceEditText.setVisibility(View.VISIBLE);
                } else {
                    mIs_cheap = 0;
                    mChepPriceEditText.setVisibility(View.GONE);
                }
            }
        });
        // The three boxes act as one radio group: checking one clears the other two. Unchecking
        // never resets mTransport_method, so the last checked choice stays in force.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox3.setChecked(false);
                    checkBox2.setChecked(false);
                    mTransport_method = 3;
                }
            }
        });
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox3.setChecked(false);
                    checkBox1.setChecked(false);
                    mTransport_method = 1;
                }
            }
        });
        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox1.setChecked(false);
                    checkBox2.setChecked(false);

                    mTransport_method = 2;
                }
            }
        });
        // Draws the photo grid; for new goods this is only the add button.
        updateImageLayout(mExistPhotos, mSelectPhotos);
        mGoodsNameEditText.addTextChangedListener(new MaxLengthWatcher(mContext, 20, mGoodsNameEditText));
        mGoodsDescEditText.addTextChangedListener(new MaxLengthWatcher(mContext, 600, mGoodsDescEditText));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGoodsDescEditText.getLayoutParams();
        // Sizes the description box to the screen width less 20dp, with a height of three quarters
        // of that width. For example, a 1080px screen where 20dp is 40px gives 1040 by 780.
        params.width = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20);
        params.height = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 20)) * 3 / 4;
    }

    private void showText() {
        // Watchers are attached only on the first call; later calls after the detail request just
        // refill the fields.
        if (isFirst) {
        isFirst = false;
        //原价
        mOriginalPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    // Keeps at most one digit after the decimal point. For "12.345" the part from
                    // the dot is ".345", which is longer than 2, so the text is cut to
                    // indexOf(".") + 2 = 4 characters, "12.3". setText fires this watcher again,
                    // but ".3" passes the check, so it stops.
                    if (s.toString().contains(".")) {
                        String temp = s.toString().substring(s.toString().indexOf("."));
                        if (temp.length() > 2) {
                            ToastUtil.show(mContext, "只能输入一位小数");
                            String des_value = s.toString().substring(0, s.toString().indexOf(".") + 2);
                            mOriginalPriceEditText.setText(des_value);
                            mOriginalPriceEditText.setSelection(des_value.length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //运费
        mTranceportEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    // Same one-decimal rule as the original price field.
                    if (s.toString().contains(".")) {
                        String temp = s.toString().substring(s.toString().indexOf("."));
                        if (temp.length() > 2) {
                            ToastUtil.show(mContext, "只能输入一位小数");
                            String des_value = s.toString().substring(0, s.toString().indexOf(".") + 2);
                            mTranceportEditText.setText(des_value);
                            mTranceportEditText.setSelection(des_value.length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //特价
        mChepPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    // Same one-decimal rule as the original price field.
                    if (s.toString().contains(".")) {
                        String temp = s.toString().substring(s.toString().indexOf("."));
                        if (temp.length() > 2) {
                            ToastUtil.show(mContext, "只能输入一位小数");
                            String des_value = s.toString().substring(0, s.toString().indexOf(".") + 2);
                            mChepPriceEditText.setText(des_value);
                            mChepPriceEditText.setSelection(des_value.length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        }

        // For new goods the special price is cleared and hidden, and the switch is off.
        if (mGoodsInfo == null) {//没有内容的话
            mChepPriceEditText.setText("");
            mChepPriceEditText.setVisibility(View.GONE);
            mCheapBtn.setSwitch(false);
        } else {
            mGoodsNameEditText.setText(mGoodsInfo.getName());
            mGoodsDescEditText.setText(mGoodsInfo.getProfile());
            mChepPriceEditText.setText(mGoodsInfo.getCheap_price() + "");
            if (mGoodsInfo.getIs_cheap() == 1) {
                mChepPriceEditText.setVisibility(View.VISIBLE);
                mCheapBtn.setSwitch(true);
            } else {
                mCheapBtn.setSwitch(false);
                mChepPriceEditText.setVisibility(View.GONE);
            }
            mTranceportEditText.setText(mGoodsInfo.getTransport_price() + "");
            // Maps the server's freight method back to a box. Method 1 selects checkBox2. Any
            // other method with a positive freight price becomes 2 and selects checkBox3;
            // otherwise it becomes 3 and selects checkBox1. For example, method 2 with price 0
            // gives 3 and checkBox1.
            mTransport_method = mGoodsInfo.getTransport_method() == 1 ? 1 : mGoodsInfo.getTransport_price() > 0 ? 2 : 3;
            (mTransport_method == 1 ? checkBox2 : mTransport_method == 2 ? checkBox3 : checkBox1).setChecked(true);
            mOriginalPriceEditText.setText(mGoodsInfo.getOriginal_price() + "");
            String[] mItemArray = this.getActivity().getResources().getStringArray(R.array.freight_arry);
            // Gallery images become PhotoItems marked isNetUrl with their server id. The list is
            // cleared first, so a second call does not duplicate them.
            mExistPhotos.clear();
            List<GalleryItem> galleryItems = mGoodsInfo.getGoods_gallery();
            if (galleryItems != null && galleryItems.size() > 0) {
                for (int i = 0; i < galleryItems.size(); i++) {
                    PhotoItem photoItem = new PhotoItem(galleryItems.get(i).getSmallUrl(), galleryItems.get(i).getOriginUrl());
                    photoItem.picId = galleryItems.get(i).getId();
                    photoItem.isNetUrl = true;
                    mExistPhotos.add(photoItem);
                }
            }
        }
    }

    /**
     * Fetches the current details of mGoodsInfo for the logged-in user; mGoodsInfo must already be
     * set, because its id builds the URL. Only pageNum 1 shows the empty or error layouts. A
     * response with code 0 and data replaces mGoodsInfo, refills the form and redraws the grid.
     */
    public void getGoodsInfoData(final int pageNum) {
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            new WrappedRequest.Builder<>(getActivity(),
                    new TypeReference<BaseModel<GoodsInfo>>() {
                    }, HttpConfig.getFormatUrl(HttpConfig.GOODSDETAIL, "" + userInfoModel.getUid(), "" + mGoodsInfo.getId()))
                    .setListener(new WrappedRequest.Listener<GoodsInfo>() {
                        @Override
                        public void onResponse(BaseModel<GoodsInfo> response) {

                            if (response.getCode() == 0) {
                                if (response.getData() == null) {
                                    if (pageNum == 1) {
                                        getEmpty().setVisibility(View.VISIBLE);
                                        setEmptyText(mContext.getString(R.string.empty_guide_content));
                                    }
                                } else {
                                    if (response.getCode() == 0) {
                                        mGoodsInfo = response.getData();
                                        showText();
                                        updateImageLayout(mExistPhotos, mSelectPhotos);
                                    }
                                }
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (pageNum == 1) {
                                getErrorLayout().setVisibility(View.VISIBLE);
                                setErrorText(error.getMessage());
                            }
                        }
                    }).execute("GoodsInfoActivity" + UUID.randomUUID());
        }
    }

    /**
     * 更新图片区域view
     */
    private void updateImageLayout(List<PhotoItem> existPhotos, List<PhotoItem> selectPhoto) {
        // Returns early when the container field is null, so no grid is built.
        if (mImageContainer == null) {
            Log.e("mImageContainer", "mImageContainer is null");
            return;
        }
        // The grid is rebuilt from scratch on every call.
        mImageContainer.removeAllViews();
        final List<PhotoItem> selectPhotos = new ArrayList<>();
        // The shown list is the existing photos not flagged isDel, followed by every new photo.
        // For example, 2 server photos with one deleted plus 1 new photo gives 2 cells and the add
        // button.
        if (existPhotos != null && existPhotos.size() > 0) {
            for (int i = 0; i < existPhotos.size(); i++) {
                if (!existPhotos.get(i).isDel) {
                    selectPhotos.add(existPhotos.get(i));
                }
            }
        }
        // The snapshot is refreshed only when a new-photo list is passed; in edit mode addImage
        // hands it to the picker.
        if (selectPhoto != null) {
            selectPhotos.addAll(selectPhoto);
            mEditexistPhotos.clear();
            mEditexistPhotos.addAll(selectPhotos);
        }

        int i = -1;
        // Three cells fit per row across the screen width less 23dp.
        ITEM_SIZE = (ScreenUtil.sScreenWidth - ScreenUtil.getPxByDp(23, getActivity())) / 3;
        LinearLayout ll = null;
        for (final PhotoItem photo : selectPhotos) {

            // Starts a new row before cells 0, 3, 6 and so on.
            if (++i % 3 == 0) {
                ll = makeNewRow();
            }

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_matter_image_preview_cell, ll, false);
            ImageButton imageButton = (ImageButton) view.findViewById(R.id.view_matter_remove_image);
            imageButton.setVisibility(View.VISIBLE);
            // The index points into the list built in this call. Removing an item rebuilds the
            // grid, so later clicks use fresh indices.
            final int finalI = i;
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Server photos are only flagged, so they stay in mExistPhotos; local ones are
                    // taken out of mSelectPhotos. The redraw passes null for existing photos
                    // because the remaining list already holds both kinds.
                    if (selectPhotos.get(finalI).isNetUrl) {
                        // 网络图片与mExistPhotos中的是同一对象，直接标记删除
                        selectPhotos.get(finalI).isDel = true;
                    } else {
                        mSelectPhotos.remove(selectPhotos.get(finalI));
                    }
                    selectPhotos.remove(finalI);
                    updateImageLayout(null, selectPhotos);
                }
            });
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });

            ImageView imageView = (ImageView) view.findViewById(R.id.view_matter_preview_image);
            // Server photos load from their thumbnail URL. Local ones load through Glide from the
            // file URI, with a 0.2 thumbnail and the default image as both placeholder and error
            // image.
            if (photo.isNetUrl) {
                ImageLoaderUtil.load(getActivity(), photo.getThumbnailUri(), imageView, R.drawable.default_header);
            } else {
                Glide.with(this)
                        .load(Uri.parse(photo.getFullImageFileUri()))
                        .centerCrop()
                        .thumbnail(0.2f).placeholder(R.drawable.default_header).error(R.drawable.default_header)
                        .into(imageView);
            }
            if (StringUtil.isEmpty(photo.getUploadedUrl())) {
            }

            if (ll != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE);

                ll.addView(view, params);
            }
        }
        if (selectPhotos.size() >= 0) {
            // The add button goes at the end of the last row when that row holds fewer than three
            // cells. With no rows, or a full last row, a new row is made first. For example, 3
            // photos fill row one, so the button starts row two.
            int size = mImageContainer.getChildCount();
            if (size >= 0) {
                View child = mImageContainer.getChildAt(size - 1);
                if (size == 0 || child instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) child;
                    if (size == 0 || linearLayout.getChildCount() == 3) {
                        linearLayout = makeNewRow();
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ITEM_SIZE, ITEM_SIZE);

                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_matter_image_preview_cell, ll, false);
                    ((ImageButton) view.findViewById(R.id.view_matter_remove_image)).setVisibility(View.GONE);
                    ((ImageView) view.findViewById(R.id.view_matter_preview_image)).setImageResource(R.drawable.selector_add_pic_btn);
                    view.findViewById(R.id.mi_upload_info_layout).setVisibility(View.GONE);

                    linearLayout.addView(view, params);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addImage();
                        }
                    });
                }
            }
        }
        // allPhotos ends up as the list just drawn, without the add button.
        allPhotos.clear();
        allPhotos.addAll(selectPhotos);
    }

    /**
     * Appends an empty horizontal, full-width row to the container and returns it so cells can be
     * added.
     */
    private LinearLayout makeNewRow() {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mImageContainer.addView(linearLayout, params);
        return linearLayout;
    }

    /**
     * 启动相册选择图片页
     */
    private void addImage() {
        // At or above the limit, only a toast naming the membership level is shown. Otherwise the
        // picker gets the limit and a preselection: a copy of the displayed photos when editing,
        // or mSelectPhotos itself for new goods.
        if (mMaxPicCount <= allPhotos.size()) {
            UserInfoModel userInfoModel = DataUtils.getUser();
            ToastUtil.show(getActivity(), "您是" + userInfoModel.getMemberAccess().getName() + ", 只能上传" + mMaxPicCount + "张图片");
        } else {
            Intent intent = new Intent(getActivity(), MatterPhotoPickerActivity.class);
            intent.putExtra("max_count", mMaxPicCount);
            if (mGoodsInfo != null) {
                mEidtSelectPhotos.clear();
                mEidtSelectPhotos.addAll(mEditexistPhotos);
                intent.putExtra("SELECTED_PHOTOS", (Serializable) mEidtSelectPhotos);

            } else {
                intent.putExtra("SELECTED_PHOTOS", (Serializable) mSelectPhotos);
            }
            startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
        }
    }

    private void updateLocation(MatterPoi location) {
        if (location != null && !StringUtil.isEmpty(location.getName())) {
            String pointName = location.getName();
            SiteList siteList = DataUtil.getSite();
            if (siteList != null && !StringUtil.isEmpty(siteList.getSiteName())) {
                pointName = siteList.getSiteName() + "·" + pointName;
            }
        }
    }

    private void addGoods(String url, int goods_id) {
        UserInfoModel userInfoModel = DataUtils.getUser();
        // Nothing happens without a logged-in user and a non-zero sid. Fields are checked in this
        // order: name, profile, original price, special price when the switch is on, then freight.
        // The first gap shows a toast and returns, so nothing is sent.
        if (userInfoModel != null && mSid != 0) {
            Parameters parameters = new Parameters();
            if (goods_id != 0) {
                parameters.add("goods_id", String.valueOf(goods_id));
            }
            parameters.add("uid", userInfoModel.getUid());
            parameters.add("sid", String.valueOf(mSid));
            parameters.add("type", "1");
            String name = mGoodsNameEditText.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(getActivity(), "请输入商品名称");
                return;
            } else {
                parameters.add("name", name);
            }

            String profile = mGoodsDescEditText.getText().toString();
            if (TextUtils.isEmpty(profile)) {
                ToastUtil.show(getActivity(), "请输入商品简介");
                return;
            } else {
                Log.e("商品信息",profile.length()+"");
                parameters.add("profile", profile);
            }

            String original_price = mOriginalPriceEditText.getText().toString();
            if (TextUtils.isEmpty(original_price)) {
                ToastUtil.show(getActivity(), "请输入商品原价");
                return;
            } else {
                // A leading dot gets a zero in front, so ".5" is sent as "0.5"; the freight price
                // has no such step.
                if (original_price.startsWith(".")) {
                    parameters.add("original_price", "0" + original_price);
                } else {
                    parameters.add("original_price", original_price);
                }

            }
            parameters.add("is_cheap", String.valueOf(mIs_cheap));
            if (mIs_cheap == 1) {
                String cheap_price = mChepPriceEditText.getText().toString();
                if (TextUtils.isEmpty(cheap_price)) {
                    ToastUtil.show(getActivity(), "请输入特价");
                    return;
                } else {
                    if (cheap_price.startsWith(".")) {
                        parameters.add("cheap_price", "0" + cheap_price);
                    } else {
                        parameters.add("cheap_price", cheap_price);
                    }
                }
            }
            // Only method 2 (checkBox3) requires and sends transport_price. Method 3 is sent as 2
            // and method 1 as 1, so checkBox1 and checkBox3 both send 2 and differ only in whether
            // a price goes with it.
            if (mTransport_method > 0) {
                if (mTransport_method == 2) {
                    String transport_price = mTranceportEditText.getText().toString();
                    if (TextUtils.isEmpty(transport_price)) {
                        ToastUtil.show(getActivity(), "请输入运费");
                        return;
                    } else {
                        parameters.add("transport_price", transport_price);
                    }
                }
                if (mTransport_method == 3) {
                    parameters.add("transport_method", String.valueOf(mTransport_method - 1));
                } else {
                    parameters.add("transport_method", String.valueOf(mTransport_method));
                }
            } else {
                ToastUtil.show(mContext, "请选择运费方式");
                return;
            }

            // At least one photo is required, otherwise only a toast is shown.
            if (allPhotos != null && allPhotos.size() > 0) {
                List<MorePicture> morePictures = new ArrayList<>();
                int count = 0;
                original_images = "";
                if (allPhotos != null && allPhotos.size() > 0) {
                    for (int i = 0; i < allPhotos.size(); i++) {
                        // Server photos are sent by their full URL, joined with commas in
                        // original_images. Local photos become file parts keyed images1, images2
                        // and so on in display order, with the thumbnail URI as the path. For
                        // example, [net A, local B, net C, local D] gives "A,C", with images1 for
                        // B and images2 for D.
                        if (allPhotos.get(i).isNetUrl) {
                            if (!original_images.isEmpty()) {
                                original_images = original_images + ",";
                            }
                            original_images = original_images + allPhotos.get(i).getFullImageUri();
                        } else {
                            count++;
                            MorePicture morePicture = new MorePicture("images" + count, allPhotos.get(i).getThumbnailUri(), 0);
                            morePictures.add(morePicture);
                        }
                    }
                }
                parameters.add("original_images", original_images);
                Log.e("original_images",original_images);
                for (int i = 0; i < morePictures.size(); i++) {
                    Log.e("测试", morePictures.get(i).filePath + "---" + morePictures.get(i).key);
                }
                // testurl only assembles the parameters as a query string for the log; the request
                // itself is a POST carrying the parameters and files.
                for (int i = 0; i < parameters.size(); i++) {
                    if (i == 0) {
                        testurl = url + "?" + parameters.getKey(i) + "=" + parameters.getValue(i);
                    } else {
                        testurl = testurl + "&" + parameters.getKey(i) + "=" + parameters.getValue(i);
                    }
                }
                Log.e("测试", testurl);
                showProgressDialog("正在提交数据");
                final List<MorePicture> fileList = morePictures;
                // The network call runs on a new thread. Every outcome, including exceptions, ends
                // in exactly one mHandler message, so the progress dialog is always hidden
                // afterwards.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            String serverStr = Utility.openUrl(url, "POST", parameters, fileList);
                            if (!TextUtils.isEmpty(serverStr)) {
                                JSONObject dataJson = JSONObject.parseObject(serverStr);
                                String StateStr = dataJson.getString("state");
                                StateModel stateModel = JSON.parseObject(StateStr, StateModel.class);
                                if (stateModel != null) {
                                    // Success means the state object's code is 0. Two broadcasts
                                    // then go out, one to refresh the goods list and one to close
                                    // the create page.
                                    if (stateModel.getCode() == 0) {
                                        getActivity().sendBroadcast(new Intent("REFRESH_MY_GOODS"));
                                        getActivity().sendBroadcast(new Intent("FINISH_CREATEGOODS_PAGE"));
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
                                    msg.obj = "提交数据失败";
                                    mHandler.sendMessage(msg);
                                }
                            } else {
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
            } else {
                ToastUtil.show(getActivity(), "请选择商品图片");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTO:
                if (resultCode == getActivity().RESULT_OK && data != null &&
                        data.getSerializableExtra("SELECTED_PHOTOS") != null) {
                    // When editing, size is the number of photos passed in as the preselection.
                    // That many leading entries are removed from the result, so mSelectPhotos
                    // keeps only the entries after them. For example, 2 passed and 3 returned
                    // leaves 1.
                    int size = 0;
                    if (mGoodsInfo != null) {
                        size = mEidtSelectPhotos.size();
                    }
                    mSelectPhotos = (List<PhotoItem>) data.getSerializableExtra("SELECTED_PHOTOS");
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            mSelectPhotos.remove(0);
                        }
                    }

                    updateImageLayout(mExistPhotos, mSelectPhotos);
                }
                break;
            case REQUEST_CODE_GET_LOCATION:
                if (resultCode == getActivity().RESULT_OK) {
                    MatterPoi location = (MatterPoi) data.getSerializableExtra("PARAM_LOCATION_RESULT");
                    updateLocation(location);
                }
                break;
            default:
                break;
        }
    }

    /**
     * These overrides return whatever the setters stored; until set, iconId and textColor are 0
     * and title is null.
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
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
