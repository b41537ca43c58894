/*
 * Shows friends as rows of tiny_friend_item and reuses recycled rows through a ViewHolder kept in
 * the view's tag. initData fills the avatar, verification marks, name, gender icon, intro and
 * mutual-friend text. It then attaches one click listener to both the avatar and its background. A
 * tap opens TinyResumeActivity and passes the friend's id and name unless the row belongs to the
 * signed-in user.
 */
package com.norlatro.zhimaiquan.ui.resume.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.me.TinyResumeActivity;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

public class TinyFriendAdapter extends AbsListAdapter<FriendModel>
{

    public TinyFriendAdapter(Context context)
    {
        super(context);
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup)
    {
        final FriendModel model = getItem(pos);
        final ViewHolder holder;
        if (view == null)
        {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.tiny_friend_item, null);
            initView(holder, view);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder) view.getTag();
        }
        initData(holder, model);
        return view;
    }

    /**
     * Child views are found once per inflated row and reused on every rebind.
     */
    private class ViewHolder
    {
        ImageView headerBgImg;
        RoundnessImageView headerImg;
        ImageView validationImg;
        TextView userNameText;
        ImageView genderImg;
        TextView companyText;
        TextView commonFriendText;
    }

    private void initView(ViewHolder holder, View view)
    {
        holder.headerBgImg = (ImageView) view.findViewById(R.id.header_bg);
        holder.headerImg = (RoundnessImageView) view.findViewById(R.id.header);
        holder.validationImg = (ImageView) view.findViewById(R.id.validation_img);
        holder.userNameText = (TextView) view.findViewById(R.id.user_name);
        holder.genderImg = (ImageView) view.findViewById(R.id.gender_img);
        holder.companyText = (TextView) view.findViewById(R.id.company);
        holder.commonFriendText = (TextView) view.findViewById(R.id.common_friend);
    }

    private void initData(final ViewHolder holder, final FriendModel model)
    {
        // Each branch sets the avatar, so a recycled row shows either the friend's picture, loaded
        // with pic_mine_head1 as its placeholder, or that default image, but never the previous
        // friend's picture.
        if (!StringUtil.isNullOrEmpty(model.getHeadImg()))
        {
            ImageLoadManager.getInstance().loadImage(holder.headerImg, model.getHeadImg(), R.drawable.pic_mine_head1);
        } else
        {
            holder.headerImg.setImageResource(R.drawable.pic_mine_head1);
        }
        // Only a value of exactly 1 counts as verified: then the header background and the badge
        // both show, and any other value hides both.
        boolean isValidation = model.getIsValidation() == 1 ? true : false;
        holder.headerBgImg.setVisibility(isValidation ? View.VISIBLE : View.GONE);
        holder.validationImg.setVisibility(isValidation ? View.VISIBLE : View.GONE);

        holder.userNameText.setText(model.getName());

        int gender = model.getGender();
        // A value of 1 selects the male icon; every other value, including 0, selects the female
        // icon.
        holder.genderImg.setImageResource(gender == 1 ? R.drawable.ico_mine_male : R.drawable.ico_mine_female);
        holder.companyText.setText(model.getBriefIntro());
        holder.commonFriendText.setText(model.getMutualFriend());
        // The listener is built on each bind and captures this row's model, so after recycling a
        // tap acts on the current friend, not an earlier one.
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(mContext, TinyResumeActivity.class);
                // getUserIdString() must hold a numeric string, or parseLong throws on tap. When the
                // row is the current user, the intent carries no user_id or user_name extras.
                if (model.getUsrId() != Long.parseLong(ZMQApplication.getInstance().getUserIdString()))
                {
                    intent.putExtra("user_id", model.getUsrId());
                    intent.putExtra("user_name", model.getName());
                }
                mContext.startActivity(intent);
            }
        };
        // Both the round avatar and the background behind it open the same profile.
        holder.headerImg.setOnClickListener(listener);
        holder.headerBgImg.setOnClickListener(listener);
    }
}
