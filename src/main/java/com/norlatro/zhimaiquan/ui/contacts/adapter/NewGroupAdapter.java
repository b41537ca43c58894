/*
 * Binds GroupRequestModel rows showing the group's avatar, name, member count, request message and
 * a status cell. getView builds or reuses a row through a ViewHolder filled by initView, and
 * initData then sets the fields and picks the status style from the result flag. Pending requests
 * get a button whose click calls progressRequest on the hosting NewGroupActivity, so the adapter's
 * context has to be that activity.
 */
package com.norlatro.zhimaiquan.ui.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.GroupRequestModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.contacts.NewGroupActivity;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * @describe 新的圈子请求列表适配器
 */
public class NewGroupAdapter extends AbsListAdapter<GroupRequestModel> {

    public NewGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_group_item, parent, false);
            initView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initData(holder, getItem(position));
        return convertView;
    }

    private void initView(ViewHolder holder, View convertView) {
        holder.headerImg = (RoundImageView) convertView.findViewById(R.id.header);
        holder.nameText = (TextView) convertView.findViewById(R.id.name);
        holder.numText = (TextView) convertView.findViewById(R.id.num);
        holder.messageText = (TextView) convertView.findViewById(R.id.message);
        holder.statusText = (TextView) convertView.findViewById(R.id.status);
    }

    private void initData(ViewHolder holder, final GroupRequestModel model) {
        // The default group icon goes in first so a reused row never shows the previous group's
        // picture while loading.
        holder.headerImg.setImageResource(R.drawable.ico_im_mrqz);
        if (!StringUtil.isNullOrEmpty(model.getRingHeadImg())) {
            ImageLoadManager.getInstance().loadImage(holder.headerImg, model.getRingHeadImg(),
                    R.drawable.ico_im_mrqz);
        }
        holder.nameText.setText(model.getRingName());
        // Shows current over maximum members with the literal suffix "人", e.g. 12 and 50 give
        // "12/50人".
        holder.numText.setText(model.getCurNum() + "/" + model.getMaxNum() + "人");
        holder.messageText.setText(model.getValidMsg());
        int status = model.getResultFlag();
        // The listener and clickability are cleared before the branch, so only rows that get a new
        // listener below end up clickable. Flags other than 0 to 3 leave the cell's text and
        // colors as they were.
        holder.statusText.setOnClickListener(null);
        holder.statusText.setClickable(false);
        //事件待处理
        if (status == 0 || status == 1) {
            // Flags 0 and 1 both count as pending and show the green agree button.
            holder.statusText.setText("同意");
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.statusText.setBackgroundResource(R.drawable.selector_bg_green);
            holder.statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((NewGroupActivity) mContext).progressRequest(model);
                }
            });
        //已同意
        } else if (status == 2) {
            // Flags 2 and 3 show plain text in the status color on a transparent background, with
            // no click action.
            holder.statusText.setText("已同意");
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.status));
            holder.statusText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        //已拒绝
        } else if (status == 3) {
            holder.statusText.setText("已拒绝");
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.status));
            holder.statusText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
    }

    private class ViewHolder {
        RoundImageView headerImg;
        TextView nameText;
        TextView numText;
        TextView messageText;
        TextView statusText;
    }
}
