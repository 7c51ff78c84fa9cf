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
import com.garrivio.app.activities.ResetPasswordActivity;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.backend.Account;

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
    }
}
