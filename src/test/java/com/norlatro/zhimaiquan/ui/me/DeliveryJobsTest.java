/*
 * Drives the my-deliveries screens: the delivery list, a delivery's detail, confirming the job
 * with a code, and a complaint with uploaded photos. Each step serves a canned reply for its
 * address, waits for the request, and checks the activity the screen starts next. awaitRequest
 * returns the request it matched, so a test can inspect the full body. Screens are started with
 * the intents that earlier screens produced, so ids such as deliveryId 31 are passed from list to
 * detail to confirmation.
 */
package com.norlatro.zhimaiquan.ui.me;

import static com.norlatro.zhimaiquan.ui.JobTest.await;
import static com.norlatro.zhimaiquan.ui.JobTest.click;
import static com.norlatro.zhimaiquan.ui.JobTest.list;
import static com.norlatro.zhimaiquan.ui.JobTest.row;
import static com.norlatro.zhimaiquan.ui.JobTest.start;
import static com.norlatro.zhimaiquan.ui.JobTest.tapRow;
import static com.norlatro.zhimaiquan.ui.JobTest.text;
import static com.norlatro.zhimaiquan.ui.JobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * My deliveries: the list, a delivery's status, and confirming the job with the bounty code.
 */
public class DeliveryJobsTest extends MeScreensBase {

	private static final String LIST = "https://api.jobapp.example/my/get_delivery_position";
	private static final String DETAIL = "https://api.jobapp.example/my/get_resume_delivery_detail";
	private static final String CONFIRM = "https://api.jobapp.example/my/new/confirm_entry";
	private static final String COMPLAIN = "https://api.jobapp.example/my/submit_complaints";
	private static final String TOKEN = "http://api.jobnet.example/get_token";
	/**
	 * Job details shared by the list and detail replies; the detail screen shows jobName as the
	 * post name.
	 */
	private static final String JOB = "{\"jobName\":\"Java工程师\",\"workNature\":2,\"partTimeSalary\":\"100\","
			+ "\"partTimeSalaryTypeName\":\"元/天\",\"amount\":500,\"idx\":7}";

	@Test
	public void deliveriesOpenADeliveryWhoseStatusLeadsToConfirmingTheJob() throws Exception {
		// Tapping this row first sends a status update carrying deliveryId 31, and only then
		// starts the detail screen.
		reply(LIST, "{\"totalCounts\":1,\"deliveryPositionList\":[{\"deliveryId\":31,\"issuerUserId\":2001,"
				+ "\"contactName\":\"HR\",\"workPhone\":\"021-1\",\"readStatus\":0,\"highRewardDto\":" + JOB + "}]}");
		DeliveredPostActivity list = start(DeliveredPostActivity.class, intent(DeliveredPostActivity.class));
		ListView view = list(list, R.id.refresh_view);
		await("list", () -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
		tapRow(view, 0);
		awaitRequest(HttpRequestURL.UPDATE_DELIVERY_STATUS_URL, "31");
		Intent detail = shadowOf(list).getNextStartedActivity();

		// The detail reply is registered before the detail screen starts, because the screen
		// requests it on start.
		reply(DETAIL, "{\"deliveryPositionDetailDto\":{\"rewardStatus\":1,\"highRewardDto\":" + JOB + ","
				+ "\"operDetailList\":[{\"status\":10,\"operationType\":1}]}}");
		DeliverDetailActivity screen = start(DeliverDetailActivity.class, detail);
		awaitRequest(DETAIL, "31");
		awaitText(screen, R.id.post_name, "Java工程师");
		click(screen, R.id.operation_btn);
		Intent entry = shadowOf(screen).getNextStartedActivity();
		assertEquals(EntryActivity.class.getName(), entry.getComponent().getClassName());
		// Status 10 leads from the action button to job confirmation, with the delivery id passed
		// along.
		assertEquals(31L, entry.getLongExtra(EntryActivity.DELIVERY_ID_KEY, -1));
	}

	/** The detail of delivery 32 whose server gave no reward details, at status, its action tapped. */
	private String tapActionOfDetailWithoutReward(int status) throws Exception {
		// The reply has no highRewardDto, so the detail screen must still show its action from the
		// status alone.
		reply(DETAIL, "{\"deliveryPositionDetailDto\":{\"rewardStatus\":1,\"operDetailList\":[{\"status\":" + status + "}]}}");
		DeliverDetailActivity screen = start(DeliverDetailActivity.class,
				intent(DeliverDetailActivity.class).putExtra(DeliverDetailActivity.DELIVERY_POSITION_ID_KEY, 32L));
		awaitRequest(DETAIL, "32");
		await("action", () -> screen.findViewById(R.id.operation_btn).isShown());
		click(screen, R.id.operation_btn);
		// Returns the class name of the activity the action started.
		return next(screen);
	}

	@Test
	public void deliveriesWithoutRewardDetailsStillLeadToTheResumeAndTheJobConfirmation() throws Exception {
		reply(LIST, "{\"totalCounts\":1,\"deliveryPositionList\":[{\"deliveryId\":32,\"status\":1,\"readStatus\":1}]}");
		DeliveredPostActivity list = start(DeliveredPostActivity.class, intent(DeliveredPostActivity.class));
		ListView view = list(list, R.id.refresh_view);
		await("list", () -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
		// A list row with status 1 leads straight to editing the resume through its own button.
		click(row(view, 0), R.id.operation_btn);
		assertEquals(EditResumeActivity.class.getName(), next(list));

		assertEquals(EditResumeActivity.class.getName(), tapActionOfDetailWithoutReward(1));
		// The detail screen maps status 1 to the resume and status 10 to job confirmation, as the
		// list row does.
		assertEquals(EntryActivity.class.getName(), tapActionOfDetailWithoutReward(10));
	}

	@Test
	public void confirmingTheJobWithTheBountyCodeShowsTheResult() throws Exception {
		reply(CONFIRM, "{\"confirmEntryDto\":{\"confirmStatus\":1,\"confirmTime\":\"2026-12-16\"}}");
		Intent intent = intent(EntryActivity.class).putExtra(EntryActivity.DELIVERY_ID_KEY, 31L)
				.putExtra("publisher_id", 2001L).putExtra("type", true);
		EntryActivity screen = start(EntryActivity.class, intent);
		// The typed code is what the confirm request must carry.
		type(screen, R.id.verify_code, "ZMQ123");
		click(screen, R.id.confirm);
		awaitRequest(CONFIRM, "ZMQ123");
		await("closed", screen::isFinishing);
		assertEquals(EntryResultActivity.class.getName(), next(screen));
	}

	/** Picks a photo from the gallery and waits until the stand-in store holds it under key. */
	private void pickPhoto(ComplaintActivity screen, String key) throws Exception {
		// Each photo gets its own token reply, whose key names the stored file and whose url is
		// later sent with the complaint.
		reply(TOKEN, "{\"token\":\"up-1\",\"key\":\"" + key + "\",\"url\":\"http://images.example/" + key + "\"}");
		click(screen, R.id.add_img);
		// The first action-sheet item picks from the gallery, which the ACTION_GET_CONTENT check
		// confirms.
		click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items)).getChildAt(0));
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File photo = folder.newFile(key + ".png");
		// A real 400x300 PNG is written so that the screen can decode the picked image.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The upload counts as done once a file named by the key exists under the screen's files
		// directory in "qiniu".
		await("uploaded " + key, () -> new File(new File(screen.getFilesDir(), "qiniu"), key).exists());
	}

	@Test
	public void complaintWithTwoPhotosUploadsThemAndLeadsBackToTheDeliveries() throws Exception {
		ComplaintActivity screen = start(ComplaintActivity.class,
				intent(ComplaintActivity.class).putExtra(ComplaintActivity.DELIVERY_ID_KEY, 31L));
		pickPhoto(screen, "c1.jpg");
		pickPhoto(screen, "c2.jpg");
		reply(COMPLAIN, "{\"complaintsDto\":{\"complaintsTime\":\"2026-12-16\",\"processingTime\":\"2026-12-19\"}}");
		type(screen, R.id.complaint_content, "面试后未回复");
		click(screen, R.id.submit_complaint);
		// The image urls are joined with ";" in the order the photos were picked.
		String sent = awaitRequest(COMPLAIN, "http://images.example/c1.jpg;http://images.example/c2.jpg");
		assertTrue(sent, sent.contains("\"deliveryId\":31"));
		await("result", () -> shadowOf(screen).peekNextStartedActivity() != null);

		ComplaintResultActivity result = start(ComplaintResultActivity.class, shadowOf(screen).getNextStartedActivity());
		// The result screen shows processingTime as the handling time.
		assertEquals("2026-12-19", text(result, R.id.complaint_handle_time));
		click(result, R.id.confirm_btn);
		assertEquals(DeliveredPostActivity.class.getName(), next(result));
	}

	@Test
	public void complaintPhotoWhoseUploadTokenIsRefusedClosesTheLoadingDialog() throws Exception {
		// backend.reply is used here so the full code 500 envelope is served, whereas the reply
		// calls above give only the data part.
		backend.reply(TOKEN, "{\"code\":500,\"message\":\"上传凭证获取失败\",\"data\":null}");
		ComplaintActivity screen = start(ComplaintActivity.class,
				intent(ComplaintActivity.class).putExtra(ComplaintActivity.DELIVERY_ID_KEY, 31L));
		click(screen, R.id.add_img);
		click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items)).getChildAt(0));
		Intent pick = shadowOf(screen).getNextStartedActivity();
		File photo = folder.newFile("c1.png");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The token request carries the bucket name.
		awaitRequest(TOKEN, "bucketName");
		await("refused", () -> "上传凭证获取失败".equals(ShadowToast.getTextOfLatestToast()));
		// A refused token must close the loading dialog, not leave it showing.
		assertFalse("loading dialog closed", screen.mLoadingDialog.isShowing());
	}
}
