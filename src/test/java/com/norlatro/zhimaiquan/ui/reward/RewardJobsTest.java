/*
 * Walks the reward tab as reached from MainActivity's first tab under Robolectric. Each test
 * registers canned JSON replies on Backend by URL, starts every next screen by hand from the
 * Intent the previous one fired, and checks the requests sent and the extras passed on. setUp
 * gives every test default replies for the tab's index and its first feed page, and home() waits
 * for the feed request before a test acts. Tests replace those replies or add their own before the
 * matching request goes out. The baidu.location system property sets a located position for the
 * city tests, and it is cleared after each test.
 */
package com.norlatro.zhimaiquan.ui.reward;

import static com.norlatro.zhimaiquan.ui.JobTest.seen;
import static com.norlatro.zhimaiquan.ui.JobTest.start;
import static com.norlatro.zhimaiquan.ui.JobTest.text;
import static com.norlatro.zhimaiquan.ui.JobTest.type;
import static com.norlatro.zhimaiquan.ui.reward.Screens.API;
import static com.norlatro.zhimaiquan.ui.reward.Screens.assertOpens;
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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.JobTest;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.contacts.ChatActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.me.MessageBoxActivity;
import com.norlatro.zhimaiquan.ui.train.CurriculumDetailActivity;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

/**
 * The reward tab's jobs as a user reaches them from MainActivity's first tab: the home feed, the
 * city, the lists, search and filters, the categories, subscription, the happy workplace, the
 * workplace assistant and the message box.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {

	/**
	 * One reward row, id 102 with bounty 1500, reused by the list replies the tests build.
	 */
	private static final String REWARD_ROWS = "[{\"idx\":102,\"jobName\":\"UI设计师\",\"companyName\":\"南京云帆\","
			+ "\"bounty\":1500,\"workNatureId\":1,\"shortRangeDictionaryDto\":{\"id\":4,\"min\":\"8000\",\"max\":\"12000\"}}]";
	/**
	 * Wraps the row as a one-item page under newRewards with totalCounts 1.
	 */
	private static final String REWARDS = "{\"code\":200,\"message\":\"ok\",\"data\":{\"totalCounts\":1,\"newRewards\":"
			+ REWARD_ROWS + "}}";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.get();
		backend.serve(folder.newFolder());
		// Default index: no banners and one hot search, job 7, which several tests tap.
		backend.reply(API + "reward/indexV213", "{\"code\":200,\"message\":\"ok\",\"data\":{\"adList\":[],"
				+ "\"jobHotSearch\":[{\"jobId\":7,\"jobName\":\"Java工程师\"}]}}");
		// Default first feed page holding reward 101, the row the home tests open.
		backend.reply(API + "reward/indexRewardListV200", "{\"code\":200,\"message\":\"ok\",\"data\":{\"totalCounts\":1,"
				+ "\"newRewards\":[{\"idx\":101,\"jobName\":\"Android开发工程师\",\"companyName\":\"南京星河科技\","
				+ "\"areaName\":\"鼓楼区\",\"bounty\":2000,\"workNatureId\":1,\"require\":\"3-5年\",\"shortRangeDictionaryDto\":{\"id\":5,\"min\":\"10000\",\"max\":\"15000\"}}]}}");
	}

	@After
	public void tearDown() {
		// Clears the located position set by the city tests so that no later test in the same JVM
		// sees it.
		System.clearProperty("baidu.location");
	}

	/**
	 * Starts the home screen and returns once its feed request has gone out.
	 */
	private MainActivity home() {
		MainActivity activity = start(MainActivity.class, new Intent());
		awaitRequest(API + "reward/indexRewardListV200");
		return activity;
	}

	/** Pulls the feed up as a user does: scrolled to its end, a finger drags it up and lets go. */
	private static void pullUp(PullToRefreshScrollView feed) {
		// The inner ScrollView is scrolled by its child's height to reach its end, where a drag
		// upward counts as a pull-up.
		ScrollView scroll = seen(feed).getRefreshableView();
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		// All events share down time t, and each is stamped 20 ms after the one before it.
		long t = SystemClock.uptimeMillis();
		// Twelve events: DOWN at i 0, MOVE for i 1 to 10, UP at i 11. At x 240, y falls 40 per
		// step from 600 to 160, a 440 pixel drag upward over 220 ms.
		for (int i = 0; i <= 11; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			feed.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 240, 600 - i * 40, 0));
		}
		// Runs the work the gesture posted to the main looper, such as loading the next page.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void homeFeedOpensDetailListHotSearchCourseBannerAndNextPage() throws Exception {
		// One banner of type 1 linking to a course. It is tapped through its label 广告 and opens
		// the course with id 5; bannerWithASecureLinkOpensItsPage covers type 0.
		backend.reply(API + "reward/indexV213", "{\"code\":200,\"message\":\"ok\",\"data\":{\"adList\":[{\"id\":5,\"type\":1,"
				+ "\"imgUrl\":\"http://img.example/5.png\",\"linkUrl\":\"http://courses.example/5\"}],"
				+ "\"jobHotSearch\":[{\"jobId\":7,\"jobName\":\"Java工程师\"}]}}");
		MainActivity activity = home();
		// The index request carries the default city id 320100, which more_btn also passes on as
		// city_id.
		assertTrue(awaitRequest(API + "reward/indexV213").contains("320100"));
		Intent course = tap(activity, "广告");
		assertOpens(CurriculumDetailActivity.class, course);
		assertEquals(5L, course.getLongExtra("curriculum_id", 0));

		Intent detail = tap(activity, "Android开发工程师");
		assertOpens(RewardDetailActivity.class, detail);
		assertEquals(101L, detail.getLongExtra("reward_id", 0));
		Intent list = click(activity, R.id.more_btn);
		assertOpens(RewardListActivity.class, list);
		assertEquals("320100", list.getStringExtra("city_id"));
		Intent search = tap(activity, "Java工程师");
		assertOpens(SearchFilterActivity.class, search);
		// The hot search's numeric jobId 7 arrives as the string "7".
		assertEquals("7", search.getStringExtra("job_id"));

		// Replaced before the pull so page 2 answers with reward 102.
		backend.reply(API + "reward/indexRewardListV200", REWARDS);
		pullUp((PullToRefreshScrollView) activity.findViewById(R.id.refresh_view));
		// Page 1 was asked for when the tab loaded; the pull-up asks for page 2.
		JobTest.awaitReceived(API + "reward/indexRewardListV200", "pageNo=2");
		// Page 2's row is added while page 1's row stays on screen.
		find(activity, "UI设计师");
		find(activity, "Android开发工程师");
	}

	@Test
	public void bannerWithASecureLinkOpensItsPage() throws Exception {
		// A banner of type 0 with an https link opens the web page screen with that URL.
		backend.reply(API + "reward/indexV213", "{\"code\":200,\"message\":\"ok\",\"data\":{\"adList\":[{\"id\":6,\"type\":0,"
				+ "\"imgUrl\":\"http://img.example/6.png\",\"linkUrl\":\"https://jobs.example/fair\"}],\"jobHotSearch\":[]}}");
		MainActivity activity = home();
		awaitRequest(API + "reward/indexV213");
		Intent page = tap(activity, "广告");
		assertOpens(WebViewActivity.class, page);
		assertEquals("https://jobs.example/fair", page.getStringExtra("extra_string_url"));
	}

	@Test
	public void chosenCityReloadsTheFeed() throws Exception {
		// The city list pairs names with ids; 苏州 with 320500 is the pick made below.
		backend.reply(API + "cs/city/all", "{\"code\":200,\"message\":\"ok\",\"data\":{"
				+ "\"hot\":[{\"city\":\"南京\",\"cityId\":320100,\"py\":\"nanjing\"}],"
				+ "\"common\":[{\"city\":\"苏州\",\"cityId\":320500,\"py\":\"suzhou\"}]}}");
		// Located position given as latitude, longitude and city name.
		System.setProperty("baidu.location", "31.23,121.47,上海市");
		MainActivity home = home();
		// Declines the located-city offer so that the manual choice is what changes the city.
		click(home, ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
		click(home, R.id.left_layout);
		// The city screen is started for a result, which is handed back to home by hand below.
		ShadowActivity.IntentForResult choose = shadowOf(home).getNextStartedActivityForResult();
		ChooseCityActivity cities = start(ChooseCityActivity.class, choose.intent);
		awaitRequest(API + "cs/city/all");
		// The located name drops its 市 suffix: 上海市 is shown as 上海.
		assertEquals("上海", text(cities, R.id.city_location));

		tap(cities, "苏州");
		// serve is called again before the reload so the index request awaited below is the one
		// sent after the choice.
		backend.serve(folder.newFolder());
		shadowOf(home).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		// The new index request carries 苏州's id 320500, and the title bar shows the city's name.
		assertTrue(awaitRequest(API + "reward/indexV213").contains("320500"));
		assertEquals("苏州", text(home, R.id.left_text));
	}

	@Test
	public void locatedCityIsOfferedAndTakenOnConfirm() throws Exception {
		System.setProperty("baidu.location", "31.23,121.47,上海市");
		MainActivity home = home();
		// The offer is the latest dialog once home has loaded with a located position set.
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		backend.serve(folder.newFolder());
		click(home, offer.getButton(DialogInterface.BUTTON_POSITIVE));
		// Confirming reloads the index with 310100 in place of the default 320100.
		assertTrue(awaitRequest(API + "reward/indexV213").contains("310100"));
	}

	@Test
	public void hotListShowsRewardsOfTheCity() throws Exception {
		backend.reply(API + "reward/newRewardsV111", REWARDS);
		Intent more = click(home(), R.id.more_btn);
		RewardListActivity list = start(RewardListActivity.class, more);
		// The hot list requests newRewardsV111 for the city it received as city_id.
		assertTrue(awaitRequest(API + "reward/newRewardsV111").contains("cityId=320100"));

		assertEquals(102L, tap(list, "UI设计师").getLongExtra("reward_id", 0));
	}

	@Test
	public void topListShowsTheHighRewards() throws Exception {
		backend.reply(API + "reward/highRewards", REWARDS);
		// Built by hand with TYPE_KEY set to TOP_TYPE, which makes the list request highRewards
		// instead.
		Intent top = new Intent(RuntimeEnvironment.getApplication(), RewardListActivity.class)
				.putExtra(RewardListActivity.TYPE_KEY, RewardListActivity.TOP_TYPE);
		RewardListActivity list = start(RewardListActivity.class, top);
		awaitRequest(API + "reward/highRewards");

		assertEquals(102L, tap(list, "UI设计师").getLongExtra("reward_id", 0));
	}

	@Test
	public void keywordSearchSuggestsAndKeepsHistory() throws Exception {
		backend.reply("http://search.talentnet.example/suggest/job", "{\"code\":200,\"message\":\"ok\","
				+ "\"data\":{\"rows\":[{\"key\":\"7\",\"title\":\"Java工程师\"}]}}");
		backend.reply("http://search.talentnet.example/suggest/company", "{\"code\":200,\"message\":\"ok\","
				+ "\"data\":{\"rows\":[{\"key\":\"12\",\"title\":\"南京星河科技\"}]}}");
		Intent open = click(home(), R.id.search_layout);
		PostSearchActivity search = start(PostSearchActivity.class, open);
		// Typing sends a job suggestion request with the text as query.
		type(search, R.id.search_content, "Java");
		assertTrue(awaitRequest("http://search.talentnet.example/suggest/job").contains("query=Java"));

		Intent result = tap(search, "Java工程师");
		assertOpens(SearchFilterActivity.class, result);
		assertEquals("7", result.getStringExtra("job_id"));
		// The search type starts as 职位; picking company_layout in the popup switches it to 公司 and
		// asks for company suggestions with the same text.
		assertEquals("职位", text(search, R.id.search_type));
		click(search, R.id.search_type_layout);
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(search, types.getContentView().findViewById(R.id.company_layout));
		assertEquals("公司", text(search, R.id.search_type));
		assertTrue(awaitRequest("http://search.talentnet.example/suggest/company").contains("query=Java"));
		// A company suggestion passes its key on as company_idx.
		assertEquals("12", tap(search, "南京星河科技").getStringExtra("company_idx"));
		// A new search screen from the same Intent offers the job tapped earlier from its history.
		PostSearchActivity again = start(PostSearchActivity.class, open);
		assertEquals("7", tap(again, "Java工程师").getStringExtra("job_id"));
	}

	@Test
	public void searchResultsNarrowBySalary() throws Exception {
		backend.reply(API + "reward/rewardFilter/allFullFilter", "{\"code\":200,\"message\":\"ok\",\"data\":{"
				+ "\"salarys\":[{\"id\":0,\"min\":\"0\",\"max\":\"0\"},{\"id\":5,\"min\":\"10000\",\"max\":\"15000\"}]}}");
		backend.reply("http://api.jobnet.example/reward/searchRewardListV204", "{\"code\":200,\"message\":\"ok\","
				+ "\"data\":{\"query\":{\"totalCounts\":1},\"rewards\":" + REWARD_ROWS + "}}");
		Intent hot = tap(home(), "Java工程师");
		SearchFilterActivity results = start(SearchFilterActivity.class, hot);
		// The search request body is JSON, so jobId appears as a quoted "7".
		assertTrue(awaitRequest("http://api.jobnet.example/reward/searchRewardListV204").contains("\"jobId\":\"7\""));
		awaitRequest(API + "reward/rewardFilter/allFullFilter");
		find(results, "UI设计师");

		// A fresh serve so that the awaited search is the one the salary filter sends.
		backend.serve(folder.newFolder());
		click(results, R.id.salary);
		tap(results, "¥10000-¥15000");
		assertTrue(awaitRequest("http://api.jobnet.example/reward/searchRewardListV204").contains("\"salaryId\":\"5\""));
	}

	/**
	 * Opens the categories from first_trade with one group holding job 101 and the entry with aid
	 * -1, which leads to the internship zone.
	 */
	private RecruitActivity recruit() throws Exception {
		backend.reply(API + "jobType/index", "{\"code\":200,\"message\":\"ok\",\"data\":{\"allJobTypeDtoList\":["
				+ "{\"aid\":\"10\",\"name\":\"技术\",\"subList\":[{\"aid\":\"101\",\"name\":\"Java\"},"
				+ "{\"aid\":\"-1\",\"name\":\"实习专区\"}]}]}}");
		RecruitActivity recruit = start(RecruitActivity.class, click(home(), R.id.first_trade));
		awaitRequest(API + "jobType/index");
		return recruit;
	}

	@Test
	public void jobCategoryOpensItsRewards() throws Exception {
		backend.reply(API + "reward/queryRewardListV204", "{\"code\":200,\"message\":\"ok\","
				+ "\"data\":{\"query\":{\"totalCounts\":1},\"rewards\":" + REWARD_ROWS + "}}");
		FilterActivity filter = start(FilterActivity.class, tap(recruit(), "Java"));
		// Tapping the Java category sends its aid 101 as jobId.
		assertTrue(awaitRequest(API + "reward/queryRewardListV204").contains("jobId=101"));

		assertOpens(RewardDetailActivity.class, tap(filter, "UI设计师"));
	}

	@Test
	public void internshipZoneOpensPracticeRewards() throws Exception {
		backend.reply(API + "jobType/practiceIndex", "{\"code\":200,\"message\":\"ok\",\"data\":{"
				+ "\"title\":\"3个实习岗位\",\"jobCategoryList\":[{\"id\":5,\"name\":\"设计实习\"}]}}");
		PracticeActivity practice = start(PracticeActivity.class, tap(recruit(), "实习专区"));
		awaitRequest(API + "jobType/practiceIndex");
		find(practice, "3个实习岗位");

		start(FilterActivity.class, tap(practice, "设计实习"));
		// A practice category sends its id 5 as jobCatId to the practice list request.
		assertTrue(awaitRequest(API + "reward/queryPracticeRewardListV204").contains("jobCatId=5"));
	}

	@Test
	public void savedSubscriptionListsMatchingRewards() throws Exception {
		backend.reply(API + "my/subscribe/get_subscribe", "{\"code\":200,\"message\":\"ok\",\"data\":{\"subscribe\":{"
				+ "\"scId\":3,\"positionId\":101,\"positionName\":\"Java\",\"workNatureId\":1,\"workNatureName\":\"全职\","
				+ "\"salaryId\":5,\"salaryName\":\"1万-1.5万\",\"provinceId\":32,\"provinceName\":\"江苏省\",\"cityId\":320100,"
				+ "\"cityName\":\"南京市\",\"scaleId\":2,\"scaleName\":\"100-499人\",\"positionTypeId\":1,\"positionTypeName\":\"技术\"}}}");
		backend.reply(API + "my/subscribe/save_subscribe", "{\"code\":200,\"message\":\"ok\",\"data\":\"\"}");
		// The replace puts readStatus 0 after every opening brace, so both the row and its nested
		// salary object get it.
		backend.reply(API + "my/subscribe/get_subscribe_position_list", "{\"code\":200,\"message\":\"ok\",\"data\":{"
				+ "\"isSubscribe\":1,\"totalCounts\":1,\"unreadCount\":1,\"subscribeList\":"
				+ REWARD_ROWS.replace("{", "{\"readStatus\":0,") + "}}");
		signIn();
		home();
		SubscriptionSettingActivity settings = start(SubscriptionSettingActivity.class, new Intent());
		awaitRequest(API + "my/subscribe/get_subscribe");
		find(settings, "100-499人");

		// JobTest.click leaves the screen the save starts for awaitStarted.
		JobTest.click(settings, R.id.save);
		String saved = awaitRequest(API + "my/subscribe/save_subscribe");
		// The save sends the saved scale id 2, with areaId -1 since the reply names no area.
		assertTrue(saved, saved.contains("scaleId=2") && saved.contains("areaId=-1"));
		PostSubscriptionActivity subscribed = start(PostSubscriptionActivity.class, awaitStarted(settings));
		awaitRequest(API + "my/subscribe/get_subscribe_position_list");
		assertEquals(102L, tap(subscribed, "UI设计师").getLongExtra("reward_id", 0));
		// Tapping the unread row reports it with rewardIdx 102.
		assertTrue(awaitRequest(API + "my/subscribe/update_subscribe_position").contains("rewardIdx=102"));
	}

	/**
	 * Two articles, one with an image and one without; a tap opens an article's url as
	 * extra_string_url.
	 */
	private static final String ARTICLES = "{\"code\":200,\"message\":\"ok\",\"data\":{\"count\":2,\"rows\":["
			+ "{\"imgUrl\":\"http://img.example/0.png\",\"title\":\"本周精选\",\"url\":\"http://articles.example/0\"},"
			+ "{\"title\":\"加薪之道\",\"url\":\"http://articles.example/1\"}]}}";

	@Test
	public void happyWorkplaceShowsArticlesAndWebTabs() throws Exception {
		// topCat's first entry gives the article category id 9; the other three are web tabs,
		// games first.
		backend.reply(API + "article/getHappyWork", "{\"code\":200,\"message\":\"ok\",\"data\":{\"topCat\":["
				+ "{\"id\":9},{\"url\":\"http://games.example/\"},{\"url\":\"http://comics.example/\"},"
				+ "{\"url\":\"http://novels.example/\"}]}}");
		backend.reply(API + "article/listV213", ARTICLES);
		HappyWorkplaceActivity happy = start(HappyWorkplaceActivity.class, click(home(), R.id.five_layout));
		awaitRequest(API + "article/getHappyWork");
		// Articles are requested with catId 9 in a JSON body.
		assertTrue(awaitRequest(API + "article/listV213").contains("\"catId\":9"));

		assertEquals("http://articles.example/1", tap(happy, "加薪之道").getStringExtra("extra_string_url"));
		click(happy, R.id.game);
		ViewPager pager = (ViewPager) happy.findViewById(R.id.view_pager);
		// Lets the pager's move to the games tab run, then computeScroll finishes it so that child
		// 1 is the games page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
		// The games page is on screen (Robolectric's WebView itself has no size).
		WebView games = (WebView) seen(pager.getChildAt(1)).findViewById(R.id.web_view);
		assertEquals("http://games.example/", shadowOf(games).getLastLoadedUrl());
	}

	@Test
	public void workplaceAssistantOpensArticlesAndTheSecretaryChat() throws Exception {
		// userId 88 is whom the header chat opens; the first tab's id 1 selects the articles.
		backend.reply(API + "article/getWorkAssistant", "{\"code\":200,\"message\":\"ok\",\"data\":{\"userId\":88,"
				+ "\"topWorkAssistant\":[{\"id\":1,\"assistantDtoList\":[]},{\"id\":2,\"assistantDtoList\":[]}]}}");
		backend.reply(API + "article/listV213", ARTICLES);
		signIn();
		JobHelperActivity helper = start(JobHelperActivity.class, click(home(), R.id.seven_layout));
		awaitRequest(API + "article/getWorkAssistant");
		assertTrue(awaitRequest(API + "article/listV213").contains("\"catId\":1"));

		assertEquals("http://articles.example/1", tap(helper, "加薪之道").getStringExtra("extra_string_url"));
		Intent chat = click(helper, R.id.header);
		assertOpens(ChatActivity.class, chat);
		// The chat gets the assistant's userId as the string "88".
		assertEquals("88", chat.getStringExtra("user_id"));
	}

	@Test
	public void messageBoxOpensForASignedInUser() throws Exception {
		signIn();
		assertOpens(MessageBoxActivity.class, click(home(), R.id.message_layout));
	}

	@Test
	public void messageBoxAsksAGuestToLogIn() {
		// Without signIn, the message box button starts LoginActivity.
		assertOpens(LoginActivity.class, click(home(), R.id.message_layout));
	}

	@Test
	public void searchHistoryKeepsATitleWithAHash() throws Exception {
		backend.reply("http://search.talentnet.example/suggest/job", "{\"code\":200,\"message\":\"ok\","
				+ "\"data\":{\"rows\":[{\"key\":\"9\",\"title\":\"C#工程师\"}]}}");
		Intent open = click(home(), R.id.search_layout);
		PostSearchActivity search = start(PostSearchActivity.class, open);
		type(search, R.id.search_content, "C#");
		awaitRequest("http://search.talentnet.example/suggest/job");
		// Tapping the suggestion stores it in history; the reopened screen must still find the
		// title with its #.
		tap(search, "C#工程师");

		PostSearchActivity again = start(PostSearchActivity.class, open);
		assertEquals("9", tap(again, "C#工程师").getStringExtra("job_id"));
	}

	@Test
	public void searchGoesOnAfterAFailedSuggestion() throws Exception {
		// A code 500 reply to the first suggestion must not stop a later query.
		backend.reply("http://search.talentnet.example/suggest/job", "{\"code\":500,\"message\":\"系统繁忙\",\"data\":{}}");
		PostSearchActivity search = start(PostSearchActivity.class, click(home(), R.id.search_layout));
		type(search, R.id.search_content, "Java");
		awaitRequest("http://search.talentnet.example/suggest/job");

		typedMoreShowsTheJavaSuggestion(search);
	}

	@Test
	public void happyWorkplaceTabTappedWhileLoadingShowsItsPage() throws Exception {
		backend.reply(API + "article/listV213", ARTICLES);
		Intent open = click(home(), R.id.five_layout);
		// hold keeps the getHappyWork request unanswered, so the games tab is tapped before the
		// tabs are loaded.
		backend.hold(API + "article/getHappyWork");
		HappyWorkplaceActivity happy = start(HappyWorkplaceActivity.class, open);
		click(happy, R.id.game);
		// The reply is registered only after the tap; the page must still end on the games tab.
		backend.reply(API + "article/getHappyWork", "{\"code\":200,\"message\":\"ok\",\"data\":{\"topCat\":["
				+ "{\"id\":9},{\"url\":\"http://games.example/\"},{\"url\":\"http://comics.example/\"},"
				+ "{\"url\":\"http://novels.example/\"}]}}");
		awaitRequest(API + "article/getHappyWork");

		ViewPager pager = (ViewPager) happy.findViewById(R.id.view_pager);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
		WebView games = (WebView) seen(pager.getChildAt(1)).findViewById(R.id.web_view);
		assertEquals("http://games.example/", shadowOf(games).getLastLoadedUrl());
	}

	@Test
	public void searchGoesOnAfterASuggestionGotNoAnswer() throws Exception {
		// No suggestion reply is registered before this first query is typed.
		PostSearchActivity search = start(PostSearchActivity.class, click(home(), R.id.search_layout));
		type(search, R.id.search_content, "Java");
		awaitRequest("http://search.talentnet.example/suggest/job");

		typedMoreShowsTheJavaSuggestion(search);
	}

	/** Once the server answers again, typing more asks for suggestions and shows them. */
	private void typedMoreShowsTheJavaSuggestion(PostSearchActivity search) throws Exception {
		// A fresh serve and a working reply, so the awaited suggestion request is the one the
		// longer text sends.
		backend.serve(folder.newFolder());
		backend.reply("http://search.talentnet.example/suggest/job", "{\"code\":200,\"message\":\"ok\","
				+ "\"data\":{\"rows\":[{\"key\":\"7\",\"title\":\"Java工程师\"}]}}");
		type(search, R.id.search_content, "Java工程");
		awaitRequest("http://search.talentnet.example/suggest/job");
		assertEquals("7", tap(search, "Java工程师").getStringExtra("job_id"));
	}
}
