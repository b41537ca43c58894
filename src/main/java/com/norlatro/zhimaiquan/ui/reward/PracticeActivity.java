/*
 * Fetches the internship list for the current city and shows its title and job categories. Tapping
 * a category opens FilterActivity in practice mode. onCreate fires the request, and callBack
 * dismisses the loading dialog. On success callBack fills the header and list through initData,
 * and on failure it shows the error. The item listener reads from the adapter that setAdapter
 * builds on the first successful response.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.content.Intent;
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
import com.norlatro.zhimaiquan.model.PracticeListModel;
import com.norlatro.zhimaiquan.model.PracticeModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.reward.adapter.PracticeAdapter;

import java.util.List;

public class PracticeActivity extends BaseActivity implements View.OnClickListener{
    private TextView mPracticeNumText;
    private ListView mListView;

    private PracticeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        init();
        setTitleContent("实习专区");
        // The list is requested once per creation, and nothing here retries or refreshes it.
        request();
    }

    @Override
    public void initView() {
        mPracticeNumText = (TextView) findViewById(R.id.practice_num);
        mListView = (ListView) findViewById(R.id.list_view);
        // The listener is attached before any adapter exists. A ListView without an adapter has no
        // rows to click, so mAdapter is set whenever onItemClick runs.
        mListView.setOnItemClickListener(mItemClickListener);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_btn:
                finish();
                break;
        }
    }

    /**
     * The adapter is built only on the first call. A later call with a new list is ignored, so the
     * rows stay those from the first response.
     */
    private void setAdapter(List<PracticeModel> list){
        if(mAdapter == null){
            mAdapter = new PracticeAdapter(this);
            mAdapter.setDataList(list);
            mListView.setAdapter(mAdapter);
        }
    }

    private void initData(PracticeListModel result){
        // The header text is the response title as sent, not a count worked out from the list.
        mPracticeNumText.setText(result.getTitle());
        setAdapter(result.getJobCategoryList());
    }

    private void request(){
        showLoadingDialog();
        JSONObject request = new JSONObject();
        // The city id is read when the request is sent, so the list follows whichever city is
        // current at that moment.
        request.put("cityId", ZMQApplication.getInstance().getCurrentCity().getCityId());
        HttpRequestManager.sendRequest(HttpRequestURL.PRACTICE_LIST_URL, request, callBack, PracticeListModel.class);
    }

    private HttpRequestCallBack<PracticeListModel> callBack = new HttpRequestCallBack<PracticeListModel>() {
        @Override
        public void onRequestSuccess(PracticeListModel response, boolean cached) {
            dismissLoadingDialog();
            // A null response only dismisses the dialog, which leaves the header and list empty.
            if(response != null){
                initData(response);
            }
        }

        @Override
        public void onRequestFailed(VolleyError error) {
            dismissLoadingDialog();
            // showErrorMsg comes from BaseActivity, and nothing here retries after a failure.
            showErrorMsg(error);
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // No header views are added to this ListView, so the row position indexes the adapter
            // directly.
            PracticeModel model = mAdapter.getItem(position);
            Intent intent = new Intent(PracticeActivity.this,FilterActivity.class);
            intent.putExtra("title",model.getName());
            // The category id is passed as a String under job_cat_id, and the type extra tells
            // FilterActivity to use its practice mode.
            intent.putExtra("job_cat_id",String.valueOf(model.getId()));
            intent.putExtra("type", FilterActivity.TYPE_PRACTICE);
            startActivity(intent);
        }
    };
}
