/*
 * Robolectric tests that drive the contacts, rings and chat screens the way a user reaches them.
 * Each test checks what a screen lists, which intent a tap starts and which server request goes
 * out. Most tests first call signIn. They then seed the local friend table or EMChatManager, and
 * register a canned answer with reply before the step that asks for it. awaitRequest then waits
 * for a request to that path whose text holds an expected fragment. When a tap leaves a screen,
 * next gives the intent it started; when the test needs that screen, start opens it from the
 * intent, so a flow can cross several screens in one test.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.db.FriendDbHelper;
import com.norlatro.zhimaiquan.db.SystemMsgDbHelper;
import com.norlatro.zhimaiquan.emchat.EMManager;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.ui.JobTest;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.me.DeliverDetailActivity;
import com.norlatro.zhimaiquan.ui.reward.SystemMsgActivity;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshSwipeListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contacts, rings and chat jobs (G), each from where a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest extends JobTest {

	/**
	 * Server JSON for one user, used as the only row of the search results and of the phone
	 * contacts; its usrId 1002 is what the friend request checks look for as friendUsrId=1002.
	 */
	private static final String USER = "{\"usrId\":1002,\"name\":\"李四\",\"status\":0,"
			+ "\"headImg\":\"http://images.example/1002.png\"}";

	/** Logged in, the chat channel connected too. */
	private void signIn() throws Exception {
		logIn();
		// logIn alone does not wait for the chat side: this holds until EMManager reports
		// STATUS_CONNECTED and the app's user id string is 1001, the id that the seeded messages
		// are addressed to and that the ring JSON lists as a member.
		await("chat login", () -> EMManager.getInstance().getConnectStatus() == EMManager.STATUS_CONNECTED
				&& "1001".equals(app.getUserIdString()));
	}

	private static View screen(Activity activity) {
		// The decor view is the root of the whole window, so ids are looked up anywhere on the
		// screen rather than inside one layout.
		return activity.getWindow().getDecorView();
	}

	private static FriendModel friend(long id, String name) {
		// A stored friend with status 2, type 1 and initial L; the friend list test overrides type
		// and initial for the service account, which is then listed before the ordinary friend.
		FriendModel friend = new FriendModel();
		friend.setUsrId(id);
		friend.setName(name);
		friend.setStatus(2);
		friend.setType(1);
		friend.setNamePyAbbrFirst("L");
		return friend;
	}

	private static EMMessage text(String from, String to, String text) {
		// A one-to-one text message; once received, the tests read it back from the conversation
		// named after the sender id.
		return new EMMessage(EMMessage.Type.TXT, EMMessage.ChatType.Chat, from, to, new TextMessageBody(text));
	}

	@Test
	public void contactsTabListsConversationsAndTheDashboard() throws Exception {
		signIn();
		// The stored friend is where the conversation row's checked name comes from; the message
		// that follows gives that row its content.
		FriendDbHelper.getInstance(app).insertFriend(friend(1002, "李四"));
		EMChatManager.getInstance().receiveMessage(text("1002", "1001", "你好"));
		// Two dashboard entries, types 2 and 4, followed by one service with userId 9; the friend
		// tab rows below are checked in that order, so row 2 is the service.
		reply("myRelation/get_relation_init_data", "{\"initDataList\":[{\"type\":2,\"name\":\"我的好友\",\"count\":1},"
				+ "{\"type\":4,\"name\":\"人脉排行\"}],\"serviceList\":[{\"type\":5,\"name\":\"小秘书\",\"userId\":\"9\"}]}");
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
		// A first run: the app's tips come first, each closed by a tap.
		click(screen(main), R.id.tip);
		click(screen(main), R.id.wifi_tip);
		// connections_layout switches to the tab that loads relation data, and the request is
		// awaited before that tab's tip is closed.
		click(screen(main), R.id.connections_layout);
		awaitRequest("myRelation/get_relation_init_data", "key-1");
		click(screen(main), R.id.tip_layout);
		assertEquals(View.GONE, main.findViewById(R.id.tip_layout).getVisibility());
		ListView messages = (ListView) main.findViewById(R.id.message_list_view);
		// Three conversation rows: the fixed new friends row at 0 and the chat with 1002 at 2;
		// only rows 0 and 2 are read.
		await("conversations", () -> messages.getAdapter() != null && messages.getAdapter().getCount() == 3);
		assertEquals("新朋友", text(row(messages, 0), R.id.name));
		assertEquals("李四", text(row(messages, 2), R.id.name));
		assertEquals("你好", text(row(messages, 2), R.id.content));
		// The conversation row opens ChatActivity with the peer id as a string user_id extra.
		tapRow(messages, 2);
		Intent chat = next(main);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("1002", chat.getStringExtra("user_id"));
		tapRow(messages, 0);
		assertEquals(NewFriendActivity.class.getName(), next(main).getComponent().getClassName());

		click(screen(main), R.id.friend_tab);
		ListView dashboard = (ListView) main.findViewById(R.id.friend_list_view);
		// Dashboard rows follow initDataList and then serviceList: 0 is the type 2 entry, 1 the
		// type 4 ranking, 2 the service.
		assertEquals("我的好友", text(row(dashboard, 0), R.id.name));
		tapRow(dashboard, 0);
		assertEquals(FriendActivity.class.getName(), next(main).getComponent().getClassName());
		tapRow(dashboard, 1);
		assertEquals(ContactsRankingActivity.class.getName(), next(main).getComponent().getClassName());
		tapRow(dashboard, 2);
		// The service row starts a chat whose user_id is the service's userId.
		assertEquals("9", next(main).getStringExtra("user_id"));
	}

	@Test
	public void friendListShowsTheStoredFriendsAndOpensAServiceChat() throws Exception {
		signIn();
		FriendDbHelper.getInstance(app).insertFriend(friend(1002, "李四"));
		FriendModel secretary = friend(9, "小秘书");
		// Type 2 and initial @ set the secretary apart; the list below shows it at row 0, ahead of
		// the friend with initial L.
		secretary.setType(2);
		secretary.setNamePyAbbrFirst("@");
		FriendDbHelper.getInstance(app).insertFriend(secretary);
		FriendActivity friends = start(FriendActivity.class, new Intent(app, FriendActivity.class));
		ListView list = (ListView) friends.findViewById(R.id.friend_list_view);
		assertEquals(2, rows(list).getAdapter().getCount());
		assertEquals("小秘书", text(row(list, 0), R.id.name));
		assertEquals("李四", text(row(list, 1), R.id.name));
		// A service's row opens the same ChatActivity a friend's row would, with its id 9 as
		// user_id.
		tapRow(list, 0);
		Intent chat = next(friends);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("9", chat.getStringExtra("user_id"));
	}

	@Test
	public void searchUsersSuggestsThenListsThemAndSendsAFriendRequest() throws Exception {
		signIn();
		IMSearchActivity search = start(IMSearchActivity.class, new Intent(app, IMSearchActivity.class));
		// The suggestion answer is registered before typing, since one typed character already
		// sends the suggest request with the query in its JSON body.
		reply(SUGGEST, "{\"rows\":[{\"title\":\"李四\"}]}");
		type(search, R.id.search_content, "李");
		awaitRequest(SUGGEST, "\"query\":\"李\"");
		ListView suggestions = (ListView) search.findViewById(R.id.search_list);
		// Suggestion rows are bare TextViews, so the text is read from the row itself rather than
		// from a child id.
		assertEquals("李四", ((TextView) row(suggestions, 0)).getText().toString());
		tapRow(suggestions, 0);
		// Tapping a suggestion hands its whole title to the result screen under KEY_QUERY, which
		// then searches with it.
		Intent result = next(search);
		assertEquals("李四", result.getStringExtra(IMSearchResultActivity.KEY_QUERY));

		reply("myRelation/searchFriends", "{\"rows\":[" + USER + "]}");
		IMSearchResultActivity users = start(IMSearchResultActivity.class, result);
		awaitRequest("myRelation/searchFriends", "\"query\":\"李四\"");
		ListView list = (ListView) users.findViewById(R.id.list_view);
		assertEquals("李四", text(row(list, 0), R.id.name));
		reply("myRelation/requestFriend", "{\"flag\":1}");
		// The add button sits inside the row, so it is clicked without tapping the row.
		click(row(list, 0), R.id.add_friend);
		awaitRequest("myRelation/requestFriend", "friendUsrId=1002");
		// At least two searchFriends requests: the result list is requested again after the friend
		// request, on top of its first load.
		assertTrue(backend.received().stream().filter(r -> r.url.contains("searchFriends")).count() >= 2);
	}

	@Test
	public void addFriendHubOpensSearchAndPhoneContactsWhichRequestAFriend() throws Exception {
		signIn();
		AddFriendActivity hub = start(AddFriendActivity.class, new Intent(app, AddFriendActivity.class));
		// Both hub entries are checked by the intent they start; the search entry only by its
		// class.
		click(screen(hub), R.id.search_layout);
		assertEquals(IMSearchActivity.class.getName(), next(hub).getComponent().getClassName());
		click(screen(hub), R.id.add_mobile_contact);
		// Registered after the tap and before start, since the phone contacts screen asks the
		// server as it opens.
		reply("myRelation/contacts", "{\"rows\":[" + USER + "]}");
		AddMobileContactActivity contacts = start(AddMobileContactActivity.class, next(hub));
		awaitRequest("myRelation/contacts", "key-1");
		// The list lives inside a PullToRefreshListView, so rows are read from its refreshable
		// view.
		ListView list = ((PullToRefreshListView) contacts
				.findViewById(R.id.refresh_view)).getRefreshableView();
		assertEquals("李四", text(row(list, 0), R.id.name));
		reply("myRelation/requestFriend", "{\"flag\":1}");
		click(row(list, 0), R.id.add_friend);
		awaitRequest("myRelation/requestFriend", "friendUsrId=1002");
	}

	/**
	 * The suggestion service is given as a full URL of its own, while the other replies in this
	 * class name only a server path.
	 */
	private static final String SUGGEST = "http://search.jobapp.example/suggest/complex";

	@Test
	public void newFriendRequestsAreAcceptedAndContactsAddedFromTheList() throws Exception {
		signIn();
		// Two applications and one contact: request 31 still pending (resultFlag 0), request 32
		// already handled (resultFlag 2), and user 1004 not yet a friend; the rows keep that
		// order.
		reply("myRelation/newFriends", "{\"applys\":[{\"type\":1,\"requestId\":31,\"usrId\":1003,\"name\":\"王五\","
				+ "\"validMsg\":\"我是王五\",\"resultFlag\":0},{\"type\":1,\"requestId\":32,\"usrId\":1005,"
				+ "\"name\":\"钱七\",\"validMsg\":\"我是钱七\",\"resultFlag\":2}],\"contacts\":[{\"type\":2,\"status\":0,\"usrId\":1004,"
				+ "\"name\":\"赵六\",\"headImg\":\"http://images.example/1004.png\"}]}");
		NewFriendActivity requests = start(NewFriendActivity.class, new Intent(app, NewFriendActivity.class));
		awaitRequest("myRelation/newFriends", "key-1");
		ListView list = ((PullToRefreshSwipeListView) requests.findViewById(R.id.refresh_view)).getRefreshableView();
		assertEquals("我是王五", text(row(list, 0), R.id.message));
		// A pending request's status button shows the agree string, and clicking it sends
		// requestFriendProcess with requestId 31.
		assertEquals(app.getString(R.string.agree), text(row(list, 0), R.id.status));

		reply("myRelation/requestFriendProcess", "{\"flag\":1,\"verNum\":3}");
		click(row(list, 0), R.id.status);
		awaitRequest("myRelation/requestFriendProcess", "\"requestId\":31");
		// The request list is fetched again after agreeing, so newFriends has been requested at
		// least twice.
		assertTrue(backend.received().stream().filter(r -> r.url.contains("newFriends")).count() >= 2);
		reply("myRelation/requestFriend", "{\"flag\":1}");
		// On a contact's row, the same status button sends a plain friend request for that
		// contact's usrId.
		click(row(list, 2), R.id.status);
		awaitRequest("myRelation/requestFriend", "friendUsrId=1004");

		// An accepted request's row opens its sender's micro resume, a contact's row the request with a note.
		tapRow(list, 1);
		// The handled request's row opens the sender's page with user_id 1005 as a long.
		assertEquals(1005L, next(requests).getLongExtra("user_id", 0));
		tapRow(list, 2);
		// The contact's row opens AuthenticationActivity; the typed note goes out as validMsg of a
		// new friend request when right_btn is clicked.
		AuthenticationActivity note = start(AuthenticationActivity.class, next(requests));
		type(note, R.id.auth_info, "我是张三");
		click(screen(note), R.id.right_btn);
		awaitRequest("myRelation/requestFriend", "validMsg=我是张三");
	}

	@Test
	public void secondDegreeContactsListAndFilter() throws Exception {
		signIn();
		// Conditions say second-degree contacts exist and offer a single province, id 32; the list
		// answer holds one friend.
		reply("homePage/get_2_friends_conditions", "{\"is2Friend\":true,\"provinceList\":[{\"conId\":32,"
				+ "\"conName\":\"江苏\"}],\"companyList\":[],\"schoolList\":[],\"positionList\":[]}");
		reply("homePage/get_2_friend_list", "{\"totalCount\":1,\"friends\":[{\"usrId\":1005,\"name\":\"钱七\","
				+ "\"mutualFriend\":\"共同好友：李四\"}]}");
		SecondContactsActivity second = start(SecondContactsActivity.class, new Intent(app, SecondContactsActivity.class));
		awaitRequest("homePage/get_2_friends_conditions", "key-1");
		// This list's first page is requested as pageNo=1.
		awaitRequest("homePage/get_2_friend_list", "pageNo=1");
		// content_layout has to be visible once both answers have arrived.
		seen(second.findViewById(R.id.content_layout));
		ListView list = ((PullToRefreshListView) second.findViewById(R.id.refresh_view)).getRefreshableView();
		assertEquals("共同好友：李四", text(row(list, 0), R.id.common_friend));

		// area_layout opens the province filter; its first row reloads the list with provinceId 32
		// taken from the conditions.
		click(screen(second), R.id.area_layout);
		ListView filter = (ListView) second.findViewById(R.id.filter_list);
		tapRow(filter, 0);
		awaitRequest("homePage/get_2_friend_list", "provinceId=32");
	}

	@Test
	public void rankingShowsMyRankAndATitleIsUnlockedForCoins() throws Exception {
		signIn();
		// Own usrInfo plus one ranked friend; the own block fills friend_rank_info_view, the rows
		// fill the list.
		reply("myRelationRank/rankList", "{\"count\":1,\"progressNoticeNum\":0,\"usrInfo\":{\"usrId\":1001,"
				+ "\"name\":\"张三\",\"headImg\":\"http://images.example/1001.png\",\"currentTitleId\":1,"
				+ "\"currentTitleProcess\":50,\"nextTitleName\":\"游侠\",\"comRank\":2,\"comChangeNum\":1,\"friendRank\":3,\"friendChangeNum\":1},\"rows\":[{\"usrId\":1002,\"name\":\"李四\",\"friendRank\":1}]}");
		ContactsRankingActivity ranking = start(ContactsRankingActivity.class, new Intent(app, ContactsRankingActivity.class));
		// The first load is the friend ranking, sent with type 1 in the JSON body.
		awaitRequest("myRelationRank/rankList", "\"type\":1");
		// The tip is closed before anything on the ranking screen is read.
		click(screen(ranking), R.id.archive_tip_layout);
		assertEquals("张三", text(ranking.findViewById(R.id.friend_rank_info_view), R.id.user_name));
		ListView list = ((PullToRefreshListView) ranking.findViewById(R.id.friend_refresh_view)).getRefreshableView();
		assertEquals("李四", text(row(list, 0), R.id.name));

		click(screen(ranking), R.id.my_achieve_img);
		// One title, id 3, with isFinish 1 and isGain 0; tapping its item opens the unlock screen
		// for titleId 3.
		reply("myRelationRank/titles", "{\"titleNote\":\"完成任务解锁头衔\",\"rows\":[{\"titleId\":3,\"isFinish\":1,"
				+ "\"isGain\":0,\"titleNote\":\"游侠\"}]}");
		ArchiveTitleActivity titles = start(ArchiveTitleActivity.class, next(ranking));
		awaitRequest("myRelationRank/titles", "key-1");
		assertEquals("完成任务解锁头衔", text(screen(titles), R.id.title_explain));
		ViewGroup archive = (ViewGroup) titles.findViewById(R.id.archive_list);
		click(archive.getChildAt(0), R.id.item_layout);
		reply("myRelationRank/getTitleCoin", "{\"coin\":5,\"titleName\":\"游侠\"}");
		ArchiveUnlockActivity unlock = start(ArchiveUnlockActivity.class, next(titles));
		awaitRequest("myRelationRank/getTitleCoin", "\"titleId\":3");
		// The explanation is built from the titleName and coin of the getTitleCoin answer.
		assertEquals("成功解锁游侠头衔！获得成就奖励5金", text(screen(unlock), R.id.explain));
	}

	/**
	 * Ring 21 with chat group g21: ring chats are addressed by the group id, ring screens by the
	 * ring id.
	 */
	private static final String RING = "{\"ringId\":21,\"ringName\":\"同事圈\",\"imGroupId\":\"g21\","
			+ "\"headImg\":\"http://images.example/21.png\",\"curNum\":2,\"maxNum\":100}";

	@Test
	public void myRingsListCreatedOnesAndOpenTheirChat() throws Exception {
		signIn();
		reply("myRing/relateRings", "{\"createRings\":[" + RING + "],\"createRingsCount\":1,\"joinedRings\":[],"
				+ "\"joinedRingsCount\":0}");
		MyGroupActivity rings = start(MyGroupActivity.class, new Intent(app, MyGroupActivity.class));
		awaitRequest("myRing/relateRings", "key-1");
		// The first child of group_layout is the created rings section; each section has its own
		// title and an item_layout of ring views.
		ViewGroup created = (ViewGroup) ((ViewGroup) rings.findViewById(R.id.group_layout)).getChildAt(0);
		assertEquals("我创建的圈子", text(created, R.id.title));
		View ring = ((ViewGroup) created.findViewById(R.id.item_layout)).getChildAt(0);
		assertEquals("同事圈", text(ring, R.id.name));
		// A ring view opens the group chat, passing the group id rather than the ring id.
		click(ring);
		Intent chat = next(rings);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("g21", chat.getStringExtra("group_id"));

		// The section title opens the full list of created rings, whose rows pass ring_id as a
		// long.
		click(created, R.id.title_layout);
		reply("myRing/createdRings", "{\"count\":1,\"rows\":[" + RING + "]}");
		GroupActivity all = start(GroupActivity.class, next(rings));
		awaitRequest("myRing/createdRings", "key-1");
		ListView list = (ListView) all.findViewById(R.id.list_view);
		tapRow(list, 0);
		assertEquals(21L, next(all).getLongExtra("ring_id", 0));
	}

	@Test
	public void createARingOfTheChosenKindWithTheChosenMembers() throws Exception {
		signIn();
		// One ring kind, colleague; its row is tapped below.
		reply("myRing/ringCreateLoad", "{\"rows\":[{\"ringType\":\"colleague\",\"ringCreateTitle\":\"同事圈\"}]}");
		CreateGroupActivity create = start(CreateGroupActivity.class, new Intent(app, CreateGroupActivity.class));
		awaitRequest("myRing/ringCreateLoad", "key-1");
		tapRow((ListView) create.findViewById(R.id.list_view), 0);
		Intent choose = next(create);
		// The chosen kind travels as the type extra, and the member chooser sends it as ringType.
		assertEquals("colleague", choose.getStringExtra("type"));

		reply("myRing/getUsrsForChoose", "{\"isShowLoad\":0,\"rows\":[{\"keyName\":\"好友\",\"type\":\"friend\",\"count\":1,"
				+ "\"usrs\":[{\"usrId\":1002,\"name\":\"李四\",\"joinType\":\"1\","
				+ "\"headImg\":\"http://images.example/1002.png\"}]}]}");
		ChooseMemberActivity members = start(ChooseMemberActivity.class, choose);
		awaitRequest("myRing/getUsrsForChoose", "ringType=colleague");
		ListView list = (ListView) members.findViewById(R.id.list_view);
		// The one user is tapped at row 1, after the row at 0; choose_layout then holds one chosen
		// member.
		tapRow(list, 1);
		assertEquals(1, seen((ViewGroup) members.findViewById(R.id.choose_layout)).getChildCount());
		reply("myRing/createRing", "{\"ringId\":21,\"flag\":true,\"imGroupId\":\"g21\"}");
		click(screen(members), R.id.right_text);
		// The create request carries the chosen member's usrId, and its answer's ringId 21 opens
		// GroupDetailActivity.
		awaitRequest("myRing/createRing", "\"usrId\":1002");
		Intent detail = next(members);
		assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(21L, detail.getLongExtra("ring_id", 0));
	}

	/** Ring 21 as the server describes it; flag is usrInFlag, admin the owner's id. */
	private static String ring(int flag, long admin) {
		// Members are 1001, the signed-in user, and 1002; tests pass admin 1002 to be a plain
		// member and 1001 to be the owner, usrInFlag 2 where the user is inside the ring and 0 on
		// the public info screen.
		return "{\"ring\":{\"ringId\":21,\"ringNo\":\"8021\",\"ringName\":\"同事圈\",\"imGroupId\":\"g21\","
				+ "\"adminUsrId\":" + admin + ",\"usrInFlag\":" + flag + ",\"curNum\":2,\"maxNum\":100,"
				+ "\"ringIntro\":\"老同事\",\"headImg\":\"http://images.example/21.png\",\"tags\":[],"
				+ "\"members\":[{\"usrId\":1001,\"name\":\"张三\",\"headImg\":\"http://images.example/1001.png\"},"
				+ "{\"usrId\":1002,\"name\":\"李四\",\"headImg\":\"http://images.example/1002.png\"}]}}";
	}

	@Test
	public void ringInfoIsEditedItsMembersShownAndAMemberQuits() throws Exception {
		signIn();
		reply("myRing/getRing", ring(2, 1002));
		// Both ids are given, and the ring is fetched by ringId 21.
		Intent intent = new Intent(app, GroupDetailActivity.class).putExtra(GroupDetailActivity.KEY_RING_ID, 21L)
				.putExtra(GroupDetailActivity.KEY_GROUP_ID, "g21");
		GroupDetailActivity detail = start(GroupDetailActivity.class, intent);
		awaitRequest("myRing/getRing", "ringId=21");
		assertEquals("同事圈", text(screen(detail), R.id.group_name));
		click(screen(detail), R.id.group_member_layout);
		assertEquals(GroupMembersActivity.class.getName(), next(detail).getComponent().getClassName());

		// The name field is edited in place; saving sends editRing, then finishes with the new
		// name as the user_name result extra.
		type(detail, R.id.group_name, "老同事圈");
		reply("myRing/editRing", "{\"flag\":1}");
		click(screen(detail), R.id.right_text);
		awaitRequest("myRing/editRing", "ringName=老同事圈");
		assertEquals("老同事圈", shadowOf(detail).getResultIntent().getStringExtra("user_name"));
		assertTrue(detail.isFinishing());

		// A fresh screen from the same intent, as the first one has finished.
		GroupDetailActivity again = start(GroupDetailActivity.class, intent);
		awaitRequest("myRing/getRing", "ringId=21");
		// Quitting asks for confirmation first; the answer is registered after the dialog shows
		// and before its confirm button is clicked.
		click(screen(again), R.id.quit_btn);
		Dialog confirm = ShadowDialog.getLatestDialog();
		reply("myRing/quitRing", "{\"flag\":1}");
		click(confirm.findViewById(R.id.confirm));
		awaitRequest("myRing/quitRing", "ringId=21");
		assertTrue(again.isFinishing());
	}

	@Test
	public void ringJoinRequestIsAgreedFromTheListAndFromItsDetail() throws Exception {
		signIn();
		// One pending request, 41, for ring 21.
		reply("myRing/ringRequestList", "{\"rows\":[{\"requestId\":41,\"ringId\":21,\"ringName\":\"同事圈\","
				+ "\"validMsg\":\"我是王五\",\"resultFlag\":0,\"curNum\":2,\"maxNum\":100}]}");
		NewGroupActivity requests = start(NewGroupActivity.class, new Intent(app, NewGroupActivity.class));
		awaitRequest("myRing/ringRequestList", "key-1");
		ListView list = ((PullToRefreshSwipeListView) requests.findViewById(R.id.group_refresh_view)).getRefreshableView();
		assertEquals("我是王五", text(row(list, 0), R.id.message));
		reply("myRing/requestRingProcess", "{\"flag\":1}");
		// Agreeing from the list sends requestRingProcess for 41; the detail screen's refuse
		// button later sends the same path with mod=2.
		click(row(list, 0), R.id.status);
		awaitRequest("myRing/requestRingProcess", "requestId=41");

		// Tapping the row opens GroupAuthActivity, which fetches the request by its id.
		tapRow(list, 0);
		reply("myRing/ringRequestDetail", "{\"requestId\":41,\"ringName\":\"同事圈\",\"validMsg\":\"我是王五\"}");
		GroupAuthActivity auth = start(GroupAuthActivity.class, next(requests));
		awaitRequest("myRing/ringRequestDetail", "requestId=41");
		assertEquals("我是王五", text(screen(auth), R.id.auth_info));
		click(screen(auth), R.id.refuse_btn);
		awaitRequest("myRing/requestRingProcess", "mod=2");
	}

	@Test
	public void publicRingAsksForTheLoginThenSendsTheApplication() throws Exception {
		// No signIn here: signed out, the public screen offers the apply button, and tapping it
		// opens LoginActivity without sending an application.
		reply("myRing/getRing", ring(0, 1002));
		Intent intent = new Intent(app, GroupInfoActivity.class).putExtra(GroupInfoActivity.KEY_RING_ID, 21L);
		GroupInfoActivity info = start(GroupInfoActivity.class, intent);
		awaitRequest("myRing/getRing", "ringId=21");
		assertEquals("圈号：8021", text(screen(info), R.id.group_id));
		assertEquals("申请加入圈子", text(screen(info), R.id.request_btn));
		click(screen(info), R.id.request_btn);
		assertEquals(LoginActivity.class.getName(), next(info).getComponent().getClassName());

		// After signing in on the same screen, the same button sends ringRequest and toasts the
		// success text.
		signIn();
		reply("myRing/ringRequest", "{\"flag\":1}");
		click(screen(info), R.id.request_btn);
		awaitRequest("myRing/ringRequest", "ringId=21");
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ringSearchListsMatchesThatOpenThePublicRing() throws Exception {
		signIn();
		reply("myRing/searchRings", "{\"count\":1,\"rows\":[" + RING + "]}");
		GroupSearchActivity search = start(GroupSearchActivity.class, new Intent(app, GroupSearchActivity.class));
		// Typing sends the search, with the typed text as query.
		type(search, R.id.search_content, "同事");
		awaitRequest("myRing/searchRings", "query=同事");
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.refresh_view)).getRefreshableView();
		assertEquals("同事圈", text(row(list, 0), R.id.name));
		tapRow(list, 0);
		// A match opens the public ring screen by its ring id under KEY_RING_ID.
		assertEquals(21L, next(search).getLongExtra(GroupInfoActivity.KEY_RING_ID, 0));
	}

	/** Signed in, the chat with user as ContactsFragment's conversation row opens it. */
	private ChatActivity chatWith(String user, String name) throws Exception {
		signIn();
		// chat_type 1 with a user_id is a one-to-one chat; the ring chat below uses chat_type 2
		// with group_id and ring_id instead.
		Intent intent = new Intent(app, ChatActivity.class).putExtra("chat_type", 1).putExtra("user_id", user)
				.putExtra("user_name", name).putExtra("head_url", "http://images.example/" + user + ".png");
		return start(ChatActivity.class, intent);
	}

	@Test
	public void oneToOneChatSendsATextAndShowsTheReplyReadAndRingChatOpensItsInfo() throws Exception {
		ChatActivity chat = chatWith("1006", "李四");
		assertEquals("李四", text(screen(chat), R.id.title_content));
		type(chat, R.id.content_edit, "在吗");
		// Sending puts the text in as the only row and empties the input.
		click(screen(chat), R.id.send_btn);
		ListView list = (ListView) chat.findViewById(R.id.chat_list_view);
		assertEquals(1, rows(list).getAdapter().getCount());
		assertEquals("在吗", text(row(list, 0), R.id.content));
		assertEquals("", text(screen(chat), R.id.content_edit));

		EMChatManager.getInstance().receiveMessage(text("1006", "1001", "在的"));
		// The received message is handled through the main looper, so it is idled before the list
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, rows(list).getAdapter().getCount());
		assertEquals("在的", text(row(list, 1), R.id.content));
		// With this chat on screen, the reply counts as read: its conversation has no unread
		// messages.
		assertEquals(0, EMChatManager.getInstance().getConversation("1006").getUnreadMsgCount());

		Intent ring = new Intent(app, ChatActivity.class).putExtra("chat_type", 2).putExtra("group_id", "g26")
				.putExtra("ring_id", 21L).putExtra("user_name", "同事圈");
		ChatActivity ringChat = start(ChatActivity.class, ring);
		type(ringChat, R.id.content_edit, "大家好");
		click(screen(ringChat), R.id.send_btn);
		// The ring chat's message is stored under the group id g26 and sent as a GroupChat.
		EMMessage sent = EMChatManager.getInstance().getConversation("g26").getLastMessage();
		assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
		assertEquals("大家好", ((TextMessageBody) sent.getBody()).getMessage());
		// right_img on a ring chat opens the ring details with the ring id from the intent.
		click(screen(ringChat), R.id.right_img);
		assertEquals(21L, next(ringChat).getLongExtra(GroupDetailActivity.KEY_RING_ID, 0));
	}

	@Test
	public void deliveryNewsOverTheChatChannelListsAndOpensItsDelivery() throws Exception {
		signIn();
		SystemMsgActivity news = start(SystemMsgActivity.class, new Intent(app, SystemMsgActivity.class));
		EMMessage delivery = text("zmqApp", "1001", "");
		// An empty text message whose attributes carry its type and a JSON detail; the detail's
		// key is what the row opens.
		delivery.setAttribute(EMManager.KEY_EXT_INVITE_TYPE, EMManager.SYSTEM_TYPE_DELIVERY);
		delivery.setAttribute(EMManager.KEY_EXT_DETAIL, "{\"msgId\":\"m-1\",\"title\":\"投递进度\","
				+ "\"summary\":\"HR已查看你的简历\",\"key\":77}");
		EMChatManager.getInstance().receiveMessage(delivery);
		ListView list = (ListView) news.findViewById(R.id.result);
		// The news arrives asynchronously, so the list is awaited rather than read at once.
		await("news listed", () -> list.getAdapter().getCount() == 1);
		assertEquals("HR已查看你的简历", text(row(list, 0), R.id.description));
		tapRow(list, 0);
		Intent detail = next(news);
		assertEquals(DeliverDetailActivity.class.getName(), detail.getComponent().getClassName());
		// For a delivery message, key 77 becomes delivery_position_id.
		assertEquals(77L, detail.getLongExtra("delivery_position_id", 0));

		EMMessage system = text("zmqApp", "1001", "");
		system.setAttribute(EMManager.KEY_EXT_INVITE_TYPE, EMManager.SYSTEM_TYPE_SYSTEM);
		system.setAttribute(EMManager.KEY_EXT_DETAIL, "{\"msgId\":\"m-2\",\"title\":\"推荐进度\","
				+ "\"summary\":\"你推荐的好友已入职\",\"key\":88}");
		EMChatManager.getInstance().receiveMessage(system);
		await("system news listed", () -> list.getAdapter().getCount() == 2);
		// The newer message sits at row 0, so the list is newest first.
		assertEquals("你推荐的好友已入职", text(row(list, 0), R.id.description));
		tapRow(list, 0);
		// For a system message, key 88 becomes reward_id.
		assertEquals(88L, next(news).getLongExtra("reward_id", 0));
		// After both rows are opened, SystemMsgDbHelper counts no unread news.
		assertEquals(0, SystemMsgDbHelper.getInstance(app).getUnreadNum());
	}

	@Test
	public void anOwnerAloneInTheRingDissolvesItInsteadOfQuitting() throws Exception {
		signIn();
		// Owner 1001 with member 1002 cut out of the JSON, so the owner is the only member.
		reply("myRing/getRing", ring(2, 1001).replace(",{\"usrId\":1002,\"name\":\"李四\","
				+ "\"headImg\":\"http://images.example/1002.png\"}", ""));
		Intent intent = new Intent(app, GroupDetailActivity.class).putExtra(GroupDetailActivity.KEY_RING_ID, 21L);
		GroupDetailActivity detail = start(GroupDetailActivity.class, intent);
		awaitRequest("myRing/getRing", "ringId=21");
		click(screen(detail), R.id.quit_btn);
		reply("myRing/killRing", "{\"flag\":1}");
		click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
		awaitRequest("myRing/killRing", "ringId=21");
		// Confirming dissolves the ring with killRing, and no quitRing request is ever sent.
		assertTrue(backend.received().stream().noneMatch(r -> r.url.contains("quitRing")));
	}

	@Test
	public void aMessageFromAnotherChatStaysOutOfTheOneShown() throws Exception {
		ChatActivity chat = chatWith("1007", "孙八");
		EMChatManager.getInstance().receiveMessage(text("1008", "1001", "别处的"));
		shadowOf(Looper.getMainLooper()).idle();
		// A message from 1008 while the chat with 1007 is open adds no row here and stays unread
		// in its own conversation.
		assertEquals(0, rows((ListView) chat.findViewById(R.id.chat_list_view)).getAdapter().getCount());
		assertEquals(1, EMChatManager.getInstance().getConversation("1008").getUnreadMsgCount());
	}

	/** Whether a task's icon in the achievement progress is the finished one. */
	private static boolean finished(View taskIcon) {
		Drawable icon = ((ImageView) taskIcon.findViewById(R.id.icon)).getDrawable();
		// Compared by the resource id that the drawable was created from, read through
		// Robolectric's shadow; a missing drawable counts as not finished.
		return icon != null && shadowOf(icon).getCreatedFromResId() == R.drawable.ico_im_twjd_finished;
	}

	@Test
	public void achievementProgressMarksATaskFinishedWhenItsCountReachesItsTotal() throws Exception {
		signIn();
		// Two tasks of 10 each, one with 1 done and one with 10 done, so only the second reaches
		// its amount.
		reply("myRelationRank/progress", "{\"usrInfo\":{\"usrId\":1002,\"name\":\"李四\",\"currentTitleId\":1,\"currentTitleProcess\":50,"
				+ "\"comRank\":2,\"comChangeNum\":1,\"friendRank\":3,\"friendChangeNum\":1},\"rows\":[{\"title\":{\"titleId\":2},"
				+ "\"isOpened\":1,\"progressName\":\"游侠\",\"titleTasks\":[{\"taskName\":\"邀请好友\",\"amount\":10,\"amountFinish\":1},"
				+ "{\"taskName\":\"推荐入职\",\"amount\":10,\"amountFinish\":10}]}]}");
		ArchiveProgressActivity progress = start(ArchiveProgressActivity.class,
				new Intent(app, ArchiveProgressActivity.class).putExtra(ArchiveProgressActivity.KEY_USER_ID, 1002L));
		awaitRequest("myRelationRank/progress", "\"usrId\":1002");
		// The second task's title is its name followed by done/total, here 10/10.
		assertEquals("推荐入职(10/10)", text(((ViewGroup) progress.findViewById(R.id.item_layout)).getChildAt(1), R.id.title));
		ViewGroup icons = (ViewGroup) progress.findViewById(R.id.progress_layout);
		// Icons follow task order: icon 0 for the task with 1 of 10, icon 1 for the one with 10 of
		// 10.
		assertFalse(finished(icons.getChildAt(0)));
		assertTrue(finished(icons.getChildAt(1)));
	}

	@Test
	public void anUnlockedTitleNamesTheTitleTheServerGave() throws Exception {
		signIn();
		reply("myRelationRank/getTitleCoin", "{\"coin\":8,\"titleName\":\"侠客\"}");
		ArchiveUnlockActivity unlock = start(ArchiveUnlockActivity.class, new Intent(app, ArchiveUnlockActivity.class)
				.putExtra(ArchiveUnlockActivity.KEY_TITLE_ID, 4));
		awaitRequest("myRelationRank/getTitleCoin", "\"titleId\":4");
		// The text uses titleName and coin from the answer, not anything stored locally for title
		// 4.
		assertEquals("成功解锁侠客头衔！获得成就奖励8金", text(screen(unlock), R.id.explain));
	}

	@Test
	public void aRingOpenedByItsChatGroupIdIsQuitByItsRingId() throws Exception {
		signIn();
		reply("myRing/getRing", ring(2, 1002));
		// As a ring chat not stored locally opens it: ring id -1, the chat's group id.
		Intent intent = new Intent(app, GroupDetailActivity.class).putExtra(GroupDetailActivity.KEY_RING_ID, -1L)
				.putExtra(GroupDetailActivity.KEY_GROUP_ID, "g21");
		GroupDetailActivity detail = start(GroupDetailActivity.class, intent);
		// With ring id -1 the screen asks by imGroupId; quitting then uses ringId 21 from the
		// answer.
		awaitRequest("myRing/getRing", "imGroupId=g21");
		click(screen(detail), R.id.quit_btn);
		reply("myRing/quitRing", "{\"flag\":1}");
		click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
		awaitRequest("myRing/quitRing", "ringId=21");
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aRingIsCreatedWhenThereAreNoMembersToChoose() throws Exception {
		signIn();
		// isShowLoad 1 with no rows: tip_layout is shown instead of members.
		reply("myRing/getUsrsForChoose", "{\"isShowLoad\":1,\"rows\":[]}");
		ChooseMemberActivity members = start(ChooseMemberActivity.class,
				new Intent(app, ChooseMemberActivity.class).putExtra("type", "colleague"));
		awaitRequest("myRing/getUsrsForChoose", "ringType=colleague");
		seen(members.findViewById(R.id.tip_layout));
		reply("myRing/createRing", "{\"ringId\":22,\"flag\":true,\"imGroupId\":\"g22\"}");
		click(screen(members), R.id.right_text);
		// A ring is still created with nobody chosen; the request carries the kind, and the new
		// ring 22 is opened by ring_id.
		awaitRequest("myRing/createRing", "ringType=colleague");
		assertEquals(22L, next(members).getLongExtra("ring_id", 0));
	}
}
