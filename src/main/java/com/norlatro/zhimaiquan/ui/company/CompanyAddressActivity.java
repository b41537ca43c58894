/*
 * Shows a company's address with nearby bus and metro stops. The company id comes from the
 * "extra_long" Intent extra, and a missing id (-1) or a missing Intent finishes the activity at
 * once. Otherwise the views are bound first, and then one request is sent with the id. A
 * successful response fills the address text. It also adds one inflated row per station to the bus
 * list and the metro list. A failed request is only logged, so the screen stays empty.
 */
package com.norlatro.zhimaiquan.ui.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.ui.company.model.CompanyTransportResponse;
import com.norlatro.zhimaiquan.ui.company.model.TransportModel;
import com.norlatro.zhimaiquan.util.LoggerUtil;

import java.util.List;

public class CompanyAddressActivity extends Activity {
	private static final String TAG = CompanyAddressActivity.class.getSimpleName();

	/**
	 * -1 is both the extra's default and the missing-id marker checked in onCreate.
	 */
	long companyId;
	
	View root;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_company_address);
		Intent intent = getIntent();
		if (intent != null) {
			companyId = intent.getLongExtra("extra_long", -1);
			if (companyId == -1) {
				finish();
			} else {
				// Must run before requestData, because bindView looks up its views through root.
				initContent();

				requestData();
			}
		} else {
			finish();
		}
	}
	
	private void initContent() {
		root = findViewById(R.id.root);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * A null result is skipped, and a failure shows nothing to the user.
	 */
	private HttpRequestCallBack<CompanyTransportResponse> mResonseListener = new HttpRequestCallBack<CompanyTransportResponse>() {

		@Override
		public void onRequestSuccess(CompanyTransportResponse result, boolean isCache) {
			LoggerUtil.d(TAG, "company address result success");
			if (result != null) {
				bindView(result);
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			LoggerUtil.d(TAG, "company address result error");
		}
	};
	private void requestData() {
		JSONObject req = new JSONObject();
		// The server takes the id under the key companyIdx.
		req.put("companyIdx", companyId);
		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_TRANSPORT_URL,
				req, mResonseListener, CompanyTransportResponse.class);
	}
	
	private void bindView(CompanyTransportResponse data) {
		TextView addrTxt = (TextView) root.findViewById(R.id.address);
		StringBuffer sb = new StringBuffer();
		// The address goes through a StringBuffer before being set as the text.
		sb.append(data.getAddress());
		addrTxt.setText(sb.toString());
		
		LinearLayout buslayout = (LinearLayout) root.findViewById(R.id.buslist);
		List<TransportModel> bus = data.getBusStationList();
		// Rows are appended without clearing the layout, so binding twice would add them twice.
		for (TransportModel model : bus) {
			View v = getBusView(model);
			buslayout.addView(v);
		}
		
		LinearLayout metrolayout = (LinearLayout) root.findViewById(R.id.metrolist);
		List<TransportModel> metro = data.getMetroStationList();
		for (TransportModel model : metro) {
			View v = getSubwayView(model);
			metrolayout.addView(v);
		}
	}
	
	private View getBusView(TransportModel model) {
		View v = LayoutInflater.from(this).inflate(R.layout.bus_station_item, null);
		TextView st = (TextView) v.findViewById(R.id.bus_station);
		TextView bus = (TextView) v.findViewById(R.id.buses);
		// A stop named "A" at distance 300 is shown as A(距离300米), with ASCII parentheses.
		st.setText(model.getStation() + "(" + "距离" + model.getDistance() + "米)");
		bus.setText(model.getBusDetail());
		return v;
	}
	
	private View getSubwayView(TransportModel model) {
		// Metro stops reuse the bus row layout, and the detail line comes from getBusDetail.
		View v = LayoutInflater.from(this).inflate(R.layout.bus_station_item, null);
		TextView st = (TextView) v.findViewById(R.id.bus_station);
		TextView bus = (TextView) v.findViewById(R.id.buses);
		// Differs from getBusView only in using full-width parentheses around the distance.
		st.setText(model.getStation() + "（" + "距离" + model.getDistance() + "米）");
		bus.setText(model.getBusDetail());
		return v;
	}
}
