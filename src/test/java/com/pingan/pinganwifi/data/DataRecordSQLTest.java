/*
 * Exercises DataRecordSQL on a Robolectric application. The record helper inserts rows, and the
 * tests read them back by level as Base64-encoded ActionDto batches and delete them by string ids.
 * They also check that a row takes its uid from the user saved in LocalData, and a timestamp no
 * earlier than the insert.
 */
package com.pingan.pinganwifi.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.garnonia.pdi.logger.protobuf.ActionDto;
import com.pingan.pinganwifi.data.user.LocalData;
import com.pingan.pinganwifi.data.user.UserData;
import com.pingan.pinganwifi.encrypt.Base64_for_DataRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** The store the data-record uploads read from (DataRecord writes, DataRecordUpload reads and deletes). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataRecordSQLTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final DataRecordSQL store = new DataRecordSQL(context);

	private void record(String actionId, int level) {
		ActionData action = new ActionData();
		action.setActionId(actionId);
		// The process id is the action id with a "p" prefix, so "start" becomes the "pstart" that
		// the second test checks.
		action.setProcessId("p" + actionId);
		action.setActionInfo("{}");
		action.setLevel(level);
		store.insertAction(action);
	}

	@Test
	public void uploadsReadOldestFirstByLevelAndDeleteWhatWasSent() {
		record("a", DataRecordType.levelTop);
		record("b", 0);
		record("c", DataRecordType.levelTop);
		record("d", DataRecordType.levelTop);

		// Of a, b, c and d, only a, c and d are levelTop; the limit of 2 returns the oldest two, a
		// and c, keyed by row id.
		Map<Integer, String> top = store.getTopActionWithLevel(DataRecordType.levelTop, 2);
		ArrayList<String> ids = new ArrayList<String>();
		for (String encoded : top.values()) {
			ids.add(ActionDto.parseFrom(Base64_for_DataRecord.decode(encoded)).getActionId());
		}
		assertEquals(Arrays.asList("a", "c"), ids);
		// Reading a batch deletes nothing.
		assertEquals(3, store.getRowCountWithLevel(DataRecordType.levelTop));

		// DataRecordUpload deletes an uploaded batch by its ids as strings
		store.deletActionWithId(new ArrayList<Integer>(top.keySet()).stream().map(String::valueOf).toArray(String[]::new));
		assertEquals(2, store.getRowCount());
		// the trimming task deletes the oldest rows by id
		store.deletActionWithId(store.getTopIds(1));
		// After a and c are gone, b is the oldest row, so deleting getTopIds(1) leaves d on top.
		assertEquals("d", store.getTopAction().getActionId());
		// Asking for 5 ids with one row left still removes that row, and getTopAction then returns
		// null.
		store.deletActionWithId(store.getTopIds(5));
		assertNull(store.getTopAction());
	}

	@Test
	public void recordCarriesTheLoggedInUserAndTime() {
		UserData user = new UserData();
		user.loginToken = new UserData.LoginToken();
		user.loginToken.uid = 4711;
		LocalData.Factory.create().saveUserData(context, user);
		long before = System.currentTimeMillis();
		record("start", DataRecordType.levelTop);

		ActionDto dto = store.getTopAction();
		assertEquals("pstart", dto.getProcessId());
		assertEquals("4711", dto.getUid());
		assertEquals(true, Long.parseLong(dto.getTimestamp()) >= before);
		LocalData.Factory.create().saveUserData(context, null);
	}
}
