/*
 * Builds a list of at most ten tags, either company tags or post highlights depending on the type
 * extra, and returns it to the caller. onCreate fetches suggestions for the chosen type into
 * mGridView and parses the preselected slash-separated string into chooseList. Tags are added by
 * tapping a suggestion or typing one. addLabel rejects names already chosen and any tag beyond
 * ten, then setChooseAdapter refreshes the chosen grid and the counter. The right-hand "完成" text
 * returns chooseList as the result.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.norlatro.zhimaiquan.model.CompanyTagModel;
import com.norlatro.zhimaiquan.model.PostBrightListModel;
import com.norlatro.zhimaiquan.model.PostBrightModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.enterprise.adapter.PostBrightAdapter;
import com.norlatro.zhimaiquan.ui.enterprise.adapter.PostBrightChooseAdapter;
import com.norlatro.zhimaiquan.ui.view.CustomerGridView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加标签界面
 *
 */
public class PostBrightActivity extends BaseActivity implements View.OnClickListener{
	public static final int TYPE_COMPANY_TAG = 0;//公司标签
	public static final int TYPE_POST_BRIGHT = 1;//职位亮点
	
    /**
     * A missing value means TYPE_COMPANY_TAG.
     */
    public static final String KEY_TYPE = "type";
	/**
	 * Used in both directions: it arrives as a slash-separated String and is returned as an
	 * ArrayList of PostBrightModel.
	 */
	public static final String KEY_BRIGHT = "brights";
	
	private EditText mLabelEdit;
	private Button mConfirmBtn;
	private TextView mLabelCountText;
	private CustomerGridView mChooseGridView;
	private GridView mGridView;
	private LinearLayout recommmendTag_Tv;//推荐标签
	
	private int type;
	private PostBrightAdapter mAdapter;
	private PostBrightChooseAdapter mChooseAdapter;
	/**
	 * The chosen tags. Every change to it is followed by setChooseAdapter so that the grid and
	 * counter match.
	 */
	private ArrayList<PostBrightModel> chooseList = new ArrayList<PostBrightModel>();
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label);
		init();
		setRightText(R.color.right_setting, "完成");
		type = getIntent().getIntExtra(KEY_TYPE, TYPE_COMPANY_TAG);
		if(type == TYPE_COMPANY_TAG){
			setTitleContent("公司标签");
			companyTagRequest();
		}else{
			setTitleContent("添加职位亮点");
			mLabelEdit.setHint("输入职位亮点，最多8个字符");
			// The 8-character limit applies only to highlights; no length filter is set for
			// company tags.
			mLabelEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});//设置最大长度
			recommmendTag_Tv.setVisibility(View.VISIBLE);
			postBrightRequest();
		}
		
		String labels = getIntent().getStringExtra(KEY_BRIGHT);
		initChooseData(labels);
	}
	
	@Override
	public void initView() {
		mLabelEdit = (EditText) findViewById(R.id.label_input);
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		mLabelCountText = (TextView) findViewById(R.id.label_count);
		mChooseGridView = (CustomerGridView) findViewById(R.id.choose_grid_view);
		mGridView = (GridView) findViewById(R.id.grid_view);
		mGridView.setOnItemClickListener(mItemClickListener);
		recommmendTag_Tv = (LinearLayout) findViewById(R.id.tv_post_bright);
	}
	
	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightText.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
	}
	
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			PostBrightModel model = mAdapter.getItem(position);
			addLabel(model);
		}
	};
	
	@Override
	public void onResult(int action, ResponseData data) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.confirm:
			// Trims the text and removes every remaining space, so " a b " becomes "ab". An empty
			// result is not added, but the field is cleared either way.
			String label = mLabelEdit.getText().toString().trim().replace(" ", "");
			PostBrightModel model = new PostBrightModel();
			model.setTagName(label);
			if(!StringUtil.isNullOrEmpty(label)){
			   addLabel(model);
			}
			mLabelEdit.setText("");
			break;
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_text:
			Intent intent = new Intent();
			// An ArrayList of PostBrightModel is passed as a Serializable extra under the same key
			// that brought the String in.
			intent.putExtra(KEY_BRIGHT, chooseList);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
	
	private void initChooseData(String labels){
		if(!StringUtil.isNullOrEmpty(labels)){
			// Splitting "a/b" gives two tags. This preload skips the ten-tag cap and the duplicate
			// check that addLabel applies.
			String[] tagNames = labels.split("/");
			PostBrightModel model;
			int size = tagNames.length;
			for(int i = 0 ; i < size ; i++){
				model = new PostBrightModel();
				model.setTagName(tagNames[i]);
				chooseList.add(model);
			}
			// Runs only when labels is non-empty. Otherwise mChooseAdapter stays null and the
			// counter is not set until the first tag is added.
			setChooseAdapter();
		}
	}
	
	private void setAdapter(List<PostBrightModel> list){
		// The suggestion adapter is built once; any later call leaves the existing list in place.
		if(mAdapter == null){
			mAdapter = new PostBrightAdapter(this);
			mAdapter.setDataList(list);
			mGridView.setAdapter(mAdapter);
		}
		
	}
	
	private void setChooseAdapter(){
		if(mChooseAdapter == null){
			mChooseAdapter = new PostBrightChooseAdapter(this);
			mChooseAdapter.setDataList(chooseList);
			mChooseGridView.setAdapter(mChooseAdapter);
		}else {
			mChooseAdapter.setDataList(chooseList);
		}
		// With three tags chosen this shows "（3/10）", matching the cap in addLabel.
		mLabelCountText.setText("（"+ mChooseAdapter.getCount() + "/10）");
	}
	
	private void addLabel(PostBrightModel model){
		if(!isChoose(model) && chooseList.size() < 10){
			chooseList.add(model);
			setChooseAdapter();			
		}
	}
	
	/**
	 * position indexes chooseList, so a value outside its range throws IndexOutOfBoundsException.
	 */
	public void deleteLabel(int position){
		chooseList.remove(position);
		setChooseAdapter();
	}
	
	private boolean isChoose(PostBrightModel model){
		// The chosen adapter is null only while chooseList is still empty, so returning false in
		// that case is correct.
		if(mChooseAdapter != null){
			int size = mChooseAdapter.getData().size();
			for(int i = 0 ; i < size ; i++){
				// Compares names exactly and case-sensitively, so "Java" and "java" count as
				// different tags.
				if(model.getTagName().equals(mChooseAdapter.getData().get(i).getTagName())){
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	private void companyTagRequest(){
		showLoadingDialog();
		JSONObject request = new JSONObject();
		// The suggestion request carries only the session key.
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_TAG_URL, request, tagCallBack, CompanyTagModel.class);
	}
	
	private void postBrightRequest(){
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.POST_BRIGHT_URL, request, postBrightCallBack, PostBrightListModel.class);
	}

	//公司标签回调事件
	private HttpRequestCallBack<CompanyTagModel> tagCallBack = new HttpRequestCallBack<CompanyTagModel>() {

		@Override
		public void onRequestSuccess(CompanyTagModel response, boolean cached) {
			dismissLoadingDialog();
			if(response != null){
				setAdapter(response.getCompanyTagList());
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	
	};
	
	//职位亮点回调事件
	private HttpRequestCallBack<PostBrightListModel> postBrightCallBack = new HttpRequestCallBack<PostBrightListModel>() {

		@Override
		public void onRequestSuccess(PostBrightListModel response, boolean cached) {
			dismissLoadingDialog();
			if(response != null){
				// Highlights come from the response's reward tag list, while company tags come
				// from its company tag list.
				setAdapter(response.getRewardTagList());
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	
	};
	
}
