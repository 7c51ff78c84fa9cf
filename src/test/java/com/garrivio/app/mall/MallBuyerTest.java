package com.garrivio.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.Accounts;
import com.garrivio.app.BackendRule;
import com.garrivio.app.R;
import com.garrivio.app.ShadowPaidPayTask;
import com.garrivio.app.activities.BuyerOrderActivity;
import com.garrivio.app.activities.CouponActivity;
import com.garrivio.app.activities.CustomerServiceActivity;
import com.garrivio.app.activities.GoodsCommentListActivity;
import com.garrivio.app.activities.GoodsInfoActivity;
import com.garrivio.app.activities.LookServiceActivity;
import com.garrivio.app.activities.MallActivity;
import com.garrivio.app.activities.OrderDetailActivity;
import com.garrivio.app.activities.OrderOperateActivity;
import com.garrivio.app.activities.PaymentActivity;
import com.garrivio.app.activities.SearchResultActivity;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.fragments.NearyFragment;
import com.garrivio.app.fragments.matter.MatterHomeFragment;
import com.garrivio.app.model.mall.GoodsInfo;
import com.garrivio.app.model.mall.Seller;
import com.garrivio.app.model.mall.UserOrder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MallBuyerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private JSONObject mShop;
    private String mBuyer;

    @Before
    public void setUp() {
        mShop = Shops.open(backend, "900", "老王小吃", 31.23, 121.47);
        mBuyer = Accounts.signIn(backend, "13800000001").getUid();
    }

    @Test
    public void nearbyShopOnTheMatterTabOpensItsMall() {
        ThinkchatApp.getInstance().setLatitude(31.2);
        ThinkchatApp.getInstance().setLongitude(121.4);
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MatterHomeFragment()).commitNow();
        ((ViewPager) a.findViewById(R.id.child_pager)).setCurrentItem(2);
        backend.settle();
        View row = Shops.item(a, R.id.sellor_list, 0);
        assertEquals("老王小吃", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        Intent next = Shops.nextStarted(a);
        assertEquals(MallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mShop.getString("sid"), ((Seller) next.getSerializableExtra("seller")).getSid());
    }

    @Test
    public void buyerInTheWesternHemisphereSeesNearbyShops() {
        Shops.open(backend, "901", "街角面包店", 40.71, -74.0);
        ThinkchatApp.getInstance().setLatitude(40.7);
        ThinkchatApp.getInstance().setLongitude(-74.01);
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MatterHomeFragment()).commitNow();
        ((ViewPager) a.findViewById(R.id.child_pager)).setCurrentItem(2);
        backend.settle();
        View row = Shops.item(a, R.id.sellor_list, 0);
        assertNotNull(row);
        assertEquals("街角面包店", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void nearbyCategoriesAreListedOnceWhenThePageComesBack() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MatterHomeFragment home = new MatterHomeFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        for (int page : new int[]{2, 0, 2}) {
            ((ViewPager) a.findViewById(R.id.child_pager)).setCurrentItem(page, false);
            backend.settle();
        }
        NearyFragment near = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            near = f instanceof NearyFragment ? (NearyFragment) f : near;
        }
        ViewPager grids = (ViewPager) near.getView().findViewById(R.id.viewpager);
        // 全部 and the four seeded categories
        assertEquals(5, ((GridView) grids.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void searchFindsShops() {
        SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("type", 4)
                .putExtra("search", "老王")).setup().get();
        backend.settle();
        Shops.item(a, R.id.goods_list, 0).performClick();
        assertEquals(mShop.getString("sid"), ((Seller) Shops.nextStarted(a).getSerializableExtra("seller")).getSid());
    }

    @Test
    public void shopListsGoodsAndIsCollected() {
        Shops.goods(backend, mShop, "牛肉面", 12, 1);
        Seller seller = JSON.parseObject(mShop.toJSONString(), Seller.class);
        MallActivity a = Robolectric.buildActivity(MallActivity.class, new Intent().putExtra("seller", seller)).setup().get();
        backend.settle();
        assertEquals("牛肉面", ((TextView) Shops.item(a, R.id.mall_list, 0).findViewById(R.id.shop_name)).getText().toString());
        a.findViewById(R.id.text_title).performClick();
        backend.settle();
        assertEquals(1, backend.backend.store().where("collects", "uid", mBuyer).size());
        assertEquals("取消收藏", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void searchFindsGoods() {
        Shops.goods(backend, mShop, "牛肉面", 12, 1);
        Shops.goods(backend, mShop, "鸡蛋饼", 6, 1);
        MallActivity a = Robolectric.buildActivity(MallActivity.class, new Intent().putExtra("type", 3)
                .putExtra("search", "牛肉")).setup().get();
        backend.settle();
        assertEquals("牛肉面", ((TextView) Shops.item(a, R.id.mall_list, 0).findViewById(R.id.shop_name)).getText().toString());
        assertNull(Shops.item(a, R.id.mall_list, 1));
    }

    @Test
    public void goodsReducedToNoneCanBeAddedAgain() {
        GoodsInfo goods = JSON.parseObject(Shops.goods(backend, mShop, "牛肉面", 12, 2).toJSONString(), GoodsInfo.class);
        GoodsInfoActivity a = Robolectric.buildActivity(GoodsInfoActivity.class, new Intent().putExtra("goodInfo", goods)).setup().get();
        backend.settle();
        a.findViewById(R.id.add).performClick();
        backend.settle();
        a.findViewById(R.id.reduce_goods_btn).performClick();
        backend.settle();
        assertNull(backend.backend.store().find("carts", "uid", mBuyer));
        a.findViewById(R.id.add).performClick();
        backend.settle();
        assertEquals(1, backend.backend.store().find("carts", "uid", mBuyer).getIntValue("pay_count"));
    }

    @Test
    public void addsTwoToTheCart() {
        GoodsInfo goods = JSON.parseObject(Shops.goods(backend, mShop, "牛肉面", 12, 2).toJSONString(), GoodsInfo.class);
        ActivityController<GoodsInfoActivity> first = Robolectric.buildActivity(GoodsInfoActivity.class, new Intent().putExtra("goodInfo", goods)).setup();
        GoodsInfoActivity a = first.get();
        backend.settle();
        a.findViewById(R.id.add).performClick();
        backend.settle();
        a.findViewById(R.id.add_goods_btn).performClick();
        backend.settle();
        assertEquals(2, backend.backend.store().find("carts", "uid", mBuyer).getIntValue("pay_count"));
        // the closed screen leaves no receiver behind
        first.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
        a = Robolectric.buildActivity(GoodsInfoActivity.class, new Intent().putExtra("goodInfo", goods)).setup().get();
        backend.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_layout).getVisibility());
        assertEquals("2", ((TextView) a.findViewById(R.id.all_count)).getText().toString());
    }

    private PaymentActivity checkout(int transport, boolean fill) {
        JSONObject goods = Shops.goods(backend, mShop, "牛肉面", 12, transport);
        Shops.call("Shop/Api/updatePayGoods", "uid", mBuyer, "sid", mShop.getString("sid"), "goods_id", goods.getString("id"), "new_count", "2");
        PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("sid", mShop.getString("sid"))
                .putExtra("isSame", transport == 1)).setup().get();
        backend.settle();
        if (fill) {
            ((EditText) a.findViewById(R.id.accpet_addr_edit)).setText("人民路2号");
            ((EditText) a.findViewById(R.id.accpet_name)).setText("张三");
            ((EditText) a.findViewById(R.id.accpet_phone)).setText("13900000000");
        }
        a.findViewById(R.id.commit_btn).performClick();
        backend.settle();
        return a;
    }

    @Test
    public void checkoutOnDeliveryPlacesTheOrder() {
        checkout(1, true);
        JSONObject order = Shops.lastOrder(backend);
        assertEquals(1, order.getIntValue("is_hdfk"));
        assertEquals(1, order.getIntValue("status"));
        assertEquals(2, order.getJSONArray("goods_list").getJSONObject(0).getIntValue("buy_count"));
    }

    @Test
    public void checkoutThroughAlipayStaysUnpaid() {
        PaymentActivity a = checkout(2, true);
        backend.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Shops.lastOrder(backend).getIntValue("status"));
        assertEquals(29.0, Shops.lastOrder(backend).getDoubleValue("pay_price"), 0.001);
        assertEquals(View.GONE, a.findViewById(R.id.pay_success_layout).getVisibility());
    }

    @Test
    @Config(shadows = ShadowPaidPayTask.class)
    public void paidAlipayMovesTheOrderToPaid() {
        PaymentActivity a = checkout(2, true);
        backend.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Shops.lastOrder(backend).getIntValue("status"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.pay_success_layout).getVisibility());
    }

    @Test
    public void checkoutWithoutAddressIsRefused() {
        checkout(2, false);
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        assertNull(Shops.lastOrder(backend));
    }

    /** An order of one 牛肉面 that the shop has shipped and the buyer has received. */
    private JSONObject receivedOrder() {
        JSONObject order = Shops.order(backend, mBuyer, Shops.goods(backend, mShop, "牛肉面", 12, 2), 1);
        Shops.ship(mShop, order);
        Shops.call("Shop/Api/orderOperate", "uid", mBuyer, "order_id", order.getString("id"), "type", "1", "remark", "",
                "goods_id", "", "express_no", "");
        return order;
    }

    private OrderDetailActivity detail(JSONObject order) {
        UserOrder entity = JSON.parseObject(order.toJSONString(), UserOrder.class);
        return Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("entity", entity)).setup().get();
    }

    @Test
    public void myOrdersListThePlacedOneAndAnUnpaidOneStaysUnpaid() {
        JSONObject placed = Shops.order(backend, mBuyer, Shops.goods(backend, mShop, "牛肉面", 12, 2), 1);
        BuyerOrderActivity list = Robolectric.buildActivity(BuyerOrderActivity.class).setup().get();
        backend.settle();
        View row = Shops.item(list, R.id.buyer_order_list, 0);
        assertEquals("已下单", ((TextView) row.findViewById(R.id.send_state)).getText().toString());
        row.performClick();
        assertEquals(placed.getString("order_no"), ((UserOrder) Shops.nextStarted(list).getSerializableExtra("entity")).getOrder_no());

        backend.backend.store().find("users", "uid", mBuyer).put("balance", "0");
        checkout(2, true);
        backend.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        JSONObject unpaid = Shops.lastOrder(backend);
        OrderDetailActivity detail = detail(unpaid);
        detail.findViewById(R.id.pay_btn).performClick();
        backend.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, unpaid.getIntValue("status"));
    }

    @Test
    public void reviewsOfGoodsAreListed() {
        JSONObject goods = Shops.goods(backend, mShop, "牛肉面", 12, 2);
        JSONObject order = Shops.order(backend, mBuyer, goods, 1);
        Shops.ship(mShop, order);
        Shops.call("Shop/Api/orderOperate", "uid", mBuyer, "order_id", order.getString("id"), "type", "1", "remark", "",
                "goods_id", "", "express_no", "");
        Shops.call("Shop/Api/goodsComment", "uid", mBuyer, "order_id", order.getString("id"), "goods_id", goods.getString("id"),
                "score", "5.0", "content", "好吃");
        GoodsCommentListActivity a = Robolectric.buildActivity(GoodsCommentListActivity.class, new Intent()
                .putExtra("goods_id", goods.getIntValue("id"))).setup().get();
        backend.settle();
        assertEquals("好吃", ((TextView) Shops.item(a, R.id.comment_list, 0).findViewById(R.id.comment_content)).getText().toString());
    }

    @Test
    public void confirmsReceiptOfADeliveredOrder() {
        JSONObject order = Shops.order(backend, mBuyer, Shops.goods(backend, mShop, "牛肉面", 12, 2), 1);
        Shops.ship(mShop, order);
        OrderDetailActivity a = detail(order);
        a.findViewById(R.id.sh_btn).performClick();
        backend.settle();
        assertEquals(3, order.getIntValue("status"));
    }

    @Test
    public void reviewsAReceivedOrder() {
        JSONObject order = receivedOrder();
        OrderDetailActivity a = detail(order);
        ((RatingBar) a.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) a.findViewById(R.id.comment_edit)).setText("很好吃");
        a.findViewById(R.id.comment_btn).performClick();
        backend.settle();
        assertEquals(4, order.getIntValue("status"));
        JSONObject comment = backend.backend.store().find("comments", "order_id", order.getString("id"));
        assertEquals("很好吃", comment.getString("content"));
        assertEquals(4.0, comment.getDoubleValue("score"), 0.001);
    }

    @Test
    public void reviewWithQuotesIsStoredAsWritten() {
        JSONObject order = receivedOrder();
        OrderDetailActivity a = detail(order);
        ((RatingBar) a.findViewById(R.id.ratingbar)).setRating(5);
        ((EditText) a.findViewById(R.id.comment_edit)).setText("老板说\"管饱\"，真的");
        a.findViewById(R.id.comment_btn).performClick();
        backend.settle();
        JSONObject comment = backend.backend.store().find("comments", "order_id", order.getString("id"));
        assertEquals("老板说\"管饱\"，真的", comment.getString("content"));
    }

    @Test
    public void filesAnAfterSalesRequest() {
        JSONObject order = Shops.order(backend, mBuyer, Shops.goods(backend, mShop, "牛肉面", 12, 2), 1);
        Shops.ship(mShop, order);
        OrderDetailActivity detail = detail(order);
        detail.findViewById(R.id.apply_btn).performClick();
        Intent next = Shops.nextStarted(detail);
        assertEquals(OrderOperateActivity.class.getName(), next.getComponent().getClassName());
        OrderOperateActivity a = Robolectric.buildActivity(OrderOperateActivity.class, next).setup().get();
        ((android.widget.CheckBox) a.findViewById(R.id.checkbox_dis)).setChecked(true);
        ((EditText) a.findViewById(R.id.apply_edit)).setText("面是坏的");
        a.findViewById(R.id.btn_submit).performClick();
        backend.settle();
        assertEquals(6, order.getIntValue("status"));
        JSONObject service = order.getJSONArray("goods_list").getJSONObject(0).getJSONObject("serviceInfo");
        assertEquals("面是坏的", service.getString("reason"));
        assertEquals(1, service.getIntValue("type"));
    }

    @Test
    public void seesTheRefusedRequestAndComplains() {
        JSONObject goods = Shops.goods(backend, mShop, "牛肉面", 12, 2);
        JSONObject order = Shops.order(backend, mBuyer, goods, 1);
        Shops.ship(mShop, order);
        Shops.call("Shop/Api/orderOperate", "uid", mBuyer, "order_id", order.getString("id"), "type", "3", "remark", "面是坏的",
                "goods_id", goods.getString("id"), "express_no", "");
        Shops.call("Shop/Api/supplierOrderBack", "uid", mShop.getString("uid"), "sid", mShop.getString("sid"),
                "order_id", order.getString("id"), "intro", "已经吃过了", "status", "2", "goods_id", goods.getString("id"));
        OrderDetailActivity detail = detail(order);
        detail.findViewById(R.id.reply_layout).performClick();
        LookServiceActivity look = Robolectric.buildActivity(LookServiceActivity.class, Shops.nextStarted(detail)).setup().get();
        backend.settle();
        assertEquals("拒绝", ((TextView) look.findViewById(R.id.seller_state_tv)).getText().toString());
        assertEquals("已经吃过了", ((TextView) look.findViewById(R.id.sell_reason)).getText().toString());
        look.findViewById(R.id.apply_btn).performClick();
        CustomerServiceActivity complaint = Robolectric.buildActivity(CustomerServiceActivity.class, Shops.nextStarted(look)).setup().get();
        ((EditText) complaint.findViewById(R.id.reason_edit)).setText("商家不讲理");
        complaint.findViewById(R.id.apply_btn).performClick();
        backend.settle();
        assertEquals(8, order.getIntValue("status"));
        assertEquals(3, order.getJSONArray("goods_list").getJSONObject(0).getJSONObject("serviceInfo").getIntValue("type"));
    }

    @Test
    public void boughtCouponIsListed() {
        Shops.order(backend, mBuyer, Shops.coupon(backend, mShop, 10, 20), 1);
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        backend.settle();
        View row = Shops.item(a, R.id.coupon_list, 0);
        assertEquals("代金券", ((TextView) row.findViewById(R.id.shop_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.coupon_price)).getText().toString().contains("20"));
    }
}
