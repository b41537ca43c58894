package com.norlatro.zhimaiquan.ui.me.adapter;

import android.content.Context;

import com.norlatro.zhimaiquan.model.BankModel;

import java.util.List;

/**
 * Bank list of the old withdraw flow (ChooseBankActivity): the bank picker's rows, handed their
 * list at construction.
 */
public class ChooseBankAdapter extends ChooseBankCardAdapter {

    public ChooseBankAdapter(Context context, List<BankModel> data) {
        super(context);
        setDataList(data);
    }
}
