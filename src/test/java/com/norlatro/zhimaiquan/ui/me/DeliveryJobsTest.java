package com.norlatro.zhimaiquan.ui.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;

import org.junit.Test;

/**
 * My deliveries: the list, a delivery's status, and confirming the job with the bounty code.
 */
public class DeliveryJobsTest extends MeScreensBase {

	private static final String LIST = "https://api.jobapp.example/my/get_delivery_position";
	private static final String DETAIL = "https://api.jobapp.example/my/get_resume_delivery_detail";
	private static final String CONFIRM = "https://api.jobapp.example/my/new/confirm_entry";
	private static final String JOB = "{\"jobName\":\"Java工程师\",\"workNature\":2,\"partTimeSalary\":\"100\","
			+ "\"partTimeSalaryTypeName\":\"元/天\",\"amount\":500,\"idx\":7}";

	private void myReply(String url, String data) throws Exception {
		backend.reply(url, "{\"code\":200,\"message\":\"ok\",\"data\":" + data + "}");
	}

	@Test
	public void deliveriesOpenADeliveryWhoseStatusLeadsToConfirmingTheJob() throws Exception {
		myReply(LIST, "{\"totalCounts\":1,\"deliveryPositionList\":[{\"deliveryId\":31,\"issuerUserId\":2001,"
				+ "\"contactName\":\"HR\",\"workPhone\":\"021-1\",\"readStatus\":0,\"highRewardDto\":" + JOB + "}]}");
		DeliveredPostActivity list = start(DeliveredPostActivity.class, intent(DeliveredPostActivity.class));
		ListView view = ((PullToRefreshListView) list.findViewById(R.id.refresh_view)).getRefreshableView();
		await("list", () -> view.getAdapter() != null && view.getAdapter().getCount() > 0);
		view.performItemClick(null, view.getHeaderViewsCount(), 0);
		awaitRequest(HttpRequestURL.UPDATE_DELIVERY_STATUS_URL, "31");
		Intent detail = shadowOf(list).getNextStartedActivity();

		myReply(DETAIL, "{\"deliveryPositionDetailDto\":{\"highRewardDto\":" + JOB + ","
				+ "\"operDetailList\":[{\"status\":10,\"operationType\":1}]}}");
		DeliverDetailActivity screen = start(DeliverDetailActivity.class, detail);
		awaitRequest(DETAIL, "31");
		await("detail", () -> "Java工程师".equals(text(screen, R.id.post_name)));
		click(screen, R.id.operation_btn);
		Intent entry = shadowOf(screen).getNextStartedActivity();
		assertEquals(EntryActivity.class.getName(), entry.getComponent().getClassName());
		assertEquals(31L, entry.getLongExtra(EntryActivity.DELIVERY_ID_KEY, -1));
	}

	@Test
	public void confirmingTheJobWithTheBountyCodeShowsTheResult() throws Exception {
		myReply(CONFIRM, "{\"confirmEntryDto\":{\"confirmStatus\":1,\"confirmTime\":\"2026-12-16\"}}");
		Intent intent = intent(EntryActivity.class).putExtra(EntryActivity.DELIVERY_ID_KEY, 31L)
				.putExtra("publisher_id", 2001L).putExtra("type", true);
		EntryActivity screen = start(EntryActivity.class, intent);
		type(screen, R.id.verify_code, "ZMQ123");
		click(screen, R.id.confirm);
		awaitRequest(CONFIRM, "ZMQ123");
		await("closed", screen::isFinishing);
		assertEquals(EntryResultActivity.class.getName(), next(screen));
	}
}
