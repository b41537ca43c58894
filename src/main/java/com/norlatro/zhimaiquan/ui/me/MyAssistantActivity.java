/*
 * Fetches the assistant's article categories once, on creation, and builds the screen from them.
 * The success callback passes the response to initData. initData adds one inflated section per
 * top-level group to mContentLayout, in response order; each section has a title and a flow of
 * child category labels. Tapping a child label opens ArticleListActivity for that child category.
 * A failed request is ignored, so the screen stays empty.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.ArticleClassifyModel;
import com.norlatro.zhimaiquan.model.AssistantModel;
import com.norlatro.zhimaiquan.model.AssistantResultModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.view.FlowLayout;

import java.util.List;

public class MyAssistantActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout mContentLayout;

    /**网络回调接口**/
    private HttpRequestCallBack<AssistantModel> mCallBack = new HttpRequestCallBack<AssistantModel>() {

        @Override
        public void onRequestSuccess(AssistantModel response, boolean cached) {
        	initData(response);
        }

        @Override
        public void onRequestFailed(VolleyError error) {
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_assistant);
        init();
        setTitleContent(R.string.work_helper);
        getData();
	}
	@Override
	public void initView() {
		mContentLayout = (LinearLayout)findViewById(R.id.content_layout);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {
		
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void getData() {
    	JSONObject request = new JSONObject();
        request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
        HttpRequestManager.sendRequest(HttpRequestURL.ARTICLE_URL, request, mCallBack, AssistantModel.class);
    }
	
	/**
	 * A null response or null rows adds nothing. Each call appends sections and never clears the
	 * earlier ones.
	 */
	private void initData(AssistantModel response ){
		if(response != null){
			List<AssistantResultModel> rows = response.getRows();
			if(rows != null){
				final int size = rows.size();
				for(int i = 0; i < size; i ++){
					AssistantResultModel result = rows.get(i);
					// The view is inflated with a null parent, so it is not attached yet;
					// mContentLayout.addView attaches it below.
					View view = LayoutInflater.from(this).inflate(R.layout.assistant_item, null);
					TextView title = (TextView)view.findViewById(R.id.title);
					FlowLayout layout = (FlowLayout)view.findViewById(R.id.classify_layout);
					title.setText(result.getCat().getCatName());
					List<ArticleClassifyModel> childs = result.getChilds();
					// A group with no children still shows its title, with an empty flow of
					// labels.
					if(childs == null){
						mContentLayout.addView(view);
						continue;
					}
					final int childSize = childs.size();
					for(int j = 0; j < childSize; j ++){
						// Each loop pass has its own final model, so each label's click listener
						// keeps its own category.
						final ArticleClassifyModel model = childs.get(j);
						TextView textView = (TextView)LayoutInflater.from(this).inflate(R.layout.assistant_text, null).findViewById(R.id.name);
						textView.setText(model.getCatName());
						textView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(MyAssistantActivity.this,ArticleListActivity.class);
								// ArticleListActivity reads this extra back as an
								// ArticleClassifyModel and uses it for its title and its catId
								// query.
								intent.putExtra(ArticleListActivity.KEY_ARTICLE_INFO, model);
								startActivity(intent);
							}
						});
						layout.addView(textView);
					}
					// The section is attached only after all of its labels have been added.
					mContentLayout.addView(view);
				}
			}
		}
	}
}
