/*
 * Shows the interview details for one delivery. onCreate reads the delivery id from the intent and
 * requests the interview info from MeManager with action code 113. A successful onResult stores
 * the InterviewInfoModel and fills the views through initData. Bus and subway routes are inflated
 * one row per BusStationModel, and a whole section is hidden when its list is null or empty. The
 * tel icon dials the stored contact mobile, so it does nothing until a result has arrived.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.me.MeManager;
import com.norlatro.zhimaiquan.model.BusStationModel;
import com.norlatro.zhimaiquan.model.InterviewInfoModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;

import java.util.List;

/**
 * 面试地址页面
 */
public class InterviewInfoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Read with getIntExtra, so the id must be stored as an int; a missing extra yields -1.
	 */
	public static final String DELIVERY_ID_KEY = "delivery_id";
	private TextView mInterviewTimeText;
	private LinearLayout mBusesLayout;
	private LinearLayout mSubwayLayout;
	// 面试时间段
	private TextView mInterviewTime2Text;
	// 面试日期
	private TextView mInterviewDateText;
	// 楼盘名
	private TextView mBuildingNameText;
	// 街道名
	private TextView mStreetNameText;
	// 联系人名字
	private TextView mContactsNameText;
	// 联系人电话
	private TextView mContactsPhoneText;
	/**
	 * Set only by a successful onResult and null before that, which onClick and initData both
	 * check.
	 */
	private InterviewInfoModel mData;
	private ImageView mTelImg;
	/**
	 * Bus section that initData hides when busRouteList is null or empty.
	 */
	private RelativeLayout mBusLayout;
	/**
	 * Subway section that initData hides when subwayRouteList is null or empty.
	 */
	private RelativeLayout mSubwayRowLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interview_info);
		init();
		setTitleContent(R.string.interview_info);
		// When the extra is absent this is -1, and it is still passed to the request unchanged.
		int deliveryId = getIntent().getIntExtra(DELIVERY_ID_KEY, -1);
		MeManager manager = new MeManager(this);
		// 113 is the action code handed to the request. onResult does not check it, so any
		// successful result is cast to InterviewInfoModel.
		manager.getInterviewInfo(113, deliveryId);
	}

	@Override
	public void onResult(int action, ResponseData data) {
		// Only HTTP_SUCCESS is handled; any other code leaves the views unfilled.
		if (data.code == ResponseCode.HTTP_SUCCESS) {
			mData = (InterviewInfoModel) data.data;
			initData();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn: {
			finish();
			break;
		}
		case R.id.tel: {
			if (mData != null) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				// ACTION_CALL places the call directly instead of opening the dialer, and it needs
				// the CALL_PHONE permission.
				intent.setData(Uri.parse("tel:" + mData.contactMobile));
				startActivity(intent);
			}
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void initView() {
		mInterviewTimeText = (TextView) findViewById(R.id.interview_time);
		mInterviewTime2Text = (TextView) findViewById(R.id.interview_time2);
		mInterviewDateText = (TextView) findViewById(R.id.interview_date);
		mBuildingNameText = (TextView) findViewById(R.id.office_building_name);
		mStreetNameText = (TextView) findViewById(R.id.street_address);
		mBusesLayout = (LinearLayout) findViewById(R.id.bus_station_layout);
		mSubwayLayout = (LinearLayout) findViewById(R.id.subway_layout);
		mContactsNameText = (TextView) findViewById(R.id.contacts_name);
		mContactsPhoneText = (TextView) findViewById(R.id.phone_num);
		mTelImg = (ImageView) findViewById(R.id.tel);
		mBusLayout = (RelativeLayout) findViewById(R.id.bus_layout);
		mSubwayRowLayout = (RelativeLayout) findViewById(R.id.subway1_layout);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mTelImg.setOnClickListener(this);
	}

	private void initData() {
		if (mData != null) {
			mInterviewTimeText.setText(mData.auditionTime);
			mInterviewTime2Text.setText(mData.auditionSlot);
			mInterviewDateText.setText(mData.auditionDay);
			// The three names are joined with no separator, so "A", "B" and "C" show as "ABC".
			mBuildingNameText.setText(mData.auditionProvinceName
					+ mData.auditionCityName + mData.auditionAreaName);
			mStreetNameText.setText(mData.auditionAddress);
			List<BusStationModel> buses = mData.busRouteList;
			// Each route adds one row, and rows are appended to whatever the container already
			// holds.
			if (buses != null && buses.size() > 0) {
				for (BusStationModel model : buses) {
					mBusesLayout.addView(getBusView(model));
				}
			} else {
				mBusLayout.setVisibility(View.GONE);
			}
			List<BusStationModel> subways = mData.subwayRouteList;
			if (subways != null && subways.size() > 0) {
				for (BusStationModel model : subways) {
					mSubwayLayout.addView(getSubwayView(model));
				}
			} else {
				mSubwayRowLayout.setVisibility(View.GONE);
			}
			mContactsNameText.setText(mData.contact);
			mContactsPhoneText.setText(mData.contactMobile);
		}
	}

	/**
	 * Builds one row from bus_station_item with the route detail in the buses text. The station
	 * name is followed by its distance in metres in ASCII parentheses, so station "X" at distance
	 * 300 gives "X(距离300米)".
	 */
	private View getBusView(BusStationModel model) {
		View view = LayoutInflater.from(this).inflate(R.layout.bus_station_item,
				null);
		TextView stationText = (TextView) view.findViewById(R.id.bus_station);
		TextView busDetailText = (TextView) view.findViewById(R.id.buses);
		stationText.setText(model.getStation() + "(" + "距离"
				+ model.getDistance() + "米" + ")");
		busDetailText.setText(model.getBusDetail());
		return view;
	}

	/**
	 * Uses the same row layout and fields as getBusView and differs only in the parentheses, which
	 * are full-width （） here.
	 */
	private View getSubwayView(BusStationModel model) {

		View view = LayoutInflater.from(this).inflate(R.layout.bus_station_item,
				null);
		TextView stationText = (TextView) view.findViewById(R.id.bus_station);
		TextView subwayDetailText = (TextView) view.findViewById(R.id.buses);
		stationText.setText(model.getStation() + "（" + "距离" + model.getDistance()
				+ "米" + "）");
		subwayDetailText.setText(model.getBusDetail());
		return view;
	}

}
