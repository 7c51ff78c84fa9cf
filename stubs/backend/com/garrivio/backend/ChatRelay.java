// Stand-in for the chat SDK's message server: checks chat logins against the users table, keeps an
// inbox per user that the app's chat stand-in polls, and keeps each group's history.
// Tables: "chat_inbox" (rows for "owner"; "kind" "notice" rows are notices, the rest messages;
// a polled row is "delivered", a row of a session the owner opened is "read"),
// "chat_members" ("groupid", "uid"; a sender joins the group) and "chat_history" (group messages).
package com.garrivio.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRelay {

    static void register(Backend b) {
        Store store = b.store();
        b.route("relay/login", call -> {
            JSONObject user = store.find("users", "uid", call.param("uid"));
            if (user == null || !String.valueOf(user.get("password")).equals(call.param("password"))) {
                throw new Refusal("用户名或密码错误");
            }
            return null;
        });
        b.route("relay/send", call -> {
            JSONObject message = copy(call.params(), null);
            String from = message.getString("fromid");
            String to = message.getString("toid");
            if ("100".equals(message.getString("chattype"))) {
                store.insert("chat_inbox", copy(message, to));
                return null;
            }
            if (store.where("chat_members", "groupid", to).stream().noneMatch(m -> from.equals(m.getString("uid")))) {
                JSONObject member = new JSONObject();
                member.put("groupid", to);
                member.put("uid", from);
                store.insert("chat_members", member);
            }
            store.insert("chat_history", copy(message, null));
            for (JSONObject member : store.where("chat_members", "groupid", to)) {
                if (!from.equals(member.getString("uid"))) {
                    store.insert("chat_inbox", copy(message, member.getString("uid")));
                }
            }
            return null;
        });
        b.route("relay/poll", call -> {
            List<JSONObject> rows = store.where("chat_inbox", "owner", call.param("uid"));
            rows.removeIf(row -> row.containsKey("delivered"));
            rows.forEach(row -> row.put("delivered", true));
            return rows;
        });
        b.route("relay/read", call -> {
            for (JSONObject row : store.where("chat_inbox", "owner", call.param("uid"))) {
                String id = "100".equals(row.getString("chattype")) ? row.getString("fromid") : row.getString("toid");
                if (call.param("chattype").equals(row.getString("chattype")) && call.param("id").equals(id)) {
                    row.put("read", true);
                }
            }
            return null;
        });
        // NEW_TIP_LIST: "1" where the uid has unread group (tip1), private (tip2) or topic (tip4) messages
        b.route("user/api/dotTip", call -> {
            JSONObject tip = new JSONObject(true);
            tip.put("tip1", "0");
            tip.put("tip2", "0");
            tip.put("tip4", "0");
            for (JSONObject row : store.where("chat_inbox", "owner", call.param("uid"))) {
                if (row.getString("chattype") != null && !row.containsKey("read")) {
                    boolean topic = String.valueOf(row.getString("extend")).contains("\"topicmsg\":\"1\"");
                    tip.put("100".equals(row.getString("chattype")) ? "tip2" : topic ? "tip4" : "tip1", "1");
                }
            }
            return tip;
        });
        b.route("relay/upload", call -> b.saveFile(call.files().get("file")));
        b.route("group/api/getGroupMessage", call -> Page.of(store.where("chat_history", "toid", call.param("groupid")), call));
    }

    private static JSONObject copy(Map<String, ?> message, String owner) {
        JSONObject row = new JSONObject(new HashMap<String, Object>(message));
        if (owner != null) {
            row.put("owner", owner);
        }
        return row;
    }
}
