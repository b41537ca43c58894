package com.norlatro.zhimaiquan.ui.reward.model;

/**
 * The salary range of a reward list entry: the same data as {@link com.norlatro.zhimaiquan.model.SalaryModel}.
 */
public class SalaryModel extends com.norlatro.zhimaiquan.model.SalaryModel {
}
