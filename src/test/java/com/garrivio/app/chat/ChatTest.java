package com.garrivio.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.Accounts;
import com.garrivio.app.BackendRule;
import com.garrivio.app.R;
import com.garrivio.app.activities.ChatListActivity;
import com.garrivio.app.activities.ChatMainActivity;
import com.garrivio.app.activities.ChatSendActivity;
import com.garrivio.app.activities.ListroyMessageActivity;
import com.garrivio.app.activities.ShowImageActivity;
import com.garrivio.app.activities.matter.TopicDetailActivity;
import com.garrivio.app.adapters.ListroyMsgtAdapter;
import com.garrivio.app.chat.adapter.ChatAdapter;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.backend.Backend;
import com.garrivio.backend.Upload;
import com.garrivio.lib.cache.FileCache;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.xizue.thinkchatsdk.Interface.LoginListenser;
import com.xizue.thinkchatsdk.TCChatManager;
import com.xizue.thinkchatsdk.entity.TCMessage;
import com.xizue.thinkchatsdk.entity.TCSession;

import me.iwf.photopicker.entity.PhotoItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat stand-in holds one login per process, so the two users take turns on this device: each
 * turn logs the user into chat as MainActivity does, and the relay keeps what the other one sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    @After
    public void logoutChat() throws Exception {
        resetChat();
    }

    /** The chat stand-in lives as long as the process; each test starts it anew. */
    public static void resetChat() throws Exception {
        TCChatManager.getInstance().logoutXmpp();
        Field instance = TCChatManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void turn(UserInfoModel user) {
        FileCache.getsInstance().put("CACHE_KEY_USER", user);
        final boolean[] in = {false};
        TCChatManager.getInstance().loginXmpp("203.0.113.10", "5222", "YOUR_APP_KEY", user.getUid(), user.getPassword(),
                new LoginListenser() {
                    @Override
                    public void onSuccess() {
                        in[0] = true;
                    }

                    @Override
                    public void onFailed(String error) {
                    }

                    @Override
                    public void onConflict() {
                    }
                });
        backend.until(() -> in[0]);
    }

    private ChatMainActivity chat(int type, String id, String name) {
        TCSession session = new TCSession();
        session.setChatType(type);
        session.setFromId(id);
        session.setSessionName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMainActivity.class);
        intent.putExtra("session", session);
        return Robolectric.buildActivity(ChatMainActivity.class, intent).setup().get();
    }

    /** Composes in ChatSendActivity and waits until the relay has taken the message. */
    private void write(ChatMainActivity chat, String text) {
        chat.findViewById(R.id.chat_compose).performClick();
        Intent compose = shadowOf(chat).getNextStartedActivityForResult().intent;
        ChatSendActivity send = Robolectric.buildActivity(ChatSendActivity.class, compose).setup().get();
        ((EditText) send.findViewById(R.id.chat_box_edit_keyword)).setText(text);
        send.findViewById(R.id.done).performClick();
        assertTrue(send.isFinishing());
        shadowOf(chat).receiveResult(compose, Activity.RESULT_OK, shadowOf(send).getResultIntent());
        List<TCMessage> shown = messages(chat);
        backend.until(() -> shown.get(shown.size() - 1).getSendState() == 0);
    }

    private static List<TCMessage> messages(ChatMainActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        return ((ChatAdapter) list.getAdapter()).mData;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A writes to B from B's profile (TopicDetailActivity view 3); B then logs in and receives it. */
    private UserInfoModel[] aWritesToB() {
        UserInfoModel b = Accounts.signIn(backend, "13700000002");
        UserInfoModel a = Accounts.signIn(backend, "13700000001");
        turn(a);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
        intent.putExtra("user_id", b.getUid()).putExtra("view_type", 3);
        TopicDetailActivity profile = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        backend.settle();
        profile.findViewById(R.id.private_msg).performClick();
        Intent open = shadowOf(profile).getNextStartedActivity();
        write(Robolectric.buildActivity(ChatMainActivity.class, open).setup().get(), "你好[emoji_85]");
        turn(b);
        backend.until(() -> TCChatManager.getInstance().getUnreadCount(100) == 1);
        return new UserInfoModel[]{a, b};
    }

    private ListView sessions() {
        ChatListActivity list = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        ListView sessions = (ListView) list.findViewById(R.id.session_list);
        backend.until(() -> sessions.getAdapter() != null && sessions.getAdapter().getCount() == 1);
        return sessions;
    }

    @Test
    public void bSeesTheNewConversationUnread() {
        UserInfoModel a = aWritesToB()[0];
        View row = sessions().getAdapter().getView(0, null, null);
        assertEquals(a.getName(), text(row, R.id.username));
        assertTrue(text(row, R.id.content).startsWith("你好"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_count).getVisibility());
    }

    @Test
    public void bOpensAndAnswersAndAGetsIt() {
        UserInfoModel[] ab = aWritesToB();
        ListView sessions = sessions();
        sessions.getAdapter().getView(0, null, sessions).findViewById(R.id.ll_content).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatMainActivity chatB = Robolectric.buildActivity(ChatMainActivity.class, open).setup().get();
        assertEquals(0, TCChatManager.getInstance().getUnreadCount());
        ListView list = (ListView) chatB.findViewById(R.id.chat_list);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(ab[0].getName(), text(first, R.id.nick_name));
        write(chatB, "在的");
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.chat_talk_msg_sendsate).getVisibility());

        turn(ab[0]);
        backend.until(() -> TCChatManager.getInstance().getUnreadCount(100) == 1);
        ChatMainActivity chatA = chat(100, ab[1].getUid(), ab[1].getName());
        List<TCMessage> shown = messages(chatA);
        assertEquals(2, shown.size());
        assertEquals("在的", shown.get(1).getTextMessageBody().getContent());
        assertEquals(ab[1].getUid(), shown.get(1).getFromId());
    }

    @Test
    public void aGroupMessageShowsInTheGroupsHistory() {
        UserInfoModel a = Accounts.signIn(backend, "13700000003");
        turn(a);
        ChatMainActivity chat = chat(200, "77", "骑行群");
        write(chat, "周六出发");
        chat.findViewById(R.id.chat_group_info).performClick();
        assertEquals("77", shadowOf(chat).getNextStartedActivity().getStringExtra("group_id"));
        chat.findViewById(R.id.chat_history).performClick();
        Intent history = shadowOf(chat).getNextStartedActivity();
        assertEquals("77", history.getStringExtra("groupid"));
        ListroyMessageActivity screen = Robolectric.buildActivity(ListroyMessageActivity.class, history).setup().get();
        backend.settle();
        RecyclerView list = ((PullToRefreshRecycleView) screen.findViewById(R.id.mall_list)).getRefreshableView();
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("周六出发", text(row.itemView, R.id.chat_talk_msg_info_text));
        assertEquals(ListroyMsgtAdapter.ITEM_TYPE.ITEM_TYPE_RIGHT.ordinal(), list.getAdapter().getItemViewType(0));
    }

    /** Picks the file in ChatSendActivity's photo picker and sends it; returns the message once the send has ended. */
    private TCMessage sendPicture(ChatMainActivity chat, File file) {
        chat.findViewById(R.id.chat_compose).performClick();
        Intent compose = shadowOf(chat).getNextStartedActivityForResult().intent;
        ChatSendActivity send = Robolectric.buildActivity(ChatSendActivity.class, compose).setup().get();
        send.findViewById(R.id.view_preview_image).performClick();
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        ArrayList<PhotoItem> picked = new ArrayList<>();
        picked.add(new PhotoItem(file.getPath(), file.getPath()));
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SELECTED_PHOTOS", picked));
        assertTrue(send.isFinishing());
        shadowOf(chat).receiveResult(compose, Activity.RESULT_OK, shadowOf(send).getResultIntent());
        TCMessage message = messages(chat).get(messages(chat).size() - 1);
        backend.until(() -> message.getSendState() != 2);
        return message;
    }

    private static File png() throws Exception {
        File png = File.createTempFile("chat", ".png");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        return png;
    }

    @Test
    public void aPictureIsSentAndOpensFullSize() throws Exception {
        UserInfoModel b = Accounts.signIn(backend, "13700000006");
        turn(Accounts.signIn(backend, "13700000005"));
        ChatMainActivity chat = chat(100, b.getUid(), b.getName());
        File png = png();
        assertEquals(0, sendPicture(chat, png).getSendState());
        String image = backend.backend.store().find("chat_inbox", "owner", b.getUid()).getString("image");
        assertTrue(image.contains(Backend.FILE_HOST + "uploads/"));
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.chat_talk_msg_info_msg_photo).performClick();
        Intent full = shadowOf(chat).getNextStartedActivity();
        assertEquals(png.getPath(), full.getStringExtra("imageurl"));
        Robolectric.buildActivity(ShowImageActivity.class, full).setup();
    }

    @Test
    public void aFailedMessageShowsResendAndGoesOnTap() throws Exception {
        UserInfoModel b = Accounts.signIn(backend, "13700000008");
        turn(Accounts.signIn(backend, "13700000007"));
        ChatMainActivity chat = chat(100, b.getUid(), b.getName());
        File png = png();
        File gone = new File(png.getPath() + ".moved");
        png.renameTo(gone);
        TCMessage message = sendPicture(chat, png);
        assertEquals(3, message.getSendState());
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        View resend = list.getAdapter().getView(0, null, list).findViewById(R.id.chat_talk_msg_sendsate);
        assertEquals(View.VISIBLE, resend.getVisibility());
        gone.renameTo(png);
        resend.performClick();
        backend.until(() -> message.getSendState() == 0);
        assertEquals(1, messages(chat).size());
        assertTrue(backend.backend.store().find("chat_inbox", "owner", b.getUid()).getString("image").contains("uploads/"));
    }

    @Test
    public void aVoiceMessagePlaysOnTap() {
        UserInfoModel b = Accounts.signIn(backend, "13700000010");
        UserInfoModel a = Accounts.signIn(backend, "13700000009");
        String voice = backend.backend.saveFile(new Upload("hi.amr", "audio/amr", new byte[]{1}));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(7000, 0));
        JSONObject row = new JSONObject();
        row.fluentPut("owner", a.getUid()).fluentPut("chattype", 100).fluentPut("typefile", 3).fluentPut("tag", "v1");
        row.fluentPut("fromid", b.getUid()).fluentPut("toid", a.getUid()).fluentPut("voicetime", 7).fluentPut("voice", voice);
        backend.backend.store().insert("chat_inbox", row);
        turn(a);
        backend.until(() -> TCChatManager.getInstance().getUnreadCount(100) == 1);
        ChatMainActivity chat = chat(100, b.getUid(), b.getName());
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("7''", text(first, R.id.chat_talk_voice_num));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        first.findViewById(R.id.chat_talk_msg_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals("v1", chat.getMessageTag());
    }

    @Test
    public void sendingAnEmptyTextIsRefused() {
        Accounts.signIn(backend, "13700000004");
        ChatSendActivity send = Robolectric.buildActivity(ChatSendActivity.class, new Intent()).setup().get();
        send.findViewById(R.id.done).performClick();
        backend.settle();
        assertFalse(send.isFinishing());
        assertNull(shadowOf(send).getResultIntent());
    }
}
