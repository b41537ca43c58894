/*
 * Shows a group's detail page and sets its action button from the user's membership flag. The ring
 * id comes from the intent, and each onResume fetches the detail. The returned ring is stored in
 * the data field, and header, number, member strip, tags, intro and button label are redrawn from
 * it. The button sends a join request when the flag is 0, opens the group chat when it is 2, and
 * sends a user with no session key to login. A successful join request shows a toast and closes
 * the screen.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norlatro.zhimaiquan.model.EditGroupResultModel;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.model.GroupDetailModel;
import com.norlatro.zhimaiquan.model.GroupInfoModel;
import com.norlatro.zhimaiquan.model.GroupLabelModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

/**
 * 群详细信息
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key holding the ring id as a long; -1 is used when the extra is missing.
	 */
	public static final String KEY_RING_ID = "ring_id";

	private RoundnessImageView mHeaderImg;
	private TextView mGroupNameText;
	private TextView mGroupNoText;
	private LinearLayout mGroupMemberLayout;
	private TextView mGroupCountText;
	private LinearLayout mMemberLayout;
	private TextView mLabelText;
	private TextView mIntroduceText;
	private Button mRequestBtn;

	/**
	 * Ring from the last successful detail response. It is null until the first one arrives, which
	 * is why onClick checks it and request relies on that check.
	 */
	private GroupInfoModel data;

	private long ringId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_info);
		this.init();
		this.setTitleContent("圈子信息");
		ringId = this.getIntent().getLongExtra(KEY_RING_ID, -1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetched on every resume, so coming back from login or chat shows the current
		// membership flag and member list.
		this.ringRequest(ringId);
	}

	@Override
	public void initView() {
		mHeaderImg = (RoundnessImageView) this.findViewById(R.id.header);
		mGroupNameText = (TextView) this.findViewById(R.id.group_name);
		mGroupNoText = (TextView) this.findViewById(R.id.group_id);
		mGroupMemberLayout = (LinearLayout) this.findViewById(R.id.group_member_layout);
		mGroupCountText = (TextView) this.findViewById(R.id.group_member_num);
		mMemberLayout = (LinearLayout) this.findViewById(R.id.member_layout);
		mLabelText = (TextView) this.findViewById(R.id.group_label);
		mIntroduceText = (TextView) this.findViewById(R.id.group_introduce);
		mRequestBtn = (Button) this.findViewById(R.id.request_btn);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mGroupMemberLayout.setOnClickListener(this);
		mRequestBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.request_btn:
				// Without a session key the user is sent to login instead of sending the
				// request.
				if (StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
					this.startActivity(intent);
				} else if (data != null) {
					// Flag 1 (already applied) gets no action; only 0 and 2 do something here.
					int flag = data.getUsrInFlag();
					if (flag == 0) {
						this.request();
					} else if (flag == 2) {
						this.toChat();
					}
				}
				break;
			case R.id.left_btn:
				this.finish();
				break;
			default:
				break;
		}
	}

	private void initData() {
		if (!StringUtil.isNullOrEmpty(data.getHeadImg())) {
			ImageLoadManager.getInstance().loadImage(mHeaderImg, data.getHeadImg(), R.drawable
					.ico_im_mrqz);
		}
		mGroupNameText.setText(data.getRingName());
		mGroupNoText.setText("圈号：" + data.getRingNo());
		mGroupCountText.setText(data.getCurNum() + "/" + data.getMaxNum() + "人");

		this.initMemberData();
		// The label is only rewritten when tags exist, so an empty tag list leaves its earlier
		// text in place.
		if (data.getTags() != null && data.getTags().size() > 0) {
			this.initLabel(data.getTags());
		}

		mIntroduceText.setText(data.getRingIntro());

		// Same flag values as onClick: 0 is join, 1 is applied and 2 is chat; any other value
		// keeps the current button text.
		int flag = data.getUsrInFlag();
		if (flag == 0) {
			mRequestBtn.setText("申请加入圈子");
		} else if (flag == 1) {
			mRequestBtn.setText("已申请");
		} else if (flag == 2) {
			mRequestBtn.setText("聊天");
		}
	}

	private void initMemberData() {
		List<FriendModel> members = data.getMembers();
		if (members == null || members.size() == 0) {
			return;
		}
		// Clearing first stops repeated onResume refreshes from appending a second copy of the
		// member strip.
		if (mMemberLayout.getChildCount() > 0) {
			mMemberLayout.removeAllViews();
		}
		// 按屏幕宽度计算一行能显示的成员数
		int width = this.getScreenWidth() - 30;
		// Integer division floors the number of 55-unit cells that fit. For example, a 1080 px
		// screen gives 1050, and if dip2px returns 165 for 55 the strip holds 1050 / 165 = 6
		// members.
		int num = width / StringUtil.dip2px(this, 55);
		// When fewer members exist than fit, all of them are shown; otherwise only the first num
		// entries are shown.
		if (members.size() <= num) {
			num = members.size();
		}
		for (int i = 0; i < num; i++) {
			mMemberLayout.addView(this.loadMemberView(members.get(i)));
		}
	}

	private View loadMemberView(final FriendModel friendModel) {
		// Inflated without a parent; the caller adds the view to mMemberLayout.
		View view = LayoutInflater.from(this).inflate(R.layout.group_detail_member_item, null);
		RoundImageView headImg = (RoundImageView) view.findViewById(R.id.header);
		ImageView mAddImg = (ImageView) view.findViewById(R.id.add);
		ImageView creatorImg = (ImageView) view.findViewById(R.id.creator);
		TextView nameText = (TextView) view.findViewById(R.id.name);
		// A null entry renders as the add icon, in place of a head image and a name.
		if (friendModel == null) {
			headImg.setVisibility(View.GONE);
			mAddImg.setVisibility(View.VISIBLE);
			mAddImg.setImageResource(R.drawable.ico_im_addq);
			mAddImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		} else {
			if (!StringUtil.isNullOrEmpty(friendModel.getHeadImg())) {
				ImageLoadManager.getInstance().loadImage(headImg, friendModel.getHeadImg(), R
						.drawable.ico_im_default);
			}
			// The creator badge is made visible only for a value of 1; other values keep the
			// layout's default visibility.
			if (friendModel.getIsCreater() == 1) {
				creatorImg.setVisibility(View.VISIBLE);
			}
			nameText.setText(friendModel.getName());
		}
		return view;
	}

	private void initLabel(List<GroupLabelModel> list) {
		StringBuilder sb = new StringBuilder();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			// Tag names are joined with "/" and no trailing separator, so tags A, B, C become
			// "A/B/C" and a single tag gives just its name.
			sb.append(list.get(i).getTagName());
			if (i != size - 1) {
				sb.append("/");
			}
		}
		mLabelText.setText(sb.toString());
	}

	private void toChat() {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("chat_type", 2);
		intent.putExtra("ring_id", data.getRingId());
		intent.putExtra("group_id", data.getImGroupId());
		intent.putExtra("user_name", data.getRingName());
		this.startActivity(intent);
	}

	private void request() {
		this.showLoadingDialog();
		JSONObject params = new JSONObject();
		params.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		// Uses the loaded ring's id, not the ringId field. data is non-null here because onClick
		// calls this only after checking it.
		params.put("ringId", data.getRingId());
		HttpRequestManager.sendRequest(HttpRequestURL.GROUP_REQUEST_URL, params, callBack,
				EditGroupResultModel.class);
	}

	private HttpRequestCallBack<EditGroupResultModel> callBack = new HttpRequestCallBack<EditGroupResultModel>() {

		@Override
		public void onRequestSuccess(EditGroupResultModel data, boolean cached) {
			dismissLoadingDialog();
			// Only flag 1 counts as an accepted application; otherwise the dialog is dismissed and
			// the screen stays open.
			if (data != null && data.getFlag() == 1) {
				showToast("申请成功");
				GroupInfoActivity.this.finish();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};


	private void ringRequest(long ringId) {
		this.showLoadingDialog();
		JSONObject params = new JSONObject();
		params.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		params.put("ringId", ringId);
		HttpRequestManager.sendRequest(HttpRequestURL.GROUP_DETAIL_URL, params, ringCallBack,
				GroupDetailModel.class);
	}

	private HttpRequestCallBack<GroupDetailModel> ringCallBack = new HttpRequestCallBack<GroupDetailModel>
			() {

		@Override
		public void onRequestSuccess(GroupDetailModel data, boolean cached) {
			dismissLoadingDialog();
			if (data != null) {
				// The parameter named data shadows the field, so the outer instance is named
				// explicitly; the ring is stored before initData reads it.
				GroupInfoActivity.this.data = data.getRing();
				GroupInfoActivity.this.initData();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
}
