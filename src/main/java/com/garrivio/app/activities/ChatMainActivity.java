package com.garrivio.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.chat.action.AudioPlayListener;
import com.garrivio.app.chat.adapter.ChatAdapter;
import com.garrivio.app.chat.listener.ItemButtonClickListener;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.xizue.thinkchatsdk.Interface.TCMessageListener;
import com.xizue.thinkchatsdk.TCChatManager;
import com.xizue.thinkchatsdk.entity.TCError;
import com.xizue.thinkchatsdk.entity.TCMessage;
import com.xizue.thinkchatsdk.entity.TCSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 会话页面：单聊（chatType 100）或群聊（200）的消息列表，文字和图片在 ChatSendActivity 中编写；
 * 点语音消息播放它的语音文件；群聊可查看聊天记录和群资料
 */
public class ChatMainActivity extends BaseActivity implements AudioPlayListener {

    public static boolean mIsTopActivity = false;
    private static final int REQUEST_SEND = 1;

    private TCSession mSession;
    private List<TCMessage> mMessages = new ArrayList<TCMessage>();
    private ChatAdapter mAdapter;
    private MediaPlayer mPlayer;
    private String mPlayingTag = "";

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TCMessage message = (TCMessage) intent.getSerializableExtra("tcmessage");
            String id = message.getChatType() == 100 ? message.getFromId() : message.getToId();
            if (message.getChatType() == mSession.getChatType() && mSession.getFromId().equals(id)) {
                refresh();
            }
        }
    };

    private TCMessageListener mSendListener = new TCMessageListener() {
        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onError(TCError e) {
        }

        @Override
        public void doComplete() {
        }

        @Override
        public void doComplete(TCMessage message) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(TCMessage message, TCError e) {
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_main);
        mSession = (TCSession) getIntent().getSerializableExtra("session");
        setTitle(mSession.getSessionName());
        mAdapter = new ChatAdapter(mMessages, mContext, this);
        // 发送失败的消息点击后重发
        mAdapter.setItemBtnListener(new ItemButtonClickListener() {
            @Override
            public void onItemBtnClick(View v, int position) {
                TCChatManager.getInstance().sendMessage(mMessages.get(position), mSendListener);
                mAdapter.notifyDataSetChanged();
            }
        });
        ((ListView) findViewById(R.id.chat_list)).setAdapter(mAdapter);
        findViewById(R.id.chat_compose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, ChatSendActivity.class), REQUEST_SEND);
            }
        });
        if (mSession.getChatType() == 200) {
            findViewById(R.id.chat_group_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.chat_history).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ListroyMessageActivity.class);
                    intent.putExtra("groupid", mSession.getFromId());
                    startActivity(intent);
                }
            });
            findViewById(R.id.chat_group_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GroupDescActivity.class);
                    intent.putExtra("group_id", mSession.getFromId());
                    intent.putExtra("group_data", getIntent().getSerializableExtra("GroupInfo"));
                    intent.putExtra("is_join", getIntent().getIntExtra("isJoin", 0));
                    intent.putExtra("isGroup", getIntent().getBooleanExtra("isGroup", true));
                    startActivity(intent);
                }
            });
        }
        registerReceiver(mReceiver, new IntentFilter("com.xizue.thinkchat.intent.action.ACTION_NOTIFY_CHAT_MESSAGE"));
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsTopActivity = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsTopActivity = false;
    }

    @Override
    protected void onDestroy() {
        stopVoice();
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public String getMessageTag() {
        return mPlayingTag;
    }

    /** 语音消息的点击：播放它的语音文件，正在播放的再点一次停止 */
    @Override
    public void onClick(View v) {
        TCMessage message = (TCMessage) v.getTag();
        boolean playing = message.getMessageTag().equals(mPlayingTag);
        stopVoice();
        if (playing) {
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(MediaPlayer::start);
        mPlayer.setOnCompletionListener(mp -> stopVoice());
        try {
            mPlayer.setDataSource(message.getVoiceMessageBody().getVoiceUrl());
            mPlayer.prepareAsync();
        } catch (IOException e) {
            stopVoice();
            return;
        }
        mPlayingTag = message.getMessageTag();
        mAdapter.notifyDataSetChanged();
    }

    private void stopVoice() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayingTag = "";
        mAdapter.notifyDataSetChanged();
    }

    /** 重新读取会话消息并清除未读数 */
    private void refresh() {
        mMessages.clear();
        mMessages.addAll(TCChatManager.getInstance().getMessageList(mSession.getFromId(), mSession.getChatType()));
        mAdapter.notifyDataSetChanged();
        TCChatManager.getInstance().resetUnreadCount(mSession.getFromId(), mSession.getChatType());
        sendBroadcast(new Intent(ChatListActivity.UPDATE_COUNT_ACTION));
        sendBroadcast(new Intent("com.xizue.thinkchat.action.UPDATE_SESSION_UNREAD_COUNT"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SEND || resultCode != RESULT_OK) {
            return;
        }
        UserInfoModel user = DataUtils.getUser();
        TCMessage message = new TCMessage();
        message.setChatType(mSession.getChatType());
        message.setToId(mSession.getFromId());
        message.setToName(mSession.getSessionName());
        message.setFromName(user.getName());
        message.setFromHead(user.getHead());
        if (getIntent().getBooleanExtra("topmsg", false)) {
            message.getToExtendMap().put("topicmsg", "1");
        }
        String value = data.getStringExtra("chat_value");
        if (data.getIntExtra("chat_type", 0) == ChatSendActivity.CHAT_TYPE_IMG) {
            message.setMessageType(2);
            message.getImageMessageBody().setImageUrlS(value);
        } else {
            message.setMessageType(1);
            message.getTextMessageBody().setContent(value);
        }
        TCChatManager.getInstance().sendMessage(message, mSendListener);
        refresh();
    }
}
