/*
 * Registration form that requests an SMS code for the entered phone and then locks the request
 * button for 60 seconds. It checks the phone, password, confirmation, code and agreement checkbox,
 * then hands them to RegistFinishActivity for the remaining steps. When that activity returns
 * RESULT_OK under request code 111, the form finishes. The click handlers bound by the generated
 * injector call getCode, register or finish, or open the agreement page.
 */
package com.garrivio.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.CountDownTimerUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;

public class RegistActivity extends BaseActivity {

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
    @InjectView(R.id.cb_rule)
    CheckBox mRegistProtocolCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist, true, false);
        ButterKnife.inject(this);
    }

    /**
     * Checks the number locally, locks the button into a countdown, then sends the code request.
     * The countdown has already started when the request runs, whatever its result.
     */
    private void getCode() {
        String phone = mRegistPhoneEdit.getText().toString();
        // 检查手机号码是否合法
        if (StringUtil.isEmpty(phone) || !StringUtil.isMobileNum(phone)) {
            ToastUtil.show(RegistActivity.this, "请输入11位有效手机号码");
            return;
        }

        mBtnGetCode.setEnabled(false);
        mBtnGetCode.setBackgroundResource(R.drawable.get_code_after);

        //开始时间计数
        CountDownTimerUtil.getInstance().addCountDownTimer("regist", 60, new CountDownTimerUtil.OnCountDownTimeTickListener() {
            @Override
            public void onTick(long leftSeconds) {
                mBtnGetCode.setText(leftSeconds + "秒");
            }

            @Override
            public void onCountDownFinish() {
                mBtnGetCode.setText(getString(R.string.regist_btn_getcode));
                mBtnGetCode.setEnabled(true);
                mBtnGetCode.setBackgroundResource(R.drawable.get_code_bef);
            }
        });

        // 校验通过，请求发送验证码
        String url = HttpConfig.GET_CODE + "?phone=" + phone + "&type=0";
        // The anonymous subclass keeps the generic type BaseModel<Object> at runtime, so fastjson
        // can parse the response into it.
        TypeReference<BaseModel<Object>> typeRef = new TypeReference<BaseModel<Object>>() {
        };
        WrappedRequest.Builder<Object> builder = new WrappedRequest.Builder<Object>(RegistActivity.this, typeRef, url)
                .setListener(new WrappedRequest.Listener<Object>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        Object responseData = response.getData();
                        if (responseData == null) {

                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        builder.execute();
    }

    /**
     * Checks run in order and stop at the first failure with a toast, so the user sees one message
     * at a time; an empty confirmation, for example, is reported before a mismatch.
     */
    private void register() {


        String phone = mRegistPhoneEdit.getText().toString();
        String pwd = mRegistPassword.getText().toString();
        String againPwd = mAgainPwd.getText().toString();
        String smsCode = mSmsCode.getText().toString();

        // Requires exactly 11 characters.
        if (StringUtil.isEmpty(phone) || phone.length() != 11) {
            ToastUtil.show(this, "请输入正确的手机号码");
            return;
        }

        // Rejects passwords shorter than six characters.
        if (StringUtil.isEmpty(pwd) || pwd.length() < 6) {
            ToastUtil.show(this, "请输入6~16位有效密码");
            return;
        }

        if (StringUtil.isEmpty(againPwd)) {
            ToastUtil.show(this, "请输入确认密码");
            return;
        }

        if (!againPwd.equals(pwd)) {
            ToastUtil.show(this, "两次输入密码不一致");
            return;
        }

        if (StringUtil.isEmpty(smsCode)) {
            ToastUtil.show(this, "请输入手机验证码");
            return;
        }

        if (!mRegistProtocolCheck.isChecked()) {
            ToastUtil.show(this, "您还没同意注册协议");
            return;
        }
        //跳转到注册完善信息
        Intent intentFinish = new Intent(mContext, RegistFinishActivity.class);
        intentFinish.putExtra("phone", phone);
        intentFinish.putExtra("password", pwd);
        intentFinish.putExtra("verifyCode", smsCode);
        startActivityForResult(intentFinish, 111);

    }


    @OnClick(R.id.btn_getcode)
    void getCodeClick(View v) {
        getCode();
    }

    @OnClick(R.id.resetNextBtn)
    void restClick(View v) {
        register();
    }

    @OnClick(R.id.back_button)
    void backClick(View v) {
        finish();
    }

    /**
     * Opens the agreement page in NewsDetailActivity, passing its address and the title string.
     */
    @OnClick(R.id.reg_protocol)
    void resProtClick(View v) {
        // 详情
        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra("PARAM_NEWS_URL", "http://203.0.113.10/app/index.php/user/html/web/type/5");
        intent.putExtra("PARAM_NEWS_TITLE", getString(R.string.regist_rule1));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 111 with RESULT_OK closes the form; any other result leaves the entered
        // data in place.
        switch (requestCode) {
            case 111:
                if (resultCode == Activity.RESULT_OK) {
                    //注册完成
                    finish();
                }
                break;
            default:
                break;
        }

    }
}
