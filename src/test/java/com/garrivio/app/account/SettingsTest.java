package com.garrivio.app.account;

import static com.garrivio.app.account.SignUpLoginTest.click;
import static com.garrivio.app.account.SignUpLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.garrivio.app.Accounts;
import com.garrivio.app.BackendRule;
import com.garrivio.app.R;
import com.garrivio.app.activities.AboutActivity;
import com.garrivio.app.activities.FeedBackActivity;
import com.garrivio.app.activities.HelperCenterActivity;
import com.garrivio.app.activities.LogExceptionActivity;
import com.garrivio.app.activities.PersonActivity;
import com.garrivio.app.activities.SettingActivity;
import com.garrivio.app.activities.SettingNameActivity;
import com.garrivio.app.activities.SettingTypefaceActivity;
import com.garrivio.app.activities.UpdatePwdActivity;
import com.garrivio.app.activities.matter.AddTopicActivity;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.cache.FileCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        click(from, row);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void changePassword() {
        UserInfoModel user = Accounts.signIn(backend, "13900000001");
        UpdatePwdActivity screen = open(settings(), R.id.setting_update_pwd, UpdatePwdActivity.class);
        type(screen, R.id.up_old_password, Accounts.PASSWORD);
        type(screen, R.id.up_new_password, "654321");
        type(screen, R.id.up_confirm_password, "654321");
        click(screen, R.id.button);
        backend.settle();
        assertTrue(screen.isFinishing());
        assertEquals("654321", backend.backend.store().find("users", "uid", user.getUid()).getString("password"));
        assertEquals("654321", DataUtils.getUser().getPassword());
        assertFalse(backend.urls.toString().contains("654321"));
    }

    @Test
    public void logOutClearsTheCachedUser() {
        Accounts.signIn(backend, "13900000002");
        SettingActivity screen = settings();
        click(screen, R.id.logout_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNull(DataUtils.getUser());
    }

    @Test
    public void fontSizeIsSavedAndBroadcast() {
        SettingTypefaceActivity screen = open(settings(), R.id.setting_typeface, SettingTypefaceActivity.class);
        click(screen, R.id.typeface_big_layout);
        click(screen, R.id.logout_button);
        assertEquals(16, (int) FileCache.getsInstance().get("CACHE_KEY_TEXT_SIZE", 14));
        assertEquals("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FONT",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void feedbackIsPosted() {
        UserInfoModel user = Accounts.signIn(backend, "13900000003");
        FeedBackActivity screen = open(settings(), R.id.hc_feed_back, FeedBackActivity.class);
        type(screen, R.id.content, "地图加载慢");
        click(screen, R.id.submit_button);
        backend.settle();
        assertTrue(screen.isFinishing());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("地图加载慢", backend.backend.store().find("feedback", "uid", user.getUid()).getString("content"));
    }

    @Test
    public void helpCenterOpensAbout() {
        HelperCenterActivity help = Robolectric.buildActivity(HelperCenterActivity.class).setup().get();
        AboutActivity about = open(help, R.id.hc_about_us, AboutActivity.class);
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void nicknameUpdatesTheCachedUser() {
        UserInfoModel user = Accounts.signIn(backend, "13900000004");
        PersonActivity person = open(settings(), R.id.setting_person, PersonActivity.class);
        assertEquals("13900000004", ((TextView) person.findViewById(R.id.phoneNumber)).getText().toString());
        assertEquals("用户0004", ((TextView) person.findViewById(R.id.userName)).getText().toString());
        SettingNameActivity screen = open(person, R.id.userNameLayout, SettingNameActivity.class);
        type(screen, R.id.et_user_name, "新名字");
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(SettingNameActivity.MENU_ITEM_ID, 0);
        backend.settle();
        assertTrue(screen.isFinishing());
        assertEquals("新名字", DataUtils.getUser().getName());
        assertEquals("新名字", backend.backend.store().find("users", "uid", user.getUid()).getString("name"));
    }

    @Test
    public void avatarFromAPickerThatIgnoresCropIsCroppedThenUploaded() throws Exception {
        UserInfoModel user = Accounts.signIn(backend, "13900000006");
        PersonActivity person = open(settings(), R.id.setting_person, PersonActivity.class);
        click(person, R.id.ps_upload_photo);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4, 5});
        // The picker hands back the picture's Uri and leaves the crop file unwritten.
        shadowOf(person).receiveResult(shadowOf(person).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(person).getNextStartedActivity();
        assertEquals(Uri.fromFile(picture), crop.getData());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), new byte[]{6, 7, 8});
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, new Intent());
        backend.settle();
        String head = backend.backend.store().find("users", "uid", user.getUid()).getString("head");
        assertEquals(3, backend.backend.file(head).length);
    }

    @Test
    public void editProfileSavesNameAndSign() {
        UserInfoModel user = Accounts.signIn(backend, "13900000005");
        AddTopicActivity screen = Robolectric.buildActivity(AddTopicActivity.class,
                new Intent().putExtra("type", 3).putExtra("user_info", user)).setup().get();
        type(screen, R.id.name_edit, "骑行者");
        type(screen, R.id.sign_edit, "周末骑车");
        click(screen, R.id.done);
        backend.settle();
        assertTrue(screen.isFinishing());
        assertEquals("周末骑车", backend.backend.store().find("users", "uid", user.getUid()).getString("sign"));
        assertEquals("骑行者", DataUtils.getUser().getName());
    }

    @Test
    public void crashReportIsPostedThenCloses() {
        LogExceptionActivity screen = Robolectric.buildActivity(LogExceptionActivity.class,
                new Intent().putExtra(LogExceptionActivity.PARAM_EXCEPTION, "java.lang.IllegalStateException")).setup().get();
        backend.settle();
        assertEquals("java.lang.IllegalStateException", backend.backend.store().table("logs").get(0).getString("content"));
        backend.until(screen::isFinishing);
    }
}
