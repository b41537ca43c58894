/*
 * Drives a reward's detail screen under Robolectric against Backend, which answers each URL with
 * the canned JSON registered for it. Each job is checked by the request the screen sends and the
 * Intent it starts. setUp gives every test the detail reply for reward 101. Each test then adds
 * the replies its own path needs and opens the screen through detail(). Tests that act as a user
 * call signIn before detail(), while the guest tests skip it and expect LoginActivity. Started
 * activities are never launched by Robolectric itself, so each test starts the next screen by hand
 * from the captured Intent.
 */
package com.norlatro.zhimaiquan.ui.reward;

import static com.norlatro.zhimaiquan.ui.JobTest.start;
import static com.norlatro.zhimaiquan.ui.reward.Screens.API;
import static com.norlatro.zhimaiquan.ui.reward.Screens.assertOpens;
import static com.norlatro.zhimaiquan.ui.reward.Screens.await;
import static com.norlatro.zhimaiquan.ui.reward.Screens.awaitRequest;
import static com.norlatro.zhimaiquan.ui.reward.Screens.awaitStarted;
import static com.norlatro.zhimaiquan.ui.reward.Screens.click;
import static com.norlatro.zhimaiquan.ui.reward.Screens.find;
import static com.norlatro.zhimaiquan.ui.reward.Screens.signIn;
import static com.norlatro.zhimaiquan.ui.reward.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.db.ContactDbHelperTest;
import com.norlatro.zhimaiquan.ui.JobTest;
import com.norlatro.zhimaiquan.ui.contacts.ChatActivity;
import com.norlatro.zhimaiquan.ui.enterprise.PostPublisherActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.me.DeliveredPostActivity;
import com.norlatro.zhimaiquan.ui.me.EditResumeActivity;
import com.norlatro.zhimaiquan.ui.me.ReBindMobileActivity;
import com.norlatro.zhimaiquan.ui.me.TinyResumeActivity;
import com.norlatro.zhimaiquan.ui.resume.DeliverResumeResultActivity;
import com.norlatro.zhimaiquan.ui.resume.PerfectResumeActivity;
import com.norlatro.zhimaiquan.ui.resume.RecommendContactActivity;
import com.norlatro.zhimaiquan.ui.resume.RecommendFriendActivity;
import com.norlatro.zhimaiquan.ui.resume.RecommendOtherFriendActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * The jobs of a reward's detail screen, opened as the reward tab opens it (reward_id of a listed
 * reward): the detail, favorites, delivering a resume, consulting the publisher, recommending a
 * friend and the publisher's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardDetailJobsTest {

	/**
	 * Base of the resume service's URLs, used for favorites, the reward's short detail and the
	 * recommendation messages, apart from Screens.API.
	 */
	private static final String RESUME = "http://api.jobnet.example/resume/";
	/**
	 * Bare success reply with an empty data object, for endpoints whose answer a screen only has
	 * to accept.
	 */
	private static final String OK = "{\"code\":200,\"message\":\"ok\",\"data\":{}}";

	/**
	 * A fresh temporary folder per test, handed to Backend.serve in setUp.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.get();
		backend.serve(folder.newFolder());
		// The detail reply holds what the tests look for: bounty 2000, salary 10000 to 15000,
		// hascollect 0, publishUserId 2002 used by chat and the publisher profile, workPhone for
		// the dial button, and one other reward with bounty 500 and max "0".
		backend.reply(API + "reward/rewardDetailV210", "{\"code\":200,\"message\":\"ok\",\"data\":{"
				+ "\"clientGuarantee\":\"http://guarantee.example/\",\"publishUserId\":2002,\"hascollect\":0,"
				+ "\"workPhone\":\"02588886666\",\"reward\":{\"id\":101,\"idx\":101,\"jobName\":\"Android开发工程师\","
				+ "\"rewardName\":\"急招Android开发\",\"workNatureName\":\"全职\",\"cityName\":\"南京\",\"areaName\":\"鼓楼区\","
				+ "\"monthlypayRange\":{\"id\":5,\"min\":\"10000\",\"max\":\"15000\"},\"workExperienceName\":\"3-5年\","
				+ "\"educationName\":\"本科\",\"bounty\":2000,\"peopleNum\":1,\"amount\":2000,\"isMessage\":1,"
				+ "\"updateTime\":\"2026-12-01\",\"companyInfoDto\":{\"idx\":9,\"name\":\"南京星河科技\"},"
				+ "\"publishUserInfoDto\":{\"name\":\"王经理\",\"positionName\":\"HR\",\"companyName\":\"南京星河科技\"},"
				+ "\"welfareList\":[{\"name\":\"五险一金\"}],\"tagList\":[],\"otherRewards\":[{\"idx\":102,\"jobName\":\"iOS开发工程师\","
				+ "\"bounty\":500,\"monthlypayRange\":{\"min\":\"6000\",\"max\":\"0\"}}],\"otherRecommendRewards\":[]}}}");
	}

	/**
	 * Opens the screen as the reward tab does, with reward_id 101 as a long extra, then waits
	 * until the detail request has gone out carrying rewardIdx=101.
	 */
	private RewardDetailActivity detail() {
		RewardDetailActivity detail = start(RewardDetailActivity.class,
				new Intent().putExtra("reward_id", 101L));
		assertTrue(awaitRequest(API + "reward/rewardDetailV210").contains("rewardIdx=101"));
		return detail;
	}

	@Test
	public void detailShowsTheReward() {
		RewardDetailActivity detail = detail();
		find(detail, "急招Android开发");
		find(detail, "¥2000");
		// The reply's min and max strings, 10000 and 15000, are shown as "¥10000-¥15000".
		find(detail, "¥10000-¥15000");
		// Another post of the company: its bounty and its open-ended salary in K.
		find(detail, "¥500");
		// With max "0" the range has no top, so min 6000 is shown as 6K followed by 以上.
		find(detail, "6K以上");
		find(detail, "五险一金");
		find(detail, "王经理");
	}

	@Test
	public void favoriteIsSavedAndDeletedAndTold() throws Exception {
		// Both endpoints answer so the toggle can complete in each direction.
		backend.reply(RESUME + "save_favorites", OK);
		backend.reply(RESUME + "delete_favorites", OK);
		signIn();
		RewardDetailActivity detail = detail();
		// One-element array so the anonymous observer can count notifications.
		int[] told = new int[1];
		// notifyForDescendants is false, so only notifications on CHANGE_COLLECT_URI itself are
		// counted.
		detail.getContentResolver().registerContentObserver(ZMQApplication.CHANGE_COLLECT_URI, false,
				new ContentObserver(new Handler(Looper.getMainLooper())) {
					@Override
					public void onChange(boolean selfChange) {
						told[0]++;
					}
				});

		// The reply's hascollect is 0, so the first tap saves; the second tap, after the save,
		// deletes.
		click(detail, R.id.right_img);
		assertTrue(awaitRequest(RESUME + "save_favorites").contains("101"));
		// Exactly one notification is expected here, and exactly two after the delete.
		await("saved", () -> told[0] == 1);
		click(detail, R.id.right_img);
		assertTrue(awaitRequest(RESUME + "delete_favorites").contains("101"));
		await("deleted", () -> told[0] == 2);
	}

	@Test
	public void favoriteAsksAGuestToLogIn() {
		// No signIn: the favorite tap starts LoginActivity instead of sending a save request.
		assertOpens(LoginActivity.class, click(detail(), R.id.right_img));
	}

	/** Signed in with a bound phone, the user taps "deliver resume" and gets the resume check. */
	private PerfectResumeActivity deliver(String isResume) throws Exception {
		// Status 1 with a phone lets delivery go on to the resume check;
		// unboundPhoneIsBoundBeforeDelivery replies with status 0 instead.
		backend.reply("https://passport.jobapp.example/checkBindingMobile",
				"{\"code\":200,\"message\":\"ok\",\"data\":{\"status\":1,\"phone\":\"13800000000\"}}");
		// isResume comes from the caller as "yes" or "no"; the name in myBriefInfoDto is what the
		// check screen is expected to show.
		backend.reply(API + "resume/new/is_resume", "{\"code\":200,\"message\":\"ok\",\"data\":{\"isResume\":\""
				+ isResume + "\",\"personalInfo\":1,\"intentPosition\":1,\"workExp\":0,\"educationBg\":1,\"workProduct\":0,"
				+ "\"myBriefInfoDto\":{\"name\":\"李雷\",\"workExpCount\":0,\"educationBgCount\":1}}}");
		signIn();
		RewardDetailActivity detail = detail();
		// Delivery goes on once the phone binding check has answered.
		JobTest.click(detail, R.id.delivery_resume);
		// JobTest.click returns no Intent, so awaitStarted waits for the screen started once the
		// binding check has answered.
		Intent perfect = awaitStarted(detail);
		assertOpens(PerfectResumeActivity.class, perfect);
		PerfectResumeActivity resume = start(PerfectResumeActivity.class, perfect);
		// Returns only after the check screen has sent its is_resume request and shown the name
		// from the reply.
		awaitRequest(API + "resume/new/is_resume");
		find(resume, "李雷");
		return resume;
	}

	@Test
	public void resumeIsDeliveredToTheReward() throws Exception {
		// deliveryResume "3" is the reply this test treats as delivered; its deliveryTime is what
		// the result screen prints.
		backend.reply(API + "resume/new/delivery_resume", "{\"code\":200,\"message\":\"ok\","
				+ "\"data\":{\"deliveryResume\":\"3\",\"deliveryTime\":\"2026-12-16 10:00\"}}");
		PerfectResumeActivity resume = deliver("yes");
		JobTest.click(resume, R.id.deliver_confirm);
		// The delivery request carries reward 101, passed from the detail screen through the check
		// screen.
		assertTrue(awaitRequest(API + "resume/new/delivery_resume").contains("rewardIdx=101"));

		Intent result = awaitStarted(resume);
		assertOpens(DeliverResumeResultActivity.class, result);
		// type 0 selects the delivery variant of the result screen; the recommendation tests
		// expect 3.
		assertEquals(0, result.getIntExtra("type", -1));
		assertTrue(resume.isFinishing());
		// The result says so, with the time, and leads to the user's deliveries.
		DeliverResumeResultActivity done = start(DeliverResumeResultActivity.class, result);
		find(done, "简历已投递");
		find(done, "投递时间:2026-12-16 10:00");
		assertOpens(DeliveredPostActivity.class, click(done, R.id.third_btn));
	}

	@Test
	public void missingResumeIsEditedBeforeDelivery() throws Exception {
		// With isResume "no", confirming brings up a remind dialog instead of a delivery request.
		PerfectResumeActivity resume = deliver("no");
		JobTest.click(resume, R.id.deliver_confirm);
		Dialog remind = ShadowDialog.getLatestDialog();
		JobTest.click(remind.findViewById(R.id.confirm));

		Intent edit = awaitStarted(resume);
		assertOpens(EditResumeActivity.class, edit);
		// The editor gets type 1 and the reward's id 101 as a long reward_idx.
		assertEquals(1, edit.getIntExtra("type", -1));
		assertEquals(101L, edit.getLongExtra("reward_idx", 0));
	}

	@Test
	public void resumeFoundIncompleteOnDeliveryStaysOnTheRemindDialog() throws Exception {
		// deliveryResume "2" together with section flags: the server reports the resume incomplete
		// although is_resume said "yes".
		backend.reply(API + "resume/new/delivery_resume", "{\"code\":200,\"message\":\"ok\",\"data\":{\"deliveryResume\":\"2\","
				+ "\"personalInfo\":\"1\",\"intentPosition\":\"1\",\"workExp\":\"0\",\"educationBg\":\"1\",\"workProduct\":\"0\"}}");
		PerfectResumeActivity resume = deliver("yes");
		JobTest.click(resume, R.id.deliver_confirm);
		awaitRequest(API + "resume/new/delivery_resume");
		// The remind dialog is told apart from other dialogs by its resume_step_layout.
		await("remind dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.resume_step_layout) != null);

		// The screen stays under the dialog, whose button leads on to the resume.
		assertTrue(!resume.isFinishing());
		JobTest.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
		assertOpens(EditResumeActivity.class, awaitStarted(resume));
	}

	@Test
	public void unboundPhoneIsBoundBeforeDelivery() throws Exception {
		// Status 0 marks the phone as unbound.
		backend.reply("https://passport.jobapp.example/checkBindingMobile",
				"{\"code\":200,\"message\":\"ok\",\"data\":{\"status\":0}}");
		signIn();
		RewardDetailActivity detail = detail();
		// The tap itself starts nothing; the binding check answers first and then a dialog offers
		// binding.
		assertEquals(null, click(detail, R.id.delivery_resume));
		await("binding offered", () -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
		JobTest.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));

		// Read right after the confirm click, with no wait, because the bind screen has already
		// been started by then.
		Intent bind = shadowOf(detail).getNextStartedActivity();
		assertOpens(ReBindMobileActivity.class, bind);
		assertEquals(0, bind.getIntExtra("type", -1));
	}

	@Test
	public void publisherIsConsultedByVoiceOrPhone() throws Exception {
		signIn();
		RewardDetailActivity detail = detail();
		// The voice button opens a chat with chat_type 1, the publisher's id 2002 as a string, and
		// the name from publishUserInfoDto.
		Intent chat = click(detail, R.id.audio_interview_layout);
		assertOpens(ChatActivity.class, chat);
		assertEquals(1, chat.getIntExtra("chat_type", 0));
		assertEquals("2002", chat.getStringExtra("user_id"));
		assertEquals("王经理", chat.getStringExtra("user_name"));

		// The phone button builds an ACTION_DIAL Intent from workPhone, with tel: in front.
		Intent dial = click(detail, R.id.phone_interview_layout);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02588886666", dial.getData().toString());
	}

	@Test
	public void friendIsRecommendedByPhoneNumber() throws Exception {
		// The short detail supplies the share URL, title, text and logo that the recommendation
		// screens use.
		backend.reply(RESUME + "get_reward_short_detail", "{\"code\":200,\"message\":\"ok\",\"data\":{"
				+ "\"recommendFriendUrl\":\"http://share.example/r/101\",\"recommendFriendTitle\":\"急招Android开发\","
				+ "\"recommendFriendContent\":\"赏金2000\",\"recommendLogo\":\"http://img.example/logo.png\"}}");
		backend.reply(RESUME + "send_messages", OK);
		signIn();
		Intent open = click(detail(), R.id.recommend_friend);
		assertOpens(RecommendFriendActivity.class, open);
		RecommendFriendActivity recommend = start(RecommendFriendActivity.class, open);
		assertTrue(awaitRequest(RESUME + "get_reward_short_detail").contains("101"));
		// QQ is not installed: the share goes nowhere and the screen stays.
		assertEquals(null, click(recommend, R.id.recommend_to_qq));

		// The contacts route passes the share URL on as reward_url.
		Intent contacts = click(recommend, R.id.recommend_to_contact);
		assertEquals("http://share.example/r/101", contacts.getStringExtra("reward_url"));
		RecommendContactActivity book = start(RecommendContactActivity.class, contacts);
		// No contacts on the phone: the number is typed in instead.
		RecommendOtherFriendActivity other = start(RecommendOtherFriendActivity.class, shadowOf(book).getNextStartedActivity());
		JobTest.type(other, R.id.phone_num, "13900000000");
		JobTest.click(other, R.id.confirm);
		String sent = awaitRequest(RESUME + "send_messages");
		// The message request has to carry the typed number, the share URL and reward 101.
		assertTrue(sent, sent.contains("13900000000") && sent.contains("http://share.example/r/101") && sent.contains("101"));
		Intent result = awaitStarted(other);
		assertOpens(DeliverResumeResultActivity.class, result);
		// type 3 is the recommendation variant of the result screen.
		assertEquals(3, result.getIntExtra("type", -1));
	}

	@Test
	public void phoneContactIsPickedAndRecommended() throws Exception {
		backend.reply(RESUME + "send_messages", OK);
		signIn();
		// Registers the test contacts provider under the platform's contacts authority so the
		// contact list reads its rows.
		Robolectric.setupContentProvider(ContactDbHelperTest.Contacts.class, "com.android.contacts");
		// Opened directly with the extras the share screen would pass, skipping the detail and
		// share screens.
		RecommendContactActivity book = start(RecommendContactActivity.class, new Intent()
				.putExtra("reward_url", "http://share.example/r/101").putExtra("reward_id", 101L));
		tap(book, "李娜");
		// The picked contact joins the row of chosen ones; the title bar's button sends them.
		View chosen = ((ViewGroup) book.findViewById(R.id.contacts_layout)).getChildAt(0);
		assertEquals("李娜", JobTest.text(chosen, R.id.display_name));
		click(book, R.id.right_btn);
		String sent = awaitRequest(RESUME + "send_messages");
		// The number sent comes from the picked contact's row in the test provider, not from
		// typing.
		assertTrue(sent, sent.contains("13900139000") && sent.contains("http://share.example/r/101"));
		assertEquals(3, awaitStarted(book).getIntExtra("type", -1));
	}

	@Test
	public void publisherProfileListsHisRewardsAndOpensHisResume() throws Exception {
		// The publisher's list holds one reward, 103, whose row opens that reward's own detail.
		backend.reply(API + "reward/userRewardListV208", "{\"code\":200,\"message\":\"ok\",\"data\":{"
				+ "\"publishUserInfo\":{\"name\":\"王经理\",\"positionName\":\"HR\",\"companyName\":\"南京星河科技\"},"
				+ "\"query\":{\"totalCounts\":1},\"rewardList\":[{\"idx\":103,\"jobName\":\"客户经理\",\"workNatureId\":1,"
				+ "\"bounty\":800,\"shortRangeDictionaryDto\":{\"id\":3,\"min\":\"5000\",\"max\":\"8000\"}}]}}");
		signIn();
		Intent open = click(detail(), R.id.publish_layout);
		PostPublisherActivity publisher = start(PostPublisherActivity.class, open);
		// The list is requested for the publisher's id 2002, taken from the detail reply.
		assertTrue(awaitRequest(API + "reward/userRewardListV208").contains("userId=2002"));
		find(publisher, "南京星河科技");

		assertEquals(103L, tap(publisher, "客户经理").getLongExtra("reward_id", 0));
		// base_info opens the publisher's short resume, with 2002 passed as a long user_id.
		Intent resume = click(publisher, R.id.base_info);
		assertOpens(TinyResumeActivity.class, resume);
		assertEquals(2002L, resume.getLongExtra("user_id", 0));
	}

	@Test
	public void guestWhoLogsInToDeliverIsAskedToBindHisPhone() throws Exception {
		backend.reply("https://passport.jobapp.example/checkBindingMobile",
				"{\"code\":200,\"message\":\"ok\",\"data\":{\"status\":0}}");
		// As a guest, the delivery tap starts LoginActivity for a result instead of running the
		// binding check.
		RewardDetailActivity detail = detail();
		JobTest.click(detail, R.id.delivery_resume);
		Intent login = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertOpens(LoginActivity.class, login);
		// signIn comes before the result is delivered, so the screen handles RESULT_OK as a
		// signed-in user; the binding reply's status 0 then brings up the offer.
		signIn();
		shadowOf(detail).receiveResult(login, Activity.RESULT_OK, new Intent());

		await("binding offered", () -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
		JobTest.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
		assertOpens(ReBindMobileActivity.class, shadowOf(detail).getNextStartedActivity());
	}
}
