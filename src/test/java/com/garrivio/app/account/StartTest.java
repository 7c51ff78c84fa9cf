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

import com.garrivio.app.BackendRule;
import com.garrivio.app.R;
import com.garrivio.app.activities.LoginActivity;
import com.garrivio.app.activities.MainActivity;
import com.garrivio.app.activities.SplashActivity;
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
}
