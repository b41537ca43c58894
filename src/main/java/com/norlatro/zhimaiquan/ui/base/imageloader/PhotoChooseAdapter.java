package com.norlatro.zhimaiquan.ui.base.imageloader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.util.ImageUtil;

import java.util.ArrayList;

/**
 * The grid of PhotoChooseActivity: one cell per picture path; a tap picks or drops the picture,
 * at most MAX of them.
 */
public class PhotoChooseAdapter extends AbsListAdapter<String> {

	/** How many pictures may be picked; the caller sets it before the picker opens. */
	public static int MAX = 9;

	private ArrayList<String> mChoosePaths = new ArrayList<String>();

	public PhotoChooseAdapter(Context context) {
		super(context);
	}

	/** The picked paths, in the order they were picked. */
	public ArrayList<String> getChoosePaths() {
		return mChoosePaths;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.photo_choose_item, null);
		}
		final String path = getItem(position);
		((ImageView) view.findViewById(R.id.photo)).setImageBitmap(ImageUtil.zoomBitmap(path, 200));
		((ImageView) view.findViewById(R.id.check)).setImageResource(mChoosePaths.contains(path)
				? R.drawable.ico_space_checked : R.drawable.ico_space_unchecked);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mChoosePaths.contains(path)) {
					mChoosePaths.remove(path);
				} else if (mChoosePaths.size() < MAX) {
					mChoosePaths.add(path);
				} else {
					Toast.makeText(mContext, "最多选择" + MAX + "张图片", Toast.LENGTH_SHORT).show();
				}
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
