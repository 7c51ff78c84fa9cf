// Stand-in for the app's server: a user's profile as another user sees it, people nearby (by each
// user's last reported lat/lng), following ("user_follows"), the phone book, blocking ("blacklist":
// uid blocks a "user" or "space" target) and reports ("reports"; reasons in "report_reasons").
package com.garrivio.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class People {

    static void register(Backend b) {
        Store s = b.store();
        b.route("user/api/nearby", c -> {
            String uid = c.param("uid");
            double lat = c.doubleParam("lat", 0);
            double lng = c.doubleParam("lng", 0);
            JSONObject me = s.find("users", "uid", uid);
            if (me != null) {
                me.put("lat", lat);
                me.put("lng", lng);
            }
            List<JSONObject> near = new ArrayList<>();
            for (JSONObject u : s.table("users")) {
                if (u != me && u.get("lat") != null && !blocked(s, uid, u)) {
                    JSONObject v = user(s, u.getString("uid"), uid);
                    v.put("distance", String.valueOf(Math.round(distance(u, lat, lng))));
                    near.add(v);
                }
            }
            near.sort(Comparator.comparingLong(v -> Long.parseLong(v.getString("distance"))));
            return Page.of(near, c);
        });
        b.route("user/api/follow", c -> {
            String uid = c.param("uid");
            String fuid = c.param("fuid");
            if (s.find("users", "uid", fuid) == null || fuid.equals(uid)) {
                throw new Refusal("用户不存在");
            }
            s.table("user_follows").removeIf(f -> f.getString("uid").equals(uid) && f.getString("fuid").equals(fuid));
            if ("0".equals(c.param("action"))) {
                JSONObject f = new JSONObject();
                f.put("uid", uid);
                f.put("fuid", fuid);
                s.insert("user_follows", f);
            }
            return user(s, fuid, uid);
        });
        b.route("user/api/myfollow", c -> {
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject f : s.where("user_follows", "uid", c.param("uid"))) {
                JSONObject u = s.find("users", "uid", f.getString("fuid"));
                if (u != null && !blocked(s, c.param("uid"), u)) {
                    users.add(user(s, f.getString("fuid"), c.param("uid")));
                }
            }
            return Page.of(users, c);
        });
        b.route("user/api/phonebook", c -> {
            String[] phones = c.param("phones", "").split("[,;\\s]+");
            String[] names = c.param("names", "").split("[,;]+");
            List<JSONObject> book = new ArrayList<>();
            for (int i = 0; i < phones.length; i++) {
                String phone = phones[i].replaceAll("[^0-9+]", "");
                if (phone.isEmpty()) {
                    continue;
                }
                JSONObject u = s.find("users", "phone", phone);
                JSONObject v = u == null ? new JSONObject() : user(s, u.getString("uid"), c.param("uid"));
                if (u == null) {
                    v.put("uid", "");
                    v.put("name", i < names.length ? names[i].trim() : phone);
                    v.put("isfollow", 0);
                }
                v.put("phone", phone);
                book.add(v);
            }
            return book;
        });
        b.route("user/api/detail", c -> {
            if (s.find("users", "uid", c.param("fuid")) == null) {
                throw new Refusal("用户不存在");
            }
            JSONObject v = user(s, c.param("fuid"), c.param("uid"));
            List<JSONObject> created = new ArrayList<>();
            for (JSONObject space : s.where("groups", "uid", c.param("fuid"))) {
                created.add(Spaces.view(s, space, c.param("uid")));
            }
            List<JSONObject> followed = new ArrayList<>();
            for (JSONObject f : s.where("space_follows", "uid", c.param("fuid"))) {
                followed.add(Spaces.view(s, Spaces.space(s, f.getString("sid")), c.param("uid")));
            }
            v.put("mycreategroup", created);
            v.put("myfollowgroup", followed);
            return v;
        });
        b.route("user/api/addblack", c -> block(s, c, "user", c.param("fuid")));
        b.route("user/api/blacklist", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject black : s.where("blacklist", "uid", c.param("uid"))) {
                if ("user".equals(black.getString("kind"))) {
                    rows.add(user(s, black.getString("target"), c.param("uid")));
                }
            }
            return Page.of(rows, c);
        });
        b.route("user/api/reportlists", c -> s.table("report_reasons"));
        b.route("user/api/report", c -> {
            if (Spaces.empty(c.param("content"))) {
                throw new Refusal("请选择举报类型");
            }
            JSONObject report = new JSONObject();
            for (String f : new String[]{"type", "otherid", "content", "uid"}) {
                report.put(f, c.param(f, ""));
            }
            return s.insert("reports", report);
        });
    }

    /** A user as the viewer sees them, without password and token; unknown users come back empty. */
    static JSONObject user(Store s, String uid, String viewer) {
        JSONObject u = s.find("users", "uid", uid);
        JSONObject v = u == null ? new JSONObject() : (JSONObject) u.clone();
        v.remove("password");
        v.remove("token");
        v.put("uid", uid);
        v.put("isfollow", s.where("user_follows", "uid", viewer).stream().anyMatch(f -> f.getString("fuid").equals(uid)) ? 1 : 0);
        v.put("isblack", isBlack(s, viewer, "user", uid) ? "1" : "0");
        return v;
    }

    static Object block(Store s, Call c, String kind, String target) throws Refusal {
        String uid = c.param("uid");
        if (target == null || target.equals(uid)) {
            throw new Refusal("不能拉黑自己");
        }
        s.table("blacklist").removeIf(r -> r.getString("uid").equals(uid) && r.getString("kind").equals(kind) && r.getString("target").equals(target));
        if ("0".equals(c.param("action"))) {
            JSONObject row = new JSONObject();
            row.put("uid", uid);
            row.put("kind", kind);
            row.put("target", target);
            s.insert("blacklist", row);
        }
        return target;
    }

    static boolean isBlack(Store s, String uid, String kind, String target) {
        return s.where("blacklist", "uid", uid).stream().anyMatch(r -> kind.equals(r.getString("kind")) && target.equals(r.getString("target")));
    }

    /** Whether the viewer blocked the row's user (or the space itself), or its user blocked the viewer. */
    static boolean blocked(Store s, String viewer, JSONObject row) {
        String owner = row.getString("uid");
        return owner != null && (isBlack(s, viewer, "user", owner) || isBlack(s, owner, "user", viewer))
                || row.containsKey("group_id") && isBlack(s, viewer, "space", row.getString("id"));
    }

    /** Metres from the row's lat/lng to the given point. */
    static double distance(JSONObject row, double lat, double lng) {
        double lat1 = Math.toRadians(row.getDoubleValue("lat"));
        double lat2 = Math.toRadians(lat);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(lng - row.getDoubleValue("lng"));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
