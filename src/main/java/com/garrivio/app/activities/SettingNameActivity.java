/*
 * Edits the user's nickname. onCreate fills the field with the stored nickname, the toolbar's
 * submit item checks it, and updateInfo posts it to the server. On success the cached user record
 * takes the returned nickname and an update_view broadcast goes out before the activity closes.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.UpdateUserInfoRequest;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.LoginUser;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.ToastUtil;

public class SettingNameActivity extends BaseActivity {

	@InjectView(R.id.et_user_name) EditText mEtUserName;
	/**
	 * Id of the single submit item added in onCreateOptionsMenu.
	 */
	public static final int MENU_ITEM_ID = Menu.FIRST + 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_name, true, false);
		ButterKnife.inject(this);

		// 设置当前用户默认名称
		LoginUser loginUser = DataUtil.getUser();
		if (loginUser != null) {
			mEtUserName.setText(loginUser.getNickName());
			if(!TextUtils.isEmpty(loginUser.getNickName())){
				// Places the cursor after the prefilled name; this step is skipped for an empty
				// name.
				mEtUserName.setSelection(loginUser.getNickName().length());
			}
		}

		mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				String nickName = mEtUserName.getText().toString();
				// Only an empty string is refused; a name of spaces passes to updateInfo
				// unchanged.
				if (TextUtils.isEmpty(nickName)) {
					ToastUtil.show(SettingNameActivity.this, "请输入昵称");
				} else {
					updateInfo(nickName);
				}
				// Returning false tells the toolbar the click was not consumed.
				return false;

			}
		});
	}

	private void updateInfo(String nickName) {
		progressDialog.show();

		UpdateUserInfoRequest req = new UpdateUserInfoRequest();
		req.setNickName(nickName);
		LoginUser loginUser = DataUtil.getUser();
		if (loginUser != null) {
			// The current avatar name is sent along with the new nickname; with no logged-in user
			// it stays unset.
			req.setAvatarImageName(loginUser.getAvatarImageName());
		}

		new WrappedRequest.Builder<>(this,
				new TypeReference<BaseModel<LoginUser>>() {
				}, HttpConfig.ACCOUNT_UPDATE_USER_INFO)
				.setMethod(Request.Method.POST).setRequestInfo(req)
				.setListener(new WrappedRequest.Listener<LoginUser>() {
					@Override
					public void onResponse(BaseModel<LoginUser> response) {
						// Non-null data counts as success. The returned nickname is copied into
						// both nickName and name of the cached user, which is written back under
						// CACHE_KEY_USER before the broadcast.
						if (response.getData() != null) {
							UserInfoModel user = DataUtils.getUser();
							user.setNickName(response.getData().getNickName());
							user.setName(user.getNickName());
							FileCache.getsInstance().put("CACHE_KEY_USER", user);
							sendBroadcast(new Intent("update_view"));
							ToastUtil.show(SettingNameActivity.this, response.getMessage());
							progressDialog.dismiss();
							finish();
						} else {
							ToastUtil.show(SettingNameActivity.this, response.getMessage());
							progressDialog.dismiss();
						}
					}
				}).setErrorListener(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The dialog is dismissed on every path: success, refusal and network
						// error.
						ToastUtil.show(SettingNameActivity.this,error.getMessage());
						progressDialog.dismiss();
					}
				}).execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(Menu.NONE, MENU_ITEM_ID, 0, "提交");
		// The submit item always shows on the toolbar, not in the overflow menu.
		MenuItemCompat.setShowAsAction(item,MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

}
