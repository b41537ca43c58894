/*
 * Callback that receives the list position of the item whose reply was clicked.
 */
package com.norlatro.zhimaiquan.ui.enterprise.view;

public interface OnReplyClickListener {

	void reply(int position);

}
