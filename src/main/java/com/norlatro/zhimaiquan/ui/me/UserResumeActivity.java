/*
 * Shows a user's resume and reloads it after edits. onCreate reads an optional title and user id
 * from the intent, hides the modify button when an id other than -1 is given, and sends one resume
 * request. The callback stores the returned ResumeModel in mDatas, and initData rebuilds the
 * header, intention, products, work and education sections from it. A ContentObserver on the
 * edit-resume URI only raises isEdit, and onResume turns that flag into a single new request, so
 * the screen refreshes when the user comes back to it. The observer is registered in onCreate and
 * removed in onDestroy.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.EducationModel;
import com.norlatro.zhimaiquan.model.IntentionPostModel;
import com.norlatro.zhimaiquan.model.PersonalInfoModel;
import com.norlatro.zhimaiquan.model.ResumeModel;
import com.norlatro.zhimaiquan.model.WorkExperienceModel;
import com.norlatro.zhimaiquan.model.WorkProductModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.resume.view.EducationItemView;
import com.norlatro.zhimaiquan.ui.resume.view.ExperienceItemView;
import com.norlatro.zhimaiquan.ui.resume.view.IntentionItemView;
import com.norlatro.zhimaiquan.ui.resume.view.ProductItemView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

/**
 * 用户简历

 */
public class UserResumeActivity extends BaseActivity implements View.OnClickListener{
    
    //简历头部控件
	private ImageView mHeaderIcon;
	private TextView mUserNameText;
	private TextView mJobText;
	private TextView mCompanyText;
	private TextView mCityText;
	private TextView mWorkCategoryText;
	private Button mModifyResumeBtn;
	
	//工作经历
	private LinearLayout mWorkExperiencesLayout;
	//教育背景
	private LinearLayout mEducationsLayout;
	
	//期望职位
	private TextView mNoIntentionTipText;
	private LinearLayout mIntentionPostLayout;
	//作品
	private LinearLayout mWorkProductLayout;
	private LinearLayout mProductsLayout;
	
	private TextView mNoExperienceTipText;
	private TextView mNoEduTipText;
	
	/**
	 * Set by mResolver when resume data changes and cleared by onResume just before it
	 * re-requests, so any number of change notices received while another screen is in front lead
	 * to one reload.
	 */
	private boolean isEdit = false;
	
	/**
	 * Last resume received, from resumeCallBack or onResult; every init method reads from it, and
	 * the modify button hands it to the edit screen. It is null until a response has arrived.
	 */
	private ResumeModel mDatas;
	
    /**
     * Intent extra holding the long id of the resume owner; a missing extra or -1 means the
     * current user's own resume.
     */
    public static final String KEY_USER_ID = "user_id";
    /**
     * Optional intent extra for the title bar; null or empty falls back to the my_resume string.
     */
    public static final String KEY_TITLE = "title";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.user_resume);
        
        init();
        
        String title  = getIntent().getStringExtra(KEY_TITLE);
        if(StringUtil.isNullOrEmpty(title)){
        	title = getString(R.string.my_resume);
        }
        setTitleContent(title);
        
        // -1 is both the default and the own-resume marker, so a missing extra and an explicit -1
        // behave the same and keep the modify button visible.
        long  userId = getIntent().getLongExtra(KEY_USER_ID, -1);
        
        /**
         * 判断是否为自己的简历  如果userId  = -1   则为自己的简历
         */
        if(userId != -1){
        	mModifyResumeBtn.setVisibility(View.GONE);
        }
        
        resumeRequest(userId);
        
        //注册一个简历数据变化
        getContentResolver().registerContentObserver(ZMQApplication.EDIT_RESUME_URI,
                false,
                mResolver);
    }

    /**
     * Only a pending change sends a request here; the first load comes from onCreate, so the
     * onResume that follows creation sends nothing extra.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //解决简历部分Item可以修改   所做的处理  
        //采用使用ContentObserver内容观察者的方式
        if(isEdit){
            //每次有新的变化重新置为false，不再请求
            isEdit = false;
            // Reloads with the same userId the screen was opened with, so the shown resume stays
            // the same owner's.
            resumeRequest(getIntent().getLongExtra(KEY_USER_ID, -1));;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册
        getContentResolver().unregisterContentObserver(mResolver);
    }
    
  //采用匿名内部类boolean selfchang回调数据
    private ContentObserver mResolver = new ContentObserver(new Handler()) {
        
        // Delivered through the Handler built with this field, which binds to the thread
        // constructing the activity. It only sets a flag, so the reload waits for onResume instead
        // of firing while the edit screen is still in front.
        @Override
        public void onChange(boolean selfChange) {
            isEdit = true;
        }
    };
    
    /**
     * Receives the reply to resumeRequest. The loading dialog is dismissed on both success and
     * failure; a null response leaves the data already shown in place, and a failure changes
     * nothing else.
     */
    private HttpRequestCallBack<ResumeModel> resumeCallBack = new HttpRequestCallBack<ResumeModel>() {

        @Override
        public void onRequestSuccess(ResumeModel response,boolean isFromCache) {
        	dismissLoadingDialog();
        	if(response != null){
        		mDatas = response;
        		initData();
        	}
        }

        @Override
        public void onRequestFailed(VolleyError error) {
        	dismissLoadingDialog();	
        }
        
    };
    
    /**
     * Handles ResponseData results as well; a success result is cast to ResumeModel, so its data
     * must be one or the cast throws ClassCastException.
     */
    @Override
    public void onResult(int action, ResponseData result) {
    	// Only code 200 replaces the data; the action argument is not checked here.
    	int code = result.code;
    	//根据code，进行逻辑操作
    	if(code == ResponseCode.HTTP_SUCCESS){
    		mDatas = (ResumeModel) result.data;
    		initData();

    	}
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
                
            // Passes the current mDatas to EditResumeActivity under "resume_info". This screen
            // does not wait for an activity result; it reloads only when the edit-resume URI
            // observer has fired.
            case R.id.modify_resume:
                Intent intent = new Intent(UserResumeActivity.this,EditResumeActivity.class);
                intent.putExtra("resume_info", mDatas);
                startActivity(intent);
                break;
                
            
            default:
                break;
        }
    }

	@Override
	public void initView() {
		mHeaderIcon = (ImageView) findViewById(R.id.header_icon);
		mUserNameText = (TextView) findViewById(R.id.user_name);
		mJobText = (TextView) findViewById(R.id.job);
		mCompanyText = (TextView) findViewById(R.id.company);
		mCityText = (TextView) findViewById(R.id.location);
		mWorkCategoryText = (TextView) findViewById(R.id.work_category);
		mModifyResumeBtn = (Button) findViewById(R.id.modify_resume);
		
		mWorkExperiencesLayout = (LinearLayout) findViewById(R.id.work_experience_layout);
		mEducationsLayout = (LinearLayout) findViewById(R.id.education_layout);
		
		
		mNoIntentionTipText = (TextView) findViewById(R.id.no_intention_tip);
		mIntentionPostLayout = (LinearLayout) findViewById(R.id.intention_list_layout);
		
		mWorkProductLayout = (LinearLayout) findViewById(R.id.product_layout);
		mProductsLayout = (LinearLayout) findViewById(R.id.work_product_layout);
		
		mNoExperienceTipText = (TextView) findViewById(R.id.no_experience_tip);
		mNoEduTipText = (TextView) findViewById(R.id.no_edu_tip);
		
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mModifyResumeBtn.setOnClickListener(this);
	}
	
	/**
	 * Can run on every reload because each list section removes its old child views before adding
	 * new ones.
	 */
	private void initData(){
		if(mDatas != null){
			initPersonalInfo();
			initIntentionData();
			initProductData();
			initWorkExperience();
			initEducation();
		}		
	}
	
	private void initPersonalInfo(){
		
		PersonalInfoModel model = mDatas.getPersonalInfo();
		if(model != null){
			// Without a photo URL no load is started, so the view keeps whatever image it already
			// shows.
			if(!StringUtil.isNullOrEmpty(model.getPhotoUrl())){
				ImageLoadManager.getInstance().loadImage(mHeaderIcon, model.getPhotoUrl(),R.drawable.pic_mine_head);
			}
			// Only null gets the placeholder name; an empty name is shown as empty text, unlike
			// job and company below, which also replace empty strings.
			mUserNameText.setText(model.getName() == null ? "姓名" : model.getName());
			mCityText.setText(model.getCityName() == null ? "" : model.getCityName());
			// INVISIBLE rather than GONE keeps the pin icon's space, so the header does not shift
			// when the city is null or empty.
			if(StringUtil.isNullOrEmpty(model.getCityName())){
			    findViewById(R.id.image_location).setVisibility(View.INVISIBLE);
            }else{
                findViewById(R.id.image_location).setVisibility(View.VISIBLE);
            }
			String jobName = model.getPositionName();
			String companyName = model.getCompanyName();
			if(StringUtil.isNullOrEmpty(jobName)){
				jobName = "职位";
			}
			if(StringUtil.isNullOrEmpty(companyName)){
				companyName = "公司";
			}
			mJobText.setText(jobName);
			mCompanyText.setText(companyName);
		}
	}
	
	
	/**
	 * A non-empty list shows one ExperienceItemView per entry in list order; a null or empty list
	 * shows the no-experience tip and hides the list layout.
	 */
	private void initWorkExperience(){
		List<WorkExperienceModel> workExpList = mDatas.getWorkExpList();
		if(workExpList != null && workExpList.size() > 0){
			mNoExperienceTipText.setVisibility(View.GONE);
			mWorkExperiencesLayout.setVisibility(View.VISIBLE);
			// Clearing first keeps a reload from appending the same entries again; two experiences
			// loaded twice would otherwise show four rows.
			if(mWorkExperiencesLayout != null && mWorkExperiencesLayout.getChildCount() > 0){
				mWorkExperiencesLayout.removeAllViews();
			}
			for (WorkExperienceModel model : workExpList) {
				mWorkExperiencesLayout.addView(loadWorkExperienceView(model));
			}
		}else{
			mNoExperienceTipText.setVisibility(View.VISIBLE);
			mWorkExperiencesLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same pattern as initWorkExperience for education entries, with the no-edu tip as the empty
	 * state.
	 */
	private void  initEducation(){
		List<EducationModel> educations = mDatas.getEducationBgList();
		if(educations != null && educations.size() > 0){
			mNoEduTipText.setVisibility(View.GONE);
			mEducationsLayout.setVisibility(View.VISIBLE);
			if(mEducationsLayout != null && mEducationsLayout.getChildCount() > 0){
				mEducationsLayout.removeAllViews();
			}
			for (EducationModel model : educations) {
				mEducationsLayout.addView(loadEducationView(model));
			}
			
		}else{
			mNoEduTipText.setVisibility(View.VISIBLE);
			mEducationsLayout.setVisibility(View.GONE);
		}
	}
	
	private View loadWorkExperienceView(WorkExperienceModel model){
		ExperienceItemView view = new ExperienceItemView(this);
		view.setData(model);
		return view;
	}
	
	private View loadEducationView(EducationModel model){
		EducationItemView itemView = new EducationItemView(this);
		itemView.setData(model);
		return itemView;
	}
	
	/**
	 * The intention is a single model, not a list, so at most one IntentionItemView is shown; null
	 * shows the no-intention tip instead.
	 */
	private void initIntentionData(){
		IntentionPostModel model = mDatas.getIntentPosition();
		if(model == null){
			mNoIntentionTipText.setVisibility(View.VISIBLE);
			mIntentionPostLayout.setVisibility(View.GONE);
		}else{
			mNoIntentionTipText.setVisibility(View.GONE);
			mIntentionPostLayout.setVisibility(View.VISIBLE);
			if(mIntentionPostLayout != null && mIntentionPostLayout.getChildCount() > 0){
				mIntentionPostLayout.removeAllViews();
			}
			mIntentionPostLayout.addView(loadIntentionView(model));
		}
	}
	
	private View loadIntentionView(IntentionPostModel model){
		IntentionItemView intetionView = new IntentionItemView(this);
		intetionView.setData(model);
		return intetionView;
	}
	
	/**
	 * Unlike the other sections there is no empty tip: with no products the whole product section
	 * is hidden.
	 */
	private void initProductData(){
		List<WorkProductModel> products = mDatas.getWorkProductList();
		if(products != null && products.size() > 0){
			mWorkProductLayout.setVisibility(View.VISIBLE);
			if(mProductsLayout != null && mProductsLayout.getChildCount() > 0){
				mProductsLayout.removeAllViews();
			}
			for (WorkProductModel model : products) {
				mProductsLayout.addView(loadProductView(model));
			}
		}else{
		    mWorkProductLayout.setVisibility(View.GONE);
		}
	}
	
	private View loadProductView(WorkProductModel model){
		ProductItemView view = new ProductItemView(this);
		view.setData(model);
		return view;
	}
	
	//请求
	private void resumeRequest(long accountId){
		// The body always carries sessionKey and adds userId only for another user's resume, so -1
		// sends no id at all. The reply is delivered to resumeCallBack.
		JSONObject request= new JSONObject();
		request.put("sessionKey",ZMQApplication.getInstance().getSessionKey());
		if(accountId != -1){
			request.put("userId", accountId);
		}
		HttpRequestManager.sendRequest(HttpRequestURL.GET_MY_RESUME_URL, request, resumeCallBack, ResumeModel.class);
		
	}
	
}
