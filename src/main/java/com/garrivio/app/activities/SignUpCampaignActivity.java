/*
 * Shows a meeting passed in through the intent and registers the current user for it. onCreate
 * inflates the layout, injects the views and reads the "meeting" extra, then showText fills the
 * read-only fields and wires the sign button to submit. submit checks the entered name and phone
 * and sends the sign-up request built from the stored user. A successful answer either opens
 * SingUpPayActivity for a paid meeting or shows the server message and closes for a free one.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DateUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;

public class SignUpCampaignActivity extends BaseActivity {
    @InjectView(R.id.name_edit)
    TextView mMeetingNameEditText;
    @InjectView(R.id.addr_edit)
    TextView mMeetingAddrEditText;
    @InjectView(R.id.time_edit)
    TextView mTimeEditText;
    @InjectView(R.id.money_edit)
    TextView mMoneyEditText;
    @InjectView(R.id.user_name_edit)
    EditText mUserNameEditText;
    @InjectView(R.id.user_phone_edit)
    EditText mUserPhoneEdit;
    @InjectView(R.id.sign_btn)
    TextView mSignBtn;
    /**
     * Set once in onCreate from the intent extra; when the extra is absent, showText leaves the
     * fields empty and the button has no listener, so submit is never reached.
     */
    private Meeting mMeeting;
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_campaign, true, false);
        // Must follow setContentView, since the views are looked up in the inflated layout, and
        // precede showText, which writes to them.
        ButterKnife.inject(this);
        mMeeting = (Meeting) getIntent().getSerializableExtra("meeting");
        showText();
    }

    private void showText() {
        if (mMeeting != null) {
            mMeetingNameEditText.setText(mMeeting.getTitle());
            mMeetingAddrEditText.setText(mMeeting.address);
            // create_time is multiplied by 1000, so it is read as seconds and formatted as
            // milliseconds, e.g. 1 becomes 1000; the L suffix keeps the product in long
            // arithmetic.
            mTimeEditText.setText(DateUtil.formatDate(mMeeting.create_time * 1000L, "yyyy-MM-dd HH:mm"));
            mMoneyEditText.setText(mMeeting.fees_price + "元");
            mSignBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submit();
                }
            });
        }
    }

    private void submit() {
        UserInfoModel infoModel = DataUtils.getUser();
        // Returns without feedback when no user is stored, because the request needs the uid.
        if (infoModel == null || mMeeting == null) {
            return;
        }
        String userName = mUserNameEditText.getText().toString();
        String phone = mUserPhoneEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.show(mContext, "请输入用户名");
            return;
        }
        // Each failed input check shows its own toast and returns before any request is sent.
        if (TextUtils.isEmpty(phone) || !StringUtil.isMobileNum(phone)) {
            ToastUtil.show(mContext, "请输入11位有效手机号码");
            return;
        }
        // Both the response and the error listener dismiss this dialog, so it closes whether the
        // request succeeds or fails.
        showLoadingDialog();
        // The URL carries uid, entered name, meeting id and phone as positional format arguments;
        // the reply is parsed as a BaseModel with an untyped data field.
        new WrappedRequest.Builder<>(this, new TypeReference<BaseModel<Object>>() {
        }, HttpConfig.getFormatUrl(HttpConfig.SIGN, infoModel.getUid(), userName, mMeeting.id + "", phone))
                .setListener(new WrappedRequest.Listener<Object>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        dismissLoadingDialog();
                        // Success needs non-null data and a state code of 0; any other reply only
                        // closes the dialog and leaves the form open.
                        if (response.getData() != null && response.getState() != null && response.getState().getCode() == 0) {
                            // fees_price is a string parsed here: "20" opens the payment screen
                            // with the same meeting while this one stays underneath, and "0" takes
                            // the free path.
                            if (Double.valueOf(mMeeting.fees_price) > 0) {
                                Intent intent = new Intent(mContext, SingUpPayActivity.class);
                                intent.putExtra("meeting", mMeeting);
                                startActivity(intent);
                            } else {
                                // For a free meeting the screen finishes only when the server sent
                                // a message to show; otherwise the form stays open.
                                if (response.getState() != null && response.getState().getMsg() != null) {
                                    showToast(response.getState().getMsg());
                                    finish();
                                }
                            }
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        }).execute();
    }

    private void pay(final String info) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(SignUpCampaignActivity.this);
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
