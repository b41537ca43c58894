/*
 * Wraps the HomePageInfoModel shown when users view their own home page; it stays null until set.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class MyHomePageModel implements Serializable {

	/** 自己看自己的首页信息 */
    private HomePageInfoModel myHomePage ; 

	public HomePageInfoModel getMyHomePage() {
		return myHomePage;
	}

	public void setMyHomePage(HomePageInfoModel myHomePage) {
		this.myHomePage = myHomePage;
	}
    
}
