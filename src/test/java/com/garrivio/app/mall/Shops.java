package com.garrivio.app.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.BackendRule;
import com.garrivio.backend.Store;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Shops, goods and orders made through the backend stand-in, as other users would make them. */
class Shops {

    /** An open shop of the owner, on a space of its own. */
    static JSONObject open(BackendRule backend, String ownerUid, String name, double lat, double lng) {
        Store s = backend.backend.store();
        JSONObject group = s.insert("groups", row("uid", ownerUid, "name", name, "cat_id", "102"));
        JSONObject seller = s.insert("sellers", row("uid", ownerUid, "groups_id", group.getString("id"), "name", name,
                "address", "中山路1号", "lat", lat, "lng", lng, "score", 0, "status", 1));
        seller.put("sid", seller.getString("id"));
        group.putAll(row("status", 1, "sid", seller.getIntValue("sid")));
        return seller;
    }

    /** Goods of the shop: transport 1 is on delivery in town, 2 by post. */
    static JSONObject goods(BackendRule backend, JSONObject seller, String name, double price, int transport) {
        return backend.backend.store().insert("goods", row("sid", seller.getString("sid"), "suid", seller.getString("uid"),
                "type", 1, "name", name, "profile", name, "original_price", price, "is_cheap", 0,
                "transport_method", transport, "transport_price", transport == 2 ? 5 : 0, "score", "0"));
    }

    static JSONObject coupon(BackendRule backend, JSONObject seller, double price, double deducted) {
        long now = System.currentTimeMillis() / 1000;
        JSONObject g = goods(backend, seller, "代金券", price, 2);
        g.putAll(row("type", 2, "deducted_price", deducted, "start_time", now, "end_time", now + 10 * 86400));
        return g;
    }

    /** The buyer puts the goods in the cart and orders, paying from the balance. */
    static JSONObject order(BackendRule backend, String buyerUid, JSONObject goods, int count) {
        backend.backend.store().find("users", "uid", buyerUid).put("balance", "1000");
        call("Shop/Api/updatePayGoods", "uid", buyerUid, "sid", goods.getString("sid"), "goods_id", goods.getString("id"),
                "new_count", "" + count);
        call("Shop/Api/submitOrder", "uid", buyerUid, "sid", goods.getString("sid"), "address", "人民路2号",
                "receiver", "张三", "phone", "13900000000", "is_balance", "1", "is_coupon", "0", "coupon_id", "0", "is_hdfk", "0");
        return lastOrder(backend);
    }

    static JSONObject lastOrder(BackendRule backend) {
        java.util.List<JSONObject> orders = backend.backend.store().table("orders");
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    static void ship(JSONObject seller, JSONObject order) {
        call("Shop/Api/deliveryOrder", "uid", seller.getString("uid"), "sid", seller.getString("sid"), "order_id", order.getString("id"));
    }

    /** A GET to the stand-in; answers its envelope. */
    static JSONObject call(String path, String... kv) {
        try {
            StringBuilder q = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Integer.getInteger("backend.port", 18080)
                    + "/index.php/" + path + q).openConnection();
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A small picture on disk, as the photo picker hands it over. */
    static String picture() throws java.io.IOException {
        File f = File.createTempFile("pic", ".jpg");
        try (OutputStream out = Files.newOutputStream(f.toPath())) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /** Lays the list out and answers its row at the position. */
    static View item(Activity a, int listId, int position) {
        RecyclerView list = ((PullToRefreshRecycleView) a.findViewById(listId)).getRefreshableView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The system drops the receivers a closed screen leaked. */
    static void closed(Activity a) {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.context == a || w.context == a.getBaseContext()) {
                a.unregisterReceiver(w.broadcastReceiver);
            }
        }
    }

    static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static JSONObject row(Object... kv) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }
}
