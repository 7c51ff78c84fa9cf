package com.garrivio.app.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.garrivio.app.adapters.MeetingAdapter;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.find.Meeting;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.PageInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 活动 Fragment: all campaigns, newest first.
 */
public class MeetingFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private String title;
    private PullToRefreshRecycleView mMeetingList;
    private List<Meeting> items = new ArrayList<>();
    private MeetingAdapter mAdapter;
    private PageInfoModel listInfo;
    private boolean mReceiverRegistered = false;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestData(1);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_meeting, container, false);
        mMeetingList = (PullToRefreshRecycleView) rootView.findViewById(R.id.meeting_list);
        mAdapter = new MeetingAdapter(items, getActivity(), 1, false);
        mMeetingList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        mMeetingList.getRefreshableView().setAdapter(mAdapter);
        mMeetingList.setMode(PullToRefreshBase.Mode.BOTH);
        mMeetingList.setOnRefreshListener(this);
        if (!mReceiverRegistered) {
            mReceiverRegistered = true;
            getActivity().registerReceiver(mReceiver, new IntentFilter("REFRESH_MEETING"));
        }
        requestData(1);
        return rootView;
    }

    private void requestData(final int pageNum) {
        UserInfoModel user = DataUtils.getUser();
        if (user == null) {
            return;
        }
        new WrappedRequest.Builder<>(getActivity(), new TypeReference<BaseModel<List<Meeting>>>() {
        }, HttpConfig.getFormatUrl(HttpConfig.MEETINGLIST, user.getUid(), "0", pageNum + "", "20"))
                .setListener(new WrappedRequest.Listener<List<Meeting>>() {
                    @Override
                    public void onResponse(BaseModel<List<Meeting>> response) {
                        mMeetingList.onRefreshComplete();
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
                        mMeetingList.onRefreshComplete();
                    }
                }).execute(MeetingFragment.class.getSimpleName() + UUID.randomUUID());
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
            mMeetingList.onRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
