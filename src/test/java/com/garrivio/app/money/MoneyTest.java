package com.garrivio.app.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.Accounts;
import com.garrivio.app.BackendRule;
import com.garrivio.app.R;
import com.garrivio.app.ShadowPaidPayTask;
import com.garrivio.app.activities.ApplicationForWithdrawalActivity;
import com.garrivio.app.activities.BalanceActivity;
import com.garrivio.app.activities.MemberActivity;
import com.garrivio.app.activities.PayActivity;
import com.garrivio.app.activities.RenewActivity;
import com.garrivio.app.utils.DataUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void freshUserHasNoBalance() {
        Accounts.signIn(backend, "13800000001");
        BalanceActivity activity = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        backend.settle();
        assertEquals("当前余额：￥0.00", ((TextView) activity.findViewById(R.id.balance)).getText().toString());
    }

    @Test
    public void topUpStaysUnpaid() {
        String uid = Accounts.signIn(backend, "13800000001").getUid();
        topUp("100");
        backend.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user(uid).getDoubleValue("balance"), 0);
    }

    @Test
    @Config(shadows = ShadowPaidPayTask.class)
    public void paidTopUpBuysTwelveMonthPlan() throws Exception {
        String uid = Accounts.signIn(backend, "13800000001").getUid();
        topUp("100");
        backend.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("100", user(uid).getString("balance"));

        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        backend.settle();
        member.findViewById(R.id.apply).performClick();
        RenewActivity renew = Robolectric.buildActivity(RenewActivity.class,
                shadowOf(member).getNextStartedActivityForResult().intent).setup().get();
        renew.findViewById(R.id.ok).performClick();
        backend.settle();

        assertEquals("40", user(uid).getString("balance"));
        assertEquals("1", user(uid).getJSONObject("vip").getString("memberid"));
        assertEquals(40, Double.valueOf(DataUtils.getUser().getBalance()), 0);
    }

    @Test
    public void topUpOfOnlyADecimalPointIsRefused() {
        Accounts.signIn(backend, "13800000001");
        topUp(".");
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawingMoreThanTheBalanceIsRefused() {
        String uid = Accounts.signIn(backend, "13800000001").getUid();
        user(uid).put("balance", "50.5");
        DataUtils.getUser().setBalance("50.5");
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        backend.settle();
        balance.findViewById(R.id.apply).performClick();
        Intent open = shadowOf(balance).getNextStartedActivityForResult().intent;
        ApplicationForWithdrawalActivity activity = Robolectric.buildActivity(ApplicationForWithdrawalActivity.class, open).setup().get();
        fill(activity, R.id.account_edit, "zhangsan@example.com");
        fill(activity, R.id.name_edit, "张三");
        fill(activity, R.id.money_edit, "80");
        activity.findViewById(R.id.sbumit_btn).performClick();
        backend.settle();
        assertEquals("当前余额不足，最多提现金额为50.5元", ShadowToast.getTextOfLatestToast());
        assertEquals("50.5", user(uid).getString("balance"));

        fill(activity, R.id.money_edit, "50");
        activity.findViewById(R.id.sbumit_btn).performClick();
        backend.settle();
        assertEquals("0.5", user(uid).getString("balance"));
        assertTrue(activity.isFinishing());
        shadowOf(balance).receiveResult(open, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("当前余额：￥0.50", ((TextView) balance.findViewById(R.id.balance)).getText().toString());
    }

    @Test
    public void withdrawingALoneDecimalPointAsksForTheAmount() {
        String uid = Accounts.signIn(backend, "13800000001").getUid();
        user(uid).put("balance", "50.5");
        DataUtils.getUser().setBalance("50.5");
        ApplicationForWithdrawalActivity activity = Robolectric.buildActivity(ApplicationForWithdrawalActivity.class).setup().get();
        fill(activity, R.id.account_edit, "zhangsan@example.com");
        fill(activity, R.id.name_edit, "张三");
        fill(activity, R.id.money_edit, ".");
        activity.findViewById(R.id.sbumit_btn).performClick();
        backend.settle();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals("50.5", user(uid).getString("balance"));
    }

    @Test
    public void membershipPageShowsThePlan() {
        String uid = Accounts.signIn(backend, "13800000001").getUid();
        JSONObject vip = new JSONObject();
        vip.put("memberid", "2");
        vip.put("begintime", 1893456000L);
        vip.put("expiretime", 1924992000L);
        user(uid).put("vip", vip);
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        backend.settle();
        assertEquals(View.VISIBLE, member.findViewById(R.id.myvip_layout).getVisibility());
        assertTrue(((TextView) member.findViewById(R.id.date)).getText().toString().contains(" - "));
    }

    private void topUp(String amount) {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        fill(pay, R.id.money_edit, amount);
        pay.findViewById(R.id.pay_price_btn).performClick();
        backend.settle();
    }

    private JSONObject user(String uid) {
        return backend.backend.store().find("users", "uid", uid);
    }

    private static void fill(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

}
