package com.garrivio.app.fragments;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.handmark.pulltorefresh.library.recycleview.WanItemDecoration;
import com.garrivio.app.R;
import com.garrivio.app.adapters.NearyPeopleAdapter;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.chat.global.Common;
import com.garrivio.app.chat.net.Parameters;
import com.garrivio.app.chat.net.ThinkchatException;
import com.garrivio.app.chat.net.Utility;
import com.garrivio.app.model.NearyPeople;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.SystemContactGlobal;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.StateModel;
import com.garrivio.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    public static final String REFRESH_CONTACT_DATA_ACTION = "com.lovelife.intent.action.REFRESH_CONTACT_DATA_ACTION";

    private SystemContactGlobal mSystemContactGlobal;
    private NearyPeopleAdapter mAdapter;
    @InjectView(R.id.contact_people_list)
    PullToRefreshRecycleView mContactPeopleList;
    private List<NearyPeople> mUserList = new ArrayList<NearyPeople>();
    private List<NearyPeople> mList = new ArrayList<NearyPeople>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_contact, container, false);
        ButterKnife.inject(this, mView);
        IntentFilter i = new IntentFilter();
        i.addAction("swich.contactfragmetn.view");
        mContext.registerReceiver(receiver, i);
        bindView();

        return mView;
    }

    private void bindView() {
        IntentFilter refreshFilter = new IntentFilter();  //刷新
        refreshFilter.addAction("research_refresh_system_contact_action");
        refreshFilter.addAction(REFRESH_CONTACT_DATA_ACTION);
        mContext.registerReceiver(refreshBrodCast, refreshFilter);

        IntentFilter intent = new IntentFilter();  //短信
        intent.setPriority(1000);
        intent.addAction("android.provider.Telephony.SMS_RECEIVED");
        mContext.registerReceiver(MessageBroadcast, intent);
        mSystemContactGlobal = new SystemContactGlobal(mContext, mHandler);
    }

    BroadcastReceiver refreshBrodCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("research_refresh_system_contact_action")) {
                    int pos = intent.getIntExtra("pos", -1);
                    int status = intent.getIntExtra("status", -1);
                    if (pos >= 0 && status != -1 && mList != null && pos < mList.size()) {
                        mList.get(pos).isfollow = status;
                        updateListView();
                    }
                } else if (action.equals(REFRESH_CONTACT_DATA_ACTION)) {
                    if (mSystemContactGlobal.getmUserList() != null && mSystemContactGlobal.getmUserList().size() > 0) {
                        mHandler.sendEmptyMessage(0x21);
                    }

                }
            }
        }
    };

    private void updateListView() {
        if (mAdapter == null) {
            mAdapter = new NearyPeopleAdapter(mList, mContext, mHandler);
            mAdapter.setIsShowFocusBtn(false);
            mContactPeopleList.getRefreshableView().setAdapter(mAdapter);
            mContactPeopleList.setScrollingWhileRefreshingEnabled(true);
            mContactPeopleList.getRefreshableView().addItemDecoration(new WanItemDecoration(mContext, 1));
            mContactPeopleList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mContactPeopleList.setOnRefreshListener(this);
            mContactPeopleList.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 39:
                    Common.sendMsg(mBaseHandler, 11112, mContext.getResources().getString(R.string.get_dataing));
                    break;
                case 111221:
                    if (mSystemContactGlobal.getmUserList() != null && mSystemContactGlobal.getmUserList().size() > 0) {
                        updateListView();
                        mBaseHandler.sendEmptyMessage(11113);
                        mHandler.sendEmptyMessage(0x21);
                    } else {
                        mBaseHandler.sendEmptyMessage(11113);
                        getEmpty().setVisibility(View.VISIBLE);
                        setEmptyText("请开启通讯录权限");
                    }
                    break;
                case 0x21:
                    try {
                        check();
                    } catch (ThinkchatException e) {
                        e.printStackTrace();
                        getEmpty().setVisibility(View.VISIBLE);
                        setEmptyText("请开启通讯录权限");
                    }
                    break;
                case 0x31: {
                    int pos = msg.arg1;
                    Log.e("测试", mList.size() + "---->" + String.valueOf(mList));
                    if (pos >= 0 && mList.size() > pos) {
                        NearyPeople people = mList.get(pos);
                        if (!TextUtils.isEmpty(people.uid) && !people.uid.equals("")) {
                            if (people.isfollow == 1) {
                                follow(HttpConfig.FOLLOW_USER, people.uid, "1", pos);
                            } else {
                                follow(HttpConfig.FOLLOW_USER, people.uid, "0", pos);
                            }
                        } else {
                            // 非注册用户：发短信邀请
                            String content = "小伙伴们，还在玩微信微博吗？2017全新体验.【乐酷吧】独家首创“本地生活+社交+电商”应用，还有点意思快来试试哟！";
                            sendSMS(mList.get(pos).phone, content);
                        }
                    }
                }
                break;
            }
        }

        ;
    };


    private BroadcastReceiver MessageBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getResultCode() == Activity.RESULT_OK) {
                ToastUtil.show(mContext, "发送短信成功!");
            } else {
                ToastUtil.show(mContext, "发送短信失败!");
            }
        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) return;
            if (intent.getAction().equals("swich.contactfragmetn.view")) {
                mSystemContactGlobal = new SystemContactGlobal(mContext, mHandler);
            }
        }
    };

    class DeliveryBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtil.show(mContext, "对方接收短信成功!");
        }
    }

    private void check() throws ThinkchatException {
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel == null) {
            ToastUtil.show(mContext, "请先登录");
        } else {
            if (TextUtils.isEmpty(mSystemContactGlobal.getPhoneString()) || TextUtils.isEmpty(mSystemContactGlobal.getNameString())) {
                ToastUtil.show(mContext, "请开启通讯录权限");
                getEmpty().setVisibility(View.VISIBLE);
                setEmptyText("请开启通讯录权限");
            } else {
                final Parameters p = new Parameters();
                p.add("uid", userInfoModel.getUid());
                p.add("phones", mSystemContactGlobal.getPhoneString());
                p.add("names", mSystemContactGlobal.getNameString());
                final String url = HttpConfig.HOST + "/User/Api/phoneBook";
                Log.e("测试", url + "?uid=" + userInfoModel.getUid() + "&phones=" + mSystemContactGlobal.getPhoneString() + "&names=" + mSystemContactGlobal.getNameString());
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            String ssdf = Utility.openUrl(url, "POST", p, null);
                            if (TextUtils.isEmpty(ssdf)) {
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(mContext, "更新联系人信息失败");
                                        getEmpty().setVisibility(View.VISIBLE);
                                        setEmptyText("请开启通讯录权限");
                                    }
                                });
                            } else {
                                JSONObject jsonobj = JSONObject.parseObject(ssdf);
                                StateModel state = JSON.parseObject(jsonobj.getString("state"), StateModel.class);
                                if (state != null && state.getCode() == 0) {
                                    final List<NearyPeople> tempList = JSON.parseArray(JSONObject.parseObject(ssdf).getString("data"), NearyPeople.class);
                                    mUserList.clear();
                                    if (tempList != null && tempList.size() > 0) {
                                        mUserList.addAll(tempList);
                                        if (mAdapter != null) {
                                            mContext.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mAdapter.setData(mUserList);
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            });
                                            return;
                                        }
                                    }
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (tempList != null) {
                                                mList.addAll(tempList);
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(mContext, "更新联系人信息失败");
                                            getEmpty().setVisibility(View.VISIBLE);
                                            setEmptyText("请开启通讯录权限");
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
            }
        }
    }

    private void follow(String url, String followId, final String followType, final int pos) {
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            showProgressDialog("");
            new WrappedRequest.Builder<>(
                    mContext, new TypeReference<BaseModel<Object>>() {
            }, HttpConfig.getFormatUrl(url, followId, "" + userInfoModel.getUid(), followType))
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> data) {
                            hideProgressDialog();
                            if (data.getState().getCode() != 0) {
                                ToastUtil.show(mContext, data.getState().getMsg());
                            } else if (data.getData() != null) {
                                if (followType.equals("0")) {
                                    mList.get(pos).isfollow = 1;
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mList.get(pos).isfollow = 0;
                                    mAdapter.notifyDataSetChanged();
                                }
                                mHandler.sendEmptyMessage(0x21);
                                mContext.sendBroadcast(new Intent("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FORWARD_LIST"));
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                        }
                    }).execute("postData");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshBrodCast != null) {
            mContext.unregisterReceiver(refreshBrodCast);
        }
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
        if (MessageBroadcast != null) {
        }
    }


    public void sendSMS(String phoneNumber, String message) {
        //获取短信管理器
        android.telephony.SmsManager smsManager = android.telephony.SmsManager.getDefault();
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        //拆分短信内容（手机短信长度限制）
        List<String> divideContents = smsManager.divideMessage(message);
        for (String text : divideContents) {
            smsManager.sendTextMessage(phoneNumber, null, text, sentPI, null);
        }
    }

    /**
     * 通过系统短信应用发送
     *
     * @param phoneNumber
     * @param message
     */
    public void doSendSMSTo(String phoneNumber, String message) {
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            intent.putExtra("sms_body", message);
            startActivity(intent);
        }
    }


    public void send(View v) {
        android.telephony.SmsManager smsManager = android.telephony.SmsManager.getDefault();
        String destinationAddress = "15500000000";
        String text = "我爱你！";
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        smsManager.sendTextMessage(destinationAddress, null, text, sentPI, null);
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mSystemContactGlobal = new SystemContactGlobal(mContext, mHandler);
    }

    @Override
    public void onLoadMore(PullToRefreshBase<RecyclerView> refreshView) {

    }
}
