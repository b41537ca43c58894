package com.norlatro.zhimaiquan.ui.company.model;

/**
 * A company comment as the company pages show it: the same data as {@link com.norlatro.zhimaiquan.model.CompanyCommentModel}.
 */
public class CompanyCommentModel extends com.norlatro.zhimaiquan.model.CompanyCommentModel {
}
