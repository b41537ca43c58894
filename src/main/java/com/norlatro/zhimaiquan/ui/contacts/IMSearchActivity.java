/*
 * Lets the user search people by one of three types, showing a list that holds either the saved
 * history for that type or the server's suggestions for the typed text. The text watcher drives
 * doSearch, and isSearch and isChange keep only one suggestion request out at a time. The
 * suggestion callback fills mRows, which both the list adapter and item clicks read. Picking a
 * type in the popup reruns doSearch for the new type. A chosen row or the search button goes
 * through toResult, which stamps the type, saves the model to history and starts
 * IMSearchResultActivity with the query and type.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.db.IMSearchDbHelper;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.SearchModel;
import com.norlatro.zhimaiquan.model.SearchResultModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 找人: search people by name, post or company. An empty box lists this type's earlier searches
 * (IMSearchDbHelper); typing lists IM_SEARCH_SUGGEST's suggestions. A picked row or the search
 * button is saved to the history and opens IMSearchResultActivity.
 */
public class IMSearchActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mSearchTypeLayout;
	private TextView mSearchTypeText;
	private EditText mSearchContentEdit;
	private Button mSearchBtn;
	private ListView mListView;

	/** Rows shown in the list: the history or the suggestions, whichever is up. */
	private List<SearchModel> mRows = new ArrayList<SearchModel>();

	/**
	 * Starts as the name type, the first of the popup's three choices, and is sent with every
	 * suggestion request, history read and result launch.
	 */
	private String bizType = GroupMemberSearchActivity.TYPE_NAME_STR;

	/**
	 * At most one suggestion request is in flight; an edit made meanwhile reruns it with the
	 * current text once the answer arrives.
	 */
	private boolean isSearch = false;
	private boolean isChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_search);
		// initView must run before showHistory, which fills mListView.
		initView();
		setOnclickListener();
		// The box starts empty, so the list opens on the name type's history.
		showHistory();
	}

	@Override
	public void initView() {
		mSearchTypeLayout = (LinearLayout) findViewById(R.id.search_type_layout);
		mSearchTypeText = (TextView) findViewById(R.id.search_type);
		mSearchContentEdit = (EditText) findViewById(R.id.search_content);
		mSearchBtn = (Button) findViewById(R.id.search_btn);
		mListView = (ListView) findViewById(R.id.search_list);
		mSearchContentEdit.addTextChangedListener(mWatcher);
		mListView.setOnItemClickListener(mOnItemClickListener);
	}

	@Override
	public void setOnclickListener() {
		mSearchTypeLayout.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_type_layout:
			showChooseView();
			break;
		case R.id.search_btn:
			// Trimmed so a query of only spaces starts nothing; the button builds a fresh model
			// that holds only the title.
			String query = mSearchContentEdit.getText().toString().trim();
			if (!StringUtil.isNullOrEmpty(query)) {
				SearchModel model = new SearchModel();
				model.setTitle(query);
				toResult(model);
			}
			break;
		default:
			break;
		}
	}

	private void toResult(SearchModel model) {
		// The current type is stamped on every model, so a history row picked after switching type
		// is saved and searched under the new type.
		model.setBizType(bizType);
		// Saved before the result screen starts; history rows and suggestions both pass through
		// this save.
		IMSearchDbHelper.getInstance(this).insertHistory(model);
		Intent intent = new Intent(this, IMSearchResultActivity.class);
		intent.putExtra(IMSearchResultActivity.KEY_QUERY, model.getTitle());
		intent.putExtra(IMSearchResultActivity.KEY_BIZ_TYPE, bizType);
		startActivity(intent);
	}

	private void setRows(List<SearchModel> rows) {
		// mRows keeps the models in the same order as the titles handed to the adapter, so a list
		// position maps straight back to its model in the item listener; a null list shows as
		// empty.
		mRows = rows == null ? new ArrayList<SearchModel>() : rows;
		List<String> titles = new ArrayList<String>();
		for (SearchModel model : mRows) {
			titles.add(model.getTitle());
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				titles));
	}

	private void showHistory() {
		setRows(IMSearchDbHelper.getInstance(this).getHistory(bizType));
	}

	/**
	 * Empty text shows the history of the current type instead of asking for suggestions.
	 */
	private void doSearch() {
		String query = mSearchContentEdit.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(query)) {
			showHistory();
			return;
		}
		// isChange is cleared before sending, so only edits made after this point trigger a rerun.
		isChange = false;
		isSearch = true;
		JSONObject request = new JSONObject();
		request.put("query", query);
		request.put("bizType", bizType);
		HttpRequestManager.sendRequest(HttpRequestURL.IM_SEARCH_SUGGEST, request, suggestCallBack,
				SearchResultModel.class);
	}

	private void changeType(String type, int nameRes) {
		// Picking the type already in use does nothing; otherwise the label changes and doSearch
		// refreshes the list for the new type, showing history if the box is empty.
		if (!bizType.equals(type)) {
			bizType = type;
			mSearchTypeText.setText(getString(nameRes));
			doSearch();
		}
	}

	private void showChooseView() {
		View view = LayoutInflater.from(this).inflate(R.layout.im_choose_type, null);
		final PopupWindow pw = new PopupWindow(view);
		view.findViewById(R.id.name_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pw.dismiss();
				changeType(GroupMemberSearchActivity.TYPE_NAME_STR, R.string.name);
			}
		});
		view.findViewById(R.id.post_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pw.dismiss();
				changeType(GroupMemberSearchActivity.TYPE_JOB_STR, R.string.post_title);
			}
		});
		view.findViewById(R.id.company_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pw.dismiss();
				changeType(GroupMemberSearchActivity.TYPE_COMPANY_STR, R.string.company);
			}
		});
		// With a background set and outside touch on, a tap outside the popup closes it, and focus
		// keeps the views below from taking that tap.
		pw.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		pw.setFocusable(true);
		pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setOutsideTouchable(true);
		// Drops down under the type selector it belongs to.
		pw.showAsDropDown(mSearchTypeLayout);
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes mRows, which setRows built in step with the adapter.
			toResult(mRows.get(position));
		}
	};

	private HttpRequestCallBack<SearchResultModel> suggestCallBack = new HttpRequestCallBack<SearchResultModel>() {
		@Override
		public void onRequestSuccess(SearchResultModel response, boolean cached) {
			// Cleared first so the rerun below can send a new request.
			isSearch = false;
			// An answer that arrives after the box was cleared leaves the history up.
			if (isChange) {
				// The answer is for older text, so it is dropped and the current text is searched
				// instead.
				doSearch();
			} else if (response != null
					&& !StringUtil.isNullOrEmpty(mSearchContentEdit.getText().toString().trim())) {
				setRows(response.getRows());
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			// On failure the list keeps what it showed, and a pending edit still gets its own
			// request.
			isSearch = false;
			if (isChange) {
				doSearch();
			}
		}
	};

	private TextWatcher mWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Example: typing "ab" quickly sends a request for "a"; "b" arrives while that request
			// is out and only sets isChange, and the callback then searches "ab".
			if (!isSearch) {
				doSearch();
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
