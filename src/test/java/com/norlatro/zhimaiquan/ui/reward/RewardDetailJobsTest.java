package com.norlatro.zhimaiquan.ui.reward;

import static com.norlatro.zhimaiquan.ui.reward.Screens.API;
import static com.norlatro.zhimaiquan.ui.reward.Screens.assertOpens;
import static com.norlatro.zhimaiquan.ui.reward.Screens.awaitRequest;
import static com.norlatro.zhimaiquan.ui.reward.Screens.click;
import static com.norlatro.zhimaiquan.ui.reward.Screens.find;
import static com.norlatro.zhimaiquan.ui.reward.Screens.signIn;
import static com.norlatro.zhimaiquan.ui.reward.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.me.EditResumeActivity;
import com.norlatro.zhimaiquan.ui.resume.DeliverResumeResultActivity;
import com.norlatro.zhimaiquan.ui.resume.PerfectResumeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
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

	private static final String RESUME = "http://api.jobnet.example/resume/";
	private static final String OK = "{\"code\":200,\"message\":\"ok\",\"data\":{}}";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.get();
		backend.serve(folder.newFolder());
		backend.reply(API + "reward/rewardDetailV210", "{\"code\":200,\"message\":\"ok\",\"data\":{"
				+ "\"clientGuarantee\":\"http://guarantee.example/\",\"publishUserId\":2002,\"hascollect\":0,"
				+ "\"workPhone\":\"02588886666\",\"reward\":{\"id\":101,\"idx\":101,\"jobName\":\"Android开发工程师\","
				+ "\"rewardName\":\"急招Android开发\",\"workNatureName\":\"全职\",\"cityName\":\"南京\",\"areaName\":\"鼓楼区\","
				+ "\"monthlypayRange\":{\"id\":5,\"min\":\"10000\",\"max\":\"15000\"},\"workExperienceName\":\"3-5年\","
				+ "\"educationName\":\"本科\",\"bounty\":2000,\"peopleNum\":1,\"amount\":2000,\"isMessage\":1,"
				+ "\"updateTime\":\"2026-12-01\",\"companyInfoDto\":{\"idx\":9,\"name\":\"南京星河科技\"},"
				+ "\"publishUserInfoDto\":{\"name\":\"王经理\",\"positionName\":\"HR\",\"companyName\":\"南京星河科技\"},"
				+ "\"welfareList\":[{\"name\":\"五险一金\"}],\"tagList\":[],\"otherRewards\":[],\"otherRecommendRewards\":[]}}}");
	}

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
		find(detail, "¥10000-¥15000");
		find(detail, "五险一金");
		find(detail, "王经理");
	}

	@Test
	public void favoriteIsSavedAndDeletedAndTold() throws Exception {
		backend.reply(RESUME + "save_favorites", OK);
		backend.reply(RESUME + "delete_favorites", OK);
		signIn();
		RewardDetailActivity detail = detail();
		int[] told = new int[1];
		detail.getContentResolver().registerContentObserver(ZMQApplication.CHANGE_COLLECT_URI, false,
				new ContentObserver(new Handler(Looper.getMainLooper())) {
					@Override
					public void onChange(boolean selfChange) {
						told[0]++;
					}
				});

		click(detail, R.id.right_img);
		assertTrue(awaitRequest(RESUME + "save_favorites").contains("101"));
		click(detail, R.id.right_img);
		assertTrue(awaitRequest(RESUME + "delete_favorites").contains("101"));
		assertEquals(2, told[0]);
	}

	@Test
	public void favoriteAsksAGuestToLogIn() {
		assertOpens(LoginActivity.class, click(detail(), R.id.right_img));
	}

	/** Signed in with a bound phone, the user taps "deliver resume" and gets the resume check. */
	private PerfectResumeActivity deliver(String isResume) throws Exception {
		backend.reply("https://passport.jobapp.example/checkBindingMobile",
				"{\"code\":200,\"message\":\"ok\",\"data\":{\"status\":1,\"phone\":\"13800000000\"}}");
		backend.reply(API + "resume/new/is_resume", "{\"code\":200,\"message\":\"ok\",\"data\":{\"isResume\":\""
				+ isResume + "\",\"personalInfo\":1,\"intentPosition\":1,\"workExp\":0,\"educationBg\":1,\"workProduct\":0,"
				+ "\"myBriefInfoDto\":{\"name\":\"李雷\",\"workExpCount\":0,\"educationBgCount\":1}}}");
		signIn();
		RewardDetailActivity detail = detail();
		awaitRequest("https://passport.jobapp.example/checkBindingMobile");
		Intent perfect = click(detail, R.id.delivery_resume);
		assertOpens(PerfectResumeActivity.class, perfect);
		PerfectResumeActivity resume = start(PerfectResumeActivity.class, perfect);
		awaitRequest(API + "resume/new/is_resume");
		find(resume, "李雷");
		return resume;
	}

	@Test
	public void resumeIsDeliveredToTheReward() throws Exception {
		backend.reply(API + "resume/new/delivery_resume", "{\"code\":200,\"message\":\"ok\","
				+ "\"data\":{\"deliveryResume\":\"3\",\"deliveryTime\":\"2026-12-16 10:00\"}}");
		PerfectResumeActivity resume = deliver("yes");
		click(resume, R.id.deliver_confirm);
		assertTrue(awaitRequest(API + "resume/new/delivery_resume").contains("rewardIdx=101"));

		Intent result = shadowOf(resume).getNextStartedActivity();
		assertOpens(DeliverResumeResultActivity.class, result);
		assertEquals(0, result.getIntExtra("type", -1));
		assertTrue(resume.isFinishing());
	}

	@Test
	public void missingResumeIsEditedBeforeDelivery() throws Exception {
		PerfectResumeActivity resume = deliver("no");
		click(resume, R.id.deliver_confirm);
		Dialog remind = ShadowDialog.getLatestDialog();
		remind.findViewById(R.id.confirm).performClick();

		Intent edit = shadowOf(resume).getNextStartedActivity();
		assertOpens(EditResumeActivity.class, edit);
		assertEquals(1, edit.getIntExtra("type", -1));
		assertEquals(101L, edit.getLongExtra("reward_idx", 0));
	}
}
