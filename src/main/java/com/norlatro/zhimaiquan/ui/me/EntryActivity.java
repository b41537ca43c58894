/*
 * Collects the reward verification code from a job applicant and submits it to confirm either
 * starting a full-time job or finishing a part-time one. onCreate reads the delivery id, publisher
 * id, phone, name and type extras, and the type flag swaps the title, button and tip texts for the
 * part-time wording. Tapping confirm sends the code through MeManager, and the reply reaches
 * onResult, which opens EntryResultActivity with the result model and the same type flag. The
 * publisher can be messaged through ChatActivity or phoned through the dialer to ask for the code.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.me.MeManager;
import com.norlatro.zhimaiquan.model.ConfirmEntryResultModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.ChatActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

public class EntryActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra keys that callers use to start this screen; KEY_TYPE is also passed on to
     * EntryResultActivity so that both screens pick the same full-time or part-time texts.
     */
    public static final String DELIVERY_ID_KEY = "delivery_id";
    public static final String KEY_USER_ID = "publisher_id";
    public static final String KEY_MOBILE_PHONE = "mobile_phone";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_TYPE = "type";

    private EditText mVerifyCodeEdit;
    private Button mConfirmBtn;
    private TextView mSendMsgText, mTellPhoneText;
    private TextView mTipTitleText, mTip1Text, mTip2Text, mTip3Text;
    /**
     * Stays -1 when the caller omits the extra, and is sent unchanged along with the verification
     * code.
     */
    private long deliveryId;
    private long userId;
    private String userName;
    private String mobilePhone;
    private boolean isPartTime = false; // false：发起入职， true：完工领赏
    
    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        // The layout is set before init() and before any view field below is touched.
        setContentView(R.layout.entry_confirm);
        init();
        
        deliveryId = getIntent().getLongExtra(DELIVERY_ID_KEY, -1);
        userId = getIntent().getLongExtra(KEY_USER_ID, -1);
        mobilePhone = getIntent().getStringExtra(KEY_MOBILE_PHONE);
        userName = getIntent().getStringExtra(KEY_USER_NAME);
        isPartTime = getIntent().getBooleanExtra(KEY_TYPE, false);
        
        // Full-time title by default; the part-time branch below replaces it.
        setTitleContent("发起入职");
        
        String tip = "3.你可以通过发消息和拨打招聘电话等方式向职位发布人索要“赏金验证码”！";
        SpannableStringBuilder style= new SpannableStringBuilder(tip);
        // Offsets are character indexes into tip: [7,10) covers "发消息" and [11,17) covers "拨打招聘电话",
        // the two ways of contacting the publisher, coloured with the salary colour.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.salary)),7,10,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.salary)),11,17,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTip3Text.setText(style);
        
        if(isPartTime){     // 兼职页面样式
            setTitleContent("完工领赏");
            mConfirmBtn.setText("确认完工");
            mTipTitleText.setText("确认完工！");
            mTip1Text.setText("1.表示你已完成约定兼职内容，输入验证码立即领赏；");
            
            // Same sentence as tip3 but numbered "2.", and the prefix is two characters in both,
            // so the offsets 7–10 and 11–17 still land on the same words; tip3 is then hidden.
            String tip2 = "2.你可以通过发消息和拨打招聘电话等方式向职位发布人索要“赏金验证码”！";
            SpannableStringBuilder style2= new SpannableStringBuilder(tip2);
            style2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.salary)),7,10,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.salary)),11,17,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTip2Text.setText(style2);
            mTip3Text.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        mVerifyCodeEdit = (EditText)findViewById(R.id.verify_code);
        mConfirmBtn = (Button)findViewById(R.id.confirm);
        mSendMsgText = (TextView)findViewById(R.id.send_msg);
        mTellPhoneText = (TextView)findViewById(R.id.tell_phone);
        mTipTitleText = (TextView)findViewById(R.id.tip_title);
        mTip1Text = (TextView)findViewById(R.id.tip1);
        mTip2Text = (TextView)findViewById(R.id.tip2);
        mTip3Text = (TextView)findViewById(R.id.tip3);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mSendMsgText.setOnClickListener(this);
        mTellPhoneText.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data) {
        // Dismissed first because both the success and the error branch end the wait.
        dismissLoadingDialog();
        if(data.code==ResponseCode.HTTP_SUCCESS){
            ConfirmEntryResultModel info = (ConfirmEntryResultModel)data.data;
            Intent intent = new Intent(EntryActivity.this, EntryResultActivity.class);
            intent.putExtra(EntryResultActivity.CONFIRM_ENTRY_INFO_KEY, info);
            intent.putExtra(KEY_TYPE, isPartTime);
            startActivity(intent);
            // Only a successful confirmation closes this screen; on failure it stays under the
            // result screen, whose buttons just finish, so the user lands back here to try another
            // code.
            if(info.getConfirmStatus() == 1){   // 1：成功
                finish();
            }
        }else{
            // Non-success codes show the server's message and keep this screen open.
            showToast(data.message);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.tell_phone:
                dialPublisher();
                break;
            case R.id.send_msg:
                toChat();
                break;
            case R.id.confirm:
                String verifyCode = mVerifyCodeEdit.getText().toString();
                // An empty code is rejected locally and no request is sent.
                if(StringUtil.isNullOrEmpty(verifyCode)){
                    showToast("请输入赏金验证码");
                }else{
                    showLoadingDialog();
                    // The literal 114 is passed with the delivery id and the code; the reply comes
                    // back through onResult, which does not read its action argument.
                    new MeManager(this).confirmEntry(114, deliveryId, verifyCode);
                }
                break;

            default:
                break;
        }
    }
    
    private void toChat(){
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chat_type", 1);
        // The chat screen receives the publisher id as a string, not as the long stored here.
        intent.putExtra("user_id", String.valueOf(userId));
        intent.putExtra("user_name", userName);
        startActivity(intent);
    }
    
    private void dialPublisher(){
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobilePhone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    
}
