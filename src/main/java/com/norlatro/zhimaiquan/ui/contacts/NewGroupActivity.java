/*
 * Entry screen for circles. It either lists the user's pending circle requests or, when there are
 * none, offers ways to create a circle. Each resume calls request, whose callback binds the
 * request rows or chains createRequest, whose own callback fills the creation list instead. The
 * two lists share one spot, and each setter hides the other. progressRequest sends an accept,
 * stores the returned circle in the local group database, and reloads the request list when the
 * server reports success.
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
import com.norlatro.zhimaiquan.db.GroupDbHelper;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.AddGroupResultModel;
import com.norlatro.zhimaiquan.model.CreateGroupListModel;
import com.norlatro.zhimaiquan.model.CreateGroupModel;
import com.norlatro.zhimaiquan.model.GroupRequestListModel;
import com.norlatro.zhimaiquan.model.GroupRequestModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.adapter.CreateGroupAdapter;
import com.norlatro.zhimaiquan.ui.contacts.adapter.NewGroupAdapter;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuListView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshSwipeListView;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;

import java.util.List;

/**
 * 创建和加圈子入口
 */
public class NewGroupActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mCreateLayout;
	private ListView mCreateListView;
	private PullToRefreshSwipeListView mGroupRefreshView;
	private SwipeMenuListView mGroupListView;
	private CreateGroupAdapter mCreateAdapter;
	private NewGroupAdapter mGroupAdapter;
	
	private HttpRequestCallBack<GroupRequestListModel> callBack = new HttpRequestCallBack<GroupRequestListModel>() {

		@Override
		public void onRequestSuccess(GroupRequestListModel response, boolean isCacheData) {
			dismissLoadingDialog();
			if (response != null) {
				// An empty or missing row list switches to the creation entries, and createRequest
				// shows again the dialog dismissed above. A null response changes nothing.
				if (response.getRows() == null || response.getRows().size() == 0) {
					createRequest();
				} else {
					setGroupAdapter(response.getRows());
				}
			}
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
			
		}
	};
	
	private HttpRequestCallBack<CreateGroupListModel> createCallBack = new HttpRequestCallBack<CreateGroupListModel>() {

		@Override
		public void onRequestSuccess(CreateGroupListModel response, boolean isCacheData) {
			dismissLoadingDialog();
			if (response != null) {
				setCreateAdapter(response.getRows());
			}
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
			
		}
	};
	
	/**
	 * Handles replies to progressRequest, which code outside this class can call because it is
	 * public.
	 */
	private HttpRequestCallBack<AddGroupResultModel> progressCallBack = new HttpRequestCallBack<AddGroupResultModel>() {

		@Override
		public void onRequestSuccess(AddGroupResultModel response, boolean isCacheData) {
			dismissLoadingDialog();
			if (response != null) {
				// Only flag 1 triggers a reload. The returned circle is inserted into the local
				// table for any non-null response, whatever the flag.
				if (response.getFlag() == 1) {
					request();
				}
				//返回的圈子数据插入数据表
				GroupDbHelper.getInstance(NewGroupActivity.this).insertGroup(response.getRing());
			}
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_group);
		init();
		setTitleContent("新圈子");
		// Zeroes a counter keyed by the current user id each time the screen is created, so each
		// account keeps its own value.
		SharedPreferenceUtils.setSharedPreferences("group_invite_num_" + ZMQApplication.getInstance().getUserIdString(), 0, this);
	}
	
	@Override
	protected void onResume() {
		// The request is sent on every resume, before the superclass resumes, so returning from
		// the create or detail screens reloads the lists.
		request();
		super.onResume();
	}
	
	@Override
	public void initView() {
		mCreateLayout = (LinearLayout) findViewById(R.id.create_layout);
		mCreateListView = (ListView) findViewById(R.id.create_list_view);
		mGroupRefreshView = (PullToRefreshSwipeListView) findViewById(R.id.group_refresh_view);
		// Pull-to-refresh is off, so the request list only reloads through onResume and
		// progressCallBack.
		mGroupRefreshView.setPullRefreshEnabled(false);
		mGroupListView = mGroupRefreshView.getRefreshableView();
		mGroupListView.setCacheColorHint(getResources().getColor(R.color.transparent));
		mGroupListView.setDividerHeight(0);
		mGroupListView.setSelector(R.drawable.list_item_selector);
		mCreateListView.setOnItemClickListener(mCreateItemClickListener);
		mGroupListView.setOnItemClickListener(mGroupItemClickListener);
	}
	@Override
	public void setOnclickListener() {
		 mLeftImg.setOnClickListener(this);
		 mRightText.setOnClickListener(this);
	}
	@Override
	public void onResult(int resId, ResponseData result) {
		
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_btn:
			finish();
			break;
			
		case R.id.right_text:
			//创建圈子
			startActivity(new Intent(this, CreateGroupActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 创建圈子列表
	 * @param list
	 */
	private void setCreateAdapter(List<CreateGroupModel> list) {
		mCreateLayout.setVisibility(View.VISIBLE);
		mGroupRefreshView.setVisibility(View.GONE);
		// The adapter and its data are set only on the first call. Later calls only switch
		// visibility and keep showing the first list.
		if (mCreateAdapter == null) {
			mCreateAdapter = new CreateGroupAdapter(this);
			mCreateAdapter.setDataList(list);
			mCreateListView.setAdapter(mCreateAdapter);
		}
	}
	/**
	 * 加入圈子列表
	 * @param list
	 */
	private void setGroupAdapter(List<GroupRequestModel> list) {
		// The create-circle text in the title bar is set only here, once a non-empty request list
		// has loaded. The right_text click handler is registered regardless.
		setRightText(R.color.right_setting, "创建圈子");
		mCreateLayout.setVisibility(View.GONE);
		mGroupRefreshView.setVisibility(View.VISIBLE);
		if (mGroupAdapter == null) {
			mGroupAdapter = new NewGroupAdapter(this);
			mGroupAdapter.setDataList(list);
			mGroupListView.setAdapter(mGroupAdapter);
		} else {
			mGroupAdapter.setDataList(list);
		}
	}
	
	private AdapterView.OnItemClickListener mCreateItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String type = "";
			// Positions map in order to the circle types sent to ChooseMemberActivity. For
			// example, tapping the third row sends business. A position past 3 leaves the type
			// empty, and the empty value is still passed as the type extra.
			switch (position) {
			case 0:
				type = "colleague";
				break;
			case 1:
				type = "classmate";
				break;
			case 2:
				type = "business";
				break;
			case 3:
				type = "friend";
				break;
			default:
				break;
			}
			Intent intent = new Intent(NewGroupActivity.this, ChooseMemberActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
		}
		
	};
	
	private AdapterView.OnItemClickListener mGroupItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			GroupRequestModel model = mGroupAdapter.getItem(position);
			// Only requests whose result flag is 0 or 1 open the detail screen. Rows with any
			// other flag ignore the tap.
			if (model.getResultFlag() == 0 || model.getResultFlag() == 1) {
				toRequestDetail(model.getRequestId());
			}
		}
		
	};
	//---------------------------请求方法-----------------------------------------
	/**
	 * 加入圈子请求记录
	 */
	private void request() {
		// Shows the loading dialog that every callback in this class dismisses, on success or
		// failure.
		showLoadingDialog();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.GROUP_REQUEST_LIST_URL, jsonObject, callBack, GroupRequestListModel.class);
	}
	/**
	 * 加载创建圈子入口
	 */
	private void createRequest() {
		showLoadingDialog();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.CREATE_GROUP_LOAD_URL, jsonObject, createCallBack, CreateGroupListModel.class);
	}
	/**
	 * 处理请求
	 * @param model
	 */
	public void progressRequest(GroupRequestModel model) {
		showLoadingDialog();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		jsonObject.put("requestId", model.getRequestId());
		// Sends the request id with a fixed mod of 1. progressCallBack handles the reply.
		jsonObject.put("mod", 1);
		HttpRequestManager.sendRequest(HttpRequestURL.PROCESS_GROUP_REQUEST_URL, jsonObject, progressCallBack, AddGroupResultModel.class);
	}
	//-------------------------------------界面操作-----------------------------------------
	
	/**
	 * 进入请求详情界面
	 * @param requestId
	 */
	private void toRequestDetail(long requestId) {
		Intent intent = new Intent(this, GroupAuthActivity.class);
		// Only the request id is passed, so the detail screen gets nothing else from this list.
		intent.putExtra("request_id", requestId);
		startActivity(intent);
	}
}
