package com.norlatro.zhimaiquan.ui.train;

import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;

/**
 * Recharge of the user's own account, from which courses are bought (BuyCurriculumActivity,
 * MyCurriculumActivity): the company's recharge screen on the user's order URLs, both ways of
 * paying offered.
 */
public class RechargeActivity extends com.norlatro.zhimaiquan.ui.enterprise.RechargeActivity {

	public RechargeActivity() {
		aliPayOrderUrl = HttpRequestURL.CURRICULUM_ALI_PAY_URL;
		unionPayOrderUrl = HttpRequestURL.CURRICULUM_UNION_PAY_URL;
		queryOrderUrl = HttpRequestURL.CURRICULUM_QUERY_ORDER_URL;
	}

	@Override
	protected void payStatusRequest() {
	}
}
