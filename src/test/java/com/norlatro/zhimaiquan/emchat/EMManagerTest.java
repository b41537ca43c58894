/*
 * Signs a user in before each test, then feeds EMMessage objects to EMChatManager.receiveMessage.
 * Each test checks the latest notification's title and text, the rows filed through the database
 * helpers and SharedPreferenceUtils, the content URIs notified, and the intent that
 * clickNotification starts. System messages come from the sender zmqApp with an invite-type
 * attribute that selects how they are filed and which screen a tap opens.
 */
package com.norlatro.zhimaiquan.emchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.db.FriendDbHelper;
import com.norlatro.zhimaiquan.db.GroupDbHelper;
import com.norlatro.zhimaiquan.db.SystemMsgDbHelper;
import com.norlatro.zhimaiquan.db.UserDbHelper;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.model.GroupInfoModel;
import com.norlatro.zhimaiquan.model.SystemMessageModel;
import com.norlatro.zhimaiquan.model.UserInfoModel;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.contacts.ChatActivity;
import com.norlatro.zhimaiquan.ui.contacts.NewFriendActivity;
import com.norlatro.zhimaiquan.ui.contacts.NewGroupActivity;
import com.norlatro.zhimaiquan.ui.me.MessageBoxActivity;
import com.norlatro.zhimaiquan.ui.reward.SystemMsgActivity;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat message arriving from the chat server (the stand-in's receiveMessage): what EMManager
 * files, the notification text and title it builds, and the screen a tap on the notification opens.
 */
@RunWith(RobolectricTestRunner.class)
public class EMManagerTest {
	/**
	 * Sender id of system messages. A plain text from it without an invite type still opens a
	 * chat, as the last test shows.
	 */
	private static final String SYSTEM = "zmqApp";
	/**
	 * Notification text expected for a system message, whose own body is empty.
	 */
	private static final String APP_NEWS = "职脉圈发来了一条消息";

	private final ZMQApplication app = ZMQApplication.getInstance();

	/**
	 * Friend 1001 is stored with a name and head image, so chat notifications and intents can use
	 * them.
	 */
	@Before
	public void signIn() {
		// What the app does once the session check answers with the user, then with the chat
		// account.
		UserInfoModel user = new UserInfoModel();
		user.setUsrId(42L);
		user.setUsrMobile("13800138000");
		app.saveUserInfo(user);
		EMManager.getInstance().LoginToEasemob(app, "42", "token-42");
		FriendModel friend = new FriendModel();
		friend.setUsrId(1001L);
		friend.setName("张三");
		friend.setHeadImg("http://img.jobapp.example/1001.png");
		FriendDbHelper.getInstance(app).insertFriend(friend);
	}

	/**
	 * Builds a text message of the given chat type. from is a user id, and to is user 42 or, for a
	 * group chat, the group id.
	 */
	private static EMMessage text(EMMessage.ChatType chatType, String from, String to, String text) {
		return new EMMessage(EMMessage.Type.TXT, chatType, from, to, new TextMessageBody(text));
	}

	/**
	 * An empty-body message from zmqApp to user 42, carrying the type under KEY_EXT_INVITE_TYPE.
	 */
	private static EMMessage system(int type) {
		EMMessage message = text(EMMessage.ChatType.Chat, SYSTEM, "42", "");
		message.setAttribute(EMManager.KEY_EXT_INVITE_TYPE, type);
		return message;
	}

	/**
	 * Runs the main looper after delivery, so everything the handler posted is done before the
	 * asserts.
	 */
	private static void arrive(EMMessage message) {
		EMChatManager.getInstance().receiveMessage(message);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The title and the text of the latest notification. */
	private String[] notification() {
		// Takes the last of all notifications posted. String.valueOf turns a missing title or text
		// into "null" rather than throwing.
		List<Notification> all = shadowOf((NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		Notification latest = all.get(all.size() - 1);
		return new String[] { String.valueOf(latest.extras.getCharSequence(Notification.EXTRA_TITLE)),
				String.valueOf(latest.extras.getCharSequence(Notification.EXTRA_TEXT)) };
	}

	/**
	 * Runs the looper after the click and returns the next started intent, or null if nothing
	 * started.
	 */
	private Intent click(EMMessage message) {
		EMChatManager.getInstance().clickNotification(message);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * URIs passed to notifyChange on the app's resolver, in order, for the whole test.
	 */
	private List<Uri> notified() {
		List<Uri> uris = new ArrayList<Uri>();
		for (ShadowContentResolver.NotifiedUri notified : shadowOf(app.getContentResolver()).getNotifiedUris()) {
			uris.add(notified.uri);
		}
		return uris;
	}

	@Test
	public void chatMessageShowsTheFriendsNameAndItsTextAndOpensTheChat() {
		// Sender 1001 is in the friend table, so the title is its name 张三 and the text is the
		// message body.
		EMMessage message = text(EMMessage.ChatType.Chat, "1001", "42", "明天面试吗？");
		arrive(message);
		assertEquals("张三", notification()[0]);
		assertEquals("明天面试吗？", notification()[1]);

		Intent intent = click(message);
		assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
		// chat_type is 1 for this one-to-one chat and 2 for the group chat test.
		assertEquals(1, intent.getIntExtra("chat_type", 0));
		assertEquals("张三", intent.getStringExtra("user_name"));
		assertEquals("1001", intent.getStringExtra("user_id"));
		assertEquals("http://img.jobapp.example/1001.png", intent.getStringExtra("head_url"));
		// The new message must also be announced on NEW_MSG_URI.
		assertTrue(notified().contains(EMManager.NEW_MSG_URI));

		// A stranger goes by the app's name; a voice call's text says so.
		EMMessage call = text(EMMessage.ChatType.Chat, "2002", "42", "10分钟");
		call.setAttribute("is_voice_call", true);
		arrive(call);
		assertEquals("职脉圈", notification()[0]);
		assertEquals(app.getString(R.string.voice_call) + "10分钟", notification()[1]);
	}

	@Test
	public void groupMessageShowsTheGroupAndItsSenderAndOpensTheGroupChat() {
		// The group g-7 is stored with ring name Java圈, which becomes the notification title and
		// the chat's user_name.
		GroupInfoModel group = new GroupInfoModel();
		group.setImGroupId("g-7");
		group.setRingName("Java圈");
		GroupDbHelper.getInstance(app).insertGroup(group);
		EMMessage message = text(EMMessage.ChatType.GroupChat, "1001", "g-7", "大家好");
		// The userName attribute names the sender. The text joins it to the body with a full-width
		// colon: 李四：大家好.
		message.setAttribute("userName", "李四");

		arrive(message);
		assertEquals("Java圈", notification()[0]);
		assertEquals("李四：大家好", notification()[1]);

		Intent intent = click(message);
		assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("chat_type", 0));
		assertEquals("g-7", intent.getStringExtra("group_id"));
		assertEquals("Java圈", intent.getStringExtra("user_name"));
	}

	@Test
	public void systemMessagesAreFiledByTypeAndOpenTheirList() {
		// The invite preference keys below end with this id, as in friend_invite_num_ followed by
		// it.
		String userId = app.getUserIdString();

		EMMessage delivery = system(EMManager.SYSTEM_TYPE_DELIVERY);
		// The detail JSON is parsed into msgId, title and content and filed under the delivery
		// type.
		delivery.setAttribute(EMManager.KEY_EXT_DETAIL,
				"{\"msgId\":\"m-1\",\"title\":\"投递进度\",\"content\":\"HR已查看你的简历\"}");
		arrive(delivery);
		List<SystemMessageModel> stored = SystemMsgDbHelper.getInstance(app).getMsg(EMManager.SYSTEM_TYPE_DELIVERY);
		assertEquals(1, stored.size());
		assertEquals("m-1", stored.get(0).getMsgId());
		assertEquals("HR已查看你的简历", stored.get(0).getContent());
		// Counts 1 only because the notice test marks its own message read.
		assertEquals(1, SystemMsgDbHelper.getInstance(app).getUnreadNum());
		assertEquals("职脉圈", notification()[0]);
		assertEquals(APP_NEWS, notification()[1]);
		assertEquals(SystemMsgActivity.class.getName(), click(delivery).getComponent().getClassName());

		EMMessage box = system(EMManager.SYSTEM_TYPE_MSG_BOX);
		// A message-box message sets the unread flag both in memory and in the has_unread_msg
		// preference.
		box.setAttribute(EMManager.KEY_EXT_MSG_BOX, 3);
		arrive(box);
		assertTrue(app.isHasUnReadMsg());
		assertTrue(SharedPreferenceUtils.getSharedPreferences("has_unread_msg", app, false));
		assertTrue(notified().contains(EMManager.MSG_BOX_URI));
		assertEquals(MessageBoxActivity.class.getName(), click(box).getComponent().getClassName());

		EMMessage friendInvite = system(EMManager.SYSTEM_TYPE_FRIEND_INVITE);
		// The unread count 2 and the invite text are stored under keys for this user.
		friendInvite.setAttribute(EMManager.KEY_EXT_UNREAD_NUM, 2);
		friendInvite.setAttribute(EMManager.KEY_EXT_INVITE_MSG, "王五请求加你为好友");
		arrive(friendInvite);
		assertEquals(2, SharedPreferenceUtils.getSharedPreferences("friend_invite_num_" + userId, app, 0));
		assertEquals("王五请求加你为好友", SharedPreferenceUtils.getSharedPreferences("friend_invite_msg_" + userId, app));
		assertTrue(notified().contains(EMManager.NEW_FRIEND_URI));
		assertEquals(NewFriendActivity.class.getName(), click(friendInvite).getComponent().getClassName());

		EMMessage groupInvite = system(EMManager.SYSTEM_TYPE_GROUP_INVITE);
		groupInvite.setAttribute(EMManager.KEY_EXT_UNREAD_NUM, 1);
		// A group invite without KEY_EXT_INVITE_MSG stores an empty string as its message.
		arrive(groupInvite);
		assertEquals(1, SharedPreferenceUtils.getSharedPreferences("group_invite_num_" + userId, app, 0));
		assertEquals("", SharedPreferenceUtils.getSharedPreferences("group_invite_msg_" + userId, app));
		assertEquals(NewGroupActivity.class.getName(), click(groupInvite).getComponent().getClassName());
	}

	@Test
	public void friendAddedAndDeletedBySystemMessagesChangeTheFriendList() {
		EMMessage added = system(EMManager.SYSTEM_TYPE_ADD_FRIEND);
		// The content JSON becomes friend 3003 named 赵六.
		added.setAttribute(EMManager.KEY_EXT_INVITE_CONTENT, "{\"usrId\":3003,\"name\":\"赵六\"}");
		arrive(added);
		assertEquals("赵六", FriendDbHelper.getInstance(app).getFriendInfo(3003L).getName());

		EMMessage deleted = system(EMManager.SYSTEM_TYPE_DELETE_FRIEND);
		// The user id arrives as a string. Version 9 is saved as the friend version once the
		// friend row is deleted.
		deleted.setAttribute(EMManager.KEY_EXT_USER_ID, "3003");
		deleted.setAttribute(EMManager.KEY_EXT_VER_NUM, 9);
		arrive(deleted);
		assertNull(FriendDbHelper.getInstance(app).getFriendInfo(3003L));
		assertEquals(9, UserDbHelper.getInstance(app).getFriendVersion());

		// The contacts tab of the main screen.
		Intent intent = click(deleted);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(MainActivity.TAB_CONTACTS, intent.getIntExtra("extra_int", -1));
	}

	@Test
	public void aResumeNoticeIsFiledInTheSystemList() {
		// A notice with detail JSON is filed under its own type, apart from the delivery messages.
		EMMessage notice = system(EMManager.SYSTEM_TYPE_NOTIFICATION);
		notice.setAttribute(EMManager.KEY_EXT_DETAIL,
				"{\"msgId\":\"m-2\",\"title\":\"简历通知\",\"content\":\"你的简历已被下载\"}");
		arrive(notice);
		List<SystemMessageModel> stored = SystemMsgDbHelper.getInstance(app).getMsg(EMManager.SYSTEM_TYPE_NOTIFICATION);
		assertEquals(1, stored.size());
		assertEquals("你的简历已被下载", stored.get(0).getContent());
		// Read, so that the unread count the other tests see is their own.
		SystemMsgDbHelper.getInstance(app).updateMsgStatus("m-2");
	}

	@Test
	public void aPlainTextFromTheSecretaryOpensItsChat() {
		// Without an invite type, a text from zmqApp is treated as a chat, so its tap opens
		// ChatActivity with chat_type 1.
		EMMessage message = text(EMMessage.ChatType.Chat, SYSTEM, "42", "欢迎来到职脉圈");
		arrive(message);

		Intent intent = click(message);
		assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("chat_type", 0));
	}
}
