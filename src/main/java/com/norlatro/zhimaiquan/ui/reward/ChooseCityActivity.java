/*
 * Lets the user pick a city, either from a server-supplied list or from the city found by location
 * lookup, and returns it to the caller as the result. onCreate reads the caller's current city,
 * requests the full city list and starts location lookup at the same time. When the list arrives,
 * it is stored and a handler message triggers render, which builds section titles and per-section
 * city lists for the adapter. The location callback fills the location row and saves a current
 * city name on the device. Picking from the list goes through chooseCity, and tapping the location
 * row returns the located city.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.db.AddressInfoDbHelper;
import com.norlatro.zhimaiquan.logic.gps.GPSCallbackListener;
import com.norlatro.zhimaiquan.logic.gps.GPSLocationManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.reward.adapter.ChooseCityAdapter;
import com.norlatro.zhimaiquan.ui.reward.model.AllCityResponse;
import com.norlatro.zhimaiquan.ui.reward.model.City;
import com.norlatro.zhimaiquan.util.DeviceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市页面
 * 
 * 
 */
public class ChooseCityActivity extends BaseActivity implements View.OnClickListener {

	public static final String CURRENT_CITY_KEY = "current_city";

	private ListView mListView;
	private TextView mOpenGPSText;

	// 保存当前城市
	private City mCurrentCity;
	private City mGPSCity;

	private ChooseCityAdapter mAdapter;

	private List<String> mLetters = null;
	/**
	 * Parallel to mLetters: mCitys.get(i) holds the cities shown under section title
	 * mLetters.get(i).
	 */
	private List<List<City>> mCitys = null;

	AllCityResponse allCities = null;

	private static final int MSG_RENDER = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city);

		// The caller must pass a City under CURRENT_CITY_KEY; setAdapter reads its id to mark the
		// current choice.
		mCurrentCity = (City) getIntent().getSerializableExtra(
				CURRENT_CITY_KEY);
		init();
		setTitleContent(R.string.choose_city);

		request();

		// 定位
		new GPSLocationManager(this, mCallbackListener).startLocation();
	}

	@Override
	public void initView() {
		mOpenGPSText = (TextView) findViewById(R.id.city_location);
		mListView = (ListView) findViewById(R.id.city_list);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		findViewById(R.id.container_location).setOnClickListener(this);
	}

	private void setAdapter() {
		// Both branches build a new adapter, so each render replaces the list contents completely.
		if (mAdapter == null) {
			mAdapter = new ChooseCityAdapter(this, mLetters, mCitys);
			mAdapter.setCityId(mCurrentCity.getCityId());
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter = new ChooseCityAdapter(this, mLetters, mCitys);
			mAdapter.setCityId(mCurrentCity.getCityId());
			mListView.setAdapter(mAdapter);
		}
	}

	private void parse() {

		mLetters = new ArrayList<String>();
		mCitys = new ArrayList<List<City>>();

		// 拼音搜索
		mLetters.add(0, "拼音搜索");
		mCitys.add(0, new ArrayList<City>());

		// 热门城市
		mLetters.add(0, "热门城市");
		mCitys.add(0, allCities.getHot());

		SparseArray<List<City>> citys = new SparseArray<List<City>>();
		for (City city : allCities.getCommon()) {
			// Cities with a blank pinyin are skipped; the rest are grouped by the upper-cased
			// first pinyin character, used as the SparseArray key.
			if (!StringUtil.isNullOrEmpty(city.getPy().trim())) {
				char letter = city.getPy().toUpperCase().trim().charAt(0);
				if (citys.get(letter) == null) {
					citys.put(letter, new ArrayList<City>());
				}
				citys.get(letter).add(city);
			}
		}

		List<City> cityLetterWrapper = new ArrayList<City>();

		// Only groups keyed A to Z become sections, in alphabetical order starting at index 2;
		// cities whose pinyin starts with another character are grouped but not shown.
		for (char i = 'A'; i <= 'Z'; i++) {
			if (citys.get(i) != null && citys.get(i).size() > 0) {
				mLetters.add(String.valueOf(i));
				mCitys.add(citys.get(i));

				// 添加字母会重叠查询的状态，所以添加一个过滤的model
				City wrapper = new City();
				wrapper.setCity(String.valueOf(i));
				wrapper.setPy(String.valueOf(i));
				// The id of -1 marks these entries as letter placeholders rather than real cities.
				wrapper.setCityId(-1);
				cityLetterWrapper.add(wrapper);
			}
		}

		// 把字母一起添加到排序的集合里，里重叠查询部分使用
		mCitys.get(1).addAll(cityLetterWrapper);

		setAdapter();
	}

	@Override
	public void onResult(int action, ResponseData response) {

	}

	public void setSelection(int position) {
		mListView.setSelection(position);
	}

	public void chooseCity(City city) {
		Intent intent = new Intent();
		intent.putExtra(ChooseCityActivity.CURRENT_CITY_KEY, city);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.container_location:
			// Tapping the location row does nothing until the location callback has matched a
			// city.
			if (mGPSCity != null) {
				Intent intent = new Intent();
				intent.putExtra(ChooseCityActivity.CURRENT_CITY_KEY, mGPSCity);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	private GPSCallbackListener mCallbackListener = new GPSCallbackListener() {

		@Override
		public void onCallback(BDLocation location) {
			String cityName = location.getCity();
			if (!StringUtil.isNullOrEmpty(cityName)) {
				// The located city name is matched against the local address database; if no match
				// is found, mGPSCity stays null and the row text is left unchanged.
				mGPSCity = AddressInfoDbHelper.getInstance(
						ChooseCityActivity.this).getCityByName(cityName);
				if (mGPSCity != null)
					mOpenGPSText.setText(mGPSCity.getCity());
			} else {
				mOpenGPSText.setText("请开启定位后重试");
			}

			// Without a located city, the device setting falls back to a lookup of a fixed city
			// name, so a saved city is always attempted.
			City city = mGPSCity == null ? AddressInfoDbHelper.getInstance(
					ChooseCityActivity.this).getCityByName("南京市") : mGPSCity;
			DeviceUtils.saveCurrentCity(ChooseCityActivity.this, city.getCity());
		}
	};

	/**
	 * Created without a looper, so it runs messages on the thread that created the activity;
	 * render happens there, not inside the network callback.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg == null)
				return;

			switch (msg.what) {
			case MSG_RENDER:
				render();
				break;
			}
		};
	};

	private HttpRequestCallBack<AllCityResponse> mResonseListener = new HttpRequestCallBack<AllCityResponse>() {

		@Override
		public void onRequestSuccess(AllCityResponse response, boolean isCache) {
			dismissLoadingDialog();

			if (response != null) {
				// The response is kept in a field because the handler message carries no data;
				// render reads allCities later.
				allCities = response;
				mHandler.sendEmptyMessage(MSG_RENDER);
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			// On failure the dialog is closed and no list is built, leaving the location row as
			// the only way to pick a city.
			dismissLoadingDialog();
		}
	};

	private void render() {
		if (allCities != null) {
			parse();
		}
	}

	private void request() {
		showLoadingDialog();
		JSONObject param = new JSONObject();
		param.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.CS_LOAD_ALL_CITY, param,
				mResonseListener, AllCityResponse.class);
	}

}
