/*
 * Shows a two-tab screen of paged article lists: a "plan" tab and a "skill" tab, each a
 * pull-to-refresh list of articles that open in a web view. On create it requests the assistant
 * data, whose callback stores the category ids and the secretary user id, fills the plan header
 * and only then requests the first plan page. The skill list is requested lazily when its tab is
 * tapped with no adapter yet. Each list keeps its own page number and refresh flag, shared by the
 * refresh listeners, request methods and callbacks. A handler drives a timed widen-then-narrow
 * animation of the secretary banner.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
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
import com.norlatro.zhimaiquan.model.ArticleListModel;
import com.norlatro.zhimaiquan.model.ArticleModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.contacts.ChatActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.me.adapter.ArticleAdapter;
import com.norlatro.zhimaiquan.ui.reward.model.WorkAssistantListModel;
import com.norlatro.zhimaiquan.ui.reward.model.WorkAssistantModel;
import com.norlatro.zhimaiquan.ui.reward.view.PlanHeaderView;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshBase;
import com.norlatro.zhimaiquan.ui.view.refresh.PullToRefreshListView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

public class JobHelperActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * Message codes for the banner animation: each handled message changes the width by one step
     * and reposts the same code until a limit is reached.
     */
    private static final int SHOW_XMS = 100;
    private static final int HIDE_XMS = 101;
    /**
     * Tab indices compared against tabIndex; because tabIndex starts at 0, the plan tab is the
     * initial one.
     */
    private static final int TAB_PLAN = 0;
    private static final int TAB_SKILL = 1;
    private TextView mPlanText, mSkillText;
    private View mPlanLineView, mSkillLineView;
	private PullToRefreshListView mPlanRefreshView, mSkillRefreshView;
	private ListView mPlanListView, mSkillListView;
	private PlanHeaderView mPlanHeaderView;
	private ArticleAdapter mPlanAdapter, mSkillAdapter;
	private LinearLayout mXMSLayout;
	private ImageView mHeaderImg;
	// 当前tab索引
	private int tabIndex = 0;
	/**
	 * True means the next request for that list fetches page 1 and replaces the adapter data;
	 * false means it fetches the next page and appends. Failure callbacks also read it to decide
	 * whether to undo a page increment.
	 */
	private boolean isPlanRefresh = true;
	private boolean isSkillRefresh = true;
	/**
	 * Category ids, set only by the assistant callback and 0 before it succeeds; skillId stays 0
	 * when the response holds a single entry.
	 */
	private long planId;
	private long skillId;
	/**
	 * User id of the secretary chat partner, passed to the chat screen as a string.
	 */
	private long xmsId;
	/**
	 * Page numbers are changed before each request is built, so they hold the page most recently
	 * requested.
	 */
	private int planPageNo = 1;
	private int skillPageNo = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_helper);
		init();
		setTitleContent("职场助手");
		// The plan list is not requested here because it needs planId; it is requested from the
		// assistant callback once that id is known.
		assistantRequest();
		// Starts the banner animation; the first step runs after a 500 ms delay.
		showXMS();
	}
	
	@Override
	public void initView() {
	    mPlanText = (TextView)findViewById(R.id.plan_text);
	    mSkillText = (TextView)findViewById(R.id.skill_text);
	    mPlanLineView = findViewById(R.id.plan_line); 
	    mSkillLineView = findViewById(R.id.skill_line);
	    // 升职加薪
	    mPlanRefreshView = (PullToRefreshListView)findViewById(R.id.plan_refresh_view);
		mPlanRefreshView.setOnRefreshListener(mPlanRefreshListener);
		// Item clicks and the header are set on the inner ListView, not on the pull-to-refresh
		// wrapper.
		mPlanListView = mPlanRefreshView.getRefreshableView();
		mPlanListView.setDividerHeight(0);
		mPlanListView.setOnItemClickListener(mPlanItemClickListener);
		// The header is built now but only attached to the list when the plan adapter is first
		// created, so it appears with the first loaded page.
		mPlanHeaderView = new PlanHeaderView(this);
		// 职场技能
		mSkillRefreshView = (PullToRefreshListView)findViewById(R.id.skill_refresh_view);
		mSkillRefreshView.setOnRefreshListener(mSkillRefreshListener);
		mSkillListView = mSkillRefreshView.getRefreshableView();
		mSkillListView.setDividerHeight(0);
		mSkillListView.setOnItemClickListener(mSkillItemClickListener);
		mXMSLayout = (LinearLayout)findViewById(R.id.xms_layout);
		mHeaderImg = (ImageView)findViewById(R.id.header);
	}

	@Override
	public void setOnclickListener() {
	    mLeftImg.setOnClickListener(this);
	    mPlanText.setOnClickListener(this);
	    mSkillText.setOnClickListener(this);
	    mHeaderImg.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {
		// No action is handled here; every response in this screen arrives through the typed
		// callbacks further down.
		switch (action) {
	    	default:
	    	    break;
		}
	}
	 @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.plan_text://升职加薪
                changeTab(TAB_PLAN);
                break;
            case R.id.skill_text://职场技能
                changeTab(TAB_SKILL);
                // The check runs even when the skill tab is already showing, so tapping it again
                // retries the first load for as long as no skill response has succeeded.
                // isSkillRefresh is still true then, so page 1 is requested.
                if (mSkillAdapter == null) {
                    skillRequest();
                }
                break;
            case R.id.header: //小秘书
                // Without a session key, the user is sent to login instead of to the
                // secretary chat.
                if (StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
                } else {
                    intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("chat_type", 1);
                    // xmsId is 0 here if the assistant request has not succeeded.
                    intent.putExtra("user_id", String.valueOf(xmsId));
                    intent.putExtra("user_name", "职脉圈小秘书");
                    intent.putExtra("head_url", "xms");
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }
	
	/**
	 * @description 同步切换视图
	 * @param index
	 */
	private void changeTab(int index) {
	    // Tapping the tab that is already active does nothing, so styles and visibility are not
	    // reapplied.
	    if (tabIndex == index) {
	        return;
	    }
	    tabIndex = index;
	    switch(index) {
            case TAB_PLAN://切换升职加薪
                mPlanText.setTextColor(getResources().getColor(R.color.article_title_select));
                mSkillText.setTextColor(getResources().getColor(R.color.curriculum_detail_tab));
                mPlanLineView.setVisibility(View.VISIBLE);
                mSkillLineView.setVisibility(View.INVISIBLE);
                // Only one list is visible at a time; the hidden one uses GONE so it takes no
                // layout space.
                mPlanRefreshView.setVisibility(View.VISIBLE);
                mSkillRefreshView.setVisibility(View.GONE);
                break;
            case TAB_SKILL:
                mPlanText.setTextColor(getResources().getColor(R.color.curriculum_detail_tab));
                mSkillText.setTextColor(getResources().getColor(R.color.article_title_select));
                mPlanLineView.setVisibility(View.INVISIBLE);
                mSkillLineView.setVisibility(View.VISIBLE);
                mPlanRefreshView.setVisibility(View.GONE);
                mSkillRefreshView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
	    }
	}
	
	 // 升职加薪
    private PullToRefreshBase.OnRefreshListener<ListView> mPlanRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull-down resets to page 1 and replaces the rows; a pull-up requests the next page
            // and appends it.
            isPlanRefresh = true;
            planRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            isPlanRefresh = false;
            planRequest();
        }
    };
    
    // 职场技能
    private PullToRefreshBase.OnRefreshListener<ListView> mSkillRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Same reset-or-append rule as the plan list, using the skill page counter.
            isSkillRefresh = true;
            skillRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            isSkillRefresh = false;
            skillRequest();
        }
        
    };
    
	private AdapterView.OnItemClickListener mPlanItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Position 0 is the plan header view, so adapter indices are shifted by one: tapping
            // position 3 opens adapter item 2.
            if (position > 0) {
                toArticle(mPlanAdapter.getItem(position - 1));
            }
        }
    };
    
    private AdapterView.OnItemClickListener mSkillItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The skill list has no header, so positions map directly to adapter items.
            toArticle(mSkillAdapter.getItem(position));
        }
    };
    
    /**
     * @description 设置升职加薪adapter
     * @param list
     */
    private void setPlanAdapter(List<ArticleModel> list) {
        // The first successful response creates the adapter whatever the refresh flag is; later
        // responses replace or append according to isPlanRefresh.
        if (mPlanAdapter == null) {
            mPlanAdapter = new ArticleAdapter(this);
            mPlanAdapter.setDataList(list);
            // The header is added before setAdapter, as older ListView versions require.
            mPlanListView.addHeaderView(mPlanHeaderView);
            mPlanListView.setAdapter(mPlanAdapter);
        } else {
            if (isPlanRefresh) {
                mPlanAdapter.setDataList(list);
            } else {
                mPlanAdapter.appendList(list);
            }
        }
    }
    
    /**
     * @description 设置职场技能adapter
     * @param list
     */
    private void setSkillAdapter(List<ArticleModel> list) {
        // Same create-then-replace-or-append logic as the plan list, without a header.
        if (mSkillAdapter == null) {
            mSkillAdapter = new ArticleAdapter(this);
            mSkillAdapter.setDataList(list);
            mSkillListView.setAdapter(mSkillAdapter);
        } else {
            if (isSkillRefresh) {
                mSkillAdapter.setDataList(list);
            } else {
                mSkillAdapter.appendList(list);
            }
        }
    }
    
    /**
     * @description 显示小秘书
     */
    private void showXMS() {
        // The first growth step runs after 500 ms.
        mHandler.sendEmptyMessageDelayed(SHOW_XMS, 500);
    }
    
    /**
     * @description 隐藏小秘书
     */
    private void hideXMS() {
        // The banner stays at full width for 3000 ms before shrinking begins.
        mHandler.sendEmptyMessageDelayed(HIDE_XMS, 3000);
        
    }
	
    /**
     * @description 获取小秘书，职业计划，技能id
     */
	private void assistantRequest() {
	    // The loading dialog is dismissed in both the success and failure callbacks of this
	    // request.
	    showLoadingDialog();
	    JSONObject request = new JSONObject();
	    HttpRequestManager.sendRequest(HttpRequestURL.WORK_ASSISTANT_URL, request, assistantCallBack, WorkAssistantListModel.class);
	}
	
	/**
	 * @description 升职加薪请求
	 */
	private void planRequest() {
	    // Example: starting at page 1, two pull-ups request pages 2 and 3, and a pull-down then
	    // requests page 1 again. The page size is always 10.
	    if (isPlanRefresh) {
	        planPageNo = 1;
	    } else {
	        planPageNo++;
	    }
	    JSONObject request = new JSONObject();
	    request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
	    request.put("catId", planId);
	    request.put("pageNo", planPageNo);
	    request.put("pageSize", 10);
	    HttpRequestManager.sendRequest(HttpRequestURL.ARTICLE_LIST_URL, request, planCallBack, ArticleListModel.class);
	}
	
	/**
     * @description 职场技能请求
     */
    private void skillRequest() {
        if (isSkillRefresh) {
            skillPageNo = 1;
        } else {
            skillPageNo++;
        }
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        request.put("catId", skillId);
        request.put("pageNo", skillPageNo);
        request.put("pageSize", 10);
        HttpRequestManager.sendRequest(HttpRequestURL.ARTICLE_LIST_URL, request, skillCallBack, ArticleListModel.class);
    }
	
	/**
	 * @description 处理handler事件
	 */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case SHOW_XMS://显示小秘书
                    // Each SHOW_XMS step adds 5 dp and reposts itself after 10 ms while the width
                    // is below 170 dp. Starting from 0 it takes 34 steps, and on reaching the
                    // limit it schedules the hide phase.
                    ViewGroup.LayoutParams params = mXMSLayout.getLayoutParams();
                    int width = params.width;
                    if (width < StringUtil.dip2px(JobHelperActivity.this, 170)) {
                        params.width = width + StringUtil.dip2px(JobHelperActivity.this, 5);
                        mXMSLayout.setLayoutParams(params);
                        mHandler.sendEmptyMessageDelayed(SHOW_XMS, 10);
                    } else {
                        hideXMS();
                    }
                    break;
                case HIDE_XMS:
                    ViewGroup.LayoutParams hideParams = mXMSLayout.getLayoutParams();
                    int hideWidth = hideParams.width;
                    // Each HIDE_XMS step removes 5 dp while the width is above 5 dp. From 170 dp
                    // it takes 33 steps to reach 5 dp and then stops.
                    if (hideWidth > StringUtil.dip2px(JobHelperActivity.this, 5)) {
                        hideParams.width = hideWidth - StringUtil.dip2px(JobHelperActivity.this, 5);
                        mXMSLayout.setLayoutParams(hideParams);
                        mHandler.sendEmptyMessageDelayed(HIDE_XMS, 10);
                    } else {
                        // When the banner has shrunk, the header image is switched to the
                        // secretary picture.
                        mHeaderImg.setImageResource(R.drawable.pic_zczs_xms);
                    }
                    break;
                default:
                    break;
            }
        };
    };
    
    /**
     * @description 跳转web页
     * @param model
     */
    private void toArticle(ArticleModel model) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("extra_string_url", model.getUrl());
        intent.putExtra("extra_string", model.getTitle());
        // The article page is opened with refresh turned off; the URL and title come from the
        // clicked model.
        intent.putExtra("can_refresh", false);
        startActivity(intent);
    };
	
    /**
     * 获取小秘书，职业计划
     */
    private HttpRequestCallBack<WorkAssistantListModel> assistantCallBack = new HttpRequestCallBack<WorkAssistantListModel>() {
        
        @Override
        public void onRequestSuccess(WorkAssistantListModel response, boolean cached) {
            dismissLoadingDialog();
            // A null response or an empty list leaves all ids unset and sends no plan request, so
            // the plan list stays empty.
            if (response != null) {
                List<WorkAssistantModel> list = response.getTopWorkAssistant();
                if (list != null && !list.isEmpty()) {
                    // The first entry supplies the plan category id and the header data; the
                    // second entry, if present, supplies the skill category id.
                    planId = list.get(0).getId();
                    if (list.size() > 1) {
                        skillId = list.get(1).getId();
                    }
                    // The secretary id is read from the response itself, not from a list entry,
                    // but only in this non-empty case.
                    xmsId = response.getUserId();
                    mPlanHeaderView.setData(list.get(0).getAssistantDtoList());
                    // 请求升职加薪列表
                    planRequest();
                }
            }
        }
        
        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };
    /**
     * 升职加薪
     */
    private HttpRequestCallBack<ArticleListModel> planCallBack = new HttpRequestCallBack<ArticleListModel>() {
        
        @Override
        public void onRequestSuccess(ArticleListModel response, boolean cached) {
            // Both completion calls are made because either pull direction may have started the
            // request.
            mPlanRefreshView.onPullUpRefreshComplete();
            mPlanRefreshView.onPullDownRefreshComplete();
            if (response != null) {
                setPlanAdapter(response.getRows());
                // Scroll loading is switched off once the adapter holds at least as many rows as
                // the server reports. For example, with a count of 21, 21 loaded rows stop further loading.
                if (mPlanAdapter != null &&
                        mPlanAdapter.getCount() >= response.getCount()) {
                    mPlanRefreshView.setScrollLoadEnabled(false);
                } else {
                    mPlanRefreshView.setScrollLoadEnabled(true);
                }
            }
            
        }
        
        @Override
        public void onRequestFailed(VolleyError error) {
            showErrorMsg(error);
            // A failed pull-up undoes the increment, so the next pull-up asks for the same page
            // again. A failed refresh leaves the counter at 1.
            if (!isPlanRefresh) {
                planPageNo--;
            }
            mPlanRefreshView.onPullUpRefreshComplete();
            mPlanRefreshView.onPullDownRefreshComplete();
        }
    };
    /**
     * 职场技能
     */
    private HttpRequestCallBack<ArticleListModel> skillCallBack = new HttpRequestCallBack<ArticleListModel>() {
        
        @Override
        public void onRequestSuccess(ArticleListModel response, boolean cached) {
            mSkillRefreshView.onPullUpRefreshComplete();
            mSkillRefreshView.onPullDownRefreshComplete();
            if (response != null) {
                setSkillAdapter(response.getRows());
                // Same end-of-data rule as the plan list: rows loaded are compared with the
                // server's total count.
                if (mSkillAdapter != null &&
                        mSkillAdapter.getCount() >= response.getCount()) {
                    mSkillRefreshView.setScrollLoadEnabled(false);
                } else {
                    mSkillRefreshView.setScrollLoadEnabled(true);
                }
            }
        }
        
        @Override
        public void onRequestFailed(VolleyError error) {
            showErrorMsg(error);
            // Rolls back the skill page counter on a failed pull-up, as the plan callback does.
            if (!isSkillRefresh) {
                skillPageNo--;
            }
            // The pull indicators are reset after the error is shown, so the user can pull again.
            mSkillRefreshView.onPullUpRefreshComplete();
            mSkillRefreshView.onPullDownRefreshComplete();
        }
    };
}
