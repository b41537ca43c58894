/*
 * Binds RankUserInfoModel rows for a ranking list: avatar, name, two labelled figures and a title
 * badge. getView builds or reuses a row through a ViewHolder, and initData fills it. What the two
 * figures show depends on whether the type given to setType equals
 * ContactsRankingActivity.TAB_FRIEND. Tapping the avatar opens TinyResumeActivity for that user.
 */
package com.norlatro.zhimaiquan.ui.contacts.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.RankUserInfoModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.contacts.ContactsRankingActivity;
import com.norlatro.zhimaiquan.ui.me.TinyResumeActivity;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * @describe 排行榜适配器
 */
public class RankingAdapter extends AbsListAdapter<RankUserInfoModel> {

    /**
     * Defaults to 0; initData compares it with ContactsRankingActivity.TAB_FRIEND only and treats
     * any other value as the combined view.
     */
    private int type;//0.展示综合排名 1.展示好友排名

    public RankingAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final RankUserInfoModel model = getItem(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ranking_item, parent, false);
            holder.headerImg = (RoundImageView) convertView.findViewById(R.id.header_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.rankTitleText1 = (TextView) convertView.findViewById(R.id.rank1);
            holder.rankNumText1 = (TextView) convertView.findViewById(R.id.rank_num);
            holder.rankTitleText2 = (TextView) convertView.findViewById(R.id.rank2);
            holder.rankNumText2 = (TextView) convertView.findViewById(R.id.rank_num2);
            holder.archiveImg = (ImageView) convertView.findViewById(R.id.archive_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initData(holder, model);
        return convertView;
    }

    private class ViewHolder {
        RoundImageView headerImg;
        TextView nameText;
        TextView rankTitleText1;
        TextView rankNumText1;
        TextView rankTitleText2;
        TextView rankNumText2;
        ImageView archiveImg;
    }

    private void initData(ViewHolder holder, final RankUserInfoModel model) {
        if (model == null) {
            return;
        }
        // A placeholder avatar is set first, since a reused row may still show another user's
        // picture.
        holder.headerImg.setImageResource(R.drawable.pic_mine_head);
        if (!StringUtil.isNullOrEmpty(model.getHeadImg())) {
            ImageLoadManager.getInstance().loadImage(holder.headerImg, model.getHeadImg(),
                    R.drawable.pic_mine_head);
        }
        // A fresh listener per bind captures this row's model and sends its id and name as the
        // user_id and user_name extras.
        holder.headerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TinyResumeActivity.class);
                intent.putExtra("user_id", model.getUsrId());
                intent.putExtra("user_name", model.getName());
                mContext.startActivity(intent);

            }
        });
        holder.nameText.setText(model.getName());
        // Friend view shows the friend rank first and the combined rank second; the other view
        // shows the combined rank and then getRelationFirstNum.
        if (type == ContactsRankingActivity.TAB_FRIEND) {
            holder.rankTitleText1.setText("好友排名：");
            // Ranks 1 to 3 are shown as title literals, each with its own color resource; any
            // other rank is shown as its number, e.g. 7 shows "7" in rank_item_gray.
            if (model.getFriendRank() == 1) {
                holder.rankNumText1.setTextColor(mContext.getResources().getColor(R.color.number_one));
                holder.rankNumText1.setText("状元");
            } else if (model.getFriendRank() == 2) {
                holder.rankNumText1.setTextColor(mContext.getResources().getColor(R.color.number_two));
                holder.rankNumText1.setText("榜眼");
            } else if (model.getFriendRank() == 3) {
                holder.rankNumText1.setTextColor(mContext.getResources().getColor(R.color.number_three));
                holder.rankNumText1.setText("探花");
            } else {
                holder.rankNumText1.setTextColor(mContext.getResources().getColor(R.color.rank_item_gray));
                holder.rankNumText1.setText(String.valueOf(model.getFriendRank()));
            }
            holder.rankTitleText2.setText("综合排名：");
            holder.rankNumText2.setText(String.valueOf(model.getComRank()));
        } else {
            holder.rankTitleText1.setText("综合排名：");
            holder.rankNumText1.setText(String.valueOf(model.getComRank()));
            holder.rankTitleText2.setText("一度人脉：");
            holder.rankNumText2.setText(String.valueOf(model.getRelationFirstNum()));
        }
        // The badge icon is looked up through AppUtils.getRankTitleIconResIdLight from the model's
        // current title id, and it is set on every bind.
        holder.archiveImg.setImageResource(AppUtils.getRankTitleIconResIdLight(model.getCurrentTitleId()));
    }
}
