/*
 * Summary data for a company account: a balance, counts of filtered, hired and unviewed talent
 * with their newest counts, the short account info, and a status code with a message.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class CompanyShortMainModel implements Serializable {

    private double balance;
    
    private int filterCount; 	 //过滤职脉数
	
    /**
     * Each new count is its own field; nothing here keeps it at or below the matching total.
     */
    private int newEntryCount; //最新已聘人才数
    
    /**
     * Stays null until set, so callers must check it before reading its fields.
     */
    private CompanyShortModel shortCompanyUserAccountDto;
    
    private int pendCount;	//未查看人才数

    private int entryCount;	//已聘人才数

    private int newPendCount;	//最新未查看人才数

    /**
     * status defaults to 0 and msg to null when the data leaves them out.
     */
    private int status;
    
    private String msg;

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public int getFilterCount() {
		return filterCount;
	}

	public void setFilterCount(int filterCount) {
		this.filterCount = filterCount;
	}

	public int getNewEntryCount() {
		return newEntryCount;
	}

	public void setNewEntryCount(int newEntryCount) {
		this.newEntryCount = newEntryCount;
	}

	public CompanyShortModel getShortCompanyUserAccountDto() {
		return shortCompanyUserAccountDto;
	}

	public void setShortCompanyUserAccountDto(
			CompanyShortModel shortCompanyUserAccountDto) {
		this.shortCompanyUserAccountDto = shortCompanyUserAccountDto;
	}

	public int getPendCount() {
		return pendCount;
	}

	public void setPendCount(int pendCount) {
		this.pendCount = pendCount;
	}

	public int getEntryCount() {
		return entryCount;
	}

	public void setEntryCount(int entryCount) {
		this.entryCount = entryCount;
	}

	public int getNewPendCount() {
		return newPendCount;
	}

	public void setNewPendCount(int newPendCount) {
		this.newPendCount = newPendCount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	

}
