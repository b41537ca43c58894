/*
 * Covers the coin task screens and the message box. Each test queues the task's JSON, starts the
 * screen, waits for the values to show and then checks what a tap starts: the main tab, the resume
 * editor, an SMS intent, the QR code or a web page. Endpoints outside HttpRequestURL are answered
 * through backend.reply with the code-200 envelope written out. The paging test makes a later
 * message page fail and checks that scrolling again asks for the same page.
 */
package com.norlatro.zhimaiquan.ui.me;

import static com.norlatro.zhimaiquan.ui.JobTest.await;
import static com.norlatro.zhimaiquan.ui.JobTest.click;
import static com.norlatro.zhimaiquan.ui.JobTest.row;
import static com.norlatro.zhimaiquan.ui.JobTest.seen;
import static com.norlatro.zhimaiquan.ui.JobTest.start;
import static com.norlatro.zhimaiquan.ui.JobTest.tapRow;
import static com.norlatro.zhimaiquan.ui.JobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.ui.DRActivity;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.reward.QianBaoTaskActivity;
import com.norlatro.zhimaiquan.ui.reward.RewardDetailActivity;

import org.junit.Test;

/**
 * The coin tasks a user reaches from My reward and the task list, and the message box.
 */
public class TaskJobsTest extends MeScreensBase {

	@Test
	public void commentCompanyTaskShowsTheCountsAndOpensTheCompanyTab() throws Exception {
		// completed 3 is shown as praise_num and prizeAll 50 as /50.
		backend.reply("https://api.jobapp.example/my/comment_company", "{\"code\":200,\"message\":\"ok\","
				+ "\"data\":{\"completed\":3,\"maxCompleted\":5,\"geted\":30,\"prizeAll\":50}}");
		CommentCompanyTaskActivity screen = start(CommentCompanyTaskActivity.class, intent(CommentCompanyTaskActivity.class));
		awaitText(screen, R.id.praise_num, "3");
		assertEquals("/50", text(screen, R.id.coin_total));

		click(screen, R.id.comment);
		Intent main = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The comment button opens MainActivity with extra_int set to TAB_COMPANY.
		assertEquals(MainActivity.TAB_COMPANY, main.getIntExtra("extra_int", -1));
	}

	@Test
	public void completeResumeTaskShowsTheRateAndOpensTheResume() throws Exception {
		// The rate string is shown as given, and prizeAll 100 is shown as /100.
		reply(HttpRequestURL.RESUME_TASK_URL, "{\"rate\":\"60%\",\"prizeAll\":100,\"nowPrize\":20}");
		CompleteResumeTaskActivity screen = start(CompleteResumeTaskActivity.class, intent(CompleteResumeTaskActivity.class));
		awaitRequest(HttpRequestURL.RESUME_TASK_URL, "key-1");
		awaitText(screen, R.id.percent, "60%");
		assertEquals("/100", text(screen, R.id.all_coin));

		click(screen, R.id.complete_resume);
		assertEquals(EditResumeActivity.class.getName(), next(screen));
	}

	@Test
	public void offerWallShowsTheWall() {
		// No reply or request is involved here; type 1 alone must give the wall layout exactly one
		// child.
		DRActivity screen = start(DRActivity.class, new Intent(app, DRActivity.class).putExtra("type", 1));
		assertEquals(1, seen((LinearLayout) screen.findViewById(R.id.wall_layout)).getChildCount());
	}

	@Test
	public void messageBoxListsTheCategoriesAndOpensOne() throws Exception {
		// The box shows one category; tapping it opens RewardMessageActivity, which then requests
		// its list with key-1.
		reply(HttpRequestURL.MESSAGE_BOX_URL, "{\"messageBoxTypeList\":[{\"title\":\"赏金消息\",\"content\":\"到账20元\","
				+ "\"unreadCount\":2}]}");
		MessageBoxActivity box = start(MessageBoxActivity.class, intent(MessageBoxActivity.class));
		ListView list = (ListView) box.findViewById(R.id.list_view);
		await("box", () -> list.getAdapter().getCount() == 1);

		tapRow(list, 0);
		Intent category = shadowOf(box).getNextStartedActivity();
		assertEquals(RewardMessageActivity.class.getName(), category.getComponent().getClassName());
		reply(HttpRequestURL.MESSAGE_LIST_URL, "{\"messageList\":[]}");
		start(RewardMessageActivity.class, category);
		awaitRequest(HttpRequestURL.MESSAGE_LIST_URL, "key-1");
	}

	@Test
	public void resumeMessagesAskForTheSamePageAgainAfterALoadFails() throws Exception {
		String url = HttpRequestURL.MESSAGE_LIST_URL.getBaseUrl();
		// totalCounts 25 against the 10 rows built here means more pages remain, so reaching the
		// end asks for the next page.
		StringBuilder page = new StringBuilder("{\"totalCounts\":25,\"messageBoxList\":[");
		for (int i = 0; i < 10; i++) {
			// A comma precedes each entry except the first, so the ten objects form a valid JSON
			// array.
			page.append(i == 0 ? "" : ",").append("{\"title\":\"简历").append(i).append("\",\"content\":\"已查看\",\"isH5\":0}");
		}
		reply(HttpRequestURL.MESSAGE_LIST_URL, page + "]}");
		ResumeMessageActivity screen = start(ResumeMessageActivity.class, intent(ResumeMessageActivity.class));
		ListView list = com.norlatro.zhimaiquan.ui.JobTest.list(screen, R.id.refresh_view);
		await("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 10);

		// The next page fails; scrolling to the end again asks for the same page anew.
		backend.reply(url, "{\"code\":500,\"message\":\"busy\",\"data\":null}");
		com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView refresh =
				(com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView) screen.findViewById(R.id.refresh_view);
		// Row 9 is the last row of the first page.
		row(list, 9);
		await("asked twice more", () -> {
			// Each poll reports the scroll as idle at the end, and the wait lasts until three
			// requests have arrived: the first page, the failed page and the retry.
			refresh.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			try {
				return backend.received().stream().filter(r -> r.url.startsWith(url)).count() >= 3;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		java.util.List<String> asked = new java.util.ArrayList<>();
		backend.received().stream().filter(r -> r.url.startsWith(url)).forEach(r -> asked.add(r.url));
		// The second and third requests must both carry pageNo=1, so the failure did not advance
		// the page.
		assertTrue(asked.toString(), asked.get(1).contains("pageNo=1") && asked.get(2).contains("pageNo=1"));
	}

	@Test
	public void inviteFriendsTaskSendsTheSmsAndShowsTheQrCode() throws Exception {
		// invitationCode A8 appears in brackets in the tip, inviteFriendsSmsContent becomes
		// sms_body, and inviteFriendsUrl becomes qrcode_url.
		backend.reply("https://api.jobapp.example/my/invite_friends", "{\"code\":200,\"message\":\"ok\",\"data\":{"
				+ "\"invitationCode\":\"A8\",\"task\":{\"completed\":3,\"maxCompleted\":10,\"geted\":30,\"prizeAll\":100,"
				+ "\"prizeScopeList\":[{\"scope\":\"1-5\",\"prize\":5}],"
				+ "\"inviteFriendsUrl\":\"http://api.jobapp.example/invite?c=A8\",\"inviteFriendsSmsContent\":\"来职脉圈 A8\"}}}");
		InviteFriendTaskActivity screen = start(InviteFriendTaskActivity.class, intent(InviteFriendTaskActivity.class));
		awaitText(screen, R.id.invite_num, "3");
		assertEquals("我的邀请码：[A8]", text(screen, R.id.qrcode_tip));

		click(screen, R.id.recommend_to_contact);
		Intent sms = shadowOf(screen).getNextStartedActivity();
		// The contact button builds an ACTION_SENDTO intent rather than sending the SMS itself.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("来职脉圈 A8", sms.getStringExtra("sms_body"));
		click(screen, R.id.right_img);
		Intent qr = shadowOf(screen).getNextStartedActivity();
		assertEquals("http://api.jobapp.example/invite?c=A8", qr.getStringExtra("qrcode_url"));
		QRCodeActivity code = start(QRCodeActivity.class, qr);
		// The QR screen shows the code without brackets and must have a drawable in its image.
		assertEquals("我的邀请码：A8", text(code, R.id.invite_code));
		assertNotNull(seen((ImageView) code.findViewById(R.id.qrcode_img)).getDrawable());
	}

	@Test
	public void sharePostsTaskListsThePostsAndSavesNothingWithoutWeChat() throws Exception {
		// todayGeted 10 is shown as /10. The single post with status 0 fills the list, and
		// get_task stays hidden.
		reply(HttpRequestURL.SHARE_REWARD_NEW_URL, "{\"myShareRewardDto\":{\"everyGeted\":5,\"maxCompleted\":4,"
				+ "\"tomorrowGeted\":20,\"todayGeted\":10,\"todayHaveGeted\":3,\"userTaskRewardNewDtoList\":[{\"idx\":7,"
				+ "\"jobName\":\"Java工程师\",\"status\":0,\"recommendFriendUrl\":\"http://api.jobapp.example/r/7\","
				+ "\"shortRangeDictionaryDto\":{\"min\":\"8000\",\"max\":\"12000\"}}]}}");
		ShareRewardsActivity screen = start(ShareRewardsActivity.class, intent(ShareRewardsActivity.class));
		ListView posts = (ListView) screen.findViewById(R.id.share_reward_list);
		await("posts", () -> posts.getAdapter() != null && posts.getAdapter().getCount() > 0);
		assertEquals("/10", text(screen, R.id.today_total_reward));
		assertEquals(View.GONE, screen.findViewById(R.id.get_task).getVisibility());

		// In this test environment, tapping the share image must not send a save request.
		click(row(posts, 0).findViewById(R.id.share_img));
		assertTrue(backend.received().stream()
				.noneMatch(r -> r.url.startsWith(HttpRequestURL.SAVE_SHARE_REWARD_URL.getBaseUrl())));
		tapRow(posts, 0);
		Intent post = shadowOf(screen).getNextStartedActivity();
		assertEquals(RewardDetailActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(7L, post.getLongExtra("reward_id", -1));
	}

	@Test
	public void qianBaoTaskIsClaimedThenOpensTheTaskPage() throws Exception {
		// Status -1 shows the claim button; the claim request answers 0, after which the button
		// changes and the web page opens with the task url.
		reply(HttpRequestURL.TASK_PLAY_QB_URL, "{\"status\":\"-1\",\"statusDes\":\"未领取\",\"title\":\"钱包任务\","
				+ "\"url\":\"http://api.jobapp.example/qb\"}");
		reply(HttpRequestURL.GET_QB_TASK_URL, "{\"status\":\"0\",\"statusDes\":\"进行中\"}");
		QianBaoTaskActivity screen = start(QianBaoTaskActivity.class, intent(QianBaoTaskActivity.class));
		awaitText(screen, R.id.share, "领取任务");
		assertEquals("未领取", text(screen, R.id.task_status));

		click(screen, R.id.share);
		awaitRequest(HttpRequestURL.GET_QB_TASK_URL, "key-1");
		await("task page", () -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals("去做任务", text(screen, R.id.share));
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://api.jobapp.example/qb", page.getStringExtra("extra_string_url"));
	}

	@Test
	public void sharePostsTaskShowsDoneOnceTodaysCoinsReachTheCap() throws Exception {
		// todayHaveGeted 200 reaches todayGeted 200, so today's total shows the done text in
		// fullwidth brackets. maxCompleted 4 is shown in day_share_time, and the gold icon is
		// hidden.
		reply(HttpRequestURL.SHARE_REWARD_NEW_URL, "{\"myShareRewardDto\":{\"everyGeted\":50,\"maxCompleted\":4,"
				+ "\"tomorrowGeted\":200,\"todayGeted\":200,\"todayHaveGeted\":200}}");
		ShareRewardsActivity screen = start(ShareRewardsActivity.class, intent(ShareRewardsActivity.class));
		awaitText(screen, R.id.day_share_time, "4");
		assertEquals("（" + screen.getString(R.string.has_done) + "）", text(screen, R.id.today_total_reward));
		assertEquals(View.GONE, screen.findViewById(R.id.gold_icon).getVisibility());
	}
}
