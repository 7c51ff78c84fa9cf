package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Forwards the share given by share_id to one of my spaces (号), picked from a list.
 */
public class ForwardNumberActiivty extends BaseActivity {

    private List<TopicInfo> mSpaces = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private String mShareId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("转发到号");
        setContentView(R.layout.activity_forward_number);
        mShareId = getIntent().getStringExtra("share_id");
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.forward_number_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                forward(mSpaces.get(position));
            }
        });
        requestSpaces();
    }

    private void requestSpaces() {
        UserInfoModel user = DataUtils.getUser();
        if (user == null) {
            return;
        }
        new WrappedRequest.Builder<>(this, new TypeReference<BaseModel<List<TopicInfo>>>() {
        }, HttpConfig.getFormatUrl(HttpConfig.GROUP_LIST, "1", "100", "2", user.getUid(), "", "", ""))
                .setListener(new WrappedRequest.Listener<List<TopicInfo>>() {
                    @Override
                    public void onResponse(BaseModel<List<TopicInfo>> response) {
                        if (response.getCode() != 0 || response.getData() == null || response.getData().isEmpty()) {
                            getEmpty().setVisibility(View.VISIBLE);
                            setEmptyText("还没有创建号");
                            return;
                        }
                        mSpaces = response.getData();
                        for (TopicInfo space : mSpaces) {
                            mAdapter.add(space.getName());
                        }
                    }
                }).execute();
    }

    private void forward(TopicInfo space) {
        UserInfoModel user = DataUtils.getUser();
        Map<String, String> params = new HashMap<>();
        params.put("share_id", mShareId);
        params.put("uid", user.getUid());
        params.put("groupids", space.getId());
        showLoadingDialog();
        new WrappedRequest.Builder<>(this, new TypeReference<BaseModel<Object>>() {
        }, HttpConfig.FORWARD_SHARE)
                .setMethod(Request.Method.POST)
                .setRequestInfo(params)
                .setListener(new WrappedRequest.Listener<Object>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        dismissLoadingDialog();
                        if (response.getState().getCode() != 0) {
                            ToastUtil.show(mContext, response.getState().getMsg());
                            return;
                        }
                        sendBroadcast(new Intent("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FORWARD_LIST"));
                        finish();
                    }
                }).execute();
    }
}
