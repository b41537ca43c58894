package com.norlatro.zhimaiquan.ui.resume.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.ChooseImageModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.util.ImageUtil;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * The photo grid of WorkProductActivity: each photo by its path (a local file, or the URL of one
 * already uploaded), and a model without a path as the "add" cell.
 */
public class ProductPhotoAdapter extends AbsListAdapter<ChooseImageModel> {

	public ProductPhotoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.product_photo_item, null);
		}
		ImageView photoImg = (ImageView) view.findViewById(R.id.photo);
		String path = getItem(position).getPath();
		if (StringUtil.isNullOrEmpty(path)) {
			photoImg.setImageResource(R.drawable.pic_add_photo);
		} else if (path.startsWith("http://") || path.startsWith("https://")) {
			ImageLoadManager.getInstance().loadImage(photoImg, path, R.drawable.pic_space_defaultphoto);
		} else {
			photoImg.setImageBitmap(ImageUtil.zoomBitmap(path, 200));
		}
		return view;
	}
}
