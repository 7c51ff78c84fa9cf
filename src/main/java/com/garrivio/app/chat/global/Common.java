package com.garrivio.app.chat.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garrivio.app.chat.entity.Server;
import com.garrivio.app.chat.net.ThinkchatInfo;

/**
 * Chat session state and settings, kept in the "thinkchat" preferences.
 */
public class Common {

    private static String sUid = "";
    private static String sToken = "";
    private static boolean sNetWorkState = true;
    private static ThinkchatInfo sThinkchatInfo;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("thinkchat", Context.MODE_PRIVATE);
    }

    public static String getUid(Context context) {
        return sUid;
    }

    public static void setUid(String uid) {
        sUid = uid;
    }

    public static void setToken(String token) {
        sToken = token;
    }

    public static void setNetWorkState(boolean state) {
        sNetWorkState = state;
    }

    public static boolean verifyNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        sNetWorkState = info != null && info.isConnected();
        return sNetWorkState;
    }

    public static long getNotificationTime(Context context) {
        return prefs(context).getLong("notification_time", 0);
    }

    public static void saveNotificationTime(Context context, long time) {
        prefs(context).edit().putLong("notification_time", time).apply();
    }

    public static boolean getOpenSound(Context context) {
        return prefs(context).getBoolean("open_sound", true);
    }

    public static boolean getAcceptMsgAuth(Context context) {
        return prefs(context).getBoolean("accept_msg", true);
    }

    /** The chat type of the open chat screen. */
    public static int getChatType(Context context) {
        return prefs(context).getInt("chat_type", 0);
    }

    /** The saved chat server, or null when none is saved. */
    public static Server getCurrentServer(Context context) {
        String sdkServer = prefs(context).getString("sdk_server", null);
        if (TextUtils.isEmpty(sdkServer)) {
            return null;
        }
        Server server = new Server();
        server.mSdkServer = sdkServer;
        return server;
    }

    public static void sendMsg(Handler handler, int what, String obj) {
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }

    public static synchronized ThinkchatInfo getThinkchatInfo() {
        if (sThinkchatInfo == null) {
            sThinkchatInfo = new ThinkchatInfo();
        }
        return sThinkchatInfo;
    }
}
