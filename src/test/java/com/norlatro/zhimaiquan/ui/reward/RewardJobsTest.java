package com.norlatro.zhimaiquan.ui.reward;

import static com.norlatro.zhimaiquan.ui.reward.Screens.API;
import static com.norlatro.zhimaiquan.ui.reward.Screens.assertOpens;
import static com.norlatro.zhimaiquan.ui.reward.Screens.awaitRequest;
import static com.norlatro.zhimaiquan.ui.reward.Screens.click;
import static com.norlatro.zhimaiquan.ui.reward.Screens.find;
import static com.norlatro.zhimaiquan.ui.reward.Screens.start;
import static com.norlatro.zhimaiquan.ui.reward.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * The reward tab's jobs as a user reaches them from MainActivity's first tab: the home feed, the
 * city, the lists, search and filters, the categories, subscription, the happy workplace, the
 * workplace assistant and the message box.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.get();
		backend.serve(folder.newFolder());
		backend.reply(API + "reward/indexV213", "{\"code\":200,\"message\":\"ok\",\"data\":{\"adList\":[],"
				+ "\"jobHotSearch\":[{\"jobId\":7,\"jobName\":\"Java工程师\"}]}}");
		backend.reply(API + "reward/indexRewardListV200", "{\"code\":200,\"message\":\"ok\",\"data\":{\"totalCounts\":1,"
				+ "\"newRewards\":[{\"idx\":101,\"jobName\":\"Android开发工程师\",\"companyName\":\"南京星河科技\","
				+ "\"areaName\":\"鼓楼区\",\"bounty\":2000,\"workNatureId\":1,\"require\":\"3-5年\",\"shortRangeDictionaryDto\":{\"id\":5,\"min\":\"10000\",\"max\":\"15000\"}}]}}");
	}

	@After
	public void tearDown() {
		System.clearProperty("baidu.location");
	}

	private MainActivity home() {
		MainActivity activity = start(MainActivity.class, new Intent());
		awaitRequest(API + "reward/indexRewardListV200");
		return activity;
	}

	@Test
	public void homeFeedOpensDetailListAndHotSearch() {
		MainActivity activity = home();
		assertTrue(awaitRequest(API + "reward/indexV213").contains("320100"));

		Intent detail = tap(activity, "Android开发工程师");
		assertOpens(RewardDetailActivity.class, detail);
		assertEquals(101L, detail.getLongExtra("reward_id", 0));
		Intent list = click(activity, R.id.more_btn);
		assertOpens(RewardListActivity.class, list);
		assertEquals("320100", list.getStringExtra("city_id"));
		Intent search = tap(activity, "Java工程师");
		assertOpens(SearchFilterActivity.class, search);
		assertEquals("7", search.getStringExtra("job_id"));
	}

	@Test
	public void chosenCityReloadsTheFeed() throws Exception {
		backend.reply(API + "cs/city/all", "{\"code\":200,\"message\":\"ok\",\"data\":{"
				+ "\"hot\":[{\"city\":\"南京\",\"cityId\":320100,\"py\":\"nanjing\"}],"
				+ "\"common\":[{\"city\":\"苏州\",\"cityId\":320500,\"py\":\"suzhou\"}]}}");
		System.setProperty("baidu.location", "31.23,121.47,上海市");
		MainActivity home = home();
		ShadowDialog.getLatestDialog().dismiss();
		click(home, R.id.left_layout);
		ShadowActivity.IntentForResult choose = shadowOf(home).getNextStartedActivityForResult();
		ChooseCityActivity cities = start(ChooseCityActivity.class, choose.intent);
		awaitRequest(API + "cs/city/all");
		assertEquals("上海", ((TextView) cities.findViewById(R.id.city_location)).getText().toString());

		tap(cities, "苏州");
		backend.serve(folder.newFolder());
		shadowOf(home).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertTrue(awaitRequest(API + "reward/indexV213").contains("320500"));
		assertEquals("苏州", ((TextView) home.findViewById(R.id.left_text)).getText().toString());
	}

	@Test
	public void locatedCityIsOfferedAndTakenOnConfirm() throws Exception {
		System.setProperty("baidu.location", "31.23,121.47,上海市");
		home();
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		backend.serve(folder.newFolder());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(awaitRequest(API + "reward/indexV213").contains("310100"));
	}
}
