/*
 * Lists the chat sessions held by TCChatManager, newest message first and capped at 100. Tapping
 * an item opens it and its delete button removes it. initSession loads sessions and notifications,
 * then sort orders them on a background thread and posts the result to mHandler. mHandler copies
 * the result into mSessionList and creates or refreshes the adapter. An UPDATE_COUNT_ACTION
 * broadcast reruns this path, and the receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.garrivio.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.garrivio.app.R;
import com.garrivio.app.adapters.SessionAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.chat.listener.ItemButtonClickListener;
import com.xizue.thinkchatsdk.TCChatManager;
import com.xizue.thinkchatsdk.entity.TCNotifyVo;
import com.xizue.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Matches "emoji_" followed by zero to three digits, such as "emoji_7" or "emoji_123".
	 */
	public static final String EMOJIREX = "emoji_[\\d]{0,3}";

	/**
	 * The adapter and click handling read this list, and it is changed only in handleMessage and
	 * the delete branch.
	 */
	public List<TCSession> mSessionList = new ArrayList<TCSession>();
	/**
	 * Entries here are put ahead of the sorted sessions in sort.
	 */
	List<TCSession> mNotifySessionList = new ArrayList<TCSession>();

	private List<TCNotifyVo> mNotifyList;

	/**
	 * Sessions whose chat type equals this value cannot be deleted from the list.
	 */
	public static final int NOTIFY_TYPE = 0;

	private SessionAdapter mAdapter;
	public ListView mListView;

	private View mView;

	private static final int REFRESH_ADAPTER = 1;

	public static final String UPDATE_COUNT_ACTION = "com.metooyoutoo.intent.action.UPDATE_COUNT_ACTION";

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action) && action.equals(UPDATE_COUNT_ACTION)) {
				initSession();
			}
		}
	};

	/**
	 * Created during construction on the main thread, so handleMessage runs there. That makes it
	 * safe to touch mSessionList and the adapter from it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case REFRESH_ADAPTER:
					List<TCSession> sessionList = (List<TCSession>) msg.obj;
					 if (sessionList != null) {
                         if(mSessionList !=null){
                             mSessionList.clear();
                         }
						 // A null message object leaves the old contents in place, but the view is
						 // still refreshed.
						 mSessionList.addAll(sessionList);
					 }
					updateListView();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_list);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The screen width is handed to SessionAdapter when it is first created.
		mWidth = metrics.widthPixels;

		setupViews();

		IntentFilter filter = new IntentFilter();
		filter.addAction(UPDATE_COUNT_ACTION);
		// Paired with the unregisterReceiver call in onDestroy.
		mContext.registerReceiver(mReceiver, filter);



	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(mReceiver);
	}

	void setupViews() {
		mListView = (ListView) findViewById(R.id.session_list);
		mListView.setDivider(getResources().getDrawable(R.color.gray_divider));
		mListView.setDividerHeight(1);
		getLoadingView().setVisibility(View.GONE);
        setTitle("私信列表");

		initSession();
	}

	private void initSession() {
		// 最多显示100个会话
		List<TCSession> sessionList = TCChatManager.getInstance().getSessionList(100);
		if (sessionList == null) {
			sessionList = (new ArrayList<TCSession>());
		}

        mNotifyList = TCChatManager.getInstance().queryNotifyList();
        if(mNotifyList == null ){
            mNotifyList   =  new ArrayList<TCNotifyVo>();
        }

        // Cleared on every load, so sort does not prepend entries from an earlier load again.
        mNotifySessionList.clear();
		sort(sessionList);
	}




	private void sort(final List<TCSession> sessionList) {
		new Thread() {
			@Override
			public void run() {
				if (sessionList != null && sessionList.size() != 0) {
					// 排序，降序排序，后面的会话最新消息时间比前面的早
					Collections.sort(sessionList, new Comparator<TCSession>() {
						@Override
						public int compare(TCSession lhs, TCSession rhs) {
							// Comparing rhs with lhs gives descending order. For example, times
							// 100 and 200 put the session at 200 first.
							return Long.valueOf(rhs.getLastMessageTime()).compareTo(Long.valueOf(lhs.getLastMessageTime()));
						}
					});
				}
				// Inserted after sorting so these entries stay at the top whatever their times.
				sessionList.addAll(0, mNotifySessionList);
				Message message = new Message();
				message.what = REFRESH_ADAPTER;
				message.obj = sessionList;
				// Hands the sorted list back to the main thread through mHandler.
				mHandler.sendMessage(message);
			}
		}.start();

	}

	private void updateListView() {
		// The first call builds the adapter and attaches it. Later calls only push the list again
		// and notify.
		if (mAdapter != null) {
			mAdapter.setData(mSessionList);
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new SessionAdapter(mContext, mSessionList, mWidth);
			mAdapter.setItemBtnClickListener(mListener);
			mListView.setAdapter(mAdapter);
		}
	}
	
	private ItemButtonClickListener mListener = new ItemButtonClickListener() {
		@Override
		public void onItemBtnClick(View v, int position) {
			switch (v.getId()) {
			case R.id.ll_content:
				// Both session kinds open ChatMainActivity with the session as the "session"
				// extra.
				if (mSessionList.get(position).getChatType() == NOTIFY_TYPE) {
					 Intent intent = new Intent(mContext, ChatMainActivity.class);
					 intent.putExtra("session", mSessionList.get(position));
					 startActivity(intent);
				} else {
					 Intent intent = new Intent(mContext, ChatMainActivity.class);
					 intent.putExtra("session", mSessionList.get(position));
					 startActivity(intent);
				}
				break;
			case R.id.deletebtn: {
				// The session is deleted in the manager first, then removed locally by position
				// and the view refreshed.
				if (mSessionList.get(position).getChatType() != NOTIFY_TYPE) {
					TCChatManager.getInstance().deleteSession(mSessionList.get(position).getFromId(),
							mSessionList.get(position).getChatType());
					mSessionList.remove(position);
					updateListView();
				}
				break;
			}

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}
