/*
 * Shows one bank card as a compound view. Every constructor inflates bank_view into this
 * LinearLayout. setData then styles it from the card's bank code, using AppUtils lookups for the
 * background, name and icon. Two flags choose whether the card number and the arrow are visible.
 */
package com.norlatro.zhimaiquan.ui.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.BankListItemModel;
import com.norlatro.zhimaiquan.util.AppUtils;

public class BankInfoView extends LinearLayout {

    private LinearLayout mBankLayout;
    private TextView mBankNameText;
    private ImageView mArrowImg, mBankIconImg,mHideNumImg;
    private TextView mBankCardText;

    public BankInfoView(Context context) {
        super(context);
        initView();
    }

    public BankInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BankInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflating with attachToRoot true adds the layout under this view, which is why findViewById
     * on this view itself also finds the children.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bank_view, this, true);
        mBankLayout =(LinearLayout) view.findViewById(R.id.bank_layout);
        mBankNameText = (TextView) view.findViewById(R.id.bank_name);
        mArrowImg = (ImageView) findViewById(R.id.arrow);
        mBankIconImg = (ImageView) findViewById(R.id.bank_ico);
        mBankCardText=(TextView)findViewById(R.id.card_num);
        mHideNumImg=(ImageView)findViewById(R.id.hide_num_img);
    }

    /**
     * item must not be null. With showHideNum false, the number text is cleared but left visible,
     * while the hide_num_img view is removed from layout.
     */
    public void setData(BankListItemModel item, boolean showHideNum,boolean showArrowImg) {
        mBankLayout.setBackgroundResource(AppUtils.getBankBgResId(item.getBankCode()));
        mBankNameText.setText(AppUtils.getBankName(item.getBankCode()));
        mBankIconImg.setImageResource(AppUtils.getBankIconResId(item.getBankCode()));
        if(showHideNum){
            mHideNumImg.setVisibility(View.VISIBLE);
            mBankCardText.setText(item.getCardNumber());
        }else{
            mHideNumImg.setVisibility(View.GONE);
            mBankCardText.setText("");
        }
        if(showArrowImg){
            mArrowImg.setVisibility(View.VISIBLE);
        }else{
            mArrowImg.setVisibility(View.GONE);
        }
    }

}
