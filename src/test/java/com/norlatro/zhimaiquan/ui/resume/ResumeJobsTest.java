/*
 * Drives the signed-in resume screens end to end: each test queues canned server replies on
 * `backend`, opens a screen the way the app would, and feeds it taps, typed text, dialog choices
 * and activity results. It then checks what the screens showed or sent. Most tests start from
 * `openMyResume`, which loads the home-page reply into `EditResumeActivity`. From there `next`,
 * `answer` and `returnResult` walk the chain of started activities, and `sent`/`finishedWith` read
 * back the decoded request a save or delete produced. Order matters: replies must be queued before
 * the screen asks, and pending starts are consumed in the order they were made.
 */
package com.norlatro.zhimaiquan.ui.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.AreaModel;
import com.norlatro.zhimaiquan.model.CityModel;
import com.norlatro.zhimaiquan.model.PostSubModel;
import com.norlatro.zhimaiquan.model.ProvinceModel;
import com.norlatro.zhimaiquan.ui.JobTest;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.base.imageloader.PhotoChooseActivity;
import com.norlatro.zhimaiquan.ui.me.EditResumeActivity;
import com.norlatro.zhimaiquan.ui.reward.JobActivity;
import com.norlatro.zhimaiquan.ui.reward.JobChooseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;

/**
 * The resume jobs as a signed-in user reaches them: Me tab → my resume (EditResumeActivity), and
 * from there the basic info, intended position, work experience, education and work product
 * screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeJobsTest extends JobTest {

	/**
	 * Base of the resume endpoints on the app's own host; it is the prefix every save, list and
	 * delete URL below is built from.
	 */
	private static final String API = "http://api.jobapp.example/my/new/";
	/**
	 * Minimal success reply, enough for a save or delete to count as done and let its screen
	 * close.
	 */
	private static final String OK = "{\"code\":200,\"message\":\"ok\"}";
	/**
	 * The upload-token endpoint sits on a different host from `API`, so it is matched on its own.
	 */
	private static final String TOKEN = "http://api.jobnet.example/get_token";
	/**
	 * Answered with `RESUME` whenever the resume screen loads.
	 */
	private static final String HOME_PAGE = API + "get_home_page";
	/**
	 * A complete resume with one entry in each list; the ids 7, 8 and 9 are the ones the edit and
	 * delete tests expect back in their requests, and gender 2 is expected to show as 女.
	 */
	private static final String RESUME = "{\"code\":200,\"message\":\"ok\",\"data\":{"
			+ "\"personalInfo\":{\"name\":\"张三\",\"gender\":2,\"age\":28,\"cityName\":\"深圳\",\"phone\":\"13800000000\","
			+ "\"provinceName\":\"广东\",\"areaName\":\"南山区\",\"dateBirth\":\"1990-01-01\",\"workStatusBriefly\":\"在职\","
			+ "\"workLifeName\":\"5年\"},"
			+ "\"intentPosition\":{\"expectWorkName\":\"Java工程师\",\"cityName\":\"深圳\",\"expectSalaryName\":\"10K\",\"workNatureName\":\"全职\"},"
			+ "\"workExpList\":[{\"id\":7,\"companyName\":\"甲公司\",\"positionName\":\"工程师\",\"salaryName\":\"8K\","
			+ "\"startTime\":\"2015-01\",\"endTime\":\"2017-01\",\"workContent\":\"写代码\"}],"
			+ "\"educationBgList\":[{\"id\":8,\"schoolName\":\"某大学\",\"specialtyName\":\"计算机\",\"educationName\":\"本科\","
			+ "\"startTime\":\"2010-09\",\"endTime\":\"2014-07\"}],"
			+ "\"workProductList\":[{\"id\":9,\"projectName\":\"某项目\",\"officeDuty\":\"开发\",\"startTime\":\"2016-01\","
			+ "\"endTime\":\"2016-06\",\"projectDescription\":\"说明\",\"projectImgs\":\"\"}]}}";

	@Before
	public void setUp() throws Exception {
		// Starts every test signed in; the home page request then carries `sessionKey=key-1`, as
		// `myResumeShowsEverySection` checks.
		storedSession();
	}

	/** The requests for url got so far. */
	private List<Backend.Request> requests(String url) throws Exception {
		// Matched by prefix, so a URL with a query string appended still counts as a request for
		// the bare endpoint.
		return backend.received().stream().filter(r -> r.url.startsWith(url)).collect(Collectors.toList());
	}

	/** What the first request for url carried, in its query and body, decoded. */
	private String sent(String url) throws Exception {
		// Throws if nothing was sent yet, so callers wait with `awaitRequest` first.
		Backend.Request request = requests(url).get(0);
		// Query and body are joined so one `contains` check finds a field wherever the screen put
		// it, for example `name=张三` decoded from the query.
		return Uri.decode(request.url) + request.body;
	}

	/**
	 * Blocks, through `await`, until at least one request whose URL starts with url has been
	 * received.
	 */
	private void awaitRequest(String url) throws Exception {
		await(url, () -> {
			try {
				return !requests(url).isEmpty();
			} catch (Exception e) {
				// `requests` declares Exception, so the condition rethrows any failure as an
				// AssertionError, which fails the test.
				throw new AssertionError(e);
			}
		});
	}

	/** Builds the screen that from started next, as the system would. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Consumes the oldest pending start, so successive calls walk the screens in the order
		// they were opened.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// `setup()` takes the activity through create, start and resume with the very intent the
		// caller sent, extras included.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Me tab → my resume, filled in from the server's home page answer. */
	private EditResumeActivity openMyResume() throws Exception {
		backend.reply(HOME_PAGE, RESUME);
		// The `extra_int` extra set to `TAB_ME` makes `MainActivity` open on the Me tab, where
		// `resume_layout` lives.
		Intent intent = new Intent(app, MainActivity.class).putExtra("extra_int", MainActivity.TAB_ME);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		click(main, R.id.resume_layout);
		EditResumeActivity resume = next(main, EditResumeActivity.class);
		awaitRequest(HOME_PAGE);
		TextView name = (TextView) resume.findViewById(R.id.user_name);
		// The name is filled in only after the home page reply has been parsed, so the check waits
		// for it rather than reading the view at once.
		await("resume shown", () -> "张三".equals(name.getText().toString()));
		assertEquals("张三", text(resume, R.id.user_name));
		return resume;
	}

	/** Answers the started activity that from waits for, as the system would. */
	private static Intent answer(Activity from, int requestCode, Intent data) {
		// Consumes the pending for-result start and checks its request code, so a result meant for
		// another request fails here.
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, data);
		// Runs what `onActivityResult` posted to the main looper before the caller checks the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		// Handed back so callers can check how the screen asked, such as the pick action or the
		// crop's source URI.
		return started.intent;
	}

	/** Picks the row named name in the option dialog showing now. */
	private static void chooseOption(String name) {
		// Rows are looked for under `work_life_layout` in whichever dialog showed last; gender,
		// status, experience, salary and degree pickers all lay out their options there.
		LinearLayout rows = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.work_life_layout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView row = (TextView) rows.getChildAt(i).findViewById(R.id.text);
			if (name.equals(row.getText().toString())) {
				click(row);
				return;
			}
		}
		// Fails the test if the dialog holds no row with that exact text.
		throw new AssertionError("no option " + name);
	}

	/** Hands the result activity set back to the screen that started it. */
	private static void returnResult(Activity from, Activity to) {
		// Result code and intent are read only once the screen has finished, which is when it has
		// set them.
		assertTrue(from.isFinishing());
		// Consumes the start that `to` made for a result, so the answer pairs with the request
		// code that `to` used.
		ShadowActivity.IntentForResult started = shadowOf(to).getNextStartedActivityForResult();
		shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Waits for the screen's request for url and for the screen to close; what it sent. */
	private String finishedWith(Activity screen, String url) throws Exception {
		// Waits for the request first and then for the close, because the screen finishes only
		// after its save or delete reply arrives.
		awaitRequest(url);
		await("finished", screen::isFinishing);
		return sent(url);
	}

	/** Deletes the entry the screen edits, confirmed in its dialog. */
	private static void confirmDelete(Activity screen) {
		click(screen, R.id.delete);
		// In this dialog the negative button is the one that goes through with the delete.
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
	}

	/** Sets the date in the date dialog showing now and confirms it. */
	private static void chooseDate(int year, int month) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// `DatePicker` months count from 0, so month 2 is March; the day is always set to 1.
		seen((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month, 1);
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	/** Taps the first row of list, which must show. */
	private static void tapFirst(AbsListView list) {
		// Clicks through the adapter view as a real tap would, with position 0 and id 0, then runs
		// the main-looper work the click posted.
		rows(list).performItemClick(seen(list.getChildAt(0)), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the first entry of the resume section layout id. */
	private static void tapFirst(Activity screen, int id) {
		// Each entry of a resume section is a child view of its layout, so child 0 is the first
		// entry.
		click(((LinearLayout) screen.findViewById(id)).getChildAt(0));
	}

	/** The job picker's answer, as JobActivity hands it back. */
	private static Intent job(String aid, String name) {
		PostSubModel job = new PostSubModel();
		job.setAid(aid);
		job.setName(name);
		// Wraps the job in the extra that the start screen reads back, under
		// `JobChooseActivity.KEY_JOB_INFO`.
		return new Intent().putExtra(JobChooseActivity.KEY_JOB_INFO, job);
	}

	@Test
	public void myResumeShowsEverySection() throws Exception {
		EditResumeActivity resume = openMyResume();
		// `storedSession` put the session key in place, and the home page request sends it.
		assertTrue(sent(HOME_PAGE).contains("sessionKey=key-1"));
		// Gender 2 from `RESUME` shows as 女, and age 28 shows as 28岁.
		assertEquals("女", text(resume, R.id.gender));
		assertEquals("28岁", text(resume, R.id.age));
		assertEquals("13800000000", text(resume, R.id.phone_num));
		assertEquals("甲公司", text(resume.findViewById(R.id.work_experience_layout), R.id.company));
		assertEquals("某大学", text(resume.findViewById(R.id.education_layout), R.id.school));
		assertEquals("Java工程师", text(resume.findViewById(R.id.intention_layout), R.id.intention_post));
		assertEquals("某项目", text(resume.findViewById(R.id.achievement_layout), R.id.project_name));
		// `RESUME` already has an intended position, so the add button for it is hidden.
		assertEquals(View.GONE, resume.findViewById(R.id.add_intention).getVisibility());
		assertEquals(View.GONE, resume.findViewById(R.id.job_perfect).getVisibility());
		// Only editing: no delete or deliver button.
		assertTrue(!resume.findViewById(R.id.deliver).isShown());
	}

	@Test
	public void resumeCompletedForARewardIsDeliveredToIt() throws Exception {
		backend.reply(HOME_PAGE, RESUME);
		String delivery = "http://api.jobapp.example/resume/new/delivery_resume";
		backend.reply(delivery, "{\"code\":200,\"message\":\"ok\",\"data\":{\"deliveryResume\":\"3\"}}");
		// As the reward's deliver page opens it for an incomplete resume.
		Intent intent = new Intent(app, EditResumeActivity.class).putExtra(EditResumeActivity.KEY_TYPE, EditResumeActivity.TYPE_DELIVERY_RESUME)
				.putExtra(EditResumeActivity.KEY_REWARD_IDX, 101L);
		EditResumeActivity resume = Robolectric.buildActivity(EditResumeActivity.class, intent).setup().get();
		awaitRequest(HOME_PAGE);
		assertEquals("投递简历", text(resume, R.id.deliver));
		click(resume, R.id.deliver);
		awaitRequest(delivery);
		// 101 arrives as the `KEY_REWARD_IDX` long extra and is sent as a query field.
		assertTrue(sent(delivery).contains("rewardIdx=101"));
		await("result shown", () -> shadowOf(resume).peekNextStartedActivity() != null);
		// Type 0 marks a delivery made from the resume screen; the preview's delivery expects type
		// 1.
		assertEquals(0, next(resume, DeliverResumeResultActivity.class).getIntent().getIntExtra("type", -1));
	}

	@Test
	public void previewShowsTheResumeAndDeliversIt() throws Exception {
		String delivery = "http://api.jobnet.example/resume/delivery_resume";
		backend.reply("http://api.jobnet.example/resume/resume_preview", RESUME);
		backend.reply(delivery, "{\"code\":200,\"message\":\"ok\",\"data\":{\"deliveryResume\":\"4\"}}");
		// As the education list opens it once the resume is complete, for the reward delivered to.
		app.setRewardId(101);
		PreviewResumeActivity preview = Robolectric.buildActivity(PreviewResumeActivity.class,
				new Intent(app, PreviewResumeActivity.class)).setup().get();
		await("resume shown", () -> "张三".equals(text(preview, R.id.name)));
		click(preview, R.id.deliver_resume);
		awaitRequest(delivery);
		// This endpoint gets a JSON body, unlike the query-style resume endpoints.
		assertTrue(sent(delivery).contains("\"rewardIdx\":101"));
		await("result shown", () -> shadowOf(preview).peekNextStartedActivity() != null);
		assertEquals(1, next(preview, DeliverResumeResultActivity.class).getIntent().getIntExtra("type", -1));
		// After delivering, the preview closes itself as well as opening the result screen.
		assertTrue(preview.isFinishing());
	}

	@Test
	public void basicInfoTakesAGalleryAvatarUploadsItAndSaves() throws Exception {
		backend.reply(TOKEN, "{\"code\":200,\"message\":\"ok\",\"data\":{\"token\":\"t-1\",\"key\":\"head/1.jpg\","
				+ "\"url\":\"http://images.example/head/1.jpg\"}}");
		backend.reply(API + "save_personalinfo", OK);
		EditResumeActivity resume = openMyResume();
		click(resume, R.id.base_info);
		PersonalInfoActivity info = next(resume, PersonalInfoActivity.class);
		assertEquals("张三", text(info, R.id.user_name));

		click(info, R.id.header_icon);
		// The first row of the avatar dialog is the gallery, which is started with request code
		// 100.
		tapFirst(ShadowAlertDialog.getLatestAlertDialog().getListView());
		File picked = folder.newFile("picked.jpg");
		// The picked file only needs to exist; its URI is what the crop step must receive.
		Intent pick = answer(info, 100, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Crop is request code 102; an 8×8 bitmap in the `data` extra is enough for the screen to
		// go on and upload.
		Intent crop = answer(info, 102, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertEquals(Uri.fromFile(picked), crop.getData());

		awaitRequest(TOKEN);
		// The token request names the app's bucket.
		assertTrue(sent(TOKEN).contains(app.getBucketName()));
		// The upload lands under the files directory at the key from the token reply,
		// `head/1.jpg`; a non-empty file there means it completed.
		await("uploaded", () -> new File(app.getFilesDir(), "qiniu/head/1.jpg").length() > 0);

		click(info, R.id.right_text);
		String saved = finishedWith(info, API + "save_personalinfo");
		// The saved photo URL is the `url` from the token reply, and the name field still holds
		// what the resume loaded.
		assertTrue(saved, saved.contains("photoUrl=http://images.example/head/1.jpg") && saved.contains("name=张三"));
	}

	/** Waits for the option dialog a tap on layout id opens once url has answered, and picks name in it. */
	private void chooseFromServer(Activity screen, int id, String url, String name) throws Exception {
		// The click fetches the option list, and the dialog opens only once that reply has
		// arrived.
		click(screen, id);
		awaitRequest(url);
		// Checking for `work_life_layout` tells the option dialog apart from any other dialog that
		// may have shown last.
		await(name, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.work_life_layout) != null);
		chooseOption(name);
	}

	/** Basic info as the deliver-resume or contact flow opens it (no avatar there), filled in and saved. */
	private PersonalInfoActivity saveBasicInfoFrom(int fromType) throws Exception {
		// Status and experience option lists are queued before the screen is built, so the taps
		// that fetch them are answered.
		backend.reply(API + "get_work_status_list", "{\"code\":200,\"message\":\"ok\",\"data\":{\"workStatusList\":"
				+ "[{\"id\":1,\"name\":\"在职\",\"briefly\":\"在职\"}]}}");
		backend.reply(API + "get_work_life_list", "{\"code\":200,\"message\":\"ok\",\"data\":{\"workLifeList\":"
				+ "[{\"id\":2,\"name\":\"3年\"}]}}");
		backend.reply(API + "save_personalinfo", OK);
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, new Intent(app, PersonalInfoActivity.class)
				.putExtra(PersonalInfoActivity.FROM_TYPE_KEY, fromType)).setup().get();
		// Opened from delivery or contact, the avatar row is hidden.
		assertTrue(!info.findViewById(R.id.header_layout).isShown());
		type(info, R.id.user_name, "李四");
		click(info, R.id.gender_layout);
		chooseOption("男");
		click(info, R.id.birthday_layout);
		// 1995, month 2 is March 1995.
		chooseDate(1995, 2);
		ProvinceModel province = new ProvinceModel();
		province.name = "广东";
		CityModel city = new CityModel();
		city.city = "广州";
		AreaModel area = new AreaModel();
		area.name = "天河区";
		// `onNewIntent` is how the address picker hands the chosen province, city and area back to
		// this screen.
		info.onNewIntent(new Intent(app, PersonalInfoActivity.class).putExtra("province", province).putExtra("city", city)
				.putExtra("area", area));
		chooseFromServer(info, R.id.status_layout, API + "get_work_status_list", "在职");
		chooseFromServer(info, R.id.experience_layout, API + "get_work_life_list", "3年");
		type(info, R.id.input_phone_num, "13900001234");
		click(info, R.id.right_text);
		awaitRequest(API + "save_personalinfo");
		assertTrue(sent(API + "save_personalinfo").contains("name=李四"));
		return info;
	}

	@Test
	public void basicInfoSavedForADeliveryGoesOnToWorkExperience() throws Exception {
		PersonalInfoActivity info = saveBasicInfoFrom(PersonalInfoActivity.TYPE_FROM_DELIVER_RESUME);
		// After saving for a delivery, the screen moves on to adding work experience and closes
		// itself.
		await("next page", () -> shadowOf(info).peekNextStartedActivity() != null);
		assertEquals(AddWorkExperienceActivity.class.getName(), next(info).getComponent().getClassName());
		assertTrue(info.isFinishing());
	}

	@Test
	public void basicInfoSavedForAContactOffersToCompleteTheResume() throws Exception {
		PersonalInfoActivity info = saveBasicInfoFrom(PersonalInfoActivity.TYPE_FROM_CONTACT);
		// From a contact, the screen instead offers a tip dialog whose `complete_resume` button
		// opens the next step.
		await("tip", () -> ShadowDialog.getLatestDialog().findViewById(R.id.complete_resume) != null);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.complete_resume));
		assertEquals(AddWorkExperienceActivity.class.getName(), next(info).getComponent().getClassName());
	}

	@Test
	public void intendedPositionTakesAJobFromThePickersASalaryAndAPlace() throws Exception {
		// Three levels, 技术 → 后端 → Go工程师; the leaf's aid "101" is what the save must send.
		backend.reply("http://api.jobapp.example/jobType/selectJobType", "{\"code\":200,\"message\":\"ok\",\"data\":"
				+ "{\"allJobTypeDtoList\":[{\"aid\":\"1\",\"name\":\"技术\",\"subList\":[{\"aid\":\"10\",\"name\":\"后端\","
				+ "\"subList\":[{\"aid\":\"101\",\"name\":\"Go工程师\"}]}]}]}}");
		backend.reply(API + "get_salary_list", "{\"code\":200,\"message\":\"ok\",\"data\":{\"salaryList\":"
				+ "[{\"id\":3,\"name\":\"10K\"},{\"id\":4,\"name\":\"15K\"}]}}");
		backend.reply(API + "save_intent_position", OK);
		EditResumeActivity resume = openMyResume();
		tapFirst(resume, R.id.intention_layout);
		IntentionPostActivity intention = next(resume, IntentionPostActivity.class);
		assertEquals("Java工程师", text(intention, R.id.expect_post));

		click(intention, R.id.expect_post_layout);
		// Peeking leaves the for-result start queued, so the later `returnResult` can still
		// consume it and pair it with the intention screen.
		JobChooseActivity jobTypes = Robolectric.buildActivity(JobChooseActivity.class,
				shadowOf(intention).peekNextStartedActivityForResult().intent).setup().get();
		ListView list = (ListView) jobTypes.findViewById(R.id.job_list);
		// The adapter is set only once the job-type reply has been parsed.
		await("job types", () -> list.getAdapter() != null);
		tapFirst(list);
		JobActivity jobs = next(jobTypes, JobActivity.class);
		tapFirst((ListView) jobs.findViewById(R.id.job_list));
		// Results go back in reverse order of opening: jobs to the job-type screen, then the
		// job-type screen to the intention screen.
		returnResult(jobs, jobTypes);
		returnResult(jobTypes, intention);
		assertEquals("Go工程师", text(intention, R.id.expect_post));

		// 15K has id 4 in the salary reply; that id is what the save sends.
		chooseFromServer(intention, R.id.expect_salary_layout, API + "get_salary_list", "15K");
		// The place comes back from the address picker as it hands on its choice.
		ProvinceModel province = new ProvinceModel();
		province.id = 19;
		province.name = "广东";
		CityModel city = new CityModel();
		city.cityId = 1607;
		city.city = "广州";
		intention.onNewIntent(new Intent(app, IntentionPostActivity.class).putExtra("province", province).putExtra("city", city));
		// Province and city are shown joined by a space.
		assertEquals("广东 广州", text(intention, R.id.expect_place));

		click(intention, R.id.right_text);
		String saved = finishedWith(intention, API + "save_intent_position");
		// 101 is the leaf job's aid, 4 is 15K's id and 1607 is `city.cityId`; the province id is
		// not checked.
		assertTrue(saved, saved.contains("expectWorkId=101") && saved.contains("expectSalaryId=4") && saved.contains("cityId=1607"));
	}

	@Test
	public void workExperienceIsAddedThenDeleted() throws Exception {
		backend.reply(API + "save_workexp", OK);
		backend.reply(API + "delete_workexp", OK);
		EditResumeActivity resume = openMyResume();
		click(resume, R.id.add_work);
		AddWorkExperienceActivity add = next(resume, AddWorkExperienceActivity.class);
		// A new entry has nothing to delete, so the delete button is hidden.
		assertEquals(View.GONE, add.findViewById(R.id.delete).getVisibility());

		// A company the search doesn't know is taken as typed.
		click(add, R.id.company_layout);
		// Built from the peeked start for the same reason as the job picker: `returnResult` later
		// consumes it.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				shadowOf(add).peekNextStartedActivityForResult().intent).setup().get();
		type(search, R.id.search_content, "乙公司");
		click(search, R.id.confirm_btn);
		returnResult(search, add);
		click(add, R.id.post_layout);
		// The job comes back under `CHOOSE_JOB_REQUEST`, as the job picker would return it.
		answer(add, AddWorkExperienceActivity.CHOOSE_JOB_REQUEST, job("101", "Go工程师"));
		click(add, R.id.start_layout);
		// Month 2 counts from 0, so the start time is sent as `2018-03`.
		chooseDate(2018, 2);
		click(add, R.id.right_text);
		String saved = finishedWith(add, API + "save_workexp");
		// A company typed rather than picked from suggestions goes out with `companyIdx=-1`.
		assertTrue(saved, saved.contains("companyName=乙公司") && saved.contains("companyIdx=-1")
				&& saved.contains("positionId=101") && saved.contains("startTime=2018-03"));

		tapFirst(resume, R.id.work_experience_layout);
		AddWorkExperienceActivity edit = next(resume, AddWorkExperienceActivity.class);
		assertEquals("甲公司", text(edit, R.id.company_name));
		confirmDelete(edit);
		// 7 is the work entry's id in `RESUME`.
		assertTrue(finishedWith(edit, API + "delete_workexp").contains("id=7"));
	}

	@Test
	public void educationIsEditedThenDeleted() throws Exception {
		backend.reply(API + "get_education_list", "{\"code\":200,\"message\":\"ok\",\"data\":{\"educationList\":"
				+ "[{\"id\":2,\"name\":\"本科\"},{\"id\":3,\"name\":\"硕士\"}]}}");
		backend.reply(API + "save_educationbg", OK);
		backend.reply(API + "delete_educationbg", OK);
		EditResumeActivity resume = openMyResume();
		tapFirst(resume, R.id.education_layout);
		AddEducationActivity edit = next(resume, AddEducationActivity.class);
		// An existing entry shows its delete button.
		seen(edit.findViewById(R.id.delete));

		chooseFromServer(edit, R.id.degree_layout, API + "get_education_list", "硕士");
		click(edit, R.id.right_text);
		String saved = finishedWith(edit, API + "save_educationbg");
		// 8 is the existing entry's id, kept on edit; 3 is 硕士's id in the education list reply.
		assertTrue(saved, saved.contains("id=8") && saved.contains("education=3") && saved.contains("schoolName=某大学"));

		tapFirst(resume, R.id.education_layout);
		AddEducationActivity delete = next(resume, AddEducationActivity.class);
		confirmDelete(delete);
		assertTrue(finishedWith(delete, API + "delete_educationbg").contains("id=8"));
	}

	/** The grid's empty cell adds photos: from the album, which hands back the picked files' paths. */
	private Intent pickAlbumPhoto(WorkProductActivity product) throws Exception {
		tapFirst((GridView) product.findViewById(R.id.grid_view));
		// The first action-sheet item opens the album with request code 100.
		click(((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items)).getChildAt(0));
		File photo = folder.newFile("photo.jpg");
		// Three bytes make the file non-empty, so an upload has something to send.
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(photo.getPath());
		// The album hands back file paths under `KEY_PHOTOS`, not URIs.
		return answer(product, 100, new Intent().putStringArrayListExtra(WorkProductActivity.KEY_PHOTOS, paths));
	}

	@Test
	public void workProductUploadsItsGalleryPhotoThenSaves() throws Exception {
		backend.reply(TOKEN, "{\"code\":200,\"message\":\"ok\",\"data\":{\"token\":\"t-2\",\"key\":\"product/1.jpg\","
				+ "\"url\":\"http://images.example/product/1.jpg\"}}");
		backend.reply(API + "save_work_product", OK);
		EditResumeActivity resume = openMyResume();
		click(resume, R.id.add_achievement);
		WorkProductActivity product = next(resume, WorkProductActivity.class);

		Intent album = pickAlbumPhoto(product);
		assertEquals(PhotoChooseActivity.class.getName(), album.getComponent().getClassName());
		// One picked photo plus the empty cell that adds more gives 2 grid cells.
		assertEquals(2, ((GridView) product.findViewById(R.id.grid_view)).getAdapter().getCount());

		type(product, R.id.project_name, "新项目");
		type(product, R.id.duty, "负责人");
		click(product, R.id.start_layout);
		// Month 0 is January 2017.
		chooseDate(2017, 0);
		click(product, R.id.right_text);
		String saved = finishedWith(product, API + "save_work_product");
		// Each photo is uploaded before the save, and its URL from the token reply is sent in
		// `projectImgs`.
		assertTrue(saved, saved.contains("projectName=新项目") && saved.contains("projectImgs=http://images.example/product/1.jpg"));
		assertTrue(new File(app.getFilesDir(), "qiniu/product/1.jpg").exists());
	}

	@Test
	public void workProductWhoseUploadTokenFailsTellsSoInsteadOfLoadingOn() throws Exception {
		EditResumeActivity resume = openMyResume();
		click(resume, R.id.add_achievement);
		ActivityController<WorkProductActivity> screen = Robolectric.buildActivity(WorkProductActivity.class,
				shadowOf(resume).getNextStartedActivity()).setup();
		WorkProductActivity product = screen.get();
		try {
			pickAlbumPhoto(product);

			type(product, R.id.project_name, "新项目");
			type(product, R.id.duty, "负责人");
			click(product, R.id.start_layout);
			chooseDate(2017, 0);
			// The server gives no upload token.
			click(product, R.id.right_text);
			awaitRequest(TOKEN);
			await("failure told", () -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
			// The message counts the photos that failed, here the 1 picked.
			assertEquals("1张图片上传失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// With an upload failed, the save request is never sent and the screen stays open for
			// another try.
			assertTrue(requests(API + "save_work_product").isEmpty());
			assertTrue(!product.isFinishing());
		} finally {
			// Left unsaved: the screen goes, and with it the photos it holds for the grid.
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void companySearchGoesOnAfterAFailedSuggestion() throws Exception {
		// Company suggestions come from a separate search host, keyed by the text typed so far.
		String suggest = "http://search.talentnet.example/suggest/company";
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				new Intent(app, SearchActivity.class).putExtra(SearchActivity.SEARCH_TYPE_KEY, SearchActivity.TYPE_COMPANY)).setup().get();
		// The suggestion server can't be reached, then answers with an error code.
		type(search, R.id.search_content, "乙");
		// Nothing is queued for this first query, so the screen must cope with getting no answer.
		awaitRequest(suggest, "query=乙");
		// A reply with a non-200 code is queued for the next query; the search must survive it and
		// still send the one after.
		backend.reply(suggest, "{\"code\":500,\"message\":\"busy\",\"data\":{}}");
		type(search, R.id.search_content, "乙公");
		awaitRequest(suggest, "query=乙公");

		reply(suggest, "{\"rows\":[{\"key\":\"7\",\"title\":\"乙公司\"}]}");
		type(search, R.id.search_content, "乙公司");
		awaitRequest(suggest, "query=乙公司");
		// The row shows the suggestion's `title`.
		assertEquals("乙公司", text(row((ListView) search.findViewById(R.id.search_list), 0), R.id.name));
	}
}
