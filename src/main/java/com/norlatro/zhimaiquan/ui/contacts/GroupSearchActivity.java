/*
 * Each text change either starts a first-page search at once or, while a search is already out,
 * only sets isChange. When the answer arrives, a pending change discards it and searches page 1
 * again with the current text, so the list never shows results for text the user has since
 * changed. A pull-up clears isRefresh, which makes request ask for the next page and makes
 * setAdapter append rows instead of replacing them. A failed append rolls pageNo back, so the next
 * pull-up asks for the same page again.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.norlatro.zhimaiquan.model.GroupInfoModel;
import com.norlatro.zhimaiquan.model.GroupListModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.adapter.GroupAdapter;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 搜索圈子: searches the rings as the text changes, ten a page. The contacts screens search all
 * rings (SEARCH_GROUP_URL); the training RingFragment passes is_contact false and searches the
 * study rings (CURRICULUM_RING_SEARCH_URL). A ring opens GroupInfoActivity.
 */
public class GroupSearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * When the extra is absent, the screen searches all rings.
	 */
	public static final String KEY_IS_CONTACT = "is_contact";

	private EditText mSearchContentEdit;
	private TextView mCancelText;
	private PullToRefreshListView mRefreshView;
	private ListView mListView;

	private GroupAdapter mAdapter;

	private boolean isContact = true;
	/**
	 * Holds the last page requested; request sets it to 1 for a first page and adds 1 for an
	 * append.
	 */
	private int pageNo = 1;
	/** True for a first page, whose rows replace the list; false for a page to append. */
	private boolean isRefresh = true;

	/** At most one search is in flight; an edit made meanwhile reruns it once the answer arrives. */
	private boolean isSearch = false;
	/**
	 * Set by an edit made while a search is in flight, and cleared each time a request is sent.
	 */
	private boolean isChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_search);
		initView();
		setOnclickListener();
		isContact = getIntent().getBooleanExtra(KEY_IS_CONTACT, true);
	}

	@Override
	public void initView() {
		mSearchContentEdit = (EditText) findViewById(R.id.search_content);
		mCancelText = (TextView) findViewById(R.id.cancel);
		mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
		// Pull-down is off, so onPullDownToRefresh below never has work to do; new first pages
		// come only from text edits.
		mRefreshView.setPullRefreshEnabled(false);
		mRefreshView.setOnRefreshListener(mOnRefreshListener);
		mListView = mRefreshView.getRefreshableView();
		mListView.setOnItemClickListener(mOnItemClickListener);
		mSearchContentEdit.addTextChangedListener(mWatcher);
	}

	@Override
	public void setOnclickListener() {
		mCancelText.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Worked example: with pageNo 3 and isRefresh false the request asks for page 4; after an edit
	 * isRefresh is true and page 1 is asked for. The text is read from the box at send time, not
	 * taken from the watcher's argument.
	 */
	private void request() {
		String query = mSearchContentEdit.getText().toString().trim();
		// An empty box sends nothing and leaves the list as it is.
		if (StringUtil.isNullOrEmpty(query)) {
			return;
		}
		pageNo = isRefresh ? 1 : pageNo + 1;
		// The request about to go out carries the latest text, so earlier edits no longer need a
		// rerun.
		isChange = false;
		isSearch = true;
		JSONObject request = new JSONObject();
		request.put("pageNo", pageNo);
		request.put("pageSize", 10);
		// The two endpoints take different keys: the contacts search sends the session key with
		// query, while the study ring search sends only searchValue.
		if (isContact) {
			request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
			request.put("query", query);
			HttpRequestManager.sendRequest(HttpRequestURL.SEARCH_GROUP_URL, request, callBack,
					GroupListModel.class);
		} else {
			request.put("searchValue", query);
			HttpRequestManager.sendRequest(HttpRequestURL.CURRICULUM_RING_SEARCH_URL, request,
					callBack, GroupListModel.class);
		}
	}

	/**
	 * The first answer creates the adapter whatever isRefresh says. Worked example: a count of 25
	 * with pages of 10 keeps scroll loading on after pages 1 and 2 (10 and 20 rows) and turns it
	 * off after page 3 (25 rows).
	 */
	private void setAdapter(GroupListModel response) {
		if (mAdapter == null) {
			mAdapter = new GroupAdapter(this);
			mAdapter.setDataList(response.getRows());
			mListView.setAdapter(mAdapter);
		} else if (isRefresh) {
			mAdapter.setDataList(response.getRows());
		} else {
			mAdapter.appendList(response.getRows());
		}
		// Scroll loading stays on until the rows shown reach the count the server reports.
		mRefreshView.setScrollLoadEnabled(mAdapter.getCount() < response.getCount());
	}

	private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Clearing isRefresh makes request increment pageNo and makes setAdapter append.
			isRefresh = false;
			request();
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			GroupInfoModel model = mAdapter.getItem(position);
			Intent intent = new Intent(GroupSearchActivity.this, GroupInfoActivity.class);
			intent.putExtra(GroupInfoActivity.KEY_RING_ID, model.getRingId());
			startActivity(intent);
		}
	};

	private HttpRequestCallBack<GroupListModel> callBack = new HttpRequestCallBack<GroupListModel>() {

		@Override
		public void onRequestSuccess(GroupListModel response, boolean cached) {
			// The in-flight flag is cleared first so that the rerun below is allowed to start.
			isSearch = false;
			// Ends the pull-up indicator for first pages and appends alike.
			mRefreshView.onPullUpRefreshComplete();
			// A pending edit makes this answer stale; it is dropped and page 1 is fetched for the
			// current text.
			if (isChange) {
				isRefresh = true;
				request();
			} else if (response != null) {
				setAdapter(response);
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			isSearch = false;
			mRefreshView.onPullUpRefreshComplete();
			// A failed append steps pageNo back, so the next pull-up retries the same page; a
			// failed first page leaves pageNo at 1.
			if (!isRefresh) {
				pageNo--;
			}
			showErrorMsg(error);
			if (isChange) {
				isRefresh = true;
				request();
			}
		}
	};

	private TextWatcher mWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on every change to the box, deletions included; while a search is out, the edit
			// is only recorded and the callback reruns it.
			if (!isSearch) {
				isRefresh = true;
				request();
			} else {
				isChange = true;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
