/*
 * Drives the training screens through Robolectric as a user would. Each test first registers
 * replies per URL with answer or backend.reply, builds an activity, waits with awaitRequest for
 * the requests the screen should send, and then checks what it shows, which toast or dialog
 * appears, or which screen it starts. Requests are matched by URL prefix, and short names are
 * resolved against KE. The main looper clock is moved by hand after taps and waits, so that
 * answers from other threads and delayed view work have landed before an assertion runs. Replies
 * go in before the activity is built or the tap is made, because the request leaves at that
 * moment.
 */
package com.norlatro.zhimaiquan.ui.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.JobTest;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuListView;
import com.norlatro.zhimaiquan.ui.me.view.ShareView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshSwipeListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The training jobs (course home, search, detail, enrolment, video, my courses, teachers, opening
 * a course) and the share helper, from the screens a user reaches them by, against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainJobsTest extends JobTest {

	/**
	 * Base of the course API. answer and got put it in front of a short name; anything starting
	 * with "http" is used as it stands.
	 */
	private static final String KE = "http://api.jobapp.example/keApp/";

	/** Makes KE + name (or a whole URL) answer {"code":200,...,"data":data}. */
	private void answer(String url, String data) throws Exception {
		// For example, answer("index", ...) registers KE + "index", while answer(BALANCE, ...)
		// keeps the other host unchanged. A reply that must not carry code 200 goes through
		// backend.reply directly instead.
		reply(url.startsWith("http") ? url : KE + url, data);
	}

	/** The requests got for url (KE + name for a short name). */
	private List<Backend.Request> got(String url) throws Exception {
		// Resolves the name the same way answer does, so got("searchCourse") and got(KE +
		// "searchCourse") find the same requests.
		String full = url.startsWith("http") ? url : KE + url;
		List<Backend.Request> found = new ArrayList<>();
		for (Backend.Request r : backend.received()) {
			// Prefix match, so the query string counts as part of the URL. "getMyCourseList"
			// therefore collects the type=1, type=2 and type=3 requests together.
			if (r.url.startsWith(full)) {
				found.add(r);
			}
		}
		// The list is in the order backend.received gives it, which awaitRequest relies on to pick
		// the newest request.
		return found;
	}

	/** Waits for a request for url, then lets its answer reach the screen. */
	private Backend.Request awaitRequest(String url) throws Exception {
		// The checked exception from got is rethrown as an AssertionError because the
		// BooleanSupplier lambda cannot throw it.
		await(url, () -> {
			try {
				return !got(url).isEmpty();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// Four rounds of 50 ms real sleep plus 50 ms of looper time, 200 ms in all. The sleep lets
		// worker threads deliver the answer; idleFor then runs what they posted to the main
		// thread. When an earlier request already matches, the wait above ends at once, so a new
		// request has only these rounds to arrive.
		for (int i = 0; i < 4; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		List<Backend.Request> all = got(url);
		// The last match is returned, so a repeated name such as getMyCourseList is checked on its
		// newest query.
		return all.get(all.size() - 1);
	}

	/** JobTest.click, then the looper clock moves 50 ms, which these screens were written on. */
	private static void tap(View view) {
		// The extra 50 ms runs view work the screen posts with a delay after a click.
		click(view);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	/** The text view id of the first row (child) of rows that reads text, which a user must see. */
	private static TextView row(ViewGroup rows, int id, String text) {
		// Only direct children of rows are scanned, each searched by id in its own subtree. seen
		// then requires the match to be visible, and a missing row fails with its text.
		for (int i = 0; i < rows.getChildCount(); i++) {
			View found = rows.getChildAt(i).findViewById(id);
			if (found instanceof TextView && text.equals(((TextView) found).getText().toString())) {
				return seen((TextView) found);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * Same scan as row without seen, so a row still counts while it is not visible. The delete
	 * check relies on this to prove the row is really gone.
	 */
	private static boolean hasRow(ViewGroup rows, int id, String text) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			View found = rows.getChildAt(i).findViewById(id);
			if (found instanceof TextView && text.equals(((TextView) found).getText().toString())) {
				return true;
			}
		}
		return false;
	}

	/** The list of the training home's tab page showing now. */
	private static ListView tabList(TrainMainActivity home) {
		ViewGroup pages = (ViewGroup) home.findViewById(R.id.content_layout);
		// The tab pages are children of content_layout. The first one shown is taken, which is the
		// page of the tab last tapped.
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).isShown()) {
				// The list inside that page's pull-to-refresh view is what rows and
				// performItemClick act on.
				return rows(((PullToRefreshListView) pages.getChildAt(i).findViewById(R.id.refresh_view)).getRefreshableView());
			}
		}
		throw new AssertionError("no tab page shown");
	}

	private static String course(long id, String title) {
		// unitPrice is in hundredths: the 990 used by openBuy is checked as "9.9". The title alone
		// differs between courses, and row finds them by it.
		return "{\"courseId\":" + id + ",\"title\":\"" + title + "\",\"teacherName\":\"Li\",\"unitPrice\":990,"
				+ "\"isCharge\":1,\"score\":4.5,\"studentCount\":12}";
	}

	@Test
	public void trainingHomeShowsRecommendClassifyAndRingTabsAndOpensMyCenter() throws Exception {
		// The session is stored before the home screen is built, so the screen starts with it
		// already in place.
		storedSession();
		answer("index", "{\"hotCourseList\":[" + course(1, "Hot") + "],\"guessLikeList\":[" + course(2, "Guess")
				+ "],\"agreementUrl\":\"http://api.jobapp.example/agreement\"}");
		answer("getTeacherStatus", "{\"teacherStatus\":1}");
		answer("getClassificationList", "{\"classificationList\":[{\"id\":7,\"name\":\"Design\"}]}");
		answer("getClassificationCourseList", "{\"count\":1,\"rows\":[" + course(3, "Classified") + "]}");
		answer("getRingList", "{\"count\":1,\"rows\":[{\"ringId\":5,\"ringName\":\"Study ring\",\"curNum\":3,\"maxNum\":50}]}");
		TrainMainActivity home = Robolectric.buildActivity(TrainMainActivity.class).setup().get();

		// The guess rows come from the index reply, so both start-up requests are awaited before
		// those rows are looked for.
		awaitRequest(KE + "index");
		awaitRequest(KE + "getTeacherStatus");
		row((ViewGroup) home.findViewById(R.id.guess_layout), R.id.title, "Guess");

		// The classify tab loads its course list on the tap. The classification entry "Design"
		// then lives in a grid found inside that tab's list.
		tap(home, R.id.classify_layout);
		awaitRequest(KE + "getClassificationCourseList");
		ListView classified = tabList(home);
		row(classified, R.id.title, "Classified");
		row((ViewGroup) classified.findViewById(R.id.classify_grid_view), R.id.name, "Design");

		tap(home, R.id.ring_layout);
		awaitRequest(KE + "getRingList");
		row(tabList(home), R.id.name, "Study ring");

		tap(home, R.id.center_layout);
		// next gives back the intent the tap started, and only its class is compared.
		assertEquals(MyCurriculumActivity.class.getName(), next(home).getComponent().getClassName());
	}

	@Test
	public void aTapOnTheHeaderOfTheClassifyOrRingListOpensNothing() throws Exception {
		answer("getClassificationList", "{\"classificationList\":[{\"id\":7,\"name\":\"Design\"}]}");
		answer("getClassificationCourseList", "{\"count\":1,\"rows\":[" + course(3, "Classified") + "]}");
		answer("getRingList", "{\"count\":1,\"rows\":[{\"ringId\":5,\"ringName\":\"Study ring\",\"curNum\":3,\"maxNum\":50}]}");
		TrainMainActivity home = Robolectric.buildActivity(TrainMainActivity.class).setup().get();

		tap(home, R.id.classify_layout);
		awaitRequest(KE + "getClassificationCourseList");
		ListView classified = tabList(home);
		row(classified, R.id.title, "Classified");
		// Position 0 is the list's first child. No screen may start from it, while course rows
		// open one elsewhere.
		classified.performItemClick(classified.getChildAt(0), 0, 0);
		assertEquals(null, next(home));

		tap(home, R.id.ring_layout);
		awaitRequest(KE + "getRingList");
		ListView rings = tabList(home);
		row(rings, R.id.name, "Study ring");
		rings.performItemClick(rings.getChildAt(0), 0, 0);
		assertEquals(null, next(home));
	}

	@Test
	public void courseSearchShowsTheCountAndOpensTheChosenCourse() throws Exception {
		answer("searchCourse", "{\"count\":1,\"rows\":[" + course(4, "Java basics") + "]}");
		CurriculumSearchActivity search = Robolectric.buildActivity(CurriculumSearchActivity.class).setup().get();

		// Typing alone sends the search, since no button is tapped before the request is awaited.
		type(search, R.id.search_content, "java");
		assertTrue(awaitRequest("searchCourse").url.contains("searchValue=java"));
		// The count shown comes from "count":1 in the reply.
		assertEquals("共找到1门相关课程", text(search, R.id.result_count));

		ListView list = list(search, R.id.curriculum_refresh_view);
		View found = (View) row(list, R.id.title, "Java basics").getParent();
		// Climbs from the title up to the list's direct child, so performItemClick gets the whole
		// row and getPositionForView can place it, header rows included.
		while (found.getParent() != list) {
			found = (View) found.getParent();
		}
		list.performItemClick(found, list.getPositionForView(found), 0);
		// The course id travels as a long extra: 4 from the reply's courseId.
		assertEquals(4L, next(search).getLongExtra("curriculum_id", 0));
	}

	/** The detail reply of course 1: two chapters (the first an audition), a ring and a comment. */
	private void courseDetail(int price) throws Exception {
		// Chapter 11 ("Colour") has isAudition 1 and chapter 12 has 0. Tests that play without
		// buying rely on the first chapter being the audition.
		answer("getCourseDetail", "{\"courseDetail\":{\"courseId\":1,\"cId\":7,\"teacherId\":9,\"teacherName\":\"Li\","
				+ "\"title\":\"Design course\",\"unitPrice\":" + price + ",\"registrationCount\":12,"
				+ "\"briefIntroduction\":\"About design\",\"courseShortUrl\":\"http://api.jobapp.example/c/1\","
				+ "\"coverImgUrl\":\"http://images.example/cover.png\",\"chapterDtoList\":["
				+ "{\"chapterId\":11,\"isAudition\":1,\"name\":\"Colour\",\"serialNumber\":\"1\",\"videoUrl\":\"http://images.example/1.mp4\"},"
				+ "{\"chapterId\":12,\"isAudition\":0,\"name\":\"Shape\",\"serialNumber\":\"2\",\"videoUrl\":\"http://images.example/2.mp4\"}]},"
				+ "\"courseRingList\":[{\"ringId\":5,\"ringName\":\"Design ring\",\"curNum\":3,\"maxNum\":50}],"
				+ "\"commentList\":[{\"name\":\"Wang\",\"content\":\"Very clear\",\"score\":5}],\"totalCount\":1,\"score\":5}");
		// The course starts out not collected, so the collect test can watch the label change.
		// getLastView is given an empty object.
		answer("isFavoritesCourse", "{\"isFavoritesCourse\":0}");
		answer("getLastView", "{}");
	}

	private CurriculumDetailActivity openCourse(int price, int bought) throws Exception {
		// The detail replies must be in place before the activity is built, because it requests
		// them at setup.
		courseDetail(price);
		answer("isBuyCourse", "{\"isBuyCourse\":" + bought + "}");
		// curriculum_id is put as a long (1L), the same type the search test reads back with
		// getLongExtra.
		Intent intent = new Intent(app, CurriculumDetailActivity.class).putExtra("curriculum_id", 1L);
		CurriculumDetailActivity detail = Robolectric.buildActivity(CurriculumDetailActivity.class, intent).setup().get();
		// Both requests are awaited so the bought state and the tabs are filled before the caller
		// checks them.
		awaitRequest("getCourseDetail");
		awaitRequest("isBuyCourse");
		return detail;
	}

	@Test
	public void courseDetailShowsItsTabsCollectsAndOffersTheShareSheet() throws Exception {
		storedSession();
		CurriculumDetailActivity detail = openCourse(990, 0);
		assertEquals("Design course", text(detail, R.id.title));
		row((ViewGroup) detail.findViewById(R.id.curriculum_detail_layout), R.id.title, "Colour");
		tap(detail, R.id.intro_layout);
		assertEquals("About design", text(detail, R.id.teacher_message));
		tap(detail, R.id.ring_layout);
		row((ViewGroup) detail.findViewById(R.id.ring_detail_list_layout), R.id.name, "Design ring");
		tap(detail, R.id.comment_layout);
		row(list(detail, R.id.comment_refresh_view), R.id.content, "Very clear");

		// The reply is registered before the tap, then the request must name the course
		// (courseId=1) and the label must change.
		answer("saveFavorites", "{\"isFavoritesCourse\":1}");
		tap(detail, R.id.collect_layout);
		assertTrue(awaitRequest("saveFavorites").url.contains("courseId=1"));
		assertEquals("已收藏", text(detail, R.id.collect_text));

		tap(detail, R.id.share_layout);
		// Sharing opens a ShareView dialog, and its weixin button must be visible.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareView);
		seen(ShadowDialog.getLatestDialog().findViewById(R.id.weixin));
	}

	/** The alpha view is left at once its animation, if any, has run: 1 shown, 0 faded out. */
	private static float settledAlpha(View view) {
		// With no animation left on the view, its plain alpha is the settled value.
		Animation animation = view.getAnimation();
		if (animation == null) {
			return view.getAlpha();
		}
		Transformation end = new Transformation();
		// The first call fixes the animation's start at time 1. The cleared transformation then
		// receives the state at a moment far past any duration, which is multiplied by the view's
		// own alpha. For example, a fade to 1 on a view of alpha 1 gives 1.
		animation.getTransformation(1, end);
		end.clear();
		animation.getTransformation(Long.MAX_VALUE / 4, end);
		return end.getAlpha() * view.getAlpha();
	}

	@Test
	public void shareSheetClosedByBackOrCancelSlidesAwayAndShowsAgain() throws Exception {
		storedSession();
		CurriculumDetailActivity detail = openCourse(990, 0);
		tap(detail, R.id.share_layout);
		ShareView sheet = (ShareView) ShadowDialog.getLatestDialog();
		// Back starts the close, and 300 ms of looper time lets it finish before isShowing is
		// checked.
		sheet.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(sheet.isShowing());
		sheet.showMenu();
		assertTrue(sheet.isShowing());

		seen(sheet.findViewById(R.id.cancel)).performClick();
		// Right after cancel the sheet still shows while it slides away; only after idle has run
		// the queued work is it closed.
		assertTrue("slides away before it closes", sheet.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sheet.isShowing());
		sheet.showMenu();
		shadowOf(Looper.getMainLooper()).idle();
		// After a close and a reopen, the background must settle fully shown, not keep the faded
		// state of the close.
		assertEquals(1f, settledAlpha(sheet.findViewById(R.id.bg)), 0f);
	}

	/**
	 * A full URL on another host, so answer passes it through unchanged.
	 */
	private static final String BALANCE = "https://api.course-platform.example/my/get_my_prize";

	/** The buy screen as the detail of course 1 (9.90 yuan, not bought) opens it, with balance. */
	private BuyCurriculumActivity openBuy(double balance) throws Exception {
		storedSession();
		// On a course that is not bought, register_layout starts the buy screen. Its intent is
		// reused to build that screen, as the app would.
		Intent register = nextOf(openCourse(990, 0), R.id.register_layout);
		assertEquals(BuyCurriculumActivity.class.getName(), register.getComponent().getClassName());
		// The balance reply goes in before the buy screen is built, because the screen asks for it
		// at setup.
		answer(BALANCE, "{\"myPrize\":{\"prizeAll\":" + balance + "}}");
		BuyCurriculumActivity buy = Robolectric.buildActivity(BuyCurriculumActivity.class, register).setup().get();
		awaitRequest(BALANCE);
		return buy;
	}

	private static Intent nextOf(Activity activity, int id) {
		tap(activity, id);
		return next(activity);
	}

	@Test
	public void buyingACourseConfirmsThePriceThenBuysItFromTheBalance() throws Exception {
		BuyCurriculumActivity buy = openBuy(20);
		assertEquals("Design course", text(buy, R.id.title));
		// The price 990 shows as "9.9", and the balance 20 shows with two decimals as "20.00元".
		assertEquals("9.9", text(buy, R.id.money));
		assertEquals("20.00元", text(buy, R.id.balance));

		answer("buyCourse", "\"ok\"");
		tap(buy, R.id.entry_btn);
		// The confirm dialog must quote the same 9.9 before the purchase request is sent.
		View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("确定花费9.9元购买该课程？", text(confirm, R.id.message));
		tap(confirm.findViewById(R.id.confirm));
		assertTrue(awaitRequest("buyCourse").url.contains("courseId=1"));
		assertEquals("购买成功，开始学习", ShadowToast.getTextOfLatestToast());
		assertTrue(buy.isFinishing());
	}

	@Test
	public void lowBalanceLocksTheBuyAndAnUnpaidRechargeKeepsTheRechargeScreen() throws Exception {
		BuyCurriculumActivity buy = openBuy(5);
		// 5 is below the 9.9 price, so the balance carries the low-funds suffix and entry_btn
		// opens no dialog.
		assertEquals("5.00元（余额不足）", text(buy, R.id.balance));
		tap(buy, R.id.entry_btn);
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

		Intent recharge = nextOf(buy, R.id.recharge);
		RechargeActivity pay = Robolectric.buildActivity(RechargeActivity.class, recharge).setup().get();
		answer("https://pay.jobapp.example/pay/user/new/create_alipay_recharge_order", "{\"orderId\":77,\"subject\":\"recharge\"}");
		// backend.reply is used directly here because answer always wraps its data in code 200,
		// and this order query must fail with code 500.
		backend.reply("https://pay.jobapp.example/pay/user/new/query_recharge_order",
				"{\"code\":500,\"message\":\"订单未支付\",\"data\":{}}");
		type(pay, R.id.recharge_money, "10");
		tap(pay, R.id.recharge_btn);
		// The typed amount 10 is sent as amt=10.
		assertTrue(awaitRequest("https://pay.jobapp.example/pay/user/new/create_alipay_recharge_order").url.contains("amt=10"));
		// The Alipay stand-in answers cancelled; the server is asked how the order stands.
		assertTrue(awaitRequest("https://pay.jobapp.example/pay/user/new/query_recharge_order").url.contains("orderId=77"));
		// The server's failure message is shown as a toast, and the recharge screen stays open.
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		assertTrue(!pay.isFinishing());
	}

	@Test
	public void aBoughtCourseStartsItsFirstChapterAfterTheMobileDataWarning() throws Exception {
		storedSession();
		CurriculumDetailActivity detail = openCourse(990, 1);
		// With isBuyCourse 1 the register button reads differently and opens the player instead of
		// the buy screen.
		assertEquals("开始学习", text(detail, R.id.register));
		Intent play = nextOf(detail, R.id.register_layout);
		assertEquals(VitamioPlayerActivity.class.getName(), play.getComponent().getClassName());

		// Duration 90000 ms with no preparation delay, registered for chapter 1's URL before the
		// player is built. 90000 ms is the "00:01:30" checked below.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://images.example/1.mp4"),
				new ShadowMediaPlayer.MediaInfo(90000, 0));
		VitamioPlayerActivity player = Robolectric.buildActivity(VitamioPlayerActivity.class, play).setup().get();
		// The player records the first chapter (chapterId=11) as last viewed, and holds playback
		// until the dialog is answered.
		assertTrue(awaitRequest("saveLastView").url.contains("chapterId=11"));
		VideoView video = (VideoView) player.findViewById(R.id.surface_view);
		assertTrue(!video.isPlaying());

		// Off Wi-Fi the player asks first; "continue" plays.
		View warning = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("您当前使用的是手机2G/3G流量，确定继续播放？", text(warning, R.id.message));
		// The button with id cancel is the one that starts playback in this dialog.
		tap(warning.findViewById(R.id.cancel));
		assertTrue(video.isPlaying());
		assertEquals("Colour", text(player, R.id.name));
		assertEquals("00:01:30", text(player, R.id.time));
	}

	@Test
	public void aPlaybackErrorClosesThePlayerWithoutOpeningThePurchase() throws Exception {
		storedSession();
		CurriculumDetailActivity detail = openCourse(990, 0);
		// The first chapter is an audition, which plays though the course isn't bought.
		View chapter = row((ViewGroup) detail.findViewById(R.id.curriculum_detail_layout), R.id.title, "Colour");
		// Climbs from the chapter title to the nearest ancestor that takes clicks, since the title
		// itself has no listener.
		while (!chapter.hasOnClickListeners()) {
			chapter = (View) chapter.getParent();
		}
		tap(chapter);
		Intent play = next(detail);
		assertEquals(VitamioPlayerActivity.class.getName(), play.getComponent().getClassName());

		ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(90000, 0);
		// The error is due 1000 ms into playback; the two seconds of looper time below run past
		// it.
		video.scheduleErrorAtOffset(1000, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://images.example/1.mp4"), video);
		VitamioPlayerActivity player = Robolectric.buildActivity(VitamioPlayerActivity.class, play).setup().get();
		awaitRequest("saveLastView");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.cancel));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals("播放出错", ShadowToast.getTextOfLatestToast());
		// The error toast shows and the player finishes.
		assertTrue(player.isFinishing());
		// Nothing goes on to the next chapter, which would open the purchase.
		assertEquals(null, next(player));
	}

	/** My studied courses, a list a user swipes. */
	private static SwipeMenuListView studied(MyCurriculumActivity mine) {
		// The studied list is a swipe list inside a pull-to-refresh view; rows returns the list
		// itself.
		return rows(((PullToRefreshSwipeListView) mine.findViewById(R.id.register_refresh_view)).getRefreshableView());
	}

	@Test
	public void myCoursesListsTheThreeKindsAndGivesUpAStudiedCourse() throws Exception {
		storedSession();
		answer("getMyCourseList", "{\"name\":\"Zhang\",\"balance\":1250,\"totalCount\":2,\"courseList\":["
				+ course(1, "Studied one") + "," + course(2, "Studied two") + "]}");
		MyCurriculumActivity mine = Robolectric.buildActivity(MyCurriculumActivity.class).setup().get();
		// The screen opens on the studied kind, type=1. The name and balance come from the same
		// reply, and the balance 1250 shows as "12.5".
		assertTrue(awaitRequest("getMyCourseList").url.contains("type=1"));
		assertEquals("Zhang", text(mine, R.id.name));
		assertEquals("12.5", text(mine, R.id.balance));
		row(studied(mine), R.id.title, "Studied two");

		// The reply for the same name is set again before each tab, and the test relies on the
		// newer reply serving the next request.
		answer("getMyCourseList", "{\"totalCount\":1,\"courseList\":[" + course(3, "Liked one") + "]}");
		tap(mine, R.id.like_layout);
		assertTrue(awaitRequest("getMyCourseList").url.contains("type=2"));
		row(list(mine, R.id.like_refresh_view), R.id.title, "Liked one");
		answer("getMyCourseList", "{\"totalCount\":1,\"courseList\":[" + course(4, "Browsed one") + "]}");
		tap(mine, R.id.browse_layout);
		assertTrue(awaitRequest("getMyCourseList").url.contains("type=3"));
		row(list(mine, R.id.browse_refresh_view), R.id.title, "Browsed one");

		// Swiped left, the first studied course offers delete; giving it up removes its row.
		tap(mine, R.id.register_layout);
		SwipeMenuListView list = studied(mine);
		// The first row after any headers, which is the first studied course.
		ViewGroup row = (ViewGroup) list.getChildAt(list.getHeaderViewsCount());
		float y = row.getTop() + row.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		// Down at x 300, three moves to 50, and up, all 10 ms apart at the row's middle height: a
		// 250-pixel drag to the left that opens the row's menu.
		float[] xs = { 300, 280, 200, 50, 50 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, xs[i], y, 0));
		}
		// The delete item is taken from the first child of the row's first child, and it must be
		// shown with its label.
		TextView delete = (TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
		assertEquals("删除", seen(delete).getText().toString());
		tap(delete);
		answer("deleteBuyCourse", "\"ok\"");
		// The delete is answered before it is confirmed, and the confirming button in this dialog
		// has id cancel.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
		assertTrue(awaitRequest("deleteBuyCourse").url.contains("courseId=1"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// courseId=1 is the first studied course, so only its row may go while "Studied two"
		// stays.
		assertTrue(!hasRow(list, R.id.title, "Studied one"));
		row(list, R.id.title, "Studied two");
	}

	@Test
	public void teacherDetailShowsCoursesIntroAndCommentsAndTakesARatedComment() throws Exception {
		storedSession();
		answer("getTeacherDetail", "{\"teacherDetail\":{\"name\":\"Li\",\"score\":4.5,\"studentCount\":30,"
				+ "\"briefIntroduction\":\"Designer\",\"personalIntroduction\":\"Ten years of design\",\"commentCount\":1,"
				+ "\"courseList\":[" + course(1, "Design course") + "],\"commentList\":[{\"name\":\"Wang\",\"content\":\"Patient\"}]}}");
		// teacher_id 9 is sent as userId=9.
		Intent intent = new Intent(app, TeacherDetailActivity.class).putExtra("teacher_id", 9L);
		TeacherDetailActivity teacher = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
		assertTrue(awaitRequest("getTeacherDetail").url.contains("userId=9"));
		assertEquals("Li", text(teacher, R.id.name));
		assertEquals("4.5", text(teacher, R.id.score));
		assertEquals("Designer", text(teacher, R.id.info));
		assertEquals("30", text(teacher, R.id.student_num));
		row(list(teacher, R.id.curriculum_refresh_view), R.id.title, "Design course");
		tap(teacher, R.id.intro_layout);
		assertEquals("Ten years of design", text(teacher, R.id.user_intro));
		tap(teacher, R.id.comment_layout);
		row(list(teacher, R.id.comment_refresh_view), R.id.content, "Patient");

		Intent comment = nextOf(teacher, R.id.comment);
		TrainCommentActivity write = Robolectric.buildActivity(TrainCommentActivity.class, comment).setup().get();
		// A rating of 4 is sent as score=8, together with type=1 and the teacher's id as objId.
		seen((RatingBar) write.findViewById(R.id.score_rating_bar)).setRating(4);
		type(write, R.id.content, "Clear teacher");
		answer("saveComment", "\"ok\"");
		tap(write, R.id.right_text);
		String sent = awaitRequest("saveComment").url;
		assertTrue(sent, sent.contains("type=1") && sent.contains("objId=9") && sent.contains("score=8"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertTrue(write.isFinishing());
	}

	@Test
	public void applyingToTeachUploadsTheIdPhotoThenSendsTheApplication() throws Exception {
		storedSession();
		// A full reply on the passport host, built from JobTest's OK prefix and closed with the
		// extra brace. It is awaited before apply_open is tapped.
		backend.reply("https://passport.jobapp.example/checkBindingMobile", OK + "{\"status\":1}}");
		Intent intent = new Intent(app, OpenCurriculumTipActivity.class).putExtra("extra_string_url", "http://api.jobapp.example/agreement");
		OpenCurriculumTipActivity tip = Robolectric.buildActivity(OpenCurriculumTipActivity.class, intent).setup().get();
		awaitRequest("https://passport.jobapp.example/checkBindingMobile");
		Intent open = nextOf(tip, R.id.apply_open);
		// The agreement URL given to the tip screen is passed on unchanged to the application
		// screen.
		assertEquals("http://api.jobapp.example/agreement", open.getStringExtra("extra_string_url"));
		OpenCurriculumActivity apply = Robolectric.buildActivity(OpenCurriculumActivity.class, open).setup().get();

		// The camera writes the ID photo where it was asked to; the device's media store, which
		// Android asks to scan a file handed to another app, leaves its Uri as it is.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The provider is registered under the media store authority before the camera is asked,
		// so the scan request reaches MediaStoreWithoutFiles.
		ProviderInfo media = new ProviderInfo();
		media.authority = MediaStore.AUTHORITY;
		Robolectric.buildContentProvider(MediaStoreWithoutFiles.class).create(media);
		Intent camera = nextOf(apply, R.id.take_photo);
		// A 40 by 30 JPEG at quality 90 is written to the path the camera intent asked for, so
		// there is a real file to upload.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		String token = "https://api.jobcircle.example/get_token";
		answer(token, "{\"token\":\"up-token\",\"key\":\"id-1.jpg\",\"url\":\"http://images.example/id-1.jpg\"}");
		// The token reply goes in before the result is delivered, because the result starts the
		// upload.
		shadowOf(apply).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(awaitRequest(token).url.contains("bucketName=idcard-zhimq"));
		// The photo ends up under the files directory in "qiniu", named by the key from the token
		// reply.
		assertTrue(new File(new File(app.getFilesDir(), "qiniu"), "id-1.jpg").length() > 0);

		type(apply, R.id.name, "Li Ming");
		type(apply, R.id.id_num, "110101199003078515");
		type(apply, R.id.introduce, "Designer");
		type(apply, R.id.self_introduce, "Ten years");
		type(apply, R.id.speciality, "Colour");
		type(apply, R.id.experience, "Art school");
		// The agreement box is ticked before submit, and the submission must carry the uploaded
		// image URL, the upload token and the ID number.
		tap(apply, R.id.agree_check_box);
		answer("saveTeacherInfo", "\"ok\"");
		tap(apply, R.id.submit);
		String sent = awaitRequest("saveTeacherInfo").url;
		assertTrue(sent, sent.contains("imgUrl=http") && sent.contains("token=up-token") && sent.contains("idNumber=110101199003078515"));
		Intent done = next(apply);
		// If a different screen starts, the latest toast is printed as the failure message. The
		// success screen gets status 1.
		assertEquals(ShadowToast.getTextOfLatestToast(), OpenCurriculumSuccessActivity.class.getName(), done.getComponent().getClassName());
		assertEquals(1, done.getIntExtra("status", 0));
	}

	@Test
	public void sharingWithoutQQOrWeChatInstalledClosesTheSheetAndStaysOnTheCourse() throws Exception {
		storedSession();
		CurriculumDetailActivity detail = openCourse(990, 0);
		tap(detail, R.id.share_layout);
		Dialog sheet = ShadowDialog.getLatestDialog();
		// Tapping the qq button closes the sheet.
		tap(sheet.findViewById(R.id.qq));
		assertTrue(!sheet.isShowing());

		tap(detail, R.id.share_layout);
		sheet = ShadowDialog.getLatestDialog();
		tap(sheet.findViewById(R.id.weixin));
		// The card's picture is fetched before WeChat is asked, which refuses it.
		assertTrue(awaitRequest("http://images.example/cover.png").url.contains("thumbnail/114x114"));
		assertTrue(!sheet.isShowing());
		assertEquals(null, next(detail));
		assertTrue(!detail.isFinishing());
	}

	/** The media store as far as a camera request needs it: a scanned file keeps its file Uri. */
	public static final class MediaStoreWithoutFiles extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returns true so that buildContentProvider creates the provider.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
