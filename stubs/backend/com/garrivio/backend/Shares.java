// Stand-in for the app's server: the share feed (table "shares", with "share_praises" and
// "share_replies"); a share may be posted to spaces ("groups", "space_follows" of Spaces).
package com.garrivio.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Shares {

    static void register(Backend b) {
        Store s = b.store();
        b.route("share/api/addshare", c -> {
            JSONArray sections = new JSONArray();
            for (int i = 1; c.param("content" + i) != null || c.files().containsKey("content" + i + "_file"); i++) {
                JSONObject section = new JSONObject();
                section.put("content", c.param("content" + i, ""));
                JSONArray images = new JSONArray();
                JSONArray video = new JSONArray();
                Upload file = c.files().get("content" + i + "_file");
                Upload cover = c.files().get("content" + i + "_img");
                if (file != null && String.valueOf(file.contentType).startsWith("video")) {
                    video.add(Messages.image(b.saveFile(file), "video"));
                } else if (file != null) {
                    images.add(Messages.image(b.saveFile(file), "images1"));
                }
                if (cover != null) {
                    images.add(Messages.image(b.saveFile(cover), "images1"));
                }
                section.put("images", images);
                section.put("video", video);
                sections.add(section);
            }
            if (sections.isEmpty() && Messages.empty(c.param("share_id"))) {
                throw new Refusal("请输入分享内容");
            }
            JSONObject share = Messages.row(c, "cateid", "groupids", "lat", "lng", "address");
            share.put("contentList", sections);
            share.put("forwardid", c.param("share_id"));
            return view(s, s.insert("shares", share), c);
        });
        b.route("share/api/forwardshare", c -> {
            JSONObject from = Messages.find(s, "shares", c.param("share_id"));
            JSONObject space = s.find("groups", "id", c.param("groupids"));
            if (space == null || !space.getString("uid").equals(c.param("uid"))) {
                throw new Refusal("请选择号");
            }
            JSONObject share = Messages.row(c, "groupids");
            share.put("cateid", from.getString("cateid"));
            share.put("contentList", new JSONArray());
            share.put("forwardid", from.getString("id"));
            return view(s, s.insert("shares", share), c);
        });
        b.route("share/api/sharelists", c -> {
            List<String> spaces = new ArrayList<>();
            for (JSONObject f : s.where("space_follows", "uid", c.param("uid"))) {
                spaces.add(f.getString("sid"));
            }
            for (JSONObject g : s.where("groups", "uid", c.param("uid"))) {
                spaces.add(g.getString("id"));
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject share : Messages.newest(s.table("shares"))) {
                List<String> in = groups(share);
                if (!Messages.empty(c.param("id")) ? in.contains(c.param("id"))
                        : !"1".equals(c.param("action")) || in.stream().anyMatch(spaces::contains)) {
                    rows.add(view(s, share, c));
                }
            }
            return Page.of(rows, c);
        });
        b.route("share/api/sharedetail", c -> {
            JSONObject v = view(s, Messages.find(s, "shares", c.param("id")), c);
            v.put("reply", Messages.replies(s, "share_replies", v.getString("id")));
            return v;
        });
        b.route("share/api/detail", c -> view(s, Messages.find(s, "shares", c.param("id")), c));
        b.route("share/api/praise", c -> Messages.praise(s, "share_praises", Messages.find(s, "shares", c.param("id")), c));
        b.route("share/api/replylist", c -> Page.of(Messages.replies(s, "share_replies", c.param("id")), c));
        b.route("share/api/addreply", c -> Messages.reply(s, "share_replies", Messages.find(s, "shares", c.param("id")), c));
        b.route("share/api/deleteshare", c -> Messages.delete(s, "shares", c));
    }

    private static List<String> groups(JSONObject share) {
        return Arrays.asList(share.getString("groupids").split(","));
    }

    /** A share as ArticleInfoItem reads it. */
    static JSONObject view(Store s, JSONObject share, Call c) {
        JSONObject v = Messages.common(s, share, "share_praises", "share_replies", c);
        JSONArray sections = share.getJSONArray("contentList");
        v.put("title", sections.isEmpty() ? "" : sections.getJSONObject(0).getString("content"));
        v.put("images", new JSONArray());
        v.put("video", new JSONArray());
        v.put("distance", Math.round(Messages.distance(share, c.doubleParam("lat", 0), c.doubleParam("lng", 0))));
        JSONObject cat = s.find("categories", "id", share.getString("cateid"));
        if (cat != null) {
            v.put("categoryname", cat.getString("name"));
            v.put("categorylogo", cat.getString("logo"));
        }
        JSONObject space = s.find("groups", "id", groups(share).get(0));
        if (space != null) {
            v.put("groups", space);
        }
        JSONObject from = Messages.empty(share.getString("forwardid")) ? null : s.find("shares", "id", share.getString("forwardid"));
        if (from != null) {
            JSONObject f = new JSONObject(new java.util.HashMap<>(from));
            f.put("user", Messages.user(s, from.getString("uid")));
            JSONArray fs = from.getJSONArray("contentList");
            f.put("title", fs.isEmpty() ? "" : fs.getJSONObject(0).getString("content"));
            v.put("forward", f);
        }
        return v;
    }
}
