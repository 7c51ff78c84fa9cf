package com.garrivio.app.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.umeng.analytics.MobclickAgent;
import com.garrivio.app.R;
import com.garrivio.app.adapters.CommonPagerAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.BaseFragment;
import com.garrivio.app.base.DownloadService;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.chat.entity.Server;
import com.garrivio.app.chat.global.Common;
import com.garrivio.app.chat.global.FeatureFunction;
import com.garrivio.app.chat.net.ThinkchatException;
import com.garrivio.app.dialog.DialogHelper;
import com.garrivio.app.dialog.DialogSelectedListener;
import com.garrivio.app.fragments.HomeFragment;
import com.garrivio.app.fragments.MineFragment;
import com.garrivio.app.fragments.matter.MatterHomeFragment;
import com.garrivio.app.model.ConfigInfo;
import com.garrivio.app.model.NewMsgTip;
import com.garrivio.app.model.NewVersionInfo;
import com.garrivio.app.model.UpdateInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.WebPageInfo;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.JpushUtils;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.listener.ShakeListener;
import com.garrivio.lib.model.LoginUser;
import com.garrivio.lib.model.PaymentInfo;
import com.garrivio.lib.model.SiteList;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.views.ParentViewPager;
import com.garrivio.lib.views.vpi.IconTabPageIndicator;
import com.xizue.thinkchatsdk.Interface.LoginListenser;
import com.xizue.thinkchatsdk.Interface.TCMessageListener;
import com.xizue.thinkchatsdk.Interface.TCNotifyListener;
import com.xizue.thinkchatsdk.Interface.TCNotifyMessageListener;
import com.xizue.thinkchatsdk.TCChatManager;
import com.xizue.thinkchatsdk.entity.TCError;
import com.xizue.thinkchatsdk.entity.TCGroup;
import com.xizue.thinkchatsdk.entity.TCMessage;
import com.xizue.thinkchatsdk.entity.TCNotifyVo;
import com.xizue.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
	public static final String PARAM_LAUNCH_WITHOUT_WELCOME = "PARAM_LAUNCH_WITHOUT_WELCOME"; //从欢迎页面跳转至此页面的标志
    public static final String ACTION_MATTER_NAME = "ACTION_MATTER_NAME";
    public static final String ACTION_NAME = "update_view";
    public static final String ACTION_REFRESH_GROUPINFO = "refresh_group_info";
    public static final String ACTION_REFRESH_USERINFO = "refresh_user_info";
    public static final String ACTION_REQUEST_TYPE = "ACTION_REQUEST_TYPE";
    @InjectView(R.id.pager)
    public ParentViewPager mPager;
    @InjectView(R.id.container)
    public View mContainer;
    @InjectView(R.id.home_pass)
    public Button homePassBtn;
    private List<BaseFragment> mFrags;
    private CommonPagerAdapter mPagerAdapter;
    public IconTabPageIndicator mIndicator;

    public List<SiteList> mSites;
    public static final int PAGE_SIZE = 20;
    public static final int LIST_LOAD_FIRST = 501;
    public static final int LIST_LOAD_REFERSH = 502;
    public static final int LIST_LOAD_MORE = 503;

    public static final int SHOW_LOADINGMORE_INDECATOR = 11105;
    public static final int HIDE_LOADINGMORE_INDECATOR = 11106;
    public static final int SHOW_PROGRESS_DIALOG = 11112;
    public static final int HIDE_PROGRESS_DIALOG = 11113;
    public static final int SHOW_SCROLLREFRESH = 11117;
    public static final int HIDE_SCROLLREFRESH = 11118;
    public static final int MSG_NETWORK_ERROR = 11306;
    public static final int MSG_TICE_OUT_EXCEPTION = 11307;
    public static final int MSG_LOAD_ERROR = 11818;
    private UpdateInfo myInfo;
    public ShakeListener mShakeListener;
    public static final int GUIDE_INIT_CODE = 0;
    public static final int GUIDE_LOOK_CODE = 1;
    @InjectView(R.id.guide_layout)
    public View mGuideLayout;
    @InjectView(R.id.more_text)
    public View mMoreText;
    private String version="";
    private PaymentInfo mPaymentInfo;
    private NewVersionInfo mVersionInfo;
    private boolean isBackPressed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main, false, false);
        ButterKnife.inject(this);
        register();
        mContext= MainActivity.this;
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        // 注册各种监听
        msgContent = getIntent().getStringExtra(MainActivity.EXTRA_MESSAGE);
        msgTitle = getIntent().getStringExtra(MainActivity.EXTRA_NOTIFICATION_TITLE);
        showMessageDialog(msgContent, msgTitle);
        registerNetWorkMonitor();
         UserInfoModel userInfoModel= DataUtils.getUser();
         String isFirst =  (String) FileCache.getsInstance().get("CACHE_KEY_AUTOLOGIN","1");
		if (!isFirst.equals("1")||userInfoModel==null || TextUtils.isEmpty(userInfoModel.getUid())) {
			Intent intent = new Intent(mContext, LoginActivity.class);
		    startActivityForResult(intent, 29312);
		} else {
			  bindData();
			  init();
		}
        if(getIntent()!=null){
            getIntent().getBooleanExtra(PARAM_LAUNCH_WITHOUT_WELCOME, false);
        }
        mGuideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGuideLayout.setVisibility(View.GONE);
                FileCache.getsInstance().put("CACHE_KEY_GUIDE", GUIDE_LOOK_CODE);
                mMoreText.setVisibility(View.GONE);
                return true;
            }
        });
        startReg();
        
        try {
        	
			version=getVersionName();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
        isNewestVersion();
    }

    private void register() {
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("BROADCAST_FOR_AUTH_FORBIDDEN");
    	registerNotExported(mReceiverq, filter);
	}

	private void unRegister() {
	    if(mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mReceiverq != null) {
            unregisterReceiver(mReceiverq);
            mReceiverq = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onResume() {
        super.onResume();
        dealWithUpdate(mVersionInfo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mShakeListener != null)
            mShakeListener.pause();
    }


    private void bindData() {
        if(mFrags!=null)
        {
            mFrags.clear();
            mPager.removeAllViewsInLayout();
            mPagerAdapter.notifyDataSetChanged();
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if(fragments!=null&&fragments.size()!=0){
                for (int i =0;i<fragments.size();i++){
                    if (fragments.get(i)!=null)
                    getSupportFragmentManager().beginTransaction().remove(fragments.get(i)).commitAllowingStateLoss();
                }
            }
        }

        mFrags = new ArrayList<>();
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setIconId(R.drawable.tab_home_selector);
        homeFragment.setTextColor(R.color.comment_radio_btn);
        homeFragment.setTitle("首页");
        mFrags.add(homeFragment);


        MatterHomeFragment matterFragment = new MatterHomeFragment();
        matterFragment.setIconId(R.drawable.tab_matter_selector);
        matterFragment.setTextColor(R.color.comment_radio_btn);
        matterFragment.setTitle("分享");
        mFrags.add(matterFragment);

        MineFragment mineFragment = new MineFragment();
        mineFragment.setIconId(R.drawable.tab_my_selector);
        mineFragment.setTextColor(R.color.comment_radio_btn);
        mineFragment.setTitle("我的");
        mFrags.add(mineFragment);

        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFrags);
        mPager.setAdapter(mPagerAdapter);
        mPager.setScanScroll(false);
        mPager.setOffscreenPageLimit(3);

        mIndicator = (IconTabPageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
        mIndicator.setCurrentItem(0);
        mIndicator.setOnTabReselectedListener(new IconTabPageIndicator.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
            	if(position!=1){
            		 sendBroadcast(new Intent("com.xizue.thinkchat.intent.action.ACTION_SWITCH_MOVTING_TAB"));
            	}else{
            		 	//判断用户是否允许程序已经定位权限

	                    if (ContextCompat.checkSelfPermission(mContext,
	                            "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
	                        //向用户申请权限
	                        ActivityCompat.requestPermissions(MainActivity.this,
	                                new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 2);
	                        return;
	                    }  
            	}
            	if(position==2){
            		sendBroadcast(new Intent("update_banance"));
            	}
            }
        });
    }

    private void showNavigationBar(boolean isShow) {
        mIndicator.showNavi(isShow);
    }


    private void setLicenseUrl(ConfigInfo config) {
        if (config != null && config.getWebPageInfo() != null) {
            WebPageInfo webPageInfo = config.getWebPageInfo();
            if (!StringUtil.isEmpty(webPageInfo.getAbout())) {
                HttpConfig.XIZ_ABOUTS_URL = webPageInfo.getAbout();
            }
            if (!StringUtil.isEmpty(webPageInfo.getBuyCouponsAgreement())) {
                HttpConfig.XIZ_FAVOUR_RULE_URL = webPageInfo.getBuyCouponsAgreement();
            }
            if (!StringUtil.isEmpty(webPageInfo.getBuyProductAgreement())) {
                HttpConfig.XIZ_BUY_RULE_URL = webPageInfo.getBuyProductAgreement();
            }
            if (!StringUtil.isEmpty(webPageInfo.getRegisterAgreement())) {
                HttpConfig.XIZ_REGIST_RULE_URL = webPageInfo.getRegisterAgreement();
            }
        }
    }


    private  void dealWithUpdate(final NewVersionInfo versionInfo) {
        if (versionInfo != null) {
            if (versionInfo.isForceUpgrade()) {//强制升级
                DialogHelper.showForceDialog(this, getString(R.string.new_version),
                        getString(R.string.dialog_confirm), versionInfo.getFeature(), new DialogSelectedListener() {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(versionInfo.getUrl()));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {//普通升级
                if(!DataUtil.versionHasIgnore(versionInfo.getVersion())){
                    DialogHelper.showVerifyDialog(this, getString(R.string.new_version),
                            getString(R.string.dialog_ignore), getString(R.string.dialog_update), versionInfo.getFeature(), new DialogSelectedListener() {
                                @Override
                                public void onConfirm() {
                                    super.onConfirm();
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(versionInfo.getUrl()));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    super.onCancel();
                                    DataUtil.setIgnoreVersion(versionInfo.getVersion());
                                }
                            });
                }
                showLayout();
            }
        }
    }


    private void showLayout() {
        if (mContainer.getVisibility() == View.GONE) {
            mContainer.setVisibility(View.VISIBLE);
            bindData();
        }
    }


    private void requestData() {
        new WrappedRequest.Builder<LoginUser>(this, new TypeReference<BaseModel<LoginUser>>() {
        }, HttpConfig.ACCOUNT_GET_USER_INFO)
                .setListener(new WrappedRequest.Listener<LoginUser>() {
                    @Override
                    public void onResponse(BaseModel<LoginUser> response) {
                        FileCache.getsInstance().put("CACHE_KEY_USER", response.getData());
                    }
                }).setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }).execute("requestData");
    }


    @Override
    public void onBackPressed() {
        if (mContainer == null) {
            super.onBackPressed();
        }
        if (isBackPressed) {
            super.onBackPressed();
        } else {
            isBackPressed = true;
            mContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isBackPressed = false;
                }
            }, 2 * 1000);// 2秒内再按一次返回键退出
            ToastUtil.show(this, getString(R.string.home_press_again_to_exit), 0);
        }
    }

    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "EXTRA_NOTIFICATION_TITLE";
    private String msgContent;
    private String msgTitle;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String msgContent = intent.getStringExtra(EXTRA_MESSAGE);
        String msgTitle = intent.getStringExtra(EXTRA_NOTIFICATION_TITLE);
        if (!TextUtils.isEmpty(msgContent)) {
            showMessageDialog(msgContent, msgTitle);
        }
    }

    private void showMessageDialog(String msgContent, String msgTitle) {
        if(!TextUtils.isEmpty(msgTitle) && !TextUtils.isEmpty(msgContent)){
            DialogHelper.showForceDialog(this, msgTitle, getString(R.string.dialog_confirm), msgContent, new DialogSelectedListener() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegister();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
    private BroadcastReceiver mReceiverq = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals("BROADCAST_FOR_AUTH_FORBIDDEN")) {
				Intent tt=new Intent(context,MainActivity.class);
				tt.putExtra(PARAM_LAUNCH_WITHOUT_WELCOME, true);
				startActivity(tt);
				startActivity(new Intent(context, LoginActivity.class));
                DataUtil.logoutClear();
				JpushUtils.postData(MainActivity.this);
				sendBroadcast(new Intent(ACTION_NAME));
				sendBroadcast(new Intent(ACTION_MATTER_NAME));
				Intent intentMatter = new Intent(ACTION_MATTER_NAME);
				intentMatter.putExtra("RESULT_TYPE",3);
                sendBroadcast(intentMatter);
			}
		}
	};
	Context mContext;
	private void init() {
	
								//登录成功后取得服务器注册
								String sdkSetverUrl = "http://www.app-server.example/index.php";
					            Server server = Common.getCurrentServer(mContext);
					            if (server != null) {
					                if (!TextUtils.isEmpty(server.mSdkServer)) {
					                    sdkSetverUrl = server.mSdkServer;
					                }
					            }
					            TCChatManager.getInstance().setLogitiscServer(sdkSetverUrl);
					            mContext.sendBroadcast(new Intent("com.xizue.thinkchat.action.LOGIN_SUCCESS_ACTION"));
					
	}
	private LoginListenser mLoginListenser = new LoginListenser() {
        @Override
        public void onSuccess() {
            TCChatManager.getInstance().setNotifyMessageListener(mTCNotifyMessageListener);
            TCChatManager.getInstance().setNotifyListener(mNotifyListener);
        }

        @Override
        public void onFailed(final String error) {
            Log.e("onFailed", error);
        }

        /**
         * 在登录出现冲突的时候执行的方法，可在方法中提示用户冲突 并清除登录的账号相信信息，返回到登陆界面，提示用户重新登录
         */
        @Override
        public void onConflict() {
            Intent toastIntent = new Intent("com.xizue.thinkchat.intent.action.ACTION_SHOW_TOAST");
            toastIntent.putExtra("toast_msg", mContext.getString(R.string.openfire_login_prompt));
            mContext.sendBroadcast(toastIntent);
            FileCache.getsInstance().put("CACHE_KEY_USER", null);
            Common.setUid("");
            Common.setToken("");
            TCChatManager.getInstance().logoutXmpp();
            mContext.sendBroadcast(new Intent("com.xizue.thinkchat.intent.action.ACTION_FINISH"));
            mContext.sendBroadcast(new Intent("com.xizue.thinkchat.intent.action.ACTION_LOGIN_OUT"));
        }
    };
	private TCNotifyMessageListener mTCNotifyMessageListener = new TCNotifyMessageListener() {
        @Override
        public void doComplete(final TCMessage message) {
            Log.e("消息", "true++++++");
            Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_NOTIFY_CHAT_MESSAGE");
            intent.putExtra("tcmessage", message);
            mContext.sendBroadcast(intent);
            String topicMsg = "";
            if (message.getToExtendMap() != null) {
                if (message.getToExtendMap().get("topicmsg") != null) {
                    topicMsg = message.getToExtendMap().get("topicmsg").toString();
                }
            }
            Log.e("chat_message", message.getToExtendStr() + " < " + topicMsg);
            String msg = null;
            switch (message.getMessageType()) {
                case 1:
                    msg = message.getTextMessageBody().getContent();
                    break;
                case 2:
                    msg = " <" + mContext.getString(R.string.get_picture) + " > ";
                    break;
                case 3:
                    msg = " <" + mContext.getString(R.string.get_voice) + " > ";
                    break;
                case 4:
                    msg = " <" + mContext.getString(R.string.get_location) + " > ";
                    break;
                default:
                    break;
            }
            long currentTime = System.currentTimeMillis();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
            builder.setSmallIcon(R.drawable.logo)
                    .setWhen(currentTime)
                    .setContentTitle(message.getFromName())
                    .setContentText(msg);
            // Read before it is saved: sound and vibration play at most once every 5 seconds.
            final boolean ring = (currentTime - Common.getNotificationTime(mContext)) > 5000;
            if (ring) {
                Common.saveNotificationTime(mContext, currentTime);
            }
            TCSession session;
            if (message.getChatType() == 100) {
                session = TCChatManager.getInstance().getSessionByID(message.getFromId(), 100);
                mContext.sendBroadcast(new Intent("com.metooyoutoo.intent.action.UPDATE_COUNT_ACTION"));
            } else {
                session = TCChatManager.getInstance().getSessionByID(message.getToId(), message.getChatType());
                if (!TextUtils.isEmpty(topicMsg) && topicMsg.equals("1")) {
                    mContext.sendBroadcast(new Intent("BROADCAST_REFRESH_TOPIC_GROUP_LIST_DATA"));
                } else {
                    mContext.sendBroadcast(new Intent("BROADCAST_REFRESH_CAT_GROUP_LIST_DATA"));
                }
            }
            try {
                if (ChatMainActivity.mIsTopActivity && (Common.getChatType(mContext) == message.getChatType()) && FeatureFunction.isAppOnForeground(mContext)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int tipTag = -1;
            if (message.getChatType() == 200) {
                tipTag = 0;
            } else {
                tipTag = 2;
            }
            Intent tipTagintent = new Intent("com.xizue.thinkchat.action.UPDATE_SESSION_UNREAD_COUNT");
            tipTagintent.putExtra("tipTag", tipTag);
            mContext.sendBroadcast(tipTagintent);

            if (Common.getAcceptMsgAuth(mContext)) {
                if (message.getChatType() != 100) {
                    TCGroup group = TCChatManager.getInstance().queryGroupByID(message.getToId(), message.getChatType());
                    if (group != null) {
                        if (group.getGroupGetMsg() == 0) {
                            return;
                        }
                    }

                }
                String id;
                if (message.getChatType() == 100) {
                    message.getFromName();
                    id = message.getFromId();
                } else {
                    message.getToName();
                    id = message.getToId();
                }
                Intent intent2 = new Intent(mContext, ChatMainActivity.class);
                intent2.putExtra("session", session);
                PendingIntent contentIntent = PendingIntent.getActivity(mContext, id.hashCode(), intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(contentIntent);
                Notification notification = builder.build();
                if (ring) {
                    if (Common.getOpenSound(mContext))
                        notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
                notification.defaults |= Notification.DEFAULT_LIGHTS;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动移除
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;// 闪烁指示灯
                NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(id.hashCode(), notification);
            }
        }
    };

    private TCNotifyListener mNotifyListener = new TCNotifyListener() {

        @Override
        public void receive(TCNotifyVo notify) {
            sendNotify(notify);
        }
    };
    private void sendNotify(TCNotifyVo notifyVo) {
        mContext.sendBroadcast(new Intent("com.xizue.thinkchat.fragment.UPDATE_COUNT_ACTION"));
        String content = notifyVo.getContent();
        switch (notifyVo.getType()) {
            case 1:
                content = mContext.getString(R.string.system_info);
                break;
            case 10004:
                content = notifyVo.getUser().getName() + mContext.getString(R.string.unbind_friendship);
                break;
            case 10001:
                content = notifyVo.getUser().getName() + mContext.getString(R.string.apply_add_friend_with_you);
                break;
            case 202:
                content = mContext.getString(R.string.apply_add_group);
                break;
            case 203:
                content = mContext.getString(R.string.agree_apply_add_group);
                break;
            case 204:
                content = mContext.getString(R.string.disagree_apply_add_group);
                break;
            case 205:
                content = mContext.getString(R.string.invite_add_group);
                break;
            case 206:
                content = mContext.getString(R.string.agree_invite_add_group);
                break;
            case 207:
                content = mContext.getString(R.string.disagree_invite_add_group);
                break;
            case 208:
                mContext.sendBroadcast(new Intent("com.xizue.thinkchat.fragment.UPDATE_COUNT_ACTION"));
                mContext.sendBroadcast(new Intent("com.xizue.thinkchat.action.UPDATE_SESSION_UNREAD_COUNT"));
                content = mContext.getString(R.string.you_have_been_kick_out_group);
                Intent kickIntent = new Intent("com.xizue.thinchat.fragment.ACTION_KICK_GROUP");
                kickIntent.putExtra("id", notifyVo.getRoomID());
                mContext.sendBroadcast(kickIntent);
                break;
            case 210:
                mContext.sendBroadcast(new Intent("com.xizue.thinkchat.fragment.UPDATE_COUNT_ACTION"));
                mContext.sendBroadcast(new Intent("com.xizue.thinkchat.action.UPDATE_SESSION_UNREAD_COUNT"));
                content = mContext.getString(R.string.group_has_been_deleted_by_admin);

                Intent deleteIntent = new Intent("com.xizue.thinchat.fragment.ACTION_DELETE_GROUP");
                deleteIntent.putExtra("id", notifyVo.getRoomID());
                mContext.sendBroadcast(deleteIntent);
                break;
            case 301:
                mContext.sendBroadcast(new Intent("com.xizue.thinkchat.fragment.UPDATE_COUNT_ACTION"));
                mContext.sendBroadcast(new Intent("com.xizue.thinkchat.action.UPDATE_SESSION_UNREAD_COUNT"));
                Intent kickTempIntent = new Intent("com.xizue.thinkchat.action.ACTION_KICK_OR_DELETE_TEMP_CHAT");
                kickTempIntent.putExtra("id", notifyVo.getRoomID());
                kickTempIntent.putExtra("excuteType", 1);
                mContext.sendBroadcast(kickTempIntent);
                break;
            case 303:
                mContext.sendBroadcast(new Intent("com.xizue.thinkchat.fragment.UPDATE_COUNT_ACTION"));
                mContext.sendBroadcast(new Intent("com.xizue.thinkchat.action.UPDATE_SESSION_UNREAD_COUNT"));

                Intent deleteTempIntent = new Intent("com.xizue.thinkchat.action.ACTION_KICK_OR_DELETE_TEMP_CHAT");
                deleteTempIntent.putExtra("id", notifyVo.getRoomID());
                deleteTempIntent.putExtra("excuteType", 0);
                mContext.sendBroadcast(deleteTempIntent);
                break;
            case 302:
                Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_UPDATE_TEMP_CHAT_NAME");
                intent.putExtra("id", notifyVo.getRoomID());
                intent.putExtra("chatType", 300);
                intent.putExtra("name", notifyVo.getRoom().getGroupName());
                mContext.sendBroadcast(intent);
                break;
            default:
                break;
        }
        mContext.sendBroadcast(new Intent("com.xizue.thinkchat.action.UPDATE_SESSION_UNREAD_COUNT"));
        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        long currentTime = System.currentTimeMillis();
        if ((currentTime - Common.getNotificationTime(mContext)) > 5000) {
            if (Common.getOpenSound(mContext)) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            Common.saveNotificationTime(mContext, currentTime);
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动移除
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;// 闪烁指示灯
        notification.when = currentTime;
    }
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                boolean isNetConnect = false;
                if (networkInfo != null) {
                    if (networkInfo.isConnected()) {
                        isNetConnect = true;
                        ToastUtil.show(context, mContext.getResources().getString(R.string.message_net_connect) + networkInfo.getTypeName());
                    } else {
                        ToastUtil.show(context, mContext.getResources().getString(R.string.network_error) + " " + networkInfo.getTypeName());
                    }
                } else {
                    ToastUtil.show(context, mContext.getResources().getString(R.string.network_error));
                }
                Common.setNetWorkState(isNetConnect);
            } else if ("com.xizue.thinkchat.intent.action.ACTION_LOGIN_OUT".equals(action)) {
                // 注销，跳转到登陆界面
                Intent intent1 = new Intent(mContext, LoginActivity.class);
                intent1.putExtra("login_out", 1);
                startActivity(intent1);
                finish();
            } else if ("com.xizue.thinkchat.action.LOGIN_SUCCESS_ACTION".equals(action)) {
                //登陆socket 以后连接openfire
                String imServer = "203.0.113.10";
                String imServerPort = "5222";
                String appkey = "YOUR_APP_KEY";
                UserInfoModel user = DataUtils.getUser();
                Log.e("useropenfire", user.getUid());
                String result = TCChatManager.getInstance().loginXmpp(imServer, imServerPort, appkey, user.getUid(), user.getPassword(), mLoginListenser);
                if (!TextUtils.isEmpty(result)) {
                    ToastUtil.show(mContext, result);
                }
                updateSessionCount();
            } else if ("com.xizue.thinkchat.action.SYSTEM_EXIT".equals(action)) {
                finish();
                System.exit(0);
            } else if ("com.xizue.thinkchat.intent.action.ACTION_SHOW_TOAST".equals(action)) {
                String str = intent.getStringExtra("toast_msg");
                ToastUtil.show(mContext, str);
            } else if ("com.xizue.thinkchat.action.UPDATE_SESSION_UNREAD_COUNT".equals(action)) {
                int tipTag = intent.getIntExtra("tipTag", 2);
                updateSessionCount();
            } else if ("com.xizue.thinkchat.action.ACTION_SEND_FILE_MESSAGE".equals(action)) {
                TCMessage message = (TCMessage) intent.getSerializableExtra("message");
                sendMessage(message);
            } else if ("com.xizue.thinkchat.action.ACTION_DOWNLOAD_FILE_MESSAGE".equals(action)) {
                TCMessage message = (TCMessage) intent.getSerializableExtra("message");
                downloadFile(message);
            } else if ("com.xizue.thinkchat.intent.action.ACTION_SHOW_NAVIGATION_BAR".equals(action)) {
                boolean isShow = intent.getBooleanExtra("isshow_navi", true);
                showNavigationBar(isShow);
            }
        }
    };
    private void registerNetWorkMonitor() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.xizue.thinkchat.intent.action.ACTION_LOGIN_OUT");
        filter.addAction("com.xizue.thinkchat.action.LOGIN_SUCCESS_ACTION");
        filter.addAction("com.xizue.thinkchat.action.SYSTEM_EXIT");
        filter.addAction("com.xizue.thinkchat.intent.action.ACTION_SHOW_TOAST");
        filter.addAction("com.xizue.thinkchat.action.UPDATE_SESSION_UNREAD_COUNT");
        filter.addAction("com.xizue.thinkchat.action.ACTION_SEND_FILE_MESSAGE");
        filter.addAction("com.xizue.thinkchat.action.ACTION_DOWNLOAD_FILE_MESSAGE");
        filter.addAction("com.xizue.thinkchat.intent.action.ACTION_SHOW_NAVIGATION_BAR");

        registerNotExported(mReceiver, filter);
    }

    // From Android 13 the receivers are registered as not exported, so only broadcasts from this
    // app and the system reach them.
    private void registerNotExported(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }
    private void updateSessionCount(int tipTag) {
        int ccount = TCChatManager.getInstance().getUnreadCount();
        if (tipTag == 2)
            ccount = TCChatManager.getInstance().getUnreadCount();
        else if (tipTag == 0) {
            ccount = TCChatManager.getInstance().getUnreadCount(200);
            Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_UPDATE_MSG_TIP");
            intent.putExtra("tip3", ccount > 0 ?1:0);
            sendBroadcast(intent);
        }

        mIndicator.showMsgCount(tipTag, ccount);

    }
    private void updateSessionCount() {
        int singlecount = TCChatManager.getInstance().getUnreadCount(100);
        int Groupcount = 0;
        int topicCount =0;
        List<TCSession> sessionList = TCChatManager.getInstance().getSessionList(200);
        if(sessionList==null){
            sessionList = new ArrayList<TCSession>();
        }
        for(int i = 0; i<sessionList.size(); i++){
            if(sessionList.get(i).getUnreadCount()!=0){
                if(sessionList.get(i).getTCMessage().getToExtendMap()!=null&&sessionList.get(i).getTCMessage().getToExtendMap().get("topicmsg")!=null&&sessionList.get(i).getTCMessage().getToExtendMap().get("topicmsg").equals("1")){
                    topicCount+=sessionList.get(i).getUnreadCount();
                }else {
                    Groupcount+=sessionList.get(i).getUnreadCount();
                }
            }
            Log.e("未读消息数",topicCount+":"+Groupcount);
        }
        mIndicator.showMsgCount(2, singlecount);
        Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_UPDATE_MSG_TIP");
        intent.putExtra("tip3", Groupcount > 0 ?1:0);
        sendBroadcast(intent);
        mIndicator.showMsgCount(0, Groupcount);
        Intent topicIntent  = new Intent("com.xizue.thinkchat.intent.action.ACTION_UPDATE_TOPIC_TIP");
		topicIntent.putExtra("tip4", topicCount >0 ?1:0);
		sendBroadcast(topicIntent);
      
        Intent topicIntents =new Intent("com.xizue.thinkchat.intent.action.ACTION_UPDATE_TOPIC_MENU_TIP");
		topicIntents.putExtra("count", topicCount);
        sendBroadcast(topicIntents);
        mIndicator.showMsgCount(1, topicCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 29312:
                Log.e("登录成功后", "登录成功后");
                if (resultCode == RESULT_OK) {
                    bindData();
                    init();
                } else {
                    sendBroadcast(new Intent("com.xizue.thinkchat.action.SYSTEM_EXIT"));
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            moveTaskToBack(true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    private void sendMessage(final TCMessage message) {
        TCChatManager.getInstance().sendMessage(message, new TCMessageListener() {
            @Override
            public void onProgress(int progress) {
                TCMessage newMessage = message;
                newMessage.getFileMessageBody().setUploadProgress(progress);
                Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_UPDATE_FILE_PROGRESS");
                intent.putExtra("message", newMessage);
                mContext.sendBroadcast(intent);
            }

            @Override
            public void onError(TCError e) {
            }

            @Override
            public void doComplete() {

            }

            @Override
            public void doComplete(TCMessage tcMessage) {
                Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_SEND_FILE_COMPLETE");
                intent.putExtra("message", tcMessage);
                mContext.sendBroadcast(intent);
            }

            @Override
            public void onError(TCMessage tcMessage, TCError e) {
                Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_SEND_FILE_FAILED");
                intent.putExtra("message", tcMessage);
                intent.putExtra("error", e);
                mContext.sendBroadcast(intent);
            }
        });
    }
    private void downloadFile(TCMessage message) {
    }
    private Timer mTimer;
    TimerTask task = new TimerTask() {
        public void run() {
            getTip();
        }
    };
    //开启定时
    private void startReg() {
        mTimer = new Timer(true);
        mTimer.schedule(task, 10000, 30000);
    }

    private void getTip() {
        UserInfoModel userInfoModel=DataUtils.getUser();
        if (userInfoModel != null) {
            new WrappedRequest.Builder<NewMsgTip>(mContext,
                    new TypeReference<BaseModel<NewMsgTip>>() {
                    },
                    HttpConfig.getFormatUrl(HttpConfig.NEW_TIP_LIST, ("" + userInfoModel.getUid()))).setListener(new WrappedRequest.Listener<NewMsgTip>() {
                @Override
                public void onResponse(BaseModel<NewMsgTip> response) {
                    if (response.getState().getCode() == 0) {
                        if (response.getData() != null) {
                            if (response.getState().getCode() == 0) {
                                updateTip(response.getData());
                            }
                        }
                    }
                }
            }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }).execute("postData");
        }
    }
    private void updateTip(NewMsgTip msgTip) {
        int tip1 = -1;
        int tip2 = -1;
        int tip4 =-1;
        if (!msgTip.tip1.equals("0") || !msgTip.tip2.equals("0")) {
        }
        if (msgTip.tip1.equals("1")) {
            tip1 = 1;
        }
        if (msgTip.tip2.equals("1")) {
            tip2 = 1;
        }
        if(msgTip.tip4.equals("1")){
        	tip4 =1;
        }
        Intent intent = new Intent("com.xizue.thinkchat.intent.action.ACTION_UPDATE_MSG_TIP");
        intent.putExtra("tip1", tip1);
        intent.putExtra("tip2", tip2);
        sendBroadcast(intent);
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Log.e("测试",bdLocation.getLatitude()+"----"+bdLocation.getLongitude());
            ThinkchatApp.getInstance().setLatitude(bdLocation.getLatitude());
            ThinkchatApp.getInstance().setLongitude(bdLocation.getLongitude());
            ThinkchatApp.getInstance().setAddress(bdLocation.getAddrStr());
            stopLocate();
            mContext.sendBroadcast(new Intent("com.garrivio.app.fragments.matterREFRESH_LOCATION_DATA"));
        }
    };
    private void showUpdateDialog(final UpdateInfo myInfo) {
        DialogHelper.showVerifyDialog(this, getString(R.string.dialog_update_hint), getString(R.string.dialog_cancel), getString(R.string.dialog_confirm), new DialogSelectedListener() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                Intent it=new Intent(mContext, DownloadService.class);
                it.putExtra("info", myInfo);
                startService(it);
                bindService(it,conn, BIND_AUTO_CREATE);
            }
        });
    }
    private DownloadService.DownloadBinder binder;
    private boolean isBinded;
    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBinded=false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadService.DownloadBinder) service;
            System.out.println("服务启动!!!");
            isBinded = true;
            binder.start();
        }
    };
    private Handler mHandler = new Handler() {
        public final static int DOWN_ERROR = 1;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_PROGRESS_DIALOG:
                    myInfo = (UpdateInfo) msg.obj;
                    showUpdateDialog(myInfo);
                    break;
                case SHOW_PROGRESS_DIALOG:
                    String obj = (String) msg.obj; // 显示dialog的时候包含提示语句。
                    break;
                case DOWN_ERROR:
                    ToastUtil.show(mContext,"下载新版本失败");
                    break;
                case MSG_NETWORK_ERROR:
                    ToastUtil.show(mContext,"连接服务器失败，请稍后再试。");
                    break;
                case MSG_TICE_OUT_EXCEPTION:
                    String tipMath = (String) msg.obj;
                    if (tipMath == null || tipMath.equals(""))
                        tipMath = mContext.getString(R.string.timeout);
                    ToastUtil.show(mContext,tipMath);
                    break;
            }
        }
    };

    /**
     * 判断客户端是否是新版本
     */
    private void isNewestVersion() {
        if (version == null || TextUtils.isEmpty(version)) {
            ToastUtil.show(mContext,"取当前版本信息失败，请稍后再试.");
            return;
        }
        if (!Common.verifyNetwork(mContext)) {
            ToastUtil.show(mContext,getResources().getString(R.string.check_net));
        } else {
            new Thread() {

                @Override
                public void run() {
                    try {
                        UpdateInfo myInfo = Common.getThinkchatInfo().getNewVersion(version);
                        Message msg = new Message();
                        if (myInfo != null) {
                            if (myInfo.mState != null && myInfo.mState.code == 0) {
                                msg.what = HIDE_PROGRESS_DIALOG;
                                msg.obj = myInfo;
                                mHandler.sendMessage(msg);
                            } else {
                                msg = new Message();
                                msg.what = MSG_LOAD_ERROR;
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            msg = new Message();
                            msg.what = MSG_NETWORK_ERROR;
                            mHandler.sendMessage(msg);
                        }
                    } catch (ThinkchatException e) {
                        Message msg = new Message();
                        msg.what = MSG_TICE_OUT_EXCEPTION;
                        msg.obj = mContext.getString(R.string.timeout);
                        mHandler.sendMessage(msg);
                    }
                }
            }.start();
        }
    }
    /**
     * 返回应用程序版本名称信息
     *
     * @return 当前应用的版本名称
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    // 遍历每个权限获取的结果
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                        sendBroadcast(new Intent("GET_LOACTION"));
                }
                break;
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //权限申请成功
                    startLocate(locationListener);
                    Log.e("测试", "获取权限成功");

                } else {
                    //权限拒绝
                    Log.e("测试", "获取权限失败");
                    ToastUtil.show(mContext,"拒绝该权限后将不能获取附近及空间号信息");
                }
                break;
            default:
                break;
        }
    }

}
