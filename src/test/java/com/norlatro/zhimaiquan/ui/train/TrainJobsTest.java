package com.norlatro.zhimaiquan.ui.train;

import static com.norlatro.zhimaiquan.ui.JobTest.await;
import static com.norlatro.zhimaiquan.ui.JobTest.next;
import static com.norlatro.zhimaiquan.ui.JobTest.storedSession;
import static org.junit.Assert.assertEquals;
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
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuListView;
import com.norlatro.zhimaiquan.ui.me.view.ShareView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshSwipeListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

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
 * stand-in, on a tall screen so that the lists below the course header have room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TrainJobsTest {

	private static final String API = "http://api.jobapp.example/keApp/";
	private static final String OK = "{\"code\":200,\"message\":\"ok\",\"data\":";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ZMQApplication app = ZMQApplication.getInstance();
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.get();
		backend.serve(folder.newFolder());
	}

	/** Logged in as after a former run: the stored key, which the server accepts. */
	private void logIn() throws Exception {
		storedSession();
	}

	private void reply(String url, String data) throws Exception {
		backend.reply(url.startsWith("http") ? url : API + url, OK + data + "}");
	}

	/** The requests got for url (API + name for a short name). */
	private List<Backend.Request> got(String url) throws Exception {
		String full = url.startsWith("http") ? url : API + url;
		List<Backend.Request> found = new ArrayList<>();
		for (Backend.Request r : backend.received()) {
			if (r.url.startsWith(full)) {
				found.add(r);
			}
		}
		return found;
	}

	/** Waits for a request for url, then lets its answer reach the screen. */
	private Backend.Request awaitRequest(String url) throws Exception {
		await(url, () -> {
			try {
				return !got(url).isEmpty();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		for (int i = 0; i < 4; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		List<Backend.Request> all = got(url);
		return all.get(all.size() - 1);
	}

	/** The texts the shown views of root hold. */
	private static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	private static String shown(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Kept apart from JobTest.click: it also moves the looper clock 50 ms (idleFor), which these tests were written on. */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static String course(long id, String title) {
		return "{\"courseId\":" + id + ",\"title\":\"" + title + "\",\"teacherName\":\"Li\",\"unitPrice\":990,"
				+ "\"isCharge\":1,\"score\":4.5,\"studentCount\":12}";
	}

	@Test
	public void trainingHomeShowsRecommendClassifyAndRingTabsAndOpensMyCenter() throws Exception {
		logIn();
		reply("index", "{\"hotCourseList\":[" + course(1, "Hot") + "],\"guessLikeList\":[" + course(2, "Guess")
				+ "],\"agreementUrl\":\"http://api.jobapp.example/agreement\"}");
		reply("getTeacherStatus", "{\"teacherStatus\":1}");
		reply("getClassificationList", "{\"classificationList\":[{\"id\":7,\"name\":\"Design\"}]}");
		reply("getClassificationCourseList", "{\"count\":1,\"rows\":[" + course(3, "Classified") + "]}");
		reply("getRingList", "{\"count\":1,\"rows\":[{\"ringId\":5,\"ringName\":\"Study ring\",\"curNum\":3,\"maxNum\":50}]}");
		TrainMainActivity home = Robolectric.buildActivity(TrainMainActivity.class).setup().get();

		awaitRequest(API + "index");
		awaitRequest(API + "getTeacherStatus");
		assertTrue(shown(home), shown(home).contains("Guess"));

		click(home, R.id.classify_layout);
		awaitRequest(API + "getClassificationCourseList");
		assertTrue(shown(home), shown(home).contains("Classified"));
		assertTrue(shown(home), shown(home).contains("Design"));

		click(home, R.id.ring_layout);
		awaitRequest(API + "getRingList");
		assertTrue(shown(home), shown(home).contains("Study ring"));

		click(home, R.id.center_layout);
		assertEquals(MyCurriculumActivity.class.getName(), next(home).getComponent().getClassName());
	}

	@Test
	public void courseSearchShowsTheCountAndOpensTheChosenCourse() throws Exception {
		reply("searchCourse", "{\"count\":1,\"rows\":[" + course(4, "Java basics") + "]}");
		CurriculumSearchActivity search = Robolectric.buildActivity(CurriculumSearchActivity.class).setup().get();

		((EditText) search.findViewById(R.id.search_content)).setText("java");
		assertTrue(awaitRequest("searchCourse").url.contains("searchValue=java"));
		assertTrue(shown(search), shown(search).contains("共找到1门相关课程|"));
		assertTrue(shown(search), shown(search).contains("Java basics"));

		ListView list = ((PullToRefreshListView) search.findViewById(R.id.curriculum_refresh_view)).getRefreshableView();
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(4L, next(search).getLongExtra("curriculum_id", 0));
	}

	/** The detail reply of course 1: two chapters (the first an audition), a ring and a comment. */
	private void courseDetail(int price) throws Exception {
		reply("getCourseDetail", "{\"courseDetail\":{\"courseId\":1,\"cId\":7,\"teacherId\":9,\"teacherName\":\"Li\","
				+ "\"title\":\"Design course\",\"unitPrice\":" + price + ",\"registrationCount\":12,"
				+ "\"briefIntroduction\":\"About design\",\"courseShortUrl\":\"http://api.jobapp.example/c/1\","
				+ "\"coverImgUrl\":\"http://images.example/cover.png\",\"chapterDtoList\":["
				+ "{\"chapterId\":11,\"isAudition\":1,\"name\":\"Colour\",\"serialNumber\":\"1\",\"videoUrl\":\"http://images.example/1.mp4\"},"
				+ "{\"chapterId\":12,\"isAudition\":0,\"name\":\"Shape\",\"serialNumber\":\"2\",\"videoUrl\":\"http://images.example/2.mp4\"}]},"
				+ "\"courseRingList\":[{\"ringId\":5,\"ringName\":\"Design ring\",\"curNum\":3,\"maxNum\":50}],"
				+ "\"commentList\":[{\"name\":\"Wang\",\"content\":\"Very clear\",\"score\":5}],\"totalCount\":1,\"score\":5}");
		reply("isFavoritesCourse", "{\"isFavoritesCourse\":0}");
		reply("getLastView", "{}");
	}

	private CurriculumDetailActivity openCourse(int price, int bought) throws Exception {
		courseDetail(price);
		reply("isBuyCourse", "{\"isBuyCourse\":" + bought + "}");
		Intent intent = new Intent(app, CurriculumDetailActivity.class).putExtra("curriculum_id", 1L);
		CurriculumDetailActivity detail = Robolectric.buildActivity(CurriculumDetailActivity.class, intent).setup().get();
		awaitRequest("getCourseDetail");
		awaitRequest("isBuyCourse");
		return detail;
	}

	@Test
	public void courseDetailShowsItsTabsCollectsAndOffersTheShareSheet() throws Exception {
		logIn();
		CurriculumDetailActivity detail = openCourse(990, 0);
		assertTrue(shown(detail), shown(detail).contains("Design course|"));
		assertTrue(shown(detail), shown(detail).contains("Colour|"));
		click(detail, R.id.intro_layout);
		assertTrue(shown(detail), shown(detail).contains("About design"));
		click(detail, R.id.ring_layout);
		assertTrue(shown(detail), shown(detail).contains("Design ring"));
		click(detail, R.id.comment_layout);
		assertTrue(shown(detail), shown(detail).contains("Very clear"));

		reply("saveFavorites", "{\"isFavoritesCourse\":1}");
		click(detail, R.id.collect_layout);
		assertTrue(awaitRequest("saveFavorites").url.contains("courseId=1"));
		assertEquals("已收藏", ((TextView) detail.findViewById(R.id.collect_text)).getText().toString());

		click(detail, R.id.share_layout);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareView);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	private static final String BALANCE = "https://api.course-platform.example/my/get_my_prize";

	/** The buy screen as the detail of course 1 (9.90 yuan, not bought) opens it, with balance. */
	private BuyCurriculumActivity openBuy(double balance) throws Exception {
		logIn();
		Intent register = nextOf(openCourse(990, 0), R.id.register_layout);
		assertEquals(BuyCurriculumActivity.class.getName(), register.getComponent().getClassName());
		reply(BALANCE, "{\"myPrize\":{\"prizeAll\":" + balance + "}}");
		BuyCurriculumActivity buy = Robolectric.buildActivity(BuyCurriculumActivity.class, register).setup().get();
		awaitRequest(BALANCE);
		return buy;
	}

	private static Intent nextOf(Activity activity, int id) {
		click(activity, id);
		return next(activity);
	}

	@Test
	public void buyingACourseConfirmsThePriceThenBuysItFromTheBalance() throws Exception {
		BuyCurriculumActivity buy = openBuy(20);
		assertTrue(shown(buy), shown(buy).contains("Design course|9.9|"));
		assertTrue(shown(buy), shown(buy).contains("20.00元|"));

		reply("buyCourse", "\"ok\"");
		click(buy, R.id.entry_btn);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定花费9.9元购买该课程？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		confirm.findViewById(R.id.confirm).performClick();
		assertTrue(awaitRequest("buyCourse").url.contains("courseId=1"));
		assertEquals("购买成功，开始学习", ShadowToast.getTextOfLatestToast());
		assertTrue(buy.isFinishing());
	}

	@Test
	public void lowBalanceLocksTheBuyAndAnUnpaidRechargeKeepsTheRechargeScreen() throws Exception {
		BuyCurriculumActivity buy = openBuy(5);
		assertTrue(shown(buy), shown(buy).contains("5.00元（余额不足）|"));
		click(buy, R.id.entry_btn);
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

		Intent recharge = nextOf(buy, R.id.recharge);
		RechargeActivity pay = Robolectric.buildActivity(RechargeActivity.class, recharge).setup().get();
		reply("https://pay.jobapp.example/pay/user/new/create_alipay_recharge_order", "{\"orderId\":77,\"subject\":\"recharge\"}");
		backend.reply("https://pay.jobapp.example/pay/user/new/query_recharge_order",
				"{\"code\":500,\"message\":\"订单未支付\",\"data\":{}}");
		((EditText) pay.findViewById(R.id.recharge_money)).setText("10");
		click(pay, R.id.recharge_btn);
		assertTrue(awaitRequest("https://pay.jobapp.example/pay/user/new/create_alipay_recharge_order").url.contains("amt=10"));
		// The Alipay stand-in answers cancelled; the server is asked how the order stands.
		assertTrue(awaitRequest("https://pay.jobapp.example/pay/user/new/query_recharge_order").url.contains("orderId=77"));
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		assertTrue(!pay.isFinishing());
	}

	@Test
	public void aBoughtCourseStartsItsFirstChapterAfterTheMobileDataWarning() throws Exception {
		logIn();
		CurriculumDetailActivity detail = openCourse(990, 1);
		assertEquals("开始学习", ((TextView) detail.findViewById(R.id.register)).getText().toString());
		Intent play = nextOf(detail, R.id.register_layout);
		assertEquals(VitamioPlayerActivity.class.getName(), play.getComponent().getClassName());

		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://images.example/1.mp4"),
				new ShadowMediaPlayer.MediaInfo(90000, 0));
		VitamioPlayerActivity player = Robolectric.buildActivity(VitamioPlayerActivity.class, play).setup().get();
		assertTrue(awaitRequest("saveLastView").url.contains("chapterId=11"));
		assertEquals("Colour", ((TextView) player.findViewById(R.id.name)).getText().toString());
		assertEquals("00:01:30", ((TextView) player.findViewById(R.id.time)).getText().toString());
		VideoView video = (VideoView) player.findViewById(R.id.surface_view);
		assertTrue(!video.isPlaying());

		// Off Wi-Fi the player asks first; "continue" plays.
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals("您当前使用的是手机2G/3G流量，确定继续播放？", ((TextView) warning.findViewById(R.id.message)).getText().toString());
		warning.findViewById(R.id.cancel).performClick();
		assertTrue(video.isPlaying());
	}

	@Test
	public void myCoursesListsTheThreeKindsAndGivesUpAStudiedCourse() throws Exception {
		logIn();
		reply("getMyCourseList", "{\"name\":\"Zhang\",\"balance\":1250,\"totalCount\":2,\"courseList\":["
				+ course(1, "Studied one") + "," + course(2, "Studied two") + "]}");
		MyCurriculumActivity mine = Robolectric.buildActivity(MyCurriculumActivity.class).setup().get();
		assertTrue(awaitRequest("getMyCourseList").url.contains("type=1"));
		assertTrue(shown(mine), shown(mine).contains("Zhang|12.5|"));
		assertTrue(shown(mine), shown(mine).contains("Studied two|"));

		reply("getMyCourseList", "{\"totalCount\":1,\"courseList\":[" + course(3, "Liked one") + "]}");
		click(mine, R.id.like_layout);
		assertTrue(awaitRequest("getMyCourseList").url.contains("type=2"));
		assertTrue(shown(mine), shown(mine).contains("Liked one|"));
		reply("getMyCourseList", "{\"totalCount\":1,\"courseList\":[" + course(4, "Browsed one") + "]}");
		click(mine, R.id.browse_layout);
		assertTrue(awaitRequest("getMyCourseList").url.contains("type=3"));
		assertTrue(shown(mine), shown(mine).contains("Browsed one|"));

		// Swiped left, the first studied course offers delete; giving it up removes its row.
		click(mine, R.id.register_layout);
		SwipeMenuListView list = ((PullToRefreshSwipeListView) mine.findViewById(R.id.register_refresh_view)).getRefreshableView();
		ViewGroup row = (ViewGroup) list.getChildAt(list.getHeaderViewsCount());
		float y = row.getTop() + row.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		float[] xs = { 300, 280, 200, 50, 50 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, xs[i], y, 0));
		}
		((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
		reply("deleteBuyCourse", "\"ok\"");
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		assertTrue(awaitRequest("deleteBuyCourse").url.contains("courseId=1"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(mine), !shown(mine).contains("Studied one|") && shown(mine).contains("Studied two|"));
	}

	@Test
	public void teacherDetailShowsCoursesIntroAndCommentsAndTakesARatedComment() throws Exception {
		logIn();
		reply("getTeacherDetail", "{\"teacherDetail\":{\"name\":\"Li\",\"score\":4.5,\"studentCount\":30,"
				+ "\"briefIntroduction\":\"Designer\",\"personalIntroduction\":\"Ten years of design\",\"commentCount\":1,"
				+ "\"courseList\":[" + course(1, "Design course") + "],\"commentList\":[{\"name\":\"Wang\",\"content\":\"Patient\"}]}}");
		Intent intent = new Intent(app, TeacherDetailActivity.class).putExtra("teacher_id", 9L);
		TeacherDetailActivity teacher = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
		assertTrue(awaitRequest("getTeacherDetail").url.contains("userId=9"));
		assertTrue(shown(teacher), shown(teacher).contains("Li|4.5|Designer|30|"));
		assertTrue(shown(teacher), shown(teacher).contains("Design course|"));
		click(teacher, R.id.intro_layout);
		assertTrue(shown(teacher), shown(teacher).contains("Ten years of design|"));
		click(teacher, R.id.comment_layout);
		assertTrue(shown(teacher), shown(teacher).contains("Patient|"));

		Intent comment = nextOf(teacher, R.id.comment);
		TrainCommentActivity write = Robolectric.buildActivity(TrainCommentActivity.class, comment).setup().get();
		((RatingBar) write.findViewById(R.id.score_rating_bar)).setRating(4);
		((EditText) write.findViewById(R.id.content)).setText("Clear teacher");
		reply("saveComment", "\"ok\"");
		click(write, R.id.right_text);
		String sent = awaitRequest("saveComment").url;
		assertTrue(sent, sent.contains("type=1") && sent.contains("objId=9") && sent.contains("score=8"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertTrue(write.isFinishing());
	}

	@Test
	public void applyingToTeachUploadsTheIdPhotoThenSendsTheApplication() throws Exception {
		logIn();
		backend.reply("https://passport.jobapp.example/checkBindingMobile", OK + "{\"status\":1}}");
		Intent intent = new Intent(app, OpenCurriculumTipActivity.class).putExtra("extra_string_url", "http://api.jobapp.example/agreement");
		OpenCurriculumTipActivity tip = Robolectric.buildActivity(OpenCurriculumTipActivity.class, intent).setup().get();
		awaitRequest("https://passport.jobapp.example/checkBindingMobile");
		Intent open = nextOf(tip, R.id.apply_open);
		assertEquals("http://api.jobapp.example/agreement", open.getStringExtra("extra_string_url"));
		OpenCurriculumActivity apply = Robolectric.buildActivity(OpenCurriculumActivity.class, open).setup().get();

		// The camera writes the ID photo where it was asked to; the device's media store, which
		// Android asks to scan a file handed to another app, leaves its Uri as it is.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ProviderInfo media = new ProviderInfo();
		media.authority = MediaStore.AUTHORITY;
		Robolectric.buildContentProvider(MediaStoreWithoutFiles.class).create(media);
		Intent camera = nextOf(apply, R.id.take_photo);
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		String token = "https://api.jobcircle.example/get_token";
		reply(token, "{\"token\":\"up-token\",\"key\":\"id-1.jpg\",\"url\":\"http://images.example/id-1.jpg\"}");
		shadowOf(apply).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(awaitRequest(token).url.contains("bucketName=idcard-zhimq"));
		assertTrue(new File(new File(app.getFilesDir(), "qiniu"), "id-1.jpg").length() > 0);

		((EditText) apply.findViewById(R.id.name)).setText("Li Ming");
		((EditText) apply.findViewById(R.id.id_num)).setText("110101199003078515");
		((EditText) apply.findViewById(R.id.introduce)).setText("Designer");
		((EditText) apply.findViewById(R.id.self_introduce)).setText("Ten years");
		((EditText) apply.findViewById(R.id.speciality)).setText("Colour");
		((EditText) apply.findViewById(R.id.experience)).setText("Art school");
		((CheckBox) apply.findViewById(R.id.agree_check_box)).setChecked(true);
		reply("saveTeacherInfo", "\"ok\"");
		click(apply, R.id.submit);
		String sent = awaitRequest("saveTeacherInfo").url;
		assertTrue(sent, sent.contains("imgUrl=http") && sent.contains("token=up-token") && sent.contains("idNumber=110101199003078515"));
		Intent done = next(apply);
		assertEquals(ShadowToast.getTextOfLatestToast(), OpenCurriculumSuccessActivity.class.getName(), done.getComponent().getClassName());
		assertEquals(1, done.getIntExtra("status", 0));
	}

	@Test
	public void sharingWithoutQQOrWeChatInstalledClosesTheSheetAndStaysOnTheCourse() throws Exception {
		logIn();
		CurriculumDetailActivity detail = openCourse(990, 0);
		click(detail, R.id.share_layout);
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.qq).performClick();
		assertTrue(!sheet.isShowing());

		click(detail, R.id.share_layout);
		sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.weixin).performClick();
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
