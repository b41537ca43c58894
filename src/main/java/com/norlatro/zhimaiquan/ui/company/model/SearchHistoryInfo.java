/*
 * One saved search entry that SearchHistoryDataProvider turns into JSON and back with fastjson
 * through these getters and setters. Renaming an accessor changes the JSON key, so entries saved
 * under the old name would lose that field on load.
 */
package com.norlatro.zhimaiquan.ui.company.model;

public class SearchHistoryInfo {
	
	
	private String keyword;
	/**
	 * Stays 0 for keyword searches, because the provider sets it only for other search types.
	 */
	private long classificationId;
	/**
	 * It is also left at 0 for keyword searches, and the spelling productyType is the JSON key
	 * used.
	 */
	private int productyType;
	private int searchType;


	/**
	 * 获取keyword
	 */

	public String getKeyword() {
		return this.keyword;
	}

	/**
	 * 设置keyword
	 */
	public void setKeyword(String value) {
		this.keyword = value;
	}

	/**
	 * 获取classificationId
	 */

	public long getClassificationId() {
		return this.classificationId;
	}

	/**
	 * 设置classificationId
	 */
	public void setClassificationId(long value) {
		this.classificationId = value;
	}
	
	/**
	 * 获取productyType
	 */

	public int getProductyType() {
		return this.productyType;
	}

	/**
	 * 设置productyType
	 */
	public void setProductyType(int value) {
		this.productyType = value;
	}
	/**
	 * 获取searchType
	 */

	public int getSearchType() {
		return this.searchType;
	}

	/**
	 * 设置searchType
	 */
	public void setSearchType(int value) {
		this.searchType = value;
	}


}
