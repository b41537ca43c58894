/*
 * Shows the outcome of a registration from the RegisterModel passed in the intent. It fills a
 * title, a message line with highlighted parts, and one tappable row per suggested task. Data
 * flows from onCreate through initData into setMessageSpan and addItemView. Tapping a row opens a
 * task screen chosen by its id. The close and later buttons go to the main screen's me tab only
 * when the origin marker is FROM_TYPE_MAIN, and close this screen either way.
 */
package com.norlatro.zhimaiquan.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.RegisterExecuteMessageModel;
import com.norlatro.zhimaiquan.model.RegisterMessageModel;
import com.norlatro.zhimaiquan.model.RegisterModel;
import com.norlatro.zhimaiquan.model.TaskModel;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.CommentCompanyTaskActivity;
import com.norlatro.zhimaiquan.ui.me.CompleteResumeTaskActivity;
import com.norlatro.zhimaiquan.ui.me.InviteFriendTaskActivity;
import com.norlatro.zhimaiquan.ui.me.ShareRewardsActivity;
import com.norlatro.zhimaiquan.ui.reward.QianBaoTaskActivity;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskPromptActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Intent extra key under which RegisterActivity passes the serialized RegisterModel.
	 */
	public static final String REGISTER_MESSAGE_KEY = "register_message";
	
	private ImageView mCloseImg;
	private TextView mTitleText;
	private TextView mContentText;
	private Button mLaterBtn;
	
	private RegisterModel mData;
	private LinearLayout mTaskLayout;
	
	/**
	 * Defaults to FROM_TYPE_OTHER here, so toMain starts nothing unless the caller passed
	 * FROM_TYPE_MAIN.
	 */
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_prompt);
		init();
		
		// Null when the extra is missing; initData then leaves the layout as inflated.
		mData = (RegisterModel)getIntent().getSerializableExtra(REGISTER_MESSAGE_KEY);
		type = getIntent().getIntExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
		initData();
	}
	
	@Override
	public void initView() {
		mCloseImg = (ImageView)findViewById(R.id.close_img);
		mTitleText = (TextView)findViewById(R.id.title);
		mContentText = (TextView)findViewById(R.id.content);
		mLaterBtn = (Button)findViewById(R.id.later_btn);
		
		mTaskLayout = (LinearLayout)findViewById(R.id.task_layout);
	}

	@Override
	public void setOnclickListener() {
		mCloseImg.setOnClickListener(this);
		mLaterBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_img:
		case R.id.later_btn:
			toMain();
			break;
		}
		
		// Runs after the switch for each click on the two registered views, so the screen closes
		// even when toMain starts nothing.
		finish();
	}
	
	/**
	 * Inflates one task row with no parent and shows the image only when a URL is present. The
	 * reward text is all success messages joined, and a click passes the task id to
	 * taskItemOnclickListener.
	 */
	private View addItemView(final TaskModel model) {
		
		View view = LayoutInflater.from(this).inflate(R.layout.task_item, null);
		
		ImageView image = (ImageView)view.findViewById(R.id.task_img);
		TextView title = (TextView)view.findViewById(R.id.task_title);
		TextView golden = (TextView)view.findViewById(R.id.task_golden);
		
		if(!StringUtil.isNullOrEmpty(model.getTaskImage())) {
			ImageLoadManager.getInstance().loadImage(image, model.getTaskImage(), 0);
		}
		
		title.setText(model.getTaskName());
		
		StringBuilder sb = new StringBuilder();
		
		List<RegisterMessageModel> messageList = model.getSuccessMessageDtoList();
		
		for(RegisterMessageModel message : messageList) {
			sb.append(message.getMessage());
		}
		
		golden.setText(sb.toString());
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				taskItemOnclickListener(model.getTaskId());
			}
		});
		
		return view;
	}
	/**
	 * 选择了某项任务
	 * @param id 任务ID
	 */
	private void taskItemOnclickListener(int id ) {
		
		// Ids 1 to 5 map to task screens; any other id does nothing and the prompt stays open.
		switch (id) {
		case 1:
			//邀请朋友
			startActivity(new Intent(this, InviteFriendTaskActivity.class));
			break;
			
		case 2:
			//评价公司
			startActivity(new Intent(this, CommentCompanyTaskActivity.class));
			break;
			
		case 3:
			//分享领红包
			startActivity(new Intent(this, ShareRewardsActivity.class));
			break;
			
		case 4:
			//绑定钱包
			startActivity(new Intent(this, QianBaoTaskActivity.class));
			break;
			
		case 5:
			//完善信息
			startActivity(new Intent(this, CompleteResumeTaskActivity.class));
			break;
		}
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		
		if(null != mData) {
			RegisterExecuteMessageModel executeModel = mData.getExecuteMessage();
			
			// Without an execute message only the default success title is shown; with one, the
			// title, messages and task rows all come from it.
			if(null == executeModel) {
				mTitleText.setText(R.string.register_success);
			}else {
				mTitleText.setText(executeModel.getSuccessMessageTitle());
				List<RegisterMessageModel> messages = executeModel.getSuccessMessageDtoList();
				
				// With no messages the content line keeps the visibility set in the layout.
				if(null != messages && messages.size() > 0) {
					mContentText.setVisibility(View.VISIBLE);
					mContentText.setText(setMessageSpan(messages));
					
				}
				
				List<TaskModel> taskList = executeModel.getHomePageTaskDtoList();
				
				if(null != taskList) {
					for(TaskModel model : taskList) {
						mTaskLayout.addView(addItemView(model));
					}
				}
			}
		}
	}
	/**
	 * 去首页
	 */
	private void toMain() {
		if(type == LoginActivity.FROM_TYPE_MAIN) {
			AppUtils.startMainActivity(this, MainActivity.TAB_ME);
		}
	}
	
	/**
	 * 处理消息部分着色
	 */
	private SpannableStringBuilder setMessageSpan(List<RegisterMessageModel> messages) {
		
		// Each highlighted message's range is recorded before it is appended, so the offsets match
		// the joined text; e.g. "Got " then a highlighted "50 coins" gives range 4 to 12.
		StringBuilder sb = new StringBuilder();
		List<AppUtils.Pair> pairs = new ArrayList<AppUtils.Pair>();
		
		for(RegisterMessageModel model : messages) {
			if(model.getIsHighlight() == 1) {
				AppUtils.Pair pair = new AppUtils.Pair();
				pair.left = sb.length();
				pair.right = sb.length() + model.getMessage().length();
				pairs.add(pair);
			}
			
			sb.append(model.getMessage());
		}
		
		SpannableStringBuilder span = new SpannableStringBuilder(sb.toString());
		
		for(AppUtils.Pair pair : pairs) {
			span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), pair.left, pair.right ,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		
		return span;
	}
	
	/**
	 * 处理金币着色
	 * @return SpannableStringBuilder
	 */
	private SpannableStringBuilder setTimeSpan(List<RegisterMessageModel> times) {
		// Joins the messages, then colours each highlighted one at the first index where its text
		// occurs, so a repeated text is coloured at its first occurrence only.
		StringBuilder sb = new StringBuilder();
		
		for(RegisterMessageModel model : times) {
			sb.append(model.getMessage());
		}
		
		String time = sb.toString();
		
		SpannableStringBuilder span = new SpannableStringBuilder(time);
		
		for(RegisterMessageModel model : times) {
			if(model.getIsHighlight() == 1) {
				
				String s = model.getMessage();
				int start = time.indexOf(s);
				int end = start + s.length();
				span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), start, end ,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				
			}
		}
		
		return span;
	}
}
