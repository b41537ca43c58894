/*
 * Robolectric tests for the recruiter screens, each started from where a user reaches it, checking
 * what the screens show and the requests they send. setUp gets the Backend, passes it a new folder
 * to serve and calls storedSession before each test. reply wraps data in a code 200 envelope under
 * an HttpRequestURL's base URL. requests, sent and assertSent read back what Backend received for
 * that URL, decoded, and look for key=value pairs in the query or the JSON body. next and
 * nextIntent follow the intent a screen started, while choose, inDialog, shows and pickToday wait
 * for dialogs and texts that appear later.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import static com.norlatro.zhimaiquan.ui.JobTest.await;
import static com.norlatro.zhimaiquan.ui.JobTest.click;
import static com.norlatro.zhimaiquan.ui.JobTest.list;
import static com.norlatro.zhimaiquan.ui.JobTest.row;
import static com.norlatro.zhimaiquan.ui.JobTest.rows;
import static com.norlatro.zhimaiquan.ui.JobTest.seen;
import static com.norlatro.zhimaiquan.ui.JobTest.storedSession;
import static com.norlatro.zhimaiquan.ui.JobTest.tapRow;
import static com.norlatro.zhimaiquan.ui.JobTest.text;
import static com.norlatro.zhimaiquan.ui.JobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.norlatro.zhimaiquan.ui.reward.JobActivity;
import com.norlatro.zhimaiquan.ui.reward.JobChooseActivity;
import com.norlatro.zhimaiquan.ui.reward.PartTimeDetailActivity;
import com.norlatro.zhimaiquan.ui.reward.RewardDetailActivity;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshSlideListView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshSwipeListView;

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
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.Backend;

/**
 * The recruiter's jobs (J11), each from where a user reaches it, signed in as the app's start
 * restores a session, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseJobsTest {

	/**
	 * Gives each test a folder of its own, which setUp hands to backend.serve; the rule deletes it
	 * after the test.
	 */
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

	/**
	 * Wraps data in the envelope with code 200 and message ok; tests that need an error answer
	 * register a whole body through backend.reply, as the recharge and removal tests do.
	 */
	private void reply(HttpRequestURL url, String data) throws Exception {
		backend.reply(url.getBaseUrl(), "{\"code\":200,\"message\":\"ok\",\"data\":" + data + "}");
	}

	/** The requests got for url, query and body, once there are count of them. */
	private List<String> sent(HttpRequestURL url, int count) throws Exception {
		// The list is read again after the wait, so it holds every matching request, which may be
		// more than count.
		await(url.getBaseUrl(), () -> requests(url).size() >= count);
		return requests(url);
	}

	/** The last request got for url, once there is one. */
	private String sent(HttpRequestURL url) throws Exception {
		// When one url is requested several times in a test, only the last request is checked.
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
			// Splits at the first = only, so a value holding = stays whole; "key=licence/1.jpg"
			// passes if the request holds that text as is, or "key":licence/1.jpg, or
			// "key":"licence/1.jpg".
			String[] kv = pair.split("=", 2);
			assertTrue(pair + " in " + request, request.contains(pair) || request.contains("\"" + kv[0] + "\":" + kv[1])
					|| request.contains("\"" + kv[0] + "\":\"" + kv[1] + "\""));
		}
		return request;
	}

	private List<String> requests(HttpRequestURL url) {
		try {
			// Matched by the start of the URL, and the URL decoded as UTF-8 so non-ASCII values
			// can be compared as typed; each entry is the decoded URL and the body joined by a
			// space.
			return backend.received().stream().filter(r -> r.url.startsWith(url.getBaseUrl()))
					.map(r -> URLDecoder.decode(r.url, StandardCharsets.UTF_8) + " " + r.body).collect(Collectors.toList());
		} catch (Exception e) {
			// Any failure while reading the requests fails the test as an assertion.
			throw new AssertionError(e);
		}
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setClass replaces whatever component the intent named, so an intent taken from a shadow
		// or a bare new Intent() both start screen, and setup takes it to a resumed, visible
		// state.
		return Robolectric.buildActivity(screen, intent.setClass(ZMQApplication.getInstance(), screen)).setup().get();
	}

	private static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	/** The screen from activity's next started intent, checked to be screen. */
	private static <T extends Activity> T next(Activity activity, Class<T> screen) {
		// getNextStartedActivity takes the intent off the shadow's queue, so a later call sees the
		// next one started.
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
		// A one-slot array lets the lambda pass the found view out, since a captured local must be
		// effectively final.
		View[] item = { null };
		await(text, () -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Only the latest dialog is searched, and only while it shows; otherwise the wait goes
			// on.
			item[0] = dialog != null && dialog.isShowing() ? withText(dialog.getWindow().getDecorView(), text) : null;
			return item[0] != null;
		});
		click(item[0]);
	}

	private static View withText(View view, String text) {
		// Depth-first in child order: the first TextView, buttons included, whose whole text
		// equals text; null when there is none.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** View id of the latest showing dialog that holds one, once one shows. */
	@SuppressWarnings("unchecked")
	private static <V extends View> V inDialog(int id) throws Exception {
		View[] found = { null };
		await("dialog view " + id, () -> {
			List<Dialog> dialogs = ShadowDialog.getShownDialogs();
			// Dialogs are searched newest first, and the search stops at the first showing dialog
			// that has id.
			for (int i = dialogs.size() - 1; i >= 0 && found[0] == null; i--) {
				found[0] = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
			}
			return found[0] != null;
		});
		return (V) found[0];
	}

	/** Waits until view id of activity holds a text that passes check, then gives what a user reads there. */
	private static String shows(Activity activity, int id, Predicate<String> check) throws Exception {
		TextView view = (TextView) activity.findViewById(id);
		// The view is looked up once and its text read again on each poll; the resource entry name
		// of id labels the wait.
		await(activity.getResources().getResourceEntryName(id), () -> check.test(view.getText().toString()));
		return text(activity, id);
	}

	/** Picks the date the latest date dialog offers (today), as "y-m-d" the way the screens write it. */
	private static String pickToday() {
		// The positive button accepts the date the dialog opened with; Calendar months count from
		// 0, so April is 3 and is written 4, and parts are not zero-padded.
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
		Calendar today = Calendar.getInstance();
		return today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Dashboard data: the balance 120.5 that dashboard() waits for, and newEntryCount 1 shown as
	 * the hired count; rechargeScreen swaps the balance for 0.
	 */
	private static final String INDEX = "{\"balance\":120.5,\"pendCount\":3,\"newPendCount\":0,\"filterCount\":2,"
			+ "\"newEntryCount\":1,\"status\":1,\"shortCompanyUserAccountDto\":{\"companyName\":\"示例科技\","
			+ "\"imageStatus\":1,\"imageStatusName\":\"已认证\",\"isVip\":0}}";

	private MyRecruitmentActivity dashboard() throws Exception {
		reply(HttpRequestURL.COMPANY_INDEX_URL, INDEX);
		MyRecruitmentActivity activity = start(MyRecruitmentActivity.class);
		// A first visit shows the tip over the dashboard; a tap closes it.
		click(activity, R.id.tip_layout);
		// Waiting for the balance means the COMPANY_INDEX_URL answer has been applied before a
		// test uses the dashboard.
		shows(activity, R.id.remain_money, t -> t.contains("120.5"));
		return activity;
	}

	@Test
	public void openRecruitmentServiceFromTheRewardTile() throws Exception {
		// No TAG_STATUS_URL answer is registered here, and more_trade leads to
		// DredgeRecruitActivity; in the next test a status 1 tag leads it to the dashboard
		// instead.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.more_trade);
		reply(HttpRequestURL.CHECK_BIND_MOBILE_URL, "{\"status\":1,\"phone\":\"13800000000\"}");
		DredgeRecruitActivity dredge = next(main, DredgeRecruitActivity.class);
		// The dredge button is clicked only after the mobile binding check has been sent.
		sent(HttpRequestURL.CHECK_BIND_MOBILE_URL);
		click(dredge, R.id.dredge_btn);
		EnterpriseInfoActivity info = next(dredge, EnterpriseInfoActivity.class);
		// The dredge screen finishes as it opens the info screen.
		assertTrue(dredge.isFinishing());

		reply(HttpRequestURL.SHORT_COMPANY_INFO_URL, "{\"companyUserAccountDto\":{\"address\":\"科技路1号\","
				+ "\"locProvince\":1,\"locProvinceName\":\"广东\",\"locCity\":2,\"locCityName\":\"深圳\",\"locArea\":3,"
				+ "\"locAreaName\":\"南山\",\"contactName\":\"李四\",\"workPhone\":\"0755-1\",\"email\":\"a@b.example\"}}");
		click(info, R.id.company_name_layout);
		Intent search = nextIntent(info, com.norlatro.zhimaiquan.ui.resume.SearchActivity.class);
		SearchModel company = new SearchModel();
		company.setTitle("示例科技");
		company.setKey("77");
		// The company search is answered by handing back a SearchModel as the choose extra; its
		// key 77 is sent as companyIdx.
		shadowOf(info).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("choose", company));
		assertSent(HttpRequestURL.SHORT_COMPANY_INFO_URL, "companyIdx=77");
		// The address joins the answer's province, city and area names with no separator.
		shows(info, R.id.address_name, "广东深圳南山"::equals);

		// Scale options show as min-max, so the one with min 50 and max 99 is picked by the text
		// 50-99, and its id 5 is sent as scaleId.
		reply(HttpRequestURL.COMPANY_SCALE_NEW_URL, "{\"scaleList\":[{\"id\":5,\"min\":50,\"max\":99}]}");
		click(info, R.id.company_scale_layout);
		choose("50-99");
		reply(HttpRequestURL.COMPANY_INDUSTRY_URL, "{\"industryList\":[{\"id\":8,\"name\":\"互联网\"}]}");
		click(info, R.id.company_industry_layout);
		choose("互联网");

		// An empty string is enough as data here; the screen is checked only by the request it
		// sends and by finishing.
		reply(HttpRequestURL.DREDGE_RECRUITMENT_URL, "\"\"");
		click(info, R.id.confirm_btn);
		// The pairs come from the chosen scale and industry, the picked company's title and the
		// answer's locCity.
		assertSent(HttpRequestURL.DREDGE_RECRUITMENT_URL, "scaleId=5", "industryId=8", "companyName=示例科技", "locCity=2");
		// The info screen finishes and starts the dashboard.
		await("dashboard", info::isFinishing);
		nextIntent(info, MyRecruitmentActivity.class);
	}

	@Test
	public void dashboardShowsTheCompanyAndCounts() throws Exception {
		// Status 1 with a tag name makes more_text read that name and more_trade open the
		// dashboard; the status 0 entry is not checked.
		reply(HttpRequestURL.TAG_STATUS_URL, "{\"indexTagStatusList\":[{\"status\":1,\"tagName\":\"我的招聘\",\"num\":2},"
				+ "{\"status\":0}]}");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shows(main, R.id.more_text, "我的招聘"::equals);
		click(main, R.id.more_trade);
		nextIntent(main, MyRecruitmentActivity.class);

		reply(HttpRequestURL.COMMENT_COUNT_URL, "{\"allCommentsCount\":4,\"unreadCount\":0}");
		MyRecruitmentActivity activity = dashboard();
		assertTrue(text(activity, R.id.company_name).startsWith("示例科技"));
		assertEquals("已认证", text(activity, R.id.status));
		// With a positive balance recharge_btn is not shown; rechargeScreen gets it shown with a
		// balance of 0.
		assertFalse(activity.findViewById(R.id.recharge_btn).isShown());
		// has_entry_num shows newEntryCount from the index answer.
		assertEquals("1", text(activity, R.id.has_entry_num));
		shows(activity, R.id.comment_num, t -> t.contains("4"));

		click(activity, R.id.not_fit_layout);
		assertEquals(1, nextIntent(activity, WaitHandlerActivity.class).getIntExtra("type", -1));
		click(activity, R.id.remain_money_layout);
		assertEquals("示例科技", nextIntent(activity, RewardAccountActivity.class).getStringExtra("company_name"));
	}

	@Test
	public void companyProfileUploadsTheLicenceAndSavesTags() throws Exception {
		MyRecruitmentActivity dashboard = dashboard();
		reply(HttpRequestURL.COMPANY_INFO_URL, "{\"companyUserAccountDto\":{\"companyName\":\"示例科技\",\"imageStatus\":1,"
				+ "\"imageStatusName\":\"已认证\",\"address\":\"科技路1号\",\"contactName\":\"李四\","
				+ "\"workPhone\":\"0755-1\",\"email\":\"a@b.example\",\"scaleId\":5,\"industryId\":8}}");
		click(dashboard, R.id.base_info_layout);
		EnterpriseBaseInfoActivity info = next(dashboard, EnterpriseBaseInfoActivity.class);
		shows(info, R.id.status, "已认证"::equals);

		// A new licence photo, picked from the album, goes to the upload stand-in with the key the
		// token request gives, then to the server.
		click(info, R.id.business_license_img);
		choose("相册");
		// The album choice starts a GET_CONTENT pick for a result; the test answers it with a PNG
		// file it writes into the cache.
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File photo = new File(app.getCacheDir(), "licence.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 600 by 400 ARGB image stored as PNG, a lossless format that ignores the quality
			// value of 100.
			Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The key in this answer is where the upload stores the file, checked below under the
		// files dir's qiniu folder.
		backend.reply("http://api.jobnet.example/get_token", "{\"code\":200,\"message\":\"ok\","
				+ "\"data\":{\"token\":\"t\",\"key\":\"licence/1.jpg\",\"url\":\"http://images.example/licence/1.jpg\"}}");
		reply(HttpRequestURL.UPLOAD_LICENCE_URL, "\"\"");
		// The picked file is handed back only after all three answers are registered, since the
		// upload and the licence request follow from it.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertSent(HttpRequestURL.UPLOAD_LICENCE_URL, "key=licence/1.jpg",
				"bucketName=" + app.getEnterpriseBucketName());
		assertTrue(new File(app.getFilesDir(), "qiniu/licence/1.jpg").isFile());
		// After the upload, the status turns to the awaiting review text.
		shows(info, R.id.status, "待审核"::equals);

		reply(HttpRequestURL.COMPANY_TAG_URL, "{\"companyTagList\":[{\"tagName\":\"五险一金\"},{\"tagName\":\"弹性工作\"}]}");
		click(info, R.id.label_layout);
		Intent tagsIntent = shadowOf(info).getNextStartedActivityForResult().intent;
		PostBrightActivity tags = start(PostBrightActivity.class, tagsIntent);
		GridView grid = (GridView) tags.findViewById(R.id.grid_view);
		// Waits until the grid has laid out more than one child, so child 1 exists.
		await("tags", () -> grid.getAdapter() != null && grid.getChildCount() > 1);
		// Tag 1 is selected and one tag is typed; the label then lists the grid tag and the typed
		// one joined by /.
		grid.performItemClick(seen(grid.getChildAt(1)), 1, 1);
		type(tags, R.id.label_input, "双休");
		click(tags, R.id.confirm);
		click(tags, R.id.right_text);
		// Robolectric does not pass results between separately built activities, so the tags
		// screen's result intent is delivered to info by hand.
		shadowOf(info).receiveResult(tagsIntent, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
		assertEquals("弹性工作/双休", text(info, R.id.label_name));

		reply(HttpRequestURL.COMPANY_INFO_UPDATE_URL, "\"\"");
		click(info, R.id.right_text);
		// scaleId and contactName come from the COMPANY_INFO_URL answer; tags from the edit just
		// made.
		assertSent(HttpRequestURL.COMPANY_INFO_UPDATE_URL, "tags=弹性工作/双休", "scaleId=5", "contactName=李四");
		await("saved", info::isFinishing);
	}

	/**
	 * Full-time template for job 301, filling fields such as education; editAnActivePost reuses it
	 * with post fields spliced in before workNatureId.
	 */
	private static final String TEMPLATE = "{\"reward\":{\"workNatureId\":\"1\",\"workNatureName\":\"全职\","
			+ "\"jobId\":\"301\",\"jobName\":\"Java工程师\",\"monthlypayRange\":{\"id\":4,\"min\":\"8000\",\"max\":\"15000\"},"
			+ "\"provinceName\":\"广东\",\"cityName\":\"深圳\",\"areaName\":\"南山\",\"workProvinceId\":\"1\","
			+ "\"workCityId\":\"2\",\"workAreaId\":\"3\",\"workExperienceId\":\"2\",\"workExperienceName\":\"1-3年\","
			+ "\"education\":\"3\",\"educationName\":\"本科\",\"description\":\"写代码\"}}";

	/**
	 * The release screen of type (0 bounty, 1 free) from the dashboard's release menu, as a first
	 * release: a bounty release first shows what it costs.
	 */
	private ReleasePostActivity releaseScreen(int type) throws Exception {
		MyRecruitmentActivity dashboard = dashboard();
		click(dashboard, R.id.release_post);
		// The release dialog offers both kinds by view id; a bounty choice then shows a pay tip
		// whose btn leads on.
		click(inDialog(type == 0 ? R.id.reward_release : R.id.free_release));
		if (type == 0) {
			assertTrue(text(inDialog(R.id.pay_tip), R.id.pay_tip).contains("需要预付赏金"));
			click(inDialog(R.id.btn));
		}
		return next(dashboard, ReleasePostActivity.class);
	}

	/** A full-time post of release, filled by the job's template. */
	private ReleasePostActivity fullTime(ReleasePostActivity release) throws Exception {
		reply(HttpRequestURL.REWARD_TEMPLATE_URL, TEMPLATE);
		click(release, R.id.type_layout);
		// A full-time post picks its job in JobChooseActivity; the part-time test expects
		// JobActivity instead.
		Intent job = shadowOf(release).getNextStartedActivityForResult().intent;
		assertEquals(JobChooseActivity.class.getName(), job.getComponent().getClassName());
		// The picked job goes back as the job_info extra, and its aid is sent as jobId in the
		// template request.
		shadowOf(release).receiveResult(job, Activity.RESULT_OK, new Intent().putExtra("job_info", job("301", "Java工程师")));
		assertSent(HttpRequestURL.REWARD_TEMPLATE_URL, "jobId=301");
		// Waiting for education means the template has filled the form before the name is typed.
		shows(release, R.id.education, "本科"::equals);
		type(release, R.id.post_name, "Java工程师");
		return release;
	}

	private static PostSubModel job(String id, String name) {
		// aid is the value the template request sends as jobId.
		PostSubModel job = new PostSubModel();
		job.setAid(id);
		job.setName(name);
		return job;
	}

	/**
	 * Part-time template for job 401 with daily pay and a work address but no dates; the edit test
	 * adds dates and changes the address.
	 */
	private static final String PART_TIME_TEMPLATE = "{\"reward\":{\"workNatureId\":\"2\",\"workNatureName\":\"兼职\","
			+ "\"jobId\":\"401\",\"jobName\":\"促销\",\"partTimeSalary\":150,\"partTimeSalaryType\":\"25\","
			+ "\"partTimeSalaryTypeName\":\"元/天\",\"partTimeSalaryClear\":\"1\",\"partTimeSalaryClearName\":\"日结\","
			+ "\"provinceName\":\"广东\",\"cityName\":\"深圳\",\"areaName\":\"福田\",\"workProvinceId\":\"1\","
			+ "\"workCityId\":\"2\",\"workAreaId\":\"4\",\"workAddress\":\"会展中心\",\"partTimeTimeType\":\"1\","
			+ "\"partTimeTimeTypeName\":\"周末\",\"partTimeHeightRequire\":\"0\",\"partTimeHeightRequireName\":\"不限\","
			+ "\"partTimeSexRequire\":\"0\",\"partTimeSexRequireName\":\"不限\",\"partTimeHealthRequire\":\"0\","
			+ "\"partTimeHealthRequireName\":\"不需要\",\"description\":\"派发传单\"}}";

	@Test
	public void releaseAFreePartTimePostPickingItsDates() throws Exception {
		ReleasePostActivity release = releaseScreen(1);
		// The nature list offers two kinds; picking the second switches the form to part time.
		reply(HttpRequestURL.RELEASE_WORK_NATURE_LIST_URL, "{\"welfareList\":[{\"id\":1,\"name\":\"全职\"},{\"id\":2,\"name\":\"兼职\"}]}");
		click(release, R.id.nature_layout);
		choose("兼职");
		// The job type label follows the chosen nature.
		assertEquals("兼职分类", text(release, R.id.post_type_label));
		reply(HttpRequestURL.REWARD_TEMPLATE_URL, PART_TIME_TEMPLATE);
		click(release, R.id.type_layout);
		Intent job = shadowOf(release).getNextStartedActivityForResult().intent;
		assertEquals(JobActivity.class.getName(), job.getComponent().getClassName());
		shadowOf(release).receiveResult(job, Activity.RESULT_OK, new Intent().putExtra("job_info", job("401", "促销")));
		shows(release, R.id.settlement, "日结"::equals);
		type(release, R.id.post_name, "周末促销员");
		// A free release has its own people count field, free_people_num, apart from a bounty
		// post's people_num.
		type(release, R.id.free_people_num, "5");

		// The template has no dates: the user picks them, from today on.
		click(release, R.id.start_time_layout);
		String today = pickToday();
		click(release, R.id.end_time_layout);
		pickToday();
		assertEquals(today, text(release, R.id.end_time));
		reply(HttpRequestURL.INSERT_POST_URL, "\"\"");
		click(release, R.id.release);
		// A free release sends bounty 0, the typed count, the template's ids and pay, and the same
		// picked date as begin and end.
		assertSent(HttpRequestURL.INSERT_POST_URL, "bounty=0", "peopleNum=5", "workNatureId=2", "jobId=401",
				"partTimeBeginTime=" + today, "partTimeEndTime=" + today, "partTimeSalary=150");
		await("released", release::isFinishing);
		// The release result screen gets result 0.
		assertEquals(0, nextIntent(release, ReleasePostResultActivity.class).getIntExtra("result", -1));
	}

	@Test
	public void bountyPostIsPaidFromTheBalanceWhenReleased() throws Exception {
		ReleasePostActivity release = fullTime(releaseScreen(0));
		type(release, R.id.reward_money, "200");
		type(release, R.id.people_num, "2");
		// Bounty 200 for 2 people gives a total of 460.00, more than the 400 of bounties alone;
		// the pay screen shows the same total.
		assertEquals("460.00元", text(release, R.id.total_money));
		click(release, R.id.release);

		reply(HttpRequestURL.BALANCE_URL, "{\"balance\":1000,\"isVip\":false}");
		// Releasing a bounty post opens PayRewardActivity; INSERT_POST_URL is checked only after
		// pay_btn.
		PayRewardActivity pay = next(release, PayRewardActivity.class);
		// A first payment explains the charges.
		click(inDialog(R.id.btn));
		// A first payment's tip has to be closed before the balance, formatted to two decimals,
		// can be read.
		shows(pay, R.id.balance, "1000.00元"::equals);
		assertEquals("460.00元", text(pay, R.id.total));
		reply(HttpRequestURL.INSERT_POST_URL, "\"\"");
		click(pay, R.id.pay_btn);
		assertSent(HttpRequestURL.INSERT_POST_URL, "bounty=200", "peopleNum=2", "jobId=301");
		await("paid", pay::isFinishing);
		// Paying finishes both the pay screen and the release screen behind it.
		assertTrue(release.isFinishing());
		assertEquals(0, nextIntent(pay, ReleasePostResultActivity.class).getIntExtra("result", -1));
	}

	@Test
	public void bountyBelowTheMinimumOrAboveTheBalanceIsNotPaid() throws Exception {
		ReleasePostActivity release = fullTime(releaseScreen(0));
		type(release, R.id.reward_money, "99");
		type(release, R.id.people_num, "1");
		click(release, R.id.release);
		// 99 is below the 100 minimum for full time or internship, so only a toast appears and no
		// pay screen opens.
		assertEquals("全职或实习赏金至少100", ShadowToast.getTextOfLatestToast());

		type(release, R.id.reward_money, "1000");
		click(release, R.id.release);
		reply(HttpRequestURL.BALANCE_URL, "{\"balance\":1000,\"isVip\":false}");
		PayRewardActivity pay = next(release, PayRewardActivity.class);
		click(inDialog(R.id.btn));
		// A bounty of 1000 for one person costs more than the balance of 1000, so the balance line
		// carries the shortfall note and pay_btn cannot be clicked.
		shows(pay, R.id.balance, "1000.00元（余额不足）"::equals);
		assertFalse(seen(pay.findViewById(R.id.pay_btn)).isClickable());
	}

	/** The recharge screen from the dashboard of a company with nothing left. */
	private RechargeActivity rechargeScreen() throws Exception {
		// A balance of 0 is what makes the dashboard show the recharge button.
		reply(HttpRequestURL.COMPANY_INDEX_URL, INDEX.replace("120.5", "0"));
		reply(HttpRequestURL.RECHARGE_STATUS_URL, "{\"aliPayStatus\":1,\"unionPayStatus\":1}");
		MyRecruitmentActivity dashboard = start(MyRecruitmentActivity.class);
		click(dashboard, R.id.tip_layout);
		// The button shows only after the index answer arrives, so its visibility is awaited.
		await("index", () -> dashboard.findViewById(R.id.recharge_btn).getVisibility() == View.VISIBLE);
		assertEquals("充值", text(dashboard, R.id.recharge_btn));
		click(dashboard, R.id.recharge_btn);
		RechargeActivity recharge = next(dashboard, RechargeActivity.class);
		sent(HttpRequestURL.RECHARGE_STATUS_URL);
		return recharge;
	}

	@Test
	public void rechargeOrderGoesToThePaymentAndTheServerSaysItIsUnpaid() throws Exception {
		RechargeActivity recharge = rechargeScreen();
		type(recharge, R.id.recharge_money, "100");
		// The order answer's orderId 9 goes into the check request, and the code 500 answer's
		// message is toasted while the screen stays open.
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
		// After switching the option, the order request still takes amt from the same field.
		assertSent(HttpRequestURL.UNION_PAY_ORDER_URL, "amt=100");
		await("no control", () -> "未安装银联支付控件，无法支付".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(recharge.isFinishing());
	}

	@Test
	public void rechargeWithoutAnAmountMakesNoOrder() throws Exception {
		RechargeActivity recharge = rechargeScreen();
		// 0 counts as no amount: a toast and no order request at all.
		type(recharge, R.id.recharge_money, "0");
		click(recharge, R.id.recharge_btn);
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		assertTrue(requests(HttpRequestURL.ALI_PAY_ORDER_URL).isEmpty());
	}

	/** Lets the screens' delayed list updates (400 ms) run. */
	private static void later() {
		// 500 ms of main looper time covers the 400 ms delay with 100 ms to spare.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static void clickRow(ListView list, int position, int id) {
		click(row(list, position).findViewById(id));
	}

	/**
	 * Two posts: refresh, edit, offline and the detail screens use idx (11, 12), and only the
	 * delivery list gets id (21).
	 */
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
		// This list's first page is pageNo=0.
		assertSent(HttpRequestURL.VALID_REWARD_URL, "pageNo=0", "sessionKey=key-1");
		ListView list = ((PullToRefreshSlideListView) posts.findViewById(R.id.refresh_view)).getRefreshableView();
		// The adapter count includes header and footer views, so both are taken off to count
		// posts.
		await("posts", () -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount() == 2);
		assertEquals("Java工程师", text(row(list, 0), R.id.post_name));

		// more_layout opens the row's slide layout of actions, which has to be visible before they
		// are clicked.
		clickRow(list, 0, R.id.more_layout);
		seen(row(list, 0).findViewById(R.id.slide_layout));
		reply(HttpRequestURL.REFRESH_REWARD_URL, "{\"updateTime\":\"2024-05-01\"}");
		clickRow(list, 0, R.id.refresh);
		assertSent(HttpRequestURL.REFRESH_REWARD_URL, "rewardIdx=11");
		// Each poll moves the looper past the delay, so the new update time can show.
		await("refreshed", () -> {
			later();
			return text(row(list, 0), R.id.update_time).equals("更新时间:2024-05-01");
		});

		clickRow(list, 0, R.id.more_layout);
		clickRow(list, 0, R.id.edit);
		Intent edit = nextIntent(posts, ReleasePostActivity.class);
		// edit opens ReleasePostActivity with idx 11 and type 0; editAnActivePost starts that
		// screen with the same extras.
		assertEquals(11, edit.getLongExtra("idx", -1));
		assertEquals(0, edit.getIntExtra("type", -1));
		clickRow(list, 1, R.id.more_layout);
		// For the part-time post, see opens PartTimeDetailActivity by idx 12.
		clickRow(list, 1, R.id.see);
		assertEquals(12, nextIntent(posts, PartTimeDetailActivity.class).getLongExtra("reward_id", -1));
		clickRow(list, 0, R.id.delivery_num_layout);
		assertEquals(21, nextIntent(posts, DeliveryListActivity.class).getLongExtra("reward_id", -1));

		// referrals takes post 12 offline after a confirm dialog, and the list drops to one row.
		clickRow(list, 1, R.id.referrals);
		reply(HttpRequestURL.OFFLINE_REWARD_URL, "\"\"");
		click(inDialog(R.id.confirm));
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
		// For an offline post, see opens RewardDetailActivity by idx.
		assertEquals(11, nextIntent(posts, RewardDetailActivity.class).getLongExtra("reward_id", -1));
		clickRow(list, 0, R.id.delete);
		reply(HttpRequestURL.OFFLINE_POST_DELETE_URL, "\"\"");
		click(inDialog(R.id.confirm));
		assertSent(HttpRequestURL.OFFLINE_POST_DELETE_URL, "rewardIdx=11");
		await("deleted", () -> {
			later();
			return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
		});
		// The post left after deleting 11 is the second one, now at row 0.
		assertEquals("促销员", text(row(list, 0), R.id.post_name));
	}

	/**
	 * Two candidates: 31 at status 10 with a verify code, 32 at status 40 shown as hired; a later
	 * test raises totalCounts to 12.
	 */
	private static final String CANDIDATES = "{\"page\":{\"totalCounts\":2},\"pendResumeDtoList\":["
			+ "{\"id\":31,\"userId\":501,\"name\":\"王五\",\"status\":10,\"bounty\":200,\"verifyCode\":\"8888\"},"
			+ "{\"id\":32,\"userId\":502,\"name\":\"赵六\",\"status\":40,\"bounty\":200}]}";

	@Test
	public void deliveriesOfAPostSendTheBountyCode() throws Exception {
		reply(HttpRequestURL.REWARD_DELIVERY_LIST_URL, CANDIDATES);
		DeliveryListActivity deliveries = start(DeliveryListActivity.class, new Intent().putExtra("reward_id", 21L));
		assertSent(HttpRequestURL.REWARD_DELIVERY_LIST_URL, "rewardId=21", "pageNo=0");
		// mTitle is read straight from the activity; it shows totalCounts in brackets.
		await("deliveries", () -> deliveries.mTitle.getText().toString().equals("投递（2）"));
		ListView list = ((PullToRefreshListView) deliveries.findViewById(R.id.lv_delivery)).getRefreshableView();
		assertEquals("已入职", text(row(list, 1), R.id.status));

		// The verify code layout asks for confirmation, and then the code is sent for delivery 31.
		clickRow(list, 0, R.id.verify_code_layout);
		reply(HttpRequestURL.SEND_VERIFY_CODE_URL, "\"\"");
		click(inDialog(R.id.confirm));
		assertSent(HttpRequestURL.SEND_VERIFY_CODE_URL, "deliveryId=31");
		await("sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

		// The row opens the resume with delivery id 31 and user id 501.
		tapRow(list, 0);
		Intent resume = nextIntent(deliveries, ResumeDetailActivity.class);
		assertEquals(31, resume.getLongExtra("delivery_id", -1));
		assertEquals(501, resume.getLongExtra("user_id", -1));
	}

	@Test
	public void pendingCandidateHandledInTheResumeLeavesTheList() throws Exception {
		MyRecruitmentActivity dashboard = dashboard();
		reply(HttpRequestURL.WAIT_HANDLER_RESUME_URL, CANDIDATES);
		click(dashboard, R.id.wait_handler_layout);
		WaitHandlerActivity pending = next(dashboard, WaitHandlerActivity.class);
		shows(pending, R.id.title_content, "待处理候选人(2)"::equals);
		// A first visit explains the verify code and the not-fit swipe, then shows the not-fit tip.
		assertTrue(text(inDialog(R.id.tip1), R.id.tip1).startsWith("发送验证码"));
		click(inDialog(R.id.btn));
		// The not-fit tip is a dialog closed by clicking the first child of its content.
		click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0));
		ListView list = ((PullToRefreshSwipeListView) pending.findViewById(R.id.refresh_view)).getRefreshableView();

		// Row 1 is candidate 32, opened for a result with type 0.
		tapRow(list, 1);
		ShadowActivity.IntentForResult resume = shadowOf(pending).getNextStartedActivityForResult();
		assertEquals(ResumeDetailActivity.class.getName(), resume.intent.getComponent().getClassName());
		assertEquals(32, resume.intent.getLongExtra("delivery_id", -1));
		assertEquals(0, resume.intent.getIntExtra("type", -1));
		// The resume screen answers OK once the candidate is handled (hired or found not fit).
		shadowOf(pending).receiveResult(resume.intent, Activity.RESULT_OK, null);
		// Checked at once, with no wait: one candidate is left after the OK result.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void companyAccountShowsTransactionsAndWithdraws() throws Exception {
		MyRecruitmentActivity dashboard = dashboard();
		reply(HttpRequestURL.TRADE_RECORD_LIST_URL, "{\"balance\":2380.5,\"totalCount\":1,\"vipStatus\":0,\"transList\":"
				+ "[{\"amount\":\"500\",\"amountMark\":\"+\",\"transType\":1,\"statusName\":\"成功\",\"operationTime\":\"2024-04-01\"}]}");
		click(dashboard, R.id.remain_money_layout);
		RewardAccountActivity account = next(dashboard, RewardAccountActivity.class);
		// A first visit shows the VIP privilege.
		click(inDialog(R.id.close_img));
		shows(account, R.id.record_num, "交易记录(1)"::equals);
		assertEquals("2380.5", text(account, R.id.money));
		// The amount is shown after its amountMark.
		assertEquals("+500", text(row(list(account, R.id.refresh_view), 0), R.id.money));

		click(account, R.id.withdraw);
		EnterpriseWithdrawActivity withdraw = next(account, EnterpriseWithdrawActivity.class);
		// The balance passed from the account screen is shown with the currency suffix.
		assertEquals("2380.5元", text(withdraw, R.id.money));
		chooseIcbc(withdraw);
		type(withdraw, R.id.card_num, "6222020000000000");
		// 2379 of 2380.5 leaves 1.5, less than the 2 yuan charge, so the toast refuses it; 300
		// then passes.
		type(withdraw, R.id.withdraw_money, "2379");
		type(withdraw, R.id.pwd, "secret");
		// Each withdrawal costs 2 yuan, which the balance must cover too.
		click(withdraw, R.id.withdraw);
		assertEquals("提现金额过大，每笔提现需收取2元手续费", ShadowToast.getTextOfLatestToast());
		type(withdraw, R.id.withdraw_money, "300");
		reply(HttpRequestURL.COMPANY_CASH_URL, "{\"amt\":300,\"companyName\":\"示例科技\",\"arriveTime\":\"2024-04-03\"}");
		click(withdraw, R.id.withdraw);
		// bankCode comes from the bank picked in chooseIcbc, and password from the typed field.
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
		await("comments", () -> list.getAdapter() != null && list.getChildCount() > 0);
		assertEquals("氛围好", text(row(list, 0), R.id.comment_content));

		clickRow(list, 0, R.id.comment_layout);
		ShadowActivity.IntentForResult replyIntent = shadowOf(comments).getNextStartedActivityForResult();
		CommentReplyActivity reply = start(CommentReplyActivity.class, replyIntent.intent);
		// The reply screen heads its text with the commenter's nickname and the comment.
		assertEquals("回复匿名：氛围好", text(reply, R.id.comment_content));
		type(reply, R.id.reply_content, "谢谢");
		reply(HttpRequestURL.COMMENT_REPLY_URL, "{\"flag\":true,\"replyCommentId\":62}");
		click(reply, R.id.right_btn);
		assertSent(HttpRequestURL.COMMENT_REPLY_URL, "commentId=61", "replyContent=谢谢");
		await("replied", reply::isFinishing);
		// The reply screen's result is delivered to the list screen by hand, after which the row
		// shows its reply layout.
		shadowOf(comments).receiveResult(replyIntent.intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
		seen(row(list, 0).findViewById(R.id.replay_layout));
	}

	@Test
	public void accountSettingRemovesOrTransfersTheService() throws Exception {
		MyRecruitmentActivity dashboard = dashboard();
		click(dashboard, R.id.right_img);
		SettingAccountActivity setting = next(dashboard, SettingAccountActivity.class);
		click(setting, R.id.layout_next);
		RemoveServerActivity remove = next(setting, RemoveServerActivity.class);

		// A refused removal shows why, and the user may try again.
		backend.reply(HttpRequestURL.REMOVE_SERVER_URL.getBaseUrl(), "{\"code\":500,\"message\":\"密码错误\"}");
		click(remove, R.id.bt_removeserve);
		type((EditText) inDialog(R.id.secret_edit), "wrong");
		click(inDialog(R.id.bt_ensure));
		assertSent(HttpRequestURL.REMOVE_SERVER_URL, "password=wrong");
		shows(remove, R.id.remove_error_tv, "原因：密码错误"::equals);
		click(remove, R.id.bt_again);

		// The transfer answer's contact name is shown, and the main layout is hidden.
		reply(HttpRequestURL.EXCHANGE_SERVER_URL, "{\"connectName\":\"钱七\",\"connectphone\":\"13900000000\"}");
		click(remove, R.id.bt_exchangserve);
		type((EditText) inDialog(R.id.phonenumber_edit), "13900000000");
		type((EditText) inDialog(R.id.secret_edit), "secret");
		click(inDialog(R.id.bt_ensure));
		assertSent(HttpRequestURL.EXCHANGE_SERVER_URL, "mobile=13900000000", "password=secret");
		shows(remove, R.id.exchange_name, "钱七"::equals);
		assertFalse(remove.findViewById(R.id.remove_main_layout).isShown());
	}

	@Test
	public void hiredStaffListAndResignation() throws Exception {
		MyRecruitmentActivity dashboard = dashboard();
		reply(HttpRequestURL.BE_ENTRY_TITLE_URL, "{\"beEntryCount\":1,\"beRewardCount\":2,\"beComplaintCount\":0}");
		reply(HttpRequestURL.BE_ENTRY_URL, "{\"page\":{\"totalCounts\":1},\"list\":[{\"id\":71,\"name\":\"王五\","
				+ "\"bounty\":200,\"days\":3,\"entryTime\":\"2024-04-01\",\"jobName\":\"Java\"}]}");
		click(dashboard, R.id.has_entry_layout);
		HasEntryActivity hired = next(dashboard, HasEntryActivity.class);
		// pay_num shows beRewardCount 2 from the title answer.
		shows(hired, R.id.pay_num, "2"::equals);
		await("hired", () -> list(hired, R.id.entry_refresh_view).getChildCount() > 0);
		ListView list = list(hired, R.id.entry_refresh_view);

		clickRow(list, 0, R.id.leave);
		// The confirm dialog names the staff member of the row.
		assertEquals("请确认员工王五，已离职。", text(inDialog(R.id.name), R.id.name));
		// The leave time field opens a date dialog, and the picked date is sent as resignedTime.
		click(inDialog(R.id.leave_time));
		String today = pickToday();
		reply(HttpRequestURL.RESIGNED_URL, "\"\"");
		click(inDialog(R.id.confirm));
		assertSent(HttpRequestURL.RESIGNED_URL, "deliveryId=71", "resignedTime=" + today);
		// The row leaves the list, and the result screen gets result_type 0.
		await("resigned", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 0);
		assertEquals(0, nextIntent(hired, LeaveOfficeResultActivity.class).getIntExtra("result_type", -1));

		// The paid tab, and the complaints tab, where a successful complaint is paid from its row.
		reply(HttpRequestURL.PAY_COMPLETE_URL, "{\"page\":{\"totalCounts\":1},\"list\":[{\"id\":73,\"name\":\"孙八\","
				+ "\"complainStatus\":10,\"isMail\":0,\"payDetailDto\":{\"rewardAmount\":200,\"serviceFee\":30}}]}");
		click(hired, R.id.pay_layout);
		await("paid", () -> list(hired, R.id.pay_refresh_view).getChildCount() > 0);
		// With isMail 0 the paid row offers to ask for an invoice.
		assertEquals("索要发票", text(row(list(hired, R.id.pay_refresh_view), 0), R.id.invoice));
		reply(HttpRequestURL.BE_COMPLAINT_URL, "{\"page\":{\"totalCounts\":1},\"list\":[{\"id\":72,\"name\":\"赵六\","
				+ "\"bounty\":300,\"complainStatus\":30,\"payTime\":\"2024-05-01\",\"jobName\":\"Java\"}]}");
		click(hired, R.id.complaint_layout);
		await("complaints", () -> list(hired, R.id.complaint_refresh_view).getChildCount() > 0);
		ListView complaints = list(hired, R.id.complaint_refresh_view);
		// The tip ends with the answer's payTime as the deadline.
		assertTrue(text(row(complaints, 0), R.id.tip).endsWith("于2024-05-01前支付"));
		clickRow(complaints, 0, R.id.pay);
		Intent pay = nextIntent(hired, PayRewardActivity.class);
		// Paying from the complaint row opens PayRewardActivity for delivery 72.
		assertEquals(72, pay.getLongExtra("delivery_id", -1));
	}

	@Test
	public void editAnActivePost() throws Exception {
		// As the active posts' "edit" opens it for a bounty post.
		reply(HttpRequestURL.POST_INIT_URL, TEMPLATE.replace("{\"workNatureId\"", "{\"idx\":11,\"rewardName\":\"Java工程师\","
				+ "\"isMessage\":\"1\",\"bounty\":\"200\",\"peopleNum\":\"2\",\"amount\":\"460\",\"workNatureId\""));
		ReleasePostActivity edit = start(ReleasePostActivity.class, new Intent().putExtra("idx", 11L).putExtra("type", 0));
		assertSent(HttpRequestURL.POST_INIT_URL, "rewardIdx=11");
		shows(edit, R.id.post_name, "Java工程师"::equals);
		// The bounty field cannot be edited, yet the update still sends bounty 200 from the init
		// answer.
		assertFalse(edit.findViewById(R.id.reward_money).isEnabled());
		type(edit, R.id.post_description, "写更好的代码");
		reply(HttpRequestURL.POST_UPDATE_URL, "\"\"");
		click(edit, R.id.release);
		assertSent(HttpRequestURL.POST_UPDATE_URL, "idx=11", "description=写更好的代码", "bounty=200");
		await("edited", edit::isFinishing);
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pendingTitleCountsEveryPendingCandidateNotOnlyTheFirstPage() throws Exception {
		// totalCounts is 12 while the page holds two rows, and the title has to show 12.
		reply(HttpRequestURL.WAIT_HANDLER_RESUME_URL, CANDIDATES.replace("\"totalCounts\":2", "\"totalCounts\":12"));
		WaitHandlerActivity pending = start(WaitHandlerActivity.class);
		shows(pending, R.id.title_content, "待处理候选人(12)"::equals);
	}

	@Test
	public void editedPostSendsTheTypedWorkAddress() throws Exception {
		reply(HttpRequestURL.POST_INIT_URL, PART_TIME_TEMPLATE.replace("{\"workNatureId\"", "{\"idx\":12,\"rewardName\":\"周末促销员\","
				+ "\"isMessage\":\"1\",\"bounty\":\"200\",\"peopleNum\":\"2\",\"amount\":\"460\",\"partTimeBeginTime\":\"2030-01-01\","
				+ "\"partTimeEndTime\":\"2030-01-02\",\"workNatureId\""));
		ReleasePostActivity edit = start(ReleasePostActivity.class, new Intent().putExtra("idx", 12L).putExtra("type", 0));
		// The address field is filled from workAddress in the init answer.
		shows(edit, R.id.address_detail, "会展中心"::equals);
		type(edit, R.id.address_detail, "会展中心2号馆");
		reply(HttpRequestURL.POST_UPDATE_URL, "\"\"");
		click(edit, R.id.release);
		// The update has to send the typed address in place of the template's.
		assertSent(HttpRequestURL.POST_UPDATE_URL, "idx=12", "workAddress=会展中心2号馆");
	}

	/** The bank row opens the bank list, which hands back the ICBC the user picks. */
	private static void chooseIcbc(EnterpriseWithdrawActivity withdraw) {
		click(withdraw, R.id.choose_bank_layout);
		Intent banks = shadowOf(withdraw).getNextStartedActivityForResult().intent;
		assertEquals(ChooseBankCardActivity.class.getName(), banks.getComponent().getClassName());
		// Handed back as the bank_info extra; its code is sent as bankCode.
		BankModel bank = new BankModel();
		bank.setCode("icbc");
		bank.setName("工商银行");
		shadowOf(withdraw).receiveResult(banks, Activity.RESULT_OK, new Intent().putExtra("bank_info", bank));
	}

	@Test
	public void withdrawSendsTheCardNumberWithoutItsGroupingSpaces() throws Exception {
		EnterpriseWithdrawActivity withdraw = start(EnterpriseWithdrawActivity.class,
				new Intent().putExtra(EnterpriseWithdrawActivity.KEY_MONEY, "2380.5"));
		chooseIcbc(withdraw);
		// Whatever grouping the field shows, the request's accountNumber has to be the 16 digits
		// alone.
		type(withdraw, R.id.card_num, "6222020000000000");
		type(withdraw, R.id.withdraw_money, "300");
		type(withdraw, R.id.pwd, "secret");
		reply(HttpRequestURL.COMPANY_CASH_URL, "{\"amt\":300,\"companyName\":\"示例科技\",\"arriveTime\":\"2024-04-03\"}");
		click(withdraw, R.id.withdraw);
		assertSent(HttpRequestURL.COMPANY_CASH_URL, "accountNumber=6222020000000000");
	}
}
