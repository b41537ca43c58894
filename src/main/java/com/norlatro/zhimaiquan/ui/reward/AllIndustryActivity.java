/*
 * Lists industries fetched by RewardManager with request code 71 and opens a filter screen for the
 * tapped one. onResult takes any successful response as the industry list, stores it in mDatas and
 * builds the adapter. The item listener reads mDatas by position, so taps depend on the list
 * having loaded. The filter screen receives the industry id, the industry name and a city id, all
 * as strings.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.db.AddressInfoDbHelper;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.reward.RewardManager;
import com.norlatro.zhimaiquan.model.AllIndustryModel;
import com.norlatro.zhimaiquan.model.IndustryInfoModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.reward.adapter.IndustryAdapter;
import com.norlatro.zhimaiquan.ui.reward.model.City;

import java.util.List;

public class AllIndustryActivity extends BaseActivity implements View.OnClickListener {
	private ListView mIndustryListView;
	private IndustryAdapter mAdapter;
	private List<IndustryInfoModel> mDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_industry);
		init();
		setTitleContent(R.string.all_industry);
		RewardManager mRewardManager = new RewardManager(this);
		mRewardManager.getIndustrys(71);
	}

	@Override
	public void onResult(int action, ResponseData data) {
		// The action code is not checked, so any successful response is cast to AllIndustryModel.
		if (data.code == ResponseCode.HTTP_SUCCESS) {
			AllIndustryModel model = (AllIndustryModel) data.data;
			mDatas = model.industrys;
			setAdapter();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void initView() {
		mIndustryListView = (ListView) findViewById(R.id.industry_list);
		mIndustryListView.setOnItemClickListener(mListener);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
	}

	/**
	 * The adapter is built only once, from the mDatas present at that moment.
	 */
	private void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new IndustryAdapter(this, mDatas);
			mIndustryListView.setAdapter(mAdapter);
		}
	}

	private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(AllIndustryActivity.this, FilterActivity.class);
			intent.putExtra("industry_id", String.valueOf(mDatas.get(position).id));
			// 设置行业名称
			intent.putExtra("extra_string", mDatas.get(position).name);
			// When no current city is set, a fixed city is looked up by name in the address
			// database and saved on the application. Later taps reuse it instead of querying
			// again.
			City city = ZMQApplication.getInstance().getCurrentCity();
			if (city == null) {
				AddressInfoDbHelper adb = AddressInfoDbHelper.getInstance(AllIndustryActivity.this);
				city = adb.getCityByName("南京市");
				ZMQApplication.getInstance().setCurrentCity(city);
			}
			intent.putExtra("city_id", String.valueOf(city.getCityId()));
			startActivity(intent);
		}

	};
}
