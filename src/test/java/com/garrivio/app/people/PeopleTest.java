package com.garrivio.app.people;

import static com.garrivio.app.spaces.SpacesTest.fragment;
import static com.garrivio.app.spaces.SpacesTest.open;
import static com.garrivio.app.spaces.SpacesTest.row;
import static com.garrivio.app.spaces.SpacesTest.rows;
import static com.garrivio.app.spaces.SpacesTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.Accounts;
import com.garrivio.app.BackendRule;
import com.garrivio.app.DeviceRows;
import com.garrivio.app.R;
import com.garrivio.app.activities.AttentionFriendActivity;
import com.garrivio.app.activities.BlackListActivity;
import com.garrivio.app.activities.ContactActivity;
import com.garrivio.app.activities.NearyPeopleActivity;
import com.garrivio.app.activities.ReportActivity;
import com.garrivio.app.activities.matter.TopicDetailActivity;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.fragments.BlackListFragment;
import com.garrivio.app.fragments.ContactFragment;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.lib.cache.FileCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import me.iwf.photopicker.entity.PhotoItem;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Signs in at a place; opening people nearby reports it. */
    UserInfoModel at(String phone, double lat, double lng) {
        UserInfoModel user = Accounts.signIn(backend, phone);
        ThinkchatApp.getInstance().setLatitude(lat);
        ThinkchatApp.getInstance().setLongitude(lng);
        open(NearyPeopleActivity.class, new Intent());
        backend.settle();
        return user;
    }

    static String name(android.view.View list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.name)).getText().toString();
    }

    <T extends Activity> T from(Activity screen, int view, Class<T> next) {
        screen.findViewById(view).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        return open(next, started);
    }

    TopicDetailActivity profile(UserInfoModel user) {
        TopicDetailActivity detail = open(TopicDetailActivity.class, new Intent().putExtra("user_id", user.getUid()).putExtra("view_type", 3));
        backend.settle();
        return detail;
    }

    @Test
    public void theNearerPersonIsListedFirst() throws Exception {
        UserInfoModel far = at("13900002001", 31.23, 121.47);
        UserInfoModel near = at("13900002002", 30.27, 120.16);
        UserInfoModel me = at("13900002003", 30.25, 120.15);
        NearyPeopleActivity screen = from(search(backend), R.id.neary_people_ayout, NearyPeopleActivity.class);
        backend.settle();
        android.view.View list = screen.findViewById(R.id.neary_people_list);
        assertEquals(2, rows(list));
        assertEquals(near.getName(), name(list, 0));
        assertEquals(far.getName(), name(list, 1));
        assertEquals(android.view.View.VISIBLE, row(list, 0).findViewById(R.id.focus_btn).getVisibility());
        row(list, 0).findViewById(R.id.focus_btn).performClick();
        backend.settle();
        assertEquals("√关注", ((TextView) row(list, 0).findViewById(R.id.focus_btn)).getText().toString());
        assertEquals(me.getUid(), backend.backend.store().find("user_follows", "fuid", near.getUid()).getString("uid"));
    }

    @Test
    public void followSomeoneThenSeeThemInTheFollowedList() throws Exception {
        UserInfoModel friend = Accounts.signIn(backend, "13900002004");
        Accounts.signIn(backend, "13900002005");
        TopicDetailActivity detail = profile(friend);
        detail.findViewById(R.id.follow).performClick();
        backend.settle();
        assertEquals("取消关注", ((TextView) detail.findViewById(R.id.follow)).getText().toString());
        AttentionFriendActivity followed = from(search(backend), R.id.attention_layout, AttentionFriendActivity.class);
        backend.settle();
        assertEquals(friend.getName(), name(followed.findViewById(R.id.topic_list), 0));
    }


    @Test
    public void aContactWhoIsAMemberIsOfferedForFollowing() throws Exception {
        UserInfoModel member = Accounts.signIn(backend, "13900002006");
        Accounts.signIn(backend, "13900002007");
        DeviceRows.install(ContactsContract.AUTHORITY, new Object[]{"小王", "139 0000 2006"}, new Object[]{"老李", "137-0000-0000"});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactActivity screen = from(search(backend), R.id.contact_layout, ContactActivity.class);
        android.view.View list = fragment(screen, ContactFragment.class, 0).getView().findViewById(R.id.contact_people_list);
        backend.until(() -> rows(list) == 2 && name(list, 0).equals(member.getName()));
        assertEquals("老李", name(list, 1));
        row(list, 0).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(member.getUid(), started.getStringExtra("user_id"));
    }

    @Test
    public void blockSomeoneThenSeeThemInTheBlacklist() {
        UserInfoModel pest = Accounts.signIn(backend, "13900002008");
        Accounts.signIn(backend, "13900002009");
        TopicDetailActivity detail = profile(pest);
        detail.findViewById(R.id.blacklist).performClick();
        backend.settle();
        assertEquals("取消黑名单", ((TextView) detail.findViewById(R.id.blacklist)).getText().toString());
        BlackListActivity blacklist = open(BlackListActivity.class, new Intent());
        backend.settle();
        android.view.View list = fragment(blacklist, BlackListFragment.class, 0).getView().findViewById(R.id.blackList);
        assertEquals(pest.getName(), name(list, 0));
    }

    ReportActivity report(UserInfoModel user) {
        ReportActivity screen = from(profile(user), R.id.report, ReportActivity.class);
        backend.settle();
        return screen;
    }

    @Test
    public void reportWithAReason() {
        UserInfoModel other = Accounts.signIn(backend, "13900002010");
        UserInfoModel me = Accounts.signIn(backend, "13900002011");
        ReportActivity screen = report(other);
        ListView reasons = (ListView) screen.findViewById(R.id.listView);
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        screen.findViewById(R.id.submit).performClick();
        backend.settle();
        assertTrue(screen.isFinishing());
        assertEquals("广告骚扰", backend.backend.store().find("reports", "uid", me.getUid()).getString("content"));
        assertEquals(other.getUid(), backend.backend.store().find("reports", "uid", me.getUid()).getString("otherid"));
    }

    @Test
    public void reportWithoutAReasonIsRefused() {
        ReportActivity screen = report(Accounts.signIn(backend, "13900002012"));
        screen.findViewById(R.id.submit).performClick();
        backend.settle();
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.backend.store().table("reports").isEmpty());
    }

    @Test
    public void aMemberSetsTheBackgroundOfTheirOwnProfile() throws Exception {
        UserInfoModel me = Accounts.signIn(backend, "13900002013");
        me.setIsmember(true);
        FileCache.getsInstance().put("CACHE_KEY_USER", me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        TopicDetailActivity detail = profile(me);
        detail.findViewById(R.id.click_change).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("background", ".jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<PhotoItem> photos = new ArrayList<>();
        photos.add(new PhotoItem(picture.getPath(), picture.getPath()));
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SELECTED_PHOTOS", photos));
        JSONObject stored = backend.backend.store().find("users", "uid", me.getUid());
        backend.until(() -> !stored.getString("background").isEmpty());
        assertTrue(backend.backend.file(stored.getString("background")).length > 0);
    }
}
