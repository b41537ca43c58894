/*
 * Drives the contacts screen, which has two tabs: a conversation list built from the local chat
 * store and a contacts list fetched from the server. Conversations are assembled on a worker
 * thread in loadMessageFromDb from the friend database and the chat-group list, sorted newest
 * first, and prefixed with two fixed entries. The list is then handed to mHandler, which binds it
 * to the message adapter on the handler's thread. The contacts list travels from contactsRequest
 * through contactsCallBack into initContactsData. Two content observers, registered in
 * onCreateView and removed in onDestroy, keep the connection banner and the new-message dot in
 * step, while onResume and onHiddenChanged refresh data and retry the chat login.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.db.FriendDbHelper;
import com.norlatro.zhimaiquan.db.GroupDbHelper;
import com.norlatro.zhimaiquan.emchat.EMManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.ContactsItemModel;
import com.norlatro.zhimaiquan.model.ContactsModel;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.model.GroupInfoModel;
import com.norlatro.zhimaiquan.model.MessageModel;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.base.BaseFragment;
import com.norlatro.zhimaiquan.ui.base.view.ActionSheet;
import com.norlatro.zhimaiquan.ui.contacts.adapter.ContactsAdapter;
import com.norlatro.zhimaiquan.ui.contacts.adapter.MessageAdapter;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenu;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuCreator;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuItem;
import com.norlatro.zhimaiquan.ui.contacts.view.swipmenu.SwipeMenuListView;
import com.norlatro.zhimaiquan.ui.me.EditResumeActivity;
import com.norlatro.zhimaiquan.ui.me.InviteFriendTaskActivity;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout mMessageTabLayout;
	private RelativeLayout mContactsTabLayout;
	private RelativeLayout mMessageLayout;
	private LinearLayout mErrorLayout;
	private RelativeLayout mContactsLayout;
	private LinearLayout mResumeTipLayout;
	private ImageView mCompleteResumeImg;
	private SwipeMenuListView mMessageListView;
	private ListView mContactsListView;
	private MessageAdapter mMessageAdapter;
	private ImageView mAddImg;
	private ImageView mTipImg;
	/**
	 * Currently shown tab, TYPE_MESSAGE or TYPE_FRIEND; it starts on messages and is changed only
	 * by the two tab clicks, which then call changeTab.
	 */
	private int type = TYPE_MESSAGE;
	private TextView mMessageText;
	private View mMessageLineView;
	private TextView mContactsText;
	private View mContactsLineView;
	private ImageView mNewMsgTipImg;
	private ImageView mNewFriendTipImg;
	private ContactsAdapter mContactsAdapter;
	private static final int TYPE_MESSAGE = 0;
	private static final int TYPE_FRIEND = 1;
	private static final String TAG = "ContactsFragment";
	/**
	 * what code of the message that carries a freshly built conversation list from the loader
	 * thread to mHandler.
	 */
	private static final int LOAD_MESSAGE_CODE = 100;
	private LinearLayout mTipLayout;

	/**
	 * 消息列表刷新handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The list in msg.obj was built by the worker thread in loadMessageFromDb; binding it
			// here keeps every adapter change on the thread that created the fragment and owns
			// mHandler.
			switch (msg.what) {
			case LOAD_MESSAGE_CODE: {
				@SuppressWarnings("unchecked")
				List<MessageModel> data = (List<MessageModel>) msg.obj;
				setMessageAdapter(data);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 监听连接状态Observer
	 */
	private ContentObserver mConnectionObserver = new ContentObserver(
			new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Only the disconnected and connected states change the banner; any other status, such
			// as an error, leaves it as it was.
			int status = EMManager.getInstance().getConnectStatus();
			switch (status) {
			case EMManager.STATUS_DIS_CONNECTED:
				mErrorLayout.setVisibility(View.VISIBLE);
				break;
			case EMManager.STATUS_CONNECTED:
				mErrorLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Built on mHandler so onChange runs on that handler's thread; it hides the new-message dot
	 * once a message has been read from a notification.
	 */
	private ContentObserver mReadMsgObserver = new ContentObserver(mHandler) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if (mNewMsgTipImg.getVisibility() == View.VISIBLE) {
				mNewMsgTipImg.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.contacts_main, container, false);
		initView(view);
		setOnclickListener();
		// Both observers are registered here and unregistered in onDestroy; a change notified on
		// either URI drives the banner or the dot.
		this.getActivity().getContentResolver()
				.registerContentObserver(EMManager.CONNECTION_URI, false,
						mConnectionObserver);
		this.getActivity().getContentResolver()
				.registerContentObserver(EMManager.READ_MSG_FROM_NOTIFY_URI, false,
						mReadMsgObserver);
		// loadData touches the views bound in initView, so it must run after that call.
		loadData();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refresh only when MainActivity reports the contacts tab as current, so resuming while
		// another tab is showing does no loading and no login.
		if (((MainActivity) getActivity()).getTab() == MainActivity.TAB_CONTACTS) {
			loadMessageFromDb();
			contactsRequest();
			loginToEm();
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On becoming visible again only the contacts request and the login retry run; the
		// conversation list is not reloaded here.
		if (!hidden) {
			contactsRequest();
			loginToEm();
		}
	}

	@Override
	public void onDestroy() {
		this.getActivity().getContentResolver()
				.unregisterContentObserver(mConnectionObserver);
		this.getActivity().getContentResolver()
				.unregisterContentObserver(mReadMsgObserver);
		super.onDestroy();
	};

	@Override
	public void initView(View view) {
		mAddImg = (ImageView) view.findViewById(R.id.add_img);
		mMessageTabLayout = (RelativeLayout) view.findViewById(R.id.message_tab);
		mMessageText = (TextView) view.findViewById(R.id.message);
		mMessageLineView = view.findViewById(R.id.message_line);
		mContactsTabLayout = (RelativeLayout) view.findViewById(R.id.friend_tab);
		mContactsText = (TextView) view.findViewById(R.id.friend);
		mContactsLineView = view.findViewById(R.id.friend_line);
		mMessageLayout = (RelativeLayout) view.findViewById(R.id.message_layout);
		mErrorLayout = (LinearLayout) view.findViewById(R.id.login_error_layout);
		mMessageListView = (SwipeMenuListView) view.findViewById(R.id.message_list_view);
		mTipImg = (ImageView) view.findViewById(R.id.tip_img);
		// initSwipeMenu configures mMessageListView, so it must follow the lookup just above.
		initSwipeMenu();
		mContactsLayout = (RelativeLayout) view.findViewById(R.id.friend_layout);
		mContactsListView = (ListView) view.findViewById(R.id.friend_list_view);
		mResumeTipLayout = (LinearLayout) view.findViewById(R.id.resume_tip_layout);
		mCompleteResumeImg = (ImageView) view.findViewById(R.id.complete_resume);
		mMessageListView.setOnItemClickListener(mMessageOnItemClickListener);
		mContactsListView.setOnItemClickListener(mContactsOnItemClickListener);
		mNewMsgTipImg = (ImageView) view.findViewById(R.id.new_msg_tip);
		mNewFriendTipImg = (ImageView) view.findViewById(R.id.new_friend_tip);
		mTipLayout = (LinearLayout) view.findViewById(R.id.tip_layout);
	}

	@Override
	public void setOnclickListener() {
		mAddImg.setOnClickListener(this);
		mMessageTabLayout.setOnClickListener(this);
		mContactsTabLayout.setOnClickListener(this);
		mErrorLayout.setOnClickListener(this);
		mCompleteResumeImg.setOnClickListener(this);
		mTipLayout.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onError() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tip_layout:
			mTipLayout.setVisibility(View.GONE);
			break;
		case R.id.add_img:
			showActionSheet();
			break;
		case R.id.complete_resume: {
			Intent intent = new Intent(getActivity(), EditResumeActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.message_tab:
			// Clicking the tab that is already selected does nothing, so changeTab and its reload
			// run only on a real switch.
			if (type != TYPE_MESSAGE) {
				type = TYPE_MESSAGE;
				changeTab();
			}
			break;
		case R.id.friend_tab:
			if (type != TYPE_FRIEND) {
				type = TYPE_FRIEND;
				changeTab();
			}
			break;
		case R.id.login_error_layout:
			// Unlike loginToEm, tapping the banner starts a login whatever the current status is.
			EMManager.getInstance().login(getActivity());
			break;
		}
	}

	// ----------------------------------Private Method-----------------------------------------
	private void initSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// The creator adds a single delete item, so it is the only entry and sits at menu
				// index 0.
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				deleteItem.setWidth(160);
				deleteItem.setIcon(R.drawable.ico_im_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		mMessageListView.setIsMessage(true);
		mMessageListView.setMenuCreator(creator);
		mMessageListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// 跳过新朋友条目和新圈子条目(第1、2条)
						if (position != 0 && position != 1) {
							// index 0 is the delete item built in the creator above.
							switch (index) {
							case 0: {
								MessageModel model = mMessageAdapter
										.getItem(position);
								// delete
								EMChatManager.getInstance().deleteConversation(String.valueOf(model.getUserId()));
								mMessageAdapter.getData().remove(position);
								mMessageAdapter.notifyDataSetChanged();
								break;
							}
							}
						}
						return false;
					}
				});
	}

	private void changeTab() {
		// Both tabs are first reset to the unselected colour with their underline hidden, then
		// only the selected one is highlighted, so no stale state survives a switch.
		mMessageText.setTextColor(getResources().getColor(R.color.edit));
		mMessageLineView.setVisibility(View.GONE);
		mContactsText.setTextColor(getResources().getColor(R.color.edit));
		mContactsLineView.setVisibility(View.GONE);
		if (type == TYPE_MESSAGE) {
			mMessageText.setTextColor(getResources().getColor(R.color.orange));
			mMessageLineView.setVisibility(View.VISIBLE);
			if (mNewMsgTipImg.getVisibility() == View.VISIBLE) {
				mNewMsgTipImg.setVisibility(View.GONE);
			}
			mMessageLayout.setVisibility(View.VISIBLE);
			mContactsLayout.setVisibility(View.GONE);
			// Switching to messages reloads conversations, whereas switching to contacts shows the
			// last fetched list without a new request.
			loadMessageFromDb();
		} else {
			mContactsText.setTextColor(getResources().getColor(R.color.orange));
			mContactsLineView.setVisibility(View.VISIBLE);
			if (mNewFriendTipImg.getVisibility() == View.VISIBLE) {
				mNewFriendTipImg.setVisibility(View.GONE);
			}
			mMessageLayout.setVisibility(View.GONE);
			mContactsLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private AdapterView.OnItemClickListener mMessageOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MessageModel model = mMessageAdapter.getItem(position);
			// Positions 0 and 1 are the fixed entries that loadMessageFromDb inserts ahead of the
			// sorted conversations; real chats start at position 2.
			if (position == 0) {
				// 新朋友
				startActivity(new Intent(getActivity(), NewFriendActivity.class));
				ZMQApplication.getInstance().setNewFriendNum(-1);
			} else if (position == 1) {
				// 新圈子
				startActivity(new Intent(getActivity(), NewGroupActivity.class));
			} else {
				// A row whose id equals the signed-in user's id is refused with a toast instead of
				// opening a chat.
				if (StringUtil.equals(model.getUserId(), ZMQApplication.getInstance().getUserIdString())) {
					showToast("不能和自己聊天");
					return;
				}
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// chatType 2 rows were built from chat groups and open ChatActivity in group mode
				// with the group id and ring id; chatType 1 rows are friend chats that pass the
				// user id and an avatar.
				if (model.getChatType() == 2) {
					intent.putExtra("chat_type", 2);
					intent.putExtra("group_id", model.getUserId());
					intent.putExtra("ring_id", model.getRingId());
					intent.putExtra("user_name", model.getName());
				} else {
					intent.putExtra("chat_type", 1);
					intent.putExtra("user_name", model.getName());
					intent.putExtra("user_id", model.getUserId());
					int type = model.getMsgType();
					// Friends whose msgType is 2 get the same fixed head_url value that the type 5
					// contacts entry uses, instead of their stored avatar URL.
					if (type == 2) {
						intent.putExtra("head_url", "xms");
					} else {
						intent.putExtra("head_url", model.getHeadUrl());
					}
				}
				startActivity(intent);
			}
		}
	};

	private void setMessageAdapter(List<MessageModel> data) {
		// The adapter is created and attached on the first delivery; later deliveries only replace
		// its data list.
		if (mMessageAdapter == null) {
			mMessageAdapter = new MessageAdapter(getActivity());
			mMessageAdapter.setDataList(data);
			mMessageListView.setAdapter(mMessageAdapter);
		} else {
			mMessageAdapter.setDataList(data);
		}
	}
	
	/**
	 * 从数据库中加载会话消息列表
	 */
	public void loadMessageFromDb() {
		// Database and chat-store reads run on a new thread for each call; each result arrives
		// through mHandler and replaces the previously shown list.
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<MessageModel> data = new ArrayList<MessageModel>();
				List<Long> userIds = FriendDbHelper.getInstance(getActivity()).getAllUserId();
				
				for (Long userId : userIds) {
					EMConversation conversation = EMChatManager.getInstance()
							.getConversation(String.valueOf(userId));
					// A friend appears only if its conversation holds at least one message;
					// friends with an empty history are skipped.
					if (conversation.getMsgCount() > 0) {
						MessageModel model = new MessageModel();
						FriendModel friend = FriendDbHelper.getInstance(getActivity()).getFriendInfo(userId);
						model.setUserId(String.valueOf(userId));
						model.setChatType(1);
						// Name, avatar and msgType come from the friend database row for this id.
						model.setName(friend.getName());
						model.setHeadUrl(friend.getHeadImg());
						model.setMsgType(friend.getType());
						model.setUnreadMsgCount(conversation.getUnreadMsgCount());
						model.setMessages(conversation.getAllMessages());
						data.add(model);
						
					}
				}
				
				List<EMGroup> allEmGroups = EMGroupManager.getInstance()
						.getAllGroups();
				for (EMGroup group : allEmGroups) {
					EMConversation emGroupConversation = EMChatManager
							.getInstance().getConversation(group.getGroupId());
					
					if (emGroupConversation.getMsgCount() > 0) {
						GroupInfoModel groupInfo = GroupDbHelper.getInstance(getActivity())
								.getGroupInfo(group.getGroupId());
						MessageModel model = new MessageModel();
						model.setUserId(group.getGroupId());
						model.setChatType(2);
						model.setUnreadMsgCount(emGroupConversation.getUnreadMsgCount());
						model.setMessages(emGroupConversation.getAllMessages());
						model.setMsgType(5);
						// Without a local group record the chat SDK group name is used, the avatar
						// is empty and the ring and owner ids are -1; with a record, all four come
						// from it.
						if (groupInfo == null) {
							model.setName(group.getGroupName());
							model.setHeadUrl("");
							model.setRingId(-1L);
							model.setOwnerId(-1L);
						} else {
							model.setName(groupInfo.getRingName());
							model.setHeadUrl(groupInfo.getHeadImg());
							model.setRingId(groupInfo.getRingId());
							model.setOwnerId(groupInfo.getAdminUsrId());
						}
						data.add(model);
					}
				}
				
				// hide tip view
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						mTipImg.setVisibility(View.GONE);
						mMessageListView.setVisibility(View.VISIBLE);
					}
				});
				// Sorting happens before the two fixed entries are added, so they stay at
				// positions 0 and 1 and the comparator never sees them.
				sortUserByLastChatTime(data);
				
				MessageModel newFriend = new MessageModel();
				newFriend.setName("新朋友");
				newFriend.setMsgType(0);
				data.add(0, newFriend);
				
				MessageModel newGroup = new MessageModel();
				newGroup.setName("新圈子");
				newGroup.setMsgType(7);
				// Inserted at index 1 after new friends took index 0, giving the order new
				// friends, new circles, then conversations.
				data.add(1, newGroup);
				Message msg = mHandler.obtainMessage();
				msg.what = LOAD_MESSAGE_CODE;
				msg.obj = data;
				// The whole list is handed over; this thread does not touch it after sending.
				mHandler.sendMessage(msg);
			
			}
		}).start();
		
	}
	
	/**
	 * Orders conversations by last message time, newest first: if msg1 last spoke at 100 and msg2
	 * at 200, compare returns 1 and msg2 is placed ahead. Each comparison looks both conversations
	 * up again by id and reads their last message, which the rows built in loadMessageFromDb have,
	 * since each was added only with at least one message.
	 */
	private void sortUserByLastChatTime(List<MessageModel> messages) {
		Collections.sort(messages, new Comparator<MessageModel>() {
			@Override
			public int compare(MessageModel msg1, MessageModel msg2) {
				EMConversation conversation1 = EMChatManager.getInstance()
						.getConversation(String.valueOf(msg1.getUserId()));
				EMConversation conversation2 = EMChatManager.getInstance()
						.getConversation(String.valueOf(msg2.getUserId()));
				EMMessage user2LastMessage = conversation2.getLastMessage();
				EMMessage user1LastMessage = conversation1.getLastMessage();
				if (user2LastMessage.getMsgTime() == user1LastMessage
						.getMsgTime()) {
					return 0;
				} else if (user2LastMessage.getMsgTime() > user1LastMessage
						.getMsgTime()) {
					return 1;
				} else {
					return -1;
				}
			}
		});
	}

	/**
	 * Contacts rows are the init data followed by the service rows, and the first service row is
	 * flagged with isFirst. serviceList must hold at least one item, since get(0) would otherwise
	 * throw.
	 */
	private void initContactsData(ContactsModel model) {
		List<ContactsItemModel> list = new ArrayList<ContactsItemModel>();
		list.addAll(model.getInitDataList());
		List<ContactsItemModel> serviceList = model.getServiceList();
		serviceList.get(0).setIsFirst(true);
		list.addAll(serviceList);
		setContactsAdapter(list);
	}

	private void setContactsAdapter(List<ContactsItemModel> list) {
		if (mContactsAdapter == null) {
			mContactsAdapter = new ContactsAdapter(getActivity());
			mContactsAdapter.setDataList(list);
			mContactsListView.setAdapter(mContactsAdapter);
		} else {
			mContactsAdapter.setDataList(list);
		}
	}
	
	private AdapterView.OnItemClickListener mContactsOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ContactsItemModel model = mContactsAdapter.getItem(position);
			int type = model.getType();

			// Row types: 1 opens MyGroupActivity, or CreateGroupActivity when the count is zero; 2
			// FriendActivity; 3 SecondContactsActivity; 4 ContactsRankingActivity; 5 a single chat
			// with the row's user id under a fixed name and the fixed head_url value.
			switch (type) {
			case 1:
				if (model.getCount() > 0) {
					startActivity(new Intent(getActivity(),
							MyGroupActivity.class));
				} else {
					startActivity(new Intent(getActivity(),
							CreateGroupActivity.class));
				}
				// Opening the group entry clears the group_first_use flag, which reads true when
				// unset; the write happens only while it is still true.
				boolean isFirstUse = SharedPreferenceUtils
						.getSharedPreferences("group_first_use",
								ContactsFragment.this.getActivity(), true);
				if (isFirstUse) {
					SharedPreferenceUtils.setSharedPreferences(
							"group_first_use", false,
							ContactsFragment.this.getActivity());
				}
				break;
			case 2:
				startActivity(new Intent(getActivity(), FriendActivity.class));
				break;
			case 3:
				startActivity(new Intent(getActivity(),
						SecondContactsActivity.class));
				break;
			case 4:
				startActivity(new Intent(getActivity(),
						ContactsRankingActivity.class));
				break;
			case 5:
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("chat_type", 1);
				intent.putExtra("user_id", String.valueOf(model
						.getUserId()));
				intent.putExtra("user_name", "职脉圈小秘书");
				intent.putExtra("head_url", "xms");
				startActivity(intent);	
				break;
			}
		}
	};
	
	private HttpRequestCallBack<ContactsModel> contactsCallBack = new HttpRequestCallBack<ContactsModel>() {

		@Override
		public void onRequestSuccess(ContactsModel response, boolean cached) {
			// A null response and any failure leave the current contacts list untouched.
			if (response != null) {
				initContactsData(response);
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			
		}
	};
	
	private void loadData() {
		// Initial setup: the resume tip stays hidden, the add button shows, the first-use tip may
		// show, and the current tab's layout becomes visible before both data loads start.
		mResumeTipLayout.setVisibility(View.GONE);
		mAddImg.setVisibility(View.VISIBLE);
		showTipView();
		if (type == TYPE_MESSAGE) {
			mMessageLayout.setVisibility(View.VISIBLE);
		} else {
			mContactsLayout.setVisibility(View.VISIBLE);
		}
		loadMessageFromDb();
		contactsRequest();
	}
	
	public void refreshMsg() {
		// A new message while the contacts tab is shown lights the message tab's dot; on the
		// message tab the reloaded list is enough.
		if (type == TYPE_FRIEND) {
			mNewMsgTipImg.setVisibility(View.VISIBLE);
		}
		loadMessageFromDb();
	}
	
	public void refreshNewFriend() {
		if (type == TYPE_FRIEND) {
			mNewMsgTipImg.setVisibility(View.VISIBLE);
		}
		// Only redraws the existing rows; mMessageAdapter must already exist, which needs a prior
		// delivery from loadMessageFromDb.
		mMessageAdapter.notifyDataSetChanged();
	}
	
	private void loginToEm() {
		// Login is retried only from the error status; connected and disconnected states leave the
		// login alone.
		if (EMManager.getInstance().getConnectStatus() == EMManager.STATUS_ERROR) {
			EMManager.getInstance().login(getActivity());
		}
	}
	
	private void showActionSheet() {
		// The theme is set on the activity before the sheet is constructed, so it is in place when
		// the sheet is built.
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet sheet = new ActionSheet(getActivity());
		sheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {

			@Override
			public void onItemClick(int itemPosition) {
				// Positions follow the order passed to addItems below: create circle, invite
				// friends, add friend.
				switch (itemPosition) {
				case 0:
					// 创建圈子
					startActivity(new Intent(getActivity(),
							CreateGroupActivity.class));
					break;
				case 1:
					// 邀请好友
					startActivity(new Intent(getActivity(), InviteFriendTaskActivity.class));
					break;
				case 2:
					// 添加好友
					startActivity(new Intent(getActivity(), IMSearchActivity.class));
					break;
				}

			}
		});
		sheet.setCancelButtonTitle("取消");
		sheet.addItems("创建圈子", "邀请好友", "添加好友");
		sheet.setCancelableOnTouchMenuOutside(true);
		sheet.setCancelable(true);
		sheet.showMenu();
	}
	
	 /**
	  * 请求联系人列表数据
	  */
	 private void contactsRequest() {
		 JSONObject request = new JSONObject();
		 // The session key is the only field sent; the response is parsed into ContactsModel and
		 // delivered to contactsCallBack.
		 request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		 HttpRequestManager.sendRequest(HttpRequestURL.CONTACTS_INIT_DATA_URL, request,
				 contactsCallBack, ContactsModel.class);
	 }
	 
	 private void showTipView() {
		 // show tip view
		 boolean isFirstUse = SharedPreferenceUtils.getSharedPreferences("add_group_first_use",
					getActivity(), true);
		 if (isFirstUse) {
			 mTipLayout.setVisibility(View.VISIBLE);
			 SharedPreferenceUtils.setSharedPreferences(
						"add_group_first_use", false, getActivity());
		 }
	 }
}
