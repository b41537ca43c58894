package com.norlatro.zhimaiquan.ui.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.db.FriendDbHelper;
import com.norlatro.zhimaiquan.emchat.EMManager;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.SmileUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 聊天页面
 * A chat with one user (chat_type 1, user_id) or in a ring (chat_type 2, group_id = the IM group,
 * ring_id = the ring, whose info the title's right icon opens). user_name is the title; head_url
 * is the user's avatar, "xms" meaning the secretary's icon. The screen lists the conversation's
 * messages, marks them read, shows those that arrive while it is open, and sends text.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	private static final int CHAT_TYPE_GROUP = 2;
	private static final String HEAD_SECRETARY = "xms";
	/** The chat on screen, so that quitting its ring (GroupDetailActivity) closes it. */
	public static ChatActivity activityInstance = null;

	private ListView mListView;
	private EditText mContentEdit;
	private Button mSendBtn;
	private ChatAdapter mAdapter;
	private EMConversation mConversation;
	private int chatType;
	/** The user's id, or the ring's IM group id. */
	private String toChatId;
	private long ringId;
	private String headUrl;

	/**
	 * A message of this chat that arrives while it is shown is read at once. The broadcast stops
	 * here, so MainActivity (a lower priority) shows no new-message tip for it; EMManager (a
	 * higher one) has handled system messages before.
	 */
	private BroadcastReceiver mNewMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			EMMessage message = EMChatManager.getInstance().getMessage(
					intent.getStringExtra("msgid"));
			if (message != null && StringUtil.equals(toChatId,
					chatType == CHAT_TYPE_GROUP ? message.getTo() : message.getFrom())) {
				abortBroadcast();
				refresh();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		activityInstance = this;
		init();
		Intent intent = getIntent();
		chatType = intent.getIntExtra("chat_type", 1);
		if (chatType == CHAT_TYPE_GROUP) {
			toChatId = intent.getStringExtra("group_id");
			ringId = intent.getLongExtra("ring_id", -1);
			setRightImageRes(R.drawable.ico_im_more);
		} else {
			toChatId = intent.getStringExtra("user_id");
			headUrl = intent.getStringExtra("head_url");
		}
		setTitleContent(intent.getStringExtra("user_name"));

		mConversation = EMChatManager.getInstance().getConversation(toChatId);
		mAdapter = new ChatAdapter(this);
		mAdapter.setDataList(mConversation.getAllMessages());
		mListView.setAdapter(mAdapter);
		// Opened from a message's notification ("from" 0): its messages are read now.
		if (intent.getIntExtra("from", -1) == 0) {
			getContentResolver().notifyChange(EMManager.READ_MSG_FROM_NOTIFY_URI, null);
		}
	}

	/**
	 * While the chat is on screen its messages are read: those that came meanwhile, and each that
	 * arrives.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refresh();
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		filter.setPriority(5);
		registerReceiver(mNewMessageReceiver, filter);
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mNewMessageReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}

	@Override
	public void initView() {
		mListView = (ListView) findViewById(R.id.chat_list_view);
		mContentEdit = (EditText) findViewById(R.id.content_edit);
		mSendBtn = (Button) findViewById(R.id.send_btn);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightImg.setOnClickListener(this);
		mSendBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_img:
			Intent intent = new Intent(this, GroupDetailActivity.class);
			intent.putExtra(GroupDetailActivity.KEY_RING_ID, ringId);
			intent.putExtra(GroupDetailActivity.KEY_GROUP_ID, toChatId);
			startActivity(intent);
			break;
		case R.id.send_btn:
			sendText();
			break;
		}
	}

	@Override
	public void onResult(int action, ResponseData data) {
	}

	private void sendText() {
		String content = mContentEdit.getText().toString();
		if (StringUtil.isNullOrEmpty(content.trim())) {
			return;
		}
		EMMessage message = new EMMessage(EMMessage.Type.TXT,
				chatType == CHAT_TYPE_GROUP ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat,
				ZMQApplication.getInstance().getUserIdString(), toChatId, new TextMessageBody(content));
		if (chatType == CHAT_TYPE_GROUP) {
			// EMManager shows a ring message's sender by this name.
			message.setAttribute("userName", ZMQApplication.getInstance().getUserModel().getName());
		}
		mContentEdit.setText("");
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast("发送失败");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** Marks the conversation read and shows its latest message. */
	private void refresh() {
		mConversation.resetUnreadMsgCount();
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mAdapter.getCount() - 1);
	}

	/**
	 * The user's own avatar, the one passed in for a one-to-one chat, else the sender's if a
	 * friend.
	 */
	private void showHeader(ImageView view, EMMessage message) {
		String url;
		if (message.direct == EMMessage.Direct.SEND) {
			url = ZMQApplication.getInstance().getUserModel().getPhotoUrl();
		} else if (headUrl != null) {
			url = headUrl;
		} else {
			FriendModel friend = FriendDbHelper.getInstance(this).getFriendInfo(
					Long.parseLong(message.getFrom()));
			url = friend == null ? null : friend.getHeadImg();
		}
		if (HEAD_SECRETARY.equals(url)) {
			view.setImageResource(R.drawable.ico_im_xms);
			return;
		}
		view.setImageResource(R.drawable.ico_im_default);
		if (!StringUtil.isNullOrEmpty(url)) {
			ImageLoadManager.getInstance().loadImage(view, url, R.drawable.ico_im_default);
		}
	}

	/**
	 * One row a message: received ones on the left with the sender's avatar, the user's own on the
	 * right with theirs.
	 */
	private class ChatAdapter extends AbsListAdapter<EMMessage> {

		ChatAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item, parent, false);
			}
			EMMessage message = getItem(position);
			boolean sent = message.direct == EMMessage.Direct.SEND;
			((LinearLayout) convertView).setGravity(sent ? Gravity.RIGHT : Gravity.LEFT);
			ImageView headerImg = (ImageView) convertView.findViewById(R.id.header);
			ImageView myHeaderImg = (ImageView) convertView.findViewById(R.id.my_header);
			headerImg.setVisibility(sent ? View.GONE : View.VISIBLE);
			myHeaderImg.setVisibility(sent ? View.VISIBLE : View.GONE);
			showHeader(sent ? myHeaderImg : headerImg, message);

			TextView nameText = (TextView) convertView.findViewById(R.id.name);
			String name = message.getStringAttribute("userName", "");
			if (chatType == CHAT_TYPE_GROUP && !sent && !StringUtil.isNullOrEmpty(name)) {
				nameText.setVisibility(View.VISIBLE);
				nameText.setText(name);
			} else {
				nameText.setVisibility(View.GONE);
			}

			TextView contentText = (TextView) convertView.findViewById(R.id.content);
			contentText.setBackgroundResource(sent ? R.color.light_orange : R.color.white);
			String text = message.getType() == EMMessage.Type.TXT
					? ((TextMessageBody) message.getBody()).getMessage()
					: EMManager.getInstance().getMsg(message);
			contentText.setText(SmileUtils.getSmiledText(mContext, text));
			return convertView;
		}
	}
}
