package com.norlatro.zhimaiquan.ui.enterprise;

import static com.norlatro.zhimaiquan.ui.JobTest.await;
import static com.norlatro.zhimaiquan.ui.JobTest.click;
import static com.norlatro.zhimaiquan.ui.JobTest.storedSession;
import static com.norlatro.zhimaiquan.ui.JobTest.text;
import static com.norlatro.zhimaiquan.ui.JobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.model.BankModel;
import com.norlatro.zhimaiquan.model.PostSubModel;
import com.norlatro.zhimaiquan.model.SearchModel;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.me.ChooseBankCardActivity;
import com.norlatro.zhimaiquan.ui.reward.JobChooseActivity;
import com.norlatro.zhimaiquan.ui.reward.PartTimeDetailActivity;
import com.norlatro.zhimaiquan.ui.reward.RewardDetailActivity;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshSlideListView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshSwipeListView;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;

/**
 * The recruiter's jobs (J11), each from where a user reaches it, signed in as the app's start
 * restores a session, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseJobsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ZMQApplication app = ZMQApplication.getInstance();
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.get();
		backend.serve(folder.newFolder());
		storedSession();
	}

	private void reply(HttpRequestURL url, String data) throws Exception {
		backend.reply(url.getBaseUrl(), "{\"code\":200,\"message\":\"ok\",\"data\":" + data + "}");
	}

	/** The requests got for url, query and body, once there are count of them. */
	private List<String> sent(HttpRequestURL url, int count) throws Exception {
		await(url.getBaseUrl(), () -> requests(url).size() >= count);
		return requests(url);
	}

	/** The last request got for url, once there is one. */
	private String sent(HttpRequestURL url) throws Exception {
		List<String> got = sent(url, 1);
		return got.get(got.size() - 1);
	}

	/**
	 * Checks that the last request for url carries each of pairs ("key=value"), in its query or as
	 * a JSON member of its body.
	 */
	private String assertSent(HttpRequestURL url, String... pairs) throws Exception {
		String request = sent(url);
		for (String pair : pairs) {
			String[] kv = pair.split("=", 2);
			assertTrue(pair + " in " + request, request.contains(pair) || request.contains("\"" + kv[0] + "\":" + kv[1])
					|| request.contains("\"" + kv[0] + "\":\"" + kv[1] + "\""));
		}
		return request;
	}

	private List<String> requests(HttpRequestURL url) {
		try {
			return backend.received().stream().filter(r -> r.url.startsWith(url.getBaseUrl()))
					.map(r -> URLDecoder.decode(r.url, StandardCharsets.UTF_8) + " " + r.body).collect(Collectors.toList());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(ZMQApplication.getInstance(), screen)).setup().get();
	}

	private static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	/** The screen from activity's next started intent, checked to be screen. */
	private static <T extends Activity> T next(Activity activity, Class<T> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	private static Intent nextIntent(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Clicks the item with text in the latest dialog's list, once that dialog shows it. */
	private static void choose(String text) throws Exception {
		boolean[] clicked = { false };
		await(text, () -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			clicked[0] |= dialog != null && dialog.isShowing() && clickText(dialog.getWindow().getDecorView(), text);
			return clicked[0];
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static final String INDEX = "{\"balance\":120.5,\"pendCount\":3,\"newPendCount\":0,\"filterCount\":2,"
			+ "\"newEntryCount\":1,\"status\":1,\"shortCompanyUserAccountDto\":{\"companyName\":\"示例科技\","
			+ "\"imageStatus\":1,\"imageStatusName\":\"已认证\",\"isVip\":0}}";

	private MyRecruitmentActivity dashboard() throws Exception {
		reply(HttpRequestURL.COMPANY_INDEX_URL, INDEX);
		SharedPreferenceUtils.setSharedPreferences("first_my_recruitment", false, app);
		MyRecruitmentActivity activity = start(MyRecruitmentActivity.class);
		await("index", () -> text(activity, R.id.remain_money).contains("120.5"));
		return activity;
	}

	@Test
	public void openRecruitmentServiceFromTheRewardTile() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.more_trade);
		reply(HttpRequestURL.CHECK_BIND_MOBILE_URL, "{\"status\":1,\"phone\":\"13800000000\"}");
		DredgeRecruitActivity dredge = next(main, DredgeRecruitActivity.class);
		sent(HttpRequestURL.CHECK_BIND_MOBILE_URL);
		click(dredge, R.id.dredge_btn);
		EnterpriseInfoActivity info = next(dredge, EnterpriseInfoActivity.class);
		assertTrue(dredge.isFinishing());

		reply(HttpRequestURL.SHORT_COMPANY_INFO_URL, "{\"companyUserAccountDto\":{\"address\":\"科技路1号\","
				+ "\"locProvince\":1,\"locProvinceName\":\"广东\",\"locCity\":2,\"locCityName\":\"深圳\",\"locArea\":3,"
				+ "\"locAreaName\":\"南山\",\"contactName\":\"李四\",\"workPhone\":\"0755-1\",\"email\":\"a@b.example\"}}");
		click(info, R.id.company_name_layout);
		Intent search = nextIntent(info, com.norlatro.zhimaiquan.ui.resume.SearchActivity.class);
		SearchModel company = new SearchModel();
		company.setTitle("示例科技");
		company.setKey("77");
		shadowOf(info).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("choose", company));
		assertSent(HttpRequestURL.SHORT_COMPANY_INFO_URL, "companyIdx=77");
		await("company", () -> text(info, R.id.address_name).equals("广东深圳南山"));

		reply(HttpRequestURL.COMPANY_SCALE_NEW_URL, "{\"scaleList\":[{\"id\":5,\"min\":50,\"max\":99}]}");
		click(info, R.id.company_scale_layout);
		choose("50-99");
		reply(HttpRequestURL.COMPANY_INDUSTRY_URL, "{\"industryList\":[{\"id\":8,\"name\":\"互联网\"}]}");
		click(info, R.id.company_industry_layout);
		choose("互联网");

		reply(HttpRequestURL.DREDGE_RECRUITMENT_URL, "\"\"");
		click(info, R.id.confirm_btn);
		assertSent(HttpRequestURL.DREDGE_RECRUITMENT_URL, "scaleId=5", "industryId=8", "companyName=示例科技", "locCity=2");
		await("dashboard", info::isFinishing);
		nextIntent(info, MyRecruitmentActivity.class);
	}

	@Test
	public void dashboardShowsTheCompanyAndCounts() throws Exception {
		reply(HttpRequestURL.TAG_STATUS_URL, "{\"indexTagStatusList\":[{\"status\":1,\"tagName\":\"我的招聘\",\"num\":2},"
				+ "{\"status\":0}]}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await("tag status", () -> text(main, R.id.more_text).equals("我的招聘"));
		click(main, R.id.more_trade);
		nextIntent(main, MyRecruitmentActivity.class);

		reply(HttpRequestURL.COMMENT_COUNT_URL, "{\"allCommentsCount\":4,\"unreadCount\":0}");
		MyRecruitmentActivity activity = dashboard();
		assertTrue(text(activity, R.id.company_name).startsWith("示例科技"));
		assertEquals("已认证", text(activity, R.id.status));
		assertEquals(View.GONE, activity.findViewById(R.id.recharge_btn).getVisibility());
		assertEquals("1", text(activity, R.id.has_entry_num));
		await("comments", () -> text(activity, R.id.comment_num).contains("4"));

		click(activity, R.id.not_fit_layout);
		assertEquals(1, nextIntent(activity, WaitHandlerActivity.class).getIntExtra("type", -1));
		click(activity, R.id.remain_money_layout);
		assertEquals("示例科技", nextIntent(activity, RewardAccountActivity.class).getStringExtra("company_name"));
	}

	@Test
	public void companyProfileUploadsTheLicenceAndSavesTags() throws Exception {
		MyRecruitmentActivity dashboard = dashboard();
		reply(HttpRequestURL.COMPANY_INFO_URL, "{\"companyUserAccountDto\":{\"companyName\":\"示例科技\",\"imageStatus\":2,"
				+ "\"imageStatusName\":\"审核不通过\",\"address\":\"科技路1号\",\"contactName\":\"李四\","
				+ "\"workPhone\":\"0755-1\",\"email\":\"a@b.example\",\"scaleId\":5,\"industryId\":8}}");
		click(dashboard, R.id.base_info_layout);
		EnterpriseBaseInfoActivity info = next(dashboard, EnterpriseBaseInfoActivity.class);
		await("info", () -> text(info, R.id.status).equals("审核不通过"));

		// The licence photo, picked from the album, goes to the upload stand-in with the key the
		// token request gives, then to the server.
		click(info, R.id.business_license_img);
		choose("相册");
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File photo = new File(app.getCacheDir(), "licence.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		backend.reply("http://api.jobnet.example/get_token", "{\"code\":200,\"message\":\"ok\","
				+ "\"data\":{\"token\":\"t\",\"key\":\"licence/1.jpg\",\"url\":\"http://images.example/licence/1.jpg\"}}");
		reply(HttpRequestURL.UPLOAD_LICENCE_URL, "\"\"");
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertSent(HttpRequestURL.UPLOAD_LICENCE_URL, "key=licence/1.jpg",
				"bucketName=" + app.getEnterpriseBucketName());
		assertTrue(new File(app.getFilesDir(), "qiniu/licence/1.jpg").isFile());
		await("licence sent", () -> text(info, R.id.status).equals("待审核"));

		reply(HttpRequestURL.COMPANY_TAG_URL, "{\"companyTagList\":[{\"tagName\":\"五险一金\"},{\"tagName\":\"弹性工作\"}]}");
		click(info, R.id.label_layout);
		Intent tagsIntent = shadowOf(info).getNextStartedActivityForResult().intent;
		PostBrightActivity tags = start(PostBrightActivity.class, tagsIntent);
		GridView grid = (GridView) tags.findViewById(R.id.grid_view);
		await("tags", () -> grid.getAdapter() != null);
		grid.performItemClick(null, 1, 1);
		type(tags, R.id.label_input, "双休");
		click(tags, R.id.confirm);
		click(tags, R.id.right_text);
		shadowOf(info).receiveResult(tagsIntent, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
		assertEquals("弹性工作/双休", text(info, R.id.label_name));

		reply(HttpRequestURL.COMPANY_INFO_UPDATE_URL, "\"\"");
		click(info, R.id.right_text);
		assertSent(HttpRequestURL.COMPANY_INFO_UPDATE_URL, "tags=弹性工作/双休", "scaleId=5", "contactName=李四");
		await("saved", info::isFinishing);
	}

	private static final String TEMPLATE = "{\"reward\":{\"workNatureId\":\"1\",\"workNatureName\":\"全职\","
			+ "\"jobId\":\"301\",\"jobName\":\"Java工程师\",\"monthlypayRange\":{\"id\":4,\"min\":\"8000\",\"max\":\"15000\"},"
			+ "\"provinceName\":\"广东\",\"cityName\":\"深圳\",\"areaName\":\"南山\",\"workProvinceId\":\"1\","
			+ "\"workCityId\":\"2\",\"workAreaId\":\"3\",\"workExperienceId\":\"2\",\"workExperienceName\":\"1-3年\","
			+ "\"education\":\"3\",\"educationName\":\"本科\",\"description\":\"写代码\"}}";

	/** The release screen of type (0 bounty, 1 free) from the dashboard, filled by the job's template. */
	private ReleasePostActivity releaseScreen(int type) throws Exception {
		MyRecruitmentActivity dashboard = dashboard();
		SharedPreferenceUtils.setSharedPreferences("first_release_post", false, app);
		click(dashboard, R.id.release_post);
		ShadowDialog.getLatestDialog().findViewById(type == 0 ? R.id.reward_release : R.id.free_release).performClick();
		ReleasePostActivity release = next(dashboard, ReleasePostActivity.class);

		reply(HttpRequestURL.REWARD_TEMPLATE_URL, TEMPLATE);
		click(release, R.id.type_layout);
		Intent job = shadowOf(release).getNextStartedActivityForResult().intent;
		assertEquals(JobChooseActivity.class.getName(), job.getComponent().getClassName());
		PostSubModel chosen = new PostSubModel();
		chosen.setAid("301");
		chosen.setName("Java工程师");
		shadowOf(release).receiveResult(job, Activity.RESULT_OK, new Intent().putExtra("job_info", chosen));
		assertSent(HttpRequestURL.REWARD_TEMPLATE_URL, "jobId=301");
		await("template", () -> text(release, R.id.education).equals("本科"));
		type(release, R.id.post_name, "Java工程师");
		return release;
	}

	@Test
	public void releaseAFreePost() throws Exception {
		ReleasePostActivity release = releaseScreen(1);
		assertEquals("8000-15000", text(release, R.id.salary));
		type(release, R.id.free_people_num, "3");
		reply(HttpRequestURL.INSERT_POST_URL, "\"\"");
		click(release, R.id.release);
		assertSent(HttpRequestURL.INSERT_POST_URL, "bounty=0", "peopleNum=3", "rewardName=Java工程师", "jobId=301",
				"monthlypayRangeId=4", "workCityId=2");
		await("released", release::isFinishing);
		assertEquals(0, nextIntent(release, ReleasePostResultActivity.class).getIntExtra("result", -1));
	}

	@Test
	public void bountyPostIsPaidFromTheBalanceWhenReleased() throws Exception {
		ReleasePostActivity release = releaseScreen(0);
		type(release, R.id.reward_money, "200");
		type(release, R.id.people_num, "2");
		assertEquals("460.00元", text(release, R.id.total_money));
		click(release, R.id.release);

		reply(HttpRequestURL.BALANCE_URL, "{\"balance\":1000,\"isVip\":false}");
		SharedPreferenceUtils.setSharedPreferences("first_pay_post", false, app);
		PayRewardActivity pay = next(release, PayRewardActivity.class);
		await("balance", () -> text(pay, R.id.balance).equals("1000.00元"));
		assertEquals("460.00元", text(pay, R.id.total));
		reply(HttpRequestURL.INSERT_POST_URL, "\"\"");
		click(pay, R.id.pay_btn);
		assertSent(HttpRequestURL.INSERT_POST_URL, "bounty=200", "peopleNum=2", "jobId=301");
		await("paid", pay::isFinishing);
		assertTrue(release.isFinishing());
		assertEquals(0, nextIntent(pay, ReleasePostResultActivity.class).getIntExtra("result", -1));
	}

	@Test
	public void bountyBelowTheMinimumOrAboveTheBalanceIsNotPaid() throws Exception {
		ReleasePostActivity release = releaseScreen(0);
		type(release, R.id.reward_money, "99");
		type(release, R.id.people_num, "1");
		click(release, R.id.release);
		assertEquals("全职或实习赏金至少100", ShadowToast.getTextOfLatestToast());

		type(release, R.id.reward_money, "1000");
		click(release, R.id.release);
		reply(HttpRequestURL.BALANCE_URL, "{\"balance\":1000,\"isVip\":false}");
		SharedPreferenceUtils.setSharedPreferences("first_pay_post", false, app);
		PayRewardActivity pay = next(release, PayRewardActivity.class);
		await("balance", () -> text(pay, R.id.balance).equals("1000.00元（余额不足）"));
		assertFalse(pay.findViewById(R.id.pay_btn).isClickable());
	}

	/** The recharge screen from the dashboard of a company with nothing left. */
	private RechargeActivity rechargeScreen() throws Exception {
		reply(HttpRequestURL.COMPANY_INDEX_URL, INDEX.replace("120.5", "0"));
		SharedPreferenceUtils.setSharedPreferences("first_my_recruitment", false, app);
		reply(HttpRequestURL.RECHARGE_STATUS_URL, "{\"aliPayStatus\":1,\"unionPayStatus\":1}");
		MyRecruitmentActivity dashboard = start(MyRecruitmentActivity.class);
		await("index", () -> dashboard.findViewById(R.id.recharge_btn).getVisibility() == View.VISIBLE);
		click(dashboard, R.id.recharge_btn);
		RechargeActivity recharge = next(dashboard, RechargeActivity.class);
		sent(HttpRequestURL.RECHARGE_STATUS_URL);
		return recharge;
	}

	@Test
	public void rechargeOrderGoesToThePaymentAndTheServerSaysItIsUnpaid() throws Exception {
		RechargeActivity recharge = rechargeScreen();
		type(recharge, R.id.recharge_money, "100");
		reply(HttpRequestURL.ALI_PAY_ORDER_URL, "{\"orderId\":9,\"subject\":\"充值\",\"body\":\"余额\"}");
		backend.reply(HttpRequestURL.RECHARGE_ALIPAY_ORDER_URL.getBaseUrl(), "{\"code\":500,\"message\":\"订单未支付\"}");
		click(recharge, R.id.recharge_btn);
		assertSent(HttpRequestURL.ALI_PAY_ORDER_URL, "amt=100", "sessionKey=key-1");
		assertSent(HttpRequestURL.RECHARGE_ALIPAY_ORDER_URL, "orderId=9");
		await("unpaid", () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(recharge.isFinishing());

		// UnionPay's control isn't on this device.
		click(recharge, R.id.union_pay_layout);
		reply(HttpRequestURL.UNION_PAY_ORDER_URL, "{\"unionTn\":\"tn-1\"}");
		click(recharge, R.id.recharge_btn);
		assertSent(HttpRequestURL.UNION_PAY_ORDER_URL, "amt=100");
		await("no control", () -> "未安装银联支付控件，无法支付".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(recharge.isFinishing());
	}

	@Test
	public void rechargeWithoutAnAmountMakesNoOrder() throws Exception {
		RechargeActivity recharge = rechargeScreen();
		type(recharge, R.id.recharge_money, "0");
		click(recharge, R.id.recharge_btn);
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		assertTrue(requests(HttpRequestURL.ALI_PAY_ORDER_URL).isEmpty());
	}

	/** Lets the screens' delayed list updates (400 ms) run. */
	private static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The row view of position in list, laid out. */
	private static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static void clickRow(ListView list, int position, int id) {
		row(list, position).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static final String POSTS = "{\"page\":{\"totalCounts\":2},\"list\":["
			+ "{\"id\":21,\"idx\":11,\"rewardName\":\"Java工程师\",\"bounty\":200,\"workNatureId\":1,\"resumeNum\":3,"
			+ "\"jobName\":\"Java\",\"cityName\":\"深圳\",\"areaName\":\"南山\",\"updateTime\":\"2024-04-01\"},"
			+ "{\"id\":22,\"idx\":12,\"rewardName\":\"促销员\",\"bounty\":0,\"workNatureId\":2,\"resumeNum\":0,"
			+ "\"jobName\":\"促销\",\"cityName\":\"深圳\",\"areaName\":\"福田\",\"updateTime\":\"2024-04-02\"}]}";

	@Test
	public void activePostsRefreshEditViewDeliveriesAndOffline() throws Exception {
		MyRecruitmentActivity dashboard = dashboard();
		reply(HttpRequestURL.VALID_REWARD_URL, POSTS);
		click(dashboard, R.id.valid_post_layout);
		ValidPostActivity posts = next(dashboard, ValidPostActivity.class);
		later();
		assertSent(HttpRequestURL.VALID_REWARD_URL, "pageNo=0", "sessionKey=key-1");
		ListView list = ((PullToRefreshSlideListView) posts.findViewById(R.id.refresh_view)).getRefreshableView();
		await("posts", () -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount() == 2);
		assertEquals("Java工程师", ((TextView) row(list, 0).findViewById(R.id.post_name)).getText().toString());

		clickRow(list, 0, R.id.more_layout);
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.slide_layout).getVisibility());
		reply(HttpRequestURL.REFRESH_REWARD_URL, "{\"updateTime\":\"2024-05-01\"}");
		clickRow(list, 0, R.id.refresh);
		assertSent(HttpRequestURL.REFRESH_REWARD_URL, "rewardIdx=11");
		await("refreshed", () -> {
			later();
			return ((TextView) row(list, 0).findViewById(R.id.update_time)).getText().toString().equals("更新时间:2024-05-01");
		});

		clickRow(list, 0, R.id.edit);
		Intent edit = nextIntent(posts, ReleasePostActivity.class);
		assertEquals(11, edit.getLongExtra("idx", -1));
		assertEquals(0, edit.getIntExtra("type", -1));
		clickRow(list, 1, R.id.see);
		assertEquals(12, nextIntent(posts, PartTimeDetailActivity.class).getLongExtra("reward_id", -1));
		clickRow(list, 0, R.id.delivery_num_layout);
		assertEquals(21, nextIntent(posts, DeliveryListActivity.class).getLongExtra("reward_id", -1));

		clickRow(list, 1, R.id.referrals);
		reply(HttpRequestURL.OFFLINE_REWARD_URL, "\"\"");
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertSent(HttpRequestURL.OFFLINE_REWARD_URL, "rewardIdx=12");
		await("offline", () -> {
			later();
			return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
		});
	}

	@Test
	public void offlinePostsOpenAndDelete() throws Exception {
		MyRecruitmentActivity dashboard = dashboard();
		reply(HttpRequestURL.OFFLINE_POST_LIST_URL, POSTS);
		click(dashboard, R.id.invalid_post_layout);
		ReferralsPostActivity posts = next(dashboard, ReferralsPostActivity.class);
		later();
		ListView list = ((PullToRefreshSlideListView) posts.findViewById(R.id.refresh_view)).getRefreshableView();
		await("posts", () -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount() == 2);

		clickRow(list, 0, R.id.more_layout);
		clickRow(list, 0, R.id.see);
		assertEquals(11, nextIntent(posts, RewardDetailActivity.class).getLongExtra("reward_id", -1));
		clickRow(list, 0, R.id.delete);
		reply(HttpRequestURL.OFFLINE_POST_DELETE_URL, "\"\"");
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertSent(HttpRequestURL.OFFLINE_POST_DELETE_URL, "rewardIdx=11");
		await("deleted", () -> {
			later();
			return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
		});
		assertEquals("促销员", ((TextView) row(list, 0).findViewById(R.id.post_name)).getText().toString());
	}

	private static final String CANDIDATES = "{\"page\":{\"totalCounts\":2},\"pendResumeDtoList\":["
			+ "{\"id\":31,\"userId\":501,\"name\":\"王五\",\"status\":10,\"bounty\":200,\"verifyCode\":\"8888\"},"
			+ "{\"id\":32,\"userId\":502,\"name\":\"赵六\",\"status\":40,\"bounty\":200}]}";

	@Test
	public void deliveriesOfAPostSendTheBountyCode() throws Exception {
		reply(HttpRequestURL.REWARD_DELIVERY_LIST_URL, CANDIDATES);
		DeliveryListActivity deliveries = start(DeliveryListActivity.class, new Intent().putExtra("reward_id", 21L));
		assertSent(HttpRequestURL.REWARD_DELIVERY_LIST_URL, "rewardId=21", "pageNo=0");
		await("deliveries", () -> deliveries.mTitle.getText().toString().equals("投递（2）"));
		ListView list = ((PullToRefreshListView) deliveries.findViewById(R.id.lv_delivery)).getRefreshableView();
		assertEquals("已入职", ((TextView) row(list, 1).findViewById(R.id.status)).getText().toString());

		clickRow(list, 0, R.id.verify_code_layout);
		reply(HttpRequestURL.SEND_VERIFY_CODE_URL, "\"\"");
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertSent(HttpRequestURL.SEND_VERIFY_CODE_URL, "deliveryId=31");
		await("sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		Intent resume = nextIntent(deliveries, ResumeDetailActivity.class);
		assertEquals(31, resume.getLongExtra("delivery_id", -1));
		assertEquals(501, resume.getLongExtra("user_id", -1));
	}

	@Test
	public void pendingCandidateHandledInTheResumeLeavesTheList() throws Exception {
		MyRecruitmentActivity dashboard = dashboard();
		SharedPreferenceUtils.setSharedPreferences("first_wait_handler_post", false, app);
		reply(HttpRequestURL.WAIT_HANDLER_RESUME_URL, CANDIDATES);
		click(dashboard, R.id.wait_handler_layout);
		WaitHandlerActivity pending = next(dashboard, WaitHandlerActivity.class);
		await("pending", () -> pending.mTitle.getText().toString().equals("待处理候选人(2)"));
		ListView list = ((PullToRefreshSwipeListView) pending.findViewById(R.id.refresh_view)).getRefreshableView();

		list.performItemClick(row(list, 1), 1 + 1, 0);
		ShadowActivity.IntentForResult resume = shadowOf(pending).getNextStartedActivityForResult();
		assertEquals(ResumeDetailActivity.class.getName(), resume.intent.getComponent().getClassName());
		assertEquals(32, resume.intent.getLongExtra("delivery_id", -1));
		assertEquals(0, resume.intent.getIntExtra("type", -1));
		// The resume screen answers OK once the candidate is handled (hired or found not fit).
		shadowOf(pending).receiveResult(resume.intent, Activity.RESULT_OK, null);
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void companyAccountShowsTransactionsAndWithdraws() throws Exception {
		MyRecruitmentActivity dashboard = dashboard();
		reply(HttpRequestURL.TRADE_RECORD_LIST_URL, "{\"balance\":500,\"totalCount\":1,\"vipStatus\":0,\"transList\":"
				+ "[{\"amount\":\"500\",\"amountMark\":\"+\",\"transType\":1,\"statusName\":\"成功\",\"operationTime\":\"2024-04-01\"}]}");
		click(dashboard, R.id.remain_money_layout);
		RewardAccountActivity account = next(dashboard, RewardAccountActivity.class);
		await("records", () -> text(account, R.id.record_num).equals("交易记录(1)"));
		assertEquals("500", text(account, R.id.money));

		click(account, R.id.withdraw);
		EnterpriseWithdrawActivity withdraw = next(account, EnterpriseWithdrawActivity.class);
		assertEquals("500元", text(withdraw, R.id.money));
		click(withdraw, R.id.choose_bank_layout);
		Intent banks = shadowOf(withdraw).getNextStartedActivityForResult().intent;
		assertEquals(ChooseBankCardActivity.class.getName(), banks.getComponent().getClassName());
		BankModel bank = new BankModel();
		bank.setCode("icbc");
		bank.setName("工商银行");
		shadowOf(withdraw).receiveResult(banks, Activity.RESULT_OK, new Intent().putExtra("bank_info", bank));
		type(withdraw, R.id.card_num, "6222020000000000");
		type(withdraw, R.id.withdraw_money, "499");
		type(withdraw, R.id.pwd, "secret");
		// Each withdrawal costs 2 yuan, which the balance must cover too.
		click(withdraw, R.id.withdraw);
		assertEquals("提现金额过大，每笔提现需收取2元手续费", ShadowToast.getTextOfLatestToast());
		type(withdraw, R.id.withdraw_money, "300");
		reply(HttpRequestURL.COMPANY_CASH_URL, "{\"amt\":300,\"companyName\":\"示例科技\",\"arriveTime\":\"2024-04-03\"}");
		click(withdraw, R.id.withdraw);
		assertSent(HttpRequestURL.COMPANY_CASH_URL, "amt=300", "bankCode=icbc", "password=secret");
		await("withdrawn", withdraw::isFinishing);
		nextIntent(withdraw, EnterpriseWithdrawResultActivity.class);
	}

	@Test
	public void companyCommentsAreReadAndReplied() throws Exception {
		MyRecruitmentActivity dashboard = dashboard();
		reply(HttpRequestURL.COMPANY_COMMENT_URL, "{\"count\":1,\"rows\":[{\"commentId\":61,\"content\":\"氛围好\","
				+ "\"randomNickName\":\"匿名\",\"praiseNum\":0,\"addTime\":\"2024-04-01\"}]}");
		click(dashboard, R.id.comment_layout);
		CompanyCommentActivity comments = next(dashboard, CompanyCommentActivity.class);
		sent(HttpRequestURL.COMPANY_COMMENT_URL);
		ListView list = ((PullToRefreshListView) comments.findViewById(R.id.refresh_view)).getRefreshableView();
		await("comments", () -> list.getAdapter() != null && row(list, 0) != null);
		assertEquals("氛围好", ((TextView) row(list, 0).findViewById(R.id.comment_content)).getText().toString());

		clickRow(list, 0, R.id.comment_layout);
		ShadowActivity.IntentForResult replyIntent = shadowOf(comments).getNextStartedActivityForResult();
		CommentReplyActivity reply = start(CommentReplyActivity.class, replyIntent.intent);
		assertEquals("回复匿名：氛围好", text(reply, R.id.comment_content));
		type(reply, R.id.reply_content, "谢谢");
		reply(HttpRequestURL.COMMENT_REPLY_URL, "{\"flag\":true,\"replyCommentId\":62}");
		click(reply, R.id.right_btn);
		assertSent(HttpRequestURL.COMMENT_REPLY_URL, "commentId=61", "replyContent=谢谢");
		await("replied", reply::isFinishing);
		shadowOf(comments).receiveResult(replyIntent.intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.replay_layout).getVisibility());
	}

	@Test
	public void accountSettingRemovesOrTransfersTheService() throws Exception {
		MyRecruitmentActivity dashboard = dashboard();
		click(dashboard, R.id.right_img);
		SettingAccountActivity setting = next(dashboard, SettingAccountActivity.class);
		click(setting, R.id.layout_next);
		RemoveServerActivity remove = next(setting, RemoveServerActivity.class);

		reply(HttpRequestURL.EXCHANGE_SERVER_URL, "{\"connectName\":\"钱七\",\"connectphone\":\"13900000000\"}");
		click(remove, R.id.bt_exchangserve);
		Dialog exchange = ShadowDialog.getLatestDialog();
		((EditText) exchange.findViewById(R.id.phonenumber_edit)).setText("13900000000");
		((EditText) exchange.findViewById(R.id.secret_edit)).setText("secret");
		exchange.findViewById(R.id.bt_ensure).performClick();
		assertSent(HttpRequestURL.EXCHANGE_SERVER_URL, "mobile=13900000000", "password=secret");
		await("transferred", () -> text(remove, R.id.exchange_name).equals("钱七"));
		assertEquals(View.VISIBLE, remove.findViewById(R.id.exchange_success_layout).getVisibility());
		assertEquals(View.GONE, remove.findViewById(R.id.remove_main_layout).getVisibility());

		// A refused removal shows why, and the user may try again.
		backend.reply(HttpRequestURL.REMOVE_SERVER_URL.getBaseUrl(), "{\"code\":500,\"message\":\"密码错误\"}");
		click(remove, R.id.bt_removeserve);
		Dialog removal = ShadowDialog.getLatestDialog();
		((EditText) removal.findViewById(R.id.secret_edit)).setText("wrong");
		removal.findViewById(R.id.bt_ensure).performClick();
		assertSent(HttpRequestURL.REMOVE_SERVER_URL, "password=wrong");
		await("refused", () -> text(remove, R.id.remove_error_tv).equals("原因：密码错误"));
		assertEquals(View.VISIBLE, remove.findViewById(R.id.remove_fail_layout).getVisibility());
	}

	@Test
	public void hiredStaffListAndResignation() throws Exception {
		MyRecruitmentActivity dashboard = dashboard();
		reply(HttpRequestURL.BE_ENTRY_TITLE_URL, "{\"beEntryCount\":1,\"beRewardCount\":2,\"beComplaintCount\":0}");
		reply(HttpRequestURL.BE_ENTRY_URL, "{\"page\":{\"totalCounts\":1},\"list\":[{\"id\":71,\"name\":\"王五\","
				+ "\"bounty\":200,\"days\":3,\"entryTime\":\"2024-04-01\",\"jobName\":\"Java\"}]}");
		click(dashboard, R.id.has_entry_layout);
		HasEntryActivity hired = next(dashboard, HasEntryActivity.class);
		await("counts", () -> text(hired, R.id.pay_num).equals("2"));
		ListView list = ((PullToRefreshListView) hired.findViewById(R.id.entry_refresh_view)).getRefreshableView();
		await("hired", () -> list.getAdapter() != null && row(list, 0) != null);

		clickRow(list, 0, R.id.leave);
		Dialog leave = ShadowDialog.getLatestDialog();
		assertEquals("请确认员工王五，已离职。", ((TextView) leave.findViewById(R.id.name)).getText().toString());
		((TextView) leave.findViewById(R.id.leave_time)).setText("2024-4-20");
		reply(HttpRequestURL.RESIGNED_URL, "\"\"");
		leave.findViewById(R.id.confirm).performClick();
		assertSent(HttpRequestURL.RESIGNED_URL, "deliveryId=71", "resignedTime=2024-4-20");
		await("resigned", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 0);
		assertEquals(0, nextIntent(hired, LeaveOfficeResultActivity.class).getIntExtra("result_type", -1));
	}

	@Test
	public void editAnActivePost() throws Exception {
		// As the active posts' "edit" opens it for a bounty post.
		reply(HttpRequestURL.POST_INIT_URL, TEMPLATE.replace("{\"workNatureId\"", "{\"idx\":11,\"rewardName\":\"Java工程师\","
				+ "\"isMessage\":\"1\",\"bounty\":\"200\",\"peopleNum\":\"2\",\"amount\":\"460\",\"workNatureId\""));
		ReleasePostActivity edit = start(ReleasePostActivity.class, new Intent().putExtra("idx", 11L).putExtra("type", 0));
		assertSent(HttpRequestURL.POST_INIT_URL, "rewardIdx=11");
		await("post", () -> text(edit, R.id.post_name).equals("Java工程师"));
		assertFalse(edit.findViewById(R.id.reward_money).isEnabled());
		type(edit, R.id.post_description, "写更好的代码");
		reply(HttpRequestURL.POST_UPDATE_URL, "\"\"");
		click(edit, R.id.release);
		assertSent(HttpRequestURL.POST_UPDATE_URL, "idx=11", "description=写更好的代码", "bounty=200");
		await("edited", edit::isFinishing);
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
	}
}
