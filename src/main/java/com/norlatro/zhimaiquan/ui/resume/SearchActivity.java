/*
 * Runs a search screen whose mode, read from the launching intent, picks which server lookup runs
 * and what a tap on a result does. Each text change calls doSearch, which asks SearchManager for
 * matches; onResult copies the returned rows into mDatas and shows them through SearchAdapter. The
 * isSearch and isChange flags keep one request in flight, and a change typed meanwhile is searched
 * once the reply arrives. In the company-with-history mode an empty box shows saved history, and
 * picks open company screens and are recorded. In the other modes a pick is returned to the caller
 * as an activity result.
 */
package com.norlatro.zhimaiquan.ui.resume;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.search.SearchManager;
import com.norlatro.zhimaiquan.model.SearchModel;
import com.norlatro.zhimaiquan.model.SearchResultModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.company.CompanyDetailActivity;
import com.norlatro.zhimaiquan.ui.company.CompanySearchResultActivity;
import com.norlatro.zhimaiquan.ui.company.adapter.SearchHistoryAdapter;
import com.norlatro.zhimaiquan.ui.company.adapter.SearchHistoryDataProvider.SearchTypeConstant;
import com.norlatro.zhimaiquan.ui.company.adapter.SearchHistoryDataProvider;
import com.norlatro.zhimaiquan.ui.company.model.SearchHistoryInfo;
import com.norlatro.zhimaiquan.ui.resume.adapter.SearchAdapter;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Modes are read from the SEARCH_TYPE_KEY extra, and a missing extra means TYPE_COMPANY. Only
	 * TYPE_COMPANY_WITH_HISTORY shows history and starts company screens itself; the other four
	 * return a SearchModel under CHOOSE_KEY.
	 */
	public static final int TYPE_COMPANY = 0;
	public static final int TYPE_POST = 1;
	public static final int TYPE_SCHOOL = 2;
	public static final int TYPE_MAJOR = 3;
	public static final int TYPE_COMPANY_WITH_HISTORY = 4;
	public static final String SEARCH_TYPE_KEY = "search_type";
	public static final String SEARCH_ID_KEY = "search_id";
	public static final String SEARCH_WORD_KEY = "search_word";

	public static final String CHOOSE_KEY = "choose";

	private Button mConfirmBtn;
	private ImageView mBackImg;
	private EditText mSearchContentEdit;
	private ListView mSearchListView;

	private Class<android.app.Activity> mBackClass;
	/**
	 * Holds the titles of the current result rows in the same order as mResults rows, so one list
	 * position indexes both.
	 */
	private List<String> mDatas = new ArrayList<String>();
	private SearchResultModel mResults = null;
	private SearchAdapter mAdapter;

	private int type;
	/**
	 * isSearch is true while a request is in flight; isChange notes that the text changed
	 * meanwhile, so the reply can start one more search for the latest text instead of one per
	 * keystroke.
	 */
	private boolean isChange = false;
	private boolean isSearch = false;
	String mSearchWord;
	private SearchHistoryAdapter mHistoryAdapter;
	SearchHistoryDataProvider mSearchProvider;

	private TextWatcher mWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// While a request is pending, the edit is only flagged. Otherwise an emptied box
			// returns to history and any other text starts a lookup.
			if (!isSearch) {
				if (StringUtil.isNullOrEmpty(mSearchContentEdit.getText()
						.toString())) {
					showSearchHistory();
				} else {
					doSearch();
				}
			} else {
				isChange = true;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes mResults rows directly, which works because mDatas was built
			// from those same rows in order.
			SearchModel model = mResults.getRows().get(position);
			Intent intent;
			switch (type) {
			case TYPE_COMPANY_WITH_HISTORY:
				// A non-empty key is parsed as a numeric company id, and Long.valueOf throws on
				// non-numeric text. An empty key marks a keyword row, which is saved to history
				// with id 0.
				if (!StringUtil.isNullOrEmpty(model.getKey())) {
					startCompanyDetailActivity(Long.valueOf(model.getKey()));
					addHistoryWord(SearchTypeConstant.ID, model.getTitle(),
							Long.valueOf(model.getKey()));
				} else {
					startCompanySearchResultActivity(model.getTitle());
					addHistoryWord(SearchTypeConstant.KEYWORD, model.getTitle(), 0);
				}
				break;
			default:
				// Picker modes hand the whole server row back to the caller, then the shared
				// finish below closes the screen.
				intent = new Intent();
				intent.putExtra(CHOOSE_KEY, model);
				setResult(Activity.RESULT_OK, intent);
				break;
			}
			SearchActivity.this.finish();
		}
	};
	private AdapterView.OnItemClickListener mOnHistoryItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			SearchHistoryInfo info = mSearchProvider.getHistoryInfo(position);
			// A null entry leaves the screen open. In modes other than the history mode, a valid
			// tap only closes the screen.
			if (info != null) {
				switch (type) {
				case TYPE_COMPANY_WITH_HISTORY:
					if (info.getSearchType() == SearchTypeConstant.ID) {
						startCompanyDetailActivity(info.getClassificationId());
					} else {
						startCompanySearchResultActivity(info.getKeyword());
					}
					break;
				default:
					break;
				}
				SearchActivity.this.finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		type = getIntent().getIntExtra(SEARCH_TYPE_KEY, TYPE_COMPANY);
		mSearchWord = getIntent().getStringExtra(SEARCH_WORD_KEY);
		init();
		initSearchHint();
		initSearchData();
		// A preset word from SEARCH_WORD_KEY is placed in the box and searched at once; without
		// one, history is shown.
		if (!StringUtil.isNullOrEmpty(mSearchWord)) {
			mSearchContentEdit.setText(mSearchWord);
			doSearch();
		} else {
			showSearchHistory();
		}

	}

	private void initSearchData() {
		mSearchProvider = new SearchHistoryDataProvider(getApplicationContext());
		mSearchProvider.updateHistoryList(type);
		mHistoryAdapter = new SearchHistoryAdapter(getApplicationContext());
		mHistoryAdapter.setProductType(type);
		mAdapter = new SearchAdapter(getApplicationContext());
	}

	private void showSearchHistory() {
		// Other modes change nothing here, so emptying the box leaves the last results on screen.
		switch (type) {
		case TYPE_COMPANY_WITH_HISTORY:
			mSearchListView.setOnItemClickListener(mOnHistoryItemClickListener);
			mSearchListView.setAdapter(mHistoryAdapter);
			mHistoryAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	private void addHistoryWord(int searchType, String word, long id) {
		switch (this.type) {
		case TYPE_COMPANY_WITH_HISTORY:
			mSearchProvider.setSearchedWords(searchType, word, id, this.type);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResult(int action, ResponseData data) {
		if (data.code == ResponseCode.HTTP_SUCCESS) {

			// The previous rows list is emptied before mResults points at the new reply.
			if (mResults != null) {
				List<SearchModel> list = mResults.getRows();
				if (list != null) {
					list.clear();
				}
			}

			mResults = (SearchResultModel) data.data;
			if (mDatas.size() > 0) {
				mDatas.clear();
			}
			List<SearchModel> list = mResults.getRows();
			if (list != null) {
				for (SearchModel model : list) {
					mDatas.add(model.getTitle());
				}
			}
			// Rebinds the list to the new titles and to the result click listener.
			showServerHint();
			isSearch = false;
			// Reissues the search for text typed while this reply was pending, so the last edit is
			// always the one shown.
			if (isChange) {
				// 在此添加查询 保证查询最后一个请求
				doSearch();
			}
		} else {
			// On a failed reply only isSearch is cleared, so the next keystroke searches right
			// away.
			isSearch = false;
		}
	}

	@Override
	public void onError() {
		super.onError();
		// Clears the in-flight flag so later typing can search again.
		isSearch = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.confirm_btn:
			// 判断类型
			switch (type) {
			case TYPE_MAJOR:
			case TYPE_COMPANY:
			case TYPE_POST:
			case TYPE_SCHOOL:
				// Free text becomes the choice. For example, typing " Acme " returns title "Acme"
				// with key "-1", a key no server row is read with here.
				SearchModel model = new SearchModel();
				model.setTitle(mSearchContentEdit.getText().toString().trim());
				model.setKey("-1");
				Intent intent = new Intent();
				intent.putExtra(CHOOSE_KEY, model);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			case TYPE_COMPANY_WITH_HISTORY:
				// Passing -1 always takes the keyword path; empty text makes jumpToResult return
				// without closing the screen.
				jumpToResult(mSearchContentEdit.getText().toString(), -1);
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void initView() {
		mBackImg = (ImageView) findViewById(R.id.back_img);
		mSearchContentEdit = (EditText) findViewById(R.id.search_content);
		mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
		mSearchContentEdit.addTextChangedListener(mWatcher);
		mSearchListView = (ListView) findViewById(R.id.search_list);
	}

	@Override
	public void setOnclickListener() {
		mBackImg.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
	}

	private void doSearch() {
		String searchContent = mSearchContentEdit.getText().toString();
		SearchManager manager = null;
		switch (type) {
		case TYPE_COMPANY:
		case TYPE_COMPANY_WITH_HISTORY:
			// Each mode builds a fresh SearchManager with this activity and its own numeric first
			// argument; the reply is handled in onResult or onError.
			manager = new SearchManager(this);
			manager.getCompanys(40, searchContent);
			break;
		case TYPE_POST:
			manager = new SearchManager(this);
			manager.getJobs(38, searchContent);
			break;
		case TYPE_SCHOOL:
			manager = new SearchManager(this);
			manager.getSchools(39, searchContent);
			break;
		case TYPE_MAJOR:
			manager = new SearchManager(this);
			manager.getMajors(56, searchContent);
			break;

		default:
			break;
		}
		// The flags are set after the request is sent, so edits arriving before the reply only
		// mark isChange.
		isChange = false;
		isSearch = true;
	}

	public void setClass(Class<android.app.Activity> backClass) {
		mBackClass = backClass;
	}

	private void showServerHint() {
		// The listener is swapped together with the adapter, so a tap is read against the list
		// that is on screen.
		mSearchListView.setOnItemClickListener(mOnItemClickListener);
		mAdapter.setData(mDatas);
		mSearchListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 实现跳转
	 */
	private void startCompanySearchResultActivity(String word) {
		Intent intent = new Intent(getApplicationContext(),
				CompanySearchResultActivity.class);
		intent.putExtra(SEARCH_WORD_KEY, word);
		startActivity(intent);
	}

	private void startCompanyDetailActivity(long id) {
		Intent intent = new Intent(this, CompanyDetailActivity.class);
		intent.putExtra(SEARCH_ID_KEY, id);
		startActivity(intent);
	}

	private void jumpToResult(String keyword, long id) {
		// With no keyword and no id there is nothing to open, so the screen stays.
		if (StringUtil.isNullOrEmpty(keyword) && id == -1) {
			return;
		}
		int searchType = 0;
		// An id of -1 means a keyword search. Any other id opens that company's detail.
		if (id == -1) {
			searchType = SearchTypeConstant.KEYWORD;
		} else {
			searchType = SearchTypeConstant.ID;
		}
		// The keyboard is hidden before another screen is started on top.
		hideSoftInput(getApplicationContext(), mSearchContentEdit);
		addHistoryWord(type, keyword, id);
		switch (type) {
		case SearchActivity.TYPE_COMPANY_WITH_HISTORY:
			if (searchType == SearchTypeConstant.ID) {
				startCompanyDetailActivity(id);
			} else {
				startCompanySearchResultActivity(keyword);
			}
			break;
		}
		// Closes the search screen so Back from the opened screen skips it.
		finish();
	}

	public void hideSoftInput(Context context, EditText editText) {
		// Returns quietly when either argument is null.
		if (editText == null || context == null) {
			return;
		}
		InputMethodManager m = (InputMethodManager) context
				.getSystemService(INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private void initSearchHint() {
		// TYPE_COMPANY_WITH_HISTORY and unknown modes match no case and keep an empty hint.
		String hint = "";
		switch (type) {
		case TYPE_COMPANY:
			hint = "请输入公司";
			break;
		case TYPE_POST:
			hint = "请输入职位";
			break;
		case TYPE_SCHOOL:
			hint = "请输入学校";
			break;
		case TYPE_MAJOR:
			hint = "请输入专业";
			break;
		}
		mSearchContentEdit.setHint(hint);
	}
}
