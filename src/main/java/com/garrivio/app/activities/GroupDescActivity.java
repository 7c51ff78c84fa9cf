/*
 * Shows one group's details and members, either in group mode or, when the isGroup extra is false,
 * in 号 mode, which uses a different set of endpoints. onCreate reads the group data, id and join
 * flag from the intent and renders what it has through bindView and showText. It then starts
 * network requests whose responses update mGroupInfo, topicInfo and mUserList and redraw the same
 * views. The group's owner gets editable description and rule fields plus save and delete actions;
 * other users get a follow toggle, whose result is broadcast and then triggers a reload. Leaving
 * through cancel hands the group id and current join flag back to the caller.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.activities.matter.TopicDetailActivity;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.GroupInfo;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.matter.MatterPoi;
import com.garrivio.app.utils.CommentDataUtil;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.MaxLengthWatcher;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.image.ImageLoaderUtil;
import com.garrivio.lib.model.SiteList;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GroupDescActivity extends BaseActivity {


    /**
     * 选择分类
     */
    private final static int REQUEST_SELECT_CAT = 3;


    @InjectView(R.id.head_layout)
    LinearLayout mHeadLayout;


    /**
     * Read from the isGroup extra, defaulting to true when absent. onCreate and follow() use it to
     * choose between the group loaders (getGroupDetail, requestData) and the 号 loaders
     * (getTopicInfo, requestData1), and showText uses it to pick the category field.
     */
    private boolean isGroup;

    @InjectView(R.id.text_title)
    TextView mDelGroup;//删除群组按钮

    @InjectView(R.id.title)
    TextView tvTitle;

    @InjectView(R.id.name_edit)
    TextView mGroupNameTextView;//群组名文本
    @InjectView(R.id.group_onerc_edit)
    TextView mGroupOwnerTextView;//群组创建者名文本
    @InjectView(R.id.group_oner_layout)
    LinearLayout mGroupOwnerLayout;//群组创建者布局
    @InjectView(R.id.desc_edit)
    TextView mDescTextView;
    @InjectView(R.id.ca_edit)
    TextView mCatTextview;
    @InjectView(R.id.rule_edit)
    TextView mRuleTextView;//规约
    @InjectView(R.id.create_addr_edit)
    TextView mCreatAddrTextView;//创建位置
    @InjectView(R.id.focus_Btn)
    TextView mFocusBtn;//是否关注
    @InjectView(R.id.resetNextBtn)
    TextView mOkBtn;//确定
    @InjectView(R.id.focus_count_edit)
    TextView mMemerCountTextView;//用户总计
    @InjectView(R.id.create_addr_layout)
    LinearLayout mCreateAddrLayout;//创建位置


    @InjectView(R.id.rule_edittext)
    EditText rule_edittext;
    @InjectView(R.id.desc_edittext)
    EditText desc_edittext;


    @InjectView(R.id.ca_layout)
    LinearLayout ca_layout;


    @InjectView(R.id.group_oner_hint)
    TextView group_oner_hint;//不是群时显示为 号资料

    /**
     * Starts as the group_data extra and may be null; getGroupDetail replaces it with the server
     * copy. deleteGroup, checkParms and the no-argument follow read it without a null check, and
     * their listeners are attached in showText only after it has confirmed mGroupInfo is non-null.
     */
    private GroupInfo mGroupInfo;


    /**
     * Join flag: 0 when the is_join extra is absent, 1 after a successful follow, 0 after an
     * unfollow. It is broadcast after each toggle and returned to the caller by onCancel.
     */
    private int mIsJoin;

    /**
     * Starts from the group_id extra; showText overwrites it with mGroupInfo.id whenever group
     * data exists, and all four loaders build their URLs from it.
     */
    private String mGroupId;


    /**
     * Members shown in the avatar grid; each avatar's view id is its index in this list, which the
     * click handler uses to find the user.
     */
    private List<UserInfoModel> mUserList = new ArrayList<>();


    /**
     * Filled only in 号 mode, by getTopicInfo; it stays null until that response arrives, so
     * handlers that read it assume the response came first.
     */
    private TopicInfo topicInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_desc, false, false);
        // Must come after setContentView and before any view field is touched below.
        ButterKnife.inject(this);
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("group_data");
        mGroupId = getIntent().getStringExtra("group_id");
        mIsJoin = getIntent().getIntExtra("is_join", 0);

        isGroup = getIntent().getBooleanExtra("isGroup", true);
        // Hidden until showText finds that the logged-in user owns the group.
        mDelGroup.setVisibility(View.GONE);


        // The list is still empty here, so this only clears the grid and shows a count of 0 until
        // a member request answers.
        bindView();
        //显示文本
        showText();

        //类型：不是群
        if (!isGroup) {
            // 号 mode hides the description and rule sections and loads the topic and its member
            // list instead of the group detail.
            findViewById(R.id.desc_layout).setVisibility(View.GONE);
            findViewById(R.id.rule_layout).setVisibility(View.GONE);

            getTopicInfo();
            requestData1();
            tvTitle.setText("群资料");
            group_oner_hint.setText("号资料");

        } else {
            // Group mode refreshes the group detail and the first page of members; both responses
            // redraw through bindView.
            getGroupDetail();
            requestData(1);
            tvTitle.setText("群资料");
        }

        //添加输入框监听
        desc_edittext.addTextChangedListener(new MaxLengthWatcher(mContext, 60, desc_edittext));
        // Both editors get the same limit of 60; showText makes them visible only to the owner.
        rule_edittext.addTextChangedListener(new MaxLengthWatcher(mContext, 60, rule_edittext));
    }



    /**
     * 显示文本
     */
    private void showText() {
        // Renders mGroupInfo into the views and picks the owner or visitor layout. It runs at
        // start-up and again after each getGroupDetail response, so it reassigns listeners rather
        // than adding them, and repeated calls leave one listener per control.
        UserInfoModel userModel = DataUtils.getUser();

        //如果没有群数据或者没有用户信息。则返回
        if (mGroupInfo == null || userModel == null) {
            // Without group data or a logged-in user nothing is shown and no listeners are
            // attached here, so the delete, save and follow controls stay inert until
            // getGroupDetail (or getTopicInfo, for the follow control) supplies data.
            return;
        }

        //获取群ID
        mGroupId = mGroupInfo.id;

        //如果不是群主
        if (!mGroupInfo.getUid().equals(userModel.getUid())) {
            mDelGroup.setVisibility(View.GONE);
            mFocusBtn.setVisibility(View.VISIBLE);
            mOkBtn.setVisibility(View.GONE);
            mGroupOwnerLayout.setVisibility(View.VISIBLE);
            mCreateAddrLayout.setVisibility(View.VISIBLE);
            mGroupNameTextView.setTextColor(getResources().getColor(R.color.gray_text));
        } else {
            // The owner gets delete and save, with the read-only description and rule replaced by
            // editors preset to the current values, and the category row hidden.
            mDelGroup.setVisibility(View.VISIBLE);
            mFocusBtn.setVisibility(View.GONE);
            mOkBtn.setVisibility(View.VISIBLE);
            mGroupOwnerLayout.setVisibility(View.GONE);
            mCreateAddrLayout.setVisibility(View.GONE);
            mRuleTextView.setVisibility(View.GONE);
            mDescTextView.setVisibility(View.GONE);

            rule_edittext.setVisibility(View.VISIBLE);
            desc_edittext.setVisibility(View.VISIBLE);

            rule_edittext.setText(mGroupInfo.getRule());
            desc_edittext.setText(mGroupInfo.getDescription());

            ca_layout.setVisibility(View.GONE);
            mDelGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteGroup();
                }
            });
            mOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Save validates the editors and sends the edit through checkParms.
                    checkParms();
                }
            });
        }

        // Carries the group's category into the edit request; onActivityResult can replace it.
        mSelectCatID = mGroupInfo.getCat_id();

        mGroupNameTextView.setText(mGroupInfo.getName());

        mDescTextView.setText(mGroupInfo.getDescription());//群描述
        // Group mode reads the category name through getCat_name, 号 mode through the categoryname
        // field.
        if (isGroup) {
            mCatTextview.setText(mGroupInfo.getCat_name());
        } else {
            mCatTextview.setText(mGroupInfo.categoryname);
        }
        mRuleTextView.setText(mGroupInfo.getRule());
        mCreatAddrTextView.setText(mGroupInfo.getAddress());


        // An isjoin of 1 means the user already follows, so the button offers to unfollow; any
        // other value offers to follow.
        if (mGroupInfo.getIsjoin() == 1) {
            mFocusBtn.setText("取消关注");
        } else {
            mFocusBtn.setText("关注");
        }

        // Writes the group's own count into the same view whose text bindView set to the list
        // size.
        mMemerCountTextView.setText(mGroupInfo.getCount());
        //群创建者点击
        mGroupOwnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In group mode the owner row opens the owner's user page with view_type 3.
                if (isGroup) {
                    //跳转到用户详情页
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    intent.putExtra("user_id", mGroupInfo.getUid());
                    intent.putExtra("view_type", 3);//类型
                    mContext.startActivity(intent);

                } else {
                    //跳转到"关注"页面
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    //将"关注"对象ID传给"关注"详情页面
                    intent.putExtra("group_id", topicInfo.getId());
                    UserInfoModel user = DataUtils.getUser();
                    // view_type 2 is added only when the logged-in user owns the topic.
                    if (!TextUtils.isEmpty(DataUtils.getUser().getUid()) && DataUtils.getUser().getUid().equals(topicInfo.getUid())) {
                        intent.putExtra("view_type", 2);//类型
                    }
                    intent.putExtra("title", "号资料");
                    startActivity(intent);
                }
            }
        });



        // Group follow toggle; in 号 mode getTopicInfo later replaces this listener with one that
        // calls the three-argument follow.
        mFocusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                follow();
            }
        });

    }




    /**
     * Deletes the group through DELETE_GROUP with the user's uid and mGroupInfo's id; without a
     * logged-in user nothing is sent.
     */
    private void deleteGroup() {


        final UserInfoModel userModel = DataUtils.getUser();
        if (userModel != null) {
            new WrappedRequest.Builder<>(mContext,
                    new TypeReference<BaseModel<Object>>() {
                    }, HttpConfig.getFormatUrl(HttpConfig.DELETE_GROUP, userModel.getUid(), "" + mGroupInfo.getId()))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            // Success needs a zero response code, non-null data and a zero state
                            // code. A non-zero state shows the server's message, and a zero code
                            // with null data does nothing.
                            if (response.getCode() == 0 && response.getData() != null) {
                                if (response.getState().getCode() == 0) {
                                    showToast("删除群成功");
                                    // These broadcasts announce the deletion to other screens,
                                    // with a group-list refresh action and a group-chat action,
                                    // before this screen finishes.
                                    sendBroadcast(new Intent("BROADCAST_REFRESH_CAT_GROUP_LIST_DATA"));
                                    sendBroadcast(new Intent("com.xizue.thinkchat.intent.action.ACTION_DESTORY_GROUP_CHAT"));
                                    finish();
                                } else if (response.getState() != null && response.getState().getMsg() != null) {
                                    showToast(response.getState().getMsg());
                                }


                            }
                        }
                    }).setErrorListener(
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A network failure only shows a toast; the screen stays open.
                                    showToast("删除群失败");
                                }
                            })
                    .execute("GroupListFragment" + UUID.randomUUID());
        }
    }

    /**
     * Validates the owner's edits and posts them through EDIT_GROUP. Both fields must be
     * non-empty; the description is checked first, so with both empty only the description toast
     * shows.
     */
    private void checkParms() {
        final UserInfoModel userModel = DataUtils.getUser();
        if (userModel != null) {

            String desc = desc_edittext.getText().toString();
            String rule = rule_edittext.getText().toString();

            if (desc == null || desc.equals("")) {
                showToast("群介绍不能为空");
            } else if (rule == null || rule.equals("")) {
                showToast("群规不能为空");
            } else {

                // Arguments are positional: uid, group id, two empty strings, description,
                // category id, two empty strings, rule; the empty strings fill the format's other
                // positions.
                new WrappedRequest.Builder<>(mContext,
                        new TypeReference<BaseModel<Object>>() {
                        }, HttpConfig.getFormatUrl(HttpConfig.EDIT_GROUP, userModel.getUid(), "" + mGroupInfo.getId(), "", "",
                        "" + desc, "" + mSelectCatID, "", "", "" + rule))
                        .setListener(new WrappedRequest.Listener<Object>() {

                            @Override
                            public void onResponse(BaseModel<Object> response) {
                                if (response.getCode() == 0 && response.getData() != null) {
                                    if (response.getState().getCode() == 0) {
                                        showToast("修改群信息成功");
                                        // Inside the listener, this would refer to the listener,
                                        // so the activity is named explicitly; it closes only
                                        // after a confirmed save.
                                        GroupDescActivity.this.finish();
                                    } else if (response.getState() != null && response.getState().getMsg() != null) {
                                        showToast(response.getState().getMsg());
                                    }

                                }
                            }
                        }).setErrorListener(
                                new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        showToast("修改群信息失败");
                                    }
                                })
                        .execute("GroupListFragment" + UUID.randomUUID());
            }
        }
    }

    /**
     * 绑定View
     */
    private void bindView() {
        //如果子视图大于0，则移除
        if (mHeadLayout.getChildCount() > 0) {
            // Clearing first lets bindView be called after every member reload without stacking
            // duplicate rows.
            mHeadLayout.removeAllViews();
        }
        //实例化视图
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        //获取屏幕宽度
        int mWidth = ScreenUtil.getScreenWidth(mContext);
        //获取用户列表长度
        int size = mUserList.size();
        //显示关注人数
        mMemerCountTextView.setText(size + "");
        int lin;
        // lin is the row count rounded up: 13 members give 13 / 6 + 1 = 3 rows, 12 give exactly 2,
        // and 0 give none, leaving the grid empty.
        if (size % 6 == 0) {
            lin = size / 6;
        } else {
            lin = size / 6 + 1;
        }
        for (int i = 0; i < lin; i++) {
            LinearLayout linLayout = new LinearLayout(mContext);
            linLayout.setVerticalGravity(Gravity.NO_GRAVITY);
            linLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            int padding = CommentDataUtil.dip2px(mContext, 8);
            // Each row has six slots, and slots stop filling once pos reaches size, so with 13
            // members the third row holds only pos 12.
            for (int j = 0; j < 6; j++) {
                int pos = i * 6 + j;
                if (pos < size) {
                    View view = mInflater.inflate(R.layout.picture_item, null);
                    // Each avatar is a square one sixth of the screen width, e.g. 180 px on a 1080
                    // px screen, with 8 dp of padding converted to pixels.
                    view.setLayoutParams(new LinearLayout.LayoutParams(mWidth / 6, mWidth / 6));
                    view.setPadding(padding, padding, padding, padding);
                    CircleImageView imageView = (CircleImageView) view.findViewById(R.id.pic);
                    // The view id carries the list index so the click handler below can look up
                    // the right user.
                    imageView.setId(pos);
                    ImageLoaderUtil.load(mContext, mUserList.get(pos).getHead(), imageView);
                    Log.e("测试", String.valueOf(mUserList.get(pos).getHead()));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //跳转到用户详情页
                            Intent intent = new Intent(mContext, TopicDetailActivity.class);
                            // view.getId() returns the pos set above, which indexes mUserList as
                            // it was when the grid was built.
                            intent.putExtra("user_id", mUserList.get(view.getId()).getUid());
                            intent.putExtra("view_type", 3);//类型
                            mContext.startActivity(intent);
                        }
                    });
                    linLayout.addView(view);
                }
            }
            mHeadLayout.addView(linLayout);
        }
    }



    /**
     * 关注
     */
    private void follow() {
        // Toggles the group follow state: type 0 unfollows when isjoin is 1, type 1 follows
        // otherwise, and the type is sent through FOLLOW with the uid and group id.
        final UserInfoModel userModel = DataUtils.getUser();

        if (userModel != null) {
            int type;

            if (mGroupInfo.getIsjoin() == 1) {
                type = 0;
            } else {
                type = 1;
            }
            // The listener can only capture an effectively final variable, and type is assigned in
            // two branches, so a final copy is taken.
            final int ttype = type;

            new WrappedRequest.Builder<>(mContext,
                    new TypeReference<BaseModel<Object>>() {
                    }, HttpConfig.getFormatUrl(HttpConfig.FOLLOW, userModel.getUid(), "" + mGroupInfo.getId(), "" + type))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            if (response.getCode() == 0 && response.getData() != null) {
                                if (response.getState().getCode() == 0) {
                                    // On success the local flag, mGroupInfo and the label are
                                    // updated before any reload, so the button shows the new state
                                    // at once.
                                    if (ttype == 1) {
                                        mIsJoin = 1;
                                        mGroupInfo.setIsjoin(1);
                                        mFocusBtn.setText("取消关注");
                                    } else if (ttype == 0) {
                                        mIsJoin = 0;
                                        mGroupInfo.setIsjoin(0);
                                        mFocusBtn.setText("关注");
                                    }
                                    // The broadcast carries mIsJoin under the mIsjoin key.
                                    mContext.sendBroadcast(new Intent("com.xizue.thinkchat.intent.action.ACTION_UPDATE_ISJOIN").putExtra("mIsjoin", mIsJoin));
                                    //刷新数据
                                    if (isGroup) {
                                        requestData(1);
                                        getGroupDetail();
                                    } else {

                                        requestData1();
                                        getTopicInfo();
                                    }
                                }
                            }
                        }
                    }).setErrorListener(
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            })
                    .execute("GroupListFragment" + UUID.randomUUID());
        }
    }

    /**
     * 获取群详情
     */
    public void getGroupDetail() {
        // Fetches the group by mGroupId and, on success, replaces mGroupInfo and redraws the grid
        // and then the text.
        final UserInfoModel userModel = DataUtils.getUser();
        if (userModel != null) {
            new WrappedRequest.Builder<>(mContext,
                    new TypeReference<BaseModel<GroupInfo>>() {
                    }, HttpConfig.getFormatUrl(HttpConfig.GROUPDETAIL, "" + userModel.getUid(), "" + mGroupId))
                    .setListener(new WrappedRequest.Listener<GroupInfo>() {
                        @Override
                        public void onResponse(BaseModel<GroupInfo> response) {
                            if (response.getCode() == 0 && response.getData() != null) {

                                if (response.getCode() == 0) {
                                    mGroupInfo = response.getData();
                                    // Order matters for the member count: showText runs last and
                                    // overwrites bindView's list-size count with the group's own
                                    // count.
                                    bindView();
                                    showText();
                                }
                            }
                        }
                    }).setErrorListener(
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            })
                    .execute("GoodsInfoActivity" + UUID.randomUUID());
        }
    }


    /**
     * 刷新群用户列表
     */
    private void requestData(final int pageNum) {
        // Loads one page of 20 members for mGroupId. Page 1 replaces the list and later pages
        // append; every call in this class passes 1.
        final UserInfoModel userModel = DataUtils.getUser();
        if (userModel != null) {
            // TextUtils.isEmpty already covers null and empty, so a missing id skips the request
            // entirely.
            if (!TextUtils.isEmpty(mGroupId) && !mGroupId.equals("")) {
                new WrappedRequest.Builder<>(mContext,
                        new TypeReference<BaseModel<List<UserInfoModel>>>() {
                        }, HttpConfig.getFormatUrl(HttpConfig.GROUP_USER_LIST, "" + userModel.getUid(), "" + mGroupId, "" + pageNum, "20"))
                        .setListener(new WrappedRequest.Listener<List<UserInfoModel>>() {
                            @Override
                            public void onResponse(BaseModel<List<UserInfoModel>> response) {
                                if (response.getCode() == 0) {
                                    if (response.getData() != null) {
                                        if (pageNum == 1) {
                                            // The list is cleared before the state check, so a
                                            // page-1 reply with a non-zero state code redraws an
                                            // empty grid.
                                            mUserList.clear();
                                        }
                                        if (response.getState().getCode() == 0) {
                                            mUserList.addAll(response.getData());
                                        }
                                        //刷新数据
                                        sendBroadcast(new Intent("BROADCAST_REFRESH_CAT_GROUP_LIST_DATA"));
                                        bindView();
                                    } else {
                                        // On page 1, a null payload, like a failed request below,
                                        // empties the grid and list without redrawing, so the
                                        // count text keeps its previous value.
                                        if (pageNum == 1) {
                                            mHeadLayout.removeAllViews();
                                            mUserList.clear();
                                        }
                                    }
                                }
                            }
                        }).setErrorListener(
                                new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                        if (pageNum == 1) {
                                            mHeadLayout.removeAllViews();
                                            mUserList.clear();
                                        }

                                    }
                                })
                        .execute("MallActiivty" + UUID.randomUUID());
            }
        }
    }

    /**
     * 获取话题详情
     */
    private void getTopicInfo() {

        // Loads the 号 record by group id and then uid, fills in the name, category and address,
        // and installs the owner-row and follow listeners that use it.
        final UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            new WrappedRequest.Builder<>(mContext,
                    new TypeReference<BaseModel<TopicInfo>>() {
                    }, HttpConfig.getFormatUrl(HttpConfig.GET_GROUP_INFO, "" + mGroupId, "" + userInfoModel.getUid()))
                    .setListener(new WrappedRequest.Listener<TopicInfo>() {
                        @Override
                        public void onResponse(BaseModel<TopicInfo> response) {
                            if (response.getCode() == 0 && response.getData() != null) {
                                if (response.getState().getCode() == 0) {
                                    topicInfo = response.getData();

                                    mGroupNameTextView.setText(topicInfo.getName());
                                    mCatTextview.setText(topicInfo.getCategoryname());
                                    mCreatAddrTextView.setText(topicInfo.getAddress());

                                    // The owner of the record never sees the follow button.
                                    if (topicInfo.getUid().equals(userInfoModel.getUid())) {
                                        mFocusBtn.setVisibility(View.GONE);
                                    } else {
                                        mFocusBtn.setVisibility(View.VISIBLE);
                                        // isfollow is the string "1" when the user follows;
                                        // anything else counts as not following.
                                        if (topicInfo.getIsfollow().equals("1")) {
                                            mFocusBtn.setText("取消关注");
                                        } else {
                                            mFocusBtn.setText("关注");
                                        }
                                    }
                                    // Replaces the owner-row listener set by showText; the 号
                                    // branch can now use topicInfo, which has just been set.
                                    mGroupOwnerLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            if (isGroup) {
                                                //跳转到用户详情页
                                                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                                                intent.putExtra("user_id", mGroupInfo.getUid());
                                                intent.putExtra("view_type", 3);//类型
                                                mContext.startActivity(intent);
                                                Log.e("测试", "查看群资料");

                                            } else {
                                                //跳转到"关注"页面
                                                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                                                //将"关注"对象ID传给"关注"详情页面
                                                intent.putExtra("group_id", topicInfo.getId());
                                                UserInfoModel user = DataUtils.getUser();
                                                if (!TextUtils.isEmpty(DataUtils.getUser().getUid()) && DataUtils.getUser().getUid().equals(topicInfo.getUid())) {
                                                    intent.putExtra("view_type", 2);//类型
                                                }
                                                intent.putExtra("title", "号资料");
                                                startActivity(intent);
                                            }
                                        }
                                    });

                                    mFocusBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (topicInfo.getIsfollow().equals("1")) {
                                                // Sends the current isfollow value: "1" asks to
                                                // unfollow and "0" to follow, matching the
                                                // followType meaning given on follow(String, String,
                                                // String).
                                                follow(HttpConfig.FOLLOW_GROUP, topicInfo.getId(), "1");
                                            } else {
                                                follow(HttpConfig.FOLLOW_GROUP, topicInfo.getId(), "0");
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }).setErrorListener(
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {


                                }
                            })
                    .execute("postData");
        }
    }

    /**
     * 关注"话题""信息"接口
     *
     * @param url        关注接口链接
     * @param id         关注的对象ID
     * @param followType 关注的类型（0表示关注，1表示取消）
     */
    private void follow(String url, String id, final String followType) {

        final UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            // The progress dialog is hidden in both the success and the error listener.
            showProgressDialog("");
            //关注接口请求
            new WrappedRequest.Builder<>(mContext,
                    new TypeReference<BaseModel<Object>>() {
                    }, HttpConfig.getFormatUrl(url, id, "" + userInfoModel.getUid(), followType))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {
                            hideProgressDialog();
                            // A non-zero state code shows the server message and changes nothing.
                            if (response.getState().getCode() != 0) {
                                ToastUtil.show(mContext, response.getState().getMsg());
                            } else {
                                if (response.getData() != null) {
                                    // Sending "0" (follow) sets isfollow to "1", mIsJoin to 1 and
                                    // the label to unfollow; sending "1" resets them to "0", 0 and
                                    // the add-follow label.
                                    if (followType.equals("0")) {
                                        mIsJoin = 1;
                                        mFocusBtn.setText("取消关注");
                                        topicInfo.setIsfollow("1");
                                    } else {
                                        mFocusBtn.setText("添加关注");
                                        mIsJoin = 0;
                                        topicInfo.setIsfollow("0");
                                    }
                                    //发送广播，通知关注状态变化
                                    mContext.sendBroadcast(new Intent("com.xizue.thinkchat.intent.action.ACTION_UPDATE_ISJOIN").putExtra("mIsjoin", mIsJoin));
                                    //刷新当前页面
                                    requestData1();
                                    sendBroadcast(new Intent("swich.peoplefragment.view"));
                                    sendBroadcast(new Intent("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FORWARD_LIST"));

                                }
                            }
                        }
                    }).setErrorListener(
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    hideProgressDialog();
                                    showToast("操作失败");
                                }
                            })
                    .execute("postData");
        }
    }

    /**
     * 刷新用户列表
     */
    private void requestData1() {

        // Loads the full member list of the 号 record, without paging, and replaces mUserList with
        // it.
        final UserInfoModel userModel = DataUtils.getUser();
        if (userModel != null) {
            if (!TextUtils.isEmpty(mGroupId) && !mGroupId.equals("")) {
                new WrappedRequest.Builder<>(mContext,
                        new TypeReference<BaseModel<List<UserInfoModel>>>() {
                        }, HttpConfig.getFormatUrl(HttpConfig.HAO_USER_LIST, "" + userModel.getUid(), "" + mGroupId))
                        .setListener(new WrappedRequest.Listener<List<UserInfoModel>>() {
                            @Override
                            public void onResponse(BaseModel<List<UserInfoModel>> response) {
                                if (response.getCode() == 0) {
                                    if (response.getData() != null) {
                                        // When the state code is non-zero the old list and rows
                                        // are kept, and bindView redraws that same list.
                                        if (response.getState().getCode() == 0) {
                                            mHeadLayout.removeAllViews();
                                            mUserList.clear();
                                            mUserList.addAll(response.getData());
                                        }
                                        //刷新数据
                                        sendBroadcast(new Intent("BROADCAST_REFRESH_CAT_GROUP_LIST_DATA"));
                                        bindView();
                                    } else {
                                        // A null payload empties the grid and list without
                                        // redrawing, leaving the count text unchanged.
                                        mHeadLayout.removeAllViews();
                                        mUserList.clear();
                                    }
                                }
                            }
                        }).setErrorListener(
                                new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                    }
                                })
                        .execute("MallActiivty" + UUID.randomUUID());
            }
        }
    }


    /**
     * Category id sent by checkParms. showText sets it from the group data and onActivityResult
     * from the category picker; it is empty until one of them runs.
     */
    private String mSelectCatID = "";
    /**
     * Set by updateLocation.
     */
    private String mLocationName;

    /**
     * 选择分类后返回values
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful category pick changes state: it replaces the id used by checkParms and
        // the shown category name. Other request codes and cancelled results are ignored.
        switch (requestCode) {
            case REQUEST_SELECT_CAT:

                if (resultCode == RESULT_OK) {
                    mSelectCatID = data.getStringExtra("cat_id");
                    mCatTextview.setText(data.getStringExtra("cat_name"));
                }
                break;
            default:
                break;
        }

    }

    private void updateLocation(MatterPoi matterPoi) {
        // A null or nameless place changes nothing; otherwise the name is prefixed with the
        // current site name when one exists, e.g. site A and place B give "A·B".
        if (matterPoi != null && !StringUtil.isEmpty(matterPoi.getName())) {
            String locName = matterPoi.getName();
            SiteList site = DataUtil.getSite();
            if (site != null && !StringUtil.isEmpty(site.getSiteName())) {
                locName = site.getSiteName() + "·" + matterPoi.getName();
            }
            mCreatAddrTextView.setText(locName);
            mLocationName = locName;
        }
    }

    @OnClick(R.id.cancel)
    void onCancel(View view) {
        // Runs closeKeyWord first, then returns the current group id and join flag with RESULT_OK,
        // so the caller receives any follow change made here.
        closeKeyWord();
        Intent intent = new Intent();
        intent.putExtra("group_id", mGroupId);
        intent.putExtra("is_join", mIsJoin);
        setResult(RESULT_OK, intent);
        finish();
    }
}
