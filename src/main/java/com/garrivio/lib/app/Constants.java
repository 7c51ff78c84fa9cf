/*
 * Holds constants shared across the app: broadcast action strings used to match senders and
 * receivers, integer codes for dialogs, list loading, errors and login, and connection settings
 * for an XMPP server. Apart from one private instance field, every member is a static final value,
 * so changing a value changes every sender and receiver that uses it.
 */
package com.garrivio.lib.app;

/**
 * 常量类
 */
public class Constants {
    public static final String UPDATE_SESSION_UNREAD_COUNT = "com.xizue.thinkchat.action.UPDATE_SESSION_UNREAD_COUNT";
    public static final String LOGIN_SUCCESS_ACTION = "com.xizue.thinkchat.action.LOGIN_SUCCESS_ACTION";
    public static final String SYSTEM_EXIT = "com.xizue.thinkchat.action.SYSTEM_EXIT";
    public static final int CODE_TYPE_REGISTER = 0;
    public static final int CODE_TYPE_UPDATE_PWD = 1;
    /**
     * Each show/hide pair uses adjacent values, so every hide code is its show code plus one, e.g.
     * 0x2B61 and 0x2B62.
     */
    public static final int SHOW_LOADINGMORE_INDECATOR = 0x2B61;
    public static final int HIDE_LOADINGMORE_INDECATOR = 0x2B62;

    public static final int SHOW_PROGRESS_DIALOG = 0x2B68;
    public static final int HIDE_PROGRESS_DIALOG = 0x2B69;
    public static final int UPDATE_LIST_DATA = 0x2B6A;
    /**
     * The three list load modes are consecutive values, telling a first load, a pull refresh and a
     * load-more apart.
     */
    public static final int LIST_LOAD_FIRST = 0x01f5;
    public static final int LIST_LOAD_REFERSH = 0x01f6;
    public static final int LIST_LOAD_MORE = 0x01f7;
    public static final int APP_COUPONS_REGISTRATION = 0xca;
    public static final int LOGIN_REQUEST = 0x7280;
    public static final int SHOW_SCROLLREFRESH = 0x2B6D;
    public static final int HIDE_SCROLLREFRESH = 0x2B6E;
    /**
     * Apart from the RECOMMEND and CODE_TYPE values, every integer code in this class differs from
     * all the others, so these error codes cannot be mistaken for a show, hide or list code.
     */
    public static final int MSG_NETWORK_ERROR = 0x2C2A;
    public static final int MSG_TICE_OUT_EXCEPTION = 0x2C2B;
    public static final int MSG_LOAD_ERROR = 0x2E2A;
    /**
     * This string matches the platform's connectivity change action, so receivers filtered on it
     * get system network changes, unlike the custom actions below.
     */
    public static final String ACTION_NETWORK_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";//网络变化通知
    /**
     * Custom actions use two prefix forms, with and without the intent segment, so a receiver
     * filter must use the exact constant rather than rebuild the string.
     */
    public static final String ACTION_REFRESH_PRAISE_COUNT = "com.xizue.thinkchat.intent.action.REFRESH_PRAISE_COUNT";//点赞数变化通知
    public static final String ACTION_SHOW_TOAST = "com.xizue.thinkchat.intent.action.ACTION_SHOW_TOAST";//toast消息通知
    public static final String ACTION_UPDATE_MSG_TIP = "com.xizue.thinkchat.intent.action.ACTION_UPDATE_MSG_TIP";//动态消息更新通知
    public static final String ACTION_UPDATE_SHARE_TIP = "com.xizue.thinkchat.intent.action.ACTION_UPDATE_SHARE_TIP";//分享消息更新通知
    public static final String ACTION_REFRESH_COMMENT_LIST = "com.xizue.thinkchat.intent.action.ACTION_REFRESH_COMMENT_LIST";//更新主页中 动态评论消息界面
    public static final String ACTION_REFRESH_SHARE_REPLY_LIST = "com.xizue.thinkchat.intent.action.ACTION_REFRESH_SHARE_REPLY_LIST";//更新主页中 分享评论消息界面
    public static final String ACTION_REFRESH_FORWARD_LIST = "com.xizue.thinkchat.intent.action.ACTION_REFRESH_FORWARD_LIST";//更新主页消息中转发消息界面
    public static final String ACTION_REFRESH_MSG_REPLY_LIST = "com.xizue.thinkchat.intent.action.ACTION_REFRESH_MSG_REPLY_LIST";//更新动态详情中的评论列表
    public static final String ACTION_LOGIN_OUT = "com.xizue.thinkchat.intent.action.ACTION_LOGIN_OUT";//注销账号
    public static final String ACTION_UPDATE_TOPIC_TIP = "com.xizue.thinkchat.intent.action.ACTION_UPDATE_TOPIC_TIP";//更新话题提示图片，新话题及话题消息提示
    public static final String ACTION_UPDATE_TOPIC_MENU_TIP = "com.xizue.thinkchat.intent.action.ACTION_UPDATE_TOPIC_MENU_TIP";//更新话题菜单提示图片，新话题及话题消息提示
    public static final String ACTION_DOWNLOAD_FILE_MESSAGE = "com.xizue.thinkchat.action.ACTION_DOWNLOAD_FILE_MESSAGE";//下载数据文件消息发送
    public static final String ACTION_SEND_FILE_MESSAGE = "com.xizue.thinkchat.action.ACTION_SEND_FILE_MESSAGE";//发送消息
    public static final String ACTION_DOWNLOAD_FILE_PROGRESS = "com.xizue.thinkchat.intent.action.ACTION_DOWNLOAD_FILE_PROGRESS";//下载数据文件进度消息
    public static final String ACTION_DOWNLOAD_FILE_FAILED = "com.xizue.thinkchat.intent.action.ACTION_DOWNLOAD_FILE_FAILED";//下载数据文件失败消息
    public static final String ACTION_KICK_OR_DELETE_TEMP_CHAT = "com.xizue.thinkchat.action.ACTION_KICK_OR_DELETE_TEMP_CHAT";//临时讨论组被踢出或者解散消息
    public static final String ACTION_REFRESH_FONT = "com.xizue.thinkchat.intent.action.ACTION_REFRESH_FONT";//刷新统一字号的消息
    public static final String ACTION_SWITCH_MOVTING_TAB = "com.xizue.thinkchat.intent.action.ACTION_SWITCH_MOVTING_TAB";//切换到动态页，且切换到推荐分析师
    public static final String ACTION_SHOW_NAVIGATION_BAR = "com.xizue.thinkchat.intent.action.ACTION_SHOW_NAVIGATION_BAR";//显示如微信类似的信息条
    public static final String LOGISTIC_SERVER = "http://www.logistics.example/index.php"; //物流信息
    //xmppConnection 请求地址是xxx.xxx.xxx
    public static final String HOST = "203.0.113.10";
    public static final int NOTION_ID = 1000000023;
    /**
     * Kept as a String, so code that needs a numeric port must parse it; 5222 is the standard XMPP
     * client port.
     */
    public static final String PORT = "5222";
    public static final String RESOURSE_NAME = "iz944lvqdboz";
    /**
     * These reuse 0 and 1, the same values as the CODE_TYPE constants, so the two sets must not be
     * compared against each other.
     */
    public final static int RECOMMEND_ANALYST = 0;
    public final static int RECOMMEND_V_USER = 1;
    /**
     * Unlike every other member, this is a private per-instance field that starts at 0.
     */
    private int mSelectedIndex = 0;
}
