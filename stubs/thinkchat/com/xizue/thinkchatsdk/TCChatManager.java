// Stands in for the ThinkChat SDK's chat manager (com.xizue.thinkchatsdk.TCChatManager).
// Sessions, messages and notices are kept in memory per logged-in uid. Everything travels over
// HTTP to the chat relay of the backend stand-in, http://<host>:<port>/relay/..., reached through
// the JVM's http.proxyHost/http.proxyPort; a thread polls the relay while a user is logged in.
package com.xizue.thinkchatsdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xizue.thinkchatsdk.Interface.LoginListenser;
import com.xizue.thinkchatsdk.Interface.TCMessageListener;
import com.xizue.thinkchatsdk.Interface.TCNotifyListener;
import com.xizue.thinkchatsdk.Interface.TCNotifyMessageListener;
import com.xizue.thinkchatsdk.entity.TCError;
import com.xizue.thinkchatsdk.entity.TCGroup;
import com.xizue.thinkchatsdk.entity.TCMessage;
import com.xizue.thinkchatsdk.entity.TCNotifyVo;
import com.xizue.thinkchatsdk.entity.TCSession;
import com.xizue.thinkchatsdk.entity.TCUser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TCChatManager {

    private static TCChatManager sInstance;

    private static class Account {
        final Map<String, TCSession> sessions = new LinkedHashMap<String, TCSession>();
        final Map<String, List<TCMessage>> messages = new HashMap<String, List<TCMessage>>();
        final List<TCNotifyVo> notifies = new ArrayList<TCNotifyVo>();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Account> mAccounts = new HashMap<String, Account>();
    private String mRelay;
    private String mLogisticServer;
    private volatile String mUid;
    private volatile Thread mPoller;
    private TCNotifyMessageListener mNotifyMessageListener;
    private TCNotifyListener mNotifyListener;

    public static synchronized TCChatManager getInstance() {
        if (sInstance == null) {
            sInstance = new TCChatManager();
        }
        return sInstance;
    }

    /** Checks uid and password with the relay on a worker thread; the listener hears the outcome on the main thread. */
    public String loginXmpp(String host, String port, String appkey, final String uid, String password,
                            final LoginListenser listener) {
        logoutXmpp();
        mRelay = "http://" + host + ":" + port + "/relay/";
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("password", password);
        new Thread(() -> {
            try {
                post(mRelay + "login", params);
                mHandler.post(() -> {
                    mUid = uid;
                    startPolling(uid);
                    listener.onSuccess();
                });
            } catch (TCError e) {
                mHandler.post(() -> listener.onFailed(e.getMessage()));
            }
        }).start();
        return null;
    }

    public void logoutXmpp() {
        Thread poller = mPoller;
        mPoller = null;
        mUid = null;
        if (poller != null) {
            poller.interrupt();
        }
    }

    /** Base url for uploads (pictures go to <url>/relay/upload). */
    public void setLogitiscServer(String url) {
        mLogisticServer = url;
    }

    public void setNotifyMessageListener(TCNotifyMessageListener listener) {
        mNotifyMessageListener = listener;
    }

    public void setNotifyListener(TCNotifyListener listener) {
        mNotifyListener = listener;
    }

    public TCSession getSessionByID(String id, int chatType) {
        return account(mUid).sessions.get(chatType + "/" + id);
    }

    public List<TCSession> getSessionList(int chatType) {
        List<TCSession> list = new ArrayList<TCSession>();
        for (TCSession session : account(mUid).sessions.values()) {
            if (session.getChatType() == chatType) {
                list.add(session);
            }
        }
        return list;
    }

    /** The session's messages, oldest first. */
    public List<TCMessage> getMessageList(String id, int chatType) {
        List<TCMessage> list = account(mUid).messages.get(chatType + "/" + id);
        return list == null ? new ArrayList<TCMessage>() : new ArrayList<TCMessage>(list);
    }

    /** Also tells the relay that the session's messages are read. */
    public void resetUnreadCount(String id, int chatType) {
        TCSession session = getSessionByID(id, chatType);
        if (session != null) {
            session.setUnreadCount(0);
        }
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", mUid);
        params.put("id", id);
        params.put("chattype", chatType);
        new Thread(() -> {
            try {
                post(mRelay + "read", params);
            } catch (TCError e) {
                // the relay is unreachable; the server keeps them unread
            }
        }).start();
    }

    public void deleteSession(String id, int chatType) {
        Account account = account(mUid);
        account.sessions.remove(chatType + "/" + id);
        account.messages.remove(chatType + "/" + id);
    }

    public int getUnreadCount() {
        int count = 0;
        for (TCSession session : account(mUid).sessions.values()) {
            count += session.getUnreadCount();
        }
        return count;
    }

    public int getUnreadCount(int chatType) {
        int count = 0;
        for (TCSession session : getSessionList(chatType)) {
            count += session.getUnreadCount();
        }
        return count;
    }

    public TCGroup queryGroupByID(String id, int chatType) {
        TCSession session = getSessionByID(id, chatType);
        return session == null ? null : new TCGroup(id, session.getSessionName());
    }

    /** The notices received so far; listing them marks them read. */
    public List<TCNotifyVo> queryNotifyList() {
        List<TCNotifyVo> list = account(mUid).notifies;
        for (TCNotifyVo notify : list) {
            notify.setRead(true);
        }
        return new ArrayList<TCNotifyVo>(list);
    }

    public int queryNotifyUnreadCount() {
        int count = 0;
        for (TCNotifyVo notify : account(mUid).notifies) {
            count += notify.isRead() ? 0 : 1;
        }
        return count;
    }

    /**
     * Sends as the logged-in user: the message joins its session at once (sendState 2; a message
     * sent before, being resent, is already there), a picture
     * (imageUrlS, a local path) is uploaded first, and the listener hears the outcome on the main
     * thread (sendState 0, or 3 on failure).
     */
    public void sendMessage(final TCMessage message, final TCMessageListener listener) {
        final String uid = mUid;
        message.setFromId(uid);
        message.setSendTime(System.currentTimeMillis());
        message.setSendState(2);
        if (message.getMessageTag() == null) {
            message.setMessageTag(UUID.randomUUID().toString());
            add(account(uid), message, false);
        }
        new Thread(() -> {
            try {
                if (uid == null) {
                    throw new TCError("not logged in");
                }
                JSONObject row = toRow(message);
                if (message.getMessageType() == 2) {
                    String url = upload(message.getImageMessageBody().getImageUrlS());
                    JSONObject image = new JSONObject();
                    image.put("urlsmall", url);
                    image.put("urllarge", url);
                    row.put("image", image.toJSONString());
                }
                post(mRelay + "send", row);
                mHandler.post(() -> {
                    message.setSendState(0);
                    listener.doComplete(message);
                });
            } catch (TCError e) {
                mHandler.post(() -> {
                    message.setSendState(3);
                    listener.onError(message, e);
                });
            }
        }).start();
    }

    private Account account(String uid) {
        Account account = mAccounts.get(uid);
        if (account == null) {
            account = new Account();
            mAccounts.put(uid, account);
        }
        return account;
    }

    private void add(Account account, TCMessage message, boolean incoming) {
        String id = incoming && message.getChatType() == 100 ? message.getFromId() : message.getToId();
        String key = message.getChatType() + "/" + id;
        TCSession session = account.sessions.get(key);
        if (session == null) {
            session = new TCSession();
            session.setChatType(message.getChatType());
            session.setFromId(id);
            account.sessions.put(key, session);
        }
        if (incoming && message.getChatType() == 100) {
            session.setSessionName(message.getFromName());
            session.setSessionHead(message.getFromHead());
        } else if (session.getSessionName() == null) {
            session.setSessionName(message.getToName());
        }
        if (incoming) {
            session.setUnreadCount(session.getUnreadCount() + 1);
        }
        session.setLastMessage(message);
        session.setLastMessageTime(message.getSendTime());
        List<TCMessage> list = account.messages.get(key);
        if (list == null) {
            list = new ArrayList<TCMessage>();
            account.messages.put(key, list);
        }
        list.add(message);
    }

    private void startPolling(final String uid) {
        mPoller = new Thread() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("uid", uid);
                while (mPoller == this) {
                    try {
                        final JSONArray rows = (JSONArray) post(mRelay + "poll", params);
                        if (rows != null && !rows.isEmpty()) {
                            mHandler.post(() -> receive(uid, rows));
                        }
                    } catch (TCError e) {
                        // the relay is unreachable for now; try again
                    }
                    try {
                        sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        mPoller.start();
    }

    private void receive(String uid, JSONArray rows) {
        boolean current = uid.equals(mUid);
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if ("notice".equals(row.getString("kind"))) {
                TCNotifyVo notify = new TCNotifyVo();
                notify.setType(row.getIntValue("type"));
                notify.setContent(row.getString("content"));
                notify.setRoomID(row.getString("roomid"));
                notify.setRoom(new TCGroup(row.getString("roomid"), row.getString("roomname")));
                notify.setUser(new TCUser(row.getString("userid"), row.getString("username")));
                account(uid).notifies.add(notify);
                if (current && mNotifyListener != null) {
                    mNotifyListener.receive(notify);
                }
                continue;
            }
            TCMessage message = fromRow(row);
            add(account(uid), message, true);
            if (current && mNotifyMessageListener != null) {
                mNotifyMessageListener.doComplete(message);
            }
        }
    }

    private static JSONObject toRow(TCMessage message) {
        JSONObject row = new JSONObject();
        row.put("chattype", message.getChatType());
        row.put("typefile", message.getMessageType());
        row.put("tag", message.getMessageTag());
        row.put("fromid", message.getFromId());
        row.put("fromname", message.getFromName());
        row.put("fromhead", message.getFromHead());
        row.put("toid", message.getToId());
        row.put("toname", message.getToName());
        row.put("time", message.getSendTime());
        row.put("content", message.getMessageBody().getContent());
        row.put("voicetime", message.getMessageBody().getVoiceTime());
        row.put("extend", message.getToExtendStr());
        return row;
    }

    private static TCMessage fromRow(JSONObject row) {
        TCMessage message = new TCMessage();
        message.setChatType(row.getIntValue("chattype"));
        message.setMessageType(row.getIntValue("typefile"));
        message.setSendState(1);
        message.setMessageTag(row.getString("tag"));
        message.setFromId(row.getString("fromid"));
        message.setFromName(row.getString("fromname"));
        message.setFromHead(row.getString("fromhead"));
        message.setToId(row.getString("toid"));
        message.setToName(row.getString("toname"));
        message.setSendTime(row.getLongValue("time"));
        message.getMessageBody().setContent(row.getString("content"));
        message.getMessageBody().setVoiceTime(row.getIntValue("voicetime"));
        message.getMessageBody().setVoiceUrl(row.getString("voice"));
        if (row.getString("image") != null) {
            JSONObject image = JSON.parseObject(row.getString("image"));
            message.getMessageBody().setImageUrlS(image.getString("urlsmall"));
            message.getMessageBody().setImageUrlL(image.getString("urllarge"));
        }
        if (row.getString("extend") != null) {
            for (Map.Entry<String, Object> e : JSON.parseObject(row.getString("extend")).entrySet()) {
                message.getToExtendMap().put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return message;
    }

    /** Posts the params form-encoded and returns the envelope's data; a state code other than 0 throws. */
    private static Object post(String url, Map<String, Object> params) throws TCError {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) {
                    body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
            return answer(conn);
        } catch (IOException e) {
            throw new TCError(e.toString());
        }
    }

    /** Uploads a local file as the multipart part "file" and returns its url. */
    private String upload(String path) throws TCError {
        try {
            File file = new File(path.replaceFirst("^file://", ""));
            byte[] bytes = read(new FileInputStream(file));
            String boundary = "TCBoundary" + System.nanoTime();
            String url = mLogisticServer != null ? mLogisticServer + "/relay/upload" : mRelay + "upload";
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: " + URLConnection.guessContentTypeFromName(file.getName())
                    + "\r\n\r\n").getBytes("UTF-8"));
            out.write(bytes);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            return String.valueOf(answer(conn));
        } catch (IOException e) {
            throw new TCError(e.toString());
        }
    }

    private static Object answer(HttpURLConnection conn) throws IOException, TCError {
        JSONObject json = JSON.parseObject(new String(read(conn.getInputStream()), "UTF-8"));
        JSONObject state = json.getJSONObject("state");
        if (state.getIntValue("code") != 0) {
            throw new TCError(state.getString("msg"));
        }
        return json.get("data");
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
