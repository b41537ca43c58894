/*
 * Validates action records and stores them through a SQL helper, and after init it runs three
 * periodic jobs on a five-thread scheduler: uploading device info, uploading level-top data, and
 * uploading normal data and then trimming the table to a row cap. init must run before
 * recordAction or getTopActions, or checkInited throws IllegalStateException. The two-argument
 * recordAction copies an Actions constant's fields into an ActionData and passes it to the
 * validating overload. getInstance creates the single instance lazily on first call.
 */
package com.pingan.pinganwifi.data;

import android.content.Context;

import com.garnonia.pdi.logger.protobuf.ActionDto;
import com.pingan.pinganwifi.log.Lg;
import com.pingan.pinganwificore.WifiSdk;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DataRecord {
	private static DataRecord instance = null;
	DataRecordSQL sqlRecord;
	private Context context;
	private boolean inited;
	/*
	 * 定时任务 线程池
	 */
	private ScheduledExecutorService scheduler = null;
	/**
	 * Row cap enforced by NormalTimerTask; with 2150 rows, the oldest 150 ids come from
	 * getTopIds(150) and are deleted.
	 */
	int maxRecordCount = 2000;

	private DataRecord() {
	}

	/*
	 * 返回 0 表示检查通过, 1/2/3 分别表示 ActionId/ProcessId/ActionInfo 为空
	 */
	private static int checkActionData(ActionData info) {
		// Fields are tested in order, so only the first missing one is reported; an action missing
		// both ActionId and ProcessId yields 1.
		int i = 0;
		if (info != null) {
			if (info.getActionId() == null) {
				i = 1;
			} else if (info.getProcessId() == null) {
				i = 2;
			} else if (info.getActionInfo() == null) {
				i = 3;
			}
		}
		return i;
	}

	/**
	 * inited becomes true only at the end of init, so every call before init completes is rejected
	 * here.
	 */
	private void checkInited() {
		if (!inited)
			throw new IllegalStateException(
					"not inited pls call init(Context context) first");
	}

	public static DataRecord getInstance() {
		if (instance == null) {
			instance = new DataRecord();
		}
		return instance;
	}

	/*
	 * 定时任务设置
	 */
	public void ScheduledThreadPoolRun() {
		/*
		 * 上传设备信息,每五分钟运行一次， 初始延迟十秒
		 */
		scheduler.scheduleAtFixedRate(new DeviceInfoTimerTask(this), 10, 300, TimeUnit.SECONDS);
		/*
		 * Local level_top,每分钟运行一次， 初始延迟十秒
		 */
		scheduler.scheduleAtFixedRate(new LevelTopTimerTask(this), 10, 60, TimeUnit.SECONDS);
		/*
		 * 上传普通数据并删除超出上限的记录， 十分钟一次
		 */
		scheduler.scheduleAtFixedRate(new NormalTimerTask(this), 10, 600, TimeUnit.SECONDS);
	}

	/**
	 * shutdownNow ends all three periodic tasks, but inited stays true and the scheduler is never
	 * rebuilt, so a later init does not restart them.
	 */
	public void ScheduledThreadPoolStop() {
		scheduler.shutdownNow();
	}

	public ActionDto getTopActions() {
		checkInited();
		return sqlRecord.getTopAction();
	}

	public void init(Context context) {
		// The context is replaced on every call, yet the components below are built only on the
		// first call.
		this.context = context;
		if (!inited) {
			// sqlRecord and scheduler must exist before ScheduledThreadPoolRun schedules the tasks
			// that use them.
			sqlRecord = new DataRecordSQL(this.context);
			scheduler = Executors.newScheduledThreadPool(5);
			DataRecordUtil.getInstance().init(this.context);
			DataRecordUpload.getInstance().init(this.context);
			DataRecordWiFiConnect.getInstance();
			DataRecordWiFiConnect.getInstance().init(this.context);
			WifiSdk.DefaultInstance().addListener(
					DataRecordWiFiConnect.getInstance());
			ScheduledThreadPoolRun();
			inited = true;
		}
	}

	/**
	 * 根据需要记录的内容, 检查之后传递给DataRecordSQL 进行存储, 属于逻辑层
	 * */
	public void recordAction(ActionData action) {
		checkInited();
		// 检查id
		int checkResult = checkActionData(action);
		if (checkActionData(action) > 0) {
			switch (checkResult) {
			case 1:
				throw new IllegalArgumentException(
						"ActioinId is null , check pls !");
			case 2:
				throw new IllegalArgumentException(
						"ProcessId is null , check pls !");
			case 3:
				throw new IllegalArgumentException(
						"ActionInfo is null , check pls !");
			default:
				break;
			}
		} else {
			sqlRecord.insertAction(action);
		}
	}

	/**
	 * 根据需要记录的内容,传递给检查之后 将对应关系与 实际发生action 对应, 属于逻辑层
	 * 
	 * @param action
	 * @param actionInfo
	 *            ：相关信息
	 */
	public void recordAction(DataRecordType.Actions action, String actionInfo) {
		checkInited();
		// The info is stored on the Actions constant itself and read back on the line that fills
		// ActionData, so callers sharing a constant share this value.
		action.setActionInfo(actionInfo);

		ActionData mActionData = new ActionData();
		mActionData.setActionId(String.valueOf(action.actionId));
		mActionData.setProcessId(String.valueOf(action.processId));
		mActionData.setLevel(action.level);
		mActionData.setActionInfo(action.actionInfo);
		recordAction(mActionData);
	}

	static class DeviceInfoTimerTask implements Runnable {

		final DataRecord record;

		DeviceInfoTimerTask(DataRecord record) {
			this.record = record;
		}

		public void run() {
			// Retries the device upload every five minutes until it reports success, then only
			// logs.
			if (!DataRecordUpload.getInstance().isDevcieUploadSuccess()) {
				DataRecordUpload.getInstance().startUploadUserInfo();
			} else {
				Lg.info("UploadDevcieInfo has Successed ~ need not upload");
			}
		}

	}

	static class LevelTopTimerTask implements Runnable {

		final DataRecord record;

		LevelTopTimerTask(DataRecord record) {
			this.record = record;
		}

		public void run() {
			boolean succeeded = true;
			// Catching here keeps the periodic run alive, since a task that throws out of
			// scheduleAtFixedRate gets no further runs.
			try {
				Lg.info("[ LevelTopTimerTask start ]");
				DataRecordUpload.getInstance().uploadLevelTop();
			} catch (Exception e) {
				succeeded = false;
				Lg.error("DataRecord UploadLevelTopTimerTask "
						+ e.getMessage(), e);
			} finally {
				Lg.info("[ LevelTopTimerTask " + (succeeded ? "Success ]" : "Failed ]"));
			}
		}

	}

	static class NormalTimerTask implements Runnable {

		final DataRecord record;

		NormalTimerTask(DataRecord record) {
			this.record = record;
		}

		public void run() {
			boolean succeeded = true;
			try {
				Lg.info("[ NormalTimerTask start ]");
				DataRecordUpload.getInstance().uploadNormal();
				/* 每次定时将数据记录大小做以检查 ,如果大于最大值则将多余的值删除 */
				int i = record.sqlRecord.getRowCount();
				if (i > record.maxRecordCount) {
					i -= record.maxRecordCount;
					List<Integer> list = record.sqlRecord.getTopIds(i);
					record.sqlRecord.deletActionWithId(list);
				}
			} catch (Exception e) {
				succeeded = false;
				Lg.error("NormalTimerTask exception " + e.getMessage(), e.getCause());
			} finally {
				Lg.info("[ NormalTimerTask uploadData " + (succeeded ? "Success ]" : "Failed ]"));
			}
		}

	}
}
