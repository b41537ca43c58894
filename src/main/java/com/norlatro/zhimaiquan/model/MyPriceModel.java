/*
 * Summarises a user's rewards and tasks: amounts earned, authentication and withdrawal state, and
 * remaining counts for comments, unlocks and shares. Fields are public and accessed directly. Most
 * are primitives that default to 0 or false, but cashAmountAll is a Double and can be null.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class MyPriceModel implements Serializable {

	private static final long serialVersionUID = 812793896642964612L;

	/**
     * 任务项名称。
     */
    public String name = "";

    /**
     * 完成次数（被推荐人数/简历下载量）。
     */
    public double rewardAmt;

    /**0－未认证，1－已认证*/
    public int isNameAuthentication;
    
    /**  累计获得金额 */
    public double prizeAll;
    
    /**
     *  状态。1－已完成，0－未完成。
     */
    public int status;

    /**
     * 提现状态,true为正在提现,false为没有提现
     */
    public boolean flag;

    /**
     * 上传身份证页面提示信息
     */
    public String promptInfo = "";

    /**
     * 提现总金额
     */
    public Double cashAmountAll;

    /**
     * 任务用户还可以做多少次评论
     */
    public int surplusCommentAmt;

    /**
     * 任务用户还可以做多少次解锁
     */
    public int surplusFriendsAmt;

    /**
     * 任务用户还可以做多少次分享
     */
    public int surplusShareAmt;

    /**
     * 任务数量
     */
    public int taskAmt;
    
}
