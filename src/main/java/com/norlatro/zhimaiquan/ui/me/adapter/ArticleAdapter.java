/*
 * Binds article items to rows of the article_item layout: an image, a title and a formatted read
 * count. getView reuses rows through a tag-held ViewHolder. initView does the one-time view
 * lookups and setup for a newly inflated row. initData rewrites every field on each bind.
 */
package com.norlatro.zhimaiquan.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.ArticleModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.util.StringUtil;

public class ArticleAdapter extends AbsListAdapter<ArticleModel> {

    public ArticleAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleModel model = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.article_item,null);
            initView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initData(holder, model);
        return convertView;
    }

    private void initView(ViewHolder holder, View view) {
        holder.iconImg = (ImageView) view.findViewById(R.id.image);
        holder.titleText = (TextView) view.findViewById(R.id.title);
        holder.readNumText = (TextView) view.findViewById(R.id.read_num);
        holder.dashView = view.findViewById(R.id.dash_line);
        // The dash line view gets a software layer once, when the row is inflated. The setting
        // stays with the row as it is recycled.
        holder.dashView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void initData(ViewHolder holder, ArticleModel model) {
        // pic_zczs is passed as the loader's fallback and is also set directly when there is no
        // URL. Either way the recycled row's old picture is replaced.
        if (!StringUtil.isNullOrEmpty(model.getImgUrl())) {
            ImageLoadManager.getInstance().loadImage(holder.iconImg, model.getImgUrl(), R.drawable.pic_zczs);
        } else {
            holder.iconImg.setImageResource(R.drawable.pic_zczs);
        }
        holder.titleText.setText(model.getTitle());
        // The read_num string is used as a String.format pattern, with the item's read count as
        // its only argument.
        String readNum = mContext.getString(R.string.read_num);
        holder.readNumText.setText(String.format(readNum, model.getReadNum()));
    }

    private class ViewHolder {
        private ImageView iconImg;
        private TextView titleText;
        private TextView readNumText;
        private View dashView;
    }

}
