// Stand-in for the chat SDK's message server: checks chat logins against the users table, keeps an
// inbox per user that the app's chat stand-in polls, and keeps each group's history.
// Tables: "chat_inbox" (rows for "owner"; "kind" "notice" rows are notices, the rest messages),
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
            store.table("chat_inbox").removeAll(rows);
            return rows;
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
