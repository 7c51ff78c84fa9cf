package com.garrivio.app.account;

import static com.garrivio.app.account.SignUpLoginTest.click;
import static com.garrivio.app.account.SignUpLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.Accounts;

import com.garrivio.app.BackendRule;
import com.garrivio.app.R;
import com.garrivio.app.activities.BalanceActivity;
import com.garrivio.app.activities.LoginActivity;
import com.garrivio.app.activities.MainActivity;
import com.garrivio.app.activities.SplashActivity;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.backend.Account;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void launcherThenLoginThenTheThreeTabs() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        Account.addUser(backend.backend.store(), "13700000001", "123456", "骑手");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(login, R.id.login_username, "13700000001");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_button);
        backend.settle();
        shadowOf(home).receiveResult(toLogin, shadowOf(login).getResultCode(), null);
        backend.settle();
        assertEquals(3, home.mPager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.indicator)).getChildCount());
    }

    @Test
    public void mySummaryInTheMineTab() {
        UserInfoModel user = Accounts.signIn(backend, "13700000002");
        JSONObject row = backend.backend.store().find("users", "uid", user.getUid());
        row.put("sign", "周末骑车");
        row.put("balance", "12.50");
        row.put("integral", "30");
        row.put("coupon_count", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.mPager.setCurrentItem(2);
        backend.settle();
        assertEquals("周末骑车", ((TextView) main.findViewById(R.id.login_sign)).getText().toString());
        assertEquals("12.50", ((TextView) main.findViewById(R.id.banale)).getText().toString());
        assertEquals("30分", ((TextView) main.findViewById(R.id.jifen_icon)).getText().toString());
        assertEquals("2张", ((TextView) main.findViewById(R.id.coupon_count)).getText().toString());
        assertEquals("12.50", DataUtils.getUser().getBalance());
        click(main, R.id.payment);
        assertEquals(BalanceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
