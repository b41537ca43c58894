/*
 * Shows the outcome of an entry or completion confirmation submitted from EntryActivity. onCreate
 * reads the serialized ConfirmEntryResultModel and the part-time flag, then initData picks which
 * layouts to reveal and fills them: on success the times, reward and split amounts, otherwise the
 * server's error message. The screen makes no requests, and every button simply closes it.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.ConfirmEntryResultModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

public class EntryResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key under which EntryActivity puts the serialized result model; read in onCreate.
     */
    public static final String CONFIRM_ENTRY_INFO_KEY = "confirm_entry_info";
    public static final String RESULT_KEY = "result";

    private Button mConfirmBtn, mConfirmAgainBtn;
    private TextView mConfirmEntryTimeText, mRewardPayTimeText;
    private TextView mFailTitleText, mFailTipText;
    private TextView mPartTimeTitleText, mPartTimeTimeText;
    private LinearLayout mSuccessLayout, mFailLayout, mFullLayout, mPartTimeLayout;
    private TextView mUserNameText, mRecommendNameText;
    private TextView mRewardTipText, mRewardText;
    private ConfirmEntryResultModel mData;
    private boolean isPartTime = false;

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.entry_confirm_result);
        init();

        // When the extra is missing, mData is null and initData leaves every result layout in its
        // layout-file state.
        mData = (ConfirmEntryResultModel)getIntent().getSerializableExtra(CONFIRM_ENTRY_INFO_KEY);
        isPartTime = getIntent().getBooleanExtra(EntryActivity.KEY_TYPE, false);
        
        initData();
        
    }

    @Override
    public void initView() {
        mSuccessLayout = (LinearLayout)findViewById(R.id.success_layout);
        mFullLayout = (LinearLayout)findViewById(R.id.full_layout);
        mConfirmEntryTimeText = (TextView)findViewById(R.id.confirm_time);
        mRewardPayTimeText = (TextView)findViewById(R.id.reward_pay_time);
        mPartTimeLayout = (LinearLayout)findViewById(R.id.part_time_layout);
        mPartTimeTitleText = (TextView)findViewById(R.id.part_time_title);
        mPartTimeTimeText = (TextView)findViewById(R.id.part_time_time);
        mRewardText = (TextView)findViewById(R.id.reward);
        mUserNameText = (TextView)findViewById(R.id.user_name);
        mRecommendNameText = (TextView)findViewById(R.id.recommend_name);
        mRewardTipText = (TextView)findViewById(R.id.reward_tip);
        mConfirmBtn = (Button)findViewById(R.id.confirm_btn);
        mFailLayout = (LinearLayout)findViewById(R.id.faild_layout);
        mFailTitleText = (TextView)findViewById(R.id.fail_title);
        mFailTipText = (TextView)findViewById(R.id.fail_tip);
        mConfirmAgainBtn = (Button)findViewById(R.id.confirm_again_btn);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mConfirmAgainBtn.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data) {
        
    }

    @Override
    public void onClick(View v) {
        // Back, confirm and confirm-again all finish; after a failed confirmation EntryActivity is
        // still beneath, so finishing returns the user there.
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.confirm_btn:
                finish();
                break;
            case R.id.confirm_again_btn:
                finish();
                break;
                
            default:
                break;
        }
    }
    
    /**
     * Chooses the visible sections from the confirm status and the part-time flag: success reveals
     * the success layout plus either the part-time or the full-time layout, and failure reveals
     * the fail layout plus the same choice of type layout.
     */
    private void initData(){
        if(mData != null){
            if(mData.getConfirmStatus() == 1){  // 1：成功
                mSuccessLayout.setVisibility(View.VISIBLE);
                if(isPartTime){ // 完工领赏
                    setTitleContent("确认完工成功");
                    mPartTimeLayout.setVisibility(View.VISIBLE);
                    mPartTimeTimeText.setText(mData.getBonusTime());
                    // For offline payout the bonus time is labelled as the expected arrival time;
                    // otherwise it is labelled as the moment the reward was received.
                    if(mData.getIsOffline() == 1){
                        mPartTimeTitleText.setText("预计赏金到账时间");
                    }else{
                        mPartTimeTitleText.setText("成功领赏");
                    }
                }else{  // 入职
                    setTitleContent(R.string.confirm_entry_success);
                    mFullLayout.setVisibility(View.VISIBLE);
                    // Full-time success shows two separate times, the confirmation time and the
                    // reward payment time.
                    mConfirmEntryTimeText.setText(mData.getConfirmTime());
                    mRewardPayTimeText.setText(mData.getBonusTime());
                }
                
                // Amounts are printed as the model returns them, with the currency sign or the "元"
                // suffix added around them.
                mRewardText.setText("¥" + mData.getActualAmount());
                mUserNameText.setText("候选人："+mData.getUserName() + " " +  mData.getUserAmount() + "元");
                
                // The referee line is filled only when isReferee is 1; otherwise that view keeps
                // whatever the layout gives it.
                if(mData.getIsReferee() == 1){//1：有推荐人
                    mRecommendNameText.setText("推荐人："+ mData.getRefereeName() + " " + mData.getRefereeAmount() + "元");
                }
                String tip = getResources().getString(R.string.reward_explain);
                // StringUtil.setSpan gets the salary colour and offsets 18 and 20, so rewording
                // reward_explain shifts which characters get highlighted.
                mRewardTipText.setText(StringUtil.setSpan(this, tip, R.color.salary, 18, 20));
            }else{
                mFailLayout.setVisibility(View.VISIBLE);
                if(isPartTime){
                    setTitleContent("确认完工失败");
                    // Only the part-time failure sets a title text here; the full-time failure
                    // keeps the title from the layout.
                    mFailTitleText.setText("确认完工失败，请稍后重试。");
                    mPartTimeLayout.setVisibility(View.VISIBLE);
                }else{
                    setTitleContent(R.string.confirm_entry_faild);
                    mFullLayout.setVisibility(View.VISIBLE);
                }
                // The server's error message is shown in both failure cases.
                mFailTipText.setText(mData.getErrorMessage());
            }
        }
    }

}
