/*
 * Builds a dialog anchored to the bottom whose item rows are added at run time. Each row's click
 * handler captures its index and passes it to whatever listener is set when the tap happens, so
 * setItemClickListener may be called before or after addItems. The cancel button calls cancel
 * rather than dismiss and reports no index.
 */
package com.norlatro.zhimaiquan.ui.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;

/**
 * A menu that rises from the bottom of the screen: one button per item and a cancel button below
 * them. A tap on an item closes the sheet and reports the item's index.
 */
public class ActionSheet extends Dialog {

	public interface MenuItemClickListener {
		void onItemClick(int itemPosition);
	}

	private final LinearLayout mItemsLayout;
	private final TextView mCancelText;
	private MenuItemClickListener mItemClickListener;

	public ActionSheet(Context context) {
		super(context, R.style.ActionSheetDialog);
		setContentView(R.layout.action_sheet);
		mItemsLayout = (LinearLayout) findViewById(R.id.action_sheet_items);
		mCancelText = (TextView) findViewById(R.id.action_sheet_cancel);
		mCancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		Window window = getWindow();
		// Bottom gravity, full width and wrapped height pin the sheet to the lower edge of the
		// screen.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setItemClickListener(MenuItemClickListener itemClickListener) {
		mItemClickListener = itemClickListener;
	}

	public void setCancelButtonTitle(String title) {
		mCancelText.setText(title);
	}

	public void addItems(String... titles) {
		for (String title : titles) {
			// The index is the child count before this row is added, so indexes follow add order
			// and carry on across several addItems calls. Any row already in the layout would
			// shift them.
			final int position = mItemsLayout.getChildCount();
			TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.action_sheet_item,
					mItemsLayout, false);
			item.setText(title);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet closes before the listener runs; with no listener set, a tap only
					// closes it.
					dismiss();
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(position);
					}
				}
			});
			mItemsLayout.addView(item);
		}
	}

	public void setCancelableOnTouchMenuOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
	}

	public void showMenu() {
		show();
	}
}
