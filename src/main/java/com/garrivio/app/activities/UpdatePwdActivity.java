/*
 * Lets the signed-in user change their password. onClick trims and validates the three inputs in
 * order, and only when all pass does it call updatePwd. That method posts the old and new password
 * to the account endpoint formatted with the stored user's uid. On any response the server message
 * is shown and the progress dialog is dismissed. Code 0 counts as success: the cached user record
 * gets the new password, the chat connection is logged out, a login-success broadcast is sent and
 * the screen closes. A network error shows its message and dismisses the dialog.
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
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.ToastUtil;
import com.xizue.thinkchatsdk.TCChatManager;

import java.util.HashMap;
import java.util.Map;

public class UpdatePwdActivity extends BaseActivity {

    @InjectView(R.id.up_confirm_password)
    EditText mConfirmPassword;
    @InjectView(R.id.up_new_password)
    EditText mNewPassword;
    @InjectView(R.id.up_old_password)
    EditText mOldPassword;
    @InjectView(R.id.button)
    TextView mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upate_pwd, true, false);
        ButterKnife.inject(this);
    }

    /**
     * No request is sent when DataUtils has no stored user.
     */
    private void updatePwd(final String oldPwd, final String newPwd) {
        progressDialog.show();
        UserInfoModel userInfoModel = DataUtils.getUser();
        if (userInfoModel != null) {
            Map<String, String> param = new HashMap<>();
            param.put("oldpassword", oldPwd);
            param.put("newpassword", newPwd);
            // The anonymous TypeReference carries the generic type BaseModel<Object> so the
            // response can be parsed into it, and the uid is turned into text for the URL format.
            new WrappedRequest.Builder<>(this, new TypeReference<BaseModel<Object>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.ACCOUNT_UPDATE_PASSWORD, userInfoModel.getUid() + ""))
                    .setRequestInfo(param)
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> baseModel) {
                            ToastUtil.show(UpdatePwdActivity.this, baseModel.getState().getMsg());
                            progressDialog.dismiss();
                            // Only code 0 triggers the local update; any other code leaves the
                            // screen open after the toast.
                            if (baseModel.getState().getCode() == 0) {
                                // 更新本地存储的password
                                UserInfoModel userInfoModel = DataUtils.getUser();
                                userInfoModel.setPassword(newPwd);
                                // Overwrites the cached user entry under CACHE_KEY_USER with the
                                // record holding the new password, before logging out and
                                // broadcasting.
                                FileCache.getsInstance().put("CACHE_KEY_USER", userInfoModel);

                                TCChatManager.getInstance().logoutXmpp();
                                sendBroadcast(new Intent("com.xizue.thinkchat.action.LOGIN_SUCCESS_ACTION"));
                                finish();
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            ToastUtil.show(UpdatePwdActivity.this, volleyError.getMessage());
                            progressDialog.dismiss();
                        }
                    }).execute();

        }
    }

    @OnClick(R.id.button)
    void onClick(View v) {
        // Inputs are trimmed, so a field holding only spaces counts as empty. The checks stop at
        // the first failure, each with its own toast, and the new and confirmation values must
        // match exactly, case included, before updatePwd runs.
        String ConfirmPassword = mConfirmPassword.getText().toString().trim();
        String NewPassword = mNewPassword.getText().toString().trim();
        String OldPassword = mOldPassword.getText().toString().trim();
        if (TextUtils.isEmpty(OldPassword)) {
            ToastUtil.show(this, "\u8bf7\u8f93\u5165\u5f53\u524d\u5bc6\u7801");
        } else if (TextUtils.isEmpty(NewPassword)) {
            ToastUtil.show(this, "\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
        } else if (TextUtils.isEmpty(ConfirmPassword)) {
            ToastUtil.show(this, "\u8bf7\u8f93\u5165\u786e\u8ba4\u5bc6\u7801");
        } else if (!NewPassword.equals(ConfirmPassword)) {
            ToastUtil.show(this, "\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4");
        } else {
            updatePwd(OldPassword, NewPassword);

        }
    }
}
