/*
 * Shows the user's courses on three tabs (studying, liked, browsed), each a pull-to-refresh list
 * filled 10 rows at a time from one endpoint, with the request's "type" field set to the tab
 * constant. onCreate selects the studying tab and loads it at once; the liked and browsed tabs
 * load only when first clicked. Each tab has its own page number and refresh flag: pull-down sets
 * the flag and asks for page 1, pull-up clears it and asks for the next page. The callback then
 * replaces or appends rows, and it enables load-more only while the adapter holds fewer rows than
 * the server's total. Swiping a studying row shows a delete item; after the user confirms in a
 * dialog, a delete request is sent, and on success the saved row is removed.
 */
package com.norlatro.zhimaiquan.ui.train;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenu;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuCreator;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuItem;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuListView;
import com.norlatro.zhimaiquan.ui.train.adapter.BrowseCurriculumAdapter;
import com.norlatro.zhimaiquan.ui.train.adapter.CurriculumAdapter;
import com.norlatro.zhimaiquan.ui.train.adapter.StudyCurriculumAdapter;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumModel;
import com.norlatro.zhimaiquan.ui.train.model.MyCurriculumModel;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshSwipeListView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

/**
 * 我的课程
 */
public class MyCurriculumActivity extends BaseActivity implements
		View.OnClickListener {
	/** 在学 **/
	public static final int TAB_STUDY = 1;
	/** 喜欢 **/
	public static final int TAB_LIKE = 2;
	/** 浏览 **/
	public static final int TAB_BROWSE = 3;
	/**
	 * Set once by initBaseData from the first non-null studying response. Later responses never
	 * overwrite it, so the header keeps its first values.
	 */
	private MyCurriculumModel myInfo;// 基础信息
	/**
	 * Starts at -1 so the first changeTab(TAB_STUDY) differs from the current value and actually
	 * updates the views.
	 */
	private int tabIndex = -1;

	private RoundnessImageView mHeaderImg;// 头像
	private TextView mNameText;// 姓名
	private TextView mBalanceText;// 余额

	private RelativeLayout mStudyLayout;// 在学
	private TextView mStudyText;
	private View mStudyLineView;
	private PullToRefreshSwipeListView mStudyRefreshView;
	private SwipeMenuListView mStudyListView;// 在学课程列表
	/**
	 * Paired with studyIsRefresh. When the flag is true, the next request asks for page 1 and its
	 * rows replace the list; when false, it asks for the following page and its rows are appended.
	 */
	private int studyPageNo = 1;// 页码
	/**
	 * Starts true, so the first load from onCreate fetches page 1.
	 */
	private boolean studyIsRefresh = true;// 是否为刷新
	private StudyCurriculumAdapter mStudyAdapter;

	private RelativeLayout mLikeLayout;// 喜欢
	private TextView mLikeText;
	private View mLikeLineView;
	private PullToRefreshListView mLikeRefreshView;
	private ListView mLikeListView;// 喜欢课程列表
	private int likePageNo = 1;// 页码
	private boolean likeIsRefresh = true;// 是否为刷新
	private CurriculumAdapter mLikeAdapter;

	private RelativeLayout mBrowseLayout;// 浏览
	private TextView mBrowseText;
	private View mBrowseLineView;
	private PullToRefreshListView mBrowseRefreshView;
	private ListView mBrowseListView;// 浏览课程列表
	private int browsePageNo = 1;// 页码
	private boolean browseIsRefresh = true;// 是否为刷新
	private BrowseCurriculumAdapter mBrowseAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_curriculum);
		init();
		setTitleContent("我的课程");
		setRightText(R.color.orange, "充值");
		// The tab must be shown before loading; the studying list is the only one fetched eagerly.
		changeTab(TAB_STUDY);
		studyRequest();
	}

	@Override
	public void initView() {
		mHeaderImg = (RoundnessImageView) findViewById(R.id.header);
		mNameText = (TextView) findViewById(R.id.name);
		mBalanceText = (TextView) findViewById(R.id.balance);

		mStudyLayout = (RelativeLayout) findViewById(R.id.register_layout);
		mStudyText = (TextView) findViewById(R.id.register_text);
		mStudyLineView = findViewById(R.id.register_line);

		mLikeLayout = (RelativeLayout) findViewById(R.id.like_layout);
		mLikeText = (TextView) findViewById(R.id.like_text);
		mLikeLineView = findViewById(R.id.like_line);

		mBrowseLayout = (RelativeLayout) findViewById(R.id.browse_layout);
		mBrowseText = (TextView) findViewById(R.id.browse_text);
		mBrowseLineView = findViewById(R.id.browse_line);

		// The studying list wraps a SwipeMenuListView so rows can be swiped to delete, while the
		// liked and browsed lists wrap a plain ListView.
		mStudyRefreshView = (PullToRefreshSwipeListView) findViewById(R.id.register_refresh_view);
		mStudyRefreshView.setOnRefreshListener(mRegisterRefreshListener);
		mStudyListView = mStudyRefreshView.getRefreshableView();
		mStudyListView.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		mStudyListView.setDividerHeight(0);
		mStudyListView.setOnItemClickListener(mRegisterOnItemClickListener);

		mLikeRefreshView = (PullToRefreshListView) findViewById(R.id.like_refresh_view);
		mLikeRefreshView.setOnRefreshListener(mLikeRefreshListener);
		mLikeListView = mLikeRefreshView.getRefreshableView();
		mLikeListView.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		mLikeListView.setDividerHeight(0);
		mLikeListView.setOnItemClickListener(mLikeOnItemClickListener);

		mBrowseRefreshView = (PullToRefreshListView) findViewById(R.id.browse_refresh_view);
		mBrowseRefreshView.setOnRefreshListener(mBrowseRefreshListener);
		mBrowseListView = mBrowseRefreshView.getRefreshableView();
		mBrowseListView.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		mBrowseListView.setDividerHeight(0);
		mBrowseListView.setOnItemClickListener(mBrowseOnItemClickListener);

		// Needs mStudyListView, so it must run after that field is assigned above.
		initSwipeMenu();
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightText.setOnClickListener(this);

		mStudyLayout.setOnClickListener(this);
		mLikeLayout.setOnClickListener(this);
		mBrowseLayout.setOnClickListener(this);
	}

	/**
	 * Responses for this screen arrive through the HttpRequestCallBack fields further down rather
	 * than here.
	 */
	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_layout:
			// No request here, because onCreate already loaded the studying list.
			changeTab(TAB_STUDY);
			break;
		case R.id.like_layout:
			changeTab(TAB_LIKE);
			// The liked tab loads only while its adapter is still null. If the first request
			// fails, the adapter stays null and the next click on the tab retries. Once rows
			// exist, switching back shows the kept rows until the user pulls to refresh.
			if (mLikeAdapter == null) {
				likeRequest();
			}
			break;
		case R.id.browse_layout:
			changeTab(TAB_BROWSE);
			// Same lazy first load as the liked tab.
			if (mBrowseAdapter == null) {
				browseRequest();
			}
			break;
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_text:
			startActivity(new Intent(this, RechargeActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 页面基础信息
	 * 
	 * @param model
	 */
	private void initBaseData(MyCurriculumModel model) {
		// Only the first non-null model fills the header. Pulling to refresh later does not update
		// the name, photo or balance.
		if (myInfo == null && model != null) {
			myInfo = model;
			// The photo is loaded only when a URL is present, so an empty URL leaves the image
			// view as the layout defines it.
			if (!StringUtil.isNullOrEmpty(model.getPhotoUrl())) {
				ImageLoadManager.getInstance().loadImage(mHeaderImg,
						model.getPhotoUrl(), 0);
			}
			mNameText.setText(model.getName());
			// The balance is divided by 100.0 and printed as a double; for example, 1250 shows
			// "12.5" and 1200 shows "12.0".
			mBalanceText.setText(String.valueOf(model.getBalance() / 100.0));
		}
	}

	/**
	 * 选项卡切换
	 * 
	 * @param index
	 *            选择索引
	 */
	private void changeTab(int index) {
		// Clicking the tab that is already shown does nothing, which also keeps the visible list
		// in place.
		if (tabIndex != index) {
			tabIndex = index;
			// Deselects every label and hides all three lists before the chosen tab is turned on,
			// so only one list is visible. An unknown index leaves all three hidden.
			clearStatus();
			switch (index) {
			case TAB_STUDY:
				mStudyText.setSelected(true);
				mStudyLineView.setSelected(true);
				mStudyRefreshView.setVisibility(View.VISIBLE);
				break;
			case TAB_LIKE:
				mLikeText.setSelected(true);
				mLikeLineView.setSelected(true);
				mLikeRefreshView.setVisibility(View.VISIBLE);
				break;
			case TAB_BROWSE:
				mBrowseText.setSelected(true);
				mBrowseLineView.setSelected(true);
				mBrowseRefreshView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 清空选项卡状态
	 */
	private void clearStatus() {
		mStudyText.setSelected(false);
		mStudyLineView.setSelected(false);
		mLikeText.setSelected(false);
		mLikeLineView.setSelected(false);
		mBrowseText.setSelected(false);
		mBrowseLineView.setSelected(false);

		mStudyRefreshView.setVisibility(View.GONE);
		mLikeRefreshView.setVisibility(View.GONE);
		mBrowseRefreshView.setVisibility(View.GONE);
	}

	/**
	 * 在学适配器
	 */
	private void setStudyAdapter(List<CurriculumModel> list) {
		// The first response creates the adapter and attaches it, whatever the refresh flag says.
		// After that, a refresh replaces the rows and a load-more appends them.
		if (mStudyAdapter == null) {
			mStudyAdapter = new StudyCurriculumAdapter(this);
			mStudyAdapter.setDataList(list);
			mStudyListView.setAdapter(mStudyAdapter);
		} else {
			if (studyIsRefresh) {
				mStudyAdapter.setDataList(list);
			} else {
				mStudyAdapter.appendList(list);
			}
		}
	}

	/**
	 * 喜欢适配器
	 */
	private void setLikeAdapter(List<CurriculumModel> list) {
		// Same create-then-replace-or-append rule as the studying adapter, driven by
		// likeIsRefresh.
		if (mLikeAdapter == null) {
			mLikeAdapter = new CurriculumAdapter(this);
			mLikeAdapter.setDataList(list);
			mLikeListView.setAdapter(mLikeAdapter);
		} else {
			if (likeIsRefresh) {
				mLikeAdapter.setDataList(list);
			} else {
				mLikeAdapter.appendList(list);
			}
		}
	}

	/**
	 * 浏览适配器
	 */
	private void setBrowseAdapter(List<CurriculumModel> list) {
		// Same rule again, driven by browseIsRefresh.
		if (mBrowseAdapter == null) {
			mBrowseAdapter = new BrowseCurriculumAdapter(this);
			mBrowseAdapter.setDataList(list);
			mBrowseListView.setAdapter(mBrowseAdapter);
		} else {
			if (browseIsRefresh) {
				mBrowseAdapter.setDataList(list);
			} else {
				mBrowseAdapter.appendList(list);
			}
		}
	}

	/**
	 * 课程详情
	 */
	private void toDetail(long curriculumId) {
		Intent intent = new Intent(this, CurriculumDetailActivity.class);
		// The detail screen receives the course id under the "curriculum_id" extra as a long.
		intent.putExtra("curriculum_id", curriculumId);
		startActivity(intent);
	}

	/**
	 * 在学请求
	 */
	private void studyRequest() {
		// The page number changes before the request is sent. For example, a load-more from page 2
		// asks for page 3; if that fails, onRequestFailed brings the counter back to 2.
		if (studyIsRefresh) {
			studyPageNo = 1;
		} else {
			studyPageNo++;
		}

		JSONObject json = new JSONObject();
		json.put("type", TAB_STUDY);
		json.put("pageNo", studyPageNo);
		// The page size is fixed at 10 and must match across the three requests, since the
		// callbacks compare row counts with the server total.
		json.put("pageSize", 10);
		HttpRequestManager.sendRequest(HttpRequestURL.MY_CURRICULUM_URL, json,
				studyingCallBack, MyCurriculumModel.class);
	}

	/**
	 * 喜欢请求
	 */
	private void likeRequest() {
		if (likeIsRefresh) {
			likePageNo = 1;
		} else {
			likePageNo++;
		}

		JSONObject json = new JSONObject();
		json.put("type", TAB_LIKE);
		json.put("pageNo", likePageNo);
		json.put("pageSize", 10);
		HttpRequestManager.sendRequest(HttpRequestURL.MY_CURRICULUM_URL, json,
				likeCallBack, MyCurriculumModel.class);
	}

	/**
	 * 浏览请求
	 */
	private void browseRequest() {
		if (browseIsRefresh) {
			browsePageNo = 1;
		} else {
			browsePageNo++;
		}

		JSONObject json = new JSONObject();
		json.put("type", TAB_BROWSE);
		json.put("pageNo", browsePageNo);
		json.put("pageSize", 10);
		HttpRequestManager.sendRequest(HttpRequestURL.MY_CURRICULUM_URL, json,
				browseCallBack, MyCurriculumModel.class);
	}

	/**
	 * Holds the studying row's adapter index between the user's confirmation and the delete
	 * response; it is reset to -1 after the row is removed.
	 */
	private int delPosition = -1;// 删除位置

	/**
	 * 删除在学课程
	 */
	private void delRequest(long curriculumId) {
		// The loading dialog is dismissed in both branches of delCallBack.
		showLoadingDialog();
		JSONObject json = new JSONObject();
		json.put("courseId", curriculumId);
		// The response is parsed as a String, and its content is not read; only success or failure
		// matters.
		HttpRequestManager.sendRequest(HttpRequestURL.DELETE_CURRICULUM_URL,
				json, delCallBack, String.class);
	}

	/**
	 * 放弃学习确认对话框
	 */
	private void showDelConfirmDialog(final int position) {
		final Dialog dialog = new Dialog(MyCurriculumActivity.this,
				R.style.alert_dialog);
		dialog.setContentView(R.layout.group_quit_dialog);

		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		TextView cancelText = (TextView) dialog.findViewById(R.id.cancel);
		TextView confirmText = (TextView) dialog.findViewById(R.id.confirm);

		messageText.setText(getString(R.string.del_confirm_tip));
		// The view with id cancel carries the give-up action and the view with id confirm only
		// closes the dialog, so the labels are set to match that swap.
		cancelText.setText("放弃学习");
		cancelText.setTextColor(getResources().getColor(R.color.orange_1));
		confirmText.setText("取消");
		confirmText.setTextColor(getResources().getColor(R.color.status));

		confirmText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The position is saved before the request is sent, because the success callback
				// receives no row and removes by this index.
				delPosition = position;// 保存当前删除位置
				long id = mStudyAdapter.getItem(position)
						.getCourseId();
				delRequest(id);
			}
		});
		dialog.show();
	}

	/**
	 * 在学下拉刷新事件
	 */
	private PullToRefreshBase.OnRefreshListener<SwipeMenuListView> mRegisterRefreshListener = new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<SwipeMenuListView> refreshView) {
			// The flag must be set before studyRequest, which reads it to choose the page. The
			// callback reads it again to decide between replace and append, and the failure path
			// reads it to roll the page back.
			studyIsRefresh = true;
			studyRequest();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<SwipeMenuListView> refreshView) {
			// A pull-up means load-more: the page advances and the new rows are appended.
			studyIsRefresh = false;
			studyRequest();
		}
	};

	/**
	 * 喜欢下拉刷新事件
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> mLikeRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Pull-down on the liked list restarts it at page 1.
			likeIsRefresh = true;
			likeRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up on the liked list fetches the next page.
			likeIsRefresh = false;
			likeRequest();
		}
	};

	/**
	 * 浏览下拉刷新事件
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> mBrowseRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Pull-down on the browsed list restarts it at page 1.
			browseIsRefresh = true;
			browseRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up on the browsed list fetches the next page.
			browseIsRefresh = false;
			browseRequest();
		}
	};

	/**
	 * 在学课程ITEM点击事件
	 */
	private AdapterView.OnItemClickListener mRegisterOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The course id comes from the adapter's item at the clicked position, not from the
			// listener's id argument.
			long curriculumId = mStudyAdapter
					.getItem(position).getCourseId();
			toDetail(curriculumId);
		}
	};

	/**
	 * 喜欢课程ITEM点击事件
	 */
	private AdapterView.OnItemClickListener mLikeOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Same lookup against the liked adapter.
			long curriculumId = mLikeAdapter
					.getItem(position).getCourseId();
			toDetail(curriculumId);
		}
	};

	/**
	 * 浏览课程ITEM点击事件
	 */
	private AdapterView.OnItemClickListener mBrowseOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Same lookup against the browsed adapter.
			long curriculumId = mBrowseAdapter
					.getItem(position).getCourseId();
			toDetail(curriculumId);
		}
	};

	/**
	 * 在学课程回调
	 */
	private HttpRequestCallBack<MyCurriculumModel> studyingCallBack = new HttpRequestCallBack<MyCurriculumModel>() {

		@Override
		public void onRequestSuccess(MyCurriculumModel responseInfo,
				boolean isCache) {
			// Both completion calls are made because the callback does not record which gesture
			// started the request.
			mStudyRefreshView.onPullUpRefreshComplete();
			mStudyRefreshView.onPullDownRefreshComplete();
			if (responseInfo != null) {
				// Only the studying callback fills the header, so the header stays empty until a
				// studying response arrives.
				initBaseData(responseInfo);
				setStudyAdapter(responseInfo.getCourseList());
				// For example, with a total of 23, the row counts after pages 1, 2 and 3 are 10,
				// 20 and 23; at 23, the check 23 >= 23 turns load-more off.
				if (mStudyAdapter.getCount() >= responseInfo.getTotalCount()) {
					mStudyRefreshView.setScrollLoadEnabled(false);
				} else {
					mStudyRefreshView.setScrollLoadEnabled(true);
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			mStudyRefreshView.onPullUpRefreshComplete();
			mStudyRefreshView.onPullDownRefreshComplete();
			// Only a failed load-more undoes the page increment. A failed refresh leaves the page
			// at 1 and keeps the rows already shown.
			if (!studyIsRefresh) {
				studyPageNo--;
			}
			// The error is shown, and the refresh indicators were already stopped above, so the
			// list stays usable.
			showErrorMsg(error);
		}
	};

	/**
	 * 喜欢课程回调
	 */
	private HttpRequestCallBack<MyCurriculumModel> likeCallBack = new HttpRequestCallBack<MyCurriculumModel>() {

		@Override
		public void onRequestSuccess(MyCurriculumModel responseInfo,
				boolean isCache) {
			mLikeRefreshView.onPullUpRefreshComplete();
			mLikeRefreshView.onPullDownRefreshComplete();
			// A null response leaves the list and the load-more state unchanged.
			if (responseInfo != null) {
				setLikeAdapter(responseInfo.getCourseList());
				// Load-more stays on only while the liked rows shown are fewer than the server
				// total.
				if (mLikeAdapter.getCount() >= responseInfo.getTotalCount()) {
					mLikeRefreshView.setScrollLoadEnabled(false);
				} else {
					mLikeRefreshView.setScrollLoadEnabled(true);
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			mLikeRefreshView.onPullUpRefreshComplete();
			mLikeRefreshView.onPullDownRefreshComplete();
			// Rolls back the page increment made by a failed liked load-more.
			if (!likeIsRefresh) {
				likePageNo--;
			}
			showErrorMsg(error);
		}
	};

	/**
	 * 浏览课程回调
	 */
	private HttpRequestCallBack<MyCurriculumModel> browseCallBack = new HttpRequestCallBack<MyCurriculumModel>() {

		@Override
		public void onRequestSuccess(MyCurriculumModel responseInfo,
				boolean isCache) {
			mBrowseRefreshView.onPullUpRefreshComplete();
			mBrowseRefreshView.onPullDownRefreshComplete();
			if (responseInfo != null) {
				setBrowseAdapter(responseInfo.getCourseList());
				// Same rule against the browsed total.
				if (mBrowseAdapter.getCount() >= responseInfo.getTotalCount()) {
					mBrowseRefreshView.setScrollLoadEnabled(false);
				} else {
					mBrowseRefreshView.setScrollLoadEnabled(true);
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			mBrowseRefreshView.onPullUpRefreshComplete();
			mBrowseRefreshView.onPullDownRefreshComplete();
			// Rolls back the page increment made by a failed browsed load-more.
			if (!browseIsRefresh) {
				browsePageNo--;
			}
			showErrorMsg(error);
		}
	};

	/**
	 * 删除课程回调
	 */
	private HttpRequestCallBack<String> delCallBack = new HttpRequestCallBack<String>() {

		@Override
		public void onRequestSuccess(String responseInfo, boolean isCache) {
			dismissLoadingDialog();
			showToast("删除成功");
			// Removes the row locally by its saved index and redraws the list without fetching
			// again, so the server total used for load-more is not recounted.
			mStudyAdapter.getData().remove(delPosition);
			mStudyAdapter.notifyDataSetChanged();
			delPosition = -1;
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			// On failure, the row and delPosition stay as they were.
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	/**
	 * 初始化在学列表的侧滑删除菜单
	 */
	private void initSwipeMenu() {
		// step 1. create a SwipeMenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "删除" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						MyCurriculumActivity.this);
				// The delete item has a fixed red background and is 60dp wide, converted to pixels
				// by StringUtil.dip2px.
				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(
								0xF9,
								0x3F, 0x25)));
				deleteItem.setWidth(StringUtil.dip2px(MyCurriculumActivity.this,
						60));
				deleteItem.setIcon(R.drawable.ico_im_delete);
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mStudyListView.setMenuCreator(creator);

		// step 2. listener item click event
		mStudyListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Index 0 is the only item the creator adds, the delete entry; it opens
						// the confirmation dialog for the swiped row.
						switch (index) {
						case 0:
							showDelConfirmDialog(position);
							break;
						}
						return false;
					}
				});
	}
}
