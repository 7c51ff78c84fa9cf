/*
 * Lets the user pay a meeting's fee, optionally covering part or all of it from the account
 * balance. bindview shows the fee, the balance share and the remainder, and the switch listener
 * recomputes the remainder and the is_balance flag that submit posts to the server. Depending on
 * the server's state code and the locally computed remainder, the screen launches an Alipay
 * payment on a worker thread whose result returns through mHandler, or reports success, sets
 * RESULT_OK with state 1 and closes.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.alipay.PayResult;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.find.Meeting;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.views.SwitchButton;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SingUpPayActivity extends BaseActivity {
    @InjectView(R.id.title)
    TextView mTopTitleTextView;
    @InjectView(R.id.pay_price_tv)
    TextView mPriceTextView;
    @InjectView(R.id.sell_price_tv)
    TextView mSellPriceTextView;
    @InjectView(R.id.swichBtn)
    SwitchButton mSwitchButton;
    @InjectView(R.id.pay_now_price_tv)
    TextView nowPaypriceTextView;
    @InjectView(R.id.sumbit_tv)
    TextView sumbit_tv;
    private Meeting mMeeting;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Part of the fee covered by the balance: the smaller of balance and fee, or 0 with no stored
     * user.
     */
    private double sellPrice;
    /**
     * Amount still due through Alipay; submit's response handler reads it to choose between paying
     * and finishing at once.
     */
    private double nowPrice;
    /**
     * Sent with the pay request: 1 uses the balance, 0 pays the full fee; the switch listener sets
     * it.
     */
    private int is_balance = 1;

    @OnClick(R.id.back)
    void cnacle(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sing_up_pay, true, false);
        mSwitchButton.setSwitch(true);
        ButterKnife.inject(this);
        // The extra must be present, because bindview reads its fee without a null check.
        mMeeting = (Meeting) getIntent().getSerializableExtra("meeting");
        bindview();
    }

    private void bindview() {
        mTopTitleTextView.setText("确认支付");
        mPriceTextView.setText("￥ " + mMeeting.fees_price);
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            sellPrice = Double.valueOf(userInfoModel.getBalance());

            // The balance is clamped to the fee: for a fee of 50, a balance of 30 gives sellPrice
            // 30 and nowPrice 20, while 80 gives sellPrice 50 and nowPrice 0.
            if(sellPrice>=Double.valueOf(mMeeting.fees_price)){
                sellPrice= Double.valueOf(mMeeting.fees_price);
                mSellPriceTextView.setText("￥ " + sellPrice);
            }else {
                mSellPriceTextView.setText("￥ " + sellPrice);
            }
        } else {
            sellPrice = 0;
        }
        nowPrice = Double.valueOf(mMeeting.fees_price) - sellPrice;
        if (nowPrice <= 0) {
            nowPaypriceTextView.setText("￥ 0.0");
        } else {
            nowPaypriceTextView.setText("￥ " + nowPrice);
        }
        // Switching off ignores the balance, so a fee of 50 makes nowPrice 50; switching on
        // restores fee minus the sellPrice computed above.
        mSwitchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                if (state) {
                    is_balance = 1;
                    nowPrice = Double.valueOf(mMeeting.fees_price) - sellPrice;
                } else {
                    is_balance = 0;
                    nowPrice = Double.valueOf(mMeeting.fees_price);
                }
                if (nowPrice <= 0) {
                    nowPaypriceTextView.setText("￥ 0.0");
                } else {
                    nowPaypriceTextView.setText("￥ " + nowPrice);
                }
            }
        });
        sumbit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void submit() {
        UserInfoModel userInfoModel = DataUtils.getUser();
        // No request is made without a user or meeting, or when the fee is empty or exactly "0".
        if (userInfoModel == null || mMeeting == null || TextUtils.isEmpty(mMeeting.fees_price) || mMeeting.fees_price.equals("0")) {
            return;
        }
        showLoadingDialog();
        // The URL takes uid, fee, the is_balance flag and meeting id in that order, all as
        // strings.
        new WrappedRequest.Builder<>(this, new TypeReference<BaseModel<Object>>() {
        }, HttpConfig.getFormatUrl(HttpConfig.PAY, userInfoModel.getUid(), "" + mMeeting.fees_price, "" + is_balance, "" + mMeeting.id))
                .setListener(new WrappedRequest.Listener<Object>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        dismissLoadingDialog();
                        // Both the outer code and the state code are checked: state 0 means the
                        // order went through, 2 also ends the screen with a success result, and
                        // other codes only show the server message.
                        if (response.getCode() == 0 && response.getData() != null) {
                            if (response.getState().getCode() == 0) {
                                String result = "";
                                try {
                                    // The data's string form is parsed as JSON and its "data"
                                    // entry is taken as the Alipay order string; on a parse error
                                    // result stays empty.
                                    JSONObject object = new JSONObject(response.getData().toString());
                                            result = object.getString("data");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The choice uses the local nowPrice, so it reflects the switch
                                // position at submit time; zero means the balance covered the
                                // whole fee.
                                if (nowPrice > 0) {
                                    pay(result);
                                }else {
                                    ToastUtil.show(mContext, "支付成功");
                                    // Receivers registered for this action can reload; the result
                                    // intent hands the caller state 1 with RESULT_OK.
                                    sendBroadcast(new Intent("CampaignDetailActivity.UPDATE_DATA"));
                                    Intent intent = new Intent();
                                    intent.putExtra("state", 1);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }else if (response.getState().getCode() ==2){

                                if (response.getState() != null && !TextUtils.isEmpty(response.getState().getMsg())){
                                    ToastUtil.show(mContext, response.getState().getMsg());
                                }
                                Intent intent = new Intent();
                                intent.putExtra("state", 1);
                                setResult(RESULT_OK, intent);
                                finish();
                            }else {
                                if (response.getState() != null && response.getState().getMsg() != null) {
                                    ToastUtil.show(mContext, response.getState().getMsg());
                                }
                            }

                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        }).execute("postData");
    }

    private void pay(final String info) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(SingUpPayActivity.this);
                // PayTask.pay blocks until the Alipay flow ends and returns its raw result string,
                // which goes to mHandler tagged with SDK_PAY_FLAG.
                String result = alipay.pay(info);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created along with the activity on the main thread, so handleMessage runs there and may show
     * toasts and finish the screen.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show(mContext, "支付成功");
                        // Success sends two broadcasts, one for the meeting data and one for the
                        // balance; pending or failed results leave this screen open for another
                        // attempt.
                        sendBroadcast(new Intent("CampaignDetailActivity.UPDATE_DATA"));
                        sendBroadcast(new Intent("update_banance"));
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表还在等待支付结果确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.show(mContext, "支付结果确认中");

                        } else {
                            // 其他值就可以判断为支付失败
                            ToastUtil.show(mContext, "支付失败");

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };
}
