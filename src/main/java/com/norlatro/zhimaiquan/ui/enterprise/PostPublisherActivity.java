/*
 * Shows a job publisher's profile header and a paged list of the positions they posted, loaded
 * from USER_REWARD_LIST_URL by user id. onCreate reads the id from the intent and fires the first
 * request. Pull-down and pull-up set isRefresh before request() works out the page number, and the
 * shared callBack fills the header once, then replaces or appends list rows depending on that same
 * flag. Tapping the header opens the publisher's tiny resume, going through login first when no
 * session key is held; tapping a row opens a part-time or regular detail screen.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.PostPublisherModel;
import com.norlatro.zhimaiquan.model.PublishUserInfoModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.enterprise.adapter.PostPublisherAdapter;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.me.TinyResumeActivity;
import com.norlatro.zhimaiquan.ui.reward.PartTimeDetailActivity;
import com.norlatro.zhimaiquan.ui.reward.RewardDetailActivity;
import com.norlatro.zhimaiquan.ui.reward.model.RewardModel;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

/**
 * 
 * @ClassName: PostPublisherActivity
 * @Description: 职位发布人
 *
 */
public class PostPublisherActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key under which the caller passes the publisher's user id as a long; it is read
	 * with getLongExtra, so -1 is used when the extra is absent.
	 */
	public static final String KEY_USER_ID = "user_id";
	private RelativeLayout mBaseLayout;
	// 头像
	private ImageView mHeaderImg;
	// 姓名
	private TextView mNameText;
	// 职位
	private TextView mPositionText;
	// 公司
	private TextView mCompanyText;
	// 该用户发布的职位数量
	private TextView mPostNumText;
	// 职位
	private PostPublisherAdapter mAdapter;
	/**
	 * Publisher id sent with every list request and forwarded to the tiny resume screen.
	 */
	private long userId;
	/**
	 * Filled only from the first successful response, so a header tap before loading forwards a
	 * null name.
	 */
	private String userName;
	private PullToRefreshListView mRefreshView;
	private ListView mListView;
	/**
	 * Zero-based page index; a refresh resets it to 0 and a load-more advances it, e.g. refresh
	 * then two pull-ups send pages 0, 1, 2.
	 */
	private int pageNo = 0;
	/**
	 * Chooses reset-and-replace (true) versus advance-and-append (false); it is set before each
	 * request and read again when the response arrives. It starts true so the load from onCreate
	 * begins at page 0.
	 */
	private boolean isRefresh = true;
	/**
	 * Makes only the first successful response fill the publisher header; later pages skip it.
	 */
	private boolean isFirst = true;

	/**
	 * Both pull directions share request(); only the isRefresh flag differs, which picks the page
	 * and whether rows are replaced or appended.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			isRefresh = true;
			request();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			isRefresh = false;
			request();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_publisher);
		init();
		setTitleContent("职位发布人");
		userId = getIntent().getLongExtra(KEY_USER_ID, -1);
		// Both callback branches dismiss this dialog.
		showLoadingDialog();
		request();
	}

	@Override
	public void initView() {
		mBaseLayout = (RelativeLayout) findViewById(R.id.base_info);
		mHeaderImg = (ImageView) findViewById(R.id.header);
		mNameText = (TextView) findViewById(R.id.name);
		mPositionText = (TextView) findViewById(R.id.position);
		mCompanyText = (TextView) findViewById(R.id.company);
		mPostNumText = (TextView) findViewById(R.id.post_num);
		mRefreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
		// Scroll loading starts enabled; the success callback turns it off once every row is
		// loaded.
		mRefreshView.setScrollLoadEnabled(true);
		mRefreshView.setOnRefreshListener(mRefreshListener);
		mListView = mRefreshView.getRefreshableView();
		mListView.setOnItemClickListener(mOnItemClickListener);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mBaseLayout.setOnClickListener(this);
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
		case R.id.base_info:
			// A non-empty session key counts as logged in; otherwise login opens with request code
			// 100, and onActivityResult continues to the resume on RESULT_OK.
			if (!StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
				toTinyResume();
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 100);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the login request from onClick; a cancelled login leaves the user on this
		// screen.
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				toTinyResume();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Passes the publisher id and name under the keys "user_id" and "user_name".
	 */
	private void toTinyResume() {
		Intent intent = new Intent(PostPublisherActivity.this, TinyResumeActivity.class);
		intent.putExtra("user_id", userId);
		intent.putExtra("user_name", userName);
		startActivity(intent);
	}

	/**
	 * A null publisher leaves the header unchanged; with no photo URL the image view is left as
	 * is, otherwise the loader gets default_avatar as its default image.
	 */
	private void initBaseData(PublishUserInfoModel publisher) {
		if (publisher != null) {
			userName = publisher.getName();
			if (!StringUtil.isNullOrEmpty(publisher.getPhotoUrl())) {
				ImageLoadManager.getInstance().loadImage(mHeaderImg, publisher.getPhotoUrl(), R.drawable.default_avatar);
			}
			mNameText.setText(publisher.getName());
			mPositionText.setText(publisher.getPositionName());
			mCompanyText.setText(publisher.getCompanyName());
		}
	}

	/**
	 * The first call creates and attaches the adapter whatever isRefresh holds; after that a
	 * refresh replaces the rows and a load-more appends them.
	 */
	private void setAdapter(List<RewardModel> list) {
		if (mAdapter == null) {
			mAdapter = new PostPublisherAdapter(this);
			mAdapter.setDataList(list);
			mListView.setAdapter(mAdapter);
		} else {
			if (isRefresh) {
				mAdapter.setDataList(list);
			} else {
				mAdapter.appendList(list);
			}
		}
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			RewardModel reward = mAdapter.getItem(position);
			Intent intent;
			// Work nature id 2 opens the part-time detail; any other value opens the regular
			// reward detail. Both get the reward's idx under "reward_id".
			if (reward.getWorkNatureId() == 2) {
				intent = new Intent(PostPublisherActivity.this, PartTimeDetailActivity.class);
				intent.putExtra("reward_id", reward.getIdx());
			} else {
				intent = new Intent(PostPublisherActivity.this, RewardDetailActivity.class);
				intent.putExtra("reward_id", reward.getIdx());
			}
			startActivity(intent);
		}
	};

	/**
	 * Callers must set isRefresh first, since it decides the page sent.
	 */
	private void request() {
		if (isRefresh) {
			pageNo = 0;
		} else {
			pageNo++;
		}
		JSONObject requestObj = new JSONObject();
		requestObj.put("userId", userId);
		requestObj.put("pageNo", pageNo);
		requestObj.put("pageSize", 10);
		HttpRequestManager.sendRequest(HttpRequestURL.USER_REWARD_LIST_URL, requestObj, callBack,
				PostPublisherModel.class);
	}

	/**
	 * Both pull states are closed because the callback does not know which gesture, or the initial
	 * load, started the request.
	 */
	private void refreshComplete() {
		mRefreshView.onPullUpRefreshComplete();
		mRefreshView.onPullDownRefreshComplete();
	}

	/**
	 * Shared by the initial load, refresh and load-more requests.
	 */
	private HttpRequestCallBack<PostPublisherModel> callBack = new HttpRequestCallBack<PostPublisherModel>() {

		@Override
		public void onRequestSuccess(PostPublisherModel response, boolean cached) {
			dismissLoadingDialog();
			refreshComplete();
			if (response != null) {
				if (isFirst) {
					initBaseData(response.getPublishUserInfo());
					isFirst = !isFirst;
				}
				setAdapter(response.getRewardList());
				mPostNumText.setText(String.format(getString(R.string.post_num), response.getQuery().getTotalCounts()));
				// Example: with 23 in total, pages 0, 1 and 2 bring the adapter to 23 rows and
				// scroll loading turns off; a later refresh back to 10 rows turns it on again.
				if (mAdapter.getCount() >= response.getQuery().getTotalCounts()) {
					mRefreshView.setScrollLoadEnabled(false);
				} else {
					mRefreshView.setScrollLoadEnabled(true);
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			refreshComplete();
			// Undoes the increment from a failed load-more so the next pull-up asks for the same
			// page again; a failed refresh keeps pageNo at 0.
			if (!isRefresh && pageNo > 0) {
				pageNo--;
			}
			showErrorMsg(error);
		}
	};

}
