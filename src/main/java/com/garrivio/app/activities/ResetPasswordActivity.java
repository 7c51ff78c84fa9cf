/*
 * Resets a forgotten password in two steps. Get-code validates the phone number and disables the
 * button for a 60-second countdown that shows the seconds left. It then requests a code from
 * GET_CODE with the phone and type=1. Next validates the phone, the code and the twice-entered
 * password, then posts phone, password and code to RESET_PASSWORD. The screen closes when the
 * server reports success.
 */
package com.garrivio.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.StateModel;
import com.garrivio.lib.util.CountDownTimerUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends BaseActivity {
    @InjectView(R.id.regist_phone_edit)
    EditText mRegistPhoneEdit;
    @InjectView(R.id.regist_password)
    EditText mRegistPassword;
    @InjectView(R.id.algin_pwd)
    EditText mAgainPwd;
    @InjectView(R.id.sms_code)
    EditText mSmsCode;
    @InjectView(R.id.btn_getcode)
    Button mBtnGetCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password, true, false);
        // Binds the annotated fields and click handlers, which must happen before any click can
        // reach getCode or reset.
        ButterKnife.inject(this);

    }

    @OnClick(R.id.back_button)
    void backClick (View v){
        finish();
    }

    @OnClick(R.id.btn_getcode)
    void getCodeClick(View v){
        getCode();
    }

    @OnClick(R.id.resetNextBtn)
    void restClick(View v) {
       reset();
    }
    private void getCode() {
        final String phone = mRegistPhoneEdit.getText().toString();

        // isMobileNum decides validity. An empty or rejected number stops here before the button
        // is touched.
        if (StringUtil.isEmpty(phone) || !StringUtil.isMobileNum(phone)) {
            ToastUtil.show(this, "请输入11位有效手机号码");
            return;
        }

        // The button is disabled before the request is sent and re-enabled only by the countdown's
        // finish, so it stays locked for the full 60 seconds whatever the reply.
        mBtnGetCode.setEnabled(false);
        mBtnGetCode.setBackgroundResource(
                R.drawable.get_code_after);
        // The timer is keyed regist. onTick labels the button with leftSeconds followed by the
        // seconds character, for example 42 shows 42秒. onCountDownFinish restores the original
        // label, enabled state and background.
        CountDownTimerUtil.getInstance()
                .addCountDownTimer("regist", 60L,
                        new CountDownTimerUtil.OnCountDownTimeTickListener() {
                            @Override
                            public void onTick(long leftSeconds) {
                                mBtnGetCode.setText(leftSeconds + "秒");
                            }

                            @Override
                            public void onCountDownFinish() {
                                mBtnGetCode.setText(
                                        getString(R.string.regist_btn_getcode));
                                mBtnGetCode.setEnabled(true);
                                mBtnGetCode.setBackgroundResource(
                                        R.drawable.get_code_bef);
                            }
                        });

        new WrappedRequest.Builder<>(this,
                new TypeReference<BaseModel<Object>>() {
                },
                HttpConfig.GET_CODE + "?phone=" + phone+"&type=1")
                .setListener(new WrappedRequest.Listener<Object>() {
                    @Override
                    public void onResponse(com.garrivio.lib.model.base.BaseModel<Object> model) {
                        if (model.getData() == null) {
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                })
                .execute();

    }
    private void reset() {
        // Hides the keyboard before validation, so it closes even when a check fails.
        closeKeyWord();
        // Values are not trimmed, so spaces count toward the length check and the match check.
        final String phone = mRegistPhoneEdit.getText().toString();
        final String pwd = mRegistPassword.getText().toString();
        String againPwd = mAgainPwd.getText().toString();
        final String smsCode = mSmsCode.getText().toString();

        // Checks stop at the first failure, in the order phone, code, password, confirmation,
        // match. Unlike getCode, this only checks that the phone is non-empty.
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.show(this, "请输入手机号码");
            return;
        }

        if (StringUtil.isEmpty(smsCode)) {
            ToastUtil.show(this, "请输入手机验证码");
            return;
        }

        // Only the 6-character minimum is enforced here: 5 characters fail and 6 pass.
        if (StringUtil.isEmpty(pwd) || pwd.length() < 6) {
            ToastUtil.show(this, "请输入6~16位有效密码");
            return;
        }

        if (StringUtil.isEmpty(againPwd)) {
            ToastUtil.show(this, "请输入确认密码");
            return;
        }


        // equals compares exactly, so any difference in case or spacing fails.
        if (!againPwd.equals(pwd)) {
            ToastUtil.show(this, "两次输入密码不一致");
            return;
        }

        // Sent as request parameters through setRequestInfo, not in the URL.
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        param.put("password", pwd);
        param.put("code", smsCode);
        new WrappedRequest.Builder<>(this,
                new TypeReference<BaseModel<UserInfoModel>>() {
                },
                HttpConfig.RESET_PASSWORD)
                .setRequestInfo(param)
                .setListener(new WrappedRequest.Listener<UserInfoModel>() {
                    @Override
                    public void onResponse(com.garrivio.lib.model.base.BaseModel<UserInfoModel> model) {
                        // progressDialog is inherited, because this class declares no such field.
                        // Each listener dismisses it before doing anything else.
                        progressDialog.dismiss();
                        // Success needs outer code 0, non-null data and state code 0, and only
                        // then does the screen close. Both state-code branches show the server's state
                        // message.
                        if (model.getCode() == 0) {
                            if (model.getData() != null) {
                                StateModel state = model.getState();
                                if (state.getCode() != 0) {
                                    ToastUtil.show(mContext, state.getMsg());

                                } else {
                                    ToastUtil.show(mContext, state.getMsg());
                                    finish();
                                }
                            } else {
                                ToastUtil.show(mContext, "重置密码失败");
                            }
                        } else {
                            ToastUtil.show(mContext, "重置密码失败");
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // An error only closes the dialog, and the form keeps its values for
                        // another try.
                        progressDialog.dismiss();
                    }
                })
                .execute();
    }


}
