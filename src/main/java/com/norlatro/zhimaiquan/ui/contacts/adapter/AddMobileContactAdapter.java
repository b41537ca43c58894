/*
 * Renders a list of FriendModel rows on add-friend screens. Each row's child views are cached in a
 * ViewHolder stored as the row's tag and reused when the row is recycled. getView gets or builds
 * the row, and initData then fills in the avatar, name, intro and address. initData also uses the
 * model's status to choose between an add button and a status label. The add button passes the
 * model to the host activity, and the activity class the context is cast to depends on the value
 * given to setType.
 */
package com.norlatro.zhimaiquan.ui.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.contacts.AddMobileContactActivity;
import com.norlatro.zhimaiquan.ui.contacts.IMSearchResultActivity;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

public class AddMobileContactAdapter extends AbsListAdapter {

    /**
     * Values for type. With the contact type, add clicks go to AddMobileContactActivity. With the
     * search type, they go to IMSearchResultActivity.
     */
    public static final int TYPE_CONTACT_FRIEND = 0;
    public static final int TYPE_SEARCH_FRIEND = 1;
    /**
     * Set only in the constructor. getView uses it to show the location view before initData runs.
     * initData then sets that view's visibility from the address.
     */
    private boolean hasLocation = false;
    /**
     * Read when the add button is clicked, not when the row is bound, so changing it later affects
     * rows already on screen.
     */
    private int type = TYPE_CONTACT_FRIEND;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups. It is stored
     * as the row view's tag.
     */
    private class ViewHolder {
        private RoundImageView avatarImg;
        private TextView nameText;
        private TextView locationText;
        private TextView postText;
        private Button addBtn;
        private TextView isFriendText;
    }

    public AddMobileContactAdapter(Context context, boolean hasLocation) {
        super(context);
        this.hasLocation = hasLocation;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        // The base adapter is used without a type argument, so items are cast here. Any item that
        // is not a FriendModel throws ClassCastException.
        final FriendModel model = (FriendModel) getItem(pos);
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Passing the parent with attach set to false applies the parent's layout params
            // without adding the row to it.
            view = LayoutInflater.from(mContext).inflate(R.layout.add_friend_item, viewGroup, false);
            holder.avatarImg = (RoundImageView) view.findViewById(R.id.avatar);
            holder.nameText = (TextView) view.findViewById(R.id.name);
            holder.locationText = (TextView) view.findViewById(R.id.location);
            holder.postText = (TextView) view.findViewById(R.id.post);
            holder.addBtn = (Button) view.findViewById(R.id.add_friend);
            holder.isFriendText = (TextView) view.findViewById(R.id.is_friend);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if(hasLocation) {
            holder.locationText.setVisibility(View.VISIBLE);
        }
        initData(holder, model);
        return view;
    }

    private void initData(ViewHolder holder, final FriendModel model) {
        // A null item skips all binding.
        if (model == null)
            return;
        // 加载图像
        ImageLoadManager.getInstance().loadImage(holder.avatarImg, model.getHeadImg(), R.drawable.ico_im_default);
        holder.nameText.setText(model.getName());
        holder.postText.setText(model.getBriefIntro());
        if (!StringUtil.isNullOrEmpty(model.getAddress())) {
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText(model.getAddress());
        } else {
            holder.locationText.setVisibility(View.GONE);
        }

        Integer status = model.getStatus();
        // Both views are hidden first because rows are recycled. A null status, or any status
        // other than 0, 1 or 2, leaves both hidden.
        holder.isFriendText.setVisibility(View.INVISIBLE);
        holder.addBtn.setVisibility(View.INVISIBLE);
        if (status != null) {
            if (status == 0) {
                holder.isFriendText.setVisibility(View.INVISIBLE);
                holder.addBtn.setVisibility(View.VISIBLE);
                // A new listener is set on every bind so that it captures this row's model, not
                // the model from a recycled row.
                holder.addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The context must be the activity that matches type, or the cast throws
                        // ClassCastException.
                        if (type == TYPE_CONTACT_FRIEND) {
                            ((AddMobileContactActivity) mContext).addFriendRequest(model);
                        } else if (type == TYPE_SEARCH_FRIEND) {
                            ((IMSearchResultActivity) mContext).addFriendRequest(model);
                        }
                    }
                });
            } else if (status == 1) {
                holder.isFriendText.setVisibility(View.VISIBLE);
                holder.addBtn.setVisibility(View.INVISIBLE);
                // Status 1 shows the is_apply label and status 2 shows the is_friend label. The
                // add button stays hidden in both cases.
                holder.isFriendText.setText(R.string.is_apply);
            } else if (status == 2) {
                holder.isFriendText.setVisibility(View.VISIBLE);
                holder.addBtn.setVisibility(View.INVISIBLE);
                holder.isFriendText.setText(R.string.is_friend);
            }
        }
    }
}
