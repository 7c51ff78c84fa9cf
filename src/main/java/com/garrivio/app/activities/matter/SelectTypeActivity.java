/*
 * Shows a list of categories beside a list of the user's groups, and fills both from server
 * requests that onCreate starts once. Intent extras choose which category endpoint requestData
 * calls and whether a placeholder entry with an empty id heads the category list. Each response
 * handler changes the list that was passed to that adapter's constructor, then calls
 * notifyDataSetChanged. A page number of 1 means replace: the list is cleared, and the placeholder
 * restored, before new rows are appended, while any other page only appends.
 */
package com.garrivio.app.activities.matter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.adapters.CatAdapter;
import com.garrivio.app.adapters.matter.TopicAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.CatInfo;
import com.garrivio.app.model.GroupEntity;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SelectTypeActivity extends BaseActivity {
    @InjectView(R.id.cat_list)
    RecyclerView mCatList;
    /**
     * Created in onCreate over items; every later change to items is followed by
     * notifyDataSetChanged on this adapter.
     */
    CatAdapter mAdapter = null;
    @InjectView(R.id.hao_list)
    RecyclerView topicList;

    TopicAdapter topicAdapter;

    /**
     * Category rows; when isShowMyGroup is true, the first element is the placeholder with an
     * empty id, and it is added back after each page-1 clear.
     */
    private List<CatInfo> items;
    private PageInfoModel listInfo;
    /**
     * Read from the group_cat_type extra with a default of 0; only 1 selects the group-category
     * endpoint, and any other value selects GET_CAT.
     */
    private int mType;

    boolean  isShowMyGroup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);

        isShowMyGroup = getIntent().getBooleanExtra("show_my_group",false);
        mType = getIntent().getIntExtra("group_cat_type", 0);

        items = new ArrayList<>();
        // Seeds the placeholder before any request so it shows while data loads; requestData
        // repeats this same block after clearing on page 1.
        if(isShowMyGroup) {
            CatInfo catInfo = new CatInfo();
            catInfo.setId("");
            catInfo.setName("我的号");
            items.add(catInfo);
        }
        mAdapter = new CatAdapter(items, mContext);
        mCatList.setAdapter(mAdapter);
        mCatList.setLayoutManager(new LinearLayoutManager(mContext));


        // topicitems is declared further down, but as a field initializer it is already a non-null
        // empty list when onCreate runs.
        topicAdapter = new TopicAdapter(topicitems, mContext);
        topicList.setAdapter(topicAdapter);
        topicList.setLayoutManager(new LinearLayoutManager(mContext));

        // Both loads start from page 1 and do not wait for each other; this class never requests
        // any later page.
        requestData(1, mType);
        getMyGroupList(1);
    }

    /**
     * type picks both the endpoint and the response shape: 1 expects a GroupEntity whose
     * getGroup_cat supplies the rows, and any other value expects a plain CatInfo list. Returns
     * without a request, leaving the list untouched, when DataUtils has no user.
     */
    private void requestData(final int pageNum, int type) {
        final UserInfoModel model = DataUtils.getUser();
        if (null == model) return;
        if (type == 1) {

            final TypeReference<BaseModel<GroupEntity>> ref = new TypeReference<BaseModel<GroupEntity>>() {
            };
            String url = HttpConfig.getFormatUrl(HttpConfig.SELECT_GROUP_CAT_LIST, model.getUid() + "");
            new WrappedRequest.Builder<GroupEntity>(mContext, ref, url)
                    .setListener(new WrappedRequest.Listener<GroupEntity>() {
                        @Override
                        public void onResponse(BaseModel<GroupEntity> response) {
                            // Only code 0 is handled; any other code leaves the list and the
                            // loading view as they were.
                            if (response.getCode() == 0) {
                                // A null payload in this branch is ignored on every page, while
                                // the other branch shows the empty view.
                                if (response.getData() == null) {

                                    if (pageNum == 1) {
                                    }
                                } else {


                                    getLoadingView().setVisibility(View.GONE);
                                    // With isShowMyGroup true and 5 categories returned for page
                                    // 1, items ends as the placeholder plus those 5, so
                                    // getItemCount logs 6.
                                    if (pageNum == 1) {
                                        items.clear();

                                        if(isShowMyGroup) {
                                            CatInfo catInfo = new CatInfo();
                                            catInfo.setId("");
                                            catInfo.setName("我的号");
                                            items.add(catInfo);
                                        }
                                    }

                                    items.addAll(response.getData().getGroup_cat());
                                    mAdapter.notifyDataSetChanged();


                                    Log.e("刷新后的数据", mAdapter.getItemCount() + "");
                                    // Overwritten with the response's page info on each successful
                                    // load.
                                    listInfo = response.getPageInfo();
                                }
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Only a first-page failure shows the error layout with the Volley
                            // error message; failures on later pages are silent.
                            if (pageNum == 1) {
                                getErrorLayout().setVisibility(View.VISIBLE);
                                setErrorText(error.getMessage());
                            }
                        }
                    })
                    .execute("SelectCatActivity" + UUID.randomUUID());
        } else {
            final TypeReference<BaseModel<List<CatInfo>>> ref = new TypeReference<BaseModel<List<CatInfo>>>() {
            };
            String url = HttpConfig.getFormatUrl(HttpConfig.GET_CAT, "3");
            // Replaces every literal percent sign in the formatted URL with %25, so it is sent as
            // a percent character and not read as the start of an escape sequence.
            url = url.replaceAll("%","%25");
            new WrappedRequest.Builder<List<CatInfo>>(mContext, ref, url)
                    .setListener(new WrappedRequest.Listener<List<CatInfo>>() {
                        @Override
                        public void onResponse(BaseModel<List<CatInfo>> response) {
                            if (response.getCode() == 0) {
                                // Here a null payload on page 1 shows the empty view with the
                                // guide text.
                                if (response.getData() == null) {

                                    if (pageNum == 1) {
                                        getEmpty().setVisibility(View.VISIBLE);
                                        setEmptyText(getString(R.string.empty_guide_content));
                                    }
                                } else {


                                    getLoadingView().setVisibility(View.GONE);
                                    if (pageNum == 1) {
                                        items.clear();

                                        if(isShowMyGroup) {
                                            CatInfo catInfo = new CatInfo();
                                            catInfo.setId("");
                                            catInfo.setName("我的号");
                                            items.add(catInfo);
                                        }
                                    }
                                    items.addAll(response.getData());
                                    mAdapter.notifyDataSetChanged();

                                    listInfo = response.getPageInfo();
                                }
                            }
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (pageNum == 1) {
                                // This branch also hides the loading view before showing the error
                                // layout.
                                getLoadingView().setVisibility(View.GONE);
                                getErrorLayout().setVisibility(View.VISIBLE);
                                setErrorText(error.getMessage());
                            }
                        }
                    })
                    .execute("SelectCatActivity" + UUID.randomUUID());
        }
    }


    /**
     * Rows of the topic list; getMyGroupList clears it on page 1 and appends to it on any other
     * page.
     */
    private List<TopicInfo> topicitems = new ArrayList<>();
    /**
     * Loads a page of the user's groups into the topic list.
     *
     * @param pageNum
     */
    private void getMyGroupList(final int pageNum) {
        final UserInfoModel model = DataUtils.getUser();
        if (null == model) return;
        final TypeReference<BaseModel<List<TopicInfo>>> ref = new TypeReference<BaseModel<List<TopicInfo>>>() {
        };
        // Fills GROUP_LIST with the page number, then "20", "2", the user id and three empty
        // strings, in that order; page 1 for uid 42 gives 1, 20, 2, 42, "", "", "".
        String url = HttpConfig.getFormatUrl(HttpConfig.GROUP_LIST, pageNum + "", "20", "2", model.getUid() + "", "", "", "");
        new WrappedRequest.Builder<List<TopicInfo>>(mContext, ref, url)
                .setListener(new WrappedRequest.Listener<List<TopicInfo>>() {
                    @Override
                    public void onResponse(BaseModel<List<TopicInfo>> response) {
                        // A null payload, a non-zero code or a request error leaves topicitems and
                        // the list unchanged, and no empty or error view is shown.
                        if (response.getCode() == 0) {
                            if (response.getData() == null) {

                                if (pageNum == 1) {
                                }
                            } else {

                                if (pageNum == 1) {
                                    topicitems.clear();
                                }

                                topicitems.addAll(response.getData());
                                topicAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (pageNum == 1) {
                        }
                    }
                })
                .execute("GuideFragment" + UUID.randomUUID());
    }
}
