/*
 * Lists the members of one group, taken from the GroupInfoModel passed under KEY_DATA, with a
 * letter side bar for jumping and a tap that opens the member's resume page. Before display the
 * admin's entry gets "@" as its first pinyin letter and the list is sorted in place with
 * FriendPYComparator. The admin, or anyone when the group permits members to add people, gets a
 * menu to add members and, for the admin only, to switch the adapter into delete mode. A delete
 * goes deleteMember, then a confirmation dialog, then delRequest, which stores delPosition for the
 * callback; on success that row is removed and a change is signalled on a content URI.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.norlatro.zhimaiquan.model.EditGroupResultModel;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.model.GroupInfoModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.base.view.ActionSheet;
import com.norlatro.zhimaiquan.ui.contacts.adapter.GroupMembersAdapter;
import com.norlatro.zhimaiquan.ui.me.TinyResumeActivity;
import com.norlatro.zhimaiquan.ui.view.SideBarView;
import com.norlatro.zhimaiquan.util.FriendPYComparator;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.Collections;
import java.util.List;

/**
 * 圈子成员列表
 * 
 */
public class GroupMembersActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Extra key for the GroupInfoModel; it must be present, since initData and isCreator use data
	 * without a null check.
	 */
	public static final String KEY_DATA = "data";

	private GroupMembersAdapter mAdapter;
	private ListView mListView;
	private SideBarView mSideBarView;

	private FriendPYComparator mComparator = new FriendPYComparator();

	private GroupInfoModel data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_members);
		init();
		setTitleContent("圈子成员");
		data = (GroupInfoModel) getIntent().getSerializableExtra(KEY_DATA);
		initData();
	}

	@Override
	public void initView() {
		mListView = (ListView) findViewById(R.id.list_view);
		mSideBarView = (SideBarView) findViewById(R.id.side_bar);
		mListView.setOnItemClickListener(mItemClickListener);
		mSideBarView.setOnTouchingLetterChangedListener(mSideBarTouchListener);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightImg.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_img:
			showActionSheet();
			break;
		}
	}

	private void initData() {
		// isCreator compares the admin id with the current user's id as strings; a permit flag of
		// 1 shows the menu to other members too.
		if (isCreator() || data.getPermitMemberAddPerson() == 1) {
			setRightImageRes(R.drawable.ico_im_more);
		}
		// Only the first member whose id equals the admin's id is marked; the comparator then
		// places "@" by its own ordering.
		for(FriendModel model : data.getMembers()){
			if(model.getUsrId().longValue() == data.getAdminUsrId().longValue()){
				model.setNamePyAbbrFirst("@");
				break;
			}
		}
		// Sorts the model's own member list in place, so the adapter and the delete callback index
		// into that sorted order.
		Collections.sort(data.getMembers(), mComparator);
		setAdapter(data.getMembers());
	}

	// 显示操作动作页
	private void showActionSheet() {
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet sheet = new ActionSheet(this);
		sheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {

			@Override
			public void onItemClick(int itemPosition) {
				// Positions follow the items added below; position 1, delete, exists only when the
				// current user is the admin.
				switch (itemPosition) {
				case 0:
					Intent intent = new Intent(GroupMembersActivity.this,
							ChooseMemberActivity.class);
					intent.putExtra("group_id",
							data.getRingId());
					intent.putExtra("type", data.getRingType());
					startActivity(intent);
					break;
				case 1:
					showDel();
					break;
				default:
					break;
				}
			}
		});
		sheet.setCancelButtonTitle("取消");
		if(isCreator()){
			sheet.addItems("添加新成员","删除成员");
		}else{
			sheet.addItems("添加新成员");
		}
		sheet.setCancelableOnTouchMenuOutside(true);
		sheet.setCancelable(true);
		sheet.showMenu();
	}

	private void showDel() {
		mAdapter.setType(GroupMembersAdapter.TYPE_DEL);
		mAdapter.notifyDataSetChanged();
	}

	private SideBarView.OnTouchingLetterChangedListener mSideBarTouchListener = new SideBarView.OnTouchingLetterChangedListener() {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Jumps to the first row of the touched letter's section; -1 means no such section and
			// the list stays where it is.
			int position = mAdapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				mListView.setSelection(position);
			}
		}
	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			FriendModel model = mAdapter.getItem(position);
			toHomePage(model);
		}
	};

	private void toHomePage(FriendModel model) {
		Intent intent = new Intent(this, TinyResumeActivity.class);
		intent.putExtra("user_id", model.getUsrId());
		intent.putExtra("user_name", model.getName());
		startActivity(intent);
	}

	private void setAdapter(List<FriendModel> list) {
		if (mAdapter == null) {
			mAdapter = new GroupMembersAdapter(this);
			mAdapter.setDataList(list);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setDataList(list);
		}
	}

	/**
	 * Entry point for removing a row; nothing is sent until the user confirms in the dialog.
	 */
	public void deleteMember(int position, FriendModel model) {
		showDelDialog(position, model);
	}

	private void showDelDialog(final int position, final FriendModel model) {
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.group_quit_dialog);
		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		TextView cancelText = (TextView) dialog.findViewById(R.id.cancel);
		TextView confirmText = (TextView) dialog.findViewById(R.id.confirm);
		messageText.setText(String.format(getResources().getString(
				R.string.del_member), model.getName()));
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
				// The index goes into a field because the network callback needs it; a second
				// confirmed delete before the reply replaces it.
				delPosition = position;
				delRequest(model.getUsrId());
			}
		});
		dialog.show();
	}

	/**
	 * Stays -1 until a delete is confirmed.
	 */
	private int delPosition = -1;

	private void delRequest(long userId) {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("ringId", data.getRingId());
		request.put("ringUsrId", userId);
		HttpRequestManager.sendRequest(HttpRequestURL.DEL_GROUP_MEMBER_URL,
				request, delCallBack, EditGroupResultModel.class);
	}

	private HttpRequestCallBack<EditGroupResultModel> delCallBack = new HttpRequestCallBack<EditGroupResultModel>() {
		@Override
		public void onRequestSuccess(EditGroupResultModel response,
				boolean cached) {
			dismissLoadingDialog();
			if (response != null) {
				// Only a flag of 1 removes the row; any other flag leaves the list unchanged with
				// no message.
				if (response.getFlag() == 1) {
					// Removes by index into the adapter's data; for example confirming the member
					// at row 3 sets delPosition to 3 and row 3 is dropped.
					mAdapter.getData().remove(delPosition);
					mAdapter.notifyDataSetChanged();
					// Notifies any ContentObserver registered on this URI that membership changed.
					getContentResolver().notifyChange(Uri.parse("content://com.norlatro.zhimaiquan/group_member_change"), null);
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
	 * The current user counts as creator when their id string equals the group's admin id.
	 */
	private boolean isCreator(){
		return StringUtil.equals(String.valueOf(data.getAdminUsrId()), ZMQApplication
				.getInstance().getUserIdString());
	}

}
