/*
 * Wraps the Easemob chat SDK as a lazily created singleton: init sets the SDK's options and
 * notification callbacks, then registers a new-message broadcast receiver plus connection and
 * contact listeners. Login has two stages: login starts a retry timer and asks the app's server
 * for chat credentials, and the server's callback passes them to LoginToEasemob. Messages from the
 * system account carry an integer type attribute. receiveMsg uses it to write system messages,
 * friend changes and invite counts to local databases and preferences, and the notification click
 * handler uses it to choose the screen to open. The connection listener keeps connectStatus
 * current, and the timer reads it to decide whether to log in again.
 */
package com.norlatro.zhimaiquan.emchat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.db.FriendDbHelper;
import com.norlatro.zhimaiquan.db.GroupDbHelper;
import com.norlatro.zhimaiquan.db.SystemMsgDbHelper;
import com.norlatro.zhimaiquan.db.UserDbHelper;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.message.model.ZMQMessage;
import com.norlatro.zhimaiquan.model.EasemobUserPass;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.model.GroupInfoModel;
import com.norlatro.zhimaiquan.model.SystemMessageModel;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.contacts.ChatActivity;
import com.norlatro.zhimaiquan.ui.contacts.NewFriendActivity;
import com.norlatro.zhimaiquan.ui.contacts.NewGroupActivity;
import com.norlatro.zhimaiquan.ui.me.MessageBoxActivity;
import com.norlatro.zhimaiquan.ui.reward.SystemMsgActivity;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;
import com.norlatro.zhimaiquan.util.SmileUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EMManager {
	public static final String TAG = "EMManager";

	/**
	 * Delay in milliseconds before the first reconnect check and between later checks: 300000 ms
	 * is five minutes.
	 */
	private static final int DELAY_TIME = 300000;

	/**
	 * Sender user name that marks a message as coming from the server's system account rather than
	 * a user; isFromSystem compares the sender against it.
	 */
	private static final String SYSTEM_ACCOUNT = "zmqApp";

	/**
	 * Keys for ContentResolver.notifyChange, so observers registered on a URI can refresh; this
	 * class notifies CONNECTION_URI, NEW_FRIEND_URI and NEW_MSG_URI.
	 */
	public static final Uri CONNECTION_URI = Uri.parse("content://connection");
	public static final Uri NEW_FRIEND_URI = Uri.parse("content://new_friend");
	public static final Uri MSG_BOX_URI = Uri.parse("content://message_box");
	public static final Uri NEW_MSG_URI = Uri.parse("content://chat_new_message");
	public static final Uri READ_MSG_FROM_NOTIFY_URI = Uri.parse("content://read_msg_from_notify");

	/**
	 * Names of extension attributes read from incoming messages; the type attribute holds one of
	 * the SYSTEM_TYPE_ codes below.
	 */
	public static final String KEY_EXT_INVITE_TYPE = "type";
	public static final String KEY_EXT_INVITE_CONTENT = "friendsRequest";
	public static final String KEY_EXT_INVITE_MSG = "message";
	public static final String KEY_EXT_VER_NUM = "verNum";
	public static final String KEY_EXT_USER_ID = "usrId";
	public static final String KEY_EXT_DETAIL = "detail";

	public static final String KEY_EXT_UNREAD_NUM = "notReadCount";
	public static final String KEY_EXT_MSG_BOX = "unreadMessageCount";

	/**
	 * Values of the type attribute. The codes are not contiguous: 9 and 11 to 13 have no constant,
	 * so a notification click with such a type reaches the default branch and opens MainActivity.
	 */
	public static final int SYSTEM_TYPE_DELIVERY = 1;
	public static final int SYSTEM_TYPE_NOTIFICATION = 2;
	public static final int SYSTEM_TYPE_RECOMMEND = 3;
	public static final int SYSTEM_TYPE_SYSTEM_H5 = 4;
	public static final int SYSTEM_TYPE_SYSTEM = 5;
	public static final int SYSTEM_TYPE_INVITE = 6;
	public static final int SYSTEM_TYPE_ADD_FRIEND = 7;
	public static final int SYSTEM_TYPE_DELETE_FRIEND = 8;
	public static final int SYSTEM_TYPE_FRIEND_INVITE = 14;
	public static final int SYSTEM_TYPE_GROUP_INVITE = 15;
	public static final int SYSTEM_TYPE_MSG_BOX = 10;

	/**
	 * Values of connectStatus, set by the login callbacks and MyConnectionListener; until the
	 * first such event the field stays -1.
	 */
	public static final int STATUS_RE_CONNECTING = 0;
	public static final int STATUS_RE_CONNECTED = 1;
	public static final int STATUS_DIS_CONNECTED = 2;
	public static final int STATUS_CONNECTING = 3;
	public static final int STATUS_CONNECTED = 4;
	public static final int STATUS_ERROR = 5;

	private static EMManager sInstance = null;
	private int connectStatus = -1;
	/**
	 * Reconnect timer; it is non-null only between startLoginTimer and cancelTimer.
	 */
	private Timer mTimer;

	/**
	 * Read states stored with a SystemMessageModel; receiveMsg saves each new system message as
	 * UNREAD.
	 */
	public static final int UNREAD = 0;
	public static final int READ = 1;

	/**
	 * The receiver most recently registered by registerReceiver, kept so that unregisterReceiver
	 * can remove it.
	 */
	public static NewMessageBroadcastReceiver receiver;

	private EMManager() {
	}

	/**
	 * Creates the instance on the first call and returns that same instance on later calls.
	 */
	public static EMManager getInstance() {
		if (sInstance == null) {
			sInstance = new EMManager();
		}
		return sInstance;

	}

	/**
	 * Initializes the SDK first, then sets its options and notification callbacks, and ends by
	 * registering the receiver and listeners, so the callbacks already exist when registerReceiver
	 * marks the SDK ready.
	 */
	public void init(Context context) {
		// 初始化环信SDK
		EMChat.getInstance().init(context);//初始化EMChatManager
		EMChat.getInstance().setDebugMode(false);//关闭debug模式
		LoggerUtil.d(TAG, "initialize EMChat SDK");

		EMChatOptions options = EMChatManager.getInstance().getChatOptions();

		// Invitations are not accepted automatically, and this class's contact listener only logs
		// them.
		options.setAcceptInvitationAlways(false);//不自动接受邀请
		options.setNotificationEnable(true);
		options.setUseRoster(true);//是否保留联系人管理功能
		// 设置收到消息是否有新消息通知
		options.setNotifyBySoundAndVibrate(true);
		options.setNoticeBySound(false);//关闭声音提示
		options.setNoticedByVibrate(false);//关闭震动提示

		options.setUseSpeaker(true);//设置应用使用扬声器或者听筒，true为使用扬声器
		options.setShowNotificationInBackgroud(true);
		// 设置notification点击listener
		options.setOnNotificationClickListener(new OnNotificationClickListener() {//点击Notification跳转到的Intent
			@Override
			public Intent onNotificationClick(EMMessage message) {
				// 判断是否是透传消息
				receiveMsg(message, null);
				// First applies the message's side effects as the receiver would, but with a null
				// receiver no broadcast is aborted. Only a text message from the system account
				// with a positive type gets a type-specific screen. A missing attribute throws, is
				// printed, and falls through to the chat screen like any other message.
				if (message.getType() == EMMessage.Type.TXT && isFromSystem(message)) {
					int type = -1;
					try {
						type = message.getIntAttribute(KEY_EXT_INVITE_TYPE);
						if (type > 0) {
							switch (type) {
								case SYSTEM_TYPE_DELIVERY:
								case SYSTEM_TYPE_SYSTEM:
								case SYSTEM_TYPE_RECOMMEND:
								case SYSTEM_TYPE_NOTIFICATION:
								case SYSTEM_TYPE_SYSTEM_H5:
									// 消息列表
									Intent it = new Intent(ZMQApplication.getInstance(),
											SystemMsgActivity.class);
									return it;
								case SYSTEM_TYPE_MSG_BOX:
									// 消息盒子
									return new Intent(ZMQApplication.getInstance(),
											MessageBoxActivity.class);

								case SYSTEM_TYPE_ADD_FRIEND:
								case SYSTEM_TYPE_DELETE_FRIEND:
								case SYSTEM_TYPE_INVITE:
									it = new Intent(ZMQApplication.getInstance(),
											MainActivity.class);
									it.putExtra("extra_int", MainActivity.TAB_CONTACTS);
									return it;
								case SYSTEM_TYPE_FRIEND_INVITE:
									// 好友邀请
									return new Intent(ZMQApplication.getInstance(),
											NewFriendActivity.class);
								case SYSTEM_TYPE_GROUP_INVITE:
									// 群邀请
									return new Intent(ZMQApplication.getInstance(),
											NewGroupActivity.class);
								// Type 12, for instance, has no case and opens MainActivity
								// without the tab extra.
								default:
									return new Intent(ZMQApplication.getInstance(),
											MainActivity.class);
							}
						}
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
				}

				// 其它消息跳到聊天
				EMMessage.ChatType chatType = message.getChatType();
				// Chat screen extras: chat_type 1 means single chat and 2 means group chat; from
				// is 0 in both branches.
				Intent chatIntent = new Intent(ZMQApplication.getInstance(), ChatActivity.class);
				// 判断是否是单聊
				if (chatType == EMMessage.ChatType.Chat) {
					// Single-chat senders other than the system account have numeric user names,
					// which are looked up as friend ids.
					FriendModel model = isFromSystem(message) ? null
							: FriendDbHelper.getInstance(ZMQApplication.getInstance())
							.getFriendInfo(Long.parseLong(message.getFrom()));
					chatIntent.putExtra("chat_type", 1);
					if (model != null) {
						chatIntent.putExtra("user_name", model.getName());
						chatIntent.putExtra("user_id", String.valueOf(model.getUsrId()));
						chatIntent.putExtra("head_url", model.getHeadImg());
					}
					chatIntent.putExtra("from", 0);
				} else {// 群聊
					chatIntent.putExtra("chat_type", 2);
					chatIntent.putExtra("group_id", message.getTo());
					// The group name comes from the local group table first, then from the SDK's
					// group cache; if neither has the group, user_name is left unset.
					GroupInfoModel gmodel = GroupDbHelper.getInstance(ZMQApplication.getInstance())
							.getGroupInfo(message.getTo());
					if (gmodel != null) {
						chatIntent.putExtra("user_name", gmodel.getRingName());
					} else {
						EMGroup eMGroup = EMGroupManager.getInstance().getGroup(message.getTo());
						if (eMGroup != null) {
							chatIntent.putExtra("user_name", eMGroup.getGroupName());
						}
					}
					chatIntent.putExtra("from", 0);
				}

				// Observers of NEW_MSG_URI are notified before the intent is returned, so they can
				// refresh while the chat screen opens.
				ZMQApplication.getInstance().getContentResolver().notifyChange(NEW_MSG_URI, null);

				return chatIntent;
			}
		});
		options.setNotifyText(new OnMessageNotifyListener() {
			@Override
			public String onNewMessageNotify(EMMessage message) {
				// 设置状态栏的消息提示
				return getMsg(message);

			}

			@Override
			public String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum) {
				// Both notify texts come from getMsg, so a batched notification shows only the
				// latest message, whatever fromUsersNum and messageNum are.
				return getMsg(message);
			}

			@Override
			public String onSetNotificationTitle(EMMessage message) {
				// 修改标题
				String name = "职脉圈";
				// The system account's name is no user id: its messages keep the app's name, as
				// getMsg's text does.
				if (isFromSystem(message)) {
					return name;
				}
				// 判断是否是单聊
				EMMessage.ChatType chatType = message.getChatType();
				// Same lookup order as the click handler: the friend table by the sender's numeric
				// id, or for groups the group table and then the SDK cache; with no match the
				// default title stays.
				if (chatType == EMMessage.ChatType.Chat) {
					FriendModel model = FriendDbHelper.getInstance(ZMQApplication.getInstance())
							.getFriendInfo(Long.parseLong(message.getFrom()));
					if (model != null) {
						name = model.getName();
					}
				} else {// 群聊
					GroupInfoModel gmodel = GroupDbHelper.getInstance(ZMQApplication.getInstance())
							.getGroupInfo(message.getTo());
					if (gmodel != null) {
						name = gmodel.getRingName();
					} else {
						EMGroup eMGroup = EMGroupManager.getInstance().getGroup(message.getTo());
						if (eMGroup != null) {
							name = eMGroup.getGroupName();
						}
					}
				}
				return name;
			}

			@Override
			public int onSetSmallIcon(EMMessage emMessage) {
				// 设置小图标
				return 0;
			}
		});
		registerReceiver();
	}

	/**
	 * Registers for the SDK's new-message broadcast and attaches the connection and contact
	 * listeners, then calls setAppInited once all of them are in place.
	 */
	public void registerReceiver() {
		receiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// Priority orders this receiver among the receivers of an ordered broadcast; receiveMsg's
		// abortBroadcast then withholds system-account messages from receivers of lower priority.
		intentFilter.setPriority(6);
		ZMQApplication.getInstance().registerReceiver(receiver, intentFilter);

		// 注册一个连接状态消息接收者
		EMChatManager.getInstance().addConnectionListener(new MyConnectionListener());

		EMContactManager.getInstance().setContactListener(new MyContactListener());
		EMChat.getInstance().setAppInited();
	}

	/**
	 * Must follow registerReceiver, because Android throws IllegalArgumentException for a receiver
	 * that is not registered; logout catches and logs that exception.
	 */
	public void unregisterReceiver() {
		ZMQApplication.getInstance().unregisterReceiver(receiver);
	}

	/**
	 * Logs in to the chat server with the credentials from request(). Success marks the state
	 * connected and starts a group fetch. Failure marks it STATUS_ERROR, a state the timer does
	 * not retry from.
	 */
	public void LoginToEasemob(Context context, String userName, String password) {
		LoggerUtil.d(TAG, "login to em");
		EMChatManager.getInstance().login(userName, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				LoggerUtil.d(TAG, "login success");
				connectStatus = STATUS_CONNECTED;
				asyncGroups();
			}

			@Override
			public void onProgress(int progress, String status) {
				LoggerUtil.d(TAG, "login progress " + progress);
			}

			@Override
			public void onError(final int code, final String message) {
				LoggerUtil.d(TAG, "login error:code=" + code + " | message=" +
						(message == null ? "null" : message));
				connectStatus = STATUS_ERROR;
			}
		});
	}

	/**
	 * Entry point for login: it restarts the retry timer, then requests credentials, and their
	 * callback continues in LoginToEasemob.
	 */
	public void login(Context context) {
		startLoginTimer();
		request();
	}

	/**
	 * Stops the timer first so it cannot log in again, then logs out and removes the receiver; any
	 * exception, such as one for a receiver that was never registered, is only logged.
	 */
	public void logout() {
		cancelTimer();
		try {
			EMChatManager.getInstance().logout(new EMCallBack() {
				@Override
				public void onSuccess() {
					LoggerUtil.d(TAG, "logout success");
				}

				@Override
				public void onError(int code, String message) {
					LoggerUtil.d(TAG, "logout error");
				}

				@Override
				public void onProgress(int progress, String status) {
					LoggerUtil.d(TAG, "logout progress " + progress);
				}
			});
			unregisterReceiver();
		} catch (Exception e) {
			LoggerUtil.d(TAG, e.toString());
		}
	}

	/**
	 * Replaces any running timer, so repeated login calls keep a single schedule. The task first
	 * runs after DELAY_TIME and then every DELAY_TIME, and calls login only when the last state
	 * was STATUS_DIS_CONNECTED; login then restarts the timer from inside that timer's own task.
	 */
	private void startLoginTimer() {
		if (mTimer != null) {
			cancelTimer();
		}
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (connectStatus == STATUS_DIS_CONNECTED) {
					login(ZMQApplication.getInstance());
				}
			}
		}, DELAY_TIME, DELAY_TIME);
	}

	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void activityResume() {
		EMChatManager.getInstance().activityResumed();
	}

	/**
	 * Continues the login once the server returns credentials, using the check id as user name and
	 * the check token as password. A null body or a failed request does nothing, so connectStatus
	 * keeps its value.
	 */
	private HttpRequestCallBack<EasemobUserPass> mResponseListener = new HttpRequestCallBack<EasemobUserPass>() {

		@Override
		public void onRequestSuccess(EasemobUserPass responseObj, boolean fromCache) {
			if (responseObj != null) {
				LoginToEasemob(ZMQApplication.getInstance(),
						responseObj.getCheckId(), responseObj.getCheckToken());
			}
		}

		@Override
		public void onRequestFailed(VolleyError volleyError) {
		}
	};

	/**
	 * Sends the session key to the passport endpoint; the reply is parsed as EasemobUserPass and
	 * handed to mResponseListener.
	 */
	private void request() {
		LoggerUtil.d(TAG, "get em login data");
		JSONObject para = new JSONObject();
		para.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.PASSPORT_GET_EASEMOB_USER,
				para, mResponseListener, EasemobUserPass.class);
	}

	private static void handleMessage(ZMQMessage msg) {
	}

	public int getConnectStatus() {
		return connectStatus;
	}

	private static boolean isFromSystem(EMMessage message) {
		return StringUtil.equals(SYSTEM_ACCOUNT, message.getFrom());
	}

	/**
	 * Applies the side effects of a system-account message and ignores every other sender, as well
	 * as a null message that no id could resolve. A given receiver has its broadcast aborted for
	 * any positive type, including types with no case below, such as SYSTEM_TYPE_INVITE, which
	 * store nothing.
	 */
	private void receiveMsg(EMMessage message, BroadcastReceiver receiver) {
		if (message != null && isFromSystem(message)) {
			try {
				int type = message.getIntAttribute(KEY_EXT_INVITE_TYPE);
				if (type > 0) {
					String userId = ZMQApplication.getInstance().getUserIdString();
					Context ctx = ZMQApplication.getInstance().getBaseContext();
					String jsonStr = "";
					if (receiver != null) {
						receiver.abortBroadcast();// 终止系统广播
					}
					switch (type) {
						case SYSTEM_TYPE_DELIVERY:
						case SYSTEM_TYPE_SYSTEM:
						case SYSTEM_TYPE_RECOMMEND:
						case SYSTEM_TYPE_SYSTEM_H5:
						case SYSTEM_TYPE_NOTIFICATION:
							// 物流和系统消息
							jsonStr = message.getStringAttribute(KEY_EXT_DETAIL);
							SystemMessageModel sysModel =
									JSON.parseObject(jsonStr, SystemMessageModel.class);
							if (sysModel != null) {
								sysModel.setType(type);
								sysModel.setStatus(UNREAD);
								SystemMsgDbHelper.getInstance(ZMQApplication.getInstance())
										.insertMsg(sysModel);
							}
							break;

						case SYSTEM_TYPE_ADD_FRIEND:
							// Add-friend carries the friend's JSON under friendsRequest, which is
							// inserted as a FriendModel.
							jsonStr = message.getStringAttribute(KEY_EXT_INVITE_CONTENT);
							FriendDbHelper.getInstance(ZMQApplication.getInstance()).insertFriend(JSON.parseObject(jsonStr, FriendModel.class));
							break;
						case SYSTEM_TYPE_DELETE_FRIEND:
							// Delete-friend stores the new friend-list version before removing the
							// friend. The user id must be numeric, or Long.parseLong throws
							// NumberFormatException, which the EaseMobException catch below does
							// not handle.
							String delUserId = message.getStringAttribute(KEY_EXT_USER_ID);
							int verNum = message.getIntAttribute(KEY_EXT_VER_NUM);
							UserDbHelper.getInstance(
									ZMQApplication.getInstance()).updateFriendVersion(verNum);
							FriendDbHelper.getInstance(
									ZMQApplication.getInstance())
									.deleteFriend(Long.parseLong(delUserId));
							break;
						case SYSTEM_TYPE_FRIEND_INVITE:
							// Invite counts and the latest invite text are kept per logged-in
							// user: for user id 42 the keys are friend_invite_num_42 and
							// friend_invite_msg_42. A missing message attribute falls back to an
							// empty string, but a missing count throws and skips both writes.
							int num = message.getIntAttribute(KEY_EXT_UNREAD_NUM);
							String msg = message.getStringAttribute(KEY_EXT_INVITE_MSG, "");
							SharedPreferenceUtils.setSharedPreferences("friend_invite_num_"
									+ userId, num, ctx);
							SharedPreferenceUtils.setSharedPreferences("friend_invite_msg_"
									+ userId, msg, ctx);
							ZMQApplication.getInstance().getContentResolver()
									.notifyChange(NEW_FRIEND_URI, null);
							break;
						case SYSTEM_TYPE_GROUP_INVITE:
							// Group invites use the same per-user scheme with group_ keys and also
							// notify NEW_FRIEND_URI.
							num = message.getIntAttribute(KEY_EXT_UNREAD_NUM);
							msg = message.getStringAttribute(KEY_EXT_INVITE_MSG, "");
							SharedPreferenceUtils.setSharedPreferences("group_invite_num_"
									+ userId, num, ctx);
							SharedPreferenceUtils.setSharedPreferences("group_invite_msg_"
									+ userId, msg, ctx);
							ZMQApplication.getInstance().getContentResolver()
									.notifyChange(NEW_FRIEND_URI, null);
							break;
						case SYSTEM_TYPE_MSG_BOX:
							message.getIntAttribute(KEY_EXT_MSG_BOX);
							// Message-box pushes only set the app-wide unread flag.
							ZMQApplication.getInstance().setHasUnReadMsg(true);
							break;
					}
				}
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps each SDK connection event to a STATUS_ constant. Reconnected, disconnected and
	 * connected also notify CONNECTION_URI, while the two connecting states do not.
	 * STATUS_DIS_CONNECTED is the state the login timer checks for.
	 */
	public class MyConnectionListener implements ConnectionListener {

		@Override
		public void onReConnecting() {
			LoggerUtil.d(TAG, "onReConnecting");
			connectStatus = STATUS_RE_CONNECTING;
		}

		@Override
		public void onReConnected() {
			LoggerUtil.d(TAG, "onReConnected");
			connectStatus = STATUS_RE_CONNECTED;
			ZMQApplication.getInstance().getContentResolver().notifyChange(CONNECTION_URI, null);
		}

		@Override
		public void onDisConnected(String code) {
			LoggerUtil.d(TAG, "onDisConnected");
			connectStatus = STATUS_DIS_CONNECTED;
			ZMQApplication.getInstance().getContentResolver().notifyChange(CONNECTION_URI, null);
		}

		@Override
		public void onConnecting(String progress) {
			LoggerUtil.d(TAG, "onConnecting");
			connectStatus = STATUS_CONNECTING;
		}

		@Override
		public void onConnected() {
			LoggerUtil.d(TAG, "onConnected");
			connectStatus = STATUS_CONNECTED;
			ZMQApplication.getInstance().getContentResolver().notifyChange(CONNECTION_URI, null);
		}
	}

	/**
	 * when new message was received
	 */
	public class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LoggerUtil.d(TAG, "New message receiver");
			// The broadcast carries only the message id; the message is fetched from the SDK and
			// passed along with this receiver so that receiveMsg can abort the broadcast.
			String msgId = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			receiveMsg(message, this);
		}
	}

	/**
	 * Only logs contact events.
	 */
	public class MyContactListener implements EMContactListener {

		@Override
		public void onContactAdded(List<String> userNameList) {
			LoggerUtil.d(TAG, "onContactAdded");
		}

		@Override
		public void onContactDeleted(List<String> userNameList) {
			LoggerUtil.d(TAG, "onContactDeleted");
		}

		@Override
		public void onContactInvited(String userName, String message) {
			LoggerUtil.d(TAG, "onContactInvited");
		}

		@Override
		public void onContactAgreed(String userName) {
			LoggerUtil.d(TAG, "onContactAgreed");
		}

		@Override
		public void onContactRefused(String userName) {
			LoggerUtil.d(TAG, "onContactRefused");
		}
	}

	/**
	 * Builds a one-line preview by message type from string resources. A received location uses
	 * location_recv as a format filled with the sender's name and returns at once. An image shows
	 * the picture label plus the file name, and a text flagged is_voice_call gets the voice_call
	 * label before its text. An unknown type returns an empty string.
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
			case LOCATION: // 位置消息
				if (message.direct == EMMessage.Direct.RECEIVE) {
					digest = getString(context, R.string.location_recv);
					digest = String.format(digest, message.getFrom());
					return digest;
				} else {
					digest = getString(context, R.string.location_prefix);
				}
				break;
			case IMAGE: // 图片消息
				ImageMessageBody imageBody = (ImageMessageBody) message.getBody();

				digest = getString(context, R.string.picture) + imageBody.getFileName();
				break;
			case VOICE:// 语音消息
				digest = getString(context, R.string.voice);
				break;
			case VIDEO: // 视频消息
				digest = getString(context, R.string.video);
				break;
			case TXT: // 文本消息
				if (!message.getBooleanAttribute("is_voice_call", false)) {
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					digest = txtBody.getMessage();
				} else {
					TextMessageBody txtBody = (TextMessageBody) message.getBody();
					digest = getString(context, R.string.voice_call) + txtBody.getMessage();
				}
				break;
			case FILE: // 普通文件消息
				digest = getString(context, R.string.file);
				break;
			default:
				System.err.println("error, unknow type");
				return "";
		}

		return digest;
	}

	String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * Asks the SDK to fetch the user's groups from the server after login; either outcome is only
	 * logged.
	 */
	private void asyncGroups() {
		EMGroupManager.getInstance().asyncGetGroupsFromServer(new EMValueCallBack<List<EMGroup>>() {
			@Override
			public void onSuccess(List<EMGroup> value) {
				LoggerUtil.d(TAG, "get group success");
			}

			@Override
			public void onError(int error, String errorMsg) {
				LoggerUtil.d(TAG, "get group error");
			}
		});
	}

	/**
	 * A message's text as its notification and the conversation list show it.
	 */
	public String getMsg(EMMessage message) {
		// System-account messages get the fixed text. Others get the preview with emoticon codes
		// converted by SmileUtils, and group messages gain the sender's userName attribute and a
		// full-width colon in front, so userName u1 and text hi give u1：hi.
		String from = message.getFrom();
		String news = "职脉圈发来了一条消息";
		if (!StringUtil.equals(SYSTEM_ACCOUNT, from)) {
			news = SmileUtils.getSmiledText(ZMQApplication.getInstance(),
					getMessageDigest(message, ZMQApplication.getInstance())).toString();
			EMMessage.ChatType chatType = message.getChatType();
            if ((chatType == EMMessage.ChatType.GroupChat)) {
                String userName = message.getStringAttribute("userName", "");
                if (!StringUtil.isNullOrEmpty(userName)) {
                    news = userName + "：" + news;
                }
            }
        }
        return news;
    }
}
