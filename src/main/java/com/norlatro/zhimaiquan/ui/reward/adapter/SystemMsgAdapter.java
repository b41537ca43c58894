/*
 * Renders system messages as rows with a type icon, an unread marker, a title and a summary. Icons
 * come from a fixed map keyed by message type, with types 4 and 5 sharing one image.
 * SystemMsgActivity feeds this adapter lists and sets a message's status to 1 before redrawing,
 * which hides the marker here.
 */
package com.norlatro.zhimaiquan.ui.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.SystemMessageModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;

import java.util.HashMap;
import java.util.Map;

public class SystemMsgAdapter extends AbsListAdapter<SystemMessageModel> {

    // message type -> icon
    private static final Map<Integer, Integer> iconTypeMap = new HashMap<Integer, Integer>();
    static {
        // Types 1 through 5 are covered; a message of any other type gets no row data filled in.
        iconTypeMap.put(2, R.drawable.ico_news_jltz);
        iconTypeMap.put(1, R.drawable.ico_news_resume);
        iconTypeMap.put(3, R.drawable.ico_news_xstz);
        iconTypeMap.put(4, R.drawable.ico_news_mr);
        iconTypeMap.put(5, R.drawable.ico_news_mr);
    }

    /**
     * Cached in each row's tag, so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        public ImageView icon;
        public ImageView unread;
        public TextView title;
        public TextView content;
    }

    public SystemMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        SystemMessageModel msg = getItem(pos);

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_messagebox_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.unread = (ImageView) view.findViewById(R.id.icon_unread);
            holder.title = (TextView) view.findViewById(R.id.name);
            holder.content = (TextView) view.findViewById(R.id.description);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        initData(holder, msg);
        return view;
    }

    private void initData(ViewHolder holder, SystemMessageModel msg) {
        
        // A null message or an unmapped type skips all binding, so a recycled row keeps whatever
        // it last showed.
        if (msg != null && iconTypeMap.containsKey(msg.getType())) {
            holder.icon.setImageResource(iconTypeMap.get(msg.getType()));
            
            // status 0 means unread
            holder.unread.setVisibility(msg.getStatus() == 0 ? View.VISIBLE
                    : View.GONE);
            holder.title.setText(msg.getTitle());
            holder.content.setText(msg.getSummary());
        }
    }
}
