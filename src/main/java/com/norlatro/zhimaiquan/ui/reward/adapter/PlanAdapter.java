/*
 * Builds each cell of the article grid from an ArticleModel. Each call sets both the picture and
 * the title, so a recycled cell never keeps the previous article's content.
 */
package com.norlatro.zhimaiquan.ui.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.ArticleModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * One page of PlanHeaderView's article grid: each cell shows the article's picture and title.
 */
public class PlanAdapter extends AbsListAdapter<ArticleModel> {

	public PlanAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the root's layout params from plan_item are not
			// applied by the inflater.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plan_item, null);
		}
		ArticleModel model = getItem(position);
		ImageView iconImg = (ImageView) convertView.findViewById(R.id.image);
		// A null or empty image URL skips the loader and shows pic_zczs at once. Otherwise
		// pic_zczs is the loader's placeholder. Setting the image in both branches keeps a
		// recycled cell from showing an older picture.
		if (!StringUtil.isNullOrEmpty(model.getImgUrl())) {
			ImageLoadManager.getInstance().loadImage(iconImg, model.getImgUrl(), R.drawable.pic_zczs);
		} else {
			iconImg.setImageResource(R.drawable.pic_zczs);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(model.getTitle());
		return convertView;
	}
}
