/*
 * Checks that FileUtil.initDefaultRes copies the bundled H5 pages into the plug-in folder that
 * H5CacheConfig names. The list page, the login page and pawifi.js must exist without any sync
 * having run.
 */
package com.pingan.pinganwifi.util;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.pingan.pinganwifi.config.H5CacheConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The shipped H5 pages land where the plug-in screen opens them before any sync. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginPagesTest {

	@Test
	public void initDefaultResPutsThePagesWhereTheScreenLooks() {
		Context context = RuntimeEnvironment.getApplication();
		FileUtil.initDefaultRes(context);

		// The list page's text names refreshWifiList, which shows that the real page was copied
		// rather than an empty file.
		String list = FileUtil.readFileToString(H5CacheConfig.getPluginListFile(context));
		assertTrue(list.contains("refreshWifiList"));
		assertTrue(H5CacheConfig.getPluginLoginFile(context).exists());
		assertTrue(new File(H5CacheConfig.getPluginRootDir(context), "pawifi.js").exists());
		// CommonWebViewClient hands pages under h5Root to setPageInfo
		assertTrue(H5CacheConfig.getPluginListFile(context).toURI().toString().contains("h5Root"));
	}
}
