/*
 * Shows a teacher's profile with three switchable panes: the teacher's courses, an introduction
 * and a pageable comment list. onCreate reads the teacher id from the intent and sends one detail
 * request, whose response fills the profile fields, the course list, the introduction, the comment
 * header and the first comments. Further comment pages come only from pulling the comment list,
 * through commentRequest and commentCallBack, which share pageNo and isRefresh. Writing a comment
 * needs a session key; without one, the login screen is started for a result, and a successful
 * login goes on to the comment screen. Each instance registers in TrainMainActivity.activitys so
 * that the close button can finish the whole stack.
 */
package com.norlatro.zhimaiquan.ui.train;

import android.app.Activity;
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
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.train.adapter.CommentAdapter;
import com.norlatro.zhimaiquan.ui.train.adapter.CurriculumAdapter;
import com.norlatro.zhimaiquan.ui.train.model.CommentListModel;
import com.norlatro.zhimaiquan.ui.train.model.CommentModel;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumModel;
import com.norlatro.zhimaiquan.ui.train.model.TeacherDetailModel;
import com.norlatro.zhimaiquan.ui.train.model.TeacherModel;
import com.norlatro.zhimaiquan.ui.train.view.CommentHeaderView;
import com.norlatro.zhimaiquan.ui.train.view.TeacherIntroView;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

/**
 * 老师详情
 * 
 */
public class TeacherDetailActivity extends BaseActivity implements View.OnClickListener {
	/** 老师ID */
	public static final String KEY_TEACHER_ID = "teacher_id";

	/** 登录请求CODE */
	private static final int LOGIN_REQUEST_CODE = 100;

	/**
	 * tabIndex starts at 1, the value of TAB_INTRO, so the changeTab(TAB_CURRICULUM) call in
	 * onCreate differs from it and really applies the course tab.
	 */
	private static final int TAB_CURRICULUM = 0;
	private static final int TAB_INTRO = 1;
	private static final int TAB_COMMENT = 2;

	/** 头像 */
	private RoundnessImageView mHeaderImg;
	/** 姓名/评分/简介/学员数量 */
	private TextView mNameText, mScoreText, mInfoText, mStudentNumText;

	/** TAB */
	/** 课程 */
	private RelativeLayout mCurriculumLayout;
	private TextView mCurriculumText;
	private View mCurriculumLineView;
	/** 老师介绍 */
	private RelativeLayout mIntroLayout;
	private TextView mIntroText;
	private View mIntroLineView;
	/** 评论 */
	private RelativeLayout mCommentLayout;
	private TextView mCommentText;
	private View mCommentLineView;

	/** 课程列表布局 */
	private PullToRefreshListView mCurriculumRefreshView;
	private ListView mCurriculumListView;
	private CurriculumAdapter mCurriculumAdapter;
	/** 老师介绍布局 */
	private TeacherIntroView mTeacherIntroView;
	/** 评论布局 */
	private PullToRefreshListView mCommentRefreshView;
	private ListView mCommentListView;
	private CommentAdapter mCommentAdapter;
	private CommentHeaderView mCommentHeaderView;

	/** tab索引 */
	private int tabIndex = 1;

	/**
	 * Shared by commentRequest, which sets or advances pageNo from isRefresh before sending, and
	 * by commentCallBack, which replaces or appends rows from isRefresh and steps pageNo back
	 * after a failed pull-up.
	 */
	private boolean isRefresh = true;
	private int pageNo = 1;

	/** 老师ID */
	private long teacherId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_detail);
		init();
		setTitleContent("老师详情");
		setLeftTextContent("关闭", R.color.right_setting);
		// Must follow init() so the tab views exist; it hides the introduction and comment panes
		// and shows the course list.
		changeTab(TAB_CURRICULUM);
		// Defaults to -1 when the intent has no teacher id, and is still sent as userId.
		teacherId = getIntent().getLongExtra(KEY_TEACHER_ID, -1);
		detailRequest();
		// Registered so that the close button on any registered screen can finish all of them;
		// onDestroy removes it again.
		TrainMainActivity.activitys.add(this);
	}

	@Override
	protected void onDestroy() {
		TrainMainActivity.activitys.remove(this);
		super.onDestroy();
	}

	@Override
	public void initView() {
		mHeaderImg = (RoundnessImageView) findViewById(R.id.header);
		mNameText = (TextView) findViewById(R.id.name);
		mScoreText = (TextView) findViewById(R.id.score);
		mInfoText = (TextView) findViewById(R.id.info);
		mStudentNumText = (TextView) findViewById(R.id.student_num);

		/** TAB */
		/** 课程 */
		mCurriculumLayout = (RelativeLayout) findViewById(R.id.curriculum_layout);
		mCurriculumText = (TextView) findViewById(R.id.curriculum_text);
		mCurriculumLineView = findViewById(R.id.curriculum_line);
		/** 老师介绍 */
		mIntroLayout = (RelativeLayout) findViewById(R.id.intro_layout);
		mIntroText = (TextView) findViewById(R.id.intro_text);
		mIntroLineView = findViewById(R.id.intro_line);
		/** 评论 */
		mCommentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
		mCommentText = (TextView) findViewById(R.id.comment_text);
		mCommentLineView = findViewById(R.id.comment_line);

		/** 课程列表 */
		mCurriculumRefreshView = (PullToRefreshListView) findViewById(R.id.curriculum_refresh_view);
		// The course list arrives whole in the detail response, so pull-down is off here and this
		// list's refresh listener does nothing.
		mCurriculumRefreshView.setPullRefreshEnabled(false);
		mCurriculumRefreshView.setOnRefreshListener(mCurriculumOnRefreshListener);
		mCurriculumListView = mCurriculumRefreshView.getRefreshableView();
		mCurriculumListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mCurriculumListView.setDividerHeight(0);
		mCurriculumListView.setOnItemClickListener(mItemClickListener);

		/** 老师介绍 */
		mTeacherIntroView = (TeacherIntroView) findViewById(R.id.teacher_intro_layout);

		/** 评论列表 */
		mCommentRefreshView = (PullToRefreshListView) findViewById(R.id.comment_refresh_view);
		// Pull-down is not disabled on the comment list, so both gestures send commentRequest.
		mCommentRefreshView.setOnRefreshListener(mCommentOnRefreshListener);
		mCommentListView = mCommentRefreshView.getRefreshableView();
		mCommentListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mCommentListView.setDividerHeight(0);

	}

	@Override
	public void setOnclickListener() {
		mLeftText.setOnClickListener(this);
		mLeftImg.setOnClickListener(this);
		mCurriculumLayout.setOnClickListener(this);
		mIntroLayout.setOnClickListener(this);
		mCommentLayout.setOnClickListener(this);
	}

	@Override
	public void onResult(int what, ResponseData model) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.curriculum_layout:
			changeTab(TAB_CURRICULUM);
			break;
		case R.id.intro_layout:
			changeTab(TAB_INTRO);
			break;
		case R.id.comment_layout:
			changeTab(TAB_COMMENT);
			break;
		case R.id.left_text:
			// The close button finishes every screen in the shared list, this one included, then
			// empties the list.
			for (Activity activity : TrainMainActivity.activitys) {
				activity.finish();
			}
			TrainMainActivity.activitys.clear();
			break;
		case R.id.left_btn:
			// The back button finishes only this screen.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case LOGIN_REQUEST_CODE:
			// Reached after the login started from the comment header; only a successful login
			// goes on to the comment screen.
			if (resultCode == RESULT_OK) {
				toComment();
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private PullToRefreshBase.OnRefreshListener<ListView> mCurriculumOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		}

	};

	private PullToRefreshBase.OnRefreshListener<ListView> mCommentOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down reloads page 1 and replaces the comments; pull-up fetches the next page
			// and appends it.
			isRefresh = true;
			commentRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			isRefresh = false;
			commentRequest();
		}

	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// No header is added to the course list, so the click position is used directly as the
			// adapter index.
			CurriculumModel model = mCurriculumAdapter.getItem(position);
			Intent intent = new Intent(TeacherDetailActivity.this, CurriculumDetailActivity.class);
			intent.putExtra("curriculum_id", model.getCourseId());
			intent.putExtra("from_teacher", true);
			startActivity(intent);
		}

	};

	private void changeTab(int type) {
		// Choosing the current tab does nothing; otherwise clearStatus deselects every tab and
		// hides every pane before the chosen one is selected and shown.
		if (tabIndex != type) {
			tabIndex = type;
			clearStatus();
			switch (type) {
			case TAB_CURRICULUM:
				mCurriculumText.setSelected(true);
				mCurriculumLineView.setSelected(true);
				mCurriculumRefreshView.setVisibility(View.VISIBLE);
				break;
			case TAB_INTRO:
				mIntroText.setSelected(true);
				mIntroLineView.setSelected(true);
				mTeacherIntroView.setVisibility(View.VISIBLE);
				break;
			case TAB_COMMENT:
				mCommentText.setSelected(true);
				mCommentLineView.setSelected(true);
				mCommentRefreshView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

		}
	}

	private void clearStatus() {
		mCurriculumText.setSelected(false);
		mCurriculumLineView.setSelected(false);
		mIntroText.setSelected(false);
		mIntroLineView.setSelected(false);
		mCommentText.setSelected(false);
		mCommentLineView.setSelected(false);
		mCurriculumRefreshView.setVisibility(View.GONE);
		mTeacherIntroView.setVisibility(View.GONE);
		mCommentRefreshView.setVisibility(View.GONE);
	}

	/**
	 * A null result changes nothing on screen.
	 */
	private void initData(TeacherDetailModel detailModel) {
		if (detailModel != null) {
			TeacherModel model = detailModel.getTeacherDetail();
			/** 头像 */
			if (!StringUtil.isNullOrEmpty(model.getPhotoUrl())) {
				ImageLoadManager.getInstance().loadImage(mHeaderImg, model.getPhotoUrl(), 0);
			}
			/** 姓名 */
			mNameText.setText(model.getName());
			/** 评分 */
			mScoreText.setText(String.valueOf(model.getScore()));
			/** 简介 */
			mInfoText.setText(model.getBriefIntroduction());
			/** 学员数量 */
			mStudentNumText.setText(String.valueOf(model.getStudentCount()));
			/** 课程列表 */
			setCurriculumAdapter(model.getCourseList());
			/** 老师介绍 */
			mTeacherIntroView.setData(model);
			/** 评论头部 */
			loadCommentHeaderView(model.getCommentCount(), model.getScore());
			/** 老师评论 */
			setCommentAdapter(model.getCommentList());
		}
	}

	private void setCurriculumAdapter(List<CurriculumModel> list) {
		// Only the first call sets the course list; later calls leave the existing adapter
		// unchanged.
		if (mCurriculumAdapter == null) {
			mCurriculumAdapter = new CurriculumAdapter(this);
			mCurriculumAdapter.setDataList(list);
			mCurriculumListView.setAdapter(mCurriculumAdapter);
		}
	}

	private void setCommentAdapter(List<CommentModel> list) {
		if (mCommentAdapter == null) {
			mCommentAdapter = new CommentAdapter(this);
			// The header must already exist here, which holds because initData, and
			// commentCallBack when it comes first, call loadCommentHeaderView first. It is added only once and before setAdapter, which
			// older Android versions require.
			mCommentListView.addHeaderView(mCommentHeaderView);
			mCommentAdapter.setDataList(list);
			mCommentListView.setAdapter(mCommentAdapter);
		} else {
			// After the adapter exists, isRefresh decides whether a result replaces the comments
			// or is appended to them.
			if (isRefresh) {
				mCommentAdapter.setDataList(list);
			} else {
				mCommentAdapter.appendList(list);
			}
		}
	}

	private void loadCommentHeaderView(int commentCount, float currentScore) {
		// Each call builds a new header view and stores it in mCommentHeaderView, with its comment
		// button enabled.
		mCommentHeaderView = new CommentHeaderView(this);
		mCommentHeaderView.setScoreBg(R.drawable.bg_corner_4dp_white);
		mCommentHeaderView.setData(commentCount, currentScore);
		mCommentHeaderView.setCommentBtnEnabled(true);
		mCommentHeaderView.setCommentClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 评论
				if (!StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
					toComment();
				} else {
					Intent intent = new Intent(TeacherDetailActivity.this, LoginActivity.class);
					intent.putExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
					startActivityForResult(intent, LOGIN_REQUEST_CODE);
				}
			}

		});
	}

	private void toComment() {
		Intent intent = new Intent(this, TrainCommentActivity.class);
		// Opens the comment screen for a teacher, with teacherId as the object being commented on.
		intent.putExtra("comment_type", TrainCommentActivity.TYPE_TEACHER);
		intent.putExtra("obj_id", teacherId);
		startActivity(intent);
	}

	private HttpRequestCallBack<TeacherDetailModel> detailCallBack = new HttpRequestCallBack<TeacherDetailModel>() {

		@Override
		public void onRequestSuccess(TeacherDetailModel result, boolean isCach) {
			// Dismisses the dialog shown by detailRequest on both success and failure.
			dismissLoadingDialog();
			initData(result);
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}

	};

	private HttpRequestCallBack<CommentListModel> commentCallBack = new HttpRequestCallBack<CommentListModel>() {

		@Override
		public void onRequestSuccess(CommentListModel result, boolean isCach) {
			mCommentRefreshView.onPullUpRefreshComplete();
			mCommentRefreshView.onPullDownRefreshComplete();
			if (result != null) {
				// If no header exists yet, it is built here, so setCommentAdapter can add it;
				// otherwise the existing header gets the latest total and score.
				if (mCommentHeaderView == null) {
					loadCommentHeaderView(result.getTotalCount(), result.getScore());
				} else {
					mCommentHeaderView.setData(result.getTotalCount(), result.getScore());
				}
				setCommentAdapter(result.getCommentList());
				// Loading more stays on while fewer comments are shown than the total, e.g. with a
				// total of 23 and pages of 10, 10 or 20 rows keep it on and 23 turns it off.
				if (mCommentAdapter.getCount() < result.getTotalCount()) {
					mCommentRefreshView.setScrollLoadEnabled(true);
				} else {
					mCommentRefreshView.setScrollLoadEnabled(false);
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			// commentRequest advanced pageNo before a pull-up, so a failure steps it back, e.g. a
			// pull-up from page 1 asks for page 2, and a failure restores 1 so the next pull asks
			// for page 2 again.
			if (!isRefresh) {
				pageNo--;
			}
			mCommentRefreshView.onPullUpRefreshComplete();
			mCommentRefreshView.onPullDownRefreshComplete();
			showErrorMsg(error);
		}

	};

	/**
	 * 老师详情请求
	 */
	private void detailRequest() {
		showLoadingDialog();
		JSONObject requestJson = new JSONObject();
		// The teacher id is sent under the key userId, here and in the comment request.
		requestJson.put("userId", teacherId);
		HttpRequestManager.sendRequest(HttpRequestURL.TEACHER_DETAIL_URL, requestJson, detailCallBack,
				TeacherDetailModel.class);
	}

	/**
	 * 老师评论请求
	 */
	private void commentRequest() {
		// A refresh restarts at page 1 and a pull-up moves one page on, e.g. after the detail
		// response has shown page 1, the first pull-up sends pageNo 2 with pageSize 10.
		if (isRefresh) {
			pageNo = 1;
		} else {
			pageNo++;
		}
		JSONObject requestJson = new JSONObject();
		requestJson.put("userId", teacherId);
		requestJson.put("pageNo", pageNo);
		requestJson.put("pageSize", 10);
		HttpRequestManager.sendRequest(HttpRequestURL.TEACHER_COMMENT_LIST_URL, requestJson, commentCallBack,
				CommentListModel.class);
	}

}
