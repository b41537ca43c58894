package com.norlatro.zhimaiquan.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.db.FriendDbHelper;
import com.norlatro.zhimaiquan.emchat.EMManager;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.ui.JobTest;
import com.norlatro.zhimaiquan.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contacts, rings and chat jobs (G), each from where a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest extends JobTest {

	private static final String USER = "{\"usrId\":1002,\"name\":\"李四\",\"status\":0,"
			+ "\"headImg\":\"http://images.example/1002.png\"}";

	/** Logged in, the chat channel connected too. */
	private void signIn() throws Exception {
		logIn();
		await("chat login", () -> EMManager.getInstance().getConnectStatus() == EMManager.STATUS_CONNECTED);
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static void clickRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View screen(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	private static FriendModel friend(long id, String name) {
		FriendModel friend = new FriendModel();
		friend.setUsrId(id);
		friend.setName(name);
		friend.setStatus(2);
		friend.setType(1);
		friend.setNamePyAbbrFirst("L");
		return friend;
	}

	private static EMMessage text(String from, String to, String text) {
		return new EMMessage(EMMessage.Type.TXT, EMMessage.ChatType.Chat, from, to, new TextMessageBody(text));
	}

	@Test
	public void contactsTabListsConversationsAndTheDashboard() throws Exception {
		signIn();
		FriendDbHelper.getInstance(app).insertFriend(friend(1002, "李四"));
		EMChatManager.getInstance().receiveMessage(text("1002", "1001", "你好"));
		reply("myRelation/get_relation_init_data", "{\"initDataList\":[{\"type\":2,\"name\":\"我的好友\",\"count\":1},"
				+ "{\"type\":4,\"name\":\"人脉排行\"}],\"serviceList\":[{\"type\":5,\"name\":\"小秘书\",\"userId\":\"9\"}]}");
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
		click(screen(main), R.id.connections_layout);
		awaitRequest("myRelation/get_relation_init_data", "key-1");
		ListView messages = (ListView) main.findViewById(R.id.message_list_view);
		await("conversations", () -> messages.getAdapter() != null && messages.getAdapter().getCount() == 3);
		assertEquals("新朋友", text(row(messages, 0), R.id.name));
		assertEquals("李四", text(row(messages, 2), R.id.name));
		assertEquals("你好", text(row(messages, 2), R.id.content));
		clickRow(messages, 2);
		Intent chat = next(main);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("1002", chat.getStringExtra("user_id"));
		clickRow(messages, 0);
		assertEquals(NewFriendActivity.class.getName(), next(main).getComponent().getClassName());

		click(screen(main), R.id.friend_tab);
		ListView dashboard = (ListView) main.findViewById(R.id.friend_list_view);
		assertEquals(View.VISIBLE, main.findViewById(R.id.friend_layout).getVisibility());
		assertEquals("我的好友", text(row(dashboard, 0), R.id.name));
		clickRow(dashboard, 0);
		assertEquals(FriendActivity.class.getName(), next(main).getComponent().getClassName());
		clickRow(dashboard, 1);
		assertEquals(ContactsRankingActivity.class.getName(), next(main).getComponent().getClassName());
		clickRow(dashboard, 2);
		assertEquals("9", next(main).getStringExtra("user_id"));
	}

	@Test
	public void friendListShowsTheStoredFriendsAndOpensAServiceChat() throws Exception {
		signIn();
		FriendDbHelper.getInstance(app).insertFriend(friend(1002, "李四"));
		FriendModel secretary = friend(9, "小秘书");
		secretary.setType(2);
		secretary.setNamePyAbbrFirst("@");
		FriendDbHelper.getInstance(app).insertFriend(secretary);
		FriendActivity friends = start(FriendActivity.class, new Intent(app, FriendActivity.class));
		ListView list = (ListView) friends.findViewById(R.id.friend_list_view);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("小秘书", text(row(list, 0), R.id.name));
		assertEquals("李四", text(row(list, 1), R.id.name));
		clickRow(list, 0);
		Intent chat = next(friends);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("9", chat.getStringExtra("user_id"));
	}

	@Test
	public void searchUsersSuggestsThenListsThemAndSendsAFriendRequest() throws Exception {
		signIn();
		IMSearchActivity search = start(IMSearchActivity.class, new Intent(app, IMSearchActivity.class));
		reply(SUGGEST, "{\"rows\":[{\"title\":\"李四\"}]}");
		((EditText) search.findViewById(R.id.search_content)).setText("李");
		awaitRequest(SUGGEST, "\"query\":\"李\"");
		ListView suggestions = (ListView) search.findViewById(R.id.search_list);
		assertEquals("李四", ((TextView) row(suggestions, 0)).getText().toString());
		clickRow(suggestions, 0);
		Intent result = next(search);
		assertEquals("李四", result.getStringExtra(IMSearchResultActivity.KEY_QUERY));

		reply("myRelation/searchFriends", "{\"rows\":[" + USER + "]}");
		IMSearchResultActivity users = start(IMSearchResultActivity.class, result);
		awaitRequest("myRelation/searchFriends", "\"query\":\"李四\"");
		ListView list = (ListView) users.findViewById(R.id.list_view);
		assertEquals("李四", text(row(list, 0), R.id.name));
		reply("myRelation/requestFriend", "{\"flag\":1}");
		click(row(list, 0), R.id.add_friend);
		awaitRequest("myRelation/requestFriend", "friendUsrId=1002");
		assertTrue(backend.received().stream().filter(r -> r.url.contains("searchFriends")).count() >= 2);
	}

	@Test
	public void addFriendHubOpensSearchAndPhoneContactsWhichRequestAFriend() throws Exception {
		signIn();
		AddFriendActivity hub = start(AddFriendActivity.class, new Intent(app, AddFriendActivity.class));
		click(screen(hub), R.id.search_layout);
		assertEquals(IMSearchActivity.class.getName(), next(hub).getComponent().getClassName());
		click(screen(hub), R.id.add_mobile_contact);
		reply("myRelation/contacts", "{\"rows\":[" + USER + "]}");
		AddMobileContactActivity contacts = start(AddMobileContactActivity.class, next(hub));
		awaitRequest("myRelation/contacts", "key-1");
		ListView list = ((com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView) contacts
				.findViewById(R.id.refresh_view)).getRefreshableView();
		assertEquals("李四", text(row(list, 0), R.id.name));
		reply("myRelation/requestFriend", "{\"flag\":1}");
		click(row(list, 0), R.id.add_friend);
		awaitRequest("myRelation/requestFriend", "friendUsrId=1002");
	}

	private static final String SUGGEST = "http://search.jobapp.example/suggest/complex";
}
