/*
 * Runs the company features end to end on Robolectric, using the JobTest base. In these tests,
 * reply sets the body the backend answers for a path, and awaitRequest waits for a request to a
 * path that carries a given fragment. next returns the activity's latest started intent, and start
 * launches an activity from it. Each test goes from the entry a user would take: the company tab
 * of MainActivity, the search screen, or the company detail. It then checks the rows shown, the
 * fields sent to the server, and the extras handed to the next screen.
 */
package com.norlatro.zhimaiquan.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.JobTest;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.resume.SearchActivity;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import backend.Backend;

/** The company jobs (F), each from where a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest extends JobTest {

	/**
	 * The suggestion service is addressed by a full URL, not by a path like the other answers.
	 */
	private static final String SUGGEST = "http://search.talentnet.example/suggest/company";
	/**
	 * One company, cidx 7; the tests expect this id back as the search_id extra of the detail
	 * intent.
	 */
	private static final String COMPANY = "{\"count\":1,\"list\":[{\"cidx\":7,\"name\":\"甲公司\"}]}";

	/** The company tab of a fresh MainActivity, once its header has slid in (drawing ends the slide). */
	private View companyTab() throws Exception {
		// A fresh MainActivity per call, so a test that calls this twice gets a newly built tab.
		MainActivity activity = start(MainActivity.class, new Intent(app, MainActivity.class));
		click(activity, R.id.company_layout);
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.content_layout);
		// Only the shown tab in content_layout is visible; the others are skipped.
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				// Advancing the main looper by 300 ms runs the header slide's queued steps before
				// computeScroll finishes it.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
				content.getChildAt(i).findViewById(R.id.slider_layout).computeScroll();
				return content.getChildAt(i);
			}
		}
		// Reached when no child of content_layout is visible after the click.
		throw new AssertionError("no tab shows");
	}

	@Test
	public void homeListFiltersByIndustryAndSortAndOpensTheDetail() throws Exception {
		// workedNum 2 is what the has_worked_num label shows below.
		reply("company/myStat", "{\"workedNum\":2,\"commentNum\":0}");
		reply("company/searchV111", COMPANY);
		reply("reward/companyIndustryList", "{\"industrys\":[{\"idI\":3,\"name\":\"互联网\"}],"
				+ "\"companyHomeSorts\":[{\"name\":\"评分最高\",\"orderBy\":\"score\"}],"
				+ "\"companySorts\":[{\"name\":\"在招最多\",\"orderBy\":\"reward_desc\"}]}");
		View tab = companyTab();
		awaitRequest("reward/companyIndustryList", "onlyIndustry");
		awaitRequest("company/searchV111", "pageNo");
		assertEquals("2", text(tab, R.id.has_worked_num));
		ListView list = list(tab, R.id.refresh_view);
		assertEquals("甲公司", text(row(list, 0), R.id.name));

		click(tab, R.id.industry_layout);
		// Row 0 of the industry list carries idI 3, which the next search sends as industryId.
		tapRow((ListView) tab.findViewById(R.id.industry_list), 0);
		awaitRequest("company/searchV111", "\"industryId\":3");
		assertEquals("互联网", text(tab, R.id.industry_name));

		click(tab, R.id.default_sort_layout);
		// The home tab offers companyHomeSorts, so row 0 sends "score" rather than the
		// companySorts order.
		tapRow((ListView) tab.findViewById(R.id.sort_list), 0);
		awaitRequest("company/searchV111", "\"orderBy\":\"score\"");
		assertEquals("评分最高", text(tab, R.id.sort_name));
		// Picking a sort also closes the filter panel.
		assertFalse(tab.findViewById(R.id.filter_layout).isShown());

		tapRow(list, 0);
		Intent detail = next((Activity) tab.getContext());
		assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The row's cidx 7 travels as a long extra.
		assertEquals(7L, detail.getLongExtra("search_id", 0));
	}

	@Test
	public void theTabShownAgainAfterAScrollLoadListsEachCompanyOnce() throws Exception {
		// url gives the full form of the path, so that requestsTo can match received requests by
		// prefix.
		String home = url("company/searchV111");
		// Both pages claim a count of 2 with one row each, so after page 1 the list has a further
		// page to load.
		String page1 = "{\"count\":2,\"list\":[{\"cidx\":7,\"name\":\"甲公司\"}]}";
		String page2 = "{\"count\":2,\"list\":[{\"cidx\":8,\"name\":\"乙公司\"}]}";
		reply(home, page1);
		View tab = companyTab();
		awaitRequest(home, "pageNo");
		ListView list = list(tab, R.id.refresh_view);
		reply(home, page2);
		// Selecting the last row and then reporting an idle scroll state is what starts the load
		// of the next page.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		((PullToRefreshListView) tab.findViewById(R.id.refresh_view)).onScrollStateChanged(list,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		awaitRequest(home, "\"pageNo\":2");
		// Page 2 is appended below page 1, so 乙公司 is row 1.
		assertEquals("乙公司", text(row(list, 1), R.id.name));

		// Back on the tab, the server answers the page asked for.
		backend.hold(home);
		MainActivity main = (MainActivity) tab.getContext();
		// Switching to the reward tab and back makes the company tab ask for its list a third
		// time.
		click(main, R.id.reward_layout);
		click(main, R.id.company_layout);
		await("list asked again", () -> requestsTo(home).size() == 3);
		// Whichever page the third request names is answered: pageNo 1 gets page 1, anything else
		// gets page 2.
		reply(home, requestsTo(home).get(2).contains("\"pageNo\":1") ? page1 : page2);
		// Rows are counted without the footer; the wait ends once the count leaves 2, either by
		// the list being rebuilt or by a duplicate being added.
		await("list answered", () -> list.getAdapter().getCount() - list.getFooterViewsCount() != 2);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			names.add(text(row(list, i), R.id.name));
		}
		// The set is smaller than the list only when a company name appears twice; the message
		// shows the names.
		assertEquals(names.toString(), new HashSet<String>(names).size(), names.size());
	}

	/**
	 * Gathers url plus body of each received request under the prefix, in the order received, so
	 * index 2 is the third request.
	 */
	private List<String> requestsTo(String url) {
		List<String> requests = new ArrayList<String>();
		try {
			for (Backend.Request r : backend.received()) {
				if (r.url.startsWith(url)) {
					requests.add(r.url + r.body);
				}
			}
		} catch (Exception e) {
			// The checked exception is rethrown as an AssertionError, so this can be called from
			// the await lambda.
			throw new AssertionError(e);
		}
		return requests;
	}

	@Test
	public void searchSuggestsOpensDetailAndKeepsTheHistoryAndTypedWordsListCompanies() throws Exception {
		// search_type 4 opens the search screen for companies.
		Intent intent = new Intent(app, SearchActivity.class).putExtra("search_type", 4);
		SearchActivity search = start(SearchActivity.class, intent);
		// The suggestion key is the string "7"; the detail intent is still expected to carry 7 as
		// a long.
		reply(SUGGEST, "{\"rows\":[{\"key\":\"7\",\"title\":\"甲公司\"}]}");
		type(search, R.id.search_content, "甲");
		awaitRequest(SUGGEST, "query=甲");
		ListView list = (ListView) search.findViewById(R.id.search_list);
		assertEquals("甲公司", text(row(list, 0), R.id.name));
		tapRow(list, 0);
		Intent detail = next(search);
		assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(7L, detail.getLongExtra("search_id", 0));

		// The next search shows the company picked before; a click opens it again.
		search = start(SearchActivity.class, intent);
		list = (ListView) search.findViewById(R.id.search_list);
		assertEquals("甲公司", text(row(list, 0), R.id.tv_search_item_distination));
		tapRow(list, 0);
		assertEquals(7L, next(search).getLongExtra("search_id", 0));

		// A typed word lists the companies that match it.
		search = start(SearchActivity.class, intent);
		type(search, R.id.search_content, "乙");
		click(search, R.id.confirm_btn);
		Intent result = next(search);
		assertEquals(CompanySearchResultActivity.class.getName(), result.getComponent().getClassName());
		// The answer is set before the result screen starts, so its first request gets it. The
		// body is the 甲公司 page, whatever word was typed.
		reply("company/search", COMPANY);
		CompanySearchResultActivity companies = start(CompanySearchResultActivity.class, result);
		awaitRequest("company/search", "\"companyName\":\"乙\"");
		list = list(companies, R.id.result);
		assertEquals("甲公司", text(row(list, 0), R.id.name));
		tapRow(list, 0);
		assertEquals(7L, next(companies).getLongExtra("search_id", 0));
	}

	@Test
	public void companiesWorkedAtAndCommentedOnAskForTheLoginFirst() throws Exception {
		View tab = companyTab();
		// Without a login the worked-at entry leads to LoginActivity instead of the list.
		click(tab, R.id.has_worked_layout);
		assertEquals(LoginActivity.class.getName(), next((Activity) tab.getContext()).getComponent().getClassName());

		logIn();
		click(tab, R.id.has_worked_layout);
		reply("company/myWorkedCompanys", "{\"count\":1,\"rows\":[{\"cidx\":7,\"name\":\"甲公司\"}]}");
		CompanyListActivity worked = start(CompanyListActivity.class, next((Activity) tab.getContext()));
		// key-1 is awaited here and in the rate tests only after logIn.
		awaitRequest("company/myWorkedCompanys", "key-1");
		assertEquals(app.getString(R.string.has_worked_company), text(worked, R.id.title_content));
		ListView list = list(worked, R.id.refresh_view);
		assertEquals("甲公司", text(row(list, 0), R.id.name));
		tapRow(list, 0);
		assertEquals(7L, next(worked).getLongExtra("search_id", 0));

		click(tab, R.id.has_comment_layout);
		Intent commented = next((Activity) tab.getContext());
		// One CompanyListActivity serves both lists; the KEY_TYPE extra selects the commented one.
		assertEquals(CompanyListActivity.TYPE_HAS_COMMENTED, commented.getIntExtra(CompanyListActivity.KEY_TYPE, -1));
		start(CompanyListActivity.class, commented);
		awaitRequest("company/myCommentCompanys", "\"pageNo\":1");
	}

	@Test
	public void nearbyListsPostsAroundTheUserThenCompanies() throws Exception {
		// The property supplies a fixed location as latitude, longitude and city, and the values
		// awaited below come from it.
		System.setProperty("baidu.location", "32.06,118.79,南京市");
		try {
			View tab = companyTab();
			click(tab, R.id.nearby_layout);
			reply("reward/getAroundRewards", "{\"count\":1,\"rows\":[{\"idx\":5,\"jobName\":\"司机\",\"shortRangeDictionaryDto\":{\"min\":\"5\",\"max\":\"8\"}}]}");
			reply("company/searchV111", COMPANY);
			NearbyCompanyActivity nearby = start(NearbyCompanyActivity.class, next((Activity) tab.getContext()));
			// The posts around the user are asked for first, with the latitude from the property.
			awaitRequest("reward/getAroundRewards", "\"lat\":32.06");
			View screen = nearby.getWindow().getDecorView();
			ListView posts = list(nearby, R.id.post_refresh_view);
			assertEquals("司机", text(row(posts, 0), R.id.post));
			tapRow(posts, 0);
			assertEquals(5L, next(nearby).getLongExtra("reward_id", 0));

			click(screen, R.id.title_layout);
			PopupWindow choose = shadowOf(app).getLatestPopupWindow();
			// The title popup switches the screen from posts to companies, which are then searched
			// with the same location.
			click(choose.getContentView(), R.id.company_layout);
			awaitRequest("company/searchV111", "\"lng\":118.79");
			assertEquals(app.getString(R.string.nearby_company), text(screen, R.id.title_content));
			tapRow(list(nearby, R.id.refresh_view), 0);
			assertEquals(7L, next(nearby).getLongExtra("search_id", 0));
		} finally {
			System.clearProperty("baidu.location");
		}
	}

	/**
	 * Post idx 5, expected back as the reward_id extra.
	 */
	private static final String REWARD = "{\"idx\":5,\"jobName\":\"司机\","
			+ "\"shortRangeDictionaryDto\":{\"min\":\"5\",\"max\":\"8\"}}";
	/**
	 * praiseNum 2, so one like is expected to show 3.
	 */
	private static final String COMMENTS = "{\"count\":1,\"rows\":[{\"commentId\":11,\"content\":\"加班少\","
			+ "\"praiseNum\":2,\"randomNickName\":\"路人\"}]}";

	/** The detail of company 7 as a list row opens it; worked tells whether the user worked there. */
	private CompanyDetailActivity detail(boolean worked) throws Exception {
		// worked sets isWorkInCompany, which decides where the rate entry leads.
		reply("company/detailV207", "{\"company\":{\"cidx\":7,\"name\":\"甲公司\",\"address\":\"中山路1号\","
				+ "\"companyScore\":80,\"isInFavorites\":false,\"isWorkInCompany\":" + worked + "},"
				+ "\"companyRewards\":{\"count\":1,\"rows\":[" + REWARD + "]},"
				+ "\"partTimeCompanyRewards\":{\"count\":0,\"rows\":[]}}");
		// The same long search_id extra that a list row puts on its intent.
		Intent intent = new Intent(app, CompanyDetailActivity.class).putExtra("search_id", 7L);
		CompanyDetailActivity detail = start(CompanyDetailActivity.class, intent);
		awaitRequest("company/detailV207", "\"companyIdx\":7");
		return detail;
	}

	@Test
	public void detailShowsTheCompanyItsAddressAndItsPosts() throws Exception {
		CompanyDetailActivity detail = detail(false);
		View screen = detail.getWindow().getDecorView();
		assertEquals("甲公司", text(detail.findViewById(R.id.company_detail), R.id.name));
		assertEquals("80", text(detail.findViewById(R.id.company_detail), R.id.score));
		// The tab label carries the count of full-time posts, 1 here.
		assertEquals("全职招聘(1)", text(screen, R.id.full_time_reward));
		// The posts are views added to a container rather than a list, so the first child is
		// clicked directly.
		ViewGroup posts = (ViewGroup) detail.findViewById(R.id.container);
		assertEquals("司机", text(posts.getChildAt(0), R.id.post));
		click(posts.getChildAt(0));
		assertEquals(5L, next(detail).getLongExtra("reward_id", 0));

		click(screen, R.id.container_address);
		reply("company/transport", "{\"address\":\"中山路1号\",\"busStationList\":[{\"station\":\"中山站\","
				+ "\"distance\":100,\"busDetail\":\"1路\"}],\"metroStationList\":[]}");
		CompanyAddressActivity address = start(CompanyAddressActivity.class, next(detail));
		awaitRequest("company/transport", "\"companyIdx\":7");
		assertEquals("中山路1号", text(address.getWindow().getDecorView(), R.id.address));
		assertEquals("1路", text(address.findViewById(R.id.buslist), R.id.buses));

		// reward_more opens the full post list, which fetches its own page by companyIdx.
		click(screen, R.id.reward_more);
		reply("reward/companyV207", "{\"count\":1,\"rows\":[" + REWARD + "]}");
		CompanyRewardsActivity rewards = start(CompanyRewardsActivity.class, next(detail));
		awaitRequest("reward/companyV207", "\"companyIdx\":7");
		ListView list = list(rewards, R.id.list);
		assertEquals("司机", text(row(list, 0), R.id.post));
		tapRow(list, 0);
		assertEquals(5L, next(rewards).getLongExtra("reward_id", 0));
	}

	@Test
	public void commentsListMineAndAllAndALikeCountsOnceThenUnlikes() throws Exception {
		// Both lists get the same body; the own list shows the me string in place of the random
		// nickname.
		reply("company/my-comments", COMMENTS);
		reply("company/comments", COMMENTS);
		CompanyDetailActivity detail = detail(false);
		awaitRequest("company/comments", "\"pageNo\":1");
		ListView mine = (ListView) detail.findViewById(R.id.comments_my);
		ListView all = (ListView) detail.findViewById(R.id.comments_all);
		// Row -1 is the list's header.
		assertEquals("全部评价(1)", ((TextView) row(all, -1)).getText().toString());
		assertEquals(app.getString(R.string.me), text(row(mine, 0), R.id.comment_name));
		assertEquals("加班少", text(row(all, 0), R.id.comment_content));

		reply("company/praise-comment", "{\"commentId\":11,\"flag\":true}");
		click(row(all, 0), R.id.support_img);
		awaitRequest("company/praise-comment", "\"commentId\":11");
		// Both lists show comment 11, and the like raises its count from 2 to 3 in each.
		assertEquals("3人觉得有用", text(row(all, 0), R.id.support_num));
		assertEquals("3人觉得有用", text(row(mine, 0), R.id.support_num));

		reply("company/cancel-praise-comment", "{\"commentId\":11,\"flag\":true}");
		click(row(all, 0), R.id.support_img);
		awaitRequest("company/cancel-praise-comment", "\"commentId\":11");
		// A second tap on the same icon sends the cancel request, and the count drops back to 2.
		assertEquals("2人觉得有用", text(row(all, 0), R.id.support_num));
	}

	@Test
	public void favoriteAsksForTheLoginThenSavesAndCancels() throws Exception {
		CompanyDetailActivity detail = detail(false);
		View favorite = detail.findViewById(R.id.layout_header).findViewById(R.id.favorite);
		click(favorite);
		assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());

		logIn();
		reply("my/save_favorites", "{\"flag\":true}");
		click(favorite);
		// The save is sent with objType=2, and the delete carries the company's id 7 as objId.
		awaitRequest("my/save_favorites", "objType=2");
		assertEquals(app.getString(R.string.favorite_success), ShadowToast.getTextOfLatestToast());
		reply("my/delete_favorites", "{\"flag\":true}");
		click(favorite);
		awaitRequest("my/delete_favorites", "objId=7");
		assertEquals(app.getString(R.string.favorite_cancel_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateSendsTheFiveScoresOnlyForThoseWhoWorkedThere() throws Exception {
		logIn();
		CompanyDetailActivity notWorked = detail(false);
		// Without isWorkInCompany the rate entry opens CompanyNotWorkedInActivity instead of the
		// rating form.
		click(notWorked, R.id.container_do_rate);
		assertEquals(CompanyNotWorkedInActivity.class.getName(), next(notWorked).getComponent().getClassName());

		CompanyDetailActivity detail = detail(true);
		click(detail, R.id.container_do_rate);
		// companyRateId 0 with no scores: the form starts with its defaults.
		reply("company/my-rate", "{\"companyRateId\":0}");
		CompanyRateActivity rate = start(CompanyRateActivity.class, next(detail));
		awaitRequest("company/my-rate", "key-1");
		ViewGroup ratings = (ViewGroup) rate.findViewById(R.id.ratingGroup);
		// The first bar is salary. Five stars give 100, and the other four defaults give 60 each,
		// so the average is (100+60×4)/5 = 68.
		seen((RatingBar) ratings.getChildAt(0).findViewById(R.id.star)).setRating(5);
		assertEquals("68", text(rate, R.id.avgrating));

		reply("company/rate-company", "{\"flag\":true}");
		click(rate, R.id.submit);
		awaitRequest("company/rate-company", "\"salaryScore\":100");
		// futureScore stays at its default of 60 in the sent body.
		assertTrue(backend.received().stream().anyMatch(r -> r.body.contains("\"futureScore\":60")));
		assertTrue(rate.isFinishing());
	}

	@Test
	public void rateShowsTheScoresGivenBeforeAndSendsThemBack() throws Exception {
		logIn();
		// companyRateId 5 carries earlier scores, which the form shows and sends back unchanged.
		reply("company/my-rate", "{\"companyRateId\":5,\"score\":66,\"salaryScore\":90,\"socialInsuranceScore\":60,"
				+ "\"manageScore\":60,\"careerScore\":60,\"futureScore\":60}");
		CompanyRateActivity rate = start(CompanyRateActivity.class,
				new Intent(app, CompanyRateActivity.class).putExtra("extra_long", 7L));
		awaitRequest("company/my-rate", "key-1");
		ViewGroup ratings = (ViewGroup) rate.findViewById(R.id.ratingGroup);
		// The first row shows the stored salaryScore of 90.
		assertEquals("90分", text(ratings.getChildAt(0), R.id.score));

		reply("company/rate-company", "{\"flag\":true}");
		click(rate, R.id.submit);
		awaitRequest("company/rate-company", "\"salaryScore\":90");
	}

	@Test
	public void commentNeedsFiveCharactersThenIsSent() throws Exception {
		logIn();
		CompanyDetailActivity detail = detail(false);
		click(detail, R.id.container_do_comment);
		CompanyCommentActivity comment = start(CompanyCommentActivity.class, next(detail));
		View screen = comment.getWindow().getDecorView();
		assertEquals("甲公司", text(screen, R.id.company_name));
		// Two characters are fewer than five, so a toast shows and nothing is sent.
		type(comment, R.id.comment, "很好");
		click(screen, R.id.do_comment);
		assertEquals(app.getString(R.string.company_comment_less), ShadowToast.getTextOfLatestToast());

		reply("company/add-comment", "{}");
		// Seven characters including the comma pass the check.
		type(comment, R.id.comment, "加班少，同事好");
		click(screen, R.id.do_comment);
		awaitRequest("company/add-comment", "\"content\":\"加班少，同事好\"");
		assertEquals(app.getString(R.string.company_comment_success), ShadowToast.getTextOfLatestToast());
		// A sent comment finishes the screen.
		assertTrue(comment.isFinishing());
	}

	@Test
	public void theSortPickedLastIsRestoredWhenTheTabOpensAgain() throws Exception {
		// The tab lists companyHomeSorts; companySorts (the nearby screen's) differ, so a pick reads the list shown.
		String sorts = "{\"industrys\":[],\"companyHomeSorts\":[{\"name\":\"默认\"},{\"name\":\"评论最多\",\"orderBy\":\"comment_desc\"}],"
				+ "\"companySorts\":[{\"name\":\"默认\"},{\"name\":\"在招最多\",\"orderBy\":\"reward_desc\"}]}";
		reply("reward/companyIndustryList", sorts);
		reply("company/searchV111", COMPANY);
		View tab = companyTab();
		awaitRequest("reward/companyIndustryList", "onlyIndustry");
		click(tab, R.id.default_sort_layout);
		tapRow((ListView) tab.findViewById(R.id.sort_list), 1);
		awaitRequest("company/searchV111", "\"orderBy\":\"comment_desc\"");
		assertEquals("评论最多", text(tab, R.id.sort_name));

		// The backend is pointed at a new folder and the sorts are answered again before the tab
		// is rebuilt. The comment_desc order awaited next must therefore come from the app's own
		// saved pick.
		backend.serve(folder.newFolder());
		reply("reward/companyIndustryList", sorts);
		View again = companyTab();
		awaitRequest("company/searchV111", "\"orderBy\":\"comment_desc\"");
		assertEquals("评论最多", text(again, R.id.sort_name));
	}
}
