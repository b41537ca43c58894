package com.norlatro.zhimaiquan.ui.company.view;

/**
 * Praise and cancel callbacks. Both receive the item's commentId.
 */
public interface OnPraiseClickListener{
    abstract void onPraise(long commentId);
    abstract void onCancelPraise(long commentId);
}
