/*
 * Supplies the part-time settings to the shared FilterActivity flow: the tab titles, the four
 * query keys, the list URL, the row adapter and the detail screen. requestFilter posts the current
 * cityId to the filter URL. mFilterCallBack turns the reply into two parallel lists of option
 * names and ids, one pair per tab, and passes them to setFilterData.
 */
package com.norlatro.zhimaiquan.ui.reward;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.model.AreaInfoModel;
import com.norlatro.zhimaiquan.model.JobModel;
import com.norlatro.zhimaiquan.model.PartTimeFilterModel;
import com.norlatro.zhimaiquan.model.SalaryModel;
import com.norlatro.zhimaiquan.model.SettlementModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;

import java.util.List;

/**
 * 兼职: the part-time posts of the city, narrowed by the tabs job / area / bounty / settlement.
 * A post opens PartTimeDetailActivity.
 */
public class PartTimeFilterActivity extends FilterActivity {

	@Override
	protected int getTabNames() {
		return R.array.part_time_filter_tabs;
	}

	@Override
	protected String[] getTabKeys() {
		// The key order is the tab order. The tab index given to addOption in mFilterCallBack (0
		// job, 1 area, 2 bounty, 3 settlement) must stay in line with this array.
		return new String[] { "jobId", "areaId", "bountyRangeId", "partTimeSalaryClearId" };
	}

	@Override
	protected HttpRequestURL getListUrl() {
		return HttpRequestURL.PART_TIME_URL;
	}

	@Override
	protected AbsListAdapter<RewardModel> createAdapter() {
		return new PartTimeRewardAdapter(this);
	}

	@Override
	protected Class<?> getDetailClass() {
		return PartTimeDetailActivity.class;
	}

	@Override
	protected void requestFilter() {
		JSONObject request = new JSONObject();
		// The only field sent is the cityId held in the query map shared with FilterActivity, so
		// the options offered depend on the chosen city.
		request.put("cityId", mQuery.get("cityId"));
		HttpRequestManager.sendRequest(HttpRequestURL.PART_TIME_FILTER_URL, request, mFilterCallBack,
				PartTimeFilterModel.class);
	}

	private HttpRequestCallBack<PartTimeFilterModel> mFilterCallBack = new HttpRequestCallBack<PartTimeFilterModel>() {
		@Override
		public void onRequestSuccess(PartTimeFilterModel response, boolean fromCache) {
			// On a null reply the method returns before setFilterData, so no option lists are
			// handed over.
			if (response == null) {
				return;
			}
			// Names and ids are filled side by side, so an option's label and its id sit at the
			// same position in the same tab's list.
			List<List<String>> names = newTabLists();
			List<List<String>> ids = newTabLists();
			for (JobModel job : listOf(response.getJobList())) {
				addOption(names, ids, 0, job.name, job.id);
			}
			for (AreaInfoModel area : listOf(response.getAreas())) {
				addOption(names, ids, 1, area.getArea(), area.getAreaId());
			}
			for (SalaryModel bounty : listOf(response.getBountyRanges())) {
				// Bounty labels come from rangeName, not from a name field on the model.
				addOption(names, ids, 2, rangeName(bounty), bounty.getId());
			}
			for (SettlementModel settlement : listOf(response.getPartTimeSalaryClearList())) {
				addOption(names, ids, 3, settlement.getName(), settlement.getId());
			}
			setFilterData(names, ids);
		}

		@Override
		public void onRequestFailed(VolleyError error) {
		}
	};
}
