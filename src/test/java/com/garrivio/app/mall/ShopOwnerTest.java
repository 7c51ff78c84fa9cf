package com.garrivio.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.Accounts;
import com.garrivio.app.BackendRule;
import com.garrivio.app.R;
import com.garrivio.app.activities.AddGoodsActivity;
import com.garrivio.app.activities.ApplyShopActivity;
import com.garrivio.app.activities.ManagerShopActivity;
import com.garrivio.app.activities.MyShopActivity;
import com.garrivio.app.activities.SellOrderActivity;
import com.garrivio.app.activities.SellOrderDetailActivity;
import com.garrivio.app.activities.SellerServiceActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

    @Test
    public void appliesForAShopAndSeesItsStatus() throws Exception {
        JSONObject group = backend.backend.store().insert("groups", Shops.row("uid", mOwner, "name", "我的号", "cat_id", "102"));
        TopicInfo topic = JSON.parseObject(group.toJSONString(), TopicInfo.class);
        ApplyShopActivity a = Robolectric.buildActivity(ApplyShopActivity.class, new Intent().putExtra("topic_data", topic)).setup().get();
        ((EditText) a.findViewById(R.id.accpet_name)).setText("王五");
        ((EditText) a.findViewById(R.id.accpet_phone)).setText("13700000000");
        a.findViewById(R.id.idcard_icon).performClick();
        shadowOf(a).receiveResult(Shops.nextStarted(a), Activity.RESULT_OK, photos(Shops.picture()));
        a.findViewById(R.id.done).performClick();
        backend.until(() -> group.getIntValue("status") == 3);
        JSONObject seller = backend.backend.store().find("sellers", "groups_id", group.getString("id"));
        assertEquals("王五", seller.getString("supplier_name"));
        assertTrue(backend.backend.file(seller.getString("ID_card_picture")).length > 0);
        Mall.review(backend.backend, seller.getString("sid"), true);
        MyShopActivity shops = Robolectric.buildActivity(MyShopActivity.class).setup().get();
        backend.settle();
        assertEquals("(已开通店铺)", ((TextView) Shops.item(shops, R.id.number_list, 0).findViewById(R.id.default_number))
                .getText().toString());
    }

    private static <T extends Fragment> T page(AddGoodsActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static void text(Fragment f, int id, String value) {
        ((EditText) f.getView().findViewById(id)).setText(value);
    }

    @Test
    public void addsEditsAndDeletesGoods() throws Exception {
        JSONObject shop = Shops.open(backend, mOwner, "老王小吃", 31.23, 121.47);
        AddGoodsActivity a = Robolectric.buildActivity(AddGoodsActivity.class, new Intent().putExtra("sid", shop.getIntValue("sid"))).setup().get();
        Fragment form = page(a, com.garrivio.app.fragments.AddGoodsFragment.class);
        text(form, R.id.name_edit, "牛肉面");
        text(form, R.id.desc_name, "手工拉面");
        text(form, R.id.original_price, "12");
        ((CheckBox) form.getView().findViewById(R.id.checkbox_3)).setChecked(true);
        text(form, R.id.express_charge, "5");
        form.onActivityResult(1, Activity.RESULT_OK, photos(Shops.picture()));
        a.findViewById(R.id.text_title).performClick();
        backend.until(() -> backend.backend.store().find("goods", "name", "牛肉面") != null);
        JSONObject goods = backend.backend.store().find("goods", "name", "牛肉面");
        assertEquals(1, goods.getJSONArray("goods_gallery").size());
        assertEquals("2", goods.getString("transport_method"));

        backend.until(a::isFinishing);
        Shops.closed(a);
        GoodsInfo info = JSON.parseObject(goods.toJSONString(), GoodsInfo.class);
        a = Robolectric.buildActivity(AddGoodsActivity.class, new Intent().putExtra("sid", shop.getIntValue("sid"))
                .putExtra("goods_info", info)).setup().get();
        backend.settle();
        text(page(a, com.garrivio.app.fragments.AddGoodsFragment.class), R.id.original_price, "15");
        a.findViewById(R.id.text_title).performClick();
        backend.until(() -> "15".equals(goods.getString("original_price")));
        assertEquals(1, goods.getJSONArray("goods_gallery").size());

        ActivityController<ManagerShopActivity> manager = Robolectric.buildActivity(ManagerShopActivity.class, new Intent()
                .putExtra("topic_id", shop.getIntValue("sid"))).setup();
        ManagerShopActivity m = manager.get();
        backend.settle();
        Shops.item(m, R.id.manager_goods_list, 1).findViewById(R.id.del).performClick();
        backend.settle();
        assertNull(backend.backend.store().find("goods", "name", "牛肉面"));
        // once closed, the screen no longer reloads on the refresh broadcast
        manager.destroy();
        backend.urls.clear();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ManagerShopActivity.REFRESH_MY_GOODS));
        backend.settle();
        assertFalse(backend.urls.toString().contains("goodsList"));
    }

    private static void pick(Calendar day) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AddGoodsActivity coupon(int days) throws Exception {
        JSONObject shop = Shops.open(backend, mOwner, "老王小吃", 31.23, 121.47);
        AddGoodsActivity a = Robolectric.buildActivity(AddGoodsActivity.class, new Intent().putExtra("sid", shop.getIntValue("sid"))).setup().get();
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        Fragment form = page(a, com.garrivio.app.fragments.CouponFragment.class);
        text(form, R.id.name_edit, "十元代金券");
        text(form, R.id.desc_name, "全店通用");
        text(form, R.id.original_price, "10");
        text(form, R.id.deduction_edit, "12");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        form.getView().findViewById(R.id.coupon_start_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(day);
        day.add(Calendar.DAY_OF_MONTH, days);
        form.getView().findViewById(R.id.coupon_end_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(day);
        form.onActivityResult(1, Activity.RESULT_OK, photos(Shops.picture()));
        a.findViewById(R.id.text_title).performClick();
        return a;
    }

    @Test
    public void addsACouponValidTenDays() throws Exception {
        coupon(10);
        backend.until(() -> backend.backend.store().find("goods", "type", 2) != null);
        JSONObject goods = backend.backend.store().find("goods", "type", 2);
        assertEquals(10 * 86400L, goods.getLongValue("end_time") - goods.getLongValue("start_time"));
        assertEquals("12", goods.getString("deducted_price"));
    }

    @Test
    public void refusesACouponLongerThanThirtyDays() throws Exception {
        coupon(31);
        backend.settle();
        assertEquals("有效期最长只能30天", ShadowToast.getTextOfLatestToast());
        assertNull(backend.backend.store().find("goods", "type", 2));
    }

    private SellOrderDetailActivity detail(JSONObject order, int type) {
        UserOrder entity = JSON.parseObject(order.toJSONString(), UserOrder.class);
        return Robolectric.buildActivity(SellOrderDetailActivity.class, new Intent().putExtra("entity", entity)
                .putExtra("type", type)).setup().get();
    }

    @Test
    public void seesTheOrderToShipAndShipsIt() {
        JSONObject shop = Shops.open(backend, mOwner, "老王小吃", 31.23, 121.47);
        JSONObject order = Shops.order(backend, mBuyer, Shops.goods(backend, shop, "牛肉面", 18, 2), 2);
        SellOrderActivity a = Robolectric.buildActivity(SellOrderActivity.class).setup().get();
        backend.settle();
        Shops.item(a, R.id.sell_order_list, 0).performClick();
        Intent next = Shops.nextStarted(a);
        assertEquals(1, next.getIntExtra("type", 0));
        SellOrderDetailActivity d = Robolectric.buildActivity(SellOrderDetailActivity.class, next).setup().get();
        assertEquals("￥41.0", ((TextView) d.findViewById(R.id.price)).getText().toString());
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
        d.findViewById(R.id.look_btn).performClick();
        assertEquals("第1项的商品售后为拒绝理由不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.apply_edit)).setText("已经吃过了");
        d.findViewById(R.id.look_btn).performClick();
        backend.settle();
        JSONObject service = order.getJSONArray("goods_list").getJSONObject(0).getJSONObject("serviceInfo");
        assertEquals(2, service.getIntValue("status"));
        assertEquals("已经吃过了", service.getString("intro"));
        assertEquals(1, order.getIntValue("pro_status"));
    }

    @Test
    public void refundThroughAlipayStaysUnpaid() {
        JSONObject shop = Shops.open(backend, mOwner, "老王小吃", 31.23, 121.47);
        JSONObject goods = Shops.goods(backend, shop, "牛肉面", 12, 2);
        JSONObject order = Shops.order(backend, mBuyer, goods, 1);
        Shops.ship(shop, order);
        Shops.call("Shop/Api/orderOperate", "uid", mBuyer, "order_id", order.getString("id"), "type", "3", "remark", "坏了",
                "goods_id", goods.getString("id"), "express_no", "");
        Shops.call("Shop/Api/supplierOrderBack", "uid", mOwner, "sid", shop.getString("sid"), "order_id", order.getString("id"),
                "intro", "", "status", "1", "goods_id", goods.getString("id"));
        SellOrderDetailActivity d = detail(order, 3);
        d.findViewById(R.id.look_btn).performClick();
        SellerServiceActivity service = Robolectric.buildActivity(SellerServiceActivity.class, Shops.nextStarted(d)).setup().get();
        service.findViewById(R.id.apply_btn).performClick();
        backend.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order.getJSONArray("goods_list").getJSONObject(0).getJSONObject("serviceInfo").getIntValue("status"));
    }
}
