/*
 * Lets the user pick up to 10 welfare labels and returns them to the calling screen. Labels chosen
 * earlier arrive as parallel "/"-separated name and id strings in the intent and seed chooseList;
 * the full option grid is then loaded from POST_WELFARE_URL with the session key. Tapping an
 * option adds it unless a label with the same name is already chosen or 10 are held, and
 * deleteLabel removes one by position. Both redraw the chosen grid and its "(n/10)" counter. The
 * right "完成" button returns chooseList under KEY_WELFARE with RESULT_OK.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.ReleaseOptionModel;
import com.norlatro.zhimaiquan.model.WelfareListModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.enterprise.adapter.WelfareAdapter;
import com.norlatro.zhimaiquan.ui.enterprise.adapter.WelfareChooseAdapter;
import com.norlatro.zhimaiquan.ui.view.CustomerGridView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PostWelfareActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Input extra holding the chosen welfare names joined by "/"; also the key under which the
	 * result list is returned.
	 */
	public static final String KEY_WELFARE = "welfare";
	/**
	 * Input extra holding the matching ids joined by "/", in the same order as the KEY_WELFARE
	 * names.
	 */
	public static final String KEY_WELFARE_ID = "welfare_id";
	private GridView mGridView;
	private WelfareAdapter mAdapter;
	private CustomerGridView mChooseGridView;
	private WelfareChooseAdapter mChooseAdapter;
	private TextView mLabelCountText;
	/**
	 * Chosen labels in order of selection; shown by the choose adapter and returned as the result;
	 * addLabel caps it at 10.
	 */
	private ArrayList<ReleaseOptionModel> chooseList = new ArrayList<ReleaseOptionModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare);
		init();
		setTitleContent("添加福利");
		setRightText(R.color.right_setting, "完成");
		String welfare = getIntent().getStringExtra(KEY_WELFARE);
		String welfareId = getIntent().getStringExtra(KEY_WELFARE_ID);
		initChooseData(welfare, welfareId);
		welfareRequest();
	}

	@Override
	public void initView() {
		mLabelCountText = (TextView) findViewById(R.id.label_count);
		mChooseGridView = (CustomerGridView) findViewById(R.id.choose_grid_view);
		mGridView = (GridView) findViewById(R.id.grid_view);
		mGridView.setOnItemClickListener(mItemClickListener);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightText.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_text:
			Intent intent = new Intent();
			// ArrayList goes through the Serializable overload of putExtra; the back button
			// finishes without setting a result.
			intent.putExtra(KEY_WELFARE, chooseList);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	private void initChooseData(String welfare, String welfareId) {
		// Index i pairs name i with id i, e.g. "A/B" with "3/7" gives A→3 and B→7. welfareId must
		// be non-null, with at least as many parts as welfare, each parsing as an int, or this
		// throws. An empty welfare seeds nothing and leaves the choose adapter unset until the
		// first add.
		if (!StringUtil.isNullOrEmpty(welfare)) {
			String[] welfareNames = welfare.split("/");
			String[] welfareIds = welfareId.split("/");
			int length = welfareNames.length;
			for (int i = 0; i < length; i++) {
				ReleaseOptionModel mod = new ReleaseOptionModel();
				mod.setName(welfareNames[i]);
				mod.setId(Integer.parseInt(welfareIds[i]));
				chooseList.add(mod);
			}
			setChooseAdapter();
		}
	}

	/**
	 * Only the first call fills the option grid; later calls are ignored.
	 */
	private void setAdapter(List<ReleaseOptionModel> list) {
		if (mAdapter == null) {
			mAdapter = new WelfareAdapter(this);
			mAdapter.setDataList(list);
			mGridView.setAdapter(mAdapter);
		}
	}

	private void setChooseAdapter() {
		if (mChooseAdapter == null) {
			mChooseAdapter = new WelfareChooseAdapter(this);
			mChooseAdapter.setDataList(chooseList);
			mChooseGridView.setAdapter(mChooseAdapter);
		} else {
			mChooseAdapter.setDataList(chooseList);
		}
		// Shows the chosen count against the cap, e.g. "（3/10）".
		mLabelCountText.setText("（" + mChooseAdapter.getCount() + "/10）");
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ReleaseOptionModel welfare = mAdapter.getItem(position);
			addLabel(welfare);
		}
	};

	/**
	 * A duplicate name or an 11th label returns early without redrawing.
	 */
	private void addLabel(ReleaseOptionModel welfare) {
		if (!isChoose(welfare)) {
			if (chooseList.size() < 10) {
				chooseList.add(welfare);
			} else {
				return;
			}
		} else {
			return;
		}
		setChooseAdapter();
	}

	/**
	 * position indexes chooseList; an out-of-range value makes ArrayList.remove throw
	 * IndexOutOfBoundsException.
	 */
	public void deleteLabel(int position) {
		chooseList.remove(position);
		setChooseAdapter();
	}

	/**
	 * Compares names only, against the choose adapter's data; before that adapter exists nothing
	 * counts as chosen.
	 */
	private boolean isChoose(ReleaseOptionModel welfare) {
		boolean isChoose = false;
		if (mChooseAdapter != null) {
			int length = mChooseAdapter.getData().size();
			for (int i = 0; i < length; i++) {
				if (welfare.getName().equals(mChooseAdapter.getData().get(i).getName())) {
					isChoose = true;
					break;
				}
			}
		}
		return isChoose;
	}

	private void welfareRequest() {
		showLoadingDialog();
		JSONObject requestObj = new JSONObject();
		requestObj.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.POST_WELFARE_URL, requestObj, welfareCallBack,
				WelfareListModel.class);
	}

	private HttpRequestCallBack<WelfareListModel> welfareCallBack = new HttpRequestCallBack<WelfareListModel>() {

		@Override
		public void onRequestSuccess(WelfareListModel response, boolean cached) {
			dismissLoadingDialog();
			if (response != null) {
				setAdapter(response.getWelfareList());
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			// A failure leaves the option grid empty when nothing loaded before, but the seeded
			// choices stay and can still be confirmed.
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

}
