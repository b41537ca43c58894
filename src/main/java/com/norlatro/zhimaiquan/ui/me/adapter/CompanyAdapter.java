/*
 * Lists company descriptions in rows of the collect_company_item layout and remembers which row
 * the user last pressed. Unlike the other adapters, it extends BaseAdapter directly and holds its
 * own context and list. Every accessor treats a null list as empty. getView binds a row through a
 * tag-held ViewHolder. It also attaches a touch listener that records the pressed row and position
 * on ACTION_DOWN, and getSelectedView later returns that row.
 */
package com.norlatro.zhimaiquan.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.company.model.CompanyDescriptionModel;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

public class CompanyAdapter extends BaseAdapter {

    private Context mContext;
    private List<CompanyDescriptionModel> mData;

    /**
     * This is the last row view that got an ACTION_DOWN. It stays null until the first touch.
     */
    private View selectedView;
    private int selectedItem;

    public CompanyAdapter(Context context, List<CompanyDescriptionModel> data) {
        mContext = context;
        mData = data;
    }

    /**
     * The held list is emptied before it is replaced, so any other owner of the old list sees it
     * empty; the same list instance passed again is kept as is. No change notification is sent here.
     */
    public void setData(List<CompanyDescriptionModel> data) {
        if (mData != null && mData != data) {
            mData.clear();
            mData = null;
        }
        mData = data;
    }

    /**
     * Because rows are recycled, the returned view may already be showing a different company than
     * when it was pressed.
     */
    public View getSelectedView() {
        return selectedView;
    }

    public void cancel() {
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null. Otherwise List.get throws for a position out of range.
        return (mData == null) ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow places in the list and not particular
        // companies.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CompanyDescriptionModel model = (mData == null) ? null : mData.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_company_item, null);
            holder.companyText = (TextView) convertView.findViewById(R.id.name);
            holder.typeText = (TextView) convertView.findViewById(R.id.type);
            holder.areaText = (TextView) convertView.findViewById(R.id.area);
            holder.peopleText = (TextView) convertView.findViewById(R.id.people);
            holder.scoreText = (TextView) convertView.findViewById(R.id.score);
            holder.commentNumText = (TextView) convertView.findViewById(R.id.remark);
            holder.otherText = (TextView) convertView.findViewById(R.id.promise);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        initData(holder, model);

        // The listener is re-attached on every bind, so it captures this call's position. It
        // returns false, so the touch still reaches the list for normal clicks and scrolling.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        selectedView = v;
                        selectedItem = position;
                        break;
                }
                return false;
            }
        });

        return convertView;
    }

    private void initData(ViewHolder holder, CompanyDescriptionModel model) {
        // With a null model nothing is written, so the views keep what they last showed.
        if (model != null) {
            holder.companyText.setText(model.getName());
            holder.typeText.setText(model.getIndustry());
            String area;
            // Area text: city "A" with area "B" gives "A-B". City "A" alone gives "A". Otherwise
            // the area name is used as is.
            if (!StringUtil.isNullOrEmpty(model.getLocCityName()) && !StringUtil.isNullOrEmpty(model.getLocAreaName())) {
                area = model.getLocCityName() + "-" + model.getLocAreaName();
            } else if (!StringUtil.isNullOrEmpty(model.getLocCityName())) {
                area = model.getLocCityName();
            } else {
                area = model.getLocAreaName();
            }
            holder.areaText.setText(area);
            // The scale gets the 人 suffix. The score and comment count go through String.valueOf,
            // because setText given an int would treat it as a string resource id.
            holder.peopleText.setText(model.getScale() + "人");
            holder.scoreText.setText(String.valueOf(model.getCompanyScore()));
            holder.commentNumText.setText(String.valueOf(model.getCommentedNum()));
            holder.otherText.setText(model.getCompanySpecial());
        }
    }

    private class ViewHolder {
        private TextView companyText;
        private TextView typeText;
        private TextView areaText;
        private TextView peopleText;
        private TextView scoreText;
        private TextView commentNumText;
        private TextView otherText;
    }

}
