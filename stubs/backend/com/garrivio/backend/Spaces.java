// Stand-in for the app's server: spaces (号: table "groups", their pictures "space_heads", their
// followers "space_follows"), groups (群: "chat_groups", "group_members"), categories and search.
// Following a space or joining a group also adds the user to the chat relay's "chat_members".
package com.garrivio.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Spaces {

    private static final String[] FIELDS = {"name", "cateid", "sign", "remark", "address", "lat", "lng", "isshow"};
    private static final String[] GROUP_FIELDS = {"logosmall", "name", "description", "cat_id", "address", "image", "rule"};

    static void register(Backend b) {
        Store s = b.store();
        b.route("share/api/categorylists", c -> s.where("categories", "type", c.param("type")));
        b.route("group/api/groupcatlist", c -> {
            JSONObject entity = new JSONObject();
            entity.put("group_cat", s.where("categories", "type", "3"));
            return entity;
        });
        b.route("share/api/groupslist", c -> Page.of(list(s, c), c));
        b.route("share/api/setdefaultgroups", c -> {
            JSONObject space = own(s, c.param("id"), c.param("uid"));
            for (JSONObject row : s.where("groups", "uid", c.param("uid"))) {
                row.put("isdefault", row == space ? "1" : "0");
            }
            return People.user(s, c.param("uid"), c.param("uid"));
        });
        b.route("share/api/addgroups", c -> {
            if (empty(c.param("name"))) {
                throw new Refusal("请填写群名称");
            }
            JSONObject cat = s.find("categories", "id", c.param("cateid"));
            if (cat == null) {
                throw new Refusal("请选择类别");
            }
            JSONObject space = new JSONObject();
            space.put("uid", c.param("uid"));
            space.put("cat_id", cat.getString("id"));
            space.put("cat_name", cat.getString("name"));
            for (String f : FIELDS) {
                space.put(f, c.param(f, ""));
            }
            space.put("createtime", String.valueOf(System.currentTimeMillis() / 1000));
            s.insert("groups", space);
            space.put("number", String.valueOf(10000 + Integer.parseInt(space.getString("id"))));
            space.put("group_id", "hao" + space.getString("id"));
            member(s, space.getString("group_id"), c.param("uid"));
            addHeads(b, c, space, "logo");
            if (c.files().containsKey("background")) {
                background(b, space, c.files().get("background"));
            }
            return view(s, space, c.param("uid"));
        });
        b.route("share/api/edit", c -> {
            JSONObject space = own(s, c.param("id"), c.param("uid"));
            if (empty(c.param("name"))) {
                throw new Refusal("请填写群名称");
            }
            space.put("name", c.param("name"));
            space.put("sign", c.param("sign", ""));
            if (c.param("address") != null) {
                for (String f : new String[]{"address", "lat", "lng"}) {
                    space.put(f, c.param(f));
                }
            }
            return view(s, space, c.param("uid"));
        });
        b.route("share/api/addhead", c -> {
            JSONObject space = own(s, c.param("id"), c.param("uid"));
            addHeads(b, c, space, "image");
            return gallery(s, space);
        });
        b.route("share/api/deletehead", c -> {
            JSONObject head = s.find("space_heads", "id", c.param("imageid"));
            JSONObject space = own(s, head == null ? null : head.getString("sid"), c.param("uid"));
            s.table("space_heads").remove(head);
            return gallery(s, space);
        });
        b.route("share/api/setdefaulthead", c -> {
            JSONObject space = own(s, c.param("id"), c.param("uid"));
            JSONObject head = s.find("space_heads", "id", c.param("imageid"));
            if (head == null || !space.getString("id").equals(head.getString("sid"))) {
                throw new Refusal("图片不存在");
            }
            space.put("logo", head.getString("smallUrl"));
            space.put("logolarge", head.getString("originUrl"));
            return view(s, space, c.param("uid"));
        });
        b.route("share/api/editbackground", c -> {
            JSONObject space = own(s, c.param("id"), c.param("uid"));
            Upload image = c.files().get("image1");
            if (image == null) {
                throw new Refusal("请选择图片");
            }
            background(b, space, image);
            JSONObject data = new JSONObject();
            data.put("smallUrl", space.getString("background"));
            data.put("originUrl", space.getString("backgroundlarge"));
            return data;
        });
        b.route("share/api/groupsdetail", c -> view(s, space(s, c.param("id")), c.param("uid")));
        b.route("share/api/follow", c -> {
            JSONObject space = space(s, c.param("id"));
            s.table("space_follows").removeIf(f -> f.getString("sid").equals(space.getString("id")) && f.getString("uid").equals(c.param("uid")));
            if ("0".equals(c.param("action"))) {
                JSONObject follow = new JSONObject();
                follow.put("sid", space.getString("id"));
                follow.put("uid", c.param("uid"));
                s.insert("space_follows", follow);
                member(s, space.getString("group_id"), c.param("uid"));
            }
            return view(s, space, c.param("uid"));
        });
        b.route("share/api/addblack", c -> People.block(s, c, "space", space(s, c.param("id")).getString("id")));
        b.route("share/api/groupsuserlists", c -> {
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject f : s.where("space_follows", "sid", space(s, c.param("id")).getString("id"))) {
                users.add(People.user(s, f.getString("uid"), c.param("uid")));
            }
            return users;
        });
        b.route("share/api/categorysharelists", c -> {
            List<JSONObject> shares = new ArrayList<>();
            for (JSONObject share : Messages.newest(s.where("shares", "cateid", c.param("id")))) {
                shares.add(Shares.view(s, share, c));
            }
            return Page.of(shares, c);
        });

        b.route("group/api/add", c -> {
            if (empty(c.param("name"))) {
                throw new Refusal("请填写群名称");
            }
            JSONObject cat = s.find("categories", "id", c.param("cat_id"));
            if (cat == null) {
                throw new Refusal("请选择类别");
            }
            JSONObject group = new JSONObject();
            group.put("uid", c.param("uid"));
            for (String f : new String[]{"name", "description", "rule", "cat_id", "address", "lat", "lng"}) {
                group.put(f, c.param(f, ""));
            }
            group.put("type", "群组");
            s.insert("chat_groups", group);
            join(s, group.getString("id"), c.param("uid"));
            return groupView(s, group, c.param("uid"));
        });
        b.route("group/api/detail", c -> groupView(s, group(s, c.param("groupid")), c.param("uid")));
        b.route("group/api/groupuserlist", c -> {
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject m : s.where("group_members", "groupid", group(s, c.param("groupid")).getString("id"))) {
                users.add(People.user(s, m.getString("uid"), c.param("uid")));
            }
            return Page.of(users, c);
        });
        b.route("group/api/follow", c -> {
            JSONObject group = group(s, c.param("groupid"));
            if ("1".equals(c.param("type"))) {
                join(s, group.getString("id"), c.param("uid"));
            } else if (c.param("uid", "").equals(group.getString("uid"))) {
                throw new Refusal("群主不能退出群");
            } else {
                s.table("group_members").removeIf(m -> m.getString("groupid").equals(group.getString("id")) && m.getString("uid").equals(c.param("uid")));
                s.table("chat_members").removeIf(m -> m.getString("groupid").equals(group.getString("id")) && m.getString("uid").equals(c.param("uid")));
            }
            return groupView(s, group, c.param("uid"));
        });
        b.route("group/api/edit", c -> {
            JSONObject group = ownGroup(s, c);
            for (String f : GROUP_FIELDS) {
                if (!empty(c.param(f))) {
                    group.put(f, c.param(f));
                }
            }
            return groupView(s, group, c.param("uid"));
        });
        b.route("group/api/delete", c -> {
            JSONObject group = ownGroup(s, c);
            s.table("chat_groups").remove(group);
            s.delete("group_members", "groupid", group.getString("id"));
            s.delete("chat_members", "groupid", group.getString("id"));
            return group;
        });
        b.route("group/api/creategrouplist", c -> {
            List<JSONObject> groups = new ArrayList<>();
            for (JSONObject g : s.where("chat_groups", "uid", c.param("fuid"))) {
                groups.add(groupView(s, g, c.param("uid")));
            }
            return Page.of(groups, c);
        });
        b.route("group/api/allgrouplist", c -> {
            List<JSONObject> groups = new ArrayList<>();
            for (JSONObject g : s.table("chat_groups")) {
                groups.add(groupView(s, g, c.param("uid")));
            }
            double lat = c.doubleParam("lat", 0);
            double lng = c.doubleParam("lng", 0);
            groups.sort(Comparator.comparingDouble(g -> People.distance(g, lat, lng)));
            return Page.of(groups, c);
        });
        b.route("find/api/search", c -> Page.of(search(s, c), c));
    }

    private static List<JSONObject> list(Store s, Call c) {
        String uid = c.param("uid");
        List<JSONObject> rows = new ArrayList<>();
        switch (c.param("action", "0")) {
            case "1":
                for (JSONObject f : s.where("space_follows", "uid", uid)) {
                    rows.add(s.find("groups", "id", f.getString("sid")));
                }
                break;
            case "2":
                rows.addAll(s.where("groups", "uid", uid));
                break;
            case "4":
                for (JSONObject black : s.where("blacklist", "uid", uid)) {
                    if ("space".equals(black.getString("kind"))) {
                        rows.add(s.find("groups", "id", black.getString("target")));
                    }
                }
                break;
            default:
                for (JSONObject row : s.table("groups")) {
                    if ((empty(c.param("cateid")) || c.param("cateid").equals(row.getString("cateid")))
                            && (empty(c.param("name")) || row.getString("name").contains(c.param("name")))
                            && !People.blocked(s, uid, row)) {
                        rows.add(row);
                    }
                }
                double lat = c.doubleParam("lat", 0);
                double lng = c.doubleParam("lng", 0);
                if (lat != 0 || lng != 0) {
                    rows.sort(Comparator.comparingDouble(r -> People.distance(r, lat, lng)));
                }
        }
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject row : rows) {
            if (row != null) {
                views.add(view(s, row, uid));
            }
        }
        return views;
    }

    private static List<JSONObject> search(Store s, Call c) {
        String text = c.param("search", "");
        String uid = c.param("uid");
        String table = new String[]{"", "meetings", "sources", "goods", "sellers", "users", "groups", "chat_groups"}[Math.max(0, Math.min(7, c.intParam("type", 0)))];
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : s.table(table)) {
            String name = row.getString(row.containsKey("name") ? "name" : "title");
            if (name == null || !name.contains(text) || People.blocked(s, uid, row)) {
                continue;
            }
            found.add("users".equals(table) ? People.user(s, row.getString("uid"), uid)
                    : "groups".equals(table) ? view(s, row, uid)
                    : "chat_groups".equals(table) ? groupView(s, row, uid) : row);
        }
        return found;
    }

    /** A space as the viewer sees it: owner, pictures, category, followers and the viewer's flags. */
    static JSONObject view(Store s, JSONObject space, String viewer) {
        JSONObject v = (JSONObject) space.clone();
        String id = space.getString("id");
        JSONObject cat = s.find("categories", "id", space.getString("cateid"));
        v.put("categoryname", cat == null ? "" : cat.getString("name"));
        v.put("user", People.user(s, space.getString("uid"), viewer));
        v.put("gallery", gallery(s, space));
        List<JSONObject> follows = s.where("space_follows", "sid", id);
        v.put("followcount", String.valueOf(follows.size()));
        v.put("isfollow", follows.stream().anyMatch(f -> f.getString("uid").equals(viewer)) ? "1" : "0");
        v.put("isblack", People.isBlack(s, viewer, "space", id) ? "1" : "0");
        v.put("is_join", v.getString("isfollow"));
        v.putIfAbsent("isdefault", "0");
        v.putIfAbsent("qrcode", "");
        return v;
    }

    static JSONObject groupView(Store s, JSONObject group, String viewer) {
        JSONObject v = (JSONObject) group.clone();
        JSONObject cat = s.find("categories", "id", group.getString("cat_id"));
        v.put("cat_name", cat == null ? "" : cat.getString("name"));
        List<JSONObject> members = s.where("group_members", "groupid", group.getString("id"));
        v.put("count", String.valueOf(members.size()));
        v.put("isjoin", members.stream().anyMatch(m -> m.getString("uid").equals(viewer)) ? 1 : 0);
        return v;
    }

    static List<JSONObject> gallery(Store s, JSONObject space) {
        return s.where("space_heads", "sid", space.getString("id"));
    }

    static JSONObject space(Store s, String id) throws Refusal {
        JSONObject space = s.find("groups", "id", id);
        if (space == null) {
            throw new Refusal("号不存在");
        }
        return space;
    }

    private static JSONObject own(Store s, String id, String uid) throws Refusal {
        JSONObject space = space(s, id);
        if (!space.getString("uid").equals(uid)) {
            throw new Refusal("只有号主可以修改");
        }
        return space;
    }

    private static JSONObject group(Store s, String id) throws Refusal {
        JSONObject group = s.find("chat_groups", "id", id);
        if (group == null) {
            throw new Refusal("群不存在");
        }
        return group;
    }

    private static JSONObject ownGroup(Store s, Call c) throws Refusal {
        JSONObject group = group(s, c.param("groupid"));
        if (!group.getString("uid").equals(c.param("uid"))) {
            throw new Refusal("只有群主可以操作");
        }
        return group;
    }

    private static void join(Store s, String groupid, String uid) {
        if (s.where("group_members", "groupid", groupid).stream().noneMatch(m -> m.getString("uid").equals(uid))) {
            JSONObject m = new JSONObject();
            m.put("groupid", groupid);
            m.put("uid", uid);
            s.insert("group_members", m);
        }
        member(s, groupid, uid);
    }

    /** The chat relay's membership, so the group's messages reach the user. */
    static void member(Store s, String groupid, String uid) {
        if (s.where("chat_members", "groupid", groupid).stream().noneMatch(m -> m.getString("uid").equals(uid))) {
            JSONObject m = new JSONObject();
            m.put("groupid", groupid);
            m.put("uid", uid);
            s.insert("chat_members", m);
        }
    }

    private static void addHeads(Backend b, Call c, JSONObject space, String prefix) {
        for (Map.Entry<String, Upload> file : c.files().entrySet()) {
            if (file.getKey().startsWith(prefix)) {
                String url = b.saveFile(file.getValue());
                JSONObject head = new JSONObject();
                head.put("sid", space.getString("id"));
                head.put("smallUrl", url);
                head.put("originUrl", url);
                b.store().insert("space_heads", head);
                space.putIfAbsent("logo", url);
                space.putIfAbsent("logolarge", url);
            }
        }
    }

    private static void background(Backend b, JSONObject space, Upload image) {
        String url = b.saveFile(image);
        space.put("background", url);
        space.put("backgroundlarge", url);
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }
}
