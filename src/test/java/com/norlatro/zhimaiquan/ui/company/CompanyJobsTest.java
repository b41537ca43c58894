package com.norlatro.zhimaiquan.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.JobTest;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.resume.SearchActivity;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company jobs (F), each from where a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest extends JobTest {

	private static final String SUGGEST = "http://search.talentnet.example/suggest/company";
	private static final String COMPANY = "{\"count\":1,\"list\":[{\"cidx\":7,\"name\":\"甲公司\"}]}";

	/** The company tab of a fresh MainActivity. */
	private View companyTab() throws Exception {
		MainActivity activity = start(MainActivity.class, new Intent(app, MainActivity.class));
		click(activity.getWindow().getDecorView(), R.id.company_layout);
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.content_layout);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				return content.getChildAt(i);
			}
		}
		throw new AssertionError("no tab shows");
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void homeListFiltersByIndustryAndSortAndOpensTheDetail() throws Exception {
		reply("company/myStat", "{\"workedNum\":2,\"commentNum\":0}");
		reply("company/searchV111", COMPANY);
		reply("reward/companyIndustryList", "{\"industrys\":[{\"idI\":3,\"name\":\"互联网\"}],"
				+ "\"companyHomeSorts\":[{\"name\":\"评分最高\",\"orderBy\":\"score\"}],"
				+ "\"companySorts\":[{\"name\":\"评分最高\",\"orderBy\":\"score\"}]}");
		View tab = companyTab();
		awaitRequest("reward/companyIndustryList", "onlyIndustry");
		awaitRequest("company/searchV111", "pageNo");
		assertEquals("2", text(tab, R.id.has_worked_num));
		ListView list = ((PullToRefreshListView) tab.findViewById(R.id.refresh_view))
				.getRefreshableView();
		assertEquals("甲公司", text(row(list, 0), R.id.name));

		click(tab, R.id.industry_layout);
		ListView industries = (ListView) tab.findViewById(R.id.industry_list);
		assertEquals(View.VISIBLE, industries.getVisibility());
		industries.performItemClick(row(industries, 0), 0, 0);
		awaitRequest("company/searchV111", "\"industryId\":3");
		assertEquals("互联网", text(tab, R.id.industry_name));

		click(tab, R.id.default_sort_layout);
		ListView sorts = (ListView) tab.findViewById(R.id.sort_list);
		sorts.performItemClick(row(sorts, 0), 0, 0);
		awaitRequest("company/searchV111", "\"orderBy\":\"score\"");
		assertEquals(View.GONE, tab.findViewById(R.id.filter_layout).getVisibility());

		list.performItemClick(row(list, 0), 0, 0);
		Intent detail = next((Activity) tab.getContext());
		assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(7L, detail.getLongExtra("search_id", 0));
	}

	@Test
	public void searchSuggestsOpensDetailAndKeepsTheHistoryAndTypedWordsListCompanies() throws Exception {
		Intent intent = new Intent(app, SearchActivity.class).putExtra("search_type", 4);
		SearchActivity search = start(SearchActivity.class, intent);
		reply(SUGGEST, "{\"rows\":[{\"key\":\"7\",\"title\":\"甲公司\"}]}");
		((EditText) search.findViewById(R.id.search_content)).setText("甲");
		awaitRequest(SUGGEST, "query=甲");
		ListView list = (ListView) search.findViewById(R.id.search_list);
		assertEquals("甲公司", text(row(list, 0), R.id.name));
		list.performItemClick(row(list, 0), 0, 0);
		Intent detail = next(search);
		assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(7L, detail.getLongExtra("search_id", 0));

		// The next search shows the company picked before; a click opens it again.
		search = start(SearchActivity.class, intent);
		list = (ListView) search.findViewById(R.id.search_list);
		assertEquals("甲公司", text(row(list, 0), R.id.tv_search_item_distination));
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals(7L, next(search).getLongExtra("search_id", 0));

		// A typed word lists the companies that match it.
		search = start(SearchActivity.class, intent);
		((EditText) search.findViewById(R.id.search_content)).setText("乙");
		click(search.getWindow().getDecorView(), R.id.confirm_btn);
		Intent result = next(search);
		assertEquals(CompanySearchResultActivity.class.getName(), result.getComponent().getClassName());
		reply("company/search", COMPANY);
		CompanySearchResultActivity companies = start(CompanySearchResultActivity.class, result);
		awaitRequest("company/search", "\"companyName\":\"乙\"");
		list = ((PullToRefreshListView) companies.findViewById(R.id.result)).getRefreshableView();
		assertEquals("甲公司", text(row(list, 0), R.id.name));
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals(7L, next(companies).getLongExtra("search_id", 0));
	}

	@Test
	public void companiesWorkedAtAndCommentedOnAskForTheLoginFirst() throws Exception {
		View tab = companyTab();
		click(tab, R.id.has_worked_layout);
		assertEquals(LoginActivity.class.getName(), next((Activity) tab.getContext()).getComponent().getClassName());

		logIn();
		click(tab, R.id.has_worked_layout);
		reply("company/myWorkedCompanys", "{\"count\":1,\"rows\":[{\"cidx\":7,\"name\":\"甲公司\"}]}");
		CompanyListActivity worked = start(CompanyListActivity.class, next((Activity) tab.getContext()));
		awaitRequest("company/myWorkedCompanys", "key-1");
		assertEquals(app.getString(R.string.has_worked_company), text(worked.getWindow().getDecorView(), R.id.title_content));
		ListView list = ((PullToRefreshListView) worked.findViewById(R.id.refresh_view)).getRefreshableView();
		assertEquals("甲公司", text(row(list, 0), R.id.name));
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals(7L, next(worked).getLongExtra("search_id", 0));

		click(tab, R.id.has_comment_layout);
		Intent commented = next((Activity) tab.getContext());
		assertEquals(CompanyListActivity.TYPE_HAS_COMMENTED, commented.getIntExtra(CompanyListActivity.KEY_TYPE, -1));
		start(CompanyListActivity.class, commented);
		awaitRequest("company/myCommentCompanys", "\"pageNo\":1");
	}

	@Test
	public void nearbyListsPostsAroundTheUserThenCompanies() throws Exception {
		System.setProperty("baidu.location", "32.06,118.79,南京市");
		try {
			View tab = companyTab();
			click(tab, R.id.nearby_layout);
			reply("reward/getAroundRewards", "{\"count\":1,\"rows\":[{\"idx\":5,\"jobName\":\"司机\",\"shortRangeDictionaryDto\":{\"min\":\"5\",\"max\":\"8\"}}]}");
			reply("company/searchV111", COMPANY);
			NearbyCompanyActivity nearby = start(NearbyCompanyActivity.class, next((Activity) tab.getContext()));
			awaitRequest("reward/getAroundRewards", "\"lat\":32.06");
			View screen = nearby.getWindow().getDecorView();
			ListView posts = ((PullToRefreshListView) nearby.findViewById(R.id.post_refresh_view)).getRefreshableView();
			assertEquals("司机", text(row(posts, 0), R.id.post));
			posts.performItemClick(row(posts, 0), 0, 0);
			assertEquals(5L, next(nearby).getLongExtra("reward_id", 0));

			click(screen, R.id.title_layout);
			PopupWindow choose = shadowOf(app).getLatestPopupWindow();
			click(choose.getContentView(), R.id.company_layout);
			awaitRequest("company/searchV111", "\"lng\":118.79");
			assertEquals(app.getString(R.string.nearby_company), text(screen, R.id.title_content));
			ListView companies = ((PullToRefreshListView) nearby.findViewById(R.id.refresh_view)).getRefreshableView();
			companies.performItemClick(row(companies, 0), 0, 0);
			assertEquals(7L, next(nearby).getLongExtra("search_id", 0));
		} finally {
			System.clearProperty("baidu.location");
		}
	}
}
