/*
 * Shows one coupon message from the message box and lets the user mark it used. onCreate requests
 * the first entry of page 1 of the message list. mResponseListener stores that entry in msg, and
 * bind converts its content to a CouponMessage to fill the detail and time and to grey out the
 * button if the coupon is already used. Pressing use sends the message id to
 * ME_PROCESS_MSG_BOX_LIST, and processCallBack greys the button and shows the returned detail and
 * use time.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.message.model.NotificationMessage;
import com.norlatro.zhimaiquan.model.CouponMessage;
import com.norlatro.zhimaiquan.model.MessageBoxResponse;
import com.norlatro.zhimaiquan.model.MsgUpdateResponse;
import com.norlatro.zhimaiquan.model.ProcessMsgModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.AppUtils;

import java.util.List;

/**
 * 优惠券信息详情界面
 */
public class CouponDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView mContentText;
	private TextView mTimeText;
	private Button mUseBtn;
	/**
	 * The message currently shown; null until the list request returns a non-empty list.
	 */
	private NotificationMessage msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messbox_msg_detail);
		init();
		getMessage();
	}

	private void bind() {
		if (msg != null) {
			try {
				// The message content is converted to a CouponMessage. Any exception here, such as
				// a wrong content type or a missing isUse, is caught: the rest of bind is skipped,
				// the use button is turned off and a toast tells the user.
				CouponMessage couponMessage = JSON.toJavaObject(
						(JSON) msg.getContent(), CouponMessage.class);

				// isUse equal to 1 marks a used coupon; any other value leaves the button active.
				if(couponMessage.getIsUse().intValue() == 1)
					initBtn();
				// Detail and creation time both go through AppUtils.parseMessage with the orange
				// color.
				mContentText.setText(AppUtils.parseMessage(
						couponMessage.getDetail(), R.color.orange, this));
				mTimeText.setText(AppUtils.parseMessage(
						couponMessage.getCreateTime(), R.color.orange, this));
			} catch (Exception e) {
				mUseBtn.setEnabled(false);
				showToast("优惠券信息加载失败");
			}
		}
	}
	
	@Override
	public void initView() {
		setTitleContent(R.string.msg_box_coupon);
		mContentText = (TextView) findViewById(R.id.detail);
		mTimeText = (TextView) findViewById(R.id.duration);
		mUseBtn = (Button) findViewById(R.id.use);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.use:
			// msg is null until the list request returns, so earlier clicks are ignored.
			if (msg != null)
				processMsgRequest(msg.getMsgId());
			break;
		case R.id.left_btn:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mUseBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	private void initBtn() {
		// Both disabled and non-clickable, with the used text and grey look; called from bind and
		// after a processed use.
		mUseBtn.setEnabled(false);
		mUseBtn.setClickable(false);
		mUseBtn.setText("已经使用");
		mUseBtn.setBackgroundResource(R.drawable.bg_corner_2dp_gray);
		mUseBtn.setTextColor(getResources().getColor(R.color.hint));
	}


	private HttpRequestCallBack<MessageBoxResponse> mResponseListener = new HttpRequestCallBack<MessageBoxResponse>() {

		@Override
		public void onRequestSuccess(MessageBoxResponse response, boolean cached) {
			if (response != null) {
				List<NotificationMessage> messages = response.getMessageList();
				// An empty or missing list leaves msg null and the views unfilled.
				if (messages == null || messages.size() == 0) {
					return;
				}
				// Only the first entry is read, matching the pageSize of 1 in getMessage.
				msg = messages.get(0);
				bind();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {

		}

	};

	private void getMessage() {
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		// pageNo 1 with pageSize 1 asks for a single message, the first in the list.
		request.put("pageNo", 1);
		request.put("pageSize", 1);
		HttpRequestManager.sendRequest(
				HttpRequestURL.ME_GET_MSG_BOX_LIST, request,
				mResponseListener, MessageBoxResponse.class);
	}

	private HttpRequestCallBack<ProcessMsgModel> processCallBack = new HttpRequestCallBack<ProcessMsgModel>() {

		@Override
		public void onRequestSuccess(ProcessMsgModel response, boolean cached) {
			// The button is greyed on any success, even with a null response; the texts change
			// only when a response body is present.
			initBtn();
			if (response != null) {
				mContentText.setText(AppUtils.parseMessage(response.getDatail(),
						R.color.orange, CouponDetailActivity.this));
				mTimeText.setText(AppUtils.parseMessage(response.getUseTime(),
						R.color.orange, CouponDetailActivity.this));
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
		}

	};

	private HttpRequestCallBack<MsgUpdateResponse> mUpdateResonseListener = new HttpRequestCallBack<MsgUpdateResponse>() {

		@Override
		public void onRequestSuccess(MsgUpdateResponse response, boolean cached) {

		}

		@Override
		public void onRequestFailed(VolleyError error) {
		}

	};


	private void processMsgRequest(long msgId) {
		JSONObject request = new JSONObject();
		request.put("sessionKey",
				ZMQApplication.getInstance().getSessionKey());
		// The id comes from msg, so it refers to the coupon being displayed.
		request.put("msgId", msgId);
		HttpRequestManager.sendRequest(
				HttpRequestURL.ME_PROCESS_MSG_BOX_LIST, request,
				processCallBack, ProcessMsgModel.class);

	}

}
