package com.garrivio.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;
import com.garrivio.app.activities.CreatGroupActivity;
import com.garrivio.app.adapters.GroupListAdapter;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.model.GroupInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 空间号 Fragment: the spaces and groups of ALLGROUPLIST, nearest first; "+" creates a group.
 */
public class MatterTopicFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private String title;
    private PullToRefreshRecycleView mGroupList;
    private List<GroupInfo> items = new ArrayList<>();
    private GroupListAdapter mAdapter;
    private PageInfoModel listInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_matter_topic, container, false);
        mGroupList = (PullToRefreshRecycleView) rootView.findViewById(R.id.group_list);
        mAdapter = new GroupListAdapter(items, getActivity(), 1, true);
        mGroupList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mGroupList.getRefreshableView().setAdapter(mAdapter);
        mGroupList.setMode(PullToRefreshBase.Mode.BOTH);
        mGroupList.setOnRefreshListener(this);
        rootView.findViewById(R.id.create_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CreatGroupActivity.class));
            }
        });
        requestData(1);
        return rootView;
    }

    private void requestData(final int pageNum) {
        UserInfoModel user = DataUtils.getUser();
        if (user == null) {
            return;
        }
        new WrappedRequest.Builder<>(getActivity(), new TypeReference<BaseModel<List<GroupInfo>>>() {
        }, HttpConfig.getFormatUrl(HttpConfig.ALLGROUPLIST, user.getUid(), ThinkchatApp.getInstance().getLongitude() + "", ThinkchatApp.getInstance().getLatitude() + "", pageNum + "", "20"))
                .setListener(new WrappedRequest.Listener<List<GroupInfo>>() {
                    @Override
                    public void onResponse(BaseModel<List<GroupInfo>> response) {
                        mGroupList.onRefreshComplete();
                        if (response.getCode() == 0 && response.getData() != null) {
                            if (pageNum == 1) {
                                items.clear();
                            }
                            items.addAll(response.getData());
                            mAdapter.notifyDataSetChanged();
                            listInfo = response.getPageInfo();
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mGroupList.onRefreshComplete();
                    }
                }).execute(MatterTopicFragment.class.getSimpleName() + UUID.randomUUID());
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        requestData(1);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {
        if (listInfo != null) {
            requestData(listInfo.getPage() + 1);
        } else {
            mGroupList.onRefreshComplete();
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
