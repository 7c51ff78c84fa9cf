package com.garrivio.app;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.VipInfo;
import com.garrivio.backend.Account;
import com.garrivio.backend.Store;
import com.garrivio.lib.cache.FileCache;

import java.util.UUID;

/**
 * A logged-in user for tests: a "users" row in the backend stand-in (the form its sign-up writes)
 * and that user cached as LoginActivity caches it, with the member limits its login fetches.
 */
public class Accounts {

    public static final String PASSWORD = "123456";

    public static UserInfoModel signIn(BackendRule backend, String phone) {
        Store store = backend.backend.store();
        JSONObject row = Account.addUser(store, phone, PASSWORD, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        row.put("token", UUID.randomUUID().toString());
        UserInfoModel user = JSON.parseObject(Account.view(row).toJSONString(), UserInfoModel.class);
        user.setPassword(PASSWORD);
        JSONObject limits = store.find("member_limits", "id", user.memberid);
        if (limits != null) {
            user.setMemberAccess(JSON.parseObject(limits.toJSONString(), VipInfo.class));
        }
        FileCache.getsInstance().put("CACHE_KEY_USER", user);
        FileCache.getsInstance().put("CACHE_KEY_AUTOLOGIN", "1");
        FileCache.getsInstance().put("CACHE_KEY_USER_PHONE", phone);
        FileCache.getsInstance().put("CACHE_KEY_AUTH", row.getString("token"));
        return user;
    }
}
