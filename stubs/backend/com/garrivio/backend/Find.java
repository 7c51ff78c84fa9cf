// Stand-in for the app's server: the find area, campaigns ("meetings"), idle items ("sources"),
// their comments, sign-ups and the sign-up fee.
package com.garrivio.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Find {

    static void register(Backend b) {
        Store s = b.store();
        b.route("find/api/createactivity", c -> create(b, c, "meetings"));
        b.route("find/api/createsource", c -> create(b, c, "sources"));
        b.route("find/api/activitydetail", c -> view(s, row(s, "meetings", c.param("activity_id")), c.param("uid")));
        b.route("find/api/sourcedetail", c -> view(s, row(s, "sources", c.param("source_id")), c.param("uid")));
        b.route("find/api/activitylist", c -> list(s, "meetings", c));
        b.route("find/api/sourcelist", c -> list(s, "sources", c));
        b.route("find/api/activitycomment", c -> comment(s, "meetings", c.param("activity_id"), c));
        b.route("find/api/sourcecomment", c -> comment(s, "sources", c.param("source_id"), c));
        b.route("find/api/activitycommentlist", c -> Page.of(comments(s, "meetings", c.param("activity_id")), c));
        b.route("find/api/sourcecommentlist", c -> Page.of(comments(s, "sources", c.param("source_id")), c));
        b.route("find/api/sign", c -> {
            JSONObject m = row(s, "meetings", c.param("activity_id"));
            JSONObject sign = sign(s, m, c.param("uid"));
            sign.put("name", c.param("name"));
            sign.put("phone", c.param("phone"));
            if (Money.amount(m.getString("fees_price")) <= 0) {
                sign.put("paid", true);
            }
            JSONObject data = new JSONObject();
            data.put("sign_id", sign.getString("id"));
            return data;
        });
        b.route("find/api/pay", c -> {
            JSONObject m = row(s, "meetings", c.param("activity_id"));
            JSONObject sign = sign(s, m, c.param("uid"));
            if (sign.getBooleanValue("paid")) {
                throw new Refusal("您已报名");
            }
            double price = Money.amount(m.getString("fees_price"));
            JSONObject user = Money.user(s, c.param("uid"));
            double fromBalance = c.intParam("is_balance", 0) == 1 ? Math.min(Money.amount(user.getString("balance")), price) : 0;
            JSONObject data = new JSONObject();
            data.put("data", "");
            if (price - fromBalance <= 0) {
                Money.credit(user, -fromBalance);
                sign.put("paid", true);
            } else {
                JSONObject order = Money.order(s, c.param("uid"), price - fromBalance, m.getString("title"));
                order.put("sign_id", sign.getString("id"));
                order.put("from_balance", fromBalance);
                data.put("data", Money.orderString(order));
            }
            return data;
        });
    }

    /** Called by Money when the rest of a sign-up fee is confirmed paid. */
    static void paid(Store s, JSONObject order, JSONObject user) {
        JSONObject sign = s.find("meeting_signs", "id", order.getString("sign_id"));
        Money.credit(user, -order.getDoubleValue("from_balance"));
        sign.put("paid", true);
    }

    private static Object create(Backend b, Call c, String table) throws Refusal {
        if (c.param("title", "").isEmpty()) {
            throw new Refusal("请输入标题");
        }
        JSONObject row = new JSONObject();
        for (String k : new String[]{"title", "address", "start_time", "end_time", "fees_price", "fees_type", "remark"}) {
            row.put(k, c.param(k));
        }
        row.put("creator", c.param("uid"));
        row.put("create_time", System.currentTimeMillis() / 1000);
        if (row.getString("fees_price") == null || row.getString("fees_price").isEmpty()) {
            row.put("fees_price", "0");
        }
        JSONArray pic = new JSONArray();
        for (Upload u : c.files().values()) {
            JSONObject p = new JSONObject();
            p.put("id", pic.size() + 1);
            p.put("originUrl", b.saveFile(u));
            p.put("smallUrl", p.getString("originUrl"));
            pic.add(p);
        }
        row.put("pic", pic);
        return b.store().insert(table, row);
    }

    private static JSONObject row(Store s, String table, String id) throws Refusal {
        JSONObject row = s.find(table, "id", id);
        if (row == null) {
            throw new Refusal("内容不存在");
        }
        return row;
    }

    /** The row as the viewer sees it: with the sign-up count and the viewer's own sign-up. */
    private static JSONObject view(Store s, JSONObject row, String uid) {
        JSONObject v = (JSONObject) row.clone();
        int count = 0;
        for (JSONObject sign : s.where("meeting_signs", "activity_id", row.getString("id"))) {
            if (sign.getBooleanValue("paid")) {
                count++;
                if (sign.getString("uid").equals(uid)) {
                    v.put("is_sign", 1);
                    v.put("sign_id", sign.getString("id"));
                    v.put("order_no", sign.getString("order_no"));
                }
            }
        }
        v.put("sign_count", count);
        return v;
    }

    /** Type 0: all; 1: launched by uid; 2 (campaigns): those uid signed up for. Newest first. */
    private static Page list(Store s, String table, Call c) {
        String uid = c.param("uid");
        int type = c.intParam("type", 0);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : s.table(table)) {
            JSONObject v = view(s, row, uid);
            if (type == 0 || type == 1 && uid.equals(row.getString("creator")) || type == 2 && v.getIntValue("is_sign") == 1) {
                found.add(v);
            }
        }
        Collections.reverse(found);
        return Page.of(found, c);
    }

    private static JSONObject sign(Store s, JSONObject meeting, String uid) {
        for (JSONObject sign : s.where("meeting_signs", "activity_id", meeting.getString("id"))) {
            if (sign.getString("uid").equals(uid)) {
                return sign;
            }
        }
        JSONObject sign = new JSONObject();
        sign.put("activity_id", meeting.getString("id"));
        sign.put("uid", uid);
        sign.put("order_no", "S" + System.currentTimeMillis());
        return s.insert("meeting_signs", sign);
    }

    private static Object comment(Store s, String table, String id, Call c) throws Refusal {
        row(s, table, id);
        JSONObject user = Money.user(s, c.param("uid"));
        JSONObject comment = new JSONObject();
        comment.put("target", table + id);
        comment.put("uid", c.param("uid"));
        comment.put("content", c.param("content"));
        comment.put("name", user.getString("name"));
        comment.put("smallUrl", user.getString("head"));
        comment.put("create_time", System.currentTimeMillis() / 1000);
        return s.insert("find_comments", comment);
    }

    private static List<JSONObject> comments(Store s, String table, String id) {
        List<JSONObject> found = s.where("find_comments", "target", table + id);
        Collections.reverse(found);
        return found;
    }
}
