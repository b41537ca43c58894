/*
 * One cell of a company list that holds both a section header and a company row, and shows one of
 * them for each model. setModel reads the model's cidx: the two marker values turn the cell into
 * an orange or blue titled header, and any other value hands the model to the embedded
 * CompanyItemView.
 */
package com.norlatro.zhimaiquan.ui.company.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.company.model.CompanyDescriptionModel;

public class CompanySectionGroupView extends FrameLayout {

    CompanyItemView itemView;
    CompanyHomeSectionTitle titleView;

    CompanyDescriptionModel mModel;

    public CompanySectionGroupView(Context context) {
        super(context);
        initView(context);
    }

    public CompanySectionGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompanySectionGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Both children come from layout_company_section_group by id, so that layout must contain a
     * CompanyItemView at gitem and a CompanyHomeSectionTitle at gsection.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_company_section_group, this);
        itemView = (CompanyItemView) findViewById(R.id.gitem);
        titleView = (CompanyHomeSectionTitle) findViewById(R.id.gsection);
    }

    public void setModel(CompanyDescriptionModel model) {
        mModel = model;
        // A null model leaves both children with whatever content and visibility they already had.
        if (mModel != null) {
            // COMPANY_INTERESTED and COMPANY_WORKED mark header entries, not companies. Each branch
            // sets the visibility of both children, so a reused cell cannot show a stale company row
            // under a header. Any other cidx is bound as a company.
            if (CompanyDescriptionModel.COMPANY_INTERESTED == mModel.getCidx()) {
                itemView.setVisibility(View.GONE);
                titleView.setContent(getResources().getString(R.string.company_interested), R.drawable.ico_comp_intursting, R.color.orange);
                titleView.setVisibility(View.VISIBLE);
                titleView.setBackgroundColor(getResources().getColor(R.color.light_orange_1));
            } else if (CompanyDescriptionModel.COMPANY_WORKED == mModel.getCidx()) {
                itemView.setVisibility(GONE);
                titleView.setContent(getResources().getString(R.string.company_worked), R.drawable.ico_comp_histroy, R.color.blue);
                titleView.setVisibility(View.VISIBLE);
                titleView.setBackgroundColor(getResources().getColor(R.color.light_blue_1));
            } else {
                titleView.setVisibility(GONE);
                // The company row is bound before it is made visible, and its bindView reads from
                // the model, which was checked for null above.
                itemView.setModel(mModel);
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }
}
