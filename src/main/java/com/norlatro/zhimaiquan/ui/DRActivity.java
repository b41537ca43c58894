package com.norlatro.zhimaiquan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.norlatro.zhimaiquan.R;
import com.yql.dr.sdk.DRSdk;

/**
 * The offer wall's screen (RewardTaskActivity's offer-wall task, extra "type" 1): holds the wall
 * that DRSdk gives for that type, under a back button.
 */
public class DRActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dr);
		((LinearLayout) findViewById(R.id.wall_layout)).addView(DRSdk.getOfferWall(this, getIntent().getIntExtra("type", 1)));
		findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
