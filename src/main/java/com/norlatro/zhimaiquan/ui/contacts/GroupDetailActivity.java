/*
 * Shows one group's details, lets its admin edit the name, intro, tags, avatar and switches, and
 * lets a member quit or the admin dissolve the group. onCreate reads the type, ring id and IM
 * group id from the intent, and onResume fetches the detail whenever isChange is set. callBack
 * stores the response in data, and initData fills the views and writes the group to GroupDbHelper.
 * A new avatar goes through pick or camera, then crop, saving a thumbnail, a token request,
 * onResult and uploadHeaderIcon. The upload model's url is sent by editRequest when the user
 * confirms. The static instance lets other code reach showGroupTipDialog while the screen is
 * alive.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.app.Dialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.UploadCallRet;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.db.GroupDbHelper;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.resume.ResumeManager;
import com.norlatro.zhimaiquan.logic.resume.UploadManager;
import com.norlatro.zhimaiquan.model.EditGroupResultModel;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.model.GroupDetailModel;
import com.norlatro.zhimaiquan.model.GroupInfoModel;
import com.norlatro.zhimaiquan.model.GroupLabelModel;
import com.norlatro.zhimaiquan.model.UploadImageModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.base.view.ActionSheet;
import com.norlatro.zhimaiquan.ui.me.FriendComplaintActivity;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.util.ChooseHeaderUtil;
import com.norlatro.zhimaiquan.util.ImageUtil;
import com.norlatro.zhimaiquan.util.SdcardUtil;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子信息
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mHeaderLayout;// 头像布局
	private RoundnessImageView mHeaderImg;// 头像
	private EditText mGroupNameEdit;// 群名称
	private TextView mGroupNoText;// 群ID
	private RelativeLayout mAllowLayout;// 允许或禁止群成员邀请好友互联布局
	private ImageView mAllowInviteImg;// 允许群成员邀请好友互联按钮
	private ImageView mMsgNotifyImg;// 消息提示按钮
	private LinearLayout mGroupMemberLayout;// 群成员布局
	private TextView mMemberNumText;// 群成员数量
	private LinearLayout mMemberLayout;// 群成员头像布局
	private LinearLayout mLabelLayout;// 标签布局
	private TextView mLabelText;// 标签内容
	private EditText mGroupIntroduceEdit;// 群介绍
	private LinearLayout mEditLayout;// 编辑布局
	private LinearLayout mComplaintLayout;// 投诉布局
	private Button mQuitBtn;// 退出群按钮

	/**
	 * Local switch state, sent as 1 or 0 by editRequest; initData overwrites both from the server
	 * values, where 1 means on.
	 */
	private boolean isAllow = true;
	private boolean isNotify = true;
	public static final String KEY_TYPE = "type";
	public static final String KEY_RING_ID = "ring_id";
	public static final String KEY_GROUP_ID = "group_id";
	/**
	 * Request codes for onActivityResult: the first three chain pick or camera into crop, and the
	 * last is the tag chooser.
	 */
	private static final int IMAGE_REQUEST_CODE = 100;
	private static final int CAMERA_REQUEST_CODE = 101;
	private static final int RESULT_REQUEST_CODE = 102;
	private static final int CHOOSE_LABEL_REQUEST = 200;
	/**
	 * Directory the camera writes into; showActionSheet creates it before launching the camera.
	 */
	private static final String HEADER_PATH = Environment
			.getExternalStorageDirectory() + "/zmq/";
	private static final String HEADER_THUMB_PATH = Environment
			.getExternalStorageDirectory() + "/zmq/thumb/";
	/**
	 * Set to the current milliseconds plus ".jpg" on each tap of the avatar row; the camera
	 * output, the saved thumbnail and the upload all use this one name, so it must stay unchanged
	 * until the upload starts.
	 */
	private String fileName;
	public static final int TYPE_CREATE = 0;// 创建群
	public static final int TYPE_CREATOR = 1;// 群管理员
	public static final int TYPE_MEMBER = 2;// 群成员
	/**
	 * One of the TYPE_ constants, or -1 when the extra is missing, which matches none of them.
	 */
	private int type = -1;// 不同的情况
	/**
	 * -1 means the group is identified by groupId (an IM group id) instead; request picks the key
	 * from this.
	 */
	private long ringId = -1;
	private String groupId;
	/**
	 * Null until callBack stores the first detail response; the complaint, quit, member, add and
	 * edit paths all read its ring.
	 */
	private GroupDetailModel data;
	/**
	 * Filled from the token response in onResult; when it has a non-empty url, that url is sent as
	 * the new avatar and written to the local database.
	 */
	private UploadImageModel uploadModel = null;
	/**
	 * Set in onCreate and cleared in onDestroy, so outside code can reach this screen only while
	 * it exists.
	 */
	public static GroupDetailActivity instance = null;
	/**
	 * Content URI watched by mMemberChangeObserver; a notification on it marks the loaded detail
	 * as stale.
	 */
	public static final String GROUP_MEMBER_CHANGE = "content://com.norlatro.zhimaiquan/group_member_change";
	/**
	 * Starts true so the first onResume loads the detail.
	 */
	private boolean isChange = true;// 是否重新获取群资料
	/**
	 * True while a quit or dissolve request is in flight; showGroupTipDialog does nothing while it
	 * is set.
	 */
	private boolean isQuit = false;
	/**
	 * Tip dialog created by showGroupTipDialog and reused while it shows; onDestroy dismisses it.
	 */
	private Dialog dialog;

	/**
	 * Only raises the flag; the refetch waits for the next onResume, so changes made while another
	 * screen is on top cause a single request on return.
	 */
	private ContentObserver mMemberChangeObserver = new ContentObserver(
			new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// 群成员改变，重新请求数据
			isChange = true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_detail);
		instance = this;
		init();
		setTitleContent("圈子信息");
		setRightText(R.color.right_setting, "确定");
		mHeaderImg.requestFocus();

		// A missing ring id leaves -1, and request then falls back to groupId.
		type = getIntent().getIntExtra(KEY_TYPE, -1);
		ringId = getIntent().getLongExtra(KEY_RING_ID, -1);
		groupId = getIntent().getStringExtra(KEY_GROUP_ID);

		// The avatar and invite rows are shown before the detail arrives. initData shows them
		// again for the owner.
		if (type == TYPE_CREATE) {
			// 创建群组时，显示群名片和设置
			mHeaderLayout.setVisibility(View.VISIBLE);
			mAllowLayout.setVisibility(View.VISIBLE);
		}
		// notifyForDescendants is false, so only notifications on this exact URI reach the
		// observer.
		this.getContentResolver().registerContentObserver(
				Uri.parse(GROUP_MEMBER_CHANGE), false, mMemberChangeObserver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the request, so one change triggers one fetch.
		if (isChange) {
			isChange = false;
			request();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing the tip dialog before the window goes away; clearing instance stops outside
		// callers from reaching a destroyed screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		getContentResolver().unregisterContentObserver(mMemberChangeObserver);
		instance = null;
		super.onDestroy();
	}

	@Override
	public void initView() {
		mHeaderLayout = (RelativeLayout) findViewById(R.id.header_layout);
		mHeaderImg = (RoundnessImageView) findViewById(R.id.header);
		mGroupNameEdit = (EditText) findViewById(R.id.group_name);
		mGroupNoText = (TextView) findViewById(R.id.group_id);
		mAllowLayout = (RelativeLayout) findViewById(R.id.allow_layout);
		mAllowInviteImg = (ImageView) findViewById(R.id.allow_invite);
		mMsgNotifyImg = (ImageView) findViewById(R.id.new_msg_notify);
		mGroupMemberLayout = (LinearLayout) findViewById(R.id.group_member_layout);
		mMemberNumText = (TextView) findViewById(R.id.group_member_num);
		mMemberLayout = (LinearLayout) findViewById(R.id.member_layout);
		mLabelLayout = (LinearLayout) findViewById(R.id.label_layout);
		mLabelText = (TextView) findViewById(R.id.group_label);
		mGroupIntroduceEdit = (EditText) findViewById(R.id.group_introduce);
		mEditLayout = (LinearLayout) findViewById(R.id.edit_layout);
		mComplaintLayout = (LinearLayout) findViewById(R.id.complaint_layout);
		mQuitBtn = (Button) findViewById(R.id.quit_btn);
	}

	@Override
	public void setOnclickListener() {
		// Every clickable view routes to onClick below; mLeftImg and mRightText come from
		// BaseActivity.
		mLeftImg.setOnClickListener(this);
		mRightText.setOnClickListener(this);
		mHeaderLayout.setOnClickListener(this);
		mAllowInviteImg.setOnClickListener(this);
		mMsgNotifyImg.setOnClickListener(this);
		mGroupMemberLayout.setOnClickListener(this);
		mLabelLayout.setOnClickListener(this);
		mComplaintLayout.setOnClickListener(this);
		mQuitBtn.setOnClickListener(this);
	}

	/**
	 * Receives the token response started by getToken; only code 200 with a non-null model starts
	 * the upload, and any other result is dropped without a message. responseKey is not checked.
	 */
	@Override
	public void onResult(int responseKey, ResponseData data) {
		if (data.code == 200) {
			uploadModel = (UploadImageModel) data.data;
			if (uploadModel != null) {
				uploadHeaderIcon();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_layout:
			// 头像
			fileName = System.currentTimeMillis() + ".jpg";
			showActionSheet();
			break;
		// Sends the current slash-joined tag text so the chooser can show what is already
		// selected.
		case R.id.label_layout:
			// 标签
			Intent labelIntent = new Intent(this, GroupLabelActivity.class);
			labelIntent.putExtra("labels", mLabelText.getText().toString());
			startActivityForResult(labelIntent, CHOOSE_LABEL_REQUEST);
			break;
		case R.id.allow_invite:
			// 允许或禁止群成员邀请好友互联
			isAllow = !isAllow ? true : false;
			mAllowInviteImg
					.setImageResource(isAllow ? R.drawable.but_space_on
							: R.drawable.ico_space_off);
			break;
		case R.id.new_msg_notify:
			// 新消息提醒
			isNotify = !isNotify ? true : false;
			mMsgNotifyImg
					.setImageResource(isNotify ? R.drawable.but_space_on
							: R.drawable.ico_space_off);
			break;
		case R.id.group_member_layout:
			// 群成员
			toMembers();
			break;
		case R.id.complaint_layout:
			// 投诉
			Intent complaintIntent = new Intent(this,
					FriendComplaintActivity.class);
			// Uses the ring id from the loaded detail, not the intent extra.
			complaintIntent.putExtra("ring_id", data.getRing().getRingId());
			startActivity(complaintIntent);
			break;
		case R.id.quit_btn:
			// 退出群/解散群按钮
			if (StringUtil.equals(String.valueOf(data.getRing()
					.getAdminUsrId()), ZMQApplication.getInstance()
					.getUserIdString())) {
				// 群主
				if (data.getRing().getMembers().size() == 1) {
					// 只有一个人时，直接提示解散群
					showQuitDialog(
							1,
							"解散圈子后，该圈子信息将从所有圈子成员的记录中删除，确认解散该圈组？");
				} else {
					showQuitActionSheet();
				}
			} else {
				// 非群主
				showQuitDialog(0,
						"退出圈子后将不再接受该圈消息，同时会清除该圈的对话记录，确定要退出？");
			}

			break;
		case R.id.left_btn:
			// 取消
			finish();
			break;
		case R.id.right_text:
			// 确定
			String groupName = mGroupNameEdit.getText().toString().trim();
			// editRequest also drops an empty name, but this check stops the request from being
			// sent at all.
			if (StringUtil.isNullOrEmpty(groupName)) {
				showToast("圈子名称不能为空");
				return;
			}
			editRequest();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so an abandoned pick or crop leaves the avatar
		// as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// The picked image's URI goes straight to the crop step.
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				if (SdcardUtil.hasSdcard()) {
					// Reads the photo from the file name chosen when the avatar row was tapped.
					File tempFile = new File(ChooseHeaderUtil.HEADER_PATH,
							fileName);

					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case RESULT_REQUEST_CODE:
				if (data != null) {
					getImageToView(data);
				}
				break;
			case CHOOSE_LABEL_REQUEST:
				// 选择标签返回的结果
				ArrayList<GroupLabelModel> list = (ArrayList<GroupLabelModel>) data
						.getSerializableExtra("labels");
				initLabel(list);
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Asks the system crop activity for a square 320 by 320 crop; with return-data set, the bitmap
	 * comes back in the result extras under "data" rather than as a file.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		// 设置宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// 设置裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);

		intent.putExtra("return-data", true);

		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * Shows the cropped bitmap at once, saves it as the thumbnail under fileName, and then
	 * requests an upload token; the upload itself starts in onResult.
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		Bitmap photo = null;
		if (extras != null) {
			photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);

			mHeaderImg.setImageDrawable(drawable);
		}
		ImageUtil.saveFile(photo, ChooseHeaderUtil.HEADER_THUMB_PATH, fileName);
		getToken();
	}

	/**
	 * 获取七牛云存储token
	 */
	private void getToken() {
		ResumeManager manager = new ResumeManager(this);
		// The response comes back through onResult, which holds the token, key and url used by
		// uploadHeaderIcon.
		manager.getToken(66,
				ZMQApplication.getInstance().getBucketName());
	}

	/**
	 * 上传头像
	 */
	private CallBack uploadCallBack = new CallBack() {

		@Override
		public void onProcess(long current, long total) {

		}

		@Override
		public void onSuccess(UploadCallRet ret) {

		}

		@Override
		public void onFailure(CallRet ret) {
			showToast("上传头像失败");
		}

	};

	/**
	 * Uploads the thumbnail that getImageToView wrote, found by the same directory and fileName,
	 * using the token and key from uploadModel.
	 */
	private void uploadHeaderIcon() {
		Uri uri = Uri.fromFile(new File(ChooseHeaderUtil.HEADER_THUMB_PATH,
				fileName));
		UploadManager uploadManager = new UploadManager(this);
		uploadManager.uploadImage(uploadModel.token, uploadModel.key, uri,
				uploadCallBack);

	}

	/**
	 * 显示Action对话框
	 */
	private void showActionSheet() {
		// The theme is set before the sheet is built so the sheet picks up that style.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet menu = new ActionSheet(this);
		menu.setItemClickListener(new ActionSheet.MenuItemClickListener() {
			@Override
			public void onItemClick(int itemPosition) {
				switch (itemPosition) {
				// Position 0 is "choose local picture" and position 1 is "take photo", in the
				// order given to addItems.
				case 0:
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_PICK);
					startActivityForResult(intent, IMAGE_REQUEST_CODE);
					break;
				case 1:
					Intent intentCamera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断存储卡是否可以用，可用进行存储
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						File file = new File(HEADER_PATH);
						if (!file.exists()) {
							file.mkdirs();
						}

						intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(HEADER_PATH, fileName)));
					}
					startActivityForResult(intentCamera, CAMERA_REQUEST_CODE);
					break;
				}
			}
		});
		menu.setCancelButtonTitle("取消");
		menu.addItems("选择本地图片", "拍照");
		menu.setCancelableOnTouchMenuOutside(true);
		menu.setCancelable(true);
		menu.showMenu();
	}

	/**
	 * 显示解散和退出菜单
	 */
	private void showQuitActionSheet() {
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet menu = new ActionSheet(this);
		menu.setItemClickListener(new ActionSheet.MenuItemClickListener() {
			@Override
			public void onItemClick(int itemPosition) {
				// Position 0 maps to quit (type 0) and position 1 to dissolve (type 1), matching
				// quitRequest.
				switch (itemPosition) {
				case 0:
					showQuitDialog(0,
							"退出圈子后将不再接受该圈消息，同时会清除该圈的对话记录，确定要退出？");
					break;
				case 1:
					showQuitDialog(1,
							"解散圈子后，该圈子信息将从所有圈子成员的记录中删除，确认解散该圈组？");
					break;
				}
			}
		});
		menu.setCancelButtonTitle("取消");
		menu.addItems("退出圈子", "解散圈子");
		menu.setCancelableOnTouchMenuOutside(true);
		menu.setCancelable(true);
		menu.showMenu();
	}

	/**
	 * 退出或解散对话框
	 * 
	 * @param type 0为退出，1为解散
	 * @param message 提示内容
	 */
	private void showQuitDialog(final int type, String message) {
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.group_quit_dialog);
		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		TextView cancelText = (TextView) dialog.findViewById(R.id.cancel);
		TextView confirmText = (TextView) dialog.findViewById(R.id.confirm);
		messageText.setText(message);
		cancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirmText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				quitRequest(type);
			}
		});
		dialog.show();
	}

	/**
	 * 初始化标签
	 */
	private void initLabel(ArrayList<GroupLabelModel> list) {
		StringBuilder builder = new StringBuilder();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			builder.append(list.get(i).getTagName());
			if (i != size - 1) {
				builder.append("/");
			}
		}
		mLabelText.setText(builder.toString());
	}

	/**
	 * 初始数据
	 */
	private void initData() {
		GroupInfoModel info = data.getRing();
		if (info != null) {
			if (type == TYPE_CREATE) {
				GroupInfoModel model = new GroupInfoModel();
				model.setRingId(info.getRingId());
				model.setImGroupId(info.getImGroupId());
				model.setRingName(info.getRingName());
				model.setHeadImg(info.getHeadImg());
				model.setAdminUsrId(info.getAdminUsrId());
				GroupDbHelper.getInstance(this).insertGroup(model);
			}

			if (StringUtil.equals(
					String.valueOf(data.getRing().getAdminUsrId()),
					ZMQApplication.getInstance().getUserIdString())) {
				// 群主
				mHeaderLayout.setVisibility(View.VISIBLE);
				mAllowLayout.setVisibility(View.VISIBLE);
				mEditLayout.setVisibility(View.VISIBLE);
			} else {
				// 非群主
				mGroupNameEdit.setEnabled(false);
				mGroupIntroduceEdit.setEnabled(false);
				mLabelLayout.setEnabled(false);
				mEditLayout.setVisibility(View.VISIBLE);
				mQuitBtn.setText("退出");
			}
			if (!StringUtil.isNullOrEmpty(info.getHeadImg())) {
				ImageLoadManager.getInstance().loadImage(mHeaderImg,
						info.getHeadImg(), R.drawable.ico_im_mrqz);
			}
			mGroupNameEdit.setText(info.getRingName());
			mGroupNoText.setText(info.getRingNo());
			mAllowInviteImg
					.setImageResource(info.getPermitMemberAddPerson() == 1 ? R.drawable.but_space_on
							: R.drawable.ico_space_off);
			// The flags follow the server values here, so a later confirm sends them back unless
			// the user toggles them.
			isAllow = info.getPermitMemberAddPerson() == 1;
			mMsgNotifyImg.setImageResource(info.getNewMsgFlag() == 1 ? R.drawable.but_space_on
					: R.drawable.ico_space_off);
			isNotify = info.getNewMsgFlag() == 1 ? true : false;
			// Shows current over maximum members, e.g. 12 and 200 give "12/200人".
			mMemberNumText.setText(info.getCurNum() + "/" + info.getMaxNum()
					+ "人");
			// 群成员头像
			initMemberData();
			// 标签
			List<GroupLabelModel> labelList = info.getTags();
			// A null or empty tag list leaves the label text as it was.
			if (labelList != null && labelList.size() > 0) {
				initLabel((ArrayList<GroupLabelModel>)labelList);
			}
			// 群介绍
			mGroupIntroduceEdit.setText(info.getRingIntro());
			// 保存到数据库里面
			boolean isExist = GroupDbHelper.getInstance(this).isExist(
					data.getRing().getImGroupId());
			if (!isExist) {
				GroupDbHelper.getInstance(this).insertGroup(data.getRing());
			}
		}
	}

	/**
	 * 初始化群成员数据
	 */
	private void initMemberData() {
		// Clearing first keeps a refetch from appending a second row of tiles.
		if (mMemberLayout.getChildCount() > 0) {
			mMemberLayout.removeAllViews();
		}
		List<FriendModel> members = data.getRing().getMembers();
		// 群成员邀请，数据接口传上来的数据是否允许群成员邀请
		boolean isAllowMemInvite = data.getRing().getPermitMemberAddPerson() == 1 ? true
				: false;
		// 除了群主本身，群主可以操作（一直是允许邀请群成员）
		isAllowMemInvite = data.getRing().getAdminUsrId() == Long
				.parseLong(ZMQApplication.getInstance().getUserIdString()) ? true
				: isAllowMemInvite;
		int itemCount = 0;
		int checkWidth = getScreenWidth() - 30;// 宽度
		int itemWidth = 55;// 每一项item的宽度
		itemCount = checkWidth / StringUtil.dip2px(this, itemWidth);
		int size = 0;
		if (isAllowMemInvite) {
			itemCount -= 1;
			size = members.size() > itemCount ? itemCount : members.size();
			for (int i = 0; i < size; i++) {
				mMemberLayout.addView(loadMemberView(members.get(i)));
			}
			mMemberLayout.addView(loadMemberView(null));
		} else {
			size = members.size() > itemCount ? itemCount : members.size();
			for (int i = 0; i < size; i++) {
				mMemberLayout.addView(loadMemberView(members.get(i)));
			}
		}
	}

	/**
	 * A null model builds the add tile, whose click opens member selection; otherwise the tile
	 * shows the member's avatar when one is set, the creator badge when isCreater is 1, and the
	 * name.
	 */
	private View loadMemberView(FriendModel friendModel) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.group_detail_member_item, null);
		RoundImageView headImg = (RoundImageView) view
				.findViewById(R.id.header);
		ImageView addImg = (ImageView) view.findViewById(R.id.add);
		ImageView creatorImg = (ImageView) view.findViewById(R.id.creator);
		TextView nameText = (TextView) view.findViewById(R.id.name);
		if (friendModel == null) {
			headImg.setVisibility(View.GONE);
			addImg.setVisibility(View.VISIBLE);
			addImg.setImageResource(R.drawable.ico_im_addq);
			addImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					addMember();
				}
			});
		} else {
			if (!StringUtil.isNullOrEmpty(friendModel.getHeadImg())) {
				ImageLoadManager.getInstance().loadImage(headImg,
						friendModel.getHeadImg(), R.drawable.ico_im_default);
			}

			if (friendModel.getIsCreater() == 1) {
				creatorImg.setVisibility(View.VISIBLE);
			}
			nameText.setText(friendModel.getName());
		}

		return view;

	}

	/**
	 * 添加群成员
	 */
	private void addMember() {
		// The ring id is passed under "group_id", together with the ring type.
		Intent intent = new Intent(this, ChooseMemberActivity.class);
		intent.putExtra("group_id", data.getRing().getRingId());
		intent.putExtra("type", data.getRing().getRingType());
		startActivity(intent);
	}

	/**
	 * 网络请求数据
	 */
	private HttpRequestCallBack<GroupDetailModel> callBack = new HttpRequestCallBack<GroupDetailModel>() {

		// A null response only closes the loading dialog, and the cached flag is ignored.
		@Override
		public void onRequestSuccess(GroupDetailModel response, boolean cached) {
			dismissLoadingDialog();
			if (response != null) {
				GroupDetailActivity.this.data = response;
				initData();
				
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	/**
	 * 网络请求数据
	 */
	private HttpRequestCallBack<EditGroupResultModel> editCallBack = new HttpRequestCallBack<EditGroupResultModel>() {

		// Acts only on flag 1: it updates the local row with the new name and either the uploaded
		// url or the old avatar, then opens the chat for a new group or returns the new name as
		// user_name, and finishes. Any other flag leaves the screen open without a message.
		@Override
		public void onRequestSuccess(EditGroupResultModel response,
				boolean cached) {
			dismissLoadingDialog();
			if (response != null) {
				if (response.getFlag() == 1) {
					final String groupName = mGroupNameEdit.getText().toString().trim();
					// 编辑群信息成功返回 ,更新本地数据库
					GroupInfoModel model = new GroupInfoModel();
					model.setRingId(data.getRing().getRingId());
					model.setImGroupId(data.getRing().getImGroupId());
					model.setAdminUsrId(data.getRing().getAdminUsrId());
					model.setRingName(groupName);
					if (uploadModel != null
							&& !StringUtil.isNullOrEmpty(uploadModel.url)) {
						model.setHeadImg(uploadModel.url);
					} else {
						model.setHeadImg(data.getRing().getHeadImg());
					}
					
					GroupDbHelper.getInstance(GroupDetailActivity.this)
							.updateGroup(model);

					if (type == TYPE_CREATE) {
						// 建群中没有进入聊天，跳转到聊天页面
						toChat(data.getRing(), mGroupNameEdit.getText()
								.toString().trim());
					} else {
						// 通知聊天界面更改标题
						Intent intent = new Intent();
						intent.putExtra("user_name", groupName);
						setResult(RESULT_OK, intent);
					}
					finish();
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
	 * 请求数据
	 */
	private void request() {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		if (ringId == -1) {
			request.put("imGroupId", groupId);
		} else {
			request.put("ringId", ringId);
		}
		HttpRequestManager.sendRequest(HttpRequestURL.GROUP_DETAIL_URL,
				request, callBack, GroupDetailModel.class);
	}

	private void editRequest() {

		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		// Without a ring id extra, the id from the loaded detail is used.
		request.put("ringId", ringId == -1 ? data.getRing().getRingId() : ringId);
		String groupName = mGroupNameEdit.getText().toString().trim();
		if (!StringUtil.isNullOrEmpty(groupName)) {
			request.put("ringName", groupName);
		}
		// Intro and tags are always sent, even when empty, while headImg is added only after a
		// successful token response with a url.
		request.put("ringIntro", mGroupIntroduceEdit.getText().toString()
				.trim());
		request.put("tagNames", mLabelText.getText().toString());
		request.put("permitMemberAddPerson", isAllow ? 1 : 0);
		request.put("newMsgFlag", isNotify ? 1 : 0);
		if (uploadModel != null && !StringUtil.isNullOrEmpty(uploadModel.url)) {
			request.put("headImg", uploadModel.url);
		}
		HttpRequestManager.sendRequest(HttpRequestURL.EDIT_GROUP_URL, request,
				editCallBack, EditGroupResultModel.class);

	}

	/**
	 * 退出群和解散群
	 */
	public HttpRequestCallBack<EditGroupResultModel> quitCallBack = new HttpRequestCallBack<EditGroupResultModel>() {

		// isQuit is cleared on both success and failure so tip dialogs can show again. On flag 1,
		// any open chat screen is closed along with this one.
		@Override
		public void onRequestSuccess(EditGroupResultModel response,
				boolean cached) {
			isQuit = false;
			dismissLoadingDialog();
			if (response != null) {
				if (response.getFlag() == 1) {
					// 退出或解散成功，如果有聊天页面，结束聊天页面
					if (ChatActivity.activityInstance != null) {
						ChatActivity.activityInstance.finish();
					}
					finish();
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			isQuit = false;
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	private void quitRequest(int type) {
		// Set before the request so showGroupTipDialog stays quiet while the quit or dissolve is
		// in flight.
		isQuit = true;
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("ringId", ringId == -1 ? data.getRing().getRingId() : ringId);
		HttpRequestManager.sendRequest(
				type == 0 ? HttpRequestURL.QUIT_GROUP_URL
						: HttpRequestURL.KILL_GROUP_URL, request, quitCallBack,
				EditGroupResultModel.class);
	}

	/**
	 * 跳到即时聊天界面
	 */
	private void toChat(GroupInfoModel model, String groupName) {
		// chat_type 2 opens the chat in group mode, keyed by both the ring id and the IM group id.
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("chat_type", 2);
		intent.putExtra("ring_id", model.getRingId());
		intent.putExtra("group_id", model.getImGroupId());
		intent.putExtra("user_name", groupName);
		startActivity(intent);
	}

	/**
	 * 跳到群成员页面
	 */
	private void toMembers() {
		Intent intent = new Intent(this, GroupMembersActivity.class);
		// The whole ring model, including its member list, is passed under "data".
		intent.putExtra("data", data.getRing());
		startActivity(intent);

	}

	/**
	 * 显示群提示对话框
	 * 
	 * @param message
	 */
	public void showGroupTipDialog(String message) {
		if (!isQuit) {
			if (dialog != null && dialog.isShowing()) {
				TextView messageText = (TextView) dialog
						.findViewById(R.id.message);
				messageText.setText(message);
			} else {
				dialog = new Dialog(this, R.style.alert_dialog);
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setContentView(R.layout.group_quit_dialog);
				TextView messageText = (TextView) dialog
						.findViewById(R.id.message);
				TextView cancelText = (TextView) dialog
						.findViewById(R.id.cancel);
				cancelText.setVisibility(View.GONE);
				dialog.findViewById(R.id.line).setVisibility(View.GONE);
				TextView confirmText = (TextView) dialog
						.findViewById(R.id.confirm);
				messageText.setText(message);
				confirmText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
				dialog.show();
			}
		}
	}

}
