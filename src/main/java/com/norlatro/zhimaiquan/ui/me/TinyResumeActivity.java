/*
 * Shows a micro resume in three sections: work products, contacts and visitors, below a header. In
 * onCreate, userId (-1 for the user's own resume) decides the endpoint, whether the header opens a
 * home page, whether products can be edited, and whether an observer on EDIT_RESUME_URI is
 * registered; onDestroy unregisters it under the same condition. resumeRequest fills the header
 * and the three adapters through initData, and showList switches each section between its rows and
 * an empty tip. A delete goes showDelDialog, then delProductRequest, which drops the row locally
 * and notifies EDIT_RESUME_URI. That notification also reaches this screen's own observer, so the
 * page reloads on its next resume.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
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
import com.norlatro.zhimaiquan.model.PersonalInfoModel;
import com.norlatro.zhimaiquan.model.ResumeModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.resume.WorkProductActivity;
import com.norlatro.zhimaiquan.ui.resume.adapter.TinyFriendAdapter;
import com.norlatro.zhimaiquan.ui.resume.adapter.TinyVisitorAdapter;
import com.norlatro.zhimaiquan.ui.resume.adapter.WorkProductAdapter;
import com.norlatro.zhimaiquan.ui.resume.view.TinyGridView;
import com.norlatro.zhimaiquan.ui.resume.view.TinyListView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

/**
 * 微简历: a user's head, work products, contacts and visitors. Callers pass "user_id" (long) and
 * "user_name"; without "user_id" it is the user's own, loaded from GET_MY_RESUME_URL, whose
 * products can be added, edited and deleted. Another user's comes from OTHER_RESUME_URL and is
 * read-only.
 */
public class TinyResumeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys; a caller must put the id as a long, because onCreate reads it with
     * getLongExtra.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_NAME = "user_name";
    /** What WorkProductAdapter's delete asks showDelDialog for. */
    public static final int DEL_PRODUCT = 100;

    private ImageView mHeaderImg;
    private TextView mNameText;
    private TextView mPostText;
    private TinyListView mProductView;
    private TinyListView mFriendView;
    private TinyGridView mVisitorView;

    private WorkProductAdapter mProductAdapter;
    private TinyFriendAdapter mFriendAdapter;
    private TinyVisitorAdapter mVisitorAdapter;

    /** -1: the user's own micro resume. */
    private long userId;
    /**
     * Set by mResolver when a resume change is notified, and cleared by the next onResume, which
     * then reloads.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiny_resume);
        init();
        // An absent extra gives -1, which is the own-resume case.
        userId = getIntent().getLongExtra(KEY_USER_ID, -1);
        String name = getIntent().getStringExtra(KEY_USER_NAME);
        // The person's name is the title only for another user's resume that has a non-empty name;
        // every other case uses the generic title.
        setTitleContent(userId == -1 || StringUtil.isNullOrEmpty(name) ? getString(R.string.tiny_resume) : name);

        mProductView.setTitleText(getString(R.string.tiny_product));
        mFriendView.setTitleText(getString(R.string.tiny_friend));
        mVisitorView.setTitleText(getString(R.string.tiny_visitor));
        // The contacts list only shows; its rows open each contact's micro resume.
        mFriendView.setIsFriend();
        // Everything inside this branch makes the page read-only and links it to that person.
        if (userId != -1) {
            // The head opens this person's home page.
            findViewById(R.id.header_layout).setOnClickListener(this);
            findViewById(R.id.home_page_txt).setVisibility(View.VISIBLE);
            mProductView.setIsFriend();
            mProductAdapter.setIsFriend();
        } else {
            mProductView.setAddBtnText(getString(R.string.tiny_add_product));
            mProductView.setAddBtnClickListener(this);
            // Product edits (WorkProductActivity) reload the page on the next resume.
            getContentResolver().registerContentObserver(ZMQApplication.EDIT_RESUME_URI, false, mResolver);
        }
        // This is the only unconditional load, because onResume reloads only after a change has
        // been notified.
        resumeRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request is sent, so a change notified while the request
        // is running triggers another reload on the following resume.
        if (isEdit) {
            isEdit = false;
            resumeRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the condition under which onCreate registered the observer.
        if (userId == -1) {
            getContentResolver().unregisterContentObserver(mResolver);
        }
    }

    @Override
    public void initView() {
        mHeaderImg = (ImageView) findViewById(R.id.header_icon);
        mNameText = (TextView) findViewById(R.id.user_name);
        mPostText = (TextView) findViewById(R.id.post);
        mProductView = (TinyListView) findViewById(R.id.product_view);
        mFriendView = (TinyListView) findViewById(R.id.friend_view);
        mVisitorView = (TinyGridView) findViewById(R.id.visitor_view);

        mProductAdapter = new WorkProductAdapter(this);
        mProductView.getListView().setAdapter(mProductAdapter);
        mFriendAdapter = new TinyFriendAdapter(this);
        mFriendView.getListView().setAdapter(mFriendAdapter);
        mVisitorAdapter = new TinyVisitorAdapter(this);
        mVisitorView.getGridView().setAdapter(mVisitorAdapter);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_btn:
            finish();
            break;
        case R.id.header_layout:// 个人主页
            // Opens PersonalHomePageActivity with this userId as the friend id and the type set to
            // TYPE_FRIEND.
            startActivity(new Intent(this, PersonalHomePageActivity.class).putExtra(PersonalHomePageActivity.KEY_FRIEND_ID, userId)
                    .putExtra(PersonalHomePageActivity.KEY_TYPE, PersonalHomePageActivity.TYPE_FRIEND));
            break;
        case R.id.add_btn:// 添加作品
            // No extras are passed, so WorkProductActivity starts a new product.
            startActivity(new Intent(this, WorkProductActivity.class));
            break;
        default:
            break;
        }
    }

    @Override
    public void onResult(int action, ResponseData data) {
    }

    /** Asks whether to delete the product at position (what is DEL_PRODUCT, from WorkProductAdapter). */
    public void showDelDialog(int what, final int position) {
        // Any other value of what is ignored.
        if (what != DEL_PRODUCT) {
            return;
        }
        // The button roles are swapped. The positive slot shows cancel and only closes the dialog;
        // the negative slot shows confirm and runs the delete.
        new AlertDialog.Builder(this).setMessage(R.string.del_confirm_tip)
                .setPositiveButton(R.string.cancel, null)
                .setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delProductRequest(position);
                    }
                }).show();
    }

    private void delProductRequest(final int position) {
        showLoadingDialog();
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        // The product id is read from the adapter when the request is built, using the position
        // captured when the dialog was shown.
        request.put("id", mProductAdapter.getItem(position).getId());
        HttpRequestManager.sendRequest(HttpRequestURL.DEL_WORK_PRODUCT_URL, request, new HttpRequestCallBack<String>() {
            @Override
            public void onRequestSuccess(String response, boolean isCache) {
                dismissLoadingDialog();
                // Removes the row at that same captured position, so this relies on the list not
                // having been reloaded since the dialog opened.
                mProductAdapter.getData().remove(position);
                mProductAdapter.notifyDataSetChanged();
                // Deleting the last product switches the section to its empty tip.
                showList(mProductView, mProductAdapter.getData(), R.string.tiny_no_product);
                // The other resume screens reload.
                getContentResolver().notifyChange(ZMQApplication.EDIT_RESUME_URI, null);
            }

            @Override
            public void onRequestFailed(VolleyError error) {
                dismissLoadingDialog();
                showErrorMsg(error);
            }
        }, String.class);
    }

    private void resumeRequest() {
        JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        if (userId != -1) {
            // heUserId is sent only for another user's resume, which goes to OTHER_RESUME_URL.
            request.put("heUserId", userId);
        }
        HttpRequestManager.sendRequest(userId != -1 ? HttpRequestURL.OTHER_RESUME_URL : HttpRequestURL.GET_MY_RESUME_URL,
                request, mResumeCallBack, ResumeModel.class);
    }

    private HttpRequestCallBack<ResumeModel> mResumeCallBack = new HttpRequestCallBack<ResumeModel>() {
        @Override
        public void onRequestSuccess(ResumeModel response, boolean isCache) {
            // A null reply keeps whatever is already shown.
            if (response != null) {
                initData(response);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            showErrorMsg(error);
        }
    };

    private void initData(ResumeModel data) {
        PersonalInfoModel info = data.getPersonalInfo();
        if (info != null) {
            // With no photo URL the header keeps its current image.
            if (!StringUtil.isNullOrEmpty(info.getPhotoUrl())) {
                ImageLoadManager.getInstance().loadImage(mHeaderImg, info.getPhotoUrl(), R.drawable.pic_mine_head);
            }
            mNameText.setText(info.getName());
            mPostText.setText(info.getPositionName());
        }
        mProductAdapter.setDataList(data.getWorkProductList());
        // The list passed here may be null; showList treats null like an empty list and shows the
        // tip.
        showList(mProductView, data.getWorkProductList(), R.string.tiny_no_product);
        mFriendAdapter.setDataList(data.getFriends());
        showList(mFriendView, data.getFriends(), R.string.tiny_no_friend);
        // The contact count comes from the adapter after it has received the list.
        mFriendView.setFriendNumText(mFriendAdapter.getCount());

        mVisitorAdapter.setDataList(data.getVisitorsList());
        mVisitorView.setVisitNumText(mVisitorAdapter.getCount());
        // Visitors use the grid's own show methods, mirroring showList.
        if (mVisitorAdapter.getCount() > 0) {
            mVisitorView.showGridView();
        } else {
            mVisitorView.showTip(R.drawable.ico_mine_noresults, getString(R.string.tiny_no_visitor));
        }
    }

    /**
     * A null or empty list shows the section's tip with the no-results icon; otherwise the list is
     * shown.
     */
    private void showList(TinyListView view, List<?> list, int tipId) {
        if (list != null && list.size() > 0) {
            view.showListView();
        } else {
            view.showTip(R.drawable.ico_mine_noresults, getString(tipId));
        }
    }

    /**
     * The Handler is created on the thread that builds the activity, so onChange runs there.
     * onChange only sets a flag, and the reload waits for onResume.
     */
    private ContentObserver mResolver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            isEdit = true;
        }
    };
}
