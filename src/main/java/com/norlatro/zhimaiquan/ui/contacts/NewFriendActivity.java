/*
 * Lists incoming friend applications followed by suggested contacts, and lets the user act on
 * them. Each resume calls getNewFriendRequest, whose callback merges both lists in initData and
 * either binds them to the swipe list or shows the empty tip. Tapping a row routes by type and
 * status to the approval, add-friend or profile screen. Swiping reveals a delete button that drops
 * the row locally and tells the server. processRequest and addFriendRequest send accept and add
 * requests whose callbacks reload the list when the server reports success.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.db.UserDbHelper;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.AddFriendResultModel;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.model.FriendRequestModel;
import com.norlatro.zhimaiquan.model.NewFriendModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.adapter.NewFriendAdapter;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenu;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuCreator;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuItem;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuListView;
import com.norlatro.zhimaiquan.ui.me.InviteFriendTaskActivity;
import com.norlatro.zhimaiquan.ui.me.TinyResumeActivity;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshSwipeListView;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的好友界面
 */
public class NewFriendActivity extends BaseActivity implements View.OnClickListener {
	private SwipeMenuListView mListView;
	private LinearLayout mTipLayout;
	private NewFriendAdapter mAdapter;
	private PullToRefreshSwipeListView mRefreshView;
	
	/**
	 * No loading dialog is shown for this request, so nothing needs dismissing here. initData
	 * itself ignores a null model.
	 */
	private HttpRequestCallBack<NewFriendModel> getNewFriendRequestCallBack = new HttpRequestCallBack<NewFriendModel>() {
		
		@Override
		public void onRequestSuccess(NewFriendModel response, boolean isCacheData) {
			initData(response);
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			showErrorMsg(error);
			
		}
	};
	
	private HttpRequestCallBack<AddFriendResultModel> processCallBack = new HttpRequestCallBack<AddFriendResultModel>() {
		
		@Override
		public void onRequestSuccess(AddFriendResultModel response, boolean isCacheData) {
			// A zero flag is treated as no change. Any other flag stores the returned version
			// number in the local user database and then reloads the list, so the handled row
			// shows its new state.
			if (response != null) {
				int resultFlag = response.getFlag();
				if (resultFlag != 0) {
					int  verNum = response.getVerNum();
					UserDbHelper.getInstance(NewFriendActivity.this).updateFriendVersion(verNum);
					getNewFriendRequest();
				}
			}
			
		}
		
		@Override
		public void onRequestFailed(VolleyError error) {
			showErrorMsg(error);
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friend);
		init();
		setRightText(R.color.right_setting, "邀请好友");
		setTitleContent(R.string.new_friend);
		// Zeroes a counter stored under a key that includes the current user id, so each account
		// keeps its own value. This runs once per creation, not on every resume.
		SharedPreferenceUtils.setSharedPreferences("friend_invite_num_" + ZMQApplication.getInstance().getUserIdString(), 0, this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes the list reflect whatever changed while the approval,
		// add-friend or profile screen was in front.
		getNewFriendRequest();
	}
	
	@Override
	public void initView() {
		mTipLayout = (LinearLayout) findViewById(R.id.tip_layout);
		mRefreshView = (PullToRefreshSwipeListView) findViewById(R.id.refresh_view);
		mRefreshView.setVisibility(View.VISIBLE);
		mListView = mRefreshView.getRefreshableView();
		// Pull-to-refresh and load-on-scroll are both off, so the list is refreshed only through
		// onResume and the request callbacks.
		mRefreshView.setPullRefreshEnabled(false);
		mRefreshView.setScrollLoadEnabled(false);
		mListView.setDividerHeight(0);
		mListView.setSelector(R.drawable.list_item_selector);
		// The listener reads rows from mAdapter. mAdapter is only created once initData finds at
		// least one row, and before that there are no rows to tap.
		mListView.setOnItemClickListener(mOnItemClickListener);
		initSwipMenu();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
			
		case R.id.right_text:
			startActivity(new Intent(this, InviteFriendTaskActivity.class));
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 初始化滑动按钮数据
	 */
	private void initSwipMenu() {
		/**
		 * 在Creator内获取有几个菜单item,以及item的样式
		 */
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				// The menu has a single item, so index 0 in the click listener below is this
				// delete button.
				SwipeMenuItem delItem = new SwipeMenuItem(
						NewFriendActivity.this);
				delItem.setBackground(new ColorDrawable(Color.rgb(
						0xF9, 0x3F, 0x25)));
				delItem.setWidth(160);
				delItem.setIcon(R.drawable.ico_im_delete);
				menu.addMenuItem(delItem);
				
			}
		};
		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// The server call and the local removal happen together, without waiting for a
					// reply: delMsgRequest passes no callback, and the row disappears immediately.
					// The user id is read before the removal, so it belongs to the swiped row.
					delMsgRequest(mAdapter.getItem(position).getUsrId());
					mAdapter.getData().remove(position);
					mAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
	
	private void initData(NewFriendModel model) {
		if (model != null) {
			// Applications always come before contacts. For example, two applications and three
			// contacts give five rows, with the applications at positions 0 and 1. Null or empty
			// lists add nothing.
			List<FriendRequestModel> all = new ArrayList<FriendRequestModel>();
			List<FriendRequestModel> apply = model.getApplys();
			List<FriendRequestModel> contact = model.getContacts();
			if (apply != null && apply.size() > 0) {
				all.addAll(apply);
			}
			if (contact != null && contact.size() > 0) {
				all.addAll(contact);
			}
			if (all.size() > 0) {
				mTipLayout.setVisibility(View.GONE);
				mRefreshView.setVisibility(View.VISIBLE);
				setAdapter(all);
			} else {
				mTipLayout.setVisibility(View.VISIBLE);
				mRefreshView.setVisibility(View.GONE);
			}
		}
	}

	
	private void setAdapter(List<FriendRequestModel> list) {
		// The adapter is created and attached once. Later loads only replace its data list, and
		// the same adapter stays on the ListView.
		if (mAdapter == null) {
			mAdapter = new NewFriendAdapter(this);
			mAdapter.setDataList(list);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setDataList(list);
		}
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// For type 1, result flag 0 or 1 opens the approval screen and 2 opens the profile.
			// For other types, status 0 opens the add friend screen and 2 opens the profile.
			// Any other value ignores the tap.
			FriendRequestModel model = mAdapter.getItem(position);
			int type = model.getType();
			if (type == 1) {
				int result = model.getResultFlag();
				if (result == 0 || result == 1) {
					toAuthFriend(model);
				} else if (result == 2) {
					toFriendHome(model.getUsrId(), model.getName());
				}
			} else {
				int status = model.getStatus();
				if (status == 0) {
					toAddFriend(model);
				} else if (status == 2) {
					toFriendHome(model.getUsrId(), model.getName());
				}
			}
		}
	};
	
	
	// -------------------------------------操作请求---------------------------------------
	
	private void getNewFriendRequest() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.NEW_FRIEND_URL, jsonObject, getNewFriendRequestCallBack, NewFriendModel.class);
	}
	
	//处理加好友请求
	public void processRequest(FriendRequestModel model) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		jsonObject.put("requestId", model.getRequestId());
		// Sends the stored request id with a fixed mod of 1. processCallBack handles the reply.
		jsonObject.put("mod", 1);
		HttpRequestManager.sendRequest(HttpRequestURL.REQUEST_FRIEND_PROCESS_URL, jsonObject, processCallBack, AddFriendResultModel.class);
	}
	
	//添加好友
	public void addFriendRequest(FriendRequestModel model) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		jsonObject.put("friendUsrId", model.getUsrId());
		// Unlike processCallBack, addFriendCallBack reloads only when the flag is exactly 1, and
		// it does not touch the local database.
		HttpRequestManager.sendRequest(HttpRequestURL.REQUEST_FRIEND_URL, jsonObject, addFriendCallBack, AddFriendResultModel.class);
	}
	
	public HttpRequestCallBack<AddFriendResultModel> addFriendCallBack = new HttpRequestCallBack<AddFriendResultModel>() {

		@Override
		public void onRequestSuccess(AddFriendResultModel response, boolean isCacheData) {
			if(response!= null && response.getFlag() == 1) {
				getNewFriendRequest();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			showErrorMsg(error);	
		}
	};
	
	//--------------------------------- 界面操作---------------------------------------------------------
	
	//同意加好友界面
	private void toAuthFriend(FriendRequestModel model) {
		Intent intent = new Intent(this, AuthFriendActivity.class);
		// The whole request model goes to the approval screen under request_info, so its type must
		// be Serializable or Parcelable for this call to compile.
		intent.putExtra("request_info", model);
		startActivity(intent);
	}
	//加好友界面
	private void toAddFriend(FriendRequestModel model) {
		// The add-friend screen expects a FriendModel, so the request's user id, name, intro and
		// head image are copied into a new one.
		FriendModel friendModel = new FriendModel();
		friendModel.setUsrId(model.getUsrId());
		friendModel.setName(model.getName());
		friendModel.setBriefIntro(model.getBriefIntro());
		friendModel.setHeadImg(model.getHeadImg());
		Intent intent = new Intent(this, AuthenticationActivity.class);
		intent.putExtra("friend_info", friendModel);
		startActivity(intent);
	}
	//好友首页
	private void toFriendHome(Long id, String name) {
		Intent intent = new Intent(this, TinyResumeActivity.class);
		intent.putExtra("user_id", id);
		intent.putExtra("user_name", name);
		startActivity(intent);
	}
	
	private void delMsgRequest(long userId) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		jsonObject.put("usrIdContact", userId);
		// The response is mapped to a plain Object because no callback exists to read it.
		HttpRequestManager.sendRequest(HttpRequestURL.DEL_NEW_FRIEND_MSG_URL, jsonObject, null, Object.class);
	}
}
