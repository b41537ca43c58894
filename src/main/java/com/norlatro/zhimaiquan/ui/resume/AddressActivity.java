/*
 * Province, city and area picker backed by the local address database, with one instance of this
 * activity per level. TYPE_KEY chooses which level an instance lists, KEY_CHOOSE_TYPE sets the
 * level where choosing stops, and KEY_ACTIVITY carries the class that receives the final choice.
 * onCreate loads the names for its level into datas for FilterAdapter. A tap either starts the
 * next level, passing along the province or city already picked, or starts the target class with
 * the chosen models as extras.
 */
package com.norlatro.zhimaiquan.ui.resume;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.db.AddressInfoDbHelper;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.AreaModel;
import com.norlatro.zhimaiquan.model.CityModel;
import com.norlatro.zhimaiquan.model.ProvinceModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.reward.adapter.FilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Level where choosing ends; AREA_LIMIT also ends at the area level but puts a "不限" (no limit)
	 * entry with id -1 at the top.
	 */
	public static final int CHOOSE_TYPE_PROVINCE = 0;
	public static final int CHOOSE_TYPE_CITY = 1;
	public static final int CHOOSE_TYPE_AREA = 2;
	public static final int CHOOSE_TYPE_AREA_LIMIT = 3; // 可选项带“不限”

	/**
	 * Level this instance lists.
	 */
	public static final int TYPE_PROVINCE = 0;
	public static final int TYPE_CITY = 1;
	public static final int TYPE_AREA = 2;

	public static final String TYPE_KEY = "type";
	public static final String KEY_CHOOSE_TYPE = "choose_type";
	public static final String KEY_ACTIVITY = "activity";

	public static final String PROVINCE_KEY = "province";
	public static final String CITY_KEY = "city";
	public static final String AREA_KEY = "area";

	private ListView mAddressListView;
	private FilterAdapter mAdapter;

	private List<ProvinceModel> provinces;
	private List<CityModel> citys;
	private List<AreaModel> areas;

	/**
	 * Display names in the same order as the model list for the level, so a tapped position
	 * indexes both.
	 */
	private List<String> datas = new ArrayList<String>();

	private ProvinceModel provinceModel;
	private CityModel cityModel;

	private Class mActivity;

	private int type;
	private int chooseType = CHOOSE_TYPE_AREA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address);
		init();

		setTitleContent(R.string.my_address);

		// A missing extra gives -1, which matches no case: the list stays empty and taps do
		// nothing.
		type = getIntent().getIntExtra(TYPE_KEY, -1);

		chooseType = getIntent().getIntExtra(KEY_CHOOSE_TYPE, CHOOSE_TYPE_AREA);

		// The target is started with startActivity, not returned as a result, so each picked level
		// stays on the back stack.
		mActivity = (Class) getIntent().getSerializableExtra(KEY_ACTIVITY);

		getData();
		setAdapter();
	}

	@Override
	public void onResult(int action, ResponseData data) {
	}

	@Override
	public void initView() {
		mAddressListView = (ListView) findViewById(R.id.address_list);

		mAddressListView.setOnItemClickListener(listener);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent;
			switch (type) {
			case TYPE_PROVINCE:
				// Stops at province only when asked to; otherwise the next level gets the same
				// stop level and target class.
				if (chooseType == CHOOSE_TYPE_PROVINCE) {
					intent = new Intent(AddressActivity.this, mActivity);
				} else {
					intent = new Intent(AddressActivity.this, AddressActivity.class);
					intent.putExtra(TYPE_KEY, TYPE_CITY);
					intent.putExtra(KEY_CHOOSE_TYPE, chooseType);
					intent.putExtra(KEY_ACTIVITY, mActivity);
				}
				intent.putExtra(PROVINCE_KEY, provinces.get(position));
				startActivity(intent);
				break;

			case TYPE_CITY:
				// Stops at city for CHOOSE_TYPE_CITY; otherwise opens the area level. Both paths
				// carry the province and the tapped city.
				if (chooseType == CHOOSE_TYPE_CITY) {
					intent = new Intent(AddressActivity.this, mActivity);
					intent.putExtra(PROVINCE_KEY, provinceModel);
					intent.putExtra(CITY_KEY, citys.get(position));
				} else {
					intent = new Intent(AddressActivity.this, AddressActivity.class);
					intent.putExtra(TYPE_KEY, TYPE_AREA);
					intent.putExtra(KEY_CHOOSE_TYPE, chooseType);
					intent.putExtra(KEY_ACTIVITY, mActivity);
				}

				intent.putExtra(PROVINCE_KEY, provinceModel);
				intent.putExtra(CITY_KEY, citys.get(position));
				startActivity(intent);
				break;

			// The area level always ends the choice and sends all three models.
			case TYPE_AREA:
				intent = new Intent(AddressActivity.this, mActivity);
				intent.putExtra(PROVINCE_KEY, provinceModel);
				intent.putExtra(CITY_KEY, cityModel);
				intent.putExtra(AREA_KEY, areas.get(position));

				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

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

	private void setAdapter() {
		mAdapter = new FilterAdapter(this, datas);
		mAddressListView.setAdapter(mAdapter);
	}

	private void getData() {
		switch (type) {
		case TYPE_PROVINCE:
			getProvinceData();
			break;
		case TYPE_CITY:
			// Lower levels need the model passed on by the level above; getCityData reads its id.
			provinceModel = (ProvinceModel) getIntent().getSerializableExtra(PROVINCE_KEY);
			getCityData();
			break;

		case TYPE_AREA:
			provinceModel = (ProvinceModel) getIntent().getSerializableExtra(PROVINCE_KEY);
			cityModel = (CityModel) getIntent().getSerializableExtra(CITY_KEY);
			getAreaData();
			break;

		default:
			break;
		}
	}

	private void getProvinceData() {
		provinces = AddressInfoDbHelper.getInstance(this).getAllProvince();

		if (provinces != null) {
			for (ProvinceModel model : provinces) {
				datas.add(model.name);
			}
		}
	}

	private void getCityData() {
		citys = AddressInfoDbHelper.getInstance(this).getCitysByProvinceId(provinceModel.id);

		if (citys != null) {
			for (CityModel model : citys) {
				datas.add(model.city);
			}
		}
	}

	private void getAreaData() {
		areas = AddressInfoDbHelper.getInstance(this).getAreasByCityId(cityModel.cityId);

		if (areas != null) {

			// "不限" goes in at index 0 before the names are copied, so list positions still match
			// areas.
			if (chooseType == CHOOSE_TYPE_AREA_LIMIT) {
				AreaModel model = new AreaModel();

				model.id = -1;
				model.name = "不限";

				areas.add(0, model);
			}

			// A city with no areas gets a single "不限" entry with id 0. With AREA_LIMIT the list
			// already holds the id -1 entry, so this case does not apply.
			if (areas.size() == 0) {
				AreaModel model = new AreaModel();

				model.id = 0;
				model.name = "不限";

				areas.add(model);
			}

			for (AreaModel model : areas) {
				datas.add(model.name);
			}
		}
	}
}
