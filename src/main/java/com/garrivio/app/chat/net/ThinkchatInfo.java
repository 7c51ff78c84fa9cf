package com.garrivio.app.chat.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.chat.entity.AppState;

/**
 * Blocking calls to the server; callers run them off the main thread.
 */
public class ThinkchatInfo {

    public static final String DELETE_MESSAGE = HttpConfig.HOST + "/messages/api/deleteMessages";
    public static final String DELETE_SHARE = HttpConfig.HOST + "/share/api/deleteShare";

    public AppState deleteMessage(String uid, String id) throws ThinkchatException {
        return delete(DELETE_MESSAGE, uid, id);
    }

    public AppState deleteShareMessage(String uid, String id) throws ThinkchatException {
        return delete(DELETE_SHARE, uid, id);
    }

    private AppState delete(String url, String uid, String id) throws ThinkchatException {
        Parameters params = new Parameters();
        params.add("uid", uid);
        params.add("id", id);
        return state(Utility.openUrl(url, "POST", params, null));
    }

    private static AppState state(String body) throws ThinkchatException {
        JSONObject state;
        try {
            state = JSON.parseObject(body).getJSONObject("state");
        } catch (RuntimeException e) {
            throw new ThinkchatException(e);
        }
        if (state == null) {
            throw new ThinkchatException("no state");
        }
        AppState appState = new AppState();
        appState.code = state.getIntValue("code");
        appState.errorMsg = state.getString("msg");
        appState.debugMsg = appState.errorMsg;
        return appState;
    }
}
