/*
 * Wraps the HomePageInfoModel shown when viewing another user's home page; it stays null until
 * set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class OtherHomePageModel implements Serializable {
	/** 看他人的首页信息 */
    private HomePageInfoModel heHomePage ; 

	public HomePageInfoModel getHeHomePage() {
		return heHomePage;
	}

	public void setHeHomePage(HomePageInfoModel heHomePage) {
		this.heHomePage = heHomePage;
	}
    
}
