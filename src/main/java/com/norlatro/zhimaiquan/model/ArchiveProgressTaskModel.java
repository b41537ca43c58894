/*
 * Progress of one task: a total amount, the amount finished, a finished percentage and the task
 * name, with plain accessors.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;

public class ArchiveProgressTaskModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int amount;
	private int amountFinish;
	/**
	 * Stored as given, not computed from amount and amountFinish here; a value of 75 for 3 of 4
	 * appears only if whoever sets it computes it.
	 */
	private int amountFinishPercent;
	private String taskName;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getAmountFinish() {
		return amountFinish;
	}

	public void setAmountFinish(int amountFinish) {
		this.amountFinish = amountFinish;
	}

	public int getAmountFinishPercent() {
		return amountFinishPercent;
	}

	public void setAmountFinishPercent(int amountFinishPercent) {
		this.amountFinishPercent = amountFinishPercent;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
}
