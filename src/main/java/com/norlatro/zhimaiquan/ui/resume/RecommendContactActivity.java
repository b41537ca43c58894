/*
 * Lets the user pick contacts from the local contact database and send their phone numbers to the
 * server. The share_type extra chooses between a reward recommendation through ResumeManager
 * (action 69) and an app invitation SMS through MeManager (action 130). Selection lives in each
 * ContactModel's isSelect flag, which the list adapter and a strip of name chips share. Each chip
 * carries its model as its view tag, and the strip's child order sets the order of the phone list.
 * With no contacts, the screen forwards its extras to RecommendOtherFriendActivity and closes.
 */
package com.norlatro.zhimaiquan.ui.resume;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.db.ContactDbHelper;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.me.MeManager;
import com.norlatro.zhimaiquan.logic.resume.ResumeManager;
import com.norlatro.zhimaiquan.model.ContactModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.InviteFriendResultActivity;
import com.norlatro.zhimaiquan.ui.view.SideBarView;
import com.norlatro.zhimaiquan.ui.view.adapter.ContactAdapter;
import com.norlatro.zhimaiquan.util.LoggerUtil;
import com.norlatro.zhimaiquan.util.PinyinComparator;

import java.util.Collections;
import java.util.List;

public class RecommendContactActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Message code that the handler below turns into a scroll of the chip strip.
	 */
	private static final int SCROLL_REQUEST = 0;

	public static final String SHARE_TYPE_KEY = "share_type";
	public static final String PHONE_LIST_KEY = "phone_list";
	public static final int TYPE_SHARE_REWARD = 0;
	public static final int TYPE_SHARE_APP = 1;

	private final static String TAG = "RecommendContactActivity";

	private HorizontalScrollView mScrollView;
	private LinearLayout mContactsLayout;
	private TextView mChooseContactsTipText;

	private ListView mContactListView;
	private TextView mLetterText;
	private SideBarView mSideBarView;

	private List<ContactModel> mContacts;
	private PinyinComparator pinyinComparator;
	private ContactAdapter mAdapter;

	private String rewardUrl;
	/**
	 * Stays -1 when the caller passes no reward_id; it is forwarded as is.
	 */
	private long rewardId;
	
	private int type;

	/**
	 * The scroll is queued rather than done inside the click handler, so it runs after addView
	 * returns and shows the right end, where the new chip was appended.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SCROLL_REQUEST) {
				mScrollView.fullScroll(View.FOCUS_RIGHT);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_contact);

		init();
		// A missing extra defaults to the reward flow.
		type = getIntent().getIntExtra(SHARE_TYPE_KEY, TYPE_SHARE_REWARD);
		if(type == TYPE_SHARE_REWARD){
			setTitleContent(R.string.recommend_friend);
		}else{
			setTitleContent("邀请好友");
		}
		
		rewardUrl = getIntent().getStringExtra("reward_url");
		rewardId = getIntent().getLongExtra("reward_id", -1);

		setRightButtonVisible();

		pinyinComparator = new PinyinComparator();
		mContacts = getContacts();
		// The list is sorted in place before the adapter wraps it, so list positions match
		// mContacts indexes.
		if (mContacts != null && mContacts.size() > 0) {
			Collections.sort(mContacts, pinyinComparator);
			setAdapter();
		} else {
			// A null or empty contact list passes the reward and share extras on and closes this
			// screen.
			Intent intent = new Intent(this, RecommendOtherFriendActivity.class);
			intent.putExtra("recommend_friend", RecommendOtherFriendActivity.TYPE_VISIT_CONTACT_FAIL);
			intent.putExtra("reward_url", rewardUrl);
			intent.putExtra("reward_id", rewardId);
			intent.putExtra(RecommendContactActivity.SHARE_TYPE_KEY, type);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void initView() {
		mScrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
		mContactsLayout = (LinearLayout) findViewById(R.id.contacts_layout);
		mChooseContactsTipText = (TextView) findViewById(R.id.choose_contact_tip);

		mContactListView = (ListView) findViewById(R.id.contact_list);
		mLetterText = (TextView) findViewById(R.id.letter);
		mSideBarView = (SideBarView) findViewById(R.id.side_bar);

		mContactListView.setOnItemClickListener(mOnItemClickListener);
		mSideBarView.setTextView(null);
		mSideBarView
				.setOnTouchingLetterChangedListener(mSideBarOntouchListener);
		// Drawable alpha runs 0–255, so 92 leaves the side bar background about a third opaque.
		mSideBarView.getBackground().setAlpha(92);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_btn:
			// Joins the chip phone numbers in strip order with commas and no trailing comma. Each
			// number is trimmed and has its spaces removed, e.g. "12 34" and "56 78" give
			// "1234,5678".
			int size = mContactsLayout.getChildCount();
			if(size <= 0){
				showToast("请选择联系人");
				return;
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < size; i++) {
				ContactModel model = (ContactModel) mContactsLayout
						.getChildAt(i).getTag();
				String phone;
				if (i == size - 1) {
					phone = model.phoneNum.trim().replaceAll(" ", "");
					sb.append(phone);
				} else {
					phone = model.phoneNum.trim().replaceAll(" ", "");
					sb.append(phone + ",");
				}
			}
			LoggerUtil.d(TAG, sb.toString());
			if(type == TYPE_SHARE_APP){
				sendSMSTOServer(sb.toString());
			}else{
				new ResumeManager(this).recommendContact(69, sb.toString(), rewardUrl, rewardId);
			}
			break;
		}

	}
	
	private void sendSMSTOServer(String phones){
		new MeManager(this).sendInvitationSms(130, phones);
	}

	@Override
	public void onResult(int action, ResponseData data) {
		// On failure, either reply opens its result screen but keeps this one open so the user can
		// send again. On success, it opens the result screen and closes this one.
		int code = data.code;
		switch (action) {
		case 69:
			if (code != ResponseCode.HTTP_SUCCESS) {
				Intent intent = new Intent(this, DeliverResumeResultActivity.class);
				intent.putExtra("type", DeliverResumeResultActivity.TYPE_RECOMMEND_FAIL);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, DeliverResumeResultActivity.class);
				intent.putExtra("type", DeliverResumeResultActivity.TYPE_RECOMMEND_SUCCESS);
				startActivity(intent);
				finish();
			}
			
			break;
		case 130:
			if (code != ResponseCode.HTTP_SUCCESS) {
				Intent intent = new Intent(this, InviteFriendResultActivity.class);
				intent.putExtra("type", InviteFriendResultActivity.TYPE_INVITE_FAILD);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, InviteFriendResultActivity.class);
				intent.putExtra("type", InviteFriendResultActivity.TYPE_INVITE_SUCCESS);
				startActivity(intent);
				finish();
			}
		}
	}

	private List<ContactModel> getContacts() {
		return ContactDbHelper.getInstance(this).getContacts();
	}
	
	private SideBarView.OnTouchingLetterChangedListener mSideBarOntouchListener = new SideBarView.OnTouchingLetterChangedListener() {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Jumps by the first character of the touched letter; -1 from the adapter means no
			// contact starts with it, and the list stays where it is.
			int position = mAdapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				mContactListView.setSelection(position);
			}
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			ContactModel model = mContacts.get(position);
			// The old flag is kept so the branch below knows whether this tap selected or
			// deselected the contact.
			boolean isSelect = model.isSelect;
			model.isSelect = !isSelect;
			
			setAdapter();
			
			if (!isSelect) {
				mContactsLayout.addView(addView(model));
				mHandler.sendEmptyMessage(SCROLL_REQUEST);
			} else {
				// Deselecting removes the first chip whose model has the same contactId.
				int size = mContactsLayout.getChildCount();
				if(size > 0){
					for (int i = 0; i < size; i++) {
						View childView = mContactsLayout.getChildAt(i);
						ContactModel childModel = (ContactModel) childView.getTag(); 
						if (childModel.contactId == model.contactId) {
							mContactsLayout.removeView(childView);
							break;
						}
					}
				}
				
			}
			if(mContactsLayout.getChildCount() > 0){
				mChooseContactsTipText.setVisibility(View.GONE);
			}else{
				mChooseContactsTipText.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * The adapter is built once over mContacts; later calls only refresh it so flipped isSelect
	 * flags are redrawn.
	 */
	private void setAdapter() {
		if (mAdapter == null) {
			mAdapter = new ContactAdapter(this, mContacts);
			mContactListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Builds a name chip tagged with its model. Tapping the chip removes it and clears the flag,
	 * just as tapping the list row again would.
	 */
	private View addView(final ContactModel model) {
		final View view = LayoutInflater.from(this).inflate(R.layout.display_name, null);
		TextView displayNameView = (TextView) view.findViewById(R.id.display_name);
		displayNameView.setText(model.displayName);
		view.setTag(model);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContactsLayout.removeView(view);
				model.isSelect = false;
				setAdapter();
				
				// Removal can only empty the strip, so the tip is only ever shown here, never
				// hidden.
				if(mContactsLayout.getChildCount() == 0){
					mChooseContactsTipText.setVisibility(View.VISIBLE);
				}
			}
		});
		return view ;
	}
}
