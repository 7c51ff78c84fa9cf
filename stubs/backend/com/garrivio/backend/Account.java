// Stand-in for the app's server: accounts. SMS codes, sign-up, login (with a session token in the
// X-Sotao-Authentication header and an "at" cookie), passwords, profile, avatars and background, feedback and logs.
// Tables: "users" (uid, phone, password as the app sends it at login, token, and the UserInfoModel
// fields), "member_limits" (seed: picture limits per memberid), "feedback", "logs", "bindings".
package com.garrivio.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public class Account {

    static void register(Backend b) {
        Store s = b.store();
        b.route("user/api/getCode", c -> {
            String phone = c.param("phone", "");
            boolean known = s.find("users", "phone", phone) != null;
            if ("0".equals(c.param("type")) && known) {
                throw new Refusal("该手机号已注册");
            }
            if ("1".equals(c.param("type")) && !known) {
                throw new Refusal("该手机号未注册");
            }
            String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
            b.lastCodes.put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            return null;
        });
        b.route("user/api/regist", c -> {
            String phone = c.param("phone", "");
            checkCode(b, phone, c.param("code"));
            if (s.find("users", "phone", phone) != null) {
                throw new Refusal("该手机号已注册");
            }
            JSONObject user = addUser(s, phone, c.param("password"), c.param("name"));
            if (c.files().get("head") != null) {
                addHead(b, user, c.files().get("head"));
                user.put("head", user.getJSONArray("gallery").getJSONObject(0).getString("smallUrl"));
                user.put("avatarImageName", user.getString("head"));
            }
            b.lastCodes.remove(phone);
            return view(user);
        });
        b.route("user/api/login", c -> {
            JSONObject user = s.find("users", "phone", c.param("LoginName"));
            if (user == null || !user.getString("password").equals(c.param("Password"))) {
                throw new Refusal("手机号或密码错误");
            }
            user.put("token", UUID.randomUUID().toString());
            c.setHeader("X-Sotao-Authentication", user.getString("token"));
            c.setHeader("Set-Cookie", "at=" + user.getString("token") + "; Path=/");
            return view(user);
        });
        b.route("user/api/member", c -> s.table("member_limits"));
        b.route("user/api/resetPassword", c -> {
            String phone = c.param("phone", "");
            checkCode(b, phone, c.param("code"));
            JSONObject user = s.find("users", "phone", phone);
            if (user == null) {
                throw new Refusal("该手机号未注册");
            }
            user.put("password", c.param("password"));
            b.lastCodes.remove(phone);
            return view(user);
        });
        b.route("user/api/editPwd", c -> {
            JSONObject user = user(s, c.param("uid"));
            if (!user.getString("password").equals(c.param("oldpassword"))) {
                throw new Refusal("原密码错误");
            }
            user.put("password", c.param("newpassword"));
            return null;
        });
        b.route("v1/app/binding", c -> s.insert("bindings", new JSONObject(new HashMap<String, Object>(c.params()))));
        b.route("user/api/edit", c -> {
            JSONObject user = user(s, c.param("uid"));
            user.put("name", c.param("name"));
            user.put("nickName", c.param("name"));
            user.put("sign", c.param("sign", ""));
            return view(user);
        });
        b.route("user/api/addHead", c -> {
            JSONObject user = user(s, c.param("uid"));
            for (int i = 1; c.files().get("image" + i) != null; i++) {
                addHead(b, user, c.files().get("image" + i));
            }
            return user.getJSONArray("gallery");
        });
        b.route("user/api/deleteHead", c -> {
            JSONArray gallery = user(s, c.param("uid")).getJSONArray("gallery");
            if (!gallery.removeIf(g -> ((JSONObject) g).getString("id").equals(c.param("id")))) {
                throw new Refusal("图片不存在");
            }
            return gallery;
        });
        b.route("user/api/setDefaultHead", c -> {
            JSONObject user = user(s, c.param("uid"));
            for (Object g : user.getJSONArray("gallery")) {
                if (((JSONObject) g).getString("id").equals(c.param("id"))) {
                    user.put("head", ((JSONObject) g).getString("smallUrl"));
                    user.put("avatarImageName", user.getString("head"));
                    return g;
                }
            }
            throw new Refusal("图片不存在");
        });
        b.route("user/api/editBackground", c -> {
            JSONObject user = user(s, c.param("uid"));
            Upload image = c.files().get("image1");
            if (image == null) {
                throw new Refusal("请选择图片");
            }
            String url = b.saveFile(image);
            user.put("background", url);
            user.put("backgroundlarge", url);
            JSONObject data = new JSONObject();
            data.put("smallUrl", url);
            data.put("originUrl", url);
            return data;
        });
        b.route("v1/upload", c -> {
            session(s, c);
            JSONObject data = new JSONObject();
            data.put("ossFile", b.saveFile(new Upload(c.param("fileName"), "image/jpeg",
                    Base64.getMimeDecoder().decode(c.param("content", "")))));
            return data;
        });
        b.route("v1/account/update_user_info", c -> {
            JSONObject user = session(s, c);
            if (c.param("nickName") != null) {
                user.put("nickName", c.param("nickName"));
                user.put("name", c.param("nickName"));
            }
            if (c.param("avatarImageName") != null) {
                user.put("avatarImageName", c.param("avatarImageName"));
                user.put("head", c.param("avatarImageName"));
            }
            return view(user);
        });
        b.route("user/api/feedback", c -> {
            user(s, c.param("uid"));
            JSONObject row = new JSONObject();
            row.put("uid", c.param("uid"));
            row.put("content", c.param("content"));
            c.setMessage("提交成功，感谢您的反馈");
            return s.insert("feedback", row);
        });
        b.route("v1/log", c -> s.insert("logs", new JSONObject(new HashMap<String, Object>(c.params()))));
    }

    /** A new "users" row, in the form login checks and the chat relay reads. */
    public static JSONObject addUser(Store s, String phone, String password, String name) {
        JSONObject user = new JSONObject();
        String uid = s.nextId("users");
        user.put("id", uid);
        user.put("uid", uid);
        user.put("phone", phone);
        user.put("password", password);
        user.put("name", name);
        user.put("nickName", name);
        user.put("loginName", phone);
        user.put("head", "");
        user.put("sign", "");
        user.put("lv", "1");
        user.put("background", "");
        user.put("backgroundlarge", "");
        user.put("gallery", new JSONArray());
        user.put("balance", "0.00");
        user.put("integral", "0");
        user.put("ismember", false);
        user.put("memberid", "0");
        user.put("coupon_count", 0);
        return s.insert("users", user);
    }

    /** The user as the app sees it: the row without password and session token. */
    public static JSONObject view(JSONObject user) {
        JSONObject v = (JSONObject) user.clone();
        v.remove("password");
        v.remove("token");
        return v;
    }

    private static JSONObject user(Store s, String uid) throws Refusal {
        JSONObject user = s.find("users", "uid", uid);
        if (user == null) {
            throw new Refusal("用户不存在");
        }
        return user;
    }

    private static JSONObject session(Store s, Call c) throws Refusal {
        String token = c.header("X-Sotao-Authentication");
        JSONObject user = token == null ? null : s.find("users", "token", token);
        if (user == null) {
            throw new Refusal("请先登录");
        }
        return user;
    }

    private static void checkCode(Backend b, String phone, String code) throws Refusal {
        if (code == null || !code.equals(b.codeFor(phone))) {
            throw new Refusal("验证码错误");
        }
    }

    private static void addHead(Backend b, JSONObject user, Upload image) {
        String url = b.saveFile(image);
        JSONObject item = new JSONObject();
        item.put("id", b.store().nextId("gallery"));
        item.put("smallUrl", url);
        item.put("originUrl", url);
        item.put("webUrl", url);
        user.getJSONArray("gallery").add(item);
    }
}
