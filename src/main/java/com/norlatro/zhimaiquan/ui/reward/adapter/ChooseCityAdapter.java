/*
 * Builds a list with one row per index letter, each row holding a grid of that letter's cities
 * backed by its own CityAdapter. mLetters and mCitys are parallel lists: row i shows letter i and
 * the city list at index i, so mCitys needs at least as many entries as mLetters. The chosen city
 * id is passed down to every grid so the grid can highlight that city. Row 1's grid is switched
 * into the pinyin mode, whose taps scroll the outer list instead of choosing a city.
 */
package com.norlatro.zhimaiquan.ui.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.reward.model.City;
import com.norlatro.zhimaiquan.ui.view.CustomerGridView;

import java.util.List;

public class ChooseCityAdapter extends BaseAdapter{
    
    private Context mContext;
    private List<String> mLetters;
    private List<List<City>> mCitys;
    private int mCurrentCityId;

    public ChooseCityAdapter(Context context, List<String> letters, List<List<City>> citys ) {
        super();
        this.mContext = context;
        this.mLetters = letters;
        this.mCitys = citys;
    }
    
    /**
     * Only stored; rows pick it up the next time getView runs, because nothing here refreshes the
     * list.
     */
    public void setCityId(int cityId) {
        this.mCurrentCityId = cityId;
    }

    @Override
    public int getCount() {
        // A null letter list gives zero rows, so getView never reads it while it is null.
        return mLetters == null ? 0 : mLetters.size();
    }

    @Override
    public Object getItem(int position) {
        return mLetters == null ? null : mLetters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.choose_city_item, null, false);
            viewHolder.letterText = (TextView) view.findViewById(R.id.letter_name);
            viewHolder.citysView = (CustomerGridView) view.findViewById(R.id.citys);
            
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        
        viewHolder.letterText.setText(mLetters.get(position));
        // A recycled row keeps its grid's CityAdapter, which is then reused with new data rather
        // than rebuilt.
        CityAdapter cityAdapter = (CityAdapter) viewHolder.citysView.getAdapter();
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(mContext, mCitys.get(position));
            viewHolder.citysView.setAdapter(cityAdapter);
        }else {
            cityAdapter.setCitys(mCitys.get(position));
        }
        cityAdapter.setCityId(mCurrentCityId);
        // Set on every bind so a recycled row that moves away from position 1 drops the pinyin
        // mode.
        cityAdapter.setIsPinYin(position == 1);
        viewHolder.citysView.setOnItemClickListener(cityAdapter);
        return view;
    }
    
    private class ViewHolder{
        private TextView letterText;
        private CustomerGridView citysView;
    }

}
