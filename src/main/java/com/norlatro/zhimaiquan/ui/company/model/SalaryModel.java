package com.norlatro.zhimaiquan.ui.company.model;

/**
 * The salary range of a company's reward: the same data as {@link com.norlatro.zhimaiquan.model.SalaryModel}.
 */
public class SalaryModel extends com.norlatro.zhimaiquan.model.SalaryModel {
}
