/*
 * Sends requests through HttpRequestManager.sendRequest to a Backend served from a fresh temporary
 * folder before each test, and checks what reaches the HttpRequestCallBack. Each test registers
 * canned reply bodies per base URL, then sends its requests. Answers records callbacks into one
 * list: a success adds a "cache" or "fresh" marker and then the parsed response, and a failure
 * adds only the error, so await counts two entries per success and one per failure. The tests
 * cover code 200 parsed into models, GET parameters in the query and POST parameters in the body,
 * three failure kinds, and a kept reply coming before the fresh one. sent finds what the Backend
 * received and is also used by LoginManagerTest.
 */
package com.norlatro.zhimaiquan.logic.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.model.BalanceModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Requests through HttpRequestManager against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestManagerTest {
	/**
	 * Gives each test its own empty directory, which serve() hands to the Backend.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Backend backend;

	/** Records what the app's callback gets. */
	static class Answers<T> implements HttpRequestCallBack<T> {
		/**
		 * Entries in arrival order, so a success pair is read as marker at index n and response at
		 * n+1.
		 */
		final List<Object> got = new ArrayList<Object>();

		public void onRequestSuccess(T response, boolean fromCache) {
			got.add(fromCache ? "cache" : "fresh");
			got.add(response);
		}

		public void onRequestFailed(VolleyError error) {
			got.add(error);
		}

		/**
		 * Polls up to 200 times with 25 ms sleeps (about 5 s), idling the main looper each time so
		 * callbacks posted to it run. It then asserts the exact count, so a callback that arrived
		 * too early or one too many also fails the test.
		 */
		Answers<T> await(int size) throws InterruptedException {
			for (int i = 0; i < 200 && got.size() < size; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(size, got.size());
			return this;
		}
	}

	@Before
	public void serve() throws Exception {
		backend = Backend.get();
		backend.serve(folder.getRoot());
	}

	/** What the stand-in got for url (ZMQApplication's own session check goes out beside it). */
	public static Backend.Request sent(String url) throws Exception {
		// Returns the first received request whose URL starts with url, or null when there is
		// none. A prefix match is needed because GET parameters follow the base URL, as in base +
		// "?sessionKey=k%201".
		for (Backend.Request request : Backend.get().received()) {
			if (request.url.startsWith(url)) {
				return request;
			}
		}
		return null;
	}

	private static JSONObject params(String key, Object value) {
		JSONObject params = new JSONObject();
		params.put(key, value);
		return params;
	}

	@Test
	public void okReplyReachesCallbackAsModel_GetInQueryPostInBody() throws Exception {
		backend.reply(HttpRequestURL.BALANCE_URL.getBaseUrl(),
				"{\"code\":200,\"message\":\"ok\",\"data\":{\"isVip\":true,\"balance\":12.5}}");
		backend.reply(HttpRequestURL.COMPANY_SEARCH_URL.getBaseUrl(), "{\"code\":200}");

		Answers<BalanceModel> balance = new Answers<BalanceModel>();
		// The space in "k 1" is percent-encoded as %20 in the query, as the assertion below shows.
		HttpRequestManager.sendRequest(HttpRequestURL.BALANCE_URL, params("sessionKey", "k 1"), balance, BalanceModel.class);
		balance.await(2);
		Answers<String> search = new Answers<String>();
		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_SEARCH_URL, params("keyword", "银行"), search, String.class);
		search.await(2);

		assertEquals("fresh", balance.got.get(0));
		assertEquals(12.5, ((BalanceModel) balance.got.get(1)).getBalance(), 0);
		assertTrue(((BalanceModel) balance.got.get(1)).isVip());
		// Request.toString is the method and URL, plus a space and the body for a POST. So balance
		// goes as a GET carrying its parameters in the query, and the search goes as a POST
		// carrying them as a JSON body.
		assertEquals("GET " + HttpRequestURL.BALANCE_URL.getBaseUrl() + "?sessionKey=k%201",
				sent(HttpRequestURL.BALANCE_URL.getBaseUrl()).toString());
		assertEquals("POST " + HttpRequestURL.COMPANY_SEARCH_URL.getBaseUrl() + " {\"keyword\":\"银行\"}",
				sent(HttpRequestURL.COMPANY_SEARCH_URL.getBaseUrl()).toString());
	}

	@Test
	public void errorCodeBrokenBodyAndMissingReplyReachFailed() throws Exception {
		// A JSON reply with a code other than 200 still ends in onRequestFailed, with the server
		// message behind an "error:" prefix (checked below).
		backend.reply(HttpRequestURL.BALANCE_URL.getBaseUrl(), "{\"code\":600,\"message\":\"请先登录\"}");
		backend.reply(HttpRequestURL.COMPANY_SEARCH_URL.getBaseUrl(), "<html>busy</html>");

		Answers<BalanceModel> answers = new Answers<BalanceModel>();
		// One Answers serves all three requests, so the failures land at indices 0, 1 and 2, and
		// await grows by one after each request.
		HttpRequestManager.sendRequest(HttpRequestURL.BALANCE_URL, new JSONObject(), answers, BalanceModel.class);
		answers.await(1);
		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_SEARCH_URL, new JSONObject(), answers, BalanceModel.class);
		answers.await(2);
		// No reply is registered for COMPANY_HOME, so the request fails and arrives as a
		// ServerError.
		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_HOME, new JSONObject(), answers, BalanceModel.class);
		answers.await(3);

		assertEquals("error:请先登录", ((VolleyError) answers.got.get(0)).getMessage());
		assertTrue(answers.got.get(1) instanceof ParseError);
		assertTrue(answers.got.get(2) instanceof ServerError);
	}

	@Test
	public void keptReplyComesFirstWhenTheUrlAllowsIt() throws Exception {
		HttpRequestURL cached = HttpRequestURL.COMPANY_DETAIL_URL;
		backend.reply(cached.getBaseUrl(), "{\"code\":200,\"data\":{\"balance\":1}}");
		Answers<BalanceModel> first = new Answers<BalanceModel>();
		HttpRequestManager.sendRequest(cached, params("companyIdx", 7), first, BalanceModel.class);
		first.await(2);
		// The reply changes from balance 1 to 2, so a kept answer (1) can be told apart from a
		// fresh one (2).
		backend.reply(cached.getBaseUrl(), "{\"code\":200,\"data\":{\"balance\":2}}");

		Answers<BalanceModel> second = new Answers<BalanceModel>();
		HttpRequestManager.sendRequest(cached, params("companyIdx", 7), second, BalanceModel.class);
		// Four entries: the kept reply as "cache"/1, then the network reply as "fresh"/2.
		second.await(4);
		Answers<BalanceModel> other = new Answers<BalanceModel>();
		// companyIdx 8 was never asked for, so nothing is kept for it and only a fresh answer
		// comes. The kept reply therefore depends on the parameters as well as the URL.
		HttpRequestManager.sendRequest(cached, params("companyIdx", 8), other, BalanceModel.class);
		other.await(2);

		assertEquals("cache", second.got.get(0));
		assertEquals(1, ((BalanceModel) second.got.get(1)).getBalance(), 0);
		assertEquals("fresh", second.got.get(2));
		assertEquals(2, ((BalanceModel) second.got.get(3)).getBalance(), 0);
		assertEquals("fresh", other.got.get(0));

		// A URL that may not come from the cache answers fresh the second time too.
		backend.reply(HttpRequestURL.BALANCE_URL.getBaseUrl(), "{\"code\":200,\"data\":{\"balance\":3}}");
		// Asking twice shows that even after one answer, BALANCE_URL still gets no "cache" entry.
		for (int i = 0; i < 2; i++) {
			Answers<BalanceModel> balance = new Answers<BalanceModel>();
			HttpRequestManager.sendRequest(HttpRequestURL.BALANCE_URL, params("sessionKey", "k"), balance, BalanceModel.class);
			assertEquals("fresh", balance.await(2).got.get(0));
		}
	}
}
