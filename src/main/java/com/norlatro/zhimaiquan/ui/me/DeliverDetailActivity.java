/*
 * Shows one job application (delivery) in detail and offers the next step that fits its latest
 * status. onCreate reads the ids and contact details from the launching intent. onResume requests
 * the detail through MeManager, and onResult then fills the job header, rebuilds the status
 * timeline and decides whether the bottom button appears. Both initBottom and onClick treat the
 * last entry of operDetailList as the current status, so the button's label and the screen it
 * opens always match.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.me.MeManager;
import com.norlatro.zhimaiquan.model.DeliveryPositionDetailModel;
import com.norlatro.zhimaiquan.model.DeliveryStatusModel;
import com.norlatro.zhimaiquan.model.RecommendRewardItemModel;
import com.norlatro.zhimaiquan.model.SalaryModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

public class DeliverDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra keys; a missing extra is read as -1 in onCreate.
	 */
	public static final String DELIVERY_POSITION_ID_KEY = "delivery_position_id";
	public static final String OBJ_ID_KEY = "obj_id";
	
	private long deliveryId;
	private DeliveryPositionDetailModel mData;
	
	private ImageView mHasBonusImg;
	private ImageView mHasStockImg;
	private TextView mSalaryLabelText;
	private TextView mSalaryText;
	private TextView mPostText;
	private TextView mLocationText;
	private TextView mCompanyText;
	private TextView mRewardText;
	private TextView mGetRewardTipText;
	private TextView mDeliverTimeText;
	private LinearLayout mStatusLayout;
	private RelativeLayout mBottomLayout;
	private Button mOperationBtn;
	private LinearLayout mTipLayout;
	private TextView mTimeText;
	private TextView mWaitingText;
	
	private long objId;
	private long userId;
	private String mobilePhone;
	private String userName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deliver_detail);
		
		init();
		// -1 marks an absent extra; for objId, -1 makes onResult skip the app-wide unread-message
		// refresh.
		deliveryId = getIntent().getLongExtra(DELIVERY_POSITION_ID_KEY, -1);
		objId = getIntent().getLongExtra(OBJ_ID_KEY, -1);
		userId = getIntent().getLongExtra("publisher_id", -1);
		mobilePhone = getIntent().getStringExtra("mobile_phone");
		userName = getIntent().getStringExtra("user_name");
		showLoadingDialog();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so coming back from the
		// resume, entry or complaint screens reloads the detail; onResult does not check the
		// action number 112.
		new MeManager(this).getDeliveryDetail(112, deliveryId, objId);
	}

	@Override
	public void onResult(int action, ResponseData data) {
		dismissLoadingDialog();
		// On failure the views keep whatever an earlier load put there.
		if (data.code != ResponseCode.HTTP_SUCCESS) {
			showToast(data.message);
		} else {
			mData = (DeliveryPositionDetailModel) data.data;
			initData();
			// initStatus must run before initBottom: it hides the button and tip views that
			// initBottom may then show again, so a reload starts from a hidden state.
			initStatus(mData.getOperDetailList());
			initBottom();
			if (objId != -1) {
				ZMQApplication.getInstance().msgUnReadRequest();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.operation_btn:
			// The last status entry is the current one, the same one initBottom used to choose the
			// button label.
			DeliveryStatusModel statusModel = mData.getOperDetailList().get(mData.getOperDetailList().size() - 1);
			int status = statusModel.status;
			int operationType = statusModel.operationType;
			// Status 1 means the resume is incomplete; the reward idx is -1 when there is no
			// reward item.
			if (status == 1) {
				Intent intent = new Intent(DeliverDetailActivity.this, EditResumeActivity.class);
				intent.putExtra("type", EditResumeActivity.TYPE_DELIVERY_RESUME);
				intent.putExtra("reward_idx", mData.getHighRewardDto() != null ? mData.getHighRewardDto().idx : -1);
				startActivity(intent);
			} else if (status == 10
					|| status == 20
					|| status == 30) {
				Intent intent = new Intent(DeliverDetailActivity.this, EntryActivity.class);
				intent.putExtra("delivery_id", deliveryId);
				intent.putExtra("user_name", userName);
				intent.putExtra("publisher_id", userId);
				intent.putExtra("mobile_phone", mobilePhone);
				// The boolean is true only for workNature 2, the non-monthly case that initData
				// shows with part-time pay and pays the reward on completion.
				intent.putExtra("type", 
						mData.getHighRewardDto() != null && mData.getHighRewardDto().workNature == 2 ? true : false);
				startActivity(intent);
			} else if (status == 60
					|| status == 80) {
				Intent intent = new Intent(DeliverDetailActivity.this, ComplaintActivity.class);
				intent.putExtra("delivery_id", deliveryId);
				startActivity(intent);
			}
			break;
		case R.id.left_btn:
			finish();
			break;
		}
	}

	@Override
	public void initView() {
		mPostText = (TextView) findViewById(R.id.post_name);
		mHasBonusImg = (ImageView) findViewById(R.id.bonus_icon);
		mHasStockImg = (ImageView) findViewById(R.id.stock_icon);
		mSalaryLabelText = (TextView) findViewById(R.id.salary_label);
		mSalaryText = (TextView) findViewById(R.id.salary);
		mLocationText = (TextView) findViewById(R.id.location);
		mCompanyText = (TextView) findViewById(R.id.company);
		mRewardText = (TextView) findViewById(R.id.reward_price);
		mGetRewardTipText = (TextView) findViewById(R.id.reward_tip);
		mDeliverTimeText = (TextView) findViewById(R.id.deliver_time);
		mStatusLayout = (LinearLayout) findViewById(R.id.status_layout);
		mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
		mOperationBtn = (Button) findViewById(R.id.operation_btn);
		mTipLayout = (LinearLayout) findViewById(R.id.tip_layout);
		mTimeText = (TextView) findViewById(R.id.time);
		mWaitingText = (TextView) findViewById(R.id.operation_text);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mOperationBtn.setOnClickListener(this);
		mWaitingText.setOnClickListener(this);
	}
	
	private void initData() {
		if (mData != null) {
			RecommendRewardItemModel itemModel = mData.getHighRewardDto();
			if (itemModel != null) {
				setTitleContent(itemModel.jobName);
				mPostText.setText(itemModel.jobName);
				if (itemModel.hasBonus == 1) {// 是否有分红
					mHasBonusImg.setVisibility(View.VISIBLE);
				} else {
					mHasBonusImg.setVisibility(View.GONE);
				}
				if (itemModel.hasStock == 1) {// 是否有股权
					mHasStockImg.setVisibility(View.VISIBLE);
				} else {
					mHasStockImg.setVisibility(View.GONE);
				}
				
				// Work natures 1 and 3 show a monthly range; every other value shows the part-time
				// salary and its unit name.
				if (itemModel.workNature == 1 
						|| itemModel.workNature == 3) {// 月薪制职位
					mSalaryLabelText.setText("月薪：");
					SalaryModel salaryModel = itemModel.monthlypayRange;
					if (salaryModel != null) {
						// The string amounts are divided by 1000 using integer division, so min
						// "8500" and max "15000" become "8K-15K". A non-numeric string makes
						// parseInt throw NumberFormatException.
						int min = Integer.parseInt(salaryModel.getMin()) / 1000;
						int max = Integer.parseInt(salaryModel.getMax()) / 1000;
						mSalaryText.setText(min + "K-" + max + "K");
					}
				} else {
					mSalaryLabelText.setText("薪资：");
					mSalaryText.setText(itemModel.partTimeSalary + itemModel.partTimeSalaryTypeName);
				}
				
				mRewardText.setText("¥" + itemModel.amount);// 赏金
				// The price text is still set, for example "¥0". INVISIBLE rather than GONE keeps
				// the tip's space in the layout.
				if (itemModel.amount <= 0) {
					mGetRewardTipText.setVisibility(View.INVISIBLE);
				} else {
					mGetRewardTipText.setVisibility(View.VISIBLE);
					if (itemModel.workNature == 2) {
						mGetRewardTipText.setText("赏金会在完工后立即发放。");
					} else {
						mGetRewardTipText.setText("入职满2周后领取赏金。");
					}
				}
			}
			
			// The area is appended only when it is non-empty, giving "city-area"; otherwise the
			// city is shown alone.
			String location = mData.getCityName();
			if (!StringUtil.isNullOrEmpty(mData.getAreaName())) {
				location = location + "-" + mData.getAreaName();
			}
			
			mLocationText.setText(location);// 工作地址	
			mCompanyText.setText(mData.getCompanyName());// 公司名字
			mDeliverTimeText.setText(mData.getCreateTime());// 投递时间
		}
	}
	
	/**
	 * A null list leaves the previous timeline and the bottom views untouched.
	 */
	private void initStatus(List<DeliveryStatusModel> data) {
		if (data != null) {
			mStatusLayout.removeAllViews();
			mOperationBtn.setVisibility(View.GONE);
			mTipLayout.setVisibility(View.GONE);
			mTimeText.setVisibility(View.GONE);
			mWaitingText.setVisibility(View.GONE);
			int size = data.size();
			for (int i = 0; i < size; i++) {
				// Only the final item hides its connector line, so the timeline ends at the
				// current status.
				boolean isLast = (i == size - 1) ? true : false;
				mStatusLayout.addView(loadStatusView(isLast, data.get(i)));
			}
		}
	}
	
	private View loadStatusView(boolean isLast, DeliveryStatusModel model) {
		// The view is inflated without a parent, so the item root's XML layout params are not
		// applied; addView gives it default params.
		View view = LayoutInflater.from(DeliverDetailActivity.this).inflate(
				R.layout.delivery_status_item, null);

		ImageView icon = (ImageView) view.findViewById(R.id.status_icon);
		View lineView = view.findViewById(R.id.line);
		TextView timeText = (TextView) view.findViewById(R.id.status_time);
		TextView nameText = (TextView) view.findViewById(R.id.status_text);

		if (isLast) {
			lineView.setVisibility(View.GONE);
		}
		
		// 状态
		switch (model.status) {
		// A status code not listed here keeps the item's default icon and text colour, but its
		// time and name are still filled in below.
		case 1:
			icon.setImageResource(R.drawable.ico_mine_jlwws);
			nameText.setTextColor(getResources().getColor(R.color.gray_text));
			break;

		case 10:
			icon.setImageResource(R.drawable.ico_mine_tdcg);
			nameText.setTextColor(getResources().getColor(R.color.delivery_success));
			break;

		case 20:// 被查看
			icon.setImageResource(R.drawable.ico_mine_bck);
			nameText.setTextColor(getResources().getColor(R.color.has_see));
			break;

		case 30:// 邀请面试
			icon.setImageResource(R.drawable.ico_mine_yyms);
			nameText.setTextColor(getResources().getColor(R.color.interview));
			break;

		case 40:// 已入职
			icon.setImageResource(R.drawable.ico_mine_yrz);
			nameText.setTextColor(getResources().getColor(R.color.has_entry));
			break;

		case 50:// 已流失
			icon.setImageResource(R.drawable.ico_mine_yls);
			nameText.setTextColor(getResources().getColor(R.color.red));
			break;

		case 60:// 是否未支付
			icon.setImageResource(R.drawable.ico_mine_sjwzf);
			nameText.setTextColor(getResources().getColor(R.color.reward_no_pay));
			break;
			
		case 70://已投诉
			icon.setImageResource(R.drawable.ico_mine_ts);
			nameText.setTextColor(getResources().getColor(R.color.reward_no_pay));
			break;
			
		case 80:
			icon.setImageResource(R.drawable.ico_mine_bhs);
			nameText.setTextColor(getResources().getColor(R.color.delivery_success));
			break;
		}

		timeText.setText(model.operTime);
		nameText.setText(model.statusName);
		
		return view;
	}
	
	/**
	 * 是否显示下方布局
	 */
	private void initBottom() {
		// A rewardStatus of 0 leaves the button hidden as initStatus left it. Statuses 40, 50 and
		// 70, and any unlisted code, also show no button.
		if (mData.getRewardStatus() != 0) {
			int size = mData.getOperDetailList().size() ;
			DeliveryStatusModel operDetailModel = mData.getOperDetailList().get(size - 1);
			int status = operDetailModel.status;
			switch (status) {
			case 1:
				mOperationBtn.setVisibility(View.VISIBLE);
				mOperationBtn.setText("完善简历完成投递");
				break;
		
			case 10:
			case 20:// 被查看
			case 30:// 邀请面试
				mOperationBtn.setVisibility(View.VISIBLE);
				mOperationBtn.setText("我已入职");
				break;
			
			case 60:// 是否未支付
			case 80:
				if (mData.getComplaintStatus() == 1) {
					mOperationBtn.setVisibility(View.VISIBLE);
					// Only this branch changes the background; the other branches leave it as it
					// already was.
					mOperationBtn.setBackgroundResource(R.drawable.bg_corner_4dp_complaint);
					mOperationBtn.setText("发起投诉");
				}
				break;
			}
		}
	}
}
