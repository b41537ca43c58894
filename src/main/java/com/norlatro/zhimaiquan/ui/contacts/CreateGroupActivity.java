/*
 * Shows a list of group categories loaded once from the server and hands the chosen category to
 * the member-chooser screen. onCreate reads the classify and curriculum ids from the launching
 * intent, using -1 when they are absent. It then requests the list behind a loading dialog, which
 * both callbacks dismiss. A row click maps its position to a fixed type string and passes that
 * string with both ids to ChooseMemberActivity.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.CreateGroupListModel;
import com.norlatro.zhimaiquan.model.CreateGroupModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.contacts.adapter.CreateGroupAdapter;

import java.util.List;

/**
 * 创建圈子分类
 */
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mSearchLayout;
    private ListView mListView;
    
    /**
     * -1 means the launching intent had no id; the value is passed on unchanged.
     */
    private long classifyId = -1;
    private long curriculumId = -1;

    private CreateGroupAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        init();
        setTitleContent("创建圈子");
        
        classifyId = getIntent().getLongExtra("curriculum_classify_id", -1);
        curriculumId = getIntent().getLongExtra("curriculum_id", -1);
        
        request();
    }

    @Override
    public void initView() {
        mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setOnItemClickListener(mItemClickListener);
    }

    @Override
    public void setOnclickListener() {
        // This button is matched in onClick by R.id.left_btn.
        mLeftImg.setOnClickListener(this);
        mSearchLayout.setOnClickListener(this);
    }

    @Override
    public void onResult(int actionId, ResponseData result) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                startActivity(new Intent(this, GroupSearchActivity.class));
                break;
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * @param list //圈子分类列表
     */
    private void setAdapter(List<CreateGroupModel> list) {
        // The adapter is set only once, so a later result would neither replace nor add to the
        // list.
        if (mAdapter == null) {
            mAdapter = new CreateGroupAdapter(this);
            mAdapter.setDataList(list);
            mListView.setAdapter(mAdapter);
        }
    }

    private void request() {
        // Both the success and the failure callbacks dismiss this dialog.
        this.showLoadingDialog();
        JSONObject json = new JSONObject();
        // Only the session key is sent; the two ids are not part of this request.
        json.put("sessionKey", ZMQApplication.getInstance().getSessionKey());

        HttpRequestManager.sendRequest(HttpRequestURL.CREATE_GROUP_LOAD_URL, json,
                callBack, CreateGroupListModel.class);
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String type = "";
            // The type comes from the row position, not the adapter data, so it depends on the
            // rows arriving in the order colleague, classmate, business, friend. A position above
            // 3 passes an empty type.
            switch (position) {
                case 0:// 同事
                    type = "colleague";
                    break;
                case 1:// 同学
                    type = "classmate";
                    break;
                case 2:// 业务
                    type = "business";
                    break;
                case 3:// 朋友
                    type = "friend";
                    break;
                default:
                    break;
            }
            //跳转下一个界面
            Intent intent = new Intent(CreateGroupActivity.this, ChooseMemberActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("curriculum_classify_id", classifyId);
            intent.putExtra("curriculum_id", curriculumId);
            startActivity(intent);
        }
    };

    private HttpRequestCallBack<CreateGroupListModel> callBack = new HttpRequestCallBack<CreateGroupListModel>() {

        @Override
        public void onRequestSuccess(CreateGroupListModel result, boolean cached) {
            dismissLoadingDialog();
            // A null result leaves the list empty; the dialog has already been dismissed.
            if (result != null) {
                List<CreateGroupModel> list = result.getRows();
                setAdapter(list);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            // After a failure the list stays empty and no retry is made.
            showErrorMsg(error);
        }
    };

}
