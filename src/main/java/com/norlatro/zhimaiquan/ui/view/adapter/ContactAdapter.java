/*
 * Binds ContactModel rows to contact_item views and groups them by the uppercased first character
 * of each model's letter. A row shows its letter header only if it is the earliest row in that
 * group. Rows with the same first letter therefore need to be adjacent, or later runs appear
 * without a header. Selection is shown by toggling an image on each row.
 */
package com.norlatro.zhimaiquan.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.ContactModel;

import java.util.List;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext;
	private List<ContactModel> mModels = null;

	public ContactAdapter(Context context, List<ContactModel> models) {
		mContext = context;
		mModels = models;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not reached for it.
		return mModels == null ? 0 : mModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mModels == null ? null : mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ContactModel mContent = mModels.get(position);
		ViewHolder holder;
		// Inflates only when there is no recycled view. The holder stored in the view's tag saves
		// repeating findViewById on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_item, null);
			holder.letterText = (TextView) convertView.findViewById(R.id.letter);
			holder.contactLayout = (LinearLayout) convertView.findViewById(R.id.contact_info);
			holder.displayNameText = (TextView) convertView.findViewById(R.id.display_name);
			holder.phoneNumText = (TextView) convertView.findViewById(R.id.phone_num);
			holder.selectImg = (ImageView) convertView.findViewById(R.id.select_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initData(position, holder, mContent);

		return convertView;
	}

	private void initData(int position, ViewHolder holder, ContactModel model) {
		// Example: with letters "A", "a", "B", rows 0 and 1 both get section 65.
		// getPositionForSection(65) returns 0, so row 0 shows its header and row 1 hides it.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.letterText.setVisibility(View.VISIBLE);
			// The header shows the model's letter as stored, not uppercased.
			holder.letterText.setText(model.letter);
		} else {
			holder.letterText.setVisibility(View.GONE);
		}
		holder.displayNameText.setText(model.displayName);
		holder.phoneNumText.setText(model.phoneNum);
		if (model.isSelect) {
			holder.selectImg.setVisibility(View.VISIBLE);
		} else {
			holder.selectImg.setVisibility(View.GONE);
		}
	}

	private class ViewHolder {
		LinearLayout contactLayout;
		TextView letterText;
		TextView displayNameText;
		TextView phoneNumText;
		ImageView selectImg;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the uppercased first char code, matching getPositionForSection. An empty letter throws.
		return mModels.get(position).letter.toUpperCase().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan run once for every bound row. It returns -1 when no row matches, which never
		// equals a valid position.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mModels.get(i).letter;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied; only the position and section lookups are implemented.
		return null;
	}
}
