package com.garrivio.app.chat.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.chat.entity.AppState;
import com.garrivio.app.model.UpdateInfo;

/**
 * Blocking calls to the server; callers run them off the main thread.
 */
public class ThinkchatInfo {

    public static final String DELETE_MESSAGE = HttpConfig.HOST + "/messages/api/deleteMessages";
    public static final String DELETE_SHARE = HttpConfig.HOST + "/share/api/deleteShare";
    public static final String NEW_VERSION = HttpConfig.HOST + "/user/api/getNewVersion";

    public AppState deleteMessage(String uid, String id) throws ThinkchatException {
        return state(post(DELETE_MESSAGE, "uid", uid, "id", id));
    }

    public AppState deleteShareMessage(String uid, String id) throws ThinkchatException {
        return state(post(DELETE_SHARE, "uid", uid, "id", id));
    }

    /** The reply's state and, when a newer version exists, its package URL. */
    public UpdateInfo getNewVersion(String version) throws ThinkchatException {
        JSONObject reply = post(NEW_VERSION, "version", version);
        UpdateInfo info = new UpdateInfo();
        info.mState = state(reply);
        JSONObject data = reply.getJSONObject("data");
        info.url = data == null ? null : data.getString("url");
        return info;
    }

    /** Posts the key/value pairs and returns the reply's envelope. */
    private static JSONObject post(String url, String... pairs) throws ThinkchatException {
        Parameters params = new Parameters();
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(pairs[i], pairs[i + 1]);
        }
        try {
            JSONObject reply = JSON.parseObject(Utility.openUrl(url, "POST", params, null));
            if (reply == null || reply.getJSONObject("state") == null) {
                throw new ThinkchatException("no state in reply");
            }
            return reply;
        } catch (RuntimeException e) {
            throw new ThinkchatException(e);
        }
    }

    private static AppState state(JSONObject reply) {
        JSONObject state = reply.getJSONObject("state");
        AppState appState = new AppState();
        appState.code = state.getIntValue("code");
        appState.errorMsg = state.getString("msg");
        appState.debugMsg = appState.errorMsg;
        return appState;
    }
}
