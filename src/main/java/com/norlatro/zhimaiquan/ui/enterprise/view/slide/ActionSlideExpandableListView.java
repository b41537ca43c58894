package com.norlatro.zhimaiquan.ui.enterprise.view.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.view.adapter.ListAdapterWrapper;

/**
 * A ListView whose rows open an action area: a tap on a row's more_layout shows its slide_layout
 * (and closes the one open before), and a tap on one of the action views named in
 * {@link #setItemActionListener} is reported with the row's position in the caller's adapter.
 */
public class ActionSlideExpandableListView extends ListView {

	public interface OnActionClickListener {
		void onClick(View itemView, View clickedView, int position);
	}

	private OnActionClickListener mActionClickListener;
	private int[] mActionIds = new int[0];
	private int mExpandedPosition = -1;
	private ListAdapterWrapper mWrapper;

	public ActionSlideExpandableListView(Context context) {
		this(context, null);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItemActionListener(OnActionClickListener listener, int... actionIds) {
		mActionClickListener = listener;
		mActionIds = actionIds;
	}

	/** Closes the open action area, if any. */
	public void collapse() {
		mExpandedPosition = -1;
		if (mWrapper != null) {
			mWrapper.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mExpandedPosition = -1;
		mWrapper = adapter == null ? null : new ListAdapterWrapper(adapter) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				final View row = getWrappedAdapter().getView(position, convertView, parent);
				View slide = row.findViewById(R.id.slide_layout);
				if (slide != null) {
					slide.setVisibility(position == mExpandedPosition ? View.VISIBLE : View.GONE);
				}
				View more = row.findViewById(R.id.more_layout);
				if (more != null) {
					more.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mExpandedPosition = mExpandedPosition == position ? -1 : position;
							notifyDataSetChanged();
						}
					});
				}
				for (int id : mActionIds) {
					View action = row.findViewById(id);
					if (action != null) {
						action.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mActionClickListener != null) {
									mActionClickListener.onClick(row, v, position);
								}
							}
						});
					}
				}
				return row;
			}
		};
		super.setAdapter(mWrapper);
	}
}
