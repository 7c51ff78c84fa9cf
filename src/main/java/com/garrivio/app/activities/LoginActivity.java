/*
 * Drives sign-in. onCreate binds the views, prefills the last used phone from the file cache, and
 * wires the keyboard send action. Both that action and the login button trim the two inputs and
 * call login only when both are non-empty. login posts the name, the password and the app's
 * current coordinates. On success it caches the user with its password, the auto-login flag and
 * the phone, then starts a second request that adds member access info to the cached user. The
 * screen then opens MainActivity or returns RESULT_OK, depending on the login_out extra, and a
 * successful registration also closes it with RESULT_OK.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.VipInfo;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.model.base.StateModel;
import com.garrivio.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户登录
 * 
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Request code for RegistActivity; onActivityResult matches it to treat a finished
	 * registration like a login.
	 */
	public static final int REQUEST_CODE_REGISTER = 1;

	// 请求和返回的参数
	public static final String REQUEST_TYPE = "REQUEST_TYPE";
	public static final String RESULT_TYPE = "RESULT_TYPE";

	/**
	 * Read from the "login_out" extra, 0 when absent; only the value 1 makes a successful login
	 * start MainActivity instead of returning a result.
	 */
	private int mLoginOut;

	@InjectView(R.id.login_username)
	EditText mLoginName;
	@InjectView(R.id.login_password)
	EditText mLoginPassword;
	@InjectView(R.id.back_button)
	ImageButton mBackButton;
	@InjectView(R.id.cb_interests_select)
	CheckBox mAutoLoginCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login, true, false);
		ButterKnife.inject(this);
		mLoginOut = getIntent().getIntExtra("login_out", 0);
		mBackButton.setVisibility(View.GONE);

		// The empty default means no phone is cached, and the field then keeps its layout text.
		String key = FileCache.getsInstance().get("CACHE_KEY_USER_PHONE", "");
		if (!TextUtils.isEmpty(key)) {
			mLoginName.setText(key);
		}

		mLoginPassword.setImeOptions(EditorInfo.IME_ACTION_SEND);
		mLoginPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Reacts to the send action or to an Enter key; event is null when the action
				// comes from the soft keyboard's action button.
				if ((actionId == EditorInfo.IME_ACTION_SEND) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					// A hardware Enter delivers both a down and an up event; only ACTION_DOWN goes
					// on, so one key press sends one login, while the up event is still consumed
					// by returning true.
					if ((event != null) && (event.getAction() != KeyEvent.ACTION_DOWN)) {
						return true;
					}
					String password = mLoginPassword.getText().toString().trim();
					String loginName = mLoginName.getText().toString().trim();
					if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(loginName)) {
						login(loginName, password);
					} else {
						ToastUtil.show(LoginActivity.this, "请输入用户名或密码!");
					}
					return true;
				}
				return false;
			}
		});
	}

	private void login(final String cellPhone, final String pwd) {
		// Hides the keyboard and shows the progress dialog; both the response and the error
		// callback dismiss it.
		closeKeyWord();
		progressDialog.show();
		Map<String, String> param = new HashMap<>();
		param.put("LoginName", cellPhone);
		param.put("Password", pwd);
		param.put("lng", String.valueOf(ThinkchatApp.getInstance().getLongitude()));
		param.put("lat", String.valueOf(ThinkchatApp.getInstance().getLatitude()));

		new WrappedRequest.Builder<>(this, new TypeReference<BaseModel<UserInfoModel>>() {
		}, HttpConfig.MINE_LOGIN).setRequestInfo(param).setListener(new WrappedRequest.Listener<UserInfoModel>() {

			@Override
			public void onResponse(BaseModel<UserInfoModel> response) {
				progressDialog.dismiss();
				if (response.getData() != null) {
					Log.e("login_data", response.getData().toString());
				}
				// Two levels of status: the outer code must be 0 with data present, then the inner
				// state code must be 0. A nonzero state shows its message, while a nonzero outer
				// code or null data only closes the dialog.
				if (response.getCode() == 0 && response.getData() != null) {

					StateModel stateModel = response.getState();
					if (stateModel.getCode() != 0) {
						ToastUtil.show(mContext, stateModel.getMsg());
					} else {
						UserInfoModel tmp = response.getData();
						// The typed password is kept on the cached user object.
						tmp.setPassword(pwd);
						FileCache.getsInstance().put("CACHE_KEY_USER", tmp);
						// The auto-login flag is stored as the string "1" when checked, "0"
						// otherwise.
						String str = "1";
						if (!mAutoLoginCheckBox.isChecked()) {
							str = "0";
						}
						FileCache.getsInstance().put("CACHE_KEY_AUTOLOGIN", str);
						FileCache.getsInstance().put("CACHE_KEY_USER_PHONE", cellPhone);

						// Not awaited: finish runs right after, and the member request's callback
						// updates the cache later on its own.
						getVipPicInfo();

						// Only mLoginOut == 1 opens MainActivity; any other value, including the
						// default 0, hands RESULT_OK back to the caller.
						if (mLoginOut == 1) {
							Intent i = new Intent(mContext, MainActivity.class);
							startActivity(i);
						} else {
							setResult(RESULT_OK);
						}
						finish();
					}
				}
			}
		}).setErrorListener(new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				ToastUtil.show(mContext, error.getMessage());
			}
		}).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A registration that returns RESULT_OK closes login as a success too; other results leave
		// the screen open.
		if ((requestCode == REQUEST_CODE_REGISTER) && (resultCode == RESULT_OK)) {
			setResult(RESULT_OK);
			closeKeyWord();
			finish();
		}
	}

	@OnClick(R.id.loginForgetpsd)
	public void forgetpwdClick() {
		startActivity(new Intent(this, ResetPasswordActivity.class));
	}

	@OnClick(R.id.regist)
	public void registClick() {
		startActivityForResult(new Intent(this, RegistActivity.class), REQUEST_CODE_REGISTER);
	}

	@OnClick(R.id.login_button)
	public void loginButtonClick(View view) {
		String userName = mLoginName.getText().toString().trim();
		String pwd = mLoginPassword.getText().toString().trim();
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
			login(userName, pwd);
		} else {
			ToastUtil.show(this, "请输入登录名或密码");
		}

	}

	/**
	 * 获取会员权限信息，并写入缓存的用户
	 */
	private void getVipPicInfo() {
		// With no current user the member request is skipped entirely.
		final UserInfoModel userInfoModel = DataUtils.getUser();
		if (userInfoModel != null) {

			new WrappedRequest.Builder<>(mContext, new TypeReference<BaseModel<List<VipInfo>>>() {
			}, HttpConfig.getFormatUrl(HttpConfig.PICLIMIT, "")).setListener(new WrappedRequest.Listener<List<VipInfo>>() {

				@Override
				public void onResponse(BaseModel<List<VipInfo>> response) {
					if (response.getCode() == 0 && response.getData() != null) {
						StateModel stateModel = response.getState();
						if (stateModel.getCode() == 0) {
							List<VipInfo> tempList = response.getData();
							UserInfoModel user = DataUtils.getUser();
							// For each VipInfo whose id equals the user's non-empty memberid, sets
							// it as member access and rewrites CACHE_KEY_USER; with duplicate ids
							// the last match wins. memberid comes from the fresh getUser call, but
							// the object updated and saved is the one captured before the request.
							if (tempList != null && tempList.size() > 0) {
								for (int i = 0; i < tempList.size(); i++) {
									if (!TextUtils.isEmpty(user.memberid) && user.memberid.equals(tempList.get(i).getId())) {
										userInfoModel.setMemberAccess(tempList.get(i));
										FileCache.getsInstance().put("CACHE_KEY_USER", userInfoModel);
									}
								}
							}
						}
					}
				}
			}).setErrorListener(new Response.ErrorListener() {

				// Errors are ignored, leaving the cached user as login stored it.
				@Override
				public void onErrorResponse(VolleyError error) {

				}
			}).execute("postData");
		}
	}
}
