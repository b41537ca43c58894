/*
 * Exercises the bounty money screens of the signed-in user: the reward overview leading to
 * withdrawal, the ledger list, withdrawal to a bank card with an SMS code, the amount limits and
 * the card list. The shared CARDS reply, with balance 120.0 and one card, answers the cash-prepare
 * endpoint for the choose screen, the withdraw screen and the card list alike. withdrawScreen()
 * starts the withdraw screen with that reply and types an amount and a payment password. The
 * withdrawal tests then follow the confirm tap through the code request, the dialog and the
 * withdraw request.
 */
package com.norlatro.zhimaiquan.ui.me;

import static com.norlatro.zhimaiquan.ui.JobTest.await;
import static com.norlatro.zhimaiquan.ui.JobTest.click;
import static com.norlatro.zhimaiquan.ui.JobTest.list;
import static com.norlatro.zhimaiquan.ui.JobTest.start;
import static com.norlatro.zhimaiquan.ui.JobTest.tapRow;
import static com.norlatro.zhimaiquan.ui.JobTest.text;
import static com.norlatro.zhimaiquan.ui.JobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The bounty money jobs: the overview, its ledger, the withdrawal to a bank card and the cards.
 */
public class MoneyJobsTest extends MeScreensBase {

	/**
	 * This endpoint is outside HttpRequestURL, so its envelope is written in full and passed to
	 * backend.reply.
	 */
	private static final String MY_PRIZE = "https://api.jobapp.example/my/get_my_prize";
	/**
	 * cardNumber must reappear in the withdraw request, and the already masked cipIdNumber is
	 * shown unchanged on the edit screen.
	 */
	private static final String CARDS = "{\"balance\":120.0,\"bankList\":[{\"bankCode\":\"ICBC\","
			+ "\"cardNumber\":\"6222000011112222\",\"name\":\"张三\",\"cipIdNumber\":\"3101**********1234\"}]}";

	@Test
	public void myRewardShowsTheMoneyAndLeadsAnAuthenticatedUserToWithdraw() throws Exception {
		reply(HttpRequestURL.CHECK_BIND_MOBILE_URL, "{\"status\":1,\"phone\":\"13812345678\"}");
		// prizeAll 120.5 is shown with two decimals as 120.50, taskAmt 30 is shown as the coin
		// count, and isNameAuthentication 1 lets the user go on to withdraw.
		backend.reply(MY_PRIZE, "{\"code\":200,\"message\":\"ok\",\"data\":{\"myPrize\":{\"prizeAll\":120.5,"
				+ "\"rewardAmt\":100,\"taskAmt\":30,\"flag\":true,\"isNameAuthentication\":1}}}");
		MyRewardActivity screen = start(MyRewardActivity.class, intent(MyRewardActivity.class));
		awaitRequest(MY_PRIZE, "key-1");
		awaitText(screen, R.id.total_reward, "120.50");
		assertEquals("30", text(screen, R.id.my_gold_coin));
		awaitRequest(HttpRequestURL.CHECK_BIND_MOBILE_URL, "");
		// Idling the main looper runs the pending main-thread work before the tap.
		shadowOf(Looper.getMainLooper()).idle();

		click(screen, R.id.bottom_layout);
		// Before the bind check has answered, the tap asks again and goes on with its answer.
		await("withdraw", () -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent choose = shadowOf(screen).getNextStartedActivity();
		assertEquals(WithdrawChooseActivity.class.getName(), choose.getComponent().getClassName());
		// The choose screen receives prizeAll 120.5 as the money extra; delta 0 demands the exact
		// value.
		assertEquals(120.5, choose.getDoubleExtra("money", 0), 0);
	}

	@Test
	public void moneyDetailListsTheLedger() throws Exception {
		reply(HttpRequestURL.TOTAL_REWARD_DETAIL_URL, "{\"rewardDetailList\":[{\"changeAmount\":\"+20\",\"isGold\":0,"
				+ "\"operTime\":\"2026-12-01\",\"operType\":\"推荐奖励\",\"totalBalance\":\"120\"}]}");
		MoneyRewardDetailActivity screen = start(MoneyRewardDetailActivity.class, intent(MoneyRewardDetailActivity.class));
		awaitRequest(HttpRequestURL.TOTAL_REWARD_DETAIL_URL, "key-1");
		ListView list = list(screen, R.id.refresh_view);
		// The list counts as loaded once its adapter exists and holds at least the one ledger
		// entry.
		await("ledger", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
	}

	/** The withdraw screen with the card and a balance of 120 loaded, amount and password typed. */
	private WithdrawNewActivity withdrawScreen(String amount) throws Exception {
		reply(HttpRequestURL.CASH_PREPARE_URL, CARDS);
		WithdrawNewActivity screen = start(WithdrawNewActivity.class, intent(WithdrawNewActivity.class));
		// Balance 120.0 from CARDS is shown with the fullwidth yuan sign and one decimal.
		awaitText(screen, R.id.total_reward, "￥120.0");
		type(screen, R.id.reward_num, amount);
		type(screen, R.id.password, "pay-pwd");
		return screen;
	}

	@Test
	public void withdrawToTheCardAsksForTheSmsCodeThenSucceeds() throws Exception {
		reply(HttpRequestURL.CASH_PREPARE_URL, CARDS);
		WithdrawChooseActivity choose = start(WithdrawChooseActivity.class,
				intent(WithdrawChooseActivity.class).putExtra("money", 120.0));
		awaitRequest(HttpRequestURL.CASH_PREPARE_URL, "key-1");
		click(choose, R.id.bank_info_layout);
		assertEquals(WithdrawNewActivity.class.getName(), next(choose));

		// Both replies are queued before confirm so that the code request and the final withdraw
		// are each answered with flag 1.
		reply(HttpRequestURL.WITHDRAW_SEND_VERIFY_CODE_URL, "{\"flag\":1}");
		reply(HttpRequestURL.WITHDRAW_URL, "{\"flag\":1}");
		WithdrawNewActivity screen = withdrawScreen("60");
		click(screen, R.id.confirm);
		// The typed 60 is sent as amt=60 when the SMS code is requested.
		awaitRequest(HttpRequestURL.WITHDRAW_SEND_VERIFY_CODE_URL, "amt=60");
		await("code dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog repeats the amount formatted as 60.00 followed by the yuan unit.
		assertEquals("60.00元", text(dialog.getWindow().getDecorView(), R.id.reward));
		type((EditText) dialog.findViewById(R.id.verify_code), "4321");
		click(dialog.findViewById(R.id.confirm));

		// The withdraw request carries the code typed into the dialog and the card number from
		// CARDS. Success closes this screen and starts WithdrawSuccessActivity.
		String sent = awaitRequest(HttpRequestURL.WITHDRAW_URL, "smsVerifyCode=4321");
		assertTrue(sent, sent.contains("cardNumber=6222000011112222"));
		await("success", screen::isFinishing);
		assertEquals(WithdrawSuccessActivity.class.getName(), next(screen));
	}

	@Test
	public void withdrawWithNoCardYetShowsTheChoiceAndTheBalance() throws Exception {
		// An empty bankList still carries the balance, which the withdraw screen must show.
		reply(HttpRequestURL.CASH_PREPARE_URL, "{\"balance\":120.0,\"bankList\":[]}");
		WithdrawChooseActivity choose = start(WithdrawChooseActivity.class,
				intent(WithdrawChooseActivity.class).putExtra("money", 120.0));
		awaitRequest(HttpRequestURL.CASH_PREPARE_URL, "key-1");
		// The tap waits until the latest dialog is no longer showing, so the prepare answer has
		// been handled first.
		await("answered", () -> !ShadowDialog.getLatestDialog().isShowing());
		click(choose, R.id.bank_info_layout);
		Intent withdraw = shadowOf(choose).getNextStartedActivity();
		assertEquals(WithdrawNewActivity.class.getName(), withdraw.getComponent().getClassName());

		WithdrawNewActivity screen = start(WithdrawNewActivity.class, withdraw);
		awaitText(screen, R.id.total_reward, "￥120.0");
	}

	@Test
	public void withdrawRefusesLessThanFiftyAndMoreThanTheBalance() throws Exception {
		// 49.9 is below the minimum of 50 and is refused with a toast.
		WithdrawNewActivity screen = withdrawScreen("49.9");
		click(screen, R.id.confirm);
		assertEquals("提现最低金额为50元", ShadowToast.getTextOfLatestToast());
		// 120.01 exceeds the 120.0 balance by one cent and is refused with the second toast.
		type(screen, R.id.reward_num, "120.01");
		click(screen, R.id.confirm);
		assertEquals("提现金额不能大于您的赏金", ShadowToast.getTextOfLatestToast());
		// Neither refusal may reach the send-code endpoint.
		assertTrue(backend.received().stream()
				.noneMatch(r -> r.url.startsWith(HttpRequestURL.WITHDRAW_SEND_VERIFY_CODE_URL.getBaseUrl())));
	}

	@Test
	public void bankCardsListTheCardAndOpenItForEditing() throws Exception {
		reply(HttpRequestURL.CASH_PREPARE_URL, CARDS);
		MyBankCardActivity cards = start(MyBankCardActivity.class, intent(MyBankCardActivity.class));
		ListView list = (ListView) cards.findViewById(R.id.bank_list);
		// Exactly one row is expected, matching the single card in CARDS.
		await("cards", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		tapRow(list, 0);

		// The edit screen gets the cardholder name and the masked id number from the intent built
		// by the tapped row.
		EditBankCardActivity edit = start(EditBankCardActivity.class, shadowOf(cards).getNextStartedActivity());
		assertEquals("张三", text(edit, R.id.name));
		assertEquals("3101**********1234", text(edit, R.id.ID_num));
	}
}
