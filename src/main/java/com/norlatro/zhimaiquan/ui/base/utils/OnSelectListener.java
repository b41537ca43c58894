/*
 * Callback that reports a selection count to a listener.
 */
package com.norlatro.zhimaiquan.ui.base.utils;

public interface OnSelectListener {
    public void onSelectCount(int count);
}
