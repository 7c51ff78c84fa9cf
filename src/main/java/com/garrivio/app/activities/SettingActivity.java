/*
 * Runs the settings screen, where each row opens another activity and the help rows open
 * NewsDetailActivity with a page address and title. The logout and update rows first ask for
 * confirmation through DialogHelper.showVerifyDialog. The logout confirmation uses listener, whose
 * onConfirm switches on the type it was built with and runs the logout steps only for TYPE_LOGOUT.
 */
package com.garrivio.app.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.dialog.DialogHelper;
import com.garrivio.app.dialog.DialogSelectedListener;
import com.garrivio.app.utils.JpushUtils;
import com.garrivio.lib.util.DataUtil;
import com.xizue.thinkchatsdk.TCChatManager;

public class SettingActivity extends BaseActivity {
	/**
	 * This is the only type listener acts on; for any other value onConfirm does nothing beyond
	 * the base call.
	 */
	private final static int TYPE_LOGOUT =3;
	private DialogSelectedListener listener(final int type){

		DialogSelectedListener dialogSelectedListener = new DialogSelectedListener() {
			@Override
			public void onConfirm() {
				super.onConfirm();
				switch (type){
					case TYPE_LOGOUT:
						// Logout steps in order: clear stored login data, call
						// JpushUtils.postData, send the update_view, chat logout and
						// ACTION_MATTER_NAME broadcasts, set the result, log out of the chat
						// connection, cancel notifications and close.
						DataUtil.logoutClear();
						JpushUtils.postData(SettingActivity.this);
						sendBroadcast(new Intent("update_view"));
						sendBroadcast(new Intent("com.xizue.thinkchat.intent.action.ACTION_LOGIN_OUT"));
						Intent intentMatter = new Intent("ACTION_MATTER_NAME");
						intentMatter.putExtra("RESULT_TYPE",3);
						sendBroadcast(intentMatter);
						// setResult comes before finish so the caller receives RESULT_OK.
						setResult( Activity.RESULT_OK );
						TCChatManager.getInstance().logoutXmpp();
						clearNotification();
						finish();
						break;
				}
	    	}
			@Override
			public void onCancel() {
				super.onCancel();
			}
		};
		return dialogSelectedListener;
	}

	private void clearNotification (){
		// cancelAll removes every notification this app has posted; the null check skips it when
		// the service is unavailable.
		NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting, true,false);
		ButterKnife.inject(this);
		// setting_person is wired by hand here, not by the injector, so its clicks are not
		// debounced.
		findViewById(R.id.setting_person).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this, PersonActivity.class));
			}
		});
	}
	
	@OnClick(R.id.logout_button) public void logoutClick(View view) {
		// The dialog gets a fresh listener bound to TYPE_LOGOUT, so confirming runs the logout
		// steps and cancelling does nothing more.
		DialogHelper.showVerifyDialog(this,getString(R.string.dialog_logout_hint),getString(R.string.dialog_cancel)
				,getString(R.string.dialog_confirm),listener(TYPE_LOGOUT));
	}
	
	@OnClick(R.id.setting_typeface) public void typefaceClick(View view) {
		Intent intent = new Intent(this,SettingTypefaceActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.setting_update_pwd) public void pdatePwdClick(View view) {
		Intent intent = new Intent(this,UpdatePwdActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.blacklist_item) public void blackListClick() {
		Intent intent = new Intent(this,BlackListActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.hc_instructions) public void instructionsClick(View view) {
		//用户使用说明
		Intent intent = new Intent(this,NewsDetailActivity.class);
		// The three help-page handlers differ only in the page address and the title string
		// resource passed as extras.
		intent.putExtra("PARAM_NEWS_URL", "http://203.0.113.1/app/index.php/user/html/web/type/2");
		intent.putExtra("PARAM_NEWS_TITLE", getString(R.string.hc_instructions));
		startActivity(intent);
	}
	
	@OnClick(R.id.hc_member_instructions) public void memberInstructionsClick(View view) {
		//会员使用说明
		Intent intent = new Intent(this,NewsDetailActivity.class);
		intent.putExtra("PARAM_NEWS_URL", "http://203.0.113.1/app/index.php/user/html/web/type/3");
		intent.putExtra("PARAM_NEWS_TITLE", getString(R.string.hc_member_instructions));
		startActivity(intent);
	}
	
	@OnClick(R.id.hc_illegal_punishment) public void illegalPunishmentClick(View view) {
		//违规处罚
		Intent intent = new Intent(this,NewsDetailActivity.class);
		intent.putExtra("PARAM_NEWS_URL", "http://203.0.113.1/app/index.php/user/html/web/type/5");
		intent.putExtra("PARAM_NEWS_TITLE", getString(R.string.regist_rule1));
		startActivity(intent);
	}
	
	@OnClick(R.id.hc_feed_back) public void feedBackClick(View view) {
		//意见反馈
		Intent intent = new Intent(this,FeedBackActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.hc_checked_update) public void checkedUpdateClick(View view) {
		//检查更新
		DialogHelper.showVerifyDialog(this,getString(R.string.dialog_update_hint),getString(R.string.dialog_cancel)
				,getString(R.string.dialog_confirm),new DialogSelectedListener(){
			@Override
			public void onConfirm(){
				super.onConfirm();
			}
		});
	}
	
	@OnClick(R.id.hc_about_us) public void aboutUsClick(View view) {
		//关于我们
		Intent intent = new Intent(this,AboutActivity.class);
		startActivity(intent);
	}
}
