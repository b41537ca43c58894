/*
 * Keeps search history per product type in shared preferences, as a list of JSON strings with one
 * per SearchHistoryInfo. Each list is keyed by SEARCH_HISTORY_INOF plus "_" plus the type.
 * updateHistoryList must run before setSearchedWords or clearSearchHistroy, because those use
 * mHistoryList directly and it stays null until a load. Saving puts the new entry first, trims the
 * list to 20 and writes the whole list back.
 */
package com.norlatro.zhimaiquan.ui.company.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.norlatro.zhimaiquan.ui.company.model.SearchHistoryInfo;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;

public class SearchHistoryDataProvider {
	private final String LOG_TAG = SearchHistoryDataProvider.class
			.getSimpleName();
	Context mContext = null;
	ArrayList<SearchHistoryInfo> mHistoryList = null;
	private int mProductType;
	public static final String SEARCH_HISTORY_INOF = "SEARCH_HISTORY_INFO";

	/**
	 * Values for SearchHistoryInfo.searchType; only KEYWORD entries skip storing classificationId
	 * and product type.
	 */
	public interface SearchTypeConstant {
		public static final int KEYWORD = 1;
		public static final int ID = 2;
	}

	public SearchHistoryDataProvider(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * For productType 3 the key is "SEARCH_HISTORY_INFO_3"; decodeString never returns null, so
	 * after this call the list exists even when nothing is stored.
	 */
	public void updateHistoryList(int productType) {
		mProductType = productType;
		ArrayList<String> tempSearchHistory = SharedPreferenceUtils
				.getSharedPreferenceList(SEARCH_HISTORY_INOF+"_"+productType, mContext);
		mHistoryList = decodeString(tempSearchHistory);
	}

	public int getHistoryCount() {
		return (mHistoryList == null) ? 0 : mHistoryList.size();
	}

	public SearchHistoryInfo getHistoryInfo(int index) {
		return (mHistoryList != null && 0 <= index && index < getHistoryCount()) ? mHistoryList
				.get(index) : null;
	}

	/**
	 * The save key uses the productType argument, while the in-memory list is whatever
	 * updateHistoryList last loaded.
	 */
	public boolean setSearchedWords(int searchType, String keyword,
			long classificationId, int productType) {
		SearchHistoryInfo searchInfo = new SearchHistoryInfo();
		searchInfo.setSearchType(searchType);
		searchInfo.setKeyword(keyword);
		// Keyword searches leave classificationId and productyType at their defaults of 0.
		if (searchType != SearchTypeConstant.KEYWORD) {
			searchInfo.setClassificationId(classificationId);
			searchInfo.setProductyType(productType);
		}
		for (int i = 0; i < mHistoryList.size(); i++) {
			SearchHistoryInfo item = mHistoryList.get(i);
			// Entries whose keyword equals the new one are removed so the search is not listed
			// twice; null or empty keywords skip this check.
			if (!StringUtil.isNullOrEmpty(keyword)
					&& keyword.equals(item.getKeyword())) {
				mHistoryList.remove(i);
			}
		}
		// Index 0 always holds the newest search.
		mHistoryList.add(0, searchInfo);
		// Trims from the tail; with 21 entries, i starts at 21, removes index 20 and stops at 20
		// entries.
		for (int i = mHistoryList.size(); i > 20; i--) {
			mHistoryList.remove(i - 1);
		}

		SharedPreferenceUtils.setSharedPreferenceList(SEARCH_HISTORY_INOF+"_"+productType,
				encodeJson(mHistoryList), mContext);
		return true;
	}

	/**
	 * Empties the loaded list and overwrites the stored value under the type from the last
	 * updateHistoryList call.
	 */
	public void clearSearchHistroy() {
		mHistoryList.clear();
		SharedPreferenceUtils
				.setSharedPreferences(SEARCH_HISTORY_INOF+"_"+mProductType, "", mContext);
	}

	// 序列化HistoryInfo
	private ArrayList<String> encodeJson(ArrayList<SearchHistoryInfo> infoList) {
		// Serializes each entry with fastjson in list order, so the stored order keeps the newest
		// entry first.
		ArrayList<String> jsonInfoList = new ArrayList<String>();
		if (infoList != null) {
			for (SearchHistoryInfo info : infoList) {
				String jsonInfo;
				try {
					jsonInfo = JSON.toJSONString(info);
					jsonInfoList.add(jsonInfo);
				} catch (JSONException e) {
					jsonInfoList.remove(info);
					continue;
				}
			}
		}
		return jsonInfoList;
	}

	// 反序列化
	private ArrayList<SearchHistoryInfo> decodeString(
			ArrayList<String> jsonInfoList) {
		// A null input gives an empty list, and any string that fastjson rejects with
		// JSONException is skipped silently.
		ArrayList<SearchHistoryInfo> infoList = new ArrayList<SearchHistoryInfo>();
		if (jsonInfoList != null) {
			for (String jsonString : jsonInfoList) {
				SearchHistoryInfo info = null;
				try {
					info = JSON.parseObject(jsonString, SearchHistoryInfo.class);
					infoList.add(info);
				} catch (JSONException e) {
				}
			}
		}
		return infoList;
	}

	/**
	 * After this call getHistoryCount returns 0, and loading again would run with a null context.
	 */
	public void destory() {
		if (mHistoryList != null) {
			mHistoryList.clear();
			mHistoryList = null;
		}
		mContext = null;
	}
}
