/*
 * Shows a friend list grouped by pinyin initial, with a letter side bar for jumping and an image
 * tip when the list is empty. onCreate picks one source from the intent: the local friend database
 * or one of three server requests. Every source sorts its friends with mComparator and passes them
 * to setFriendAdapter, which creates the Friend2Adapter once and replaces its data afterwards.
 * Tapping a row opens TinyResumeActivity, passing the tapped user's id and name unless the row is
 * the signed-in user.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.db.FriendDbHelper;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.model.OtherFriendListModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.adapter.Friend2Adapter;
import com.norlatro.zhimaiquan.ui.view.SideBarView;
import com.norlatro.zhimaiquan.util.FriendPYComparator;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsListActivity extends BaseActivity implements View.OnClickListener{
	private TextView mLetterText;
	private ListView mFriendListView;
	private SideBarView mSideBarView;
	private Friend2Adapter mAdapter;
	private ImageView mTipImg;
	/**
	 * Shared by every load path. Friend2Adapter's letter headers and side-bar lookup need rows
	 * with the same initial next to each other.
	 */
	private FriendPYComparator mComparator = new FriendPYComparator();
	
	/**
	 * Read only by the row click listener. onCreate declares its own local type, so this field
	 * keeps 0.
	 */
	private int type = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_list);
		init();
		String title = getIntent().getStringExtra("title");
		// A missing or empty title extra falls back to a fixed default title.
		if(StringUtil.isNullOrEmpty(title)) {
			title = "我的人脉";
		}
		setTitleContent(title);
		// The "type" extra picks the source. 0 reads the local database, 1 loads OTHER_FRIEND_URL
		// for friend_id, 2 loads MY_FRIEND2_URL, 3 loads OTHER_FRIEND2_URL for friend_id. Any other
		// value loads nothing.
		int type = getIntent().getIntExtra("type", PersonalHomePageActivity.TYPE_ME);
		// Without a friend_id extra, -1 is sent as heUserId.
		long userId = getIntent().getLongExtra("friend_id", -1);
		if(type == PersonalHomePageActivity.TYPE_ME) {
			loadFriendFromDb();
		} else if(type == PersonalHomePageActivity.TYPE_FRIEND) {
			friendListRequest(userId);
		} else if(type == PersonalHomePageActivity.TYPE_ME_FRIEND) {
			meFriendListRequest();
		} else if(type == PersonalHomePageActivity.TYPE_FRIEND_FRIEND) {
			friend2ListRequest(userId);
		}
	}

	@Override
	public void initView() {
		mLetterText = (TextView) findViewById(R.id.letter);
		mFriendListView = (ListView) findViewById(R.id.friend_list_view);
		mSideBarView = (SideBarView) findViewById(R.id.side_bar);
		mFriendListView.setOnItemClickListener(mFriendOnItemClickListener);
		mSideBarView.setTextView(null);
		mSideBarView.setOnTouchingLetterChangedListener(mSideBarOnTouchListener);
		// Drawable alpha runs from 0 to 255, so 92 draws the side bar background at about 36%
		// opacity.
		mSideBarView.getBackground().setAlpha(92);
		mTipImg = (ImageView) findViewById(R.id.tip_img);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData reponse) {
		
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
	
	private void loadFriendFromDb() {
		List<FriendModel> allFriends = new ArrayList<FriendModel>();
		List<FriendModel> dbFriends = FriendDbHelper.getInstance(ContactsListActivity.this).getAllFriend();
		// Sorted in place and then copied into a new list. A null or empty result from the
		// database shows the tip image instead.
		if(dbFriends != null && dbFriends.size() > 0) {
			Collections.sort(dbFriends,mComparator);
			allFriends.addAll(dbFriends);
		}
		if(allFriends.size() > 0) {
			setFriendAdapter(allFriends);
		} else {
			showTipImg();
		}
	}
	
	private void setFriendAdapter(List<FriendModel> friends) {
		// The adapter is built on the first load only. Its data is set before it is attached to
		// the list view, and later loads just replace the data.
		if(mAdapter == null) {
			mAdapter = new Friend2Adapter(ContactsListActivity.this);
			mAdapter.setDataList(friends);
			mFriendListView.setAdapter(mAdapter);
		} else {
			mAdapter.setDataList(friends);
		}
	}
	
	
	private AdapterView.OnItemClickListener mFriendOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FriendModel friend = (FriendModel) mAdapter.getItem(position);
			Intent intent = new Intent(ContactsListActivity.this,TinyResumeActivity.class);
			intent.putExtra("type", type);
			// getUserIdString() is parsed as a long, which throws if it is not numeric.
			if(friend.getUsrId() != Long.parseLong(ZMQApplication.getInstance().getUserIdString())) {
				intent.putExtra("type", 1);
				intent.putExtra("user_id", friend.getUsrId());
				intent.putExtra("user_name", friend.getName());
			}
			startActivity(intent);
		}
		
	};
	
	private SideBarView.OnTouchingLetterChangedListener mSideBarOnTouchListener = new SideBarView.OnTouchingLetterChangedListener() {
		
		@Override
		public void onTouchingLetterChanged(String s) {
			// The side bar can be touched before any data has loaded, when there is no adapter
			// yet.
			if(mAdapter == null) {
				return;
			}
			// The touched letter's first char becomes the section, which is compared with
			// upper-cased initials. Touching B gives 66 and selects the first row whose initial is
			// b or B. A letter with no friends returns -1 and leaves the scroll position
			// unchanged.
			int position = mAdapter.getPositionForSection(s.charAt(0));
			if(position != -1){
				mFriendListView.setSelection(position);
			}
		}
	};
	
	private HttpRequestCallBack<OtherFriendListModel> friendListCallBack =new HttpRequestCallBack<OtherFriendListModel>() {

		@Override
		public void onRequestSuccess(OtherFriendListModel response, boolean isCache) {
			// A null response changes nothing, and a failed request is ignored, so the screen
			// keeps its current state.
			if(response != null) {
				List<FriendModel> allFriends = response.getFriends();
				if(allFriends != null && allFriends.size() > 0) {
					// Sorted in place before display. An empty or missing friend list switches to
					// the tip image.
					Collections.sort(allFriends,mComparator);
					setFriendAdapter(allFriends);
				} else {
					showTipImg();
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			
		}
	};
	
	private HttpRequestCallBack<OtherFriendListModel> myFriendListCallBack =new HttpRequestCallBack<OtherFriendListModel>() {

		@Override
		public void onRequestSuccess(OtherFriendListModel response, boolean isCache) {
			if(response != null) {
				List<FriendModel> allFriends = response.getFriends();
				if(allFriends != null && allFriends.size() > 0) {
					Collections.sort(allFriends,mComparator);
					setFriendAdapter(allFriends);
				} else {
					showTipImg();
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			
		}
	};
	
	private void friendListRequest(long userId) {
		JSONObject jo = new JSONObject();
		jo.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		// OTHER_FRIEND_URL and OTHER_FRIEND2_URL take the same body, sessionKey plus heUserId,
		// while MY_FRIEND2_URL takes only sessionKey.
		jo.put("heUserId", userId);
		HttpRequestManager.sendRequest(HttpRequestURL.OTHER_FRIEND_URL, jo, friendListCallBack, OtherFriendListModel.class);
		
	}


	private void meFriendListRequest() {
		JSONObject jo = new JSONObject();
		jo.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.MY_FRIEND2_URL, jo, myFriendListCallBack, OtherFriendListModel.class);
		
	}

	private HttpRequestCallBack<OtherFriendListModel> friendListCallBack2 =new HttpRequestCallBack<OtherFriendListModel>() {

		@Override
		public void onRequestSuccess(OtherFriendListModel response, boolean isCache) {
			if(response != null) {
				List<FriendModel> allFriends = response.getFriends();
				if(allFriends != null && allFriends.size() > 0) {
					// Handled the same way as the other two callbacks. isCache is not checked, so
					// a cached result is shown like a fresh one.
					Collections.sort(allFriends,mComparator);
					setFriendAdapter(allFriends);
				} else {
					showTipImg();
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			
		}
	};
	
	private void friend2ListRequest(long userId) {
		JSONObject jo = new JSONObject();
		jo.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		jo.put("heUserId", userId);
		HttpRequestManager.sendRequest(HttpRequestURL.OTHER_FRIEND2_URL, jo, friendListCallBack2, OtherFriendListModel.class);
		
	}

	private void showTipImg() {
		// The side bar is hidden along with the list, since jumping has nothing to target.
		mFriendListView.setVisibility(View.GONE);
		mSideBarView.setVisibility(View.GONE);
		mTipImg.setVisibility(View.VISIBLE);
	}
}
