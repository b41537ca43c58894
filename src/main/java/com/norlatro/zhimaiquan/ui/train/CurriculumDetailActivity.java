/*
 * Shows the detail page of one course. It requests the course detail by the id passed in the
 * launching intent, then fills the header, the chapter list, the intro, the study-ring panel and
 * the comment tab from that response. Once the detail has arrived and a session key exists, three
 * follow-up requests fetch the favourite flag, the purchase flag and the last-watched chapter.
 * Their results are kept in fields that later decide what play, study, comment and ring creation
 * do. Any action that needs a session opens the login screen with a request code, and
 * onActivityResult resumes that action when the code comes back with RESULT_OK.
 */
package com.norlatro.zhimaiquan.ui.train;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norlatro.zhimaiquan.model.ResumeShareModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.CreateGroupActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.me.view.ShareView;
import com.norlatro.zhimaiquan.ui.train.adapter.CommentAdapter;
import com.norlatro.zhimaiquan.ui.train.model.ChapterModel;
import com.norlatro.zhimaiquan.ui.train.model.CollectModel;
import com.norlatro.zhimaiquan.ui.train.model.CommentListModel;
import com.norlatro.zhimaiquan.ui.train.model.CommentModel;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumBuyModel;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumDetailModel;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumInfoModel;
import com.norlatro.zhimaiquan.ui.train.model.LastVideoModel;
import com.norlatro.zhimaiquan.ui.train.view.ChapterView;
import com.norlatro.zhimaiquan.ui.train.view.ChapterView.StudyClickListener;
import com.norlatro.zhimaiquan.ui.train.view.CommentHeaderView;
import com.norlatro.zhimaiquan.ui.train.view.IntroDetailView;
import com.norlatro.zhimaiquan.ui.train.view.RingDetailView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase.OnRefreshListener;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.DeviceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

public class CurriculumDetailActivity extends BaseActivity implements OnClickListener {
	
	public static final String KEY_CURRICULUM_ID = "curriculum_id";
	public static final String KEY_FROM_TEACHER = "from_teacher";
	
	/**
	 * Request codes passed to the login screen; onActivityResult switches on them to resume the
	 * action that was cut short by the missing session.
	 */
	private static final int LOGIN_FOR_COLLECT_REQUEST_CODE = 100;
	private static final int LOGIN_FOR_CREATE_RING_REQUEST_CODE = 101;
	private static final int LOGIN_FOR_COMMENT_REQUEST_CODE = 102;
	private static final int LOGIN_FOR_REGISTER_REQUEST_CODE = 103;
	
	/**
	 * Tab indexes used both by changeTab and by tabIndex; TAB_CURRICULUM matches the tab that
	 * starts out selected.
	 */
	private static final int TAB_CURRICULUM = 0;
	private static final int TAB_INTRO = 1;
	private static final int TAB_RING = 2;
	private static final int TAB_COMMENT = 3;
	
	private ImageView mBackImg;
	private ImageView mCoverImg;
	private ImageView mPlayImg;
	private TextView mTitleText;
	private TextView mMoneyText;
	private TextView mStudentNumText;
	
	private RelativeLayout mCurriculumLayout;
	private RelativeLayout mIntroLayout;
	private RelativeLayout mRingLayout;
	private RelativeLayout mCommentLayout;
	private TextView mCurriculumText;
	private ImageView mCurriculumChooseImg;
	private TextView mIntroText;
	private ImageView mIntroChooseImg;
	private TextView mRingText;
	private ImageView mRingChooseImg;
	private TextView mCommentText;
	private ImageView mCommentChooseImg;
	
	private LinearLayout mChapterLayout;
	private IntroDetailView mIntroDetailView;
	private RingDetailView mRingDetailView;
	private PullToRefreshListView mCommentRefreshView;
	private ListView mCommentListView;
	
	private LinearLayout mCollectLayout;
	private ImageView mCollectImg;
	private TextView mCollectText;
	private LinearLayout mShareLayout;
	
	private LinearLayout mRegisterLayout;
	private ImageView mRegisterImg;
	private TextView mRegisterText;
	
	private int tabIndex = TAB_CURRICULUM; //当前选中框
	private CommentAdapter mCommentAdapter;
	private CommentHeaderView mCommentHeaderView;
	/**
	 * One-based comment page number; commentRequest sets it before each request and
	 * commentCallBack rolls it back after a failed load-more.
	 */
	private int pageNo = 1;
	/**
	 * True for a pull-down reload and false for a pull-up load-more; setCommentAdapter reads it to
	 * choose between replacing and appending the rows.
	 */
	private boolean isRefresh = true;

	private boolean isBuy = false;//是否已报名
	private boolean isCreateRing = false;//是否创建学习圈
	private boolean isCharged = false;//是否收费(价格大于0)
	
	private long classifyId;
	/**
	 * Stays 0 until initData copies it from the detail response, so every request that sends
	 * courseId depends on that response having arrived.
	 */
	private long curriculumId;
	private CurriculumInfoModel curriculumInfo;//课程详情
	/**
	 * Filled only by lastVideoCallBack; while it is null, play starts the first chapter.
	 */
	private ChapterModel lastVideoChapter;//最后观看视频
	
	/**
	 * Both gestures go through commentRequest; only the isRefresh flag set here tells it whether
	 * to reset pageNo or advance it.
	 */
	private OnRefreshListener<ListView> mCommentOnRefreshListener = new OnRefreshListener<ListView>() {
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			//刷新
			isRefresh = true;
			commentRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			//加载更多
			isRefresh = false;
			commentRequest();
		}
	};
	
	private StudyClickListener studyClickListener = new StudyClickListener() {
		
		@Override
		public void study(int position, ChapterModel chapter) {
			Intent intent = null;
			// A course with price 0, or a chapter flagged as audition (1), plays with no login or
			// purchase check. curriculumInfo is always set by then, because chapter views are only
			// built in initData after that field is assigned.
			if(curriculumInfo.getUnitPrice() == 0 || chapter.getIsAudition() == 1) {
				studyCurriculum(position, chapter);
			} else {
				// The login screen is started without a request code here, so the tapped chapter
				// is not resumed afterwards; the user taps again, and onResume has by then
				// rechecked the purchase state.
				if(StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
					intent = new Intent(CurriculumDetailActivity.this, LoginActivity.class);
					intent.putExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
				} else {
					if(isBuy) {
						studyCurriculum(position, chapter);
					} else {
						intent = new Intent(CurriculumDetailActivity.this, BuyCurriculumActivity.class);
						intent.putExtra("curriculum_info", curriculumInfo);
					}
				}
			}
			if(intent != null) {
				startActivity(intent);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_curriculum_detail);
		
		initView();
		setOnclickListener();
		
		boolean isFromTeacher = getIntent().getBooleanExtra(KEY_FROM_TEACHER, false);
		if(isFromTeacher) {
			TrainMainActivity.activitys.add(this);
		}	
		
		// With no id extra the request is still sent, with courseId -1.
		long id = getIntent().getLongExtra(KEY_CURRICULUM_ID, -1);
		detailRequest(id);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
			// Runs on every resume while the course is not bought, so coming back from the
			// purchase or login screen refreshes the buttons. Once isBuy is true it is not asked
			// again.
			if(!isBuy) {//如果登录未报名,则重新请求是否报名状态
				isBuyRequest();
			}
		}	
		if(!StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
			// Fetched only while no last-watched chapter is stored, and only once the detail
			// response has set curriculumId. After one is received it is kept for the life of the
			// activity.
			if(lastVideoChapter == null && curriculumId != 0) {//如果本地没有最近观看视频,则重新请求状态
				lastVideoRequest();
			}
		}	
	}
	
	@Override
	protected void onDestroy() {
		TrainMainActivity.activitys.remove(this);
		super.onDestroy();
	}
	
	@Override
	public void initView() {
		mBackImg = (ImageView) findViewById(R.id.back);
		mCoverImg = (ImageView) findViewById(R.id.cover_img);
		mPlayImg = (ImageView) findViewById(R.id.play);
		mTitleText = (TextView) findViewById(R.id.title);
		mMoneyText = (TextView) findViewById(R.id.money);
		mStudentNumText = (TextView) findViewById(R.id.student_num);
		DisplayMetrics display = DeviceUtils.getDisplayInfo(this);
		// Sizes the cover to the screen width at a 16:9 ratio using integer division; a
		// 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 pixels high.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(display.widthPixels, display.widthPixels * 9 / 16);
		mCoverImg.setLayoutParams(params);
		
		mCurriculumLayout = (RelativeLayout) findViewById(R.id.curriculum_layout);
		mCurriculumText = (TextView) findViewById(R.id.curriculum_text);
		mCurriculumChooseImg = (ImageView) findViewById(R.id.curriculum_choose);
		mIntroLayout = (RelativeLayout) findViewById(R.id.intro_layout);
		mIntroText = (TextView) findViewById(R.id.intro_text);
		mIntroChooseImg = (ImageView) findViewById(R.id.intro_choose);
		mRingLayout = (RelativeLayout) findViewById(R.id.ring_layout);
		mRingText = (TextView) findViewById(R.id.ring_text);
		mRingChooseImg = (ImageView) findViewById(R.id.ring_choose);
		mCommentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
		mCommentText = (TextView) findViewById(R.id.comment_text);
		mCommentChooseImg = (ImageView) findViewById(R.id.comment_choose);
		mChapterLayout = (LinearLayout) findViewById(R.id.curriculum_detail_layout);
		mIntroDetailView = (IntroDetailView) findViewById(R.id.intro_detail_layout);
		mRingDetailView = (RingDetailView) findViewById(R.id.ring_detail_layout);
		mCommentRefreshView = (PullToRefreshListView) findViewById(R.id.comment_refresh_view);
		mCommentRefreshView.setOnRefreshListener(mCommentOnRefreshListener);
		mCommentListView = mCommentRefreshView.getRefreshableView();
		// A transparent selector and zero divider height stop the list from drawing its own press
		// highlight and separators around the comment rows.
		mCommentListView.setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		mCommentListView.setDividerHeight(0);
		
		mCollectLayout = (LinearLayout) findViewById(R.id.collect_layout);
		mCollectImg = (ImageView) findViewById(R.id.collect_icon);
		mCollectText = (TextView) findViewById(R.id.collect_text);
		mShareLayout = (LinearLayout) findViewById(R.id.share_layout);
		
		mRegisterLayout = (LinearLayout) findViewById(R.id.register_layout);
		mRegisterText = (TextView) findViewById(R.id.register);
		mRegisterImg = (ImageView) findViewById(R.id.star_icon);
		
		// The header view is built here but is only attached to the list in setCommentAdapter, on
		// its first call.
		mCommentHeaderView = new CommentHeaderView(this);
	}

	@Override
	public void setOnclickListener() {
		mBackImg.setOnClickListener(this);
		mPlayImg.setOnClickListener(this);
		mCurriculumLayout.setOnClickListener(this);
		mIntroLayout.setOnClickListener(this);
		mRingLayout.setOnClickListener(this);
		mCommentLayout.setOnClickListener(this);
		mCollectLayout.setOnClickListener(this);
		mShareLayout.setOnClickListener(this);
		mRegisterLayout.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData response) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.play:
			play();
			break;
		case R.id.curriculum_layout://课程
			changeTab(TAB_CURRICULUM);
			break;
		case R.id.intro_layout://简介
			changeTab(TAB_INTRO);
			break;
		case R.id.ring_layout://圈子
			changeTab(TAB_RING);
			break;
		case R.id.comment_layout://评价
			changeTab(TAB_COMMENT);
			break;
		case R.id.collect_layout://收藏
			// With a session the favourite request goes out at once; without one, the request code
			// makes onActivityResult send the same request after a successful login.
			if(!StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
				collectRequest();
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
				startActivityForResult(intent, LOGIN_FOR_COLLECT_REQUEST_CODE);
			}
			break;
		case R.id.share_layout://分享
			showSharePopupWindow();
			break;
		case R.id.register_layout://报名
			if(!StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
				// For a course already bought, this button starts playback, like the play icon,
				// instead of opening the purchase screen.
				if(!isBuy) {//未报名
					register();
				} else {//已报名
					play();
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
				startActivityForResult(intent, LOGIN_FOR_REGISTER_REQUEST_CODE);
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled login, drop the pending action.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case LOGIN_FOR_COLLECT_REQUEST_CODE:
				collectRequest();
				break;
			case LOGIN_FOR_CREATE_RING_REQUEST_CODE:
				// The flag is set before the purchase check so that isBuyCallBack, not this
				// method, decides between opening ring creation and showing the tip dialog.
				isCreateRing = true;
				isBuyRequest();
				break;
			case LOGIN_FOR_COMMENT_REQUEST_CODE:
				toComment();
				break;
			case LOGIN_FOR_REGISTER_REQUEST_CODE:
				register();
				break;
			default:
				break;
			}	
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 按钮切换
	 * @param index
	 */
	private void changeTab(int index) {
		// Tapping the tab that is already selected changes nothing. Otherwise every tab is reset
		// to the unselected colour and hidden, and then only the chosen one is highlighted and
		// shown.
		if(tabIndex != index) {
			tabIndex = index;
			mCurriculumText.setTextColor(getResources().getColor(R.color.curriculum_detail_tab));
			mCurriculumChooseImg.setVisibility(View.GONE);
			mIntroText.setTextColor(getResources().getColor(R.color.curriculum_detail_tab));
			mIntroChooseImg.setVisibility(View.GONE);
			mRingText.setTextColor(getResources().getColor(R.color.curriculum_detail_tab));
			mRingChooseImg.setVisibility(View.GONE);
			mCommentText.setTextColor(getResources().getColor(R.color.curriculum_detail_tab));
			mCommentChooseImg.setVisibility(View.GONE);
			mChapterLayout.setVisibility(View.GONE);
			mIntroDetailView.setVisibility(View.GONE);
			mRingDetailView.setVisibility(View.GONE);
			mCommentRefreshView.setVisibility(View.GONE);
			switch(index) {
			case TAB_CURRICULUM:
				mCurriculumText.setTextColor(getResources().getColor(R.color.train_tab));
				mCurriculumChooseImg.setVisibility(View.VISIBLE);
				mChapterLayout.setVisibility(View.VISIBLE);
				break;
			case TAB_INTRO:
				mIntroText.setTextColor(getResources().getColor(R.color.train_tab));
				mIntroChooseImg.setVisibility(View.VISIBLE);
				mIntroDetailView.setVisibility(View.VISIBLE);
				break;
			case TAB_RING:
				mRingText.setTextColor(getResources().getColor(R.color.train_tab));
				mRingChooseImg.setVisibility(View.VISIBLE);
				mRingDetailView.setVisibility(View.VISIBLE);
				break;
			case TAB_COMMENT:
				mCommentText.setTextColor(getResources().getColor(R.color.train_tab));
				mCommentChooseImg.setVisibility(View.VISIBLE);
				mCommentRefreshView.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(CurriculumDetailModel data) {
		// Expected to run once per detail response. The chapter views are appended to
		// mChapterLayout without clearing it first, so a second call would list every chapter
		// twice.
		if(data != null) {
			CurriculumInfoModel detail = data.getCourseDetail();
			if(detail != null) {
				curriculumInfo = detail;
				classifyId = detail.getCId();
				curriculumId = detail.getCourseId();
				// Only a positive price counts as paid. For a paid course the button text changes
				// and the price is shown divided by 100, so 1990 is displayed as "19.9" and 2000
				// as "20.0".
				isCharged = (detail.getUnitPrice() > 0);
				if(!StringUtil.isNullOrEmpty(detail.getCoverImgUrl())) {
					String coverUrl = detail.getCoverImgUrl();
					DisplayMetrics display = DeviceUtils.getDisplayInfo(this);
					// Asks the image host for a thumbnail at the cover's on-screen size; a
					// 1080-pixel-wide screen gives "?imageMogr2/thumbnail/1080x607".
					coverUrl = coverUrl + "?imageMogr2/thumbnail/" + display.widthPixels + "x" + display.widthPixels * 9/16;
					ImageLoadManager.getInstance().loadImage(mCoverImg, coverUrl, 0);
				}
				mTitleText.setText(detail.getTitle());
				if(isCharged) {//付费
					mRegisterText.setText("购买课程");
					mMoneyText.setText(getString(R.string.curriculum_price, String.valueOf((double) detail.getUnitPrice()/100)));
				} else {//免费
					mMoneyText.setText("免费");
					mMoneyText.setTextColor(getResources().getColor(R.color.curriculum_free));
				}
				mStudentNumText.setText(getString(R.string.curriculum_study_num, detail.getRegistrationCount()));
				List<ChapterModel> chapters = detail.getChapterDtoList();
				if(chapters != null && !chapters.isEmpty()) {
					int size = chapters.size();
					for(int i = 0; i < size; i++) {
						ChapterModel chapter = chapters.get(i);
						ChapterView chapterView = new ChapterView(this);
						chapterView.setData(i, chapter, studyClickListener);
						mChapterLayout.addView(chapterView);
					}
				}
			}
			// These panels are filled even when getCourseDetail returned null; in that case the
			// intro view receives null.
			mIntroDetailView.setData(detail);
			mRingDetailView.setData(data.getCourseRingList());
			mRingDetailView.createGroupClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a session, login returns through LOGIN_FOR_CREATE_RING_REQUEST_CODE,
					// which rechecks the purchase before a ring can be created. With a session,
					// the isBuy value already held decides at once.
					if(StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
						Intent intent = new Intent(CurriculumDetailActivity.this, LoginActivity.class);
						intent.putExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
						startActivityForResult(intent, LOGIN_FOR_CREATE_RING_REQUEST_CODE);
					} else {
						if(!isBuy) {
							showCreateRingTipDialog();
						} else {
							createRing();
						}
					}
				}
			});
			loadCommentHeaderView(data.getTotalCount(), data.getScore());
			setCommentAdapter(data.getCommentList());
			// Scroll loading stays on only while fewer rows are loaded than the server's total.
			// With 25 comments and a first page of 10 it stays on, and it turns off once 25 rows
			// are held.
			if(mCommentAdapter.getCount() < data.getTotalCount()) {
				mCommentRefreshView.setScrollLoadEnabled(true);
			} else {
				mCommentRefreshView.setScrollLoadEnabled(false);
			}
		}
	}
	
	private void play() {
		// Reads curriculumInfo directly, so it relies on the detail response having been handled
		// first. The play icon is only made visible after a purchase check that itself follows
		// that response.
		List<ChapterModel> chapterList = curriculumInfo.getChapterDtoList();
		int position = 0;
		if(chapterList != null && !chapterList.isEmpty()) {
			ChapterModel chapter = null;
			if(lastVideoChapter == null) {
				chapter = chapterList.get(0);
			} else {
				chapter = lastVideoChapter;
				int size = chapterList.size();
				// Finds the list index of the last-watched chapter by chapterId so the player gets
				// its position. If no id matches, position stays 0 while the last-watched chapter
				// itself is still the one passed on.
				for(int i = 0; i < size; i++) {
					if(chapter.getChapterId() == chapterList.get(i).getChapterId()) {
						position = i;
						break;
					}
				}
			}
			if(chapter != null) {
				studyCurriculum(position, chapter);
			}			
		}
	}
	
	private void studyCurriculum(int position, ChapterModel chapter) {
		// The player gets the chapter, its index, the whole course and the purchase flag, which is
		// enough for it to move between chapters and to check access on its own.
		Intent intent = new Intent(this, VitamioPlayerActivity.class);
		intent.putExtra("current_position", position);
		intent.putExtra("video_info", chapter);
		intent.putExtra("curriculum_info", curriculumInfo);
		intent.putExtra("is_buy", isBuy);
		startActivity(intent);
	}
	
	/**
	 * 创建学习圈
	 */
	private void createRing() {
		Intent intent = new Intent(this, CreateGroupActivity.class);
		intent.putExtra("curriculum_classify_id", classifyId);
		intent.putExtra("curriculum_id", curriculumId);
		startActivity(intent);
	}
	
	/**
	 * 设置评价Adapter
	 * @param list
	 */
	private void setCommentAdapter(List<CommentModel> list) {
		// On the first call the header must be added before setAdapter, since older Android
		// versions reject addHeaderView on a ListView that already has an adapter. Later calls
		// reuse the adapter and only replace or append rows, depending on isRefresh.
		if(mCommentAdapter == null) {
			mCommentAdapter = new CommentAdapter(this);
			mCommentListView.addHeaderView(mCommentHeaderView);
			mCommentAdapter.setDataList(list);
			mCommentListView.setAdapter(mCommentAdapter);
		} else {
			if(isRefresh) {
				mCommentAdapter.setDataList(list);
			} else {
				mCommentAdapter.appendList(list);
			}
		}
	}
	
	private View loadCommentHeaderView(int num, float score) {
		mCommentHeaderView.setScoreBg(R.drawable.bg_corner_4dp_white);
		mCommentHeaderView.setData(num, score);
		// The comment button does nothing unless the course is bought. A bought course without a
		// session, such as after a logout, goes to login and then on to the comment screen through
		// LOGIN_FOR_COMMENT_REQUEST_CODE.
		mCommentHeaderView.setCommentClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isBuy) {
					if(!StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
						if(isBuy) {
							toComment();
						}
					} else {
						Intent intent = new Intent(CurriculumDetailActivity.this, LoginActivity.class);
						intent.putExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
						startActivityForResult(intent, LOGIN_FOR_COMMENT_REQUEST_CODE);
					}
				}
			}
		});
		return mCommentHeaderView;
	}
	
	private void toComment() {
		Intent intent = new Intent(this, TrainCommentActivity.class);
		intent.putExtra("comment_type", TrainCommentActivity.TYPE_CURRICULUM);
		intent.putExtra("obj_id", curriculumId);
		startActivity(intent);
	}
	
	private void register() {
		Intent intent = new Intent(this, BuyCurriculumActivity.class);
		intent.putExtra("curriculum_info", curriculumInfo);
		startActivity(intent);
	}
	
	private HttpRequestCallBack<CurriculumDetailModel> detailCallBack = new HttpRequestCallBack<CurriculumDetailModel>() {

		@Override
		public void onRequestSuccess(CurriculumDetailModel response,
				boolean isFromCache) {
			// The follow-up requests are only sent after initData has set curriculumId, because
			// all three send it as courseId.
			dismissLoadingDialog();
			initData(response);
			if(!StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
				isCollectRequest();
				isBuyRequest();
				if(lastVideoChapter == null) {
					lastVideoRequest();
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	private void detailRequest(long curriculumId) {
		showLoadingDialog();
		JSONObject params = new JSONObject();
		params.put("courseId", curriculumId);
		HttpRequestManager.sendRequest(HttpRequestURL.CURRICULUM_DETAIL_URL, params, detailCallBack, CurriculumDetailModel.class);
	}
	
	
	private HttpRequestCallBack<CommentListModel> commentCallBack = new HttpRequestCallBack<CommentListModel>() {

		@Override
		public void onRequestSuccess(CommentListModel response,
				boolean isFromCache) {
			// Both pull indicators are completed whichever gesture started the request, so neither
			// can be left spinning.
			mCommentRefreshView.onPullUpRefreshComplete();
			mCommentRefreshView.onPullDownRefreshComplete();
			if(response != null) {
				mCommentHeaderView.setData(response.getTotalCount(), response.getScore());
				setCommentAdapter(response.getCommentList());
				if(mCommentAdapter.getCount() < response.getTotalCount()) {
					mCommentRefreshView.setScrollLoadEnabled(true);
				} else {
					mCommentRefreshView.setScrollLoadEnabled(false);
				}
			}			
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			mCommentRefreshView.onPullUpRefreshComplete();
			mCommentRefreshView.onPullDownRefreshComplete();
			// Undoes the increment made by commentRequest, so a failed load-more retries the same
			// page. For example pageNo 2 becomes 3, the request fails, and it goes back to 2.
			if(!isRefresh) {
				pageNo --;
			}
			showErrorMsg(error);
		}
	};
	
	private void commentRequest() {
		if(isRefresh) {
			pageNo = 1;
		} else {
			pageNo ++;
		}
		JSONObject params = new JSONObject();
		params.put("courseId", curriculumId);
		params.put("pageNo", pageNo);
		// Ten comments per page; with pageNo counting from 1, page 3 covers comments 21 to 30.
		params.put("pageSize", 10);
		HttpRequestManager.sendRequest(HttpRequestURL.CURRICULUM_COMMENT_LIST_URL, params, commentCallBack, CommentListModel.class);
	}
	
	private HttpRequestCallBack<CollectModel> isCollectCallBack = new HttpRequestCallBack<CollectModel>() {

		@Override
		public void onRequestSuccess(CollectModel response,
				boolean isFromCache) {
			if(response != null) {
				// The favourite query and the favourite action share doCollect, so the label
				// always shows the flag returned by the server rather than a state flipped
				// locally.
				doCollect(response.getIsFavoritesCourse());
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			showErrorMsg(error);
		}
	};
	
	private void isCollectRequest() {
		JSONObject params = new JSONObject();
		params.put("courseId", curriculumId);
		HttpRequestManager.sendRequest(HttpRequestURL.CURRICULUM_IS_COLLECT_URL, params, isCollectCallBack, CollectModel.class);
	}

	private HttpRequestCallBack<CollectModel> collectCallBack = new HttpRequestCallBack<CollectModel>() {

		@Override
		public void onRequestSuccess(CollectModel response,
				boolean isFromCache) {
			dismissLoadingDialog();
			if(response != null) {
				doCollect(response.getIsFavoritesCourse());
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	/**
	 * Sent to the same endpoint however the favourite state currently looks; the server's response
	 * decides the state shown afterwards.
	 */
	private void collectRequest() {
		showLoadingDialog();
		JSONObject params = new JSONObject();
		params.put("courseId", curriculumId);
		HttpRequestManager.sendRequest(HttpRequestURL.COLLECT_CURRICULUM_URL, params, collectCallBack, CollectModel.class);
	}
	
	private void doCollect(int isCollect) {
		// Only the value 1 counts as a favourite; 0 or any other number shows the plain label and
		// icon.
		boolean collect = (isCollect == 1) ? true : false;
		if(collect) {
			mCollectText.setText("已收藏");
			mCollectImg.setImageResource(R.drawable.ico_ke_keeped);
		} else {
			mCollectText.setText("收藏");
			mCollectImg.setImageResource(R.drawable.ico_ke_keep);
		}
	}
	
	/**
	 * Reuses the group-quit dialog layout with its cancel button hidden, so the confirm button,
	 * which only dismisses, is the single action.
	 */
	private void showCreateRingTipDialog() {
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.group_quit_dialog);
		TextView desText = (TextView) dialog.findViewById(R.id.message);
		TextView cancelText = (TextView) dialog.findViewById(R.id.cancel);
		TextView confirmText = (TextView) dialog.findViewById(R.id.confirm);
		
		desText.setText("报名参加课程才可以创建学习圈子");
		cancelText.setVisibility(View.GONE);
		confirmText.setTextColor(getResources().getColor(R.color.edit));
		
		confirmText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 判断是否报名
	 */
	private HttpRequestCallBack<CurriculumBuyModel> isBuyCallBack = new HttpRequestCallBack<CurriculumBuyModel>() {

		@Override
		public void onRequestSuccess(CurriculumBuyModel response,
				boolean isFromCache) {
			dismissLoadingDialog();
			if(response != null) {
				// Only a value of 1 counts as bought. When bought, the button text changes to
				// start studying and the play icon appears; when not bought, nothing already on
				// screen is reset.
				isBuy = (response.getIsBuyCourse() == 1) ? true : false;
				mCommentHeaderView.setCommentBtnEnabled(isBuy);
				if(isBuy) {
					mRegisterText.setText("开始学习");
					mRegisterImg.setVisibility(View.VISIBLE);
					mPlayImg.setVisibility(View.VISIBLE);
				}
				// A ring creation requested after login is carried out here and then cleared, so
				// it happens at most once per request. If the check fails, the flag stays set and
				// the next successful check acts on it.
				if(isCreateRing) {//创建学习圈
					if(isBuy) {
						createRing();
					} else {
						showCreateRingTipDialog();
					}
				}
				isCreateRing = false;
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	private void isBuyRequest() {
		showLoadingDialog();
		JSONObject params = new JSONObject();
		params.put("courseId", curriculumId);
		HttpRequestManager.sendRequest(HttpRequestURL.CURRICULUM_IS_BUY_URL, params, isBuyCallBack, CurriculumBuyModel.class);
	}
	
	/**
	 * 获取视频观看历史
	 */
	private void lastVideoRequest() {
		JSONObject params = new JSONObject();
		params.put("courseId", curriculumId);
		// Sent only when a session exists; the result just sets lastVideoChapter for a later play.
		HttpRequestManager.sendRequest(HttpRequestURL.LAST_VIEW_VIDEO_URL, params, lastVideoCallBack, LastVideoModel.class);
	}
	
	private HttpRequestCallBack<LastVideoModel> lastVideoCallBack = new HttpRequestCallBack<LastVideoModel>() {

		@Override
		public void onRequestSuccess(LastVideoModel response, boolean isFromCache) {
			if(response != null) {
				lastVideoChapter = response.getChapter();
			}
		}

		// A failure is silent and leaves lastVideoChapter null, so play falls back to the first
		// chapter and onResume asks again.
		@Override
		public void onRequestFailed(VolleyError error) {
			
		}
	};
	
	private void showSharePopupWindow() {
		// Sharing needs the loaded course, so taps before the detail response arrives are ignored.
		if(curriculumInfo == null) {
			return;
		}
		ResumeShareModel shareModel = new ResumeShareModel();
		shareModel.setTitle(curriculumInfo.getTitle());
		shareModel.setContent(curriculumInfo.getShareBriefIntroduction());
		shareModel.setShortUrl(curriculumInfo.getCourseShortUrl());
		// The share image is the cover scaled to a 114x114 thumbnail by the same query suffix used
		// for the on-screen cover.
		shareModel.setPhotoUrl(curriculumInfo.getCoverImgUrl() + "?imageMogr2/thumbnail/114x114");
		shareModel.setSmsContent(curriculumInfo.getSmsContent());
		ShareView shareView = new ShareView(this);
		shareView.setData(shareModel, this);
		shareView.showMenu();
	}
}
