package com.norlatro.zhimaiquan.model;

/**
 * A part-time settlement option of the part-time filter: the same id and name as the release
 * screen's options.
 */
public class SettlementModel extends ReleaseOptionModel {
	private static final long serialVersionUID = 1L;
}
