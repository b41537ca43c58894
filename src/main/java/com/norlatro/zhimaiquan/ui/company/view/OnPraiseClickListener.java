package com.norlatro.zhimaiquan.ui.company.view;

/**
 * Praise and cancel callbacks. Both receive the item's wpushIdx.
 */
public interface OnPraiseClickListener{
    abstract void onPraise(long wpushIdx);
    abstract void onCancelPraise(long wpushIdx);
}
