/*
 * Drives the Me screens of a signed-in user under Robolectric. Each test queues a JSON reply for
 * an endpoint, then starts an activity with the intent its caller would build. It waits for the
 * matching request to reach the backend, then checks the shown texts and the next started
 * activity. reply() wraps the data in a code-200 envelope, so only the data part is written here.
 * Screens are chained by passing the intent captured with getNextStartedActivity to start(), so
 * each screen gets the extras its real caller sets. friendsPage() provides the loaded home page of
 * friend 1002, which many tests start from.
 */
package com.norlatro.zhimaiquan.ui.me;

import static com.norlatro.zhimaiquan.ui.JobTest.await;
import static com.norlatro.zhimaiquan.ui.JobTest.click;
import static com.norlatro.zhimaiquan.ui.JobTest.list;
import static com.norlatro.zhimaiquan.ui.JobTest.row;
import static com.norlatro.zhimaiquan.ui.JobTest.seen;
import static com.norlatro.zhimaiquan.ui.JobTest.start;
import static com.norlatro.zhimaiquan.ui.JobTest.tapRow;
import static com.norlatro.zhimaiquan.ui.JobTest.text;
import static com.norlatro.zhimaiquan.ui.JobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.ui.company.CompanyDetailActivity;
import com.norlatro.zhimaiquan.ui.reward.RewardDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
/**
 * The Me jobs as a logged-in user reaches them: the home pages, friends lists and resume, the
 * settings and account screens, deliveries, complaints, recommendations, favourites, the tasks and
 * the message box, each started with the extras its caller passes, against the backend stand-in.
 */
public class MeJobsTest extends MeScreensBase {

	@Test
	public void myHomePageShowsMoneyAndOpensMyReward() throws Exception {
		// The reply is queued before the activity starts because the screen asks for its data
		// while starting. prize 12.5 must show as is in money, and friendCount 4 becomes the (4)
		// suffix of the contacts label.
		reply(HttpRequestURL.HOME_PAGE_ME_URL, "{\"myHomePage\":{\"name\":\"张三\",\"gender\":1,\"isAttestation\":0,\"isFriend\":0,\"isHidden\":0,\"prize\":12.5,"
				+ "\"makePrizeAll\":30.0,\"friendCount\":4,\"friend2Count\":9,\"refereeRewardCount\":2,\"favoritesCount\":3}}");
		PersonalHomePageActivity page = start(PersonalHomePageActivity.class, intent(PersonalHomePageActivity.class));
		// The user's own home page is matched by the text key-1, whereas the friend pages below
		// are matched by the friend's id.
		awaitRequest(HttpRequestURL.HOME_PAGE_ME_URL, "key-1");
		awaitText(page, R.id.name, "张三");
		assertEquals("12.5", text(page, R.id.money));
		// Only the suffix is checked, so the wording in front of the count can change without
		// breaking the test.
		assertTrue(text(page, R.id.contact_txt).endsWith("(4)"));

		click(page, R.id.reward_layout);
		// next() consumes the started intent, so a second call would read a later start, not this
		// one.
		assertEquals(MyRewardActivity.class.getName(), next(page));
	}

	@Test
	public void friendsHomePageOfAFriendOffersTheChat() throws Exception {
		PersonalHomePageActivity page = friendsPage();
		// The mutual-friend label shows mutualFriendCount 5 from friendsPage's reply, not its
		// friendCount 7.
		assertTrue(text(page, R.id.contact_txt2).endsWith("(5)"));

		click(page, R.id.send_msg);
		// ChatActivity is compared by its class name as a string rather than through an imported
		// class.
		assertEquals("com.norlatro.zhimaiquan.ui.contacts.ChatActivity", next(page));
	}

	@Test
	public void mutualFriendsListOpensAFriendsMicroResume() throws Exception {
		PersonalHomePageActivity page = friendsPage();
		click(page, R.id.contacts_layout2);
		// The tap only builds the intent. The friend list request goes out once
		// ContactsListActivity is started with it, so queuing the reply after the tap is still in
		// time.
		Intent list = shadowOf(page).getNextStartedActivity();
		reply(HttpRequestURL.OTHER_FRIEND2_URL, "{\"friends\":[{\"usrId\":1003,\"name\":\"王五\",\"namePyAbbrFirst\":\"W\"}]}");
		ContactsListActivity contacts = start(ContactsListActivity.class, list);
		// The friend id 1002 reaches this screen only through the extras the home page put on the
		// intent.
		awaitRequest(HttpRequestURL.OTHER_FRIEND2_URL, "1002");
		ListView view = (ListView) contacts.findViewById(R.id.friend_list_view);
		// The adapter can still be null before the load ends, hence the null check; the count must
		// be exactly the one friend in the reply.
		await("list", () -> view.getAdapter() != null && view.getAdapter().getCount() == 1);

		tapRow(view, 0);
		Intent tiny = shadowOf(contacts).getNextStartedActivity();
		assertEquals(TinyResumeActivity.class.getName(), tiny.getComponent().getClassName());
		// The row's usrId 1003 travels as the long extra user_id; the -1 default makes a missing
		// extra fail the assertion.
		assertEquals(1003L, tiny.getLongExtra("user_id", -1));
	}

	@Test
	public void friendsResumeOpensOnceTheServerAllowsIt() throws Exception {
		PersonalHomePageActivity page = friendsPage();
		// The resume opens only after the check request answers isCanViewResume 1, so the start
		// happens asynchronously after the click.
		reply(HttpRequestURL.CHECK_RESUME_URL, "{\"isCanViewResume\":1}");
		click(page, R.id.see_resume_layout);
		awaitRequest(HttpRequestURL.CHECK_RESUME_URL, "1002");
		// peekNextStartedActivity polls without consuming, which leaves the intent for
		// getNextStartedActivity on the next line.
		await("resume opened", () -> shadowOf(page).peekNextStartedActivity() != null);
		Intent resume = shadowOf(page).getNextStartedActivity();
		assertEquals("他的简历", resume.getStringExtra("title"));

		reply(HttpRequestURL.GET_MY_RESUME_URL, "{\"personalInfo\":{\"name\":\"李四\",\"cityName\":\"上海\"}}");
		UserResumeActivity screen = start(UserResumeActivity.class, resume);
		awaitRequest(HttpRequestURL.GET_MY_RESUME_URL, "1002");
		awaitText(screen, R.id.user_name, "李四");
		// When another user's resume is shown, the modify button stays hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.modify_resume).getVisibility());
	}

	@Test
	public void microResumeOfAnotherUserShowsTheirNameAndFriends() throws Exception {
		reply(HttpRequestURL.OTHER_RESUME_URL, "{\"personalInfo\":{\"name\":\"王五\",\"positionName\":\"设计\"},"
				+ "\"friends\":[{\"usrId\":1001,\"name\":\"张三\"}]}");
		// type 1 with user_id and user_name are the extras used to open another user's micro
		// resume; the request is then matched by 1003.
		Intent intent = intent(TinyResumeActivity.class).putExtra("type", 1).putExtra("user_id", 1003L)
				.putExtra("user_name", "王五");
		TinyResumeActivity tiny = start(TinyResumeActivity.class, intent);
		awaitRequest(HttpRequestURL.OTHER_RESUME_URL, "1003");
		// awaitText waits until the position from the reply is shown; only after that is the name
		// read directly.
		awaitText(tiny, R.id.post, "设计");
		assertEquals("王五", text(tiny, R.id.user_name));
	}

	@Test
	public void settingsOpenTheAboutPageAndAccountSecurity() throws Exception {
		// clientClient carries the address that the about row later passes on as extra_string_url.
		reply(HttpRequestURL.APP_SETTINGS, "{\"clientClient\":\"http://api.jobapp.example/about\",\"clientVersion\":\"1.0\"}");
		SettingActivity settings = start(SettingActivity.class, intent(SettingActivity.class));
		// The logout text is checked right after start, before waiting on the settings request.
		assertEquals("退出登录", text(settings, R.id.logout));
		awaitRequest(HttpRequestURL.APP_SETTINGS, "key-1");
		// A non-empty update_notice shows that the settings reply has been applied, which the
		// about click below needs because its address comes from that reply.
		await("settings", () -> text(settings, R.id.update_notice).length() > 0);

		click(settings, R.id.about_layout);
		Intent about = shadowOf(settings).getNextStartedActivity();
		assertEquals("http://api.jobapp.example/about", about.getStringExtra("extra_string_url"));
		click(settings, R.id.account_layout);
		assertEquals(AccountSafeActivity.class.getName(), next(settings));
	}

	@Test
	public void accountSecurityMasksTheBoundPhoneAndOffersTheRebind() throws Exception {
		reply(HttpRequestURL.CHECK_BIND_MOBILE_URL, "{\"status\":1,\"phone\":\"13812345678\"}");
		AccountSafeActivity safe = start(AccountSafeActivity.class, intent(AccountSafeActivity.class));
		// The bound number is shown masked: in 13812345678 the middle four digits 1234 become
		// ****, giving 138****5678.
		await("phone", () -> "138****5678".equals(text(safe, R.id.phone)));

		click(safe, R.id.phone_layout);
		Intent rebind = shadowOf(safe).getNextStartedActivity();
		// The phone row opens the rebind screen in rebind mode; the -1 default makes a missing
		// KEY_TYPE fail.
		assertEquals(ReBindMobileActivity.TYPE_RE_BIND, rebind.getIntExtra(ReBindMobileActivity.KEY_TYPE, -1));
		click(safe, R.id.pwd_layout);
		assertEquals(UpdatePasswordActivity.class.getName(), next(safe));
	}

	@Test
	public void changePasswordSendsOldAndNewThenCloses() throws Exception {
		// The data is an empty JSON string; only the code-200 envelope decides success.
		reply(HttpRequestURL.UPDATE_PWD_URL, "\"\"");
		UpdatePasswordActivity screen = start(UpdatePasswordActivity.class, intent(UpdatePasswordActivity.class));
		type(screen, R.id.old_pwd, "old123");
		type(screen, R.id.new_pwd, "new456");
		type(screen, R.id.confirm_pwd, "new456");
		click(screen, R.id.complete);
		// Only the old password is matched in the sent request.
		awaitRequest(HttpRequestURL.UPDATE_PWD_URL, "oldpassword=old123");
		await("closed", screen::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePasswordRefusesADifferentConfirmation() throws Exception {
		// No reply is queued because no request is expected to leave this screen.
		UpdatePasswordActivity screen = start(UpdatePasswordActivity.class, intent(UpdatePasswordActivity.class));
		type(screen, R.id.old_pwd, "old123");
		type(screen, R.id.new_pwd, "new456");
		type(screen, R.id.confirm_pwd, "new457");
		click(screen, R.id.complete);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// Every received request is checked against the endpoint's base URL; a prefix match also
		// covers any query string.
		assertTrue(backend.received().stream().noneMatch(r -> r.url.startsWith(HttpRequestURL.UPDATE_PWD_URL.getBaseUrl())));
	}

	@Test
	public void rebindMobileChecksTheNumberSendsTheCodeAndBinds() throws Exception {
		reply(HttpRequestURL.VERIFY_CODE_IMAGE_URL, "{\"token\":\"tok-9\"}");
		// checkMobile lies on another host outside HttpRequestURL, so its full envelope is written
		// out and passed to backend.reply directly.
		backend.reply("https://passport.jobapp.example/checkMobile", "{\"code\":200,\"message\":\"ok\",\"data\":{\"response\":true}}");
		reply(HttpRequestURL.SEND_BIND_VERIFY_CODE_URL, "\"\"");
		reply(HttpRequestURL.RE_BIND_MOBILE_URL, "\"\"");
		Intent intent = intent(ReBindMobileActivity.class).putExtra(ReBindMobileActivity.KEY_TYPE, ReBindMobileActivity.TYPE_RE_BIND);
		ReBindMobileActivity screen = start(ReBindMobileActivity.class, intent);
		// The empty text matches any request to the image-code endpoint. Its token tok-9 must then
		// appear in the send-code request.
		awaitRequest(HttpRequestURL.VERIFY_CODE_IMAGE_URL, "");
		type(screen, R.id.verify_code_img_edit, "ab12");
		type(screen, R.id.phone, "13900000000");
		click(screen, R.id.get_verify_code);
		awaitRequest(HttpRequestURL.SEND_BIND_VERIFY_CODE_URL, "token=tok-9");
		// The button text ending in S shows that the countdown started once the code was sent.
		await("countdown", () -> text(screen, R.id.get_verify_code).endsWith("S"));

		type(screen, R.id.verify_code, "5678");
		type(screen, R.id.pwd, "secret1");
		click(screen, R.id.complete);
		awaitRequest(HttpRequestURL.RE_BIND_MOBILE_URL, "mobileCode=5678");
		await("closed", screen::isFinishing);
		// After binding, the stored user info holds the number that was typed; none of the replies
		// carries it.
		assertEquals("13900000000", app.getUserInfoModel().getUsrMobile());
	}

	@Test
	public void privacySettingsShowTheStoredChoicesAndSaveTheNewOnes() throws Exception {
		// canResume 2 must check resume_img2, and canMessage 3 must check message_img3.
		// isHideenHomePage is spelled as the screen reads it.
		reply(HttpRequestURL.MY_PRIVACY_URL, "{\"canResume\":2,\"canAddFriend\":1,\"canMessage\":3,\"isHideenHomePage\":1}");
		PrivacySettingActivity screen = start(PrivacySettingActivity.class, intent(PrivacySettingActivity.class));
		await("loaded", () -> checked(screen, R.id.resume_img2));
		assertTrue("stored message choice", checked(screen, R.id.message_img3));

		// Choosing resume3 sets canResume to 3, and tapping home_page flips the loaded hidden flag
		// 1 to 0. canMessage keeps its loaded 3, and right_btn saves and closes.
		click(screen, R.id.resume3);
		click(screen, R.id.home_page);
		click(screen, R.id.right_btn);
		String saved = awaitRequest(HttpRequestURL.PRIVACY_SETTING_URL, "canResume=3");
		assertTrue(saved, saved.contains("isHideenHomePage=0") && saved.contains("canMessage=3"));
		assertTrue(screen.isFinishing());
	}

	/**
	 * A choice counts as selected when its drawable was created from ico_space_checked; a null
	 * drawable means not selected.
	 */
	private static boolean checked(PrivacySettingActivity screen, int id) {
		ImageView choice = seen((ImageView) screen.findViewById(id));
		return choice.getDrawable() != null && shadowOf(choice.getDrawable()).getCreatedFromResId() == R.drawable.ico_space_checked;
	}

	@Test
	public void friendSettingsHideTheResumeAndDeleteTheFriend() throws Exception {
		PersonalHomePageActivity page = friendsPage();
		click(page, R.id.privacy);
		Intent intent = shadowOf(page).getNextStartedActivity();
		// isFriend 1 in this reply makes the delete button visible, which the wait below relies
		// on.
		reply(HttpRequestURL.MY_INFORMATION_SETTING_URL, "{\"isFriend\":1,\"isReadResume\":1,\"gender\":1}");
		InformationSettingActivity screen = start(InformationSettingActivity.class, intent);
		awaitRequest(HttpRequestURL.MY_INFORMATION_SETTING_URL, "heUserId=1002");
		await("loaded", () -> screen.findViewById(R.id.del).getVisibility() == View.VISIBLE);

		click(screen, R.id.resume_layout);
		// Tapping the resume row sends isReadResume=0, the opposite of the loaded 1.
		awaitRequest(HttpRequestURL.INFORMATION_SETTING_URL, "isReadResume=0");
		click(screen, R.id.complain_layout);
		assertEquals(FriendComplaintActivity.class.getName(), next(screen));
		reply(HttpRequestURL.DELETE_FRIEND, "{\"flag\":1,\"verNum\":8}");
		click(screen, R.id.del);
		// Deleting goes through a confirm dialog; only its positive button sends the request,
		// whose body carries usrIdFriend as JSON.
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
		awaitRequest(HttpRequestURL.DELETE_FRIEND, "\"usrIdFriend\":1002");
		await("closed", screen::isFinishing);
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() throws Exception {
		reply(HttpRequestURL.ADD_FEEDBACK_URL, "{}");
		UserFeedbackActivity screen = start(UserFeedbackActivity.class, intent(UserFeedbackActivity.class));
		// A one-character comment is refused with a toast before any request is made.
		type(screen, R.id.comment, "慢");
		click(screen, R.id.do_comment);
		assertEquals("反馈内容太短", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.comment, "列表加载太慢");
		type(screen, R.id.phone_num, "13800000000");
		click(screen, R.id.do_comment);
		// Both the comment text and the typed phone number must be in the same feedback request.
		String sent = awaitRequest(HttpRequestURL.ADD_FEEDBACK_URL, "列表加载太慢");
		assertTrue(sent, sent.contains("13800000000"));
		await("closed", screen::isFinishing);
	}

	@Test
	public void myRecommendationsOpenTheDetailWithWhoWasHired() throws Exception {
		// The list endpoint is given by its full URL. highRewardDto idx 7 is the reward id that
		// later reaches the status update and the detail request.
		reply("https://api.jobapp.example/my/get_recommend_reward_list", "{\"totalCounts\":1,\"recommendRewardList\":[{"
				+ "\"status\":1,\"recommendCount\":3,\"interviewCount\":2,\"jobCount\":1,\"seeCount\":9,\"readStatus\":0,"
				+ "\"highRewardDto\":{\"idx\":7,\"jobName\":\"Java工程师\",\"workNature\":2,\"partTimeSalary\":\"100\"}}]}");
		RecommendRewardActivity mine = start(RecommendRewardActivity.class, intent(RecommendRewardActivity.class));
		ListView rows = list(mine, R.id.refresh_view);
		await("list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		// The row's confirm button both reports the read status for reward 7 and starts the detail
		// screen.
		click(row(rows, 0).findViewById(R.id.confirm));
		awaitRequest(HttpRequestURL.UPDATE_RECOMMEND_STATUS_URL, "rewardIdx=7");
		Intent detail = shadowOf(mine).getNextStartedActivity();

		String view = "https://api.jobapp.example/my/get_view_detaillist";
		reply(view, "{\"recommendDetailDto\":{\"moneyReward\":500,\"recommendCount\":3,\"interviewCount\":2,"
				+ "\"jobCount\":1,\"resumeBriefDtoList\":[{\"name\":\"王五\",\"userId\":1003}]}}");
		RecommendDetailActivity screen = start(RecommendDetailActivity.class, detail);
		awaitRequest(view, "7");
		// moneyReward 500 is shown prefixed with the yuan sign.
		awaitText(screen, R.id.reward, "¥500");
		tapRow(list(screen, R.id.refresh_view), 0);
		Intent tiny = shadowOf(screen).getNextStartedActivity();
		assertEquals(TinyResumeActivity.class.getName(), tiny.getComponent().getClassName());
		assertEquals(1003L, tiny.getLongExtra("user_id", -1));
	}

	@Test
	public void recommendDetailPulledDownAsksAgainShowsTheNewCountsAndCloses() throws Exception {
		String view = "https://api.jobapp.example/my/get_view_detaillist";
		reply(view, "{\"recommendDetailDto\":{\"moneyReward\":500,\"recommendCount\":1,\"interviewCount\":0,"
				+ "\"jobCount\":0,\"resumeBriefDtoList\":[{\"name\":\"王五\",\"userId\":1003}]}}");
		// The detail screen is started directly with REWARD_ID_KEY 7, as the recommendations list
		// does.
		RecommendDetailActivity screen = start(RecommendDetailActivity.class,
				intent(RecommendDetailActivity.class).putExtra(RecommendDetailActivity.REWARD_ID_KEY, 7L));
		awaitText(screen, R.id.reward, "¥500");

		// This two-row reply is queued after the first load has finished, so only the refresh
		// request is expected to receive it.
		reply(view, "{\"recommendDetailDto\":{\"moneyReward\":500,\"recommendCount\":2,\"interviewCount\":0,"
				+ "\"jobCount\":0,\"resumeBriefDtoList\":[{\"name\":\"王五\",\"userId\":1003},"
				+ "{\"name\":\"赵六\",\"userId\":1004}]}}");
		com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView refresh =
				(com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView) screen.findViewById(R.id.refresh_view);
		// A user pulls the list down well past the header and lets go.
		long time = android.os.SystemClock.uptimeMillis();
		// The pull runs from y 10 through 30 to 400, a drag of 390 pixels, all at x 50, within 30
		// ms.
		refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 50, 10, 0));
		refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 10, android.view.MotionEvent.ACTION_MOVE, 50, 30, 0));
		refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 20, android.view.MotionEvent.ACTION_MOVE, 50, 400, 0));
		refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 30, android.view.MotionEvent.ACTION_UP, 50, 400, 0));
		// Exactly two detail requests means the initial load plus one refresh; any exception from
		// received() fails the wait as an AssertionError.
		await("asked again", () -> {
			try {
				return backend.received().stream().filter(r -> r.url.startsWith(view)).count() == 2;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		ListView rows = list(screen, R.id.refresh_view);
		await("both shown", () -> rows.getAdapter().getCount() == 2);
		// The pulled state must be cleared before the count text is checked.
		await("closed", () -> !refresh.isPullRefreshing());
		// The count is formatted with recommend_friend_num2 and recommendCount 2 from the second
		// reply.
		assertEquals(screen.getString(R.string.recommend_friend_num2, 2), text(screen, R.id.reward_num));
	}

	@Test
	public void favoritesShowRewardsAndCompaniesAndReloadAfterAChange() throws Exception {
		String favorites = "https://api.jobapp.example/my/get_favorites_listv111";
		// Reward idx 7 must reach RewardDetailActivity as reward_id; company cidx 5 fills the
		// company tab.
		reply(favorites, "{\"rewardList\":[{\"idx\":7,\"jobName\":\"Java工程师\",\"workNatureId\":1,"
				+ "\"shortRangeDictionaryDto\":{\"min\":\"8000\",\"max\":\"12000\"}}],"
				+ "\"companyList\":[{\"cidx\":5,\"name\":\"某科技\"}]}");
		// The activity is built through an ActivityController rather than start(), so the same
		// instance can later be paused, stopped and restarted.
		ActivityController<CollectActivity> controller = Robolectric.buildActivity(CollectActivity.class,
				intent(CollectActivity.class)).setup();
		CollectActivity screen = controller.get();
		ListView rewards = list(screen, R.id.reward_refresh_view);
		await("rewards", () -> rewards.getAdapter().getCount() > 0);
		tapRow(rewards, 0);
		Intent reward = shadowOf(screen).getNextStartedActivity();
		assertEquals(RewardDetailActivity.class.getName(), reward.getComponent().getClassName());
		assertEquals(7L, reward.getLongExtra("reward_id", -1));
		click(screen, R.id.company);
		// The company tab makes the company list visible before its first row is tapped.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.company_refresh_view).getVisibility());
		tapRow(list(screen, R.id.company_refresh_view), 0);
		assertEquals(CompanyDetailActivity.class.getName(), next(screen));

		// While the screen is stopped, a change to CHANGE_COLLECT_URI is announced and the main
		// looper is idled to deliver it. The request count taken before restarting is the
		// baseline, and a larger count afterwards proves the screen reloaded.
		controller.pause().stop();
		app.getContentResolver().notifyChange(ZMQApplication.CHANGE_COLLECT_URI, null);
		shadowOf(Looper.getMainLooper()).idle();
		long before = backend.received().stream().filter(r -> r.url.startsWith(favorites)).count();
		controller.restart().start().resume();
		await("reloaded", () -> {
			try {
				return backend.received().stream().filter(r -> r.url.startsWith(favorites)).count() > before;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void friendsPageAsksForTheFriendsRecommendationsAndFavorites() throws Exception {
		// On a friend's page, recommendations and favourites use the OTHER_ endpoints keyed by
		// heUserId=1002 instead of the user's own.
		PersonalHomePageActivity page = friendsPage();
		click(page, R.id.recommend_layout);
		start(RecommendRewardActivity.class, shadowOf(page).getNextStartedActivity());
		awaitRequest(HttpRequestURL.OTHER_RECOMMEND_URL, "heUserId=1002");
		click(page, R.id.collect_layout);
		start(CollectActivity.class, shadowOf(page).getNextStartedActivity());
		awaitRequest(HttpRequestURL.OTHER_COLLECT_URL, "heUserId=1002");
	}

	@Test
	public void workHelperShowsTheGroupsAfterOneWithoutCategories() throws Exception {
		// The first row has no childs and the second has one child, catId 3. Two groups with the
		// second titled from its cat show that the childless row does not shift the groups.
		reply(HttpRequestURL.ARTICLE_URL, "{\"rows\":[{\"cat\":{\"catId\":1,\"catName\":\"职场资讯\"}},"
				+ "{\"cat\":{\"catId\":2,\"catName\":\"求职技巧\"},\"childs\":[{\"catId\":3,\"catName\":\"面试\"}]}]}");
		MyAssistantActivity screen = start(MyAssistantActivity.class, intent(MyAssistantActivity.class));
		ViewGroup groups = (ViewGroup) screen.findViewById(R.id.content_layout);
		await("groups", () -> groups.getChildCount() == 2);
		assertEquals("求职技巧", text(groups.getChildAt(1), R.id.title));
		// The first category inside the second group opens the article list.
		click(((ViewGroup) groups.getChildAt(1).findViewById(R.id.classify_layout)).getChildAt(0));
		assertEquals(ArticleListActivity.class.getName(), next(screen));
	}

	@Test
	public void mutualFriendsLetterBarTouchedBeforeTheListHasLoadedKeepsTheScreen() throws Exception {
		// The screen is started with the friend-of-friend type and friend_id 1002, and no reply is
		// queued for the friend list.
		ContactsListActivity contacts = start(ContactsListActivity.class, intent(ContactsListActivity.class)
				.putExtra("type", PersonalHomePageActivity.TYPE_FRIEND_FRIEND).putExtra("friend_id", 1002L));
		awaitRequest(HttpRequestURL.OTHER_FRIEND2_URL, "1002");
		View bar = seen(contacts.findViewById(R.id.side_bar));
		// The side bar is touched at its centre as soon as the list request has arrived.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
		// Idling runs the main-thread work posted by the touch before the screen is checked, so a
		// crash or finish would show here.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(contacts.isFinishing());
		seen(bar);
	}
}
