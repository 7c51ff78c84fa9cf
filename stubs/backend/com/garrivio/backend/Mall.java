// Stand-in for the app's server: shops, goods, carts, orders, reviews, after-sales and coupons.
package com.garrivio.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Order statuses: 0 unpaid, 1 placed (paid or on delivery), 2 shipped, 3 received, 4 reviewed,
 * 5 answered, 6 after-sales filed, 8 complaint. Shop status on a space: 0 none, 1 open, 2 refused,
 * 3 under review. Tables: sellers, goods, carts, orders, comments, coupons, collects.
 */
public class Mall {

    static final String NOTIFY_URL = Backend.FILE_HOST + "index.php/Shop/Api/notify";

    static void register(Backend b) {
        Store s = b.store();
        b.route("shop/api/supplierlist", c -> supplierList(s, c));
        b.route("shop/api/collect", c -> {
            s.table("collects").removeAll(collects(s, c.param("uid"), c.param("sid")));
            if (c.intParam("type", 0) == 1) {
                s.insert("collects", row("uid", c.param("uid"), "sid", c.param("sid")));
            }
            return row("is_collect", c.intParam("type", 0));
        });
        b.route("shop/api/goodslist", c -> {
            JSONObject seller = seller(s, c.param("sid"), c.param("uid"));
            JSONArray list = new JSONArray();
            for (JSONObject g : s.where("goods", "sid", c.param("sid"))) {
                if (c.intParam("type", 0) == 1 || g.getIntValue("type") == 1 || g.getLongValue("end_time") > now()) {
                    list.add(g);
                }
            }
            seller.put("goods_list", list);
            return seller;
        });
        b.route("shop/api/goodsdetail", c -> goodsDetail(s, c.param("uid"), c.param("goods_id")));
        b.route("shop/api/updatepaygoods", c -> updateCart(s, c));
        b.route("shop/api/goodscommentlist", c -> Page.of(newest(s.where("comments", "goods_id", c.param("goods_id"))), c));
        b.route("shop/api/payorder", c -> totals(s, c.param("uid"), c.param("sid"), c.intParam("is_balance", 0), c.intParam("is_coupon", 0)));
        b.route("shop/api/submitorder", c -> submitOrder(s, c));
        b.route("shop/api/orderlist", c -> Page.of(newest(s.where("orders", "uid", c.param("uid"))), c));
        b.route("shop/api/orderdetail", c -> order(s, c.param("orderid")));
        b.route("shop/api/pay", c -> {
            JSONObject o = s.find("orders", "order_no", c.param("order_no"));
            if (o == null || o.getIntValue("status") != 0) {
                throw new Refusal("订单不需要支付");
            }
            return row("data", alipayOrder(o.getString("order_no"), o.getDoubleValue("pay_price")));
        });
        b.route("shop/api/notify", c -> {
            String no = c.param("out_trade_no");
            JSONObject o = s.find("orders", "order_no", no);
            if (o != null && o.getIntValue("status") == 0) {
                paid(s, o);
            }
            JSONObject r = s.find("orders", "refund_no", no);
            if (r != null) {
                for (JSONObject g : goodsList(r)) {
                    if (g.getJSONObject("serviceInfo") != null) {
                        g.getJSONObject("serviceInfo").put("status", 3);
                    }
                }
            }
            return "success";
        });
        b.route("shop/api/orderoperate", c -> orderOperate(s, c));
        b.route("shop/api/goodscomment", c -> {
            JSONObject o = order(s, c.param("order_id"));
            if (o.getIntValue("status") != 3) {
                throw new Refusal("订单不能评价");
            }
            JSONObject user = s.find("users", "uid", c.param("uid"));
            List<String> ids = list(c.param("goods_id")), scores = list(c.param("score")), texts = list(c.param("content"));
            for (int i = 0; i < ids.size(); i++) {
                JSONObject g = orderGoods(o, ids.get(i));
                String text = i < texts.size() ? texts.get(i) : "";
                float score = Float.parseFloat(scores.get(i));
                g.put("commentInfo", row("content", text, "score", score, "intro", "", "is_auto", 0));
                s.insert("comments", row("goods_id", g.getString("goods_id"), "order_id", o.getString("id"),
                        "uid", c.param("uid"), "name", user == null ? "" : user.getString("name"),
                        "smallUrl", user == null ? "" : user.getString("head"), "content", text,
                        "score", String.valueOf(score), "intro", "", "create_time", now()));
                JSONObject goods = s.find("goods", "id", g.getString("goods_id"));
                if (goods != null) {
                    double sum = 0;
                    List<JSONObject> all = s.where("comments", "goods_id", goods.getString("id"));
                    for (JSONObject r : all) {
                        sum += r.getDoubleValue("score");
                    }
                    goods.put("score", String.valueOf(Math.round(sum / all.size() * 10) / 10.0));
                }
            }
            boolean all = true;
            for (JSONObject g : goodsList(o)) {
                all &= g.get("commentInfo") != null;
            }
            if (all) {
                o.put("status", 4);
            }
            return o;
        });
        b.route("shop/api/orderbackinfo", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject g : goodsList(order(s, c.param("order_id")))) {
                JSONObject info = g.getJSONObject("serviceInfo");
                if (info != null) {
                    JSONObject r = (JSONObject) info.clone();
                    r.putAll(row("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"),
                            "buy_count", g.get("buy_count"), "price", g.getString("price")));
                    list.add(r);
                }
            }
            return list;
        });
        b.route("user/api/mycoupon", c -> {
            for (JSONObject r : s.where("coupons", "uid", c.param("uid"))) {
                r.put("is_expire", r.getLongValue("end_time") < now() ? 1 : 0);
            }
            return Page.of(newest(s.where("coupons", "uid", c.param("uid"))), c);
        });

        b.route("shop/api/regsupplier", c -> regSupplier(b, c));
        b.route("shop/api/deletegoods", c -> {
            JSONObject g = ownGoods(s, c.param("uid"), c.param("goods_id"));
            s.table("goods").remove(g);
            return row("id", g.get("id"));
        });
        b.route("shop/api/addgoods", c -> saveGoods(b, c, new JSONObject(true)));
        b.route("shop/api/editgoods", c -> saveGoods(b, c, ownGoods(s, c.param("uid"), c.param("goods_id"))));
        b.route("shop/api/supplierorderlist", c -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject seller : s.where("sellers", "uid", c.param("uid"))) {
                for (JSONObject o : s.where("orders", "sid", seller.getString("sid"))) {
                    int st = o.getIntValue("status");
                    int type = c.intParam("type", 1);
                    if (type == 1 && st == 1 || type == 2 && st == 4 || type == 3 && o.getIntValue("is_back") == 1
                            || type == 4 && (st == 2 || st == 3 || st == 5)) {
                        list.add(o);
                    }
                }
            }
            return Page.of(newest(list), c);
        });
        b.route("shop/api/deliveryorder", c -> {
            JSONObject o = sellerOrder(s, c);
            if (o.getIntValue("status") != 1) {
                throw new Refusal("订单不能发货");
            }
            o.put("status", 2);
            return o;
        });
        b.route("shop/api/returncomment", c -> {
            JSONObject o = sellerOrder(s, c);
            if (o.getIntValue("status") != 4) {
                throw new Refusal("订单不能回复");
            }
            List<String> ids = list(c.param("goods_id")), intros = list(c.param("intro"));
            for (int i = 0; i < ids.size(); i++) {
                String intro = i < intros.size() ? intros.get(i) : "";
                orderGoods(o, ids.get(i)).getJSONObject("commentInfo").put("intro", intro);
                for (JSONObject r : s.where("comments", "order_id", o.getString("id"))) {
                    if (r.getString("goods_id").equals(ids.get(i))) {
                        r.put("intro", intro);
                    }
                }
            }
            o.put("status", 5);
            return o;
        });
        b.route("shop/api/supplierorderback", c -> {
            JSONObject o = sellerOrder(s, c);
            List<String> ids = list(c.param("goods_id")), statuses = list(c.param("status")), intros = list(c.param("intro"));
            for (JSONObject g : goodsList(o)) {
                JSONObject info = g.getJSONObject("serviceInfo");
                // No goods_id: the one decision is for every request of the order.
                int i = ids.isEmpty() ? 0 : ids.indexOf(g.getString("goods_id"));
                if (info != null && info.getIntValue("status") == 0 && i >= 0 && i < statuses.size() && !statuses.get(i).equals("0")) {
                    info.putAll(row("status", Integer.parseInt(statuses.get(i)), "intro", i < intros.size() ? intros.get(i) : "",
                            "finish_time", now()));
                }
            }
            o.put("pro_status", 1);
            return row("data", "");
        });
        b.route("shop/api/orderbackmoney", c -> {
            JSONObject o = sellerOrder(s, c);
            o.put("refund_no", "R" + o.getString("order_no"));
            return row("data", alipayOrder(o.getString("refund_no"), o.getDoubleValue("pay_price")));
        });
    }

    /** What an administrator does with a shop application: approve (open) or refuse it. */
    public static void review(Backend b, String sid, boolean approve) {
        JSONObject seller = b.store().find("sellers", "sid", sid);
        seller.put("status", approve ? 1 : 2);
        JSONObject group = b.store().find("groups", "id", seller.getString("groups_id"));
        if (group != null) {
            group.put("status", approve ? 1 : 2);
        }
    }

    private static Object regSupplier(Backend b, Call c) throws Refusal {
        Store s = b.store();
        Upload photo = c.files().get("images");
        if (photo == null) {
            throw new Refusal("请添加业主身份证正面照");
        }
        JSONObject group = s.find("groups", "id", c.param("groups_id"));
        if (group == null) {
            group = s.insert("groups", row("id", c.param("groups_id"), "uid", c.param("uid")));
        }
        JSONObject seller = s.find("sellers", "groups_id", c.param("groups_id"));
        if (seller == null) {
            seller = s.insert("sellers", row("groups_id", c.param("groups_id"), "uid", c.param("uid")));
            seller.put("sid", seller.getString("id"));
        }
        String picture = b.saveFile(photo);
        seller.putAll(row("name", group.getString("name"), "logo", group.getString("logo"),
                "address", group.getString("address"), "cat_id", group.getString("cat_id"), "cat_name", group.getString("cat_name"),
                "supplier_name", c.param("name"), "phone", c.param("phone"), "ID_card_picture", picture,
                "lat", c.doubleParam("lat", 0), "lng", c.doubleParam("lng", 0), "score", 0, "status", 3));
        group.putAll(row("status", 3, "sid", seller.getIntValue("sid"),
                "supplier_name", c.param("name"), "supplier_phone", c.param("phone"), "supplier_ID_card_picture", picture));
        return seller;
    }

    private static Object supplierList(Store s, Call c) {
        double lat = c.doubleParam("lat", 0), lng = c.doubleParam("lng", 0);
        String cat = c.param("catId", "0");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject seller : s.where("sellers", "status", 1)) {
            boolean collected = !collects(s, c.param("uid"), seller.getString("sid")).isEmpty();
            if (c.intParam("type", 0) == 1 ? collected : cat.isEmpty() || cat.equals("0") || cat.equals(seller.getString("cat_id"))) {
                JSONObject r = seller(s, seller.getString("sid"), c.param("uid"));
                double dLat = r.getDoubleValue("lat") - lat, dLng = (r.getDoubleValue("lng") - lng) * Math.cos(Math.toRadians(lat));
                r.put("distance", Math.round(Math.sqrt(dLat * dLat + dLng * dLng) * 111195));
                list.add(r);
            }
        }
        list.sort(Comparator.comparingLong(r -> r.getLongValue("distance")));
        return Page.of(list, c);
    }

    private static JSONObject seller(Store s, String sid, String uid) {
        JSONObject seller = s.find("sellers", "sid", sid);
        JSONObject r = seller == null ? new JSONObject(true) : (JSONObject) seller.clone();
        r.put("is_collect", collects(s, uid, sid).isEmpty() ? 0 : 1);
        return r;
    }

    private static List<JSONObject> collects(Store s, String uid, String sid) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : s.where("collects", "uid", uid)) {
            if (r.getString("sid").equals(sid)) {
                found.add(r);
            }
        }
        return found;
    }

    private static Object goodsDetail(Store s, String uid, String goodsId) throws Refusal {
        JSONObject goods = s.find("goods", "id", goodsId);
        if (goods == null) {
            throw new Refusal("商品不存在");
        }
        JSONObject r = (JSONObject) goods.clone();
        JSONObject cart = cartRow(s, uid, goodsId);
        r.put("is_join_cart", cart == null ? 0 : 1);
        r.put("cart", cart == null ? null : cartItem(s, cart));
        List<JSONObject> comments = newest(s.where("comments", "goods_id", goodsId));
        r.put("goods_comment", comments.isEmpty() ? null : comments.get(0));
        return r;
    }

    private static JSONObject cartRow(Store s, String uid, String goodsId) {
        for (JSONObject r : s.where("carts", "uid", uid)) {
            if (r.getString("goods_id").equals(goodsId)) {
                return r;
            }
        }
        return null;
    }

    private static Object updateCart(Store s, Call c) throws Refusal {
        String uid = c.param("uid"), goodsId = c.param("goods_id");
        JSONObject goods = s.find("goods", "id", goodsId);
        if (goods == null) {
            throw new Refusal("商品不存在");
        }
        int count = c.intParam("new_count", 0);
        JSONObject cart = cartRow(s, uid, goodsId);
        if (cart != null) {
            s.table("carts").remove(cart);
        }
        if (count > 0) {
            s.insert("carts", row("uid", uid, "sid", goods.getString("sid"), "goods_id", goodsId, "pay_count", count));
        }
        JSONArray list = new JSONArray();
        for (JSONObject r : cart(s, uid, goods.getString("sid"))) {
            list.add(r.getString("goods_id").equals(goodsId) ? 0 : list.size(), cartItem(s, r));
        }
        return list;
    }

    private static List<JSONObject> cart(Store s, String uid, String sid) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : s.where("carts", "uid", uid)) {
            if (r.getString("sid").equals(sid) && s.find("goods", "id", r.getString("goods_id")) != null) {
                found.add(r);
            }
        }
        return found;
    }

    private static double price(JSONObject goods) {
        return goods.getIntValue("is_cheap") == 1 ? goods.getDoubleValue("cheap_price") : goods.getDoubleValue("original_price");
    }

    /** A cart line as the app's MallOrder: id and goods_id are both the goods id. */
    private static JSONObject cartItem(Store s, JSONObject cart) {
        JSONObject g = s.find("goods", "id", cart.getString("goods_id"));
        int count = cart.getIntValue("pay_count");
        return row("id", g.get("id"), "goods_id", g.get("id"), "name", g.get("name"), "goods_name", g.get("name"),
                "pay_count", count, "buy_count", count, "price", price(g), "pay_price", price(g) * count,
                "type", g.get("type"), "transport_method", g.get("transport_method"));
    }

    private static JSONObject totals(Store s, String uid, String sid, int isBalance, int isCoupon) {
        JSONArray cart = new JSONArray();
        double sum = 0, transport = 0;
        boolean couponsOnly = true;
        for (JSONObject r : cart(s, uid, sid)) {
            JSONObject item = cartItem(s, r);
            JSONObject g = s.find("goods", "id", r.getString("goods_id"));
            cart.add(item);
            sum += item.getDoubleValue("pay_price");
            transport = Math.max(transport, g.getIntValue("transport_method") == 2 ? g.getDoubleValue("transport_price") : 0);
            couponsOnly &= g.getIntValue("type") == 2;
        }
        double left = sum + transport, couponPrice = 0, balancePrice = 0;
        JSONObject coupon = null;
        if (isCoupon == 1 && !couponsOnly) {
            for (JSONObject r : s.where("coupons", "uid", uid)) {
                if (r.getIntValue("is_use") == 0 && r.getLongValue("end_time") > now() && r.getString("sid").equals(sid)) {
                    coupon = r;
                }
            }
        }
        if (coupon != null) {
            couponPrice = Math.min(left, coupon.getDoubleValue("deducted_price"));
            left -= couponPrice;
        }
        JSONObject user = s.find("users", "uid", uid);
        if (isBalance == 1 && user != null) {
            balancePrice = Math.min(left, user.getDoubleValue("balance"));
            left -= balancePrice;
        }
        return row("sid", sid, "cart", cart, "sum_price", sum, "transport_price", transport, "coupon_price", couponPrice,
                "coupon_id", coupon == null ? 0 : coupon.getIntValue("id"), "is_coupon", coupon == null ? 0 : 1,
                "balance_price", balancePrice, "is_balance", isBalance, "pay_price", Math.round(left * 100) / 100.0);
    }

    private static Object submitOrder(Store s, Call c) throws Refusal {
        String uid = c.param("uid"), sid = c.param("sid");
        JSONObject o = totals(s, uid, sid, c.intParam("is_balance", 0), c.intParam("is_coupon", 0));
        if (o.getJSONArray("cart").isEmpty()) {
            throw new Refusal("请先添加商品在支付");
        }
        if (c.param("address", "").isEmpty() || c.param("receiver", "").isEmpty() || c.param("phone", "").isEmpty()) {
            throw new Refusal("请输入地址");
        }
        JSONObject user = s.find("users", "uid", uid);
        JSONObject seller = s.find("sellers", "sid", sid);
        JSONArray goods = o.getJSONArray("cart");
        for (int i = 0; i < goods.size(); i++) {
            goods.getJSONObject(i).putAll(row("is_finish", 0, "is_back", 0));
        }
        o.remove("cart");
        o.putAll(row("uid", uid, "goods_list", goods, "address", c.param("address"), "receiver", c.param("receiver"),
                "phone", c.param("phone"), "is_hdfk", c.intParam("is_hdfk", 0), "create_time", now(), "status", 0,
                "is_back", 0, "pro_status", 0, "user_name", user == null ? "" : user.getString("name"),
                "supplier_name", seller == null ? "" : seller.getString("name")));
        s.insert("orders", o);
        o.put("order_no", "M" + (1000000 + o.getIntValue("id")));
        s.table("carts").removeAll(cart(s, uid, sid));
        if (user != null) {
            user.put("balance", String.valueOf(user.getDoubleValue("balance") - o.getDoubleValue("balance_price")));
        }
        JSONObject coupon = s.find("coupons", "id", o.getString("coupon_id"));
        if (coupon != null && o.getIntValue("coupon_id") > 0) {
            coupon.put("is_use", 1);
        }
        if (o.getIntValue("is_hdfk") == 1) {
            o.put("status", 1);
        } else if (o.getDoubleValue("pay_price") <= 0) {
            paid(s, o);
        }
        return row("data", alipayOrder(o.getString("order_no"), o.getDoubleValue("pay_price")));
    }

    /** A paid order is placed; bought coupons go to the buyer. */
    private static void paid(Store s, JSONObject o) {
        o.put("status", 1);
        for (JSONObject item : goodsList(o)) {
            JSONObject g = s.find("goods", "id", item.getString("goods_id"));
            JSONObject seller = s.find("sellers", "sid", o.getString("sid"));
            for (int i = 0; g != null && g.getIntValue("type") == 2 && i < item.getIntValue("buy_count"); i++) {
                s.insert("coupons", row("uid", o.getString("uid"), "sid", o.getString("sid"), "goods_id", g.getIntValue("id"),
                        "name", g.get("name"), "shop_name", seller == null ? "" : seller.get("name"),
                        "deducted_price", g.get("deducted_price"), "start_time", g.get("start_time"),
                        "end_time", g.get("end_time"), "is_use", 0, "is_expire", 0, "create_time", now()));
            }
        }
    }

    private static String alipayOrder(String no, double amount) {
        return "partner=\"garrivio\"&out_trade_no=\"" + no + "\"&subject=\"" + no + "\"&total_fee=\"" + amount
                + "\"&notify_url=\"" + NOTIFY_URL + "\"";
    }

    private static Object orderOperate(Store s, Call c) throws Refusal {
        JSONObject o = order(s, c.param("order_id"));
        if (!o.getString("uid").equals(c.param("uid"))) {
            throw new Refusal("订单不存在");
        }
        List<String> types = list(c.param("type")), ids = list(c.param("goods_id")), reasons = list(c.param("remark"));
        if (types.size() == 1 && types.get(0).equals("1")) {
            if (o.getIntValue("status") != 2) {
                throw new Refusal("订单未发货");
            }
            boolean all = true;
            for (JSONObject g : goodsList(o)) {
                if (ids.isEmpty() || ids.contains(g.getString("goods_id"))) {
                    g.put("is_finish", 1);
                }
                all &= g.getIntValue("is_finish") == 1;
            }
            if (all) {
                o.put("status", 3);
            }
            return o;
        }
        for (int i = 0; i < ids.size(); i++) {
            int type = Integer.parseInt(types.get(Math.min(i, types.size() - 1)));
            JSONObject g = orderGoods(o, ids.get(i));
            // 2 exchange, 3 return, 4 complaint; stored as the service types 2, 1 and 3.
            g.put("serviceInfo", row("type", type == 2 ? 2 : type == 3 ? 1 : 3, "status", 0,
                    "reason", i < reasons.size() ? reasons.get(i) : "", "express_no", c.param("express_no", ""),
                    "intro", "", "create_time", now(), "finish_time", 0));
            g.put("is_back", 1);
            o.put("status", type == 4 ? 8 : 6);
        }
        o.putAll(row("is_back", 1, "pro_status", 0));
        return o;
    }

    private static Object saveGoods(Backend b, Call c, JSONObject goods) throws Refusal {
        Store s = b.store();
        JSONObject seller = s.find("sellers", "sid", c.param("sid"));
        if (seller == null || seller.getIntValue("status") != 1 || !seller.getString("uid").equals(c.param("uid"))) {
            throw new Refusal("店铺未开通");
        }
        int type = c.intParam("type", 1);
        long start = c.intParam("start_time", 0), end = c.intParam("end_time", 0);
        if (type == 2 && (end <= start || end - start > 30 * 86400L)) {
            throw new Refusal("有效期最长只能30天");
        }
        JSONArray gallery = new JSONArray();
        for (String url : c.param("original_images", "").split(",")) {
            if (!url.isEmpty()) {
                gallery.add(row("id", String.valueOf(gallery.size() + 1), "smallUrl", url, "originUrl", url));
            }
        }
        for (Map.Entry<String, Upload> f : c.files().entrySet()) {
            String url = b.saveFile(f.getValue());
            gallery.add(row("id", String.valueOf(gallery.size() + 1), "smallUrl", url, "originUrl", url));
        }
        if (gallery.isEmpty()) {
            throw new Refusal("请选择商品图片");
        }
        for (String k : new String[]{"name", "profile", "original_price", "is_cheap", "cheap_price", "transport_price",
                "transport_method", "deducted_price", "start_time", "end_time"}) {
            if (c.param(k) != null) {
                goods.put(k, c.param(k));
            }
        }
        goods.putAll(row("sid", c.param("sid"), "type", type, "suid", c.param("uid"), "group_id", seller.get("groups_id"),
                "goods_gallery", gallery, "smallUrl", gallery.getJSONObject(0).get("smallUrl"),
                "originUrl", gallery.getJSONObject(0).get("originUrl")));
        if (goods.getString("id") == null) {
            s.insert("goods", goods);
        }
        return goods;
    }

    private static JSONObject ownGoods(Store s, String uid, String goodsId) throws Refusal {
        JSONObject g = s.find("goods", "id", goodsId);
        if (g == null || !uid.equals(g.getString("suid"))) {
            throw new Refusal("商品不存在");
        }
        return g;
    }

    private static JSONObject sellerOrder(Store s, Call c) throws Refusal {
        JSONObject o = order(s, c.param("order_id"));
        JSONObject seller = s.find("sellers", "sid", o.getString("sid"));
        if (seller == null || !seller.getString("uid").equals(c.param("uid"))) {
            throw new Refusal("订单不存在");
        }
        return o;
    }

    private static JSONObject order(Store s, String id) throws Refusal {
        JSONObject o = s.find("orders", "id", id);
        if (o == null) {
            throw new Refusal("订单不存在");
        }
        return o;
    }

    private static List<JSONObject> goodsList(JSONObject o) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = o.getJSONArray("goods_list");
        for (int i = 0; i < a.size(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject orderGoods(JSONObject o, String goodsId) throws Refusal {
        JSONArray list = o.getJSONArray("goods_list");
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getString("goods_id").equals(goodsId)) {
                return list.getJSONObject(i);
            }
        }
        throw new Refusal("商品不存在");
    }

    /** "[1,2]", "[\"a\",\"b\"]" or a single value, as the app sends them. */
    private static List<String> list(String v) {
        List<String> out = new ArrayList<>();
        if (v == null || v.isEmpty()) {
            return out;
        }
        if (v.startsWith("[")) {
            try {
                for (Object x : JSON.parseArray(v)) {
                    out.add(String.valueOf(x));
                }
                return out;
            } catch (RuntimeException e) {
                v = v.substring(1, v.length() - (v.endsWith("]") ? 1 : 0));
            }
        }
        out.add(v);
        return out;
    }

    private static List<JSONObject> newest(List<JSONObject> rows) {
        List<JSONObject> list = new ArrayList<>(rows);
        list.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("id")).reversed());
        return list;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JSONObject row(Object... kv) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }
}
