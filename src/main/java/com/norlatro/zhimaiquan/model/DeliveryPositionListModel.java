/*
 * Serializable holder of a DeliveryPositionModel list and an int totalCounts. totalCounts is set
 * on its own and not computed from the list, so the two can differ, for example a totalCounts of
 * 40 alongside a list of 10 items.
 */
package com.norlatro.zhimaiquan.model;

import java.io.Serializable;
import java.util.List;

public class DeliveryPositionListModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<DeliveryPositionModel> deliveryPositionList;
	private int totalCounts;

	public List<DeliveryPositionModel> getDeliveryPositionList() {
		return deliveryPositionList;
	}

	public void setDeliveryPositionList(List<DeliveryPositionModel> deliveryPositionList) {
		this.deliveryPositionList = deliveryPositionList;
	}

	public int getTotalCounts() {
		return totalCounts;
	}

	public void setTotalCounts(int totalCounts) {
		this.totalCounts = totalCounts;
	}
}
