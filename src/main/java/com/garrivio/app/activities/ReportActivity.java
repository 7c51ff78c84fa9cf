/*
 * Lets the user pick a report reason and send a report about the item given by the type and id
 * extras. onCreate loads the list of reasons. A non-empty reply fills the list through
 * MyspinnerAdapter, and tapping a row highlights it and records its content in mContent. Submit
 * refuses until a reason is chosen. It then sends type, id, reason and user id in the report URL
 * and finishes when the server accepts the report. Both requests return early when
 * DataUtils.getUser gives null.
 */
package com.garrivio.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.adapters.MyspinnerAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.ReportInfo;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.views.NoScrollListview;

import java.util.List;
import java.util.UUID;

public class ReportActivity extends BaseActivity {
    private MyspinnerAdapter adapter;
    private List<ReportInfo> list;
    @InjectView(R.id.listView)
    NoScrollListview mlistview;

    String mType = "";
    String mID = "";
    /**
     * Stays empty until a row is tapped, and submitOnClick treats empty as no reason chosen.
     */
    String mContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Overwritten from the Intent here. A missing extra makes the field null.
        mType = getIntent().getStringExtra("type");
        mID = getIntent().getStringExtra("id");
        // Only page 1 is requested, so the empty and error layouts in requestData apply to this
        // load.
        requestData(1);
    }

    private void updateData() {
        // Rebuilt from list on each successful load. The click listener reads the same list field,
        // so positions match the adapter's rows.
        adapter = new MyspinnerAdapter(this,list);
        mlistview.setAdapter(adapter);
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A later tap replaces both the highlight and the stored reason.
                adapter.setSelectPostion(position);
                mContent = list.get(position).getContent();

            }
        });
    }

    private void requestData(int pageNum) {
        UserInfoModel model = DataUtils.getUser();
        if (model == null) {
            return;
        }
        // The URL is REPORT_LIST formatted with the user id as text.
        new WrappedRequest.Builder<List<ReportInfo>>(mContext,
                                                           new TypeReference<BaseModel<List<ReportInfo>>>() {},
                                                           HttpConfig.getFormatUrl(HttpConfig.REPORT_LIST, model.getUid()+""))
                .setListener(new WrappedRequest.Listener<List<ReportInfo>>() {
                    @Override
                    public void onResponse(BaseModel<List<ReportInfo>> model) {
                        // A non-zero code changes nothing on screen.
                        if (model.getCode() == 0) {
                            if (model.getData() == null || model.getData().isEmpty()) {
                                // Empty or null data shows the empty layout with the guide text,
                                // but only for page 1.
                                if (pageNum == 1) {
                                    getEmpty().setVisibility(View.VISIBLE);
                                    setEmptyText(getString(R.string.empty_guide_content));


                                }
                            } else {
                                list = model.getData();
                                updateData();

                            }
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On page 1 a failed request shows the error layout with the VolleyError's
                        // message.
                        if (pageNum == 1) {
                            getErrorLayout().setVisibility(View.VISIBLE);
                            setErrorText(error.getMessage());
                        }
                    }
                })
                .execute("TopicHomeActivity" + UUID.randomUUID());
    }

    private void report(String content){
        UserInfoModel userInfoModel = DataUtils.getUser();
        if(userInfoModel == null){
            return;
        }
        // Both the response listener and the error listener dismiss this dialog.
        showLoadingDialog();
        Log.e("测试",mID+"-------------------------------->启动");
        new WrappedRequest.Builder<TopicInfo>(mContext,
                                              new TypeReference<BaseModel<TopicInfo>>() {},
                                              HttpConfig.getFormatUrl(HttpConfig.REPORT,mType ,mID, content,userInfoModel.getUid()+""))
                .setListener(new WrappedRequest.Listener<TopicInfo>() {
                    @Override
                    public void onResponse(BaseModel<TopicInfo> response) {
                        dismissLoadingDialog();
                        // A non-zero state code shows the server's message and keeps the screen
                        // open. Code 0 shows the message and finishes only when data is non-null;
                        // otherwise nothing visible happens.
                        if (response.getState().getCode() != 0) {
                            ToastUtil.show(mContext,  response.getState().getMsg());

                        } else if (response.getData() != null && response.getState().getCode() == 0) {
                            ToastUtil.show(mContext, response.getState().getMsg());
                            finish();
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        }).execute("postData");
    }

    @OnClick(R.id.submit) public void submitOnClick(){
        if(TextUtils.isEmpty(mContent)){
            ToastUtil.show(mContext,"请选择举报类型");
        }else{
            report(mContent);
        }

    }




}
