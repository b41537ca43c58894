/*
 * Shows two paged ranking lists, one per tab, and each tab has its own header view, pull-up list,
 * adapter, page counter and callback. onCreate builds the views and requests page 1 of the first
 * tab. The second tab's first request is sent only when that tab is selected while its adapter is
 * still null. A pull-up raises the tab's page counter and sends a request. The success callback
 * appends the rows and turns off scroll loading once the total count is reached, and the failure
 * callback steps the counter back.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.RankInfoModel;
import com.norlatro.zhimaiquan.model.RankUserInfoModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.adapter.RankingAdapter;
import com.norlatro.zhimaiquan.ui.contacts.view.RankingInfoView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;

import java.util.List;

/**
 * 排行榜
 */
public class ContactsRankingActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Used as the value of type, as the "type" field in the request body and as the argument to
	 * RankingAdapter.setType.
	 */
	public static final int TAB_FRIEND = 1;// 学习圈子
	public static final int TAB_CONTACTS = 2;// 通讯录
	
	private ImageView mBackImg;
	private TextView mTitleText;
	private ImageView mMyArchiveImg;// 我的档案and消息列表入口
	private TextView mMsgNumText;// 消息数量（大于0，显示；等于0隐藏）

	private TextView mFriendRankingText;// 学习圈子
	private TextView mContactsRankingText;// 通讯录
	
	private LinearLayout mFriendRankingLayout;
	private RankingInfoView mFriendRankInfoView;
	private PullToRefreshListView mFriendRefreshView;
	private ListView mFriendListView;// 学习圈子
	private RankingAdapter mFriendAdapter;

	private LinearLayout mContactsRankingLayout;
	private RankingInfoView mContactsRankInfoView;
	private PullToRefreshListView mContactsRefreshView;
	private ListView mContactsListView;// 通讯录
	private RankingAdapter mContactsAdapter;

	private LinearLayout mArchiveTipLayout;// 右上角我的档案提示layout
	
	/**
	 * Only onClick changes this, and changeTab reads it to pick which layout is visible.
	 */
	private int type = TAB_FRIEND;// 1学习圈子2通讯录
	
	/**
	 * Next page to request, starting at 1. Pull-up increments it before sending; the failure
	 * callback steps it back so the same page is requested again.
	 */
	private int friendPageNo = 1;
	/**
	 * Contacts counterpart of the page counter above; only the contacts pull-up listener and the
	 * contacts callback change it.
	 */
	private int contactsPageNo = 1;
	
	/**
	 * Used only to delay hiding the message badge by 1000 ms after the archive list is opened.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_ranking);
		
		// Must run before setOnclickListener and showArchiveTipView, because both dereference the
		// views it assigns.
		initView();
		setOnclickListener();
		showArchiveTipView();
		// 默认获取学习圈子列表
		rankListRequest(TAB_FRIEND);
	}

	@Override
	public void initView() {
		mBackImg = (ImageView) findViewById(R.id.back_img);
		mTitleText = (TextView) findViewById(R.id.title_content);
		mMyArchiveImg = (ImageView) findViewById(R.id.my_achieve_img);
		mMsgNumText = (TextView) findViewById(R.id.message_num);
		
		mFriendRankingText = (TextView) findViewById(R.id.friend_ranking);
		mContactsRankingText = (TextView) findViewById(R.id.contacts_ranking);
		
		mFriendRankingLayout = (LinearLayout) findViewById(R.id.friend_ranking_layout);
		mFriendRankInfoView = (RankingInfoView) findViewById(R.id.friend_rank_info_view);
		mFriendRefreshView = (PullToRefreshListView) findViewById(R.id.friend_refresh_view);
		// Pull-down is disabled, so only scrolling to the bottom fires onPullUpToRefresh, which
		// loads the next page.
		mFriendRefreshView.setPullRefreshEnabled(false);
		mFriendRefreshView.setScrollLoadEnabled(true);
		mFriendRefreshView.setOnRefreshListener(mFriendRefreshListener);
		mFriendListView = mFriendRefreshView.getRefreshableView();
		mFriendListView.setDivider(getResources().getDrawable(R.color.line));
		mFriendListView.setDividerHeight((int)getResources().getDimension(R.dimen.one_px));
		mFriendListView.setOnItemClickListener(mFriendOnItemClickListener);
		
		mContactsRankingLayout = (LinearLayout) findViewById(R.id.contacts_ranking_layout);
		mContactsRankInfoView = (RankingInfoView) findViewById(R.id.contacts_rank_info_view);
		mContactsRankInfoView.setBackgroundResource(R.color.rank_yellow);
		mContactsRefreshView = (PullToRefreshListView) findViewById(R.id.contacts_refresh_view);
		mContactsRefreshView.setPullRefreshEnabled(false);
		mContactsRefreshView.setScrollLoadEnabled(true);
		mContactsRefreshView.setOnRefreshListener(mContactsRefreshListener);
		mContactsListView = mContactsRefreshView.getRefreshableView();
		mContactsListView.setDivider(getResources().getDrawable(R.color.line));
		mContactsListView.setDividerHeight((int)getResources().getDimension(R.dimen.one_px));
		mContactsListView.setOnItemClickListener(mContactsOnItemClickListener);
		
		mArchiveTipLayout = (LinearLayout) findViewById(R.id.archive_tip_layout);
	}

	@Override
	public void setOnclickListener() {
		mBackImg.setOnClickListener(this);
		mMyArchiveImg.setOnClickListener(this);
		
		mFriendRankingText.setOnClickListener(this);
		mContactsRankingText.setOnClickListener(this);
		
		mFriendRankInfoView.setOnClickListener(this);
		mContactsRankInfoView.setOnClickListener(this);
		
		mArchiveTipLayout.setOnClickListener(this);
	}

	@Override
	public void onResult(int actionId, ResponseData result) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.my_achieve_img:// 跳转我的档案列表界面
			startActivity(new Intent(this, ArchiveTitleActivity.class));
			// 隐藏提示消息
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (mMsgNumText.getVisibility() == View.VISIBLE) {
						hideNoticeView();
					}
				}
			}, 1000);
			break;
		case R.id.friend_ranking:// 学习圈子
			// Clicking the tab that is already selected does nothing.
			if (type != TAB_FRIEND) {
				type = TAB_FRIEND;
				changeTab();
			}
			break;
		case R.id.contacts_ranking:// 通讯录
			if (type != TAB_CONTACTS) {
				type = TAB_CONTACTS;
				changeTab();
				// 获取通讯录列表
				if (mContactsAdapter == null) {
					rankListRequest(TAB_CONTACTS);
				}
			}
			break;
		case R.id.friend_rank_info_view:// 学习圈子里中间item
			RankUserInfoModel friendModel = mFriendRankInfoView.getData();
			// getData is checked for null because the header may not have been filled yet, for
			// example before the first response; the click is then ignored.
			if (friendModel != null) {
				toProgress(friendModel.getUsrId());
			}
			break;
		case R.id.contacts_rank_info_view:// 通讯录里中间item
			RankUserInfoModel contactsModel = mContactsRankInfoView.getData();
			if (contactsModel != null) {
				toProgress(contactsModel.getUsrId());
			}
			break;
		case R.id.archive_tip_layout:// 右上角我的道列表入口提示
			hideArchiveTipView();
			break;
		default:
			break;
		}
	}

	/**
	 * 切换标签
	 */
	private void changeTab() {
		// type=1学习圈子
		if (type == TAB_FRIEND) {
			mFriendRankingText.setBackgroundResource(R.color.transparent);
			mFriendRankingText.setTextColor(getResources().getColor(R.color.white));
			mContactsRankingText.setBackgroundResource(R.drawable.bg_ranking_contacts);
			mContactsRankingText.setTextColor(getResources().getColor(R.color.rank_tab_normal));
			
			mFriendRankingLayout.setVisibility(View.VISIBLE);
			mContactsRankingLayout.setVisibility(View.GONE);
		} else {// type=2通讯录
			mFriendRankingText.setBackgroundResource(R.drawable.bg_ranking_friend);
			mFriendRankingText.setTextColor(getResources().getColor(R.color.rank_tab_normal));
			mContactsRankingText.setBackgroundResource(R.color.transparent);
			mContactsRankingText.setTextColor(getResources().getColor(R.color.white));
			
			mFriendRankingLayout.setVisibility(View.GONE);
			mContactsRankingLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 学习圈子
	 * 
	 * @param list
	 */
	private void setFriendAdapter(List<RankUserInfoModel> list) {
		// A null adapter marks the first page: it creates and binds the adapter. Later pages are
		// appended to the same adapter, so the list grows and is never replaced.
		if (mFriendAdapter == null) {
			mFriendAdapter = new RankingAdapter(this);
			mFriendAdapter.setType(TAB_FRIEND);
			mFriendAdapter.setDataList(list);
			mFriendListView.setAdapter(mFriendAdapter);
		} else {
			mFriendAdapter.appendList(list);
		}
	}

	/**
	 * 通讯录
	 * 
	 * @param list //缺少列表元素中第一项
	 */
	private void setContactsAdapter(List<RankUserInfoModel> list) {
		// On the first page the list arrives with its first row already moved into the header by
		// the callback.
		if (mContactsAdapter == null) {
			mContactsAdapter = new RankingAdapter(this);
			mContactsAdapter.setType(TAB_CONTACTS);
			mContactsAdapter.setDataList(list);
			mContactsListView.setAdapter(mContactsAdapter);
		} else {
			mContactsAdapter.appendList(list);
		}
	}
	
	/**
	 * 跳转档案进度
	 * 
	 * @param userId
	 */
	private void toProgress(long userId) {
		Intent intent = new Intent(this, ArchiveProgressActivity.class);
		// The id is put as a long extra under the key "user_id".
		intent.putExtra("user_id", userId);
		startActivity(intent);
	}
	
	/**
	 * 显示消息提示数量
	 * 
	 * @param number // >0
	 */
	private void showNoticeView(int number) {
		// It is only called from the friend callback, and only with a count above 0.
		mMsgNumText.setVisibility(View.VISIBLE);
		mMsgNumText.setText(String.valueOf(number));
	}

	/**
	 * 隐藏消息提示数量
	 */
	private void hideNoticeView() {
		mMsgNumText.setVisibility(View.GONE);
		mMsgNumText.setText("");
	}
	
	/**
	 * 显示右上角我的档案列表入口提示
	 */
	private void showArchiveTipView() {
		// The key "contacts_rank_first" defaults to true, so the tip shows until
		// hideArchiveTipView stores false. After that it stays hidden on later launches.
		boolean isFirstUse = SharedPreferenceUtils.getSharedPreferences("contacts_rank_first", this, true);
		if (isFirstUse) {
			mArchiveTipLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 隐藏右上角我的档案列表入口提示
	 */
	private void hideArchiveTipView() {
		mArchiveTipLayout.setVisibility(View.GONE);
		// Storing false is what keeps the tip hidden the next time showArchiveTipView runs.
		SharedPreferenceUtils.setSharedPreferences("contacts_rank_first", false, this);
	}

	/**
	 * 排行榜及通讯录排行榜请求
	 * 
	 * @param type //1学习圈子2通讯录
	 */
	private void rankListRequest(int type) {
		JSONObject json = new JSONObject();
		json.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		json.put("type", type);
		// Sends the counter of the requested tab with a fixed page size of 10. For example, after
		// two pull-ups on the friend tab, pageNo is 3.
		json.put("pageNo", type == TAB_FRIEND ? friendPageNo : contactsPageNo);
		json.put("pageSize", 10);

		// Each tab has its own callback, so a response only updates that tab's views, adapter and
		// page counter.
		HttpRequestManager.sendRequest(HttpRequestURL.RANK_LIST_URL, json, type == TAB_FRIEND ? friendRankCallBack
				: contactsRankCallBack, RankInfoModel.class);
	}

	private PullToRefreshBase.OnRefreshListener<ListView> mFriendRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The counter advances before the request is sent. If the request fails, the callback
			// reverts it, so for example 2 becomes 3 and goes back to 2 on failure.
			friendPageNo ++;
			rankListRequest(TAB_FRIEND);
		}

	};
	
	private AdapterView.OnItemClickListener mFriendOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The click position is used directly as an index into the adapter's data list.
			toProgress(mFriendAdapter.getData().get(position).getUsrId());
		}
	};

	private PullToRefreshBase.OnRefreshListener<ListView> mContactsRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			contactsPageNo ++;
			rankListRequest(TAB_CONTACTS);
		}

	};
	
	private AdapterView.OnItemClickListener mContactsOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The first row of the first page was moved into the header, so position 0 here is the
			// second entry the server returned.
			toProgress(mContactsAdapter.getData().get(position).getUsrId());
		}
	};

	private HttpRequestCallBack<RankInfoModel> friendRankCallBack = new HttpRequestCallBack<RankInfoModel>() {

		@Override
		public void onRequestSuccess(RankInfoModel result, boolean cached) {
			// The loading footer is completed first, even when the result is null.
			mFriendRefreshView.onPullUpRefreshComplete();
			if (result != null) {
				
				int messageNum = result.getProgressNoticeNum();
				// The badge is shown only for positive counts; a zero does not hide a badge
				// already shown.
				if (messageNum > 0) {
					showNoticeView(messageNum);
				}
				
				// 填充列表之上个人信息item
				if (mFriendAdapter == null) {
					// The header is filled from getUsrInfo only on the first successful page,
					// which is detected by the adapter still being null.
					RankUserInfoModel userInfo = result.getUsrInfo();
					mFriendRankInfoView.initData(userInfo);
				}
				
				List<RankUserInfoModel> list = result.getRows();
				setFriendAdapter(list);
                int count = result.getCount();
				// Scroll loading stops once the adapter holds at least the total count. For
				// example, with a count of 23, pages of 10, 10 and 3 give 23 rows, so it is turned
				// off after page 3.
				if (count <= mFriendAdapter.getCount()) {
					mFriendRefreshView.setScrollLoadEnabled(false);
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			mFriendRefreshView.onPullUpRefreshComplete();
			// The counter never drops below 1, so a failed first page leaves page 1 to be
			// requested next time.
			if (friendPageNo > 1) {
				friendPageNo --;
			}
		}
	};
	
	private HttpRequestCallBack<RankInfoModel> contactsRankCallBack = new HttpRequestCallBack<RankInfoModel>() {

		@Override
		public void onRequestSuccess(RankInfoModel result, boolean cached) {
			mContactsRefreshView.onPullUpRefreshComplete();
			if (result != null) {
				List<RankUserInfoModel> list = result.getRows();
				// 填充列表之上个人信息item
				if (mContactsAdapter == null && list != null && list.size() > 0) {
					RankUserInfoModel userInfo = list.get(0);
					mContactsRankInfoView.initData(userInfo);
					list.remove(0);
				}
				setContactsAdapter(list);
                int count = result.getCount();
				// For example, with a count of 15, page 1 leaves 9 rows in the adapter and 15 <=
				// 10 is false. Page 2 adds 5 rows, making 14, and 15 <= 15 turns loading off.
				if (count <= mContactsAdapter.getCount() + 1) {// +1通讯录第一项
					mContactsRefreshView.setScrollLoadEnabled(false);
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			mContactsRefreshView.onPullUpRefreshComplete();
			// As on the friend tab, the rollback stops at 1.
			if (contactsPageNo > 1) {
				contactsPageNo --;
			}
		}
	};

}
