/*
 * Exercises the part-time post screens: the filtered list reached from the main screen's second
 * tile, a post's detail with its login gate, and confirming the work done with a code to claim the
 * bounty. Each test queues replies on `backend`, starts screens with the intents the previous
 * screen produced, and checks both the views and the requests received. The two confirm tests
 * share `confirmScreenFromDeliveries`, which signs in and opens the confirm screen from the user's
 * deliveries list. They differ only in whether the confirm reply reports success or a failure
 * message.
 */
package com.norlatro.zhimaiquan.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.JobTest;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.me.DeliveredPostActivity;
import com.norlatro.zhimaiquan.ui.me.EntryActivity;
import com.norlatro.zhimaiquan.ui.me.EntryResultActivity;
import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The part-time posts: the list with its filters, a post's detail, and confirming the work done to
 * claim the bounty, each through its screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PartTimeJobsTest extends JobTest {

	/**
	 * The confirm endpoint is on the https host, and both confirm tests queue different replies
	 * for it.
	 */
	private static final String CONFIRM = "https://api.jobapp.example/my/new/confirm_entry";
	/**
	 * One part-time post with idx 7; the filter test reuses it with idx changed to 8 so the
	 * refetched list can be told apart.
	 */
	private static final String POST = "{\"idx\":7,\"jobName\":\"促销员\",\"partTimeSalary\":150,"
			+ "\"partTimeSalaryTypeName\":\"元/天\",\"workAddress\":\"新街口\",\"workTime\":\"周末\"}";

	/**
	 * Counts only data rows, for example 3 adapter items with one header and one footer give 1;
	 * called with a ListView, a bare `rows(...)` resolves to this method, so the inherited helper
	 * is written `JobTest.rows`.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void partTimeTileListsPostsAndAFilterNarrowsThem() throws Exception {
		// Options are 不限 (id 0) and 促销 (id 12); picking 促销 must send `jobId=12`.
		backend.reply(API + "reward/rewardFilter/partTimeFilter", "{\"code\":200,\"message\":\"ok\",\"data\":{"
				+ "\"jobList\":[{\"id\":0,\"name\":\"不限\"},{\"id\":12,\"name\":\"促销\"}]}}");
		backend.reply(API + "jobType/partTimeIndex", "{\"code\":200,\"message\":\"ok\",\"data\":{\"rewards\":[" + POST
				+ "],\"query\":{\"totalCounts\":1}}}");
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
		click(main, R.id.second_trade);
		Intent intent = next(main);
		assertEquals(PartTimeFilterActivity.class.getName(), intent.getComponent().getClassName());

		PartTimeFilterActivity filter = start(PartTimeFilterActivity.class, intent);
		assertEquals("兼职", text(filter, R.id.title_content));
		ListView posts = list(filter, R.id.reward_list);
		await("posts", () -> rows(posts) == 1);
		// The filtered list is another post.
		backend.reply(API + "jobType/partTimeIndex", "{\"code\":200,\"message\":\"ok\",\"data\":{\"rewards\":["
				+ POST.replace("\"idx\":7", "\"idx\":8") + "],\"query\":{\"totalCounts\":1}}}");
		assertEquals("职位", text(filter, R.id.tab_first));
		// The tab opens its options once the filter reply has come.
		View content = filter.findViewById(R.id.filter_content);
		// Clicks only while the options are hidden, so a later pass does not close them again.
		await("options shown", () -> {
			if (content.getVisibility() != View.VISIBLE) {
				click(filter, R.id.tab_first);
			}
			return content.getVisibility() == View.VISIBLE;
		});
		assertEquals(2, JobTest.rows((ListView) filter.findViewById(R.id.filter_list)).getAdapter().getCount());
		Screens.tap(filter, "促销");
		assertEquals("促销", text(filter, R.id.tab_first));
		// The refetch carries the chosen option's id, 12.
		await("filtered", () -> received(API + "jobType/partTimeIndex", "jobId=12") != null);
		// The list shows the new reply once its first item has idx 8.
		await("new rows", () -> ((RewardModel) posts.getItemAtPosition(0)).getIdx() == 8);

		Intent detail = Screens.tap(filter, "促销员");
		assertEquals(PartTimeDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail is opened with the tapped post's idx as a long extra.
		assertEquals(8L, detail.getLongExtra(PartTimeDetailActivity.REWARD_ID_KEY, -1));
	}

	@Test
	public void detailShowsThePostAndDeliveringAsksForLoginFirst() throws Exception {
		backend.reply(API + "reward/rewardDetailV210", "{\"code\":200,\"message\":\"ok\",\"data\":{\"reward\":{"
				+ "\"rewardName\":\"周末促销\",\"jobName\":\"促销员\",\"amount\":50,\"partTimeSalary\":150,"
				+ "\"partTimeSalaryTypeName\":\"元/天\",\"partTimeSalaryClearName\":\"日结\",\"partTimeBeginTime\":\"09:00\","
				+ "\"partTimeEndTime\":\"18:00\",\"partTimeTimeTypeName\":\"周末\",\"workAddress\":\"新街口\",\"companyInfoDto\":{\"name\":\"金鹰商贸\"}}}}");
		Intent intent = new Intent(app, PartTimeDetailActivity.class).putExtra(PartTimeDetailActivity.REWARD_ID_KEY, 7L);
		PartTimeDetailActivity detail = start(PartTimeDetailActivity.class, intent);
		// A first visit shows the guide over the detail; a tap closes it.
		click(detail, R.id.tip);
		await("detail", () -> "促销员".equals(text(detail, R.id.post)));
		// The id 7 from the intent extra is sent as `rewardIdx`.
		assertTrue(received(API + "reward/rewardDetailV210", "rewardIdx=7") != null);
		assertEquals("周末促销", text(detail, R.id.post_description));
		// Salary joins amount and unit, then a full-width comma and the payment term: 150 + 元/天 +
		// ，日结.
		assertEquals("150元/天，日结", text(detail, R.id.salary));
		// Time reads begin 至 end, then a full-width comma and the time type.
		assertEquals("09:00至18:00，周末", text(detail, R.id.time));
		assertEquals("新街口", text(detail, R.id.location));
		assertEquals("金鹰商贸", text(detail, R.id.company_name));

		click(detail, R.id.delivery_resume);
		Intent login = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Not signed in, delivering starts login for a result with `from_type` 1.
		assertEquals(1, login.getIntExtra("from_type", -1));
	}

	/** Signed in, the user's deliveries list a part-time post whose work is agreed. */
	private EntryActivity confirmScreenFromDeliveries() throws Exception {
		// Signs in with session key `key-1` before the deliveries list is requested.
		restart("key-1");
		// One delivery, id 31, for a part-time post (`workNature` 2); its row offers the confirm
		// button.
		backend.reply("https://api.jobapp.example/my/get_delivery_position", "{\"code\":200,\"message\":\"ok\",\"data\":{"
				+ "\"totalCounts\":1,\"deliveryPositionList\":[{\"deliveryId\":31,\"status\":10,\"rewardStatus\":1,"
				+ "\"readStatus\":1,\"issuerUserId\":1002,\"contactName\":\"李四\",\"workPhone\":\"02580000000\","
				+ "\"highRewardDto\":{\"jobName\":\"促销员\",\"workNature\":2,\"amount\":50}}]}}");
		DeliveredPostActivity deliveries = start(DeliveredPostActivity.class, new Intent(app, DeliveredPostActivity.class));
		ListView rows = list(deliveries, R.id.refresh_view);
		await("deliveries", () -> rows.getAdapter() != null && rows(rows) > 0);
		// The first data row sits after any header views, so the lookup skips them.
		click(rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.operation_btn));
		Intent intent = next(deliveries);
		// A true `KEY_TYPE` is what this flow passes to the confirm screen.
		assertTrue(intent.getBooleanExtra(EntryActivity.KEY_TYPE, false));
		return start(EntryActivity.class, intent);
	}

	@Test
	public void confirmingTheWorkDoneClaimsTheBounty() throws Exception {
		// `confirmStatus` 1 marks success, with the bonus time and amount the result screen shows.
		backend.reply(CONFIRM, "{\"code\":200,\"message\":\"ok\",\"data\":{\"confirmEntryDto\":{\"confirmStatus\":1,"
				+ "\"bonusTime\":\"2024-05-01\",\"actualAmount\":50,\"userName\":\"张三\",\"userAmount\":50}}}");
		EntryActivity entry = confirmScreenFromDeliveries();
		assertEquals("确认完工", text(entry, R.id.confirm));
		type(entry, R.id.verify_code, "8866");
		click(entry, R.id.confirm);

		await("confirmed", entry::isFinishing);
		// Both the typed code and the delivery id 31 from the list go into the request body.
		assertTrue(received(CONFIRM, "8866") != null);
		assertTrue(received(CONFIRM, "\"deliveryId\":31") != null);
		EntryResultActivity result = start(EntryResultActivity.class, next(entry));
		seen(result.findViewById(R.id.success_layout));
		assertEquals("成功领赏", text(result, R.id.part_time_title));
		assertEquals("2024-05-01", text(result, R.id.part_time_time));
		// The amount 50 is shown with one decimal place, as ¥50.0.
		assertEquals("¥50.0", text(result, R.id.reward));
	}

	@Test
	public void wrongCodeShowsTheFailureAndKeepsTheCodeScreen() throws Exception {
		// `confirmStatus` 0 is a failure, and `errorMessage` is the text the result screen should
		// show.
		backend.reply(CONFIRM, "{\"code\":200,\"message\":\"ok\",\"data\":{\"confirmEntryDto\":{\"confirmStatus\":0,"
				+ "\"errorMessage\":\"验证码错误\"}}}");
		EntryActivity entry = confirmScreenFromDeliveries();
		click(entry, R.id.confirm);
		// With no code typed, a toast asks for it and no request is checked for.
		assertEquals("请输入赏金验证码", ShadowToast.getTextOfLatestToast());
		type(entry, R.id.verify_code, "0000");
		click(entry, R.id.confirm);

		await("result", () -> shadowOf(entry).peekNextStartedActivity() != null);
		// On failure the result screen opens but the code screen stays, so the user can enter the
		// code again.
		assertFalse(entry.isFinishing());
		EntryResultActivity result = start(EntryResultActivity.class, next(entry));
		seen(result.findViewById(R.id.faild_layout));
		assertEquals("验证码错误", text(result, R.id.fail_tip));
	}
}
