/*
 * Shows the message box, one row per category. Each time the screen resumes it posts the session
 * key to MESSAGE_BOX_URL and passes the returned category list to MessageBoxAdapter. A tapped row
 * is matched by its title text against the strings in CATEGORY_TITLES, and the activity at the
 * same index in CATEGORY_SCREENS is started. The title-bar back image finishes the screen.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.MessageBoxModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.adapter.MessageBoxAdapter;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 消息盒子 (RewardFragment's message icon, the chat channel's message-box notice): one row per
 * message category from MESSAGE_BOX_URL with its unread count and latest text. A row opens the
 * category screen whose title it carries, as each of those screens titles itself.
 */
public class MessageBoxActivity extends BaseActivity implements View.OnClickListener {

    /** Category titles, and the screens that show them, in the same order. */
    private static final int[] CATEGORY_TITLES = { R.string.msg_box_resume, R.string.msg_box_reward,
            R.string.msg_box_system, R.string.msg_box_activity, R.string.msg_box_coupon };
    /**
     * Index i here is the screen for CATEGORY_TITLES[i], so a new category must be added to both
     * arrays at the same position. If the arrays drift apart, a row opens the wrong screen.
     */
    private static final Class<?>[] CATEGORY_SCREENS = { ResumeMessageActivity.class, RewardMessageActivity.class,
            SystemMessageActivity.class, ActivityMessageActivity.class, CouponDetailActivity.class };

    private ListView mListView;
    private MessageBoxAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_box);
        init();
        setTitleContent(R.string.messagebox);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading a category changes its unread count, so the box is asked again on each return.
        msgBoxRequest();
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.list_view);
        mAdapter = new MessageBoxAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public void setOnclickListener() {
        // Only the title bar's left image is wired here, and onClick recognizes it as
        // R.id.left_btn.
        mLeftImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_btn) {
            finish();
        }
    }

    @Override
    public void onResult(int action, ResponseData data) {
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows are routed by their title text rather than by position, so the order in which
            // the server lists categories does not matter.
            String title = mAdapter.getItem(position).getTitle();
            for (int i = 0; i < CATEGORY_TITLES.length; i++) {
                // The server's title must equal the app's string resource exactly. A title that
                // matches none of them ends the loop without starting anything.
                if (StringUtil.equals(title, getString(CATEGORY_TITLES[i]))) {
                    startActivity(new Intent(MessageBoxActivity.this, CATEGORY_SCREENS[i]));
                    return;
                }
            }
        }
    };

    private void msgBoxRequest() {
        JSONObject request = new JSONObject();
        // The session key is the only parameter, so the box always belongs to the signed-in user.
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.MESSAGE_BOX_URL, request, mMsgBoxCallBack, MessageBoxModel.class);
    }

    private HttpRequestCallBack<MessageBoxModel> mMsgBoxCallBack = new HttpRequestCallBack<MessageBoxModel>() {

        @Override
        public void onRequestSuccess(MessageBoxModel response, boolean isCache) {
            // A null reply or a missing list leaves the rows from the previous load on screen.
            if (response != null && response.getMessageBoxTypeList() != null) {
                mAdapter.setDataList(response.getMessageBoxTypeList());
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            // On failure only an error is shown, and the current rows stay.
            showErrorMsg(error);
        }
    };
}
