package com.norlatro.zhimaiquan.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round image under the name that the group, resume and training screens use.
 */
public class RoundnessImageView extends RoundImageView {

	public RoundnessImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
