/*
 * Fills one grid of city names and reacts to taps in one of two modes. In the normal mode, tapping
 * a name hands that City to the hosting ChooseCityActivity through chooseCity. In pinyin mode, the
 * tap instead asks the activity to scroll its list to position + 2. The city whose id matches
 * mCurrentCityId is drawn orange. mContext must be a ChooseCityActivity, since both click paths
 * cast it.
 */
package com.norlatro.zhimaiquan.ui.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.reward.ChooseCityActivity;
import com.norlatro.zhimaiquan.ui.reward.model.City;
import com.norlatro.zhimaiquan.util.LoggerUtil;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
    
    /**
     * Chooses between the two tap behaviours; ChooseCityAdapter sets it on each bind.
     */
    private boolean isPinYin = false;
    private int mCurrentCityId;
    private Context mContext;
    private List<City> mCitys;

    public CityAdapter(Context mContext, List<City> mCitys) {
        super();
        this.mContext = mContext;
        this.mCitys = mCitys;
    }
    
    /**
     * A null list becomes an empty one, so getCount and getView never see null afterwards, and the
     * grid is redrawn right away.
     */
    public void setCitys(List<City> citys) {
        if (citys == null) {
            citys = new ArrayList<City>();
        }
        this.mCitys = citys;
        notifyDataSetChanged();
    }

    public void setCityId(int cityId) {
        this.mCurrentCityId = cityId;
    }
    
    public void setIsPinYin(boolean isPinYin) {
        this.isPinYin = isPinYin;
    }

    @Override
    public int getCount() {
        return mCitys == null ? 0 : mCitys.size();
    }


    @Override
    public Object getItem(int position) {
        return mCitys == null ? null : mCitys.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Read before the view is set up, so getView expects a non-null list holding at least
        // position + 1 entries.
        final City city = mCitys.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.city_item, null, false);
            viewHolder.bottomLineView = view.findViewById(R.id.bottom_line);
            viewHolder.rightLineView = view.findViewById(R.id.right_line);
            viewHolder.cityNameText = (TextView) view.findViewById(R.id.city_name);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        
        // Both branches set the colour, so a recycled cell never keeps the highlight of the city
        // it showed before.
        if (mCurrentCityId == city.getCityId()) {
            viewHolder.cityNameText.setTextColor(mContext.getResources().getColor(R.color.orange));
        }else {
            viewHolder.cityNameText.setTextColor(mContext.getResources().getColor(R.color.city_name));
        }
        viewHolder.cityNameText.setText(city.getCity());
        // A new listener on each bind captures this cell's position and city, so a recycled cell
        // never acts on old data.
        viewHolder.cityNameText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // For example, tapping the first cell (position 0) in pinyin mode selects row 2 of
                // the activity's list.
                if (isPinYin ) {
                    ((ChooseCityActivity)mContext).setSelection(position + 2);
                }else {
                    ((ChooseCityActivity)mContext).chooseCity(city);
                }
            }
        });
        return view;
    }
    
    private class ViewHolder{
        private TextView cityNameText;
        private View bottomLineView, rightLineView;
    }


    /**
     * Grid item clicks only scroll in pinyin mode; in the normal mode they just log, and choosing
     * a city goes through the text listener set in getView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        LoggerUtil.d("CityAdapter", "onItemClick");
        if (isPinYin) {
            ((ChooseCityActivity)mContext).setSelection(position + 2);
        }
    }

}
