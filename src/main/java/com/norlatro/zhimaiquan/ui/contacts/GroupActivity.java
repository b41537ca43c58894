/*
 * Lists the groups the user created or joined, chosen by the "type" intent extra, and opens a
 * group chat for a tapped row. Each onResume sends the list request for that type with the stored
 * session key. The success callback hands the returned rows to a single GroupAdapter that is
 * reused. The header actions open group search and group creation, and coming back from them runs
 * onResume and so sends a fresh request.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.GroupInfoModel;
import com.norlatro.zhimaiquan.model.GroupListModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.adapter.GroupAdapter;

import java.util.List;

/**
 * 我创建的/加入的圈子
 */
public class GroupActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key read in onCreate; 1 selects created groups and any other value selects
	 * joined groups.
	 */
	public static final String KEY_TYPE = "type";

	private LinearLayout mSearchLayout; // 搜索按钮

	private ListView mListView;

	private GroupAdapter mAdapter;

	/**
	 * 1是我创建的群子，2是我加入的群子
	 */
	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		this.init();
		this.setRightText(R.color.right_setting, "创建圈子");
		// A missing extra falls back to 1, the created list, and the title below is chosen from
		// this value.
		type = this.getIntent().getIntExtra(KEY_TYPE, 1);
		if (type == 1) {
			this.setTitleContent("我创建的圈子");
		} else {
			this.setTitleContent("我加入的圈子");
		}
	}

	@Override
	protected void onResume() {
		// The list is requested on every resume rather than once in onCreate, so a group made in
		// CreateGroupActivity shows up on return.
		this.request();
		super.onResume();
	}

	@Override
	public void initView() {
		mSearchLayout = (LinearLayout) this.findViewById(R.id.search_layout);
		mListView = (ListView) this.findViewById(R.id.list_view);
		mListView.setOnItemClickListener(mItemClickListener);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightText.setOnClickListener(this);
		mSearchLayout.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_layout:
				Intent searchIntent = new Intent(this, GroupSearchActivity.class);
				this.startActivity(searchIntent);
				break;
			case R.id.left_btn:
				this.finish();
				break;
			case R.id.right_text:
				Intent intent = new Intent(this, CreateGroupActivity.class);
				this.startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * The adapter is built and attached on the first successful response; later responses only
	 * replace its data list and keep the same adapter on the ListView.
	 */
	private void setAdapter(List<GroupInfoModel> list) {
		if (mAdapter == null) {
			mAdapter = new GroupAdapter(this);
			mAdapter.setDataList(list);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setDataList(list);
		}
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView
			.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Clicks come only from rows the adapter supplied, so mAdapter is already set when
			// this runs.
			GroupInfoModel data = mAdapter.getItem(position);
			toChat(data);
		}
	};

	private void toChat(GroupInfoModel data) {
		Intent intent = new Intent(this, ChatActivity.class);
		// Group chat extras are chat_type 2, the ring id, the IM group id and the ring name sent
		// as user_name; GroupInfoActivity.toChat sends the same set.
		intent.putExtra("chat_type", 2);
		intent.putExtra("ring_id", data.getRingId());
		intent.putExtra("group_id", data.getImGroupId());
		intent.putExtra("user_name", data.getRingName());
		this.startActivity(intent);
	}

	private void request() {
		this.showLoadingDialog();
		JSONObject params = new JSONObject();
		params.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		// Type 1 picks the created-groups URL and every other value picks the joined-groups URL.
		HttpRequestManager.sendRequest(type == 1 ? HttpRequestURL.MY_CREATE_GROUPS_URL :
				HttpRequestURL.MY_JOIN_GROUPS_URL, params, callBack, GroupListModel.class);
	}

	private HttpRequestCallBack<GroupListModel> callBack = new HttpRequestCallBack<GroupListModel>
			() {

		@Override
		public void onRequestSuccess(GroupListModel data, boolean cached) {
			// The loading dialog shown by request is dismissed on both paths; a null body leaves
			// the current list unchanged.
			dismissLoadingDialog();
			if (data != null) {
				setAdapter(data.getRows());
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
}
