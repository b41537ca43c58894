/*
 * Checks that keywords saved through the search history provider reach the preferences file on
 * disk, and that a new provider loading the same product type reads them back. Words come back
 * newest first, with a repeated word listed once, and histories are kept apart by product type.
 */
package com.norlatro.zhimaiquan.ui.company.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The search history kept in the app's preferences, newest first. */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class SearchHistoryDataProviderTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * A new provider per call loads from storage, not from an earlier instance's memory.
	 */
	private SearchHistoryDataProvider load(int productType) {
		SearchHistoryDataProvider provider = new SearchHistoryDataProvider(context);
		provider.updateHistoryList(productType);
		return provider;
	}

	@Test
	public void historyIsWrittenToDiskNewestFirstAndCanBeCleared() throws Exception {
		SearchHistoryDataProvider provider = load(1);
		provider.setSearchedWords(SearchHistoryDataProvider.SearchTypeConstant.KEYWORD, "java", 0, 1);
		provider.setSearchedWords(SearchHistoryDataProvider.SearchTypeConstant.KEYWORD, "销售", 0, 1);
		// Searching "java" again moves it back to the front instead of adding a third entry.
		provider.setSearchedWords(SearchHistoryDataProvider.SearchTypeConstant.KEYWORD, "java", 0, 1);

		// What a later start of the app reads: the preferences file on disk.
		File file = new File(context.getDataDir(), "shared_prefs/zhimaiquan.xml");
		String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// The key ends in the product type, 1.
		assertTrue(saved, saved.contains("SEARCH_HISTORY_INFO_1") && saved.contains("销售"));

		SearchHistoryDataProvider reloaded = load(1);
		assertEquals(2, reloaded.getHistoryCount());
		assertEquals("java", reloaded.getHistoryInfo(0).getKeyword());
		assertEquals("销售", reloaded.getHistoryInfo(1).getKeyword());
		// Product type 2 has its own history, which is empty here.
		assertEquals(0, load(2).getHistoryCount());

		reloaded.clearSearchHistroy();
		// A reload after clearing finds nothing, so the clear reached storage too.
		assertEquals(0, load(1).getHistoryCount());
	}
}
