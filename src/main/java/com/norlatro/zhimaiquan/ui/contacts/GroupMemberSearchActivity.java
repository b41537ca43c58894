/*
 * Searches for members as the user types, by name, job or company, optionally limited to one
 * group, and returns the members ticked in the results. isSearch and isChange let only one request
 * be in flight: edits made while a reply is pending set isChange, and a successful reply triggers
 * one more search with the box's current text. Choosing a different type from the popup searches
 * again at once. On completion the rows flagged as chosen are returned under "data". The list
 * passed in as "choose_list" is handed to the adapter when it is first created.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.model.FriendsModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.adapter.GroupMemberSearchAdapter;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子成员搜索
 * 
 */
public class GroupMemberSearchActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Group to search in; the default of -1 means no ringId is sent and the search is not limited
	 * to a group.
	 */
	public static final String KEY_GROUP_ID = "group_id";

	/**
	 * Values sent as bizType, chosen from the current type by getBizType.
	 */
	public static final String TYPE_NAME_STR = "name";
	public static final String TYPE_JOB_STR = "job";
	public static final String TYPE_COMPANY_STR = "company";

	private LinearLayout mSearchTypeLayout;
	private TextView mSearchTypeText;
	private EditText mSearchContentEdit;
	private TextView mCompleteText;
	private ListView mListView;

	private GroupMemberSearchAdapter mAdapter;

	private long groupId;

	/**
	 * isSearch is true while a request is outstanding; isChange records that the text changed
	 * during that wait.
	 */
	private boolean isSearch = false;
	private boolean isChange = false;

	/**
	 * Internal type codes; getBizType turns each into the matching string constant.
	 */
	private static final int TYPE_NAME = 0;
	private static final int TYPE_POST = 1;
	private static final int TYPE_COMPANY = 2;

	private int type = TYPE_NAME;
	/**
	 * Read from the "choose_list" extra and is null when that extra is absent; reaches the adapter
	 * only on its first creation.
	 */
	private List<FriendModel> chooseList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_member_search);
		initView();
		setOnclickListener();
		groupId = getIntent().getLongExtra(KEY_GROUP_ID, -1);
		chooseList = (List<FriendModel>) getIntent().getSerializableExtra("choose_list");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, giving the query box focus and asking the input method to show the
		// keyboard.
		mSearchContentEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}

	@Override
	public void initView() {
		mSearchTypeLayout = (LinearLayout) findViewById(R.id.search_type_layout);
		mSearchTypeText = (TextView) findViewById(R.id.search_type);
		mSearchContentEdit = (EditText) findViewById(R.id.search_content);
		mCompleteText = (TextView) findViewById(R.id.complete);
		mListView = (ListView) findViewById(R.id.search_list);
		mSearchContentEdit.addTextChangedListener(mWatcher);
	}

	@Override
	public void setOnclickListener() {
		mSearchTypeLayout.setOnClickListener(this);
		mCompleteText.setOnClickListener(this);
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
		case R.id.complete:
			doComplete();
			break;
		default:
			break;
		}
	}

	/**
	 * The first call creates the adapter and gives it chooseList before any rows; later calls only
	 * swap the rows.
	 */
	public void setAdapter(List<FriendModel> list) {
		if (mAdapter == null) {
			mAdapter = new GroupMemberSearchAdapter(this);
			mAdapter.setChooseData(chooseList);
			mAdapter.setDataList(list);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setDataList(list);
		}
	}

	/**
	 * A new popup is inflated on each tap; every option dismisses it, and only picking a type
	 * different from the current one updates the label and searches again with the current text.
	 */
	private void showChooseView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.im_choose_type, null);
		final PopupWindow pw = new PopupWindow(view);
		LinearLayout name = (LinearLayout) view.findViewById(R.id.name_layout);
		LinearLayout post = (LinearLayout) view.findViewById(R.id.post_layout);
		LinearLayout company = (LinearLayout) view
				.findViewById(R.id.company_layout);
		name.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pw.dismiss();
				if (type != TYPE_NAME) {
					mSearchTypeText.setText(getString(R.string.name));
					type = TYPE_NAME;
					doSearch();
				}
			}
		});
		post.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						pw.dismiss();
						if (type != TYPE_POST) {
							mSearchTypeText.setText(getString(R.string.post_title));
							type = TYPE_POST;
							doSearch();
						}
					}
				});

		company.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						pw.dismiss();
						if (type != TYPE_COMPANY) {
							mSearchTypeText.setText(getString(R.string.company));
							type = TYPE_COMPANY;
							doSearch();
						}
					}
				});

		// A background plus focusable and outside-touchable lets a touch outside the popup dismiss
		// it.
		pw.setBackgroundDrawable(getResources().getDrawable(
				android.R.color.transparent));
		pw.setFocusable(true);
		pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw.setOutsideTouchable(true);
		pw.showAsDropDown(mSearchTypeLayout);
	}

	private void doSearch() {
		String query = mSearchContentEdit.getText().toString().trim();
		// An empty or blank query sends nothing and leaves both flags as they were, so clearing
		// the box keeps the last results on screen.
		if (!StringUtil.isNullOrEmpty(query)) {
			// isChange is reset before sending, so only edits made after this point cause a
			// follow-up search.
			isChange = false;
			isSearch = true;
			JSONObject request = new JSONObject();
			request.put("query", query);
			request.put("bizType", getBizType());
			if(groupId != -1){
				request.put("ringId", groupId);
			}
			HttpRequestManager
					.sendRequest(HttpRequestURL.GROUP_MEMBER_SEARCH_URL,
							request, searchCallBack, FriendsModel.class);
		}
	}

	/**
	 * Any code other than the three known types maps to an empty string.
	 */
	private String getBizType() {
		String bizType = "";
		switch (type) {
		case TYPE_NAME:
			bizType = TYPE_NAME_STR;
			break;
		case TYPE_POST:
			bizType = TYPE_JOB_STR;
			break;
		case TYPE_COMPANY:
			bizType = TYPE_COMPANY_STR;
			break;
		default:
			break;
		}
		return bizType;
	}

	private HttpRequestCallBack<FriendsModel> searchCallBack = new HttpRequestCallBack<FriendsModel>() {
		@Override
		public void onRequestSuccess(FriendsModel response, boolean cached) {
			// Example: typing "a" sends a search; typing "ab" and "abc" before the reply sets
			// isChange, so the rows for "a" are shown and then "abc" is searched. A null response
			// skips the follow-up, and the pending edit waits for the next keystroke.
			isSearch = false;
			if (response != null) {
				setAdapter(response.getRows());
				if (isChange) {
					doSearch();
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			// On failure isChange is neither used nor cleared, so a pending edit is searched only
			// after the next text change.
			isSearch = false;
		}
	};

	private TextWatcher mWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Searches at once when idle; otherwise only flags the change for the success callback
			// to handle.
			if (!isSearch) {
				doSearch();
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
	
	/**
	 * Returns a result only when the adapter has at least one row; the returned list holds the
	 * rows flagged isChoose and may be empty. The local chooseList here is not the field.
	 */
	private void doComplete(){
		if(mAdapter != null){
			ArrayList<FriendModel> list = (ArrayList<FriendModel>) mAdapter.getData();
			if(list != null && list.size() > 0){
				ArrayList<FriendModel> chooseList = new ArrayList<FriendModel>();
				for(FriendModel model : list){
					if(model.isChoose()){
						chooseList.add(model);
					}
				}
				Intent intent = new Intent();
				intent.putExtra("data", chooseList);
				setResult(RESULT_OK, intent);
			}
		}
		finish();
	}

}
