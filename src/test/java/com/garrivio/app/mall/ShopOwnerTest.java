package com.garrivio.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.Accounts;
import com.garrivio.app.BackendRule;
import com.garrivio.app.R;
import com.garrivio.app.activities.SellOrderActivity;
import com.garrivio.app.activities.SellOrderDetailActivity;
import com.garrivio.app.model.TopicInfo;
import com.garrivio.app.model.mall.GoodsInfo;
import com.garrivio.app.model.mall.UserOrder;
import com.garrivio.backend.Mall;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import me.iwf.photopicker.entity.PhotoItem;

@RunWith(RobolectricTestRunner.class)
public class ShopOwnerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private String mBuyer;
    private String mOwner;

    @Before
    public void setUp() {
        mBuyer = Accounts.signIn(backend, "13800000001").getUid();
        mOwner = Accounts.signIn(backend, "13800000002").getUid();
    }

    private static Intent photos(String path) {
        return new Intent().putExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(new PhotoItem(path, path))));
    }

    private static void text(Fragment f, int id, String value) {
        ((EditText) f.getView().findViewById(id)).setText(value);
    }

    private static void pick(Calendar day) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private SellOrderDetailActivity detail(JSONObject order, int type) {
        UserOrder entity = JSON.parseObject(order.toJSONString(), UserOrder.class);
        return Robolectric.buildActivity(SellOrderDetailActivity.class, new Intent().putExtra("entity", entity)
                .putExtra("type", type)).setup().get();
    }

    @Test
    public void seesTheOrderToShipAndShipsIt() {
        JSONObject shop = Shops.open(backend, mOwner, "老王小吃", 31.23, 121.47);
        JSONObject order = Shops.order(backend, mBuyer, Shops.goods(backend, shop, "牛肉面", 12, 2), 1);
        SellOrderActivity a = Robolectric.buildActivity(SellOrderActivity.class).setup().get();
        backend.settle();
        Shops.item(a, R.id.sell_order_list, 0).performClick();
        Intent next = Shops.nextStarted(a);
        assertEquals(1, next.getIntExtra("type", 0));
        SellOrderDetailActivity d = Robolectric.buildActivity(SellOrderDetailActivity.class, next).setup().get();
        d.findViewById(R.id.look_btn).performClick();
        backend.settle();
        assertEquals(2, order.getIntValue("status"));
    }

    @Test
    public void answersAReview() {
        JSONObject shop = Shops.open(backend, mOwner, "老王小吃", 31.23, 121.47);
        JSONObject goods = Shops.goods(backend, shop, "牛肉面", 12, 2);
        JSONObject order = Shops.order(backend, mBuyer, goods, 1);
        Shops.ship(shop, order);
        Shops.call("Shop/Api/orderOperate", "uid", mBuyer, "order_id", order.getString("id"), "type", "1", "remark", "",
                "goods_id", "", "express_no", "");
        Shops.call("Shop/Api/goodsComment", "uid", mBuyer, "order_id", order.getString("id"), "goods_id", goods.getString("id"),
                "score", "5.0", "content", "好吃");
        SellOrderDetailActivity d = detail(order, 2);
        ((EditText) d.findViewById(R.id.comment_edit)).setText("谢谢光临");
        d.findViewById(R.id.look_btn).performClick();
        backend.settle();
        assertEquals(5, order.getIntValue("status"));
        assertEquals("谢谢光临", backend.backend.store().find("comments", "order_id", order.getString("id")).getString("intro"));
    }

    @Test
    public void refusesAnAfterSalesRequest() {
        JSONObject shop = Shops.open(backend, mOwner, "老王小吃", 31.23, 121.47);
        JSONObject goods = Shops.goods(backend, shop, "牛肉面", 12, 2);
        JSONObject order = Shops.order(backend, mBuyer, goods, 1);
        Shops.ship(shop, order);
        Shops.call("Shop/Api/orderOperate", "uid", mBuyer, "order_id", order.getString("id"), "type", "3", "remark", "坏了",
                "goods_id", goods.getString("id"), "express_no", "");
        SellOrderDetailActivity d = detail(order, 3);
        ((CheckBox) d.findViewById(R.id.checkbox_dis)).setChecked(true);
        ((EditText) d.findViewById(R.id.apply_edit)).setText("已经吃过了");
        d.findViewById(R.id.look_btn).performClick();
        backend.settle();
        JSONObject service = order.getJSONArray("goods_list").getJSONObject(0).getJSONObject("serviceInfo");
        assertEquals(2, service.getIntValue("status"));
        assertEquals("已经吃过了", service.getString("intro"));
        assertEquals(1, order.getIntValue("pro_status"));
    }
}
