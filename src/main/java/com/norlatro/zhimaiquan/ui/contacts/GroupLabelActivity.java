/*
 * Lets the user pick up to nine group tags and return them to the caller. Tags passed in as a
 * slash-separated string seed chooseList, a server request fills the suggestion grid, and tapping
 * a suggestion or typing a tag adds to the same list through addLabel. chooseList is the state
 * shared by seeding, adding, deleting and the finish handler, and every change goes through
 * setChooseAdapter so the chosen grid and the count label stay in step. Views must be bound before
 * initChooseData runs, since setChooseAdapter writes to mChooseGridView and mLabelCountText.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.norlatro.zhimaiquan.model.GroupLabelListModel;
import com.norlatro.zhimaiquan.model.GroupLabelModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.adapter.GroupLabelAdapter;
import com.norlatro.zhimaiquan.ui.contacts.adapter.GroupLabelChooseAdapter;
import com.norlatro.zhimaiquan.ui.view.CustomerGridView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子标签
 * 
 */
public class GroupLabelActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Extra key used in both directions: on input it carries a slash-separated String of tag
	 * names, on output the ArrayList of chosen GroupLabelModel.
	 */
	public static final String KEY_LABELS = "labels";

	private EditText mLabelEdit;
	private TextView mLabelCountText;

	private CustomerGridView mChooseGridView;
	private GridView mGridView;

	private Button mConfirmBtn;

	/**
	 * Chosen tags, kept to at most nine by addLabel; deleteLabel removes by index and the finish
	 * handler returns the whole list.
	 */
	private ArrayList<GroupLabelModel> chooseList = new ArrayList<GroupLabelModel>();

	private GroupLabelChooseAdapter mChooseAdapter;
	private GroupLabelAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label);
		init();
		setTitleContent("圈子标签");
		setRightText(R.color.right_setting, "完成");
		// The extra is null when the caller sent none, and initChooseData then leaves the chosen
		// grid without an adapter.
		String labels = getIntent().getStringExtra(KEY_LABELS);
		initChooseData(labels);
		request();
	}

	@Override
	public void initView() {
		mLabelEdit = (EditText) findViewById(R.id.label_input);
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		mLabelCountText = (TextView) findViewById(R.id.label_count);
		mChooseGridView = (CustomerGridView) findViewById(R.id.choose_grid_view);
		mGridView = (GridView) findViewById(R.id.grid_view);
		mGridView.setOnItemClickListener(mItemClickListener);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightText.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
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
		case R.id.confirm:
			// Trims, then strips every inner space, so " a b " becomes "ab"; the box is cleared
			// even when nothing is added.
			String label = mLabelEdit.getText().toString().trim().replace(" ", "");
			mLabelEdit.setText("");
			if (!StringUtil.isNullOrEmpty(label)) {
				GroupLabelModel model = new GroupLabelModel();
				model.setTagName(label);
				addLabel(model);
			}
			break;
		case R.id.right_text:
			// With no tags chosen setResult is never called, so the caller sees the default
			// RESULT_CANCELED.
			if (chooseList.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra(KEY_LABELS, chooseList);
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化已经选择的数据
	 * 
	 * @param labels
	 */
	private void initChooseData(String labels) {
		if (!StringUtil.isNullOrEmpty(labels)) {
			// For example "Java/Android" gives two tags; String.split drops trailing empties, so
			// "a/b/" also gives two, but "a//b" yields an empty middle tag. Seeded tags skip the
			// duplicate and nine-item checks that addLabel applies.
			String[] tagNames = labels.split("/");
			int size = tagNames.length;
			for (int i = 0; i < size; i++) {
				GroupLabelModel model = new GroupLabelModel();
				model.setTagName(tagNames[i]);
				chooseList.add(model);
			}
			setChooseAdapter();
		}
	}

	/**
	 * Builds the suggestion adapter only once; any later call with a different list is ignored.
	 */
	private void setAdapter(List<GroupLabelModel> list) {
		if (mAdapter == null) {
			mAdapter = new GroupLabelAdapter(this);
			mAdapter.setDataList(list);
			mGridView.setAdapter(mAdapter);
		}
	}

	private void setChooseAdapter() {
		if (mChooseAdapter == null) {
			mChooseAdapter = new GroupLabelChooseAdapter(this);
			mChooseAdapter.setDataList(chooseList);
			mChooseGridView.setAdapter(mChooseAdapter);
		} else {
			mChooseAdapter.setDataList(chooseList);
		}
		// Shows the chosen count against the cap, for example "（3/9）" after three tags.
		mLabelCountText.setText("（" + mChooseAdapter.getCount() + "/9）");
	}

	private void addLabel(GroupLabelModel model) {
		// A tag is added only if no chosen tag has the same name and fewer than nine are chosen,
		// so the tenth is dropped without notice.
		if (!isChoose(model) && chooseList.size() < 9) {
			chooseList.add(model);
			setChooseAdapter();
		}
	}

	/**
	 * Removes by index into chooseList, so position must be in range, then refreshes the grid and
	 * the count.
	 */
	public void deleteLabel(int position) {
		chooseList.remove(position);
		setChooseAdapter();
	}

	private boolean isChoose(GroupLabelModel model) {
		boolean isChoose = false;
		// The chosen adapter is still null only before anything has been chosen, so false is the
		// right answer then.
		if (mChooseAdapter != null) {
			int size = mChooseAdapter.getData().size();
			for (int i = 0; i < size; i++) {
				if (model.getTagName()
						.equals(mChooseAdapter.getData().get(i).getTagName())) {
					isChoose = true;
					break;
				}
			}
		}
		return isChoose;
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			GroupLabelModel model = mAdapter.getItem(position);
			addLabel(model);
		}
	};

	/**
	 * Sends only the session key; the reply fills the suggestion grid once.
	 */
	private void request() {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.GROUP_LABEL_URL,
				request, callBack, GroupLabelListModel.class);
	}

	private HttpRequestCallBack<GroupLabelListModel> callBack = new HttpRequestCallBack<GroupLabelListModel>() {
		@Override
		public void onRequestSuccess(GroupLabelListModel response, boolean cached) {
			dismissLoadingDialog();
			// A null response leaves the suggestion grid empty, with no message shown.
			if (response != null) {
				setAdapter(response.getRows());
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

}
