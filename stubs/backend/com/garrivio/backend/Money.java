// Stand-in for the app's server: balance, top-ups and withdrawals, payment orders and their
// confirmation by the payment service, and membership plans bought from the balance.
package com.garrivio.backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

class Money {

    static final String NOTIFY_URL = Backend.FILE_HOST + "index.php/alipay/notify";
    private static final long MONTH = 30L * 24 * 3600;

    static void register(Backend b) {
        Store s = b.store();
        b.route("user/api/recharege", c -> {
            double fee = c.doubleParam("fee", 0);
            if (fee <= 0) {
                throw new Refusal("充值金额必须大于0");
            }
            JSONObject data = new JSONObject();
            data.put("data", orderString(order(s, c.param("uid"), fee, "充值")));
            return data;
        });
        // The payment service's notice that an order was paid.
        b.route("alipay/notify", c -> {
            JSONObject order = s.find("orders", "out_trade_no", c.param("out_trade_no"));
            if (order == null || order.getBooleanValue("paid") || !"TRADE_SUCCESS".equals(c.param("trade_status"))) {
                throw new Refusal("订单无效");
            }
            order.put("paid", true);
            JSONObject user = user(s, order.getString("uid"));
            if (order.getString("sign_id") != null) {
                Find.paid(s, order, user);
            } else {
                credit(user, order.getDoubleValue("fee"));
            }
            return "success";
        });
        b.route("user/api/extract", c -> {
            JSONObject user = user(s, c.param("uid"));
            double price = c.doubleParam("price", 0);
            if (price <= 0 || price > amount(user.getString("balance"))) {
                throw new Refusal("余额不足");
            }
            credit(user, -price);
            JSONObject row = new JSONObject();
            row.put("uid", c.param("uid"));
            row.put("price", price);
            row.put("account_name", c.param("account_name"));
            row.put("account_number", c.param("account_number"));
            s.insert("extracts", row);
            return balance(user);
        });
        b.route("user/api/getmemberuseraccess", c -> {
            JSONObject vip = user(s, c.param("uid")).getJSONObject("vip");
            if (vip == null || vip.getLongValue("expiretime") < now()) {
                JSONObject none = new JSONObject();
                none.put("type", "0");
                return none;
            }
            JSONObject info = (JSONObject) tier(s, vip.getString("memberid")).clone();
            info.putAll(vip);
            info.put("type", "1");
            return info;
        });
        b.route("user/api/memberlists", c -> s.table("vip_tiers"));
        b.route("user/api/memberbuytime", c -> buy(s, c, false));
        b.route("user/api/changemember", c -> buy(s, c, false));
        b.route("user/api/renewfee", c -> buy(s, c, true));
    }

    /** Pays months of a plan from the balance; a renewal runs on from the current expiry. */
    private static Object buy(Store s, Call c, boolean renew) throws Refusal {
        JSONObject user = user(s, c.param("uid"));
        JSONObject tier = tier(s, c.param("memberid"));
        int months = c.intParam("month", 12);
        double fee = amount(tier.getString("monthfee")) * months;
        if (fee > amount(user.getString("balance"))) {
            throw new Refusal("余额不足，请先充值");
        }
        JSONObject vip = user.getJSONObject("vip");
        if (renew && vip == null) {
            throw new Refusal("您还不是会员");
        }
        if (!renew) {
            vip = new JSONObject();
            vip.put("begintime", now());
            vip.put("expiretime", now());
        }
        vip.put("memberid", tier.getString("id"));
        vip.put("expiretime", vip.getLongValue("expiretime") + months * MONTH);
        credit(user, -fee);
        user.put("vip", vip);
        user.put("ismember", true);
        user.put("memberid", tier.getString("id"));
        return balance(user);
    }

    private static JSONObject tier(Store s, String id) throws Refusal {
        JSONObject tier = s.find("vip_tiers", "id", id);
        if (tier == null) {
            throw new Refusal("会员类型不存在");
        }
        return tier;
    }

    static JSONObject user(Store s, String uid) throws Refusal {
        JSONObject user = s.find("users", "uid", uid);
        if (user == null) {
            throw new Refusal("用户不存在");
        }
        return user;
    }

    static double amount(String money) {
        return money == null || money.isEmpty() ? 0 : Double.parseDouble(money);
    }

    static void credit(JSONObject user, double amount) {
        user.put("balance", new BigDecimal(String.valueOf(amount(user.getString("balance")) + amount))
                .setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString());
    }

    /** An unpaid order; the payment service confirms it at NOTIFY_URL. */
    static JSONObject order(Store s, String uid, double fee, String subject) {
        JSONObject order = new JSONObject();
        order.put("uid", uid);
        order.put("fee", fee);
        order.put("subject", subject);
        order.put("paid", false);
        s.insert("orders", order);
        order.put("out_trade_no", "T" + System.currentTimeMillis() + order.getString("id"));
        return order;
    }

    static String orderString(JSONObject order) {
        return "out_trade_no=\"" + order.getString("out_trade_no") + "\"&subject=\"" + order.getString("subject")
                + "\"&total_fee=\"" + order.getString("fee") + "\"&notify_url=\"" + NOTIFY_URL + "\"";
    }

    private static JSONObject balance(JSONObject user) {
        JSONObject data = new JSONObject();
        data.put("balance", user.getString("balance"));
        return data;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
