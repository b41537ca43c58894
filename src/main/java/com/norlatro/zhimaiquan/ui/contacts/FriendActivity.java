/*
 * Collects service and friend rows from FriendDbHelper into one list, sorts it with
 * FriendPYComparator and hands it to a FriendAdapter. A ContentObserver registered in onCreate and
 * removed in onDestroy reruns that load on every change; after the first pass only the adapter's
 * data is replaced. A tap on a row opens ChatActivity for type 2 entries and TinyResumeActivity
 * for all others, and the side bar jumps to the first row under the touched letter.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.db.FriendDbHelper;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.adapter.FriendAdapter;
import com.norlatro.zhimaiquan.ui.me.TinyResumeActivity;
import com.norlatro.zhimaiquan.ui.view.SideBarView;
import com.norlatro.zhimaiquan.util.FriendPYComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的好友: the service accounts, then the friends sorted by pinyin initial, both from the local
 * friend table that ZMQApplication keeps in step with FRIEND_LIST_URL. The list reloads whenever
 * FriendDbHelper announces FRIEND_CHANGE.
 */
public class FriendActivity extends BaseActivity implements View.OnClickListener {

	private ListView mFriendListView;
	private SideBarView mSideBarView;
	private FriendAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend);
		init();
		setTitleContent("我的好友");
		loadFriendFromDb();
		// With notifyForDescendants false, only changes announced on exactly this URI trigger a
		// reload, not changes on URIs beneath it.
		getContentResolver().registerContentObserver(Uri.parse(FriendDbHelper.FRIEND_CHANGE),
				false, mFriendObserver);
	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops reloads into an activity that is being torn down.
		getContentResolver().unregisterContentObserver(mFriendObserver);
		super.onDestroy();
	}

	@Override
	public void initView() {
		mFriendListView = (ListView) findViewById(R.id.friend_list_view);
		mSideBarView = (SideBarView) findViewById(R.id.side_bar);
		mFriendListView.setOnItemClickListener(mFriendOnItemClickListener);
		mSideBarView.setOnTouchingLetterChangedListener(mSideBarOnTouchListener);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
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
		default:
			break;
		}
	}

	/**
	 * Either list from the helper may be null and is then skipped. If both are null, an empty list
	 * is still sorted and passed to the adapter.
	 */
	private void loadFriendFromDb() {
		FriendDbHelper helper = FriendDbHelper.getInstance(this);
		List<FriendModel> allFriends = new ArrayList<FriendModel>();
		List<FriendModel> services = helper.getService();
		if (services != null) {
			allFriends.addAll(services);
		}
		List<FriendModel> friends = helper.getAllFriend();
		if (friends != null) {
			allFriends.addAll(friends);
		}
		// The adapter's letter headers need rows grouped by initial; services ("@") come first.
		Collections.sort(allFriends, new FriendPYComparator());
		// The first load creates and attaches the adapter; later loads, such as one from the
		// observer, only swap its data, so the list keeps its adapter.
		if (mAdapter == null) {
			mAdapter = new FriendAdapter(this);
			mAdapter.setType(FriendAdapter.TYPE_FRIEND);
			mAdapter.setDataList(allFriends);
			mFriendListView.setAdapter(mAdapter);
		} else {
			mAdapter.setDataList(allFriends);
		}
	}

	private AdapterView.OnItemClickListener mFriendOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FriendModel model = mAdapter.getItem(position);
			Intent intent;
			// A service account has no resume, so it opens its chat, as the secretary row of
			// ContactsFragment does.
			if (model.getType() == 2) {
				intent = new Intent(FriendActivity.this, ChatActivity.class);
				// Type 1 is ChatActivity's one-to-one chat. No head_url is passed, so ChatActivity
				// looks the avatar up in the friend table.
				intent.putExtra("chat_type", 1);
				// ChatActivity reads user_id with getStringExtra, so the id is turned into text
				// here, while TinyResumeActivity below receives it as it is.
				intent.putExtra("user_id", String.valueOf(model.getUsrId()));
				intent.putExtra("user_name", model.getName());
			} else {
				intent = new Intent(FriendActivity.this, TinyResumeActivity.class);
				intent.putExtra("user_id", model.getUsrId());
				intent.putExtra("user_name", model.getName());
			}
			startActivity(intent);
		}
	};

	private SideBarView.OnTouchingLetterChangedListener mSideBarOnTouchListener = new SideBarView.OnTouchingLetterChangedListener() {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Only the first character of the touched letter is used. A result of -1 means no row
			// has that initial, and the list then stays where it is.
			int position = mAdapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				mFriendListView.setSelection(position);
			}
		}
	};

	/**
	 * The Handler binds to the looper of the thread that constructs the activity, so onChange runs
	 * there and can update the adapter.
	 */
	private ContentObserver mFriendObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			loadFriendFromDb();
		}
	};
}
