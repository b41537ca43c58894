/*
 * Shows a full-screen notice for a newly unlocked title. It reads the title id from the intent,
 * asks the server for the coin reward tied to it, and writes the title name and coin amount into
 * two text views. Tapping the image opens the reward detail screen and closes the notice. If the
 * request fails, an error message is shown and the notice closes.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.RankTitleCoinModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.MoneyRewardDetailActivity;

public class ArchiveUnlockActivity extends BaseActivity implements OnClickListener{

	public static final String KEY_TITLE_ID = "title_id";
	
	private ImageView mImg;
	private TextView mTitleText;
	private TextView mContentText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除系统标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must be called before setContentView, which is why the window
		// feature and flags are set above this line.
		setContentView(R.layout.activity_archive_unlock);
		// initView and setOnclickListener are called directly, not through init. No title bar
		// content is set, and only the image gets a click listener.
		initView();
		setOnclickListener();
		
		// A missing extra gives -1, which is sent as titleId unchanged.
		int titleId = getIntent().getIntExtra(KEY_TITLE_ID, -1);
		coinRequest(titleId);
	}
	
	@Override
	public void initView() {
		mImg = (ImageView) findViewById(R.id.img);
		mTitleText = (TextView) findViewById(R.id.title);
		mContentText = (TextView) findViewById(R.id.explain);
	}

	@Override
	public void setOnclickListener() {
		mImg.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img:
			// Finishing after starting the detail screen means back from there skips this notice.
			startActivity(new Intent(this, MoneyRewardDetailActivity.class));
			finish();
			break;

		default:
			break;
		}
	}
	
	private HttpRequestCallBack<RankTitleCoinModel> coinCallBack = 
			new HttpRequestCallBack<RankTitleCoinModel>() {

		@Override
		public void onRequestSuccess(RankTitleCoinModel response, boolean cached) {
			initData(response);
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			showErrorMsg(error);
			// Closing on failure keeps an empty notice from staying on screen.
			finish();
		}
	};
	
	private void initData(RankTitleCoinModel model) {
		if (model != null) {
			// The texts are built by joining fixed strings with the title name and the coin count;
			// a null model leaves the layout text as it is.
			mTitleText.setText(model.getTitleName() + "！");
			mContentText.setText("成功解锁" + model.getTitleName() + "头衔！获得成就奖励" + model.getCoin() + "金");
		}
	}
	
	private void coinRequest(int titleId) {
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("titleId", titleId);
		HttpRequestManager.sendRequest(HttpRequestURL.RANK_TITLE_COIN_URL, request, 
				coinCallBack, RankTitleCoinModel.class);
	}

}
