/*
 * Checks how LoginManager reports replies through its CallBackListener when requests go to a
 * Backend served from a temporary folder. A JSON reply reaches onResult with the action number
 * passed in and a ResponseData, even when its code is not 200; a non-JSON body or an unanswered
 * URL reaches onError. The listener appends the action and the data, or just "error", so the
 * expected count grows by two or by one. The login request body is then read back through
 * HttpRequestManagerTest.sent.
 */
package com.norlatro.zhimaiquan.logic.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlatro.zhimaiquan.logic.http.CallBackListener;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManagerTest;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.LoginResultModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** LoginManager's requests through HttpManager against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Shared by the listener and await.
	 */
	private final List<Object> got = new ArrayList<Object>();
	private final LoginManager manager = new LoginManager(new CallBackListener() {
		public void onResult(int action, ResponseData data) {
			got.add(action);
			got.add(data);
		}

		public void onError() {
			got.add("error");
		}
	});

	/**
	 * Same polling as HttpRequestManagerTest.Answers.await: at most 200 passes of 25 ms, each
	 * idling the main looper, then an exact count check.
	 */
	private void await(int size) throws InterruptedException {
		for (int i = 0; i < 200 && got.size() < size; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(size, got.size());
	}

	@Test
	public void repliesReachListenerAsResponseDataFailuresAsOnError() throws Exception {
		Backend backend = Backend.get();
		// This class has no @Before, so the test serves the Backend itself.
		backend.serve(folder.getRoot());
		backend.reply("https://passport.jobapp.example/login",
				"{\"code\":200,\"message\":\"ok\",\"data\":{\"sessionKey\":\"s-1\"}}");
		backend.reply("https://passport.jobapp.example/checkMobile", "{\"code\":500,\"message\":\"系统错误\"}");

		// The first argument is the action number, which comes back as the first listener entry (4
		// here, 0 for checkMobile).
		manager.login(4, "secret", "13800000000");
		await(2);
		manager.checkMobile(0, "13800000000");
		await(4);
		// A body that is no JSON, then no reply at all (404): both are onError.
		backend.reply("https://passport.jobapp.example/logout", "<html>busy</html>");
		manager.logout(5);
		await(5);
		// No reply is registered for checkLoginName, so this ends in onError.
		manager.checkLoginName(2, "nobody");
		await(6);

		assertEquals(4, got.get(0));
		ResponseData login = (ResponseData) got.get(1);
		assertEquals(200, login.code);
		assertEquals("ok", login.message);
		assertEquals("s-1", ((LoginResultModel) login.data).getSessionKey());
		assertEquals(0, got.get(2));
		ResponseData check = (ResponseData) got.get(3);
		assertEquals(500, check.code);
		assertEquals("系统错误", check.message);
		// The checkMobile reply has no data field, yet ResponseData.data arrives as false rather
		// than null.
		assertEquals(false, check.data);
		assertEquals("error", got.get(4));
		assertEquals("error", got.get(5));
		// login sends its parameters as a JSON POST body with mobile and password keys.
		Backend.Request sent = HttpRequestManagerTest.sent("https://passport.jobapp.example/login");
		assertEquals("POST", sent.method);
		JSONObject body = JSON.parseObject(sent.body);
		assertEquals("13800000000", body.get("mobile"));
		assertEquals("secret", body.get("password"));
	}
}
