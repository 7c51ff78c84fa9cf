package com.garrivio.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.BackendRule;
import com.garrivio.app.R;
import com.garrivio.app.activities.LoginActivity;
import com.garrivio.app.activities.RegistActivity;
import com.garrivio.app.activities.RegistFinishActivity;
import com.garrivio.app.activities.ResetPasswordActivity;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.backend.Account;
import com.garrivio.lib.util.DataUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.entity.PhotoItem;

@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Clicks, then lets Butterknife's click debouncing re-enable clicks. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username, phone);
        type(login, R.id.login_password, password);
        return login;
    }

    private void signUp(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.regist);
        Intent next = shadowOf(login).getNextStartedActivity();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, next).setup().get();
        type(regist, R.id.regist_phone_edit, phone);
        click(regist, R.id.btn_getcode);
        backend.settle();
        type(regist, R.id.sms_code, backend.backend.codeFor(phone));
        type(regist, R.id.regist_password, password);
        type(regist, R.id.algin_pwd, password);
        ((CheckBox) regist.findViewById(R.id.cb_rule)).setChecked(true);
        click(regist, R.id.resetNextBtn);

        RegistFinishActivity finish = Robolectric.buildActivity(RegistFinishActivity.class,
                shadowOf(regist).getNextStartedActivity()).setup().get();
        type(finish, R.id.nickname, "小明");
        File head = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(head)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        click(finish, R.id.select_header);
        List<PhotoItem> photos = new ArrayList<>();
        photos.add(new PhotoItem(head.getPath(), head.getPath()));
        shadowOf(finish).receiveResult(shadowOf(finish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_PHOTOS", (Serializable) photos));
        click(finish, R.id.resetNextBtn);
        backend.until(finish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(finish).getResultCode());
    }

    @Test
    public void signUpThenLogInWithTheButton() throws Exception {
        signUp("13800000001", "pa&ss#1");
        JSONObject row = backend.backend.store().find("users", "phone", "13800000001");
        assertEquals("小明", row.getString("name"));
        assertEquals(4, backend.backend.file(row.getString("head")).length);

        LoginActivity login = login("13800000001", "pa&ss#1");
        click(login, R.id.login_button);
        backend.settle();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        UserInfoModel user = DataUtils.getUser();
        assertEquals(row.getString("uid"), user.getUid());
        assertEquals("pa&ss#1", user.getPassword());
        assertEquals("3", user.getMemberAccess().getHeadcount());
        assertEquals("at=" + row.getString("token") + "; Path=/", DataUtil.getCookie());
    }

    @Test
    public void logInFromTheKeyboard() {
        Account.addUser(backend.backend.store(), "13800000002", "secret1", "阿花");
        LoginActivity login = login("13800000002", "secret1");
        ((EditText) login.findViewById(R.id.login_password)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        backend.settle();
        assertTrue(login.isFinishing());
        assertEquals("阿花", DataUtils.getUser().getName());
        assertFalse(backend.urls.toString().contains("secret1"));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        Account.addUser(backend.backend.store(), "13800000003", "secret1", "阿花");
        LoginActivity login = login("13800000003", "secret2");
        click(login, R.id.login_button);
        backend.settle();
        assertFalse(login.isFinishing());
        assertNull(DataUtils.getUser());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetNeedsTheIssuedCode() {
        Account.addUser(backend.backend.store(), "13800000004", "secret1", "阿花");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.regist_phone_edit, "13800000004");
        click(reset, R.id.btn_getcode);
        backend.settle();
        String code = backend.backend.codeFor("13800000004");
        type(reset, R.id.sms_code, code.equals("111111") ? "222222" : "111111");
        type(reset, R.id.regist_password, "newpass");
        type(reset, R.id.algin_pwd, "newpass");
        click(reset, R.id.resetNextBtn);
        backend.settle();
        assertFalse(reset.isFinishing());
        assertEquals("secret1", backend.backend.store().find("users", "phone", "13800000004").getString("password"));

        type(reset, R.id.sms_code, code);
        click(reset, R.id.resetNextBtn);
        backend.settle();
        assertTrue(reset.isFinishing());
        assertEquals("newpass", backend.backend.store().find("users", "phone", "13800000004").getString("password"));
        assertFalse(backend.urls.toString().contains("newpass"));
    }
}
