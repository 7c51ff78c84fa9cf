// Stand-in for the app's server: the route feed (table "messages", their praises "message_praises",
// replies "message_replies") and the banners of the seed's "banners".
package com.garrivio.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Messages {

    static void register(Backend b) {
        Store s = b.store();
        b.route("messages/api/bannerlist", c -> s.where("banners", "action", c.param("action", "0")));
        b.route("messages/api/addmessages", c -> {
            if (empty(c.param("content")) && c.files().isEmpty()) {
                throw new Refusal("内容不能为空");
            }
            JSONObject m = row(c, "content", "type", "lat", "lng", "address", "cityid");
            m.put("images", images(b, c.files()));
            return view(s, s.insert("messages", m), c);
        });
        b.route("messages/api/forwardmessages", c -> {
            JSONObject from = find(s, "messages", c.param("share_id"));
            JSONObject m = row(c, "content", "type", "lat", "lng", "address", "cityid");
            m.put("images", new JSONArray());
            m.put("forwardid", from.getString("id"));
            return view(s, s.insert("messages", m), c);
        });
        b.route("messages/api/messageslist", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : newest(s.where("messages", "type", c.param("type", "0")))) {
                if (empty(c.param("cityid")) || c.param("cityid").equals(m.getString("cityid"))) {
                    rows.add(view(s, m, c));
                }
            }
            return Page.of(rows, c);
        });
        b.route("messages/api/mymessageslist", c -> Page.of(views(s, c, c.param("uid")), c));
        b.route("messages/api/hislists", c -> Page.of(views(s, c, c.param("fuid")), c));
        b.route("messages/api/detail", c -> view(s, find(s, "messages", c.param("id")), c));
        b.route("messages/api/praise", c -> praise(s, "message_praises", find(s, "messages", c.param("id")), c));
        b.route("messages/api/replylist", c -> Page.of(replies(s, "message_replies", c.param("id")), c));
        b.route("messages/api/addreply", c -> reply(s, "message_replies", find(s, "messages", c.param("id")), c));
        b.route("messages/api/deletemessages", c -> delete(s, "messages", c));
    }

    static JSONObject row(Call c, String... fields) {
        JSONObject row = new JSONObject();
        row.put("uid", c.param("uid"));
        for (String f : fields) {
            row.put(f, c.param(f, ""));
        }
        row.put("createtime", System.currentTimeMillis() / 1000);
        return row;
    }

    static JSONObject find(Store s, String table, String id) throws Refusal {
        JSONObject row = s.find(table, "id", id);
        if (row == null) {
            throw new Refusal("内容不存在");
        }
        return row;
    }

    static List<JSONObject> newest(List<JSONObject> rows) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("id")).reversed());
        return sorted;
    }

    /** The uploaded files as MessageImageModel rows, keyed by their part names. */
    static JSONArray images(Backend b, Map<String, Upload> files) {
        JSONArray images = new JSONArray();
        for (Map.Entry<String, Upload> f : files.entrySet()) {
            images.add(image(b.saveFile(f.getValue()), f.getKey()));
        }
        return images;
    }

    static JSONObject image(String url, String key) {
        JSONObject image = new JSONObject();
        image.put("smallUrl", url);
        image.put("originUrl", url);
        image.put("key", key);
        return image;
    }

    static JSONObject user(Store s, String uid) {
        JSONObject u = s.find("users", "uid", uid);
        JSONObject v = u == null ? new JSONObject() : new JSONObject(new java.util.HashMap<>(u));
        v.remove("password");
        v.put("uid", uid);
        return v;
    }

    private static List<JSONObject> views(Store s, Call c, String uid) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : newest(s.where("messages", "uid", uid))) {
            rows.add(view(s, m, c));
        }
        return rows;
    }

    /** A route as both MessageModel and ArticleInfoItem read it. */
    private static JSONObject view(Store s, JSONObject m, Call c) {
        JSONObject v = common(s, m, "message_praises", "message_replies", c);
        JSONObject section = new JSONObject();
        section.put("content", m.getString("content"));
        section.put("images", m.get("images"));
        JSONArray sections = new JSONArray();
        sections.add(section);
        v.put("contentList", sections);
        v.put("title", m.getString("content"));
        v.put("video", new JSONArray());
        v.put("distance", Math.round(distance(m, c.doubleParam("lat", 0), c.doubleParam("lng", 0))));
        JSONObject from = m.getString("forwardid") == null ? null : s.find("messages", "id", m.getString("forwardid"));
        if (from != null) {
            JSONObject f = new JSONObject(new java.util.HashMap<>(from));
            f.put("user", user(s, from.getString("uid")));
            f.put("title", from.getString("content"));
            f.put("video", new JSONArray());
            v.put("forward", f);
        }
        return v;
    }

    /** The fields a feed row of either table shows: author, praises and the first replies. */
    static JSONObject common(Store s, JSONObject row, String praises, String replies, Call c) {
        JSONObject v = new JSONObject(new java.util.HashMap<>(row));
        v.put("user", user(s, row.getString("uid")));
        List<JSONObject> p = s.where(praises, "pid", row.getString("id"));
        v.put("praisecount", p.size());
        v.put("ispraise", p.stream().anyMatch(r -> r.getString("uid").equals(c.param("uid"))) ? "1" : "0");
        List<JSONObject> r = replies(s, replies, row.getString("id"));
        v.put("reply", r.subList(0, Math.min(3, r.size())));
        return v;
    }

    static double distance(JSONObject row, double lat, double lng) {
        double dLat = Math.toRadians(row.getDoubleValue("lat") - lat);
        double dLng = Math.toRadians(row.getDoubleValue("lng") - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(row.getDoubleValue("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** action 1 takes the caller's praise back, any other adds it; each user counts once. */
    static JSONObject praise(Store s, String table, JSONObject row, Call c) {
        String id = row.getString("id");
        String uid = c.param("uid");
        s.table(table).removeIf(p -> p.getString("pid").equals(id) && p.getString("uid").equals(uid));
        if (!"1".equals(c.param("action"))) {
            JSONObject p = new JSONObject();
            p.put("pid", id);
            p.put("uid", uid);
            s.insert(table, p);
        }
        JSONObject data = new JSONObject();
        data.put("praisecount", s.where(table, "pid", id).size());
        return data;
    }

    static List<JSONObject> replies(Store s, String table, String id) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : newest(s.where(table, "pid", id))) {
            JSONObject v = new JSONObject(new java.util.HashMap<>(r));
            v.put("user", user(s, r.getString("uid")));
            v.put("fuser", user(s, r.getString("fuid")));
            rows.add(v);
        }
        return rows;
    }

    static JSONObject reply(Store s, String table, JSONObject row, Call c) throws Refusal {
        if (empty(c.param("content"))) {
            throw new Refusal("评论内容不能为空");
        }
        JSONObject r = row(c, "fuid", "content");
        r.put("pid", row.getString("id"));
        r.put("parentid", c.param("parentid", "0"));
        s.insert(table, r);
        JSONObject v = new JSONObject(new java.util.HashMap<>(r));
        v.put("user", user(s, r.getString("uid")));
        v.put("fuser", user(s, r.getString("fuid")));
        return v;
    }

    static Object delete(Store s, String table, Call c) throws Refusal {
        JSONObject row = find(s, table, c.param("id"));
        if (!row.getString("uid").equals(c.param("uid"))) {
            throw new Refusal("只能删除自己发布的内容");
        }
        s.table(table).remove(row);
        return row.getString("id");
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }
}
