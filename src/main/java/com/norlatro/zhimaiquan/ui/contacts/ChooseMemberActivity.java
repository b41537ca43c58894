/*
 * Lets the user pick members for a new circle or, when a group id is passed, for an existing one,
 * and then submits the picks. request loads candidate groups for the given type, and the response
 * either shows a tip layout or fills a pinned-header expandable list. Each picked FriendModel
 * carries an isChoose flag and a removable chip in a horizontal strip; chooseClick, addChooseView
 * and the chip's own click handler keep the two in step. Results returned from other screens are
 * merged in as leading "search" or "erdu" groups, and the send button posts every flagged member
 * with its join type to the create or add endpoint.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.AddMemberResultModel;
import com.norlatro.zhimaiquan.model.ChooseMemberModel;
import com.norlatro.zhimaiquan.model.CreateGroupResultModel;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.model.GroupClassifyModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.adapter.ChooseMemberAdapter;
import com.norlatro.zhimaiquan.ui.contacts.view.PinnedHeaderExpandableListView;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChooseMemberActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Type names a caller can pass under KEY_TYPE; whatever string arrives is sent unchanged as
     * ringType in the load and create requests.
     */
    public static final String TYPE_FRIEND = "friend";
	public static final String TYPE_CLASSMATE = "classmate";
	public static final String TYPE_OTHER = "other";
	public static final String TYPE_COLLEAGUE = "colleague";
	public static final String TYPE_PEER = "business";
    
    public static final String KEY_TYPE = "type";
    public static final String KEY_GROUP_ID = "group_id";
    
    public static final String KEY_CURRICULUM_CLASSIFY_ID = "curriculum_classify_id";
    public static final String KEY_CURRICULUM_ID = "curriculum_id";
    
    /**
     * Request codes matched in onActivityResult. This class starts only the search screen itself,
     * with CHOOSE_SEARCH_FRIEND_REQUEST.
     */
    public static final int CHOOSE_SECOND_FRIEND_REQUEST = 100;
    public static final int CHOOSE_SEARCH_FRIEND_REQUEST = 101;
    
    private static final int SCROLL_REQUEST = 0;
    
    private LinearLayout mSearchLayout;
    private LinearLayout mTipLayout;
    private TextView mAddFriendText;
    private HorizontalScrollView mScrollView;
    private LinearLayout mContentLayout;
    private LinearLayout mChooseLayout;
    private PinnedHeaderExpandableListView mListView;
    
    private String type;
    private long groupId = -1;
    
    private ChooseMemberAdapter mAdapter;
    
    private long classifyId = -1;
    private long curriculumId = -1;
    
    /**
     * Defers the scroll to a later turn of the main loop, after addChooseView has appended a chip,
     * so the strip ends up showing its right end where new chips appear.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what == SCROLL_REQUEST){
                mScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        };
    };
    
    /**
     * Toggles the group by hand and returns true so the list's default expand and collapse
     * handling does not also run.
     */
    ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                parent.expandGroup(groupPosition);
            }
            return true;
        }

    };
    
    private ExpandableListView.OnChildClickListener mChildClickListener = new ExpandableListView.OnChildClickListener() {
        
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                int childPosition, long id) {
            FriendModel model = mAdapter.getData().get(groupPosition).getUsrs().get(childPosition);
            // Members already in the circle (isJoined 1) ignore clicks entirely.
            if(model.getIsJoined() != 1){
                // Runs before the flag changes, because chooseClick reads isChoose to decide
                // whether to remove the member's chip or add one.
                chooseClick(model);
                String type = mAdapter.getData().get(groupPosition).getType();
                // In search and erdu groups, a click on a chosen row clears its flag and removes
                // the row itself, since those rows exist only as picks. Rows in regular groups
                // simply toggle.
                if(StringUtil.equals("erdu", type) || StringUtil.equals("search", type)){
                    if(model.isChoose()){
                        model.setIsChoose(false);
                        mAdapter.getData().get(groupPosition).getUsrs().remove(childPosition);
                    }
                }else{
                    if(model.isChoose()){
                        model.setIsChoose(false);
                    }else{
                        model.setIsChoose(true);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
            return true;
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_member);
        init();
        setTitleContent("创建圈子");
        setRightText(R.color.right_setting, "确定");
        type = getIntent().getStringExtra(KEY_TYPE);
        // -1 means a new circle is being created. Any other id switches the title, and makes the
        // send button add members to that circle.
        groupId = getIntent().getLongExtra(KEY_GROUP_ID, -1);
        if(groupId != -1){
            setTitleContent("添加成员");
        }
        // cId and courseId go into the create request only when both of these differ from -1.
        classifyId = getIntent().getLongExtra(KEY_CURRICULUM_CLASSIFY_ID, -1);
        curriculumId = getIntent().getLongExtra(KEY_CURRICULUM_ID, -1);
        request();
    }
    @Override
    public void initView() {
        mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
        mTipLayout = (LinearLayout) findViewById(R.id.tip_layout);
        mAddFriendText = (TextView) findViewById(R.id.add_friend);
        mScrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        mChooseLayout = (LinearLayout) findViewById(R.id.choose_layout);
        mListView = (PinnedHeaderExpandableListView) findViewById(R.id.list_view);
        mListView.setOnGroupClickListener(mGroupClickListener);
        mListView.setOnChildClickListener(mChildClickListener);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
        mRightText.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);
        mAddFriendText.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data) {
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.right_text:
            // Counts chips, not flags: 100 chips pass, while 101 shows the toast and nothing is
            // sent.
            if(mChooseLayout != null && mChooseLayout.getChildCount() > 100){
                showToast("单次选择成员不能超过100人");
                break;
            }   
            if(groupId == -1){
                createGroupRequest();
            }else{
                addMemberRequest();
            }
            break;
        case R.id.left_btn:
            finish();
            break;
        case R.id.add_friend:
            startActivity(new Intent(this, FriendActivity.class));
            break;
        case R.id.search_layout:
            // The search screen needs the adapter's current choice list, so taps are ignored until
            // a load has built the adapter.
            if(mAdapter == null) break;
            Intent intent = new Intent(this, GroupMemberSearchActivity.class);
            intent.putExtra(KEY_TYPE, 1);
            intent.putExtra("choose_list", mAdapter.getChooseList());
            intent.putExtra(KEY_GROUP_ID, groupId);
            startActivityForResult(intent, CHOOSE_SEARCH_FRIEND_REQUEST);
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and both cases read an ArrayList of FriendModel from
        // the "data" extra.
        if(resultCode == Activity.RESULT_OK){
            ArrayList<FriendModel> list;
            switch (requestCode) {
            case CHOOSE_SECOND_FRIEND_REQUEST:
                list = (ArrayList<FriendModel>) data.getSerializableExtra("data");
                addSecondChooseData(list);
                break;
            case CHOOSE_SEARCH_FRIEND_REQUEST:
                list = (ArrayList<FriendModel>) data.getSerializableExtra("data");
                addSearchChooseData(list);
            default:
                break;
            }
            
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    private void initData(ChooseMemberModel response){
        // With isShowLoad 1 only the tip is shown and no adapter is built. Search taps are then
        // ignored, and submitting sends no usrs array.
        if(response.getIsShowLoad() == 1){
            mTipLayout.setVisibility(View.VISIBLE);       
        }else{
            mContentLayout.setVisibility(View.VISIBLE);
            setAdapter(response.getRows());
        }
    }
    
    private void setAdapter(List<GroupClassifyModel> groups){
        // The header view and adapter are created on the first load; later loads only replace the
        // group data.
        if(mAdapter == null){
            mListView.setHeaderView(LayoutInflater.from(this).inflate(
                    R.layout.choose_member_group_item, null));
            mAdapter = new ChooseMemberAdapter(this, mListView);
            
            mAdapter.setGroupData(groups);
            mAdapter.setGroupId(groupId);
            mListView.setAdapter(mAdapter);
        }else{
            mAdapter.setGroupData(groups);
        }
        
        int groupSize = groups.size();
        // Every group is expanded after each load, so members are visible without tapping a
        // header.
        for (int i = 0; i < groupSize; i++) {
            mListView.expandGroup(i);
        }
    }
    
    private void addSearchChooseData(List<FriendModel> list){
        for(FriendModel model : list){
            // Tagging search picks with join type "search" and duNum -1 sets the joinType that the
            // submit requests later send for them.
            model.setJoinType("search");
            model.setDuNum(-1);
        }
        List<GroupClassifyModel> groups = mAdapter.getData();
        // Search results already present in a regular group are marked there instead of being added again
        for(GroupClassifyModel groupModel : groups){
            if(StringUtil.equals("search", groupModel.getType()) || StringUtil.equals("erdu", groupModel.getType())){
                continue;
            }
            List<FriendModel> friendList = groupModel.getUsrs();
            if(friendList == null){
                continue;
            }
            Iterator<FriendModel> iterator = list.iterator();
            while(iterator.hasNext()){
                FriendModel model = iterator.next();
                for(FriendModel friendModel : friendList){
                    // Ids are compared through longValue because getUsrId returns a boxed number,
                    // where == would compare references.
                    if(model.getUsrId().longValue() == friendModel.getUsrId().longValue()){
                        // A match that was not yet chosen gets its chip here. A match that was
                        // already chosen keeps its existing chip and gets no second one.
                        if(!friendModel.isChoose()){
                            addChooseView(friendModel);
                        }
                        friendModel.setIsChoose(true);
                        // Removing the matched result keeps it out of the search group and out of
                        // the chip loop at the end.
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        GroupClassifyModel group = null;
        // Only the first group is checked. If it is already the search group, the remaining
        // results are prepended to its users, and nothing happens when that list is null.
        // Otherwise a new search group is inserted at index 0, which keeps it at the front where
        // delItem looks.
        group = mAdapter.getData().get(0);
        if(StringUtil.equals("search", group.getType())){
            List<FriendModel> oldList = group.getUsrs();
            if(oldList != null){
                oldList.addAll(0, list);
            }
        }else{
            group = new GroupClassifyModel();
            group.setKeyName("搜索添加");
            group.setType("search");
            group.setCount(0);
            group.setUsrs(list);
            mAdapter.getData().add(0, group);
        }
        mAdapter.notifyDataSetChanged();
        int groupSize = groups.size();
        // Expands the groups again after the data change so a newly inserted search group is open
        // like the rest.
        for (int i = 0; i < groupSize; i++) {
            mListView.expandGroup(i);
        }
        // Chips for results not found in a regular group are added here. Newly chosen matches got theirs above.
        for(int i = 0; i < list.size(); i++){
            addChooseView(list.get(i));
        }
    }
    
    private void addSecondChooseData(List<FriendModel> list){
        // Erdu picks are tagged "erdu" with duNum 2 and prepended to the first group whose type is
        // erdu.
        for(FriendModel model : list){
            model.setJoinType("erdu");
            model.setDuNum(2);
        }
        List<GroupClassifyModel> groups = mAdapter.getData();
        GroupClassifyModel group = null;
        int size = groups.size();
        for(int i = 0; i< size; i++){
            if(StringUtil.equals("erdu", groups.get(i).getType())){
                group = groups.get(i);
                break;
            }
        }
        List<FriendModel> oldList = group.getUsrs();
        if(oldList != null){
            oldList.addAll(0, list);
        }
        mAdapter.notifyDataSetChanged();
        // Unlike search results, these are not matched against regular groups first, so every
        // returned member gets a chip.
        for(int i = 0; i < list.size(); i++){
            addChooseView(list.get(i));
        }
    }
    
    /**
     * Called before the row's flag flips. If the model is currently chosen, the first chip whose
     * tagged model has the same user id is removed. Otherwise a new chip is appended.
     */
    public void chooseClick(FriendModel model){
        if(model.isChoose()){
            int size = mChooseLayout.getChildCount();
            for (int i = 0; i < size; i++) {
                View view = mChooseLayout.getChildAt(i);
                FriendModel chooseModel = (FriendModel) view.getTag();
                if (chooseModel.getUsrId().longValue() == model.getUsrId().longValue()) {
                    mChooseLayout.removeViewAt(i);
                    break;
                }
            }
        }else{
            addChooseView(model);
        }
    }
    
    private void addChooseView(FriendModel model) {
        // Chips are always appended at the end, and the queued message then scrolls the strip
        // fully right so the new chip is in view.
        mChooseLayout.addView(loadChooseView(model));
        mHandler.sendEmptyMessage(SCROLL_REQUEST);
    }

    /**
     * Builds a chip whose tag is its model, which is how chooseClick later finds it by user id.
     * The avatar is requested only when the head image string is non-empty; otherwise the layout's
     * own image stays.
     */
    private View loadChooseView(final FriendModel model) {
        final View view = LayoutInflater.from(this).inflate(
                R.layout.choose_member_item, null);
        final RoundImageView headImg = (RoundImageView) view.findViewById(R.id.header);
        TextView nameText = (TextView) view.findViewById(R.id.name);
        
        if(!StringUtil.isNullOrEmpty(model.getHeadImg())){
            ImageLoadManager.getInstance().loadImage(headImg, model.getHeadImg(), R.drawable.ico_im_default);
        }
        nameText.setText(model.getName());
        view.setTag(model);
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Tapping the chip removes it, clears the flag, drops the member from the leading
                // search and erdu groups through delItem, and refreshes the list so the row shows
                // as unchosen.
                mChooseLayout.removeView(view);
                model.setIsChoose(false);
                delItem(model);
                mAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }
    
    private void delItem(FriendModel model){
        // Scans groups from the front and stops at the first whose type is neither search nor
        // erdu, so only leading groups of those types are touched. In each of them, the first user
        // with a matching id is removed. Regular groups keep the member, whose flag the caller has
        // already cleared.
        List<GroupClassifyModel> groups = mAdapter.getData();
        int groupSize = groups.size();
        for(int i = 0; i < groupSize; i++){
            GroupClassifyModel group = groups.get(i);
            if(!"search".equals(group.getType()) && !"erdu".equals(group.getType())){
                break;
            }
            List<FriendModel> friends = group.getUsrs();
            if(friends == null){
                continue;
            }
            int friendSize = friends.size();
            for(int j = 0; j < friendSize; j++){
                FriendModel friendModel = friends.get(j);
                if(model.getUsrId().longValue() == friendModel.getUsrId().longValue()){
                    friends.remove(j);
                    break;
                }
            }
        }
    }

    private HttpRequestCallBack<ChooseMemberModel> callBack = new HttpRequestCallBack<ChooseMemberModel>() {
        @Override
        public void onRequestSuccess(ChooseMemberModel response, boolean cached) {
            dismissLoadingDialog();
            // A null response only hides the dialog and leaves the list empty.
            if (response != null) {
                initData(response);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }
    };
    
    private void request() {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        // ringId is sent only when adding to an existing circle; ringType is always sent, even if
        // the intent gave no type.
        if (groupId != -1) {
            request.put("ringId", groupId);
        }
        request.put("ringType", type);
        HttpRequestManager.sendRequest(HttpRequestURL.GROUP_MEMBER_CHOOSE_URL, request,
                callBack, ChooseMemberModel.class);
    }
    
    private HttpRequestCallBack<CreateGroupResultModel> createGroupCallBack = new HttpRequestCallBack<CreateGroupResultModel>() {

        @Override
        public void onRequestSuccess(CreateGroupResultModel response, boolean cached) {
            dismissLoadingDialog();
            if(response != null){
                long ringId = response.getRingId();
                boolean flag = response.getFlag();
                // A true flag opens the new circle's detail screen in create mode with the
                // returned ring id and closes this screen. A false flag or a null response leaves
                // the screen open with no message.
                if(flag){
                    Intent intent = new Intent(ChooseMemberActivity.this, GroupDetailActivity.class);
                    intent.putExtra("ring_id", ringId);
                    intent.putExtra("type", GroupDetailActivity.TYPE_CREATE);
                    startActivity(intent);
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
    
    private void createGroupRequest(){
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        request.put("ringType", type);
        // Collects every member with isChoose set, across all groups in list order, as usrId plus
        // joinType. When the adapter was never built or holds no groups, usrs is left out of the
        // request.
        List<GroupClassifyModel> list = mAdapter != null ? mAdapter.getData() : null;
        if(list != null && list.size() > 0){
            JSONArray array = new JSONArray();
            for(GroupClassifyModel model : list){
                List<FriendModel> memberList = model.getUsrs();
                if(memberList != null && memberList.size() > 0){
                    for(FriendModel memberModel : memberList){
                        if(memberModel.isChoose()){
                            JSONObject object = new JSONObject();
                            object.put("usrId", memberModel.getUsrId());
                            object.put("joinType", memberModel.getJoinType());
                            array.add(object);
                        }
                    }
                }
            }
            request.put("usrs", array);
        }
        if(classifyId != -1 && curriculumId != -1){
            request.put("cId", classifyId);
            request.put("courseId", curriculumId);
        }
        HttpRequestManager.sendRequest(HttpRequestURL.CREATE_GROUP_URL, request, createGroupCallBack, CreateGroupResultModel.class);
    }
    
    private HttpRequestCallBack<AddMemberResultModel> addMemberCallBack = new HttpRequestCallBack<AddMemberResultModel>() {

        @Override
        public void onRequestSuccess(AddMemberResultModel response, boolean cached) {
            dismissLoadingDialog();
            if(response != null){
                // Flag 1 sends a change notification on the group member content URI so its
                // observers can reload membership, then closes the screen. Any other flag shows a
                // toast and keeps the picks.
                if(response.getFlag() == 1){
                    getContentResolver().notifyChange(Uri.parse("content://com.norlatro.zhimaiquan/group_member_change"), null);
                    finish();
                }else{
                    showToast("添加成员失败");
                }
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            showErrorMsg(error);
        }

    };
    
    private void addMemberRequest(){
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        request.put("ringId", groupId);
        // Builds the member list the same way as createGroupRequest, but sends ringId instead of
        // ringType and no course fields.
        List<GroupClassifyModel> list = mAdapter != null ? mAdapter.getData() : null;
        if(list != null && list.size() > 0){
            JSONArray array = new JSONArray();
            for(GroupClassifyModel model : list){
                List<FriendModel> memberList = model.getUsrs();
                if(memberList != null && memberList.size() > 0){
                    for(FriendModel memberModel : memberList){
                        if(memberModel.isChoose()){
                            JSONObject object = new JSONObject();
                            object.put("usrId", memberModel.getUsrId());
                            object.put("joinType", memberModel.getJoinType());
                            array.add(object);
                        }
                    }
                }
            }
            request.put("usrs", array);
        }
        HttpRequestManager.sendRequest(HttpRequestURL.ADD_GROUP_MEMBER_URL, request, addMemberCallBack, AddMemberResultModel.class);
    }
    
}
