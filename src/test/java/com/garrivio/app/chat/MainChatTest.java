package com.garrivio.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.Accounts;
import com.garrivio.app.BackendRule;
import com.garrivio.app.R;
import com.garrivio.app.activities.MainActivity;
import com.garrivio.app.fragments.HomeFragment;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.spaces.SpacesTest;
import com.xizue.thinkchatsdk.entity.TCMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Chat from the app's start: MainActivity logs the user into chat. The other user's device is
 * played through the relay's HTTP route, since the chat stand-in holds one login per process.
 */
@RunWith(RobolectricTestRunner.class)
public class MainChatTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    @After
    public void logoutChat() throws Exception {
        ChatTest.resetChat();
    }

    private static void relaySend(UserInfoModel from, int chatType, String to, String text) throws IOException {
        String form = "chattype=" + chatType + "&typefile=1&fromid=" + from.getUid() + "&fromname="
                + URLEncoder.encode(from.getName(), "UTF-8") + "&toid=" + to + "&time=" + System.currentTimeMillis()
                + "&content=" + URLEncoder.encode(text, "UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL("http://203.0.113.10:5222/relay/send").openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(form.getBytes("UTF-8"));
        assertEquals(200, conn.getResponseCode());
    }

    private static String badge(Activity main, int tab) {
        TextView badge = (TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(tab)).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static Intent lastBroadcast(String action, String... extras) {
        Intent last = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            boolean all = action.equals(intent.getAction());
            for (String extra : extras) {
                all &= intent.hasExtra(extra);
            }
            last = all ? intent : last;
        }
        return last;
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aMessageBecomesBroadcastNotificationAndBadge() throws Exception {
        UserInfoModel b = Accounts.signIn(backend, "13500000002");
        UserInfoModel a = Accounts.signIn(backend, "13500000001");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        relaySend(b, 100, a.getUid(), "在吗");
        backend.until(() -> notifications().size() == 1);
        Intent broadcast = lastBroadcast("com.xizue.thinkchat.intent.action.ACTION_NOTIFY_CHAT_MESSAGE", "tcmessage");
        assertEquals("在吗", ((TCMessage) broadcast.getSerializableExtra("tcmessage")).getTextMessageBody().getContent());
        assertEquals(b.getName(), notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue((notifications().get(0).defaults & Notification.DEFAULT_VIBRATE) != 0);
        assertEquals("1", badge(main, 2));
    }

    @Test
    public void tipPollingStopsWhenMainIsDestroyed() throws Exception {
        Accounts.signIn(backend, "13500000005");
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        List<Thread> timers = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Timer-")) {
                timers.add(t);
            }
        }
        assertEquals(1, timers.size());
        main.destroy();
        timers.get(0).join(5000);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void aPushOpeningMainShowsItsMessage() throws Exception {
        Accounts.signIn(backend, "13500000006");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_NOTIFICATION_TITLE, "通知").putExtra(MainActivity.EXTRA_MESSAGE, "今晚停电");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, push).setup();
        // shown before the update check's dialog
        assertEquals("今晚停电", shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getMessage().toString());
        main.newIntent(push.putExtra(MainActivity.EXTRA_MESSAGE, "明天停水"));
        assertEquals("明天停水", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void badgesComeFromNewTipList() throws Exception {
        UserInfoModel b = Accounts.signIn(backend, "13500000004");
        UserInfoModel a = Accounts.signIn(backend, "13500000003");
        JSONObject member = new JSONObject();
        member.put("groupid", "88");
        member.put("uid", a.getUid());
        backend.backend.store().insert("chat_members", member);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        relaySend(b, 200, "88", "集合");
        backend.until(() -> "1".equals(badge(main, 0)));
        // MainActivity asks NEW_TIP_LIST 10 s after it starts and sends both flags at once
        String tip = "com.xizue.thinkchat.intent.action.ACTION_UPDATE_MSG_TIP";
        // (an earlier test's MainActivity may answer first, for a user with nothing unread yet)
        backend.until(() -> lastBroadcast(tip, "tip1", "tip2") != null
                && lastBroadcast(tip, "tip1", "tip2").getIntExtra("tip1", 0) == 1);
        assertEquals(-1, lastBroadcast(tip, "tip1", "tip2").getIntExtra("tip2", 0));
        // HomeFragment shows tip1 as a dot on its 附近 page, which a page-1 reload of that feed clears
        HomeFragment home = SpacesTest.fragment((AppCompatActivity) main, HomeFragment.class, 0);
        TextView near = (TextView) ((ViewGroup) home.getView().findViewById(R.id.segmentTabLayout)).getChildAt(0);
        assertNotNull(near.getCompoundDrawables()[2]);
        View feed = home.getView().findViewById(R.id.home_guidelist);
        for (int[] pull : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            feed.onTouchEvent(MotionEvent.obtain(0, 0, pull[0], 0, pull[1], 0));
        }
        backend.settle();
        assertNull(near.getCompoundDrawables()[2]);
    }
}
