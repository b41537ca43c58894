/*
 * Lists reward tasks and sends a tap on each one to the screen that performs it. request posts a
 * fixed cityId, and on success bindTaskData appends one RewardTaskItemView per task in the
 * personal reward list. taskItemOnclickListener opens the task's link in WebViewActivity when
 * there is one, adding the session key for tasks that need login; otherwise it picks a native
 * activity by task id. onCreate also colors parts of the tip text.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.TaskModel;
import com.norlatro.zhimaiquan.ui.DRActivity;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.company.WebViewActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.me.CommentCompanyTaskActivity;
import com.norlatro.zhimaiquan.ui.me.CompleteResumeTaskActivity;
import com.norlatro.zhimaiquan.ui.me.InviteFriendTaskActivity;
import com.norlatro.zhimaiquan.ui.me.ShareRewardsActivity;
import com.norlatro.zhimaiquan.ui.reward.model.RewardTaskModel;
import com.norlatro.zhimaiquan.ui.reward.view.RewardTaskItemView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

public class RewardTaskActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mTaskLayout;
	private TextView mTipText;
	
	private HttpRequestCallBack<RewardTaskModel> callBack = new HttpRequestCallBack<RewardTaskModel>() {

		@Override
		public void onRequestSuccess(RewardTaskModel response, boolean cached) {
			dismissLoadingDialog();
			if (response != null) {
				bindTaskData(response.getPersonalReward());
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_task);
		init();
		setTitleContent("赏金任务");
		String tipStr = "提示：100职脉金＝1元，满50元可提现！";
		SpannableStringBuilder builder = new SpannableStringBuilder(tipStr);
		// The spans cover character ranges [3,9), [10,12) and [14,17) of tipStr; for example, 3 to
		// 9 is "100职脉金". They must change along with the text, or they will color the wrong
		// characters or throw once they run past its length. EXCLUSIVE_INCLUSIVE lets text
		// inserted at a span's end take its color.
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.money_tip)), 3, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.money_tip)), 10, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.money_tip)), 14, 17, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		mTipText.setText(builder);
		
		request();
	}

	@Override
	public void initView() {
		mTipText = (TextView) findViewById(R.id.tip);
		mTaskLayout = (LinearLayout) findViewById(R.id.task_layout);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.left_btn :
			finish();
			break;
		}
	}
	
	private void bindTaskData(List<TaskModel> list) {
		// Rows are only ever added, never cleared. request runs once from onCreate, so each task
		// appears once.
		if(list != null && list.size() > 0) {
			for(final TaskModel model : list) {
				mTaskLayout.addView(addItemView(model));
			}
		}
	}
	
	/**
	 * model is final so the click listener can capture it.
	 */
	private View addItemView(final TaskModel model) {
		RewardTaskItemView view = new RewardTaskItemView(this);
		view.setData(model);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				taskItemOnclickListener(model);
			}
		});
		return view;
	}
	
	private void taskItemOnclickListener(final TaskModel model) {
		// A task link takes precedence over the task id.
		if(!StringUtil.isNullOrEmpty(model.getTaskLink())) {
			// 0: the task page can be opened without login
			if(model.getIsLogin() == 0) {
				toWebView(model.getTaskLink(), model.getTaskName(), false);
			} else {
				// Any isLogin value other than 0 needs a session key. Without one, the login
				// screen opens and the task is not resumed afterwards. With one, the key is
				// appended as a query parameter, so link L becomes L?sessionKey=K.
				if(StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
					startActivity(new Intent(this,LoginActivity.class));
				} else {
					toWebView(model.getTaskLink() + "?sessionKey=" + ZMQApplication
							.getInstance().getSessionKey(), model.getTaskName(), false);
				}
			}
		} else {
			// Ids 1, 2, 3, 4 and 5 open fixed activities. Id 8 first checks for login and then
			// opens DRActivity with type 1. Any other id does nothing.
			switch(model.getTaskId()) {
			case 1:
				startActivity(new Intent(this, InviteFriendTaskActivity.class));
				break;
			case 2:
				startActivity(new Intent(this, CommentCompanyTaskActivity.class));
				break;
			case 3:
				startActivity(new Intent(this, ShareRewardsActivity.class));
				break;
			case 4:
				startActivity(new Intent(this, QianBaoTaskActivity.class));
				break;
			case 5:
				startActivity(new Intent(this, CompleteResumeTaskActivity.class));
				break;
			case 8:
				if(StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
					startActivity(new Intent(this,LoginActivity.class));
				} else {
					Intent intent=new Intent(this, DRActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			default :
					
			}
		}
	}
	
    /**
     * Uses the same extra keys as QianBaoTaskActivity.doTask. Every caller in this class passes
     * false for can_refresh.
     */
    private void toWebView(String url,String title,boolean isRefresh) {
		Intent intent = new Intent(this,WebViewActivity.class);
		intent.putExtra("extra_string_url", url);
		intent.putExtra("extra_string", title);
		intent.putExtra("can_refresh", isRefresh);
		startActivity(intent);
	}
	
	private void request() {
		showLoadingDialog();
		JSONObject object = new JSONObject();
		// The city id is fixed here, unlike RewardListActivity, which takes it from an intent
		// extra.
		object.put("cityId", 320100);
		HttpRequestManager.sendRequest(HttpRequestURL.REWARD_TASK_URL, object, callBack,
				RewardTaskModel.class);
	}
}
