/*
 * Lets the user withdraw part of their balance to an Alipay account. onCreate shows the cached
 * user's balance and prefills the account and name saved by an earlier submit. apply checks the
 * amount against the balance and both text fields, then caches the entered account and sends the
 * EXTRACT request. On success it stores the reduced balance in the cached user, broadcasts
 * update_banance, and returns the new balance to the caller as the price extra.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.AliPay;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.ToastUtil;

import java.text.DecimalFormat;

public class ApplicationForWithdrawalActivity extends BaseActivity {

    @InjectView(R.id.now_balance)
    TextView mNowBalanceTextView;

    @InjectView(R.id.money_edit)
    EditText mMoneyEdit;

    @InjectView(R.id.account_edit)
    EditText mAccountEdit;

    @InjectView(R.id.name_edit)
    EditText mAccountNameEdit;

    /**
     * Balance left after the requested amount, with two decimals. apply sets it before the
     * request, and the response callback reads it.
     */
    private String mAllPrice="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_for_withdrawal, true, false);
        ButterKnife.inject(this);

        UserInfoModel mUserInfoModel = DataUtils.getUser();
        if (mUserInfoModel != null) {
            mNowBalanceTextView.setText(mUserInfoModel.getBalance());
        }

        // Prefills only when both account and name were saved. If either is empty, both fields
        // stay blank.
        AliPay aliPay = (AliPay) FileCache.getsInstance().get("CACHE_KEY_PAY_UTIL");
        if (aliPay!=null&&!TextUtils.isEmpty(aliPay.userName)&&!TextUtils.isEmpty(aliPay.userAccount)) {

            mAccountEdit.setText(aliPay.userAccount);
            mAccountNameEdit.setText(aliPay.userName);
        }

    }

    @OnClick(R.id.sbumit_btn)
    void submit(View view) {
        apply();
    }

    private void apply() {

        final UserInfoModel mUserInfoModel = DataUtils.getUser();

        // With no user or no balance, the method returns without any toast.
        if (mUserInfoModel == null ||TextUtils.isEmpty(mUserInfoModel.getBalance())) {
            return;
        }

        final String price = mMoneyEdit.getText().toString();

        if (TextUtils.isEmpty(price)){
            ToastUtil.show(mContext,"请输入提现金额");
            return;
        }

        double applyPrice;
        // Text that does not parse, such as 12a, gets the same prompt as empty input.
        try {
            applyPrice = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            ToastUtil.show(mContext,"请输入提现金额");
            return;
        }

        double allPrice = Double.parseDouble(mUserInfoModel.getBalance());

        // An amount equal to the balance is allowed. Only a larger one is refused.
        if (applyPrice>allPrice){
            ToastUtil.show(mContext,"当前余额不足，最多提现金额为"+allPrice+"元");
            return;
        }

        // Example: a balance of 100.5 and an amount of 30 give 70.50.
        mAllPrice=new DecimalFormat("0.00").format(allPrice-applyPrice);

        final String acount = mAccountEdit.getText().toString();

        if (TextUtils.isEmpty(acount)){
            ToastUtil.show(mContext,"请输入支付宝账号");
            return;
        }

        final String name = mAccountNameEdit.getText().toString();

        if (TextUtils.isEmpty(name)){
            ToastUtil.show(mContext,"请输入支付宝姓名");
            return;
        }

        showLoadingDialog();

        AliPay aliPay=new AliPay(acount,name);
        // The account is cached before the request is sent, so it is prefilled next time even if
        // the request fails.
        FileCache.getsInstance().put("CACHE_KEY_PAY_UTIL", aliPay);

        // The amount is sent as the double's string form, so an entry of 30 goes out as 30.0.
        new WrappedRequest.Builder<Object>(this,
                new TypeReference<BaseModel<Object>>() {
                },
                HttpConfig.getFormatUrl(HttpConfig.EXTRACT, mUserInfoModel.getUid(), applyPrice + "", name, acount))
                .setListener(new WrappedRequest.Listener<Object>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        dismissLoadingDialog();
                        // Success needs an outer code of 0, non-null data and a state code of 0.
                        // Any other reply only closes the dialog and leaves the screen open.
                        if (response.getCode() == 0 && response.getData() != null) {
                            if (response.getState().getCode() == 0){
                                ToastUtil.show(mContext, response.getMessage());
                                sendBroadcast(new Intent("update_banance"));

                                Intent intent=new Intent();

                                // The local balance comes from mAllPrice, not from the server's
                                // reply.
                                mUserInfoModel.setBalance(mAllPrice);

                                FileCache.getsInstance().put("CACHE_KEY_USER", mUserInfoModel);

                                intent.putExtra("price", mAllPrice);

                                setResult(RESULT_OK, intent);

                                finish();
                            }
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors close the dialog without showing a message.
                        dismissLoadingDialog();
                    }
                }).execute();
    }
}
